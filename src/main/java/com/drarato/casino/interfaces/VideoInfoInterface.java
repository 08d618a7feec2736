/*
 * Single-method contract for starting a video, with no result returned.
 */
package com.drarato.casino.interfaces;

public interface VideoInfoInterface {
    void startVideo();
}
