/*
 * Offers the player a table at the next level, naming it from the level name passed in. Pressing
 * Start Game sets the GameChooser's stepUpAd flag, calls its startVideo and closes the popup.
 * Touch input arrives through handleTouch and is acted on in the next render.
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
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.screens.GameChooser;

public class StepUpPop extends MyDialogBox {
    private final GameChooser screen;
    private Sprite bg;
    private MyButton startVideo;
    private BitmapFont font;
    private BitmapFont buttonFont;
    private StringBuilder msg;

    public StepUpPop(Stage stage, Skin skin, DialogCloseInterface dci, long amount, StringBuilder leveName, GameChooser screen) {
        super(stage, skin, dci);
        setSprite();
        setFonts();
        this.screen = screen;
        // The dialog text is built once, at construction, from the level name's string form, and
        // render draws it every frame.
        msg = new StringBuilder("NEXT LEVEL!!\nAre you brave enough to play on next level table in "+leveName+"?");
    }

    @Override
    public void setSprite() {
        TextureAtlas graphics = MyAssetManager.getInstance().getGraphics();
        bg = graphics.createSprite("pop");
        // The background is shrunk to 75% before it is centred on (400, 240), so the centring uses
        // the reduced size.
        bg.setSize(bg.getWidth()*0.75f,bg.getHeight()*0.75f);
        bg.setPosition(400f - bg.getWidth() / 2, 240f - bg.getHeight() / 2);
        startVideo = new MyButton(graphics.createSprite("bigbutton"), null, "", true, false,true,Color.GOLD,Color.GREEN);
        buttonFont = setFont(30, Color.GOLD);
        startVideo.setText("Start Game", buttonFont);
        startVideo.setSizeAccToText();
        // Centred horizontally, at 10% of the reduced background's height.
        startVideo.setPosition(400f - startVideo.getWidth() / 2, bg.getY() + bg.getHeight() * .1f);
    }

    private void setFonts() {
        font = setFont(35, Color.WHITE);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // The message wraps within the background width less 20 pixels on each side, is centred,
        // and has its top at y 350.
        font.draw(batch,msg,bg.getX()+20,350,bg.getWidth()-40,1,true);
        startVideo.draw(batch);
        batch.end();
        handleClicks();
    }

    private void handleClicks() {
        // Consumes the flag set by handleTouch. It sets stepUpAd before calling startVideo, then
        // closes this popup.
        if(startVideo.isClicked()){
            screen.stepUpAd=true;
            screen.startVideo();
            cancel();
        }
    }

    @Override
    public void setPane() {

    }

    @Override
    public void disposeFonts() {
        font.dispose();
        buttonFont.dispose();
    }

    /**
     * A touch outside the background cancels the dialog. A touch on the button only flags it, and
     * the action runs in handleClicks on the next render.
     */
    public void handleTouch(Vector3 touchPos) {
        if(!bg.getBoundingRectangle().contains(touchPos.x,touchPos.y))
            cancel();
        if(startVideo.contains(touchPos))
            startVideo.setClicked();
    }
}
