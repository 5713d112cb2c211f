/*
 * Collects orders waiting to be shipped from one source and turns them into shipments according to
 * the registered shipping policies. Orders arrive through the order port (the exit block's onExit)
 * or through take, and processOrder files them in a flat list and a per-destination index. Each
 * policy added via addPolicy gets a startup event. Later check or scheduleCheck queue
 * ShipmentCheck events, whose handler asks the policy which orders to ship, removes them from both
 * lists, splits them into vehicle-sized loads and hands each load to createShipment.
 * createShipment chains the paths, reserves vehicles, records statistics and pushes the shipment
 * into the enter block, whose output feeds the shipment port; owner is set in onStartup, before
 * which no order or shipment can carry a shipper.
 */
package torneno;

import com.alx.data.DateUtils;
import com.alx.data.basic.facility.CustomerData;
import com.alx.data.basic.facility.FacilityData;
import com.alx.data.basic.facility.IFacilityData;
import com.alx.data.basic.facility.SiteData;
import com.alx.data.basic.product.Product;
import com.alx.data.basic.transportation.VehicleType;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.initial_state.InitialStateDateType;
import com.alx.data.simulation.model.IDC;
import com.alx.data.simulation.model.IDestinationSim;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.ISourcePath;
import com.alx.data.simulation.model.ISourceSim;
import com.alx.data.simulation.model.IStatefulBlock;
import com.alx.data.simulation.model.OrderSplitType;
import com.alx.data.simulation.model.OrderStatus;
import com.alx.data.simulation.shipping.IShippingData;
import com.alx.data.simulation.shipping.IShippingPolicyType;
import com.alx.data.statistics.CustomTableDataRow;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalAPI;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.DynamicEvent;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.Port;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.database.LoggingType;
import com.anylogic.engine.database.TableInput;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeGroup;
import com.anylogic.engine.presentation.ShapeLine;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Enter;
import com.anylogic.libraries.processmodeling.Exit;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Keeps the waiting orders in arrival order and one recorded check time per policy; T is the
 * shipment type made by newShipment and passed to onShipmentExit. The methods onOrderEnter,
 * onOrderCreated, onOrderDropped, onShipmentExit, getAvailableInventory and getFleet are called
 * from the shipping logic below, and their bodies here do nothing or return fixed values.
 */
public class ShipmentGenerator<T extends Shipment> extends Agent  implements IStatefulBlock<IOrder, OrderStatus>,  IShippingData {
    //Classes

public static class ShipmentCheck<T extends Shipment> extends  DynamicEvent   {//Events
    /**
     * Event that carries one shipping policy and, when it fires, runs on_ShipmentCheck_xjal for
     * that policy. This constructor and the next take a delay dt from now by passing
     * absolute=false, while the other two accept either form of t. Creating the event is what
     * schedules it.
     */
    public ShipmentCheck(ShipmentGenerator agent, double dt, IShippingPolicyType policy) {
        this(agent, dt, false, policy);
    }

    public ShipmentCheck(ShipmentGenerator agent, double dt, TimeUnits units, IShippingPolicyType policy) {
        this(agent, dt, units, false, policy);
    }

    public ShipmentCheck(ShipmentGenerator agent, double t, boolean absolute, IShippingPolicyType policy) {
        super(agent, t, absolute);
        this.policy = policy;
    }

    public ShipmentCheck(ShipmentGenerator agent, double t, TimeUnits units, boolean absolute, IShippingPolicyType policy) {
        super(agent, t, units, absolute);
        this.policy = policy;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void execute() {
        super.execute();
        ((ShipmentGenerator)getAgent()).on_ShipmentCheck_xjal(policy);
    }

    /**
     * Policy handed to the handler when the event fires; set once by the constructors.
     */
    public IShippingPolicyType policy;
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 38317814072325940L;
}
/**
 * Same shape as ShipmentCheck, but execute calls on_ShipmentInit_xjal, which only runs the
 * policy's onStartup; addPolicy creates one with zero delay.
 */
public static class ShipmentInit<T extends Shipment> extends  DynamicEvent   {//Events
    public ShipmentInit(ShipmentGenerator agent, double dt, IShippingPolicyType policy) {
        this(agent, dt, false, policy);
    }

    public ShipmentInit(ShipmentGenerator agent, double dt, TimeUnits units, IShippingPolicyType policy) {
        this(agent, dt, units, false, policy);
    }

    public ShipmentInit(ShipmentGenerator agent, double t, boolean absolute, IShippingPolicyType policy) {
        super(agent, t, absolute);
        this.policy = policy;
    }

    public ShipmentInit(ShipmentGenerator agent, double t, TimeUnits units, boolean absolute, IShippingPolicyType policy) {
        super(agent, t, units, absolute);
        this.policy = policy;
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void execute() {
        super.execute();
        ((ShipmentGenerator)getAgent()).on_ShipmentInit_xjal(policy);
    }

    public IShippingPolicyType policy;
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 38317830190966373L;
}
    /**
     * Number of orders received through either take method; orders arriving through the exit block
     * are not counted. The red icon label shows it once it is above zero.
     */
    public int count;
    /**
     * Source facility this generator ships for, taken from the owning agent in onStartup;
     * createOrder and createShipment stamp it as shipper, and createShipment starts its path chain
     * from it.
     */
    public ISourceSim owner;
    /**
     * Factory for the shipment agent; createShipment casts its result to T, so a replacement has
     * to return a T.
     */
    public Agent newShipment() {
        return new Shipment();
    }

    /**
     * Called by processOrder after the order is in both lists.
     */
    public void onOrderEnter(IOrder order) {
    }

    /**
     * Called by createOrder as its last step, after the order is started and priced.
     */
    public void onOrderCreated(IOrder order) {
    }

    /**
     * Called by dropOrder after the order has left both lists and before its agent is deleted.
     */
    public void onOrderDropped(IOrder order) {
    }

    /**
     * Called by createShipment after the shipment has been pushed into the enter block.
     */
    public void onShipmentExit(@SuppressWarnings("unchecked") T shipment) {
    }

    /**
     * Its result is what inventoryChanged passes to every policy as the available quantity of the
     * product.
     */
    public double getAvailableInventory(Product product) {
        return 0.0D;
    }

    /**
     * The one place where createShipment, getAvailableVehicles and isPrivateFleet reach the fleet
     * for a vehicle type.
     */
    public Fleet getFleet(VehicleType vehicleType) {
        return null;
    }

    @Override
    public void setParametersToDefaultValues() {
        super.setParametersToDefaultValues();
    }

    /**
     * All waiting orders in arrival order; processOrder appends, collectOrders and dropOrder
     * remove. getOrders returns this list itself.
     */
    private ArrayList<IOrder> orders = new ArrayList<IOrder>();
    /**
     * Same orders grouped by the destination's data, each list in arrival order; a destination's
     * list is made with its first order and stays, possibly empty, after its orders leave.
     */
    private LinkedHashMap<IFacilityData, List<IOrder>> ordersByDestination = new LinkedHashMap<IFacilityData, List<IOrder>>();
    /**
     * policies and availableVehicleTypes are filled together by addPolicy, so position i in each
     * belongs to the same call.
     */
    private ArrayList<IShippingPolicyType> policies = new ArrayList<IShippingPolicyType>();
    private ArrayList<VehicleType> availableVehicleTypes = new ArrayList<VehicleType>();
    /**
     * Absolute time of the check recorded for each policy; scheduleCheck uses it to skip a second
     * check for the same policy at the same time, and the handler removes the entry as the check
     * fires.
     */
    private LinkedHashMap<IShippingPolicyType, Double> nextCheck = new LinkedHashMap<IShippingPolicyType, Double>();
    @AnyLogicInternalCodegenAPI
    private static Map<String, IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(ShipmentGenerator.class);
    @AnyLogicInternalCodegenAPI
    protected static final int _STATECHART_COUNT_xjal = 0;
    @AnyLogicInternalCodegenAPI
    public Map<String, IElementDescriptor> getElementDesciptors(){
        return elementDesciptors_xjal;
    }
    /**
     * These factories queue a ShipmentCheck dt from now, or at absolute time t in the absoluteTime
     * variant.
     */
    public ShipmentCheck create_ShipmentCheck(double dt, IShippingPolicyType policy) {
        return new ShipmentCheck(this, dt, policy);
    }

    public ShipmentCheck create_ShipmentCheck(double dt, TimeUnits units, IShippingPolicyType policy) {
        return new ShipmentCheck(this, dt, units, policy);
    }

    @AnyLogicInternalAPI
    public ShipmentCheck create_ShipmentCheck_absoluteTime_xjal(double t, IShippingPolicyType policy) {
        return new ShipmentCheck(this, t, true, policy);
    }

    @AnyLogicInternalCodegenAPI
    public void on_ShipmentCheck_xjal(IShippingPolicyType policy) {
        // Clearing the entry first lets a new check for this policy be queued, even at the current
        // time, while this one runs.
        nextCheck.remove(policy);
        // A canceled policy, or a null or empty order list, ends the check without a shipment.
        if(policy.isCanceled())
            return;
        List<IOrder> orders = policy.getOrdersToShip();
        if(orders == null || orders.isEmpty())
            return;
        VehicleType vehicleType=policy.getVehicleType();
        // Takes the chosen orders out of orders and ordersByDestination before any split, so split
        // parts made below never enter those lists.
        collectOrders(orders, vehicleType);
        // a single shipment suffices for unlimited vehicles, a single destination or a load that fits
        if(vehicleType.isInfiniteCapacity()
                || orders.stream().map(o->o.getDestination()).distinct().count() == 1
                || orders.stream().mapToDouble(o-> o.getQuantity(vehicleType.getCapacityUnit())).sum()<=vehicleType.getCapacity()){
            createShipment(orders, policy.getVehicleType(), policy);
            return;
        }
        //else
        List<IOrder> ordersForShipment = new ArrayList<IOrder>();
        // Greedy packing in list order: orders are added while they fit, with 1e-8 of slack
        // against rounding, and the order that overflows is split so its first part fills the
        // vehicle and its remainder is packed next. Example, capacity 10, sizes 6 and 7: 6 fits
        // (load 6); 7 does not, free space is 4, so it splits 4:3, the 4 part closes the first
        // shipment at load 10 and the 3 part opens the second, which is shipped after the loop.
        double currentLoad = 0d;
        // i is advanced only inside the body, so after a split the loop moves to the inserted
        // remainder, and after a full vehicle it retries the same order.
        for(int i=0;i<orders.size();){
            IOrder order=orders.get(i);
            double size=order.getQuantity(vehicleType.getCapacityUnit());
            if(size+currentLoad < vehicleType.getCapacity() + 1e-8){
                currentLoad+=size;
                ordersForShipment.add(order);
                i++;
                continue;
            }
            //else order has to be split
            double freeSpace=vehicleType.getCapacity()-currentLoad;
            double[] ratios=new double[]{freeSpace, size-freeSpace};
            // Free space at or below 1e-8 means the vehicle is already full: nothing is split, i
            // stays, the current load is shipped and the same order is tried again on an empty
            // vehicle. An order bigger than a whole vehicle is thus cut into capacity-sized
            // pieces, one shipment each, plus a last part.
            if(freeSpace>1e-8){
                List<? extends IOrder> splited=order.split(ratios, OrderSplitType.PARTIAL_DELIVERY_SPLIT);
                ordersForShipment.add(splited.get(0));
                // Inserting changes the list returned by policy.getOrdersToShip and makes the
                // remainder the next element the loop reads.
                orders.add(i+1, splited.get(1));
                i++;
            }
            //creating shipment
            createShipment(ordersForShipment, vehicleType, policy);
            currentLoad=0;
            ordersForShipment = new ArrayList<IOrder>();
        }
        // Ships the last load, which never reached capacity; it is empty only when the final
        // overflow step already shipped everything.
        if(!ordersForShipment.isEmpty()) {
            createShipment(ordersForShipment, vehicleType, policy);
        }
    }

    public ShipmentInit create_ShipmentInit(double dt, IShippingPolicyType policy) {
        return new ShipmentInit(this, dt, policy);
    }

    public ShipmentInit create_ShipmentInit(double dt, TimeUnits units, IShippingPolicyType policy) {
        return new ShipmentInit(this, dt, units, policy);
    }

    @AnyLogicInternalAPI
    public ShipmentInit create_ShipmentInit_absoluteTime_xjal(double t, IShippingPolicyType policy) {
        return new ShipmentInit(this, t, true, policy);
    }

    @AnyLogicInternalCodegenAPI
    public void on_ShipmentInit_xjal(IShippingPolicyType policy) {
        policy.onStartup();
    }

    @Override
    public String getNameOf(Agent agent) {
        // Maps the embedded blocks back to their field names for the engine.
        if(agent == enter) return "enter";
        if(agent == exit) return "exit";
        return super.getNameOf(agent);
    }

    @Override
    public AgentAnimationSettings getAnimationSettingsOf(Agent agent) {
        return super.getAnimationSettingsOf(agent);
    }

    @Override
    public String getNameOf(AgentList<?> aolist) {
        return super.getNameOf(aolist);
    }

    @Override
    public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> aolist) {
        return super.getAnimationSettingsOf(aolist);
    }

	
    /**
     * Block into which createShipment pushes shipments; its output is mapped to the shipment port
     * in doCreate, and the right icon label counts what leaves it.
     */
    public Enter<T> enter;
    
    protected Enter<T> instantiate_enter_xjal() { 
        // Anonymous subclass only to turn off database logging for this block.
        Enter<T> result = new Enter<T>(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 38317813802787377L;
            
            @AnyLogicInternalCodegenAPI
            public boolean isLoggingToDB(LoggingType loggingType) {
        		return false;
        	}
        };
        
        return result;        
    }
    
    /**
     * Sets the block's parameters to its own defaults; doCreate calls this before
     * createAsEmbedded.
     */
    private void setupParameters_enter_xjal(Enter<T> self, TableInput table) { 
        self.locationType = self._locationType_DefaultValue_xjal();
        self.locationXYZInNetwork = self._locationXYZInNetwork_DefaultValue_xjal();
        self.addToCustomPopulation = self._addToCustomPopulation_DefaultValue_xjal();
        self.pushProtocol = self._pushProtocol_DefaultValue_xjal();
    }
    
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_enter_xjal(Enter<T> self, TableInput table) { 
    }
    
	
/**
 * Block through which orders arrive from the order port, mapped to exit.in in doCreate.
 */
public Exit<Order> exit;
    
    protected Exit<Order> instantiate_exit_xjal() { 
        // Besides turning off database logging, the subclass routes every arriving order to
        // _exit_onExit_xjal.
        Exit<Order> result = new Exit<Order>(getEngine(), this, null) {
			@AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 38317813802787380L;
            
            @AnyLogicInternalCodegenAPI
            public boolean isLoggingToDB(LoggingType loggingType) {
        		return false;
        	}
        	
        	@Override
        	public void onExit(Order agent){
        		_exit_onExit_xjal(this, agent);
        	}
        };
        
        return result;        
    }
    
    private void setupParameters_exit_xjal(Exit<Order> self, TableInput table) { 
    }
    
    @AnyLogicInternalCodegenAPI
    private void doBeforeCreate_exit_xjal(Exit<Order> self, TableInput table) { 
    }
    
        
    /**
     * Order arrival through the port: the ready-to-ship time is the arrival time, processOrder
     * files the order, and only then do policies hear of it, so a policy reacting in
     * onOrderArrival already finds it in getOrders. Unlike take, this path leaves count unchanged.
     */
    private void _exit_onExit_xjal(Exit<Order> self, Order agent){
    	agent.setReadyToShipmentTime(time());
    		processOrder(agent);
    		getAllShippingPolicies().stream().forEach(s -> s.onOrderArrival(agent));
    }

    
    @Override
public OrderStatus getStatus_2() {
        return OrderStatus.Reserved;
    }

    
    @Override
public void take(IOrder order) {
    	count++;
		processOrder(order);
    }

    
    /**
     * Asks for a check of the policy at the current time; if one is already recorded for this
     * time, nothing more is queued.
     */
    public void check(IShippingPolicyType policy) {
    	scheduleCheck( policy, 0);
    }

    
    /**
     * Returns the live list; every notification method below walks it in the order policies were
     * added.
     */
    public List<IShippingPolicyType> getAllShippingPolicies() {
        return policies;
    }

    
    public List<IOrder> getOrders()
    {
        return orders;
    }

    
    /**
     * Returns null for a destination that never had an order here, and an empty list for one whose
     * orders have all left.
     */
    public List<IOrder> getOrders(IFacilityData destination) {
        return ordersByDestination.get(destination);
    }

    
    /**
     * Vehicle types in addPolicy order, with repeats when several policies use the same type.
     */
    public List<VehicleType> getAvailableVehicleTypes() {
        return availableVehicleTypes;
    }

    /**
     * Removes each order from orders and from its destination's list; an order no longer held is
     * left alone, as List.remove then changes nothing and a missing destination list is skipped.
     */
    public void collectOrders(List<IOrder> orders, VehicleType vehicleType){
        for (IOrder order : orders) {
            this.orders.remove(order);
            List<IOrder> byDestination = ordersByDestination.get(order.getDestination().getData());
            if (byDestination != null)
                byDestination.remove(order);
        }

    }

    /**
     * Queues a check dt from now unless the recorded check for this policy is at exactly that
     * time. Example: at time 5, two check calls both compute 5; the first queues an event and
     * records 5, the second matches and does nothing. A request for another time queues a new
     * event and overwrites the record, while the earlier event stays queued.
     */
    public void scheduleCheck(IShippingPolicyType policy, double dt) {
        double time=time()+dt;
        if(nextCheck.getOrDefault(policy, -1d)!=time) {
            create_ShipmentCheck(dt,policy);
            nextCheck.put(policy, time() + dt);
        }
    }

    /**
     * Registers a policy with its vehicle type and queues its startup event at zero delay; checks
     * come only from check or scheduleCheck.
     */
    public void addPolicy(IShippingPolicyType policy, VehicleType vehicleType){
        policies.add(policy);
        availableVehicleTypes.add(vehicleType);
        create_ShipmentInit(0, policy);
    }

    
    /**
     * Tells every policy of an inventory change, passing the amount returned by
     * getAvailableInventory.
     */
    public void inventoryChanged(Product product) {
        getAllShippingPolicies().stream().forEach(s->s.onInventoryChange(product, getAvailableInventory(product)));
    }

    
    /**
     * Tells every policy how many vehicles of the type are now available, as read from the fleet.
     */
    public void vehicleReturned(VehicleType vehicleType) {
        getAllShippingPolicies().stream().forEach(s->s.onVehicleReturned(getAvailableVehicles(vehicleType), vehicleType));
    }


    /**
     * Builds and starts a new order for a product and quantity. A site destination resolves to its
     * site agent, whose planInventory gets the quantity before the order exists; any other
     * destination is treated as a customer. The order is started with the destination agent as its
     * owner, takes the product's price and cost unit and this generator's owner as shipper, and is
     * not added to this generator's lists.
     */
    public IOrder createOrder(Product product, double quantity, FacilityData destination){
        Order order = new Order();
        IDestinationSim destinationSim;
        if(destination instanceof SiteData) {
            destinationSim = ALX.getSite((SiteData) destination);
            ((IDC)destinationSim).planInventory(product, quantity);
        }
        else
            destinationSim = ALX.getCustomer((CustomerData) destination);
        order.setDestination(destinationSim);
        order.setProduct(product);
        order.setQuantity(quantity);
        order.createAndStart((Agent) destinationSim);
        order.setPriceUnit(product.getCostUnit());
        order.setPricePerUnit(product.getPrice());
        order.setShipper(owner);
        onOrderCreated(order);
        return order;
    }

    
    @Override
    public T createShipment(List<IOrder> orders, VehicleType vehicleType, IShippingPolicyType policy) {
        T shipment = (T) newShipment();
        shipment.setShipper(owner);
        shipment.setCreationTime(time());
        shipment.setNeedReturn(getFleet(vehicleType).getType()!= Fleet.FleetType.EXTERNAL);
        orders.forEach(order->shipment.addOrder(order));
        IFacility source=shipment.getShipper();
        // Path chain from the shipper through the destinations in getAllDestinations order, each
        // leg starting where the previous one ended; a destination equal to the current start adds
        // no leg. Example: shipper S, destinations A and B, with return: paths S to A, A to B, B
        // to S.
        ArrayList<ISourcePath> allPath = new ArrayList<>();
        for (IDestinationSim destination : shipment.getAllDestinations()) {
            if(destination.equals(source))
                continue;
            ISourcePath p = getPath(source, destination, vehicleType);
            // A missing path raises a model error naming both facilities.
            if(p==null){
                error("Path not found: " + source.getData().getName() +  "->" + destination.getData().getName());
            }
            allPath.add(p);
            source=destination;
        }
        // Return leg from the last destination back to the shipper, only when the fleet needs its
        // vehicles back.
        if(shipment.isNeedReturn()){
            IFacility destination=shipment.getShipper();
            ISourcePath p = getPath(source, destination, vehicleType);
            if(p==null){
                error("Path not found: " + source.getData().getName() +  "->" + destination.getData().getName());
            }
            allPath.add(p);
        }
        shipment.allPaths=allPath;
        shipment.recalculateNvehicles();
        getFleet(vehicleType).reserveVehicles(shipment.getNVehicles());
        getAllShippingPolicies().stream().forEach(s->s.onVehicleShipped(getAvailableVehicles(vehicleType), vehicleType));
        updateStatstics(shipment);
        // The policy's short name is added after updateStatstics has created the shipment's data
        // row.
        shipment.addData(Utils.ShipmentData.PolicyShortName, policy.getShortDescription());
        // Pushes the shipment into the enter block, which sends it out through the shipment port.
        enter.take(shipment);
        onShipmentExit(shipment);
        return shipment;
    }

    /**
     * Finds the paths between the two facilities' locations and keeps the first whose data has
     * this very vehicle type, compared by reference; returns null when none matches, which
     * createShipment reports as an error.
     */
    public ISourcePath getPath(IFacility from, IFacility to, VehicleType vehicleType){
        List<ISourcePath> paths=from.getLocation().getPaths(to.getLocation(), true).stream().filter(p->p.getData().getVehicleType()==vehicleType).collect(Collectors.toList());
        if(paths!=null && paths.size()!=0)
            return paths.get(0);
        else
            return null;
    }

    /**
     * Reads the count straight from the fleet returned by getFleet.
     */
    public int getAvailableVehicles(VehicleType vehicleType) {
        return getFleet(vehicleType).getAvailableVehicles();
    }

    public ISourceSim getSource() {
        return this.owner;
    }

    /**
     * Any fleet type other than EXTERNAL counts as private, the same test createShipment uses for
     * needReturn.
     */
    public boolean isPrivateFleet(VehicleType vehicleType){
        if(getFleet(vehicleType).getType()!= Fleet.FleetType.EXTERNAL)
            return true;
        else return false;
    }

    
    @Override
    public void take(IOrder order, InitialStateDateType dateTimeType, Date date) {
        count++;
        order.setReadyToShipmentTime(order.getCreationTime());
        processOrder(order);
    }



    /**
     * Files an order in the flat list and under its destination's data, creating that
     * destination's list on first use, then calls onOrderEnter; both take methods and the exit
     * block go through here.
     */
    private void processOrder(IOrder order){
        orders.add(order);
        List<IOrder> byDestination = ordersByDestination.get(order.getDestination().getData());
        if(byDestination==null){
            byDestination=new ArrayList<>();
            ordersByDestination.put(order.getDestination().getData(), byDestination);
        }
        byDestination.add(order);
        onOrderEnter(order);
    }

    
    /**
     * Removes an order from both collections and destroys its agent. A destination with no list
     * falls back to an empty list, where remove finds nothing. onOrderDropped runs before
     * deletion, so it still sees a live order.
     */
    public void dropOrder(IOrder order) {
        orders.remove(order);
        ordersByDestination.getOrDefault(order.getDestination().getData(), Collections.emptyList()).remove(order);
        onOrderDropped(order);
        ((Agent)order).deleteSelf();
        ((Agent)order).setDestroyed();
    }

    /**
     * Assigns the shipment id, writes a schedule row marked CREATED, then fills the shipment's
     * statistics row and adds it to the shipments table; createData is called before the addData
     * calls that fill it.
     */
    public void updateStatstics(T shipment){
        shipment.id = ALX.getShipmentId(shipment);

        Object[] shipmentScheduleRow=Utils.getShipmentScheduleRow(shipment, date(), Utils.ShipmentActions.CREATED);
        ALX.statistics().addCustomTableRow("i18n-StatisticsNames_ShipmentsSchedule",  shipmentScheduleRow);

        CustomTableDataRow shipmentStatisticsRow=shipment.createData();
        shipment.addData(Utils.ShipmentData.ID, shipment.id);
        shipment.addData(Utils.ShipmentData.Shipper, shipment.getShipper().getData().getName());
        shipment.addData(Utils.ShipmentData.VehicleType, shipment.getVehicleType()==null ? "-" : shipment.getVehicleType().getName());
        shipment.addData(Utils.ShipmentData.VehiclesAmount, shipment.getNVehicles());
        // Destination names are joined as "A, B, " and then cut by the last two characters to "A,
        // B".
        String destinations="";
        for(int i=0;i<shipment.getAllDestinations().size();i++){
            destinations+=shipment.getAllDestinations().get(i).getData().getName();
            destinations+=", ";
        }
        destinations=destinations.substring(0, destinations.length()-2);
        shipment.addData(Utils.ShipmentData.Desinations, destinations);
        shipment.addData(Utils.ShipmentData.DepartureDate, DateUtils.DateToLocalDateTime(date()));
        // Day number as the ceiling of time plus 1e-9, so a whole time starts the next day: time
        // 2.5 gives 3, time 3.0 gives 4.
        shipment.addData(Utils.ShipmentData.DepartureDay, Math.ceil(time()+1e-9));
        shipment.addData(Utils.ShipmentData.DeparturePeriod, ALX.currentPeriod().getName());

        // Volume is measured in the vehicle type's capacity unit, or in the unit of the
        // shipped-products statistic when the shipment has no vehicle type.
        MeasurementUnit volumeUnit=shipment.getVehicleType()!=null ? shipment.getVehicleType().getCapacityUnit()
                : ALX.statistics().getStatisticsUnit("i18n-StatisticsNames_FulfillmentShippedProducts");

        // Each order adds its quantity times the product's conversion factor to volumeUnit;
        // example: 4 units at factor 0.5 add 2.
        double volume=0;
        for(int i=0;i<shipment.getOrders().size();i++){
            IOrder o=shipment.getOrders().get(i);
            volume+=o.getQuantity() * o.getProduct().convertToUnit(volumeUnit);
        }
        shipment.addData(Utils.ShipmentData.Amount, volume);
        shipment.addData(Utils.ShipmentData.AmountUnit, volumeUnit.getName());

        ALX.statistics().addCustomTableRow("i18n-StatisticsNames_Shipments",  shipmentStatisticsRow);
    }

    private double _datasetUpdateTime_xjal() { 
        return time();    
    }
    
    //Areas list 
	
		
	public ViewArea _origin_VA	= new ViewArea(this, "[Origin]", 0D, 0D, 1000D, 600D);
	
    
    
	@Override
	@AnyLogicInternalCodegenAPI
	public int getViewAreas(Map<String,ViewArea> output){
        if(output != null) {    
	        output.put("_origin_VA", _origin_VA);    
        }    
        return 1 + super.getViewAreas(output);
	}
	
	protected ShapeRectangle rectangle;
    protected ShapeRectangle rectangle1;
    protected ShapeOval oval;
    protected ShapePolyLine polyline;
    protected ShapeOval oval1;
    protected ShapeLine line;
    protected ShapePolyLine polyline1;
    protected ShapeGroup group;
    protected ShapeGroup group1;
    protected ShapeText iconInfoIn;
    @AnyLogicInternalCodegenAPI
    protected final static Font _iconInfoIn_Font = new Font("SansSerif", Font.PLAIN, 10);
    protected ShapeText iconInfoIn1;
    @AnyLogicInternalCodegenAPI
    protected final static Font _iconInfoIn1_Font = _iconInfoIn_Font;
    protected ShapeText iconInfoIn2;
    @AnyLogicInternalCodegenAPI
    protected final static Font _iconInfoIn2_Font = _iconInfoIn_Font;
    @AnyLogicInternalCodegenAPI
    protected final static int _rectangle = 1;
    @AnyLogicInternalCodegenAPI
    protected final static int _rectangle1 = 2;
    @AnyLogicInternalCodegenAPI
    protected final static int _oval = 3;
    @AnyLogicInternalCodegenAPI
    protected final static int _polyline = 4;
    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline_pointsDX_xjal() {
		return new double[]{0D,0D,5D,8D,8D};
	}
    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline_pointsDY_xjal() {
		return new double[]{0D,-7D,-7D,-4D,0D};
	}
    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline_pointsDZ_xjal() {
		return new double[]{0D,0D,0D,0D,0D};
	}
    @AnyLogicInternalCodegenAPI
    protected final static int _oval1 = 5;
    @AnyLogicInternalCodegenAPI
    protected final static int _line = 6;
    @AnyLogicInternalCodegenAPI
    protected final static int _polyline1 = 7;
    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline1_pointsDX_xjal() {
		return new double[]{0D,3D,0D};
	}
    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline1_pointsDY_xjal() {
		return new double[]{0D,-3D,-6D};
	}
    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline1_pointsDZ_xjal() {
		return new double[]{0D,0D,0D};
	}
    @AnyLogicInternalCodegenAPI
    protected final static int _group = 8;
    @AnyLogicInternalCodegenAPI
    protected final static int _group1 = 9;
    @AnyLogicInternalCodegenAPI
    protected final static int _iconInfoIn = 10;
    @AnyLogicInternalCodegenAPI
    protected final static int _iconInfoIn1 = 11;
    @AnyLogicInternalCodegenAPI
    protected final static int _iconInfoIn2 = 12;
    @AnyLogicInternalCodegenAPI
    protected final static int _SHAPE_NEXT_ID_xjal = 13;
    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined() {
		return false;
	}
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean isEmbeddedAgentPresentationVisible(Agent obj) {
    	return super.isEmbeddedAgentPresentationVisible(obj);
    }
    
    @AnyLogicInternalCodegenAPI
    private void _initialize_level_xjal() {
        level.addAll(new LevelElement[] 
        {
        });
    }
	
	@AnyLogicInternalCodegenAPI
	private void _iconInfoIn_SetDynamicParams_xjal(ShapeText shape) { 
        // Left label: number of orders that have entered the exit block.
        shape.setText(exit.in.count() );
    }
	
	@AnyLogicInternalCodegenAPI
	private void _iconInfoIn1_SetDynamicParams_xjal(ShapeText shape) { 
        // Right label: number of shipments sent out of the enter block.
        shape.setText(enter.out.count() );
    }
	
	@AnyLogicInternalCodegenAPI
	private void _iconInfoIn2_SetDynamicParams_xjal(ShapeText shape) { 
        // Red label above the icon: the take count, hidden while it is zero.
        boolean _visible = count > 0;
        shape.setVisible(_visible);
        if(_visible) {
            shape.setText(count);}
    }
	
    protected Level level;
    private Level[] _getLevels_xjal;
    public Level[] getLevels() {
        return _getLevels_xjal;
    }
    protected ShapeTopLevelPresentationGroup presentation;
    protected ShapeModelElementsGroup icon;
    @AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() { 
        // Creates the icon shapes; the three text labels refresh their text through the
        // SetDynamicParams methods each time their dynamic properties update.
        rectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, -24.0D, -16.0D, 0.0D, 0.0D, null, ColorConstants.sandyBrown, 43.0D, 30.0D, 10D, 1.0D, LINE_STYLE_SOLID);    
        rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D, true, -21.0D, -8.0D, 0.0D, 0.0D, ColorConstants.white, null, 15.0D, 10.0D, 10D, 2.0D, LINE_STYLE_SOLID);    
        oval = new ShapeOval(SHAPE_DRAW_2D, true, -17.25D, 3.75D, 0.0D, 0.0D, ColorConstants.white, ColorConstants.sandyBrown, 2.25D, 2.25D, 10D, 2.0D, LINE_STYLE_SOLID);    
        polyline = new ShapePolyLine(SHAPE_DRAW_2D, true, -6.0D, 2.0D, 0.0D, ColorConstants.white, null, 5, _polyline_pointsDX_xjal(), _polyline_pointsDY_xjal(), _polyline_pointsDZ_xjal(), true, 10D, 2.0D, LINE_STYLE_SOLID);    
        oval1 = new ShapeOval(SHAPE_DRAW_2D, true, -3.0D, 3.0D, 0.0D, 0.0D, ColorConstants.white, ColorConstants.sandyBrown, 2.25D, 2.25D, 10D, 2.0D, LINE_STYLE_SOLID);    
        line = new ShapeLine(SHAPE_DRAW_2D, true, 6.0D, -1.0D, 0.0D, ColorConstants.white, 7.0D, 0.0D, 0.0D, 2.0D, 10D, LINE_STYLE_SOLID);    
        polyline1 = new ShapePolyLine(SHAPE_DRAW_2D, true, 10.0D, 2.0D, 0.0D, ColorConstants.white, null, 3, _polyline1_pointsDX_xjal(), _polyline1_pointsDY_xjal(), _polyline1_pointsDZ_xjal(), false, 10D, 2.0D, LINE_STYLE_SOLID);    
        iconInfoIn = new ShapeText(SHAPE_DRAW_2D, true, -25.0D, 3.0D, 0.0D, 0.0D, ColorConstants.blue, "0", _iconInfoIn_Font, ALIGNMENT_RIGHT) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 38317814068392549L;
            
            @Override
            public void updateDynamicProperties() {
                _iconInfoIn_SetDynamicParams_xjal(this);
                super.updateDynamicProperties();
            }
        };  
        iconInfoIn1 = new ShapeText(SHAPE_DRAW_2D, true, 26.0D, 3.0D, 0.0D, 0.0D, ColorConstants.blue, "0", _iconInfoIn1_Font, ALIGNMENT_LEFT) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 38317814068392545L;
            
            @Override
            public void updateDynamicProperties() {
                _iconInfoIn1_SetDynamicParams_xjal(this);
                super.updateDynamicProperties();
            }
        };  
        iconInfoIn2 = new ShapeText(SHAPE_DRAW_2D, true, -25.0D, -20.0D, 0.0D, 0.0D, ColorConstants.red, "0", _iconInfoIn2_Font, ALIGNMENT_RIGHT) {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = 38317814068392545L;
            
            @Override
            public void updateDynamicProperties() {
                _iconInfoIn2_SetDynamicParams_xjal(this);
                super.updateDynamicProperties();
            }
        };  
    }
    @AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() { 
        // Groups the drawn shapes; doCreate runs this after the constructor has made the shapes.
        group = new ShapeGroup(this, SHAPE_DRAW_2D, true, 1.0D, 1.0D, 0.0D, 0.0D, new Object[] 
        {
            rectangle, rectangle1, oval, polyline, oval1, line, polyline1
        });    
        group1 = new ShapeGroup(this, SHAPE_DRAW_2D, true, 0.0D, 0.0D, 0.0D, 0.0D, new Object[] 
        {
            group
        });    
    }
        @AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() { 
    }
    private void instantiatePersistentElements_xjal() {
    	// Creates the single presentation level, then the icon shapes; the groups are built later
    	// in doCreate.
    	level = new Level(this, "level", SHAPE_DRAW_2D3D, 0D, true, true);
    	_getLevels_xjal = new Level[]{ level };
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
	 * Outbound port for shipments, mapped to enter.out in doCreate.
	 */
	public Port<Object, Object> shipment = new Port(this);
	/**
	 * Inbound port for orders, mapped to exit.in in doCreate.
	 */
	public Port<Object, Object> order = new Port(this);
	@Override
    @AnyLogicInternalCodegenAPI
    public String getNameOf(Port<?, ?> port) {
    	if(port == shipment) return "shipment";
    	if(port == order) return "order";
    	return super.getNameOf(port);
    }
    
    
    
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 38317814151947121L;
	
	
	
	//constructors 
    public ShipmentGenerator(Engine engine, Agent owner, AgentList<? extends ShipmentGenerator> ownerPopulation) {
        // Builds the embedded blocks and icon shapes as soon as the agent is constructed.
        super(engine, owner, ownerPopulation);
        instantiateBaseStructureThis_xjal();
    }
    
    @Override
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal() {
    	super.onOwnerChanged_xjal();
    	setupReferences_xjal();
    }
    
	@Override
    @AnyLogicInternalCodegenAPI
    public void instantiateBaseStructure_xjal() {
    	super.instantiateBaseStructure_xjal();
    	instantiateBaseStructureThis_xjal(); 
    }
    
    @AnyLogicInternalCodegenAPI
	private void instantiateBaseStructureThis_xjal() {

        
        // enter and exit are built first because doCreate and the icon labels refer to them.
        enter = instantiate_enter_xjal();
        exit = instantiate_exit_xjal();
        
        
        
        
        instantiatePersistentElements_xjal();
        
        
        setupReferences_xjal();
    }
    
    @AnyLogicInternalCodegenAPI
    private void setupReferences_xjal() { 
    }
    
    //No-arg constructor
    
    
    public ShipmentGenerator() {
    }

    //Population instantiate method
    @AnyLogicInternalCodegenAPI
    private void instantiatePopulations_xjal() { 
        
           
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doCreate(){
    	// Creation order: icon groups, level and presentation, then the icon, then each embedded
    	// block gets its parameters and is created, and only then are the ports mapped onto the
    	// blocks' ports, followed by initial conditions.
    	super.doCreate();
        instantiatePopulations_xjal();
        setupPlainVariables_ShipmentGenerator_xjal();
        
        Map<String, Set<?>> usdMapping = (Map<String, Set<?>>)getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", ()->{
        	return new LinkedHashMap<String, Set<?>>();
        });
        _createPersistentElementsAP0_xjal();
        _initialize_level_xjal();
        level.initialize();
        presentation = new ShapeTopLevelPresentationGroup(this, true, 0.0D, 0.0D, 0.0D, 0.0D, new Object[] 
        {
            level
        });
        
        instantiatePopulations_xjal();
        
        
        
        
        icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[]) this.getElementProperty("torneno.ShipmentGenerator.icon", "modelElementDescriptors"), new Object[] 
        {
            group1, iconInfoIn, iconInfoIn1, iconInfoIn2
        });    
        // Shifts the icon by -20 in x and y.
        icon.setIconOffsets(-20.0D, -20.0D);
        double x = 500.0D;
double y = 500.0D;
double z = 0.0D;
        setupSpace(x,y,z);
        disableSteps();
        setNetworkUserDefined();
        setLayoutType(LAYOUT_USER_DEFINED);
        setupParameters_enter_xjal(enter, null);
        doBeforeCreate_enter_xjal(enter, null);
        enter.createAsEmbedded();
        setupParameters_exit_xjal(exit, null);
        doBeforeCreate_exit_xjal(exit, null);
        exit.createAsEmbedded();
        shipment.map(enter.out);
        order.map(exit.in);
        
        
        
        
        
        
        
        
        
        setupInitialConditions_xjal( ShipmentGenerator.class);
        _createPersistentElementsBS0_xjal();
        
    }


    @Override
    @AnyLogicInternalCodegenAPI
    public void doStart() {
        super.doStart();
        // Starts the embedded blocks after the agent itself has started.
        enter.startAsEmbedded();
        exit.startAsEmbedded();
        
        
        
        
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void onStartup() {
        super.onStartup();
        // owner is set here rather than at creation, so creating orders or shipments before
        // startup leaves no shipper; the generator then registers itself with ALX.
        owner=(ISourceSim) getOwner();
        ALX.register(this);
    }

    
    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        setupPlainVariables_ShipmentGenerator_xjal();
    }
    @AnyLogicInternalCodegenAPI
    private void setupPlainVariables_ShipmentGenerator_xjal() {
    }
    
    
    @Override
    public List<Object> getEmbeddedObjects() {
        List<Object> list = super.getEmbeddedObjects();
        // The parent may return null, so a new list is made before the two blocks are added.
        if (list == null) list = new LinkedList<Object>();
        list.add(enter); 
        list.add(exit); 
        return list;
    }
        
    
    
    @Override
    public AgentList<? extends ShipmentGenerator> getPopulation() {
        return super.getPopulation();
    }
    
    @Override
    public List<? extends ShipmentGenerator> agentsInRange(double distance) {
        return super.agentsInRange(distance);
    }


    
    @Override
    @AnyLogicInternalCodegenAPI
    public void onDestroy() {
        // Tears down ports and blocks, drops owner, empties both order collections, cancels every
        // policy before clearing the list, and clears vehicle types and recorded check times.
        shipment.onDestroy();
        order.onDestroy();
        
        enter.onDestroy();
        exit.onDestroy();
        owner=null;
        orders.clear();
        ordersByDestination.clear();
        policies.forEach(p->p.cancel());
        policies.clear();
        availableVehicleTypes.clear();
        nextCheck.clear();
        
        
        super.onDestroy();
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void doFinish() {
        // Finishes the agent, then each embedded block.
        super.doFinish();
        enter.doFinish();
        exit.doFinish();
    }

}
