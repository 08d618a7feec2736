package com.drarato.casino.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.GdxTest;
import com.drarato.casino.screens.GameScreen;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class TeenPattiTest extends GdxTest {
    private static final Vector3 PACK = new Vector3(250, 15, 0), GET_MONEY = new Vector3(480, 15, 0),
            RAISE_OR_SHOW = new Vector3(700, 15, 0);
    private GameScreen screen;
    private TeenPatti game;
    private Vector<TeenPattiPlayer> players;

    /**
     * The player presets PACK once the cards are dealt, and the bots play the hand out, 50 ms of
     * the game's time a frame.
     */
    @Test
    public void dealsThreeCardsToEachSeatAndPlaysAHandToItsEnd() throws ReflectiveOperationException {
        GameScreen screen = openLobby();
        TeenPatti game = new TeenPatti(casino, 5000, TeenPattiMode.LIMIT, screen);
        screen.startGame(screen.games.firstElement(), game);
        Field field = TeenPatti.class.getDeclaredField("players");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Vector<TeenPattiPlayer> players = (Vector<TeenPattiPlayer>) field.get(game);
        boolean dealt = false;
        try (Clock clock = new Clock()) {
            for (int frame = 0; frame < 5000 && !(dealt && !game.startGame); frame++) {
                clock.add(50);
                screen.render(0.05f);
                if (game.startGame && !dealt) {
                    dealt = true;
                    assertEquals(5, players.size());
                    for (TeenPattiPlayer player : players) {
                        assertEquals(3, player.cardGot);
                    }
                    game.touchUp(new Vector3(250, 15, 0));
                }
            }
        }
        assertTrue(dealt);
        assertTrue(game.player.packed);
        boolean won = false;
        for (TeenPattiPlayer player : players) {
            won |= player.win || player.winByPack;
        }
        assertTrue("the hand ended with a winner", won);
    }

    /** The user raises at No Limit while blind; the pot is the sum of the bets. */
    @Test
    public void aRaiseGoesIntoThePot() {
        open(50000, TeenPattiMode.NO_LIMIT);
        try (Clock clock = new Clock()) {
            playUntil(clock, this::usersTurn);
            long stack = game.player.cashInHand, pot = pot();
            // RAISE opens the slider; the same button, now CONFIRM, raises by its amount.
            game.touchUp(RAISE_OR_SHOW);
            playUntil(clock, () -> field("raisePop") != null);
            game.touchUp(RAISE_OR_SHOW);
            playUntil(clock, () -> game.player.cashInHand < stack);
            assertEquals(stack - game.player.cashInHand, pot() - pot);
        }
        // A bot's raise, as the game makes it on the bot's turn.
        TeenPattiPlayer bot = players.get(0);
        long stack = bot.cashInHand, pot = pot();
        bot.raise(game.toBet);
        assertEquals(stack - bot.cashInHand, pot() - pot);
    }

    private void open(long amount, TeenPattiMode mode) {
        screen = openLobby();
        game = new TeenPatti(casino, amount, mode, screen);
        screen.startGame(screen.games.firstElement(), game);
        @SuppressWarnings("unchecked")
        Vector<TeenPattiPlayer> players = (Vector<TeenPattiPlayer>) field("players");
        this.players = players;
    }

    /** Renders at least one frame, 50 ms of the game's time each, until done. */
    private void playUntil(Clock clock, BooleanSupplier done) {
        int frame = 0;
        do {
            assertTrue("timed out", frame++ < 5000);
            clock.add(50);
            screen.render(0.05f);
        } while (!done.getAsBoolean());
    }

    private boolean usersTurn() {
        return game.startGame && players.get((Integer) field("turn")) == game.player;
    }

    private long pot() {
        long pot = 0;
        for (TeenPattiPlayer p : players)
            pot += p.onBet;
        return pot;
    }

    private Object field(String name) {
        try {
            Field field = TeenPatti.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(game);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
