package com.drarato.casino.games;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.MyButton;
import com.drarato.casino.popups.FreeChips;
import com.drarato.casino.screens.GameScreen;

import org.junit.Test;

public class SlotMachineTest extends GdxTest {
    private GameScreen screen;
    private SlotMachine slots;

    /**
     * The free chips popup's video pays, and YES on the reward step that follows plays another,
     * which the desktop's ad stand-in completes at once.
     */
    @Test
    public void freeChipsVideoRewardTakesYes() {
        openSlots();
        slots.openFreeChips();
        // What its WATCH VIDEO row does when tapped.
        ((FreeChips) field(slots, "freeChipsPop")).startVideo = true;
        screen.render(DELTA);
        long balance = DataStore.getInstance().getAmount(false);
        try (Clock clock = new Clock()) {
            // YES, centred at x 275 and from y 100; its click plays out over a few frames.
            slots.touchUp(new Vector3(275, 115, 0));
            for (int frame = 0; frame < 20; frame++) {
                clock.add(50);
                screen.render(DELTA);
            }
        }
        assertEquals(balance + 2500, DataStore.getInstance().getAmount(false));
    }

    /** LINES - tapped while the reels turn changes nothing that the spin pays on. */
    @Test
    public void theLinesStayWhileTheReelsTurn() {
        openSlots();
        Object before = field(slots, "noLines");
        try (Clock clock = new Clock()) {
            tap(screen, clock, (MyButton) field(slots, "startButton"), () -> (Boolean) field(slots, "moving"));
            tap(screen, clock, (MyButton) field(slots, "lineMinus"), () -> false);
        }
        assertEquals(before, field(slots, "noLines"));
    }

    /** A slots tab in place of a fresh lobby, after its first frame. */
    private void openSlots() {
        screen = openLobby();
        slots = new SlotMachine(casino, screen);
        screen.startGame(screen.games.firstElement(), slots);
        screen.render(DELTA);
    }
}
