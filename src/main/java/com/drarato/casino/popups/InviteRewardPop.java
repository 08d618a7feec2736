/*
 * Tells the player how many chips they earned for inviting friends and asks whether they want to
 * invite more. handleTouch only flags the YES or NO button. The next render call draws the dialog
 * and then acts on the flag. YES calls the FreeChips screen's inviteAgain and then cancels, while
 * NO just cancels.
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

class InviteRewardPop extends MyDialogBox {

    private Sprite bg;
    private BitmapFont font;
    private MyButton yesButton, noButton;
    private final FreeChips screen;
    /**
     * Used only in the message, where the reward shown is n times 500; for example, 3 friends
     * reads as 1500 chips.
     */
    private final int friendsInvited;

    public InviteRewardPop(Stage stage, Skin skin, DialogCloseInterface inter, FreeChips chips, int n) {
        super(stage, skin, inter);
        screen = chips;
        friendsInvited = n;
        setSprite();
        setFonts();
    }

    private void setFonts() {
        font = setFont(30, Color.WHITE);
    }

    @Override
    public void disposeFonts() {
        font.dispose();
    }

    @Override
    public void setPane() {

    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();

        bg = atlas.createSprite("pop");
        bg.setScale(0.9f);
        // Centres the panel on (400, 240); the 0.9 scale is applied about the sprite's origin.
        bg.setPosition(400f - bg.getWidth() / 2f, 240f - bg.getHeight() / 2f);

        yesButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
        yesButton.setText("YES", setFont(45, Color.WHITE));
        yesButton.setSizeAccToText();
        yesButton.setPosition(275f - yesButton.getWidth() / 2f, 100f);

        noButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
        // NO copies the size YES took from its text, so both buttons match; they are centred at x
        // 275 and x 525.
        noButton.setSize(yesButton.getWidth(), yesButton.getHeight());
        noButton.setText("NO", setFont(45, Color.WHITE));
        noButton.setPosition(525f - noButton.getWidth() / 2f, 100f);

        addButton(yesButton);
        addButton(noButton);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);

        // The text wraps inside 85% of the panel's width, starts 7.5% in from the left, and begins
        // at 82.5% of the panel's height.
        font.draw(batch, "CONGRATULATIONS! YOU GET " + friendsInvited * 500
                        + " CHIPS FOR INVITING " + friendsInvited + " FRIENDS. " +
                        "WOULD YOU LIKE TO EARN MORE BY INVITING MORE FRIENDS?",
                bg.getX() + bg.getWidth() * 0.075f, bg.getY() + bg.getHeight() * 0.825f,
                bg.getWidth() * 0.85f, Align.center, true);

        yesButton.draw(batch);
        noButton.draw(batch);
        batch.end();

        handleClicks();
    }

    private void handleClicks() {
        // YES is checked first, so only one answer is acted on per frame.
        if (yesButton.isClicked()) {
            screen.inviteAgain();
            cancel();
        }
        else if (noButton.isClicked()) {
            cancel();
        }
    }

    public void handleTouch(Vector3 touchPoint) {
        // A touch outside the panel cancels the dialog; inside, only a touch on a button does
        // anything.
        if (!bg.getBoundingRectangle().contains(touchPoint.x, touchPoint.y))
            cancel();
        else if (yesButton.contains(touchPoint))
            yesButton.setClicked();
        else if (noButton.contains(touchPoint))
            noButton.setClicked();
    }
}
