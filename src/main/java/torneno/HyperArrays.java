/*
 * An empty class that declares no members.
 */
package torneno;

import com.anylogic.engine.AnyLogicInternalCodegenAPI;

@AnyLogicInternalCodegenAPI
public class HyperArrays {

}
