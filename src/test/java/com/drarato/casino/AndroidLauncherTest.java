/*
 * Builds a real AndroidLauncher under Robolectric for each test, with native loading switched off
 * and the graphics shadow from the config. The tests check the launcher's calls through the views
 * of the MyAdmobAds singleton, Robolectric's toast, vibrator and activity shadows, and mocked
 * listeners. The purchase tests depend on PlayStore's static paid flag, which one test sets by
 * reflection and restores afterwards.
 */
package com.drarato.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.drarato.casino.interfaces.InappListener;
import com.drarato.casino.interfaces.WatchVideoListener;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentMatchers;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android start under Robolectric: the launcher's banners, video, toast, vibration, sharing and
 * purchases.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    private AndroidLauncher launcher;
    private MyAdmobAds ads;

    @Before
    public void start() {
        // The desktop natives on the class path are not the phone's, and nothing here needs them.
        GdxNativesLoader.disableNativesLoading = true;
        // setup drives the activity through create, start and resume, so onCreate has built the
        // layout and banners before each test.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // The same singleton that onCreate filled, so its view fields are the launcher's banners.
        ads = MyAdmobAds.getInstance();
    }

    @Test
    public void startsFullScreenWithItsBannersHiddenOverTheGame() {
        // The manifest's theme has no action bar.
        assertNull(launcher.getActionBar());
        ViewGroup layout = (ViewGroup) ads.topAdView.getParent();
        // Nine children: the game view plus the eight banner views centerAdView, topAdView,
        // bjAdView, roulletAdView, slotAdView, leftAdView, rightAdView and solitaireAdView.
        assertEquals(9, layout.getChildCount());
        assertEquals(View.GONE, ads.topAdView.getVisibility());
        assertEquals(View.GONE, ads.bjAdView.getVisibility());
    }

    @Test
    public void lobbyBannerShowsAndHides() {
        launcher.showLobbyAds();
        assertEquals(View.VISIBLE, ads.topAdView.getVisibility());
        launcher.hideLobbyAds();
        assertEquals(View.GONE, ads.topAdView.getVisibility());
    }

    @Test
    public void aShownBannerStaysThroughARefresh() {
        launcher.showLobbyAds();
        // Loading a new ad into a shown banner must leave it visible.
        ads.topAdView.loadAd(ads.getAdRequestBuilder());
        assertEquals(View.VISIBLE, ads.topAdView.getVisibility());
    }

    @Test
    public void pokerBannersShowAndHide() {
        launcher.showPokerAds();
        assertEquals(View.VISIBLE, ads.leftAdView.getVisibility());
        assertEquals(View.VISIBLE, ads.rightAdView.getVisibility());
        launcher.hidePokerAds();
        assertEquals(View.GONE, ads.leftAdView.getVisibility());
        assertEquals(View.GONE, ads.rightAdView.getVisibility());
    }

    @Test
    public void playAdReportsTheCompletedVideo() {
        WatchVideoListener listener = mock(WatchVideoListener.class);
        assertTrue(launcher.canShowVideo());
        launcher.playAd(listener);
        // verify runs straight after playAd, so the completion has to arrive before playAd
        // returns.
        verify(listener).onVideoCompleted("", false);
    }

    @Test
    public void showToastShowsItsText() {
        launcher.showToast("hello");
        // runOnUiThread runs at once when called on the UI thread, as this test is, so the toast
        // exists before the assertion.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibrateVibrates() {
        launcher.vibrate();
        assertTrue(shadowOf((Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void shareAppStartsASendIntent() {
        launcher.shareApp();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void unpaidPurchaseCreditsNothingAndShowsTheFailure() {
        InappListener listener = mock(InappListener.class);
        launcher.buy50K(listener);
        verify(listener, never()).onChipsPurchased(ArgumentMatchers.anyLong());
        // This text comes from the IabException's result, so the test also pins the failure
        // message for the chips50k sku.
        assertEquals("Purchase of chips50k was not paid.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseCreditsTheChips() throws Exception {
        Field paid = PlayStore.class.getDeclaredField("paid");
        paid.setAccessible(true);
        // paid is static, hence the null receiver; the finally block resets it so the tests that
        // follow see an unpaid store again.
        paid.setBoolean(null, true);
        try {
            InappListener listener = mock(InappListener.class);
            launcher.buy50K(listener);
            verify(listener).onChipsPurchased(50000L);
        } finally {
            paid.setBoolean(null, false);
        }
    }
}
