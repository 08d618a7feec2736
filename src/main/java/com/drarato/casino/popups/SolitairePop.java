/*
 * Shows a popup where the player picks one of four stake tiers (5K, 50K, 500K or 5M) for a
 * solitaire game and sees the chip reward for finishing within 5 minutes, within 10 minutes, or
 * later. The caller passes touch positions to handleTouch, which changes the selected amount and
 * its gold highlight or flags the Start button. render draws the popup each frame and then polls
 * that flag, passing the chosen amount to GameChooser.startSolitaire. Fonts are created in the
 * constructor and released in disposeFonts.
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
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.screens.GameChooser;

import java.text.DecimalFormat;

public class SolitairePop extends MyDialogBox {
    private final GameChooser gameChooser;
    private BitmapFont headFont, font,rewardFont;
    private Sprite bg;
    /**
     * The selected stake starts at the 5K tier, which matches the gold highlight put on button5K
     * in setSprite. handleTouch replaces it with 5000, 50000, 500000 or 5000000.
     */
    private long amount = 5000L;
    private MyButton button5K, button50K, button500K, button5M, start;
    /**
     * Default tint of an untouched "bigbutton" sprite, used to restore the tier buttons that are
     * not selected.
     */
    private Color originalColor;
    private DecimalFormat format;
    private String tempStr;

    public SolitairePop(Stage stage, Skin skin, DialogCloseInterface dci, GameChooser gameChooser) {
        super(stage, skin, dci);
        this.gameChooser = gameChooser;
        setSprite();
        setFonts();
    }

    private void setFonts() {
        headFont = setFont(50, Color.GOLD);
        font = setFont(35, Color.GOLDENROD);
        rewardFont = setFont(35,Color.GOLD);
    }

    @Override
    public void disposeFonts() {
        headFont.dispose();
        font.dispose();
        rewardFont.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas graphics = MyAssetManager.getInstance().getGraphics();
        bg = graphics.createSprite("pop");
        // Centres the background on the point (400, 240), the reference every other placement here
        // is measured from.
        bg.setPosition(400f - bg.getWidth() / 2, 240f - bg.getHeight() / 2);

        button5K=new MyButton(graphics.createSprite("bigbutton"),null,"",false,false);
        button50K=new MyButton(graphics.createSprite("bigbutton"),null,"",false,false);
        button500K=new MyButton(graphics.createSprite("bigbutton"),null,"",false,false);
        button5M=new MyButton(graphics.createSprite("bigbutton"),null,"",false,false);
        button5K.setText("5K Game", setFont(20, Color.GOLD));
        button50K.setText("50K Game", setFont(20, Color.GOLD));
        button500K.setText("500K Game", setFont(20, Color.GOLD));
        // Only the "500K Game" button is sized to its text, and its width and height become the
        // common size for all four tier buttons so the row is uniform.
        button500K.setSizeAccToText();
        button5M.setText("5M Game", setFont(20, Color.GOLD));
        button5K.setSize(button500K.getWidth(),button500K.getHeight());
        button50K.setSize(button500K.getWidth(),button500K.getHeight());
        button500K.setSize(button500K.getWidth(),button500K.getHeight());
        button5M.setSize(button500K.getWidth(),button500K.getHeight());
        // With w as the shared width, the four buttons start at centre−2w, centre−w, centre and
        // centre+w, so the row spans 4w, is centred on the background, and sits at 90% of its
        // height.
        button5K.setPosition(bg.getX()+bg.getWidth()/2-button5K.getWidth()*2,bg.getY()+bg.getHeight()*.9f);
        button50K.setPosition(bg.getX()+bg.getWidth()/2-button50K.getWidth(),bg.getY()+bg.getHeight()*.9f);
        button500K.setPosition(bg.getX()+bg.getWidth()/2,bg.getY()+bg.getHeight()*.9f);
        button5M.setPosition(bg.getX()+bg.getWidth()/2+button500K.getWidth(),bg.getY()+bg.getHeight()*.9f);
        // A fresh sprite is created only to read its default tint.
        originalColor = graphics.createSprite("bigbutton").getColor();
        button5K.setColor(Color.GOLD);
        start=new MyButton(graphics.createSprite("bigbutton"),null,"",true,false);
        start.setText("Start Game", setFont(25, Color.GOLD));
        start.setSizeAccToText();
        start.setPosition(400f - start.getWidth() / 2, bg.getY() + bg.getHeight() * .03f);
        addButton(button5K);
        addButton(button50K);
        addButton(button500K);
        addButton(button5M);
        addButton(start);
    }

    @Override
    public void setPane() {

    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        button5K.draw(batch);
        button50K.draw(batch);
        button500K.draw(batch);
        button5M.draw(batch);
        // Each line is centred (align 1) within the background's width and wraps. The height
        // fractions fall from 0.875 to 0.225, so the heading, the three labels and the three
        // rewards stack from top to bottom.
        headFont.draw(batch,"Winning Rewards",bg.getX(),bg.getY()+bg.getHeight()*0.875f,bg.getWidth(),1,true);

        font.draw(batch,"Finish in 5 Minutes",bg.getX(),bg.getY()+bg.getHeight()*0.75f,bg.getWidth(),1,true);
        // Rewards are the stake times 2, 1.5 and 0.5 for the three finish times. With the default
        // stake of 5000 they read "10K Chips", "7.5K Chips" and "2.5K Chips". Each float product
        // is cast back to long before formatting.
        rewardFont.draw(batch,getInKorMorB((long) (amount*2f))+" Chips",bg.getX(),bg.getY()+bg.getHeight()*0.675f,bg.getWidth(),1,true);

        font.draw(batch,"Finish in 10 Minutes",bg.getX(),bg.getY()+bg.getHeight()*0.525f,bg.getWidth(),1,true);
        rewardFont.draw(batch,getInKorMorB((long) (amount*1.5f))+" Chips",bg.getX(),bg.getY()+bg.getHeight()*0.45f,bg.getWidth(),1,true);

        font.draw(batch,"Finish after 10 Minutes",bg.getX(),bg.getY()+bg.getHeight()*0.30f,bg.getWidth(),1,true);
        rewardFont.draw(batch,getInKorMorB((long) (amount*0.5f))+" Chips",bg.getX(),bg.getY()+bg.getHeight()*0.225f,bg.getWidth(),1,true);
        start.draw(batch);
        batch.end();
        // Clicks are checked after drawing, so a Start press flagged in handleTouch takes effect
        // on the next render.
        handleClicks();
    }

    private void handleClicks() {
        if(start.isClicked()){
            // Passes whichever tier was last selected.
            gameChooser.startSolitaire(amount);
        }
    }

    /**
     * Picks the largest suffix the value reaches (B at 10^9, M at 10^6, K at 10^3), divides as a
     * float and formats with at most one decimal: 7500 gives "7.5K", 5000000 gives "5M", and 999
     * stays "999". The formatter is created on first use and reused afterwards.
     */
    public String getInKorMorB(long amount) {
        tempStr = "";
        if (format == null)
            format = new DecimalFormat("#.#");
        if (amount >= 1000000000) {
            tempStr = format.format((amount / 1000000000f)) + "B";
        }  else if (amount >= 1000000) {
            tempStr = format.format((amount / 1000000f)) + "M";
        }
        else if (amount >= 1000) {
            tempStr = format.format((amount / 1000f)) + "K";
        } else{
            tempStr=amount+"";
        }
        return tempStr;
    }

    public void handleTouch(Vector3 touchPos) {
        // A touch outside the background closes the dialog, and no button is tested.
        if(!bg.getBoundingRectangle().contains(touchPos.x,touchPos.y)){
            cancel();
            return;
        }
        // Tier buttons are tested before Start. Each branch sets the stake, turns its own button
        // gold and resets the other three to originalColor, so exactly one tier stays highlighted.
        if(button5K.contains(touchPos)){
            amount=5000;
            button5K.setColor(Color.GOLD);
            button50K.setColor(originalColor);
            button500K.setColor(originalColor);
            button5M.setColor(originalColor);
        }
        else if(button50K.contains(touchPos)){
            amount=50000;
            button5K.setColor(originalColor);
            button50K.setColor(Color.GOLD);
            button500K.setColor(originalColor);
            button5M.setColor(originalColor);
        }
        else if(button500K.contains(touchPos)){
            amount=500000;
            button5K.setColor(originalColor);
            button50K.setColor(originalColor);
            button500K.setColor(Color.GOLD);
            button5M.setColor(originalColor);
        }
        else if(button5M.contains(touchPos)){
            amount=5000000;
            button5K.setColor(originalColor);
            button50K.setColor(originalColor);
            button500K.setColor(originalColor);
            button5M.setColor(Color.GOLD);
        }
        else if(start.contains(touchPos)){
            // Only sets a flag; the game itself is started from handleClicks during render.
            start.setClicked();
        }
    }
}
