/*
 * Shows a fixed internet-connection warning on a centred panel scaled to 0.925. It has no buttons;
 * the only way shown to dismiss it is a touch outside the panel, which calls cancel().
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyDialogBox;

public class ConnectionErrorPop extends MyDialogBox {

    private Sprite bg;
    private BitmapFont font;

    public ConnectionErrorPop(Stage stage, Skin skin, DialogCloseInterface dci) {
        super(stage, skin, dci);
        setSprite();
        setFonts();
    }

    private void setFonts() {
        font = setFont(45, Color.WHITE);
    }

    @Override
    public void disposeFonts() {
        font.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("pop");
        bg.setScale(0.925f);
        // Centres the unscaled sprite on (400, 240); the scale applies when drawing and in the
        // bounding rectangle that handleTouch tests.
        bg.setPosition(400f - bg.getWidth() / 2f, 240f - bg.getHeight() / 2f);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // The two parts are joined into one string and wrapped, centred, in a 500-wide box
        // starting at x = 150, so the text is centred on x = 400.
        font.draw(batch, "INTERNET CONNECTION IS NOT WORKING PROPERLY " + "PLEASE CHECK YOUR CONNECTION SETTINGS.", 150, 365, 500, 1, true);
        batch.end();
    }

    @Override
    public void setPane() {
    }

    public void handleTouch(float x, float y) {
        if (!bg.getBoundingRectangle().contains(x, y)) {
            cancel();
        }
    }
}
