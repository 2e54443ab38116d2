// Stand-in for the platform's native client loader (see README): the stand-ins are plain Java, there is nothing to load.
package com.galvitor.fs;

public class ShimLoader {
    /**
     * Empty here; the platform's loader loads native code.
     */
    public static void load() {
    }
}
