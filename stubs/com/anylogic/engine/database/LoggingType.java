/*
 * Engine stand-in: kind of database logging an agent may ask for. The project only names the type
 * (isLoggingToDB answers false), so it declares no constants.
 */
package com.anylogic.engine.database;

public enum LoggingType {
}
