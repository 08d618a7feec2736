/*
 * Draws a vertical raise slider at the right edge of a Teen Patti table: a translucent column with
 * a label bar above it. A chip stack rises to raiseY, and the label shows the matching share of
 * the player's cash in hand. setRaise fixes a floor from the current bet. handleDrag moves the
 * stack between that floor and y 350. Until the first drag above the floor, a faded stack climbs
 * in a loop as a hint. Callers read the chosen value through getAmountToRaise; a touch outside the
 * column cancels the dialog.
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
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.Timer;
import com.drarato.casino.games.TeenPatti;

import java.text.DecimalFormat;

public class TeenPattiRaisePop extends MyDialogBox {
    private final TeenPatti game;
    private Sprite bg;
    private Sprite chips;
    private Sprite chip;
    private Sprite label;
    private Sprite raiseChips;
    /**
     * Paces the hint animation: each time it runs out, the faded stack grows by one step.
     */
    private Timer raiseAnimationTimer = new Timer(100, false);
    /**
     * Top of the chosen stack in screen y. It stays between fixY and 350 and maps linearly to a
     * share of cash through getPercentage.
     */
    private float raiseY;
    private float fixY;
    /**
     * Current height of the looping hint stack. It starts at 0 and wraps before reaching 350.
     */
    private float limit;
    /**
     * Stays true until the first drag above the floor, and nothing sets it back to true.
     */
    private boolean raiseAnimation = true;
    private BitmapFont font;
    private DecimalFormat format;
    private String tempStr;

    public TeenPattiRaisePop(Stage stage, Skin skin, DialogCloseInterface dci, TeenPatti game) {
        super(stage, skin, dci);
        this.game = game;
        setSprite();
        setFonts();
        setRaise();
    }

    // Minimum raise height: the current bet (halved when playing blind) as a share of the player's cash
    private void setRaise() {
        // With toBet 1000, not blind, and 10000 cash in hand, this gives 0.1 × 302.5 + 47.5 =
        // 77.75. The same value becomes fixY, the floor that handleDrag enforces.
        fixY = raiseY = (float) ((game.player.blind) ? game.toBet / 2 : game.toBet) / game.player.cashInHand * 302.5f + 47.5f;
    }

    private void setFonts() {
        font = setFont(22, Color.GOLDENROD);
    }

    @Override
    public void disposeFonts() {
        font.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas graphics = MyAssetManager.getInstance().getGraphics();
        bg = graphics.createSprite("raise");
        // The column spans y 47.5 to 392.5. The 47.5 and 302.5 used in setRaise and getPercentage
        // mark its bottom and the 302.5-unit span up to y 350.
        bg.setBounds(680, 47.5f, 120, 345);
        bg.setAlpha(0.35f);

        label = graphics.createSprite("raise");
        label.setBounds(680, 394, 120, 45);
        label.setColor(Color.ROYAL);

        chips = graphics.createSprite("raisechip");
        chips.setAlpha(0.85f);
        chips.setSize(chips.getWidth() * 0.45f, chips.getHeight() * 0.45f);
        chips.setX(bg.getX() + bg.getWidth() / 2 - chips.getWidth() / 2);

        raiseChips = graphics.createSprite("raisechip");
        raiseChips.setAlpha(0.45f);
        raiseChips.setSize(raiseChips.getWidth() * 0.45f, raiseChips.getHeight() * 0.45f);
        raiseChips.setX(bg.getX() + bg.getWidth() / 2 - raiseChips.getWidth() / 2);

        chip = graphics.createSprite("redchip");
        // Both dimensions come from the width, so the chip is drawn square.
        chip.setSize(chip.getWidth() * 0.35f, chip.getWidth() * 0.35f);
        chip.setPosition(label.getX() + 10, label.getY() + label.getHeight() / 2 - chip.getHeight() / 2);
    }

    @Override
    public void setPane() {

    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        label.draw(batch);
        drawRaiseAnimation(batch);
        drawRaisedChips(batch);
        batch.end();
    }

    private void drawRaisedChips(SpriteBatch batch) {
        // One chip sprite is redrawn from just above the column's bottom up to raiseY. Each copy
        // sits a third of a chip's height above the last, so the copies overlap into a pile.
        for (float i = bg.getY() + 5; i < raiseY; i += chips.getHeight() / 3) {
            chips.setY(i);
            chips.draw(batch);
        }
        chip.draw(batch);
        String to_Raise = getInKorMorB(getAmountToRaise());
        font.draw(batch, to_Raise, chip.getX() + chip.getWidth() + 5, label.getY() + label.getHeight() * 0.65f);
    }

    private float getPercentage() {
        // Inverse of the mapping in setRaise: raiseY 47.5 gives 0, 350 gives 1, and 198.75 gives
        // 0.5.
        return (raiseY - 47.5f) / 302.5f;
    }

    /**
     * Scales by the largest power reached (10^9, 10^6, 10^3) and adds B, M or K with at most one
     * decimal. For example, 1500000 becomes "1.5M", 20000 becomes "20K", and values under 1000
     * stay plain digits.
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

    private void drawRaiseAnimation(SpriteBatch batch) {
        if (!raiseAnimation)
            return;
        if (!raiseAnimationTimer.isTimerStarted())
            raiseAnimationTimer.start();
        if (raiseAnimationTimer.isTimeOver()) {
            // Each expiry adds a third of a chip's height, and the modulo wraps the value at 350,
            // so the faded stack climbs and then restarts from near empty.
            limit = (limit + raiseChips.getHeight() / 3) % 350;
            raiseAnimationTimer.reset();
        }
        // Nothing is drawn while limit is still below this start height of 52.5.
        float lim = bg.getY() + 5;
        for (float i = lim; i < limit; i += raiseChips.getHeight() / 3) {
            raiseChips.setY(i);
            raiseChips.draw(batch);
        }
    }

    public void handleDrag(int y) {
        // y must already be in the sprites' coordinates. Drags at or below the floor snap back to
        // fixY. Drags above it move the stack to y, capped at 350, and stop the hint animation for
        // good.
        if (y > fixY) {
            raiseAnimation = false;
            raiseY = Math.min(y, 350);
        } else
            raiseY = fixY;
    }

    public void handleTouch(float x, float y) {
        if(!bg.getBoundingRectangle().contains(x,y))
            cancel();
    }

    public long getAmountToRaise() {
        // Cash in hand times the slider fraction, rounded to the nearest whole chip. At raiseY 350
        // this is all the cash in hand.
        return Math.round(game.player.cashInHand * (double) getPercentage());
    }
}
