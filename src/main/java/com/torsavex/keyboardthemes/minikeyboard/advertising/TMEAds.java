/*
 * Empty class with no fields, constructors beyond the default, or methods.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising;

public class TMEAds {

}
