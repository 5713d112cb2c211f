/*
 * Models one shipment in the simulation: a set of orders carried from a shipper along a list of
 * paths to one or more destinations, possibly with a return to the shipper. Orders come in through
 * addOrder. addOrder records each new destination and recomputes the vehicle count from the path
 * at destinationIndex, so paths should be added first. departure() restarts departureEvent, whose
 * action sets the status, adds the path distance and hands the shipment to that SourcePath.
 * arrival() then either passes it to the next destination or, when no orders remain, reports it
 * returned and deletes it. destinationIndex is shared state that picks both the next destination
 * and the current path, and it is not advanced here. A statistics row (createData/addData) and two
 * ovals shown only while travelling complete the agent.
 */
package torneno;

import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.IDestinationSim;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.model.ISourcePath;
import com.alx.data.simulation.model.ISourceSim;
import com.alx.data.simulation.model.ShipmentStatus;
import com.alx.data.statistics.CustomTableDataRow;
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
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Shipment agent. setShipper must run before startup, because onStartup reads the shipper's
 * location.
 */
public class Shipment extends Agent implements IShipment {
    /**
     * getOrders() returns this list itself, so removals made by callers change what the shipment
     * carries and what arrival() sees as empty.
     */
    public ArrayList<IOrder> orders = new ArrayList<IOrder>();
    /**
     * Each destination appears once, in the order its first order was added. destinationIndex
     * walks this list.
     */
    public ArrayList<IDestinationSim> destinations = new ArrayList<IDestinationSim>();
    /**
     * Indexed by the same destinationIndex as destinations. The first entry also sets the oval
     * size and supplies the aggregation settings used by canAddOrder.
     */
    public ArrayList<ISourcePath> allPaths = new ArrayList<>();
    public EventTimeout departureEvent = new EventTimeout(this);
    public ISourceSim shipper;
    public IFacility currentLocation;
    /**
     * Read by getNextDestination once every listed destination has been passed.
     */
    public boolean needReturn;
    private Date arrivalDate;
    public String id;
    public ShipmentStatus status;
    /**
     * Kept at least 1 by recalculateNvehicles.
     */
    private int nVehicles;
    /**
     * Model time, compared with the first path's aggregation period in canAddOrder.
     */
    private double creationTime;
    public CustomTableDataRow data;
    private Date departureDate;
    /**
     * Sum of the distances of every path the shipment has departed on.
     */
    private double travelledDistance;
    /**
     * Never advanced in this class; it selects the current path and the next destination.
     */
    public int destinationIndex;
    /** Vehicles of this shipment still to be picked up after gate processing. */
    public int vehiclesExpected;
    /**
     * Drives both ovals. It is set on departure and cleared on arrival, so the shipment is drawn
     * only while moving.
     */
    public boolean visible;
    /**
     * Set from the first path's vehicle shape size; 2.5 until then.
     */
    private double ovalRadius;

    public Shipment(){
    }
    @AnyLogicInternalCodegenAPI
    public  String getNameOf(EventTimeout _e) {
        if (_e == departureEvent) {
            return "departureEvent";
        } 
        return super.getNameOf(_e);
    }

    @AnyLogicInternalCodegenAPI
    public EventTimeout.Mode getModeOf(EventTimeout _e) {
        if (_e == departureEvent) {
            return EVENT_TIMEOUT_MODE_USER;
        }         return super.getModeOf(_e);
    }

    @AnyLogicInternalCodegenAPI
    public double getFirstOccurrenceTime(EventTimeout _e) {
        if (_e == departureEvent) {
            return toModelTime(0.0, DAY);
        }         return super.getFirstOccurrenceTime(_e);
    }

    @AnyLogicInternalCodegenAPI
    public double evaluateTimeoutOf(EventTimeout _e) {
        if (_e == departureEvent) {
            // Timeout of one day; departure() overrides it by restarting with zero delay.
            return toModelTime(1.0, DAY);
        }         return super.evaluateTimeoutOf(_e);
    }

    @AnyLogicInternalCodegenAPI
    public void executeActionOf(EventTimeout _e) {
        if (_e == departureEvent) {
            // Only the first leg's departure date is kept; later legs leave it unchanged.
            if (departureDate == null) departureDate = date();
            // An empty shipment is travelling back to the shipper, so it is marked RETURNING
            // instead of IN_DELIVERY.
            Utils.updateShipmentStatus(this,orders.size() > 0 ? ShipmentStatus.IN_DELIVERY : ShipmentStatus.RETURNING);
            // Distance is added before the move, using the path at destinationIndex. For example,
            // legs of 12.5 and 7.5 give 20.
            travelledDistance += getCurrentPath().getDistance();
            ((SourcePath)getCurrentPath()).moveShipment(this);
            visible = true;
            return; 
        } else  super.executeActionOf(_e);
    }
    public List <IOrder> getOrders(IFacility destination){
        // Matches on the identity of the destinations' data objects, so two destination sims
        // sharing one data object both match. totalAmount instead compares the destination
        // objects.
        return this.orders.stream().filter(o -> o.getDestination().getData() == destination.getData()).collect(Collectors.toList());

    }

    public void addOrder(IOrder order){
        orders.add(order);
        if (!destinations.contains(order.getDestination())){
            destinations.add(order.getDestination());
        }
        // Recomputes from all orders, so every order costs a full pass over the list.
        recalculateNvehicles();
    }
    public int getNVehicles(){
        return nVehicles;
    }

    public boolean canAddOrder(IOrder order){
        // Both conditions read allPaths.get(0), so at least one path must be added before this is
        // called.
        boolean ordersAggregationCondition = ! allPaths.get(0).getData().isAggregateOrders();
        // Example: with creationTime 0 and a period of 2, an order at 1.5 days passes (1.5 < 2),
        // while one at 2 days does not.
        boolean aggregationPeriodCondition = time() - creationTime < allPaths.get(0).getData().getAggregationPeriod()*day();
        boolean destinationInShipment = destinations.contains(order.getDestination());
        if (getShipper().getData()instanceof SiteData){
            // When the site aggregates customer orders by location, an order to the same location
            // object as a destination already carried is always accepted, whatever the period.
            if (((SiteData) getShipper().getData()).isAggregateCustomerOrdersByLocation())
                for (IDestinationSim iDestinationSim : destinations)
                    if (iDestinationSim.getLocation() == order.getDestination().getLocation())
                        return true;
        }

        // Otherwise the order is accepted if the first path does not aggregate orders or the
        // aggregation period has not yet run out.
        if (ordersAggregationCondition  || aggregationPeriodCondition){
            return true;
        } else {
            return false;
        }

    }
    public VehicleType getVehicleType(){
        return getCurrentPath().getVehicleType();
    }
    public double getTravelledDistance(){
        return travelledDistance;
    }
    public ISourceSim getShipper(){
        return shipper;
    }
    public List <IOrder> getOrders(){
        return orders;
    }
    public double getCreationTime() {
        return creationTime;
    }
    void arrival() {
        // Hidden and stamped first; the next destination becomes the current location before the
        // branch.
        visible = false;
        arrivalDate = date();
        currentLocation = getNextDestination();
        // No orders left means this leg ends at the shipper. The status is cleared, the shipper is
        // told and the agent is removed.
        if (orders.isEmpty()) {
            ALX.states().updateShipmentStatus(this, null);
            getShipper().shipmentReturned(this);
            deleteSelf();

        } else {
            ((IDestinationSim) currentLocation).processShipment(this);
        }
    }
    public IDestinationSim getNextDestination(){
        // Destinations are visited in the order orders were added. After the last one, the shipper
        // is the next stop only when a return is needed and the shipper is itself a destination
        // (a DC, not a supplier); otherwise null is returned.
        if (destinationIndex < destinations.size()) return destinations.get(destinationIndex);
        else {
            // Returning to a shipper works only if the shipper is itself a destination; otherwise
            // null ends the route.
            if (needReturn && getShipper() instanceof IDestinationSim) return (IDestinationSim) getShipper();
            else return null;
        }
    }
    public IFacility getCurrentLocation(){
        return currentLocation;
    }

    public ISourcePath getCurrentPath(){
        if (allPaths.isEmpty()) return null;
        // Once destinationIndex passes the last path (a shipment ended at its last stop), the
        // first path still gives its vehicle type.
        return destinationIndex < allPaths.size() ? allPaths.get(destinationIndex) : allPaths.get(0);
    }

    public void departure(){
        // Zero delay makes the departure action run at the current model time rather than one day
        // later.
        departureEvent.restart(0.0);

    }

    public void setNeedReturn(boolean needReturn){
        this.needReturn = needReturn;
    }

    public boolean isNeedReturn() {
        return needReturn;
    }

    public void setShipper(ISourceSim src){
        this.shipper = src;
        // The shipment starts at its shipper.
        currentLocation = src;
    }

    public List<IDestinationSim> getAllDestinations()  {
        return destinations;
    }

    public void addPath(ISourcePath path){
        // Only the first path sets the radius, with 3 when the path or its vehicle type is null.
        // The path is added even when null.
        if (allPaths.isEmpty()){
            double radius = 3;
            if (path != null && path.getVehicleType()!=null)
                radius = path.getVehicleType().getShapeSize();
            ovalRadius = radius;
        }
        allPaths.add(path);
    }
    public double totalAmount(IDestinationSim destination, MeasurementUnit unit) {
        // Compares destination objects by reference. Example: two orders of 10 and 5 whose product
        // converts at 2 per unit give 30.
        return orders.stream().filter(o -> o.getDestination() == destination)
                .mapToDouble(o->o.getProduct().convertToUnit(unit)*o.getQuantity()).sum();
    }
    public ShipmentStatus getStatus(){return status;}

    public void setStatus(ShipmentStatus status) {
        this.status = status;
        // Each change is also reported to the global state tracker.
        ALX.states().updateShipmentStatus(this, status);
    }

    public void setCreationTime(double time) {
        creationTime = time;
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void onStartup(){
        super.onStartup();
        // Place the shipment at the shipper's network node
        if (ALX.isWithAnimation())
            setLocation(((Agent)shipper.getLocation()).getNetworkNode());
        // Set even without animation, so the current location is the shipper from startup on.
        currentLocation = shipper;
    }
    public void recalculateNvehicles() {
        // One vehicle is used when there is no path, no vehicle type, or a capacity that is not
        // positive (NaN included).
        if (getCurrentPath() == null || getCurrentPath().getData().getVehicleType() == null || !(getVehicleType().getCapacity() > 0)) {
            nVehicles = 1;
        } else {
            double totalVolume = 0;
            for (int i = 0; i < getOrders().size(); i++) {
                IOrder o = getOrders().get(i);
                // Volume is measured in the vehicle's capacity unit.
                totalVolume += o.getQuantity() * o.getProduct().convertToUnit(getCurrentPath().getData().getVehicleType().getCapacityUnit());
            }
            // The small epsilon stops exact multiples from rounding up. Example: capacity 20 and
            // volume 40 gives 2, and volume 45 gives ceil(2.2499…) = 3.
            int nVehiclesByVolume = (int) Math.ceil((totalVolume - 1E-8) / getCurrentPath().getData().getVehicleType().getCapacity());
            // A quotient too large for an int clamps to Integer.MAX_VALUE on the cast. It is reset
            // here and then floored to one vehicle below.
            if (nVehiclesByVolume == Integer.MAX_VALUE)
                nVehiclesByVolume = 0;
            this.nVehicles = Math.max(nVehiclesByVolume, 1);
        }
    }

    public void addData(Utils.ShipmentData dataType, Object value){
        // Does nothing until createData has built the row.
        if (data == null) return;
        // Double values add to an existing entry, while any other value, or a first value,
        // overwrites. Example: TransportationCost 100 then 50 stores 150.
        if (value instanceof Double && data.getData().get(dataType.ordinal()) != null)
            data.getData().set(dataType.ordinal(), (Double)data.getData().get(dataType.ordinal()) + (Double)value);
        else
            data.getData().set(dataType.ordinal(), value);
        // The four cost kinds are also added to TotalCost through a recursive call, which
        // accumulates the same way.
        if (dataType == Utils.ShipmentData.OutProcessingCost ||
                dataType == Utils.ShipmentData.InProcessingCost ||
                dataType == Utils.ShipmentData.TransportationCost ||
                dataType == Utils.ShipmentData.Tariff)
            addData(Utils.ShipmentData.TotalCost, value);
    }
    public CustomTableDataRow createData(){
        // One slot per ShipmentData constant, all null, so the first addData for each type stores
        // its value directly.
        Object []  array = new Object[Utils.ShipmentData.values().length];
        Arrays.fill(array,null);
        data = new CustomTableDataRow(Arrays.asList(array));
        return data;
    }

    protected ShapeOval oval3;
    protected ShapeOval oval;

    @AnyLogicInternalCodegenAPI
    public  boolean isPublicPresentationDefined() {
        return true;
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public  boolean isEmbeddedAgentPresentationVisible(Agent _a) {
        return super.isEmbeddedAgentPresentationVisible(_a);
    }



    @AnyLogicInternalCodegenAPI
    public  void onDestroy() {
        // The event is torn down first so it cannot fire on a destroyed shipment.
        departureEvent.onDestroy();
        try {
            // Failures while clearing the status are ignored, so the rest of the cleanup still
            // runs.
            ALX.states().updateShipmentStatus(this,null);
        } catch (Exception e) {

        }
        orders.clear();
        destinations.clear();
        shipper = null;
        currentLocation = null;
        allPaths.clear();
        super.onDestroy();
    }

    @AnyLogicInternalCodegenAPI
    public int getViewAreas(Map<String, ViewArea> _output) {
        if (_output != null) {
            _output.put("_origin_VA",_origin_VA);
        }
        // Counts the origin area on top of those reported by the parent.
        return 1 + super.getViewAreas(_output);
    }

    protected  static final int _oval3 = 1;
    /**
     * Translucent white fill for the outer ring.
     */
    protected  static final Color _oval3_Fill_Color = new Color(0x63ffffff, true);
    protected  static final int _SHAPE_NEXT_ID_xjal = 3;   public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.0, 0.0, 1000.0, 600.0);

    @AnyLogicInternalCodegenAPI
    private  static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(Shipment.class);
    @AnyLogicInternalCodegenAPI
    public  Map<String, IElementDescriptor> getElementDesciptors() {
        return elementDesciptors_xjal;
    }

    protected  static final int _oval = 2;
    private void _initialize_level_xjal() {
        level.addAll(new LevelElement[]{
                        oval3,
                        oval}
        );
    }
    /**
     * Opaque fill for the inner marker.
     */
    protected  static final Color _oval_Fill_Color = new Color(0xffa817ff, true);
    @AnyLogicInternalCodegenAPI
    private void _oval3_SetDynamicParams_xjal(ShapeOval shape) {
        boolean _visible = visible;
        shape.setVisible(_visible);
        if (_visible) {
            // One unit larger than the inner oval, so it shows as a ring around it.
            shape.setRadius(ovalRadius+1);
        }
    }
    @AnyLogicInternalCodegenAPI
    private void _oval_SetDynamicParams_xjal(ShapeOval shape) {
        boolean _visible = visible;
        shape.setVisible(_visible);
        if (_visible) {
            shape.setRadius(ovalRadius);
        }
    }

    private Level[] _getLevels_xjal;
    public Level[] getLevels() {
        return _getLevels_xjal;
    }
    @AnyLogicInternalCodegenAPI
    private  void _createPersistentElementsBP0_xjal() {
        // The outer ring. Its radius and visibility are refreshed from the agent on every dynamic
        // update.
        oval3 = new ShapeOval( SHAPE_DRAW_2D, true,
            0, 0, 0.0, 0.0, ColorConstants.black, _oval3_Fill_Color, 3.5, 3.5, 10, 0.0, LINE_STYLE_SOLID
        ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = -6762115258799215304L;

            public void updateDynamicProperties() {
                _oval3_SetDynamicParams_xjal(this);
                super.updateDynamicProperties();
            }
        };
        // The inner marker, refreshed the same way.
        oval = new ShapeOval( SHAPE_DRAW_2D, true,
            0, 0, 0.0, 0.0, ColorConstants.black, _oval_Fill_Color, 2.5, 2.5, 10, 0.0, LINE_STYLE_SOLID
        ) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = -6762115258799215304L;

            public void updateDynamicProperties() {
                _oval_SetDynamicParams_xjal(this);
                super.updateDynamicProperties();
            }
        };

    }

    @AnyLogicInternalCodegenAPI
    private  void _createPersistentElementsAP0_xjal() {
    }
    protected ShapeTopLevelPresentationGroup presentation;
    public ShapeTopLevelPresentationGroup getPresentationShape() {
        return presentation;
    }
    protected ShapeModelElementsGroup icon;
    public ShapeModelElementsGroup getModelElementsShape() {
        return icon;
    }

    protected  Level level;
    @AnyLogicInternalCodegenAPI
    private void _createPersistentElementsBS0_xjal() {
    }

    @AnyLogicInternalCodegenAPI
    private void instantiatePersistentElements_xjal() {
        // The level is created before the ovals, which doCreate adds to it later.
        level = new Level(this, "level", SHAPE_DRAW_2D3D, 0, true, true);
        _getLevels_xjal = new Level[]{level};
        _createPersistentElementsBP0_xjal();
    }

    /**
     * Constructor of custom agent group.
     * @param engine        engine.
     * @param owner         owner agent.
     * @param ownerPopulation  population of the new agents.
     */
    public Shipment(Engine engine, Agent owner, AgentList<? extends Shipment> ownerPopulation) {
        // The base structure, including the level and ovals, is built at construction time.
        super(engine, owner, ownerPopulation);
        instantiateBaseStructureThis_xjal();
    }

    /**
     * Callback used to update internal agent reference on changing its owner agent.
     */
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal() {
        super.onOwnerChanged_xjal();
        setupReferences_xjal();
    }

    //2 stage structure initialization
    @Override
    @AnyLogicInternalCodegenAPI
    public void instantiateBaseStructure_xjal() {
        super.instantiateBaseStructure_xjal();
        instantiateBaseStructureThis_xjal();
    }

    private void instantiateBaseStructureThis_xjal() {
        instantiatePersistentElements_xjal();
        setupReferences_xjal();
    }

    /**
     * Fills up agent references - links to related agents.
     */
    @AnyLogicInternalCodegenAPI
    private void setupReferences_xjal() {
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doCreate() {
        super.doCreate();
        // Resets the plain variables, including ovalRadius, before the presentation is set up.
        setupPlainVariables_Shipment_xjal();

        Map<String,Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class)
                .getCustomObject("UsdCollections",() -> new LinkedHashMap<>());
        _createPersistentElementsAP0_xjal();
        // Ovals must exist at this point, so the constructor's structure setup has to run before
        // doCreate.
        _initialize_level_xjal();
        level.initialize();
        presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0, new Object[] {
            level
        });
        icon = new ShapeModelElementsGroup(this,
            (ModelElementDescriptorUtils[])getElementProperty("torneno.Shipment.icon","modelElementDescriptors"),
            new Object[]{
            }
        );
        icon.setIconOffsets(0.0,0.0);
        double _x_xjal = 500.0;
        double _y_xjal = 500.0;
        double _z_xjal = 0.0;
        // Sets up a fixed space with a user-defined network and layout. Steps are disabled, so the
        // agent moves only when it is explicitly placed or moved.
        setupSpace( _x_xjal,  _y_xjal,  _z_xjal);
        disableSteps();
        setNetworkUserDefined();
        setLayoutType(LAYOUT_USER_DEFINED);
        setupInitialConditions_xjal(Shipment.class);
        _createPersistentElementsBS0_xjal();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doStart() {
        super.doStart();
        // Starts the departure event with the agent.
        departureEvent.start();
    }

    @AnyLogicInternalCodegenAPI
    public  void setupPlainVariables_xjal() {
        setupPlainVariables_Shipment_xjal();
    }

    private void setupPlainVariables_Shipment_xjal() {
        departureDate = null;
        travelledDistance = 0;
        destinationIndex = 0;
        visible = false;
        // Default radius until addPath sets it from the first vehicle shape.
        ovalRadius = 2.5;
    }

    @AnyLogicInternalCodegenAPI
    private double _datasetUpdateTime_xjal() {
        return time();
    }

    @Override
    public AgentList<? extends Shipment> getPopulation() {
        return super.getPopulation();
    }

    @Override
    public List<? extends Shipment> agentsInRange(double distance) {
        return super.agentsInRange(distance);
    }

    @AnyLogicInternalCodegenAPI
    public  boolean isLoggingToDB(EventOriginator _e) {
        if (_e == departureEvent) {
            // Departure events are not logged to the database.
            return false;
        } 
        return super.isLoggingToDB(_e);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6762115259147322071L;

    @AnyLogicInternalCodegenAPI
    protected  static final int _STATECHART_COUNT_xjal = 0;

    @Override
    public String toString(){
        // Lists the order count and the destinations, for debugging output.
        return  "id: "+ getId() + " orders: " + orders.size() + ", destinations: [" + destinations.toString() + "]";
    }
}
