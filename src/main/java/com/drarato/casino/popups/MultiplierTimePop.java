/*
 * Shows how long the doubled chip multiplier stays active, recomputed every frame. It takes the
 * multiplier end time from DataStore, subtracts Timer's current time, and formats the result.
 * render swaps the formatted time into the message, draws it and swaps the placeholder back. A
 * touch outside the panel cancels the dialog.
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
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.Timer;

public class MultiplierTimePop extends MyDialogBox {

    private Sprite bg;
    private BitmapFont font;
    private StringBuilder msg;

    public MultiplierTimePop(Stage stage, Skin skin, DialogCloseInterface inter) {
        super(stage, skin, inter);
        setSprite();
        setFonts();

        // The word "chips" here is the placeholder that render swaps for the countdown.
        msg = new StringBuilder("CONGRATULATIONS!!\n 2X Multiplier is active, and will remain active till\nchips");
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();

        bg = atlas.createSprite("pop");
        // Shrinks the panel to 75% in both directions before centring it on (400, 240).
        bg.setSize(bg.getWidth() * 0.75f, bg.getHeight() * 0.75f);
        bg.setPosition(400f - bg.getWidth() / 2f, 240f - bg.getHeight() / 2f);
    }

    @Override
    public void setPane() {

    }

    private void setFonts() {
        font = setFont(35, Color.WHITE);
    }

    @Override
    public void disposeFonts() {
        font.dispose();
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        StringBuilder time = getTime();
        // "chips" is a placeholder in msg that is swapped for the remaining time while drawing
        msg.replace("chips", time.toString());
        font.draw(batch, msg, bg.getX() + 20f, 350f, bg.getWidth() - 40f, Align.center, true);
        // Puts the placeholder back, so the next frame's replace finds "chips" again instead of an
        // old time.
        msg.replace(time.toString(), "chips");
        batch.end();
    }

    /**
     * Splits the remaining time into days, hours, minutes and seconds by dividing and subtracting
     * in Timer's units. For example, 1 day, 2 hours, 3 minutes and 4 seconds gives "1:02:03:04".
     */
    private StringBuilder getTime() {
        long multiplyTime = DataStore.getInstance().getMultiplierTime();
        long cur = Timer.getCurrentTime();

        // Clamps at zero, so an expired multiplier shows "0:00:00:00" instead of negative fields.
        long diff = Math.max(0L, multiplyTime - cur);

        int days = (int) (diff / Timer.ONE_DAY);
        diff -= Timer.ONE_DAY * days;

        int hours = (int) (diff / Timer.HOUR);
        diff -= Timer.HOUR * hours;

        int minutes = (int) (diff / Timer.MINUTE);

        diff -= minutes * Timer.MINUTE;

        int seconds = (int) (diff / Timer.SECOND);
        // Hours, minutes and seconds below 10 get a leading zero; days are never padded.
        return new StringBuilder(days + (hours > 9 ? ":" : ":0") + hours + (minutes > 9 ? ":" : ":0") + minutes +
                (seconds > 9 ? ":" : ":0") + seconds);
    }

    /**
     * Only a touch outside the panel does anything here.
     */
    public void handleTouch(Vector3 touchPoint) {
        if (!bg.getBoundingRectangle().contains(touchPoint.x, touchPoint.y))
            cancel();
    }
}
