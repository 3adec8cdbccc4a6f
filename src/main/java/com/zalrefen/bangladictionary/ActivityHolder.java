/*
 * Holds a single static MainActivity reference, which is null until some code assigns it.
 */
package com.zalrefen.bangladictionary;

public final class ActivityHolder
{

    public static MainActivity mainActivity;
}
