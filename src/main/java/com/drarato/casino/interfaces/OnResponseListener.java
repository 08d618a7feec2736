/*
 * Callback that receives a response as one String.
 */
package com.drarato.casino.interfaces;

public abstract interface OnResponseListener {

    public abstract void onResponse(String response);


}
