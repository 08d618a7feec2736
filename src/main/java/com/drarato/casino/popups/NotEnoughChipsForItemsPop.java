/*
 * Shows a modal popup telling the player they lack chips for a purchase, and offers three ways
 * out: buy chips, get free chips, or watch a video. Touches arrive through handleTouch, which only
 * marks the hit button as clicked. The next render call draws the popup and then runs
 * handleClicks, which reads those marks and acts through the AllAvatars screen. The same screen
 * also decides whether the video button is drawn and can be hit.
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
import com.drarato.casino.interfaces.VideoInfoInterface;

public class NotEnoughChipsForItemsPop extends MyDialogBox implements VideoInfoInterface{

    private String msg;
    /**
     * alpha is a full-screen dimming layer drawn under the panel sprite bg.
     */
    private Sprite alpha,bg;
    private BitmapFont font;
    private VideoInfoPop videoInfo;
    private MyButton freeChips,watchVideo,buyChips;
    private final AllAvatars screen;

    public NotEnoughChipsForItemsPop(    Stage stage, Skin skin, DialogCloseInterface dci, AllAvatars screen,String msg) {
        super(stage, skin,dci);
        this.screen=screen;
        this.msg=msg;
        // Sprites and buttons are built before the heading font, and render needs both to be set.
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
        // Centres the unscaled panel on the 800x480 screen, so a 600x400 panel sits at (100, 40).
        bg.setPosition(400-bg.getWidth()/2,240-bg.getHeight()/2);
        alpha=atlas.createSprite("button");
        alpha.setSize(800, 480);
        // Black at 40% alpha darkens whatever is behind the popup.
        alpha.setColor(0,0,0,.4f);
        this.freeChips=new MyButton(atlas.createSprite("bigbutton"), null, "",true,false);
        freeChips.setText("GET FREE CHIPS", this.setFont(25, Color.WHITE));
        // freeChips fits its own label first, then the other two buttons copy its size, so all
        // three match.
        freeChips.setSizeAccToText();
        // Bottom buttons are centred at x=525 and x=275, and the video button at x=400, higher up
        // at y=150.
        freeChips.setPosition(525-freeChips.getWidth()/2, 80);
        this.watchVideo=new MyButton(atlas.createSprite("bigbutton"), null, "",true,false);
        watchVideo.setText("WATCH VIDEO", this.setFont(25, Color.WHITE));
        watchVideo.setSize(freeChips.getWidth(),freeChips.getHeight());
        watchVideo.setPosition(400-watchVideo.getWidth()/2, 150);
        this.buyChips=new MyButton(atlas.createSprite("bigbutton"), null, "",true,false);
        buyChips.setText("BUY CHIPS", this.setFont(25, Color.WHITE));
        buyChips.setSize(watchVideo.getWidth(),watchVideo.getHeight());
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
        // The message wraps inside a column that starts 10% into the panel and spans 80% of its
        // width.
        font.draw(sb,"YOUR ACCOUNT NEEDS MORE CHIPS TO "+msg,bg.getX()+bg.getWidth()*.1f,380,bg.getWidth()*.8f,Align.center,true);
        if(screen.canShowAd()) watchVideo.draw(sb);
        buyChips.draw(sb);
        freeChips.draw(sb);
        sb.end();
        if(videoInfo!=null) {
            videoInfo.render(delta, sb);
        }
        // Clicks are handled after drawing, so a cancel takes effect after this frame has already
        // been drawn.
        handleClicks();

    }

    private void handleClicks() {
        // The video choice does not cancel the popup, while buy and free chips close it after
        // handing off to the screen.
        if(watchVideo.isClicked()) {
            openVideoInfo();

        } else if(buyChips.isClicked()) {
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
        // A touch outside the panel's scaled bounds dismisses the popup without choosing anything.
        if (bg.getBoundingRectangle().contains(pos.x,pos.y) == false) {
            this.cancel();
            return;

        } else {
            // The video button responds only while the screen allows ads, which matches when it is
            // drawn.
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
        screen.startVideo();
    }

}
