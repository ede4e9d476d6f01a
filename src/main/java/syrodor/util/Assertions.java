/*
 * Throws a RuntimeException if the given boolean is false; otherwise does nothing.
 */
package syrodor.util;

public final class Assertions {

    private Assertions() {}

    public static final void assertTrue(boolean mine) {
        if (!mine) throw new RuntimeException("Assertion failed!  Boolean is false!");
    }

}
