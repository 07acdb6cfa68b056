/*
 * Declares one method returning a String for a given name, for implementers to supply.
 */
package ir.zallenix.app.common;

public interface Readable {

    String getTxtFile(String name);
}
