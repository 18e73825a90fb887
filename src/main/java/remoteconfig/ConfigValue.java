/*
 * A configuration value readable as int, long, double, String or boolean; three of the conversions
 * declare IllegalArgumentException.
 */
package remoteconfig;

public interface ConfigValue {

    int asInt();

    long asLong() throws IllegalArgumentException;


    double asDouble() throws IllegalArgumentException;


    String asString();


    boolean asBoolean() throws  IllegalArgumentException;
}
