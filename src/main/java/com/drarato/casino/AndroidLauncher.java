/*
 * Builds the activity's view in onCreate and then answers the game's platform calls. Device facts
 * come from Settings, the package manager, the installed APK and the account manager, while
 * sharing, feedback and opening links go out as intents. Every banner show or hide goes to a view
 * held by the MyAdmobAds singleton, so those calls rely on onCreate having run init and
 * setBannerAds on it first. Rewarded video tries MyAdmobAds before MyUnityAds. All purchase
 * methods go through buy with a fixed sku and chip count, and each offer sku credits the same
 * amount as the plain pack of that size.
 */
package com.drarato.casino;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.drarato.casino.interfaces.AndInterface;
import com.drarato.casino.interfaces.InappListener;
import com.drarato.casino.interfaces.WatchVideoListener;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * The Android start: the game view with the AdMob banners over it in one RelativeLayout, and the
 * platform side of AndInterface. Casino calls these methods from the render thread, so everything
 * that touches views goes through runOnUiThread (in MyAdmobAds and MyToast).
 */
public class AndroidLauncher extends AndroidApplication implements AndInterface {

    /**
     * Recipient of the mailto URI that takeFeedback builds.
     */
    private static final String FEEDBACK_EMAIL = "feedback@example.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        RelativeLayout layout = new RelativeLayout(this);
        // The game view is added before any banner, and RelativeLayout draws later children on
        // top, so the banners sit over the game.
        layout.addView(initializeForView(new Casino(this), config));
        // init comes before setBannerAds, which puts the banner views into this same layout.
        MyAdmobAds.getInstance().init(this);
        MyAdmobAds.getInstance().setBannerAds(layout);
        // Set only once the layout holds both the game and its banners.
        setContentView(layout);
        MyUnityAds.getInstance().init(this);
    }

    @Override
    public String getMachineId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public int getVersionCode() {
        try {
            // Looks up this app's own package; 0 is what the game receives when that lookup fails.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The CRC of the installed APK's classes.dex, or -1 when it can't be read.
     */
    @Override
    public long getCRCCode() {
        // try-with-resources closes the APK zip on both paths; ZipEntry.getCrc itself also returns
        // -1 when the entry carries no CRC, so -1 covers that case too.
        try (ZipFile zip = new ZipFile(getPackageCodePath())) {
            return zip.getEntry("classes.dex").getCrc();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The device's Google account names, separated by commas.
     */
    @Override
    public String getGmailIds() {
        StringBuilder ids = new StringBuilder();
        // With no Google accounts the loop never runs and the result is an empty string; with
        // accounts named a and b it is "a,b".
        for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
            if (ids.length() > 0)
                ids.append(",");
            ids.append(account.name);
        }
        return ids.toString();
    }

    @Override
    public void openApp(String appAction) {
        // appAction must be a full URI; the system picks whichever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appAction)));
    }

    @Override
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store listing link is built from this app's own package name, so it follows the
        // installed package rather than a fixed id.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, "Share"));
    }

    @Override
    public void takeFeedback() {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; only the subject is
        // filled in and the body is left empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Casino feedback");
        startActivity(Intent.createChooser(intent, "Feedback"));
    }

    @Override
    public boolean canShowVideo() {
        // True when either network has a video ready; playAd tries them in the same order.
        return MyAdmobAds.getInstance().canShowAd() || MyUnityAds.getInstance().canPlay();
    }

    /**
     * AdMob first; Unity plays when AdMob has no video ready.
     */
    @Override
    public void playAd(WatchVideoListener wvl) {
        // canShowAd is asked again at play time; when it is false the call goes to MyUnityAds
        // without checking canPlay.
        if (MyAdmobAds.getInstance().canShowAd())
            MyAdmobAds.getInstance().showAd(wvl);
        else
            MyUnityAds.getInstance().playAd(wvl);
    }

    @Override
    public void showToast(String msg) {
        MyToast.show(this, msg);
    }

    /** The loading screen's banner. */
    @Override
    public void showAds() {
        // This showAd takes a banner view, unlike the showAd(WatchVideoListener) overload that
        // playAd uses.
        MyAdmobAds.getInstance().showAd(MyAdmobAds.getInstance().centerAdView);
    }

    @Override
    public void hideAds() {
        MyAdmobAds.getInstance().hideAd(MyAdmobAds.getInstance().centerAdView);
    }

    @Override
    public void showLobbyAds() {
        MyAdmobAds.getInstance().showAd(MyAdmobAds.getInstance().topAdView);
    }

    @Override
    public void hideLobbyAds() {
        MyAdmobAds.getInstance().hideAd(MyAdmobAds.getInstance().topAdView);
    }

    @Override
    public void showBjAd() {
        MyAdmobAds.getInstance().showAd(MyAdmobAds.getInstance().bjAdView);
    }

    @Override
    public void hideBjAd() {
        MyAdmobAds.getInstance().hideAd(MyAdmobAds.getInstance().bjAdView);
    }

    @Override
    public void showRouletteAd() {
        MyAdmobAds.getInstance().showAd(MyAdmobAds.getInstance().roulletAdView);
    }

    @Override
    public void hideRouletteAd() {
        MyAdmobAds.getInstance().hideAd(MyAdmobAds.getInstance().roulletAdView);
    }

    @Override
    public void showSlotAds() {
        MyAdmobAds.getInstance().showAd(MyAdmobAds.getInstance().slotAdView);
    }

    @Override
    public void hideSlotAds() {
        MyAdmobAds.getInstance().hideAd(MyAdmobAds.getInstance().slotAdView);
    }

    /** Poker has two banners, bottom left and bottom right. */
    @Override
    public void showPokerAds() {
        // The two banners are toggled together, and hidePokerAds undoes both.
        MyAdmobAds.getInstance().showAd(MyAdmobAds.getInstance().leftAdView);
        MyAdmobAds.getInstance().showAd(MyAdmobAds.getInstance().rightAdView);
    }

    @Override
    public void hidePokerAds() {
        MyAdmobAds.getInstance().hideAd(MyAdmobAds.getInstance().leftAdView);
        MyAdmobAds.getInstance().hideAd(MyAdmobAds.getInstance().rightAdView);
    }

    @Override
    public void showSolitaireAds() {
        MyAdmobAds.getInstance().showAd(MyAdmobAds.getInstance().solitaireAdView);
    }

    @Override
    public void hideSolitaireAds() {
        MyAdmobAds.getInstance().hideAd(MyAdmobAds.getInstance().solitaireAdView);
    }

    /**
     * Vibrates for 100 milliseconds.
     */
    @Override
    public void vibrate() {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
    }

    /**
     * Buys sku through the store; chips == 0 means a spin. The listener hears only of a paid
     * purchase, and a failed one is told to the player with the store's message.
     */
    private void buy(String sku, long chips, InappListener l) {
        // PlayStore.purchase either returns, meaning paid, or throws IabException; the listener
        // calls below run only in the first case.
        try {
            PlayStore.purchase(sku);
            if (chips == 0)
                l.onSpinPurchased();
            else
                l.onChipsPurchased(chips);
        } catch (IabException e) {
            // showToast posts through MyToast, so the message shows even when buy runs off the UI
            // thread.
            IabResult result = e.getResult();
            showToast(result.getMessage());
        }
    }

    @Override
    public void buySpin(InappListener l) {
        // The spin sku with a chip count of 0, which buy turns into onSpinPurchased.
        buy("spin", 0, l);
    }

    @Override
    public void buy50K(InappListener l) {
        buy("chips50k", 50000L, l);
    }

    @Override
    public void buy200K(InappListener l) {
        buy("chips200k", 200000L, l);
    }

    @Override
    public void buy1M(InappListener l) {
        buy("chips1m", 1000000L, l);
    }

    @Override
    public void buy2M(InappListener l) {
        buy("chips2m", 2000000L, l);
    }

    @Override
    public void buy20M(InappListener l) {
        buy("chips20m", 20000000L, l);
    }

    @Override
    public void buy200M(InappListener l) {
        buy("chips200m", 200000000L, l);
    }

    @Override
    public void buy1B(InappListener l) {
        buy("chips1b", 1000000000L, l);
    }

    @Override
    public void buy5B(InappListener l) {
        // 5000000000 is past int's maximum of 2147483647, which is why buy takes chips as a long
        // and the amounts carry the L suffix.
        buy("chips5b", 5000000000L, l);
    }

    @Override
    public void buy200KOffer(InappListener l) {
        // Offer skus credit the same count as the matching plain pack: 200000 here, as in buy200K.
        buy("offer200k", 200000L, l);
    }

    @Override
    public void buy1MOffer(InappListener l) {
        buy("offer1m", 1000000L, l);
    }

    @Override
    public void buy2MOffer(InappListener l) {
        buy("offer2m", 2000000L, l);
    }

    @Override
    public void buy20MOffer(InappListener l) {
        buy("offer20m", 20000000L, l);
    }

    @Override
    public void buy200MOffer(InappListener l) {
        buy("offer200m", 200000000L, l);
    }

    @Override
    public void buy1BOffer(InappListener l) {
        buy("offer1b", 1000000000L, l);
    }

    @Override
    public void buy5BOffer(InappListener l) {
        buy("offer5b", 5000000000L, l);
    }
}
