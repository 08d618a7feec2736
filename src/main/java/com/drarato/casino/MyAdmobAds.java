/*
 * Manages Google Mobile Ads for one Activity through a lazily created shared instance that
 * initializes the SDK, keeps at most one rewarded video loaded, and adds a set of banner views to
 * a RelativeLayout. The instance registers itself as the SDK's callback for initialization,
 * rewarded-ad loading and reward earning, so it should be obtained through getInstance and given
 * an Activity with init before any other call. Once initialization completes, a rewarded load
 * starts; onAdLoaded stores the ad, and showAd or canShowAd request a new load whenever none is
 * held. Banners are created hidden and switched with showAd and hideAd on the UI thread.
 */
package com.drarato.casino;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.drarato.casino.interfaces.WatchVideoListener;

public class MyAdmobAds extends RewardedAdLoadCallback implements OnInitializationCompleteListener, OnUserEarnedRewardListener {
    private static final String VIDEO_UNIT_ID = "YOUR_VIDEO_AD_UNIT_ID";

    private static final String VIDEO_TEST_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    
    private static final String BANNER_TEST_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

    private static final String BJ_AD_UNIT_ID = "YOUR_BJ_AD_UNIT_ID";

    private static final String ROULLET_AD_UNIT_ID = "YOUR_ROULLET_AD_UNIT_ID";

    private static final String SLOT_AD_UNIT_ID = "YOUR_SLOT_AD_UNIT_ID";

    private static final String SOLITAIRE_AD_UNIT_ID = "YOUR_SOLITAIRE_AD_UNIT_ID";

    private static final String LEFT_BANNER_AD_UNIT_ID = "YOUR_LEFT_BANNER_AD_UNIT_ID";
    
    
    private static final String RIGHT_BANNER_AD_UNIT_ID = "YOUR_RIGHT_BANNER_AD_UNIT_ID";
    
    /**
     * True from the moment a rewarded load is requested until onAdLoaded or onAdFailedToLoad runs,
     * so overlapping requests collapse into one load.
     */
    private boolean initializing;

    private static MyAdmobAds inst;

    private AdRequest adRequest;
   
    private WatchVideoListener videoListener;

    private Activity activity;
    private RewardedAd rewardedAd;

    private boolean mobAdsInitialized;

    /**
     * These stay null until setBannerAds runs, so they must not be passed to showAd or hideAd
     * before then.
     */
    AdView bjAdView, roulletAdView, slotAdView, solitaireAdView, leftAdView, rightAdView, topAdView, centerAdView;

    private MyAdmobAds() {
        
    }

    /**
     * Creates the object on the first call; every later call returns that same object.
     */
    public static MyAdmobAds getInstance() {
        if (inst == null) {
            inst = new MyAdmobAds();
        }
        return inst;
    }

    /**
     * The stored activity is used for UI-thread posting and for building banner views, and the
     * rewarded load only begins after the SDK reports that initialization has finished.
     */
    public void init(Activity act) {
        activity = act;
        MobileAds.initialize(activity, inst);
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Logs.log("onInitializationComplete");
        mobAdsInitialized = true;
        initializeRewardedAd();
    }

    /**
     * For example, if canShowAd is called twice while a load is pending, the second call returns
     * here, and no second load starts. The load itself is posted to the UI thread.
     */
    private void initializeRewardedAd() {
        if (initializing) {
            return;
        }
        initializing = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedAd.load(activity, VIDEO_UNIT_ID, getAdRequestBuilder(), inst);
            }
        });

    }

    /**
     * A single request is built on first use and reused for the rewarded ad and for every banner
     * load.
     */
    public AdRequest getAdRequestBuilder() {
       if(adRequest == null) {
    	   adRequest = new AdRequest.Builder().build();
       }
       return adRequest;
    }

    /**
     * Clearing the flag here lets a later empty state start a fresh load, and the full-screen
     * callback is attached to each newly loaded ad.
     */
    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        Logs.log("onAdLoaded");
        this.rewardedAd = rewardedAd;
        initializing = false;
        setFullScreen();
    }

    /**
     * Nothing retries automatically; the next canShowAd or showAd call starts another load.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Logs.log("onAdFailedToLoad=" + loadAdError.getMessage());
        rewardedAd = null;
        initializing = false;
    }

    /**
     * Requires a non-null rewardedAd; it is called only from onAdLoaded.
     */
    private void setFullScreen() {
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                super.onAdFailedToShowFullScreenContent(adError);
                Logs.log("onAdFailedToShowFullScreenContent");

            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                super.onAdShowedFullScreenContent();
                Logs.log("onAdShowedFullScreenContent");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                super.onAdDismissedFullScreenContent();
                Logs.log("onAdDismissedFullScreenContent");
                // Dropping the reference makes the next canShowAd return false and start a new
                // load.
                rewardedAd = null;
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                super.onAdImpression();
                Logs.log("onAdImpression");
            }
        });
    }

    /**
     * The listener is stored even when nothing is shown; with no ad held, this only starts a load
     * and returns without notifying the listener, which is called later only from
     * onUserEarnedReward.
     */
    public void showAd(WatchVideoListener watchListener) {

        videoListener = watchListener;

        if (rewardedAd != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The shared instance is passed as the reward listener, so onUserEarnedReward
                    // receives the reward.
                    rewardedAd.show(activity, inst);
                }
            });
        } else {
            initializeRewardedAd();
            Logs.log("The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Requests the next ad before notifying the stored listener, which receives an empty string
     * and false.
     */
    @Override
    public void onUserEarnedReward(RewardItem reward) {
        Logs.log("The user earned the reward.");
        initializeRewardedAd();
        if (videoListener != null) {
            videoListener.onVideoCompleted("", false);
        }
    }
    
    /**
     * A false result also starts a load, so polling this method is enough to bring an ad in.
     */
    public boolean canShowAd() {
    	if(rewardedAd == null) {
    		initializeRewardedAd();
    		return false;
    	}
    	return true;  
    }

    /**
     * Every banner starts loading at once and stays hidden (GONE from creation) until passed to
     * showAd; a load or refresh leaves its visibility as it is.
     * The four game banners share the same bottom slot.
     */
    public void setBannerAds(RelativeLayout adLayout) {

        topAdView = getAdView(adLayout, RelativeLayout.ALIGN_PARENT_TOP, BANNER_AD_UNIT_ID);
        centerAdView = getAdView(adLayout, RelativeLayout.CENTER_IN_PARENT, BANNER_AD_UNIT_ID);
        // The left and right banners also align to the bottom edge but use wrap-content width, so
        // they sit in the two bottom corners.
        leftAdView = getLeftRightAdView(adLayout, true);
        rightAdView = getLeftRightAdView(adLayout, false);
        roulletAdView = getAdView(adLayout, RelativeLayout.ALIGN_PARENT_BOTTOM, ROULLET_AD_UNIT_ID);
        bjAdView = getAdView(adLayout, RelativeLayout.ALIGN_PARENT_BOTTOM, BJ_AD_UNIT_ID);
        slotAdView = getAdView(adLayout, RelativeLayout.ALIGN_PARENT_BOTTOM, SLOT_AD_UNIT_ID);
        solitaireAdView = getAdView(adLayout, RelativeLayout.ALIGN_PARENT_BOTTOM, SOLITAIRE_AD_UNIT_ID);
    }

    private AdView getLeftRightAdView(RelativeLayout adLayout, boolean isLeft) {
        final AdView adView = new AdView(activity);
        adView.setVisibility(View.GONE);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(isLeft ? LEFT_BANNER_AD_UNIT_ID : RIGHT_BANNER_AD_UNIT_ID);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.addRule(isLeft ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        adLayout.addView(adView, rlp);

        adView.loadAd(getAdRequestBuilder());
        return adView;
    }

	/**
	 * Banners from here span the full width at wrap-content height, use one placement rule, pos,
	 * and begin loading immediately while still hidden.
	 */
	private AdView getAdView(RelativeLayout adLayout, int pos, String adId) {
        final AdView adView = new AdView(activity);
        adView.setVisibility(View.GONE);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adId);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(pos);
        adLayout.addView(adView, rlp);

        adView.loadAd(getAdRequestBuilder());
        return adView;
    }


    /**
     * Visibility is checked on the calling thread and changed on the UI thread; a view that is
     * only INVISIBLE is left unchanged.
     */
    public void showAd(final AdView adView) {
        if(adView.getVisibility() == View.GONE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Only a VISIBLE view is switched to GONE; an INVISIBLE view is left as it is.
     */
    public void hideAd(final AdView adView) {
    	if(adView.getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(View.GONE);
                }
            });
        }
    }

}
