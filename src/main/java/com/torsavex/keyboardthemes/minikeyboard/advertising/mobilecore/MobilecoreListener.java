/*
 * Declares an empty public class with no fields or methods.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore;

public class MobilecoreListener {
}
