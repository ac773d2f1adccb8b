/*
 * Checked exception with an optional message; the no-argument form uses an empty string.
 */
package com.pelnotia.satellietfinder.exeptions;

public class UnInitializedProperty extends Exception {
    public UnInitializedProperty ()
    {
        super("");
    }

    public UnInitializedProperty (String msg)
    {
        super(msg);
    }
}
