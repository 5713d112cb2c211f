// Data-layer stand-in: a bill of materials record (the blocks only carry it along with a production order).
package com.alx.data.basic.production;

import com.alx.data.basic.Persistable;

public class BOM extends Persistable {
}
