/*
 * Declares one no-argument callback, makeItNull, for classes to implement.
 */
package com.drarato.casino;

public interface DialogCloseInterface {
    public void makeItNull();
}
