/*
 * Shared constants: line values as ints and as the "0" (broken) and "1" (unbroken) characters
 * built into hexagram strings, plus start screen delay and fade length in milliseconds.
 */
package com.ma1001.ichingen;

public final class Settings {

    // Testing settings:
    public static final boolean adTestMode = false;
    public static final boolean testMode = false;

    // Release settings:
    public static final boolean adEnabled = true;

    public static final int BROKEN = 0;
    public static final int UNBROKEN = 1;

    static final String BROKEN_STRING = "0";
    static final String UNBROKEN_STRING = "1";

    // Display settings:
    public static final int startButtonsDelay = 3000;
    public static final int startButtonsDuration = 1000;
}
