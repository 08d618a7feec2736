/*
 * Lazily created singleton that connects the game to the Unity Ads SDK for rewarded videos. init
 * must run first with the Activity: it registers the singleton as SDK listener, starts the SDK
 * with the game ID and keeps the Activity for playAd and error toasts. canPlay asks whether the
 * rewarded placement is ready; playAd remembers the listener and shows that placement. The
 * listener is told only when a video finishes as completed; errors show a toast and show callbacks
 * only log.
 */
package com.drarato.casino;

import android.app.Activity;

import com.drarato.casino.interfaces.WatchVideoListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class MyUnityAds implements IUnityAdsListener, IUnityAdsShowListener {

    private static MyUnityAds inst;

    private Activity activity;

    private static final String UNITY_GAME_ID = "YOUR_UNITY_GAME_ID";
    /**
     * Placement ID used both for the readiness check and for showing the ad.
     */
    private static final String VIDEO_AD = "rewardedVideo";

    private boolean canPlay;

    /**
     * Listener of the latest playAd call; each call replaces it.
     */
    private WatchVideoListener videoListener;

    private MyUnityAds(){}

    public static MyUnityAds getInstance(){
        if(inst == null)
            inst = new MyUnityAds();
        return inst;
    }

    /**
     * Registers inst, so getInstance must have created the singleton before this runs.
     */
    public void init(Activity activity){
        this.activity = activity;
        UnityAds.addListener(inst);
        UnityAds.initialize(activity.getApplicationContext(), UNITY_GAME_ID, false);
    }

    public boolean canPlay(){
        return UnityAds.isReady(VIDEO_AD);
    }

    public void playAd(WatchVideoListener listener){
        this.videoListener = listener;
        UnityAds.show(activity, VIDEO_AD,inst);
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        if (finishState == UnityAds.FinishState.SKIPPED) {
            // Do not reward the user for skipping the ad.
            return;
        } else if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
            Logs.log("Not Skipped");
            // The listener is called with an empty string and false.
            if(videoListener != null)
            videoListener.onVideoCompleted("", false);
            // Reward the user for watching the ad to completion.
        }
    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Show the error to the user.
        MyToast.show(activity, "Error while showing Ads="+unityAdsError.toString()+", "+s);
    }

    @Override
    public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
        Logs.log("onUnityAdsShowFailure");
    }

    @Override
    public void onUnityAdsShowStart(String s) {
        Logs.log("onUnityAdsShowStart");
    }

    @Override
    public void onUnityAdsShowClick(String s) {
        Logs.log("onUnityAdsShowClick");
    }

    @Override
    public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
        Logs.log("onUnityAdsShowComplete");
    }
}
