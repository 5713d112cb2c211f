/*
 * Engine stand-in: marks what kind of element a field is (population, day value); kept at run
 * time, no effect.
 */
package com.anylogic.engine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AnyLogicCustomProposalType {
	Label value();

	String customText() default "";

	enum Label {
		DAY, POPULATION
	}
}
