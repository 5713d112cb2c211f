// Data-layer stand-in: marks a custom statistics table field with the table's name. Kept at runtime like
// ALXStatistics.
package com.alx.data.statistics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CustomTable {
	String name();

	ValueType valueType();
}
