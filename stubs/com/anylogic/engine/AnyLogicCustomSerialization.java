/*
 * Engine stand-in: marks how a field would be saved in a model snapshot; kept at run time, no effect.
 */
package com.anylogic.engine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AnyLogicCustomSerialization {
	AnyLogicCustomSerializationMode value();
}
