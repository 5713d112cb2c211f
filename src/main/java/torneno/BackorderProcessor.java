/*
 * Routes incoming orders according to available stock. Each order that enters through
 * parentOrderEnterPort is checked against the inventory and is then queued for service,
 * backordered, or dropped through droppedOrderExitPort when backordering is not allowed. Queued
 * and backordered orders share the per-product waiting map. updateWaitingOrders sorts that map by
 * reservingPriorityType and walks it, reserving stock and sending each fillable order out through
 * parentOrderExitPort. An order that cannot be filled may be split: the filled share leaves
 * through subOrderExitPort, and the unfilled share takes the original's place in the waiting list.
 * Both parameters must be set before the first order arrives.
 */
package torneno;

import com.alx.data.basic.demand.BackorderBehavior;
import com.alx.data.basic.facility.OrderReservingPriorityType;
import com.alx.data.basic.product.Product;
import com.alx.data.simulation.model.OrderStatus;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomProposalPriority;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.LinkToAgentAnimationSettings;
import com.anylogic.engine.LinkToAgentAnimationSettingsImpl;
import com.anylogic.engine.LinkToAgentCollection;
import com.anylogic.engine.LinkToAgentStandardImpl;
import com.anylogic.engine.Port;
import com.anylogic.engine.Scale;
import com.anylogic.engine.database.TableInput;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.LinkToAgentAnimator;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeGroup;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapePolyLine;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Enter;
import com.anylogic.libraries.processmodeling.Exit;
import com.anylogic.libraries.processmodeling.SelectOutput;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Agent that owns the order-routing blocks, the waiting map and the presentation shapes. One
 * instance works against one Inventories object, and all routing happens inside the block
 * callbacks wired in doCreate.
 */
public class BackorderProcessor extends Agent{
	
	
	/**
	 * Stock source that is asked for availability and told about reservations and backorders.
	 * Every routing decision calls it, so a null value fails with NullPointerException on the
	 * first order.
	 */
	public Inventories inventory;
	
	//Backorders
	public OrderReservingPriorityType reservingPriorityType;
	
	/**
	 * Orders held per product, in the order they were added. Each list holds both orders routed in
	 * with enough stock and backordered ones until updateWaitingOrders sends them out. Products
	 * are added on first use and never removed here, so an emptied list stays as an empty entry.
	 */
	private LinkedHashMap<Product, ArrayList<Order>> waiting = new LinkedHashMap<>();
	
	
	// NAVIGATION: parentOrderEnter : Exit<Order>
	// NAVIGATION: parentOrderExit : Enter<Order>
	// NAVIGATION: selectOutput : SelectOutput<Order>
	// NAVIGATION: selectOutput1 : SelectOutput<Order>
	// NAVIGATION: droppedOrderExit : Enter<Order>
	// NAVIGATION: subOrderExit : Enter<Order>
	// NAVIGATION: exit1 : Exit<Order>
	// NAVIGATION: processEnter : Enter<Order>
	// NAVIGATION: exit2 : Exit<Order>
	// NAVIGATION: exit3 : Exit<Order>
	
	// Called when an order enters the processor
	public void onEnter(Order order) {}
	// Called when a stored order starts waiting
	public void onStartWaiting(Order order) {}
	// Called when a stored order stops waiting
	public void onEndWaiting(Order order) {}
	// Called when a part of a split order exits
	public void onOrderPartExit(Order order) {}
	// Called when an order exits the processor
	public void onParentExit(Order order) {}
	// Called when an order is dropped
	public void onDrop(Order order) {}
	// Called when an order is split into a failed part and a successful part
	public void onSplit(Order order, Order failedOrderPart, Order successOrderPart) {}
	
	/**
	 * Default value of parameter {@link BackorderProcessor#inventory}.
	 */
	@AnyLogicInternalCodegenAPI
	public Inventories _inventory_DefaultValue_xjal() {
		// No default inventory is supplied, so the field stays null unless the owner passes one.
		return null;
	}

	/**
	 * Stores the new inventory, fires the change callback with the previous value, then fires the
	 * general onChange. Passing the same reference returns early, so the callbacks fire only on a
	 * real change of reference.
	 */
	public void set_inventory(Inventories inventory) {
		if(inventory == this.inventory) return;
		Inventories oldValue = this.inventory;
		this.inventory = inventory;
		onChange_inventory_xjal(oldValue);
		onChange();
	}

	/**
	 * Invokes the change callback of {@link #inventory} with its current value.
	 */
	protected void onChange_inventory() {
		// Passes the current field value in the oldValue slot, so an override cannot tell this
		// call from a real change by comparing values.
		onChange_inventory_xjal(inventory);
	}
	
	/**
	 * The callback method invoked when field {@link #inventory} is changed.
	 * 
	 * @param oldValue
	 *            The previous value of field {@link #inventory} 
	 */
	@AnyLogicInternalCodegenAPI
	protected void onChange_inventory_xjal(Inventories oldValue){
	}

	/**
	 * Default value of parameter {@link BackorderProcessor#reservingPriorityType}, which sets how waiting orders
	 * are sorted for reservation and splitting.
	 */
	@AnyLogicInternalCodegenAPI
	public OrderReservingPriorityType _reservingPriorityType_DefaultValue_xjal() {
		// No default is supplied. updateWaitingOrders switches on this value, so it has to be
		// given a non-null type before orders arrive.
		return null;
	}

	/**
	 * Same pattern as set_inventory. A new type only affects later passes of updateWaitingOrders;
	 * orders already waiting keep their list position until the next pass for their product sorts
	 * a fresh copy.
	 */
	public void set_reservingPriorityType(OrderReservingPriorityType reservingPriorityType) {
		if(reservingPriorityType == this.reservingPriorityType) return;
		OrderReservingPriorityType oldValue = this.reservingPriorityType;
		this.reservingPriorityType = reservingPriorityType;
		onChange_reservingPriorityType_xjal(oldValue);
		onChange();
	}

	/**
	 * Invokes the change callback of {@link #reservingPriorityType} with its current value.
	 */
	protected void onChange_reservingPriorityType() {
		// Fires the callback with the current value in place of an earlier one.
		onChange_reservingPriorityType_xjal(reservingPriorityType);
	}
	
	/**
	 * The callback method invoked when field {@link #reservingPriorityType} is changed.
	 * 
	 * @param oldValue
	 *            The previous value of field {@link #reservingPriorityType}
	 */
	@AnyLogicInternalCodegenAPI
	protected void onChange_reservingPriorityType_xjal(OrderReservingPriorityType oldValue){
	}
	
	/**
	 * The superclass resets its own parameters first; then both of these go back to their null
	 * defaults.
	 */
	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		inventory = _inventory_DefaultValue_xjal();
		reservingPriorityType = _reservingPriorityType_DefaultValue_xjal();
	}
	
	/**
	 * With callOnChange true, the setter runs and fires the change callbacks. Otherwise the field is
	 * written directly and no callback fires. Unknown names go to the superclass, and a value of
	 * the wrong type fails the cast with ClassCastException.
	 */
	@Override
	public boolean setParameter(String parameterName, Object value, boolean callOnChange) {
		switch(parameterName) {
		case "inventory":
			if(callOnChange) set_inventory((Inventories) value);
			else inventory = (Inventories) value;
			return true;
		case "reservingPriorityType":
			if(callOnChange) set_reservingPriorityType((OrderReservingPriorityType) value);
			else reservingPriorityType = (OrderReservingPriorityType) value;
			return true;
		}
		return super.setParameter(parameterName, value, callOnChange);
	}
	
	/**
	 * The cast to the caller's type is unchecked, so a wrong target type fails where the result is
	 * used, not here. Unknown names go to the superclass.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getParameter(String parameterName) {
		switch(parameterName) {
		case "inventory":
			return (T) inventory;
		case "reservingPriorityType":
			return (T) reservingPriorityType;
		}
		return super.getParameter(parameterName);
	}
	
	/**
	 * Builds the name list once, with the superclass names first and then this agent's two, and
	 * caches it in a static field shared by all instances. Later calls return that same array, so
	 * callers must not modify it.
	 */
	public String[] getParameterNames() {
		String[] _names = _parameterNames_xjal;
		if(_names == null) {
			List names = new ArrayList(Arrays.asList(super.getParameterNames()));
			names.add("inventory");
			names.add("reservingPriorityType");
			_names = (String[]) names.toArray(new String[names.size()]);
			_parameterNames_xjal = _names;
		}
		return _names;
	}
	/**
	 * Cache for getParameterNames; null until the first call.
	 */
	@AnyLogicInternalCodegenAPI
	private static String[] _parameterNames_xjal;
	
	/**
	 * Returns the class-wide descriptor map, the same instance for every agent of this class.
	 */
	@AnyLogicInternalCodegenAPI
	public Map<String,IElementDescriptor> getElementDesciptors() {
		return elementDesciptors_xjal;
	}
	
	/**
	 * Built once when the class is loaded.
	 */
	@AnyLogicInternalCodegenAPI
	private static Map<String,IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(BackorderProcessor.class);
	
	/**
	 * Plain constructor. Both parameters stay null until they are set through setParameter, the
	 * setters or setParametersToDefaultValues.
	 */
	public BackorderProcessor() {
		super();
	}
	
	/**
	 * Creates the agent with the given parameter values.
	 */
	public BackorderProcessor(Inventories inventory, OrderReservingPriorityType reservingPriorityType){
		// Parameters are marked as set before the fields are assigned. The fields are written
		// directly, so no change callbacks fire during construction.
		super();
		markParametersAreSet();
		
		this.inventory = inventory;
		this.reservingPriorityType = reservingPriorityType;
	}
	
	
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2882876630499907808L;
	
	
	/**
	 * Shared by all instances and returned by getScale.
	 */
	@AnyLogicCustomProposalPriority(type=AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
	public static final Scale scale = new Scale(10.00000D);
	
	/**
	 * This agent has no statecharts.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _STATECHART_COUNT_xjal = 0;
	
	
	/**
	 * Block that receives every order from parentOrderEnterPort. On each order it fires onEnter
	 * and hands the order to processEnter.
	 */
	public Exit<Order> parentOrderEnter;
	/**
	 * Collects served orders, fires onParentExit, and has its out port mapped to
	 * parentOrderExitPort.
	 */
	public Enter<Order> parentOrderExit;
	/**
	 * Decides whether stock covers the whole order: true leads to exit2, false leads to
	 * selectOutput1.
	 */
	public SelectOutput<Order> selectOutput;
	/**
	 * Sees only orders that are short of stock: true leads to exit3 for backordering, false leads
	 * to exit1 for dropping.
	 */
	public SelectOutput<Order> selectOutput1;
	/**
	 * Holds dropped orders on their way to droppedOrderExitPort.
	 */
	public Enter<Order> droppedOrderExit;
	/**
	 * Receives the served share of each split order and passes it to subOrderExitPort.
	 */
	public Enter<Order> subOrderExit;
	/**
	 * Drop branch: fires onDrop and hands the order to droppedOrderExit.
	 */
	public Exit<Order> exit1;
	/**
	 * Puts orders taken from parentOrderEnter back into the flow; its out port feeds selectOutput.
	 */
	public Enter<Order> processEnter;
	/**
	 * Enough-stock branch: queues the order and runs a pass without registering a backorder.
	 */
	public Exit<Order> exit2;
	/**
	 * Backorder branch: registers a backorder for the full quantity before queuing the order.
	 */
	public Exit<Order> exit3;
	
	/**
	 * Default view area starting at the origin, 1000 by 600, reported by getViewAreas.
	 */
	public ViewArea _origin_VA = new ViewArea(this,"[Origin]",0.000000D,0.000000D,1000.000000D,600.000000D);
	
	
	/**
	 * Font for the three branch labels; the next two constants reuse this same instance.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final Font _text4_Font = new Font("SansSerif",Font.PLAIN,12);
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _text5_Font = _text4_Font;
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _text6_Font = _text4_Font;
	
	/**
	 * Smaller font shared by the four counter labels on the icon.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final Font _iconInfoIn1_Font = new Font("SansSerif",Font.PLAIN,10);
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _iconInfoIn_Font = _iconInfoIn1_Font;
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _iconInfoIn2_Font = _iconInfoIn1_Font;
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _iconInfoIn3_Font = _iconInfoIn1_Font;
	
	
	
	/**
	 * Shape ids numbered from 1 in declaration order.
	 */
	@AnyLogicInternalCodegenAPI protected static final int _text4 = 1;
	@AnyLogicInternalCodegenAPI protected static final int _text5 = 2;
	@AnyLogicInternalCodegenAPI protected static final int _text6 = 3;
	@AnyLogicInternalCodegenAPI protected static final int _iconInfoIn1 = 4;
	@AnyLogicInternalCodegenAPI protected static final int _iconInfoIn = 5;
	@AnyLogicInternalCodegenAPI protected static final int _iconInfoIn2 = 6;
	@AnyLogicInternalCodegenAPI protected static final int _iconInfoIn3 = 7;
	@AnyLogicInternalCodegenAPI protected static final int _rectangle1 = 8;
	@AnyLogicInternalCodegenAPI protected static final int _oval1 = 9;
	@AnyLogicInternalCodegenAPI protected static final int _polyline13 = 10;
	@AnyLogicInternalCodegenAPI protected static final int _polyline14 = 11;
	@AnyLogicInternalCodegenAPI protected static final int _polyline15 = 12;
	@AnyLogicInternalCodegenAPI protected static final int _polyline16 = 13;
	@AnyLogicInternalCodegenAPI protected static final int _polyline17 = 14;
	@AnyLogicInternalCodegenAPI protected static final int _polyline18 = 15;
	@AnyLogicInternalCodegenAPI protected static final int _polyline19 = 16;
	@AnyLogicInternalCodegenAPI protected static final int _polyline20 = 17;
	@AnyLogicInternalCodegenAPI protected static final int _polyline21 = 18;
	@AnyLogicInternalCodegenAPI protected static final int _polyline22 = 19;
	@AnyLogicInternalCodegenAPI protected static final int _polyline23 = 20;
	@AnyLogicInternalCodegenAPI protected static final int _polyline24 = 21;
	@AnyLogicInternalCodegenAPI protected static final int _polyline25 = 22;
	@AnyLogicInternalCodegenAPI protected static final int _iconGroup = 23;
	@AnyLogicInternalCodegenAPI protected static final int _roundRectangle = 24;
	@AnyLogicInternalCodegenAPI protected static final int _roundRectangle1 = 25;
	@AnyLogicInternalCodegenAPI protected static final int _roundRectangle2 = 26;
	/**
	 * One past the last id used in this class.
	 */
	@AnyLogicInternalCodegenAPI protected static final int _SHAPE_NEXT_ID_xjal = 27;

	/**
	 * Labels next to the three routing branches; they sit on the level, not on the icon.
	 */
	protected ShapeText text4;
	protected ShapeText text5;
	protected ShapeText text6;
	/**
	 * Counter labels on the icon. Their text is refreshed from block port counts by the
	 * SetDynamicParams methods.
	 */
	protected ShapeText iconInfoIn1;
	protected ShapeText iconInfoIn;
	protected ShapeText iconInfoIn2;
	protected ShapeText iconInfoIn3;
	/**
	 * Members of iconGroup, created before the group itself.
	 */
	protected ShapeRectangle rectangle1;
	protected ShapeOval oval1;
	protected ShapePolyLine polyline13;
	protected ShapePolyLine polyline14;
	protected ShapePolyLine polyline15;
	protected ShapePolyLine polyline16;
	protected ShapePolyLine polyline17;
	protected ShapePolyLine polyline18;
	protected ShapePolyLine polyline19;
	protected ShapePolyLine polyline20;
	protected ShapePolyLine polyline21;
	protected ShapePolyLine polyline22;
	protected ShapePolyLine polyline23;
	protected ShapePolyLine polyline24;
	protected ShapePolyLine polyline25;
	protected ShapeGroup iconGroup;
	/**
	 * Frames drawn on the level; roundRectangle2 uses a dashed border.
	 */
	protected ShapeRoundedRectangle roundRectangle;
	protected ShapeRoundedRectangle roundRectangle1;
	protected ShapeRoundedRectangle roundRectangle2;
	/**
	 * The only level, holding the labels and frames. It is created in
	 * instantiatePersistentElements_xjal.
	 */
	protected Level level;

	/**
	 * Top-level group that wraps the level. It is created in doCreate and stays null before that.
	 */
	protected ShapeTopLevelPresentationGroup presentation;
	/**
	 * Icon shown when this agent is embedded, holding the four counters and the icon group.
	 */
	protected ShapeModelElementsGroup icon;

	
	
	/**
	 * Outer port for dropped orders, mapped to droppedOrderExit.out in doCreate.
	 */
	public Port<Object,Object> droppedOrderExitPort = new Port<Object,Object>(this);
	
	
	/**
	 * Outer port for the served share of split orders, mapped to subOrderExit.out.
	 */
	public Port<Object,Object> subOrderExitPort = new Port<Object,Object>(this);
	
	
	/**
	 * Outer input, mapped to parentOrderEnter.in. Every order enters here.
	 */
	public Port<Object,Object> parentOrderEnterPort = new Port<Object,Object>(this);
	
	
	/**
	 * Outer port for fully served orders, mapped to parentOrderExit.out.
	 */
	public Port<Object,Object> parentOrderExitPort = new Port<Object,Object>(this);
	
	
	/**
	 * Link style shared by every instance: black, width 1, solid line, no arrow.
	 */
	@AnyLogicInternalCodegenAPI
	public static LinkToAgentAnimationSettings _connections_commonAnimationSettings_xjal = new LinkToAgentAnimationSettingsImpl(false, ColorConstants.black, 1.000000D, LINE_STYLE_SOLID, ARROW_NONE, 0.000000D);
	
	/**
	 * Link collection that drawLinksToAgents draws beneath the agent.
	 */
	public LinkToAgentCollection<Agent,Agent> connections = (LinkToAgentCollection)new LinkToAgentStandardImpl(this, BackorderProcessor._connections_commonAnimationSettings_xjal);
	
	
	
	/**
	 * onEnter runs before the order moves on, so the hook sees each order before any stock check
	 * or routing happens.
	 */
	private void _parentOrderEnter_onExit_xjal(Exit<Order> self, Order agent) {
		onEnter(agent);
		// Code for destination : processEnter 
		processEnter.take(agent);
		
		
		
		return;
	}
	
	
	/**
	 * Fires for every fully served order, whether it was served on arrival or after waiting.
	 * Served shares of split orders go to subOrderExit instead and do not trigger this.
	 */
	private void _parentOrderExit_onEnter_xjal(Enter<Order> self, Order agent) {
		onParentExit(agent);
		
		
		
		return;
	}
	
	
	/**
	 * True when available stock covers the whole quantity. The 1E-8 is added so that rounding does
	 * not send an exactly covered order to the short branch: 9.9999999999 available against 10
	 * still counts as enough.
	 */
	private boolean _selectOutput_condition_xjal(SelectOutput<Order> self, Order agent) {
		boolean value;
		// return expression
		value = inventory.getAvailableInventory(agent.getProduct()) + 1E-8 >= agent.getQuantity();
		
		
		
		return value;
	}
	
	
	/**
	 * True for every backorder behavior except NotAllowed, so only NotAllowed orders that are
	 * short of stock get dropped. A null behavior also differs from NotAllowed and is therefore
	 * routed to backordering.
	 */
	private boolean _selectOutput1_condition_xjal(SelectOutput<Order> self, Order agent) {
		boolean value;
		// return expression
		value = agent.getBackorderBehavior() != BackorderBehavior.NotAllowed;
		
		
		
		return value;
	}
	
	
	/**
	 * Fires for each served share that leaves through subOrderExitPort; the unfilled share stays
	 * in the waiting map.
	 */
	private void _subOrderExit_onEnter_xjal(Enter<Order> self, Order agent) {
		onOrderPartExit(agent);
		
		
		
		return;
	}
	
	
	/**
	 * onDrop fires before the order reaches droppedOrderExit, so the hook sees the order while it
	 * is still inside this agent.
	 */
	private void _exit1_onExit_xjal(Exit<Order> self, Order agent) {
		onDrop(agent);
		// Code for destination : droppedOrderExit 
		droppedOrderExit.take(agent);
		
		
		
		return;
	}
	
	
	/**
	 * Stock was enough when selectOutput checked, but the order still goes through the waiting
	 * list so that updateWaitingOrders applies the priority order. Depending on what is available
	 * when its turn comes in that pass, the order may be backordered there instead of served.
	 */
	private void _exit2_onExit_xjal(Exit<Order> self, Order agent) {
		// Appending keeps arrival order, which is the service order when reservingPriorityType
		// does not sort.
		waiting.computeIfAbsent(agent.getProduct(), o -> new ArrayList<>()).add(agent);
			updateWaitingOrders(agent.getProduct());

		
		
		
		return;
	}
	
	
	/**
	 * onStartWaiting fires and the full quantity is backordered before the order joins the waiting
	 * list. A pass then runs at once, in case stock can already cover the order or a share of it.
	 */
	private void _exit3_onExit_xjal(Exit<Order> self, Order agent) {
		onStartWaiting(agent);
		// Code for waiting: Backorder 
		inventory.backorder(agent.getProduct(), agent.getQuantity());
		waiting.computeIfAbsent(agent.getProduct(), o -> new ArrayList<>()).add(agent);
		updateWaitingOrders(agent.getProduct());
		
		
		
		return;
	}
	
	
	/**
	 * Serves as many waiting orders of one product as stock allows. It works on a sorted copy of
	 * the live list, so the split branch can edit the live list without disturbing the loop;
	 * filled orders leave the live list only after the loop. Filled orders are reserved and sent
	 * to parentOrderExit. The rest are backordered if not yet Waiting and, where the split rules
	 * allow, split into a served share and a waiting share. Products that have no list are
	 * ignored.
	 */
	public void updateWaitingOrders(Product product) {
		if(waiting.containsKey(product)) {
			// Filled orders collected here are removed from the live list once the loop ends.
			ArrayList<Order> toRemove = new ArrayList<>();
			// The copy holds the same order references, so the indexOf lookup further down still
			// finds each original in the live list.
			ArrayList<Order> orders = new ArrayList<>(waiting.get(product));
			// reservingPriorityType must be non-null at this point, because a Java switch on a
			// null enum throws NullPointerException.
			switch(reservingPriorityType) {
			case BIG_FIRST:
				// Sorts by quantity in the inventory's capacity unit, largest first, because o2 is
				// compared to o1. Quantities 5, 20 and 12 come out as 20, 12, 5.
				orders.sort((o1,o2) -> Double.compare(o2.getQuantity(inventory.capacityUnit()), o1.getQuantity(inventory.capacityUnit())));
				break;
			case ELT:
				// Sorts by due time, earliest first.
				orders.sort(Comparator.comparingDouble(o -> o.getDueTime()));
				break;
			// Any other type keeps the list's arrival order.
			default:
				break;
			}
			for(Order order : orders) {
				// Stock checks below use the order's own quantity, not the capacity-unit value
				// used for sorting.
				double quantity = order.getQuantity();
				// Uses the same 1E-8 tolerance as selectOutput, so both agree on the boundary
				// case.
				if(inventory.getAvailableInventory(product) + 1E-8 >= quantity) {
					// The backorder is cancelled only for orders whose status is Waiting. Orders
					// coming from exit2 have registered no backorder before this pass.
					if(order.getStatus() == OrderStatus.Waiting) {
						inventory.removeBackorder(product, quantity);
						onEndWaiting(order);
					}
					
					toRemove.add(order);
					// Stock is reserved before the order leaves, so onParentExit sees the order
					// already reserved.
					inventory.reserve(product, quantity);
					
					// Fires onParentExit and sends the order out through parentOrderExitPort.
					parentOrderExit.take(order);
				} else {
					// An order not yet Waiting has its full quantity backordered and
					// onStartWaiting fired. Orders already Waiting skip this, so a repeat pass
					// does not add their backorder a second time.
					if(order.getStatus() != OrderStatus.Waiting) {
						inventory.backorder(product, quantity);
						onStartWaiting(order);
					}
					// Tries to serve part of the order from what is available; null means the
					// split rules forbid it.
					List<Order> splited = createPartialOrders(order);
					if(splited != null) {
						// Element 1 is the share sized to the available stock and element 0 is the
						// remainder, matching the order of the quantities array built in
						// createPartialOrders.
						Order successPart = splited.get(1);
						Order failedPart = splited.get(0);
						
						// Worked case: a waiting order of 100 with 100 backordered, 30 available
						// and minimum ratio 0.2 splits into 70 and 30. The 30 is reserved, the
						// backorder drops to 70, and the 70 part waits.
						partialOrdersProcess(successPart, failedPart);
						
						// Only the served share leaves, and it goes through subOrderExitPort, not
						// parentOrderExitPort.
						subOrderExit.take(successPart);
						// The remainder takes the original's slot and keeps its place in arrival
						// order. The original is no longer in the live list and is not in
						// toRemove.
						waiting.get(product).set(waiting.get(product).indexOf(order), failedPart);
					} else {
						// When no split is possible, every type except EQUAL stops the pass here,
						// so lower-ranked orders cannot take stock ahead of this one. EQUAL goes
						// on to the next order. With 10 available and orders of 15 (no split) then
						// 8, only EQUAL serves the 8 in this pass.
						if(reservingPriorityType != OrderReservingPriorityType.EQUAL) {
							break;
						}
					}
				}
				
			}
			// Drops the filled orders from the live list; remainders of split orders stay in it.
			waiting.get(product).removeAll(toRemove);
		}
	}
	
	/**
	 * Splits an order into a waiting remainder and a share equal to the available stock. It
	 * returns null when the order's own share or the available share of the base quantity falls
	 * below the minimum split ratio. For a suborder the base is its parent's quantity, so repeated
	 * splits of one parent are all measured against the same base. Example: parent 100, ratio 0.2,
	 * suborder 70 with 15 available gives 15/100 = 0.15, below 0.2, so null; with 30 available it
	 * splits into 40 and 30.
	 */
	private List<Order> createPartialOrders(Order order) {
		double r = order.getMinSplitRatio();
		double orderNeeded = order.getQuantity();
		double parentNeeded = order.isSuborder() ? order.getParentOrder().getQuantity() : order.getQuantity();
		double available = inventory.getAvailableInventory(order.getProduct());
		// The 1E-8 tolerance lets a share that lies exactly at the ratio pass despite rounding.
		if(orderNeeded / parentNeeded + 1E-8 < r || available / parentNeeded + 1E-8 < r) {
			return null;
		}
		// The only caller reaches this when available + 1E-8 is below the quantity, so the
		// coefficient is under 1 and the remainder stays above zero.
		double coefficient = available / orderNeeded;
		// The first entry is the unfilled remainder and the second is the share covered by stock:
		// 100 needed with 30 available gives {70, 30}.
		double[] quantities = {(1 - coefficient) * orderNeeded, coefficient * orderNeeded};
		List<Order> splited = order.split_xjal(quantities);
		// onSplit fires before the caller reserves or routes either part.
		onSplit(order, splited.get(0), splited.get(1));
		return splited;
	}
	
	/**
	 * Marks the served share Reserved and reserves its quantity. The same quantity is taken off
	 * the backorder registered for the whole order, so the backorder left equals the remainder.
	 * The remainder is marked Waiting, so later passes do not backorder it again.
	 */
	private void partialOrdersProcess(Order successPart, Order failedPart) {
		successPart.setStatus(OrderStatus.Reserved);
		inventory.reserve(successPart.getProduct(), successPart.getQuantity());
		inventory.removeBackorder(successPart.getProduct(), successPart.getQuantity());
		failedPart.setStatus(OrderStatus.Waiting);
	}
	
	/**
	 * Returns the current model time.
	 */
	private double _datasetUpdateTime_xjal() {
		return time();
	}
	
	
	
	/**
	 * Adds the origin view area under its field name and counts it on top of the superclass's
	 * areas. With a null map, only the count is returned.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public int getViewAreas(java.util.Map<java.lang.String,ViewArea> output) {
		if(output != null) {
			output.put("_origin_VA", _origin_VA);
		}
		return 1 + super.getViewAreas(output);
	}
	
	
	
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		// No public presentation is defined for this agent.
		return false;
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isEmbeddedAgentPresentationVisible(Agent embeddedAgent) {
		return super.isEmbeddedAgentPresentationVisible(embeddedAgent);
	}
	
	
	
	/**
	 * Point offsets of polyline13 relative to its own position. Z offsets are all zero because the
	 * icon is drawn in 2D. Each call returns a new array.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline13_pointsDX_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,2.650000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline13_pointsDY_xjal() {
		return new double[]{0.000000D,-4.000000D,0.000000D,0.850000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline13_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	/**
	 * Each polyline has X, Y and Z offset arrays, each as long as the point count passed to its
	 * constructor; polyline14 has six points.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline14_pointsDX_xjal() {
		return new double[]{0.000000D,14.000000D,16.000000D,12.000000D,16.000000D,12.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline14_pointsDY_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,-3.000000D,0.000000D,3.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline14_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	/**
	 * polyline15 has ten points.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline15_pointsDX_xjal() {
		return new double[]{0.000000D,0.000000D,8.000000D,8.000000D,11.000000D,8.000000D,8.000000D,0.000000D,0.000000D,-3.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline15_pointsDY_xjal() {
		return new double[]{0.000000D,6.000000D,6.000000D,0.000000D,3.000000D,0.000000D,6.000000D,6.000000D,0.000000D,3.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline15_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D,0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline16_pointsDX_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,-3.000000D,0.000000D,3.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline16_pointsDY_xjal() {
		return new double[]{0.000000D,4.000000D,7.000000D,5.000000D,7.000000D,5.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline16_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	/**
	 * polyline17 through polyline25 each have five points, drawn as closed shapes.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline17_pointsDX_xjal() {
		return new double[]{0.000000D,3.000000D,3.000000D,0.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline17_pointsDY_xjal() {
		return new double[]{0.000000D,-3.000000D,-8.000000D,-5.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline17_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline18_pointsDX_xjal() {
		return new double[]{0.000000D,3.000000D,8.000000D,5.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline18_pointsDY_xjal() {
		return new double[]{0.000000D,-3.000000D,-3.000000D,0.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline18_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline19_pointsDX_xjal() {
		return new double[]{0.000000D,0.000000D,5.000000D,5.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline19_pointsDY_xjal() {
		return new double[]{0.000000D,4.000000D,4.000000D,-1.000000D,-1.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline19_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline20_pointsDX_xjal() {
		return new double[]{0.000000D,3.000000D,3.000000D,0.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline20_pointsDY_xjal() {
		return new double[]{0.000000D,-3.000000D,-8.000000D,-5.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline20_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline21_pointsDX_xjal() {
		return new double[]{0.000000D,3.000000D,8.000000D,5.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline21_pointsDY_xjal() {
		return new double[]{0.000000D,-3.000000D,-3.000000D,0.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline21_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline22_pointsDX_xjal() {
		return new double[]{0.000000D,0.000000D,5.000000D,5.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline22_pointsDY_xjal() {
		return new double[]{0.000000D,4.000000D,4.000000D,-1.000000D,-1.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline22_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline23_pointsDX_xjal() {
		return new double[]{0.000000D,3.000000D,3.000000D,0.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline23_pointsDY_xjal() {
		return new double[]{0.000000D,-3.000000D,-8.000000D,-5.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline23_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline24_pointsDX_xjal() {
		return new double[]{0.000000D,3.000000D,8.000000D,5.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline24_pointsDY_xjal() {
		return new double[]{0.000000D,-3.000000D,-3.000000D,0.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline24_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline25_pointsDX_xjal() {
		return new double[]{0.000000D,0.000000D,5.000000D,5.000000D,0.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline25_pointsDY_xjal() {
		return new double[]{0.000000D,4.000000D,4.000000D,-1.000000D,-1.000000D};
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline25_pointsDZ_xjal() {
		return new double[]{0.000000D,0.000000D,0.000000D,0.000000D,0.000000D};
	}
	
	
	/**
	 * Puts the three labels and the three frames on the level; the counters and icon shapes go on
	 * the icon instead.
	 */
	@AnyLogicInternalCodegenAPI
	private void _initialize_level_xjal() {
		level.addAll(new LevelElement[]{
			text4
			,text5
			,text6
			,roundRectangle
			,roundRectangle1
			,roundRectangle2
		});
	}
	
	
	
	
	/**
	 * Shows how many orders have left through parentOrderExit, refreshed on every dynamic update.
	 */
	@AnyLogicInternalCodegenAPI
	private void _iconInfoIn1_SetDynamicParams_xjal(ShapeText self) {
		self.setText(parentOrderExit.out.count());
	}
	
	/**
	 * Shows how many orders have entered through parentOrderEnter.
	 */
	@AnyLogicInternalCodegenAPI
	private void _iconInfoIn_SetDynamicParams_xjal(ShapeText self) {
		self.setText(parentOrderEnter.in.count());
	}
	
	/**
	 * Shows how many orders have been dropped.
	 */
	@AnyLogicInternalCodegenAPI
	private void _iconInfoIn2_SetDynamicParams_xjal(ShapeText self) {
		self.setText(droppedOrderExit.out.count());
	}
	
	/**
	 * Shows how many served shares of split orders have left.
	 */
	@AnyLogicInternalCodegenAPI
	private void _iconInfoIn3_SetDynamicParams_xjal(ShapeText self) {
		self.setText(subOrderExit.out.count());
	}
	
	
	/**
	 * Set in instantiatePersistentElements_xjal; null before that.
	 */
	private Level[] _getLevels_xjal;
	/**
	 * Returns the single-level array built in instantiatePersistentElements_xjal.
	 */
	public Level[] getLevels() {
		return _getLevels_xjal;
	}
	
	
	// <editor-fold desc="Shape initialization code">
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBP0_xjal() {
		// The labels are not icon shapes, so they appear only inside this agent's own view.
		text4 = new ShapeText(SHAPE_DRAW_2D, /*isIcon*/false, 470.000000D, 100.000000D, 0.000000D, 0.000000D, ColorConstants.green, "Enough for full order",_text4_Font, ALIGNMENT_LEFT);
		text5 = new ShapeText(SHAPE_DRAW_2D, /*isIcon*/false, 490.000000D, 140.000000D, 0.000000D, 0.000000D, ColorConstants.peru, "Can be backordered",_text5_Font, ALIGNMENT_LEFT);
		text6 = new ShapeText(SHAPE_DRAW_2D, /*isIcon*/false, 460.000000D, 190.000000D, 0.000000D, 0.000000D, ColorConstants.red, "Can't be succed",_text6_Font, ALIGNMENT_LEFT);
		// Each counter overrides updateDynamicProperties to refresh its text before the default
		// update, so the initial "0" is replaced on the first refresh.
		iconInfoIn1 = new ShapeText(SHAPE_DRAW_2D, /*isIcon*/true, 210.000000D, 150.000000D, 0.000000D, 0.000000D, ColorConstants.blue, "0",_iconInfoIn1_Font, ALIGNMENT_LEFT)  {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876629173442784L;
		
			@Override
			public void updateDynamicProperties() {
				_iconInfoIn1_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		
		};
		iconInfoIn = new ShapeText(SHAPE_DRAW_2D, /*isIcon*/true, 157.000000D, 140.000000D, 0.000000D, 0.000000D, ColorConstants.blue, "0",_iconInfoIn_Font, ALIGNMENT_RIGHT)  {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876629173442784L;
		
			@Override
			public void updateDynamicProperties() {
				_iconInfoIn_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		
		};
		iconInfoIn2 = new ShapeText(SHAPE_DRAW_2D, /*isIcon*/true, 192.000000D, 155.000000D, 0.000000D, 0.000000D, ColorConstants.blue, "0",_iconInfoIn2_Font, ALIGNMENT_RIGHT)  {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876629173442788L;
		
			@Override
			public void updateDynamicProperties() {
				_iconInfoIn2_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		
		};
		iconInfoIn3 = new ShapeText(SHAPE_DRAW_2D, /*isIcon*/true, 210.000000D, 117.000000D, 0.000000D, 0.000000D, ColorConstants.blue, "0",_iconInfoIn3_Font, ALIGNMENT_LEFT)  {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876629173442784L;
		
			@Override
			public void updateDynamicProperties() {
				_iconInfoIn3_SetDynamicParams_xjal(this);
				super.updateDynamicProperties();
			}
		
		};
		// These icon shapes are later gathered into iconGroup by
		// _createPersistentElementsAP0_xjal.
		rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D, /*isIcon*/true, -22.000000D, -17.000000D, 0.000000D, 0.000000D, ColorConstants.red, ColorConstants.red, 45.000000D, 30.000000D, 10.000000D, 1.000000D, LINE_STYLE_SOLID);
		oval1 = new ShapeOval(SHAPE_DRAW_2D, /*isIcon*/true, -11.000000D, -10.000000D, 0.000000D, 0.000000D, ColorConstants.white, ColorConstants.red, 5.000000D, 5.000000D, 10.000000D, 2.000000D, LINE_STYLE_SOLID);
		polyline13 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, -11.000000D, -9.000000D, 0.000000D, ColorConstants.white, /*fillColor*/null, 4, _polyline13_pointsDX_xjal(), _polyline13_pointsDY_xjal(), _polyline13_pointsDZ_xjal(), /*isClosed*/false, 10.000000D, 1.500000D, LINE_STYLE_SOLID);
		polyline14 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, 0.000000D, 5.000000D, 0.000000D, ColorConstants.white, /*fillColor*/null, 6, _polyline14_pointsDX_xjal(), _polyline14_pointsDY_xjal(), _polyline14_pointsDZ_xjal(), /*isClosed*/false, 10.000000D, 2.000000D, LINE_STYLE_SOLID);
		polyline15 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, 2.000000D, -4.000000D, 0.000000D, ColorConstants.white, /*fillColor*/null, 10, _polyline15_pointsDX_xjal(), _polyline15_pointsDY_xjal(), _polyline15_pointsDZ_xjal(), /*isClosed*/false, 10.000000D, 2.000000D, LINE_STYLE_SOLID);
		polyline16 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, 6.000000D, -12.000000D, 0.000000D, ColorConstants.white, /*fillColor*/null, 6, _polyline16_pointsDX_xjal(), _polyline16_pointsDY_xjal(), _polyline16_pointsDZ_xjal(), /*isClosed*/false, 10.000000D, 1.500000D, LINE_STYLE_SOLID);
		polyline17 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, -14.000000D, 11.000000D, 0.000000D, ColorConstants.red, ColorConstants.white, 5, _polyline17_pointsDX_xjal(), _polyline17_pointsDY_xjal(), _polyline17_pointsDZ_xjal(), /*isClosed*/true, 10.000000D, 0.500000D, LINE_STYLE_SOLID);
		polyline18 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, -19.000000D, 6.000000D, 0.000000D, ColorConstants.red, ColorConstants.white, 5, _polyline18_pointsDX_xjal(), _polyline18_pointsDY_xjal(), _polyline18_pointsDZ_xjal(), /*isClosed*/true, 10.000000D, 0.500000D, LINE_STYLE_SOLID);
		polyline19 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, -19.000000D, 7.000000D, 0.000000D, ColorConstants.red, ColorConstants.white, 5, _polyline19_pointsDX_xjal(), _polyline19_pointsDY_xjal(), _polyline19_pointsDZ_xjal(), /*isClosed*/true, 10.000000D, 0.500000D, LINE_STYLE_SOLID);
		polyline20 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, -7.000000D, 11.000000D, 0.000000D, ColorConstants.red, ColorConstants.white, 5, _polyline20_pointsDX_xjal(), _polyline20_pointsDY_xjal(), _polyline20_pointsDZ_xjal(), /*isClosed*/true, 10.000000D, 0.500000D, LINE_STYLE_SOLID);
		polyline21 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, -12.000000D, 6.000000D, 0.000000D, ColorConstants.red, ColorConstants.white, 5, _polyline21_pointsDX_xjal(), _polyline21_pointsDY_xjal(), _polyline21_pointsDZ_xjal(), /*isClosed*/true, 10.000000D, 0.500000D, LINE_STYLE_SOLID);
		polyline22 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, -12.000000D, 7.000000D, 0.000000D, ColorConstants.red, ColorConstants.white, 5, _polyline22_pointsDX_xjal(), _polyline22_pointsDY_xjal(), _polyline22_pointsDZ_xjal(), /*isClosed*/true, 10.000000D, 0.500000D, LINE_STYLE_SOLID);
		polyline23 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, -10.000000D, 5.000000D, 0.000000D, ColorConstants.red, ColorConstants.white, 5, _polyline23_pointsDX_xjal(), _polyline23_pointsDY_xjal(), _polyline23_pointsDZ_xjal(), /*isClosed*/true, 10.000000D, 0.500000D, LINE_STYLE_SOLID);
		polyline24 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, -15.000000D, 0.000000D, 0.000000D, ColorConstants.red, ColorConstants.white, 5, _polyline24_pointsDX_xjal(), _polyline24_pointsDY_xjal(), _polyline24_pointsDZ_xjal(), /*isClosed*/true, 10.000000D, 0.500000D, LINE_STYLE_SOLID);
		polyline25 = new ShapePolyLine(SHAPE_DRAW_2D, /*isIcon*/true, -15.000000D, 1.000000D, 0.000000D, ColorConstants.red, ColorConstants.white, 5, _polyline25_pointsDX_xjal(), _polyline25_pointsDY_xjal(), _polyline25_pointsDZ_xjal(), /*isClosed*/true, 10.000000D, 0.500000D, LINE_STYLE_SOLID);
		// Frames drawn on the level, not on the icon.
		roundRectangle = new ShapeRoundedRectangle(/*isIcon*/false, 40.000000D, 270.000000D, 0.000000D, ColorConstants.black, ColorConstants.white, 160.000000D, 200.000000D, 10.000000D, 1.000000D, LINE_STYLE_SOLID);
		roundRectangle1 = new ShapeRoundedRectangle(/*isIcon*/false, 210.000000D, 280.000000D, 0.000000D, ColorConstants.black, ColorConstants.white, 160.000000D, 90.000000D, 10.000000D, 1.000000D, LINE_STYLE_SOLID);
		roundRectangle2 = new ShapeRoundedRectangle(/*isIcon*/false, 210.000000D, 390.000000D, 0.000000D, ColorConstants.black, ColorConstants.white, 160.000000D, 40.000000D, 10.000000D, 1.000000D, LINE_STYLE_DASHED);
	}
	// </editor-fold>
	
	// <editor-fold desc="Shape initialization code 'iconGroup'">
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsAP0_xjal() {
		// Groups the red background, the oval and all polylines into one icon element. It must run
		// after _createPersistentElementsBP0_xjal, which creates the members.
		iconGroup = new ShapeGroup(this, SHAPE_DRAW_2D, /*isIcon*/true, 182.000000D, 142.000000D, 0.000000D, 0.000000D, new Object[]{rectangle1,oval1,polyline13,polyline14,polyline15,polyline16,polyline17,polyline18,polyline19,polyline20,polyline21,polyline22,polyline23,polyline24,polyline25});
	}
	// </editor-fold>
	
	
	@AnyLogicInternalCodegenAPI
	private void _createPersistentElementsBS0_xjal() {
	}
	
	/**
	 * Creates the level before the shapes, so getLevels returns it from here on.
	 */
	private void instantiatePersistentElements_xjal() {
		level = new Level(this, "level",SHAPE_DRAW_2D3D, 0.000000D, true, true);
		_getLevels_xjal = new Level[]{level};
		_createPersistentElementsBP0_xjal();
	}
	
	
	@AnyLogicInternalCodegenAPI
	public ShapeTopLevelPresentationGroup getPresentationShape() {
		// Null until doCreate builds it.
		return presentation;
	}
	
	@AnyLogicInternalCodegenAPI
	public ShapeModelElementsGroup getModelElementsShape() {
		// Null until doCreate builds it.
		return icon;
	}
	
	
	
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOf(Port<?,?> port) {
		// Maps each outer port back to its field name by reference identity; other ports go to the
		// superclass.
		if(port == droppedOrderExitPort) return "droppedOrderExitPort";
		if(port == subOrderExitPort) return "subOrderExitPort";
		if(port == parentOrderEnterPort) return "parentOrderEnterPort";
		if(port == parentOrderExitPort) return "parentOrderExitPort";
		return super.getNameOf(port);
	}
	@Override
	public String getNameOf(Agent agent) {
		// Same lookup for the embedded blocks.
		if(agent == parentOrderEnter) return "parentOrderEnter";
		if(agent == parentOrderExit) return "parentOrderExit";
		if(agent == selectOutput) return "selectOutput";
		if(agent == selectOutput1) return "selectOutput1";
		if(agent == droppedOrderExit) return "droppedOrderExit";
		if(agent == subOrderExit) return "subOrderExit";
		if(agent == exit1) return "exit1";
		if(agent == processEnter) return "processEnter";
		if(agent == exit2) return "exit2";
		if(agent == exit3) return "exit3";
		return super.getNameOf(agent);
	}
	
	@Override
	public AgentAnimationSettings getAnimationSettingsOf(Agent agent) {
		return super.getAnimationSettingsOf(agent);
	}
	
	@Override
	public String getNameOf(AgentList<?> agentList) {
		return super.getNameOf(agentList);
	}
	
	@Override
	public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> agentList) {
		return super.getAnimationSettingsOf(agentList);
	}
	
	public Scale getScale() {
		// Returns the class-wide scale shared by every instance.
		return scale;
	}
	
	/** For internal use at initial create of this agent */
	public BackorderProcessor(Engine engine, Agent parent, AgentList<? extends BackorderProcessor> population){
		// Builds the embedded blocks and the persistent shapes immediately, so they exist before
		// doCreate configures and wires them.
		super(engine, parent, (AgentList)population);
		instantiateBaseStructureThis_xjal();
	}
	
	
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		// setupReferences_xjal is empty here, so this effectively only forwards to the superclass.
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
		// Every block must exist before doCreate sets its parameters and connects its ports. The
		// persistent shapes come after the blocks.
		parentOrderEnter = instantiate_parentOrderEnter_xjal();
		parentOrderExit = instantiate_parentOrderExit_xjal();
		selectOutput = instantiate_selectOutput_xjal();
		selectOutput1 = instantiate_selectOutput1_xjal();
		droppedOrderExit = instantiate_droppedOrderExit_xjal();
		subOrderExit = instantiate_subOrderExit_xjal();
		exit1 = instantiate_exit1_xjal();
		processEnter = instantiate_processEnter_xjal();
		exit2 = instantiate_exit2_xjal();
		exit3 = instantiate_exit3_xjal();
		instantiatePersistentElements_xjal();
		setupReferences_xjal();
	}
	@AnyLogicInternalCodegenAPI
	private void setupReferences_xjal() {
	}
	
	protected Exit<Order> instantiate_parentOrderEnter_xjal(){
		// An anonymous Exit subclass forwards each order to _parentOrderEnter_onExit_xjal; the
		// other blocks with callbacks follow the same pattern.
		Exit<Order> _res_ = new Exit<Order>(getEngine(),this,null) {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876630164625633L;
		
			@Override
			public void onExit(Order agent) {
				_parentOrderEnter_onExit_xjal(this,agent);
			}
		
		};
		
		
		return _res_;
	}
	/**
	 * Exit blocks get no parameters here.
	 */
	private void setupParameters_parentOrderEnter_xjal(Exit<Order> __self__, TableInput instantiationTable) {
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_parentOrderEnter_xjal(Exit<Order> __self__, TableInput instantiationTable) {
	}
	
	
	
	protected Enter<Order> instantiate_parentOrderExit_xjal(){
		// Forwards each arriving order to _parentOrderExit_onEnter_xjal.
		Enter<Order> _res_ = new Enter<Order>(getEngine(),this,null) {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876630164676065L;
		
			@Override
			public void onEnter(Order agent) {
				_parentOrderExit_onEnter_xjal(this,agent);
			}
		
		};
		
		
		return _res_;
	}
	private void setupParameters_parentOrderExit_xjal(Enter<Order> __self__, TableInput instantiationTable) {
		// Enter blocks take their default location, network position, population and push
		// settings.
		__self__.locationType = __self__._locationType_DefaultValue_xjal();
		__self__.locationXYZInNetwork = __self__._locationXYZInNetwork_DefaultValue_xjal();
		__self__.addToCustomPopulation = __self__._addToCustomPopulation_DefaultValue_xjal();
		__self__.pushProtocol = __self__._pushProtocol_DefaultValue_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_parentOrderExit_xjal(Enter<Order> __self__, TableInput instantiationTable) {
	}
	
	
	
	protected SelectOutput<Order> instantiate_selectOutput_xjal(){
		// Routes by the stock condition in _selectOutput_condition_xjal.
		SelectOutput<Order> _res_ = new SelectOutput<Order>(getEngine(),this,null) {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876630164671909L;
		
			@Override
			public boolean condition(Order agent) {
				return _selectOutput_condition_xjal(this,agent);
			}
		
		};
		
		
		return _res_;
	}
	private void setupParameters_selectOutput_xjal(SelectOutput<Order> __self__, TableInput instantiationTable) {
		// With the condition not probabilistic, a true result goes to outT and a false result to
		// outF.
		__self__.conditionIsProbabilistic = false;
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_selectOutput_xjal(SelectOutput<Order> __self__, TableInput instantiationTable) {
	}
	
	
	
	protected SelectOutput<Order> instantiate_selectOutput1_xjal(){
		// Routes by the backorder-behavior condition in _selectOutput1_condition_xjal.
		SelectOutput<Order> _res_ = new SelectOutput<Order>(getEngine(),this,null) {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876630164675812L;
		
			@Override
			public boolean condition(Order agent) {
				return _selectOutput1_condition_xjal(this,agent);
			}
		
		};
		
		
		return _res_;
	}
	private void setupParameters_selectOutput1_xjal(SelectOutput<Order> __self__, TableInput instantiationTable) {
		// Deterministic routing, as for selectOutput.
		__self__.conditionIsProbabilistic = false;
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_selectOutput1_xjal(SelectOutput<Order> __self__, TableInput instantiationTable) {
	}
	
	
	
	protected Enter<Order> instantiate_droppedOrderExit_xjal(){
		// No callback: dropped orders pass straight through to the port, and onDrop has already
		// fired in exit1.
		Enter<Order> _res_ = new Enter<Order>(getEngine(),this,null);
		
		
		return _res_;
	}
	private void setupParameters_droppedOrderExit_xjal(Enter<Order> __self__, TableInput instantiationTable) {
		__self__.locationType = __self__._locationType_DefaultValue_xjal();
		__self__.locationXYZInNetwork = __self__._locationXYZInNetwork_DefaultValue_xjal();
		__self__.addToCustomPopulation = __self__._addToCustomPopulation_DefaultValue_xjal();
		__self__.pushProtocol = __self__._pushProtocol_DefaultValue_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_droppedOrderExit_xjal(Enter<Order> __self__, TableInput instantiationTable) {
	}
	
	
	
	protected Enter<Order> instantiate_subOrderExit_xjal(){
		// Forwards each served share to _subOrderExit_onEnter_xjal.
		Enter<Order> _res_ = new Enter<Order>(getEngine(),this,null) {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876630164606436L;
		
			@Override
			public void onEnter(Order agent) {
				_subOrderExit_onEnter_xjal(this,agent);
			}
		
		};
		
		
		return _res_;
	}
	private void setupParameters_subOrderExit_xjal(Enter<Order> __self__, TableInput instantiationTable) {
		__self__.locationType = __self__._locationType_DefaultValue_xjal();
		__self__.locationXYZInNetwork = __self__._locationXYZInNetwork_DefaultValue_xjal();
		__self__.addToCustomPopulation = __self__._addToCustomPopulation_DefaultValue_xjal();
		__self__.pushProtocol = __self__._pushProtocol_DefaultValue_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_subOrderExit_xjal(Enter<Order> __self__, TableInput instantiationTable) {
	}
	
	
	
	protected Exit<Order> instantiate_exit1_xjal(){
		// Forwards each order to _exit1_onExit_xjal, the drop path.
		Exit<Order> _res_ = new Exit<Order>(getEngine(),this,null) {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876630167558565L;
		
			@Override
			public void onExit(Order agent) {
				_exit1_onExit_xjal(this,agent);
			}
		
		};
		
		
		return _res_;
	}
	private void setupParameters_exit1_xjal(Exit<Order> __self__, TableInput instantiationTable) {
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_exit1_xjal(Exit<Order> __self__, TableInput instantiationTable) {
	}
	
	
	
	protected Enter<Order> instantiate_processEnter_xjal(){
		// No callback: this block only passes orders from parentOrderEnter into selectOutput.
		Enter<Order> _res_ = new Enter<Order>(getEngine(),this,null);
		
		
		return _res_;
	}
	private void setupParameters_processEnter_xjal(Enter<Order> __self__, TableInput instantiationTable) {
		__self__.locationType = __self__._locationType_DefaultValue_xjal();
		__self__.locationXYZInNetwork = __self__._locationXYZInNetwork_DefaultValue_xjal();
		__self__.addToCustomPopulation = __self__._addToCustomPopulation_DefaultValue_xjal();
		__self__.pushProtocol = __self__._pushProtocol_DefaultValue_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_processEnter_xjal(Enter<Order> __self__, TableInput instantiationTable) {
	}
	
	
	
	protected Exit<Order> instantiate_exit2_xjal(){
		// Its callback is what queues enough-stock orders and runs a pass.
		Exit<Order> _res_ = new Exit<Order>(getEngine(),this,null) {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876630167817457L;
		
			@Override
			public void onExit(Order agent) {
				_exit2_onExit_xjal(this,agent);
			}
		
		};
		
		
		return _res_;
	}
	private void setupParameters_exit2_xjal(Exit<Order> __self__, TableInput instantiationTable) {
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_exit2_xjal(Exit<Order> __self__, TableInput instantiationTable) {
	}
	
	
	
	protected Exit<Order> instantiate_exit3_xjal(){
		// Its callback registers the backorder, queues the order and runs a pass.
		Exit<Order> _res_ = new Exit<Order>(getEngine(),this,null) {
		
		
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 2882876630167836897L;
		
			@Override
			public void onExit(Order agent) {
				_exit3_onExit_xjal(this,agent);
			}
		
		};
		
		
		return _res_;
	}
	private void setupParameters_exit3_xjal(Exit<Order> __self__, TableInput instantiationTable) {
	}
	
	@AnyLogicInternalCodegenAPI
	private void doBeforeCreate_exit3_xjal(Exit<Order> __self__, TableInput instantiationTable) {
	}
	
	
	
	@AnyLogicInternalCodegenAPI
	private void instantiatePopulations_xjal() {
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doCreate(){
		// Builds in a fixed order: presentation first, then space and layout, then each block's
		// parameters and creation, and finally the port wiring. Blocks must be created before
		// their ports are connected.
		super.doCreate();
		instantiatePopulations_xjal();
		setupPlainVariables_BackorderProcessor_xjal();
		Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
		// The icon group needs the shapes created by _createPersistentElementsBP0_xjal, which
		// already ran in the constructor path.
		_createPersistentElementsAP0_xjal();
		_initialize_level_xjal();
		// The level is initialized only after its elements are added.
		level.initialize();
		presentation = new ShapeTopLevelPresentationGroup(this, /*isInstance*/true, 0.000000D, 0.000000D, 0.000000D, 0.000000D, new Object[]{level});
		instantiatePopulations_xjal();
		// The icon collects the four counters and the icon group.
		icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[]) getElementProperty("torneno.BackorderProcessor.icon", "modelElementDescriptors"), new Object[]{iconInfoIn1,iconInfoIn,iconInfoIn2,iconInfoIn3,iconGroup});
		icon.setIconOffsets(150.000000D, 110.000000D);
		{
			// The space is 500 by 500 with z at 0.
			double x = 500.000000D;
			double y = 500.000000D;
			double z = 0.000000D;
			this.setupSpace(x,y,z);
		}
		
		// This agent works only through block callbacks, so it takes no time steps and uses a
		// user-defined network and layout.
		disableSteps();
		setNetworkUserDefined();
		setLayoutType(LAYOUT_USER_DEFINED);
		setupParameters_parentOrderEnter_xjal(parentOrderEnter,null);
		doBeforeCreate_parentOrderEnter_xjal(parentOrderEnter,null);
		parentOrderEnter.createAsEmbedded();
		setupParameters_parentOrderExit_xjal(parentOrderExit,null);
		doBeforeCreate_parentOrderExit_xjal(parentOrderExit,null);
		parentOrderExit.createAsEmbedded();
		setupParameters_selectOutput_xjal(selectOutput,null);
		doBeforeCreate_selectOutput_xjal(selectOutput,null);
		selectOutput.createAsEmbedded();
		setupParameters_selectOutput1_xjal(selectOutput1,null);
		doBeforeCreate_selectOutput1_xjal(selectOutput1,null);
		selectOutput1.createAsEmbedded();
		setupParameters_droppedOrderExit_xjal(droppedOrderExit,null);
		doBeforeCreate_droppedOrderExit_xjal(droppedOrderExit,null);
		droppedOrderExit.createAsEmbedded();
		setupParameters_subOrderExit_xjal(subOrderExit,null);
		doBeforeCreate_subOrderExit_xjal(subOrderExit,null);
		subOrderExit.createAsEmbedded();
		setupParameters_exit1_xjal(exit1,null);
		doBeforeCreate_exit1_xjal(exit1,null);
		exit1.createAsEmbedded();
		setupParameters_processEnter_xjal(processEnter,null);
		doBeforeCreate_processEnter_xjal(processEnter,null);
		processEnter.createAsEmbedded();
		setupParameters_exit2_xjal(exit2,null);
		doBeforeCreate_exit2_xjal(exit2,null);
		exit2.createAsEmbedded();
		setupParameters_exit3_xjal(exit3,null);
		doBeforeCreate_exit3_xjal(exit3,null);
		exit3.createAsEmbedded();
		// Wiring: the outer input goes to parentOrderEnter, and processEnter feeds selectOutput.
		// Its true port leads to exit2 and its false port to selectOutput1. selectOutput1 sends
		// true to exit3 and false to exit1. The three Enter blocks feed the three outer exit
		// ports.
		parentOrderEnterPort.map((Port)parentOrderEnter.in);
		parentOrderExitPort.map((Port)parentOrderExit.out);
		selectOutput1.in.connect((Port)selectOutput.outF);
		droppedOrderExitPort.map((Port)droppedOrderExit.out);
		subOrderExitPort.map((Port)subOrderExit.out);
		exit1.in.connect((Port)selectOutput1.outF);
		processEnter.out.connect((Port)selectOutput.in);
		exit2.in.connect((Port)selectOutput.outT);
		selectOutput1.outT.connect((Port)exit3.in);
		// Initial conditions are applied only after all blocks are created and wired.
		setupInitialConditions_xjal(BackorderProcessor.class);
		_createPersistentElementsBS0_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doStart(){
		// Blocks start after the agent itself, in creation order.
		super.doStart();
		parentOrderEnter.startAsEmbedded();
		parentOrderExit.startAsEmbedded();
		selectOutput.startAsEmbedded();
		selectOutput1.startAsEmbedded();
		droppedOrderExit.startAsEmbedded();
		subOrderExit.startAsEmbedded();
		exit1.startAsEmbedded();
		processEnter.startAsEmbedded();
		exit2.startAsEmbedded();
		exit3.startAsEmbedded();
	}
	
	/** This method may be overridden to setup plain variables of this agent */
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		// Delegates to the empty class-specific setup.
		setupPlainVariables_BackorderProcessor_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private void setupPlainVariables_BackorderProcessor_xjal() {
	}
	
	public LinkToAgentCollection<? extends com.anylogic.engine.Agent, ? extends com.anylogic.engine.Agent> getLinkToAgentStandard_xjal() {
		// Returns the link collection drawn beneath this agent.
		return connections;
	}
	
	@AnyLogicInternalCodegenAPI
	public void drawLinksToAgents(boolean under, LinkToAgentAnimator animator) {
		super.drawLinksToAgents(under, animator);
		// Links are drawn only in the under pass, beneath the agent's shapes.
		if(under) {
			animator.drawLink(this,connections,true, true);
		}
	}
	
	
	
	@Override
	public List<Object> getEmbeddedObjects() {
		// The superclass may return null, in which case a new list is created. The blocks are then
		// appended in creation order.
		List<Object> list = super.getEmbeddedObjects();
		if(list == null) {
			list = new LinkedList<Object>();
		}
		list.add(parentOrderEnter);
		list.add(parentOrderExit);
		list.add(selectOutput);
		list.add(selectOutput1);
		list.add(droppedOrderExit);
		list.add(subOrderExit);
		list.add(exit1);
		list.add(processEnter);
		list.add(exit2);
		list.add(exit3);
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public AgentList<? extends BackorderProcessor> getPopulation() {
		// Narrows the superclass's population type with an unchecked cast.
		return super.getPopulation();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<? extends BackorderProcessor> agentsInRange(double range) {
		// Narrows the superclass's result type with an unchecked cast.
		return super.agentsInRange( range);
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// Outer ports are released before the blocks they map to, and the superclass is released
		// last.
		droppedOrderExitPort.onDestroy();
		subOrderExitPort.onDestroy();
		parentOrderEnterPort.onDestroy();
		parentOrderExitPort.onDestroy();
		
		parentOrderEnter.onDestroy();
		parentOrderExit.onDestroy();
		selectOutput.onDestroy();
		selectOutput1.onDestroy();
		droppedOrderExit.onDestroy();
		subOrderExit.onDestroy();
		exit1.onDestroy();
		processEnter.onDestroy();
		exit2.onDestroy();
		exit3.onDestroy();
		
		
		super.onDestroy();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void doFinish(){
		// The superclass finishes first, then each block in creation order.
		super.doFinish();
		parentOrderEnter.doFinish();
		parentOrderExit.doFinish();
		selectOutput.doFinish();
		selectOutput1.doFinish();
		droppedOrderExit.doFinish();
		subOrderExit.doFinish();
		exit1.doFinish();
		processEnter.doFinish();
		exit2.doFinish();
		exit3.doFinish();
	}
}
