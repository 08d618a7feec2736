/*
 * A package-private popup announcing a chip win. The panel grows and fades in, and the two lines
 * of text appear once it reaches full size. The popup calls cancel() on its own when its timer,
 * started in the constructor, reports that time is over. No touch handling is shown.
 */
package com.drarato.casino.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.Timer;
import com.drarato.casino.SpriteAccessor;

class CongratsPop extends MyDialogBox {

    private Sprite bg;
    private BitmapFont font;
    private BitmapFont smallFont;
    private Timer timer = new Timer(5, true);

    private final String gain;

    public CongratsPop(Stage stage, Skin skin, DialogCloseInterface dci, String gain) {
        super(stage, skin, dci);
        this.gain = gain;
        setSprite();
        setFonts();
        timer.start();
    }

    private void setFonts() {
        smallFont = setFont(40, Color.WHITE);
        font = setFont(55, Color.GOLD);
    }
    @Override
    public void disposeFonts() {
        smallFont.dispose();
        font.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("pop");
        bg.setScale(0.85f);
        bg.setPosition(400f - bg.getWidth() / 2f, 240f - bg.getHeight() / 2f);
        doAnimation();
    }

    private void doAnimation() {
        bg.setScale(0.1f);
        bg.setAlpha(0.1f);
        // Grows the scale from 0.1 to 0.85 and the alpha from 0.1 to 1 together, over 0.75, on the
        // shared tween manager.
        Timeline.createParallel().push(Tween.to(bg, SpriteAccessor.SCALE_XY, 0.75f).target(0.85f, 0.85f)).
                 push(Tween.to(bg, SpriteAccessor.OPACITY, 0.75f).target(1f)).
                start(CasinoStore.getInstance().getTweenManager());
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // Exact float compare with the tween's target scale, so the text stays hidden while the
        // panel is still growing.
        if (bg.getScaleX() == 0.85f) {
            font.draw(batch, "CONGRATULATIONS", bg.getX() + bg.getWidth() * 0.075f, bg.getY() + bg.getHeight() * 0.8f, bg.getWidth() * 0.85f, 1, true);
            // Builds two lines from gain, e.g. "500" gives "YOU WON" then "500 CHIPS.", centred in
            // a box inset 7.5% from the sprite's left edge and 85% of its width.
            font.draw(batch, "YOU WON \n" + gain + " CHIPS.", bg.getX() + bg.getWidth() * 0.075f, bg.getY() + bg.getHeight() * 0.6f, bg.getWidth() * 0.85f, 1, true);
        }
        batch.end();
        if (timer.isTimeOver()) {
            cancel();
        }
    }

    @Override
    public void setPane() {
    }
}
