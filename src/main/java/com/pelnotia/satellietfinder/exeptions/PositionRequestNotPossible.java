/*
 * Checked exception whose message is always its own class name.
 */
package com.pelnotia.satellietfinder.exeptions;

public class PositionRequestNotPossible extends Exception
{
    public PositionRequestNotPossible()
    {
        super("PositionRequestNotPossible");
    }
}
