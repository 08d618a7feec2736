/*
 * Stand-in for the phone when the game runs on the desktop: no banners and no vibration, a video
 * that completes at once, and purchases through the billing stand-in (PlayStore).
 */
package com.drarato.casino;

import com.badlogic.gdx.Gdx;
import com.drarato.casino.interfaces.AndInterface;
import com.drarato.casino.interfaces.InappListener;
import com.drarato.casino.interfaces.WatchVideoListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.zip.CRC32;

public class DesktopDevice implements AndInterface {
    static final int VERSION_CODE = 1;

    @Override
    public String getMachineId() {
        return UUID.nameUUIDFromBytes(System.getProperty("user.home").getBytes()).toString();
    }

    @Override
    public int getVersionCode() {
        return VERSION_CODE;
    }

    /**
     * The CRC of the game's own code, read from Casino.class.
     */
    @Override
    public long getCRCCode() {
        CRC32 crc = new CRC32();
        try (InputStream in = Casino.class.getResourceAsStream("Casino.class")) {
            crc.update(in.readAllBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return crc.getValue();
    }

    @Override
    public String getGmailIds() {
        return "";
    }

    @Override
    public void openApp(String appAction) {
        Gdx.net.openURI(appAction);
    }

    @Override
    public void shareApp() {
        Logs.log("shareApp: no share sheet on the desktop");
    }

    @Override
    public void takeFeedback() {
        Logs.log("takeFeedback: no mail app on the desktop");
    }

    @Override
    public boolean canShowVideo() {
        return true;
    }

    @Override
    public void playAd(WatchVideoListener wvl) {
        if (wvl != null) {
            wvl.onVideoCompleted("", false);
        }
    }

    @Override
    public void showToast(String msg) {
        Logs.log(msg);
    }

    @Override
    public void showAds() {
    }

    @Override
    public void hideAds() {
    }

    @Override
    public void showLobbyAds() {
    }

    @Override
    public void hideLobbyAds() {
    }

    @Override
    public void showBjAd() {
    }

    @Override
    public void hideBjAd() {
    }

    @Override
    public void showRouletteAd() {
    }

    @Override
    public void hideRouletteAd() {
    }

    @Override
    public void showSlotAds() {
    }

    @Override
    public void hideSlotAds() {
    }

    @Override
    public void showPokerAds() {
    }

    @Override
    public void hidePokerAds() {
    }

    @Override
    public void showSolitaireAds() {
    }

    @Override
    public void hideSolitaireAds() {
    }

    @Override
    public void vibrate() {
    }

    private void buy(String sku, long chips, InappListener l) {
        try {
            PlayStore.purchase(sku);
            if (chips == 0) {
                l.onSpinPurchased();
            } else {
                l.onChipsPurchased(chips);
            }
        } catch (IabException e) {
            showToast(e.getMessage());
        }
    }

    @Override
    public void buySpin(InappListener l) {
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
        buy("chips5b", 5000000000L, l);
    }

    @Override
    public void buy200KOffer(InappListener l) {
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
