/*
 * Engine stand-in: marker annotation for members used by generated code or the engine itself.
 */
package com.anylogic.engine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AnyLogicInternalCodegenAPI {
}
