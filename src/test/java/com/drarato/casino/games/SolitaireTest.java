package com.drarato.casino.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.GdxTest;
import com.drarato.casino.screens.GameScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;

public class SolitaireTest extends GdxTest {

    /**
     * With a second tab in front, the stock tap and the drag of the first pile's card onto the
     * second pile reach the solitaire as GameScreen passes them to every tab, and change nothing.
     */
    @Test
    public void ignoresTouchesWhileAnotherTabIsInFront() throws ReflectiveOperationException {
        GameScreen screen = openLobby();
        Solitaire solitaire = new Solitaire(casino, screen, 5000);
        screen.startGame(screen.games.firstElement(), solitaire);
        // What the "+" button does.
        Method addTab = GameScreen.class.getDeclaredMethod("addTab");
        addTab.setAccessible(true);
        addTab.invoke(screen);
        screen.render(DELTA);

        solitaire.touchUp(new Vector3(60, 350, 0));
        solitaire.touchDragged(60, 200, 0);
        solitaire.touchDragged(180, 100, 0);
        solitaire.panStop(new Vector3(180, 100, 0));
        screen.render(DELTA);

        Field deckCounter = Solitaire.class.getDeclaredField("deckCounter");
        deckCounter.setAccessible(true);
        assertEquals(-1, deckCounter.getInt(solitaire));
        Field field = Solitaire.class.getDeclaredField("cards");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        ArrayList<ArrayList<Cards>> cards = (ArrayList<ArrayList<Cards>>) field.get(solitaire);
        assertEquals(1, cards.get(0).size());
        assertEquals(2, cards.get(1).size());
        assertFalse(cards.get(0).get(0).isDragging());
    }
}
