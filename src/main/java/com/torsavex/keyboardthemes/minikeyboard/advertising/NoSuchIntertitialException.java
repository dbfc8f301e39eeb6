/*
 * Checked exception that carries only a message string and no further state.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising;

public class NoSuchIntertitialException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSuchIntertitialException(String msg) {
        super(msg);
    }

}
