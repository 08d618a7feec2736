/*
 * Runs against the headless game set up in GdxTest: a Facebook login through Casino, the avatar
 * cache in CasinoStore, its font generators and its centred-square crop.
 */
package com.drarato.casino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Vector;

import org.junit.Test;

public class CasinoTest extends GdxTest {

    @Test
    public void loginFacebookGivesTheAccountsIdAndName() {
        casino.create();
        String[] login = new String[2];
        casino.loginFacebook((id, name) -> {
            login[0] = id;
            login[1] = name;
        });
        assertArrayEquals(new String[] {"100001", "Alex Carter"}, login);
        assertTrue(casino.isFacebookLogin());
    }

    @Test
    public void lobbyBuildsTheAvatarsThatLaterCallsShare() {
        openLobby();
        // A null atlas builds nothing, so this only returns the list the lobby has already built.
        Vector<Sprite> avatars = CasinoStore.getInstance().getAllAvatar(null);
        assertEquals(52, avatars.size());
        // Passing the real atlas afterwards returns the same Vector, not a rebuilt one.
        assertSame(avatars, CasinoStore.getInstance().getAllAvatar(MyAssetManager.getInstance().getGraphics()));
    }

    @Test
    public void everyFontIsNewAndHasTheCurlyApostrophe() {
        BitmapFont font = CasinoStore.getNewFont(20);
        // Each call generates a new BitmapFont from the cached generator.
        assertNotSame(font, CasinoStore.getNewFont(20));
        assertTrue(font.getData().hasGlyph('\u2019'));
        assertTrue(CasinoStore.getWinFont(80).getData().hasGlyph('$'));
    }

    @Test
    public void clipCropsAPictureToItsCentredSquare() {
        Sprite picture = new Sprite(new Texture(new Pixmap(200, 100, Pixmap.Format.RGBA8888)));
        Sprite clipped = CasinoStore.clip(picture, -1);
        // For 200x100 the side is min(200, 100) = 100, so x starts at (200 - 100) / 2 = 50 and y
        // at (100 - 100) / 2 = 0.
        assertEquals(50, clipped.getRegionX());
        assertEquals(100, clipped.getRegionWidth());
        assertEquals(100, clipped.getRegionHeight());
    }
}
