/*
 * Pairs a check for whether an ad can be shown with the call that starts a video.
 */
package com.drarato.casino.interfaces;

public interface VideoListener {

    boolean canShowAd();

    void startVideo();
}
