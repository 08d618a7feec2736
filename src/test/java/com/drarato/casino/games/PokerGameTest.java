package com.drarato.casino.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.MyButton;
import com.drarato.casino.Timer;
import com.drarato.casino.popups.RaisePop;
import com.drarato.casino.screens.GameScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * A 5000 table opened from the lobby, offline. Private steps of the game (the end of a hand, the
 * next deal, a bot taking a seat) are run by reflection where the game offers no other way in.
 */
public class PokerGameTest extends GdxTest {
    private static final int SPADES = 1, HEARTS = 2, DIAMONDS = 3, CLUBS = 4;

    private static PokerGame open(PokerMode mode) {
        GameScreen screen = openLobby();
        PokerGame game = new PokerGame(casino, 5000, mode, screen, true);
        screen.startGame(screen.games.firstElement(), game);
        return game;
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = PokerGame.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void run(PokerGame game, String method) throws ReflectiveOperationException {
        Method m = PokerGame.class.getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(game);
    }

    /**
     * The first two seats reach the river on the given board, the others folded, and the hand
     * ends as makeGameOver ends it.
     */
    private static PokerGame showdown(Cards[] board, Cards[] first, Cards[] second)
            throws ReflectiveOperationException {
        PokerGame game = open(PokerMode.Normal);
        for (Player p : game.players) {
            p.folded = true;
        }
        game.players.get(0).folded = false;
        game.players.get(0).cards = new Vector<>(Arrays.asList(first));
        game.players.get(1).folded = false;
        game.players.get(1).cards = new Vector<>(Arrays.asList(second));
        field("cards").set(game, new Vector<>(Arrays.asList(board)));
        field("makeGameOver").setBoolean(game, true);
        run(game, "makeGameOver");
        return game;
    }

    @Test
    public void broadwayBeatsTheWheelFromALaterSeat() throws ReflectiveOperationException {
        PokerGame game = showdown(
                new Cards[] {new Cards(SPADES, 1), new Cards(HEARTS, 11), new Cards(DIAMONDS, 10),
                        new Cards(CLUBS, 4), new Cards(HEARTS, 5)},
                new Cards[] {new Cards(CLUBS, 2), new Cards(DIAMONDS, 3)},
                new Cards[] {new Cards(CLUBS, 13), new Cards(DIAMONDS, 12)});
        assertTrue(game.players.get(1).win);
        assertFalse(game.players.get(0).win);
    }

    @Test
    public void fullHouseTakesAcesAsThePair() throws ReflectiveOperationException {
        PokerGame game = showdown(
                new Cards[] {new Cards(SPADES, 13), new Cards(HEARTS, 13), new Cards(SPADES, 12),
                        new Cards(HEARTS, 12), new Cards(DIAMONDS, 1)},
                new Cards[] {new Cards(DIAMONDS, 13), new Cards(CLUBS, 1)},
                new Cards[] {new Cards(CLUBS, 13), new Cards(CLUBS, 7)});
        assertTrue(game.players.get(0).win);
        assertFalse(game.players.get(1).win);
    }

    @Test
    public void playAgainTakesTheSitNGoEntry() {
        PokerGame game = open(PokerMode.Sit_N_Go);
        DataStore.getInstance().setAmount(55000, CasinoStore.getInstance().online);
        game.startSitNGoAgain();
        assertEquals(50000, DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
    }

    @Test
    public void exitToLobbyReturnsNoSitNGoStack() {
        PokerGame game = open(PokerMode.Sit_N_Go);
        DataStore.getInstance().setAmount(55000, CasinoStore.getInstance().online);
        game.exitToLobby();
        assertEquals(55000, DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
    }

    /**
     * Outside the blinds, facing the big blind of 200 with the whole 5000 in hand.
     */
    @Test
    public void raiseSliderOpensAtTheCallAndStopsAtBothEnds() {
        PokerGame game = open(PokerMode.Normal);
        game.player.onBet = 0;
        game.player.cashInHand = 5000;
        game.toBet = 200;
        RaisePop pop = new RaisePop(null, null, () -> { }, game);
        assertEquals(200, pop.getAmountToRaise());
        // A drag that runs on past the top of the track.
        pop.handleDrag(340);
        pop.handleDrag(380);
        assertEquals(5000, pop.getAmountToRaise());
        // And one that runs on past the bottom.
        pop.handleDrag(10);
        assertEquals(200, pop.getAmountToRaise());
    }

    /**
     * CALL's click ends, arming its action, just before the next deal; a tap in the new hand acts.
     */
    @Test
    public void aClickEndingBeforeTheNextDealLeavesTheButtonLive() throws ReflectiveOperationException {
        PokerGame game = open(PokerMode.Normal);
        MyButton call = (MyButton) field("callButton").get(game);
        try (Clock clock = new Clock()) {
            call.setClicked();
            clock.add(300);
            call.getSprite();
            ((Timer) field("resetTimer").get(game)).start();
            clock.add(11000);
            run(game, "resetGame");
            call.setClicked();
            clock.add(300);
            call.getSprite();
            clock.add(200);
            assertTrue(call.isClicked());
        }
    }

    /** Seat 2, outside the blinds of the next hand, faces the big blind of 200. */
    @Test
    public void theNextHandsCallIsTheBigBlind() throws ReflectiveOperationException {
        PokerGame game = open(PokerMode.Normal);
        dealAgain(game, 2);
        assertEquals("CALL 200", ((MyButton) field("callButton").get(game)).getText().toString());
    }

    /** CALL, tapped on seat 2's turn before the cards are dealt, never acts. */
    @Test
    public void theHiddenBarTakesNoTaps() throws ReflectiveOperationException {
        PokerGame game = open(PokerMode.Normal);
        MyButton call = (MyButton) field("callButton").get(game);
        field("turn").setInt(game, 2);
        try (Clock clock = new Clock()) {
            game.touchUp(new Vector3(call.getX() + call.getWidth() / 2, call.getY() + call.getHeight() / 2, 0));
            clock.add(300);
            call.getSprite();
            clock.add(200);
            assertFalse(call.isClicked());
        }
    }

    /**
     * Dealt from a deck where only the two given cells are free.
     */
    private static int[][] deckWithOnly(int suit1, int val1, int suit2, int val2) {
        int[][] deck = new int[4][13];
        for (int[] suit : deck) {
            Arrays.fill(suit, 1);
        }
        deck[suit1 - 1][val1 - 1] = -1;
        deck[suit2 - 1][val2 - 1] = -1;
        return deck;
    }

    @Test
    public void handMeterReadsTheNewHandBeforeTheFlop() {
        Player player = open(PokerMode.Normal).player;
        Vector<Cards> noBoard = new Vector<>();
        player.setCards(deckWithOnly(SPADES, 2, HEARTS, 7));
        assertEquals("HIGH CARD", player.getHandName(noBoard));
        player.setCards(deckWithOnly(SPADES, 1, HEARTS, 1));
        assertEquals("PAIR", player.getHandName(noBoard));
    }

    /**
     * Seats 0 and 2 are empty; seat 3 raised and seat 4 holds the button. A bot takes seat 0, then
     * the user joins back at seat 2, both in front of them in the list.
     */
    @Test
    public void seatsTakenMidHandKeepTheRaiserAndTheDealer() throws ReflectiveOperationException {
        PokerGame game = open(PokerMode.Normal);
        game.players.remove(2);
        game.players.remove(0);
        game.player = null;
        Player raiser = game.players.get(1);
        Player dealer = game.players.get(2);
        field("raiseIndex").setInt(game, 1);
        field("dealerIndex").setInt(game, 2);
        field("turn").setInt(game, 2);
        try (Clock clock = new Clock()) {
            run(game, "welcomeNewPlayer");
            clock.add(21000);
            run(game, "welcomeNewPlayer");
        }
        assertEquals(0, game.players.get(0).seatNo);
        assertSame(raiser, game.players.get(field("raiseIndex").getInt(game)));
        assertSame(dealer, game.players.get(field("dealerIndex").getInt(game)));
        run(game, "joinPlayerBack");
        assertEquals(2, game.players.get(2).seatNo);
        assertSame(raiser, game.players.get(field("raiseIndex").getInt(game)));
        assertSame(dealer, game.players.get(field("dealerIndex").getInt(game)));
    }

    /**
     * Seat 1 busts while seat 3 holds the button; the next deal gives it to seat 4.
     */
    @Test
    public void bustBeforeTheDealerPassesTheButtonToTheNextSeat() throws ReflectiveOperationException {
        PokerGame game = open(PokerMode.Normal);
        Player next = game.players.get(4);
        game.players.get(1).cashInHand = 0;
        dealAgain(game, 3);
        assertEquals(4, game.players.size());
        assertSame(next, game.players.get(field("dealerIndex").getInt(game)));
    }

    /**
     * The dealer at seat 4, last in the list, busts; the next deal gives the button to seat 0.
     */
    @Test
    public void theDealersOwnBustPassesTheButtonToTheNextSeat() throws ReflectiveOperationException {
        PokerGame game = open(PokerMode.Normal);
        Player next = game.players.get(0);
        game.players.get(4).cashInHand = 0;
        dealAgain(game, 4);
        assertSame(next, game.players.get(field("dealerIndex").getInt(game)));
    }

    /** The next deal runs after the hand in which list place dealer held the button. */
    private static void dealAgain(PokerGame game, int dealer) throws ReflectiveOperationException {
        field("dealerIndex").setInt(game, dealer);
        try (Clock clock = new Clock()) {
            ((Timer) field("resetTimer").get(game)).start();
            clock.add(11000);
            run(game, "resetGame");
        }
    }
}
