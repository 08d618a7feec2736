/*
 * Shows a panel that slides in, where the player picks one of fifteen gifts or a final "No Gift"
 * cell and pays chips to send it to one seat or to every other seat. The constructor builds the
 * sprites, then the fonts, then the scroll pane of Gifts cells. Those cells read the shared
 * selected index and the two send flags. Each render frame draws the panel, lets the stage draw
 * the cells, and then runs sendGift before handleClicks. So a send pressed in one frame finishes
 * only after the next frame's cell drawing has recorded where the gift starts.
 */
package com.drarato.casino.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.animations.GiftSend;
import com.drarato.casino.interfaces.GiftGames;
import com.drarato.casino.SpriteAccessor;

public class GiftPop extends MyDialogBox {

    private Sprite bg;
    private Sprite chip;
    private Sprite[] gifts;
    private MyButton send;
    private MyButton sendToAll;
    private Sprite boxes;
    /**
     * Set by handleClicks only after the chips are charged; Gifts.draw watches it to record the
     * start position of the selected gift.
     */
    private boolean sendToOne;
    /**
     * The send-to-everyone counterpart of sendToOne, watched the same way by Gifts.draw and
     * sendGift.
     */
    private boolean sendAll;
    private BitmapFont headFont;
    private BitmapFont chipFont;
    private final int toSeatNo;
    private final int fromSeatNo;
    private final GiftGames game;
    /**
     * -1 means nothing is chosen, 0 to 14 pick a gift sprite, and gifts.length (15) picks the "No
     * Gift" cell.
     */
    private int selected = -1;
    /**
     * -1 acts as "not yet known" until the selected cell's draw writes real coordinates.
     */
    private float giftSendX = -1f, giftSendY = -1f;

    public GiftPop(Stage stage, Skin skin, DialogCloseInterface inter, GiftGames game, int toSeatNo, int fromSeatNo) {
        super(stage, skin, inter);
        this.game = game;
        this.toSeatNo = toSeatNo;
        this.fromSeatNo = fromSeatNo;
        setSprite();
        setFonts();
        setPane();
    }

    private void setFonts() {
        headFont = setFont(45, Color.GOLDENROD);
        chipFont = setFont(25, Color.GOLD);
    }

    @Override
    public void disposeFonts() {
        headFont.dispose();
        chipFont.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();

        bg = atlas.createSprite("setting bg");
        // Starts one full width to the left of the screen with a fixed 440 height; startAnimation
        // then slides it to x 0.
        bg.setBounds(-bg.getWidth(), 0f, bg.getWidth(), 440f);

        boxes = atlas.createSprite("button");
        boxes.setColor(1f, 1f, 1f, 0.45f);
        boxes.setSize(80f, 80f);

        sendToAll = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
        sendToAll.setText("SEND ALL", setFont(20, Color.GOLD));
        sendToAll.setSizeAccToText();
        // SEND ALL is sized to its text first so SEND can copy its size; the two buttons are
        // centred at 26% and 74% of the panel width.
        sendToAll.setPosition(bg.getWidth() * 0.74f - sendToAll.getWidth() / 2, 10f);

        send = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
        send.setText("SEND", setFont(20, Color.GOLD));
        send.setSize(sendToAll.getWidth(), sendToAll.getHeight());
        send.setPosition(bg.getWidth() * 0.26f - send.getWidth() / 2, 10f);

        // Index i loads atlas region "gift" + (i + 1), so gifts[0] is "gift1".
        gifts = new Sprite[15];
        for (int i = 0; i < gifts.length; i++) {
            gifts[i] = atlas.createSprite("gift" + (i + 1));
            gifts[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        chip = atlas.createSprite("redchip");
        chip.setSize(25f, 25f);

        startAnimation();
        addButton(send);
        addButton(sendToAll);
    }

    private void startAnimation() {
        // Tweens the panel from its off-screen x to 0 over half a second; render waits for x to
        // reach exactly 0.
        Timeline.createParallel().push(Tween.to(bg, SpriteAccessor.POS_XY, 0.5f).target(0f, 0f)
                .start(CasinoStore.getInstance().getTweenManager()));
    }

    @Override
    public void setPane() {
        Table table = new Table();
        pane = new ScrollPane(table);

        // Runs one step past gifts.length to add the "No Gift" cell; a row break after each odd
        // index gives two cells per row, so 16 cells make 8 rows.
        for (int i = 0; i < gifts.length + 1; i++) {
            Gifts gift = new Gifts(i);
            gift.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ((Gifts) event.getListenerActor()).clicked();
                }
            });
            // Each cell is the 80-unit box plus 25 units below it for the chip icon and price.
            table.add(gift).size(boxes.getWidth(), boxes.getHeight() + 25f).padBottom(5f).padTop(5f)
                    .padLeft(10f).padRight(10f);
            if (i % 2 == 1)
                table.row();
        }

        // Sits 50 units above the panel's bottom to leave room for the buttons, and is 100 units
        // shorter to leave room for the header.
        pane.setBounds(0f, bg.getY() + 50f, bg.getWidth() * 0.99f, bg.getHeight() * 0.99f - 100f);
        addPane();
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);

        // The header, buttons and cells appear only once the slide-in has ended at x 0.
        if (bg.getX() == 0f) {
            headFont.draw(batch, "SELECT GIFT", 0f, bg.getHeight() - 10f, bg.getWidth(),
                    Align.center, true);
            // Hidden until a cell is chosen, which matches handleTouch ignoring the buttons while
            // selected is -1.
            if (selected != -1) {
                send.draw(batch);
                sendToAll.draw(batch);
            }
        }
        batch.end();

        if (bg.getX() == 0f) {
            stage.act();
            stage.draw();
        }

        sendGift();
        handleClicks();
    }

    private void sendGift() {
        // Both coordinates stay -1 until Gifts.draw sees a raised send flag. The gift is therefore
        // queued, starting where its cell was drawn, one frame after the button press.
        if (giftSendX != -1f && giftSendY != -1f) {
            if (sendToOne) {
                int index = selected;
                game.addGift(new GiftSend(gifts[index], index, toSeatNo, fromSeatNo, giftSendX, giftSendY));
            }
            else if (sendAll) {
                int index = selected;
                game.addGift(new GiftSend(gifts[index], index, -1/*for all*/, fromSeatNo, giftSendX, giftSendY));
            }
            cancel();
        }
    }

    private void handleClicks() {
        if (send.isClicked()) {
            // Compares the gift's price with the balance DataStore reports for the current online
            // mode. If chips are short it cancels and opens the no-chip popup, and nothing is
            // charged.
            if (getPrice(selected) > DataStore.getInstance().getAmount(CasinoStore.getInstance().online)) {
                cancel();
                game.openNoChipPopForGift();
            }
            else {
                game.updateBalance(-getPrice(selected));
                // "No Gift" (selected 15) still costs 500, from getPrice case 16, and calls unGift
                // for the target seat instead of starting an animation.
                if (selected == gifts.length) {
                    game.unGift(toSeatNo);
                    cancel();
                }
                else
                    sendToOne = true;
            }
        }

        else if (sendToAll.isClicked()) {
            // The cost is the price times getPlayersSize() minus one. For example, gift index 6
            // (2000) with getPlayersSize() of 4 charges 6000.
            if (getPrice(selected) * (game.getPlayersSize() - 1) > DataStore.getInstance().getAmount(CasinoStore.getInstance().online)) {
                cancel();
                game.openNoChipPopForGift();
            }
            else {
                game.updateBalance(-(getPrice(selected) * (game.getPlayersSize() - 1)));
                if (selected == gifts.length) {
                    // Removing gifts from everyone is keyed on the sender's own seat, not
                    // toSeatNo.
                    game.unGiftAll(fromSeatNo);
                    cancel();
                }
                else
                    sendAll = true;
            }
        }
    }

    public void handleTouch(float x, float y) {
        // A touch outside the panel cancels; inside it, the buttons register only once a cell is
        // selected.
        if (!bg.getBoundingRectangle().contains(x, y))
            cancel();
        else if (selected != -1 && send.getBoundingRectangle().contains(x, y)) {
            send.setClicked();
        }
        else if (selected != -1 && sendToAll.getBoundingRectangle().contains(x, y)) {
            sendToAll.setClicked();
        }
    }

    private long getPrice(int gift) {
        // Shifts the index by one so case labels 1 to 15 are gifts and 16 is "No Gift". For
        // example, index 12 becomes 13 and costs 7500, while -1 becomes 0 and falls to the default
        // of 0.
        gift += 1;
        switch (gift) {
            case 1:
            case 2:
                return 500;
            case 3:
            case 4:
            case 5:
                return 1000;
            case 6:
                return 1500;
            case 7:
                return 2000;
            case 8:
                return 2500;
            case 9:
                return 3000;
            case 10:
                return 4000;
            case 11:
            case 12:
                return 5000;
            case 13:
                return 7500;
            case 14:
            case 15:
                return 10000;
            case 16:
                return 500;
            default:
                return 0;
        }
    }

    /**
     * A table cell drawn by hand. Each one copies the boxes sprite so it can set its own alpha
     * without affecting the others.
     */
    class Gifts extends Image {

        private final int index;
        private Sprite button;

        Gifts(int i) {
            index = i;
            button = new Sprite(boxes);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (index != gifts.length) {
                button.setPosition(getX(), getY() + 25f);
                // The selected cell's box is drawn darker, at 0.25 alpha against 0.45 for the
                // rest.
                button.setAlpha(selected != index ? 0.45f : 0.25f);
                button.draw(batch);

                chipFont.draw(batch, "" + getPrice(index),
                        getX() + chip.getWidth() + 2f, getY() + 20f);

                // Centres the gift sprite inside the box, which sits 25 units above the cell's
                // bottom.
                gifts[index].setPosition(button.getX() + button.getWidth() / 2f - gifts[index].getWidth() / 2f,
                        button.getY() + button.getHeight() / 2f - gifts[index].getHeight() / 2f);
                gifts[index].draw(batch);

                chip.setPosition(getX(), getY() - 2f);
                chip.draw(batch);

                // While a send flag is up, the selected cell writes its drawn position into
                // giftSendX and giftSendY for sendGift to use.
                if ((sendToOne || sendAll) && selected == index) {
                    giftSendX = pane.getX() + getImageX() + gifts[selected].getX();
                    giftSendY = pane.getY() + getImageY() + gifts[selected].getY();
                }
            }
            else {
                button.setPosition(getX(), getY() + 25f);
                button.setAlpha(selected != index ? 0.45f : 0.25f);
                button.draw(batch);

                chipFont.draw(batch, "No\nGift", getX(), getY() + getHeight() * 0.825f,
                        getWidth(), Align.center, true);

                chipFont.draw(batch, "" + getPrice(index),
                        getX() + chip.getWidth() + 2f, getY() + 20f);

                chip.setPosition(getX(), getY() - 2f);
                chip.draw(batch);
            }
        }

        /**
         * Called from the ClickListener added in setPane; it only records the choice, and chips
         * are charged when a send button is pressed.
         */
        public void clicked() {
            selected = index;
        }
    }
}
