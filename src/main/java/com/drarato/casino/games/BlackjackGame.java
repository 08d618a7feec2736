/*
 * Runs one blackjack table: betting with five chip denominations, animated dealing, the player
 * actions hit, stand, double, split, surrender and insurance, the dealer's draw, and settlement
 * into the stored balance and statistics. Each frame, render draws the table and lets
 * distributeCards start at most one card throw. It then runs handleClicks, openDealerCards and
 * resetGame, so touchUp only marks buttons as clicked and the game reacts on the next render.
 * Target counts such as playerCardLength and dealerCardLength drive dealing: a card flies while a
 * list is shorter than its target, and the tween's completion callback picks a random undrawn card
 * using numDrawn. Starting resetGameTimer ends a round: resetGame settles every hand once, then
 * records stats and clears all round state when the timer runs out. Each popup lives in a nullable
 * field that its own close callback nulls, and while one is open touchUp hands it the touch and no
 * table button responds.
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
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.SpriteAccessor;
import com.drarato.casino.Timer;
import com.drarato.casino.challenges.BJChallenges;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.interfaces.WatchVideoListener;
import com.drarato.casino.popups.BuyChipsPop;
import com.drarato.casino.popups.ConfirmExitPop;
import com.drarato.casino.popups.ConnectionErrorPop;
import com.drarato.casino.popups.ExitPop;
import com.drarato.casino.popups.FreeChips;
import com.drarato.casino.popups.NotEnoughChipsPop;
import com.drarato.casino.popups.VideoRewardPop;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameController;
import com.drarato.casino.sounds.CasinoSound;

import java.util.Vector;

/**
 * Implements both the screen contract (render, input, popup hooks) and the video-reward listener,
 * so it passes itself to the ad call and to the popups it opens.
 */
public class BlackjackGame implements MultiScreen, WatchVideoListener {

    // card
    private Sprite closedCard, closedCard1;
    /**
     * Card faces, cut from one atlas region into 126 by 175 cells; every card-drawing call on the
     * view receives this grid along with cardBack.
     */
    private TextureRegion [][] allCards;
    private Sprite [] chips;
    private Sprite cardBack;

    // stage
    private Sprite bg;

    //achieved
    private MyButton bj, bust;

    // chips
    private MyButton blackChip;
    private MyButton blueChip;
    private MyButton redChip;
    private MyButton greenChip;
    private MyButton voiletChip;

    /**
     * The bet stack on the single-hand spot. Its sprite is also the one every settlement throw
     * animates. split1Chip and split2Chip show each hand's stake after a split.
     */
    private MyButton chip, split1Chip, split2Chip;

    // chip is on bet
    protected long onBet;

    private Sprite buttonBar;

    // inner buttons
    private MyButton surrenderButton;
    private MyButton standButton;
    private MyButton hitButton;
    private MyButton doubleButton;
    private MyButton splitButton;
    private MyButton insuranceButton;

    private MyButton dealButton;
    private MyButton balance;

    // message
    private Sprite popup;

    // cards
    private Vector<Cards> dealerCards;
    private Vector<Cards> playerCards;
    private Vector<Cards> split1Cards,split2Cards;
    /**
     * Target counts, not actual counts. distributeCards keeps throwing cards until each list
     * reaches its target, so deal, hit, double, split and the dealer's draw all ask for a card by
     * raising a target. Both dealer and player targets at zero mean the betting phase.
     */
    private int dealerCardLength;
    private int playerCardLength;
    private int split1CardLength,split2CardLength;

    // marks which cards have been drawn
    private int numDrawn[][];

    /**
     * True outside the player's turn. It starts true, so no action button shows before the first
     * deal. A landed player card sets it to dealerOpen, and stand, double, surrender or a total of
     * 21 or more set it back to true.
     */
    protected boolean gameOver;
    /**
     * Set while a card throw is in flight. Every give*Card method returns early while it is set,
     * so one card moves at a time and the next waits for the completion callback to clear it.
     */
    private boolean distributing;
    /**
     * resetGameTimer marks the end of a round: resetGame settles money as soon as it is started
     * and tears the round down once it is over. distributeTimer runs during each card throw;
     * betTextTimer paces the arrow animation under the bet prompt.
     */
    private Timer resetGameTimer, distributeTimer, betTextTimer;
    /**
     * Set to 1 while distributeTimer runs, and back to 0 when that timer ends or a card lands.
     */
    private int dealerCount;

    private Sprite insuranceChip, glow;

    // boolean variables
    private boolean doubleBet;
    private boolean split;
    private boolean insurance;
    private boolean blackjack;
    private boolean push;

    /**
     * Per-hand copies of the single-hand flags, used only while split is true. A hand counts as
     * "over" once it stands, doubles, surrenders or reaches 21 or more, and play then moves from
     * hand 1 to hand 2.
     */
    private boolean split1DoubleBet, split2DoubleBet;
    protected boolean split1Over, split2Over;
    private boolean split1Blackjack, split2Blackjack;
    protected boolean split1Busted, split2Busted;


    private Sprite placeBet;
    private Sprite arrow;
    /**
     * How many arrows drawDetOptions shows under the bet prompt, cycling from 0 to 5.
     */
    private int betTextCount;

    /**
     * Chip denominations, fixed once at construction by setAmountsOfChips from the balance held at
     * that time.
     */
    private long blueChipAmount, blackChipAmount, redChipAmount;
    private long greenChipAmount, voiletChipAmount;


    /**
     * Set when the single hand goes over 21. checkCards tests it first, so a busted hand loses
     * even when the dealer busts too.
     */
    protected boolean busted;

    private boolean dealerBlackjack, dealerBusted;
    /**
     * Makes sure the settlement block in resetGame runs only once per round, although resetGame is
     * called every frame while the timer runs.
     */
    private boolean moneyDistributed;
    /**
     * While true, the win popup and star animation are drawn and the next touch dismisses them.
     */
    private boolean showProfit;
    private boolean soundPlayed;
    private Sprite sumCircle;
    /**
     * Pending and running chip throws. render starts each one once by setting its animating flag,
     * and each throw removes itself from the list in its tween's completion callback.
     */
    private Vector<ThrowAnimation> chipAnimation;

    /**
     * Net balance change of the round being settled, with losses negative. It is passed once to
     * screen.updateBalance and zeroed by resetGame.
     */
    private long profit;
    /**
     * Gates input and sound: touchUp and playSound do nothing while this is false, and the banner
     * ad is shown only while it is true.
     */
    private boolean enable;
    /**
     * Raised by onVideoCompleted and consumed on the next render, which opens the reward popup.
     */
    private boolean showVideoRewardPop;

    private VideoRewardPop videoRewardPop;
    private FreeChips freeChipsPop;
    private BuyChipsPop buyChipsPop;
    private NotEnoughChipsPop noChipsPop;
    private ExitPop exitPop;
    private ConfirmExitPop confirmationPop;
    private ConnectionErrorPop connectionPop;
    private boolean showConnectionError, openDealerCards;
    protected boolean dealerOpen;
    private GameController screen;
    private SpriteBatch batch;
    /**
     * Consecutive winning rounds in this session. It resets to 0 on any round without gains and
     * feeds the stored longest-streak record.
     */
    private int wins;
    /**
     * Winnings only (no losses), summed by checkInsurance and checkCards. It is zeroed only when
     * the player dismisses the win popup, in touchUp or openExitPop.
     */
    private long gains;
    private StringBuilder gameName;
    /**
     * Total stake of the settled round, used only to compute points: onBet for one hand, twice
     * onBet after a split.
     */
    private long bet;
    private GameView view;
    private BitmapFont smallFont, tinyFont;
    /**
     * Camera for renderSmall. The same table is drawn through secondaryBatch, so it appears
     * smaller at a position set by setSecondaryCameraPosition.
     */
    private final OrthographicCamera secondaryCamera;
    private final SpriteBatch secondaryBatch;

    private Casino casino;


    /**
     * Builds all sprites, buttons and fonts up front. The order matters: the chip amounts must
     * exist before setSprite writes them into the chip labels, and the Sprite tween accessor must
     * be registered before any tween runs.
     */
    public BlackjackGame(Casino ca, GameController gc) {
        view = new GameView();
        gameName = new StringBuilder("BJ");
        numDrawn = new int[4][13];
        gameOver = true;
        dealerCards = new Vector<Cards>();
        playerCards = new Vector<Cards>();
        resetGameTimer = new Timer(2, true);
        chipAnimation = new Vector<ThrowAnimation>();
        distributeTimer = new Timer(250, false);
        split1Cards = new Vector<Cards>();
        split2Cards = new Vector<Cards>();
        betTextTimer = new Timer(100, false);
        screen = gc;
        casino = ca;
        batch = CasinoStore.getInstance().getSpriteBatch();

        secondaryCamera = new OrthographicCamera();
        secondaryCamera.setToOrtho(false, 800, 480);
        // The default zoom of 1 becomes 2.2, so the secondary view covers 2.2 times the 800 by 480
        // area and the table appears at under half size.
        secondaryCamera.zoom += 1.2f;
        secondaryCamera.update();
        secondaryBatch = new SpriteBatch();
        setAmountsOfChips();
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        setSprite();
        // Marks every card as undrawn before the first deal.
        setNumDrawn(numDrawn);
        setFonts();
    }

    private void setFonts() {
        smallFont = setFont(25, Color.GOLD);
        tinyFont = setFont(20,
                Color.GOLD);
    }

    @Override
    public void openBuyChips() {
        // Opens at most one buy-chips popup. Its close callback nulls the field, which stops
        // render drawing it and lets the next call create a fresh one.
        if (buyChipsPop == null) {
            buyChipsPop = new BuyChipsPop(null, null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            buyChipsPop = null;
                        }
                    }, casino, this);
        }

    }

    @Override
    public void openFreeChips() {
        if (freeChipsPop == null) {
            freeChipsPop = new FreeChips(
                    CasinoStore.getInstance().getStage(), null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            freeChipsPop = null;
                        }
                    }, casino, this);
            // The free-chips popup is built on the shared stage, so it also gets the screen's
            // input multiplexer.
            freeChipsPop.setMultiplexer(screen.multiplexer);
        }
    }

    @Override
    public void startVideo() {
        casino.playAd(this);
    }

    @Override
    public boolean canShowAd() {
        return casino.canShowVideo();
    }

    // chip values scale with the smallest power of ten (from 1000) that is not below the balance
    private void setAmountsOfChips() {
        double balance = DataStore.getInstance().getAmount(
                CasinoStore.getInstance().online);
        // Example: a balance of 25,000 grows x from 1000 through 10,000 to 100,000 (25,000 /
        // 100,000 is not above 1), giving chips of 1000, 10,000, 25,000, 50,000 and 100,000. A
        // balance of exactly 1000 keeps x at 1000, so the red chip is 10.
        double x = 1000;
        while (balance / x > 1)
            x *= 10;
        redChipAmount = MathUtils.floor((float) (x * .01f));
        greenChipAmount = MathUtils.floor((float) (x * .1f));
        blueChipAmount = MathUtils.floor((float) (x * .25f));
        voiletChipAmount = MathUtils.floor((float) (x * .5f));
        blackChipAmount = (long) x;
    }

    /**
     * Resets the drawn-card grid to -1. The draw loops reject only cells equal to 1, so any other
     * value counts as available.
     */
    private static void setNumDrawn(int[][] numDrawn) {
        for (int i = 0; i < numDrawn.length; i++) {
            for (int j = 0; j < numDrawn[i].length; j++) {
                numDrawn[i][j] = -1;
            }
        }
    }

    private void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("bjbg");

        // bet chips
        chip = new MyButton(atlas.createSprite("blackchip"), null, "", true, false, false, null, null);
        // The bet stack is drawn at half the atlas size. It keeps the same label font for the
        // whole session, except after a split round, when resetGame gives it a new one.
        chip.setSize(chip.getWidth()*.5f,chip.getHeight()*.5f);
        chip.setPosition(275, 120);
        chip.setText("0", setFont(25, Color.GOLD));
        chip.setCustomHeight(55);
        split1Chip = new MyButton(atlas.createSprite("blackchip"), null, "", true, false, false, null, null);
        split1Chip.setSize(split1Chip.getWidth()*.5f, split1Chip.getHeight()*.5f);
        split1Chip.setPosition(480, 175);
        split1Chip.setText("0", setFont(25, Color.GOLD));
        split1Chip.setColor(Color.GOLDENROD);
        split1Chip.setCustomHeight(55);
        split2Chip = new MyButton(atlas.createSprite("blackchip"), null, "", true, false, false, null, null);
        split2Chip.setSize(split2Chip.getWidth()*.5f, split2Chip.getHeight()*.5f);
        split2Chip.setPosition(280, 175);
        split2Chip.setText("0", setFont(25, Color.GOLD));
        split2Chip.setColor(Color.GOLDENROD);
        split2Chip.setCustomHeight(55);

        // The split cells share the atlas texture, so the filter set in the loop below applies to
        // that texture as a whole.
        allCards = atlas.createSprite("allcards").split(126, 175);
        for (int i = 0; i < allCards.length; i++) {
            for (int j = 0; j < allCards[i].length; j++) {
                // Linear filtering keeps the faces smooth, because cards are drawn scaled down to
                // about 0.46 of their size.
                allCards[i][j].getTexture().setFilter(
                        Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }

        // card back
        cardBack = atlas.createSprite("card back");

        // One sprite is reused for every card throw. Each give method resets its rotation, scale,
        // origin and position before tweening it, so no state from the previous throw carries
        // over.
        closedCard = new Sprite(cardBack);
        closedCard1 = new Sprite(cardBack);
        closedCard1.setScale(0.125f);
        closedCard1.setOrigin(closedCard.getWidth()/2, closedCard.getHeight()/2);
        closedCard1.setPosition(333,215);
        // chips
        chips = new Sprite[3];
        chips[0] = atlas.createSprite("redchip");
        chips[1] = atlas.createSprite("greenchip");
        chips[2] = atlas.createSprite("bluechip");
        for (int i = 0; i < chips.length; i++)
            chips[i].getTexture().setFilter(Texture.TextureFilter.Linear,
                    Texture.TextureFilter.Linear);

        buttonBar = atlas.createSprite("header");
        buttonBar.setSize(800, 48);

        surrenderButton = new MyButton(atlas.createSprite("bigbutton"), null,
                "", true, false, true, Color.GOLD, Color.GREEN);
        standButton = new MyButton(atlas.createSprite("bigbutton"),
                null, "", true, false, true, Color.GOLD, Color.GREEN);
        hitButton = new MyButton(atlas.createSprite("bigbutton"),
                null, "", true, false, true, Color.GOLD, Color.GREEN);
        doubleButton = new MyButton(atlas.createSprite("bigbutton"), null,
                "", true, false, true, Color.GOLD, Color.GREEN);
        splitButton = new MyButton(atlas.createSprite("button"), null, "",
                true, false, true, Color.BLACK, Color.GREEN);
        insuranceButton = new MyButton(atlas.createSprite("button"), null,
                "", true, false, true, Color.BLACK, Color.GREEN);

        surrenderButton.setText("SURRENDER", setFont(22, Color.GOLD));
        surrenderButton.setSizeAccToText();
        standButton.setText("STAND", setFont(22, Color.GOLD));
        standButton.setSize(surrenderButton.getWidth(),
                surrenderButton.getHeight());
        hitButton.setText("HIT", setFont(22, Color.GOLD));
        hitButton.setSize(surrenderButton.getWidth(),
                surrenderButton.getHeight());
        doubleButton.setText("DOUBLE", setFont(22, Color.GOLD));
        doubleButton.setSize(surrenderButton.getWidth(),
                surrenderButton.getHeight());
        splitButton.setText("SPLIT", setFont(22, Color.BLACK));
        insuranceButton.setText("INSURANCE", setFont(25, Color.BLACK));

        // Layout example: with surrender of width w at x 5, stand sits at w + 10. Hit mirrors
        // stand's right edge from the right side at 800 - (2w + 10), and double follows 5 pixels
        // after hit.
        surrenderButton.setPosition(5, 0);
        standButton.setPosition(surrenderButton.getWidth() + 10, 0);
        hitButton.setPosition(800 - (standButton.getX() + standButton.getWidth()), 0);
        doubleButton.setPosition(hitButton.getX() + 5 + hitButton.getWidth(), 0);
        splitButton.setColor(Color.GOLD);
        splitButton.setSizeAccToText();
        insuranceButton.setSizeAccToText();
        splitButton.setPosition(445, 100);
        // Centred horizontally on the 800-wide table.
        insuranceButton.setPosition(400 - insuranceButton.getWidth() / 2f, 190);

        blackChip = new MyButton(atlas.createSprite("blackchip"), null, "",
                true, false);
        voiletChip = new MyButton(atlas.createSprite("voiletchip"), null, "",
                true, false);
        blueChip = new MyButton(atlas.createSprite("bluechip"), null, "", true,
                false);
        greenChip = new MyButton(atlas.createSprite("greenchip"), null, "",
                true, false);
        redChip = new MyButton(atlas.createSprite("redchip"), null, "", true,
                false);
        // All five chips are forced to 50 by 50, which the label centring below relies on.
        blackChip.setSize(50, 50);
        voiletChip.setSize(50, 50);
        blueChip.setSize(50, 50);
        greenChip.setSize(50, 50);
        redChip.setSize(50, 50);
        blackChip.setText(view.getInKorMorB(blackChipAmount).toString(),
                setFont(20, Color.GOLD));
        voiletChip.setText(view.getInKorMorB(voiletChipAmount).toString(),
                setFont(20, Color.GOLD));
        blueChip.setText(view.getInKorMorB(blueChipAmount).toString(),
                setFont(20, Color.GOLD));
        greenChip.setText(view.getInKorMorB(greenChipAmount).toString(),
                setFont(20, Color.GOLD));
        redChip.setText(view.getInKorMorB(redChipAmount).toString(),
                setFont(20, Color.GOLD));

        blackChip.setPosition(730, 3);
        voiletChip.setPosition(675, 3);
        blueChip.setPosition(620, 3);
        greenChip.setPosition(565, 3);
        redChip.setPosition(510, 3);
        // Centres each chip's amount label over the 50-pixel chip by subtracting half the measured
        // text width from 25.
        blackChip.setCustomPosition(
                25
                        - MFont.getWidth(
                        blackChip.getFont(), blackChip.getText()) / 2f,
                70);
        voiletChip.setCustomPosition(
                25
                        - MFont.getWidth(
                        voiletChip.getFont(),
                        voiletChip.getText()) / 2f, 70);
        blueChip.setCustomPosition(
                25
                        - MFont.getWidth(
                        blueChip.getFont(),
                        blueChip.getText()) / 2f, 70);
        greenChip.setCustomPosition(
                25
                        - MFont.getWidth(
                        greenChip.getFont(),
                        greenChip.getText()) / 2f, 70);
        redChip.setCustomPosition(
                25
                        - MFont.getWidth(
                        redChip.getFont(),
                        redChip.getText()) / 2f, 70);

        balance = new MyButton(atlas.createSprite("chipsBar"), null, "",
                true, false);
        // Right-aligned, leaving 10 pixels to the right edge.
        balance.setPosition(790 - balance.getWidth(), 80);

         dealButton = new MyButton(atlas.createSprite("bigbutton"), null,
                 "", true, true, true, Color.GOLD, Color.GREEN);
        dealButton.setText("DEAL", setFont(25, Color.GOLD));
        dealButton.setSizeAccToText();
        // Centred at the bottom. drawBetOptions shows it only once a chip has landed on the bet.
        dealButton.setPosition(400 - dealButton.getWidth() / 2f, 0);




        insuranceChip = atlas.createSprite("insurance");
        insuranceChip.setSize(insuranceChip.getWidth() * 0.45f,
                insuranceChip.getHeight() * 0.45f);
        // Centred on the point (400, 210), just above the insurance button's row.
        insuranceChip.setPosition(400 - insuranceChip.getWidth() / 2f,
                210 - insuranceChip.getHeight() / 2f);
        glow = atlas.createSprite("glow");

        popup = atlas.createSprite("pop");
        popup.setScale(0.85f);
        // Centred on the point (400, 240), the middle of the 800 by 480 table.
        popup.setPosition(400 - popup.getWidth() / 2, 240 - popup.getHeight()
                / 2);

        // star
        Sprite star1 = atlas.createSprite("star3");

        Sprite star4 = atlas.createSprite("star circle");
        // The view keeps both star sprites for drawStars in the win popup.
        view.setWinAnimation(star1, star4);

        placeBet = atlas.createSprite("place your bet");
        placeBet.setSize(placeBet.getWidth() * .8f, placeBet.getHeight() * .8f);
        // Sits at the bottom edge, under the chip bar shown during betting.
        placeBet.setY(-1);
        arrow = atlas.createSprite("arrow");
        arrow.setSize(arrow.getWidth() * .8f, arrow.getHeight() * .8f);

        // circle
        sumCircle = atlas.createSprite("red circle");
        sumCircle.setColor(Color.RED);
        // blackjack and busted labels
        bj = new MyButton(atlas.createSprite("free Button"), null, "", false,
                false);
        bust = new MyButton(atlas.createSprite("balance"), null, "", false,
                false);
        bj.setText("BLACKJACK", setFont(25, Color.BLACK));
        bust.setText("BUSTED", setFont(22, Color.WHITE));
    }

    /**
     * Each call builds a new font from CasinoStore.getNewFont, sets linear filtering for smooth
     * scaling and applies the colour, so each button here gets its own font instance.
     */
    public BitmapFont setFont(int size, Color color) {
        BitmapFont font = CasinoStore.getNewFont(size);
        font.getRegion().getTexture()
                .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.setColor(color);
        return font;
    }

    /**
     * Hides the blackjack banner ad first, then releases the buttons, the two shared fonts, the
     * view and the secondary batch.
     */
    @Override
    public void dispose() {
        casino.hideBjAd();
        chip.dispose();
        surrenderButton.dispose();
        standButton.dispose();
        hitButton.dispose();
        doubleButton.dispose();
        splitButton.dispose();
        insuranceButton.dispose();
        blackChip.dispose();
        voiletChip.dispose();
        blueChip.dispose();
        greenChip.dispose();
        redChip.dispose();
        balance.dispose();
        dealButton.dispose();
        bj.dispose();
        bust.dispose();
        split1Chip.dispose();
        split2Chip.dispose();
        smallFont.dispose();
        tinyFont.dispose();
        view.dispose();
        secondaryBatch.dispose();
    }

    @Override
    public void enable() {
        enable = true;
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    @Override
    public void disable() {
        enable = false;
    }

    @Override
    public void render(float delta) {
        // The main screen draws with the shared batch from CasinoStore.
        render(delta, batch);
    }
    /**
     * One full frame: drawing, dealing, popups, input handling, dealer play and round reset. Both
     * render and renderSmall run it, and only the batch differs.
     */
    private void render(float delta, SpriteBatch batch) {
        batch.begin();
        // dealerCount follows the throw timer: 1 while it runs and 0 once it runs out.
        if (distributeTimer.isTimerStarted()) {
            dealerCount = 1;
        }

        if (distributeTimer.isTimeOver()) {
            distributeTimer.reset();
            dealerCount = 0;
        }
        // Draw order sets the layering: the background first, cards over bet options, and labels,
        // chip throws and the win popup last.
        bg.draw(batch);
        drawBetOptions(batch);
        drawBalance(batch);
        drawBet(batch);
        // Runs inside the draw phase, so a target raised during the previous frame's logic starts
        // its card throw here.
        distributeCards();
        drawPlayerCards(batch);
        drawDealerCards(batch);
        drawDistributingCards(batch);
        drawPlayerSum(batch);
        drawDealerSum(batch);
        drawButtons(batch);
        drawBusted(batch);
        drawBlackjacks(batch);
        drawChipAnimation(batch);
        drawGains(batch);
        batch.end();
        // Popups render after batch.end and receive the batch, as connectionPop below also does.
        if (noChipsPop != null)
            noChipsPop.render(delta, batch);

        if (videoRewardPop != null)
            videoRewardPop.render(delta, batch);
        if (buyChipsPop != null)
            buyChipsPop.render(delta, batch);
        if (freeChipsPop != null)
            freeChipsPop.render(delta, batch);

        if (exitPop != null)
            exitPop.render(delta, batch);

        if (confirmationPop != null)
            confirmationPop.render(delta, batch);

        // Redraws the background over the whole table first, so only the connection popup is
        // visible.
        if (connectionPop != null) {
            batch.begin();
            bg.draw(batch);
            batch.end();
            connectionPop.render(delta, batch);
        }
        // Logic runs after drawing. openDealerCards can raise the dealer target here, and
        // distributeCards starts that card on the next frame, which then sets distributing and
        // holds the dealer loop until the card lands.
        handleClicks();
        openDealerCards();
        resetGame();
        // start pending chip animations
        if (chipAnimation.size() > 0) {
            for (int i = 0; i < chipAnimation.size(); i++) {
                if (!chipAnimation.get(i).animating) {
                    chipAnimation.get(i).animating = true;
                    throughChips(chipAnimation.get(i));
                }
            }
        }

        // Both calls turn a raised flag into a popup on this frame.
        showVideoRewardPop();
        drawConnectionError();
        drawAds();
    }

    private void drawAds() {
            // Called every frame, so the banner follows the win popup: shown while it is up and
            // the screen is enabled, hidden otherwise.
            if (showProfit && enable)
                casino.showBjAd();
            else
                casino.hideBjAd();

    }

    private void drawBalance(SpriteBatch batch) {
        balance.getSprite().draw(batch);
        // Shows the stored balance minus what is staked on the table. Example: balance 10,000 with
        // onBet 500 shows 9500; after a split with hand 1 doubled it shows 10,000 - 2*500 - 500 =
        // 8500; insurance takes 250 more.
        StringBuilder sb = view
                .getInKorMorB(DataStore.getInstance().getAmount(
                        CasinoStore.getInstance().online)
                        - (!split && !doubleBet ? 1 : 2) * onBet
                        - (split1DoubleBet ? 1 : 0) * onBet
                        - (split2DoubleBet ? 1 : 0) * onBet - (long) (onBet * (insurance ? .5f
                        : 0)));
        tinyFont.draw(batch, sb,
                balance.getX() + balance.getWidth() / 2
                        - MFont.getWidth(tinyFont, sb) / 2, balance.getY()
                        + 27);
    }

    @Override
    public void setSecondaryCameraPosition(Vector2 pos) {
        // Centres the small view on pos and refreshes secondaryBatch's projection to match.
        secondaryCamera.position.set(pos, 0);
        secondaryCamera.update();
        secondaryBatch.setProjectionMatrix(secondaryCamera.combined);
    }

    @Override
    public void renderSmall(float delta) {
        // Runs the whole frame, game logic included, and only the drawing goes through the
        // secondary batch.
        render(delta, secondaryBatch);
    }

    private void showVideoRewardPop() {
        // The flag is cleared first so the popup is created once, and not again when the flag is
        // raised while one is already open.
        if (!showVideoRewardPop)
            return;
        showVideoRewardPop = false;
        if (videoRewardPop == null) {
            videoRewardPop = new VideoRewardPop(null, null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            videoRewardPop = null;
                        }
                    }, this);
        }
    }

    private void drawBusted(SpriteBatch batch) {
        // Centres the BUSTED label on each busted hand's card position. A split draws it per hand,
        // and the dealer's label is drawn in either case.
        if (split) {
            if (split1Busted) {
                bust.setPosition(
                        view.bjSplit1PlayerCardPos.x - bust.getWidth()
                                / 2,
                        view.bjSplit1PlayerCardPos.y - bust.getHeight()
                                / 1.9f);
                bust.draw(batch);
            }
            if (split2Busted) {
                bust.setPosition(
                        view.bjSplit2PlayerCardPos.x - bust.getWidth()
                                / 2,
                        view.bjSplit2PlayerCardPos.y - bust.getHeight()
                                / 1.9f);
                bust.draw(batch);
            }
        } else {
            if (busted) {
                bust.setPosition(
                        view.bjPlayerCardPos.x - bust.getWidth() / 2,
                        view.bjPlayerCardPos.y - bust.getHeight() / 1.9f);
                bust.draw(batch);
            }
        }
        if (dealerBusted) {
            bust.setPosition(
                    view.bjDealerCardPos.x - bust.getWidth() / 2,
                    view.bjDealerCardPos.y - bust.getHeight() / 1.9f);
            bust.draw(batch);
        }
    }

    private void drawBlackjacks(SpriteBatch batch) {
        // Same placement as drawBusted, for the BLACKJACK label.
        if (split) {
            if (split1Blackjack) {
                bj.setPosition(
                        view.bjSplit1PlayerCardPos.x - bj.getWidth() / 2,
                        view.bjSplit1PlayerCardPos.y
                                - bj.getHeight() / 1.9f);
                bj.draw(batch);
            }
            if (split2Blackjack) {
                bj.setPosition(
                        view.bjSplit2PlayerCardPos.x - bj.getWidth() / 2,
                        view.bjSplit2PlayerCardPos.y
                                - bj.getHeight() / 1.9f);
                bj.draw(batch);
            }
        } else {
            if (blackjack) {
                bj.setPosition(view.bjPlayerCardPos.x - bj.getWidth() / 2,
                        view.bjPlayerCardPos.y - bj.getHeight() / 1.9f);
                bj.draw(batch);
            }
        }
        if (dealerBlackjack) {
            bj.setPosition(view.bjDealerCardPos.x - bj.getWidth() / 2,
                    view.bjDealerCardPos.y - bj.getHeight() / 1.9f);
            bj.draw(batch);
        }
    }

    private void drawGains(SpriteBatch batch) {
        if (showProfit) {
            // soundPlayed makes the win sound play once per popup; dismissing the popup clears it
            // again.
            if (!soundPlayed) {
                soundPlayed = true;
                playSound(5);
            }
            view.drawProfit(popup, view.getInKorMorB(gains), batch);
            view.drawStars(batch);
        }
    }

    private void drawBet(SpriteBatch batch) {
        // Nothing is drawn until a chip has landed: onBet grows only when a throw completes, not
        // when a chip is tapped.
        if (onBet == 0)
            return;
        if (!split) {
            chip.draw(batch);
        } else {
            split1Chip.draw(batch);
            split2Chip.draw(batch);
        }
    }

    private void drawChipAnimation(SpriteBatch batch) {
        for (int i = 0; i < chipAnimation.size(); i++) {
            if (chipAnimation.get(i).animating) {
                chipAnimation.get(i).drawChip(batch);
            }
        }
    }

    /**
     * Moves the chip to its target and scales it to 0.75 in parallel over the throw's time. On
     * completion the chip sound plays, the throw's amount is added to onBet, the throw leaves the
     * list and the bet label is refreshed. Settlement throws carry no amount here, so they leave
     * onBet untouched.
     */
    private void throughChips(final ThrowAnimation anime) {
        Timeline.createParallel().push(Tween
                .to(anime.chip, SpriteAccessor.POS_XY, anime.time)
                .target(anime.targetPosition.x, anime.targetPosition.y))
                .push(Tween.to(anime.chip, SpriteAccessor.SCALE_XY, anime.time)
                        .target(.75f, .75f))
                .start(CasinoStore.getInstance().getTweenManager())
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (type == TweenCallback.COMPLETE) {
                            playSound(1);
                            onBet += anime.amount;
                            chipAnimation.remove(anime);
                            chip.setText("" + view.getInKorMorB(onBet));
                        }
                    }
                });
    }

    /**
     * Shown only between rounds, when both targets are zero. With no stake yet, arrows animate
     * under the prompt; once a chip lands, Deal replaces them.
     */
    private void drawBetOptions(SpriteBatch batch) {
        if (playerCardLength == 0 && dealerCardLength == 0) {
            buttonBar.draw(batch);
            blackChip.draw(batch);
            voiletChip.draw(batch);
            blueChip.draw(batch);
            greenChip.draw(batch);
            redChip.draw(batch);
            if (onBet > 0) {
                dealButton.draw(batch);
            } else {
                // betTextCount steps 0 to 5 and wraps. At 3, arrows sit at x 250, 300 and 350.
                if (!betTextTimer.isTimerStarted())
                    betTextTimer.start();
                else if (betTextTimer.isTimeOver()) {
                    betTextCount = (betTextCount + 1) % 6;
                    betTextTimer.reset();
                }
                for (int i = 0; i < betTextCount; i++) {
                    arrow.setPosition(i * 50 + 250, 0);
                    arrow.draw(batch);
                }
            }
            placeBet.draw(batch);
        }
    }

    /**
     * Two phases. While resetGameTimer is started, the first call settles every hand, updates the
     * screen balance and records the round. Once the timer is over, the round's stats are stored
     * and all round state is cleared for the next bet.
     */
    private void resetGame() {
        if (resetGameTimer.isTimerStarted()) {
            if (!moneyDistributed) {
                DataStore.getInstance().setBlackjackPlayed(
                        DataStore.getInstance().getBlackjackPlayed(
                                CasinoStore.getInstance().online) + 1,
                        CasinoStore.getInstance().online);
                // Insurance is settled before the hands, so its payout or cost is part of the same
                // profit figure.
                if (insurance)
                    checkInsurance();
                if (split) {
                    // After a split the stake counted for points is the two base bets; doubling a
                    // split hand does not raise it.
                    bet = 2 * onBet;
                    // Hand 1 is settled first. winAnimation, drawAnimation and loseAnimation leave
                    // onBet alone for hand 1, so hand 2's stake, read when the second call's
                    // arguments are evaluated, is still the full onBet.
                    checkCards(
                            split1Cards,
                            split1Busted,
                            split1Blackjack,
                            1,
                            split1DoubleBet ? 2 * onBet
                                    : onBet);
                    checkCards(
                            split2Cards,
                            split2Busted,
                            split2Blackjack,
                            2,
                            split2DoubleBet ? 2 * onBet
                                    : onBet);

                } else {
                    bet = onBet;
                    // A doubled single hand is settled at 2 * onBet, for example 1000 for a 500
                    // bet.
                    checkCards(playerCards, busted, blackjack, 0,
                            doubleBet ? 2 * onBet
                                    : onBet);
                }
                moneyDistributed = true;
                // profit now holds the net of insurance and every hand, and is sent once.
                screen.updateBalance(profit);
            }
        }
        if (!resetGameTimer.isTimeOver())
            return;
        // Runs before gains is used below, so the weekly total and win-streak challenge see this
        // round's result.
        setWeeklyGain();
        if (gains > 0) {
            showProfit = true;
            DataStore.getInstance()
                    .setBlackjackWon(
                            DataStore.getInstance().getBlackjackWon(
                                    CasinoStore.getInstance().online) + 1,
                            CasinoStore.getInstance().online);
            DataStore.getInstance().setBlackjackEarning(
                    DataStore.getInstance().getBlackjackEarning(
                            CasinoStore.getInstance().online)
                            + gains, CasinoStore.getInstance().online);
            if (DataStore.getInstance().getBlackjackHighestEarning(
                    CasinoStore.getInstance().online) < gains) {
                DataStore.getInstance().setBlackjackHighestEarning(gains,
                        CasinoStore.getInstance().online);
            }
            wins++;
            if (DataStore.getInstance().getBlackjackLongestStreak(
                    CasinoStore.getInstance().online) < wins)
                DataStore.getInstance().setBlackjackLongestStreak(wins,
                        CasinoStore.getInstance().online);
            // Points grow by multiplier * 2% of the stake on a winning round and 0.5% otherwise.
            // Example: a stake of 1000 with multiplier 1 adds 20 after a win and 5 after a loss.
            DataStore.getInstance().setPoints(
                    "" + (DataStore.getInstance().getPoints(
                            CasinoStore.getInstance().online) + DataStore.getInstance().getMultiplier() * (bet * 0.02f)),
                    CasinoStore.getInstance().online);
        } else {
            wins = 0;
            DataStore.getInstance().setPoints(
                    "" + (DataStore.getInstance().getPoints(
                            CasinoStore.getInstance().online) + DataStore.getInstance().getMultiplier() * (bet * 0.005f)),
                    CasinoStore.getInstance().online);
        }
        resetGameTimer.reset();
        // Returns all cards to the deck; each round draws from a full 52.
        setNumDrawn(numDrawn);
        playerCards.clear();
        dealerCards.clear();
        onBet = 0;
        profit = 0;
        // Puts the main bet chip back in its single-hand spot and resets its label, and the split
        // chips' labels, after a split round.
        if (split) {
            chip.setPosition(275, 120);
            chip.setText("0", setFont(25, Color.GOLD));
            split1Chip.setText("0");
            split2Chip.setText("0");
        }
        // Runs before the flags below are cleared, because it reads blackjack, dealerBusted,
        // dealerBlackjack, split and push.
        setWeeklyStats();
        surrenderButton.setUnclicked();
        standButton.setUnclicked();
        hitButton.setUnclicked();
        doubleButton.setUnclicked();
        splitButton.setUnclicked();
        insuranceButton.setUnclicked();
        doubleBet = false;
        split1DoubleBet = false;
        split2DoubleBet = false;
        split = false;
        split1Over = false;
        split2Over = false;
        split1Blackjack = false;
        split2Blackjack = false;
        split1Busted = false;
        split2Busted = false;
        busted = false;
        blackjack = false;
        dealerBlackjack = false;
        dealerBusted = false;
        split1CardLength = 0;
        split1Cards.clear();
        split2CardLength = 0;
        split2Cards.clear();
        dealerOpen = false;
        playerCardLength = 0;
        dealerCardLength = 0;
        moneyDistributed = false;
        push = false;
    }

    /**
     * Adds this round's winnings to the weekly total. The weekly win streak is kept only while
     * challenge 1 is not yet achieved: a win extends it and any other result resets it.
     */
    private void setWeeklyGain() {
        if (gains > 0)
            DataStore.getInstance().setBJWeeklyGain(
                    DataStore.getInstance().getBJWeeklyGain() + gains);
        if (!BJChallenges.isChallengeAchieved(1)) {
            if (gains > 0)
                DataStore.getInstance().setBJWinStreak(
                        DataStore.getInstance().getBJWinStreak() + 1);
            else
                DataStore.getInstance().setBJWinStreak(0);
        }
    }

    /**
     * Each counter grows only while its challenge is unachieved: a player blackjack for 0, dealer
     * bust for 2, dealer blackjack for 3, a split for 4 and a push for 5.
     */
    private void setWeeklyStats() {
        if ((blackjack || split1Blackjack || split2Blackjack)
                && !BJChallenges.isChallengeAchieved(0)) {
            DataStore.getInstance().setBJBJCount(
                    DataStore.getInstance().getBJBJCount() + 1);
        }
        if (dealerBusted && !BJChallenges.isChallengeAchieved(2)) {
            DataStore.getInstance().setBJDBustCount(
                    DataStore.getInstance().getBJDBustCount() + 1);
        }
        if (dealerBlackjack && !BJChallenges.isChallengeAchieved(3)) {
            DataStore.getInstance().setBJDBJCount(
                    DataStore.getInstance().getBJDBJCount() + 1);
        }
        if (split && !BJChallenges.isChallengeAchieved(4)) {
            DataStore.getInstance().setBJSplitCount(
                    DataStore.getInstance().getBJSplitCount() + 1);
        }
        if (push && !BJChallenges.isChallengeAchieved(5)) {
            DataStore.getInstance().setBJPushCount(
                    DataStore.getInstance().getBJPushCount() + 1);
        }
    }

    /**
     * Insurance costs half the stake and pays onBet when the dealer has blackjack. Example: with
     * onBet 500, a dealer blackjack adds 500 to the balance; otherwise 250 is taken. The flag is
     * cleared first, so the insurance chip stops drawing.
     */
    private void checkInsurance() {
        insurance = false;
        if (dealerBlackjack) {
            // dealer has blackjack, the insurance pays out
            DataStore.getInstance().setAmount(
                    DataStore.getInstance().getAmount(
                            CasinoStore.getInstance().online)
                            + onBet,
                    CasinoStore.getInstance().online);
            gains += onBet;
            profit += onBet;
            chipAnimation.add(new ThrowAnimation(insuranceChip, insuranceChip
                    .getX(), insuranceChip.getY(), balance.getX(), balance
                    .getY(), 0, 0.75f));
            chipAnimation.add(new ThrowAnimation(chip.getSprite(),
                    400 - chip.getWidth() / 2, 350, balance.getX(),
                    balance.getY(), 0, 0.75f));

        } else {
            // if not you lose your insurance money only
            DataStore.getInstance().setAmount(
                    DataStore.getInstance().getAmount(
                            CasinoStore.getInstance().online)
                            - onBet / 2,
                    CasinoStore.getInstance().online);
            // Integer division rounds odd stakes down: an onBet of 25 costs 12.
            profit -= onBet / 2;
            chipAnimation.add(new ThrowAnimation(insuranceChip, insuranceChip
                    .getX(), insuranceChip.getY(),
                    400 - chip.getWidth() / 2, 350, 0, 0.75f));
        }
    }

    /**
     * busted and blackjack are the given hand's flags passed by value, and handNumber picks the
     * chip's start spot: 0 for the single hand, 1 and 2 for split hands.
     */
    private void checkCards(Vector<Cards> cards, boolean busted,
                            boolean blackjack, int handNumber,
                            long thisBet) {
        // Branch order decides outcomes: bust loses first, then blackjack, then a dealer blackjack
        // beats any other hand, then the totals are compared, and only after that a dealer bust.
        if (busted) {
            DataStore.getInstance().setAmount(
                    DataStore.getInstance().getAmount(
                            CasinoStore.getInstance().online)
                            - thisBet,
                    CasinoStore.getInstance().online);
            profit -= thisBet;
            loseAnimation(handNumber);
            DataStore.getInstance().setBlackjackBusts(
                    DataStore.getInstance().getBlackjackBusts(
                            CasinoStore.getInstance().online) + 1,
                    CasinoStore.getInstance().online);
        } else if (blackjack) {
            // Every player blackjack is counted, whether it wins or pushes.
            DataStore.getInstance().setBlackjacks(
                    DataStore.getInstance().getBlackjacks(
                            CasinoStore.getInstance().online) + 1,
                    CasinoStore.getInstance().online);
            // Blackjack against dealer blackjack is a push: the stake goes back with no change to
            // the balance.
            if (dealerBlackjack) {
                drawAnimation(handNumber);
            } else {
                // Blackjack pays 3:2: a 1000 stake adds 1500.
                DataStore.getInstance().setAmount(
                        (long) (DataStore.getInstance().getAmount(
                                CasinoStore.getInstance().online) + thisBet
                                * 1.5f),
                        CasinoStore.getInstance().online);
                profit += (long) (thisBet * 1.5f);
                gains += (int) (thisBet * 1.5f);
                winAnimation(handNumber);
                dealerToPlayerAnimation();
            }
        } else if (dealerBlackjack) {
            // if player doesn't have bj and dealer bj
            DataStore.getInstance().setAmount(
                    DataStore.getInstance().getAmount(
                            CasinoStore.getInstance().online)
                            - thisBet,
                    CasinoStore.getInstance().online);
            profit -= thisBet;
            loseAnimation(handNumber);

        } else if (getSum(cards) > getSum(dealerCards)) {
            // Higher total wins even money: 20 against 18 with a 500 stake adds 500.
            DataStore.getInstance().setAmount(
                    DataStore.getInstance().getAmount(
                            CasinoStore.getInstance().online)
                            + thisBet,
                    CasinoStore.getInstance().online);
            gains += thisBet;
            profit += thisBet;
            winAnimation(handNumber);
            dealerToPlayerAnimation();
        } else if (getSum(cards) == getSum(dealerCards)) {
            // Equal totals push. The balance is unchanged, and the push flag feeds the weekly push
            // counter.
            drawAnimation(handNumber);
            push = true;
        } else if (dealerBusted) {
            // Reached only when the dealer busts, because a busted dealer's total is above 21 and
            // so is never lower than or equal to an unbusted hand's total. Pays even money.
            DataStore.getInstance().setAmount(
                    DataStore.getInstance().getAmount(
                            CasinoStore.getInstance().online)
                            + thisBet,
                    CasinoStore.getInstance().online);
            gains += thisBet;
            profit += thisBet;
            winAnimation(handNumber);
            dealerToPlayerAnimation();
        } else {
            // Remaining case: the dealer stands with a higher total.
            DataStore.getInstance().setAmount(
                    DataStore.getInstance().getAmount(
                            CasinoStore.getInstance().online)
                            - thisBet,
                    CasinoStore.getInstance().online);
            profit -= thisBet;
            loseAnimation(handNumber);
        }
    }

    /**
     * An extra chip from the dealer's spot to the balance, drawn on every win as the payout beside
     * the returned stake.
     */
    private void dealerToPlayerAnimation() {
        chipAnimation.add(new ThrowAnimation(chip.getSprite(),
                400 - chip.getWidth() / 2, 450, balance.getX(),
                balance.getY(), 0, 0.75f));
    }

    /**
     * Throws the hand's chip from its spot to the balance: (275, 120) for the single hand, (428,
     * 208) and (280, 208) for the split hands.
     */
    private void winAnimation(int pos) {
        switch (pos) {
            case 0:
                chipAnimation.add(new ThrowAnimation(chip.getSprite(),
                        275, 120, balance.getX(), balance.getY(), 0,
                        0.75f));
                onBet = 0;
                break;
            // Hand 1 keeps onBet so hand 2, settled next, still has its stake.
            case 1:
                chipAnimation.add(new ThrowAnimation(chip.getSprite(),
                        428, 208, balance.getX(), balance.getY(), 0,
                        0.75f));
                break;
            case 2:
                chipAnimation.add(new ThrowAnimation(chip.getSprite(),
                        280, 208, balance.getX(), balance.getY(), 0,
                        0.75f));
                onBet = 0;
                break;
        }
    }

    /**
     * Same throws as a win, without the dealer's payout chip.
     */
    private void drawAnimation(int pos) {
        // if draws
        switch (pos) {
            case 0:
                chipAnimation.add(new ThrowAnimation(chip.getSprite(),
                        275, 120, balance.getX(), balance.getY(), 0,
                        0.75f));
                onBet = 0;
                break;
            case 1:
                chipAnimation.add(new ThrowAnimation(chip.getSprite(),
                        428, 208, balance.getX(), balance.getY(), 0,
                        0.75f));
                break;
            case 2:
                chipAnimation.add(new ThrowAnimation(chip.getSprite(),
                        280, 208, balance.getX(), balance.getY(), 0,
                        0.75f));
                onBet = 0;
                break;
        }
    }

    /**
     * Throws the hand's chip towards the dealer at the top centre instead of to the balance.
     */
    private void loseAnimation(int pos) {
        switch (pos) {
            case 0:
                chipAnimation.add(new ThrowAnimation(chip.getSprite(),
                        275, 120, 400 - chip.getWidth() / 2, 450, 0,
                        0.75f));
                onBet = 0;
                break;
            case 1:
                chipAnimation.add(new ThrowAnimation(chip.getSprite(),
                        428, 208, 400 - chip.getWidth() / 2, 450, 0,
                        0.75f));
                break;
            case 2:
                chipAnimation.add(new ThrowAnimation(chip.getSprite(),
                        280, 208, 400 - chip.getWidth() / 2, 450, 0,
                        0.75f));
                onBet = 0;
                break;
        }
    }

    /**
     * Runs every frame once the player's turn ends. It turns every dealer card face up, then,
     * whenever no card is flying, asks for another dealer card while the total is under 17. At 17
     * or more it records a bust or blackjack and starts the reset timer.
     */
    private void openDealerCards() {
        if (!openDealerCards)
            return;
        dealerOpen = true;
        for (int i = 0; i < dealerCards.size(); i++) {
            if (!dealerCards.get(i).open) {
                dealerCards.get(i).open();
            }
        }
        if (!distributing) {
            // The dealer also stands on a soft 17, because getSum counts an ace as 11 when that
            // fits: A and 6 gives 17. Example: 10 and 6 gives 16, so the target rises to 3, and a
            // 5 then stands on 21.
            if (getSum(dealerCards) < 17) {
                dealerCardLength++;
            } else {
                if (getSum(dealerCards) > 21) {
                    dealerBusted = true;
                } else if (getSum(dealerCards) == 21) {
                    // Only a two-card 21 is a dealer blackjack; three cards summing to 21 just
                    // stand.
                    if (dealerCards.size() == 2)
                        dealerBlackjack = true;
                }
                // Cleared before the timer starts, so the dealer stops drawing and this method
                // becomes a no-op until the next stand or 21.
                openDealerCards = false;
                resetGameTimer.start();
            }
        }
    }

    /**
     * Counts cards above 10 as 10 and adds aces afterwards. Each ace is worth 11 if that total,
     * plus 1 for every ace still to come, stays under 22, and 1 otherwise.
     */
    private int getSum(Vector<Cards> c) {
        int aces = 0;
        int sum = 0;
        int temp;
        for (int i = 0; i < c.size(); i++) {
            temp = c.get(i).val;
            if (temp != 1) {
                if (temp > 10)
                    temp = 10;
                sum += temp;
            } else
                aces++;
        }
        // an ace counts 11 while the remaining aces as 1 still keep the hand under 22
        for (int i = 0; i < aces; i++) {
            // Example: A, A, 9 sums 9 with two aces. The first ace tries 20 + 1 = 21 < 22 and
            // takes 11; the second tries 31 and takes 1, giving 21.
            temp = sum + 11;
            if (aces - 1 - i + temp < 22)
                sum = temp;
            else
                sum++;
        }
        return sum;
    }

    /**
     * Acts on the buttons touchUp marked. The if-else chain runs at most one action per frame, in
     * the order written.
     */
    private void handleClicks() {
        if (surrenderButton.isClicked()) {
            surrender();
        } else if (standButton.isClicked()) {
            stand();
        } else if (hitButton.isClicked()) {
            hit();
        } else if (doubleButton.isClicked()) {
            doubleBet();
        } else if (balance.isClicked()) {
            openBuyChips();
        } else if (splitButton.isClicked()) {
            split();
        } else if (insuranceButton.isClicked()) {
            doInsurance();
        }else if (blackChip.isClicked()) {
            putChipOnBet(blackChip,blackChipAmount);
        } else if (voiletChip.isClicked()) {
            putChipOnBet(voiletChip,voiletChipAmount);
        } else if (blueChip.isClicked()) {
            putChipOnBet(blueChip,blueChipAmount);
        } else if (greenChip.isClicked()) {
            putChipOnBet(greenChip,greenChipAmount);
        } else if (redChip.isClicked()) {
            putChipOnBet(redChip,redChipAmount);
        }
        else if (dealButton.isClicked()) {
            // Deal asks for two cards each. distributeCards fills the player's hand first, then
            // the dealer's, one card at a time.
            playerCardLength = 2;
            dealerCardLength = 2;
        }
    }

    /**
     * The parameter hides the chip field, so the throw animates the clicked denomination. The chip
     * lands on the bet spot at (280, 130). The check compares against the balance minus the stake
     * already on the table and the chips still in flight.
     */
    private void putChipOnBet(MyButton chip, long amount) {
        long flying = 0;
        for (int i = 0; i < chipAnimation.size(); i++)
            flying += chipAnimation.get(i).amount;
        // Example: balance 10,000 with 6000 on the bet and 2500 in flight leaves 1500. A 1000 chip
        // is thrown; a 2500 chip opens the not-enough-chips popup instead.
        if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) - onBet - flying >= amount) {
            chipAnimation
                    .add(new ThrowAnimation(chip
                            .getSprite(), chip
                            .getX(), chip.getY(),
                            280, 130, amount, 0.5f));
        } else
            openNoChipPop();
    }

    /**
     * Opens at most one not-enough-chips popup; its close callback nulls the field again.
     */
    private void openNoChipPop() {
        if (noChipsPop == null) {
            noChipsPop = new NotEnoughChipsPop(null, null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            noChipsPop = null;
                        }
                    }, this, "BET");
        }
    }

    /**
     * Without a split, the hand is emptied and the round goes straight to settlement. The empty
     * hand's total of 0 is not above the dealer's, so checkCards takes its final branch and
     * settles thisBet as a loss.
     */
    private void surrender() {
        if (!split) {
            gameOver = true;
            playerCardLength = 0;
            playerCards.clear();
            resetGameTimer.start();
        } else {
            // After a split, the first surrender empties hand 1 and moves play to hand 2. A second
            // one empties hand 2, and the dealer plays only if hand 1 still holds cards.
            if (!split1Over) {
                split1Over = true;
                split1CardLength = 0;
                split1Cards.clear();
            } else {
                split2CardLength = 0;
                split2Cards.clear();
                if (split1Cards.size() > 0)
                    openDealerCards = true;
                gameOver = true;
            }
        }
    }

    /**
     * Raises the target by one card and shows the doubled stake on the chip label. The landing
     * callback sees the double flag and ends the hand, so no more hits are taken.
     */
    private void doubleBet() {

        if (!split) {
            chip.setText(view.getInKorMorB(onBet * 2)
                    .toString());
            doubleBet = true;
            playerCardLength++;
        } else {
            if (!split1Over) {
                split1Chip.setText(view.getInKorMorB(onBet * 2).toString());
                split1DoubleBet = true;
                split1CardLength++;
                split1Over = true;
            } else {
                split2Chip.setText(view.getInKorMorB(onBet * 2).toString());
                split2DoubleBet = true;
                split2CardLength++;
                gameOver = true;
            }
        }

    }

    /**
     * Ignored once the turn is over. A doubled single hand or doubled hand 2 gets no further card
     * from hit.
     */
    private void hit() {
        if (gameOver)
            return;
        if (!split) {
            if (!doubleBet)
                playerCardLength++;
        } else {
            if (!split1Over) {
                split1CardLength++;
            } else if (!split2DoubleBet) {
                split2CardLength++;
            }
        }

    }

    /**
     * Without a split, the dealer plays at once. After a split, standing on hand 1 moves play to
     * hand 2 unless hand 2 is already over; standing on hand 2 sends the dealer in.
     */
    private void stand() {
        if (!split) {
            openDealerCards = true;
            gameOver = true;
        } else {
            if (!split1Over) {
                split1Over = true;
                if (split2Over) {
                    openDealerCards = true;
                    gameOver = true;
                }
            } else {
                openDealerCards = true;
                gameOver = true;
            }
        }
    }

    /**
     * Moves the pair into one card per hand and sets each target to 2, so distributeCards deals a
     * second card to hand 1, then to hand 2. Each hand shows the base stake.
     */
    private void split() {
        split = true;
        split1Cards.add(playerCards.get(0));
        split2Cards.add(playerCards.get(1));
        split1CardLength = 2;
        split2CardLength = 2;
        split1Chip.setText(view.getInKorMorB(onBet).toString());
        split2Chip.setText(view.getInKorMorB(onBet).toString());
        playerCards.clear();
        playerCardLength = 0;

    }

    /**
     * Only marks the side bet. Its cost is shown in drawBalance at once but charged or paid by
     * checkInsurance at settlement.
     */
    private void doInsurance() {
        insurance = true;
    }


    /**
     * Buttons show only during the player's turn after the dealer has two cards. The conditions
     * below must match the ones touchUp uses to accept taps.
     */
    private void drawButtons(SpriteBatch batch) {
        if (gameOver)
            return;
        if (dealerCards.size() < 2)
            return;
        buttonBar.draw(batch);
        // Surrender shows only on the first two cards of an unsplit hand.
        if (playerCardLength == 2)
            surrenderButton.draw(batch);
        // Double is offered on a two-card hand: the single hand, or the split hand in play (hand 2
        // once hand 1 is over).
        if (playerCardLength == 2
                || (split && (split1Over ? split2Cards.size() == 2
                : split1Cards.size() == 2)))
            doubleButton.draw(batch);
        standButton.draw(batch);
        hitButton.draw(batch);
        // Split needs an unsplit pair of equal card values before the dealer reveals.
        if (playerCards.size() == 2 && !split
                && playerCards.get(0).val == playerCards.get(1).val
                && !dealerOpen) {
            splitButton.draw(batch);
        }
        // Insurance is offered when the dealer's first card, the face-up one, is an ace (value 1),
        // on the player's first two cards, and only once per round.
        if (dealerCards.size() == 2 && dealerCards.get(0).val == 1
                && playerCardLength == 2 && !dealerOpen && !insurance) {
            insuranceButton.draw(batch);
        }
        if (insurance)
            insuranceChip.draw(batch);
    }

    /**
     * Both totals wait until the dealer has two cards, so no sum appears mid-deal.
     */
    private void drawDealerSum(SpriteBatch batch) {
        if (dealerCards.size() < 2)
            return;
        view.drawBJSum(dealerCards, true, sumCircle, batch);
    }

    private void drawPlayerSum(SpriteBatch batch) {
        if (dealerCards.size() < 2)
            return;
        if (!split) {
            view.drawBJSum(playerCards, false, sumCircle, batch);
        } else {
            view.drawSplitSum(split1Cards, split2Cards, sumCircle, batch);
        }

    }

    private void drawDistributingCards(SpriteBatch batch) {
        if (!distributing)
            return;
        closedCard.draw(batch);
    }

    private void drawDealerCards(SpriteBatch batch) {
        view.drawBJDealerCards(dealerCards, allCards, cardBack, batch);
    }

    private void drawPlayerCards(SpriteBatch batch) {

        // During split play, a glow marks the active hand: centred at x 490 for hand 1 and 335 for
        // hand 2.
        if (split) {
            if (!gameOver) {
                if (!split1Over) {
                    glow.setPosition(490 - glow.getWidth() / 2, 35);

                } else {
                    glow.setPosition(335 - glow.getWidth() / 2, 35);
                }
                glow.draw(batch);
            }
            view.drawSplit1Cards(split1Cards, allCards, cardBack, batch);
            view.drawSplit2Cards(split2Cards, allCards, cardBack, batch);
        } else {
            view.drawBJPlayerCards(playerCards, allCards, cardBack, batch);
        }

    }

    /**
     * The player's hand or hands fill before the dealer: hand 1, then hand 2, then the dealer. The
     * give methods ignore calls while a card is flying.
     */
    private void distributeCards() {
        if (!split) {
            if (playerCards.size() < playerCardLength) {
                giveCardToPlayer();
            } else if (dealerCards.size() < dealerCardLength) {
                giveCardToDealer();
            }
        } else {
            if (split1Cards.size() < split1CardLength) {
                giveSplit1CardToPlayer();
            } else if (split2Cards.size() < split2CardLength) {
                giveSplit2CardToPlayer();
            } else if (dealerCards.size() < dealerCardLength) {
                giveCardToDealer();
            }
        }

    }

    /**
     * Throws a card to split hand 2. The card's value is picked only when the tween completes,
     * then the callback decides whether hand 2 is finished.
     */
    private void giveSplit2CardToPlayer() {
        if (distributing)
            return;
        distributing = true;
        // The reused throw sprite starts at the shoe position (330, 400) at a tenth of its size,
        // unrotated.
        closedCard.setRotation(0);
        closedCard.setScale(0.1f);
        closedCard.setOrigin(closedCard.getWidth() / 2,
                closedCard.getHeight() / 2);
        closedCard.setPosition(330, 400);
        playSound(3);
        distributeTimer.start();
        // Each card lands 22.5 pixels right of the previous one: the first at the hand's x minus
        // 70, the second at minus 47.5. It scales to 0.46 by 0.4225 and turns half a circle while
        // it flies.
        Timeline.createParallel()
                .push(Tween.to(closedCard, SpriteAccessor.POS_XY, 0.6f)
                        .target(view.bjSplit2PlayerCardPos.x
                                        + split2Cards.size() * 22.5f - 70,
                                view.bjSplit2PlayerCardPos.y - 97.5f))
                .push(Tween.to(closedCard, SpriteAccessor.SCALE_XY, 0.6f)
                        .target(.46f, .4225f))
                .push(Tween.to(closedCard, SpriteAccessor.ROTATION, 0.6f)
                        .target(-180))
                .start(CasinoStore.getInstance().getTweenManager())
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (type == TweenCallback.COMPLETE) {
                            dealerCount = 0;
                            int n1 = 0;
                            int n2 = 0;
                            // Retries random cells until it finds one not yet drawn this round,
                            // then marks it, so no card repeats within a round.
                            do {
                                n1 = MathUtils.random.nextInt(4);
                                n2 = MathUtils.random.nextInt(13);
                            } while (numDrawn[n1][n2] == 1);
                            split2Cards.add(new Cards(n1 + 1, n2 + 1));
                            numDrawn[n1][n2] = 1;
                            split2Cards.lastElement().open();
                            distributing = false;

                            // Reaching 21 or more finishes hand 2. If hand 1 is finished too, the
                            // dealer plays unless this hand went over 21 while hand 1 is busted
                            // and no insurance was taken; in that case the round goes straight to
                            // settlement.
                            if (getSum(split2Cards) >= 21) {
                                split2Over = true;
                                if (split1Over) {
                                    if (getSum(split2Cards) == 21
                                            || insurance
                                            || !split1Busted)
                                        openDealerCards = true;
                                    else
                                        resetGameTimer.start();
                                    if (getSum(split2Cards) > 21)
                                        split2Busted = true;
                                    else if (split2Cards.size() == 2)
                                        split2Blackjack = true;
                                    gameOver = true;
                                } else {
                                    if (getSum(split1Cards) > 21) {
                                        split2Busted = true;
                                    } else if (split2Cards.size() == 2)
                                        split2Blackjack = true;
                                }

                            } else if (split2DoubleBet) {
                                // A doubled hand ends after its one extra card, and the dealer
                                // plays if hand 1 is also finished.
                                split2Over = true;
                                if (split1Over) {
                                    openDealerCards = true;
                                    gameOver = true;
                                }

                            }

                        }
                    }
                });
    }

    /**
     * Same throw and draw as hand 2, for split hand 1; finishing this hand moves play to hand 2
     * unless that one is already over.
     */
    private void giveSplit1CardToPlayer() {
        if (distributing)
            return;
        distributing = true;
        // positions
        closedCard.setRotation(0);
        closedCard.setScale(0.1f);
        closedCard.setOrigin(closedCard.getWidth() / 2f,
                closedCard.getHeight() / 2f);
        closedCard.setPosition(330, 400);
        playSound(3);
        distributeTimer.start();
        Timeline.createParallel()
                .push(Tween.to(closedCard, SpriteAccessor.POS_XY, .6f).target(
                        view.bjSplit1PlayerCardPos.x + split1Cards.size()
                                * 22.5f - 70,
                        view.bjSplit1PlayerCardPos.y - 97.5f))
                .push(Tween.to(closedCard, SpriteAccessor.SCALE_XY, .6f)
                        .target(.46f, .4225f))
                .push(Tween.to(closedCard, SpriteAccessor.ROTATION, .75f)
                        .target(-180))
                .start(CasinoStore.getInstance().getTweenManager())
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (type == TweenCallback.COMPLETE) {
                            dealerCount = 0;
                            int n1 = 0;
                            int n2 = 0;
                            do {
                                n1 = MathUtils.random.nextInt(4);
                                n2 = MathUtils.random.nextInt(13);
                            } while (numDrawn[n1][n2] == 1);
                            split1Cards.add(new Cards(n1 + 1, n2 + 1));
                            numDrawn[n1][n2] = 1;
                            split1Cards.lastElement().open();
                            distributing = false;

                            // Mirrors hand 2's rule: the dealer plays unless this hand busted with
                            // hand 2 busted and no insurance taken.
                            if (getSum(split1Cards) >= 21) {
                                split1Over = true;
                                if (split2Over) {
                                    if (getSum(split1Cards) == 21
                                            || insurance
                                            || !split2Busted)
                                        openDealerCards = true;
                                    else
                                        resetGameTimer.start();
                                    if (getSum(split1Cards) > 21)
                                        split1Busted = true;
                                    else if (split1Cards.size() == 2)
                                        split1Blackjack = true;
                                    gameOver = true;
                                } else {
                                    if (getSum(split1Cards) > 21) {
                                        split1Busted = true;
                                    } else if (split1Cards.size() == 2)
                                        split1Blackjack = true;
                                }

                            } else if (split1DoubleBet) {
                                split1Over = true;
                                if (split2Over) {
                                    openDealerCards = true;
                                    gameOver = true;

                                }

                            }

                        }
                    }
                });
    }

    /**
     * Codes used in this screen: 1 chip landing, 3 card throw, 5 win. Nothing plays while the
     * screen is disabled.
     */
    private void playSound(int i) {
        if (!isEnable())
            return;
        switch (i) {
            case 0:
                CasinoSound.getInstance().playCheck();
                break;
            case 1:
                CasinoSound.getInstance().playChip();
                break;
            case 2:
                CasinoSound.getInstance().playBell();
                break;
            case 3:
                CasinoSound.getInstance().playCard();
                break;
            case 4:
                CasinoSound.getInstance().playFold();
                break;
            case 5:
                CasinoSound.getInstance().playWin();
                break;
        }
    }

    /**
     * Stops the tick-tock sound for code 0; nothing happens while the screen is disabled.
     */
    private void stopSound(int i) {
        if (!isEnable())
            return;
        switch (i) {
            case 0:
                CasinoSound.getInstance().stopTikTok();
                break;
        }
    }

    /**
     * Throws a card to the single hand, picks its value on landing, and ends the player's turn at
     * 21 or more or after a double.
     */
    private void giveCardToPlayer() {
        if (distributing)
            return;
        distributing = true;
        // positions
        closedCard.setRotation(0);
        closedCard.setScale(0.1f);
        closedCard.setOrigin(closedCard.getWidth() / 2f,
                closedCard.getHeight() / 2f);
        closedCard.setPosition(330, 400);
        playSound(3);
        distributeTimer.start();
        // Same layout as the split hands, measured from the single hand's position.
        Timeline.createParallel()
                .push(Tween.to(closedCard, SpriteAccessor.POS_XY, .6f).target(
                        view.bjPlayerCardPos.x + playerCards.size() * 22.5f - 70,
                        view.bjPlayerCardPos.y - 97.5f))
                .push(Tween.to(closedCard, SpriteAccessor.SCALE_XY, .6f)
                        .target(.46f, .4225f))
                .push(Tween.to(closedCard, SpriteAccessor.ROTATION, .6f)
                        .target(-180))
                .start(CasinoStore.getInstance().getTweenManager())
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (type == TweenCallback.COMPLETE) {
                            dealerCount = 0;
                            int n1 = 0;
                            int n2 = 0;
                            do {
                                n1 = MathUtils.random.nextInt(4);
                                n2 = MathUtils.random.nextInt(13);
                            } while (numDrawn[n1][n2] == 1);
                            playerCards.add(new Cards(n1 + 1, n2 + 1));
                            numDrawn[n1][n2] = 1;
                            playerCards.lastElement().open();
                            distributing = false;
                            // Every landed player card re-enables the action buttons, unless the
                            // dealer's cards are open. Branches below set gameOver again when the
                            // turn ends.
                            gameOver = dealerOpen;
                            // Exactly 21, or any total when insurance is taken, sends the dealer
                            // in. A bust without insurance skips dealer play and settles at once.
                            if (getSum(playerCards) >= 21) {
                                if (getSum(playerCards) == 21 || insurance)
                                    openDealerCards = true;
                                else {
                                    // Also undoes a STAND made while this card flew.
                                    openDealerCards = false;
                                    resetGameTimer.start();
                                }
                                // A two-card 21 is the player's blackjack.
                                if (getSum(playerCards) > 21) {
                                    busted = true;
                                } else if (playerCards.size() == 2)
                                    blackjack = true;
                                gameOver = true;

                            } else if (doubleBet) {
                                // A doubled hand stops after its one extra card, and the dealer
                                // plays.
                                openDealerCards = true;
                                gameOver = true;
                            }
                        }
                    }
                });
    }

    /**
     * Throws a card to the dealer. No turn logic runs here; openDealerCards decides when the
     * dealer stops.
     */
    private void giveCardToDealer() {
        if (distributing)
            return;
        distributing = true;
        // positions
        closedCard.setRotation(0);
        closedCard.setScale(0.1f);
        closedCard.setOrigin(closedCard.getWidth() / 2f,
                closedCard.getHeight() / 2f);
        closedCard.setPosition(330, 400);
        playSound(3);
        distributeTimer.start();
        Timeline.createParallel()
                .push(Tween.to(closedCard, SpriteAccessor.POS_XY, .6f).target(
                        view.bjDealerCardPos.x + dealerCards.size() * 22.5f - 70,
                        view.bjDealerCardPos.y - 97.5f))
                .push(Tween.to(closedCard, SpriteAccessor.SCALE_XY, .6f)
                        .target(.46f, .4225f))
                .push(Tween.to(closedCard, SpriteAccessor.ROTATION, .6f)
                        .target(-180))
                .start(CasinoStore.getInstance().getTweenManager())
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (type == TweenCallback.COMPLETE) {
                            dealerCount = 0;
                            int n1 = 0;
                            int n2 = 0;
                            do {
                                n1 = MathUtils.random.nextInt(4);
                                n2 = MathUtils.random.nextInt(13);
                            } while (numDrawn[n1][n2] == 1);
                            dealerCards.add(new Cards(n1 + 1, n2 + 1));
                            numDrawn[n1][n2] = 1;
                            // The first dealer card lands face up and the second face down. Once
                            // openDealerCards has revealed the hand, each new card lands face up.
                            if (dealerOpen) {
                                dealerCards.lastElement().open();
                            } else {
                                if (dealerCards.size() == 1)
                                    dealerCards.lastElement().open();
                            }
                            distributing = false;
                        }

                    }
                });
    }

    /**
     * Input is handled on release in touchUp, so presses are not consumed here.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * Priority order: a disabled screen or connection error swallows the touch, then the first
     * open popup takes it, then a tap dismisses the win popup, then the confirm and exit popups,
     * then the balance bar. Only then do table buttons get marked for handleClicks. It returns
     * true when a touch was consumed above and false after a table tap.
     */
    @Override
    public boolean touchUp(Vector3 touch) {
        if (!isEnable())
            return true;
        if (connectionPop != null)
            return true;
        if (videoRewardPop != null) {
            videoRewardPop.handleTouch(touch);
            return true;
        }
        if (freeChipsPop != null) {
            freeChipsPop.handleTouch(touch);
            return true;
        }
        if (buyChipsPop != null) {
            buyChipsPop.handleTouch(touch);
            return true;
        }
        if (noChipsPop != null) {
            noChipsPop.handleTouch(touch);
            return true;
        }

        // Dismissing the win popup also clears gains, so the next round's total starts from zero.
        if (showProfit) {
            showProfit = false;
            soundPlayed = false;
            gains = 0;
            return true;
        }
        if (confirmationPop != null) {
            confirmationPop.handleTouch(touch.x, touch.y);
            return true;
        }
        if (exitPop != null) {
            exitPop.handleTouch(touch.x, touch.y);
            return true;
        }

        if (balance.contains(touch)) {
            balance.setClicked();
            return true;
        }
        // While the round is on, a dealer target of exactly 2 means the player's turn. Once the
        // dealer draws more, no action button is accepted. A target of 0 means between rounds,
        // when only chips and Deal respond. These conditions mirror drawButtons, so keep them in
        // step, or hidden buttons become clickable.
        if (!gameOver && dealerCardLength == 2) {

            if (playerCardLength == 2 && surrenderButton.contains(touch)) {
                surrenderButton.setClicked();
            } else if (standButton.contains(touch)) {
                standButton.setClicked();
            } else if (!distributing && hitButton.contains(touch)) {
                hitButton.setClicked();
            } else if (((playerCardLength == 2)
                    || (split && (split1Over ? split2Cards.size() == 2
                    : split1Cards.size() == 2)))
                    && doubleButton.contains(touch)) {
                doubleButton.setClicked();
            } else if (!split && playerCards.size() == 2
                    && playerCards.get(0).val == playerCards.get(1).val
                    && playerCardLength == 2 && !dealerOpen
                    && splitButton.contains(touch)) {
                splitButton.setClicked();
            } else if (!insurance
                    && dealerCards.size() == 2
                    && dealerCards.get(0).val == 1
                    && playerCardLength == 2
                    && !dealerOpen
                    && insuranceButton.contains(touch)) {
                insuranceButton.setClicked();
            }
        } else if (dealerCardLength == 0) {
            if (blackChip.contains(touch)) {
                blackChip.setClicked();
            } else if (voiletChip.contains(touch)) {
                voiletChip.setClicked();
            } else if (blueChip.contains(touch)) {
                blueChip.setClicked();
            } else if (greenChip.contains(touch)) {
                greenChip.setClicked();
            } else if (redChip.contains(touch)) {
                redChip.setClicked();
            } else if (onBet > 0) {
                // Deal is accepted only once a chip has landed, matching when drawBetOptions shows
                // it.
                if (dealButton.contains(touch)) {
                    dealButton.setClicked();
                }
            }
        }
        return false;
    }

    /**
     * Back-key handling closes the topmost overlay in the order written. With nothing open, it
     * opens the exit popup.
     */
    @Override
    public void openExitPop() {
        if (freeChipsPop != null) {
            freeChipsPop.handleExit();
        } else if (buyChipsPop != null) {
            buyChipsPop.cancel();
        } else if (noChipsPop != null) {
            noChipsPop.cancel();
        } else if (showProfit) {
            showProfit = false;
            soundPlayed = false;
            gains = 0;
        } else if (confirmationPop != null) {
            confirmationPop.cancel();
        } else if (exitPop != null) {
            exitPop.cancel();
        } else {
            if (exitPop == null) {
                exitPop = new ExitPop(null, null, new DialogCloseInterface() {
                    @Override
                    public void makeItNull() {
                        exitPop = null;
                    }
                }, this);
            }

        }

    }

    @Override
    public void openConfirmationPop(boolean forClaimingBonus) {
        // Opens at most one confirmation popup, passing on whether it is for claiming a bonus.
        if (confirmationPop == null) {
            confirmationPop = new ConfirmExitPop(null, null,
                    new DialogCloseInterface() {

                        @Override
                        public void makeItNull() {
                            confirmationPop = null;
                        }
                    }, this, forClaimingBonus);
        }
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    /**
     * Refreshes the controller's data before asking it to close this screen.
     */
    @Override
    public void closeTab() {
        screen.updateData();
        screen.closeTab(this);
    }

    @Override
    public void exitToLobby() {
        // Swaps this game for a new lobby screen.
        screen.startGame(this, new GameChooser(screen, casino));
    }

    @Override
    public StringBuilder getName() {
        return gameName;
    }

    /**
     * Adds the amount to the stored balance and passes it to the controller.
     */
    @Override
    public void updateBalance(long amount) {
        DataStore.getInstance().setAmount(
                DataStore.getInstance().getAmount(
                        CasinoStore.getInstance().online) + amount,
                CasinoStore.getInstance().online);
        screen.updateBalance(amount);
    }

    @Override
    public void showConnectionError() {
        // Only raises a flag; the popup is created by drawConnectionError on the next render.
        showConnectionError = true;
    }

    /**
     * Consumes the flag and creates at most one connection popup. While it exists, render covers
     * the table with it and touchUp ignores all touches.
     */
    private void drawConnectionError() {
        if (!showConnectionError)
            return;
        showConnectionError = false;
        if (connectionPop == null) {
            connectionPop = new ConnectionErrorPop(null, null,
                    new DialogCloseInterface() {

                        @Override
                        public void makeItNull() {
                            connectionPop = null;
                        }
                    });
        }

    }

    @Override
    public void closeConnectionError() {
        // Clears any pending request as well, so a popup raised before this call is not created
        // afterwards.
        showConnectionError = false;
        if (connectionPop != null)
            connectionPop.cancel();
    }

    @Override
    public boolean isGame() {
        return true;
    }

    @Override
    public boolean isRoulette() {
        return false;
    }

    @Override
    public boolean isSlot() {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Credits 2500 chips to the stored balance and the controller, and raises the flag that opens
     * the reward popup on the next render.
     */
    @Override
    public void onVideoCompleted(String entryId, boolean completed) {
        showVideoRewardPop = true;
        DataStore.getInstance().setAmount(
                DataStore.getInstance().getAmount(
                        CasinoStore.getInstance().online) + 2500,
                CasinoStore.getInstance().online);
        screen.updateBalance(2500);
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onFetchCompleted() {
    }

    @Override
    public void onFetchFailed() {
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

}
