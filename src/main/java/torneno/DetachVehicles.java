/*
 * Takes shipment agents arriving on the order port, unpacks each one's vehicles into an Enter
 * block, and sends the vehicles out through outVehicles while the shipment itself leaves through
 * the shipment port. Each shipment passes through a PlainTransfer block whose onEnter callback
 * runs the unpacking, bracketed by the overridable hooks onShipmentEnter and onShipmentExit, with
 * the vehicle list coming from vehicles. Setup is split between the constructor, which builds both
 * blocks, the level and the raw shapes, and doCreate, which assembles groups, creates the blocks,
 * maps the ports and applies initial conditions. doStart, doFinish and onDestroy then pass the
 * lifecycle on to both embedded blocks.
 */
package torneno;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.Port;
import com.anylogic.engine.database.LoggingType;
import com.anylogic.engine.database.TableInput;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.ColorConstants;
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
import com.anylogic.libraries.processmodeling.PlainTransfer;

import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads vehicles from a shipment to vehicles queue
 */
public class DetachVehicles extends Agent {

  /**
   * The agent declares no parameters of its own, so resetting to defaults only resets what the
   * superclass holds.
   */
  @Override
  public void setParametersToDefaultValues() {
    super.setParametersToDefaultValues();
  }
  @AnyLogicInternalCodegenAPI
  private static Map<String,IElementDescriptor> elementDesciptors=createElementDescriptors(DetachVehicles.class);
  @AnyLogicInternalCodegenAPI
  protected static final int _STATECHART_COUNT_xjal = 0;
  /**
   * Both embedded blocks stay null until instantiateBaseStructureThis runs, so code that runs
   * before construction completes must not touch them.
   */
  public PlainTransfer<Shipment> plainTransfer;
  public Enter<Vehicle> enter;
  @AnyLogicInternalCodegenAPI
  public Map<String,IElementDescriptor> getElementDesciptors(){
    return elementDesciptors;
  }
  @Override
  public String getNameOf(Agent ao) {
    if ( ao == plainTransfer ) {
      return "plainTransfer";
    }
    if ( ao == enter ) {
      return "enter";
    }
    return super.getNameOf(ao);
  }

  @Override
  public AgentAnimationSettings getAnimationSettingsOf(Agent ao) {
    return super.getAnimationSettingsOf(ao);
  }
  @Override
  public String getNameOf(AgentList<?> aolist){
    return super.getNameOf(aolist);
  }

  @Override
  public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> aolist){
    return super.getAnimationSettingsOf(aolist);
  }

  protected PlainTransfer<Shipment> instantiate_plainTransfer_xjal() {
    // The anonymous subclass switches off database logging and routes every entering shipment back
    // to this agent's _plainTransfer_onEnter, which is where the vehicles get detached.
    PlainTransfer<Shipment> result = new PlainTransfer<Shipment>(getEngine(),this,null) {

      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = -6338099791226493186L;

      @AnyLogicInternalCodegenAPI
      public boolean isLoggingToDB(LoggingType loggingType) {
        return false;
      }

      @Override
      public void onEnter(Shipment agent) {
        DetachVehicles.this.
          _plainTransfer_onEnter(this,agent);
      }

    };
    return result;
  }

  private void setupParameters_plainTransfer(PlainTransfer<Shipment> transfer, TableInput table) {
  }

  @AnyLogicInternalCodegenAPI
  private void doBeforeCreate_plainTransfer(PlainTransfer<Shipment> transfer, TableInput table) {
  }

  protected Enter<Vehicle> instantiate_enter_xjal() {
    // Only logging is changed on this Enter block; vehicles are put into it directly through take
    // rather than arriving on an input.
    Enter<Vehicle> result = new Enter<Vehicle>(getEngine(),this,null) {

      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = -6338099791226476549L;

      @AnyLogicInternalCodegenAPI
      public boolean isLoggingToDB(LoggingType loggingType) {
        return false;
      }

    };
    return result;
  }

  /**
   * Sets four Enter parameters to the block's own default values; nothing here reads the table
   * argument, so these defaults are the only values applied.
   */
  private void setupParameters_enter(Enter<Vehicle> component, TableInput table) {
    component.locationType=component._locationType_DefaultValue_xjal();
    component.locationXYZInNetwork=component._locationXYZInNetwork_DefaultValue_xjal();
    component.addToCustomPopulation=component._addToCustomPopulation_DefaultValue_xjal();
    component.pushProtocol=component._pushProtocol_DefaultValue_xjal();
  }

  @AnyLogicInternalCodegenAPI
  private void doBeforeCreate_enter(Enter<Vehicle> component, TableInput table) {
  }

  /**
   * Supplies the list that _plainTransfer_onEnter iterates for each shipment; whatever it returns
   * is walked with forEach, one take per element.
   */
  public List<Vehicle> vehicles(Shipment p) {
    return null;
  }

  /**
   * Called before any vehicle of the shipment is injected, so it sees the shipment with its
   * vehiclesExpected value not yet raised.
   */
  public void onShipmentEnter(Shipment p) {
  }

  /**
   * Called after every vehicle has been handed to enter, so vehiclesExpected is already raised by
   * the full list size here.
   */
  public void onShipmentExit(Shipment p) {
  }

  // Injects every vehicle of the shipment into the enter block and counts it as expected
  private void _plainTransfer_onEnter( PlainTransfer<Shipment> transfer, Shipment agent){
    // The counter goes up after each take, so a shipment that starts at 0 and carries 3 vehicles
    // ends with vehiclesExpected at 3 once onShipmentExit runs.
    onShipmentEnter(agent); vehicles(agent).forEach( v -> {enter.take( v);
    agent.vehiclesExpected++;}); onShipmentExit(agent); }

  /**
   * Returns the current model time, so dataset samples are stamped with the moment they were
   * taken.
   */
  private double _datasetUpdateTime() {
    return time();
  }
  public ViewArea _origin_VA = new ViewArea(this,"[Origin]", 0.0, 0.0, 1000.0, 600.0);
  @Override
  @AnyLogicInternalCodegenAPI
  public int getViewAreas(Map<String, ViewArea> output){
    // A null map is allowed: the method then only counts view areas without collecting them.
    if ( output != null ) {
      output.put("_origin_VA",_origin_VA);
    }
    // Adds this class's single view area to whatever the superclass reports.
    return 1+super.getViewAreas(output);
  }

  @AnyLogicInternalCodegenAPI
  protected static final Font _iconInfoIn_Font = new Font("SansSerif",Font.PLAIN,10);
  @AnyLogicInternalCodegenAPI
  protected static final Font _iconInfoIn1_Font = _iconInfoIn_Font;
  @AnyLogicInternalCodegenAPI
  protected static final Font _iconInfoIn2_Font = _iconInfoIn_Font;
  /**
   * Shape identifiers from 1 to 13 are the values onShapeClick switches on; each must stay unique
   * within this agent.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int _rectangle = 1;
  @AnyLogicInternalCodegenAPI
  protected static final int _rectangle1 = 2;
  @AnyLogicInternalCodegenAPI
  protected static final int _oval = 3;
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline = 4;
  @AnyLogicInternalCodegenAPI
  protected static final int _oval1 = 5;
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline1 = 6;
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline2 = 7;
  @AnyLogicInternalCodegenAPI
  protected static final int _polyline3 = 8;
  @AnyLogicInternalCodegenAPI
  protected static final int _group = 9;
  @AnyLogicInternalCodegenAPI
  protected static final int _iconInfoIn = 10;
  @AnyLogicInternalCodegenAPI
  protected static final int _iconInfoIn1 = 11;
  @AnyLogicInternalCodegenAPI
  protected static final int _iconInfoIn2 = 12;
  @AnyLogicInternalCodegenAPI
  protected static final int _roundRectangle = 13;
  /**
   * First identifier not yet taken by any shape, so a new shape would use 14.
   */
  @AnyLogicInternalCodegenAPI
  protected static final int _SHAPE_NEXT_ID_xjal = 14;

  protected ShapeRectangle rectangle;
  protected ShapeRectangle rectangle1;
  protected ShapeOval oval;
  protected ShapePolyLine polyline;
  protected ShapeOval oval1;
  protected ShapePolyLine polyline1;
  protected ShapePolyLine polyline2;
  protected ShapePolyLine polyline3;
  protected ShapeGroup group;
  protected com.anylogic.engine.presentation.ShapeText iconInfoIn;
  protected com.anylogic.engine.presentation.ShapeText iconInfoIn1;
  protected com.anylogic.engine.presentation.ShapeText iconInfoIn2;
  protected ShapeRoundedRectangle roundRectangle;
  protected Level level;
  /**
   * Filled in instantiatePersistentElements and returned unchanged by getLevels, so callers
   * receive this same array.
   */
  private Level[] _getLevels;
  @AnyLogicInternalCodegenAPI
  public boolean isPublicPresentationDefined() {
    return false;
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public boolean isEmbeddedAgentPresentationVisible(Agent _a){
    return super.isEmbeddedAgentPresentationVisible(_a);
  }
  /**
   * Point offsets are relative to the polyline's own position, and every DX, DY and DZ array of
   * one polyline must have the same length as the point count passed to its constructor: 5, 5, 4
   * and 3 for polyline through polyline3.
   */
  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline_pointsDX_xjal(){
    return new double[] {0.0,0.0,2.5,4.0,4.0};
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline_pointsDY_xjal(){
    return new double[] {0.0,-5.5,-5.5,-3.5,0.0};
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline_pointsDZ_xjal(){
    return new double[] {0.0,0.0,0.0,0.0,0.0};
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline1_pointsDX_xjal(){
    return new double[] {0.0,0.0,-30.0,-30.0,-21.0};
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline1_pointsDY_xjal(){
    return new double[] {0.0,-7.0,-7.0,12.0,12.0};
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline1_pointsDZ_xjal(){
    return new double[] {0.0,0.0,0.0,0.0,0.0};
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline2_pointsDX_xjal(){
    return new double[] {0.0,4.0,4.0,-11.0};
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline2_pointsDY_xjal(){
    return new double[] {0.0,0.0,9.0,9.0};
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline2_pointsDZ_xjal(){
    return new double[] {0.0,0.0,0.0,0.0};
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDX_xjal(){
    return new double[] {0.0,-5.0,0.0};
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDY_xjal(){
    return new double[] {0.0,4.0,8.0};
  }

  @AnyLogicInternalCodegenAPI
  protected static final double[] _polyline3_pointsDZ_xjal(){
    return new double[] {0.0,0.0,0.0};
  }

  @AnyLogicInternalCodegenAPI
  private void _initialize_level() {
    // Only the rounded rectangle sits directly on the level; the other shapes reach the screen
    // through the group and the icon.
    level.addAll(new LevelElement[] {
    roundRectangle
    });
  }

  @Override
  @AnyLogicInternalCodegenAPI
  public boolean onShapeClick(int shape, int index, double clickx, double clicky) {
    // Only the group has a click case; clicks on any other shape id are handled by the superclass.
    switch ( shape ) {
      case _group : {
        ShapeGroup shapeGroup = group;

        // Returning true marks the click as handled even though the branch does nothing else.
        return true;}

      default: return super.onShapeClick(shape, index, clickx, clicky);
    }
  }
  @AnyLogicInternalCodegenAPI
  private void _iconInfoIn_SetDynamicParams(com.anylogic.engine.presentation.ShapeText shape) {
    // Shows how many shipments have entered the transfer block, refreshed each time the text
    // updates its dynamic properties.
    shape.setText(plainTransfer.in.count());
  }

  @AnyLogicInternalCodegenAPI
  private void _iconInfoIn1_SetDynamicParams(com.anylogic.engine.presentation.ShapeText shape) {
    shape.setText(plainTransfer.out.count());
  }

  @AnyLogicInternalCodegenAPI
  private void _iconInfoIn2_SetDynamicParams(com.anylogic.engine.presentation.ShapeText shape) {
    shape.setText(enter.out.count());
  }

  public Level[] getLevels() {
    return _getLevels;
  }

  @AnyLogicInternalCodegenAPI
  private void _createPersistentElementsBP0() {
    // Plain shapes are created first because the group built in _createPersistentElementsAP0 takes
    // these same references, which would still be null otherwise.
    rectangle = new ShapeRectangle(SHAPE_DRAW_2D,true,-24.0,-16.0,0.0,0.0,null,ColorConstants.sandyBrown,43.0,30.0,10.0,1.0,LINE_STYLE_SOLID);
    rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D,true,-13.0,-8.0,0.0,0.0,ColorConstants.white,null,11.5,8.0,10.0,2.0,LINE_STYLE_SOLID);
    oval = new ShapeOval(SHAPE_DRAW_2D,true,-9.5,0.5,0.0,0.0,ColorConstants.white,ColorConstants.sandyBrown,1.75,1.75,10.0,2.0,LINE_STYLE_SOLID);
    polyline = new ShapePolyLine(SHAPE_DRAW_2D,true,-1.5,0.0,0.0,ColorConstants.white,null,5,_polyline_pointsDX_xjal(),_polyline_pointsDY_xjal(),_polyline_pointsDZ_xjal(),true,10.0,2.0,LINE_STYLE_SOLID);
    oval1 = new ShapeOval(SHAPE_DRAW_2D,true,-0.062,0.5,0.0,0.0,ColorConstants.white,ColorConstants.sandyBrown,1.75,1.75,10.0,2.0,LINE_STYLE_SOLID);
    polyline1 = new ShapePolyLine(SHAPE_DRAW_2D,true,13.0,-4.0,0.0,ColorConstants.white,null,5,_polyline1_pointsDX_xjal(),_polyline1_pointsDY_xjal(),_polyline1_pointsDZ_xjal(),false,10.0,2.0,LINE_STYLE_SOLID);
    polyline2 = new ShapePolyLine(SHAPE_DRAW_2D,true,9.0,-1.0,0.0,ColorConstants.white,null,4,_polyline2_pointsDX_xjal(),_polyline2_pointsDY_xjal(),_polyline2_pointsDZ_xjal(),false,10.0,2.0,LINE_STYLE_SOLID);
    polyline3 = new ShapePolyLine(SHAPE_DRAW_2D,true,2.0,4.0,0.0,ColorConstants.white,null,3,_polyline3_pointsDX_xjal(),_polyline3_pointsDY_xjal(),_polyline3_pointsDZ_xjal(),false,10.0,2.0,LINE_STYLE_SOLID);
    // Each of the three labels overrides updateDynamicProperties to set its count text before the
    // superclass refresh runs, so the redraw uses the current count.
    iconInfoIn = new com.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D,true,156.0,71.0,0.0,0.0,ColorConstants.blue,"0",_iconInfoIn_Font,ALIGNMENT_RIGHT) {
      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = -6338099858872473941L;
      @Override
      public void updateDynamicProperties() {
        DetachVehicles.this._iconInfoIn_SetDynamicParams(this);
        super.updateDynamicProperties();
      }
    };
    iconInfoIn1 = new com.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D,true,207.0,71.0,0.0,0.0,ColorConstants.blue,"0",_iconInfoIn1_Font,ALIGNMENT_LEFT) {
      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = -6338099858872473938L;
      @Override
      public void updateDynamicProperties() {
        DetachVehicles.this._iconInfoIn1_SetDynamicParams(this);
        super.updateDynamicProperties();
      }
    };
    iconInfoIn2 = new com.anylogic.engine.presentation.ShapeText(SHAPE_DRAW_2D,true,185.0,85.0,0.0,0.0,ColorConstants.blue,"0",_iconInfoIn2_Font,ALIGNMENT_LEFT) {
      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = -6338099858873523265L;
      @Override
      public void updateDynamicProperties() {
        DetachVehicles.this._iconInfoIn2_SetDynamicParams(this);
        super.updateDynamicProperties();
      }
    };
    // Created without an owning agent, unlike the group, and attached to the level by
    // _initialize_level.
    roundRectangle = new ShapeRoundedRectangle(false,30.0,230.0,0.0,ColorConstants.black,ColorConstants.white,140.0,90.0,10.0,1.0,LINE_STYLE_SOLID );
  }

  @AnyLogicInternalCodegenAPI
  private void _createPersistentElementsAP0() {
    // Bundles the eight shapes so they move and react to clicks as one unit at offset 184, 71.
    group = new ShapeGroup(this,SHAPE_DRAW_2D,true,184.0,71.0,0.0,0.0,new Object[] {
      rectangle,rectangle1,oval,polyline,oval1,polyline1,polyline2,polyline3}) {
      @AnyLogicInternalCodegenAPI
      private static final long serialVersionUID = -6338099790405704982L;
      @AnyLogicInternalCodegenAPI
      public boolean onClick(double clickx, double clicky) {
        // Sends the click into onShapeClick with the group's id and index 0, so all click handling
        // stays in that one switch.
        return DetachVehicles.this.onShapeClick(_group, 0, clickx, clicky);
      }
    };
  }

  @AnyLogicInternalCodegenAPI
  private void _createPersistentElementsBS0() {
  }

  private void instantiatePersistentElements() {
    // The level must exist before _initialize_level adds shapes to it and before doCreate wraps it
    // in the presentation group.
    level = new Level(this,"level", SHAPE_DRAW_2D3D, 0.0, true, true);
    _getLevels = new Level[] {level};
    _createPersistentElementsBP0();
  }

  @AnyLogicInternalCodegenAPI
  public ShapeTopLevelPresentationGroup getPresentationShape(){
    return presentation;
  }

  @AnyLogicInternalCodegenAPI
  public ShapeModelElementsGroup getModelElementsShape(){
    return icon;
  }
  protected ShapeTopLevelPresentationGroup presentation;
  protected ShapeModelElementsGroup icon;
  /**
   * The three ports carry no behaviour of their own; doCreate maps them onto the embedded blocks'
   * ports.
   */
  public Port<Object, Object> order=new Port<>(this);
  public Port<Object, Object> shipment=new Port<>(this);
  public Port<Object, Object> outVehicles=new Port<>(this);
  @AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = -6338099790425643330L;
  @Override
  @AnyLogicInternalCodegenAPI
  public String getNameOf(Port<?,?> port){
    // Ports are matched by identity, in the same way as agents in the other getNameOf.
    if (port == order)   {
      return "order";
    }
    if (port == shipment)   {
      return "shipment";
    }
    if (port == outVehicles)   {
      return "outVehicles";
    }
    return super.getNameOf(port);
  }
  /**
   * Builds the blocks and shapes right away, so an agent made with this constructor already holds
   * non-null plainTransfer and enter.
   */
  public DetachVehicles(Engine engine, Agent ownerAgent, AgentList<? extends DetachVehicles> ownerPopulation) {
    super(engine, ownerAgent, ownerPopulation);
    instantiateBaseStructureThis();
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public void onOwnerChanged_xjal() {
    super.onOwnerChanged_xjal();
    // Runs again on every owner change; it has no body here, so it has no effect.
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
    // Blocks come before persistent elements because the label shapes read the blocks' port counts
    // once they update.
    plainTransfer=instantiate_plainTransfer_xjal();
    enter=instantiate_enter_xjal();
    instantiatePersistentElements();
    setupReferences();
  }

  @AnyLogicInternalCodegenAPI
  private void setupReferences(){
  }
  /**
   * Leaves blocks, shapes and level unset until instantiateBaseStructure_xjal is called.
   */
  public DetachVehicles() {
  }
  @AnyLogicInternalCodegenAPI
  private void instantiatePopulations() {
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public void doCreate() {
    super.doCreate();
    instantiatePopulations();
    setupPlainVariables_DetachVehicles();
    Map<String, Set<?>> usdMapping=this.getRootAgent().ext(ExtRootModelAgent.class).getCustomObject("UsdCollections",
                                                                                                                           () -> new LinkedHashMap<>());
    // Must run after the constructor has built the shapes and before the icon below, which takes
    // the group.
    _createPersistentElementsAP0();
    _initialize_level();
    level.initialize();
    presentation = new ShapeTopLevelPresentationGroup(this,true, 0.0, 0.0, 0.0, 0.0, new Object[] {level });
    instantiatePopulations();
    // The icon groups the shape bundle with the three count labels; the rounded rectangle is not
    // part of it.
    icon = new com.anylogic.engine.presentation.ShapeModelElementsGroup(this,(ModelElementDescriptorUtils[])getElementProperty("torneno.DetachVehicles.icon","modelElementDescriptors"),new Object[] {group,iconInfoIn,iconInfoIn1,iconInfoIn2});
    icon.setIconOffsets(150.0,50.0);
    double x=500.0;
    double y=500.0;
    double z=0.0;
    // A 500 by 500 flat space with steps turned off and user-defined network and layout.
    setupSpace( x, y, z);
    disableSteps();
    setNetworkUserDefined();
    setLayoutType(LAYOUT_USER_DEFINED);
    // Each block is set up and created before any port is mapped, so the mappings below point at
    // ports of created blocks.
    setupParameters_plainTransfer(plainTransfer,null);
    doBeforeCreate_plainTransfer(plainTransfer,null);
    plainTransfer.createAsEmbedded();
    setupParameters_enter(enter,null);
    doBeforeCreate_enter(enter,null);
    enter.createAsEmbedded();
    // Orders entering this agent go into the transfer block, shipments leave from its output, and
    // detached vehicles leave from the Enter block's output.
    order.map((Port)plainTransfer.in);
    shipment.map((Port)plainTransfer.out);
    outVehicles.map((Port)enter.out);
    setupInitialConditions_xjal(DetachVehicles.class);
    _createPersistentElementsBS0();
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public void doStart(){
    super.doStart();
    // Blocks start only after the agent's own start, in the same order in which they were created.
    plainTransfer.startAsEmbedded();
    enter.startAsEmbedded();
  }
  @AnyLogicInternalCodegenAPI
  public void setupPlainVariables_xjal(){
    setupPlainVariables_DetachVehicles();
  }
  @AnyLogicInternalCodegenAPI
  private void setupPlainVariables_DetachVehicles() {
  }

  /**
   * Returns null whenever the owner is missing or of another type, so callers have to check before
   * use.
   */
  public ProcessingAtGates get_ProcessingAtGates() {
    Agent _o=getOwner();
    if(_o instanceof ProcessingAtGates) {
      return (ProcessingAtGates)_o;
    }
    return null;
  }
  @Override
  public List<Object> getEmbeddedObjects(){
    List<Object> list=super.getEmbeddedObjects();
    // The superclass may return null; a fresh list is created so both blocks can still be
    // appended.
    if( list==null ) {
      list=new LinkedList<>();
    }
    list.add(plainTransfer);
    list.add(enter);
    return list;
  }
  @Override
  public AgentList<? extends DetachVehicles> getPopulation() {
    return super.getPopulation();
  }
  @Override
  public List<? extends DetachVehicles> agentsInRange(double distance) {
    return super.agentsInRange(distance);
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public void onDestroy(){
    // Ports are released first, then the blocks, and the agent itself last.
    order.onDestroy();
    shipment.onDestroy();
    outVehicles.onDestroy();
    plainTransfer.onDestroy();
    enter.onDestroy();
    super.onDestroy();
  }
  @Override
  @AnyLogicInternalCodegenAPI
  public void doFinish(){
    super.doFinish();
    // Unlike onDestroy, the agent finishes first and then each block in creation order.
    plainTransfer.doFinish();
    enter.doFinish();
  }
}
