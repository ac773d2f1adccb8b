/*
 * Compares two ints by absolute value and returns the absolute value, so max(-5, 3) gives 5 and
 * min(-5, 3) gives 3.
 */
package com.pelnotia.satellietfinder.helpers;

public class Helper {

    static public Integer max(int val1, int val2)
    {
       return Math.abs(val1) > Math.abs(val2) ? Math.abs(val1) : Math.abs(val2);
    }

    static public Integer min(int val1, int val2)
    {
        return Math.abs(val1) < Math.abs(val2) ? Math.abs(val1) : Math.abs(val2);
    }
}
