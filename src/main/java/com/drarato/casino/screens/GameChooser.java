/*
 * Runs the casino lobby: it draws a rotating carousel of games, the header and footer buttons, the
 * nested poker and teen patti menus with their table carousels, and every lobby popup. Input is
 * handled in two steps. touchUp only marks a button with setClicked, and the next render acts on
 * that mark through handleClicks, after the frame is drawn. A set of boolean menu flags records
 * which level is showing (game carousel, poker modes or teen patti, table choice), and openExitPop
 * walks back through them in reverse. Several popups are not opened inside callbacks but through
 * flags that render checks every frame. The chip balance is read from and written to DataStore,
 * and GameController is told of each change and starts the chosen game.
 */
package com.drarato.casino.screens;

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
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyPrint;
import com.drarato.casino.Timer;
import com.drarato.casino.animations.Bubbles;
import com.drarato.casino.challenges.WeeklyChallenge;
import com.drarato.casino.games.BlackjackGame;
import com.drarato.casino.games.PlayerRanking;
import com.drarato.casino.games.PokerGame;
import com.drarato.casino.games.PokerMode;
import com.drarato.casino.games.RouletteGame;
import com.drarato.casino.games.SlotMachine;
import com.drarato.casino.games.Solitaire;
import com.drarato.casino.games.TeenPatti;
import com.drarato.casino.games.TeenPattiMode;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.interfaces.WatchVideoListener;
import com.drarato.casino.popups.BonusOffer;
import com.drarato.casino.popups.BuyChipsPop;
import com.drarato.casino.popups.CloseTabPop;
import com.drarato.casino.popups.ConnectionErrorPop;
import com.drarato.casino.popups.FeedbackPop;
import com.drarato.casino.popups.FreeChips;
import com.drarato.casino.popups.FreeSpinPop;
import com.drarato.casino.popups.FriendsPop;
import com.drarato.casino.popups.GoodBadGamePop;
import com.drarato.casino.popups.MultiplierTimePop;
import com.drarato.casino.popups.NotEnoughChipsPop;
import com.drarato.casino.popups.Profile;
import com.drarato.casino.popups.RankingPop;
import com.drarato.casino.popups.ReviewPop;
import com.drarato.casino.popups.Settings;
import com.drarato.casino.popups.SolitairePop;
import com.drarato.casino.popups.StepUpPop;
import com.drarato.casino.popups.TodayInAppOffer;
import com.drarato.casino.popups.VideoRewardPop;
import com.drarato.casino.popups.WeeklyPop;
import com.drarato.casino.popups.WelcomePop;
import com.drarato.casino.sounds.CasinoSound;
import com.drarato.casino.SpriteAccessor;

import java.text.DecimalFormat;

/**
 * Acts both as a screen that GameController can show as a tab and as the listener for rewarded
 * video results.
 */
public class GameChooser implements MultiScreen, WatchVideoListener {
	public Profile profile;
	private GameController screen;
	private WelcomePop welcomePop;
	private MyButton rankingFrame;
	private MyButton profileFrame;
	private MyButton buyChips;
	private MyButton freeChips;
	private MyButton friends;
	private MyButton stepUp;
	private MyButton watchVideo;
	private MyButton wcButton;
	private MyButton multiplier;

	private Sprite profilePic;
	private Sprite onlinePic;
	private Sprite rankingAvatar;

	private Sprite lvlFill;

	private MyButton freeSpinner;
	private MyButton chipBar;
	private MyButton settings;
	private MyButton bonus;
	private Sprite bg;
	private Sprite footer;
	private Sprite[] chips;
	private Sprite[] dealer;
	private Sprite lvlBar;
	private MyButton leftButton;
	private MyButton rightButton;
	private MyButton limitButton;
	private MyButton noLimitButton;
	/**
	 * tempButtons points to whichever array the last carousel animation moved. The completion
	 * callbacks of moveTournaments and moveButtons read it, so both share this state.
	 */
	private MyButton[] pokerButtons;
	private MyButton[] tempButtons;
	private MyButton[] buttons;
	private MyButton[] tableButtons;

	private BitmapFont tinyFont;
	private BitmapFont smallFont;
	private BitmapFont mediumFont;
	private BitmapFont bigFont;
	private BitmapFont weeklyFont;

	/**
	 * Menu level flags. With none of them set the game carousel shows. showPokers or showTeenPatti
	 * opens a sub menu, and the limit flags, together with the poker mode flags below, choose
	 * which table carousel is drawn.
	 */
	private boolean showPokers;
	private boolean showTeenPatti;
	private boolean showLimitTables;
	private boolean showNoLimitTables;

	/**
	 * Starts at 3, the poker entry of buttons, so poker is the game at the front when the lobby
	 * first opens.
	 */
	private int gameIndex = 3, pokerIndex, tableIndex;
	private SpriteBatch batch;
	/**
	 * A second batch and camera that render the lobby zoomed out through renderSmall, separate
	 * from the shared main batch.
	 */
	private final SpriteBatch secondaryBatch;
	private final OrthographicCamera secondaryCamera;

	private PlayerRanking[] rankingArr;
	private int level;

	/**
	 * Eight carousel slots, with slot 0 at the front and centre and slot 4 straight behind it.
	 * Slots 1 to 3 step back on the right and slots 5 to 7 come forward on the left.
	 * pokerPositions is an oval of seven slots for the poker modes.
	 */
	private Vector2[] gamePositions = { new Vector2(400, 220), new Vector2(515, 220), new Vector2(590, 220), new Vector2(650, 220), new Vector2(400, 220),
			new Vector2(150, 220), new Vector2(210, 220), new Vector2(285, 220) }, pokerPositions = { new Vector2(400, 125), new Vector2(680, 190),
					new Vector2(645, 300), new Vector2(480, 350), new Vector2(320, 350), new Vector2(155, 300), new Vector2(120, 190), };

	/**
	 * Scale and opacity for each slot of gamePositions, by the same slot number, so the front game
	 * (1.1, fully opaque) stands out and the back slot (0.7, 0.7) fades.
	 */
	private float[] gameScale = { 1.1f, 1f, .925f, .875f, .7f, .875f, .925f, 1 }, gameAlpha = { 1f, .9f, .85f, .8f, .7f, .8f, .85f, .9f },
			pokerScale = { .8f, .55f, .4f, .3f, .3f, .4f, .55f };

	/**
	 * Scale for each of the ten table slots: 0.8 at the front slot 0, down to 0.2 at the back slot
	 * 5, and up again on the other side.
	 */
	private float[] pokerTableScale = { .8f, .6f, .5f, .4f, .3f, .2f, .3f, .4f, .5f, .6f };
	/**
	 * Ten slots on an ellipse around the centre of the screen. The front slot 0 is at (400, 100)
	 * and the back slot 5 at (400, 340).
	 */
	private Vector2[] pokerTablePositions = { new Vector2(400, 100), new Vector2(615, 175), new Vector2(690, 240), new Vector2(615, 290), new Vector2(520, 325),
			new Vector2(400, 340), new Vector2(280, 325), new Vector2(185, 290), new Vector2(110, 240), new Vector2(185, 175) };

	private FreeChips freeChipsPop;
	private ConnectionErrorPop connectionPop;
	private GoodBadGamePop goodOrBadPop;
	private ReviewPop reviewPop;
	private FeedbackPop feedbackPop;
	private FriendsPop friendsPop;
	private RankingPop rankingPop;

	/**
	 * While true, the loading ring is drawn, touchUp swallows every touch, and
	 * setOnlinePlayerImages loads pictures.
	 */
	private boolean loading;
	private Sprite loadingSprite;
	private Sprite anime;
	private Timer animeTimer;
	private float animeScale;
	private NotEnoughChipsPop noChipsPop;
	private boolean stepUpGame;
	/**
	 * Marks that openTable is waiting for player pictures, so drawLoading calls it again once
	 * enough have loaded.
	 */
	private boolean openPokerTable;
	/**
	 * Number of leading online players whose pictures must be ready before a table opens, capped
	 * at 10.
	 */
	private int playerLimit;
	private boolean showSitNGo;
	private boolean showSkip;
	private boolean showHoldem;
	private boolean showClassic;
	private boolean showAllinSitNGO;
	private boolean showAllinHoldem;
	private boolean showAllin;
	/**
	 * True while the table carousel tween runs. It blocks a second rotation and hides the table
	 * labels and dealers, which would otherwise sit at their old slots.
	 */
	private boolean buttonAnimation;
	private boolean bonusAnimation;

	private Bubbles[] bubbles;
	private boolean enable;
	/**
	 * Reusable buffer that getInKorMorB returns to every caller.
	 */
	private com.badlogic.gdx.utils.StringBuilder tempStr = new com.badlogic.gdx.utils.StringBuilder();
	private DecimalFormat format;
	private CloseTabPop closeTabsPop;
	private FreeSpinPop freeSpinPop;
	/**
	 * Text height offset for each table slot, applied to the button that ends up in that slot when
	 * the table tween completes.
	 */
	private int[] pokerTextY = { 100, 90, 80, 70, 65, 60, 65, 70, 80, 90 };
	private WeeklyPop weeklyPop;
	private SolitairePop solitairePop;
	/**
	 * Character offset that makes the weekly challenge banner scroll. It grows through
	 * increaseCount and wraps in drawWeeklyChallengeButton.
	 */
	int gamesCount;
	/**
	 * Holds the banner message twice with a TIME placeholder, which each frame swaps for the
	 * countdown or for a status word.
	 */
	private com.badlogic.gdx.utils.StringBuilder wcText = new com.badlogic.gdx.utils.StringBuilder(
			"WEEKLY CHALLENGE ends in TIME....WEEKLY CHALLENGE ends in TIME....");
	private WeeklyChallenge weekChallenge = new WeeklyChallenge();
	private boolean showBonusOffer;
	private boolean showConnectionError;
	private Casino casino;
	private BonusOffer bonusOffer;
	private boolean showVideoRewardPop;
	private VideoRewardPop videoRewardPop;
	/**
	 * Y position of the dealer sprite for each of the ten table slots, matching the order of
	 * pokerTablePositions.
	 */
	private int[] dealerY = { 120, 172, 227, 267, 292, 297, 292, 267, 227, 172 };
	private BuyChipsPop buyChipsPop;
	private Settings settingsPop;
	private Timer countTimer;
	private TodayInAppOffer todayInAppOffer;
	/**
	 * Public flag that marks the next completed video as the step-up reward. onVideoCompleted
	 * checks it and clears it.
	 */
	public boolean stepUpAd;
	private boolean multiplierAd;
	private boolean startStepUpGame;
	private boolean showMultiplierTimeExtendPop;
	private MultiplierTimePop multiplierTimePop;
	private StepUpPop stepUpPop;

	/**
	 * Label for each table by table index, the same ten indices as getTableAmount and
	 * tableButtons.
	 */
	private com.badlogic.gdx.utils.StringBuilder[] countryName = { new com.badlogic.gdx.utils.StringBuilder("ATLANTIC CITY"),
			new com.badlogic.gdx.utils.StringBuilder("MOSCOW"), new com.badlogic.gdx.utils.StringBuilder("SINGAPORE"),
			new com.badlogic.gdx.utils.StringBuilder("BARCELONA"), new com.badlogic.gdx.utils.StringBuilder("LONDON"),
			new com.badlogic.gdx.utils.StringBuilder("PARIS"), new com.badlogic.gdx.utils.StringBuilder("LOS ANGELES"),
			new com.badlogic.gdx.utils.StringBuilder("DUBAI"), new com.badlogic.gdx.utils.StringBuilder("LAS VEGAS"),
			new com.badlogic.gdx.utils.StringBuilder("MONTE CARLO") };

	private com.badlogic.gdx.utils.StringBuilder gameName = new com.badlogic.gdx.utils.StringBuilder("LOBBY");

	/**
	 * setSprite must run before setTableAccordingToBalance, because that method reads tableButtons
	 * and starts a tween on them.
	 */
	public GameChooser(GameController screen, Casino casino) {
		this.screen = screen;
		this.casino = casino;
		batch = CasinoStore.getInstance().getSpriteBatch();
		secondaryCamera = new OrthographicCamera();
		secondaryCamera.setToOrtho(false, 800, 480);
		// Adding 1.2 to the default zoom of 1 gives 2.2, so the secondary view shows 2.2 times the
		// area and the lobby appears smaller.
		secondaryCamera.zoom = secondaryCamera.zoom + 1.2f;
		secondaryCamera.update();
		secondaryBatch = new SpriteBatch();
		countTimer = new Timer(150, false);
		setSprite();
		setFonts();
		setTableAccordingToBalance();
	}

	// Selects the highest table the current balance can afford
	private void setTableAccordingToBalance() {
		// Compares against the balance for the current mode, online or offline, as every balance
		// call in this class does.
		long balance = DataStore.getInstance().getAmount(CasinoStore.getInstance().online);
		boolean set = false;
		// Looks for the first table that costs more than the balance. For a balance of 30000,
		// tables 0 (5000) and 1 (25000) fit, table 2 (100000) does not, so tableIndex becomes 1.
		for (int i = 0; i < tableButtons.length; i++) {
			if (getTableAmount(i) > balance) {
				// If even table 0 costs more than the balance, for example at 3000 chips, the
				// index stays at 0 rather than going to -1.
				tableIndex = i == 0 ? i : i - 1;
				set = true;
				break;
			}
		}
		// No table costs more than the balance, so the last and highest table, index 9, is picked.
		if (!set) {
			tableIndex = tableButtons.length - 1;
		}
		// Animates the table carousel so the chosen table moves to the front slot.
		moveButtons();
	}

	private void setFonts() {
		tinyFont = setFont(20, Color.GOLD);
		smallFont = setFont(25, Color.BLACK);
		weeklyFont = setFont(25, Color.GOLDENROD);
		bigFont = setFont(70, Color.GOLD);
		mediumFont = setFont(35, Color.GOLD);
	}

	/**
	 * The 5000 chip minimum is checked before the switch, so even entries that only show a toast
	 * need 5000 chips.
	 */
	private void handleButtons(int i) {
		if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < 5000) {
			openOutOfChipsPop("PLAY THIS GAME. MINIMUM BALANCE LIMIT IS 5K CHIPS.");
			return;
		}
		// Indices follow the button order built in setSprite. Roulette, blackjack and slots (2, 4,
		// 5) start at once, poker and teen patti (3, 6) open their sub menus, 1 opens the
		// solitaire popup, and 0 and 7 show a toast.
		switch (i) {
		case 2:
			screen.startGame(this, new RouletteGame(casino, screen));
			break;
		case 3:
			showPokers = true;
			break;
		case 4:
			screen.startGame(this, new BlackjackGame(casino, screen));
			break;
		case 5:
			screen.startGame(this, new SlotMachine(casino, screen));
			break;
		case 6:
			showTeenPatti = true;
			break;
		case 1:
			openSolitairePop();
			break;
		case 0:
			casino.showToast("Will be available in next update, stay tune!!");
			break;
		case 7:
			casino.showToast("Will be available in next update, stay tune!!");
			break;
		}
	}

	private void openSolitairePop() {
		// Each popup field is non-null exactly while that popup is open. The makeItNull callback
		// clears it on close, and the null check keeps a second tap from opening a duplicate.
		if (solitairePop == null) {
			solitairePop = new SolitairePop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					solitairePop = null;
				}
			}, this);
		}
	}

	/**
	 * Acts on at most one of the carousel or poker mode buttons per frame, since those loops
	 * return. The arrow, weekly and single-chain checks below can each still fire in the same
	 * frame.
	 */
	private void handleClicks() {

		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isClicked()) {
				handleButtons(i);
				return;
			}
		}

		for (int i = 0; i < pokerButtons.length; i++) {
			if (pokerButtons[i].isClicked()) {
				handlePokerButtons(i);
				return;
			}
		}

		// Turning left wraps from 0 to the last game, 7, then animates the carousel to the new
		// index.
		if (leftButton.isClicked()) {
			if (gameIndex != 0) {
				gameIndex--;
			} else {
				gameIndex = buttons.length - 1;
			}
			moveTournaments();
		}

		// Turning right wraps 7 back to 0 by taking the remainder modulo the eight games.
		if (rightButton.isClicked()) {
			gameIndex++;
			gameIndex = gameIndex % buttons.length;
			moveTournaments();
		}

		if (wcButton.isClicked()) {
			openWeeklyPop();
		}

		// Only the first clicked button in this else-if chain is handled in a frame.
		if (buyChips.isClicked()) {
			openBuyChips();
		} else if (friends.isClicked()) {
			openFriends();
		} else if (bonus.isClicked()) {
			// The bonus can be collected once more than five Timer.HALF_HOUR periods have passed
			// since the stored bonus time. Otherwise the popup with the timer opens.
			if (Timer.getCurrentTime() - DataStore.getInstance().getBonusTime() > Timer.HALF_HOUR * 5) {
				giveBonus();
			} else {
				showBonusTimer();
			}
		} else if (limitButton.isClicked()) {
			showLimitTables = true;
		} else if (noLimitButton.isClicked()) {
			// The no limit choice opens a table at once without a table carousel. The limit choice
			// above only sets the flag so the tables are drawn.
			showNoLimitTables = true;
			openTable();
		} else if (tableButtons[tableIndex].isClicked()) {
			openTable();
		} else if (freeChips.isClicked()) {
			openFreeChips();
		} else if (settings.isClicked()) {
			openSettings();
		} else if (freeSpinner.isClicked()) {
			openFreeSpin();
		} else if (chipBar.isClicked()) {
			openBuyChips();
		} else if (profileFrame.isClicked()) {
			openProfile();
		} else if (rankingFrame != null && rankingFrame.isClicked()) {
			showRanking();
		} else if (stepUp.isClicked()) {
			openStepUp();
		} else if (watchVideo.isClicked()) {
			startVideo();
		} else if (multiplier.isClicked()) {
			addMultiplier();
		}
	}

	/**
	 * Marks the coming video as the multiplier reward, which onVideoCompleted checks first.
	 */
	private void addMultiplier() {
		multiplierAd = true;
		startVideo();
	}

	private void openStepUp() {
		if (stepUpPop == null) {
			// Offers the first table the balance cannot yet afford, along with its stake and
			// label.
			int index = getNextTableIndex();
			stepUpPop = new StepUpPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					stepUpPop = null;
				}
			}, getTableAmount(index), countryName[index], this);
		}
	}

	/**
	 * Returns the first table whose stake is above the balance, or 9 when all are affordable. For
	 * 30000 chips that is 2, the 100000 table.
	 */
	private int getNextTableIndex() {
		long balance = DataStore.getInstance().getAmount(CasinoStore.getInstance().online);
		for (int i = 0; i < tableButtons.length; i++) {
			if (getTableAmount(i) > balance) {
				return i;
			}
		}
		return tableButtons.length - 1;
	}

	private void openWeeklyPop() {
		if (weeklyPop == null) {
			weeklyPop = new WeeklyPop(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					weeklyPop = null;
				}
			}, this);
		}
	}

	private void openFriends() {
		if (friendsPop == null) {
			friendsPop = new FriendsPop(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					friendsPop = null;
				}
			}, casino, this);
			// Passes in the screen's input multiplexer, as the other popups built on the shared
			// stage do.
			friendsPop.setMultiplexer(screen.multiplexer);
		}
	}

	private void showRanking() {
		if (rankingPop == null) {
			rankingPop = new RankingPop(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					rankingPop = null;
				}
			}, rankingArr, CasinoStore.getInstance().levelRankingArr, casino);
			rankingPop.setMultiplexer(screen.multiplexer);
		}
	}

	private void showBonusTimer() {
		if (bonusOffer == null) {
			bonusOffer = new BonusOffer(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					bonusOffer = null;
				}
			}, true, this, casino);
		}
	}

	// Flies the chips from the bonus button to the chip bar, then credits the bonus
	private void giveBonus() {
		// Ignores taps while the chips are still flying, so the bonus cannot be credited twice.
		if (bonusAnimation) {
			return;
		}
		bonusAnimation = true;
		// Every chip starts on the bonus button.
		for (int i = 0; i < chips.length; i++) {
			chips[i].setPosition(bonus.getX(), bonus.getY());
		}
		Timeline timeline = Timeline.createParallel();
		for (int i = 0; i < chips.length; i++) {
			// Each chip leaves 0.15 seconds after the previous one and flies for one second, so
			// the last of the four lands after 1.45 seconds.
			timeline.push(Tween.to(chips[i], SpriteAccessor.POS_XY, 1f).delay(i * .15f).target(chipBar.getX() + 2.5f, chipBar.getY() + 2.5f));
		}
		timeline.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// The bonus is paid only when the whole timeline finishes. Setting the bonus time
				// here restarts the cool down, and showBonusOffer opens the offer popup on the
				// next render.
				if (type == TweenCallback.COMPLETE) {
					bonusAnimation = false;
					showBonusOffer = true;
					updateBalance(2500);
					DataStore.getInstance().setBonusTime();
				}
			}
		});
	}

	@Override
	public void showConnectionError() {
		showConnectionError = true;
	}

	private void drawConnectionError() {
		if (!showConnectionError) {
			return;
		}
		// The flag is cleared first, so the request is handled once even if the popup already
		// exists.
		showConnectionError = false;
		if (connectionPop == null) {
			connectionPop = new ConnectionErrorPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					connectionPop = null;
				}
			});
		}
	}

	@Override
	public void closeConnectionError() {
		showConnectionError = false;
		if (connectionPop != null) {
			connectionPop.cancel();
		}
	}

	public void openTable() {
		// Step-up games are free, no limit teen patti needs only 100 chips to enter, and any other
		// table needs its stake. With tableIndex 2 and no flags, 100000 is required.
		long amount = stepUpGame ? 0 : showNoLimitTables ? 100 : getTableAmount(tableIndex);
		if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < amount) {
			openOutOfChipsPop();
			showNoLimitTables = false;
			return;
		}
		// Online, the table waits behind the loading ring until the leading online players have
		// pictures: teen patti seats online players only once 10 of them have one.
		playerLimit = Math.min(10, CasinoStore.getInstance().onlinePlayers.size());
		if (CasinoStore.getInstance().online && getPlayersWithPicture() < playerLimit) {
			loading = true;
			openPokerTable = true;
			return;
		}
		// Clears the wait state, including stepUpGame, so the next table opened is charged
		// normally.
		loading = false;
		openPokerTable = false;
		stepUpGame = false;
		if (showPokers) {
			// Poker takes the entry fee from the stored balance and reports the same change to the
			// screen.
			DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) - amount, CasinoStore.getInstance().online);
			screen.updateBalance(-amount);
			PokerGame game;
			// The table stake is passed even for a free step-up game, and the last argument is
			// false only when nothing was charged.
			screen.startGame(this, game = new PokerGame(casino, getTableAmount(tableIndex), getPokerMode(), screen, amount != 0));
		} else if (showTeenPatti) {
			// Limit teen patti charges the table stake. The no limit branch below takes the whole
			// balance and passes it on as the stake.
			if (showLimitTables) {
				DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) - amount, CasinoStore.getInstance().online);
				screen.updateBalance(-amount);
			} else {
				// No limit tables take the whole balance
				amount = DataStore.getInstance().getAmount(CasinoStore.getInstance().online);
				DataStore.getInstance().setAmount(0, CasinoStore.getInstance().online);
				screen.updateBalance(-amount);
			}
			TeenPatti patti;
			screen.startGame(this, patti = new TeenPatti(casino, amount, showLimitTables ? TeenPattiMode.LIMIT : TeenPattiMode.NO_LIMIT, screen));
		}
	}

	/**
	 * Both overloads share noChipsPop, so only one out-of-chips popup shows at a time. This one
	 * uses the table joining text.
	 */
	private void openOutOfChipsPop() {
		if (noChipsPop == null) {
			noChipsPop = new NotEnoughChipsPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					noChipsPop = null;
				}
			}, this, "JOIN THIS TABLE");
		}
	}

	public void openOutOfChipsPop(String text) {
		if (noChipsPop == null) {
			noChipsPop = new NotEnoughChipsPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					noChipsPop = null;
				}
			}, this, text);
		}
	}

	/**
	 * handlePokerButtons sets one flag at most, so the order of checks only matters as a fallback.
	 * With no flag set, Normal is returned.
	 */
	private PokerMode getPokerMode() {
		if (showClassic) {
			return PokerMode.Normal;
		}
		if (showHoldem) {
			return PokerMode.Holdem;
		}
		if (showAllin) {
			return PokerMode.All_In;
		}
		if (showAllinHoldem) {
			return PokerMode.All_In_Holdem;
		}
		if (showAllinSitNGO) {
			return PokerMode.All_In_Sit_N_Go;
		}
		if (showSkip) {
			return PokerMode.Skip_Poker;
		}
		if (showSitNGo) {
			return PokerMode.Sit_N_Go;
		}
		return PokerMode.Normal;
	}

	/**
	 * Clears every mode flag before setting the one for index i, which follows getPokerText: 0
	 * classic, 1 hold'em, 2 all in, 3 all in hold'em, 4 all in sit n go, 5 skip, 6 sit n go.
	 */
	private void handlePokerButtons(int i) {
		showSitNGo = false;
		showSkip = false;
		showHoldem = false;
		showClassic = false;
		showAllinSitNGO = false;
		showAllinHoldem = false;
		showAllin = false;
		switch (i) {
		case 0:
			showClassic = true;
			break;
		case 1:
			showHoldem = true;
			break;
		case 2:
			showAllin = true;
			break;
		case 3:
			showAllinHoldem = true;
			break;
		case 4:
			showAllinSitNGO = true;
			break;
		case 5:
			showSkip = true;
			break;
		case 6:
			showSitNGo = true;
			break;
		}
	}

	public void openFreeSpin() {
		if (freeSpinPop == null) {
			freeSpinPop = new FreeSpinPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					freeSpinPop = null;
				}
			}, casino, this);
		}
	}

	private void openSettings() {
		if (settingsPop == null) {
			settingsPop = new Settings(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					settingsPop = null;
				}
			}, screen, this);
		}
	}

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
	public void updateBalance(long amount) {
		DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + amount, CasinoStore.getInstance().online);
		screen.updateBalance(amount);
	}

	/**
	 * Copies the ranking list only in online mode, so rankingArr stays null offline and no ranking
	 * frame is built.
	 */
	private void arrangeRanking(TextureAtlas graphics) {
		if (CasinoStore.getInstance().online) {
			rankingArr = CasinoStore.getInstance().rankingArr;
		}
	}

	/**
	 * Builds every sprite and button once. The carousel, poker and table layouts are placed here
	 * to match the slot arrays, so the later tweens start from consistent positions.
	 */
	private void setSprite() {
		TextureAtlas graphics = MyAssetManager.getInstance().getGraphics();
		arrangeRanking(graphics);
		bg = graphics.createSprite("sbg");

		Sprite button = (graphics.createSprite("arrowright"));
		rightButton = new MyButton(button, null, "", false, true);

		button.setOrigin(button.getWidth() / 2, button.getHeight() / 2);
		// Rotates the arrow 180 degrees about its centre to make the left arrow.
		button.rotate(180);
		leftButton = new MyButton(button, null, "", false, true);

		// Both arrows sit 25 pixels inside the screen edges, centred on the carousel height of
		// 220.
		rightButton.setPosition(800 - 25 - rightButton.getWidth(), 220 - rightButton.getHeight() / 2);
		leftButton.setPosition(25, 220 - leftButton.getHeight() / 2);

		buttons = new MyButton[8];
		buttons[0] = new MyButton(graphics.createSprite("Hearts"), null, "", false, true);
		buttons[1] = new MyButton(graphics.createSprite("solitaire"), null, "", false, true);
		buttons[2] = new MyButton(graphics.createSprite("roulet"), null, "", false, true);
		buttons[3] = new MyButton(graphics.createSprite("Poker"), null, "", false, true);
		buttons[4] = new MyButton(graphics.createSprite("blackjack"), null, "", false, true);
		buttons[5] = new MyButton(graphics.createSprite("slots"), null, "", false, true);
		buttons[6] = new MyButton(graphics.createSprite("3 Patti"), null, "", false, true);
		buttons[7] = new MyButton(graphics.createSprite("Callbreak"), null, "", false, true);

		MyButton button2;

		// Puts the game at gameIndex in slot 0 and the next ones in slots 1 to 7. With gameIndex
		// 3, buttons[3] goes to (400, 220) at scale 1.1, and buttons[2] wraps round to slot 7.
		for (int i = gameIndex; i < gameIndex + buttons.length; i++) {
			button2 = buttons[i % buttons.length];
			button2.setPosition(gamePositions[i - gameIndex].x - buttons[i % buttons.length].getWidth() / 2, gamePositions[i - gameIndex].y
					- buttons[i % buttons.length].getHeight() / 2);
			buttons[i % buttons.length].setScale(gameScale[i - gameIndex]);
			buttons[i % buttons.length].setScaleFactor(buttons[i % buttons.length].getSprite().getScaleX());
			buttons[i % buttons.length].setAlpha(gameAlpha[i - gameIndex]);
			buttons[i % buttons.length].setAlphaFactor(1);
		}

		chips = new Sprite[4];

		chips[0] = graphics.createSprite("bluechip");
		chips[1] = graphics.createSprite("redchip");
		chips[2] = graphics.createSprite("greenchip");
		chips[3] = graphics.createSprite("blackchip");

		for (int i = 0; i < chips.length; i++) {
			chips[i].setSize(chips[i].getWidth() * .5f, chips[i].getHeight() * .5f);
		}
		// Without a ranking list the chip bar is centred at x 400. With one it moves right to 550,
		// which leaves room for the ranking frame at x 200.
		if (rankingArr == null) {
			chipBar = new MyButton(graphics.createSprite("chipsBar"), null, "", true, false);
			chipBar.setPosition(400 - chipBar.getWidth() / 2, 400);
		} else {
			chipBar = new MyButton(graphics.createSprite("chipsBar"), null, "", true, false);
			chipBar.setPosition(550 - chipBar.getWidth() / 2, 395);
		}
		profileFrame = new MyButton(graphics.createSprite("frame"), null, "", true, false);
		profileFrame.setSize(profileFrame.getWidth() * .5f, profileFrame.getHeight() * .5f);
		profileFrame.setColor(Color.GOLD);
		profileFrame.setPosition(5, 364);
		// Fits the avatar to 94 percent of the frame and keeps it centred, which leaves a 3
		// percent border of frame on each side.
		profilePic = new Sprite(CasinoStore.getInstance().getAllAvatar(graphics).get(DataStore.getInstance().getSelectedAvatar()));
		profilePic.setBounds(profileFrame.getX() + profileFrame.getWidth() / 2 - (profileFrame.getWidth() * .47f), profileFrame.getY() + profileFrame.getHeight() / 2
				- (profileFrame.getHeight() * .47f), profileFrame.getWidth() * .94f, profileFrame.getHeight() * .94f);
		// In online mode a downloaded picture, if there is one, is drawn over the avatar with the
		// same bounds.
		if (CasinoStore.getInstance().online && CasinoStore.getInstance().onlinePic != null) {
			onlinePic = new Sprite(CasinoStore.getInstance().onlinePic);
			onlinePic.setBounds(profilePic.getX(), profilePic.getY(), profilePic.getWidth(), profilePic.getHeight());
		}
		// The top player's avatar is not known here. render picks it up from rankingArr[0] once it
		// is set.
		if (rankingArr != null && rankingArr.length > 0) {
			rankingFrame = new MyButton(graphics.createSprite("frame"), null, "", true, false);
			rankingFrame.setSize(rankingFrame.getWidth() * .325f, rankingFrame.getHeight() * .325f);
			rankingFrame.setColor(Color.GOLD);
			rankingFrame.setPosition(200, 390);
			rankingFrame.setText("TOP PLAYERS", setFont(25, Color.GOLDENROD));
			rankingFrame.setCustomPosition(50, 35);
			rankingArr[0].setAvatar(casino);
		}

		settings = new MyButton(graphics.createSprite("setting"), null, "", true, false);
		settings.setSize(settings.getWidth() * .6f, settings.getHeight() * .6f);

		buyChips = new MyButton(graphics.createSprite("buyChips"), null, "", true, false);
		buyChips.setSize(buyChips.getWidth() * .6f, buyChips.getHeight() * .6f);

		freeChips = new MyButton(graphics.createSprite("freechips"), null, "", true, false);
		freeChips.setSize(freeChips.getWidth() * .6f, freeChips.getHeight() * .6f);

		freeSpinner = new MyButton(graphics.createSprite("Spin Wheel"), null, "", true, false);
		freeSpinner.setSize(freeSpinner.getWidth() * .15f, freeSpinner.getHeight() * .15f);

		// Settings sits 60 pixels from the right edge, and step-up and bonus are placed relative
		// to it.
		settings.setPosition(800 - 60, 385);

		stepUp = new MyButton(graphics.createSprite("stepup"), null, "", true, false, false, null, null);
		stepUp.setSize(stepUp.getWidth() * .85f, stepUp.getHeight() * .85f);

		stepUp.setPosition(settings.getX() - stepUp.getWidth() - 10, settings.getY() + settings.getHeight() / 2 - stepUp.getHeight() / 2);

		bonus = new MyButton(graphics.createSprite("blackchip"), null, "", false, true);
		bonus.setSize(bonus.getWidth() * .5f, bonus.getHeight() * .5f);
		bonus.setPosition(settings.getX() + settings.getWidth() / 2 - bonus.getWidth() / 2, 340);
		bonus.setText("Bonus", setFont(23, Color.GOLDENROD));
		bonus.setCustomHeight(-4);
		buyChips.setPosition(5, 0);
		freeChips.setPosition(175, 0);

		freeSpinner.setPosition(630, 0);

		buyChips.setText("Buy Chips", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		freeChips.setText("Free Chips", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		freeSpinner.setText("Free Spin", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));

		buyChips.setCustomPosition(55, 25);
		freeChips.setCustomPosition(55, 25);
		freeSpinner.setCustomPosition(72.5f, 25);

		watchVideo = new MyButton(graphics.createSprite("Watch Video"), null, "", true, false, false, null, null);
		// Sized from freeChips instead of its own sprite, so the two footer buttons match.
		watchVideo.setSize(freeChips.getWidth() * .95f, freeChips.getHeight() * .95f);
		watchVideo.setPosition(345, 0);
		watchVideo.setText("2.5K Chips", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		watchVideo.setCustomPosition(55, 25);

		multiplier = new MyButton(graphics.createSprite("up"), null, "", true, false, false, null, null);
		multiplier.setSize(multiplier.getWidth() * .95f, multiplier.getHeight() * .95f);
		multiplier.setPosition(505, 0);
		multiplier.setText("+2X", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		multiplier.setCustomPosition(75, 25);
		footer = graphics.createSprite("header");

		pokerButtons = new MyButton[7];
		pokerButtons[0] = new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false);
		pokerButtons[1] = new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false);
		pokerButtons[2] = new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false);
		pokerButtons[3] = new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false);
		pokerButtons[4] = new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false);
		pokerButtons[5] = new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false);
		pokerButtons[6] = new MyButton(graphics.createSprite("pokerbutton"), null, "", true, false);

		// Each poker mode button starts in the oval slot with its own index, labelled with the
		// matching mode name, and uses that slot's scale as its scale factor.
		for (int i = 0; i < pokerButtons.length; i++) {
			pokerButtons[i].setSize(352, 183);
			pokerButtons[i].setPosition(pokerPositions[i].x - pokerButtons[i].getWidth() / 2, pokerPositions[i].y - pokerButtons[i].getHeight() / 2);
			pokerButtons[i].setText(getPokerText(i), setFont(70, Color.GOLD));
			pokerButtons[i].setScaleFactor(pokerScale[i]);
		}

		limitButton = new MyButton(graphics.createSprite("routable"), null, "", true, false);
		noLimitButton = new MyButton(graphics.createSprite("routable"), null, "", true, false);
		limitButton.setColor(Color.BLACK);
		noLimitButton.setColor(Color.BLACK);
		limitButton.setSize(limitButton.getWidth() * .4f, limitButton.getHeight() * .4f);
		noLimitButton.setSize(noLimitButton.getWidth() * .4f, noLimitButton.getHeight() * .4f);
		// The two teen patti choices sit at x 225 and x 575, both at y 220.
		limitButton.setPosition(400 * .5625f - limitButton.getWidth() / 2, 400 * .55f - limitButton.getHeight() / 2);
		noLimitButton.setPosition(400 * 1.4375f - noLimitButton.getWidth() / 2, 400 * .55f - noLimitButton.getHeight() / 2);
		limitButton.setText("Limit\nTABLES", setFont(60, Color.GOLD));
		noLimitButton.setText("No Limit\nTABLES", setFont(60, Color.GOLD));

		// The ten table buttons are all built from the same table sprite and differ only by slot
		// and label.
		tableButtons = getNew10Buttons(graphics);
		setButtons(tableButtons, 0);

		loadingSprite = graphics.createSprite("loading");
		loadingSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		Sprite effect1 = graphics.createSprite("circle effect");
		Sprite effect2 = graphics.createSprite("circle effect1");
		effect1.setAlpha(.1f);
		effect2.setAlpha(.1f);
		// Twenty-five background bubbles that share the two faint circle sprites.
		bubbles = new Bubbles[25];
		for (int i = 0; i < bubbles.length; i++) {
			bubbles[i] = new Bubbles(effect1, effect2);
		}

		// One dealer sprite per table index, centred on its origin so slot scaling keeps it in
		// place.
		dealer = new Sprite[10];
		for (int i = 0; i < dealer.length; i++) {
			dealer[i] = graphics.createSprite("dealer" + i + "0");
			dealer[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			dealer[i].setOrigin(dealer[i].getWidth() / 2, dealer[i].getHeight() / 2);
		}

		// Sets how often the loading ring pulse advances one step.
		animeTimer = new Timer(150, false);

		anime = graphics.createSprite("frame");
		anime.setColor(Color.GOLDENROD);
		anime.setOrigin(anime.getWidth() / 2, anime.getHeight() / 2);
		// The ring is centred at about (407.6, 203) with scale 0, so it is hidden until
		// drawLoading grows it.
		anime.setPosition(407.625f - anime.getWidth() / 2, 400 * .5075f - anime.getHeight() / 2);
		anime.setScale(0);

		lvlBar = graphics.createSprite("button");
		// A 75 by 5 bar just right of the profile frame, centred on its height.
		lvlBar.setBounds(profileFrame.getX() + profileFrame.getWidth() + 5, profileFrame.getY() + profileFrame.getHeight() / 2 - 2.5f, 75, 5);
		lvlBar.setColor(Color.BLACK);

		lvlFill = graphics.createSprite("button");
		// Sized once here from the current points, so the fill does not change until the lobby is
		// built again.
		lvlFill.setSize(getLvlWidth(lvlBar.getWidth()), lvlBar.getHeight());
		lvlFill.setPosition(lvlBar.getX(), lvlBar.getY());
		lvlFill.setColor(Color.GOLD);

		friends = new MyButton(graphics.createSprite("friends"), null, "", false, true);
		friends.setPosition(profileFrame.getX() + profileFrame.getWidth() / 2 - friends.getWidth() / 2, profileFrame.getY() - friends.getHeight() - 10);
		friends.setText("Friends", setFont(23, Color.GOLDENROD));
		friends.setCustomHeight(2);

		wcButton = new MyButton(graphics.createSprite("header"), null, "", true, false);
		wcButton.setSize(475, 30);
		wcButton.setPosition(400 - wcButton.getWidth() / 2, 355);
	}

	// Width of the level bar fill for the progress within the current level
	private float getLvlWidth(float width) {
		MyPrint.print("Points = " + DataStore.getInstance().getPoints(CasinoStore.getInstance().online));
		// Also stores the level, which render shows as level plus one.
		level = getLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online));
		double low = getPointsForPreviousLevel(level + 1);
		double high = getPointsForNextLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online));
		double val = DataStore.getInstance().getPoints(CasinoStore.getInstance().online) - low;
		// The bar spans from the current level's floor up to the next threshold. For example, 20
		// points gives level 2, low 15, high 22.5, and a fill of 75 * 5 / 7.5 = 50.
		float lvlWidth = (float) (width * (val / (high - low)));
		// A negative ratio is replaced by a small width so the fill sprite never gets a negative
		// size.
		if (lvlWidth < 0) {
			lvlWidth = 0.05f;
		}
		return lvlWidth;
	}

	/**
	 * Shrinks each button to 75 percent and puts button i in slot i, so the starting layout
	 * matches moveButtons with tableIndex 0.
	 */
	private void setButtons(MyButton[] buttons2, int pos) {
		for (int i = 0; i < buttons2.length; i++) {
			buttons2[i].setSize(buttons2[i].getWidth() * 0.75f, buttons2[i].getHeight() * 0.75f);
			buttons2[i].setPosition(pokerTablePositions[i].x - buttons2[i].getWidth() / 2, pokerTablePositions[i].y - buttons2[i].getHeight() / 2);
			buttons2[i].setScaleFactor(pokerTableScale[i]);
		}
	}

	/**
	 * Indices follow the poker modes. The two sit n go modes list prizes of three, two and one
	 * times the amount, formatted by getInKorMorB.
	 */
	private String getDesciption(int index, long amount) {
		switch (index) {
		case 0:
			return "EXIT TABLE ANY TIME";
		case 1:
			return "JOIN OR EXIT TABLE ANY TIME";
		case 2:
			return "BET ALL IN ON EACH TURN";
		case 3:
			return "BET ALL IN ON EACH TURN";
		case 4:
			return "WINNER: " + getInKorMorB(amount * 3) + ", 2nd: " + getInKorMorB(amount * 2) + ", 3rd: " + getInKorMorB(amount);
		case 5:
			return "SKIP DIFFERENT TABLES";
		case 6:
			return "WINNER: " + getInKorMorB(amount * 3) + ", 2nd: " + getInKorMorB(amount * 2) + ", 3rd: " + getInKorMorB(amount);
		}
		return null;
	}

	private MyButton[] getNew10Buttons(TextureAtlas graphics) {
		MyButton[] spaces = new MyButton[10];
		for (int i = 0; i < spaces.length; i++) {
			spaces[i] = new MyButton(graphics.createSprite("tables"), null, "", true, false);
		}
		return spaces;
	}

	public BitmapFont set3dFont(int size, Color color) {
		BitmapFont font = CasinoStore.getWinFont(size);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setColor(color);
		return font;
	}

	/**
	 * Linear filtering keeps the glyphs smooth when a font is drawn scaled, as bigFont is for the
	 * table labels.
	 */
	public BitmapFont setFont(int size, Color color) {
		BitmapFont font = CasinoStore.getNewFont(size);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setColor(color);
		return font;
	}

	@Override
	public void enable() {
		enable = true;
		playMusic();
	}

	public void playMusic() {
		CasinoSound.getInstance().playCasino();
	}

	@Override
	public boolean isEnable() {
		return enable;
	}

	@Override
	public void disable() {
		stopMusic();

		enable = false;
	}

	public void stopMusic() {
		CasinoSound.getInstance().stopCasino();
	}

	@Override
	public void render(float delta) {
		render(delta, batch);
	}

	/**
	 * Draws the lobby and the open popups, then runs the per-frame logic. The base layer is drawn
	 * between begin and end, and each popup's render is called after end with the same batch.
	 */
	private void render(float delta, SpriteBatch batch) {
		batch.begin();

		bg.draw(batch);

		footer.draw(batch);
		// Rotates the bonus chip before it is drawn, while a bonus is available.
		animateBonusButton();
		bonus.draw(batch);
		profilePic.draw(batch);
		profileFrame.getSprite().draw(batch);
		lvlBar.draw(batch);
		lvlFill.draw(batch);
		friends.draw(batch);
		// Right-aligns the level text with the end of the level bar, 25 pixels above it.
		tinyFont.draw(batch, "Lvl " + (level + 1), lvlBar.getX() + lvlBar.getWidth() - MFont.getWidth(tinyFont, "Lvl " + (level + 1)), lvlBar.getY() + 25);
		if (rankingFrame != null) {
			// The top player's avatar may still be loading
			if (rankingAvatar == null) {
				rankingAvatar = rankingArr[0].avatar;
				if (rankingAvatar != null) {
					rankingAvatar = new Sprite(rankingAvatar);
					rankingAvatar.setBounds(rankingFrame.getX() + rankingFrame.getWidth() / 2 - (rankingFrame.getWidth() * .47f), rankingFrame.getY()
							+ rankingFrame.getHeight() / 2 - (rankingFrame.getHeight() * .47f), rankingFrame.getWidth() * .94f, rankingFrame.getHeight() * .94f);
				}
			} else {
				rankingAvatar.draw(batch);
			}
			rankingFrame.draw(batch);
		}
		if (onlinePic != null) {
			onlinePic.draw(batch);
		}
		drawButtons(batch);
		chipBar.getSprite().draw(batch);
		tinyFont.draw(batch, getBalance(), chipBar.getX() + chipBar.getWidth() / 2 - MFont.getWidth(tinyFont, getBalance()) / 2, chipBar.getY() + 27);
		settings.getSprite().draw(batch);
		buyChips.draw(batch);
		freeChips.draw(batch);
		watchVideo.draw(batch);
		multiplier.draw(batch);
		freeSpinner.draw(batch);
		// Turns the spin wheel half a degree per frame, so its speed depends on the frame rate.
		freeSpinner.rotate(-0.5f);
		drawBonusChips(batch);

		// Loading and bubbles are drawn last, over the lobby buttons.
		drawLoading(batch);

		drawBubbles(batch);

		batch.end();

		// Later popups are drawn over earlier ones. The connection error is last and draws the
		// background again first, which hides everything else.
		if (stepUpPop != null) {
			stepUpPop.render(delta, batch);
		}

		if (multiplierTimePop != null) {
			multiplierTimePop.render(delta, batch);
		}

		if (weeklyPop != null) {
			weeklyPop.render(delta, batch);
		}

		if (friendsPop != null) {
			friendsPop.render(delta, batch);
		}

		if (bonusOffer != null) {
			bonusOffer.render(delta, batch);
		}

		if (welcomePop != null) {
			welcomePop.render(delta, batch);
		}

		if (rankingPop != null) {
			rankingPop.render(delta, batch);
		}

		if (reviewPop != null) {
			reviewPop.render(delta, batch);
		}

		if (feedbackPop != null) {
			feedbackPop.render(delta, batch);
		}

		if (goodOrBadPop != null) {
			goodOrBadPop.render(delta, batch);
		}

		if (solitairePop != null) {
			solitairePop.render(delta, batch);
		}

		if (noChipsPop != null) {
			noChipsPop.render(delta, batch);
		}
		if (videoRewardPop != null) {
			videoRewardPop.render(delta, batch);
		}
		if (closeTabsPop != null) {
			closeTabsPop.render(delta, batch);
		}

		if (profile != null) {
			profile.render(delta, batch);
		}

		if (buyChipsPop != null) {
			buyChipsPop.render(delta, batch);
		}

		if (settingsPop != null) {
			settingsPop.render(delta, batch);
		}

		if (freeChipsPop != null) {
			freeChipsPop.render(delta, batch);
		}

		if (todayInAppOffer != null) {
			todayInAppOffer.render(delta, batch);
		}

		if (freeSpinPop != null) {
			freeSpinPop.render(delta, batch);
		}

		if (connectionPop != null) {
			batch.begin();
			bg.draw(batch);
			batch.end();
			connectionPop.render(delta, batch);
		}

		// Runs after drawing, so clicks and deferred popups take effect in the next frame drawn.
		handleClicks();
		setOnlinePlayerImages();
		showVideoRewardPop();
		showSpin();
		showInAppOffer();
		showWelcomePop();
		showBonusOffer();
		drawConnectionError();
		drawAds();
		showMultiplierTimeExtendPop();
		startStepUpGame();
	}

	// Lobby ads are shown only on the poker mode menu with no popup open
	private void drawAds() {
		if (enable && showPokers && !showAllin && !showAllinHoldem && !showAllinSitNGO && !showClassic && !showHoldem && !showSkip && !showSitNGo
				&& friendsPop == null && bonusOffer == null && welcomePop == null && rankingPop == null && reviewPop == null && feedbackPop == null
				&& stepUpPop == null && weeklyPop == null && goodOrBadPop == null && noChipsPop == null && videoRewardPop == null && closeTabsPop == null
				&& profile == null && buyChipsPop == null && settingsPop == null && freeChipsPop == null && todayInAppOffer == null && freeSpinPop == null
				&& connectionPop == null && multiplierTimePop == null) {
			casino.showLobbyAds();
		} else {
			casino.hideLobbyAds();
		}
	}

	private void showInAppOffer() {
		// Waits while the free spin, good or bad, or welcome popup is open or pending, so the
		// offer never stacks on them. Clearing the global flag shows it once.
		if (!CasinoStore.getInstance().showInAppOffer || freeSpinPop != null || goodOrBadPop != null || CasinoStore.getInstance().toShowWelcomePop
				|| welcomePop != null) {
			return;
		}
		CasinoStore.getInstance().showInAppOffer = false;

		openTodayInAppOffer();
	}

	private void openTodayInAppOffer() {
		if (todayInAppOffer == null) {
			todayInAppOffer = new TodayInAppOffer(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					todayInAppOffer = null;
				}
			}, casino, this);
		}
	}

	private void showWelcomePop() {
		if (!CasinoStore.getInstance().toShowWelcomePop) {
			return;
		}
		// Clears the global flag before opening, so the welcome popup shows once.
		CasinoStore.getInstance().toShowWelcomePop = false;
		if (welcomePop == null) {
			welcomePop = new WelcomePop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					welcomePop = null;
				}
			});
		}
	}

	// Spins the bonus button while a bonus is available
	private void animateBonusButton() {
		if (Timer.getCurrentTime() - DataStore.getInstance().getBonusTime() < Timer.HALF_HOUR * 5) {
			return;
		}
		bonus.rotate(-1);
	}

	private void drawBonusChips(SpriteBatch batch) {
		// The flying chips are drawn only during the bonus animation. Otherwise they stay hidden
		// on the bonus button.
		if (!bonusAnimation) {
			return;
		}
		for (int i = 0; i < chips.length; i++) {
			chips[i].draw(batch);
		}
	}

	private void showBonusOffer() {
		// Opens the reward variant of the offer, false here, unlike the timer variant
		// showBonusTimer opens.
		if (!showBonusOffer) {
			return;
		}
		showBonusOffer = false;

		if (bonusOffer == null) {
			bonusOffer = new BonusOffer(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					bonusOffer = null;
				}
			}, false, this, casino);
		}
	}

	@Override
	public void renderSmall(float delta) {
		render(delta, secondaryBatch);
	}

	@Override
	public void setSecondaryCameraPosition(Vector2 vec) {
		// Moves the zoomed out view and gives the secondary batch the new projection before it
		// draws.
		secondaryCamera.position.set(vec, 0);
		secondaryCamera.update();
		secondaryBatch.setProjectionMatrix(secondaryCamera.combined);
	}

	private void drawBubbles(SpriteBatch batch) {
		for (int i = 0; i < bubbles.length; i++) {
			bubbles[i].draw(batch);
		}
	}

	private void showSpin() {
		// Waits while the welcome or good or bad popup is open or pending.
		if (!CasinoStore.getInstance().showSpin || goodOrBadPop != null || CasinoStore.getInstance().toShowWelcomePop || welcomePop != null) {
			return;
		}
		CasinoStore.getInstance().showSpin = false;

		// The flag is cleared even with no spins left, so the request is dropped, not kept.
		if (DataStore.getInstance().getSpins() > 0) {
			openFreeSpin();
		}
	}

	private void drawLoading(SpriteBatch batch) {
		if (!loading) {
			return;
		}
		// The ring's scale steps by 0.2 each time the timer runs out, from 0 up to 1.0, then wraps
		// back to about 0 at 1.2, which makes it pulse.
		loadingSprite.draw(batch);
		anime.draw(batch);
		if (!animeTimer.isTimerStarted()) {
			animeTimer.start();
		} else if (animeTimer.isTimeOver()) {
			animeTimer.reset();
			animeScale = (animeScale + .2f) % 1.2f;
			anime.setScale(animeScale);
		}

		// Calls openTable again once enough pictures have loaded. openTable then clears loading
		// and opens the table.
		if (openPokerTable && getPlayersWithPicture() >= this.playerLimit) {
			openTable();
		}
	}

	// Number of leading online players whose image is already loaded
	private int getPlayersWithPicture() {
		// Counts from the front of the list and stops at the first player without a picture. For
		// imageSet values true, true, false, true the result is 2.
		for (int i = 0; i < CasinoStore.getInstance().onlinePlayers.size(); i++) {
			if (!CasinoStore.getInstance().onlinePlayers.get(i).imageSet) {
				return i;
			}
		}
		return CasinoStore.getInstance().onlinePlayers.size();
	}

	// Loads the online player images one at a time
	private void setOnlinePlayerImages() {
		// Runs only while the loading ring shows and the store still asks for pictures.
		if (!CasinoStore.getInstance().setOnlinePlayerImages || !loading) {
			return;
		}
		// At most one load is started per frame. If the first player without a picture is already
		// loading, it waits for that player instead of starting the next.
		for (int i = 0; i < CasinoStore.getInstance().onlinePlayers.size(); i++) {
			if (!CasinoStore.getInstance().onlinePlayers.get(i).imageSet) {
				if (!CasinoStore.getInstance().onlinePlayers.get(i).settingImage) {
					CasinoStore.getInstance().onlinePlayers.get(i).setImage(casino);
					return;
				}
				return;
			}

		}
		// Every player has a picture, so the store flag is cleared and no more loads start.
		CasinoStore.getInstance().setOnlinePlayerImages = false;
	}

	private void drawButtons(SpriteBatch batch) {
		if (!showPokers && !showTeenPatti) {
			// Back half of the carousel first, so the front games overlap it
			for (int i = gameIndex + buttons.length / 2; i > gameIndex; i--) {
				buttons[i % buttons.length].getSprite().draw(batch);
			}
			// Indices may go below zero, and they are wrapped by hand. With gameIndex 0 the loop
			// draws buttons 5, 6 and 7, then 0.
			for (int i = gameIndex + 1 - buttons.length / 2; i <= gameIndex; i++) {
				buttons[i < 0 ? buttons.length + i : i % buttons.length].getSprite().draw(batch);
			}
			rightButton.getSprite().draw(batch);
			leftButton.getSprite().draw(batch);
			drawWeeklyChallengeButton(batch);

		} else {
			// Teen patti shows the limit and no limit choice until limit is picked, then the table
			// carousel under the header text at index 7.
			if (showTeenPatti) {
				if (!showLimitTables) {
					limitButton.draw(batch);
					noLimitButton.draw(batch);
				} else {
					if (showLimitTables) {
						drawButtons(tableButtons, tableIndex, 7, batch);
					}
				}
			} else {
				// Poker shows the mode oval until a mode flag is set, then the table carousel with
				// that mode's name as the header.
				stepUp.getSprite().draw(batch);
				if (showAllin || showAllinHoldem || showAllinSitNGO || showClassic || showHoldem || showSkip || showSitNGo) {

					if (showClassic) {
						drawButtons(tableButtons, tableIndex, 0, batch);
					} else if (showAllin) {
						drawButtons(tableButtons, tableIndex, 2, batch);
					} else if (showAllinHoldem) {
						drawButtons(tableButtons, tableIndex, 3, batch);
					} else if (showAllinSitNGO) {
						drawButtons(tableButtons, tableIndex, 4, batch);
					} else if (showHoldem) {
						drawButtons(tableButtons, tableIndex, 1, batch);
					} else if (showSkip) {
						drawButtons(tableButtons, tableIndex, 5, batch);
					} else if (showSitNGo) {
						drawButtons(tableButtons, tableIndex, 6, batch);
					}

				} else {
					stepUp.getSprite().draw(batch);
					// Starts after pokerIndex and wraps, so the selected mode is drawn last and
					// lies on top.
					for (int i = pokerIndex + 1; i < pokerIndex + 1 + pokerButtons.length; i++) {
						pokerButtons[i % pokerButtons.length].draw(batch);
					}
				}
			}
		}
	}

	// Draws the scrolling weekly challenge banner with the remaining time
	private void drawWeeklyChallengeButton(SpriteBatch batch) {
		CharSequence weeklyTime;
		wcButton.getSprite().draw(batch);
		// A stored time of 0 means no challenge has started yet, so a new one is set before the
		// state is checked.
		if (DataStore.getInstance().getWeeklyChallengeTime() == 0) {
			weekChallenge.setNewChallenge();
		}
		// When the challenge is expired or fully achieved, the weekly popup opens whenever none is
		// showing, and the banner shows the status word.
		if (weekChallenge.isChallengeExpired() || weekChallenge.isAllChallengeAchieved()) {
			openWeeklyPop();
			if (weekChallenge.isAllChallengeAchieved()) {
				if (!wcText.contains("Completed")) {
					// The libgdx StringBuilder replaces every match, so both copies of the message
					// change together.
					wcText.replace("ends in TIME", "Completed");
				}
			} else if (!wcText.contains("Expired")) {
				wcText.replace("ends in TIME", "Expired");
			}

			weeklyTime = null;
		} else {
			weeklyTime = getWeeklyTime();
			// Puts back the placeholder that an earlier expired or completed frame had replaced.
			if (!wcText.contains("ends")) {
				if (wcText.contains("Expired")) {
					wcText.replace("Expired", "ends in TIME");
				}
				if (wcText.contains("Completed")) {
					wcText.replace("Completed", "ends in TIME");
				}
			}
			// Swaps the countdown into both copies. The same countdown text is swapped back at the
			// end of the method.
			wcText.replace("TIME", weeklyTime.toString());
		}

		// wcText holds the message twice. A window half its length, starting at any offset below
		// the half, shows one complete rotation of the text, which makes the banner scroll. The
		// offset wraps at half the current length, which shrinks when the countdown turns into
		// "Expired" or "Completed", so subSequence never reads past the end of the doubled text.
		gamesCount = gamesCount % (wcText.length / 2);
		weeklyFont.draw(batch, wcText.subSequence(gamesCount, gamesCount + wcText.length / 2), wcButton.getX() + 10, wcButton.getY() + 23,
				wcButton.getWidth() - 20, Align.center, true);
		increaseCount();
		// Put the placeholder back for the next frame
		if (weeklyTime != null) {
			wcText.replace(weeklyTime.toString(), "TIME");
		}
	}

	// Remaining weekly challenge time as days:hh:mm:ss
	private com.badlogic.gdx.utils.StringBuilder getWeeklyTime() {
		// Breaks the time left into whole days, hours, minutes and seconds using the Timer unit
		// constants.
		long currentTime = Timer.getCurrentTime();
		long time = DataStore.getInstance().getWeeklyChallengeTime() - currentTime;

		long days = time / Timer.ONE_DAY;
		time -= (days * Timer.ONE_DAY);
		long hours = time / Timer.HOUR;
		time -= (hours * Timer.HOUR);
		long minutes = time / Timer.MINUTE;
		long seconds = (time - minutes * Timer.MINUTE) / Timer.SECOND;

		// Pads hours, minutes and seconds to two digits but not days. 1 day, 2 hours, 3 minutes
		// and 4 seconds gives 1:02:03:04.
		return new com.badlogic.gdx.utils.StringBuilder(days + "" + (hours > 9 ? ":" : ":0") + hours + (minutes > 9 ? ":" : ":0") + minutes
				+ (seconds > 9 ? ":" : ":0") + seconds);
	}

	// Advances the scroll offset of the weekly challenge banner
	private void increaseCount() {
		// The timer starts on the first draw, and the offset moves one character each time it runs
		// out.
		if (!countTimer.isTimerStarted()) {
			countTimer.start();
		}
		if (countTimer.isTimeOver()) {
			gamesCount++;
			countTimer.reset();
		}
	}

	private void drawButtons(MyButton[] buttons, int index, int pokerIndex, SpriteBatch batch) {
		// The line breaks are removed so the mode name fits on one header line.
		String s = getPokerText(pokerIndex).replaceAll("\n", " ");
		mediumFont.draw(batch, s, 400 - MFont.getWidth(mediumFont, s) / 2, 290);
		smallFont.draw(batch, "SELECT TABLE", 400 - MFont.getWidth(smallFont, "SELECT TABLE") / 2, 255);
		// Draws from index plus one around to index, so the selected front table is drawn last, on
		// top.
		for (int i = index + 1; i < index + 1 + buttons.length; i++) {
			buttons[i % buttons.length].getSprite().draw(batch);
		}

		int i;
		for (i = 0; i < pokerTableScale.length; i++) {
			// Slot i shows table (tableIndex + i) modulo 10. With tableIndex 2, slot 0 shows table
			// 2's label and slot 9 shows table 1's.
			if (!buttonAnimation) {
				bigFont.getData().setScale(pokerTableScale[i]);
				bigFont.draw(batch, getCountryName((tableIndex + i) % buttons.length), pokerTablePositions[i].x
						- MFont.getWidth(bigFont, getCountryName((tableIndex + i) % buttons.length)) / 2, pokerTablePositions[i].y + 8);
			}
		}
		for (i = 0; i < pokerTableScale.length; i++) {
			if (!buttonAnimation) {
				// Places each dealer at its slot's x with that slot's height and scale, so the
				// dealers follow the table that fills each slot.
				dealer[(tableIndex + i) % buttons.length].setPosition(
						pokerTablePositions[i].x - dealer[(tableIndex + i) % buttons.length].getWidth() / 2, dealerY[i]);
				dealer[(tableIndex + i) % buttons.length].setScale(pokerTableScale[i]);
				dealer[(tableIndex + i) % buttons.length].draw(batch);
			}
		}
	}

	private com.badlogic.gdx.utils.StringBuilder getCountryName(int i) {
		// i must be within 0 to 9, the ten table indices.
		return countryName[i];
	}

	@Override
	public void openExitPop() {
		// The back key closes the topmost popup first. It then stops the loading ring, or backs
		// out one menu level: mode, tables, teen patti, poker. After that it closes this tab, or
		// returns to MainScreen if this is the only tab.
		if (freeSpinPop != null) {
			freeSpinPop.handleExit();
		} else if (todayInAppOffer != null) {
			todayInAppOffer.cancel();
		} else if (freeChipsPop != null) {
			freeChipsPop.handleExit();
		} else if (settingsPop != null) {
			settingsPop.cancel();
		} else if (buyChipsPop != null) {
			buyChipsPop.cancel();
		} else if (profile != null) {
			profile.onBackPress();
		} else if (closeTabsPop != null) {
			closeTabsPop.cancel();
		} else if (videoRewardPop != null) {
			videoRewardPop.cancel();
		} else if (noChipsPop != null) {
			noChipsPop.cancel();
		} else if (solitairePop != null) {
			solitairePop.cancel();
		} else if (goodOrBadPop != null) {
			goodOrBadPop.cancel();
		} else if (feedbackPop != null) {
			feedbackPop.cancel();
		} else if (reviewPop != null) {
			reviewPop.cancel();
		} else if (rankingPop != null) {
			rankingPop.cancel();
		} else if (welcomePop != null) {
			welcomePop.cancel();
		} else if (bonusOffer != null) {
			bonusOffer.cancel();
		} else if (friendsPop != null) {
			friendsPop.cancel();
		} else if (weeklyPop != null) {
			weeklyPop.cancel();
		} else if (multiplierTimePop != null) {
			multiplierTimePop.cancel();
		} else if (stepUpPop != null) {
			stepUpPop.cancel();
		} else if (loading) {
			loading = false;
			showNoLimitTables = false;
			stepUpGame = false;
		} else if (showAllin || showAllinHoldem || showAllinSitNGO || showClassic || showHoldem || showSkip || showSitNGo) {
			showSitNGo = false;
			showSkip = false;
			showHoldem = false;
			showClassic = false;
			showAllinSitNGO = false;
			showAllinHoldem = false;
			showAllin = false;
		} else if (showNoLimitTables || showLimitTables) {
			showLimitTables = false;
			showNoLimitTables = false;
		} else if (showTeenPatti) {
			showTeenPatti = false;
		} else if (showPokers) {
			showPokers = false;
		} else if (screen.games.size() > 1) {
			screen.closeTab(this);
			stopMusic();
		} else {
			casino.setScreen(new MainScreen(casino));
			dispose();
		}
	}

	@Override
	public void dispose() {
		// If any step throws, the exception is caught and the remaining disposals in the list are
		// skipped.
		try {
			casino.hideLobbyAds();
			chipBar.dispose();
			profileFrame.dispose();
			settings.dispose();
			buyChips.dispose();
			freeChips.dispose();
			freeSpinner.dispose();
			bonus.dispose();
			if (rankingFrame != null) {
				rankingFrame.dispose();
			}
			friends.dispose();
			rightButton.dispose();
			limitButton.dispose();
			noLimitButton.dispose();
			leftButton.dispose();
			for (int i = 0; i < pokerButtons.length; i++) {
				pokerButtons[i].dispose();
			}
			for (int i = 0; i < tempButtons.length; i++) {
				tempButtons[i].dispose();
			}
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].dispose();
			}
			if (tinyFont != null) {
				tinyFont.dispose();
			}
			smallFont.dispose();
			bigFont.dispose();
			mediumFont.dispose();
			weeklyFont.dispose();
			secondaryBatch.dispose();
		} catch (Exception e) {

		}
	}

	/**
	 * Formatted current balance, as drawn on the chip bar.
	 */
	private com.badlogic.gdx.utils.StringBuilder getBalance() {
		return getInKorMorB(DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
	}

	// Formats an amount with a K, M or B suffix; returns a shared builder
	public com.badlogic.gdx.utils.StringBuilder getInKorMorB(long amount) {
		// Clears the shared buffer. The result is overwritten by the next call, so it must be used
		// before calling again.
		tempStr.delete(0, tempStr.length());
		if (format == null) {
			format = new DecimalFormat("#.#");
		}
		// Uses the largest suffix that fits, with at most one decimal. 1500 gives 1.5K, 2000 gives
		// 2K, 2500000 gives 2.5M and 999 stays 999.
		if (amount >= 1000000000) {
			tempStr.append(format.format((amount) / 1000000000f) + "B");
		} else if (amount >= 1000000) {
			tempStr.append(format.format((amount) / 1000000f) + "M");
		} else if (amount >= 1000) {
			tempStr.append(format.format((amount) / 1000f) + "K");
		} else {
			tempStr.append(amount);
		}

		return tempStr;
	}

	public void showToCloseAllTabs() {
		if (closeTabsPop == null) {
			closeTabsPop = new CloseTabPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					closeTabsPop = null;
				}
			}, screen);
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Buttons react on release through touchUp, so presses are not consumed here.
		return false;
	}

	@Override
	public boolean touchUp(Vector3 vector) {
		// Touches are swallowed while the lobby is disabled, loading, or showing a connection
		// error.
		if (!enable) {
			return true;
		}

		if (loading) {
			return true;
		}

		if (connectionPop != null) {
			return true;
		}

		// The first open popup in this order takes the touch, and nothing below it sees it.
		if (videoRewardPop != null) {
			videoRewardPop.handleTouch(vector);
			return true;
		}

		if (freeSpinPop != null) {
			freeSpinPop.handleTouch(vector);
			return true;
		}

		if (todayInAppOffer != null) {
			todayInAppOffer.handleTouch(vector);
			return true;
		}

		if (noChipsPop != null) {
			noChipsPop.handleTouch(vector);
			return true;
		}

		if (closeTabsPop != null) {
			closeTabsPop.handleTouch(vector);
			return true;
		}

		if (settingsPop != null) {
			settingsPop.handleTouch(vector);
			return true;
		}

		if (profile != null) {
			profile.handleTouch(vector);
			return true;
		}

		if (buyChipsPop != null) {
			buyChipsPop.handleTouch(vector);
			return true;
		}

		if (freeChipsPop != null) {
			freeChipsPop.handleTouch(vector);
			return true;
		}

		if (solitairePop != null) {
			solitairePop.handleTouch(vector);
			return true;
		}

		if (feedbackPop != null) {
			feedbackPop.handleTouch(vector);
			return true;
		}
		if (reviewPop != null) {
			reviewPop.handleTouch(vector);
			return true;
		}

		if (goodOrBadPop != null) {
			goodOrBadPop.handleTouch(vector);
			return true;
		}

		if (rankingPop != null) {
			rankingPop.handleTouch(vector.x, vector.y);
			return true;
		}

		if (welcomePop != null) {
			welcomePop.handleTouch(vector);
			return true;
		}

		if (bonusOffer != null) {
			bonusOffer.handleTouch(vector);
			return true;
		}

		if (friendsPop != null) {
			friendsPop.handleTouch(vector);
			return true;
		}

		if (weeklyPop != null) {
			weeklyPop.handleTouch(vector);
			return true;
		}

		if (multiplierTimePop != null) {
			multiplierTimePop.handleTouch(vector);
			return true;
		}

		if (stepUpPop != null) {
			stepUpPop.handleTouch(vector);
			return true;
		}

		// Header and footer buttons are checked first and work at every menu level.
		if (profileFrame.contains(vector)) {
			profileFrame.setClicked();
		} else if (rankingFrame != null && rankingFrame.contains(vector)) {
			rankingFrame.setClicked();
		} else if (buyChips.contains(vector)) {
			buyChips.setClicked();
		} else if (freeChips.contains(vector)) {
			freeChips.setClicked();
		} else if (settings.contains(vector)) {
			settings.setClicked();
		} else if (freeSpinner.contains(vector)) {
			freeSpinner.setClicked();
		} else if (chipBar.contains(vector)) {
			chipBar.setClicked();
		} else if (bonus.contains(vector)) {
			bonus.setClicked();
		} else if (friends.contains(vector)) {
			friends.setClicked();
		} else if (watchVideo.contains(vector)) {
			watchVideo.setClicked();
		} else if (multiplier.contains(vector)) {
			multiplier.setClicked();
		} else if (!showPokers && !showTeenPatti) {
			if (leftButton.contains(vector)) {
				leftButton.setClicked();
			} else if (rightButton.contains(vector)) {
				rightButton.setClicked();
			} else if (buttons[gameIndex].contains(vector)) {
				buttons[gameIndex].setClicked();
			} else if (wcButton.contains(vector)) {
				wcButton.setClicked();
			}
			return true;
		} else if (showTeenPatti && !showLimitTables && !showNoLimitTables) {
			if (limitButton.contains(vector)) {
				limitButton.setClicked();
			} else if (noLimitButton.contains(vector)) {
				noLimitButton.setClicked();
			}
			return true;
		} else if (showPokers) {
			if (stepUp.contains(vector)) {
				stepUp.setClicked();
				return true;
			}

			// On the mode oval a tap picks the mode and turns it to the front. The click mark then
			// sets its flag in handleClicks.
			if (!showAllin && !showAllinHoldem && !showAllinSitNGO && !showClassic && !showHoldem && !showSkip && !showSitNGo && !showTeenPatti) {
				for (int i = 0; i < pokerButtons.length; i++) {
					if (pokerButtons[i].contains(vector)) {
						pokerIndex = i;
						pokerButtons[i].setClicked();
						moveTournaments();
						return true;
					}
				}
				return true;
			}
		}

		// Table buttons are checked even after a header button was hit
		if (showPokers || showTeenPatti) {
			// A tap on the front table opens it through handleClicks. A tap on another table turns
			// it to the front, unless the carousel is still moving.
			if (tableButtons[tableIndex].contains(vector)) {
				tableButtons[tableIndex].setClicked();
				return true;
			}

			for (int i = 0; i < tableButtons.length; i++) {
				if (!buttonAnimation && tableButtons[i].contains(vector)) {
					tableIndex = i;
					moveButtons();
					return true;
				}
			}
			return true;
		}

		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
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
	public void openBuyChips() {
		if (buyChipsPop == null) {
			buyChipsPop = new BuyChipsPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					buyChipsPop = null;
				}
			}, casino, this);
		}
	}

	private void openProfile() {
		if (profile == null) {
			profile = new Profile(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					profile = null;
					// Refresh the avatar if it was changed in the profile
					if (!profilePic.equals(CasinoStore.getInstance().getAllAvatar(null).get(DataStore.getInstance().getSelectedAvatar()))) {
						profilePic = new Sprite(CasinoStore.getInstance().getAllAvatar(null).get(DataStore.getInstance().getSelectedAvatar()));
						profilePic.setBounds(profileFrame.getX() + profileFrame.getWidth() / 2 - (profileFrame.getWidth() * .47f),
								profileFrame.getY() + profileFrame.getHeight() / 2 - (profileFrame.getHeight() * .47f), profileFrame.getWidth() * .94f,
								profileFrame.getHeight() * .94f);
					}
				}
			}, screen, this);
			profile.setMultiplexer(screen.multiplexer);
		}
	}

	@Override
	public void swipeRight() {
		// Swipes work only while the lobby is enabled and no popup is open.
		if (enable && friendsPop == null && bonusOffer == null && welcomePop == null && rankingPop == null && reviewPop == null && feedbackPop == null
				&& stepUpPop == null && weeklyPop == null && goodOrBadPop == null && noChipsPop == null && videoRewardPop == null && closeTabsPop == null
				&& profile == null && buyChipsPop == null && settingsPop == null && freeChipsPop == null && todayInAppOffer == null && freeSpinPop == null
				&& connectionPop == null && multiplierTimePop == null) {
			if (!showAllin && !showAllinHoldem && !showAllinSitNGO && !showClassic && !showHoldem && !showSkip && !showSitNGo && !showLimitTables
					&& !showNoLimitTables) {
				if (!showPokers) {
					// On a menu with no mode or table type chosen, a swipe turns the games, or the
					// poker modes when showPokers is set. Otherwise it turns the tables.
					gameIndex = (gameIndex + 1) % buttons.length;
				} else {
					pokerIndex = (pokerIndex + 1) % pokerButtons.length;
				}
				moveTournaments();
			} else if (!buttonAnimation) {
				tableIndex = (tableIndex + 1) % tableButtons.length;
				moveButtons();
			}
		}
	}

	/**
	 * Lays the buttons out in a row 500 pixels apart, centred on index, with the selected one at
	 * full scale and the rest at 0.75. With index 2, button 3 goes 500 to the right and button 0
	 * 1000 to the left.
	 */
	private void moveButtons(MyButton[] buttons, int index) {
		Timeline timeline = Timeline.createParallel();
		for (int i = 0; i < buttons.length; i++) {
			timeline.push(Tween.to(buttons[i].getSprite(), SpriteAccessor.POS_XY, .25f).target(400 - buttons[0].getWidth() / 2 + (i - index) * 500, buttons[0].getY()));
			float scale = i == index ? 1 : .75f;
			timeline.push(Tween.to(buttons[i].getSprite(), SpriteAccessor.SCALE_XY, .25f).target(scale, scale));
		}
		timeline.start(CasinoStore.getInstance().getTweenManager());
	}

	@Override
	public void swipeLeft() {
		// Mirrors swipeRight, but steps the index down and wraps 0 to the last entry.
		if (enable && friendsPop == null && bonusOffer == null && welcomePop == null && rankingPop == null && reviewPop == null && feedbackPop == null
				&& stepUpPop == null && weeklyPop == null && goodOrBadPop == null && noChipsPop == null && videoRewardPop == null && closeTabsPop == null
				&& profile == null && buyChipsPop == null && settingsPop == null && freeChipsPop == null && todayInAppOffer == null && freeSpinPop == null
				&& connectionPop == null && multiplierTimePop == null) {
			if (!showAllin && !showAllinHoldem && !showAllinSitNGO && !showClassic && !showHoldem && !showSkip && !showSitNGo && !showLimitTables
					&& !showNoLimitTables) {
				if (!showPokers) {
					if (gameIndex != 0) {
						gameIndex--;
					} else {
						gameIndex = buttons.length - 1;
					}
				} else {
					if (pokerIndex != 0) {
						pokerIndex--;
					} else {
						pokerIndex = pokerButtons.length - 1;
					}
				}
				moveTournaments();
			} else if (!buttonAnimation) {
				if (tableIndex != 0) {
					tableIndex--;
				} else {
					tableIndex = tableButtons.length - 1;
				}
				moveButtons();
			}
		}
	}

	// Animates the game or poker mode carousel to the current index
	private void moveTournaments() {
		Timeline timeline = Timeline.createParallel();
		int index;
		float[] scales;
		Vector2[] positions;
		// The poker mode oval and the game carousel share this code, each with its own index,
		// slots and scales.
		if (showPokers) {
			index = pokerIndex;
			tempButtons = pokerButtons;
			scales = pokerScale;
			positions = pokerPositions;
		} else {
			index = gameIndex;
			tempButtons = buttons;
			scales = gameScale;
			positions = gamePositions;
		}
		// The button at index goes to slot 0 and the rest follow in slot order, wrapping round the
		// array.
		for (int i = index; i < index + tempButtons.length; i++) {
			MyButton button = tempButtons[i % tempButtons.length];
			// Only the game carousel fades its slots. Poker mode buttons keep full opacity.
			if (!showPokers) {
				timeline.push(Tween.to(button.getSprite(), SpriteAccessor.OPACITY, .5f).target(gameAlpha[i - index]));
			}
			timeline.push(Tween.to(button.getSprite(), SpriteAccessor.SCALE_XY, .5f).target(scales[i - index], scales[i - index]));
			timeline.push(Tween.to(button.getSprite(), SpriteAccessor.POS_XY, .5f).target(positions[i - index].x - button.getWidth() / 2,
					positions[i - index].y - button.getHeight() / 2));
		}
		// Records each sprite's final scale as the button's scale factor, as setSprite does after
		// placing them.
		timeline.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					for (int i = 0; i < tempButtons.length; i++) {
						tempButtons[i].setScaleFactor(tempButtons[i].getSprite().getScaleX());
					}
				}
			}
		});
	}

	// Animates the table carousel to the current table index
	private void moveButtons() {
		// A call made while a tween is running is dropped. The current tween finishes at the old
		// index and clears the guard.
		if (buttonAnimation) {
			return;
		}
		buttonAnimation = true;
		Timeline timeline = Timeline.createParallel();
		int index = tableIndex;
		tempButtons = tableButtons;
		// Table tableIndex goes to the front slot 0. With tableIndex 8, tables 8, 9, 0, 1 and so
		// on fill slots 0, 1, 2, 3.
		for (int i = index; i < index + tempButtons.length; i++) {
			MyButton button = tempButtons[i % tempButtons.length];
			timeline.push(Tween.to(button.getSprite(), SpriteAccessor.SCALE_XY, .5f).target(pokerTableScale[i - index], pokerTableScale[i - index]));
			timeline.push(Tween.to(button.getSprite(), SpriteAccessor.POS_XY, .5f).target(pokerTablePositions[i - index].x - button.getWidth() / 2,
					pokerTablePositions[i - index].y - button.getHeight() / 2));
		}
		timeline.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					for (int i = 0; i < tempButtons.length; i++) {
						tempButtons[i].setScaleFactor(tempButtons[i].getSprite().getScaleX());
						// The button now in slot i gets that slot's text height, matching the
						// offset chosen from tableIndex.
						tempButtons[(tableIndex + i) % tempButtons.length].setCustomHeight(pokerTextY[i]);
					}
					buttonAnimation = false;
				}
			}
		});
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

	@Override
	public void onFetchCompleted() {
	}

	@Override
	public void onFetchFailed() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onVideoStarted() {
	}

	@Override
	public void openConfirmationPop(boolean updateReq) {
	}

	@Override
	public void closeTab() {
	}

	@Override
	public boolean isGame() {
		return false;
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
	public void onHide() {
	}

	@Override
	public boolean canShowAd() {
		// Whether a video can be offered is left to the app.
		return casino.canShowVideo();
	}

	@Override
	public com.badlogic.gdx.utils.StringBuilder getName() {
		return gameName;
	}

	@Override
	public void exitToLobby() {

	}

	@Override
	public void startVideo() {
		// The result comes back through onVideoCompleted. The multiplierAd and stepUpAd flags
		// decide which reward it pays.
		casino.playAd(this);
	}

	@Override
	public void onVideoCompleted(String placement, boolean isRewardGranted) {
		// The ads report a rewarded video with the flag false, as FreeSpinPop expects. It pays only
		// one reward, checked in order: multiplier extension, step-up game, then 2500 chips.
		if (!isRewardGranted) {
			if (multiplierAd) {
				multiplierAd = false;
				extendMultiplierTime();
			} else if (stepUpAd) {
				stepUpAd = false;
				startStepUpGame = true;
			} else {
				showVideoRewardPop = true;
				DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + 2500, CasinoStore.getInstance().online);
				screen.updateBalance(2500);
			}
		}
	}

	private void startStepUpGame() {
		// Set by onVideoCompleted and handled during render, like the other deferred popups.
		if (!startStepUpGame) {
			return;
		}
		startStepUpGame = false;
		// The free game goes to the first table the balance cannot afford. openTable then charges
		// nothing because stepUpGame is set.
		tableIndex = getNextTableIndex();
		stepUpGame = true;
		openTable();
	}

	// Adds an hour to the multiplier, counting from now if it already ran out
	private void extendMultiplierTime() {
		// If the multiplier ends at now plus X, the new end is now plus X plus two Timer.HALF_HOUR
		// periods. If it has already ended, the new end is now plus two of those periods.
		long time = DataStore.getInstance().getMultiplierTime();
		long now = Timer.getCurrentTime();
		if (time <= now) {
			time = now;
		}
		time += Timer.HALF_HOUR * 2;
		DataStore.getInstance().setMultiplierTime(time);
		showMultiplierTimeExtendPop = true;
	}

	private void showMultiplierTimeExtendPop() {
		// Opens the confirmation popup during render, after the time has been extended.
		if (!showMultiplierTimeExtendPop) {
			return;
		}
		showMultiplierTimeExtendPop = false;

		if (multiplierTimePop == null) {
			multiplierTimePop = new MultiplierTimePop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					multiplierTimePop = null;
				}
			});
		}
	}

	private void showVideoRewardPop() {
		if (!showVideoRewardPop) {
			return;
		}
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

	public void askForReview() {
		// reviewPop and feedbackPop follow the same single-instance pattern as the other popups.
		if (reviewPop == null) {
			reviewPop = new ReviewPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					reviewPop = null;
				}
			}, this);
		}
	}

	public void askForFeedback() {
		if (feedbackPop == null) {
			feedbackPop = new FeedbackPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					feedbackPop = null;
				}
			}, this);
		}
	}

	public void askGoodOrBad() {
		// Continues only on a roll of 3 out of 0 to 4, a one in five chance, and only once a poker
		// game has been played and no review has been asked for yet.
		if (MathUtils.random.nextInt(5) != 3) {
			return;
		}
		if (DataStore.getInstance().getPokerPlayed(CasinoStore.getInstance().online) == 0) {
			return;
		}
		if (DataStore.getInstance().askedForReview()) {
			return;
		}

		if (goodOrBadPop == null) {
			goodOrBadPop = new GoodBadGamePop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					goodOrBadPop = null;
				}
			}, this);
		}
	}

	public void takeFeedback() {
		casino.takeFeedback();
	}

	public void takeReview() {
		casino.openApp("https://play.google.com/store/apps/details?id=com.example.poker");
	}

	public void shareApp() {
		casino.shareApp();
	}

	public void startSolitaire(long amount) {
		// Solitaire charges its entry amount up front and fails with the out-of-chips popup when
		// the balance is too low.
		if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < amount) {
			openOutOfChipsPop("PLAY THIS GAME.");
			return;
		}
		DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) - amount, CasinoStore.getInstance().online);
		screen.updateBalance(-amount);
		screen.startGame(this, new Solitaire(casino, screen, amount));
	}

	// Level thresholds start at 10 points and grow by 1.5x per level
	private int getLevel(double points) {
		// Returns how many thresholds (10, 15, 22.5, 33.75 and so on) the points have reached,
		// capped at 130. 5 points gives 0 and 10 points gives 1.
		double check = 10;
		for (int i = 1; i <= 130; i++) {
			if (check > points) {
				return i - 1;
			}
			check *= 1.5;
		}
		return 130;
	}

	/**
	 * Returns the first threshold above the points. 20 points gives 22.5 and 10 points gives 15.
	 */
	private double getPointsForNextLevel(double points) {
		double check = 10;
		for (int i = 1; i <= 130; i++) {
			if (check > points) {
				return check;
			}
			check *= 1.5;
		}
		return check;
	}

	/**
	 * For level 2 or more it returns 10 times 1.5 to the power level minus 2. Level 3 gives 15,
	 * and levels 0 and 1 give 0.
	 */
	private double getPointsForPreviousLevel(int level) {
		if (level == 0 || level == 1) {
			return 0;
		}
		double check = 10;
		for (int i = 1; i <= 130; i++) {
			if (i + 1 == level) {
				return check;
			}
			check *= 1.5;
		}
		return check;
	}

	/**
	 * Indices 0 to 6 name the poker modes in handlePokerButtons order. 7 and 8 are the teen patti
	 * table headings, and any other index gives null.
	 */
	private String getPokerText(int i) {
		switch (i) {
		case 0:
			return "PLAY\nNOW";
		case 1:
			return "HOLD'EM";
		case 2:
			return "ALL IN\nPOKER";
		case 3:
			return "ALL IN\nHOLD'EM";
		case 4:
			return "ALL IN\nSIT N GO";
		case 5:
			return "SKIP\nPOKER";
		case 6:
			return "SIT N GO";
		case 7:
			return "Limit TABLES";
		case 8:
			return "No Limit TABLES";
		}
		return null;
	}

	/**
	 * Stake for each table index. Each is five, four, two or one times the one before (five, four,
	 * five, five, four, five, two, five, two), and an index outside 0 to 9 gives 0.
	 */
	private long getTableAmount(int i) {
		switch (i) {
		case 0:
			return 5000;
		case 1:
			return 25000;
		case 2:
			return 100000;
		case 3:
			return 500000;
		case 4:
			return 2500000;
		case 5:
			return 10000000;
		case 6:
			return 50000000;
		case 7:
			return 100000000;
		case 8:
			return 500000000;
		case 9:
			return 1000000000;
		}
		return 0;
	}

}
