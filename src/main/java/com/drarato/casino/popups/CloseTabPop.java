/*
 * Asks whether to close every open tab and shows the current tab count from the controller's games
 * list. Touches only mark a button. render draws the panel and, after the batch ends, acts on the
 * marked button: closing all tabs through the controller and then calling cancel(), or only
 * calling cancel(). A touch outside the panel calls cancel() at once.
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
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.screens.GameController;

public class CloseTabPop extends MyDialogBox {

    private Sprite bg;
    private BitmapFont font;
    private MyButton closeTab;
    private MyButton cancel;
    private GameController screen;

    public CloseTabPop(Stage stage, Skin skin, DialogCloseInterface dci, GameController screen) {
        super(stage, skin, dci);
        this.screen = screen;
        setSprite();
        setFonts();
    }

    private void setFonts() {
        font = setFont(55, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a));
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
        // Centres the unscaled sprite on (400, 240); the 0.9 scale applies when drawing and in
        // getBoundingRectangle, which handleTouch uses.
        bg.setPosition(400f - bg.getWidth() / 2f, 240f - bg.getHeight() / 2f);

        closeTab = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
        closeTab.setText("CLOSE ALL TABS", setFont(45, Color.WHITE));
        closeTab.setSizeAccToText();
        closeTab.setPosition(400f - closeTab.getWidth() / 2f, 200);
        cancel = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
        cancel.setText("CANCEL", setFont(45, Color.WHITE));
        // Takes the close button's text-fitted size so both buttons match; both are centred on x =
        // 400, at heights 200 and 100.
        cancel.setSize(closeTab.getWidth(), closeTab.getHeight());
        cancel.setPosition(400f - cancel.getWidth() / 2f, 100);
        addButton(closeTab);
        addButton(cancel);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // Rebuilt every frame so the count follows screen.games, e.g. 3 games give "3 TABS ARE
        // OPEN!", centred on x = 400 by subtracting half its measured width.
        font.draw(batch, screen.games.size() + " TABS ARE OPEN!",
                400f - MFont.getWidth(font, screen.games.size() + " TABS ARE OPEN!") / 2,
                bg.getY() + bg.getHeight() * 0.85f);
        closeTab.draw(batch);
        cancel.draw(batch);
        batch.end();
        handleClicks();
    }

    private void handleClicks() {
        // If both flags were set, only closing all tabs runs, since it is checked first.
        if (closeTab.isClicked()) {
            screen.closeAllTabs();
            cancel();
        } else if (cancel.isClicked()) {
            cancel();
        }
    }

    @Override
    public void setPane() {
    }

    public void handleTouch(Vector3 touchPos) {
        if (!bg.getBoundingRectangle().contains(touchPos.x, touchPos.y)) {
            cancel();
        } else if (cancel.contains(touchPos)) {
            cancel.setClicked();
        } else if (closeTab.contains(touchPos)) {
            closeTab.setClicked();
        }
    }
}
