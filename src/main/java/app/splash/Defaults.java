/*
 * Holds a single int constant, NONE, whose value is 0.
 */
package app.splash;

public final class Defaults {
    public static final int NONE = 0;
}
