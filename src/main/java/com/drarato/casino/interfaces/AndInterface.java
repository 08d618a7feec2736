/*
 * Declares what the game asks of its host platform: device and version identifiers, sharing and
 * feedback, toasts and vibration, showing and hiding ads for each game area, rewarded video, and
 * chip, spin and offer purchases. These methods return void, so video and purchase outcomes reach
 * the caller only through the WatchVideoListener and InappListener passed in.
 */
package com.drarato.casino.interfaces;

public interface AndInterface {

    String getMachineId();

    int getVersionCode();

    long getCRCCode();

    String getGmailIds();

    void openApp(String appAction);

    void shareApp();

    void takeFeedback();

    /**
     * Lets callers check whether a video is available before calling playAd; the interface does
     * not enforce that order.
     */
    boolean canShowVideo();

    void playAd(WatchVideoListener wvl);

    void showToast(String msg);

    void showAds();

    void hideAds();

    void showLobbyAds();

    void hideLobbyAds();

    void showBjAd();

    void hideBjAd();

    void showRouletteAd();

    void hideRouletteAd();

    void showSlotAds();

    void hideSlotAds();

    void showPokerAds();

    void hidePokerAds();

    void showSolitaireAds();

    void hideSolitaireAds();

    void vibrate();

    void buySpin(InappListener l);

    void buy200K(InappListener l);
    void buy1M(InappListener l);
    void buy2M(InappListener l);
    void buy20M(InappListener l);

    void buy200M(InappListener l);
    void buy1B(InappListener l);
    void buy5B(InappListener l);

    void buy200KOffer(InappListener l);
    void buy1MOffer(InappListener l);
    void buy2MOffer(InappListener l);
    void buy20MOffer(InappListener l);

    void buy200MOffer(InappListener l);
    void buy1BOffer(InappListener l);
    void buy5BOffer(InappListener l);

    void buy50K(InappListener l);
}
