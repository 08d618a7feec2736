/*
 * Exercises the lobby (GameChooser) under a controlled clock. It covers the weekly banner's scroll
 * and expiry, the rewarded video payout, a double tap on the ready bonus, and the "+2X" multiplier
 * button. The entry popups are turned off once per class so the lobby's own controls get the taps.
 * Values are read from private fields through reflection and from DataStore's stored balance and
 * times.
 */
package com.drarato.casino.screens;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.MyButton;
import com.drarato.casino.Timer;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameChooserTest extends GdxTest {

    @BeforeClass
    public static void noPopupsOnEntry() {
        // Shown once a run in the first lobby; here they would take the taps.
        CasinoStore.getInstance().showSpin = false;
        CasinoStore.getInstance().showInAppOffer = false;
    }

    /**
     * No assertion: the test passes when the scrolling and expired banner frames render without
     * throwing.
     */
    @Test
    public void weeklyBannerScrollsThenShowsExpired() throws ReflectiveOperationException {
        try (Clock clock = new Clock()) {
            GameScreen screen = openLobby();
            // gamesCount is read here as the banner's scroll position.
            Field offset = GameChooser.class.getDeclaredField("gamesCount");
            offset.setAccessible(true);
            long deadline = DataStore.getInstance().getWeeklyChallengeTime();
            // Scrolls the countdown past the length of "WEEKLY CHALLENGE Expired....".
            while (offset.getInt(screen.games.firstElement()) < 30) {
                // Each frame moves the clock 151 ms, until the position reaches 30.
                clock.add(151);
                screen.render(DELTA);
            }
            // One millisecond past the deadline switches the banner to its expired text, and the
            // two renders draw it.
            clock.set(deadline + 1);
            screen.render(DELTA);
            screen.render(DELTA);
        }
    }

    @Test
    public void rewardedVideoPaysTwoAndAHalfThousandChips() {
        GameScreen screen = openLobby();
        long balance = DataStore.getInstance().getAmount(false);
        ((GameChooser) screen.games.firstElement()).startVideo();
        // The payout is checked straight after startVideo returns, with no frames rendered in
        // between.
        assertEquals(balance + 2500, DataStore.getInstance().getAmount(false));
    }

    /** The ready bonus, tapped again while its chips fly, pays once. */
    @Test
    public void aSecondTapDuringTheBonusChipsPaysNothing() {
        try (Clock clock = new Clock()) {
            GameScreen screen = openLobby();
            GameChooser lobby = (GameChooser) screen.games.firstElement();
            MyButton bonus = (MyButton) field(lobby, "bonus");
            long balance = DataStore.getInstance().getAmount(false);
            // The first tap waits until the chip animation starts; the second is made while it
            // runs and waits for nothing.
            tap(screen, clock, bonus, () -> (Boolean) field(lobby, "bonusAnimation"));
            tap(screen, clock, bonus, () -> false);
            // The last chip lands 1.45 s after the first tap.
            for (int i = 0; i < 120; i++) {
                screen.render(DELTA);
            }
            // 2,500 once: the tap during the animation adds nothing.
            assertEquals(balance + 2500, DataStore.getInstance().getAmount(false));
        }
    }

    @Test
    public void plusTwoXExtendsTheMultiplierByAnHour() {
        try (Clock clock = new Clock()) {
            GameScreen screen = openLobby();
            // The "+2X" button, 123x45 at (505, 0).
            screen.games.firstElement().touchUp(new Vector3(566, 22, 0));
            // Up to ten 100 ms frames, until the tap's click sets the multiplier time.
            for (int i = 0; i < 10 && DataStore.getInstance().getMultiplierTime() == 0; i++) {
                clock.add(100);
                screen.render(DELTA);
            }
            // The loop stops on the frame that set the time, so clock.now is when the hour began:
            // set at T, it reads T + HOUR.
            assertEquals(clock.now + Timer.HOUR, DataStore.getInstance().getMultiplierTime());
        }
    }
}
