/*
 * Checks that the level bar in five places (lobby tile, profile, ranking row, seated player's
 * profile, friends list) is half filled for a player halfway through level 2. The lobby and
 * profile bars follow the points put in DataStore once before the class runs. The other bars take
 * points from a player object built with the same value. Each test reads the private lvlFill
 * sprite by reflection and compares its width with half the bar's full width, within 0.01.
 */
package com.drarato.casino.screens;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.OnlinePlayers;
import com.drarato.casino.games.PlayerRanking;
import com.drarato.casino.popups.FriendsPop;
import com.drarato.casino.popups.Profile;
import com.drarato.casino.popups.ProfilePop;
import com.drarato.casino.popups.RankingPop;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Level 2 runs from 15 to 22.5 points, so 18.75 points fill half of each level bar.
 */
public class LevelBarTest extends GdxTest {
    private static final double HALF_OF_LEVEL_2 = 18.75;

    @BeforeClass
    public static void halfwayThroughLevel2() {
        // Runs once before all tests, so every test starts from 18.75 points, passed as the string
        // "18.75".
        DataStore.getInstance().setPoints(HALF_OF_LEVEL_2 + "", false);
    }

    @Test
    public void lobbyBarIsHalfFull() throws ReflectiveOperationException {
        GameScreen screen = openLobby();
        // The test expects a full lobby bar to be 75 wide, so half is 37.5.
        assertEquals(75 / 2f, fill(screen.games.firstElement()).getWidth(), 0.01);
    }

    @Test
    public void profileBarIsHalfFull() throws ReflectiveOperationException {
        GameScreen screen = openLobby();
        Profile profile = new Profile(CasinoStore.getInstance().getStage(), null, () -> { }, screen,
                (GameChooser) screen.games.firstElement());
        assertEquals(250 / 2f, fill(profile).getWidth(), 0.01);
    }

    @Test
    public void rankingBarIsHalfFull() throws ReflectiveOperationException {
        PlayerRanking[] players = {new PlayerRanking("Lena", 50, 0, HALF_OF_LEVEL_2)};
        RankingPop ranking = new RankingPop(CasinoStore.getInstance().getStage(), null, () -> { }, players, players,
                casino);
        // pane is declared on MyDialogBox, not on RankingPop, and getDeclaredField sees only the
        // exact class's own fields, so the lookup must name MyDialogBox.
        Field pane = MyDialogBox.class.getDeclaredField("pane");
        pane.setAccessible(true);
        Table rows = (Table) ((ScrollPane) pane.get(ranking)).getActor();
        assertEquals(250 / 2f, fill(rows.getChildren().first()).getWidth(), 0.01);
    }

    @Test
    public void seatedPlayersBarIsHalfFull() throws ReflectiveOperationException {
        CasinoStore.getInstance().onlinePlayers.add(halfwayPlayer());
        ProfilePop profile = new ProfilePop(null, null, () -> { }, 0, 0, true);
        assertEquals(250 / 2f, fill(profile).getWidth(), 0.01);
    }

    @Test
    public void friendsBarIsHalfFull() throws ReflectiveOperationException {
        // A new Vector makes the halfway player the only friend, whatever earlier tests put in the
        // list.
        CasinoStore.getInstance().friends = new Vector<>();
        CasinoStore.getInstance().friends.add(halfwayPlayer());
        FriendsPop friends = new FriendsPop(CasinoStore.getInstance().getStage(), null, () -> { }, casino, null);
        friends.setPane();
        Field pane = MyDialogBox.class.getDeclaredField("pane");
        pane.setAccessible(true);
        Table rows = (Table) ((ScrollPane) pane.get(friends)).getActor();
        // The batch must be begun before drawing and ended after it; the width is checked only
        // once the first row has been drawn.
        CasinoStore.getInstance().getSpriteBatch().begin();
        rows.getChildren().first().draw(CasinoStore.getInstance().getSpriteBatch(), 1);
        CasinoStore.getInstance().getSpriteBatch().end();
        assertEquals(150 / 2f, fill(friends).getWidth(), 0.01);
    }

    private static OnlinePlayers halfwayPlayer() {
        OnlinePlayers player = new OnlinePlayers("1", "Lena", "", "0", "0", "0");
        player.points = HALF_OF_LEVEL_2;
        return player;
    }

    /**
     * getDeclaredField looks only at the owner's own class, so each object passed here must
     * declare lvlFill itself rather than inherit it.
     */
    private static Sprite fill(Object owner) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField("lvlFill");
        field.setAccessible(true);
        return (Sprite) field.get(owner);
    }
}
