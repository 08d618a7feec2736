/*
 * Shows a scrollable list of canned chat lines on a panel that slides in from the left. Tapping a
 * line sends its text to the game and closes the popup. The constructor builds the font, then the
 * sprites and the slide tween, then the rows, because the rows read the font and the box sprite's
 * size. A click only sets a flag on the row's button. The row's own draw call then sees the flag
 * and sends the message, and the list is drawn only once the slide has finished.
 */
package com.drarato.casino.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.interfaces.GiftGames;
import com.drarato.casino.SpriteAccessor;

public class ChatPop extends MyDialogBox {

    /**
     * Public and static, so every ChatPop shares these builders; each row shows and sends the
     * entry at its own index, so reordering entries changes what each row sends.
     */
    public static StringBuilder[] msgs = {new StringBuilder("Hi Everyone!!"), new StringBuilder("Hello Ladies"),
        new StringBuilder("Hello Gentlemen"), new StringBuilder("Well Played!!!"), new StringBuilder("Good Game!!"),
        new StringBuilder("Wow!!"), new StringBuilder("Wazzup!!!"), new StringBuilder("Cheers!!!"),
        new StringBuilder("Play Fast Please!!"), new StringBuilder("You're Slow!!"), new StringBuilder("Boring!!!"),
        new StringBuilder("Thank You!!"), new StringBuilder("Yeah, I Won!!"), new StringBuilder("Yesssss!!!"),
        new StringBuilder("Its My Time Now!!"), new StringBuilder("Yeah, I bluffed!!"), new StringBuilder("I am gonna win"),
        new StringBuilder("I knew it!!"), new StringBuilder("You Bluffed!!!"), new StringBuilder("You're Professional!!"),
        new StringBuilder("You're Lucky!!"), new StringBuilder("You need more practice"), new StringBuilder("You knew it!!"),
        new StringBuilder("Hold on buddy!!"), new StringBuilder("No Hard Feelings!!"), new StringBuilder("Carefull Buddy!!"),
        new StringBuilder("Yeah, Come on!!"), new StringBuilder("Thanks For The Chips!!"), new StringBuilder("Shouldn't have folded!!"),
        new StringBuilder("Who Cares?")
    };
    private Sprite bg;
    private Sprite boxes;
    private final GiftGames game;
    private BitmapFont font;

    public ChatPop(Stage stage, Skin skin, DialogCloseInterface dci,GiftGames game) {
        super(stage, skin, dci);
        this.game = game;
        setFonts();
        setSprite();
        setPane();
    }

    private void setFonts() {
        font = setFont(25, Color.WHITE);
    }

    @Override
    public void disposeFonts() {
        font.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("setting bg");
        // Starts one full width left of x = 0, fully off-screen, with a fixed height of 440;
        // startAnimation moves it to (0, 0).
        bg.setBounds(-bg.getWidth(), 0, bg.getWidth(), 440);
        boxes = atlas.createSprite("button");
        boxes.setColor(0, 0, 0, 1);
        // Template for every row: black, 95% of the panel width and 35 high; setPane sizes the
        // cells from it, so it must exist before setPane runs.
        boxes.setSize(bg.getWidth() * 0.95f, 35);
        startAnimation();
    }

    private void startAnimation() {
        Timeline.createParallel().push(Tween.to(bg, SpriteAccessor.POS_XY, 0.5f).target(0, 0).
                start(CasinoStore.getInstance().getTweenManager()));
    }

    @Override
    public void setPane() {
        Table table = new Table();
        pane = new ScrollPane(table);
        for (int i = 0; i < msgs.length; i++) {
            final Chats chats = new Chats(i);
            chats.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ((Chats) event.getListenerActor()).clicked();
                }
            });
            // Each cell is the box height plus 2.5 above and 2.5 below, so a row takes 40; the 30
            // messages make a table 1200 tall that scrolls inside the pane.
            table.add(chats).size(boxes.getWidth(), boxes.getHeight()).padBottom(2.5f).padTop(2.5f);
            table.row();
        }

        // Placed at x = 0, the panel's final position, at 99% of its size, e.g. 440 * 0.99 = 435.6
        // high.
        pane.setBounds(0, bg.getY(), bg.getWidth() * 0.99f, bg.getHeight() * 0.99f);
        addPane();
    }

    public void handleTouch(float x, float y) {
        if (!bg.getBoundingRectangle().contains(x, y)) {
            cancel();
        }
    }

    class Chats extends Image {

        private MyButton button;
        private final int index;

        Chats(int index) {
            this.index = index;
            button = new MyButton(new Sprite(boxes), null, "", true, false);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            button.setPosition(getX(), getY());
            button.getSprite().draw(batch);
            // Centred (align 1) and wrapped to the row width, at three quarters of the row's
            // height.
            font.draw(batch, msgs[index], getX(), getY() + getHeight() * 0.75f, getWidth(), 1, true);
            // The click flag is acted on here, while drawing, so a tap takes effect on the next
            // frame the stage draws.
            handleClicks();
        }

        private void handleClicks() {
            if (button.isClicked()) {
                addChat(index);
            }

        }

        /**
         * Reached from the ClickListener set in setPane; it only marks the button.
         */
        public void clicked() {
            button.setClicked();
        }
    }

    private void addChat(int i) {
        game.addChat(msgs[i],2);
        cancel();
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        batch.end();
        // Exact float compare: the stage is neither updated nor drawn, so no row can be clicked,
        // until the tween has put the panel at x = 0.
        if (bg.getX() == 0) {
            stage.act();
            stage.draw();
        }
    }
}
