/*
 * Shows two full-screen help pages one at a time. A tap on the right-edge strip shows the second
 * page, and a tap on the left-edge strip shows the first. The counter field is shared by render
 * and handleTouch to pick the page.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyDialogBox;

public class HelpPop extends MyDialogBox {

    /**
     * counter indexes bg and starts at 0, so "help1" is shown first.
     */
    private Sprite[] bg;
    private int counter;
    private Rectangle rect1, rect2;

    public HelpPop(Stage stage, Skin skin, DialogCloseInterface inter) {
        super(stage, skin, inter);
        setSprite();
    }

    @Override
    public void disposeFonts() {

    }

    @Override
    public void setPane() {

    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();

        bg = new Sprite[]{atlas.createSprite("help1"), atlas.createSprite("help2")};

        // rect1 is the right strip (x 700 to 800) and leads to page 2; rect2 is the left strip (x
        // 0 to 100) and leads to page 1. Both span 440 units of height.
        rect1 = new Rectangle(700f, 0f, 100f, 440f);
        rect2 = new Rectangle(0f, 0f, 100f, 440f);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg[counter].draw(batch);
        batch.end();
    }

    /**
     * Touches outside both strips are ignored, and this handler never cancels the dialog.
     */
    public void handleTouch(float x, float y) {
        if (rect1.contains(x, y))
            counter = 1;
        else if (rect2.contains(x, y))
            counter = 0;
    }
}
