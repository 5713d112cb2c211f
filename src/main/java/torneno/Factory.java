package torneno;

import com.alx.data.basic.product.Product;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.batch.ProductionBatch;
import com.alx.data.simulation.model.IFactory;
import com.alx.data.simulation.model.SiteState;
import com.alx.data.simulation.production.ProductionPolicy;
import com.anylogic.engine.Port;
import com.anylogic.libraries.processmodeling.Sink;

/**
 * A site that also produces: everything a DC does, and replenishing a product that has a
 * production policy here makes a production order instead of a purchase: productionOrderSource
 * → productionOrderBatcher (cut or added quantities go back to the source's tail; orders cut to
 * nothing end in emptyOrders) → productionBacklog (sorted by the site's backlog type; the
 * quantity is planned into the inventory) → productionLineProcessor, which produces the orders
 * on the lines and loads the goods into the inventory. productionStatistics keeps the figures.
 */
public class Factory extends DC implements IFactory {

	public ProductionOrderSource productionOrderSource;
	public ProductionOrderBatcher productionOrderBatcher;
	public ProductionBacklog productionBacklog;
	public ProductionLineProcessor productionLineProcessor;
	public Sink<ProductionOrder> emptyOrders;
	public ProductionStatistics productionStatistics;

	@Override
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		productionOrderSource = new ProductionOrderSource(getEngine(), this, null);
		productionOrderBatcher = new ProductionOrderBatcher(getEngine(), this, null) {
			@Override
			public void onOrderQuantityCut(ProductionOrder order, double cutQuantity) {
				productionOrderSource.addTail(order.getProduct(), cutQuantity);
			}

			@Override
			public void onOrderQuantityIncrease(ProductionOrder order, double increaseQuantity) {
				productionOrderSource.addTail(order.getProduct(), -increaseQuantity);
			}
		};
		productionBacklog = new ProductionBacklog(getEngine(), this, null) {
			@Override
			public void onEntered(ProductionOrder order) {
				productionOrderQueued(order);
			}
		};
		productionLineProcessor = new ProductionLineProcessor(getEngine(), this, null);
		emptyOrders = new Sink<>(getEngine(), this, null);
		productionStatistics = new ProductionStatistics(getEngine(), this, null);
	}

	@Override
	public void doCreate() {
		super.doCreate();
		productionOrderSource.createAsEmbedded();
		productionOrderBatcher.createAsEmbedded();
		productionBacklog.backlogType = data.getBacklogType();
		productionBacklog.createAsEmbedded();
		productionLineProcessor.createAsEmbedded();
		emptyOrders.createAsEmbedded();
		productionStatistics.createAsEmbedded();
		productionOrderSource.i.connect((Port) productionOrderBatcher.in);
		productionOrderBatcher.out.connect((Port) productionBacklog.in);
		productionOrderBatcher.port.connect((Port) emptyOrders.in);
		productionBacklog.out.connect((Port) productionLineProcessor.in);
	}

	@Override
	public void doStart() {
		super.doStart();
		productionOrderSource.startAsEmbedded();
		productionOrderBatcher.startAsEmbedded();
		productionBacklog.startAsEmbedded();
		productionLineProcessor.startAsEmbedded();
		emptyOrders.startAsEmbedded();
		productionStatistics.startAsEmbedded();
	}

	@Override
	public void onStartup() {
		super.onStartup();
		productionOrderSource.configure_on_start_xjal(ALX.getScenario().getPersistables(true, ProductionPolicy.class)
				.filterExcluded().stream().filter(p -> p.getSite() == data).toList());
		productionOrderBatcher.configure_on_start_xjal(ALX.getScenario().getPersistables(true, ProductionBatch.class)
				.filterExcluded().stream().filter(b -> b.getSite() == data).toList());
	}

	/** Production windows are rebuilt with the shipping ones. */
	@Override
	public void periodStarted() {
		super.periodStarted();
		productionLineProcessor.periodStarted();
	}

	/** Products made here are produced; the others are bought as at a DC. */
	@Override
	protected void inventoryRequired(Product product, double quantity) {
		if (!productionOrderSource.productionExist(product)) {
			super.inventoryRequired(product, quantity);
			return;
		}
		productionStatistics.addProductionRequestsStats(quantity, product, product.getName());
		productionStatistics.addProductionRequestsOrdersStats(1, product.getName());
		productionOrderSource.createProductionOrder(product, quantity);
	}

	/** A batch-rounded order waits in the backlog: its quantity is expected stock from now on. */
	private void productionOrderQueued(ProductionOrder order) {
		inventories.plan(order.getProduct(), order.getQuantity());
		productionLineProcessor.ordersChanged();
	}

	/** Production follows the site's state as the shipping hours do. */
	@Override
	public void setState(SiteState newState) {
		if (newState == state)
			return;
		super.setState(newState);
		productionLineProcessor.siteStateChanged(newState);
	}
}
