/*
 * Holds the package and display name of the keyboard app that every theme action targets. It is a
 * lazily created singleton that starts with the REDRAW constants, and updatePackage replaces both
 * values for all later readers.
 */
package com.torsavex.keyboardthemes.minikeyboard.util;

public class DynamicPackageName {
    private static DynamicPackageName instance = null;
    private String packageName;
    private String name;

    private DynamicPackageName() {
        packageName = Constants.REDRAW_PACKAGE_NAME;
        name = Constants.REDRAW_NAME;
    }

    public static synchronized DynamicPackageName getInstance() {
        if(instance == null)
            instance = new DynamicPackageName();

        return instance;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public void updatePackage(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }
}
