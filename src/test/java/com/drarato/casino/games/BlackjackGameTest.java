/*
 * Drives a blackjack table frame by frame to check how bets, taps and card deals play out over a
 * round and into the next. Each test queues the ranks the Shoe will deal, bets and deals through
 * the deal helper, then taps buttons through touchUp. render advances the shared Clock and the
 * screen together by 50 ms a frame. Private state of the game is read by reflection. Profit sent
 * to the screen is captured from the spied GameScreen.
 */
package com.drarato.casino.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.MyButton;
import com.drarato.casino.screens.GameScreen;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Random;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * A blackjack table in a tab of its own, 50 ms of the game's time a frame, with a balance of 5K (so
 * the chips are 100, 1K, 2.5K, 5K and 10K) and the cards each test names dealt in turn.
 */
public class BlackjackGameTest extends GdxTest {
    /**
     * Stays installed as MathUtils.random from openTable to closeTable, so every library random
     * call in between goes through it.
     */
    private final Shoe shoe = new Shoe();
    private Random random;
    private Clock clock;
    private GameScreen screen;
    private BlackjackGame game;

    /** Deals the queued ranks (1 ace to 13 king) in turn, each of the next suit, then at random. */
    private static class Shoe extends RandomXS128 {
        final ArrayDeque<Integer> ranks = new ArrayDeque<>();
        int suit;

        @Override
        public int nextInt(int bound) {
            if (ranks.isEmpty() || bound != 4 && bound != 13)
                return super.nextInt(bound);
            if (bound == 4)
                return suit;
            suit = (suit + 1) % 4;
            return ranks.poll() - 1;
        }
    }

    @Before
    public void openTable() {
        // Kept so closeTable can put it back; otherwise later tests would still draw from this
        // shoe.
        random = MathUtils.random;
        MathUtils.random = shoe;
        // Set before the game is built, since the chips the table offers depend on the balance.
        DataStore.getInstance().setAmount(5000, false);
        // A spy, so sent() can capture each amount passed to updateBalance.
        screen = spy(openLobby());
        clock = new Clock();
        game = new BlackjackGame(casino, screen);
        screen.startGame(screen.games.firstElement(), game);
    }

    @After
    public void closeTable() {
        // Tweens still running from this test would otherwise fire in the next one.
        CasinoStore.getInstance().getTweenManager().killAll();
        clock.close();
        MathUtils.random = random;
    }

    @Test
    public void doubleEndsTheTurn() throws ReflectiveOperationException {
        // 15 doubled to 17, against the dealer's 17.
        deal(10, 5, 10, 7, 2);
        tap("doubleButton");
        renderUntil(() -> cards("playerCards").size() == 3);
        // The dealer stands on 17; a HIT tapped now must not deal a fourth card.
        tap("hitButton");
        render(1);
        assertEquals(3, cards("playerCards").size());
    }

    @Test
    public void aHiddenHitDoesNothing() throws ReflectiveOperationException {
        deal(10, 7, 10, 8);
        tap("standButton");
        // Player 17 against dealer 18, so the round ends with the player's loss.
        renderUntil(() -> game.gameOver);
        // The buttons are gone while the dealer, still at two cards, settles the round.
        tap("hitButton");
        renderUntil(() -> cards("dealerCards").isEmpty());
        // The player's 10 and 6 make 16. A HIT left over from the last round would draw here and
        // give a third card.
        deal(10, 6, 10, 9);
        render(1);
        assertEquals(2, cards("playerCards").size());
    }

    @Test
    public void aHitRightAfterDoubleDealsNothing() throws ReflectiveOperationException {
        // The trailing 10 is what a stray HIT would draw after the doubled 9 plus 2.
        deal(7, 2, 10, 7, 2, 10);
        touch("doubleButton");
        // 0.3 s is too short for DOUBLE's card to land, so HIT arrives while it is still in play.
        render(0.3f);
        touch("hitButton");
        renderUntil(() -> game.gameOver);
        render(1);
        assertEquals(3, cards("playerCards").size());
    }

    @Test
    public void aHitRightAfterStandDoesNotActNextRound() throws ReflectiveOperationException {
        deal(10, 7, 10, 8);
        touch("standButton");
        render(0.3f);
        touch("hitButton");
        renderUntil(() -> cards("dealerCards").isEmpty());
        deal(3, 6, 10, 9);
        render(1);
        assertEquals(2, cards("playerCards").size());
    }

    @Test
    public void aHitJustAfterStandDealsNothing() throws ReflectiveOperationException {
        // The 7 is queued for a HIT that should never be dealt, while the dealer's 18 stands.
        deal(5, 1, 10, 8, 7);
        touch("standButton");
        render(0.1f);
        touch("hitButton");
        renderUntil(() -> game.gameOver);
        render(1);
        assertEquals(2, cards("playerCards").size());
    }

    @Test
    public void aCardLandingAfterStandLeavesTheButtonsHidden() throws ReflectiveOperationException {
        // HIT draws the 3 (12 to 15), and STAND is touched while that card is still on its way.
        deal(10, 2, 10, 8, 3);
        touch("hitButton");
        render(0.3f);
        touch("standButton");
        renderUntil(() -> cards("playerCards").size() == 3);
        assertTrue(game.gameOver);
    }

    @Test
    public void aBustAfterALateStandGivesTheDealerNoCard() throws ReflectiveOperationException {
        // The player's 16 plus the 9 makes 25, a bust. The dealer shows 4 and 2 and must not draw.
        deal(10, 6, 4, 2, 9);
        touch("hitButton");
        render(0.3f);
        touch("standButton");
        renderUntil(() -> cards("playerCards").size() == 3);
        render(1);
        assertEquals(2, cards("dealerCards").size());
    }

    @Test
    public void splitAndInsuranceLabelsStayBlackAfterTheReset() throws ReflectiveOperationException {
        deal(10, 7, 10, 8);
        tap("standButton");
        renderUntil(() -> cards("dealerCards").isEmpty());
        assertEquals(Color.BLACK, ((MyButton) field("splitButton")).getFont().getColor());
        assertEquals(Color.BLACK, ((MyButton) field("insuranceButton")).getFont().getColor());
    }

    @Test
    public void eachRoundSendsItsOwnProfit() throws ReflectiveOperationException {
        long before = DataStore.getInstance().getAmount(false);
        for (int round = 0; round < 3; round++) {
            // Each round is 17 against 19, losing the 1K stake, so three rounds make 3000.
            deal(10, 7, 10, 9);
            tap("standButton");
            renderUntil(() -> cards("dealerCards").isEmpty());
        }
        assertEquals(before - 3000, DataStore.getInstance().getAmount(false));
        assertEquals(-3000, sent());
    }

    @Test
    public void anInsuranceWinShowsAndSendsItsFullAmount() throws ReflectiveOperationException {
        long before = DataStore.getInstance().getAmount(false);
        // The dealer shows an ace and has blackjack: the 1K hand loses, the insurance wins 1K.
        deal(10, 7, 1, 13);
        tap("insuranceButton");
        tap("standButton");
        renderUntil(() -> cards("dealerCards").isEmpty());
        assertEquals(before, DataStore.getInstance().getAmount(false));
        // The insurance win is read from the private gains field.
        assertEquals(1000L, field("gains"));
        assertEquals(0, sent());
    }

    @Test
    public void splitChipsShowTheirStakes() throws ReflectiveOperationException {
        deal(8, 8, 10, 7);
        tap("splitButton");
        assertEquals("1K", ((MyButton) field("split1Chip")).getText().toString());
        assertEquals("1K", ((MyButton) field("split2Chip")).getText().toString());
    }

    @Test
    public void chipsInFlightCountAgainstTheBalance() throws ReflectiveOperationException {
        // 5K, then 2.5K while the first flies.
        touch("voiletChip");
        touch("blueChip");
        render(2);
        assertEquals(5000, game.onBet);
        assertNotNull(field("noChipsPop"));
    }

    /** A win's popup closed with BACK, then a lost round: one round won. */
    @Test
    public void backOnTheProfitPopupEndsTheWin() throws ReflectiveOperationException {
        long won = DataStore.getInstance().getBlackjackWon(false);
        deal(10, 9, 10, 7);
        tap("standButton");
        // showProfit only turns true after the 19 beats 17.
        renderUntil(() -> (Boolean) field("showProfit"));
        // Used here as the BACK press on the profit popup.
        game.openExitPop();
        deal(10, 7, 10, 9);
        tap("standButton");
        renderUntil(() -> cards("dealerCards").isEmpty());
        assertEquals(won + 1, DataStore.getInstance().getBlackjackWon(false));
    }

    /** Bets 1K, deals, and waits for the dealer's two cards. */
    private void deal(int... ranks) throws ReflectiveOperationException {
        // Appended, so ranks still queued from earlier draws are dealt first.
        for (int rank : ranks)
            shoe.ranks.add(rank);
        // The 1K chip, which every test that calls deal stakes.
        tap("greenChip");
        renderUntil(() -> game.onBet > 0);
        tap("dealButton");
        renderUntil(() -> cards("dealerCards").size() == 2);
    }

    /** Touches the middle of the named button, as GameScreen passes a touch on, and lets it act. */
    private void tap(String button) throws ReflectiveOperationException {
        touch(button);
        render(0.5f);
    }

    private void touch(String button) throws ReflectiveOperationException {
        MyButton b = (MyButton) field(button);
        // The button's centre, in the same coordinates GameScreen would pass on.
        game.touchUp(new Vector3(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2, 0));
    }

    /** The sum of what the game sent as its profit through GameScreen.updateBalance. */
    private long sent() {
        ArgumentCaptor<Long> amounts = ArgumentCaptor.forClass(Long.class);
        // atLeastOnce makes the check fail when no profit was ever sent.
        verify(screen, atLeastOnce()).updateBalance(amounts.capture());
        long sum = 0;
        for (long amount : amounts.getAllValues())
            sum += amount;
        return sum;
    }

    private void render(float seconds) {
        // Runs seconds × 20 frames, so render(1) is 20 frames and 1 s of game time.
        for (int frame = 0; frame < seconds * 20; frame++) {
            // The clock moves by the same 50 ms as the frame delta, so timers and animations stay
            // in step.
            clock.add(50);
            screen.render(0.05f);
        }
    }

    private interface Check {
        /**
         * May throw so that checks can read private fields through field().
         */
        boolean done() throws ReflectiveOperationException;
    }

    private void renderUntil(Check check) throws ReflectiveOperationException {
        // Capped at 400 frames (20 s of game time). A condition that never holds then fails the
        // assertion instead of looping forever.
        for (int frame = 0; frame < 400 && !check.done(); frame++)
            render(0.05f);
        assertTrue(check.done());
    }

    @SuppressWarnings("unchecked")
    private Vector<Cards> cards(String name) throws ReflectiveOperationException {
        return (Vector<Cards>) field(name);
    }

    private Object field(String name) throws ReflectiveOperationException {
        // Looks only at fields declared on BlackjackGame itself, not at inherited ones.
        Field field = BlackjackGame.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }
}
