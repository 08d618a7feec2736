/*
 * A confirmation panel for leaving, with YES and NO buttons. The openLobby flag passed at
 * construction decides what YES does: return to the lobby or close only the current tab, both
 * through the MultiScreen. handleTouch marks a button or, for a touch outside the panel, calls
 * cancel(). The next render draws everything and then acts on the marked button.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.interfaces.MultiScreen;

public class ConfirmExitPop extends MyDialogBox {

    private Sprite bg;
    private MultiScreen screen;
    private BitmapFont font;
    /**
     * Fixed for the life of the popup; true sends YES to exitToLobby, false sends it to closeTab.
     */
    private boolean openLobby;
    private MyButton yesButton;
    private MyButton noButton;

    public ConfirmExitPop(Stage stage, Skin skin, DialogCloseInterface dci, MultiScreen screen, boolean openLobby) {
        super(stage, skin, dci);
        this.openLobby = openLobby;
        this.screen = screen;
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
        bg.setPosition(400f - bg.getWidth() / 2f, 240f - bg.getHeight() / 2f);
        yesButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false,true,Color.GOLD,Color.GREEN);
        yesButton.setSize(yesButton.getWidth()*0.5f, yesButton.getHeight()*0.5f);
        yesButton.setText("  YES  ", setFont(30, Color.GOLD));
        yesButton.setSizeAccToText();
        yesButton.setPosition(275f - yesButton.getWidth() / 2, 100);
        noButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false,true,Color.GOLD,Color.GREEN);
        // NO takes YES's final size so the pair match; they are centred on x = 275 and x = 525,
        // symmetric about 400, both at height 100.
        noButton.setSize(yesButton.getWidth(), yesButton.getHeight());
        noButton.setText("NO", setFont(30, Color.GOLD));
        noButton.setPosition(525f - noButton.getWidth() / 2, 100);
        addButton(yesButton);
        addButton(noButton);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // The text box runs from x 150 to 650, and the text is centred and wrapped inside it, so
        // the question is centred on x = 400.
        font.draw(batch, "ARE YOU SURE WANT TO EXIT?", 150, 350, 500, 1, true);
        drawOptions(batch);
        batch.end();
        handleClicks();
    }

    private void handleClicks() {
        // YES is checked first and does not call cancel() here; only NO closes the popup from this
        // method.
        if (yesButton.isClicked()) {
            if(openLobby){
                screen.exitToLobby();
            }else{
                screen.closeTab();
            }
        } else if (noButton.isClicked()) {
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
     * Button hits are tested only for touches inside the panel, and YES is tested before NO.
     */
    public void handleTouch(float x, float y) {
        if (!bg.getBoundingRectangle().contains(x, y)) {
            cancel();
        } else if (yesButton.getBoundingRectangle().contains(x, y)) {
            yesButton.setClicked();
        } else if (noButton.getBoundingRectangle().contains(x, y)) {
            noButton.setClicked();
        }
    }
}
