/*
 * Represents one simulated customer order as an AnyLogic agent holding its product, quantity,
 * destination, shipper, timing and pricing data. Its expire timeout event is started in doStart
 * and re-armed by setDueTime; when it fires, or when a due time is not ahead of the clock, the
 * destination's onOrderExpired is called. An order can be split into suborders that all point at
 * one root order, copy its fields through fillFrom and read completion from that root. Status
 * changes go to ALX state tracking, while deliveries and splits go to ALX statistics. The lower
 * part wires the agent into the engine: an empty drawing level, a view area and the create, start,
 * startup and destroy hooks.
 */
package torneno;

import com.alx.data.basic.demand.BackorderBehavior;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.batch.SaleBatch;
import com.alx.data.simulation.model.IDestinationSim;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.ISourceSim;
import com.alx.data.simulation.model.OrderSplitType;
import com.alx.data.simulation.model.OrderStatus;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.EventOriginator;
import com.anylogic.engine.EventTimeout;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of {@link IOrder} in Anylogic. Stores all necessary information about the order.
 */
public class Order extends Agent implements IOrder
{
    private BackorderBehavior backorderBehavior;
    private ISourceSim shipper;
    private Product product;
    /**
     * Overwritten with the current model time in onStartup, so a value set before the agent starts
     * does not survive startup.
     */
    private double creationTime;
    /**
     * NaN means no due date, which getDueDate reports as null.
     */
    private double dueTime;
    private IDestinationSim destination;
    private double quantity;
    private SaleBatch batch;
    private OrderStatus status;
    /**
     * Latched to true the first time setStatus receives Waiting; nothing here clears it.
     */
    private boolean wasWaitingVar;

    public double pricePerUnit;

    public MeasurementUnit priceUnit;

    /**
     * Null for a root order. For a suborder it is always the root, because split_xjal hands new
     * parts the existing parent when splitting a suborder, so chains never grow deeper than one
     * level.
     */
    private IOrder parentOrder;
    private double readyToShipmentTime;
    private double minSplitRatio;
    /**
     * Only read on a root order; isCompleted on a suborder asks the parent instead.
     */
    private boolean isCompletedVar;
    /**
     * On a root, holds its live suborders; splitting a suborder adds the new parts here and
     * removes the split one.
     */
    private List<IOrder> suborders;
    /**
     * "#0" is a placeholder set in setupPlainVariablesOrder until setupID replaces it.
     */
    private String id;

    public BackorderBehavior getBackorderBehavior()
    {
        return backorderBehavior;
    }

    public ISourceSim getShipper()
    {
        return shipper;
    }

    public Product getProduct()
    {
        return product;
    }

    public double getCreationTime()
    {
        return creationTime;
    }

    public IDestinationSim getDestination()
    {
        return destination;
    }

    public double getDueTime()
    {
        return dueTime;
    }

    /**
     * Quantity times per-unit volume, e.g. 10 units of volume 0.5 give 5; needs product to be set.
     */
    public double getVolume()
    {
        return quantity * product.getVolume();
    }

    public double getQuantity()
    {
        return quantity;
    }

    public SaleBatch getBatch()
    {
        return batch;
    }

    public Double getCreationDate() { return Double.isNaN(creationTime) ? null : creationTime;
    }

    public Double getDueDate() { return Double.isNaN(dueTime) ? null : dueTime; }

    public void setBackorderBehavior(BackorderBehavior backorderBehavior)
    {
        this.backorderBehavior = backorderBehavior;
    }

    public void setShipper(ISourceSim shipper){
        this.shipper = shipper;
    }

    public void setProduct(Product product){
        this.product = product;
    }

    public void setCreationTime(double time){
        this.creationTime = time;
    }

    public void setDestination(IDestinationSim destination)
    {
        this.destination = destination;
    }

    /**
     * Needs the destination to be set first. Only a due time more than 0.00001 model units ahead
     * reschedules expire; a due time equal to now calls onOrderExpired at once instead.
     */
    public void setDueTime(double time){
        this.dueTime = time;
        if (time - time() > 0.00001) {
            expire.restartTo(time);
        }
        else {
            getDestination().onOrderExpired(this);
        }
    }

    public void setQuantity(double quantity)
    {
        this.quantity = quantity;
    }

    public void setBatch(SaleBatch batch){
        this.batch = batch;
    }

    public void setCreationDate(Double date) {
        // A null date is stored as NaN, which getCreationDate turns back into null.
        this.creationTime = date == null ? Double.NaN : (double)date;
    }

    /**
     * A null date just stores NaN and leaves any already scheduled expire event in place.
     */
    public void setDueDate(Double date) {
        if (date == null)
            this.dueTime = Double.NaN;
        else
            this.setDueTime(date);
    }

    /**
     * Records Delivered in statistics. A root completes at once; a suborder completes its parent
     * only when every suborder of that parent, this one included, reports Delivered through
     * getStatus.
     */
    public void fulfilled()
    {
        ALX.statistics().orderStatusUpdate(this, OrderStatus.Delivered);
        if (!this.isSuborder()) {
            expire.reset();
            this.isCompletedVar = true;
        }
        else {
            Order parent = (Order)this.getParentOrder();
            boolean allSubordersDelivered = parent.getSuborders().stream().allMatch(o -> o.getStatus() == OrderStatus.Delivered);
            if (allSubordersDelivered) {
                parent.expire.reset();
                parent.isCompletedVar = true;
            }
        }
    }

    public OrderStatus getStatus()
    {
        return status;
    }

    public void setStatus(OrderStatus status)
    {
        this.status = status;
        if (status == OrderStatus.Waiting) { wasWaitingVar = true; }
        ALX.states().updateOrderStatus(this, status);
    }

    public boolean wasWaiting() { return wasWaitingVar; }

    public double getPricePerUnit() { return pricePerUnit; }
    public void setPricePerUnit(double value) { pricePerUnit = value; }

    /**
     * Scales the stored quantity by the product's conversion factor, e.g. factor 1000 and quantity
     * 2 give 2000.
     */
    public double getQuantity(MeasurementUnit unit) {
        return product.convertToUnit(unit)*quantity;
    }

    public MeasurementUnit getPriceUnit() { return priceUnit; }
    public void setPriceUnit(MeasurementUnit value) { priceUnit = value; }

    /**
     * Copies every field except quantity, batch, readyToShipmentTime, parentOrder, suborders, id
     * and the two flags. dueTime is assigned directly, so setDueTime's rescheduling of expire does
     * not run for the copy.
     */
    private void fillFrom(IOrder order) {
        product = order.getProduct();
        destination = order.getDestination();
        backorderBehavior = order.getBackorderBehavior();
        dueTime = order.getDueTime();
        pricePerUnit = order.getPricePerUnit();
        priceUnit = order.getPriceUnit();
        status = order.getStatus();
        shipper = order.getShipper();
        creationTime = order.getCreationTime();
        minSplitRatio = order.getMinSplitRatio();
    }

    public boolean isSuborder() {
        if (parentOrder != null) {
            return true;
        }

        return false;
    }

    public IOrder getParentOrder() {
        return parentOrder;
    }

    public List<IOrder> getSuborders() {
        return suborders;
    }

    public double getReadyToShipmentTime() {
        return readyToShipmentTime;
    }

    public void setReadyToShipmentTime(double time) {
        readyToShipmentTime = time;
    }

    public double getMinSplitRatio() {
        return minSplitRatio;
    }

    public void setMinSplitRatio(double minSplitRatio) {
        this.minSplitRatio = minSplitRatio;
    }

    /**
     * Treats the array as relative weights and returns null when it is empty. With quantity 10 and
     * weights {1,1,2}, total is 4, the first two parts get 2.5 each and the last gets 10 - 5 = 5.
     * A single weight yields one part with the full quantity. New orders are created inside the
     * destination agent.
     */
    public List<Order> split_xjal(double[] quantities) {
        if (quantities.length == 0) { return null;}

        double total = Arrays.stream(quantities).sum();
        double created = 0;

        Agent agent = (Agent) destination;
        ArrayList<Order> result = new ArrayList<>();
        IOrder parent = parentOrder == null ? this : parentOrder;
        for (int i = 0; i < quantities.length - 1; i++){
            Order order = new Order();
            // createAndStart runs onStartup, which stamps the current time as creationTime;
            // fillFrom then restores the source order's creation time.
            order.createAndStart(agent);
            order.fillFrom(this);
            order.setQuantity(this.quantity * quantities[i] / total);
            created += order.getQuantity();
            order.parentOrder = parent;
            result.add(order);
        }

        // the last part takes the remainder so the parts sum up exactly
        Order order = new Order();
        order.createAndStart(agent);
        order.fillFrom(this);
        order.setQuantity(this.quantity - created);
        order.parentOrder = parent;
        result.add(order);

        // The root's list gains all parts. A split root keeps its own quantity and stays out of
        // that list.
        parent.getSuborders().addAll(result);

        // A split suborder is replaced by its parts: removed from the root's list and destroyed.
        if (this.isSuborder()) {
            parent.getSuborders().remove(this);
            deleteSelf();
            setDestroyed();
        }

        return result;
    }

    /**
     * A suborder never completes on its own; it reports the root's flag.
     */
    public boolean isCompleted() {
        return this.isSuborder()
            ? this.getParentOrder().isCompleted()
            : this.isCompletedVar;
    }

    public String getID() {
        return id;
    }

    /**
     * Assigns an ALX id only once, while the placeholder is still present.
     */
    public void setupID() {
        if (this.id.equals("#0")) {
            this.id = ALX.getOrderId(this);
        }
    }


    /**
     * Splits, then logs one row to the orders statistics table chosen by split type.
     */
    public List<Order> split (double[] quantities, OrderSplitType splitType) {
        List<Order> result = this.split_xjal(quantities);

        if (result != null) {
            Object[] splitStatisticsRow =
                switch (splitType) {
                    // Uses the second part, so a partial-delivery split needs at least two
                    // quantities.
                    case PARTIAL_DELIVERY_SPLIT -> Utils.getOrdersTableRow(result.get(1) , Utils.OrderOperations.SPLIT_PARTIAL_DELIVERY, shipper);
                    case SOURCING_POLICY_SPLIT_BY_RATIO -> Utils.getOrdersTableRow(this, result.size(), Utils.OrderOperations.SPLIT_SOURCING_POLICY_SPLIT_BY_RATIO, destination);
                    case SOURCING_POLICY_UNIFORM_SPLIT -> Utils.getOrdersTableRow(this, result.size(), Utils.OrderOperations.SPLIT_SOURCING_POLICY_UNIFORM_SPLIT, destination);
                    // Any other split type logs nothing.
                    default -> null;
                };

            if (splitStatisticsRow != null) {
                ALX.statistics().addCustomTableRow("i18n-StatisticsNames_OrdersTable", splitStatisticsRow);
            }
        }

        return result;
    }

    private double datasetUpdateTime()
    {
        return time() ;
    }

public Order() { }

@SuppressWarnings({"unchecked", "rawtypes"})
public Order(Engine engine, Agent owner, AgentList<? extends Order> ownerPopulation) {
super(engine, owner, (AgentList) ownerPopulation);
instantiateBaseStructureThis();
}

@AnyLogicInternalCodegenAPI
private static final long serialVersionUID = -6293769552280579835L;

@AnyLogicInternalCodegenAPI
@SuppressWarnings({"unchecked", "rawtypes"})
private static Map<String, IElementDescriptor> elementDesciptors = createElementDescriptors(Order.class);

@AnyLogicInternalCodegenAPI
public Map<String, IElementDescriptor> getElementDesciptors() {
  return elementDesciptors; 
}

/**
 * Drives expiry; scheduled through restartTo in setDueTime and cancelled through reset in
 * fulfilled.
 */
public EventTimeout expire = new EventTimeout(this);

@AnyLogicInternalCodegenAPI
@Override
public String getNameOf(EventTimeout event) {
  if (event == expire) return "expire";
  return super.getNameOf(event);
}

@AnyLogicInternalCodegenAPI
@Override
public EventTimeout.Mode getModeOf(EventTimeout event) {
  // User-controlled mode, so the event's timing comes from the explicit calls in this class.
  if (event == expire) return EVENT_TIMEOUT_MODE_USER; 
  return super.getModeOf(event);
}

@AnyLogicInternalCodegenAPI
@Override
public double getFirstOccurrenceTime(EventTimeout event) {
  if (event == expire) {
    return toModelTime(0.0, DAY);
  }
  return super.getFirstOccurrenceTime(event);
}

@AnyLogicInternalCodegenAPI
@Override
public double evaluateTimeoutOf(EventTimeout event) {
  if (event == expire) {
    return toModelTime(1.0, DAY);
  }
  return super.evaluateTimeoutOf(event);
}

@AnyLogicInternalCodegenAPI
@Override
public void executeActionOf(EventTimeout event) {
  // On firing, the destination decides what an expired order means.
  if (event == expire) {
     destination.onOrderExpired(this); 
    return;
  }
  super.executeActionOf(event);
}

@AnyLogicInternalCodegenAPI
@Override
public boolean isLoggingToDB(EventOriginator event) {
  if(event==expire) return false; 
  return super.isLoggingToDB(event);
}

@AnyLogicInternalCodegenAPI
@Override
public void onDestroy() {
  // Cancels the pending expire event before references are dropped, so it cannot fire on a
  // destroyed order.
  expire.onDestroy();
  destination = null;
  shipper = null;
  parentOrder = null;
  super.onDestroy();
}

@AnyLogicInternalCodegenAPI
protected static final int _STATECHART_COUNT_xjal = 0;

@AnyLogicInternalCodegenAPI
protected static final int _SHAPE_NEXT_ID_xjal = 1;

protected Level level;

private Level[] levels;

@AnyLogicInternalCodegenAPI
protected ShapeTopLevelPresentationGroup presentation;

@AnyLogicInternalCodegenAPI
protected ShapeModelElementsGroup icon;

@AnyLogicInternalCodegenAPI
public ShapeTopLevelPresentationGroup getPresentationShape()
{
return presentation; 
}

@AnyLogicInternalCodegenAPI
public ShapeModelElementsGroup getModelElementsShape()
{
return icon; 
}

/**
 * Counts its one own view area plus the superclass ones; a null map still gets the count.
 */
@AnyLogicInternalCodegenAPI
@Override
public int getViewAreas(Map<String, ViewArea> output)
{
if (output!= null)
{
output.put("_origin_VA", _origin_VA);
}
int count = 1;
count += super.getViewAreas(output);
return count;
}

@AnyLogicInternalCodegenAPI
public boolean isPublicPresentationDefined()
{
return false; 
}

@AnyLogicInternalCodegenAPI
@Override
public boolean isEmbeddedAgentPresentationVisible(Agent pres)
{
return super.isEmbeddedAgentPresentationVisible(pres);
}

@AnyLogicInternalCodegenAPI
private void initializeLevel()
{
// The level has no shapes.
LevelElement[] content = new LevelElement[0]; 
level.addAll(content);
}

public Level[] getLevels()
{
return levels;
}

@AnyLogicInternalCodegenAPI
private void createPersistentElementsBp0()
{
}

@AnyLogicInternalCodegenAPI
private void createPersistentElementsAp0()
{
}

@AnyLogicInternalCodegenAPI
private void createPersistentElementsBs0()
{
}

public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.0, 0.0, 1000.0, 600.0); 

private void instantiatePersistentElements() {

// The only level, drawn in both 2D and 3D.
level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0, true, true); 
levels = new Level[1];
levels[0] = level;
createPersistentElementsBp0();

}

@AnyLogicInternalCodegenAPI
@Override
public void onOwnerChanged_xjal() {
super.onOwnerChanged_xjal();
// setupReferences is empty, so an owner change adds nothing here.
setupReferences();
}

@AnyLogicInternalCodegenAPI
@Override
public void instantiateBaseStructure_xjal() {
super.instantiateBaseStructure_xjal();
instantiateBaseStructureThis();
}

@AnyLogicInternalCodegenAPI
private void instantiateBaseStructureThis() {

instantiatePersistentElements();
setupReferences();
}

@AnyLogicInternalCodegenAPI
private void setupReferences()
{
}

@AnyLogicInternalCodegenAPI
@Override
public void doCreate()
{
super.doCreate();

// plain Java variables
setupPlainVariablesOrder();

@SuppressWarnings("unchecked")
Map<String, Set<?>> usdMapping = (Map<String, Set<?>>) getRootAgent().ext(ExtRootModelAgent.class) .getCustomObject("UsdCollections", () -> new LinkedHashMap<>()); 
createPersistentElementsAp0();
initializeLevel();
level.initialize();
presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0, level); 
icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])getElementProperty("torneno.Order.icon", "modelElementDescriptors"), new Object[0]); 
icon.setIconOffsets(0.0, 0.0); 
setupSpace(500, 500, 0);
// The order does not use agent steps or a network layout.
disableSteps();
setNetworkUserDefined();
setLayoutType(LAYOUT_USER_DEFINED);
setupInitialConditions_xjal(Order.class);
createPersistentElementsBs0();
}

@AnyLogicInternalCodegenAPI
@Override
public void doStart()
{
super.doStart();
// Starts the expire event; setDueTime later moves it to the due time.
expire.start();
}

@AnyLogicInternalCodegenAPI
@Override
public void onStartup()
{
super.onStartup();
// Stamps creation at the moment the agent starts.
creationTime=time();
}

@AnyLogicInternalCodegenAPI
public void setupPlainVariables_xjal() {
setupPlainVariablesOrder();
}

@AnyLogicInternalCodegenAPI
private void setupPlainVariablesOrder() {
// Reset here as well as in setupPlainVariables_xjal, so both entry points give the same initial
// state.
suborders = new ArrayList<>();
this.id = ("#0");
}

@Override
@SuppressWarnings("unchecked") 
public AgentList<? extends Order> getPopulation() {
  return super.getPopulation();
}

@Override
public List<? extends Order> agentsInRange(double range) {
  return super.agentsInRange(range);
}

} // end of AgentClass
