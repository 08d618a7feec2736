/*
 * Confirmation popup for buying one avatar at a given price. render draws the prompt and buttons,
 * then handleClicks applies any click that handleTouch marked on an earlier touch. Yes deducts the
 * price, reports the change to the screen, records and selects the avatar, and closes. No, or a
 * touch outside the panel, only closes.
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
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.screens.GameController;

class AskBeforeBuyPop extends MyDialogBox {

    private Sprite bg, alpha;
    private final Sprite avatar;

    private MyButton yesButton, noButton;

    private BitmapFont font;

    private Sprite greenChip;

    private final String name;
    private final long price;
    private final GameController screen;
    private final int avatarIndex;

    /**
     * The avatar sprite is copied, so positioning it here leaves the caller's sprite unchanged.
     */
    public AskBeforeBuyPop(Stage stage, Skin skin, DialogCloseInterface dc, Sprite avatar, String name, long price, int avatarIndex, GameController screen) {
        super(stage, skin, dc);
        this.screen = screen;
        this.avatarIndex = avatarIndex;
        this.avatar = new Sprite(avatar);
        this.name = name;
        this.price = price;

        setFonts();
        setSprite();
    }

    private void setFonts() {
        font = setFont(40, Color.WHITE);
    }

    @Override
    public void disposeFonts() {
        font.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("pop");
        // Scaling keeps the panel centred on (400,240) because the position uses the unscaled
        // size.
        bg.setScale(0.9f);
        bg.setPosition(400 - bg.getWidth() / 2,
                240 - bg.getHeight() / 2);

        alpha = atlas.createSprite("button");
        alpha.setBounds(0,0,800, 480);
        alpha.setColor(0,0,0,0.35f);

        yesButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
        yesButton.setText("YES",setFont(45, Color.WHITE));
        yesButton.setSizeAccToText();
        yesButton.setPosition(275 - yesButton.getWidth()/2, 100);

        noButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
        noButton.setText("NO",setFont(45, Color.WHITE));
        // The NO button takes YES's text-fitted size so the two match.
        noButton.setSize(yesButton.getWidth(), yesButton.getHeight());
        noButton.setPosition(525 - noButton.getWidth()/2, 100);

        greenChip = atlas.createSprite("greenchip");
        greenChip.setSize(35, 35);
        greenChip.setPosition(355, 207.5f);

        // The title leaves spaces after "Buy" for the avatar image. Its x is the centred title's
        // left edge plus the width of "Buy ", which puts the sprite inside that gap.
        avatar.setPosition(MFont.getWidth(font,"Buy ") + 400 - MFont.getWidth(font,"Buy                " + name + " Avatar")/2, 250);

        addButton(yesButton);
        addButton(noButton);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        alpha.draw(batch);
        bg.draw(batch);
        avatar.draw(batch);
        greenChip.draw(batch);
        font.draw(batch, "Buy                " + name + " Avatar" ,400 - MFont.getWidth(font,"Buy                " + name + " Avatar")/2, 300);
        font.draw(batch, "for", 290, 235);
        font.draw(batch, price+"?", 395, 235);
        drawOptions(batch);
        batch.end();
        // Runs after the batch ends, so a confirmed purchase and cancel happen after this frame
        // has drawn.
        handleClicks();
    }

    private void handleClicks(){
        if(yesButton.isClicked()){
            // The balance was checked against the price in AllAvatars before this popup opened.
            // The deduction here uses the same online setting for both reading and writing.
            DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) - price,CasinoStore.getInstance().online);
            // A negative amount, so the screen subtracts the cost from its shown balance.
            screen.updateBalance(-price);
            DataStore.getInstance().addAvatars(avatarIndex);
            DataStore.getInstance().setSelectedAvatar(avatarIndex);
            cancel();
        } else if(noButton.isClicked()){
            cancel();
        }
    }

    private void drawOptions(SpriteBatch batch) {
        yesButton.draw(batch);
        noButton.draw(batch);
    }

    @Override
    public void setPane() {

    }

    /**
     * Touches only mark a button; the effect is applied on the next render through handleClicks.
     * The bounding rectangle reflects the 0.9 scale, so only touches outside the drawn panel
     * dismiss it.
     */
    public void handleTouch(Vector3 vector3){
        if(yesButton.contains(vector3)){
            yesButton.setClicked();
        } else if(noButton.contains(vector3)){
            noButton.setClicked();
        } else {
            if(!bg.getBoundingRectangle().contains(vector3.x, vector3.y))
                cancel();
        }
    }
}
