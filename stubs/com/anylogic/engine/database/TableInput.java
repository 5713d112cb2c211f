/*
 * Engine stand-in: a database row that may feed a population's parameters. The project always
 * passes null or passes it through, so it has no members.
 */
package com.anylogic.engine.database;

public class TableInput {
}
