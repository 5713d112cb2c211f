// Data-layer stand-in: marks a statistics collector field with the statistic it collects (name, value type, key
// list). Kept at runtime so the root agent can read the name when it registers the collector, and so the
// statistics settings can be built from the annotated classes.
package com.alx.data.statistics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.alx.data.statistics.StatisticsKeys;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ALXStatistics {
	String name();

	ValueType valueType();

	StatisticsKeys[] keys();

	StatisticsTimeUnits period() default StatisticsTimeUnits.DAY;

	CollectingType collectingType() default CollectingType.Simple;

	boolean isAccumulative() default true;

	boolean isVisible() default true;
}
