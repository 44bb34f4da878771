/*
 * Stands in for Config of the Umeng share SDK (an outside service, not served): the debug switch.
 */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
