/*
 * Plays a roulette tab inside a fresh lobby through whole rounds under a controlled clock. It
 * checks the result history, a six line payout and the zero statistics. open puts a new game in
 * the lobby's first tab. spin then forces the outcome, bets, rolls and renders the round to its
 * end. Results are read from the game's own fields, one of them private through reflection, and
 * from DataStore's stored balance and counters.
 */
package com.drarato.casino.games;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.screens.GameScreen;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class RouletteGameTest extends GdxTest {
    private static final Vector3 SIX_LINE_1_TO_6 = new Vector3(218, 195, 0);
    private static final Vector3 ROLL = new Vector3(175, 15, 0);

    private GameScreen screen;
    private RouletteGame game;

    /**
     * The flags live on the singleton store, so clearing them once holds for every test in the
     * class.
     */
    @BeforeClass
    public static void noPopupsOnEntry() {
        // Shown once a run in the first lobby, under the test clock.
        CasinoStore.getInstance().showSpin = false;
        CasinoStore.getInstance().showInAppOffer = false;
    }

    /**
     * Each test gets its own lobby and game; startGame puts the game in place of the lobby's first
     * tab.
     */
    private void open() {
        screen = openLobby();
        game = new RouletteGame(casino, screen);
        screen.startGame(screen.games.firstElement(), game);
    }

    /**
     * Bets the selected chip on the six line 1-6 and rolls a wheel whose every pocket holds the
     * given number, then plays the round out, 100 ms of the game's time a frame.
     */
    private void spin(Clock clock, Object number) {
        // With every pocket holding the same value, the result is fixed wherever the wheel stops;
        // an int from the callers is boxed here.
        Arrays.fill(game.num, number);
        game.touchUp(SIX_LINE_1_TO_6);
        game.touchUp(ROLL);
        // 300 frames of 100 ms give the round 30 s of game time to finish.
        for (int frame = 0; frame < 300; frame++) {
            clock.add(100);
            screen.render(0.1f);
        }
        // A ROLL tap closes the profit display, so the next call's bet tap reaches the table.
        if (game.showProfit) {
            game.touchUp(ROLL);
        }
    }

    @Test
    public void historyKeepsTheLastFiveNumbersNewestFirst() throws ReflectiveOperationException {
        try (Clock clock = new Clock()) {
            open();
            // Six spins against a history of five: the first 29 drops out, leaving 29, 10, 26, 3,
            // 0.
            for (int number : new int[] {29, 0, 3, 26, 10, 29}) {
                spin(clock, number);
            }
        }
        Field field = RouletteGame.class.getDeclaredField("previousNums");
        field.setAccessible(true);
        assertEquals(Arrays.asList(29, 10, 26, 3, 0), (List<?>) field.get(game));
    }

    @Test
    public void sixLinePaysFiveToOne() {
        // A 100 bet on the six line returns the stake plus 5 x 100, so 10,000 ends at 10,500.
        DataStore.getInstance().setAmount(10000, false);
        try (Clock clock = new Clock()) {
            open();
            // The green chip, 100 at this balance.
            game.touchUp(new Vector3(590, 28, 0));
            spin(clock, 4);
        }
        assertEquals(10500, DataStore.getInstance().getAmount(false));
    }

    @Test
    public void zeroCountsAsNeitherEvenNorBlack() {
        DataStore data = DataStore.getInstance();
        // The counters persist in DataStore across tests, so they are snapshotted here and
        // compared by difference.
        int evens = data.getRouletteEvens(), blacks = data.getRouletteBlacks(), zeros = data.getRouletteZeros();
        try (Clock clock = new Clock()) {
            open();
            spin(clock, 0);
        }
        assertEquals(zeros + 1, data.getRouletteZeros());
        assertEquals(evens, data.getRouletteEvens());
        assertEquals(blacks, data.getRouletteBlacks());
    }
}
