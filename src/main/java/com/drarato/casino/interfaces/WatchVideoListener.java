package com.drarato.casino.interfaces;

/**
 * Callbacks for a video ad: fetch success or failure, show, start and hide, and completion with a
 * verifier string and a reward flag.
 */
public interface WatchVideoListener {
    public void onVideoCompleted(String verifier, boolean isRewarded);
    public void onVideoStarted();
    public void onHide();
    public void onShow();
    public void onFetchFailed();
    public void onFetchCompleted();
}
