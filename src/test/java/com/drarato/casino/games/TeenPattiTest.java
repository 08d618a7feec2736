package com.drarato.casino.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.MyButton;
import com.drarato.casino.popups.TeenPattiRaisePop;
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

    /**
     * Seen (no longer blind), a chaal of 200 with 5000 in hand.
     */
    @Test
    public void raiseSliderOpensAtTheChaalAndStopsAtBothEnds() {
        open(5000, TeenPattiMode.LIMIT);
        game.player.blind = false;
        game.player.cashInHand = 5000;
        game.toBet = 200;
        TeenPattiRaisePop pop = new TeenPattiRaisePop(null, null, () -> { }, game);
        assertEquals(200, pop.getAmountToRaise());
        // A drag that runs on past the top of the track.
        pop.handleDrag(340);
        pop.handleDrag(380);
        assertEquals(5000, pop.getAmountToRaise());
        // And one that runs on past the bottom.
        pop.handleDrag(10);
        assertEquals(200, pop.getAmountToRaise());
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

    /** The clock runs out on the user's turn with the raise pop open. */
    @Test
    public void aTimedOutTurnClosesTheRaisePop() {
        open(50000, TeenPattiMode.NO_LIMIT);
        try (Clock clock = new Clock()) {
            playUntil(clock, this::usersTurn);
            game.touchUp(RAISE_OR_SHOW);
            playUntil(clock, () -> field("raisePop") != null);
            clock.add(60000);
            playUntil(clock, () -> !usersTurn());
        }
        assertNull(field("raisePop"));
    }

    /** PACK and SEE, tapped while the next hand is dealt, wait for no later turn. */
    @Test
    public void theHiddenBarAndSeeTakeNoTaps() {
        open(5000, TeenPattiMode.LIMIT);
        MyButton see = (MyButton) field("seeCards");
        try (Clock clock = new Clock()) {
            playUntil(clock, () -> game.startGame);
            game.touchUp(PACK);
            playUntil(clock, () -> !game.startGame);
            playUntil(clock, () -> !game.player.packed);
            game.touchUp(PACK);
            game.touchUp(new Vector3(see.getX() + see.getWidth() / 2, see.getY() + see.getHeight() / 2, 0));
            playUntil(clock, () -> usersTurn() || !game.player.blind || game.player.packed);
            for (int frame = 0; frame < 20; frame++)
                playUntil(clock, () -> true);
        }
        assertTrue(game.player.blind);
        assertFalse(game.player.packed);
    }

    /** Two are left and the user asks for the show, which a tie would lose. */
    @Test
    public void equalPairsAtAShowGoToTheHigherOddCard() {
        open(5000, TeenPattiMode.LIMIT);
        try (Clock clock = new Clock()) {
            playUntil(clock, this::usersTurn);
            for (TeenPattiPlayer p : players)
                p.packed = p.seatNo != 2 && p.seatNo != 3;
            hold(game.player, 5, 5, 9);
            hold(players.get(3), 5, 5, 7);
            playUntil(clock, () -> true);
            game.touchUp(RAISE_OR_SHOW);
            playUntil(clock, () -> !game.startGame);
        }
        assertTrue(game.player.show);
        assertTrue(game.player.win);
        assertFalse(players.get(3).win);
    }

    /** At the pot limit everyone left shows and is ranked, hand type by hand type. */
    @Test
    public void potLimitShowdownRanksAceHighAndPairsByTheirOtherCards() {
        open(5000, TeenPattiMode.LIMIT);
        try (Clock clock = new Clock()) {
            playUntil(clock, this::usersTurn);
            int[][] hands = { { 1, 6, 7 }, { 1, 11, 12 }, { 1, 5, 13 }, { 5, 5, 7 }, { 5, 5, 9 } };
            for (int i = 0; i < players.size(); i++) {
                players.get(i).packed = false;
                hold(players.get(i), hands[i]);
            }
            // A 5000 table's boot is 50: the chaal limit is 6,400 and the pot limit 51,200.
            players.get(0).onBet += 51200;
            playUntil(clock, () -> !game.startGame);
        }
        int[] ranks = new int[players.size()];
        for (int i = 0; i < ranks.length; i++)
            ranks[i] = players.get(i).rank;
        // A-7-6, A-Q-J, A-K-5, 5-5-7, 5-5-9
        assertArrayEquals(new int[] { 5, 4, 3, 2, 1 }, ranks);
    }

    /** A 100K table, the user's stack spent, 10K in the wallet. */
    @Test
    public void getMoneyWithLessThanTheTableAmountSeatsTheWholeWallet() {
        DataStore.getInstance().setAmount(10000, false);
        open(100000, TeenPattiMode.LIMIT);
        try (Clock clock = new Clock()) {
            playUntil(clock, () -> game.startGame);
            game.player.cashInHand = 0;
            game.touchUp(GET_MONEY);
            playUntil(clock, () -> game.player.cashInHand > 0);
        }
        assertEquals(10000, game.player.cashInHand);
        assertEquals(0, DataStore.getInstance().getAmount(false));
    }

    /** A high card with an ace fills half the meter, one with nothing above a jack a fifth. */
    @Test
    public void theHandMeterFollowsTheNewHand() {
        open(5000, TeenPattiMode.LIMIT);
        Sprite fill = (Sprite) field("hsmFill");
        try (Clock clock = new Clock()) {
            playUntil(clock, () -> game.startGame);
            hold(game.player, 1, 5, 9);
            game.player.openCards();
            playUntil(clock, () -> true);
            assertEquals(95, fill.getWidth(), 0);
            game.touchUp(PACK);
            playUntil(clock, () -> !game.startGame);
            playUntil(clock, () -> game.startGame);
            hold(game.player, 2, 6, 9);
            game.player.openCards();
            playUntil(clock, () -> true);
        }
        assertEquals(38, fill.getWidth(), 0);
    }

    /** The seat-0 bot busts, and the bot that takes its seat comes while the next hand is dealt. */
    @Test
    public void aBotSeatedWhileTheCardsAreDealtLetsTheDealEnd() {
        open(5000, TeenPattiMode.LIMIT);
        try (Clock clock = new Clock()) {
            playUntil(clock, () -> game.startGame);
            game.touchUp(PACK);
            playUntil(clock, () -> !game.startGame);
            players.get(0).cashInHand = 0;
            playUntil(clock, () -> players.size() == 4);
            // The new bot's 20 seconds run out during the deal.
            clock.add(20000);
            playUntil(clock, () -> game.startGame);
        }
        for (TeenPattiPlayer player : players)
            assertEquals(3, player.cardGot);
    }

    /** Every bot busts in one hand; alone at a 5000 table, the user posts one boot of 50 when a bot sits down. */
    @Test
    public void aBotJoiningALoneUserTakesOneBoot() {
        open(5000, TeenPattiMode.LIMIT);
        long stack;
        try (Clock clock = new Clock()) {
            playUntil(clock, () -> game.startGame);
            game.touchUp(PACK);
            playUntil(clock, () -> {
                for (TeenPattiPlayer p : players)
                    if (p != game.player)
                        p.cashInHand = 0;
                return (Boolean) field("startWhenPlayerComes");
            });
            stack = game.player.cashInHand;
            playUntil(clock, () -> !(Boolean) field("startWhenPlayerComes"));
        }
        assertEquals(stack - 50, game.player.cashInHand);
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

    /** Three cards of mixed suits, values ascending with the ace as 1, as the game sorts them. */
    private static void hold(TeenPattiPlayer p, int... values) {
        p.cards.clear();
        for (int i = 0; i < values.length; i++)
            p.cards.add(new Cards(i + 1, values[i]));
        p.hand = 0;
    }

    private Object field(String name) {
        return field(game, name);
    }
}
