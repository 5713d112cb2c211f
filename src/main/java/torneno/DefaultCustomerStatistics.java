/*
 * Keeps a customer's statistics as seventeen embedded StatisticsDataAgent children, one per public
 * field, each tagged by an ALXStatistics annotation with a name key, value type, key dimensions
 * and period. Building the object creates every child plus the shapes and level. doCreate then
 * sets up the presentation and creates each child in a fixed order. doStart, doFinish and
 * onDestroy pass the matching lifecycle call to every child. Only lead times have a write method
 * here, addLeadTimeByProductStats. The other series are reached through their public fields and by
 * name through getNameOf and getEmbeddedObjects.
 */
package torneno;

import com.alx.data.basic.product.Product;
import com.alx.data.basic.units.MeasurementUnit;
import com.alx.data.experiment.simulation.ALX;
import com.alx.data.simulation.model.IFacility;
import com.alx.data.statistics.StatisticsKeys;
import com.alx.data.statistics.annotation.ALXStatistics;
import com.alx.data.statistics.annotation.CollectingType;
import com.alx.data.statistics.annotation.StatisticsTimeUnits;
import com.alx.data.statistics.annotation.ValueType;
import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExtRootModelAgent;
import com.anylogic.engine.database.LoggingType;
import com.anylogic.engine.database.TableInput;
import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.markup.LevelElement;
import com.anylogic.engine.presentation.AgentAnimationSettings;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ModelElementDescriptorUtils;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeOval;
import com.anylogic.engine.presentation.ShapeRectangle;
import com.anylogic.engine.presentation.ShapeText;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An agent that holds statistics series and also acts as an IStatisticsProvider. Every series is a
 * separate child agent that this agent owns and drives through create, start, finish and destroy.
 */
public class DefaultCustomerStatistics extends Agent  implements IStatisticsProvider{
    /**
     * Insertion-ordered and free of duplicates. This class never adds to it and only empties it in
     * onDestroy.
     */
    public LinkedHashSet<Product> products = new LinkedHashSet();
    /**
     * Static, so the descriptors are built once for the class and shared by every instance;
     * getElementDesciptors returns this same map.
     */
    @AnyLogicInternalCodegenAPI
    private static Map<String, IElementDescriptor> elementDesciptors = Agent.createElementDescriptors(DefaultCustomerStatistics.class);
    @AnyLogicInternalCodegenAPI
    protected static final int _STATECHART_COUNT_xjal = 0;
    @Override
    @AnyLogicInternalCodegenAPI
    public Map<String, IElementDescriptor> getElementDesciptors() {
      return elementDesciptors;
    }
    /**
     * One static settings object per statistic, shared by all instances. All twelve are built with
     * the same two arguments.
     */
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _customerRevenue_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _delayedOrders_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _inTimeOrders_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _totalOrders_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _delayedProducts_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _inTimeProducts_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _totalProducts_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _orders_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _orderedProducts_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _droppedOrders_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _droppedProducts_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    @AnyLogicInternalCodegenAPI
    private static final AgentAnimationSettings _leadTimeByProduct_animationSettings = new AgentAnimationSettings(1000, 1000000000L);
    /**
     * Money earned from this customer, split by product and period and bucketed by day. Series
     * without SOURCE in their keys have one dimension fewer than the delay and on-time series
     * below.
     */
    @ALXStatistics(
      name = "i18n-StatisticsNames_RevenueFromCustomer",
      valueType = ValueType.Money,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY
   )
   public StatisticsDataAgent customerRevenue;
   /**
    * Count of delayed orders, keyed by product, source and period. The SOURCE key lets one
    * product's delays be told apart by where they came from.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_CustomerDelayedOrders",
      valueType = ValueType.Orders,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY
   )
   public StatisticsDataAgent delayedOrders;
   /**
    * On-time order count with the same three keys as delayedOrders, so on-time and delayed counts
    * can be matched per product, source and day.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_FulfillmentReceivedOrdersOnTime",
      valueType = ValueType.Orders,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY
   )
   public StatisticsDataAgent inTimeOrders;
   /**
    * Total received orders keyed only by product and period. It has no source dimension, unlike
    * the delayed and on-time order series.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_FulfillmentReceivedOrdersByCustomer",
      valueType = ValueType.Orders,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY
   )
   public StatisticsDataAgent totalOrders;
   /**
    * Delayed quantity measured in products rather than orders, with the same keys as
    * delayedOrders.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_CustomerDelayedProducts",
      valueType = ValueType.Products,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY
   )
   public StatisticsDataAgent delayedProducts;
   /**
    * On-time quantity in products, paired with delayedProducts on the same keys.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_FulfillmentReceivedProductsOnTime",
      valueType = ValueType.Products,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY
   )
   public StatisticsDataAgent inTimeProducts;
   /**
    * Total received products per product and day, with no source key, the product-valued twin of
    * totalOrders.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_FulfillmentReceivedProductsByCustomer",
      valueType = ValueType.Products,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY
   )
   public StatisticsDataAgent totalProducts;
   /**
    * Orders generated as demand, keyed by product and period.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_DemandGeneratedOrdersByCustomer",
      valueType = ValueType.Orders,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY
   )
   public StatisticsDataAgent orders;
   /**
    * Product quantity of the generated demand, the product-valued twin of orders.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_DemandGeneratedProductsByCustomer",
      valueType = ValueType.Products,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY
   )
   public StatisticsDataAgent orderedProducts;
   /**
    * Dropped orders, which carry a source key, unlike the generated-demand series they relate to.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_DemandGeneratedDroppedOrdersByCustomer",
      valueType = ValueType.Orders,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY
   )
   public StatisticsDataAgent droppedOrders;
   /**
    * Dropped quantity in products, with the same keys as droppedOrders.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_DemandGeneratedDroppedProductsByCustomer",
      valueType = ValueType.Products,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY
   )
   public StatisticsDataAgent droppedProducts;
   /**
    * The only series set to Detailed collecting with isAccumulative false, and the only one with a
    * write method in this class: addLeadTimeByProductStats.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_LeadTime",
      valueType = ValueType.Time,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY,
      collectingType = CollectingType.Detailed,
      isAccumulative = false
   )
   public StatisticsDataAgent leadTimeByProduct_xjal;

   /**
    * One of four series marked isVisible false. All four use product, source and period keys with
    * daily buckets.
    */
   @ALXStatistics(
      name = "i18n-StatisticsNames_SUCCESSFUL_ORDERS_SIZE",
      valueType = ValueType.Products,
      keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD},
      period = StatisticsTimeUnits.DAY,
      isVisible = false
   )
   public StatisticsDataAgent succsessfulOrdersSize;

   /**
    * Hidden count of successful orders, paired with succsessfulOrdersSize, which measures the same
    * thing in products.
    */
   @ALXStatistics(
           name = "i18n-StatisticsNames_SUCCESSFUL_ORDERS",
           valueType = ValueType.Orders,
           keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD},
           period = StatisticsTimeUnits.DAY,
           isVisible = false
   )
   public StatisticsDataAgent successfulOrders;

   /**
    * Hidden product quantity of unsuccessful orders, the product-valued partner of
    * unsuccessfulOrders.
    */
   @ALXStatistics(
           name = "i18n-StatisticsNames_UNSUCCESSFUL_ORDERS_SIZE",
           valueType = ValueType.Products,
           keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD},
           period = StatisticsTimeUnits.DAY,
           isVisible = false
   )
   public StatisticsDataAgent unsuccsessfulOrdersSize;

   /**
    * Hidden count of unsuccessful orders, keyed like the other three hidden series.
    */
   @ALXStatistics(
           name = "i18n-StatisticsNames_UNSUCCESSFUL_ORDERS",
           valueType = ValueType.Orders,
           keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD},
           period = StatisticsTimeUnits.DAY,
           isVisible = false
   )
   public StatisticsDataAgent unsuccessfulOrders;

   /**
    * Tariff amounts in money. It is the only annotation here with no period attribute, so it keeps
    * whatever default the annotation defines.
    */
   @ALXStatistics(
           name = "i18n-StatisticsNames_Customer_Tariffs",
           valueType = ValueType.Money,
           keys = {StatisticsKeys.PRODUCT, StatisticsKeys.SOURCE, StatisticsKeys.PERIOD}
   )
   public StatisticsDataAgent tariff_xjal;

   /**
    * Maps a child agent back to its field name by reference identity (==), not equals, so only the
    * exact instance held in a field matches. Anything unmatched goes to the superclass. If the
    * no-arg constructor was used and the fields are still null, a null argument matches
    * customerRevenue first and returns that name.
    */
   @Override
   public String getNameOf(Agent ao) {
      if(ao == customerRevenue) {
         return "customerRevenue";
      } else if(ao == delayedOrders) {
         return "delayedOrders";
      } else if(ao == inTimeOrders) {
         return "inTimeOrders";
      } else if(ao == totalOrders) {
         return "totalOrders";
      } else if(ao == delayedProducts) {
         return "delayedProducts";
      } else if(ao == inTimeProducts) {
         return "inTimeProducts";
      } else if(ao == totalProducts) {
         return "totalProducts";
      } else if(ao == orders) {
         return "orders";
      } else if(ao == orderedProducts) {
         return "orderedProducts";
      } else if(ao == droppedOrders) {
         return "droppedOrders";
      } else if(ao == droppedProducts) {
         return "droppedProducts";
      } else if(ao == leadTimeByProduct_xjal) {
         return "leadTimeByProduct_xjal";
      } else if(ao == succsessfulOrdersSize) {
         return "succsessfulOrdersSize";
      } else if(ao == successfulOrders) {
         return "successfulOrders";
      } else if(ao == unsuccsessfulOrdersSize) {
         return "unsuccsessfulOrdersSize";
      } else if(ao == unsuccessfulOrders) {
         return "unsuccessfulOrders";
      } else if(ao == tariff_xjal) {
         return "tariff_xjal";
      }

      // Reached for any agent that is not one of the seventeen series fields.
      return super.getNameOf(ao);
   }

   /**
    * Does not use the static settings declared above; it returns whatever the superclass supplies.
    */
   @Override
   public AgentAnimationSettings getAnimationSettingsOf(Agent o) {
      return super.getAnimationSettingsOf(o);
   }

   /**
    * This agent declares no populations, so naming of agent lists is left entirely to the
    * superclass.
    */
   @Override
   public String getNameOf(AgentList<?> a) {
      return super.getNameOf(a);
   }

   /**
    * Same pass-through for list animation settings.
    */
   @Override
   public AgentAnimationSettings getAnimationSettingsOf(AgentList<?> a) {
      return super.getAnimationSettingsOf(a);
   }

   /**
    * Builds the customerRevenue child as an anonymous subclass owned by this agent, with a null
    * population, so it lives as an embedded single agent. Only the Java object is made here. The
    * agent itself is created later by createAsEmbedded in doCreate.
    */
   protected StatisticsDataAgent instantiate_customerRevenue_xjal() {
      // The override below returns false for every LoggingType, so this series is never written to
      // the model database.
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616012871L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Parameter hook run from doCreate with a null TableInput; it sets nothing, so the child keeps
    * its defaults.
    */
   private void setupParameters_customerRevenue(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Runs right after setupParameters and right before createAsEmbedded in doCreate; it is empty.
    */
   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_customerRevenue(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the delayedOrders child the same way as customerRevenue: owned by this agent, no
    * population, no database logging.
    */
   protected StatisticsDataAgent instantiate_delayedOrders_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616012882L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for delayedOrders, called with a null table input.
    */
   private void setupParameters_delayedOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Empty pre-create hook for delayedOrders.
    */
   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_delayedOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the inTimeOrders child with the same owner, null population and no database logging.
    */
   protected StatisticsDataAgent instantiate_inTimeOrders_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616012887L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for inTimeOrders.
    */
   private void setupParameters_inTimeOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_inTimeOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the totalOrders child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_totalOrders_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616012882L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for totalOrders.
    */
   private void setupParameters_totalOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_totalOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the delayedProducts child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_delayedProducts_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616012883L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for delayedProducts.
    */
   private void setupParameters_delayedProducts(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_delayedProducts(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the inTimeProducts child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_inTimeProducts_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616012886L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for inTimeProducts.
    */
   private void setupParameters_inTimeProducts(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_inTimeProducts(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the totalProducts child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_totalProducts_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616013059L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for totalProducts.
    */
   private void setupParameters_totalProducts(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_totalProducts(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the orders child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_orders_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616013062L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for orders.
    */
   private void setupParameters_orders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_orders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the orderedProducts child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_orderedProducts_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616013063L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for orderedProducts.
    */
   private void setupParameters_orderedProducts(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_orderedProducts(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the droppedOrders child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_droppedOrders_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616013074L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for droppedOrders.
    */
   private void setupParameters_droppedOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_droppedOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the droppedProducts child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_droppedProducts_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616013079L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for droppedProducts.
    */
   private void setupParameters_droppedProducts(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_droppedProducts(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the child stored in leadTimeByProduct_xjal; the method name carries the suffix twice
    * because the field name already ends in it.
    */
   protected StatisticsDataAgent instantiate_leadTimeByProduct_xjal_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184920616013078L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for the lead-time series; its name drops the field's suffix.
    */
   private void setupParameters_leadTimeByProduct(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_leadTimeByProduct(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the hidden succsessfulOrdersSize child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_succsessfulOrdersSize_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184915315137538L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for succsessfulOrdersSize.
    */
   private void setupParameters_succsessfulOrdersSize(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_succsessfulOrdersSize(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the hidden successfulOrders child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_successfulOrders_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184915315137603L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for successfulOrders.
    */
   private void setupParameters_successfulOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_successfulOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the hidden unsuccsessfulOrdersSize child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_unsuccsessfulOrdersSize_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184916343015427L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for unsuccsessfulOrdersSize.
    */
   private void setupParameters_unsuccsessfulOrdersSize(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_unsuccsessfulOrdersSize(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the hidden unsuccessfulOrders child in the same pattern.
    */
   protected StatisticsDataAgent instantiate_unsuccessfulOrders_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184916343015430L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for unsuccessfulOrders.
    */
   private void setupParameters_unsuccessfulOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_unsuccessfulOrders(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Builds the tariff child, the last one made; the method name again repeats the field suffix.
    */
   protected StatisticsDataAgent instantiate_tariff_xjal_xjal() {
      StatisticsDataAgent result = new StatisticsDataAgent(this.getEngine(), this, null) {
         @AnyLogicInternalCodegenAPI
         private static final long serialVersionUID = 721184851095095362L;

         @Override
         @AnyLogicInternalCodegenAPI
         public boolean isLoggingToDB(LoggingType loggingType) {
            return false;
         }
      };
      return result;
   }

   /**
    * Empty parameter hook for the tariff series.
    */
   private void setupParameters_tariff(StatisticsDataAgent _agent_, TableInput _t) {
   }

   @AnyLogicInternalCodegenAPI
   private void doBeforeCreate_tariff(StatisticsDataAgent _agent_, TableInput _t) {
   }

   /**
    * Unchecked cast of the owner. An owner of another type throws ClassCastException at this line,
    * and a null owner yields null.
    */
   private IFacility ownerFacility() {
      return (IFacility)this.getOwner();
   }

   /**
    * Forwards straight to the lead-time child. The keys array is passed on as given, so callers
    * must supply keys in the order the series expects. The field must already be set by
    * instantiateBaseStructureThis, or this throws NullPointerException.
    */
   public void addLeadTimeByProductStats(double value, MeasurementUnit unit, String... keys) {
      leadTimeByProduct_xjal.addValue(value, unit, keys);
   }

   /**
    * Returns the current model time as the timestamp for dataset updates.
    */
   private double _datasetUpdateTime() {
      return this.time();
   }

   /**
    * A single view area at the origin, 1000 wide and 600 tall, reported through getViewAreas.
    */
   public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0.0D, 0.0D, 1000.0D, 600.0D);
   @Override
   @AnyLogicInternalCodegenAPI
   public int getViewAreas(Map<String, ViewArea> output) {
      if(output != null) {
         output.put("_origin_VA", _origin_VA);
      }
      return 1 + super.getViewAreas(output);
   }
   /**
    * Plain style (0) fonts: 24-point SansSerif for the level label and 11-point Arial for the icon
    * caption.
    */
   @AnyLogicInternalCodegenAPI
   protected static final Font _text_Font = new Font("SansSerif", 0, 24);
   @AnyLogicInternalCodegenAPI
   protected static final Font _text1_Font = new Font("Arial", 0, 11);
   /**
    * Shape ids run from 1 to 6 in creation order. _SHAPE_NEXT_ID_xjal holds 7, the first id not
    * yet taken.
    */
   @AnyLogicInternalCodegenAPI
   protected static final int _text = 1;
   @AnyLogicInternalCodegenAPI
   protected static final int _oval = 2;
   @AnyLogicInternalCodegenAPI
   protected static final int _rectangle = 3;
   @AnyLogicInternalCodegenAPI
   protected static final int _rectangle1 = 4;
   @AnyLogicInternalCodegenAPI
   protected static final int _rectangle2 = 5;
   @AnyLogicInternalCodegenAPI
   protected static final int _text1 = 6;
   @AnyLogicInternalCodegenAPI
   protected static final int _SHAPE_NEXT_ID_xjal = 7;
   /**
    * The shape fields stay null until _createPersistentElementsBP0 runs from
    * instantiatePersistentElements.
    */
   protected ShapeText text;
   protected ShapeOval oval;
   protected ShapeRectangle rectangle;
   protected ShapeRectangle rectangle1;
   protected ShapeRectangle rectangle2;
   protected ShapeText text1;
   /**
    * The only level. _getLevels wraps it in a one-element array that getLevels hands out.
    */
   protected Level level;
   private Level[] _getLevels;
   /**
    * Both groups are built only in doCreate, so their getters return null before that.
    */
   protected ShapeTopLevelPresentationGroup presentation;
   protected ShapeModelElementsGroup icon;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 721184920905422850L;

   /**
    * Always reports that a public presentation exists for this agent.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public boolean isPublicPresentationDefined() {
      return true;
   }

   @Override
   @AnyLogicInternalCodegenAPI
   public boolean isEmbeddedAgentPresentationVisible(Agent _a) {
      return super.isEmbeddedAgentPresentationVisible(_a);
   }

   /**
    * Puts only the large text label on the level. The oval, rectangles and caption are grouped
    * into the icon in doCreate instead.
    */
   @AnyLogicInternalCodegenAPI
   private void _initialize_level() {
   level.addAll(new LevelElement[]{text});
   }

   /**
    * Returns the shared array itself, not a copy; it is null until instantiatePersistentElements
    * has run.
    */
   @Override
   public Level[] getLevels() {
      return _getLevels;
   }

   /**
    * Creates the six shapes. text is a 24-point label at (60, 120). The oval, three rectangles of
    * equal width 3.932 and heights 11.011, 5.505 and 8.651, and the caption sit near the origin as
    * a small icon.
    */
   @AnyLogicInternalCodegenAPI
   private void _createPersistentElementsBP0() {
      text = new ShapeText(SHAPE_DRAW_2D, false, 60.0, 120.0, 0.0, 0.0, ColorConstants.black, "Customer", _text_Font, ALIGNMENT_LEFT);
      oval = new ShapeOval(SHAPE_DRAW_2D, true, -0.709, 0.292, 0.0, 0.0, null, ColorConstants.lightBlue, 10.224, 10.224, 10.0, 1.0, LINE_STYLE_SOLID);
      rectangle = new ShapeRectangle(SHAPE_DRAW_2D, true, -7.0, -6.0, 0.0, 0.0, null, ColorConstants.green, 3.932, 11.011, 10.0, 1.0, LINE_STYLE_SOLID);
      rectangle1 = new ShapeRectangle(SHAPE_DRAW_2D, true, -2.281, -0.494, 0.0, 0.0, null, ColorConstants.lightCoral, 3.932, 5.505, 10.0, 1.0, LINE_STYLE_SOLID);
      rectangle2 = new ShapeRectangle(SHAPE_DRAW_2D, true, 2.437, -3.64, 0.0, 0.0, null, ColorConstants.gold, 3.932, 8.651, 10.0, 1.0, LINE_STYLE_SOLID);
      text1 = new ShapeText(SHAPE_DRAW_2D, true, -0.709, 2.652, 0.0, 0.0, ColorConstants.black, "Customer", _text1_Font, ALIGNMENT_CENTER);
   }

   /**
    * Empty hook called in doCreate before the level is initialized.
    */
   @AnyLogicInternalCodegenAPI
   private void _createPersistentElementsAP0() {
   }

   /**
    * Empty hook called as the last step of doCreate.
    */
   @AnyLogicInternalCodegenAPI
   private void _createPersistentElementsBS0() {
   }

   /**
    * The level must exist before the shapes are made and before _initialize_level adds text to it
    * in doCreate.
    */
   private void instantiatePersistentElements() {
   level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.0D, true, true);
   _getLevels = new Level[]{level};
   _createPersistentElementsBP0();
   }

   /**
    * Returns the presentation group built in doCreate, or null before that.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public ShapeTopLevelPresentationGroup getPresentationShape() {
   return presentation;
   }

   /**
    * Returns the icon group built in doCreate, or null before that.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public ShapeModelElementsGroup getModelElementsShape() {
   return icon;
   }

   /**
    * Builds the children, shapes and level right away, so every series field is non-null once the
    * constructor returns.
    */
   public DefaultCustomerStatistics(Engine engine, Agent owner, AgentList<? extends DefaultCustomerStatistics> ownerPopulation) {
      super(engine, owner, ownerPopulation);
      this.instantiateBaseStructureThis();
    }

   /**
    * Re-runs setupReferences after an owner change; it currently does nothing.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public void onOwnerChanged_xjal() {
      super.onOwnerChanged_xjal();
      this.setupReferences();
   }

   /**
    * The build path for objects made through the no-arg constructor. The superclass structure is
    * built first, then this class's own.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public void instantiateBaseStructure_xjal() {
      super.instantiateBaseStructure_xjal();
      this.instantiateBaseStructureThis();
   }

   /**
    * Order matters: the children come first, then the level and shapes, then references. Running
    * this a second time replaces every child with a fresh, not-yet-created instance.
    */
   @AnyLogicInternalCodegenAPI
   private void instantiateBaseStructureThis() {
      this.customerRevenue = this.instantiate_customerRevenue_xjal();
      this.delayedOrders = this.instantiate_delayedOrders_xjal();
      this.inTimeOrders = this.instantiate_inTimeOrders_xjal();
      this.totalOrders = this.instantiate_totalOrders_xjal();
      this.delayedProducts = this.instantiate_delayedProducts_xjal();
      this.inTimeProducts = this.instantiate_inTimeProducts_xjal();
      this.totalProducts = this.instantiate_totalProducts_xjal();
      this.orders = this.instantiate_orders_xjal();
      this.orderedProducts = this.instantiate_orderedProducts_xjal();
      this.droppedOrders = this.instantiate_droppedOrders_xjal();
      this.droppedProducts = this.instantiate_droppedProducts_xjal();
      this.leadTimeByProduct_xjal = this.instantiate_leadTimeByProduct_xjal_xjal();
      this.succsessfulOrdersSize = this.instantiate_succsessfulOrdersSize_xjal();
      this.successfulOrders = this.instantiate_successfulOrders_xjal();
      this.unsuccsessfulOrdersSize = this.instantiate_unsuccsessfulOrdersSize_xjal();
      this.unsuccessfulOrders = this.instantiate_unsuccessfulOrders_xjal();
      this.tariff_xjal = this.instantiate_tariff_xjal_xjal();
      this.instantiatePersistentElements();
      this.setupReferences();
   }

   /**
    * Empty; called both at build time and after owner changes.
    */
   @AnyLogicInternalCodegenAPI
   private void setupReferences() {
   }

   /**
    * Leaves every series, shape and level null until instantiateBaseStructure_xjal runs.
    */
   public DefaultCustomerStatistics() {
   }

   /**
    * Empty, as this agent holds no populations.
    */
   @AnyLogicInternalCodegenAPI
   private void instantiatePopulations() {
   }

   /**
    * Runs after the structure is built. It prepares the presentation and space, then creates each
    * child in declaration order, then applies initial conditions.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public void doCreate() {
      super.doCreate();
      this.instantiatePopulations();
      this.setupPlainVariables_DefaultCustomerStatistics();
      // Fetches a map stored on the root agent's extension under "UsdCollections"; the supplier
      // gives an empty insertion-ordered map for when none is stored.
      Map<String, Set<?>> usdMapping = getRootAgent().<ExtRootModelAgent>ext(ExtRootModelAgent.class)
              .getCustomObject("UsdCollections", () -> new LinkedHashMap<>());
      this._createPersistentElementsAP0();
      // text must be in the level before level.initialize is called.
      _initialize_level();
   level.initialize();
   // Wraps the level in the top-level presentation group that getPresentationShape returns.
   presentation = new ShapeTopLevelPresentationGroup(this, true, 0.0, 0.0, 0.0, 0.0, new Object[]{level});
   this.instantiatePopulations();
   // Groups the five icon shapes (all but text) under descriptors read from the element property
   // for this class's icon.
   icon = new ShapeModelElementsGroup(this, (ModelElementDescriptorUtils[])this.getElementProperty("torneno.DefaultCustomerStatistics.icon", "modelElementDescriptors"), new Object[]{oval, rectangle, rectangle1, rectangle2, text1});
   icon.setIconOffsets(0.0, 0.0);
      // Sets up a 500 by 500 space with zero depth, turns off steps, and marks both network and
      // layout as user-defined.
      double x = 500.0;
      double y = 500.0;
      double z = 0.0;
      this.setupSpace(x, y, z);
      this.disableSteps();
      this.setNetworkUserDefined();
      this.setLayoutType(LAYOUT_USER_DEFINED);
      // Each child goes through the same three steps in declaration order: parameters, pre-create
      // hook, then createAsEmbedded. Both hooks must run before createAsEmbedded to affect the
      // created agent.
      this.setupParameters_customerRevenue(this.customerRevenue, null);
      this.doBeforeCreate_customerRevenue(this.customerRevenue, null);
      this.customerRevenue.createAsEmbedded();
      this.setupParameters_delayedOrders(this.delayedOrders, null);
      this.doBeforeCreate_delayedOrders(this.delayedOrders, null);
      this.delayedOrders.createAsEmbedded();
      this.setupParameters_inTimeOrders(this.inTimeOrders, null);
      this.doBeforeCreate_inTimeOrders(this.inTimeOrders, null);
      this.inTimeOrders.createAsEmbedded();
      this.setupParameters_totalOrders(this.totalOrders, null);
      this.doBeforeCreate_totalOrders(this.totalOrders, null);
      this.totalOrders.createAsEmbedded();
      this.setupParameters_delayedProducts(this.delayedProducts, null);
      this.doBeforeCreate_delayedProducts(this.delayedProducts, null);
      this.delayedProducts.createAsEmbedded();
      this.setupParameters_inTimeProducts(this.inTimeProducts, null);
      this.doBeforeCreate_inTimeProducts(this.inTimeProducts, null);
      this.inTimeProducts.createAsEmbedded();
      this.setupParameters_totalProducts(this.totalProducts, null);
      this.doBeforeCreate_totalProducts(this.totalProducts, null);
      this.totalProducts.createAsEmbedded();
      this.setupParameters_orders(this.orders, null);
      this.doBeforeCreate_orders(this.orders, null);
      this.orders.createAsEmbedded();
      this.setupParameters_orderedProducts(this.orderedProducts, null);
      this.doBeforeCreate_orderedProducts(this.orderedProducts, null);
      this.orderedProducts.createAsEmbedded();
      this.setupParameters_droppedOrders(this.droppedOrders, null);
      this.doBeforeCreate_droppedOrders(this.droppedOrders, null);
      this.droppedOrders.createAsEmbedded();
      this.setupParameters_droppedProducts(this.droppedProducts, null);
      this.doBeforeCreate_droppedProducts(this.droppedProducts, null);
      this.droppedProducts.createAsEmbedded();
      // The lead-time child is created with the same steps even though its annotation uses
      // Detailed, non-accumulative collecting.
      this.setupParameters_leadTimeByProduct(this.leadTimeByProduct_xjal, null);
      this.doBeforeCreate_leadTimeByProduct(this.leadTimeByProduct_xjal, null);
      this.leadTimeByProduct_xjal.createAsEmbedded();
      this.setupParameters_succsessfulOrdersSize(this.succsessfulOrdersSize, null);
      this.doBeforeCreate_succsessfulOrdersSize(this.succsessfulOrdersSize, null);
      this.succsessfulOrdersSize.createAsEmbedded();
      this.setupParameters_successfulOrders(this.successfulOrders, null);
      this.doBeforeCreate_successfulOrders(this.successfulOrders, null);
      this.successfulOrders.createAsEmbedded();
      this.setupParameters_unsuccsessfulOrdersSize(this.unsuccsessfulOrdersSize, null);
      this.doBeforeCreate_unsuccsessfulOrdersSize(this.unsuccsessfulOrdersSize, null);
      this.unsuccsessfulOrdersSize.createAsEmbedded();
      this.setupParameters_unsuccessfulOrders(this.unsuccessfulOrders, null);
      this.doBeforeCreate_unsuccessfulOrders(this.unsuccessfulOrders, null);
      this.unsuccessfulOrders.createAsEmbedded();
      // tariff_xjal is created last, matching its place in instantiateBaseStructureThis.
      this.setupParameters_tariff(this.tariff_xjal, null);
      this.doBeforeCreate_tariff(this.tariff_xjal, null);
      this.tariff_xjal.createAsEmbedded();
      // Initial conditions are applied only after every child exists, so they can refer to all
      // seventeen series.
      this.setupInitialConditions_xjal(DefaultCustomerStatistics.class);
      this._createPersistentElementsBS0();
   }

   /**
    * The superclass starts first, then each child is started in the same order it was created.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public void doStart() {
      super.doStart();
      this.customerRevenue.startAsEmbedded();
      this.delayedOrders.startAsEmbedded();
      this.inTimeOrders.startAsEmbedded();
      this.totalOrders.startAsEmbedded();
      this.delayedProducts.startAsEmbedded();
      this.inTimeProducts.startAsEmbedded();
      this.totalProducts.startAsEmbedded();
      this.orders.startAsEmbedded();
      this.orderedProducts.startAsEmbedded();
      this.droppedOrders.startAsEmbedded();
      this.droppedProducts.startAsEmbedded();
      this.leadTimeByProduct_xjal.startAsEmbedded();
      this.succsessfulOrdersSize.startAsEmbedded();
      this.successfulOrders.startAsEmbedded();
      this.unsuccsessfulOrdersSize.startAsEmbedded();
      this.unsuccessfulOrders.startAsEmbedded();
      this.tariff_xjal.startAsEmbedded();
   }

   /**
    * Registration with ALX happens after the superclass startup, once doCreate and doStart have
    * prepared every series.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public void onStartup() {
      super.onStartup();
      ALX.register(this);
   }

   /**
    * Public entry point that delegates to the private method, which is empty.
    */
   @AnyLogicInternalCodegenAPI
   public void setupPlainVariables_xjal() {
      this.setupPlainVariables_DefaultCustomerStatistics();
   }

   @AnyLogicInternalCodegenAPI
   private void setupPlainVariables_DefaultCustomerStatistics() {
   }

   /**
    * Takes the superclass list, or a new LinkedList when that is null, and appends the seventeen
    * series in declaration order. The result always ends with these seventeen entries.
    */
   @Override
   public List<Object> getEmbeddedObjects() {
      List<Object> list = super.getEmbeddedObjects();
      if(list == null) {
         list = new LinkedList<Object>();
      }
      list.add(this.customerRevenue);
      list.add(this.delayedOrders);
      list.add(this.inTimeOrders);
      list.add(this.totalOrders);
      list.add(this.delayedProducts);
      list.add(this.inTimeProducts);
      list.add(this.totalProducts);
      list.add(this.orders);
      list.add(this.orderedProducts);
      list.add(this.droppedOrders);
      list.add(this.droppedProducts);
      list.add(this.leadTimeByProduct_xjal);
      list.add(this.succsessfulOrdersSize);
      list.add(this.successfulOrders);
      list.add(this.unsuccsessfulOrdersSize);
      list.add(this.unsuccessfulOrders);
      list.add(this.tariff_xjal);
      return list;
   }

   /**
    * Narrows the superclass population to this type with an unchecked cast.
    */
   @Override
   public AgentList<? extends DefaultCustomerStatistics> getPopulation() {
      return (AgentList<? extends DefaultCustomerStatistics>) super.getPopulation();
   }

   @SuppressWarnings({"unchecked", "rawtypes"})
   @Override
   public List<? extends DefaultCustomerStatistics> agentsInRange(double distance) {
      // The raw list narrows the element type. It relies on the agents in range being of this class.
      return super.agentsInRange(distance);
   }

   /**
    * Returns false for every LoggingType, so neither this agent nor any of its children logs to
    * the database.
    */
   @AnyLogicInternalCodegenAPI
   public boolean isLoggingToDB(LoggingType loggingType) {
      return false;
   }

   /**
    * Destroys each child, then empties products, and calls the superclass last. This is the
    * reverse of doFinish, where the superclass goes first.
    */
   @Override
   @AnyLogicInternalCodegenAPI
   public void onDestroy() {
      this.customerRevenue.onDestroy();
      this.delayedOrders.onDestroy();
      this.inTimeOrders.onDestroy();
      this.totalOrders.onDestroy();
      this.delayedProducts.onDestroy();
      this.inTimeProducts.onDestroy();
      this.totalProducts.onDestroy();
      this.orders.onDestroy();
      this.orderedProducts.onDestroy();
      this.droppedOrders.onDestroy();
      this.droppedProducts.onDestroy();
      this.leadTimeByProduct_xjal.onDestroy();
      this.succsessfulOrdersSize.onDestroy();
      this.successfulOrders.onDestroy();
      this.unsuccsessfulOrdersSize.onDestroy();
      this.unsuccessfulOrders.onDestroy();
      this.tariff_xjal.onDestroy();
      this.products.clear();
      super.onDestroy();
   }

    /**
     * The superclass finishes first, then each child in declaration order. The children are not
     * destroyed here; that waits for onDestroy.
     */
    @Override
   @AnyLogicInternalCodegenAPI
   public void doFinish() {
      super.doFinish();
      this.customerRevenue.doFinish();
      this.delayedOrders.doFinish();
      this.inTimeOrders.doFinish();
      this.totalOrders.doFinish();
      this.delayedProducts.doFinish();
      this.inTimeProducts.doFinish();
      this.totalProducts.doFinish();
      this.orders.doFinish();
      this.orderedProducts.doFinish();
      this.droppedOrders.doFinish();
      this.droppedProducts.doFinish();
      this.leadTimeByProduct_xjal.doFinish();
      this.succsessfulOrdersSize.doFinish();
      this.successfulOrders.doFinish();
      this.unsuccsessfulOrdersSize.doFinish();
      this.unsuccessfulOrders.doFinish();
      this.tariff_xjal.doFinish();
   }

}
