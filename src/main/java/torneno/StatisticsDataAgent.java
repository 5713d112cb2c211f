/*
 * Records values for one named statistic into a shared statistics container from inside an
 * AnyLogic agent. init finds the statistic's configuration by name in the container settings and
 * stores the statistic, its unit and the scenario. It also walks up the owners to find an
 * enclosing facility, whose type name and name then prefix every key path. The add, set and get
 * methods build that prefixed key path. For statistics whose last key is the period, add and set
 * also append the current period name when the caller gives too few keys. On startup the agent
 * registers itself with the root agent, and onDestroy drops its references.
 */
package torneno;

import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.no.period.TimePeriod;
import com.alx.data.scenario.Scenario;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.statistics.IContainer;
import com.alx.data.statistics.IStatistics;
import com.alx.data.statistics.Settings;
import com.alx.data.statistics.StatisticsConfiguration;
import com.alx.data.statistics.StatisticsKeys;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomSerialization;
import com.anylogic.engine.AnyLogicCustomSerializationMode;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.database.LoggingType;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatisticsDataAgent extends Agent implements IStatisticsAgent {
	private static final long serialVersionUID = -6160913304856785116L;

	/**
	 * Facility name found by init. When non-null, it and ownerTypeKeyValue become the first two
	 * keys of every container call. It stays null if no facility encloses this agent, and then
	 * caller keys pass through unchanged.
	 */
	public String ownerKeyValue;
	public String ownerTypeKeyValue;

	private MeasurementUnit unit;
	private Scenario scenario;

	/**
	 * Set by init to true when the statistic's last declared key is StatisticsKeys.PERIOD.
	 */
	public boolean useTimePeriod;
	private IStatistics data;
	private boolean enabled;
	private boolean inited;
	private IContainer container;

	@AnyLogicInternalCodegenAPI
	private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(StatisticsDataAgent.class);

	@AnyLogicInternalCodegenAPI
	public Map<String, IElementDescriptor> getElementDesciptors() {
		return elementDesciptors_xjal;
	}


	/**
	 * Returns this class's single view area plus those counted by the superclass. A null map only
	 * counts them.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public int getViewAreas(Map<String, ViewArea> _output) {
		if (_output != null) {
			_output.put("_origin_VA", _origin_VA);
		}
		return 1 + super.getViewAreas(_output);
	}
	
	/**
	 * Converts v from dataUnit into the statistic's unit with the scenario's converter, then
	 * defers to the key-only addValue. It needs init to have run first, since scenario and unit
	 * are set there.
	 */
	public void addValue(double v, MeasurementUnit dataUnit, String... keys) {
		addValue(scenario.getUnitConverter().convertUnits(v, dataUnit, unit), keys);
	}

	@Override
	public void init(String statisticsName, IContainer container, Scenario scenario) {
		// If several configurations share the name, findAny may return any one of them.
		StatisticsConfiguration statisticsConfiguration = container.getSettings().getStatisticsConfigurations().stream().filter(s -> s.getStatistics().getName().equals(statisticsName)).findAny().orElse(null);
		if(statisticsConfiguration == null) {
			// The return keeps init from going on with no configuration, so the statistic, unit,
			// container and enabled keep their earlier values.
			error("Statistics configuration not found: " + statisticsName);
			return;
		}
		this.data = statisticsConfiguration.getStatistics();
		this.unit = container.getSettings().getUnit(data);
		this.container = container;
		this.scenario = scenario;

		// walk up the owner chain to the enclosing facility, stopping at the root agent
		Agent owner = getOwner();
		while (!(owner instanceof IFacility) && owner != getRootAgent()) {
			owner = owner.getOwner();
			if (owner == getRootAgent()) break;
		}
		// If the walk ended at the root agent without meeting a facility, both owner key fields
		// stay null.
		if (owner instanceof IFacility) {
			// The type key is the simple class name of the facility data's custom type, not the
			// facility agent's own class.
			ownerTypeKeyValue = ((IFacility) owner).getData().getCustomTypeClass().getSimpleName();
			ownerKeyValue = ((IFacility) owner).getData().getName();
		}

		// Only the last declared key is tested. For example, keys (owner type, owner name,
		// product, PERIOD) make this true.
		useTimePeriod = data.getStatisticsKeys()[data.getStatisticsKeys().length - 1].equals(StatisticsKeys.PERIOD);

		// Collection is enabled only when the settings mark the statistic as collectable. While
		// disabled, every add and set call does nothing and every get returns 0.
		setEnabled(data != null && container.getSettings().isCollectable(data));
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns 0 when disabled. Otherwise it prefixes the owner keys: with owner type T and name N,
	 * keys ("a") become (T, N, "a"). Unlike add and set, no period key is appended here.
	 */
	public double getValue(String... keys) {
		if(!enabled) return 0;
		String[] fullKeys;
		if(ownerKeyValue != null) {
			fullKeys = new String[2 + keys.length];
			fullKeys[0] = ownerTypeKeyValue;
			fullKeys[1] = ownerKeyValue;
			for(int i = 0; i < keys.length; i++) {
				fullKeys[i + 2] = keys[i];
			}
		} else {
			fullKeys = keys;
		}
		return container.getValue(data, fullKeys);
	}

	public void setValue(double v, MeasurementUnit dataUnit, String... keys) {
		setValue(scenario.getUnitConverter().convertUnits(v, dataUnit, unit), keys);
	}

	public MeasurementUnit getUnit() {
		return unit;
	}

	/**
	 * Scales v by the product's conversion factor into the statistic's unit before adding.
	 */
	public void addValue(double v, Product product, String... keys) {
		addValue(v * product.convertToUnit(unit), keys);
	}

	public void setValue(double v, Product product, String... keys) {
		setValue(v * product.convertToUnit(unit), keys);
	}

	public void addValue(double v, String... keys) {
		// NaN and infinite values are dropped so they never reach the container.
		if(!enabled || !Double.isFinite(v)) return;
		String[] fullKeys;
		if(ownerKeyValue != null) {
			fullKeys = new String[2 + keys.length];
			fullKeys[0] = ownerTypeKeyValue;
			fullKeys[1] = ownerKeyValue;
			for (int i = 0; i < keys.length; i++) {
				fullKeys[i + 2] = keys[i];
			}
		} else {
			fullKeys = keys;
		}
		// The period is appended only when the statistic declares more keys than the caller built.
		// Example: with four declared keys ending in PERIOD, owner keys plus one caller key give
		// length 3, so the period name becomes the fourth key. If the caller passes the period
		// itself, the length is 4 and the keys go through unchanged.
		if(useTimePeriod && data.getStatisticsKeys().length > fullKeys.length) {
			String[] keysWithPeriod = new String[fullKeys.length + 1];
			for (int i = 0; i < fullKeys.length; i++) {
				keysWithPeriod[i] = fullKeys[i];
			}
			TimePeriod p = ALX.currentPeriod();
			// Outside any period, the literal "No period" is used as the period key.
			keysWithPeriod[keysWithPeriod.length - 1] = p != null ? p.getName() : "No period";
			// Each value is passed to the container together with the current model time.
			container.addValue(data, time(), v, keysWithPeriod);
		} else {
			container.addValue(data, time(), v, fullKeys);
		}
	}

	/**
	 * Builds keys exactly as addValue does, but it has no finiteness check and replaces the value
	 * instead of adding to it.
	 */
	public void setValue(double v, String... keys) {
		if(!enabled) return;
		String[] fullKeys;
		if(ownerKeyValue != null) {
			fullKeys = new String[2 + keys.length];
			fullKeys[0] = ownerTypeKeyValue;
			fullKeys[1] = ownerKeyValue;
			for(int i = 0; i < keys.length; i++) {
				fullKeys[i + 2] = keys[i];
			}
		} else {
			fullKeys = keys;
		}

		if(useTimePeriod && data.getStatisticsKeys().length > fullKeys.length) {
			String[] keysWithPeriod = new String[fullKeys.length + 1];
			for (int i = 0; i < fullKeys.length; i++) {
				keysWithPeriod[i] = fullKeys[i];
			}
			TimePeriod p = ALX.currentPeriod();
			keysWithPeriod[keysWithPeriod.length - 1] = p != null ? p.getName() : "No period";
			container.setValue(data, time(), v, keysWithPeriod);
		} else {
			container.setValue(data, time(), v, fullKeys);
		}

	}

	public Settings getSettings() {
		return container.getSettings();
	}

	/**
	 * Changes the target unit for later unit and product conversions. A later init overwrites it
	 * with the configured unit.
	 */
	public void setUnit(MeasurementUnit unit) {
		this.unit = unit;
	}

	/**
	 * Same as getValue but passes timeOffset through to the container, which decides how the
	 * offset is read. No period key is appended.
	 */
	public double getValue(int timeOffset, String... keys) {
		if(!enabled) return 0;
		String[] fullKeys;
		if(ownerKeyValue != null) {
			fullKeys = new String[2 + keys.length];
			fullKeys[0] = ownerTypeKeyValue;
			fullKeys[1] = ownerKeyValue;
			for(int i = 0; i < keys.length; i++) {
				fullKeys[i + 2] = keys[i];
			}
		} else {
			fullKeys = keys;
		}
		return container.getValue(timeOffset, data, fullKeys);
	}

	public IStatistics getData() {
		return data;
	}
	
	public IContainer getContainer() {
		return container;
	}

	private double _datasetUpdateTime_xjal() {
		return time();
	}

	/**
	 * The single view area, covering 1000 by 600 from the origin, that getViewAreas reports.
	 */
	public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.0, 0.0, 1000.0, 600.0);
	@AnyLogicInternalCodegenAPI
	protected static final int _oval = 1;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle1 = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int _rectangle2 = 4;
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 5;
	protected ShapeOval oval;
	protected ShapeRectangle rectangle;
	protected ShapeRectangle rectangle1;
	protected ShapeRectangle rectangle2;
	protected Level level;
	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;
	private Level[] _getLevels_xjal;
	protected ShapeTopLevelPresentationGroup presentation;
	protected ShapeModelElementsGroup icon;
	/**
	 * Typed reference to the owner, resolved by setupReferences_xjal. It is null unless the owner
	 * is a ProductionBacklog, and it is serialized only as a reference.
	 */
	@AnyLogicCustomSerialization(AnyLogicCustomSerializationMode.REFERENCE)
	public transient ProductionBacklog productionBacklog;
	/**
	 * Same as productionBacklog, for an owner of type ProductionLineProcessor.
	 */
	@AnyLogicCustomSerialization(AnyLogicCustomSerializationMode.REFERENCE)
	public transient ProductionLineProcessor productionLineProcessor;


	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
		return super.isEmbeddedAgentPresentationVisible(_a);
	}

	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal() {
		//noinspection unchecked
		level.addAll(
		);
	}

	public Level[] getLevels() {
		return _getLevels_xjal;
	}

	/**
	 * Creates the four coloured shapes that doCreate groups into the agent's icon.
	 */
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() {
		oval = new ShapeOval(SHAPE_DRAW_2D, true, 0.00000, 0.00000, 0.00000, 0.00000, null, ColorConstants.lightBlue, 13.00000, 13.00000, 10.00000, 1.00000, LINE_STYLE_SOLID);
		rectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, -8.00000, -8.00000, 0.00000, 0.00000, null, ColorConstants.green, 5.00000, 14.00000, 10.00000, 1.00000, LINE_STYLE_SOLID);
		rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D, true, -2.00000, -1.00000, 0.00000, 0.00000, null, ColorConstants.lightCoral, 5.00000, 7.00000, 10.00000, 1.00000, LINE_STYLE_SOLID);
		rectangle2 = new ShapeRectangle(SHAPE_DRAW_2D, true, 4.00000, -5.00000, 0.00000, 0.00000, null, ColorConstants.gold, 5.00000, 11.00000, 10.00000, 1.00000, LINE_STYLE_SOLID);
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {
	}

	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {
	}

	/**
	 * The level and the levels array are created before the shapes, so getLevels has a value once
	 * construction finishes.
	 */
	private void instantiatePersistentElements_xjal() {
		level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.00000, true, true);
		_getLevels_xjal = new Level[] { level };
		_createPersistentElementsBP0_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
		return presentation;
	}

	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {
		return icon;
	}


	/**
	 * Builds the presentation elements and resolves the typed owner references as soon as the
	 * owner is known.
	 */
	public StatisticsDataAgent(
			Engine engine_xjal,
			Agent owner_xjal,
			AgentList<? extends StatisticsDataAgent> ownerPopulation_xjal) {
		super(engine_xjal, owner_xjal, ownerPopulation_xjal);
		instantiateBaseStructureThis_xjal();
	}

	/**
	 * Resolves the typed owner references again so they follow the new owner.
	 */
	@AnyLogicInternalCodegenAPI
	@Override
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		instantiateBaseStructureThis_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal() {
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}

	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal() {
		productionBacklog = get_ProductionBacklog();
		productionLineProcessor = get_ProductionLineProcessor();
	}


	/**
	 * No-argument constructor. It creates no presentation elements and resolves no owner
	 * references.
	 */
	public StatisticsDataAgent() {
	}

	@AnyLogicInternalCodegenAPI
	@SuppressWarnings("unchecked")
	@Override
	public void doCreate() {
		super.doCreate();
		setupPlainVariables_StatisticsDataAgent_xjal();
		// Fetches, or lazily creates on the root agent, the map stored under "UsdCollections".
		Map<String, Set<?>> usdMapping = (Map<String, Set<?>>) getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		level.initialize();
		// The presentation group wraps the level, so level.initialize runs before it.
		presentation = new ShapeTopLevelPresentationGroup(this, true, 0.00000, 0.00000, 0.00000, 0.00000, new Object[]{level});
		this.icon = new ShapeModelElementsGroup(this,
				(ModelElementDescriptorUtils[]) getElementProperty("torneno.StatisticsDataAgent.icon", "modelElementDescriptors")
		, new Object[]{oval, rectangle, rectangle1, rectangle2});
		icon.setIconOffsets(0.00000, 0.00000);
		double _x_xjal = 500.00000;
		double _y_xjal = 500.00000;
		double _z_xjal = 0.00000;
		// Places the agent at (500, 500, 0) in its space.
		setupSpace(_x_xjal, _y_xjal, _z_xjal);
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		setupInitialConditions_xjal(StatisticsDataAgent.class);
		_createPersistentElementsBS0_xjal();
	}

	@SuppressWarnings("unchecked")
	@AnyLogicInternalCodegenAPI
	@Override
	public void doStart() {
		super.doStart();
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void onStartup() {
		super.onStartup();
		((IStatisticsRegistrator) this.getEngine().getRoot()).registerStatisticsItem(this);
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		setupPlainVariables_StatisticsDataAgent_xjal();
	}

	/**
	 * Resets state so the agent starts disabled with no statistic or container until init runs.
	 * Unit, scenario and the owner key fields are not reset here.
	 */
	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_StatisticsDataAgent_xjal() {
		data = null;
		enabled = false;
		inited = false;
		container = null;
	}
	/**
	 * Returns the owner when it is a DefaultCustomerStatistics, otherwise null. The get_ methods
	 * below follow the same pattern for their own owner types.
	 */
	public DefaultCustomerStatistics get_DefaultCustomerStatistics() {
		Agent owner = getOwner();
		if(owner instanceof DefaultCustomerStatistics) {
			return (DefaultCustomerStatistics) owner;
		}
		return null;
	}
	public DefaultSiteStatistics get_DefaultSiteStatistics() {
		Agent owner = getOwner();
		if(owner instanceof DefaultSiteStatistics) {
			return (DefaultSiteStatistics) owner;
		}
		return null;
	}
	public DefaultSupplierStatistics get_DefaultSupplierStatistics() {
		Agent owner = getOwner();
		if(owner instanceof DefaultSupplierStatistics) {
			return (DefaultSupplierStatistics) owner;
		}
		return null;
	}
	public Inventories get_Inventories() {
		Agent owner = getOwner();
		if(owner instanceof Inventories) {
			return (Inventories) owner;
		}
		return null;
	}
	public ProcessingAtGates get_ProcessingAtGates() {
		Agent owner = getOwner();
		if(owner instanceof ProcessingAtGates) {
			return (ProcessingAtGates) owner;
		}
		return null;
	}
	/**
	 * setupReferences_xjal uses this method to fill productionBacklog.
	 */
	public ProductionBacklog get_ProductionBacklog() {
		Agent owner = getOwner();
		if(owner instanceof ProductionBacklog) {
			return (ProductionBacklog) owner;
		}
		return null;
	}
	/**
	 * setupReferences_xjal uses this method to fill productionLineProcessor.
	 */
	public ProductionLineProcessor get_ProductionLineProcessor() {
		Agent owner = getOwner();
		if(owner instanceof ProductionLineProcessor) {
			return (ProductionLineProcessor) owner;
		}
		return null;
	}
	public ProductionStatistics get_ProductionStatistics() {
		Agent owner = getOwner();
		if(owner instanceof ProductionStatistics) {
			return (ProductionStatistics) owner;
		}
		return null;
	}
	public Vehicles get_Vehicles() {
		Agent owner = getOwner();
		if(owner instanceof Vehicles) {
			return (Vehicles) owner;
		}
		return null;
	}

	/**
	 * Narrows the population type for callers. The unchecked cast relies on the population having
	 * been created for this agent type.
	 */
	@Override
	public AgentList<? extends StatisticsDataAgent> getPopulation() {
		return (AgentList<? extends StatisticsDataAgent>)super.getPopulation();
	}	

	@Override
	public List<? extends StatisticsDataAgent> agentsInRange(double radius) {
		// Narrows the list element type in the same way as getPopulation.
		return (List<? extends StatisticsDataAgent>)super.agentsInRange(radius);
	}	

	@AnyLogicInternalCodegenAPI
	public boolean isLoggingToDB(LoggingType hint_xjal) {
		return false;
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void onDestroy() {
		// Drops references to the shared container, scenario, statistic and unit before the
		// superclass tears the agent down.
		container = null;
		scenario = null;
		data = null;
		unit = null;
		super.onDestroy();
	}

}
