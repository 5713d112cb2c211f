/*
 * An empty marker interface that declares no methods.
 */
package torneno;

public interface IStatisticsProvider{

}
