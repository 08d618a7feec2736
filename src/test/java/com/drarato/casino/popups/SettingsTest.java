/*
 * Opens the lobby's settings panel, lets its slide-in animation run, and checks where the panel
 * and its vibration button end up. The button's position is checked relative to the panel, so it
 * must move with the panel.
 */
package com.drarato.casino.popups;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.MyButton;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameScreen;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsTest extends GdxTest {

    @BeforeClass
    public static void noPopupsOnEntry() {
        CasinoStore.getInstance().showSpin = false;
        CasinoStore.getInstance().showInAppOffer = false;
    }

    @Test
    public void contentsSitOnThePanelOnceItHasSlidIn() {
        try (Clock clock = new Clock()) {
            GameScreen screen = openLobby();
            GameChooser lobby = (GameChooser) screen.games.firstElement();
            tap(screen, clock, (MyButton) field(lobby, "settings"), () -> field(lobby, "settingsPop") != null);
            // The panel slides in for half a second.
            for (int i = 0; i < 60; i++) {
                screen.render(DELTA);
            }
            Sprite bg = (Sprite) field(field(lobby, "settingsPop"), "bg");
            MyButton vibrationOn = (MyButton) field(field(lobby, "settingsPop"), "vibrationOn");
            // 528 is the panel's left edge once the slide has finished.
            assertEquals(528, bg.getX(), 0);
            // The toggle sits three quarters of the panel's width in from its left edge: with
            // width w, x = 528 + 0.75w.
            assertEquals(bg.getX() + bg.getWidth() * 0.75f, vibrationOn.getX(), 0);
        }
    }
}
