/*
 * Shows a dimmed, horizontally scrolling popup of every avatar for the player to select or buy.
 * Prices are fixed at construction: the first twenty avatars are free and later ones cost more in
 * growing steps. A click on an AvatarImage either selects an owned or free avatar in DataStore at
 * once, or only sets a flag. After drawing, render reads that flag and opens an AskBeforeBuyPop or
 * a NotEnoughChipsForItemsPop, hiding the pane until the child closes. handleTouch forwards
 * touches to whichever child is open. The video and chip-shop methods close this popup and the
 * profile before handing off to GameChooser.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameController;

import java.util.Vector;

public class AllAvatars extends MyDialogBox {
    /**
     * Indexed by avatar position, so clicked and draw need the avatar list to hold at most 52
     * entries.
     */
    private int[] price = new int[52];

    private Sprite bg, alpha;
    private BitmapFont nameFont, priceFont;
    private Sprite greenChip;
    private Sprite avatarBg,frame;

    /**
     * Avatar chosen for purchase; it is read by askBeforeBuy when the confirmation popup is built.
     */
    private int avatarIndex;

    private final GameChooser mainPop;
    private NotEnoughChipsForItemsPop noChipsPop;
    private AskBeforeBuyPop askPop;

    /**
     * Set by a tile click and consumed on the next render pass. askBeforeBuy clears it whether or
     * not a popup is created.
     */
    private boolean askBeforeBuy;

    private Vector<Sprite> allAvatar;

    private final GameController screen;

    /**
     * Same one-shot flag pattern as askBeforeBuy, used for the not-enough-chips popup.
     */
    private boolean showNoChipsPop;

    public AllAvatars(Stage stage, Skin skin, DialogCloseInterface dc, GameController screen, GameChooser mainPop) {
        super(stage, skin, dc);
        this.screen = screen;
        this.mainPop = mainPop;
        setPrices();
        setSprite();
        setFonts();
        setPane();
    }

    /**
     * Indexes 0 to 19 are free. From 20 on, each price adds 5000 times the block of ten it is in.
     * For example, 20 costs 5000 and 29 costs 50000, then 30 costs 60000 (step 10000), 40 costs
     * 165000 and 51 costs 340000.
     */
    private void setPrices() {
        for (int i = 0; i < price.length; i++) {
            if (i < 20) {
                price[i] = 0;
            } else {
                price[i] = price[i - 1] + (5000 * ((i - 20) / 10 + 1));
            }
        }
    }

    private void setFonts() {
        nameFont = setFont(35, Color.GOLD);
        priceFont = setFont(25, Color.CHARTREUSE);
    }

    @Override
    public void disposeFonts() {
        nameFont.dispose();
        priceFont.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("pop");
        bg.setSize(bg.getWidth() * 1.25f, bg.getHeight());
        bg.setPosition(400 - bg.getWidth() / 2, 220 - bg.getHeight() / 2);

        alpha = atlas.createSprite("button");
        alpha.setBounds(0,0,800, 480);
        alpha.setColor(0,0,0,0.25f);

        allAvatar = CasinoStore.getInstance().getAllAvatar(atlas);

        frame = atlas.createSprite("frame");
        // Sized from the first two avatars, so the avatar list must hold at least two sprites.
        frame.setSize(allAvatar.get(0).getWidth(),allAvatar.get(1).getHeight());
        frame.setOrigin(frame.getWidth()/2, frame.getHeight()/2);

        avatarBg = atlas.createSprite("setting bg");
        avatarBg.setSize(240,290);

        greenChip = atlas.createSprite("greenchip");
        greenChip.setSize(25, 25);
    }

    @Override
    public void setPane() {
        Table table = new Table();
        pane = new ScrollPane(table);

        for (int i=0;i<allAvatar.size();i++){
            AvatarImage avatarImage = new AvatarImage(i);
            avatarImage.addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ((AvatarImage)event.getListenerActor()).clicked();
                }
            });
            table.add(avatarImage).size(240, 290).padLeft(5);
        }

        pane.setBounds(bg.getX() + 25, bg.getY() + 25, bg.getWidth() - 50, bg.getHeight() - 50);
        addPane();
    }

    private int getPrice(int index){
        return price[index];
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        alpha.draw(batch);
        bg.draw(batch);
        batch.end();

        stage.act(delta);
        stage.draw();

        if(askPop != null)
            askPop.render(delta,batch);

        if(noChipsPop != null)
            noChipsPop.render(delta, batch);

        askBeforeBuy();
        showNoChipsPop();
    }

    private void showNoChipsPop(){
        // Runs at most once per flag set. If the popup is already open, the flag is simply
        // dropped.
        if(!showNoChipsPop)
            return;

        showNoChipsPop = false;

        if(noChipsPop == null){
            // On close, the callback clears the field and shows the pane again, so a later click
            // can reopen the popup.
            noChipsPop = new NotEnoughChipsForItemsPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    noChipsPop = null;
                    pane.setVisible(true);
                }
            },this,"BUY THIS AVATAR.");
            pane.setVisible(false);
        }
    }

    private void askBeforeBuy(){
        if (askBeforeBuy == false)
            return;

        askBeforeBuy = false;

        // The index, name and price are read when the popup is built, so avatarIndex must be set
        // before the flag is raised.
        if (askPop == null) {
            askPop = new AskBeforeBuyPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    askPop = null;
                    pane.setVisible(true);
                }
            }, allAvatar.get(avatarIndex), CasinoStore.avatarNames[avatarIndex], getPrice(avatarIndex), avatarIndex, screen);
            pane.setVisible(false);
        }
    }

    /**
     * Only one child gets the touch, and the purchase popup takes priority. With neither open, the
     * touch is ignored here.
     */
    public void handleTouch(Vector3 vector3){
        if(askPop != null)
            askPop.handleTouch(vector3);
        else if(noChipsPop != null)
            noChipsPop.handleTouch(vector3);
    }

    public boolean canShowAd() {
        return mainPop.canShowAd();
    }

    public void startVideo() {
        // This popup and the profile behind it are closed before GameChooser starts the video, so
        // neither stays on screen over it.
        cancel();
        mainPop.profile.cancel();
        mainPop.startVideo();
    }

    public void openBuyChips() {
        cancel();
        mainPop.profile.cancel();
        mainPop.openBuyChips();
    }

    public void openFreeChips() {
        cancel();
        mainPop.profile.cancel();
        mainPop.openFreeChips();
    }

    /**
     * One tile in the row. It has no drawable of its own and draws with the shared background,
     * frame and chip sprites, placing them at its own position on each draw call. Only the avatar
     * sprite is a per-tile copy, so its scale and position do not clash between tiles.
     */
    public class AvatarImage extends Image{

        private int index;
        private Sprite avatar;

        public AvatarImage(int index){
            this.index = index;
            avatar = new Sprite(allAvatar.get(index));
        }

        public void clicked(){

            // Owned avatars are stored with commas around each index. For example, index 2 matches
            // ",2," but not ",12,". Free or owned avatars are selected at once.
            if(getPrice(index) == 0 || DataStore.getInstance().getBoughtAvatars().contains(","+index+",")){
                DataStore.getInstance().setSelectedAvatar(index);
                return;
            }

            // A balance equal to the price is enough. The balance is read for the current
            // CasinoStore online setting.
            if(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) >= getPrice(index)){
                askBeforeBuy = true;
                avatarIndex = index;
            }else {
                showNoChipsPop = true;
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha){
            // The selected tile is drawn fully opaque and larger (avatar 1.75 against 1.5, frame
            // 1.9 against 1.65). Its name sits lower because it shows no price line.
            avatarBg.setAlpha(index == DataStore.getInstance().getSelectedAvatar() ? 1 : 0.6f);
            avatarBg.setPosition(getX(),getY());

            avatar.setScale(index == DataStore.getInstance().getSelectedAvatar() ? 1.75f : 1.5f);
            avatar.setPosition(getX() + getWidth()/2 - avatar.getWidth()/2, getY() + getHeight() - 60 - avatar.getHeight());

            frame.setScale(index == DataStore.getInstance().getSelectedAvatar() ? 1.9f : 1.65f);
            frame.setPosition(getX() + getWidth()/2 - frame.getWidth()/2, getY() + getHeight() - 60 - frame.getHeight());

            avatarBg.draw(batch);
            avatar.draw(batch);

            if(index == DataStore.getInstance().getSelectedAvatar()){
                nameFont.draw(batch, CasinoStore.avatarNames[index], getX() + getWidth()/2 - MFont.getWidth(nameFont, CasinoStore.avatarNames[index])/2, getY() + 45);
                // The frame is shared by all tiles, so its colour is copied before tinting it gold
                // and restored afterwards. Otherwise the next tiles would draw gold too.
                Color c = new Color(frame.getColor());
                frame.setColor(Color.GOLD);
                frame.draw(batch);
                frame.setColor(c);

            } else {
                nameFont.draw(batch, CasinoStore.avatarNames[index], getX() + getWidth()/2 - MFont.getWidth(nameFont, CasinoStore.avatarNames[index])/2, getY() + 60);

                if(getPrice(index) == 0){
                    priceFont.draw(batch, "FREE", getX() + getWidth()/2 - MFont.getWidth(priceFont, "FREE")/2, getY() + 25);
                } else if(DataStore.getInstance().getBoughtAvatars().contains(","+index+",")){
                    priceFont.draw(batch, "USE", getX() + getWidth()/2 - MFont.getWidth(priceFont, "USE")/2, getY() + 25);
                } else {
                    // The chip is placed just left of the centred price text, offset by 1.1 chip
                    // widths.
                    greenChip.setPosition(getX() + getWidth() / 2 - MFont.getWidth(priceFont, getPrice(index) + "") / 2 - greenChip.getWidth() * 1.1f, getY() + 5);
                    greenChip.draw(batch);

                    priceFont.draw(batch, getPrice(index) + "", getX() + getWidth() / 2 - MFont.getWidth(priceFont, getPrice(index) + "") / 2, getY() + 25);
                }
                frame.draw(batch);
            }
        }
    }
}
