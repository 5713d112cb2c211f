/*
 * Wraps an embedded Delay block together with an Enter block, so an agent can arrive either
 * through the in port, which is mapped straight onto the delay's input, or be injected by take,
 * which hands it to the Enter block whose output is wired into the same delay. When an agent
 * starts its delay, handleDelayEnter stamps an order, shipment or production-order status chosen
 * by objectType, runs the onEnter hook, and applies any pending time shift that the take variants
 * stored in agentsToShift, either ending the delay at once or extending it. Delay durations come
 * from a random triangular sample read as days. The set_ methods forward type, capacity and
 * location changes to the embedded delay, and the icon and toString report counts derived from
 * both blocks' ports. The embedded blocks must be configured and created in doCreate before the
 * ports are mapped and connected, and they are started in doStart.
 */
package torneno;

import com.alx.data.initial_state.InitialStateDateType;
import com.alx.data.simulation.model.IOrder;
import com.alx.data.simulation.model.IShipment;
import com.alx.data.simulation.model.IStatefulBlock;
import com.alx.data.simulation.model.OrderStatus;
import com.alx.data.simulation.model.ProductionOrderStatus;
import com.alx.data.simulation.model.ShipmentStatus;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentExtension;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicCustomProposalType;
import com.anylogic.engine.AnyLogicCustomSerialization;
import com.anylogic.engine.AnyLogicCustomSerializationMode;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtAgentWithSpatialMetrics;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.FlowchartBlock;
import com.anylogic.engine.Port;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.database.LoggingType;
import com.anylogic.engine.database.TableInput;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.AnimationStaticLocationProvider;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeLine;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;
import com.anylogic.libraries.processmodeling.Delay;
import com.anylogic.libraries.processmodeling.Enter;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T is the agent type held by the embedded delay, while the in and out ports are untyped Object
 * ports, so the take methods and the port mappings in doCreate rely on casts.
 */
public class XDelay<T extends Agent> extends Agent implements IStatefulBlock<Object, Object> {

   /**
    * These four fields mirror the embedded delay's settings. setupDelayParameters copies them into
    * delay at creation and the set_ methods push later changes, but assigning the fields directly
    * after creation does not reach delay.
    */
   public Delay.Type type;
   public int capacity;
   public boolean maximumCapacity;
   public AnimationStaticLocationProvider entityLocation;
   /**
    * Selects which status field updateStatus and getStatus_2 use and which interface
    * checkObjectType tests for. Its default is null, which turns status updates off and makes
    * checkObjectType accept any agent.
    */
   public FlowchartObjectType objectType;
   /**
    * @category Visualization
    * @subcategory Flowchart status
    * 
    * @description
    * Updates the status of the order when a agent enters the delay.
    */
   public OrderStatus orderStatusOnEnter;
   /**
    * @category Visualization
    * @subcategory Flowchart status
    * 
    * @description
    * Updates the status of the shipment when a agent enters the delay.
    */
   public ShipmentStatus shipmentStatusOnEnter;
   /**
    * Unlike the order and shipment statuses, which default to null, this defaults to IN_PROCESS,
    * but it is applied only when objectType is ProductionOrder.
    */
   public ProductionOrderStatus productionOrderStatusOnEnter;
   @AnyLogicInternalCodegenAPI
   static private String[] parameterNames;
   /**
    * Pending time shifts keyed by agent, written by takeAndShift and the dated take before the
    * agent is injected. handleDelayEnter removes each entry when its agent starts the delay, so a
    * shift applies once; putting the same agent twice before it enters keeps only the later dt.
    */
   public LinkedHashMap<Object, Double> agentsToShift = new LinkedHashMap<Object, Double>();
   @AnyLogicInternalCodegenAPI
   static private Map<String, IElementDescriptor> elementDesciptors = createElementDescriptors(XDelay.class);
   @AnyLogicInternalCodegenAPI
   protected static final int _STATECHART_COUNT_xjal = 0;
   /**
    * The block that actually holds agents. Most public query and control methods below delegate to
    * it, and the anonymous subclass in instantiate_delay_xjal routes its callbacks back into this
    * agent.
    */
   public com.anylogic.libraries.processmodeling.Delay<T> delay;
   /**
    * Feeds only agents handed in through take and takeAndShift. Its out port is connected to
    * delay.in in doCreate, so enter.out.count() counts injected agents, and the icon and toString
    * subtract it from delay.in.count().
    */
   public com.anylogic.libraries.processmodeling.Enter<com.anylogic.engine.Agent> enter;
   public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0, 0, 1000, 600);

   @AnyLogicCustomProposalType(AnyLogicCustomProposalType.Label.DAY)
   public double delayTime(T agent){
      XDelay _this = this;
      return triangular(0.5, 1, 1.5);
   }

   /**
    * Reinterprets the day-valued sample in the requested units; for example, a sample of 1.2
    * requested in HOUR gives 28.8.
    */
   final public double delayTime(T agent, TimeUnits _units) {
      return DAY.convertTo(delayTime(agent), _units);
   }

   @AnyLogicInternalCodegenAPI
   public TimeUnits getUnitsForCodeOf_delayTime() {
      return DAY;
   }

   @AnyLogicInternalCodegenAPI
   public TimeUnits getUnitsOf_delayTime() {
      return DAY;
   }

   /**
    * Hook with an empty body, run by handleDelayEnter after the status update and before any shift
    * is applied. delayTime is the duration the delay block assigned, not the shifted one.
    */
   public void onEnter(T agent, double delayTime){
      XDelay _this = this;
   }

   /**
    * Hook with an empty body, reached through handleDelayAtExit when the delay's onAtExit callback
    * fires.
    */
   public void onAtExit(T agent){
      XDelay _this = this;
   }

   /**
    * Hook with an empty body, reached through handleDelayExit when an agent leaves the embedded
    * delay.
    */
   public void onExit(T agent){
      XDelay _this = this;
   }

   /**
    * Hook with an empty body, reached through handleDelayRemove when an agent is removed from the
    * embedded delay.
    */
   public void onRemove(T agent){
      XDelay _this = this;
   }

   @AnyLogicInternalCodegenAPI
   protected static final Font _iconInfoIn_Font = new Font("SansSerif", Font.PLAIN, 10);
   @AnyLogicInternalCodegenAPI
   protected static final Font _iconInfoIn1_Font = _iconInfoIn_Font;
   @AnyLogicInternalCodegenAPI
   protected static final Font _iconInfoIn2_Font = _iconInfoIn_Font;
   @AnyLogicInternalCodegenAPI
   protected static final int _iconBackground = 1;
   @AnyLogicInternalCodegenAPI
   protected static final int _iconInfoIn = _iconBackground + 1;
   @AnyLogicInternalCodegenAPI
   protected static final int _iconInfoIn1 = _iconInfoIn + 1;
   @AnyLogicInternalCodegenAPI
   protected static final int _iconInfoIn2 = _iconInfoIn1 + 1;
   @AnyLogicInternalCodegenAPI
   protected static final int _iconOval = _iconInfoIn2 + 1;
   @AnyLogicInternalCodegenAPI
   protected static final int _iconLine1 = _iconOval + 1;
   @AnyLogicInternalCodegenAPI
   protected static final int _iconLine2 = _iconLine1 + 1;
   @AnyLogicInternalCodegenAPI
   protected static final int _SHAPE_NEXT_ID_xjal = _iconLine2 + 1;
   protected ShapeRectangle iconBackground;
   protected ShapeText iconInfoIn;
   protected ShapeText iconInfoIn1;
   protected ShapeText iconInfoIn2;
   protected ShapeOval iconOval;
   protected ShapeLine iconLine1;
   protected ShapeLine iconLine2;
   protected Level level;
   private Level[] levels;
   protected ShapeTopLevelPresentationGroup presentation;
   protected ShapeModelElementsGroup icon;
   /**
    * @category Connectivity
    * 
    * @description
    * The port for agents to enters the block.
    */
   public Port<Object,Object> in = new Port<Object,Object>(this);
   /**
    * @category Connectivity
    * 
    * @description
    * The port for agents to leave the block.
    */
   public Port<Object,Object> out = new Port<Object,Object>(this);
   @AnyLogicCustomSerialization(AnyLogicCustomSerializationMode.REFERENCE)
   public transient ProductionLineProcessor productionLineProcessor;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = -8608019587839829663L;

   public XDelay() {}

   public XDelay(Delay.Type type, int capacity, boolean maximumCapacity, AnimationStaticLocationProvider entityLocation, FlowchartObjectType objectType, OrderStatus orderStatusOnEnter, ShipmentStatus shipmentStatusOnEnter, ProductionOrderStatus productionOrderStatusOnEnter) {
      // Marks the parameters as set before assigning them, so the values passed here are kept
      // instead of being overwritten by the _DefaultValue_xjal methods.
      markParametersAreSet();
      this.type = type;
      this.capacity = capacity;
      this.maximumCapacity = maximumCapacity;
      this.entityLocation = entityLocation;
      this.objectType = objectType;
      this.orderStatusOnEnter = orderStatusOnEnter;
      this.shipmentStatusOnEnter = shipmentStatusOnEnter;
      this.productionOrderStatusOnEnter = productionOrderStatusOnEnter;
   }

   /**
    * Runs in doCreate before delay.createAsEmbedded, copying this agent's parameters into the
    * embedded block. The location is not restored on exit, and the table argument is not read.
    */
   private void setupDelayParameters(com.anylogic.libraries.processmodeling.Delay<T> self, TableInput table) {
      self.type = type;
      self.capacity = capacity;
      self.maximumCapacity = maximumCapacity;
      self.entityLocation = entityLocation;
      self.pushProtocol = self._pushProtocol_DefaultValue_xjal();
      self.restoreEntityLocationOnExit = false;
      self.forceStatisticsCollection = self._forceStatisticsCollection_DefaultValue_xjal();
   }

   @AnyLogicInternalCodegenAPI
   private void beforeCreateDelay(com.anylogic.libraries.processmodeling.Delay<T> self, TableInput table) {
   }

   /**
    * delayTime(agent, DAY) returns the day sample unchanged, and the result is then converted to
    * seconds; a sample of 1.2 becomes 103680.
    */
   private double computeDelayTime(com.anylogic.libraries.processmodeling.Delay<T> self, T agent) {
      return DAY.convertTo(delayTime(agent, DAY), SECOND);
   }

   /**
    * Called by the embedded delay for every arriving agent, whether it came through the in port or
    * was injected by take. The status update runs first, then the hook, then the one-time shift
    * lookup.
    */
   private void handleDelayEnter(com.anylogic.libraries.processmodeling.Delay<T> self, T agent, double delayTime) {
      updateStatus(agent);
      onEnter(agent, delayTime);

      if (agentsToShift.containsKey(agent)) {
         // Removing the entry here means a later pass of the same agent through this block is not
         // shifted again.
         double dt = (double) agentsToShift.remove(agent);

         // The block compares dt with the negative of the assigned duration. With delayTime 2, a
         // dt of -3 is below -2, so the delay is stopped at once; a dt of -1 goes to extendDelay
         // and leaves 1 unit. A dt of exactly -2 also goes to extendDelay.
         if (dt < -delayTime)
            self.stopDelay(agent);
         else
            extendDelay(agent, dt);
      }
   }

   private void handleDelayAtExit(com.anylogic.libraries.processmodeling.Delay<T> self, T agent) {
      onAtExit(agent);
   }

   private void handleDelayExit(com.anylogic.libraries.processmodeling.Delay<T> self, T agent) {
      onExit(agent);
   }

   private void handleDelayRemove(com.anylogic.libraries.processmodeling.Delay<T> self, T agent) {
      onRemove(agent);
   }

   /**
    * Builds the embedded delay as an anonymous subclass whose callbacks forward into this agent's
    * handle methods, passing the block itself as self.
    */
   protected com.anylogic.libraries.processmodeling.Delay<T> instantiate_delay_xjal()
   {
      com.anylogic.libraries.processmodeling.Delay<T> result = new com.anylogic.libraries.processmodeling.Delay<T>(this.getEngine(), this, null)
         {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = -8608019587638306443L;

            @AnyLogicInternalCodegenAPI
            @Override
            public boolean isLoggingToDB(LoggingType loggingType) {
              // Keeps the embedded delay out of database logging for every logging type.
              return false;
            }

            @Override
            public double delayTime(T agent)
            {
               return XDelay.this.computeDelayTime(this, agent);
            }
            @AnyLogicInternalCodegenAPI
            @Override
            public TimeUnits getUnitsForCodeOf_delayTime() {
              // The embedded block reports DAY as the unit of its delay-time code, while
              // computeDelayTime returns the sample converted to seconds.
              return com.anylogic.engine.TimeUnits.DAY;
            }


            @Override
            public void onEnter(T agent, double delayTime)
            {
               XDelay.this.handleDelayEnter(this, agent, delayTime);
            }

            @Override
            public void onAtExit(T agent)
            {
               XDelay.this.handleDelayAtExit(this, agent);
            }

            @Override
            public void onExit(T agent)
            {
               XDelay.this.handleDelayExit(this, agent);
            }

            @Override
            public void onRemove(T agent)
            {
               XDelay.this.handleDelayRemove(this, agent);
            }

         };
      return result;
   }

   private void setupEnterParameters(com.anylogic.libraries.processmodeling.Enter<com.anylogic.engine.Agent> self, TableInput table) {
      self.locationType = self._locationType_DefaultValue_xjal();
      self.locationXYZInNetwork = self._locationXYZInNetwork_DefaultValue_xjal();
      self.addToCustomPopulation = self._addToCustomPopulation_DefaultValue_xjal();
      self.pushProtocol = self._pushProtocol_DefaultValue_xjal();
   }

   @AnyLogicInternalCodegenAPI
   private void beforeCreateEnter(com.anylogic.libraries.processmodeling.Enter<com.anylogic.engine.Agent> self, TableInput table) {
   }

   /**
    * Builds the Enter block as an anonymous subclass that only turns off database logging; its
    * parameters are set later in setupEnterParameters.
    */
   protected com.anylogic.libraries.processmodeling.Enter<com.anylogic.engine.Agent> instantiate_enter_xjal()
   {
      com.anylogic.libraries.processmodeling.Enter<com.anylogic.engine.Agent> result = new com.anylogic.libraries.processmodeling.Enter<com.anylogic.engine.Agent>(this.getEngine(), this, null)
         {
            @AnyLogicInternalCodegenAPI
            private static final long serialVersionUID = -8608019587635098576L;

            @AnyLogicInternalCodegenAPI
            @Override
            public boolean isLoggingToDB(LoggingType loggingType) {
              return false;
            }

         };
      return result;
   }

   /**
    * This method and the ones below up to remove are thin pass-throughs to the embedded delay, so
    * their behaviour on agents not in the block is whatever Delay does.
    */
   public int size() {
      return delay.size();
   }

   public void suspend() {
      delay.suspend();
   }

   public void resume() {
      delay.resume();
   }

   public boolean isSuspended() {
      return delay.isSuspended();
   }

   public Iterator<T> iterator() {
      return delay.iterator();
   }

   public double getRemainingTime(T agent) {
      return delay.getRemainingTime(agent);
   }

   public double getElapsedTime(T agent) {
      return delay.getElapsedTime(agent);
   }

   public double getDelayTime(T agent) {
      return delay.getDelayTime(agent);
   }

   public void suspend(double dt) {
      delay.suspend(dt);
   }

   public void stopDelay(Agent agent) {
      delay.stopDelay(agent);
   }

   public void stopDelayForAll() {
      delay.stopDelayForAll();
   }

   public T get(int i) {
      return delay.get(i);
   }

   public T suspend(Agent agent) {
      return delay.suspend(agent);
   }

   public T resume(Agent agent) {
      return delay.resume(agent);
   }

   /**
    * Also used by handleDelayEnter to apply a stored shift; a negative dt shortens the remaining
    * delay.
    */
   public void extendDelay(Agent agent, double dt) {
      delay.extendDelay(agent, dt);
   }

   public void suspend(double timeout, TimeUnits timeUnits) {
      delay.suspend(timeout, timeUnits);
   }

   public double getElapsedTime(T agent, TimeUnits timeUnits) {
      return delay.getElapsedTime(agent, timeUnits);
   }

   public double getDelayTime(T agent, TimeUnits timeUnits) {
      return delay.getDelayTime(agent, timeUnits);
   }

   public double getRemainingTime(T agent, TimeUnits timeUnits) {
      return delay.getRemainingTime(agent, timeUnits);
   }

   public T remove(Agent agent) {
      return delay.remove(agent);
   }

   public T remove(Agent agent, FlowchartBlock receiver) {
      return delay.remove(agent, receiver);
   }

   /**
    * Injects an agent with no shift. The cast throws ClassCastException for non-Agent objects.
    */
   public void take(Object agent) {
      enter.take((Agent) agent);
   }

   /**
    * The shift is stored before enter.take, so it is already in the map if the agent reaches the
    * delay's onEnter during that call. If the delay cannot accept the agent yet, the entry waits
    * until it does.
    */
   void takeAndShift(T agent, double dt) {
      agentsToShift.put(agent, dt);
      enter.take(agent);
   }

   /**
    * Reports whether the agent matches the kind named by objectType. Any kind not listed in the
    * switch also passes.
    */
   boolean checkObjectType(Agent agent) {
      // objectType defaults to null, which names no kind: a switch on it would throw.
      if (objectType == null) return true;
      // Each case tests the interface or class that updateStatus casts to, so an agent that passes
      // here can be cast there without error.
      switch (objectType) {
         case Order:
            return agent instanceof IOrder;
         case Shipment:
            return agent instanceof IShipment;
         case ProductionOrder:
            return agent instanceof ProductionOrder;
         default:
            return true;
      }
   }

   /**
    * Casts the agent to the kind named by objectType, so an agent of another kind throws
    * ClassCastException here. A null status for the chosen kind skips the update.
    */
   void updateStatus(Agent agent) {
      if (objectType == null) return;
      switch (objectType) {
         case Order:
            if (orderStatusOnEnter != null) Utils.updateOrderStatus((IOrder) agent, orderStatusOnEnter);
            break;
         case Shipment:
            if (shipmentStatusOnEnter != null) Utils.updateShipmentStatus((IShipment) agent, shipmentStatusOnEnter);
            break;
         case ProductionOrder:
            if (productionOrderStatusOnEnter != null) Utils.updateProductionOrderStatus((ProductionOrder) agent, productionOrderStatusOnEnter);
      }
   }

   @Override
   public Object getStatus_2() {
      if (objectType == null) return null;
      switch (objectType) {
         case Order:
            return orderStatusOnEnter;
         case Shipment:
            return shipmentStatusOnEnter;
         case ProductionOrder:
            return productionOrderStatusOnEnter;
      }
      return null;
   }

   /**
    * Injects an agent whose timing is pinned to a date. START takes the date's model time as the
    * shift itself. Any other type computes how far the expected end lies from a freshly sampled
    * default duration.
    */
   public void take(Object agent, InitialStateDateType dateTimeType, Date date) {
      double dt;

      if (dateTimeType == InitialStateDateType.START) {
         // The converted date is used directly as dt, so a date that maps to model time 3 extends
         // the delay by 3.
         dt = dateToTime(date);
      } else {
         double defaultEndTime = delayTime((T) agent, DAY);
         double expectedEndTime = dateToTime(date);
         // For example, an expected end at model time 5 and a sample of 1.2 give dt 3.8; an
         // expected end at 0.5 with the same sample gives -0.7.
         dt = expectedEndTime - defaultEndTime;
      }

      // Stored before enter.take for the same reason as in takeAndShift; the cast on the next line
      // throws for non-Agent objects.
      agentsToShift.put(agent, dt);
      enter.take((Agent) agent);
   }

   @Override
   public String toString() {
      String s = getFullName() + ": Delay\n";
      s += "\tCapacity: " + (maximumCapacity ? "maximum" : capacity) + "\n";
      // Injected agents also pass through delay.in, so subtracting enter.out.count() leaves only
      // arrivals through the in port.
      s += "\tin: " + (delay.in.count() - enter.out.count()) + "\n";
      s += "\tout: " + (delay.out.count()) + "\n";
      s += "Contains: " + format(size()) + "\n";

      // With nothing inside, the report ends after the header lines.
      if (size() == 0) return s;

      int count = 0;
      double time = time();

      for (T e : delay) {
         s += "  " + format(getRemainingTime(e)) + "\t" + e + "\n";
         ++count;
         // Stops after 100 agents so that a large queue does not produce a huge string.
         if (count >= 100) break;
      }
      // Marks that agents were left out; exactly 100 agents prints all of them with no marker.
      if (size() > 100) s += "  ...\n";

      return s;
   }

   //////////////////////////////////// Animation ////////////////////////////////////

   @Override
   @AnyLogicInternalCodegenAPI
   public int getViewAreas(Map<String, ViewArea> output) {
      if (output != null) {
         output.put("_origin_VA", _origin_VA);
      }
      return 1 + super.getViewAreas(output);
   }

   @AnyLogicInternalCodegenAPI
   public boolean isPublicPresentationDefined() {
      return false;
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean isEmbeddedAgentPresentationVisible(Agent a) {
      return super.isEmbeddedAgentPresentationVisible(a);
   }

   //////////////////////////////////// Analysis ////////////////////////////////////

   private double datasetUpdateTime() {
      return time();
   }

   //////////////////////////////////// Presentation ////////////////////////////////////

   @AnyLogicInternalCodegenAPI
   private void initializeLevel() {
     // Adds no elements; the level only carries the top-level presentation.
     level.addAll(new LevelElement[0]);
   }

   @AnyLogicInternalCodegenAPI
   private void setIconInfoInParams(ShapeText shape) {
      shape.setText(delay.in.count() - enter.out.count());
   }

   @AnyLogicInternalCodegenAPI
   private void setIconInfoIn1Params(ShapeText shape) {
      shape.setText(delay.out.count());
   }

   @AnyLogicInternalCodegenAPI
   private void setIconInfoIn2Params(ShapeText shape) {
      // The injected-agent count is shown only once at least one agent has come through take, so
      // the label stays hidden until then.
      boolean visible = enter.out.count() > 0;
      shape.setVisible(visible);
      if (visible) shape.setText(enter.out.count());
   }

   public Level[] getLevels() {
     return levels;
   }

   @AnyLogicInternalCodegenAPI
   private void createPersistentElementsBP0() {
     iconBackground = new ShapeRectangle(SHAPE_DRAW_2D, true, 360, 65, 0, 0, null, ColorConstants.red, 40, 30, 10, 1, LINE_STYLE_SOLID); 
     iconInfoIn = new ShapeText(SHAPE_DRAW_2D, true, 357, 80, 0, 0, ColorConstants.blue, "0", _iconInfoIn_Font, ALIGNMENT_RIGHT)
     {
       @AnyLogicInternalCodegenAPI
       private static final long serialVersionUID = -8608019587650908896L;

        @Override
        public void updateDynamicProperties() {
          XDelay.this.setIconInfoInParams(this);
          super.updateDynamicProperties();
        }
     }; 
     iconInfoIn1 = new ShapeText(SHAPE_DRAW_2D, true, 403, 80, 0, 0, ColorConstants.blue, "0", _iconInfoIn1_Font, ALIGNMENT_LEFT)
     {
       @AnyLogicInternalCodegenAPI
       private static final long serialVersionUID = -8608019587650908896L;

        @Override
        public void updateDynamicProperties() {
          XDelay.this.setIconInfoIn1Params(this);
          super.updateDynamicProperties();
        }
     }; 
     iconInfoIn2 = new ShapeText(SHAPE_DRAW_2D, true, 357, 60, 0, 0, ColorConstants.red, "0", _iconInfoIn2_Font, ALIGNMENT_RIGHT)
     {
       @AnyLogicInternalCodegenAPI
       private static final long serialVersionUID = -8608019587651089103L;

        @Override
        public void updateDynamicProperties() {
          XDelay.this.setIconInfoIn2Params(this);
          super.updateDynamicProperties();
        }
     }; 
     iconOval = new ShapeOval(SHAPE_DRAW_2D, true, 380, 80, 0, 0, ColorConstants.white, null, 8, 8, 10, 2, LINE_STYLE_SOLID); 
     iconLine1 = new ShapeLine(SHAPE_DRAW_2D, true, 380, 82, 0, ColorConstants.white, 0, -7, 0, 2, 10, LINE_STYLE_SOLID); 
     iconLine2 = new ShapeLine(SHAPE_DRAW_2D, true, 385, 82, 0, ColorConstants.white, -7, -3, 0, 2, 10, LINE_STYLE_SOLID); 
   }

   @AnyLogicInternalCodegenAPI
   private void createPersistentElementsAP0() {
   }

   @AnyLogicInternalCodegenAPI
   private void createPersistentElementsBS0() {
   }

   //////////////////////////////////// Agent life cycle ////////////////////////////////////
   private void instantiatePersistentElements() {
     // A single level holds the presentation, and the levels array exposes it through getLevels.
     level = new Level(this, "level", SHAPE_DRAW_2D3D, 0, true, true);
     levels = new Level[] {level};
     createPersistentElementsBP0();
   }

   @AnyLogicInternalCodegenAPI
   public ShapeTopLevelPresentationGroup getPresentationShape() {
     return presentation;
   }

   @AnyLogicInternalCodegenAPI
   public ShapeModelElementsGroup getModelElementsShape() {
     return icon;
   }

   @Override
   public String getNameOf(Port<?, ?> p) {
     if (p == in) return "in";
     if (p == out) return "out";
     return super.getNameOf(p);
   }

   /**
    * Instantiates a new agent.
    * @param engine the engine
    * @param owner (optional) owner of the agent, set null if there is no such object
    * @param ownerPopulation (optional) population of the agent, set null to create lone agent.
    */
   public XDelay(Engine engine, Agent owner, AgentList<? extends XDelay> ownerPopulation) {
     // Builds the embedded blocks and shapes immediately, so delay and enter exist before doCreate
     // configures them.
     super(engine, owner, (AgentList) ownerPopulation);
     instantiateBaseStructureThis();
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void onOwnerChanged_xjal() {
     // The owner may have changed, so the owner-derived reference is looked up again.
     super.onOwnerChanged_xjal();
     setupReferences();
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public void instantiateBaseStructure_xjal() {
     super.instantiateBaseStructure_xjal();
     instantiateBaseStructureThis();
   }

   @AnyLogicInternalCodegenAPI
   private void instantiateBaseStructureThis() {
     // delay and enter are only built here; they are configured and created later in doCreate and
     // started in doStart.
     delay = instantiate_delay_xjal();
     enter = instantiate_enter_xjal();
     instantiatePersistentElements();
     setupReferences();
   }

   @AnyLogicInternalCodegenAPI
   private void setupReferences() {
     // Refreshed on construction and on each owner change, so it tracks the current owner.
     productionLineProcessor = get_ProductionLineProcessor();
   }

   @Override
   public String[] getParameterNames() {
     String[] result = parameterNames;
     if( result == null ) {
       List<String> list = new ArrayList<String>( Arrays.asList(
         super.getParameterNames() ) );
       list.add( "type" );
       list.add( "capacity" );
       list.add( "maximumCapacity" );
       list.add( "entityLocation" );
       list.add( "objectType" );
       list.add( "orderStatusOnEnter" );
       list.add( "shipmentStatusOnEnter" );
       list.add( "productionOrderStatusOnEnter" );
       result = list.toArray( new String[ list.size() ] );
       parameterNames = result;
     }
     return result;
   }

   @AnyLogicInternalCodegenAPI
   public Map<String, IElementDescriptor> getElementDesciptors() {
     return elementDesciptors;
   }

   @Override
   public String getNameOf(com.anylogic.engine.Agent ao) {
     // Identity checks map the two embedded blocks to their names; any other agent falls through
     // to the superclass.
     if (ao == delay) return "delay";
     if (ao == enter) return "enter";
     return super.getNameOf( ao );
   }

   @Override
   public AgentAnimationSettings getAnimationSettingsOf(com.anylogic.engine.Agent ao) {
     return super.getAnimationSettingsOf( ao );
   }

   @Override
   public String getNameOf( AgentList< ? > aolist ) {
     return super.getNameOf( aolist );
   }

   @Override
   public AgentAnimationSettings getAnimationSettingsOf( AgentList< ? > aolist ) {
     return super.getAnimationSettingsOf( aolist );
   }

   /**
    * Sets parameters to their default values.
    */
   @Override
   public void setParametersToDefaultValues() {
     // Resets the superclass parameters first, then each field from its _DefaultValue_xjal method.
     // The fields are assigned directly, so nothing is forwarded to the embedded delay here.
     super.setParametersToDefaultValues();
     type = _type_DefaultValue_xjal();
     capacity = _capacity_DefaultValue_xjal();
     maximumCapacity = _maximumCapacity_DefaultValue_xjal();
     entityLocation = _entityLocation_DefaultValue_xjal();
     objectType = _objectType_DefaultValue_xjal();
     orderStatusOnEnter = _orderStatusOnEnter_DefaultValue_xjal();
     shipmentStatusOnEnter = _shipmentStatusOnEnter_DefaultValue_xjal();
     productionOrderStatusOnEnter = _productionOrderStatusOnEnter_DefaultValue_xjal();
   }

   /**
    * Sets a single parameter.
    *
    * @param name parameter name
    * @param value parameter value
    * @param computeImpact pass {@code true} to set the value through its setter,
    * {@code false} to assign the field directly
    * @return {@code true} in case the parameter is applied successfully,
    * {@code false} otherwise
    */
   @Override
   public boolean setParameter( String name, Object value, boolean callOnChange ) {
     // callOnChange chooses between two paths. The setter also updates delay and calls onChange,
     // while a plain field assignment does neither. capacity accepts any Number and is truncated
     // by intValue, so 2.7 becomes 2.
     switch( name ) {
       case "type":
         if( callOnChange )
           set_type( (Delay.Type) value );
         else
           this.type = (Delay.Type) value;
         
         return true;
       case "capacity":
         if( callOnChange )
           set_capacity( ((Number) (value)).intValue() );
         else
           this.capacity = ((Number) (value)).intValue();
         
         return true;
       case "maximumCapacity":
         if( callOnChange )
           set_maximumCapacity( (boolean) value );
         else
           this.maximumCapacity = (boolean) value;
         
         return true;
       case "entityLocation":
         if( callOnChange )
           set_entityLocation( (AnimationStaticLocationProvider) value );
         else
           this.entityLocation = (AnimationStaticLocationProvider) value;
         
         return true;
       case "objectType":
         if( callOnChange )
           set_objectType( (FlowchartObjectType) value );
         else
           this.objectType = (FlowchartObjectType) value;
         
         return true;
       case "orderStatusOnEnter":
         if( callOnChange )
           set_orderStatusOnEnter( (OrderStatus) value );
         else
           this.orderStatusOnEnter = (OrderStatus) value;
         
         return true;
       case "shipmentStatusOnEnter":
         if( callOnChange )
           set_shipmentStatusOnEnter( (ShipmentStatus) value );
         else
           this.shipmentStatusOnEnter = (ShipmentStatus) value;
         
         return true;
       case "productionOrderStatusOnEnter":
         if( callOnChange )
           set_productionOrderStatusOnEnter( (ProductionOrderStatus) value );
         else
           this.productionOrderStatusOnEnter = (ProductionOrderStatus) value;
         
         return true;
       default:
         break;
     }
     // Names not handled above are passed on to the superclass.
     return super.setParameter( name, value, callOnChange );
   }

   /**
    * Returns parameter value by a given name.
    * @param name parameter name
    * @return parameter value
    */
   @Override
   @SuppressWarnings( "unchecked" )
   public <T> T getParameter( String name ) {
     // Primitive parameters are boxed before the unchecked cast, so a caller must ask for Integer
     // or Boolean rather than a primitive type.
     switch( name ) {
       case "type":
         return (T) type;
       case "capacity":
         return (T) (Integer) capacity;
       case "maximumCapacity":
         return (T) (Boolean) maximumCapacity;
       case "entityLocation":
         return (T) entityLocation;
       case "objectType":
         return (T) objectType;
       case "orderStatusOnEnter":
         return (T) orderStatusOnEnter;
       case "shipmentStatusOnEnter":
         return (T) shipmentStatusOnEnter;
       case "productionOrderStatusOnEnter":
         return (T) productionOrderStatusOnEnter;
     }
     return super.getParameter( name );
   }

   @AnyLogicInternalCodegenAPI
   public Delay.Type _type_DefaultValue_xjal() {
     XDelay _this = this;
     // With the default type of TIMEOUT, agents leave when their delay time runs out.
     return Delay.Type.TIMEOUT;
   }

   @AnyLogicInternalCodegenAPI
   public int _capacity_DefaultValue_xjal() {
     XDelay _this = this;
     // The capacity of 1 only matters once maximumCapacity is switched off, since maximumCapacity
     // defaults to true.
     return 1;
   }

   @AnyLogicInternalCodegenAPI
   public boolean _maximumCapacity_DefaultValue_xjal() {
     XDelay _this = this;
     return true;
   }

   @AnyLogicInternalCodegenAPI
   public AnimationStaticLocationProvider _entityLocation_DefaultValue_xjal() {
     XDelay _this = this;
     return null;
   }

   @AnyLogicInternalCodegenAPI
   public FlowchartObjectType _objectType_DefaultValue_xjal() {
     XDelay _this = this;
     // A null default means no status is applied on entry and checkObjectType accepts every agent.
     return null;
   }

   @AnyLogicInternalCodegenAPI
   public OrderStatus _orderStatusOnEnter_DefaultValue_xjal() {
     XDelay _this = this;
     return null;
   }

   @AnyLogicInternalCodegenAPI
   public ShipmentStatus _shipmentStatusOnEnter_DefaultValue_xjal() {
     XDelay _this = this;
     return null;
   }

   @AnyLogicInternalCodegenAPI
   public ProductionOrderStatus _productionOrderStatusOnEnter_DefaultValue_xjal() {
     XDelay _this = this;
     // The only status with a non-null default, though it is used only when objectType is
     // ProductionOrder.
     return ProductionOrderStatus.IN_PROCESS;
   }

   /**
    * Sets the current value of the {@link #type} parameter.
    */
   public void set_type(Delay.Type value) {
     // Returns early when the value is unchanged, so neither the forwarding nor onChange runs. The
     // other setters use the same check, which for object-typed parameters compares references.
     if (value == type) return;
     Delay.Type oldValue = type;
     type = value;
     onChange_type_xjal(oldValue);
     onChange();
   }

   /**
    * Passes the current value as the old value, so calling this only re-forwards the current
    * setting to delay.
    */
   protected void onChange_type() {
     onChange_type_xjal(type);
   }

   /**
    * Passes the new value of the {@link #type} parameter on to the embedded delay block.
    *
    * @param oldValue  previous parameter value
    */
   @AnyLogicInternalCodegenAPI
   protected void onChange_type_xjal(Delay.Type oldValue) {
     // Keeps the embedded delay's type in step with this agent's parameter.
     delay.set_type(type);
   }

   /**
    * Sets the current value of the {@link #capacity} parameter.
    */
   public void set_capacity(int value) {
     if (value == capacity) return;
     int oldValue = capacity;
     capacity = value;
     onChange_capacity_xjal(oldValue);
     onChange();
   }

   protected void onChange_capacity() {
     onChange_capacity_xjal(capacity);
   }

   /**
    * Performs additional operation after setting a new value to the
    * {@link #capacity} parameter.
    *
    * @param oldValue  previous parameter value
    */
   @AnyLogicInternalCodegenAPI
   protected void onChange_capacity_xjal(int oldValue) {
     // Keeps the embedded delay's capacity in step with this agent's parameter.
     delay.set_capacity(capacity);
   }

   /**
    * Sets the current value of the {@link #maximumCapacity} parameter.
    */
   public void set_maximumCapacity(boolean value) {
     if (value == maximumCapacity) return;
     boolean oldValue = maximumCapacity;
     maximumCapacity = value;
     onChange_maximumCapacity_xjal(oldValue);
     onChange();
   }

   protected void onChange_maximumCapacity() {
     onChange_maximumCapacity_xjal(maximumCapacity);
   }

   /**
    * Performs additional operation after setting a new value to the
    * {@link #maximumCapacity} parameter.
    *
    * @param oldValue  previous parameter value
    */
   @AnyLogicInternalCodegenAPI
   protected void onChange_maximumCapacity_xjal(boolean oldValue) {
     // Keeps the embedded delay's maximum-capacity flag in step with this agent's parameter.
     delay.set_maximumCapacity(maximumCapacity);
   }

   /**
    * Sets the current value of the {@link #entityLocation} parameter.
    */
   public void set_entityLocation(AnimationStaticLocationProvider value) {
     if (value == entityLocation) return;
     AnimationStaticLocationProvider oldValue = entityLocation;
     entityLocation = value;
     onChange_entityLocation_xjal(oldValue);
     onChange();
   }

   protected void onChange_entityLocation() {
     onChange_entityLocation_xjal(entityLocation);
   }

   /**
    * Performs additional operation after setting a new value to the
    * {@link #entityLocation} parameter.
    *
    * @param oldValue  previous parameter value
    */
   @AnyLogicInternalCodegenAPI
   protected void onChange_entityLocation_xjal(AnimationStaticLocationProvider oldValue) {
     // Keeps the embedded delay's entity location in step with this agent's parameter.
     delay.set_entityLocation(entityLocation);
   }

   /**
    * Sets the current value of the {@link #objectType} parameter.
    */
   public void set_objectType(FlowchartObjectType value) {
     // Nothing is forwarded to delay for this parameter. The new kind takes effect in updateStatus
     // and checkObjectType for later arrivals, and agents already inside are not touched.
     if (value == objectType) return;
     FlowchartObjectType oldValue = objectType;
     objectType = value;
     onChange_objectType_xjal(oldValue);
     onChange();
   }

   protected void onChange_objectType() {
     onChange_objectType_xjal(objectType);
   }

   /**
    * Performs additional operation after setting a new value to the
    * {@link #objectType} parameter.
    *
    * @param oldValue  previous parameter value
    */
   @AnyLogicInternalCodegenAPI
   protected void onChange_objectType_xjal(FlowchartObjectType oldValue) {}

   /**
    * Sets the current value of the {@link #orderStatusOnEnter} parameter.
    */
   public void set_orderStatusOnEnter(OrderStatus value) {
     // Only later arrivals get the new status, and only if objectType is Order.
     if (value == orderStatusOnEnter) return;
     OrderStatus oldValue = orderStatusOnEnter;
     orderStatusOnEnter = value;
     onChange_orderStatusOnEnter_xjal(oldValue);
     onChange();
   }

   protected void onChange_orderStatusOnEnter() {
     onChange_orderStatusOnEnter_xjal(orderStatusOnEnter);
   }

   /**
    * Performs additional operation after setting a new value to the
    * {@link #orderStatusOnEnter} parameter.
    *
    * @param oldValue  previous parameter value
    */
   @AnyLogicInternalCodegenAPI
   protected void onChange_orderStatusOnEnter_xjal(OrderStatus oldValue) {}

   /**
    * Sets the current value of the {@link #shipmentStatusOnEnter} parameter.
    */
   public void set_shipmentStatusOnEnter(ShipmentStatus value) {
     // Only later arrivals get the new status, and only if objectType is Shipment.
     if (value == shipmentStatusOnEnter) return;
     ShipmentStatus oldValue = shipmentStatusOnEnter;
     shipmentStatusOnEnter = value;
     onChange_shipmentStatusOnEnter_xjal(oldValue);
     onChange();
   }

   protected void onChange_shipmentStatusOnEnter() {
     onChange_shipmentStatusOnEnter_xjal(shipmentStatusOnEnter);
   }

   /**
    * Performs additional operation after setting a new value to the
    * {@link #shipmentStatusOnEnter} parameter.
    *
    * @param oldValue  previous parameter value
    */
   @AnyLogicInternalCodegenAPI
   protected void onChange_shipmentStatusOnEnter_xjal(ShipmentStatus oldValue) {}

   /**
    * Sets the current value of the {@link #productionOrderStatusOnEnter} parameter.
    */
   public void set_productionOrderStatusOnEnter(ProductionOrderStatus value) {
     // Only later arrivals get the new status, and only if objectType is ProductionOrder.
     if (value == productionOrderStatusOnEnter) return;
     ProductionOrderStatus oldValue = productionOrderStatusOnEnter;
     productionOrderStatusOnEnter = value;
     onChange_productionOrderStatusOnEnter_xjal(oldValue);
     onChange();
   }

   protected void onChange_productionOrderStatusOnEnter() {
     onChange_productionOrderStatusOnEnter_xjal(productionOrderStatusOnEnter);
   }

   /**
    * Performs additional operation after setting a new value to the
    * {@link #productionOrderStatusOnEnter} parameter.
    *
    * @param oldValue  previous parameter value
    */
   @AnyLogicInternalCodegenAPI
   protected void onChange_productionOrderStatusOnEnter_xjal(ProductionOrderStatus oldValue) {}

    public ProductionLineProcessor get_ProductionLineProcessor() {
      // Returns the owner only when it is a ProductionLineProcessor, and null otherwise, including
      // when there is no owner.
      if (getOwner() instanceof ProductionLineProcessor) return (ProductionLineProcessor) getOwner(); else return null;
    }

    @AnyLogicInternalCodegenAPI
    private void instantiatePopulations() {
    }

   @Override
   @AnyLogicInternalCodegenAPI
   public void doCreate() {
     // The order below matters: the presentation is built first, then each embedded block gets its
     // parameters before createAsEmbedded, and only then are the ports mapped and connected.
     super.doCreate();
     instantiatePopulations();
     setupXDelayVariables();
     Map<String, Set<?>> usdMapping = getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
     createPersistentElementsAP0();
     initializeLevel();
     level.initialize();
     presentation = new ShapeTopLevelPresentationGroup(this, true, 0.0, 0.0, 0.0, 0.0, new Object[] {level});
     instantiatePopulations();
     // Groups the seven icon shapes under the element descriptors stored for this class's icon.
     icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[]) getElementProperty("torneno.XDelay.icon", "modelElementDescriptors"), new Object[] {iconBackground, iconInfoIn, iconInfoIn1, iconInfoIn2, iconOval, iconLine1, iconLine2});
     icon.setIconOffsets(350.0, 60.0);
     double x = 500;
     double y = 500;
     double z = 0;
     setupSpace(x, y, z);
     disableSteps();
     setNetworkUserDefined();
     setLayoutType(LAYOUT_USER_DEFINED);
     // Copies this agent's parameters into delay before it is created, so the block starts with
     // them rather than its own defaults.
     setupDelayParameters(delay, null);
     beforeCreateDelay(delay, null);
     delay.createAsEmbedded();
     setupEnterParameters(enter, null);
     beforeCreateEnter(enter, null);
     enter.createAsEmbedded();
     // The outer ports are mapped onto the delay's ports, so agents sent to in go straight into
     // the delay without passing through enter.
     in.map((Port) delay.in);
     out.map((Port) delay.out);
     // Wires enter into the same delay input, which is why delay.in.count() includes injected
     // agents.
     enter.out.connect((Port) delay.in);
     setupInitialConditions_xjal(XDelay.class);
     createPersistentElementsBS0();
   }

   @AnyLogicInternalCodegenAPI
   public void setupExt_xjal(AgentExtension ext) {
     // Turns off automatic horizontal rotation, but only for a spatial-metrics extension and only
     // when the agent has none registered yet.
     if (ext instanceof ExtAgentWithSpatialMetrics && tryExt(ExtAgentWithSpatialMetrics.class) == null) {
       ExtAgentWithSpatialMetrics metrics = (ExtAgentWithSpatialMetrics) ext;
       metrics.setAutomaticHorizontalRotation(false);
     }
   }

   @AnyLogicInternalCodegenAPI
   @Override
   public void doStart() {
     super.doStart();
     // The embedded blocks start after this agent's own start, with the delay started before
     // enter.
     delay.startAsEmbedded();
     enter.startAsEmbedded();
   }

   @AnyLogicInternalCodegenAPI
   public void setupPlainVariables_xjal() {
     setupXDelayVariables();
   }

   @AnyLogicInternalCodegenAPI
   private void setupXDelayVariables() {
   }

   @Override
   public List<Object> getEmbeddedObjects() {
     // The superclass may return null, in which case a new list is made before the two embedded
     // blocks are added.
     List<Object> list = super.getEmbeddedObjects();
     if (list == null) list = new LinkedList<>();
     list.add(delay);
     list.add(enter);
     return list;
   }

   @Override
   public com.anylogic.engine.AgentList<? extends XDelay> getPopulation() {
     return (com.anylogic.engine.AgentList<? extends XDelay>) super.getPopulation();
   }

   @Override
   public List<? extends XDelay> agentsInRange(double distance) {
     return (List<? extends XDelay>) super.agentsInRange(distance);
   }

   @AnyLogicInternalCodegenAPI
   @Override
   public void onDestroy() {
     // The ports and embedded blocks are destroyed before the superclass tears down this agent.
     in.onDestroy();
     out.onDestroy();
     delay.onDestroy();
     enter.onDestroy();
     super.onDestroy();
   }

   @AnyLogicInternalCodegenAPI
   @Override
   public void doFinish() {
     // This agent finishes first, then the embedded delay and enter blocks.
     super.doFinish();
     delay.doFinish();
     enter.doFinish();
   }

}
