/*
 * Runs a five-reel, three-row slot game with nine selectable paylines. It draws the game each
 * frame and settles each spin against the chip balance kept in DataStore. A spin tweens five
 * anchor sprites, which are never drawn, downward by whole symbol steps, and drawItemLines places
 * each reel's twelve symbols relative to its anchor in a 960-pixel loop. When the tween timeline
 * completes it raises a flag, and the next render pass runs calculate: it reads the symbols under
 * fixed sample points for each played line, adds payouts to won, charges losing lines and updates
 * stats. Touches on the game area only mark buttons as clicked, and handleClicks acts on them
 * during render. An open popup takes input before the game does.
 */
package com.drarato.casino.games;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.Timer;
import com.drarato.casino.challenges.SlotChallenges;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.interfaces.WatchVideoListener;
import com.drarato.casino.popups.BuyChipsPop;
import com.drarato.casino.popups.ConfirmExitPop;
import com.drarato.casino.popups.ConnectionErrorPop;
import com.drarato.casino.popups.ExitPop;
import com.drarato.casino.popups.FreeChips;
import com.drarato.casino.popups.HelpPop;
import com.drarato.casino.popups.NotEnoughChipsPop;
import com.drarato.casino.popups.VideoRewardPop;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameController;
import com.drarato.casino.sounds.CasinoSound;
import com.drarato.casino.SpriteAccessor;

import java.util.Vector;

/**
 * Uses the SpriteBatch and ShapeRenderer held by CasinoStore for the main view, and owns a second
 * batch, renderer and zoomed camera for renderSmall; only the owned ones are disposed here.
 */
public class SlotMachine implements MultiScreen, WatchVideoListener {

    /**
     * Raised by the spin timeline's completion callback and consumed on the next render, so
     * settlement happens once, at the end of the following render pass.
     */
    protected boolean calculate;
    /**
     * True while the win popup is shown; a touch or openExitPop clears it, and while it is set a
     * touch only dismisses it instead of reaching the game buttons.
     */
    protected boolean showProfit;
    /**
     * Payout of the last settled spin, copied from won only when won is positive, and reset to 0
     * when the win popup is dismissed by touch.
     */
    protected long gains;
    /**
     * Every entry is set true in the constructor; which lines are played is limited by noLines,
     * since calculate only looks at the first noLines entries.
     */
    protected boolean[] betLines = new boolean[9];
    /**
     * Per-line win flags, cleared at the start of each spin and set by the checkForLine methods;
     * they decide both which paylines are drawn and which lines getLoseLines charges.
     */
    protected boolean[] winLines = new boolean[9];
    /**
     * Temporary highlight of the first noLines paylines after the line count changes;
     * manageShowTimer turns all of them off when showLinesTimer runs out.
     */
    protected boolean[] showLines = new boolean[9];
    private Sprite mBG;
    private Sprite numCircle;
    private boolean enable;
    private Sprite lines;
    private Sprite bet;
    private Sprite totalBet;
    private Sprite wins;
    private MyButton lineMinus;
    private MyButton linePlus;
    private MyButton betMinus;
    private MyButton betPlus;
    private MyButton startButton;
    private Sprite buttonBar1;
    private Sprite buttonBar;
    private Sprite mFrame;
    private boolean moving;
    private boolean soundPlayed;
    private MyButton balance;
    private Sprite popup;
    /**
     * Height of one symbol step in pixels; reel tweens always move by whole multiples of it, so
     * symbols come to rest on the same three rows.
     */
    private int gap = 80;
    /**
     * Together with bottomBoundary this sets the wrap loop: a symbol below -272 is moved up by 272
     * + 688 = 960, which is exactly twelve steps of 80, so a reel of twelve symbols cycles without
     * gaps or overlaps.
     */
    private float upperBoundary = 640 + 48;
    private int bottomBoundary = 320 - 48;
    /**
     * Symbol lists for reels one to five; setItems gives each a random order of all twelve symbols
     * with its own Sprite copies, and list position i sits i steps above that reel's anchor before
     * wrapping.
     */
    private Vector<SlotMachineItems> line1;
    private Vector<SlotMachineItems> line2;
    private Vector<SlotMachineItems> line3;
    private Vector<SlotMachineItems> line4;
    private Vector<SlotMachineItems> line5;
    /**
     * Anchor sprites for the five reels: they are tweened but never drawn, and their X and Y
     * decide where every symbol of that reel is placed.
     */
    private Sprite line1Sprite;
    private Sprite line2Sprite;
    private Sprite line3Sprite;
    private Sprite line4Sprite;
    private Sprite line5Sprite;
    /**
     * One timer per reel, restarted when a spin starts; drawItemLines plays the stop sound each
     * time one runs out. The values step by 500 as the reel tween durations (2 s to 4 s) step by
     * 0.5 s.
     */
    private Timer[] timers = new Timer[]{new Timer(1800, false), new Timer(2300, false), new Timer(2800, false), new Timer(3300, false), new Timer(3800, false)};
    private MyButton helpButton;
    private HelpPop helpPop;
    private boolean showVideoRewardPop;
    private VideoRewardPop videoRewardPop;
    private NotEnoughChipsPop noChipsPop;
    private BuyChipsPop buyChipsPop;
    private ConnectionErrorPop connectionPop;
    private ConfirmExitPop confirmationPop;
    private boolean showConnectionError;
    private com.badlogic.gdx.utils.StringBuilder gameName = new com.badlogic.gdx.utils.StringBuilder("SLOTS");
    private BitmapFont tinyFont;
    private BitmapFont smallFont;
    private BitmapFont miniFont;
    /**
     * Receives balance changes, tab closing and the switch back to the game chooser.
     */
    private GameController screen;
    private Casino casino;
    private SpriteBatch batch;
    private ShapeRenderer shapeRenderer;
    private GameView view;

    private int noLines;
    /**
     * Stake per line. The plus and minus buttons move it in steps of 100 with a floor of 100, but
     * startSlotMachine may lower it to whatever the balance covers, so it need not stay a multiple
     * of 100.
     */
    private long onBet;
    private ExitPop exitPop;
    private FreeChips freeChipsPop;
    /**
     * Payout summed by the add...Win methods during one settlement; reset to 0 when a spin starts
     * and shown in the WIN box.
     */
    private long won;
    /**
     * Counters that live only as long as this instance; setWeeklyStats writes them to DataStore as
     * absolute values, so they start again from 0 for a new SlotMachine.
     */
    private int weeklyWinCount;
    private int weeklyGameCount;
    /**
     * Decides how long the payline preview stays visible after the line count changes.
     */
    private Timer showLinesTimer = new Timer(3, true);
    /**
     * Camera for renderSmall; setSecondaryCameraPosition moves it and passes its matrix on to the
     * secondary batch and renderer.
     */
    private final OrthographicCamera secondaryCamera;
    private final ShapeRenderer secondaryRenderer;
    private final SpriteBatch secondaryBatch;
    /**
     * Thickness of the payline strokes drawn with rectLine.
     */
    float lineWidth = 2;

    /**
     * Starts with all nine lines and a 100 stake per line, a 900 total bet. The secondary camera,
     * renderer and batch are created here and belong to this instance.
     */
    public SlotMachine(Casino casino, GameController screen) {
        this.screen = screen;
        this.casino = casino;
        batch = CasinoStore.getInstance().getSpriteBatch();
        shapeRenderer = CasinoStore.getInstance().getShapeRenderer();
        secondaryCamera = new OrthographicCamera();
        secondaryCamera.setToOrtho(false, 800, 480);
        // setToOrtho leaves the zoom at 1, so after this increment it is 2.2 and the 800 by 480
        // layout appears at about 1/2.2 of its size in renderSmall.
        secondaryCamera.zoom += 1.2f;
        secondaryCamera.update();

        secondaryRenderer = new ShapeRenderer();
        secondaryRenderer.setProjectionMatrix(secondaryCamera.combined);

        // Its projection is only set in setSecondaryCameraPosition, so that call has to come
        // before renderSmall draws with it.
        secondaryBatch = new SpriteBatch();
        view = new GameView();
        setSprite();
        for (int i = 0; i < betLines.length; i++)
            betLines[i] = true;
        setFonts();
        noLines = betLines.length;
        onBet = 100;

    }

    /**
     * Each font comes from CasinoStore.getNewFont through setFont, and dispose releases all three.
     */
    private void setFonts() {
        tinyFont = setFont(20, Color.GOLD);
        smallFont = setFont(25, Color.GOLD);
        miniFont = setFont(23, Color.GOLD);
    }

    /**
     * Builds every sprite and button from the shared atlas. The bottom bar is laid out left to
     * right, each control starting where the previous one ends, so resizing one control shifts
     * every control after it.
     */
    private void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        balance = new MyButton(atlas.createSprite("chipsBar"), null, "", true, false);
        balance.setPosition(400 - balance.getWidth() / 2, 400);
        setItems(atlas);
        startButton = new MyButton(atlas.createSprite("spin_button"), null, "", true, false);
        // The spin button and the other bottom-bar controls are scaled by the same .81, and the
        // chained positions further down read these scaled widths, so the scaling must come first.
        startButton.setSize(startButton.getWidth() * .81f, startButton.getHeight() * .81f);

        mBG = atlas.createSprite("sbg");
        mBG.setColor(Color.ROYAL);
        // Centred on the 800-pixel-wide layout: X is 400 minus half the width.
        mBG.setPosition(400 - mBG.getWidth() / 2, 0);
        mFrame = atlas.createSprite("samp");
        numCircle = atlas.createSprite("number circle");
        numCircle.setColor(Color.GOLD);

        linePlus = new MyButton(atlas.createSprite("plus"), null, "", true, false);
        lineMinus = new MyButton(atlas.createSprite("minus"), null, "", true, false);
        linePlus.setSize(linePlus.getWidth() * .81f, linePlus.getHeight() * .81f);
        lineMinus.setSize(lineMinus.getWidth() * .81f, lineMinus.getHeight() * .81f);
        lines = atlas.createSprite("lines");
        lines.setSize(lines.getWidth() * .81f, lines.getHeight() * .81f);
        betPlus = new MyButton(atlas.createSprite("plus"), null, "", true, false);
        betPlus.setSize(betPlus.getWidth() * .81f, betPlus.getHeight() * .81f);
        betMinus = new MyButton(atlas.createSprite("minus"), null, "", true, false);
        betMinus.setSize(betMinus.getWidth() * .81f, betMinus.getHeight() * .81f);
        bet = atlas.createSprite("bets");
        bet.setSize(bet.getWidth() * .81f, bet.getHeight() * .81f);
        totalBet = atlas.createSprite("total_bet");
        totalBet.setSize(totalBet.getWidth() * .81f, totalBet.getHeight() * .81f);
        wins = atlas.createSprite("win");
        wins.setSize(wins.getWidth() * .81f, wins.getHeight() * .81f);
        buttonBar = atlas.createSprite("header");
        buttonBar.setSize(buttonBar.getWidth(), 48);
        buttonBar1 = atlas.createSprite("header");
        buttonBar1.setPosition(0, -10);

        // Chain layout: lineMinus starts at 8.5, and each following control's X is the previous
        // control's X plus its width, ending with the spin button.
        lineMinus.setPosition(8.5f, 0);
        linePlus.setPosition(lineMinus.getX() + lineMinus.getWidth(), 0);
        lines.setPosition(linePlus.getX() + linePlus.getWidth(), 0);
        betMinus.setPosition(lines.getX() + lines.getWidth(), 0);
        betPlus.setPosition(betMinus.getX() + betMinus.getWidth(), 0);
        bet.setPosition(betPlus.getX() + betPlus.getWidth(), 0);
        totalBet.setPosition(bet.getX() + bet.getWidth(), 0);
        startButton.setPosition(totalBet.getX() + totalBet.getWidth(), 0);
        // The WIN box is centred horizontally, just above the bottom bar, 3 pixels below the top
        // of the total-bet label.
        wins.setPosition(400 - wins.getWidth() / 2, totalBet.getHeight() - 3);

        popup = atlas.createSprite("pop");
        popup.setScale(0.85f);
        // Centred on (400, 240), the middle of the 800 by 480 layout; setScale does not change
        // getWidth or getHeight, so the centring uses the unscaled size.
        popup.setPosition(400 - popup.getWidth() / 2, 240 - popup.getHeight() / 2);
        Sprite sprite = atlas.createSprite("star3");
        Sprite sprite2 = atlas.createSprite("star circle");
        view.setWinAnimation(sprite, sprite2);
        helpButton = new MyButton(atlas.createSprite("help"), null, "", true, false);
        helpButton.setText("i", setFont(40, Color.GOLDENROD));
        helpButton.setPosition(3, 380);
    }

    /**
     * Dispatches on the symbol index given in setItems (0 bell through 11 watermelon) to that
     * symbol's pay table; any other index adds nothing.
     */
    private void addWin(int index, int count) {
        switch (index) {
            case 0:
                addBellWin(count);
                break;
            case 1:
                addCherryWin(count);
                break;
            case 2:
                addGrapeWin(count);
                break;
            case 3:
                addPlumWin(count);
                break;
            case 4:
                addGreenCloverWin(count);
                break;
            case 5:
                addHeartWin(count);
                break;
            case 6:
                addHourseShoeWin(count);
                break;
            case 7:
                addJackpotWin(count);
                break;
            case 8:
                addBarWin(count);
                break;
            case 9:
                addRubyWin(count);
                break;
            case 10:
                addSevenWin(count);
                break;
            case 11:
                addWaterMelonWin(count);
                break;
        }
    }

    /**
     * Pays from three in a row: four watermelons at a 100 stake add 7,500. The float factor makes
     * the product a float, and the compound assignment converts it back to long.
     */
    private void addWaterMelonWin(int count) {
        switch (count) {
            case 3:
                won += onBet * 20;
                break;
            case 4:
                won += onBet * 75f;
                break;
            case 5:
                won += onBet * 150;
                break;
            default:
                break;
        }
    }

    /**
     * Two sevens already pay 4 times the stake; five pay 500 times, 50,000 at a 100 stake.
     */
    private void addSevenWin(int count) {
        switch (count) {
            case 2:
                won += onBet * 4;
                break;
            case 3:
                won += onBet * 40;
                break;
            case 4:
                won += onBet * 200;
                break;
            case 5:
                won += onBet * 500;
                break;
            default:
                break;
        }
    }

    /**
     * Highest two-symbol rate in the tables: two rubies pay 10 times the stake, 1,000 at a 100
     * stake.
     */
    private void addRubyWin(int count) {
        switch (count) {
            case 2:
                won += onBet * 10;
                break;
            case 3:
                won += onBet * 100;
                break;
            case 4:
                won += onBet * 200;
                break;
            case 5:
                won += onBet * 500;
                break;
            default:
                break;
        }
    }

    /**
     * Pays 5, 50, 250 and 500 times the stake for two to five bars.
     */
    private void addBarWin(int count) {
        switch (count) {
            case 2:
                won += onBet * 5;
                break;
            case 3:
                won += onBet * 50;
                break;
            case 4:
                won += onBet * 250;
                break;
            case 5:
                won += onBet * 500;
                break;
            default:
                break;
        }
    }

    /**
     * Same as bar except that five pay 750 times the stake, the largest payout. The jackpot also
     * counts as a match for any symbol on reels 2 to 5 in the line checks, so a line led by a
     * jackpot only extends with further jackpots.
     */
    private void addJackpotWin(int count) {
        switch (count) {
            case 2:
                won += onBet * 5;
                break;
            case 3:
                won += onBet * 50;
                break;
            case 4:
                won += onBet * 250;
                break;
            case 5:
                won += onBet * 750;
                break;
            default:
                break;
        }
    }

    /**
     * No two-symbol case; the line checks already drop two-symbol runs for this symbol before they
     * get here.
     */
    private void addHourseShoeWin(int count) {
        switch (count) {
            case 3:
                won += onBet * 10;
                break;
            case 4:
                won += onBet * 30;
                break;
            case 5:
                won += onBet * 80;
                break;
            default:
                break;
        }
    }

    /**
     * Lowest three-symbol rate: 4 times the stake, 400 at a 100 stake.
     */
    private void addHeartWin(int count) {
        switch (count) {
            case 3:
                won += onBet * 4;
                break;
            case 4:
                won += onBet * 15;
                break;
            case 5:
                won += onBet * 50;
                break;
            default:
                break;
        }
    }

    /**
     * Same rates as the bell table.
     */
    private void addGreenCloverWin(int count) {
        switch (count) {
            case 2:
                won += onBet * 3f;
                break;
            case 3:
                won += onBet * 30;
                break;
            case 4:
                won += onBet * 150;
                break;
            case 5:
                won += onBet * 300;
                break;
            default:
                break;
        }

    }

    /**
     * Pays 5, 20 and 60 times the stake for three to five plums.
     */
    private void addPlumWin(int count) {
        switch (count) {
            case 3:
                won += onBet * 5;
                break;
            case 4:
                won += onBet * 20;
                break;
            case 5:
                won += onBet * 60;
                break;
            default:
                break;
        }
    }

    /**
     * Pays 15, 50 and 100 times the stake for three to five grapes.
     */
    private void addGrapeWin(int count) {
        switch (count) {
            case 3:
                won += onBet * 15;
                break;
            case 4:
                won += onBet * 50;
                break;
            case 5:
                won += onBet * 100;
                break;
            default:
                break;
        }
    }

    /**
     * Pays 3, 25, 100 and 200 times the stake for two to five cherries.
     */
    private void addCherryWin(int count) {
        switch (count) {
            case 2:
                won += onBet * 3;
                break;
            case 3:
                won += onBet * 25;
                break;
            case 4:
                won += onBet * 100;
                break;
            case 5:
                won += onBet * 200;
                break;
            default:
                break;
        }
    }

    /**
     * Three bells at a 100 stake add 3,000 to won.
     */
    private void addBellWin(int count) {
        switch (count) {
            case 2:
                won += onBet * 3;
                break;
            case 3:
                won += onBet * 30;
                break;
            case 4:
                won += onBet * 150;
                break;
            case 5:
                won += onBet * 300;
                break;
            default:
                break;
        }
    }

    /**
     * Creates one instance per symbol with its atlas index, then fills each reel by drawing random
     * symbols and skipping any already in the list, until each reel holds all twelve in random
     * order; the draws take longer as a list fills up.
     */
    private void setItems(TextureAtlas atlas) {
        SlotMachineItems bell = new SlotMachineItems(0, atlas.createSprite("bell"));
        SlotMachineItems cherry = new SlotMachineItems(1, atlas.createSprite("cherry"));
        SlotMachineItems grape = new SlotMachineItems(2, atlas.createSprite("grape"));
        SlotMachineItems plum = new SlotMachineItems(3, atlas.createSprite("plum"));
        SlotMachineItems greenCloer = new SlotMachineItems(4, atlas.createSprite("greenclover"));
        SlotMachineItems heart = new SlotMachineItems(5, atlas.createSprite("heart"));
        SlotMachineItems hourseShoe = new SlotMachineItems(6, atlas.createSprite("horseshoe"));
        SlotMachineItems jackpot = new SlotMachineItems(7, atlas.createSprite("jackpot"));
        SlotMachineItems bar = new SlotMachineItems(8, atlas.createSprite("redbar"));
        SlotMachineItems ruby = new SlotMachineItems(9, atlas.createSprite("ruby"));
        SlotMachineItems seven = new SlotMachineItems(10, atlas.createSprite("seven"));
        SlotMachineItems watermelon = new SlotMachineItems(11, atlas.createSprite("watermelon"));
        // The jackpot sprite is forced to 70 by 70; its bounding rectangle is what the row sample
        // points are tested against.
        jackpot.sprite.setSize(70, 70);
        SlotMachineItems[] items = new SlotMachineItems[]{bell, cherry, grape, plum, greenCloer, heart, hourseShoe, jackpot, bar, ruby, seven, watermelon};
        // Linear filtering smooths the symbols when they are drawn scaled, as in the zoomed
        // secondary view.
        for (int i = 0; i < items.length; i++)
            items[i].sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        line1 = new Vector<SlotMachineItems>();
        line2 = new Vector<SlotMachineItems>();
        line3 = new Vector<SlotMachineItems>();
        line4 = new Vector<SlotMachineItems>();
        line5 = new Vector<SlotMachineItems>();
        while (line1.size() != 12) {
            SlotMachineItems item = items[MathUtils.random.nextInt(12)];
            if (!line1.contains(item)) {
                line1.add(item);
            }
        }
        while (line2.size() != 12) {
            SlotMachineItems item = items[MathUtils.random.nextInt(12)];
            if (!line2.contains(item)) {
                line2.add(item);
            }
        }
        while (line3.size() != 12) {
            SlotMachineItems item = items[MathUtils.random.nextInt(12)];
            if (!line3.contains(item)) {
                line3.add(item);
            }
        }
        while (line4.size() != 12) {
            SlotMachineItems item = items[MathUtils.random.nextInt(12)];
            if (!line4.contains(item)) {
                line4.add(item);
            }
        }
        while (line5.size() != 12) {
            SlotMachineItems item = items[MathUtils.random.nextInt(12)];
            if (!line5.contains(item)) {
                line5.add(item);
            }
        }
        // Replaces every entry with a copy holding its own Sprite, because the same symbol object
        // sits in all five reels and each reel has to position it on its own; with a shared sprite
        // the last reel drawn would move it for all of them.
        for (int i = 0; i < line1.size(); i++) {
            line1.set(i, new SlotMachineItems(line1.get(i).index, new Sprite(line1.get(i).sprite)));
            line2.set(i, new SlotMachineItems(line2.get(i).index, new Sprite(line2.get(i).sprite)));
            line3.set(i, new SlotMachineItems(line3.get(i).index, new Sprite(line3.get(i).sprite)));
            line4.set(i, new SlotMachineItems(line4.get(i).index, new Sprite(line4.get(i).sprite)));
            line5.set(i, new SlotMachineItems(line5.get(i).index, new Sprite(line5.get(i).sprite)));

        }
        // The anchors copy the bell sprite only to have a position to tween; their image is never
        // drawn.
        line1Sprite = new Sprite(items[0].sprite);
        line2Sprite = new Sprite(items[0].sprite);
        line3Sprite = new Sprite(items[0].sprite);
        line4Sprite = new Sprite(items[0].sprite);
        line5Sprite = new Sprite(items[0].sprite);
        // Reel columns start at X 157.5 and step by 106.5; Y 128 puts list index 0 of each reel on
        // the bottom row at the start.
        line1Sprite.setPosition(157.5f, 128);
        line2Sprite.setPosition(264f, 128);
        line3Sprite.setPosition(370.5f, 128);
        line4Sprite.setPosition(477f, 128);
        line5Sprite.setPosition(583.5f, 128);
    }

    /**
     * Linear filtering keeps glyphs smooth when the text is scaled; the caller gets a new font
     * from CasinoStore with the given colour.
     */
    public BitmapFont setFont(int size, Color color) {
        BitmapFont font = CasinoStore.getNewFont(size);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.setColor(color);
        return font;
    }

    /**
     * The main view draws with the batch and shape renderer shared through CasinoStore.
     */
    @Override
    public void render(float delta) {
        render(delta, batch, shapeRenderer);
    }

    /**
     * Draw order matters: background, reels, then the frame after the reels so it lies over them,
     * then text and buttons. Paylines go in a separate ShapeRenderer pass after batch.end, because
     * a batch and a shape renderer cannot draw at the same time. Popups render after the game so
     * they appear on top, and the per-frame logic runs last.
     */
    private void render(float dt, SpriteBatch batch, ShapeRenderer shapeRenderer) {
        batch.begin();
        mBG.draw(batch);
        drawItemLines(batch);
        mFrame.draw(batch);
        helpButton.draw(batch);
        balance.getSprite().draw(batch);

        // The balance text is centred on the chips bar: X is the bar's centre minus half the text
        // width.
        com.badlogic.gdx.utils.StringBuilder sb = view.getInKorMorB(DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
        tinyFont.draw(batch, sb, balance.getX() + balance.getWidth() / 2 - MFont.getWidth(tinyFont, sb) / 2, balance.getY() + 27);
        drawButtons(batch);
        drawNumbers(batch);
        batch.end();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        drawLines(shapeRenderer);
        shapeRenderer.end();
        drawGains(batch);
        if (helpPop != null)
            helpPop.render(dt, batch);
        if (noChipsPop != null)
            noChipsPop.render(dt, batch);
        if (videoRewardPop != null)
            videoRewardPop.render(dt, batch);
        if (buyChipsPop != null)
            buyChipsPop.render(dt, batch);
        if (freeChipsPop != null)
            freeChipsPop.render(dt, batch);
        if (connectionPop != null)
            connectionPop.render(dt, batch);
        if (exitPop != null)
            exitPop.render(dt, batch);
        if (confirmationPop != null)
            confirmationPop.render(dt, batch);
        // Settlement runs after drawItemLines in the same pass, so the sample points see the
        // symbols at their final resting positions.
        if (calculate)
            calculate();
        // Button clicks marked by touchUp are acted on here, after drawing.
        handleClicks();
        showVideoRewardPop();
        manageShowTimer();
        drawConnectionError();
        drawAds();
    }

    /**
     * Ads show while a spin runs or the win popup is up, and only while this game is enabled; in
     * every other frame they are hidden.
     */
    private void drawAds() {
        if ((showProfit || moving) && enable) {
            casino.showSlotAds();
        } else {
            casino.hideSlotAds();
        }
    }

    @Override
    public void setSecondaryCameraPosition(Vector2 pos) {
        secondaryCamera.position.set(pos, 0);
        secondaryCamera.update();
        secondaryBatch.setProjectionMatrix(secondaryCamera.combined);
        secondaryRenderer.setProjectionMatrix(secondaryCamera.combined);
    }

    @Override
    public void renderSmall(float dt) {
        render(dt, secondaryBatch, secondaryRenderer);
    }

    /**
     * Turns off every preview highlight once the timer runs out; winLines are untouched, so
     * winning paylines stay drawn.
     */
    private void manageShowTimer() {
        if (showLinesTimer.isTimerStarted() && showLinesTimer.isTimeOver()) {
            showLinesTimer.reset();
            for (int i = 0; i < showLines.length; i++)
                showLines[i] = false;
        }
    }

    /**
     * Called every frame. The flag set in onVideoCompleted is consumed here so the popup is
     * created during render, and if one is already open no second one is made.
     */
    private void showVideoRewardPop() {
        if (!showVideoRewardPop)
            return;
        showVideoRewardPop = false;
        if (videoRewardPop == null) {
            videoRewardPop = new VideoRewardPop(null, null, new DialogCloseInterface() {

                @Override
                public void makeItNull() {
                    videoRewardPop = null;
                }
            }, this);
        }
    }

    /**
     * Clears the flag first so it runs once per spin. Each played line is checked, which adds
     * payouts to won and marks winLines, and only then are losing lines counted, so stakes on
     * winning lines are not charged. Example: 9 lines at 100 with 2 winning lines paying 3,000 in
     * all adds 3,000, subtracts 7 × 100 = 700, and reports +2,300 to the screen.
     */
    private void calculate() {
        calculate = false;
        gains = 0;

        for (int i = 0; i < noLines; i++) {
            if (betLines[i])
                checkForLine(i);

        }
        setWeeklyStats();
        if (won > 0) {
            // The payout goes into the stored balance first; the stake deduction further down
            // reads the updated amount.
            DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + won, CasinoStore.getInstance().online);
            gains = won;
            showProfit = true;
            // Win count, total earnings and the best single payout are read and written under
            // CasinoStore's online flag, like the balance.
            DataStore.getInstance().setSlotsWon(DataStore.getInstance().getSlotMachineWon(CasinoStore.getInstance().online) + 1, CasinoStore.getInstance().online);
            DataStore.getInstance().setSlotsEarning(DataStore.getInstance().getSlotMachineEarning(CasinoStore.getInstance().online) + gains, CasinoStore.getInstance().online);
            if (DataStore.getInstance().getSlotMachineHighestEarning(CasinoStore.getInstance().online) < gains)
                DataStore.getInstance().setSlotsHighestEarning(gains, CasinoStore.getInstance().online);
            // Points use the store multiplier times 2% of the per-line bet on a win and 0.5% on a
            // loss; with a 100 bet and multiplier 1 that term is 2.0 or 0.5. The result is turned
            // into a String for setPoints.
            DataStore.getInstance().setPoints(DataStore.getInstance().getPoints(CasinoStore.getInstance().online) + DataStore.getInstance().getMultiplier() * (onBet * 0.02f) + "", CasinoStore.getInstance().online);
        } else {
            DataStore.getInstance().setPoints(DataStore.getInstance().getPoints(CasinoStore.getInstance().online) + DataStore.getInstance().getMultiplier() * (onBet * 0.005f) + "", CasinoStore.getInstance().online);
        }
        // Charges the stake only for losing lines, after any payout was credited; 9 lines at 100
        // with no win removes 900.
        DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) - (getLoseLines() * (onBet)), CasinoStore.getInstance().online);
        // The screen gets the net change of this spin, for instance -700 + 3,000 = +2,300.
        screen.updateBalance(-getLoseLines() * onBet + gains);
    }

    /**
     * Runs once per settled spin, after won is known. The weekly gain grows by every win. Each
     * challenge-linked stat stops updating once its challenge is achieved; the streak counts
     * consecutive winning spins and falls to 0 on any losing spin. Game count and win count are
     * written from this instance's own counters.
     */
    private void setWeeklyStats() {
        weeklyGameCount++;
        if (won > 0) {
            weeklyWinCount++;
            DataStore.getInstance().setSlotWeeklyGain(DataStore.getInstance().getSlotWeeklyGain() + won);
            if (!SlotChallenges.isChallengeAchieved(3))
                DataStore.getInstance().setSlotWeeklyWinCount(DataStore.getInstance().getSlotWeeklyWinCount() + 1);
        }
        if (!SlotChallenges.isChallengeAchieved(1)) {
            DataStore.getInstance().setSlotWeeklyStreak(won > 0 ? DataStore.getInstance().getSlotWeeklyStreak() + 1 : 0);
        }
        if (!SlotChallenges.isChallengeAchieved(2))
            DataStore.getInstance().setSlotWeeklyGameCount(weeklyGameCount);
        if (!SlotChallenges.isChallengeAchieved(0))
            DataStore.getInstance().setSlotWinCount(weeklyWinCount);
    }

    /**
     * Opens its own batch pass because it runs after the shape renderer pass; soundPlayed lets the
     * win sound play once per popup until the popup is dismissed.
     */
    private void drawGains(SpriteBatch batch) {
        if (showProfit) {
            if (!soundPlayed) {
                soundPlayed = true;
                playSound(2);
            }
            batch.begin();
            view.drawProfit(popup, view.getInKorMorB(gains), batch);
            view.drawStars(batch);
            batch.end();
        }
    }

    /**
     * Each value is centred at a fixed fraction of its label's width, e.g. the line count at 80%
     * across the lines label. The total bet shown is onBet × noLines, 100 × 9 = 900.
     */
    private void drawButtons(SpriteBatch batch) {
        buttonBar1.draw(batch);
        buttonBar.draw(batch);
        startButton.getSprite().draw(batch);
        lineMinus.getSprite().draw(batch);
        linePlus.getSprite().draw(batch);
        lines.draw(batch);
        miniFont.draw(batch, "" + noLines, lines.getX() + lines.getWidth() * .8f - MFont.getWidth(miniFont, "" + noLines) / 2, lines.getY() + lines.getHeight() * .65f);
        betMinus.getSprite().draw(batch);
        betPlus.getSprite().draw(batch);
        bet.draw(batch);

        com.badlogic.gdx.utils.StringBuilder sb = view.getInKorMorB(onBet);
        miniFont.draw(batch, sb, bet.getX() + bet.getWidth() * .71f - MFont.getWidth(miniFont, sb) / 2, bet.getY() + bet.getHeight() * .65f);
        totalBet.draw(batch);
        sb = view.getInKorMorB(onBet * noLines);
        miniFont.draw(batch, sb, totalBet.getX() + totalBet.getWidth() * .725f - MFont.getWidth(miniFont, sb) / 2, totalBet.getY() + totalBet.getHeight() * .65f);
        wins.draw(batch);
        sb = view.getInKorMorB(won);
        miniFont.draw(batch, sb, wins.getX() + wins.getWidth() * .75f - MFont.getWidth(miniFont, sb) / 2, wins.getY() + wins.getHeight() * .68f);
    }

    /**
     * Each drawLineN draws payline N only when it won or is in the preview. The Y values carry the
     * same -13 shift as the sample points.
     */
    private void drawLines(ShapeRenderer shapeRenderer2) {
        drawLine1(shapeRenderer2);
        drawLine2(shapeRenderer2);
        drawLine3(shapeRenderer2);
        drawLine4(shapeRenderer2);
        drawLine5(shapeRenderer2);
        drawLine6(shapeRenderer2);
        drawLine7(shapeRenderer2);
        drawLine8(shapeRenderer2);
        drawLine9(shapeRenderer2);
    }

    /**
     * V from the top left down to the bottom at the middle reel and back up, matching the top,
     * middle, bottom, middle, top rows of checkForLine9.
     */
    private void drawLine9(ShapeRenderer shapeRenderer2) {
        if (!winLines[8] && !showLines[8])
            return;
        shapeRenderer2.rectLine(140, 368 - 13, 405, 138 - 13, lineWidth, Color.ROYAL, Color.ROYAL);
        shapeRenderer2.rectLine(405, 138 - 13, 665, 368 - 13, lineWidth, Color.ROYAL, Color.ROYAL);
    }

    /**
     * Inverted V from the bottom left up to the top at the middle reel, matching the bottom,
     * middle, top, middle, bottom rows of checkForLine8.
     */
    private void drawLine8(ShapeRenderer shapeRenderer2) {
        if (!winLines[7] && !showLines[7])
            return;
        shapeRenderer2.rectLine(140, 138 - 13, 405, 368 - 13, lineWidth, Color.BROWN, Color.BROWN);
        shapeRenderer2.rectLine(405, 368 - 13, 665, 138 - 13, lineWidth, Color.BROWN, Color.BROWN);
    }

    /**
     * Releases what this instance created: buttons, view, the three fonts, and the secondary batch
     * and renderer. The main batch and shape renderer come from CasinoStore and are left alone.
     * Ads are hidden first so they are not left showing.
     */
    @Override
    public void dispose() {
        casino.hideSlotAds();
        startButton.dispose();
        linePlus.dispose();
        lineMinus.dispose();
        betPlus.dispose();
        betMinus.dispose();
        balance.dispose();
        helpButton.dispose();
        view.dispose();
        tinyFont.dispose();
        smallFont.dispose();
        miniFont.dispose();
        secondaryBatch.dispose();
        secondaryRenderer.dispose();
    }

    /**
     * Top row over reels 1 and 2, crossing the middle at reel 3, then the bottom row over reels 4
     * and 5.
     */
    private void drawLine7(ShapeRenderer shapeRenderer2) {
        if (!winLines[6] && !showLines[6])
            return;
        shapeRenderer2.rectLine(140, 313 - 13, 310, 313 - 13, lineWidth, Color.RED, Color.RED);
        shapeRenderer2.rectLine(310, 313 - 13, 490, 191 - 13, lineWidth, Color.RED, Color.RED);
        shapeRenderer2.rectLine(490, 191 - 13, 665, 191 - 13, lineWidth, Color.RED, Color.RED);
    }

    /**
     * Bottom row over reels 1 and 2, crossing the middle at reel 3, then the top row over reels 4
     * and 5.
     */
    private void drawLine6(ShapeRenderer shapeRenderer2) {
        if (!winLines[5] && !showLines[5])
            return;
        shapeRenderer2.rectLine(140, 191 - 13, 310, 191 - 13, lineWidth, Color.CHARTREUSE, Color.CHARTREUSE);
        shapeRenderer2.rectLine(310, 191 - 13, 490, 313 - 13, lineWidth, Color.CHARTREUSE, Color.CHARTREUSE);
        shapeRenderer2.rectLine(490, 313 - 13, 665, 313 - 13, lineWidth, Color.CHARTREUSE, Color.CHARTREUSE);
    }

    /**
     * Middle row with a dip to the bottom row at reel 3.
     */
    private void drawLine5(ShapeRenderer shapeRenderer2) {

        if (!winLines[4] && !showLines[4])
            return;
        shapeRenderer2.rectLine(140, 223 - 13, 320, 223 - 13, lineWidth, Color.FOREST, Color.FOREST);
        shapeRenderer2.rectLine(320, 223 - 13, 405, 153 - 13, lineWidth, Color.FOREST, Color.FOREST);
        shapeRenderer2.rectLine(405, 153 - 13, 490, 223 - 13, lineWidth, Color.FOREST, Color.FOREST);
        shapeRenderer2.rectLine(490, 223 - 13, 665, 223 - 13, lineWidth, Color.FOREST, Color.FOREST);

    }

    /**
     * Middle row with a rise to the top row at reel 3.
     */
    private void drawLine4(ShapeRenderer shapeRenderer2) {
        if (!winLines[3] && !showLines[3])
            return;
        shapeRenderer2.rectLine(140, 283 - 13, 320, 283 - 13, lineWidth, Color.VIOLET, Color.VIOLET);
        shapeRenderer2.rectLine(320, 283 - 13, 405, 358 - 13, lineWidth, Color.VIOLET, Color.VIOLET);
        shapeRenderer2.rectLine(405, 358 - 13, 490, 283 - 13, lineWidth, Color.VIOLET, Color.VIOLET);
        shapeRenderer2.rectLine(490, 283 - 13, 665, 283 - 13, lineWidth, Color.VIOLET, Color.VIOLET);
    }

    /**
     * Straight line across the top row.
     */
    private void drawLine3(ShapeRenderer shapeRenderer2) {
        if (!winLines[2] && !showLines[2])
            return;
        shapeRenderer2.rectLine(140, 343 - 13, 665, 343 - 13, lineWidth, Color.YELLOW, Color.YELLOW);
    }

    /**
     * Straight line across the bottom row.
     */
    private void drawLine2(ShapeRenderer shapeRenderer2) {
        if (!winLines[1] && !showLines[1])
            return;
        shapeRenderer2.rectLine(145, 163 - 13, 660, 163 - 13, lineWidth, Color.LIME, Color.LIME);
    }

    /**
     * Straight line across the middle row.
     */
    private void drawLine1(ShapeRenderer shapeRenderer2) {
        if (!winLines[0] && !showLines[0])
            return;
        shapeRenderer2.rectLine(145, 253 - 13, 660, 253 - 13, lineWidth, Color.GOLDENROD, Color.GOLDENROD);
    }

    /**
     * Acts on at most one button per frame, in this order. Line and bet changes are ignored during
     * a spin so the stake cannot change before settlement; the spin button returns early while
     * moving, and help and buy chips stay available.
     */
    private void handleClicks() {
        if (startButton.isClicked()) {
            startSlotMachine();
        } else if (helpButton.isClicked()) {
            openHelp();
        } else if (lineMinus.isClicked()) {
            if (!moving)
                decreaseLines();
        } else if (linePlus.isClicked()) {
            if (!moving)
                increaseLines();
        } else if (betMinus.isClicked()) {
            if (!moving)
                decreaseBet();
        } else if (betPlus.isClicked()) {
            if (!moving)
                increaseBet();
        } else if (balance.isClicked()) {
            openBuyChips();
        }
    }

    /**
     * Opens at most one help popup; its close callback clears the field so a later click can open
     * it again.
     */
    private void openHelp() {
        if(helpPop==null)
            helpPop = new HelpPop(null, null, new DialogCloseInterface() {

                @Override
                public void makeItNull() {
                    helpPop = null;
                }
            });
    }

    private void maxBet() {
        onBet = (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + noLines * onBet) / noLines;
    }

    private void openNoChipPop() {
        if (noChipsPop == null)
            noChipsPop = new NotEnoughChipsPop(null, null, new DialogCloseInterface() {

                @Override
                public void makeItNull() {
                    noChipsPop = null;
                }
            }, this, "BET");
    }

    /**
     * Checks the total after the raise: with 9 lines, a bet of 100 and a balance of 1,500, raising
     * to 200 needs 1,800, so the popup opens and the bet stays.
     */
    private void increaseBet() {
        if ((onBet + 100) * noLines > DataStore.getInstance().getAmount(CasinoStore.getInstance().online)) {
            openNoChipPop();
            return;
        }
        onBet += 100;
    }

    /**
     * A bet at or below 100 is left as it is, including a smaller bet set by startSlotMachine,
     * e.g. 72 stays 72.
     */
    private void decreaseBet() {
        if (onBet <= 100)
            return;
        onBet -= 100;
    }

    /**
     * Stops at nine lines. The check uses the current per-line bet: going from 5 to 6 lines at 200
     * needs a balance of 1,200. Adding a line starts the preview.
     */
    private void increaseLines() {
        if (noLines == 9)
            return;
        if (onBet * (noLines + 1) > DataStore.getInstance().getAmount(CasinoStore.getInstance().online)) {
            openNoChipPop();
            return;
        }
        noLines++;
        showLines();
    }

    private void showLines() {
        showLinesTimer.reset();
        showLinesTimer.start();
        for (int i = 0; i < showLines.length; i++) {
            if (i < noLines)
                showLines[i] = true;
            else
                showLines[i] = false;
        }
    }

    /**
     * Never goes below one line; removing a line needs no balance check.
     */
    private void decreaseLines() {
        if (noLines == 1)
            return;
        noLines--;
        showLines();
    }

    /**
     * Checks the stake, clears the last result, picks the reel travel and starts all five tweens
     * in parallel. The balance is not charged here; calculate charges it after the reels stop.
     */
    private void startSlotMachine() {

        if (moving)
            return;
        if (onBet == 0) {
            openNoChipPop();
            return;
        }
        // When the balance cannot cover the total, the bet is cut to what it covers per line by
        // integer division (650 on 9 lines gives 72) and the spin does not start, so spin must be
        // pressed again. A balance below noLines gives 0, which the check above then catches.
        if (onBet * noLines > DataStore.getInstance().getAmount(CasinoStore.getInstance().online)) {
            onBet = DataStore.getInstance().getAmount(CasinoStore.getInstance().online) / noLines;
            openNoChipPop();
            return;
        }
        // Set before the tweens start so handleClicks ignores stake changes and further spin
        // presses until the completion callback clears it; won and winLines are reset because the
        // line checks only add to them.
        moving = true;
        won = 0;
        for (int i = 0; i < winLines.length; i++)
            winLines[i] = false;

        line1Sprite.setX(line1.get(0).sprite.getX());
        line2Sprite.setX(line2.get(0).sprite.getX());
        line3Sprite.setX(line3.get(0).sprite.getX());
        line4Sprite.setX(line4.get(0).sprite.getX());
        line5Sprite.setX(line5.get(0).sprite.getX());
        playSound(0);
        // Reel 1 travels 30 to 39 symbol steps; whole steps keep every symbol on a row when it
        // stops.
        int move1 = MathUtils.random.nextInt(10) + 30;
        // re-roll the third reel's travel while reels 1 and 3 would stop on a likely win
        int a = MathUtils.random.nextInt(30);
        // The pattern set passed to winning is drawn anew on each try, so a rejected travel is
        // retested against a possibly different set.
        while (winning(move1, a + 30, MathUtils.random.nextInt(4)))
            a = MathUtils.random.nextInt(30);
        // Reel 3 ends up travelling between 30 and 59 steps.
        int move3 = a + 30;
        // The stop-sound timers start together with the tweens so both measure from the same
        // moment.
        startTimers();
        // Travels are 30–39, 30–49, 30–59, 30–69 and 30–79 steps over 2, 2.5, 3, 3.5 and 4
        // seconds, so the reels stop from left to right. Only Y changes: each target is the
        // current Y minus gap times the steps, which keeps the anchor on the 80-pixel grid.
        Timeline timeline = Timeline.createParallel()
                .push(Tween.to(line1Sprite, SpriteAccessor.POS_XY, 2f).target(line1Sprite.getX(), line1Sprite.getY() - gap * move1))
                .push(Tween.to(line2Sprite, SpriteAccessor.POS_XY, 2.5f).target(line2Sprite.getX(), line2Sprite.getY() - gap * (MathUtils.random.nextInt(20) + 30)))
                .push(Tween.to(line3Sprite, SpriteAccessor.POS_XY, 3f).target(line3Sprite.getX(), line3Sprite.getY() - gap * move3))
                .push(Tween.to(line4Sprite, SpriteAccessor.POS_XY, 3.5f).target(line4Sprite.getX(), line4Sprite.getY() - gap * (MathUtils.random.nextInt(40) + 30)))
                .push(Tween.to(line5Sprite, SpriteAccessor.POS_XY, 4f).target(line5Sprite.getX(), line5Sprite.getY() - gap * (MathUtils.random.nextInt(50) + 30)));
        // On COMPLETE the callback stops the spin sound, clears moving, raises calculate for the
        // next render and counts the spin as played; other event types are ignored.
        timeline.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (type == TweenCallback.COMPLETE) {
                    stopSound(0);
                    moving = false;
                    calculate = true;
                    DataStore.getInstance().setSlotsPlayed(DataStore.getInstance().getSlotMachinePlayed(CasinoStore.getInstance().online) + 1, CasinoStore.getInstance().online);

                }

            }
        });
    }

    // Predicts whether the stop positions of reels 1 and 3 would line up matching symbols or show a jackpot.
    private boolean winning(int move1, int move3, int a) {
        // Simulates where the anchors of reels 1 and 3 will stop without moving them: it subtracts
        // the planned travel from the current Y and wraps it by the same 960-pixel rule
        // drawItemLines uses.
        float l1Y = line1Sprite.getY();
        float l3Y = line3Sprite.getY();
        l1Y -= (move1) * gap;
        l3Y -= (move3) * gap;
        while (l1Y < -bottomBoundary)
            l1Y = l1Y + bottomBoundary + upperBoundary;
        while (l3Y < -bottomBoundary)
            l3Y = l3Y + bottomBoundary + upperBoundary;
        // Turns the wrapped anchor Y into the list index of the symbol that will rest on the
        // bottom row. Example: anchor 128 moved 30 steps is -2272, wrapped to 608; (608 - 128) /
        // 80 = 6 and 12 - 6 = 6, and symbol 6 sits at -2272 + 480 = -1792, which wraps to 128.
        int multiplier1 = ((int) (l1Y - 128) / gap);
        int multiplier3 = ((int) (l3Y - 128) / gap);
        // A positive quotient means the wrapped anchor lies above the bottom row, so the index
        // counts back from 12; zero or negative is simply negated. Either way the result equals
        // the travelled steps modulo 12.
        if (multiplier1 > 0)
            multiplier1 = line1.size() - multiplier1;
        else
            multiplier1 = -multiplier1;
        if (multiplier3 > 0)
            multiplier3 = line3.size() - multiplier3;
        else
            multiplier3 = -multiplier3;
        // Offsets 0, 1 and 2 from these indices are the bottom, middle and top rows. The random
        // set decides which reel-1/reel-3 row pairs count as a likely win: set 0 compares the same
        // rows, set 1 the diagonal pairs bottom with top and top with bottom. Index 7 anywhere on
        // reel 3 counts in sets 0, 1 and 3, because the line checks accept it as a match for any
        // symbol.
        switch (a) {
            case 0:
                if (line1.get(multiplier1 % line1.size()).index == line3.get(multiplier3 % line3.size()).index) {
                    return true;
                }
                if (line1.get((multiplier1 + 1) % line1.size()).index == line3.get((multiplier3 + 1) % line3.size()).index) {
                    return true;
                }
                if (line1.get((multiplier1 + 2) % line1.size()).index == line3.get((multiplier3 + 2) % line3.size()).index) {
                    return true;
                }
                if (line3.get(multiplier3 % line3.size()).index == 7) {
                    return true;
                }
                if (line3.get((multiplier3 + 1) % line3.size()).index == 7) {
                    return true;
                }
                if (line3.get((multiplier3 + 2) % line3.size()).index == 7) {
                    return true;
                }
                break;
            case 1:
                if (line1.get(multiplier1 % line1.size()).index == line3.get((multiplier3 + 2) % line3.size()).index) {
                    return true;
                }
                if (line1.get((multiplier1 + 2) % line1.size()).index == line3.get(multiplier3 % line3.size()).index) {
                    return true;
                }
                if (line3.get(multiplier3 % line3.size()).index == 7) {
                    return true;
                }
                if (line3.get((multiplier3 + 1) % line3.size()).index == 7) {
                    return true;
                }
                if (line3.get((multiplier3 + 2) % line3.size()).index == 7) {
                    return true;
                }
                break;
            case 2:
                if (line1.get(multiplier1 % line1.size()).index == line3.get(multiplier3 % line3.size()).index) {
                    return true;
                }
                if (line1.get(multiplier1 % line1.size()).index == line3.get((multiplier3 + 2) % line3.size()).index) {
                    return true;
                }
                if (line1.get((multiplier1 + 1) % line1.size()).index == line3.get((multiplier3 + 1) % line3.size()).index) {
                    return true;
                }
                if (line1.get((multiplier1 + 2) % line1.size()).index == line3.get(multiplier3 % line3.size()).index) {
                    return true;
                }
                if (line1.get((multiplier1 + 2) % line1.size()).index == line3.get((multiplier3 + 2) % line3.size()).index) {
                    return true;
                }
            case 3:
                if (line1.get(multiplier1 % line1.size()).index == line3.get(multiplier3 % line3.size()).index) {
                    return true;
                }
                if (line1.get(multiplier1 % line1.size()).index == line3.get((multiplier3 + 3) % line3.size()).index) {
                    return true;
                }
                if (line1.get((multiplier1 + 1) % line1.size()).index == line3.get((multiplier3 + 1) % line3.size()).index) {
                    return true;
                }
                if (line1.get((multiplier1 + 2) % line1.size()).index == line3.get(multiplier3 % line3.size()).index) {
                    return true;
                }
                if (line1.get((multiplier1 + 2) % line1.size()).index == line3.get((multiplier3 + 2) % line3.size()).index) {
                    return true;
                }
                if (line3.get(multiplier3 % line3.size()).index == 7) {
                    return true;
                }
                if (line3.get((multiplier3 + 1) % line3.size()).index == 7) {
                    return true;
                }
                if (line3.get((multiplier3 + 2) % line3.size()).index == 7) {
                    return true;
                }
                break;
        }
        // No listed pairing matched, so the caller keeps this travel.
        return false;
    }

    /**
     * Each timer is reset and then started, so every spin runs all five from the beginning.
     */
    private void startTimers() {
        for (int i = 0; i < timers.length; i++) {
            timers[i].reset();
            timers[i].start();
        }

    }

    /**
     * Sound indices: 0 the spin sound, 1 a reel stopping, 2 a win; nothing plays while the game is
     * disabled.
     */
    private void playSound(int i) {
        if (!isEnable())
            return;
        switch (i) {
            case 0:
                CasinoSound.getInstance().playslotsSound();
                break;
            case 1:
                CasinoSound.getInstance().playStopSlotsSound();
                break;
            case 2:
                CasinoSound.getInstance().playWin();
                break;
        }
    }

    /**
     * Only the spin sound, index 0, can be stopped, and nothing happens while the game is
     * disabled.
     */
    private void stopSound(int i) {
        if (!isEnable())
            return;
        switch (i) {
            case 0:
                CasinoSound.getInstance().stopslotsSound();
                break;
        }
    }

    protected long getLoseLines() {
        int count = 0;
        for (int i = 0; i < winLines.length && i < noLines; i++) {
            if (!winLines[i])
                count++;
        }
        return count;
    }

    protected void checkForLine(int i) {
        switch (i + 1) {
            case 1:
                checkForLine1();
                break;
            case 2:
                checkForLine2();
                break;
            case 3:
                checkForLine3();
                break;
            case 4:
                checkForLine4();
                break;
            case 5:
                checkForLine5();
                break;
            case 6:
                checkForLine6();
                break;
            case 7:
                checkForLine7();
                break;
            case 8:
                checkForLine8();
                break;
            case 9:
                checkForLine9();
                break;
        }
    }

    private void checkForLine9() {
        int count = 1;
        SlotMachineItems items = getTopItems(1);
        SlotMachineItems items2 = getMiddleItems(2);
        SlotMachineItems items3 = getBottomItems(3);
        SlotMachineItems items4 = getMiddleItems(4);
        SlotMachineItems items5 = getTopItems(5);
        if (items.index == items2.index || items2.index == 7) {
            count++;
            items2.win = true;
            if (items.index == items3.index || items3.index == 7) {
                count++;
                items3.win = true;
                if (items.index == items4.index || items4.index == 7) {
                    count++;
                    items4.win = true;
                    if (items.index == items5.index || items5.index == 7) {
                        count++;
                        items5.win = true;
                    }
                }
            }
        }
        // Grape, plum, heart, horseshoe and watermelon (indices 2, 3, 5, 6, 11) need at least
        // three in the run; with two the line is neither marked nor paid. Every other symbol pays
        // from two.
        if (count > 1) {
            if ((items.index == 2 || items.index == 3 || items.index == 5 || items.index == 6 || items.index == 11) && count < 3)
                return;
            items.win = true;
            winLines[8] = true;
            addWin(items.index, count);
        }
    }

    private void checkForLine8() {
        int count = 1;
        SlotMachineItems items = getBottomItems(1);
        SlotMachineItems items2 = getMiddleItems(2);
        SlotMachineItems items3 = getTopItems(3);
        SlotMachineItems items4 = getMiddleItems(4);
        SlotMachineItems items5 = getBottomItems(5);
        if (items.index == items2.index || items2.index == 7) {
            count++;
            items2.win = true;
            if (items.index == items3.index || items3.index == 7) {
                count++;
                items3.win = true;
                if (items.index == items4.index || items4.index == 7) {
                    count++;
                    items4.win = true;
                    if (items.index == items5.index || items5.index == 7) {
                        count++;
                        items5.win = true;
                    }
                }
            }
        }
        if (count > 1) {
            if ((items.index == 2 || items.index == 3 || items.index == 5 || items.index == 6 || items.index == 11) && count < 3)
                return;
            items.win = true;
            winLines[7] = true;
            addWin(items.index, count);
        }
    }

    private void checkForLine7() {
        int count = 1;
        SlotMachineItems items = getTopItems(1);
        SlotMachineItems items2 = getTopItems(2);
        SlotMachineItems items3 = getMiddleItems(3);
        SlotMachineItems items4 = getBottomItems(4);
        SlotMachineItems items5 = getBottomItems(5);
        if (items.index == items2.index || items2.index == 7) {
            count++;
            items2.win = true;
            if (items.index == items3.index || items3.index == 7) {
                count++;
                items3.win = true;
                if (items.index == items4.index || items4.index == 7) {
                    count++;
                    items4.win = true;
                    if (items.index == items5.index || items5.index == 7) {
                        count++;
                        items5.win = true;
                    }
                }
            }
        }
        if (count > 1) {
            if ((items.index == 2 || items.index == 3 || items.index == 5 || items.index == 6 || items.index == 11) && count < 3)
                return;
            items.win = true;
            winLines[6] = true;
            addWin(items.index, count);
        }
    }

    private void checkForLine6() {
        int count = 1;
        SlotMachineItems items = getBottomItems(1);
        SlotMachineItems items2 = getBottomItems(2);
        SlotMachineItems items3 = getMiddleItems(3);
        SlotMachineItems items4 = getTopItems(4);
        SlotMachineItems items5 = getTopItems(5);
        if (items.index == items2.index || items2.index == 7) {
            count++;
            items2.win = true;
            if (items.index == items3.index || items3.index == 7) {
                count++;
                items3.win = true;
                if (items.index == items4.index || items4.index == 7) {
                    count++;
                    items4.win = true;
                    if (items.index == items5.index || items5.index == 7) {
                        count++;
                        items5.win = true;
                    }
                }
            }
        }
        if (count > 1) {
            if ((items.index == 2 || items.index == 3 || items.index == 5 || items.index == 6 || items.index == 11) && count < 3)
                return;
            items.win = true;
            winLines[5] = true;
            addWin(items.index, count);
        }
    }

    private void checkForLine5() {
        int count = 1;
        SlotMachineItems items = getMiddleItems(1);
        SlotMachineItems items2 = getMiddleItems(2);
        SlotMachineItems items3 = getBottomItems(3);
        SlotMachineItems items4 = getMiddleItems(4);
        SlotMachineItems items5 = getMiddleItems(5);
        if (items.index == items2.index || items2.index == 7) {
            count++;
            items2.win = true;
            if (items.index == items3.index || items3.index == 7) {
                count++;
                items3.win = true;
                if (items.index == items4.index || items4.index == 7) {
                    count++;
                    items4.win = true;
                    if (items.index == items5.index || items5.index == 7) {
                        count++;
                        items5.win = true;
                    }
                }
            }
        }
        if (count > 1) {
            if ((items.index == 2 || items.index == 3 || items.index == 5 || items.index == 6 || items.index == 11) && count < 3)
                return;
            items.win = true;
            winLines[4] = true;
            addWin(items.index, count);
        }
    }

    private void checkForLine4() {
        int count = 1;
        SlotMachineItems items = getMiddleItems(1);
        SlotMachineItems items2 = getMiddleItems(2);
        SlotMachineItems items3 = getTopItems(3);
        SlotMachineItems items4 = getMiddleItems(4);
        SlotMachineItems items5 = getMiddleItems(5);
        if (items.index == items2.index || items2.index == 7) {
            count++;
            items2.win = true;
            if (items.index == items3.index || items3.index == 7) {
                count++;
                items3.win = true;
                if (items.index == items4.index || items4.index == 7) {
                    count++;
                    items4.win = true;
                    if (items.index == items5.index || items5.index == 7) {
                        count++;
                        items5.win = true;
                    }
                }
            }
        }
        if (count > 1) {
            if ((items.index == 2 || items.index == 3 || items.index == 5 || items.index == 6 || items.index == 11) && count < 3)
                return;
            items.win = true;
            winLines[3] = true;
            addWin(items.index, count);
        }
    }

    private void checkForLine3() {
        int count = 1;
        SlotMachineItems items = getTopItems(1);
        for (int i = 2; i <= 5; i++) {
            SlotMachineItems items2 = getTopItems(i);
            if (items.index != items2.index && items2.index != 7)
                break;
            count++;
            items2.win = true;
        }
        if (count > 1) {
            if ((items.index == 2 || items.index == 3 || items.index == 5 || items.index == 6 || items.index == 11) && count < 3)
                return;
            items.win = true;
            winLines[2] = true;
            addWin(items.index, count);
        }
    }

    private void checkForLine2() {
        int count = 1;
        SlotMachineItems items = getBottomItems(1);
        for (int i = 2; i <= 5; i++) {
            SlotMachineItems items2 = getBottomItems(i);
            if (items.index != items2.index && items2.index != 7)
                break;
            count++;
            items2.win = true;
        }
        if (count > 1) {
            if ((items.index == 2 || items.index == 3 || items.index == 5 || items.index == 6 || items.index == 11) && count < 3)
                return;
            items.win = true;
            winLines[1] = true;
            addWin(items.index, count);
        }
    }

    private void checkForLine1() {
        int count = 1;
        SlotMachineItems items = getMiddleItems(1);
        for (int i = 2; i <= 5; i++) {
            SlotMachineItems items2 = getMiddleItems(i);
            if (items.index != items2.index && items2.index != 7)
                break;
            count++;
            items2.win = true;
        }
        if (count > 1) {
            if ((items.index == 2 || items.index == 3 || items.index == 5 || items.index == 6 || items.index == 11) && count < 3)
                return;
            items.win = true;
            winLines[0] = true;
            addWin(items.index, count);
        }
    }

    /**
     * Returns the symbol of reel 1 to 5 whose sprite rectangle contains that reel's top sample
     * point, or null if none does; it depends on the positions last set by drawItemLines.
     */
    private SlotMachineItems getTopItems(int line) {
        // The local list named line3 holds whichever reel getLine returns, not necessarily the
        // third.
        Vector<SlotMachineItems> line3 = getLine(line);
        Vector2 position = getTopPosition(line);
        for (int i = 0; i < line3.size(); i++) {
            if (line3.get(i).sprite.getBoundingRectangle().contains(position)) {
                return line3.get(i);
            }
        }
        return null;
    }

    private SlotMachineItems getBottomItems(int line) {
        Vector<SlotMachineItems> line3 = getLine(line);
        Vector2 position = getBottomPosition(line);
        for (int i = 0; i < line3.size(); i++) {
            if (line3.get(i).sprite.getBoundingRectangle().contains(position)) {
                return line3.get(i);
            }
        }
        return null;
    }

    private SlotMachineItems getMiddleItems(int line) {
        Vector<SlotMachineItems> line3 = getLine(line);
        Vector2 position = getMiddlePosition(line);
        for (int i = 0; i < line3.size(); i++) {
            if (line3.get(i).sprite.getBoundingRectangle().contains(position)) {
                return line3.get(i);
            }
        }
        return null;
    }

    /**
     * Each X lies a little right of its reel's left edge (169 against 157.5 for reel 1); Y 317 is
     * 29 above 288, where a top-row symbol rests. A reel number outside 1 to 5 gives null.
     */
    private Vector2 getTopPosition(int line) {
        switch (line) {
            case 1:
                return new Vector2(169, 330 - 13);
            case 2:
                return new Vector2(272, 330 - 13);
            case 3:
                return new Vector2(379, 330 - 13);
            case 4:
                return new Vector2(488, 330 - 13);
            case 5:
                return new Vector2(597, 330 - 13);
            default:
                return null;
        }
    }

    /**
     * Y 238 lies 30 above 208, where a middle-row symbol rests.
     */
    private Vector2 getMiddlePosition(int line) {
        switch (line) {
            case 1:
                return new Vector2(169, 251 - 13);
            case 2:
                return new Vector2(272, 251 - 13);
            case 3:
                return new Vector2(379, 251 - 13);
            case 4:
                return new Vector2(488, 251 - 13);
            case 5:
                return new Vector2(597, 251 - 13);
            default:
                return null;
        }
    }

    /**
     * Y 160 lies 32 above 128, where a bottom-row symbol rests.
     */
    private Vector2 getBottomPosition(int line) {
        switch (line) {
            case 1:
                return new Vector2(169, 160);
            case 2:
                return new Vector2(272, 160);
            case 3:
                return new Vector2(379, 160);
            case 4:
                return new Vector2(488, 160);
            case 5:
                return new Vector2(597, 160);
            default:
                return null;
        }
    }

    /**
     * Maps reel numbers 1 to 5 to their lists; any other number gives null.
     */
    private Vector<SlotMachineItems> getLine(int line) {
        switch (line) {
            case 1:
                return line1;
            case 2:
                return line2;
            case 3:
                return line3;
            case 4:
                return line4;
            case 5:
                return line5;
            default:
                return null;
        }
    }

    /**
     * Places symbol i of each reel i steps above that reel's anchor and wraps anything below -272
     * up by 960, so the twelve symbols form one loop however far the anchor has travelled. The
     * anchor Y itself keeps falling over spins and is never wrapped; only each symbol's Y is.
     */
    private void drawItemLines(SpriteBatch batch) {
        float l1Y = line1Sprite.getY();
        float l2Y = line2Sprite.getY();
        float l3Y = line3Sprite.getY();
        float l4Y = line4Sprite.getY();
        float l5Y = line5Sprite.getY();
        for (int i = 0; i < line1.size(); i++) {
            float y1 = l1Y + i * gap;
            while (y1 < -bottomBoundary)
                y1 = y1 + bottomBoundary + upperBoundary;
            float y2 = l2Y + i * gap;
            while (y2 < -bottomBoundary)
                y2 = y2 + bottomBoundary + upperBoundary;
            float y3 = l3Y + i * gap;
            while (y3 < -bottomBoundary)
                y3 = y3 + bottomBoundary + upperBoundary;
            float y4 = l4Y + i * gap;
            while (y4 < -bottomBoundary)
                y4 = y4 + bottomBoundary + upperBoundary;
            float y5 = l5Y + i * gap;
            while (y5 < -bottomBoundary)
                y5 = y5 + bottomBoundary + upperBoundary;
            // Positions are written to the symbol sprites before drawing, and the row lookups in
            // calculate read these positions.
            line1.get(i).sprite.setPosition(line1Sprite.getX(), y1);
            line2.get(i).sprite.setPosition(line2Sprite.getX(), y2);
            line3.get(i).sprite.setPosition(line3Sprite.getX(), y3);
            line4.get(i).sprite.setPosition(line4Sprite.getX(), y4);
            line5.get(i).sprite.setPosition(line5Sprite.getX(), y5);
            line1.get(i).draw(batch);
            line2.get(i).draw(batch);
            line3.get(i).draw(batch);
            line4.get(i).draw(batch);
            line5.get(i).draw(batch);
        }
        // A reel timer that has run out is reset at once, so the stop sound plays once per reel
        // per spin.
        for (int i = 0; i < timers.length; i++)
            if (timers[i].isTimeOver()) {
                timers[i].reset();
                playSound(1);
            }
    }

    private void drawNumbers(SpriteBatch batch) {
        view.drawLeftNumbers(numCircle, batch);
        view.drawRightNumbers(numCircle, batch);
    }

    @Override
    public boolean touchUp(Vector3 pos) {
        // Touches are swallowed while the game is disabled. Otherwise the topmost open popup takes
        // the touch, in this priority order. The connection-error popup blocks input without
        // receiving it here.
        if (!enable)
            return true;
        if (confirmationPop != null) {
            confirmationPop.handleTouch(pos.x, pos.y);
            return true;
        }
        if (exitPop != null) {
            exitPop.handleTouch(pos.x, pos.y);
            return true;
        }
        if(connectionPop != null)
            return true;
        if (videoRewardPop != null) {
            videoRewardPop.handleTouch(pos);
            return true;
        }
        if (freeChipsPop != null) {
            freeChipsPop.handleTouch(pos);
            return true;
        }
        if (helpPop != null) {
            helpPop.handleTouch(pos.x, pos.y);
            return true;
        }
        if (buyChipsPop != null) {
            buyChipsPop.handleTouch(pos);
            return true;
        }
        if (noChipsPop != null) {
            noChipsPop.handleTouch(pos);
            return true;
        }
        // While the win popup is up a touch only dismisses it and clears gains; it does not also
        // press a button.
        if (showProfit) {
            showProfit = false;
            soundPlayed = false;
            gains = 0;
            return true;
        }
        // Buttons are only marked here; handleClicks runs the action on the next render. The spin
        // button is tested first, so a touch inside overlapping bounds goes to it.
        if (startButton.contains(pos)) {
            startButton.setClicked();
        } else if (helpButton.contains(pos)) {
            helpButton.setClicked();
        } else if (balance.contains(pos)) {
            balance.setClicked();
        } else if (lineMinus.contains(pos)) {
            lineMinus.setClicked();
        } else if (linePlus.contains(pos)) {
            linePlus.setClicked();
        } else if (betMinus.contains(pos)) {
            betMinus.setClicked();
        } else if (betPlus.contains(pos)) {
            betPlus.setClicked();
        }
        return true;
    }


    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * Resumes the spin sound if a spin was still running, since disable stopped it.
     */
    @Override
    public void enable() {
        enable = true;
        if(moving)
            playSound(0);
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    @Override
    public void disable() {
        // The sound is stopped before the flag is cleared, because stopSound does nothing once the
        // game is disabled.
        stopSound(0);
        enable = false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * Closes the topmost closable layer in this order: free chips, help, buy chips, no chips, then
     * the win popup. With none of those open it cancels the confirmation or exit popup, and only
     * when both are closed does it open a new exit popup. The video reward and connection error
     * popups are not handled here.
     */
    @Override
    public void openExitPop() {
        if (freeChipsPop != null)
            freeChipsPop.handleExit();
        else if (helpPop != null)
            helpPop.cancel();
        else if (buyChipsPop != null)
            buyChipsPop.cancel();
        else if (noChipsPop != null)
            noChipsPop.cancel();
        else if (showProfit) {
            showProfit = false;
            soundPlayed = false;
        }
        else {
            if (confirmationPop != null)
                confirmationPop.cancel();
            else {
                if (exitPop != null)
                    exitPop.cancel();
                else {
                    if (exitPop == null)
                        exitPop = new ExitPop(null, null, new DialogCloseInterface() {

                            @Override
                            public void makeItNull() {
                                exitPop = null;
                            }
                        }, this);
                }
            }

        }
    }

    /**
     * Opens at most one confirmation popup; tabsOpen is passed through to it.
     */
    @Override
    public void openConfirmationPop(boolean tabsOpen) {
        if (confirmationPop == null)
            confirmationPop = new ConfirmExitPop(null, null, new DialogCloseInterface() {

                @Override
                public void makeItNull() {
                    confirmationPop = null;
                }
            }, this, tabsOpen);
    }

    @Override
    public boolean isGame() {
        return true;
    }

    @Override
    public void closeTab() {
        // Asks the controller to close this game's tab.
        screen.closeTab(this);
    }

    @Override
    public void exitToLobby() {
        // Replaces this game with a new GameChooser through the controller.
        screen.startGame(this, new GameChooser(screen, casino));
    }

    @Override
    public void openBuyChips() {
        if (buyChipsPop == null)
            buyChipsPop = new BuyChipsPop(null, null, new DialogCloseInterface() {

                @Override
                public void makeItNull() {
                    buyChipsPop = null;
                }
            }, casino, this);
    }

    /**
     * Unlike the other popups it is built with the stage from CasinoStore and given the screen's
     * input multiplexer; it is also the first popup openExitPop closes.
     */
    @Override
    public void openFreeChips() {
        if (freeChipsPop == null) {
            freeChipsPop = new FreeChips(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {

                @Override
                public void makeItNull() {
                    freeChipsPop = null;
                }
            }, casino, this);
            freeChipsPop.setMultiplexer(screen.multiplexer);
        }
    }

    @Override
    public void startVideo() {
        // Passes this instance to casino.playAd as the listener, so onVideoCompleted below
        // receives the result.
        casino.playAd(this);
    }

    @Override
    public boolean isRoulette() {
        return false;
    }

    @Override
    public boolean isSlot() {
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean canShowAd() {
        return casino.canShowVideo();
    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public com.badlogic.gdx.utils.StringBuilder getName() {
        return gameName;
    }

    /**
     * Applies a balance change made outside a spin to the stored amount and passes the same amount
     * to the screen; a negative amount lowers the balance.
     */
    @Override
    public void updateBalance(long amount) {
        DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + amount, CasinoStore.getInstance().online);
        screen.updateBalance(amount);

    }

    @Override
    public void showConnectionError() {
        // Only raises a flag; drawConnectionError creates the popup during the next render.
        showConnectionError = true;
    }
    
    /**
     * Consumes the flag once; if a popup is already open no second one is made. While it is open,
     * touchUp swallows every touch.
     */
    private void drawConnectionError() {
        if(!showConnectionError)
            return;
        showConnectionError = false;
        if(connectionPop == null)
            connectionPop = new ConnectionErrorPop(null, null, new DialogCloseInterface() {
                
                @Override
                public void makeItNull() {
                    connectionPop = null;
                }
            });
    }

    @Override
    public void closeConnectionError() {
        // Clears a pending request as well, so a popup requested but not yet created is never
        // shown.
        showConnectionError = false;
        if(connectionPop != null)
            connectionPop.cancel();
    }

    @Override
    public void onFetchCompleted() {

    }

    @Override
    public void onFetchFailed() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoCompleted(String placementId, boolean completedView) {
        // Credits 2,500 chips to the stored balance at once and tells the screen; the reward popup
        // is only flagged here and created on the next render by showVideoRewardPop.
        showVideoRewardPop = true;
        DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + 2500, CasinoStore.getInstance().online);
        screen.updateBalance(2500);
    }
}
