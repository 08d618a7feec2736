/*
 * Opens the lobby's bonus offer under a controlled clock and checks the countdown text it shows.
 * The bonus time is stamped first. A tap on the bonus button then opens the offer. The clock is
 * set relative to the stored bonus time, and one render updates the popup's private time string.
 */
package com.drarato.casino.popups;

import static org.junit.Assert.assertEquals;

import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.MyButton;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameScreen;

import org.junit.BeforeClass;
import org.junit.Test;

public class BonusOfferTest extends GdxTest {

    @BeforeClass
    public static void noPopupsOnEntry() {
        CasinoStore.getInstance().showSpin = false;
        CasinoStore.getInstance().showInAppOffer = false;
    }

    @Test
    public void countdownShowsHoursMinutesSeconds() {
        try (Clock clock = new Clock()) {
            // Called inside the clock's block, so the stored bonus time is taken from the
            // controlled clock.
            DataStore.getInstance().setBonusTime();
            GameScreen screen = openLobby();
            GameChooser lobby = (GameChooser) screen.games.firstElement();
            tap(screen, clock, (MyButton) field(lobby, "bonus"), () -> field(lobby, "bonusOffer") != null);
            // Five half hours after the bonus, less a second.
            clock.set(DataStore.getInstance().getBonusTime() + 1000);
            screen.render(DELTA);
            // The popup's time field holds the formatted text, which is H:MM:SS.
            assertEquals("2:29:59", field(field(lobby, "bonusOffer"), "time"));
        }
    }
}
