/*
 * Opens the lobby's profile and its avatar shop through real taps under a controlled clock. It
 * then checks the profile's balance text after a purchase and the colour left on the shop's shared
 * frame sprite. openAvatarShop taps the profile frame until the profile exists. It renders once,
 * then taps the picture frame until the shop exists. Both tests depend on the entry popups being
 * off and on the viewport sized before the shop lays out its pane.
 */
package com.drarato.casino.popups;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.MyButton;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameScreen;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The profile and its avatar shop, opened from the lobby's profile frame.
 */
public class ProfileTest extends GdxTest {

    @BeforeClass
    public static void noPopupsOnEntry() {
        CasinoStore.getInstance().showSpin = false;
        CasinoStore.getInstance().showInAppOffer = false;
        // The size an 800x480 window gives the stage when it is built; the shop's pane clips its
        // cells to it.
        CasinoStore.getInstance().getStage().getViewport().update(800, 480, true);
    }

    @Test
    public void balanceFollowsAnAvatarBought() throws ReflectiveOperationException {
        try (Clock clock = new Clock()) {
            // 50,000 less the 35,000 avatar leaves 15,000, which the profile formats as "15K".
            DataStore.getInstance().setAmount(50000, false);
            GameScreen screen = openLobby();
            AllAvatars shop = openAvatarShop(screen, clock);
            // Avatar 26 costs 35,000: its cell asks, and YES buys it.
            Table cells = (Table) ((ScrollPane) field(shop, "pane")).getActor();
            ((AllAvatars.AvatarImage) cells.getChildren().get(26)).clicked();
            screen.render(DELTA);
            // YES is tapped until the ask popup is cleared, which is when the purchase has gone
            // through.
            tap(screen, clock, (MyButton) field(field(shop, "askPop"), "yesButton"), () -> field(shop, "askPop") == null);
            screen.render(DELTA);
            // getBalance is private, so it is called through reflection on the lobby's profile.
            Method balance = Profile.class.getDeclaredMethod("getBalance");
            balance.setAccessible(true);
            assertEquals("15K", balance.invoke(((GameChooser) screen.games.firstElement()).profile));
        }
    }

    @Test
    public void onlyTheChosenAvatarsFrameIsGold() {
        try (Clock clock = new Clock()) {
            // Selects avatar 0, so the gold frame belongs to the first cell only.
            DataStore.getInstance().setSelectedAvatar(0);
            GameScreen screen = openLobby();
            AllAvatars shop = openAvatarShop(screen, clock);
            // One frame draws every cell with the one frame sprite; it must end white, or cells
            // after the chosen one would draw gold too.
            screen.render(DELTA);
            // The frame every cell draws with, after the chosen one drew it gold.
            assertEquals(Color.WHITE, ((Sprite) field(shop, "frame")).getColor());
        }
    }

    /**
     * The render between the taps lets the new profile draw once before its picture frame is
     * tapped.
     */
    private static AllAvatars openAvatarShop(GameScreen screen, Clock clock) {
        GameChooser lobby = (GameChooser) screen.games.firstElement();
        tap(screen, clock, (MyButton) field(lobby, "profileFrame"), () -> lobby.profile != null);
        screen.render(DELTA);
        tap(screen, clock, (MyButton) field(lobby.profile, "picFrame"), () -> field(lobby.profile, "avatars") != null);
        return (AllAvatars) field(lobby.profile, "avatars");
    }
}
