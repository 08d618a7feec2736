/*
 * Checks that closing the free spin wheel while it turns still uses up the spin. A spin is granted
 * first and the count is read. The wheel opens from its lobby button and renders until its spin
 * button shows. That button is tapped until the wheel reports spinning, and a tap outside the
 * wheel closes it. The popup must be gone and the count one lower.
 */
package com.drarato.casino.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.MyButton;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameScreen;

import org.junit.BeforeClass;
import org.junit.Test;

public class FreeSpinPopTest extends GdxTest {

    @BeforeClass
    public static void noPopupsOnEntry() {
        CasinoStore.getInstance().showSpin = false;
        CasinoStore.getInstance().showInAppOffer = false;
    }

    @Test
    public void closingMidSpinLeavesNoSpin() {
        try (Clock clock = new Clock()) {
            // Grants a spin, so the wheel has one to use; the expected count is taken relative to
            // the value read next.
            DataStore.getInstance().increaseSpins();
            int spins = DataStore.getInstance().getSpins();
            GameScreen screen = openLobby();
            GameChooser lobby = (GameChooser) screen.games.firstElement();
            tap(screen, clock, (MyButton) field(lobby, "freeSpinner"), () -> field(lobby, "freeSpinPop") != null);
            // The wheel zooms in for 0.75 s before its button shows.
            for (int i = 0; i < 60; i++) {
                screen.render(DELTA);
            }
            FreeSpinPop wheel = (FreeSpinPop) field(lobby, "freeSpinPop");
            tap(screen, clock, (MyButton) field(wheel, "spinButton"), () -> (Boolean) field(wheel, "spinning"));
            // A tap outside the wheel closes it while it turns.
            lobby.touchUp(new Vector3(1, 1, 0));
            screen.render(DELTA);
            assertNull(field(lobby, "freeSpinPop"));
            // The spin counts as used even though the wheel was closed before it stopped.
            assertEquals(spins - 1, DataStore.getInstance().getSpins());
        }
    }
}
