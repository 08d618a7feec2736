/*
 * Shows the same low-chips popup as its sibling, but it is driven by any MultiScreen rather than
 * one specific screen. It draws a dimmed backdrop, a panel with the message, and the buy, free and
 * video buttons. handleTouch records which button was hit. handleClicks runs at the end of each
 * render and turns that record into a call on the screen. The screen also decides, on every frame
 * and every touch, whether the video option is offered.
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
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.interfaces.VideoInfoInterface;

public class NotEnoughChipsPop extends MyDialogBox implements VideoInfoInterface{

    private String msg;
    /**
     * bg is the centred panel; alpha is stretched across the whole 800x480 screen as a translucent
     * shade.
     */
    private Sprite alpha,bg;
    private BitmapFont font;
    private VideoInfoPop videoInfo;
    private MyButton freeChips,watchVideo,buyChips;
    /**
     * Every action and the ad check are delegated to this screen.
     */
    private MultiScreen screen;

    public NotEnoughChipsPop(    Stage stage, Skin skin, DialogCloseInterface dci, MultiScreen screen,String msg) {
        super(stage, skin,dci);
        this.msg=msg;
        this.screen=screen;
        this.setSprite();
        this.setFonts();

    }

    private void setFonts() {
        this.font=this.setFont(40, Color.GOLDENROD);

    }

    @Override
    public void disposeFonts() {
        this.font.dispose();

    }


    @Override
    public void setSprite() {
        TextureAtlas atlas=MyAssetManager.getInstance().getGraphics();
        bg=atlas.createSprite("pop");
        bg.setScale(.9f);
        // Uses the unscaled size to centre: a 700x420 panel lands at (50, 30) before its 0.9
        // scale.
        bg.setPosition(400-bg.getWidth()/2,240-bg.getHeight()/2);
        alpha=atlas.createSprite("button");
        alpha.setSize(800, 480);
        // Darkens the screen behind the popup to 40% black.
        alpha.setColor(0,0,0,.4f);
        this.freeChips=new MyButton(atlas.createSprite("bigbutton"), null, "",true,false);
        freeChips.setText("GET FREE CHIPS", this.setFont(25, Color.WHITE));
        // Only freeChips measures its text; the video and buy buttons reuse its width and height.
        freeChips.setSizeAccToText();
        freeChips.setPosition(525-freeChips.getWidth()/2, 80);
        this.watchVideo=new MyButton(atlas.createSprite("bigbutton"), null, "",true,false);
        watchVideo.setSize(freeChips.getWidth(),freeChips.getHeight());
        watchVideo.setText("WATCH VIDEO", this.setFont(25, Color.WHITE));
        watchVideo.setPosition(400-watchVideo.getWidth()/2, 150);
        this.buyChips=new MyButton(atlas.createSprite("bigbutton"), null, "",true,false);
        buyChips.setSize(freeChips.getWidth(),freeChips.getHeight());
        buyChips.setText("BUY CHIPS", this.setFont(25, Color.WHITE));
        // The two bottom buttons sit side by side at x centres 275 and 525, below the video
        // button.
        buyChips.setPosition(275-buyChips.getWidth()/2, 80);
        this.addButton(freeChips);
        this.addButton(watchVideo);
        this.addButton(buyChips);
    }

    @Override
    public void render(float delta, SpriteBatch sb) {
        sb.begin();
        alpha.draw(sb);
        bg.draw(sb);
        // Text is centred and wrapped to 80% of the panel width, with its top at y=380.
        font.draw(sb,"YOUR ACCOUNT NEEDS MORE CHIPS TO "+msg,bg.getX()+bg.getWidth()*.1f,380,bg.getWidth()*.8f,Align.center,true);
        if(screen.canShowAd()) watchVideo.draw(sb);
        buyChips.draw(sb);
        freeChips.draw(sb);
        sb.end();
        if(videoInfo!=null) {
            videoInfo.render(delta, sb);
        }
        // Acts on clicks flagged by handleTouch, after the frame has been drawn.
        handleClicks();

    }

    private void handleClicks() {
        if(watchVideo.isClicked()) {
            openVideoInfo();

        } else if(buyChips.isClicked()) {
            // Buy and free chips hand off to the screen and then close this popup; watching a
            // video leaves it open.
            screen.openBuyChips();
            this.cancel();

        } else if(freeChips.isClicked()) {
            screen.openFreeChips();
            this.cancel();

        }

    }

    private void openVideoInfo() {
            startVideo();
    }

    @Override
    public void setPane() {

    }

    public void handleTouch(Vector3 pos) {
        if(videoInfo!=null) {
            videoInfo.handleTouch(pos);
            return;
        }
        // Touching anywhere off the panel closes the popup.
        if (bg.getBoundingRectangle().contains(pos.x,pos.y) == false) {
            this.cancel();
            return;

        } else {
            // The checks run in order, so only the first button containing the point is flagged,
            // and the video button is skipped when ads are unavailable.
            if(screen.canShowAd() && watchVideo.contains(pos)) {
                watchVideo.setClicked();

            }
            else if(buyChips.contains(pos)) {
                buyChips.setClicked();

            }
            else if(freeChips.contains(pos)) {
                freeChips.setClicked();

            }
        }

    }

    @Override
    public void startVideo() {
        // The request is forwarded straight to the screen.
        screen.startVideo();
    }

}
