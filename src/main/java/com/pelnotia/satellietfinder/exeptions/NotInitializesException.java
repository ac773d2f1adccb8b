/*
 * Checked exception with an empty message; callers must catch or declare it.
 */
package com.pelnotia.satellietfinder.exeptions;

public class NotInitializesException extends Exception {
    public NotInitializesException ()
    {
        super("");
    }
}
