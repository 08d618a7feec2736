package com.drarato.casino.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.GdxTest;
import com.drarato.casino.popups.TeenPattiRaisePop;
import com.drarato.casino.screens.GameScreen;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

public class TeenPattiTest extends GdxTest {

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
    public void raiseSliderOpensAtTheChaalAndReachesTheStack() {
        GameScreen screen = openLobby();
        TeenPatti game = new TeenPatti(casino, 5000, TeenPattiMode.LIMIT, screen);
        screen.startGame(screen.games.firstElement(), game);
        game.player.blind = false;
        game.player.cashInHand = 5000;
        game.toBet = 200;
        TeenPattiRaisePop pop = new TeenPattiRaisePop(null, null, () -> { }, game);
        assertEquals(200, pop.getAmountToRaise());
        pop.handleDrag(350);
        assertEquals(5000, pop.getAmountToRaise());
    }
}
