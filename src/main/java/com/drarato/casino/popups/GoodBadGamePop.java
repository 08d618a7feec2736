/*
 * Asks the player whether they liked the game, using GOOD and BAD buttons, and hands the answer to
 * the GameChooser screen. handleTouch only marks a button as clicked. The next render call draws
 * the dialog and then checks the flags, calling askForReview for GOOD or askForFeedback for BAD
 * before cancelling. A touch outside the panel cancels without any answer.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.screens.GameChooser;

public class GoodBadGamePop extends MyDialogBox {

    private Sprite bg;
    private final GameChooser screen;
    private MyButton goodButton, badButton;
    private BitmapFont font;

    public GoodBadGamePop(Stage stage, Skin skin, DialogCloseInterface inter, GameChooser chooser) {
        super(stage, skin, inter);
        screen = chooser;
        setSprite();
        setFonts();
    }

    private void setFonts() {
        font = setFont(50, Color.WHITE);
    }

    @Override
    public void disposeFonts() {
        font.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();

        bg = atlas.createSprite("pop");
        bg.setScale(0.9f);
        // Centres the panel on the point (400, 240); the 0.9 scale shrinks it about its centre, so
        // it stays centred.
        bg.setPosition(400f - bg.getWidth() / 2f, 240f - bg.getHeight() / 2f);

        goodButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false,
                true, Color.GOLD, Color.GREEN);
        goodButton.setText("GOOD", setFont(30, Color.GOLD));
        goodButton.setSizeAccToText();
        // GOOD is sized to its text first, and BAD copies that size, so both buttons match and are
        // centred at x 275 and x 525.
        goodButton.setPosition(275f - goodButton.getWidth() / 2f, 100f);

        badButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false,
                true, Color.GOLD, Color.GREEN);
        badButton.setSize(goodButton.getWidth(), goodButton.getHeight());
        badButton.setText("BAD", setFont(30, Color.GOLD));
        badButton.setPosition(525f - badButton.getWidth() / 2f, 100f);

        addButton(goodButton);
        addButton(badButton);
    }

    /**
     * This dialog has no scroll pane, so nothing is built here.
     */
    @Override
    public void setPane() {

    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        font.draw(batch, "HOW WAS YOUR EXPERIENCE WITH THE GAME?", 150f, 350f,
                500f, Align.center, true);
        goodButton.draw(batch);
        badButton.draw(batch);
        batch.end();

        // Runs after drawing, so a click flagged by handleTouch takes effect on the following
        // frame.
        handleClicks();
    }

    private void handleClicks() {
        // Because of the else-if, only one answer is acted on per frame, and GOOD wins if both
        // flags are set.
        if (goodButton.isClicked()) {
            screen.askForReview();
            cancel();
        }
        else if (badButton.isClicked()) {
            screen.askForFeedback();
            cancel();
        }
    }

    public void handleTouch(Vector3 touchPoint) {
        // The button checks run only for touches inside the panel's bounding rectangle.
        if (!bg.getBoundingRectangle().contains(touchPoint.x, touchPoint.y))
            cancel();
        else if (goodButton.contains(touchPoint))
            goodButton.setClicked();
        else if (badButton.contains(touchPoint))
            badButton.setClicked();
    }
}
