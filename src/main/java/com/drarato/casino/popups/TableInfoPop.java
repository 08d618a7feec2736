/*
 * Shows the buy-in for a table, with stakes derived from it, and offers LETS PLAY or CANCEL.
 * handleTouch flags whichever button holds the touch point, or closes the popup on a touch outside
 * it. render draws the popup and then acts on the flags: start calls GameChooser.openTable and
 * closes, cancel only closes.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.screens.GameChooser;

public class TableInfoPop extends MyDialogBox {
    private final GameChooser screen;
    private final long amount;
    private final long smallBlind;
    private final long bigBlind;
    private BitmapFont amountFont;
    private BitmapFont textFont;
    private Sprite bg;
    private MyButton startButton, cancelButton;

    public TableInfoPop(Stage stage, Skin skin, DialogCloseInterface dci, long amount, GameChooser screen) {
        super(stage, skin, dci);
        this.screen = screen;
        this.amount = amount;
        // The small blind is 5% of the table amount, truncated to a whole number, and the big
        // blind is exactly double. An amount of 10000 gives 500/1000; an amount of 30 gives 1
        // (from 1.5) and 2.
        smallBlind = (long) (amount * 0.05f);
        bigBlind = smallBlind * 2;
        setSprite();
        setFonts();
    }

    private void setFonts() {
        amountFont = setFont(50, Color.GOLD);
        textFont = setFont(35, Color.BLACK);
    }

    @Override
    public void disposeFonts() {
        amountFont.dispose();
        textFont.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas graphics = MyAssetManager.getInstance().getGraphics();
        bg = graphics.createSprite("pop");
        // Scaled to 90% for drawing. The touch test in handleTouch uses getBoundingRectangle,
        // which includes this scale.
        bg.setScale(0.9f);
        bg.setPosition(400f - bg.getWidth() / 2, 240f - bg.getHeight() / 2);

        startButton = new MyButton(graphics.createSprite("bigbutton"), null, "", true, false);
        startButton.setText("LETS PLAY", setFont(35, Color.WHITE));
        startButton.setSizeAccToText();
        // Both buttons sit at y 100 and are centred on x 275 and x 525, symmetric about the 400
        // centre line.
        startButton.setPosition(275 - startButton.getWidth() / 2, 100);
        cancelButton = new MyButton(graphics.createSprite("bigbutton"), null, "", true, false);
        // Cancel takes the start button's text-derived size so the two buttons match.
        cancelButton.setSize(startButton.getWidth(), startButton.getHeight());
        cancelButton.setText("CANCEL", setFont(35, Color.WHITE));
        cancelButton.setPosition(525 - cancelButton.getWidth() / 2, 100);
        addButton(startButton);
        addButton(cancelButton);
    }

    @Override
    public void setPane() {

    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // All text is centred in a 500-wide column that starts at x 150, so it is centred on x
        // 400. Amounts are drawn as plain digits, without K or M suffixes.
        textFont.draw(batch, "TABLE AMOUNT", 150, 360, 500, Align.center, true);
        amountFont.draw(batch, amount+"", 150, 320, 500, Align.center, true);
        textFont.draw(batch, "STAKES", 150, 250, 500, Align.center, true);
        amountFont.draw(batch, smallBlind + "/" + bigBlind, 150, 210, 500, Align.center, true);
        drawOptions(batch);
        batch.end();
        handleClicks();
    }

    private void drawOptions(SpriteBatch batch) {
        startButton.draw(batch);
        cancelButton.draw(batch);
    }

    private void handleClicks() {
        // At most one branch runs per frame. Start opens the table before closing this popup.
        if (startButton.isClicked()) {
            screen.openTable();
            cancel();
        } else if (cancelButton.isClicked()) {
            cancel();
        }
    }

    /**
     * Takes raw coordinates. The first rectangle that holds the point decides the result, and
     * button flags are acted on in handleClicks during the next render.
     */
    public void handleTouch(float x, float y) {
        if(!bg.getBoundingRectangle().contains(x,y)){
            cancel();
        }
        else if(startButton.getBoundingRectangle().contains(x,y)){
            startButton.setClicked();
        }
        else if(cancelButton.getBoundingRectangle().contains(x,y)){
            cancelButton.setClicked();
        }
    }
}
