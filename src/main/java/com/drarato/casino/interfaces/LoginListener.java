/*
 * Callback that receives an email string and a tk string at login.
 */
package com.drarato.casino.interfaces;

public interface LoginListener {
    void onLogin(String email, String tk);
}
