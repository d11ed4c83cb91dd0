package com.selvetor.android.fawryplugin.managers;

/**
 * Plugin-wide switches the host app may set.
 */
public class FawryPluginAppClass {
    /**
     * Both start off, and nothing in this class switches them on.
     */
    public static boolean enableLogging = false;
    public static boolean enableMockups = false;
}
