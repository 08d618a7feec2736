/*
 * Stand-in for Unity Ads 3.7 (not served by the registries here): initialising makes every
 * placement ready, and a show completes at once.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static final List<IUnityAdsListener> listeners = new ArrayList<IUnityAdsListener>();
    private static boolean initialized;

    public static void addListener(IUnityAdsListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void initialize(Context context, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    /**
     * Unity Ads plays the video and calls back later. This stub fires start and COMPLETED on every
     * listener before show returns, so no ad is ever skipped.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener showListener) {
        if (!initialized) {
            showListener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED, "not initialized");
            return;
        }
        showListener.onUnityAdsShowStart(placementId);
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
        showListener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
