/*
 * Builds and draws a player profile dialog: avatar in a gold frame, editable name, chip balance,
 * level progress bar and a scrolling list of game statistics. The constructor prepares sprites,
 * fonts and the list in that order. Each render draws the sprites and text in one batch pass, then
 * the stage that holds the list, then the avatar picker if it is open, and then acts on any button
 * marked clicked. handleTouch marks the frame or edit button, or forwards touches to the open
 * picker. All figures come from DataStore for the account chosen by CasinoStore's online flag, and
 * the level comes from point thresholds that start at 10 and grow by 1.5 each step.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameController;

import java.text.DecimalFormat;

/**
 * Uses the inherited stage, pane and helpers such as setFont, addButton, addPane and cancel.
 */
public class Profile extends MyDialogBox {
    /**
     * onlinePic stays null until an online picture is available; render then creates it once.
     */
    private Sprite line, line1, lvlBar, lvlFill, balance, bg, profilePic, onlinePic;
    /**
     * level caches the label built on first use, and tempStr is the scratch result of
     * getInKorMorB.
     */
    private String level, tempStr;
    private MyButton picFrame, editButton;
    private AllAvatars avatars;
    private BitmapFont bigFont, midFont, smallFont, tinyFont;
    private DecimalFormat format;
    private GameChooser mainPop;
    private GameController screen;
    /**
     * Position i is the key passed to getAnswer(i), so the 32 labels must stay in the same order
     * as the switch cases 0 to 31.
     */
    private String[] achievements = new String[]{"GAMES PLAYED", "BLACKJACK PLAYED", "POKER PLAYED", "ROULETTE PLAYED", "SLOT MACHINE PLAYED", "TEEN PATTI PLAYED",
            "BLACKJACK WON", "POKER WON", "ROULETTE WON", "SLOT MACHINE WON", "TEEN PATTI WON",
            "BLACKJACK TOTAL EARNING", "POKER TOTAL EARNING", "ROULETTE TOTAL EARNING", "SLOT MACHINE TOTAL EARNING",
            "BLACKJACK HIGHEST EARNING", "POKER HIGHEST EARNING", "ROULETTE HIGHEST EARNING", "SLOT MACHINE HIGHEST EARNING",
            "BLACKJACKS", "BUSTED IN BLACKJACK",
            "BLACKJACK LONGEST WIN STREAK", "POKER LONGEST WIN STREAK", "TEEN PATTI LONGEST WIN STREAK",
            "SIT N GO WON", "ALL IN WON",
            "ROYAL FLUSH", "STRAIGHT FLUSH", "FOUR OF A KIND", "FULL HOUSE", "FLUSH", "STRAIGHT"};

    public Profile(Stage stage, Skin skin, DialogCloseInterface dci,
                   GameController screen, GameChooser pop) {
        // setSprite must run before setPane, because setPane sizes every row from line1.
        super(stage, skin, dci);
        mainPop = pop;
        this.screen = screen;
        setSprite();
        setFonts();
        setPane();
    }

    private void setFonts() {
        bigFont = setFont(75, Color.WHITE);
        midFont = setFont(35, Color.BLACK);
        smallFont = setFont(25, Color.GOLD);
        tinyFont = setFont(20, Color.GOLD);
    }

    /**
     * Releases the four fonts made in setFonts, so nothing may draw with them afterwards.
     */
    @Override
    public void disposeFonts() {
        bigFont.dispose();
        midFont.dispose();
        smallFont.dispose();
        tinyFont.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        //first sprite sbg is for background
        bg = atlas.createSprite("sbg");

        // The frame is shrunk to 90% and colored gold, and its Y is placed from its scaled height
        // so its top lands at a fixed spot.
        picFrame = new MyButton(atlas.createSprite("frame"), null, "", true, false);
        picFrame.setSize(picFrame.getWidth() * .9f, picFrame.getHeight() * .9f);
        picFrame.setPosition(55, 455 - (picFrame.getHeight() * 1.24f));
        picFrame.setColor(Color.GOLD);

        profilePic = new Sprite(CasinoStore.getInstance().getAllAvatar(atlas).get(DataStore.getInstance().getSelectedAvatar()));
        // Centers the avatar in the frame at 94% of its size: x = frameX + w/2 - 0.47w = frameX +
        // 0.03w, leaving a 3% border on each side.
        profilePic.setBounds(picFrame.getX() + (picFrame.getWidth() / 2) - (picFrame.getWidth() * .47f), picFrame.getY() + (picFrame.getHeight() / 2) - (picFrame.getHeight() * .47f),
                picFrame.getWidth() * .94f, picFrame.getHeight() * .94f);

        line = atlas.createSprite("button");
        line.setBounds(50, 275, 700, 5);
        line.setColor(Color.BLACK);

        line1 = atlas.createSprite("button");
        line1.setBounds(50, 220, 700, 50);
        line1.setColor(new Color(0, 0, 0, 0.25f));

        lvlBar = atlas.createSprite("button");
        lvlBar.setBounds(217, 290, 250, 20);

        lvlFill = atlas.createSprite("button");
        // The fill width is computed only here, so it does not change while this dialog is open
        // even if points change.
        lvlFill.setSize(getLvlWidth(), 14);
        // The fill is 14 px tall inside a 20 px bar, so the 3 px offset centers it with 3 px above
        // and below.
        lvlFill.setPosition(lvlBar.getX(), lvlBar.getY() + 3);
        lvlFill.setColor(Color.RED);

        balance = atlas.createSprite("chipsBar");
        balance.setPosition(625, 325);

        editButton = new MyButton(atlas.createSprite("edit"), null, "", false, true);
        editButton.setSize(editButton.getWidth() * .85f, editButton.getHeight() * .85f);

        addButton(editButton);
    }

    /**
     * Fill fraction of the 250 px bar: (points - previous) / (next - previous). For example, 20
     * points gives level 2, previous 15 and next 22.5, so 5 / 7.5 = 0.67, which is 167 px.
     */
    private float getLvlWidth() {
        // Adds 1 because getPointsForPreviousLevel numbers from one higher than getLevel; for
        // example, 4 points gives getLevel 0, the argument 1 returns 0, the next threshold is 10,
        // and the fill is 4/10 of 250 = 100 px.
        double prev = getPointsForPreviousLevel(getLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online)) + 1);
        double next = getPointsForNextLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online));
        double total = next - prev;
        double earned = DataStore.getInstance().getPoints(CasinoStore.getInstance().online) - prev;
        double per = earned / total;
        return (float) (per * 250);
    }

    @Override
    public void setPane() {
        Table paneTable = new Table();
        pane = new ScrollPane(paneTable);
        AchivementImage ai;
        // One AchivementImage row per label; each row draws its own text and value.
        for (int i = 0; i < achievements.length; i++) {
            ai = new AchivementImage(i);
            paneTable.add(ai).size(line1.getWidth(), line1.getHeight()).padTop(5);
            paneTable.row();
        }
        // The pane spans y 0 to 275, just under the black divider line drawn at y 275.
        pane.setBounds(25, 0, 750, 275);
        addPane();
    }

    @Override
    public void render(float dt, SpriteBatch batch) {
        // The batch is ended before stage.draw, so the stats pane draws over these sprites.
        batch.begin();
        bg.draw(batch);
        //profile pic here...
        profilePic.draw(batch);
        // Waits until the game is online and the online picture exists, then builds the sprite
        // once with profilePic's bounds so it covers the avatar.
        if (onlinePic == null && CasinoStore.getInstance().online && CasinoStore.getInstance().onlinePic != null) {
            onlinePic = new Sprite(CasinoStore.getInstance().onlinePic);
            onlinePic.setBounds(profilePic.getX(), profilePic.getY(), profilePic.getWidth(), profilePic.getHeight());
        }
        if (onlinePic != null)
            onlinePic.draw(batch);
        picFrame.getSprite().draw(batch);
        // The name starts 20 px right of the frame, with its baseline at 90% of the frame height.
        bigFont.draw(batch, DataStore.getInstance().getName(CasinoStore.getInstance().online), picFrame.getX() + picFrame.getWidth() + 20, picFrame.getY() + (picFrame.getHeight() * .9f));
        // Recomputed every frame from the measured name width, because getName can change the
        // name; the 40 px offset leaves a 20 px gap after the text.
        editButton.setPosition(picFrame.getX() + picFrame.getWidth() + 40 + MFont.getWidth(bigFont,
                DataStore.getInstance().getName(CasinoStore.getInstance().online)), picFrame.getY() + (picFrame.getHeight() * .9f) - editButton.getHeight());
        editButton.getSprite().draw(batch);
        balance.draw(batch);
        // Centers the formatted balance horizontally in the chip bar.
        tinyFont.draw(batch, getBalance(), balance.getX() + (balance.getWidth() / 2) -
                (MFont.getWidth(tinyFont, getBalance()) / 2), balance.getY() + 27);
        // Right-aligns the level label at x 470, just past the bar's right end at 217 + 250 = 467.
        smallFont.draw(batch, getLevel(), 470 - MFont.getWidth(smallFont, getLevel()), 335);
        line.draw(batch);
        lvlBar.draw(batch);
        lvlFill.draw(batch);
        batch.end();

        stage.act(dt);
        stage.draw();

        // The picker is drawn after the stage so it sits above the stats list.
        if (avatars != null) {
            avatars.render(dt, batch);
        }

        // Clicks are acted on after drawing; the flags are set earlier by handleTouch.
        handleClicks();
    }

    private void handleClicks() {
        if (picFrame.isClicked()) {
            openAvatars();

        } else if (editButton.isClicked()) {
            //get name here from user
            getName();
        }

    }

    private void getName() {
        Gdx.input.getTextInput(new Input.TextInputListener() {
            @Override
            public void input(String s) {
                // Empty input is ignored, and the old name is kept.
                if (s.length() > 0) {
                    // Overlong names are cut at the first space, then clipped to 10 characters:
                    // "Lucky Player One" becomes "Lucky", and "HighRollerKing" becomes
                    // "HighRoller".
                    if (s.length() > 10) {
                        if (s.contains(" ")) {
                            int index = s.indexOf(" ");
                            s = s.substring(0, index);
                        }
                        if (s.length() > 10) {
                            s = s.substring(0, 10);
                        }
                    }
                    // If the player still has the guest name, the guest name is updated too, so
                    // the two stay equal.
                    if (DataStore.getInstance().getName(CasinoStore.getInstance().online).equals(DataStore.getInstance().getGuestName()))
                        DataStore.getInstance().setGuestName(s);
                    DataStore.getInstance().setName(CasinoStore.getInstance().online, s);
                }
            }

            @Override
            public void canceled() {

            }
        }, "Enter Name", DataStore.getInstance().getName(CasinoStore.getInstance().online), "");
    }

    private void openAvatars() {
        // Prevents a second picker while one is open.
        if (avatars == null) {
            avatars = new AllAvatars(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    // Close callback: clears the reference so render and handleTouch go back to
                    // this dialog, shows the list again, and rebuilds the avatar sprite with the
                    // same centered 94% bounds used in setSprite.
                    avatars = null;
                    pane.setVisible(true);
                    if (!profilePic.equals(CasinoStore.getInstance().getAllAvatar(null).get(DataStore.getInstance().getSelectedAvatar()))) {
                        profilePic = new Sprite(CasinoStore.getInstance().getAllAvatar(null).get(DataStore.getInstance().getSelectedAvatar()));
                        profilePic.setBounds(picFrame.getX() + (picFrame.getWidth() / 2) - (picFrame.getWidth() * .47f), picFrame.getY() + (picFrame.getHeight() / 2) - (picFrame.getHeight() * .47f),
                                picFrame.getWidth() * .94f, picFrame.getHeight() * .94f);
                    }
                }
            }, screen, mainPop);
            // Hides the stats list while the picker is open, and the close callback shows it
            // again.
            pane.setVisible(false);
        }
    }

    private String getLevel() {
        // Built once and cached, so the label keeps its first value for the life of this dialog.
        if (level == null) {
            level = "Lvl " + (getLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online)) + 1);//+1 here because i want to show level starting from 1 not 0
        }
        return level;
    }

    private String getBalance() {
        // Read and formatted on every call, so the chip bar follows the current amount.
        return getInKorMorB(DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
    }

    public String getInKorMorB(long n) {
        tempStr = "";
        // "#.#" keeps at most one decimal and drops a trailing zero: 1,500,000 gives "1.5M" and
        // 2,000 gives "2K".
        if (format == null)
            format = new DecimalFormat("#.#");
        if (n >= 1000000000) {
            tempStr = format.format(n / 1000000000f) + "B";
        } else if (n >= 1000000) {
            tempStr = format.format(n / 1000000f) + "M";
        } else if (n >= 1000) {
            tempStr = format.format((float) n / 1000) + "K";
        } else {
            // Values below 1,000, including negative ones, are printed as they are.
            tempStr = n + "";
        }
        return tempStr;
    }

    public String getAnswer(int key) {
        switch (key) {
            case 0:
                // Games played is the sum of the five per-game play counts.
                int total = DataStore.getInstance().getBlackjackPlayed(CasinoStore.getInstance().online) + DataStore.getInstance().getPokerPlayed(CasinoStore.getInstance().online) +
                        DataStore.getInstance().getRoulettePlayed(CasinoStore.getInstance().online) + DataStore.getInstance().getSlotMachinePlayed(CasinoStore.getInstance().online) + DataStore.getInstance().getTeenPattiPlayed(CasinoStore.getInstance().online);
                return total + "";

            case 1:
                return DataStore.getInstance().getBlackjackPlayed(CasinoStore.getInstance().online) + "";

            case 2:
                return DataStore.getInstance().getPokerPlayed(CasinoStore.getInstance().online) + "";

            case 3:
                return DataStore.getInstance().getRoulettePlayed(CasinoStore.getInstance().online) + "";

            case 4:
                return DataStore.getInstance().getSlotMachinePlayed(CasinoStore.getInstance().online) + "";

            case 5:
                return DataStore.getInstance().getTeenPattiPlayed(CasinoStore.getInstance().online) + "";

            //section 2
            case 6:
                return DataStore.getInstance().getBlackjackWon(CasinoStore.getInstance().online) + "";

            case 7:
                return DataStore.getInstance().getPokerWon(CasinoStore.getInstance().online) + "";

            case 8:
                return DataStore.getInstance().getRouletteWon(CasinoStore.getInstance().online) + "";

            case 9:
                return DataStore.getInstance().getSlotMachineWon(CasinoStore.getInstance().online) + "";

            case 10:
                return DataStore.getInstance().getTeenPattiWon(CasinoStore.getInstance().online) + "";

            //section 3

            case 11:
                return DataStore.getInstance().getBlackjackEarning(CasinoStore.getInstance().online) + "";

            case 12:
                return DataStore.getInstance().getPokerEarning(CasinoStore.getInstance().online) + "";

            case 13:
                return DataStore.getInstance().getRouletteEarning(CasinoStore.getInstance().online) + "";

            case 14:
                return DataStore.getInstance().getSlotMachineEarning(CasinoStore.getInstance().online) + "";

            //section 4
            case 15:
                return DataStore.getInstance().getBlackjackHighestEarning(CasinoStore.getInstance().online) + "";

            case 16:
                return DataStore.getInstance().getPokerHighestEarning(CasinoStore.getInstance().online) + "";

            case 17:
                return DataStore.getInstance().getRouletteHighestEarning(CasinoStore.getInstance().online) + "";

            case 18:
                return DataStore.getInstance().getSlotMachineHighestEarning(CasinoStore.getInstance().online) + "";

            //section 5
            case 19:
                return DataStore.getInstance().getBlackjacks(CasinoStore.getInstance().online) + "";

            case 20:
                return DataStore.getInstance().getBlackjackBusts(CasinoStore.getInstance().online) + "";

            //section 6
            case 21:
                return DataStore.getInstance().getBlackjackLongestStreak(CasinoStore.getInstance().online) + "";

            case 22:
                return DataStore.getInstance().getPokerLongestStreak(CasinoStore.getInstance().online) + "";

            case 23:
                return DataStore.getInstance().getTeenPattiLongestStreak(CasinoStore.getInstance().online) + "";

            //section 7
            case 24:
                return DataStore.getInstance().getSitNGoWon(CasinoStore.getInstance().online) + "";

            case 25:
                return DataStore.getInstance().getAllinWon(CasinoStore.getInstance().online) + "";

            //section 8
            case 26:
                return DataStore.getInstance().getRoyalFlush(CasinoStore.getInstance().online) + "";

            case 27:
                return DataStore.getInstance().getStraightFlush(CasinoStore.getInstance().online) + "";

            case 28:
                return DataStore.getInstance().getFourOfAKind(CasinoStore.getInstance().online) + "";

            case 29:
                return DataStore.getInstance().getFullHouse(CasinoStore.getInstance().online) + "";
            case 30:
                return DataStore.getInstance().getFlush(CasinoStore.getInstance().online) + "";
            case 31:
                return DataStore.getInstance().getStraight(CasinoStore.getInstance().online) + "";

            default:
                // Keys outside 0 to 31 have no label, so they return null.
                return null;
        }
    }

    public void handleTouch(Vector3 touchPos) {
        // While the picker is open, every touch goes to it; otherwise the frame is checked before
        // the edit button.
        if (avatars == null) {
            if (picFrame.contains(touchPos)) {
                picFrame.setClicked();
            } else if (editButton.contains(touchPos)) {
                editButton.setClicked();
            }

        } else {
            avatars.handleTouch(touchPos);
        }
    }

    public void onBackPress() {
        // Back closes the picker first if it is open, and only otherwise closes the profile.
        if (avatars != null) {
            avatars.cancel();
        } else {
            cancel();
        }
    }

    // level thresholds start at 10 points and grow by a factor of 1.5, capped at 130 levels
    private int getLevel(double points) {
        // Returns how many thresholds (10, 15, 22.5, ...) the points have reached: 9.9 gives 0,
        // exactly 10 gives 1 because the test is strictly greater, and 130 is returned once every
        // threshold is reached.
        double level = 10;
        for (int l = 1; l <= 130; l++) {
            if (level > points) {
                return l - 1;
            }
            level = level * 1.5;
        }
        return 130;
    }

    private double getPointsForNextLevel(double points) {
        // Returns the first threshold strictly above the points: 0 gives 10 and 10 gives 15; past
        // the cap the loop ends and returns 10 × 1.5^130.
        double level = 10;
        for (int l = 1; l <= 130; l++) {
            if (level > points) {
                return level;
            }
            level = level * 1.5;
        }
        return level;
    }

    private double getPointsForPreviousLevel(int level) {
        // Arguments 0 and 1 both mean that no threshold has been reached, so the previous boundary
        // is 0.
        if (level == 0 || level == 1)
            return 0;

        double points = 10;
        // l is incremented before the compare, so argument n returns 10 × 1.5^(n-2): 2 gives 10, 3
        // gives 15 and 4 gives 22.5.
        for (int l = 1; l <= 130; ) {
            if (++l == level) {
                return points;
            }
            points = points * 1.5;
        }
        return points;
    }

    /**
     * One row of the stats list, tied by index to one label and one getAnswer key.
     */
    public class AchivementImage extends Image {
        private int index;
        private String answer;

        public AchivementImage(int i) {
            index = i;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // All rows share the single line1 sprite, so it is moved to this row's position before
            // each draw.
            line1.setPosition(getX(), getY());
            line1.draw(batch);
            // The label is 10 px from the row's left edge, with its baseline 36 px up in the 50 px
            // row.
            midFont.draw(batch, achievements[index], getX() + 10, getY() + 36);
            midFont.setColor(Color.GOLD);
            // The value is read once on first draw and then reused, so it stays fixed while the
            // dialog is open.
            if (answer == null) {
                answer = getAnswer(index);
            }
            // The value is right-aligned 10 px inside the row's right edge using its measured
            // width.
            midFont.draw(batch, answer, (getX() + getWidth() - MFont.getWidth(midFont, answer) - 10), getY() + 36);
            // The font's color is set back to white after the gold value.
            midFont.setColor(Color.WHITE);
        }
    }
}
