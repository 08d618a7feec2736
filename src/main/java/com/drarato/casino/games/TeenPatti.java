package com.drarato.casino.games;

import static com.badlogic.gdx.math.MathUtils.random;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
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
import com.drarato.casino.Timer;
import com.drarato.casino.animations.GiftSend;
import com.drarato.casino.animations.WinChipsAnimation;
import com.drarato.casino.interfaces.GiftGames;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.interfaces.WatchVideoListener;
import com.drarato.casino.popups.BuyChipsPop;
import com.drarato.casino.popups.Chat;
import com.drarato.casino.popups.ChatPop;
import com.drarato.casino.popups.ConfirmExitPop;
import com.drarato.casino.popups.ConnectionErrorPop;
import com.drarato.casino.popups.ExitPop;
import com.drarato.casino.popups.FreeChips;
import com.drarato.casino.popups.GiftPop;
import com.drarato.casino.popups.NotEnoughChipsPop;
import com.drarato.casino.popups.ProfilePop;
import com.drarato.casino.popups.SideShowPop;
import com.drarato.casino.popups.TeenPattiRaisePop;
import com.drarato.casino.popups.VideoRewardPop;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameController;
import com.drarato.casino.sounds.CasinoSound;
import com.drarato.casino.SpriteAccessor;

import java.text.DecimalFormat;
import java.util.Vector;

public class TeenPatti implements MultiScreen, GiftGames, WatchVideoListener {

	/**
	 * Seat of the local user. players keeps each entry's seatNo, so a seat and its index in
	 * players differ once players leave or join.
	 */
	public static final int PLAYER_SEAT = 2;
	/**
	 * Number of seats, and also the maximum size of players, since bots are only added to vacant
	 * seats.
	 */
	private static final int PLAYER_LIMIT = 5;
	private final GameController screen;
	private final Casino casino;
	private final TeenPattiMode mode;
	private final long tableAmount;
	private final SpriteBatch batch;
	/**
	 * Current stake for a seen player's chaal. The labels, chats and affordability checks here
	 * treat a blind stake as toBet / 2. It starts each hand at twice the boot, so a blind player
	 * pays the boot again.
	 */
	public long toBet;
	/**
	 * Scratch hand of two cards filled by setCards and passed to the rank sort in assignRanks.
	 */
	public Vector<Cards> cards = new Vector<>();
	/**
	 * Seat index of the dealer at the start; play opens one index after the dealer, and resetGame
	 * moves the dealer on by one each hand.
	 */
	private int dealerIndex = random.nextInt(PLAYER_LIMIT);
	private Vector<TeenPattiPlayer> players = new Vector<>();
	/**
	 * Deck marks indexed [suit][rank]. setNumDrawn fills it with -1, and setCards treats only 1 as
	 * taken, so every other value counts as free.
	 */
	private int[][] numDrawn = new int[4][13];
	private TextureRegion[][] allCards;
	private Sprite[] dealer;
	private boolean enable;
	private Sprite chip;
	private Sprite frame, status;
	public boolean startGame;
	private Sprite cardBack, closedCard, closedCard1, foldCard1, foldCard2,
			foldCard3;
	private Sprite[] chips;
	private Sprite buttonBar;
	private MyButton join, seeCards, chaal, getMoney, pack, doubleBet, showButton, sideShowButton, chaalOn, packOn, doubleOn, showOn, sideShowOn,
			chaalOff, packOff, doubleOff, showOff, sideShowOff;
	/**
	 * distributing is true while one dealt card is in flight; distributed becomes true after the
	 * third round of dealing, and render keeps calling distributeCards until it is set.
	 */
	private boolean distributing, distributed;
	private Timer distributeTimer = new Timer(150, false);
	/**
	 * Selects the dealer sprite while dealing: 2 while distributeTimer runs, 1 once it has
	 * expired, 0 after each card lands.
	 */
	private int dealerCount;
	private Vector<Sprite> allAvatars;
	/**
	 * winingHand is the hand value shown in the end-of-hand banner; win is the local user's
	 * current streak of won hands, which resetGame stores as the longest streak when it is beaten.
	 */
	private int winingHand, win;
	/**
	 * Set once exactly two players remain unpacked; it stays set until resetGame so the SHOW
	 * button remains available.
	 */
	private boolean canShow;
	public TeenPattiPlayer player;
	private int temp;
	private boolean foldAnimation;
	private TeenPattiPlayer foldWinPlayer;
	/**
	 * Only set in LIMIT mode, where they are derived from the boot. In NO_LIMIT mode they stay 0
	 * and are neither checked nor shown.
	 */
	private long bootAmount, potLimit, chaalLimit;
	private BitmapFont smallFont, headingFont, infoFont, pointsFont;
	private boolean showConnectionError;
	private boolean startWhenPlayerComes;
	/**
	 * Turn timer; drawTimer starts it, draws its countdown and packs the player on turn when it
	 * expires.
	 */
	private Timer playerTimer = new Timer(8, true);
	private Vector<Chat> chatMsgs = new Vector<>();
	private Sprite msgBox;
	/**
	 * Started when a hand ends; resetGame does nothing until it reports time over, which gives the
	 * winner banner and chip animations their display window.
	 */
	private Timer resetTimer = new Timer(10, true);
	private Sprite bg1;
	private Color timerColor;
	private Sprite blastEffect;
	private ChatPop chatPop;
	private Sprite gunEffect;
	private Sprite[] gifts;
	private GiftPop giftPop;
	/**
	 * Both flags are latched per hand; allSeen becomes true once no unpacked player is blind.
	 */
	private boolean allSeen, allGameOver;
	private Vector<ThrowAnimation> throwingAnimation = new Vector<>();
	private Vector<WinChipsAnimation> winningAnimation = new Vector<>();
	/**
	 * Index into players, not a seat number, of the player who must act.
	 */
	private int turn;
	/**
	 * distributeTurn is the index of the next player to receive a card; cardNo is the dealing
	 * round, 0 to 2, which reaches 3 when dealing is done.
	 */
	private int distributeTurn;
	private int cardNo;
	/**
	 * Interval between bots joining vacant seats; each join sets a new limit between 10 and 19.
	 */
	private Timer addPlayerTimer = new Timer(20, true);
	/**
	 * Seat of the most recent message passed to the public addChat, used by someOneSaidPlayFast to
	 * ignore a seat's own message.
	 */
	private int messageSeat;

	private ProfilePop profile;
	private BuyChipsPop buyChipsPop;
	private FreeChips freeChipsPop;
	private boolean showVideoRewardPop;
	private VideoRewardPop videoRewardPop;
	private NotEnoughChipsPop noChipsPop;
	private ExitPop exitPop;
	private ConfirmExitPop confirmationPop;

	private SideShowPop sideShowPop;
	private Sprite sideShowAvatar1;
	private Sprite sideShowAvatar2;
	/**
	 * Delay before a pending side show is resolved; it is restarted with a random limit after each
	 * resolution.
	 */
	private Timer sideShowTimer = new Timer(4, true);
	private boolean sideShow, canSideShow;
	private boolean show;
	private MyButton helpButton, infoButton, chatButton;
	private boolean showHandRank, showInfo;
	private Sprite helpbg;
	private Sprite winner;
	public TeenPattiHands[] teenPattiHands = new TeenPattiHands[8];
	private TeenPattiRaisePop raisePop;
	/**
	 * Moves the local user picks while another player is on turn. changeTurn applies at most one
	 * of them when the turn reaches the local user and then clears all five.
	 */
	private boolean autoSideShow, autoShow, autoPack, autoDouble, autoChaal;
	/**
	 * Set when the bot that is asked for a side show has decided to refuse it; noSideShow clears
	 * it.
	 */
	private boolean noSideShow;
	/**
	 * Scale applied to card regions in the hand-ranking help screen; 0.375 of each region's size.
	 */
	private float size = .375f;
	private Sprite lineImg;
	private Sprite infoPop;
	/**
	 * True when the hand ended because everyone but one player packed, rather than by a show or
	 * the pot limit.
	 */
	boolean winsByFold;
	private MyButton[] giftButtons;
	public Vector<GiftSend> giftAnimation = new Vector<GiftSend>();
	private Sprite star;
	private Sprite starCircle;
	private Sprite handSprite;
	/**
	 * Interval between bot gift events while online; each event sets a new limit between 5 and 14.
	 */
	private Timer giftSendingTimer = new Timer(15, true);
	private ConnectionErrorPop connectionPop;
	private DecimalFormat format;
	private String tempStr;
	private Sprite hsmFill;
	private Sprite hsmBar;
	private Sprite balanceSprite;

	/**
	 * Text of the most recent message passed to the public addChat; the move chats from manageTurn
	 * do not update it.
	 */
	private StringBuilder lastMessage = new StringBuilder();

	/**
	 * Second camera and batch used only by renderSmall, which draws the same table into a
	 * zoomed-out view.
	 */
	private final OrthographicCamera secondaryCamera;
	private final SpriteBatch secondaryBatch;
	private final GameView view;

	/**
	 * Hit area around each bot avatar for opening a profile; playerClicked moves its centre to the
	 * avatar before testing.
	 */
	private Circle circle = new Circle();

	/**
	 * Chat texts indexed by the private addChat: 0 pack, 1 blind, 2 chaal, 3 double, 4 show, 5
	 * side show, 6 raise, 7 refused side show. Entries 1 to 3 end in a space because an amount is
	 * appended to them.
	 */
	public StringBuilder[] moves = new StringBuilder[] { new StringBuilder("PACK"),
			new StringBuilder("BLIND "), new StringBuilder("CHAAL "),
			new StringBuilder("DOUBLE "), new StringBuilder("SHOW"), new StringBuilder("SIDE SHOW"),new StringBuilder("RAISE"),new StringBuilder("REJECTED")};

	private StringBuilder gameName = new StringBuilder("3 PATTI");


	/**
	 * The order of the calls matters: GameView must exist before setSprite reads its card and gift
	 * positions, and setSprite must load allAvatars before setPlayers assigns avatars.
	 */
	public TeenPatti(Casino casino, long tableAmount,
			TeenPattiMode teenPattiMode, GameController screen) {
		this.screen = screen;
		this.casino = casino;
		this.mode = teenPattiMode;
		this.tableAmount = tableAmount;

		batch = CasinoStore.getInstance().getSpriteBatch();

		view = new GameView();

		secondaryCamera = new OrthographicCamera();
		secondaryCamera.setToOrtho(false, 800f, 480f);
		// OrthographicCamera starts at zoom 1, so this makes it 2.2 and shows a wider area of the
		// table at a smaller size.
		secondaryCamera.zoom += 1.2f;
		secondaryCamera.update();
		secondaryBatch = new SpriteBatch();

		setSprite();
		setFonts();
		setPlayers();

		circle.setRadius(36f);
	}

	/**
	 * Builds the starting table. It fills all five seats, sets the stakes and collects the first
	 * boot from each player. Turn then goes to the seat after the dealer.
	 */
	private void setPlayers() {
		for (int i = 0; i < teenPattiHands.length; i++)
			teenPattiHands[i] = new TeenPattiHands();
		setNumDrawn(numDrawn);

		// NO_LIMIT uses a fixed boot of 100. LIMIT takes 1% of the table amount and derives its
		// caps from that; for a 5000 table the boot is 50, the chaal limit 6400 (128 times the
		// boot) and the pot limit 51200 (eight times the chaal limit).
		if (mode == TeenPattiMode.NO_LIMIT) {
			toBet = 100l;
		} else {
			toBet = (long) (tableAmount * .01f);
			bootAmount = toBet;
			chaalLimit = toBet * 128;
			potLimit = chaalLimit * 8;
		}

		for (int i = 0; i < PLAYER_LIMIT; i++) {
			TeenPattiPlayer p;
			// The local user and every LIMIT player buy in for the full table amount, while
			// NO_LIMIT bots bring half of it.
			if (i == PLAYER_SEAT || mode == TeenPattiMode.LIMIT)
				p = new TeenPattiPlayer(tableAmount);
			else
				p = new TeenPattiPlayer(tableAmount / 2);
			p.seatNo = i;
			if (i == PLAYER_SEAT)
				player = p;
			p.setAvatarsIndex(players, i, allAvatars);
			p.setCards(numDrawn);
			p.onBet = toBet;
			p.cashInHand -= toBet;
			players.add(p);
		}
		turn = (dealerIndex + 1) % PLAYER_LIMIT;
		// After the boot is paid, toBet doubles so a seen chaal costs two boots and a blind stake
		// costs one; with the 100 boot toBet becomes 200.
		toBet *= 2;
	}

	/**
	 * Draws two distinct cards into cards by rejection sampling: it picks a random suit and rank
	 * until it finds a cell not marked 1, then marks that cell. This needs at least two free cells
	 * in the deck array. Cards gets 1-based suit and rank values, so cell [0][0] becomes Cards(1,
	 * 1).
	 */
	public void setCards(int[][] card) {
		cards.clear();
		int suit;
		int rank;
		do {
			suit = random.nextInt(4);
			rank = random.nextInt(13);
		} while (card[suit][rank] == 1);
		cards.add(new Cards(suit + 1, rank + 1));
		card[suit][rank] = 1;
		do {
			suit = random.nextInt(4);
			rank = random.nextInt(13);
		} while (card[suit][rank] == 1);
		cards.add(new Cards(suit + 1, rank + 1));
		card[suit][rank] = 1;
	}

	/**
	 * Clears every cell to -1 so the deck is full again before the next deal.
	 */
	private void setNumDrawn(int[][] card) {
		for (int i = 0; i < card.length; i++)
			for (int j = 0; j < card[i].length; j++)
				card[i][j] = -1;
	}

	private void setFonts() {
		smallFont = setFont(20, Color.GOLDENROD);
		headingFont = setFont(30, Color.BLACK);
		infoFont = setFont(35, Color.WHITE);
		pointsFont = setFont(22, Color.BLACK);
	}

	private void setSprite() {
		TextureAtlas ta = MyAssetManager.getInstance().getGraphics();
		bg1 = ta.createSprite("table1");
		allAvatars = CasinoStore.getInstance().getAllAvatar(ta);

		chip = ta.createSprite("redchip");
		chip.setSize(chip.getWidth() * .45f, chip.getHeight() * .45f);
		chip.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		frame = ta.createSprite("frame");

		frame.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		frame.setColor(Color.GOLD);
		status = ta.createSprite("status");
		status.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		status.setAlpha(.5f);

		// The card sheet is cut into 126 by 175 cells. The help screen reads them as [suit][rank],
		// so one column holds the same rank in every suit.
		allCards = ta.createSprite("allcards").split(126, 175);
		for (int i = 0; i < allCards.length; i++) {
			for (int j = 0; j < allCards[i].length; j++) {
				allCards[i][j].getTexture().setFilter(TextureFilter.Linear,
						TextureFilter.Linear);
			}
		}
		cardBack = ta.createSprite("card back");

		// closedCard is the single back that flies to each seat while dealing; closedCard1 is the
		// small static deck drawn at the dealer while dealing is in progress.
		closedCard = new Sprite(cardBack);
		closedCard1 = new Sprite(cardBack);
		closedCard1.setScale(.125f);

		// The origin is taken from closedCard because both sprites are copies of the same card
		// back and have the same size.
		closedCard1.setOrigin(closedCard.getWidth() / 2,
				closedCard.getHeight() / 2);
		closedCard1.setPosition(348, 225);

		foldCard1 = new Sprite(cardBack);
		foldCard2 = new Sprite(cardBack);
		foldCard3 = new Sprite(cardBack);

		chips = new Sprite[3];
		chips[0] = ta.createSprite("redchip");
		chips[1] = ta.createSprite("greenchip");
		chips[2] = ta.createSprite("bluechip");
		for (int i = 0; i < chips.length; i++)
			chips[i].getTexture().setFilter(TextureFilter.Linear,
					TextureFilter.Linear);

		balanceSprite = ta.createSprite("tinybutton");
		balanceSprite.setSize(113, 37);
		
		buttonBar = ta.createSprite("header");
		buttonBar.setSize(800, 48);

		hsmBar = ta.createSprite("unselected_tab");
		hsmBar.setBounds(5, 5, 190, 20);
		hsmFill = ta.createSprite("unselected_tab");
		hsmFill.setPosition(6,5);

		// Three dealer frames: frame 0 sits slightly higher and is shown once dealing is done,
		// while frames 1 and 2 alternate during dealing.
		dealer = new Sprite[3];
		dealer[0] = ta.createSprite("dealer" + getDealerIndex() + "0");
		dealer[1] = ta.createSprite("dealer" + getDealerIndex() + "1");
		dealer[2] = ta.createSprite("dealer" + getDealerIndex() + "2");
		dealer[0].setScale(.85f);
		dealer[0].setPosition(410 - dealer[0].getWidth() / 2, 315);
		for (int i = 1; i < dealer.length; i++) {
			dealer[i].setScale(.85f);
			dealer[i].setPosition(410 - dealer[i].getWidth() / 2, 290);
		}

		star = ta.createSprite("star3");
		starCircle = ta.createSprite("star circle");
		
		handSprite = ta.createSprite("handsprite");
		handSprite.setScale(.75f);
		handSprite.setPosition(400 - handSprite.getWidth() / 2, view.cardPos[0].y - handSprite.getHeight() * .35f);

		join = new MyButton(ta.createSprite("Spin Button"), null, "", true, false);
		join.setPosition(GameView.avaPos[PLAYER_SEAT].x
						- (join.getWidth()) / 2,
				GameView.avaPos[PLAYER_SEAT].y
						- (join.getHeight()) / 2);
		join.setText("JOIN", setFont(35, Color.GOLDENROD));

		helpButton = new MyButton(ta.createSprite("help"), null, "", true, false);
		helpButton.setText("HANDS #", setFont(22, Color.GOLDENROD));
		helpButton.setSize(helpButton.getWidth() * 1.5f, helpButton.getHeight());
		helpButton.setPosition(3, 380);

		infoButton = new MyButton(ta.createSprite("help"), null, "", true, false);
		infoButton.setText("INFO", setFont(22, Color.GOLDENROD));
		infoButton.setSize(infoButton.getWidth() * 1.25f, infoButton.getHeight());
		infoButton.setPosition(3, 325);

		msgBox = ta.createSprite("help");

		// The action buttons. Each has an On and an Off twin at the same spot; the twins are drawn
		// while another player is on turn and show whether that move is queued.
		chaal = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		chaal.setText("BLIND", setFont(20, Color.WHITE));
		chaal.setSizeAccToText();

		getMoney = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		getMoney.setText("GET MONEY", setFont(20, Color.WHITE));
		getMoney.setSizeAccToText();
		
		getMoney.setPosition(440, -2);

		pack = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		pack.setText("PACK", setFont(22, Color.WHITE));
		pack.setSizeAccToText();

		doubleBet = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		doubleBet.setText(mode == TeenPattiMode.LIMIT ? "DOUBLE" : "RAISE",
				setFont(20, Color.WHITE));
		doubleBet.setSizeAccToText();

		showButton = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		showButton.setText("SHOW", setFont(22, Color.WHITE));
		showButton.setSizeAccToText();
		// SHOW and DOUBLE/RAISE swap positions between the modes: LIMIT puts SHOW at x 676 and
		// DOUBLE at 558, and NO_LIMIT does the reverse. SIDE SHOW shares SHOW's position because
		// drawButtons only draws one of the two.
		showButton.setPosition(mode == TeenPattiMode.LIMIT ? 676 : 558, -2);

		sideShowButton = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		sideShowButton.setText("SIDE SHOW", setFont(22, Color.WHITE));
		sideShowButton.setSizeAccToText();
		sideShowButton.setPosition(showButton.getX(), showButton.getY());

		pack.setPosition(201, -2);
		chaal.setPosition(440, -2);
		doubleBet
				.setPosition(mode == TeenPattiMode.LIMIT ? 558 : 676, -2);

		packOff = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		packOff.setText("PACK", setFont(22, Color.WHITE));
		packOff.setSizeAccToText();
		packOff.setPosition(pack.getX(), pack.getY());

		packOn = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		packOn.setText("PACK", setFont(22, Color.WHITE));
		packOn.setSizeAccToText();
		packOn.setPosition(pack.getX(), pack.getY());

		chaalOff = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		chaalOff.setText("BLIND", setFont(20, Color.WHITE));
		chaalOff.setSizeAccToText();
		chaalOff.setPosition(chaal.getX(), chaal.getY());

		chaalOn = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		chaalOn.setText("BLIND", setFont(20, Color.WHITE));
		chaalOn.setSizeAccToText();
		chaalOn.setPosition(chaal.getX(), chaal.getY());

		doubleOff = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		doubleOff.setText(mode == TeenPattiMode.LIMIT ? "DOUBLE"
				: "RAISE", setFont(20, Color.WHITE));
		doubleOff.setSizeAccToText();
		doubleOff.setPosition(doubleBet.getX(), doubleBet.getY());

		doubleOn = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		doubleOn.setText(mode == TeenPattiMode.LIMIT ? "DOUBLE"
				: "RAISE", setFont(20, Color.WHITE));
		doubleOn.setSizeAccToText();
		doubleOn.setPosition(doubleBet.getX(), doubleBet.getY());

		showOff = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		showOff.setText("SHOW", setFont(22, Color.WHITE));
		showOff.setSizeAccToText();
		showOff.setPosition(showButton.getX(), showButton.getY());

		showOn = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		showOn.setText("SHOW", setFont(22, Color.WHITE));
		showOn.setSizeAccToText();
		showOn.setPosition(showButton.getX(), showButton.getY());

		sideShowOff = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		sideShowOff.setText("SIDE SHOW", setFont(22, Color.WHITE));
		sideShowOff.setSizeAccToText();
		sideShowOff.setPosition(showButton.getX(), showButton.getY());

		sideShowOn = new MyButton(ta.createSprite("tinybutton"), null, "", false, true, false, null, null);
		sideShowOn.setText("SIDE SHOW", setFont(22, Color.WHITE));
		sideShowOn.setSizeAccToText();
		sideShowOn.setPosition(showButton.getX(), showButton.getY());

		seeCards = new MyButton(ta.createSprite("free Button"), null, "", false, false);
		seeCards.setText("SEE", setFont(20, Color.BLACK));
		seeCards.setSize(seeCards.getWidth() * .5f, seeCards.getHeight() * .5f);
		seeCards.setPosition(view.tpCardPos[PLAYER_SEAT].x, view.tpCardPos[PLAYER_SEAT].y
                - (seeCards.getHeight()) * .5f);

		view.setWinAnimation(star, starCircle);
		
		winner = ta.createSprite("winner");
		
		helpbg = ta.createSprite("sbg");

		lineImg = ta.createSprite("lower_bar");
		lineImg.setSize(3, 350);
		lineImg.setPosition(400 - lineImg.getWidth() / 2, 180 - lineImg.getHeight() / 2);

		infoPop = ta.createSprite("pop");
		infoPop.setColor(Color.FIREBRICK);
		infoPop.setSize(infoPop.getWidth() * .85f, infoPop.getHeight() * .85f);
		infoPop.setPosition(400 - infoPop.getWidth() / 2, 240 - infoPop.getHeight() / 2);

		
		chatButton = new MyButton(ta.createSprite("chat"), null, "", true, false);
		chatButton.setPosition(helpButton.getX() + 5, 310 - chatButton.getHeight());

		// One gift button per seat, indexed by seat number. Bot seats get a button scaled to 65%.
		giftButtons = new MyButton[] {
				new MyButton(ta.createSprite("gift 1"), null, "", false, true), 
				new MyButton(ta.createSprite("gift 1"), null, "", false, true),
				new MyButton(ta.createSprite("gift 1"), null, "", false, true), 
				new MyButton(ta.createSprite("gift 1"), null, "", false, true),
				new MyButton(ta.createSprite("gift 1"), null, "", false, true) };

		for (int i = 0; i < giftButtons.length; i++) {
			giftButtons[i].setPosition(view.giftPos[i].x,
					view.giftPos[i].y);
			if (i != PLAYER_SEAT) {
				giftButtons[i].setSize(giftButtons[i].getWidth() * .65f, giftButtons[i].getHeight() * .65f);
			}
		}
		
		gunEffect = ta.createSprite("bullet hole");
		gunEffect.getTexture().setFilter(TextureFilter.Linear,
				TextureFilter.Linear);

		blastEffect = ta.createSprite("blast");
		blastEffect.getTexture().setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		
		// Gift sprites gift1 to gift15 at indexes 0 to 14. Indexes 13 and 14 get the bullet and
		// blast effects in animateGift, and the boring gifts are taken from 7 to 14.
		gifts = new Sprite[15];
		for (int i = 0; i < gifts.length; i++) {
			gifts[i] = ta.createSprite("gift" + (i + 1));
			gifts[i].getTexture().setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
		}
	}

	/**
	 * Picks the dealer art from the table stake, 0 for 5000 up to 8 for 500000000; any other
	 * amount gets 9.
	 */
	private int getDealerIndex() {
		if (tableAmount == 5000)
			return 0;
		else if (tableAmount == 25000)
			return 1;
		else if (tableAmount == 100000)
			return 2;
		else if (tableAmount == 500000)
			return 3;
		else if (tableAmount == 2500000)
			return 4;
		else if (tableAmount == 10000000)
			return 5;
		else if (tableAmount == 50000000)
			return 6;
		else if (tableAmount == 100000000)
			return 7;
		else if (tableAmount == 500000000)
			return 8;
		else
			return 9;
	}

	/**
	 * Returns a new font of the given size with linear filtering and the given colour; every call
	 * creates a separate font, so buttons never share one.
	 */
	public BitmapFont setFont(int i, Color colour) {
		BitmapFont f = CasinoStore.getNewFont(i);
		f.getRegion().getTexture().setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		f.setColor(colour);
		return f;
	}

	/**
	 * The turn timer runs only while a hand is in play and no show or side show is pending. On
	 * timeout the player on turn is packed, an open raise pop closes and turn moves one index on;
	 * a packed bot is then passed by manageGame.
	 */
	private void drawTimer(SpriteBatch batch, OrthographicCamera camera) {
		if (!startGame || allGameOver || sideShow || show)
			return;
		if (!playerTimer.isTimerStarted())
			playerTimer.start();
		else if (!playerTimer.isTimeOver())
			view.drawTimer(batch, playerTimer.getTimelimit(),
					playerTimer.getTimeInMillis(), players.get(turn).seatNo, this, camera);
		else {
			if (!players.get(turn).packed)
				packAnimation(turn);
			if (raisePop != null)
				raisePop.cancel();
			playerTimer.reset();
			turn = (turn + 1) % players.size();
			stopSound(0);
		}
	}

	/**
	 * Marks the player at index as packed and animates their three cards into the muck. While an
	 * earlier fold tween is still running, the call returns at once and changes nothing, including
	 * the packed flag.
	 */
	private void packAnimation(final int index) {
		if (foldAnimation)
			return;
		foldAnimation = true;
		players.get(index).packed = true;
		// A bot's dealt-card count drops to 0, while the local user keeps theirs.
		if (players.get(index).seatNo != PLAYER_SEAT)
			players.get(index).cardGot = 0;
		// The three fold cards start where distributeCards lands the cards for that seat, using
		// the same offsets and rotations. From there they tween over 0.6 s to 330,225, shrinking
		// to 0.1 scale and turning to 0 degrees.
		foldCard1.setScale(players.get(index).seatNo == PLAYER_SEAT ? .35f : .15f, players.get(index).seatNo == PLAYER_SEAT ? .35f : .15f);
		foldCard1.setRotation(-180);
		foldCard1.setPosition(view.pCardPos[players.get(index).seatNo].x
				+ (players.get(index).seatNo < PLAYER_SEAT ? 25 : 0)
				- (players.get(index).seatNo == PLAYER_SEAT ? 45 : 40), view.pCardPos[players.get(index).seatNo].y
                - (players.get(index).seatNo == PLAYER_SEAT ? 65 : 85));
		foldCard1.setOrigin(foldCard1.getWidth() / 2,
				foldCard1.getHeight() / 2);

		foldCard2.setScale(players.get(index).seatNo == PLAYER_SEAT ? .35f : .15f, players.get(index).seatNo == PLAYER_SEAT ? .35f : .15f);
		foldCard2.setRotation(-170);
		foldCard2.setPosition(view.pCardPos[players.get(index).seatNo].x
				+ (players.get(index).seatNo < PLAYER_SEAT ? 25 : 0)
				- (players.get(index).seatNo == PLAYER_SEAT ? 30 : 25), view.pCardPos[players.get(index).seatNo].y
                - (players.get(index).seatNo == PLAYER_SEAT ? 70 : 85));
		foldCard2.setOrigin(foldCard2.getWidth() / 2,
				foldCard2.getHeight() / 2);

		foldCard3.setScale(players.get(index).seatNo == PLAYER_SEAT ? .35f : .15f, players.get(index).seatNo == PLAYER_SEAT ? .35f : .15f);
		foldCard3.setRotation(-170);
		foldCard3.setPosition(view.pCardPos[players.get(index).seatNo].x
				+ (players.get(index).seatNo < PLAYER_SEAT ? 25 : 0)
				- (players.get(index).seatNo == PLAYER_SEAT ? 30 : 25), view.pCardPos[players.get(index).seatNo].y
                - (players.get(index).seatNo == PLAYER_SEAT ? 70 : 85));
		// foldCard3's origin uses foldCard2's size; all fold cards are copies of the same back.
		foldCard3.setOrigin(foldCard2.getWidth() / 2,
				foldCard2.getHeight() / 2);
		playSound(4);
		TweenCallback callBack = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE)
					foldAnimation = false;
			}
		};

		Timeline.createParallel()
				.push(Tween.to(foldCard1, SpriteAccessor.POS_XY, .6f).target(330, 225))
				.push(Tween.to(foldCard2, SpriteAccessor.POS_XY, .6f).target(330, 225))
				.push(Tween.to(foldCard3, SpriteAccessor.POS_XY, .6f).target(330, 225))
				.push(Tween.to(foldCard1, SpriteAccessor.SCALE_XY, .6f).target(.1f, .1f))
				.push(Tween.to(foldCard2, SpriteAccessor.SCALE_XY, .6f).target(.1f, .1f))
				.push(Tween.to(foldCard3, SpriteAccessor.SCALE_XY, .6f).target(.1f, .1f))
				.push(Tween.to(foldCard1, SpriteAccessor.ROTATION, .6f).target(0))
				.push(Tween.to(foldCard2, SpriteAccessor.ROTATION, .6f).target(0))
				.push(Tween.to(foldCard3, SpriteAccessor.ROTATION, .6f).target(0))
				.start(CasinoStore.getInstance().getTweenManager()).setCallback(callBack);
	}

	/**
	 * Plays a sound by index: 0 check, 1 coins, 2 turn bell, 3 card, 4 fold, 5 tick, 6 win.
	 * Nothing plays while the table is disabled.
	 */
	void playSound(int index) {
		if (!isEnable())
			return;
		switch (index) {
		case 0:
			CasinoSound.getInstance().playCheck();
			break;
		case 1:
			CasinoSound.getInstance().playCoins();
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
			CasinoSound.getInstance().playTiktok();
			break;
		// The win sound plays once per hand even though drawStarsAnimation calls this every frame;
		// resetGame clears soundPlayed.
		case 6:
			if (!player.soundPlayed) {
				player.soundPlayed = true;
				CasinoSound.getInstance().playWin();
			}
			break;
		}
	}

	public void setColor(Color timerColor) {
		this.timerColor = timerColor;
	}

	@Override
	public void render(final float delta) {
		this.render(delta, batch, CasinoStore.getInstance().getCamera());
	}

	/**
	 * Draws one frame and then advances the game. Everything on the table is drawn inside a single
	 * batch.begin/end. Each pop-up then renders on its own, and the state update runs last.
	 */
	private void render(float delta, SpriteBatch batch, OrthographicCamera camera) {
		batch.begin();
		bg1.draw(batch);
		helpButton.draw(batch);
		chatButton.getSprite().draw(batch);
		if (mode == TeenPattiMode.LIMIT)
			infoButton.draw(batch);
		
		// The dealer frame alternates while distributeTimer runs; each dealt card restarts the
		// timer in distributeCards, and its callback sets dealerCount back to 0.
		if (distributeTimer.isTimerStarted())
			dealerCount = 2;
		if (distributeTimer.isTimeOver()) {
			distributeTimer.reset();
			dealerCount = 1;
		}
		drawTotalBet(batch);
		if (distributing) {
			closedCard1.draw(batch);
			dealer[dealerCount].draw(batch);
		} else if (distributed)
			dealer[0].draw(batch);
		else
			dealer[1].draw(batch);
		drawButtons(batch);
		drawPlayers(batch);
		drawTimer(batch, camera);
		drawGifts(batch);
		drawJoinButton(batch);
		drawBets(batch);
		drawPlayerCards(batch);
		drawChats(batch);
		TeenPattiPlayer player = getPlayer();
		if (player != null && !player.packed) {
			if (player.blind && startGame) {
				seeCards.draw(batch);
			}
		}
		drawCardAnimation(batch);
		drawWiningHand(batch);
		drawSideShow(batch);

		drawFoldAnimation(batch);
		drawChipsAnimation(batch);
		drawWinChipsAnimation(batch);
		drawGiftAnimation(batch);
		drawStarsAnimation(batch);
		drawHandRanking(batch);
		drawInfo(batch);
		batch.end();

		// Pop-ups render after the table batch ends because each draws with its own begin and end
		// calls; later ones appear on top.
		if (giftPop != null)
			giftPop.render(delta, batch);
		if (chatPop != null)
			chatPop.render(delta, batch);
		if (sideShowPop != null)
			sideShowPop.render(delta, batch);
		if (profile != null)
			profile.render(delta, batch);
		if (noChipsPop != null)
			noChipsPop.render(delta, batch);
		if (videoRewardPop != null)
			videoRewardPop.render(delta, batch);
		if (buyChipsPop != null)
			buyChipsPop.render(delta, batch);
		if (freeChipsPop != null)
			freeChipsPop.render(delta, batch);
		if (raisePop != null)
			raisePop.render(delta, batch);
		if (exitPop != null)
			exitPop.render(delta, batch);
		if (confirmationPop != null)
			confirmationPop.render(delta, batch);
		
		// With a connection error open, the background is drawn again over the whole table so only
		// the error pop-up remains visible.
		if (connectionPop != null) {
			batch.begin();
			bg1.draw(batch);
			batch.end();
			connectionPop.render(delta, batch);
		}

		// State update order: bot moves, then the end-of-hand reset, then a delayed start when a
		// second player arrives, then taps marked by touchUp, then dealing, which runs only while
		// distributed is false.
		manageGame();
		resetGame();
		startGame();
		handleClicks();
		if (!distributed)
			distributeCards();
		// Queued gift, chip-throw and winning-chip animations start once each: the animating flag
		// stops a second start, and each tween's completion callback removes its entry.
		if (giftAnimation.size() > 0) {
			for (int i = 0; i < giftAnimation.size(); i++) {
				if (!giftAnimation.get(i).animating) {
					giftAnimation.get(i).animating = true;
					animateGift(giftAnimation.get(i));
				}
			}
		}
		if (throwingAnimation.size() > 0) {
			for (int i = 0; i < throwingAnimation.size(); i++) {
				if (!throwingAnimation.get(i).animating) {
					throwingAnimation.get(i).animating = true;
					throughChips(throwingAnimation.get(i));
				}
			}
		}
		if (winningAnimation.size() > 0) {
			for (int i = 0; i < winningAnimation.size(); i++) {
				if (!winningAnimation.get(i).animating) {
					winningAnimation.get(i).animating = true;
					throughWinningChips(winningAnimation.get(i));
				}
			}
		}
		keepAddingPlayers();
		showVideoRewardPop();
		// Resolves a side show requested in manageTurn. On the first frame the timer starts and
		// both the requester and the previous unpacked player, who is asked, are flagged and given
		// avatar copies for the side-show panel.
		if (sideShow) {
			if (!sideShowTimer.isTimerStarted()) {
				sideShowTimer.start();
				players.get(turn).sideShow = true;
				int index = getIndexOfPreviousPlayer(turn);
				players.get(index).sideShow = true;
				// A bot that is asked refuses on a coin flip when its hand value is below PAIR;
				// lower values are the stronger hands in comparePlayerHands.
				if (players.get(index).seatNo != PLAYER_SEAT)
					if(players.get(index).hand < TeenPattiHands.PAIR && random.nextBoolean())
						this.noSideShow = true;
				sideShowAvatar1 = new Sprite(players.get(turn).avatar);
				sideShowAvatar2 = new Sprite(players.get(index).avatar);
				sideShowAvatar1.setSize(50, 50);
				sideShowAvatar2.setSize(50, 50);
			}
			// A bot's decision is applied once the timer expires. While the local user is being
			// asked, sideShowPop exists and this branch waits, so that case is settled by the
			// sideShow or noSideShow methods.
			if (sideShowTimer.isTimeOver() && sideShowPop == null) {
				sideShowTimer.reset();
				// The next side-show delay is 2, 3 or 4 timer units.
				this.sideShowTimer.changeTimeLimit(2 + random.nextInt(3), true);
				if (this.noSideShow)
					noSideShow();
				else {
					if (random.nextBoolean())
						comparePlayers(turn);
					else
						noSideShow();
				}

				sideShow = false;
			}
		}
		getMessages();
		botsSendingGifts();
		drawConnectionError();
	}
	
	/**
	 * Online only: each bot may queue a chat message through getMessage.
	 */
	private void getMessages() {
		if(!CasinoStore.getInstance().online)
			return;
		for(int i = 0; i < players.size();i++) {
			if(players.get(i).seatNo != PLAYER_SEAT)
				players.get(i).getMessage(this);
		}
	}

	/**
	 * Online only: on each gift tick at most one gift event happens. It first checks returned
	 * gifts, then a gift for a player who packs repeatedly, then cheers for a winning streak, and
	 * otherwise sends a random gift with odds of 1 in 4.
	 */
	private void botsSendingGifts() {
		if (!CasinoStore.getInstance().online)
			return;

		if (!giftSendingTimer.isTimerStarted())
			giftSendingTimer.start();
		if (!giftSendingTimer.isTimeOver())
			return;
		giftSendingTimer.reset();
		this.giftSendingTimer.changeTimeLimit(5 + random.nextInt(10), true);

		// Returning gifts and the two reaction gifts take priority; each helper returns true only
		// when it queued a gift.
		if (returningFavor())
			return;

		if (sendingBoringGift())
			return;

		if (sendingCheers())
			return;

		// From 0 to 6, a 4 sends to everyone else, only a 2 satisfies the range test and sends to
		// everyone including the sender, and the other five values send a single gift; every
		// branch needs a bot sender.
		if (random.nextInt(4) == 1) {
			int num = random.nextInt(7);
			if (num == 4)
				sendGiftToAll();
			else if (num > 1 && num < 3)
				sendGiftToAllIncludingSelf();
			else
				sendAnyGiftToAnyone();
		}
	}

	/**
	 * Sends one random gift between two random seats. Nothing is sent if the sender is the local
	 * user or both picks are the same seat, so some ticks are silent.
	 */
	private void sendAnyGiftToAnyone() {
		int from = random.nextInt(players.size());
		if (players.get(from).seatNo == PLAYER_SEAT)
			return;
		int to = random.nextInt(players.size());
		if (players.get(to).seatNo == players.get(from).seatNo)
			return;
		int giftIndex = random.nextInt(gifts.length);
		this.giftAnimation.add(new GiftSend(gifts[giftIndex], giftIndex,
				players.get(to).seatNo, players.get(from).seatNo,
				view.giftPos[players.get(from).seatNo].x, view.giftPos[players.get(from).seatNo].y));
	}

	/**
	 * Broadcast from a bot using one of the first five gifts: a GiftSend with a target of -1
	 * reaches every other seat, and a second one targets the sender's own seat.
	 */
	private void sendGiftToAllIncludingSelf() {
		int from = random.nextInt(players.size());
		if (players.get(from).seatNo == PLAYER_SEAT)
			return;
		int giftIndex = random.nextInt(5);
		this.giftAnimation.add(new GiftSend(gifts[giftIndex], giftIndex, -1,
				players.get(from).seatNo, view.giftPos[players.get(from).seatNo].x, view.giftPos[players.get(from).seatNo].y));
		this.giftAnimation.add(new GiftSend(gifts[giftIndex], giftIndex,
				players.get(from).seatNo, players.get(from).seatNo,
				view.giftPos[players.get(from).seatNo].x, view.giftPos[players.get(from).seatNo].y));
	}

	/**
	 * Broadcasts a random gift from a bot to every other seat; a target of -1 makes animateGift
	 * fan the gift out.
	 */
	private void sendGiftToAll() {
		int from = random.nextInt(players.size());
		if (players.get(from).seatNo == PLAYER_SEAT)
			return;
		int giftIndex = random.nextInt(gifts.length);
		this.giftAnimation.add(new GiftSend(gifts[giftIndex], giftIndex, -1,
				players.get(from).seatNo, view.giftPos[players.get(from).seatNo].x, view.giftPos[players.get(from).seatNo].y));
	}

	/**
	 * A bot on a winning streak cheers itself with gift 1 or 2 on a 1 in 4 chance. Its winCount is
	 * cleared whether or not the gift is sent.
	 */
	private boolean sendingCheers() {
		int seatNo = anyoneEligibleForSayingCheers();
		if (seatNo == -1)
			return false;

		// The target is -1 so every other seat receives a copy, and the second send puts the same
		// gift on the bot's own seat.
		if (random.nextInt(4) == 1 && seatNo != PLAYER_SEAT) {
			int giftIndex = random.nextInt(2) + 1;
			this.giftAnimation.add(new GiftSend(gifts[giftIndex], giftIndex, -1,
					seatNo, view.giftPos[seatNo].x, view.giftPos[seatNo].y));
			this.giftAnimation.add(new GiftSend(gifts[giftIndex], giftIndex,
					seatNo, seatNo,
					view.giftPos[seatNo].x, view.giftPos[seatNo].y));
			return true;
		}
		return false;
	}

	/**
	 * Returns the seat of the first player whose winCount is above 1, meaning two or more wins in
	 * a row, and resets that count so each streak triggers once; returns -1 if none.
	 */
	private int anyoneEligibleForSayingCheers() {
		for (int i = 0; i < players.size(); i++)
			if (players.get(i).winCount > 1) {
				players.get(i).winCount = 0;
				return players.get(i).seatNo;
			}
		return -1;
	}

	/**
	 * Same pattern for foldCount: a player who packed in two or more consecutive hands is returned
	 * once and their count reset.
	 */
	private int anyoneEligibleForBoringGifts() {
		for (int i = 0; i < players.size(); i++)
			if (players.get(i).foldCount > 1) {
				players.get(i).foldCount = 0;
				return players.get(i).seatNo;
			}
		return -1;
	}

	/**
	 * One time in three, a random bot other than the target sends one of the gifts from index 7 to
	 * 14 to the repeated packer; a draw of the local user or of the target sends nothing.
	 */
	private boolean sendingBoringGift() {
		int seatNo = anyoneEligibleForBoringGifts();
		if (seatNo == -1)
			return false;

		if (random.nextInt(3) == 1) {
			int from = random.nextInt(players.size());
			if (players.get(from).seatNo == PLAYER_SEAT
					|| players.get(from).seatNo == seatNo)
				return false;
			// nextInt(8) + 7 gives an index from 7 to 14 inclusive.
			int giftIndex = random.nextInt(8) + 7;
			this.giftAnimation.add(new GiftSend(gifts[giftIndex], giftIndex,
					seatNo, players.get(from).seatNo,
					view.giftPos[players.get(from).seatNo].x,
					view.giftPos[players.get(from).seatNo].y));
			return true;
		}
		return false;
	}

	/**
	 * Sends a received gift back to its giver. revertBackGift is set in animateGift when a bot
	 * receives a gift and wins a coin flip.
	 */
	private boolean returningFavor() {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).revertBackGift) {
				// A held gift at index 7 or above is taken down before it is returned.
				if (players.get(i).giftIndex > 6)
					players.get(i).gift = null;
				// The flag is dropped when the giver has left the table, or once the giver already
				// shows the same gift index. The second case occurs after the returned gift lands,
				// because the flag stays set while the gift is in flight.
				if (!seatStillAvailable(players.get(i).giftTo)
						|| players.get(getIndexOfPlayer(players.get(i).giftTo)).giftIndex == players
								.get(i).giftIndex) {
					players.get(i).revertBackGift = false;
					continue;
				}
				this.giftAnimation.add(new GiftSend(
						gifts[players.get(i).giftIndex],
						players.get(i).giftIndex, players.get(i).giftTo,
						players.get(i).seatNo, view.giftPos[players.get(i).seatNo].x,
						view.giftPos[players.get(i).seatNo].y));
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the index of the player in seatNo, or 0 when the seat is empty; callers check
	 * seatStillAvailable first.
	 */
	private int getIndexOfPlayer(int seatNo) {
		for (int i = 0; i < players.size(); i++)
			if (players.get(i).seatNo == seatNo)
				return i;
		return 0;
	}

	private boolean seatStillAvailable(int seatNo) {
		for (int i = 0; i < players.size(); i++)
			if (players.get(i).seatNo == seatNo)
				return true;
		return false;
	}

	private void drawGiftAnimation(SpriteBatch batch) {
		for (int i = 0; i < giftAnimation.size(); i++) {
			if (giftAnimation.get(i).animating) {
				giftAnimation.get(i).draw(batch, this);
			}
		}
	}

	/**
	 * Flies a gift over one second to its target's avatar, growing to 0.75 scale. Gifts for seats
	 * left of the local seat are offset to the right of the avatar, and all others to the left.
	 * Gifts 13 and 14 aim directly at the avatar for their hit effect.
	 */
	private void animateGift(final GiftSend gift) {
		if (gift.to != -1) {
			TweenCallback callBack = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if (type == TweenCallback.COMPLETE) {
						// Effect gifts hand over to GiftSend.animateGift and return before any
						// sprite is attached, sound played or entry removed here.
						if (gift.giftIndex == 13 || gift.giftIndex == 14) {
							gift.animateGift(gunEffect, blastEffect);
							return;
						}
						for (int i = 0; i < players.size(); i++) {
							if (players.get(i).seatNo == gift.to) {
								players.get(i).gift = new Sprite(gift.gift);
								players.get(i).giftIndex = gift.giftIndex;
								// On arrival the receiver shows a copy and records its index; a
								// bot receiver then returns the favour on a coin flip via
								// returningFavor.
								boolean rev = random.nextBoolean();
								if (gift.to != PLAYER_SEAT && rev) {
									players.get(i).revertBackGift = rev;
									players.get(i).giftTo = gift.from;
								}
								break;
							}
						}

						playGiftSound(gift.giftIndex);
						giftAnimation.remove(gift);

					}
				}
			};
			// Target x for a single gift. Index 13 lands one width and its offset left of the
			// avatar, index 14 is centred on it, and any other gift uses posAdj mirrored by which
			// side of the local seat the target sits.
			Timeline
					.createParallel()
					.push(Tween
							.to(gift.gift, SpriteAccessor.POS_XY, 1f)
							.target(GameView.avaPos[gift.to].x
									+ (gift.giftIndex == 13
											|| gift.giftIndex == 14 ? (gift.giftIndex == 13 ? -gift.posAdj[gift.giftIndex].x - gift.gift.getWidth()
											: -gift.gift.getWidth() / 2)
											: (gift.to < PLAYER_SEAT ? gift.posAdj[gift.giftIndex].x
													: -gift.posAdj[gift.giftIndex].x
															- gift.gift.getWidth())),
											GameView.avaPos[gift.to].y
													- gift.posAdj[gift.giftIndex].y))
					.push(Tween.to(gift.gift, SpriteAccessor.SCALE_XY, 1f).target(.75f, .75f))
					.start(CasinoStore.getInstance().getTweenManager()).setCallback(
							callBack);
		} else {
			TweenCallback callBack = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if (type == TweenCallback.COMPLETE) {
						if (gift.giftIndex == 13 || gift.giftIndex == 14) {
							gift.animateGift(gunEffect, blastEffect);
							return;
						}
						// Copies in gift.gifts were created in players order, skipping the sender,
						// so this loop hands them out in the same order. That pairing holds only
						// if players has not changed during the flight.
						int index = 0;
						for (int i = 0; i < players.size(); i++) {
							if (players.get(i).seatNo != gift.from
									&& index < gift.gifts.size()) {
								players.get(i).gift = new Sprite(
										gift.gifts.get(index));
								index++;
							}
						}
						playGiftSound(gift.giftIndex);
						giftAnimation.remove(gift);

					}
				}
			};

			// One sprite copy and two tweens (position and scale) per receiving seat, all in one
			// parallel timeline, so the callback fires once when every copy has landed.
			Timeline t = Timeline.createParallel();
			for (int i = 0; i < players.size(); i++) {
				if (players.get(i).seatNo != gift.from) {

					gift.gifts.add(new Sprite(gift.gift));
					t.push(Tween
									.to(gift.gifts.lastElement(), SpriteAccessor.POS_XY, 1f)
									.target(GameView.avaPos[players.get(i).seatNo].x
													+ (gift.giftIndex == 13
															|| gift.giftIndex == 14 ? (gift.giftIndex == 13 ? -gift.posAdj[gift.giftIndex].x - gift.gift.getWidth()
															: -gift.gift.getWidth() / 2)
															: (players.get(i).seatNo < PLAYER_SEAT ? gift.posAdj[gift.giftIndex].x
																	: -gift.posAdj[gift.giftIndex].x
																			- gift.gift.getWidth())),
													GameView.avaPos[players.get(i).seatNo].y
															- gift.posAdj[gift.giftIndex].y))
							.push(Tween.to(gift.gifts.lastElement(), SpriteAccessor.SCALE_XY, 1f)
									.target(.75f, .75f));
				}
			}
			t.start(CasinoStore.getInstance().getTweenManager()).setCallback(callBack);
		}
	}

	/**
	 * Sound for a gift index on arrival; the indexes without a case play no sound.
	 */
	private void playGiftSound(int position) {
		switch (position) {
		case 2:
		case 3:
			CasinoSound.getInstance().playCheersSound();
			break;
		case 5:
			CasinoSound.getInstance().playCatSound();
			break;
		case 6:
			CasinoSound.getInstance().playSharkSound();
			break;
		case 8:
			CasinoSound.getInstance().playCockSound();
			break;
		case 9:
			CasinoSound.getInstance().playDonkeySound();
			break;
		case 10:
			CasinoSound.getInstance().playLionSound();
			break;
		case 11:
			CasinoSound.getInstance().playRIPSound();
			break;
		case 12:
			CasinoSound.getInstance().playShitSound();
			break;
		}
	}

	/**
	 * Draws the gift button of every occupied seat and any gift that seat is showing.
	 */
	private void drawGifts(SpriteBatch batch) {
		for (int i = 0; i < players.size(); i++) {
			giftButtons[players.get(i).seatNo].getSprite().draw(batch);
			if (players.get(i).gift != null)
				players.get(i).gift.draw(batch);
		}
	}

	private void drawSideShow(SpriteBatch batch) {
		if (sideShow && sideShowAvatar1 != null && sideShowAvatar2 != null)
			view.drawTpSideShow(sideShowAvatar1, sideShowAvatar2, batch);
	}

	private void drawWinChipsAnimation(SpriteBatch batch) {
		for (int i = 0; i < winningAnimation.size(); i++)
			if (winningAnimation.get(i).animating)
				winningAnimation.get(i).draw(batch);
	}

	/**
	 * Accepts a pending side show: it compares the requester with the previous unpacked player,
	 * and the weaker hand packs. Calls made while no side show is pending are ignored.
	 */
	public void sideShow() {
		if (!sideShow)
			return;
		sideShow = false;
		sideShowTimer.reset();
		// nextInt(5) gives the next side-show delay a limit of 0 to 4.
		this.sideShowTimer.changeTimeLimit(random.nextInt(5), true);
		comparePlayers(turn);
	}

	/**
	 * Refuses a pending side show. The requester has already paid a chaal in manageTurn, so play
	 * simply moves on with a fresh turn timer.
	 */
	public void noSideShow() {
		if (!sideShow)
			return;
		sideShow = false;
		noSideShow = false;
		players.get(turn).sideShow = false;
		int index = getIndexOfPreviousPlayer(turn);
		players.get(index).sideShow = false;
		// Only a bot that was asked posts the refusal chat; the local user's refusal shows none.
		if(players.get(index).seatNo != PLAYER_SEAT)
			addChat(TeenPattiPlayer.DENIED, players.get(index).seatNo);
		playerTimer.reset();
		changeTurn();
	}

	/**
	 * The first RAISE tap opens the raise pop-up. A second tap while it is open, which drawButtons
	 * labels CONFIRM, raises by the pop-up's amount and closes it; closing restores the RAISE
	 * label.
	 */
	private void openRaise() {
		if (raisePop == null)
			raisePop = new TeenPattiRaisePop(null, null,
					new DialogCloseInterface() {

						@Override
						public void makeItNull() {
							raisePop = null;
							doubleBet.setText("RAISE");
						}
					}, this);
		else {
			manageTurn(TeenPattiPlayer.RAISE, raisePop.getAmountToRaise());
			raisePop.cancel();
		}
	}

	/**
	 * Acts on at most one action button per frame; the else-if order sets the priority when
	 * several are marked. The gift buttons are checked separately afterwards.
	 */
	private void handleClicks() {
		if (doubleBet.isClicked()) {
			if (mode == TeenPattiMode.LIMIT)
				manageTurn(TeenPattiPlayer.DOUBLE_BET);
			else
				openRaise();
		} else if (pack.isClicked())
			manageTurn(TeenPattiPlayer.PACK);
		else if (chaal.isClicked()) {
			if (player.blind)
				manageTurn(TeenPattiPlayer.BLIND);
			else
				manageTurn(TeenPattiPlayer.CHAAL);
		} else if (seeCards.isClicked()) {
			// After the user looks at the cards, the stake button reads CHAAL instead of BLIND.
			chaal.setText("CHAAL");
			player.openCards();
		} else if (showButton.isClicked())
			manageTurn(TeenPattiPlayer.SHOW);
		else if (sideShowButton.isClicked()) {
			manageTurn(TeenPattiPlayer.SIDE_SHOW);
		} else if (helpButton.isClicked()) {
			showHandRank = true;
		} else if (infoButton.isClicked()) {
			showInfo = true;
		} else if (getMoney.isClicked()) {
			// Moves a full buy-in from the wallet when it holds the buy-in and at least 4 × toBet
			// while blind, or 2 × toBet once seen. Otherwise the whole remaining wallet moves; an
			// empty wallet opens the not-enough-chips pop-up.
			if (player != null) {
				if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) >= (player.blind ? toBet * 4
						: toBet * 2) && DataStore.getInstance().getAmount(CasinoStore.getInstance().online) >= tableAmount) {
					player.cashInHand += tableAmount;
					updateBalance(-tableAmount);
				} else if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) > 0) {
					player.cashInHand += DataStore.getInstance().getAmount(CasinoStore.getInstance().online);
					updateBalance(-DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
				} else
					openNoChipPop();
			}
		} else if (join.isClicked()) {
			joinPlayerBack();
		} else if(chatButton.isClicked()) {
			openChats();
		}
		
		// Button index and seat number match, so the tapped gift button names the receiving seat.
		for (int i = 0; i < giftButtons.length; i++)
			if (giftButtons[i].isClicked()) {
				openGifts(i, PLAYER_SEAT);
				break;
			}
	}

	private void openGifts(final int buttonIndex, final int seatNo) {
		if (giftPop == null) {
			giftPop = new GiftPop(CasinoStore.getInstance().getStage(), null,
					new DialogCloseInterface() {
						@Override
						public void makeItNull() {
							giftPop = null;
						}
					}, this, buttonIndex, seatNo);
			giftPop.setMultiplexer(screen.multiplexer);
		}
	}
	
	private void openChats() {
		if(chatPop == null) {
			chatPop = new ChatPop(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					chatPop = null;
				}
			}, this);
			chatPop.setMultiplexer(screen.multiplexer);
		}
	}

	/**
	 * Seats the local user again for a full buy-in, which is taken from the wallet. The new player
	 * starts packed and sits out the current hand.
	 */
	private void joinPlayerBack() {
		if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < tableAmount) {
			openNoChipPop();
			return;
		}
		updateBalance(-tableAmount);
		TeenPattiPlayer p = new TeenPattiPlayer(tableAmount);
		p.seatNo = PLAYER_SEAT;
		// players.size() is passed to the avatar setup as the index for the new player.
		p.setAvatarsIndex(players, players.size(), allAvatars);
		p.packed = true;
		player = p;
		// Inserting into players can shift indexes, so the seat on turn is saved first and turn is
		// found again by seat afterwards.
		int turnSeat = players.get(turn).seatNo;
		players.add(getIndexForPlayer(PLAYER_SEAT), p);
		turn = getIndexOfSeatNo(turnSeat);
	}

	private void openNoChipPop() {
		if (noChipsPop == null)
			noChipsPop = new NotEnoughChipsPop(null, null,
					new DialogCloseInterface() {

						@Override
						public void makeItNull() {
							noChipsPop = null;
						}
					}, this, "REJOIN THIS TABLE");
	}

	private void showVideoRewardPop() {
		if (!showVideoRewardPop)
			return;
		showVideoRewardPop = false;

		if (videoRewardPop == null)
			videoRewardPop = new VideoRewardPop(null, null,
					new DialogCloseInterface() {

						@Override
						public void makeItNull() {
							videoRewardPop = null;
						}
					}, this);
	}

	/**
	 * Bots join only after dealing has finished, and only while a seat is free.
	 */
	private void keepAddingPlayers() {
		if (!distributed)
			return;
		if (players.size() < PLAYER_LIMIT) {
			if (players.size() == PLAYER_LIMIT + 1 && player == null)
				return;
			welcomeNewPlayer();
		}
	}

	/**
	 * Once addPlayerTimer expires, seats a bot in the lowest vacant non-user seat. The timer is
	 * reset only when a seat is found, so a full table is checked again on every frame.
	 */
	private void welcomeNewPlayer() {
		if (!addPlayerTimer.isTimerStarted())
			addPlayerTimer.start();
		if (!addPlayerTimer.isTimeOver())
			return;
		int seatNo = getVacantSeat();
		if (seatNo == -1)
			return;
		addPlayerTimer.reset();
		this.addPlayerTimer.changeTimeLimit(10 + random.nextInt(10), true);
		TeenPattiPlayer p = new TeenPattiPlayer(tableAmount);
		p.seatNo = seatNo;
		p.setAvatarsIndex(players, players.size(), allAvatars);
		// A joining bot starts packed and plays from the next hand, when resetGame clears packed.
		p.packed = true;
		int turnSeat = players.get(turn).seatNo;
		players.add(getIndexForPlayer(seatNo), p);
		turn = getIndexOfSeatNo(turnSeat);
	}

	/**
	 * Returns the first index whose seat is greater, which keeps players sorted by seat; with
	 * seats 0, 1, 3, 4 a new seat 2 goes to index 2.
	 */
	private int getIndexForPlayer(int seatNo) {
		for (int i = 0; i < players.size(); i++)
			if (players.get(i).seatNo > seatNo)
				return i;
		return players.size();
	}

	/**
	 * Returns the index of the player in seatNo, or 0 when the seat is empty.
	 */
	private int getIndexOfSeatNo(int seatNo) {
		for (int i = 0; i < players.size(); i++)
			if (players.get(i).seatNo == seatNo)
				return i;
		return 0;
	}

	/**
	 * Returns the lowest free seat other than the user's, or -1 when every bot seat is taken.
	 */
	private int getVacantSeat() {
		for (int i = 0; i < PLAYER_LIMIT; i++)
			if (i != PLAYER_SEAT && !seatOccupied(i))
				return i;
		return -1;
	}

	private boolean seatOccupied(int seatNo) {
		for (int i = 0; i < players.size(); i++)
			if (players.get(i).seatNo == seatNo)
				return true;
		return false;
	}

	/**
	 * Queues a chip throw from the seat on turn; render starts it on the next frame.
	 */
	private void throughChips() {
		throwingAnimation.add(new ThrowAnimation(chips,
				players.get(turn).seatNo));
	}

	/**
	 * Callers pass a seat number; the chips fly from the pot to that seat.
	 */
	private void giveWinningChips(final int index) {
		winningAnimation.add(new WinChipsAnimation(chips, index));
	}

	/**
	 * Each of the three chips starts at the pot and flies to the winner's seat in 0.25 s,
	 * staggered by 0.15 s, then shrinks to 0.35 scale 0.5 s after its start. Seats left of the
	 * local seat land 100 px further left.
	 */
	private void throughWinningChips(final WinChipsAnimation winAnimation) {
		TweenCallback callBack = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					playSound(1);
					temp = (temp + 1) % players.size();
					winningAnimation.remove(winAnimation);
				}
			}
		};
		Timeline t = Timeline.createParallel();
		for (int i = 0; i < winAnimation.chips.length; i++) {
			winAnimation.chips[i].setPosition(358, 260);
			winAnimation.chips[i].setScale(.45f);
			winAnimation.chips[i].setAlpha(1f);
			winAnimation.chips[i].setOrigin(chips[i].getWidth() / 2, chips[i].getHeight() / 2);

			t.push(Tween
					.to(winAnimation.chips[i], SpriteAccessor.POS_XY, .25f)
					.delay(i * .15f)
					.target(GameView.avaPos[winAnimation.seatNo].x + 20 - (winAnimation.seatNo < PLAYER_SEAT ? 100 : 0),
							GameView.avaPos[winAnimation.seatNo].y - 50f));
			t.push(Tween.to(winAnimation.chips[i], SpriteAccessor.SCALE_XY, .25f).delay(i * .15f + .5f).target(.35f, .35f));
		}
		t.start(CasinoStore.getInstance().getTweenManager()).setCallback(callBack);
	}

	/**
	 * Each chip fades in beside the avatar, stacking 5 px lower per chip. It grows to 0.35 scale,
	 * then 0.5 s later flies to the pot at 358,272.5 and grows to 0.45. Chip i starts at i × 0.15
	 * s, so the third starts at 0.3 s.
	 */
	private void throughChips(final ThrowAnimation throwAnimation) {
		TweenCallback callBack = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					playSound(1);
					temp = (temp + 1) % players.size();
					throwingAnimation.remove(throwAnimation);
				}
			}
		};

		Timeline t = Timeline.createParallel();

		for (int i = 0; i < throwAnimation.chips.length; i++) {
			throwAnimation.chips[i].setPosition(
					GameView.avaPos[throwAnimation.seatNo].x + 20 - (throwAnimation.seatNo < PLAYER_SEAT ? 100 : 0),
					GameView.avaPos[throwAnimation.seatNo].y - (50f));
			throwAnimation.chips[i].setScale(.2f);
			throwAnimation.chips[i].setAlpha(0f);
			throwAnimation.chips[i].setOrigin(chips[i].getWidth() / 2, chips[i].getHeight() / 2);

			t.push(Tween
					.to(throwAnimation.chips[i], SpriteAccessor.POS_XY, .15f)
					.delay(i * .15f)
					.target(GameView.avaPos[throwAnimation.seatNo].x + 20 - (throwAnimation.seatNo < PLAYER_SEAT ? 100 : 0),
							GameView.avaPos[throwAnimation.seatNo].y - (i * 5)));
			t.push(Tween.to(throwAnimation.chips[i], SpriteAccessor.SCALE_XY, .15f).delay(i * .15f)
					.target(.35f, .35f));
			t.push(Tween.to(throwAnimation.chips[i], SpriteAccessor.OPACITY, .15f).delay(i * .15f)
					.target(1f));
			t.push(Tween.to(throwAnimation.chips[i], SpriteAccessor.POS_XY, .25f).delay(i * .15f + .5f).target(358, 272.5f));
			t.push(Tween.to(throwAnimation.chips[i], SpriteAccessor.SCALE_XY, .25f).delay(i * .15f + .5f)
					.target(.45f, .45f));
		}
		t.start(CasinoStore.getInstance().getTweenManager()).setCallback(callBack);
	}

	/**
	 * Deals one card per call. distributing blocks further calls until the card lands. render
	 * calls this on every frame until distributed is set, which deals one card per flight.
	 */
	private void distributeCards() {
		if (distributing)
			return;
		distributing = true;

		closedCard.setRotation(0f);
		closedCard.setScale(.1f);
		closedCard.setOrigin(closedCard.getWidth() / 2, closedCard.getHeight() / 2);
		closedCard.setPosition(337.5f, 210f);

		distributeTimer.start();
		playSound(3);
		TweenCallback callBack = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					dealerCount = 0;
					// The receiving player's card count becomes cardNo + 1, so during round 0 each
					// player shows one card.
					players.get(distributeTurn).cardGot = cardNo + 1;
					distributeTurn = (distributeTurn + 1) % players.size();
					// Packed players, such as bots that joined mid-hand, are skipped, and a round
					// is counted when the walk lands on index 0 again.
					while (players.get(distributeTurn).packed) {
						distributeTurn = (distributeTurn + 1) % players.size();
					}
					if (distributeTurn == 0)
						cardNo++;
					if (cardNo == 3) {
						distributed = true;
						startGame = true;
						// After the third round play starts, and the user's hands-played count
						// rises only when they are seated.
						if (player != null) {
							DataStore.getInstance()
									.setTeenPattiPlayed(
											DataStore.getInstance().getTeenPattiPlayed(CasinoStore.getInstance().online) + 1, CasinoStore.getInstance().online);
						}
					}
					distributing = false;
				}
			}
		};

		// The first card lands 45 px (user) or 40 px (bot) left and 65 or 85 px below the seat's
		// card spot, turned -180 degrees. Later cards land 30 or 25 px left and 70 or 85 px below,
		// turned -170. Seats left of the local seat shift 25 px right.
		Timeline t = Timeline
				.createParallel()
				.push(Tween
						.to(closedCard, SpriteAccessor.POS_XY, .15f)
						.target(view.tpCardPos[players.get(distributeTurn).seatNo].x
								+ (players.get(distributeTurn).seatNo < PLAYER_SEAT ? 25 : 0)
								- ((cardNo == 0) ? (players.get(distributeTurn).seatNo == PLAYER_SEAT ? 45
										: 40)
										: (players.get(distributeTurn).seatNo == PLAYER_SEAT ? 30
												: 25)),
										view.tpCardPos[players.get(distributeTurn).seatNo].y
						- ((cardNo == 0) ? (players
								.get(distributeTurn).seatNo == PLAYER_SEAT ? 65
								: 85)
								: (players.get(distributeTurn).seatNo == PLAYER_SEAT ? 70
										: 85))))
				.push(Tween
						.to(closedCard,
								3,
								.15f)
						.target(players
								.get(distributeTurn).seatNo == PLAYER_SEAT
								? .35f
								: .15f, players
								.get(distributeTurn).seatNo == PLAYER_SEAT
								? .35f
								: .15f))
				.push(Tween.to(closedCard, SpriteAccessor.ROTATION, .15f)
						.target(cardNo == 0 ? -180f : -170f));
		t.start(CasinoStore.getInstance().getTweenManager()).setCallback(callBack);
	}

	/**
	 * Points rise by twice the table amount divided by 5000, times the stored multiplier: a 25000
	 * table gives 10 times the multiplier.
	 */
	private void addWinPoints() {
		DataStore.getInstance().setPoints(
				"" + (DataStore.getInstance().getPoints(CasinoStore.getInstance().online) + ((int) (tableAmount / 5000) * 2)
						* DataStore.getInstance().getMultiplier()), CasinoStore.getInstance().online);
	}

	/**
	 * A seated loser gets half the win points: a 25000 table gives 5 times the multiplier.
	 */
	private void addLosePoints() {
		DataStore.getInstance().setPoints(
				"" + (DataStore.getInstance().getPoints(CasinoStore.getInstance().online) + ((int) (tableAmount / 5000))
						* DataStore.getInstance().getMultiplier()), CasinoStore.getInstance().online);
	}

	/**
	 * Walks backwards so removing an entry does not skip the next one. Players with no cash left
	 * are removed, and losing the user's seat brings back the JOIN button.
	 */
	private void eliminatePlayers() {
		for (int i = players.size() - 1; i >= 0; i--) {
			if (players.get(i).cashInHand <= 0) {
				if (players.get(i).seatNo == PLAYER_SEAT) {
					player = null;
				}
				players.remove(i);
			}
		}
	}

	/**
	 * Runs once per finished hand, when resetTimer expires. It records results, removes players
	 * who are out of cash, moves the dealer and collects the next boot, then either deals again or
	 * waits for a second player.
	 */
	private void resetGame() {
		if (!resetTimer.isTimeOver())
			return;
		resetTimer.reset();

		// A win extends the streak and may set a new longest streak; a loss clears the streak, and
		// only a seated loser earns points.
		if (player != null && player.win) {
			if (++win > DataStore.getInstance().getTeenPattiLongestStreak(CasinoStore.getInstance().online))
				DataStore.getInstance().setTeenPattiLongestStreak(win, CasinoStore.getInstance().online);
			DataStore.getInstance().setTeenPattiWon(
					DataStore.getInstance()
							.getTeenPattiWon(CasinoStore.getInstance().online) + 1, CasinoStore.getInstance().online);
			addWinPoints();
		} else {
			win = 0;
			if (player != null)
				addLosePoints();
		}
		// Online stats are kept for each bot whose avatar index refers to an online player. A win,
		// including one by the others packing, extends its streak, and a shown hand with a lower
		// value than its best replaces that best, since lower values are stronger.
		if(CasinoStore.getInstance().online) {
			for(int i = 0; i < players.size(); i++) {
				// A built-in avatar's index may lie past the online players; such a seat is skipped.
				if(players.get(i).seatNo != PLAYER_SEAT && players.get(i).avatarIndex < CasinoStore.getInstance().onlinePlayers.size()) {
					if(players.get(i).win || players.get(i).winByPack) {
						CasinoStore.getInstance().onlinePlayers.get(players.get(i).avatarIndex).winStreak++;
						if(!players.get(i).winByPack && players.get(i).hand < CasinoStore.getInstance().onlinePlayers.get(players.get(i).avatarIndex).highestHand)
							CasinoStore.getInstance().onlinePlayers.get(players.get(i).avatarIndex).highestHand = players.get(i).hand;
					} else
						CasinoStore.getInstance().onlinePlayers.get(players.get(i).avatarIndex).winStreak = 0;
				}
			}
		}
		// Out-of-cash players go before the dealer moves, so the modulo below uses the new table
		// size.
		eliminatePlayers();
		allGameOver = false;
		winsByFold = false;
		// toBet goes back to the boot so each player can pay it, and is doubled again further
		// down.
		toBet = mode == TeenPattiMode.NO_LIMIT ? 100l : (long) (tableAmount * .01f);
		dealerIndex = (dealerIndex + 1) % players.size();
		turn = (dealerIndex + 1) % players.size();
		setNumDrawn(numDrawn);
		show = false;
		sideShow = false;
		canShow = false;
		allSeen = false;
		autoSideShow = false;
		autoShow = false;
		autoPack = false;
		autoDouble = false;
		autoChaal = false;
		for (int i = 0; i < teenPattiHands.length; i++) {
			teenPattiHands[i].clear();
		}

		// foldCount and winCount are updated from this hand's packed and win flags before those
		// flags are cleared below.
		for (int i = 0; i < players.size(); i++) {
			players.get(i).foldCount = players.get(i).packed ? ++players.get(i).foldCount
					: 0;
			players.get(i).winCount = players.get(i).win ? ++players.get(i).winCount
					: 0;
			players.get(i).cardGot = 0;
			players.get(i).hand = 0;
			players.get(i).rank = 0;
			players.get(i).show = false;
			players.get(i).cards.clear();
			players.get(i).packed = false;
			players.get(i).blind = true;
			players.get(i).blindCount = 0;
			players.get(i).win = false;
			players.get(i).winByPack = false;
			players.get(i).soundPlayed = false;
			players.get(i).onBet = 0;
			players.get(i).lastBet = 0;
			players.get(i).chaalCount = 0;
			players.get(i).showCount = 0;
			players.get(i).cardsNotKnown = true;
			players.get(i).haveAce = players.get(i).haveKing = players.get(i).haveQueen = false;
			// Cards and the boot are only dealt with two or more players. A player holding no more
			// than the boot pays through chaal.
			if (players.size() > 1) {
				players.get(i).setCards(numDrawn);
				if (players.get(i).cashInHand <= toBet)
					players.get(i).chaal(toBet);
				else {
					players.get(i).onBet = toBet;
					players.get(i).cashInHand -= toBet;
				}
			}
		}
		chaal.setUnclicked();
		pack.setUnclicked();
		doubleBet.setUnclicked();
		showButton.setUnclicked();
		sideShowButton.setUnclicked();
		getMoney.setUnclicked();
		seeCards.setUnclicked();
		toBet *= 2;
		cards.clear();
		chaal.setText("BLIND");
		cardNo = 0;
		// A lone player waits: startGame collects the boot and restarts dealing once someone
		// joins.
		if (players.size() > 1)
			distributed = false;
		else
			startWhenPlayerComes = true;
		
		disableAllButtons();
	}

	/**
	 * Starts a hand that resetGame left waiting for a second player. Each player is unpacked,
	 * dealt cards and charged the boot.
	 */
	private void startGame() {
		if (!startWhenPlayerComes)
			return;
		if (players.size() > 1) {
			startWhenPlayerComes = false;
			for (int i = 0; i < players.size(); i++) {
				players.get(i).packed = false;
				players.get(i).setCards(numDrawn);
				// toBet was already doubled by resetGame, so half of it is the boot.
				if (players.get(i).cashInHand <= toBet / 2)
					players.get(i).chaal(toBet / 2);
				else {
					players.get(i).onBet = toBet / 2;
					players.get(i).cashInHand -= toBet / 2;
				}
			}
			turn = (dealerIndex + 1) % players.size();
			distributed = false;
		}
	}

	/**
	 * Pays the pot and clears all bets. The assignments inside the expression add 0, so every
	 * player's onBet and lastBet end at 0, and each winner adds pot / winners. With integer
	 * division a pot of 1001 split two ways pays 500 each.
	 */
	private void distributeMoney(Vector<TeenPattiPlayer> players2) {
		long totalBet = getTotalBet();
		int totalWinners = getNoOfWinners();
		for (int i = 0; i < players2.size(); i++) {
			players2.get(i).cashInHand += (players2.get(i).win ? ((players2.get(i).onBet = 0)
					+ (totalBet / totalWinners) + (players2.get(i).lastBet = 0))
					: (players2.get(i).onBet = 0)
							+ (players2.get(i).lastBet = 0));
		}
	}

	/**
	 * Counts the players whose win flag is set.
	 */
	private int getNoOfWinners() {
		int winners = 0;
		for (int i = 0; i < players.size(); i++)
			winners += players.get(i).win ? 1 : 0;
		return winners;
	}

	/**
	 * During play, refreshes the latched show and all-seen flags and lets a bot on turn act. A
	 * packed bot passes its turn, and a -1 from getInput means no move yet, so the same bot is
	 * asked again on the next frame.
	 */
	private void manageGame() {
		if (!startGame || allGameOver)
			return;
		eligibleToShow();
		allSeen();
		int chaal = -1;
		if (players.get(turn).seatNo != PLAYER_SEAT && !sideShow) {
			if (players.get(turn).packed) {
				changeTurn();
				return;
			}

			// The third argument is whether the previous unpacked player has seen their cards,
			// which is the condition drawButtons uses for the user's side show.
			chaal = players.get(turn).getInput(toBet, canShow, !players
					.get(getIndexOfPreviousPlayer(turn)).blind);
		}
		if (chaal != -1)
			manageTurn(chaal);
	}

	/**
	 * Becomes true once no unpacked player is blind, and then stays true until resetGame clears
	 * it.
	 */
	private boolean allSeen() {
		if (this.allSeen)
			return this.allSeen;
		for (int i = 0; i < players.size(); i++) {
			if (!players.get(i).blind || players.get(i).packed)
				continue;
			else
				return false;
		}
		return this.allSeen = true;
	}

	/**
	 * True exactly when two players remain unpacked. The count stops early once it passes 2, and a
	 * true result is latched for the rest of the hand.
	 */
	private boolean eligibleToShow() {
		if (this.canShow)
			return this.canShow;
		int num = 0;
		for (int i = 0; i < players.size(); i++) {
			num += (!players.get(i).packed ? 1 : 0);
			if (num > 2)
				return false;
		}
		return this.canShow = num == 2;
	}

	/**
	 * Raise path: a betAmount of -1 raises from the current toBet, while any other value is the
	 * amount chosen in the raise pop-up. toBet becomes whatever raise returns, and the turn moves
	 * on.
	 */
	private void manageTurn(int button, long betAmount) {
		if(turn < players.size() && players.get(turn).seatNo != PLAYER_SEAT)
			addChat(button, players.get(turn).seatNo);
		throughChips();
		if(betAmount == -1)
			toBet = players.get(turn).raise(toBet);
		else
			toBet = players.get(turn).raise(betAmount);
		playerTimer.reset();
		changeTurn();
	}

	/**
	 * Applies one move for the player on turn. The chat is posted first, so its amounts use toBet
	 * before this move changes it.
	 */
	private void manageTurn(int button) {
		if(turn < players.size() && players.get(turn).seatNo != PLAYER_SEAT)
			addChat(button, players.get(turn).seatNo);
		switch (button) {
		// The blind stake is handled by TeenPattiPlayer.blind, which takes the full toBet and the
		// mode.
		case TeenPattiPlayer.BLIND:
			throughChips();
			players.get(turn).blind(toBet, mode);
			playerTimer.reset();
			changeTurn();
			break;
		case TeenPattiPlayer.PACK:
			packAnimation(turn);
			playerTimer.reset();
			changeTurn();
			break;
		// In LIMIT mode a double is refused past chaalLimit and becomes a plain chaal. With boot
		// 50 and chaalLimit 6400, doubling is allowed while toBet is at most 3200.
		case TeenPattiPlayer.DOUBLE_BET:
			if (mode == TeenPattiMode.NO_LIMIT) {
				manageTurn(TeenPattiPlayer.RAISE, -1);
			} else {
				// NO_LIMIT turns DOUBLE into a raise from the current toBet.
				if (chaalLimit < toBet * 2) {
					manageTurn(TeenPattiPlayer.CHAAL);
					return;
				}
				throughChips();
				players.get(turn).doubleBet(toBet);
				toBet *= 2;
				playerTimer.reset();
				changeTurn();
			}
			break;
		case TeenPattiPlayer.CHAAL:
			throughChips();
			players.get(turn).chaal(toBet);
			playerTimer.reset();
			changeTurn();
			break;
		// A show pays a chaal and compares the two remaining hands. It returns without changeTurn
		// because the comparison ends the hand while show is set.
		case TeenPattiPlayer.SHOW:
			throughChips();
			players.get(turn).show = true;
			players.get(turn).chaal(toBet);
			playerTimer.reset();
			show = true;
			// canShow guarantees exactly two unpacked players, so getAnotherPlayer finds the
			// opponent.
			comparePlayerHands(turn,
					getAnotherPlayer(turn));
			return;
		// A side show pays a chaal, asks the user through a pop-up if they are the previous
		// player, and pauses the turn timer; the sideShow block in render then settles it.
		case TeenPattiPlayer.SIDE_SHOW:
			throughChips();
			players.get(turn).chaal(toBet);
			if(players.get(getIndexOfPreviousPlayer(turn)).seatNo == PLAYER_SEAT)
				askPlayerForSideShow(turn);
			sideShowTimer.reset();
			sideShow = true;
			playerTimer.stop();
		}
	}

	/**
	 * Returns the first unpacked index other than index, or 0 if there is none.
	 */
	private int getAnotherPlayer(int index) {
		for (int i = 0; i < players.size(); i++)
			if (i != index && !players.get(i).packed)
				return i;
		return 0;
	}

	/**
	 * Side-show comparison: the player on turn against the previous unpacked player.
	 */
	private void comparePlayers(int index) {
		comparePlayerHands(index, getIndexOfPreviousPlayer(index));
	}

	/**
	 * Walks backwards around the table from index - 1, wrapping to the end: with 5 players and
	 * index 0 it checks 4, 3, 2 and 1. Returns the first unpacked index, or 0 if all are packed.
	 */
	private int getIndexOfPreviousPlayer(int index) {
		for (int i = players.size() - 1; i > 0; i--) {
			if (!players.get((index + i) % players.size()).packed)
				return (index + i) % players.size();
		}
		return 0;
	}

	/**
	 * Decides which of two players has the better hand; lower hand values win. Equal values are
	 * split card by card, with pairs compared by pair value first. Any result other than the turn
	 * player winning, a full tie included, counts as a loss for the player on turn.
	 */
	private void comparePlayerHands(int turn, int anotherPlayer) {
		players.get(turn).sideShow = false;
		players.get(anotherPlayer).sideShow = false;
		players.get(turn).computeHand();
		players.get(anotherPlayer).computeHand();
		if (players.get(turn).hand < players
				.get(anotherPlayer).hand)
			packAndChangeTurnOrMakeDecision(anotherPlayer, turn);
		else if (players.get(turn).hand == players
				.get(anotherPlayer).hand) {
			// compareCard returns 1 only when the player on turn has the higher card.
			if (players.get(turn).hand != TeenPattiHands.PAIR) {
				int i = compareCard(turn, anotherPlayer);
				if (i == 1)
					packAndChangeTurnOrMakeDecision(anotherPlayer, turn);
				else
					packAndChangeTurnOrMakeDecision(turn, anotherPlayer);
			} else {
				int i = comparePair(turn, anotherPlayer);
				if (i == 1)
					packAndChangeTurnOrMakeDecision(anotherPlayer, turn);
				else
					packAndChangeTurnOrMakeDecision(turn, anotherPlayer);
			}
		} else
			packAndChangeTurnOrMakeDecision(turn, anotherPlayer);
	}

	/**
	 * Settles a show or side show. With show set, every hand is opened, the winner is paid and the
	 * reset wait begins. Otherwise, in a side show, the loser packs and play moves on.
	 */
	private void packAndChangeTurnOrMakeDecision(int loserIndex, int winnerIndex) {
		if (show) {
			startGame = false;
			openPlayersCards();
			players.get(winnerIndex).win = true;
			giveWinningChips(players.get(winnerIndex).seatNo);
			winingHand = players.get(winnerIndex)
					.hand;
			distributeMoney(players);
			resetTimer.start();
		} else {
			packAnimation(loserIndex);
			playerTimer.reset();
			changeTurn();
		}
	}

	/**
	 * Opens every unpacked three-card hand and files its player index in the bucket for that hand
	 * value; assignRanks reads these buckets.
	 */
	private void openPlayersCards() {
		for (int i = 0; i < players.size(); i++) {
			if (!players.get(i).packed && players.get(i).cards.size() == 3) {
				players.get(i).cards.get(0).open();
				players.get(i).cards.get(1).open();
				players.get(i).cards.get(2).open();
				players.get(i).computeHand();
				teenPattiHands[players.get(i).hand].add(i);
			}
		}
	}

	/**
	 * Compares the highest, then the next and then the lowest card values in order. The first
	 * difference decides: 1 if the player on turn is higher, -1 if lower, 0 if all three are
	 * equal.
	 */
	private int compareCard(int turn, int anotherPlayer) {
		for (int i = 0; i < 3; i++) {
			if (players.get(turn).getHighestCardVal(i) > players
					.get(anotherPlayer).getHighestCardVal(i))
				return 1;
			else if (players.get(turn).getHighestCardVal(i) < players
					.get(anotherPlayer).getHighestCardVal(i))
				return -1;
		}
		return 0;
	}

	/**
	 * The pair value decides first. With equal pairs compareCard is left with the odd cards.
	 */
	private int comparePair(int turn, int anotherPlayer) {
		if (players.get(turn).getPairVal() > players
				.get(anotherPlayer).getPairVal())
			return 1;
		else if (players.get(turn).getPairVal() == players
				.get(anotherPlayer).getPairVal()) {
			return compareCard(turn, anotherPlayer);
		} else
			return -1;
	}

	/**
	 * Shows the side-show request to the user with the requester's name; only one such pop-up is
	 * opened at a time.
	 */
	private void askPlayerForSideShow(final int index) {
		if (sideShowPop == null)
			sideShowPop = new SideShowPop(null, null, new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					sideShowPop = null;
				}
			}, this, players.get(index).name);
	}

	/**
	 * Ends the hand when at most one player is unpacked. Otherwise it moves turn to the next
	 * unpacked player and, when that is the user, alerts them and plays any queued automatic move.
	 */
	private void changeTurn() {
		stopSound(0);
		// The fold check comes first, so a hand won by the others packing ends before turn
		// advances.
		if (everyOneFolded()) {
			startGame = false;
			winsByFold = true;
			distributeMoney(players);
			giveWinningChips(foldWinPlayer.seatNo);
			resetTimer.start();
			return;
		}

		// Packed players are skipped only while the hand is in play.
		turn = (turn + 1) % players.size();
		while (players.get(turn).packed && startGame) {
			turn = (turn + 1) % players.size();
		}
		if(turn < players.size())
			if (players.get(turn).seatNo == PLAYER_SEAT) {
				playSound(2);
				if (DataStore.getInstance().isVibration())
					casino.vibrate();
				// Queued moves apply in the order chaal, side show, double, pack, show. manageTurn
				// calls changeTurn again, so the turn moves on at once.
				if (autoChaal)
					manageTurn(players.get(turn).blind ? TeenPattiPlayer.BLIND : TeenPattiPlayer.CHAAL);
				else if (autoSideShow) {
					manageTurn(TeenPattiPlayer.SIDE_SHOW);
				} else if (autoDouble) {
					manageTurn(TeenPattiPlayer.DOUBLE_BET);
				} else if (autoPack) {
					manageTurn(TeenPattiPlayer.PACK);
				} else if (autoShow) {
					manageTurn(TeenPattiPlayer.SHOW);
				}
				// All queued moves are cleared whether or not one was applied, so each choice
				// covers a single turn.
				autoSideShow = false;
				autoShow = false;
				autoPack = false;
				autoDouble = false;
				autoChaal = false;
			}
	}

	/**
	 * Counts unpacked players and remembers the last one as foldWinPlayer. That player's win and
	 * winByPack flags are set to whether at most one player remains, so while the hand goes on the
	 * call writes false to them.
	 */
	private boolean everyOneFolded() {
		int index = 0, count = 0;
		for (int i = 0; i < players.size(); i++)
			if (!players.get(i).packed) {
				count++;
				foldWinPlayer = players.get(index = i);
			}
		return (players.get(index).win =  players.get(index).winByPack = count <= 1);
		
	}

	/**
	 * Public message from the chat pop-up or a bot; it is also recorded as the latest message for
	 * someOneSaidPlayFast.
	 */
	@Override
	public void addChat(StringBuilder b, int seatNo) {
		lastMessage = b;
		messageSeat = seatNo;
		chatMsgs.add(new Chat(msgBox, b, seatNo, smallFont));
	}
	
	/**
	 * Posts the chat bubble for a move by a bot on turn.
	 */
	private void addChat(int button2, int seatNo) {
		// A NO_LIMIT double is sent on as a raise, which posts its own RAISE chat, so posting here
		// would show two bubbles.
		if (mode == TeenPattiMode.NO_LIMIT && button2 == TeenPattiPlayer.DOUBLE_BET)
			return;
		switch (button2) {
		// The blind chat shows half of toBet: with toBet 200 it reads BLIND 200 halved, as "100".
		case TeenPattiPlayer.BLIND:
			chatMsgs.add(new Chat(msgBox, new StringBuilder(moves[1] + getInKorMorB(toBet / 2)),
					seatNo, smallFont));
			break;
		case TeenPattiPlayer.PACK:
			chatMsgs.add(new Chat(msgBox, moves[0], seatNo, smallFont));
			break;
		// A blind double shows toBet and a seen double twice toBet, which matches the labels in
		// drawButtons.
		case TeenPattiPlayer.DOUBLE_BET:
			chatMsgs.add(new Chat(msgBox, new StringBuilder(moves[3]
					+ getInKorMorB(players.get(turn).blind ? toBet
							: toBet * 2)), seatNo, smallFont));
			break;
		case TeenPattiPlayer.CHAAL:
			chatMsgs.add(new Chat(msgBox, new StringBuilder(moves[2] + getInKorMorB(toBet)),
					seatNo, smallFont));
			break;
		case TeenPattiPlayer.SHOW:
			chatMsgs.add(new Chat(msgBox, moves[4], seatNo, smallFont));
			break;
		case TeenPattiPlayer.SIDE_SHOW:
			chatMsgs.add(new Chat(msgBox, moves[5], seatNo, smallFont));
			break;
		case TeenPattiPlayer.RAISE:
			chatMsgs.add(new Chat(msgBox, moves[6], seatNo, smallFont));
			break;
		case TeenPattiPlayer.DENIED: 
			chatMsgs.add(new Chat(msgBox, moves[7], seatNo, smallFont));
			break;
		}
	}

	/**
	 * LIMIT table info: each value is right-aligned 25 px inside the pop-up, with rows at 75, 55,
	 * 35 and 15% of its height.
	 */
	private void drawInfo(SpriteBatch batch) {
		if(!showInfo)
			return;
		infoPop.draw(batch);
		infoFont.draw(batch, "INFO", 400 - MFont.getWidth(infoFont, "INFO") / 2, infoPop.getY() + infoPop.getHeight() * .9f);
		infoFont.draw(batch, "BOOT", infoPop.getX() + 25, infoPop.getY() + infoPop.getHeight() * .75f);
		infoFont.draw(batch, ":", infoPop.getX() + infoPop.getWidth() / 2, infoPop.getY() + infoPop.getHeight() * .75f);
		infoFont.draw(batch, bootAmount + "", infoPop.getX() + infoPop.getWidth() - 25 - MFont.getWidth(infoFont, bootAmount + ""), infoPop.getY() + infoPop.getHeight() * .75f);
		
		infoFont.draw(batch, "POT LIMIT", infoPop.getX() + 25, infoPop.getY() + infoPop.getHeight() * .55f);
		infoFont.draw(batch, ":", infoPop.getX() + infoPop.getWidth() / 2, infoPop.getY() + infoPop.getHeight() * .55f);
		infoFont.draw(batch, potLimit + "", infoPop.getX() + infoPop.getWidth() - 25 - MFont.getWidth(infoFont, potLimit + ""), infoPop.getY() + infoPop.getHeight() * .55f);

		infoFont.draw(batch, "CHAAL LIMIT", infoPop.getX() + 25, infoPop.getY() + infoPop.getHeight() * .35f);
		infoFont.draw(batch, ":", infoPop.getX() + infoPop.getWidth() / 2, infoPop.getY() + infoPop.getHeight() * .35f);
		infoFont.draw(batch, chaalLimit + "", infoPop.getX() + infoPop.getWidth() - 25 - MFont.getWidth(infoFont, chaalLimit + ""), infoPop.getY() + infoPop.getHeight() * .35f);

		infoFont.draw(batch, "BLIND LIMIT", infoPop.getX() + 25, infoPop.getY() + infoPop.getHeight() * .15f);
		infoFont.draw(batch, ":", infoPop.getX() + infoPop.getWidth() / 2, infoPop.getY() + infoPop.getHeight() * .15f);
		// The blind limit is shown as a fixed 4.
		infoFont.draw(batch, 4 + "", infoPop.getX() + infoPop.getWidth() - 25 - MFont.getWidth(infoFont, "4"), infoPop.getY() + infoPop.getHeight() * .15f);
	}

	/**
	 * Help screen: six rows of example hands, with trail, pure sequence and sequence in the left
	 * column and colour, pair and high card in the right, each laid out by the draw helpers below.
	 */
	private void drawHandRanking(SpriteBatch batch) {
		if (!showHandRank)
			return;
		helpbg.draw(batch);
		headingFont.draw(batch, "HIGHEST HAND WINS. RANKING FROM HIGH TO LOW IS:",
				400 - MFont.getWidth(headingFont, "HIGHEST HAND WINS. RANKING FROM HIGH TO LOW IS:") / 2, 410f);
		lineImg.draw(batch);
		// The y values 250, 135 and 20 are the three row heights, shared by both columns.
		drawTrial(batch, 250f);
		drawPureSequence(batch, 135f);
		drawSequence(batch, 20);
		drawColor(batch, 250f);
		drawPair(batch, 135);
		drawHighCard(batch, 20);
	}

	private void drawHighCard(SpriteBatch batch, int y) {
		pointsFont.draw(batch, "6. HIGH CARD", 425f, y + 90f);

		batch.draw(allCards[0][0], 425, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[1][12], 445, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][10], 465, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[2][0], 515, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][12], 535, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][9], 555, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[3][4], 700, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][2], 720, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][1], 740, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
	}

	private void drawPair(SpriteBatch batch, int y) {
		pointsFont.draw(batch, "5. PAIR (TWO CARDS OF SAME RANKS)", 425f, y + 90f);

		batch.draw(allCards[0][0], 425, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[1][0], 445, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][12], 465, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[2][0], 515, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][0], 535, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][11], 555, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[3][1], 700, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][1], 720, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][2], 740, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
	}

	private void drawColor(SpriteBatch batch, float y) {
		pointsFont.draw(batch, "4. COLOR", 425f, y + 90f);

		batch.draw(allCards[0][0], 425, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][12], 445, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][10], 465, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[1][0], 515, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[1][12], 535, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[1][9], 555, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[2][4], 700, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][2], 720, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][1], 740, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
	}

	private void drawSequence(SpriteBatch batch, int y) {
		pointsFont.draw(batch, "3. SEQUENCE (RUN)", 25f, y + 90f);

		batch.draw(allCards[0][0], 25, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[1][12], 45, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][11], 65, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[0][0], 115, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[1][1], 135, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][3], 155, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[0][12], 205, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[1][11], 225, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][10], 245, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[0][1], 300, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[1][1], 320, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][1], 340, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
	}

	private void drawPureSequence(SpriteBatch batch, float y) {
		pointsFont.draw(batch, "2. PURE SEQUENCE", 25f, y + 90f);

		batch.draw(allCards[0][0], 25, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][12], 45, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][11], 65, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[0][0], 115, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][1], 135, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][3], 155, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[0][12], 205, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][11], 225, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][10], 245, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[0][1], 300, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][1], 320, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[0][1], 340, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
	}

	private void drawTrial(SpriteBatch batch, float y) {
		pointsFont.draw(batch, "1. TRAIL OR SET (THREE OF SAME RANK)", 25f, y + 90f);

		batch.draw(allCards[0][0], 25, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[1][0], 45, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][0], 65, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[0][12], 115, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[1][12], 135, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][12], 155, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);

		batch.draw(allCards[0][1], 300, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[1][1], 320, y, allCards[0][0].getRegionWidth() * size,
				allCards[0][0].getRegionHeight() * size);
		batch.draw(allCards[2][1], 340, y,
				allCards[0][0].getRegionWidth() * size, allCards[0][0].getRegionHeight() * size);
	}

	private void drawChipsAnimation(SpriteBatch batch) {
		for (int i = 0; i < throwingAnimation.size(); i++)
			if (throwingAnimation.get(i).animating)
				throwingAnimation.get(i).draw(batch);
	}

	/**
	 * Draws the three fold cards while their tween runs.
	 */
	private void drawFoldAnimation(SpriteBatch batch) {
		if (!foldAnimation)
			return;
		foldCard1.draw(batch);
		foldCard2.draw(batch);	
		foldCard3.draw(batch);
	} 
	
	/**
	 * Draws the card in flight while one is being dealt.
	 */
	private void drawCardAnimation(SpriteBatch batch) {
		if (!distributing)
			return;
		closedCard.draw(batch);
	}

	/**
	 * Bets are drawn only while a hand is in play.
	 */
	private void drawBets(SpriteBatch batch) {
		if (players.size() == 0 || !startGame)
			return;
		view.drawTPBet(players, chip, batch, balanceSprite);
	}

	private void drawPlayerCards(SpriteBatch batch) {
		view.drawTeenPattiPlayersCards(players, allCards, cardBack,
				batch);
	}

	/**
	 * The JOIN button appears only while the user has no seat.
	 */
	private void drawJoinButton(SpriteBatch batch) {
		if (player != null)
			return;
		join.draw(batch);
	}

	/**
	 * Stars and the win sound appear only for a user win, during the wait before the next hand;
	 * playSound(6) plays only once per hand.
	 */
	private void drawStarsAnimation(SpriteBatch batch) {
		if (player == null || !player.win || !resetTimer.isTimerStarted())
			return;
		playSound(6);
		view.drawStars(batch);
	}

	/**
	 * The winning hand banner stays up from the end of a hand until resetGame runs.
	 */
	private void drawWiningHand(SpriteBatch batch) {
		if (!resetTimer.isTimerStarted())
			return;
		view.drawTPWinningHand(winingHand, handSprite, winsByFold, foldWinPlayer, players,
				batch);
	}

	/**
	 * Draws from the newest message to the oldest; if a message removes itself from chatMsgs while
	 * drawing, the entries still to be visited do not shift.
	 */
	private void drawChats(SpriteBatch batch) {
		if (chatMsgs.size() == 0)
			return;
		for (int i = chatMsgs.size() - 1; i >= 0; i--) {
			chatMsgs.get(i).draw(batch, chatMsgs, smallFont);
		}
	}

	/**
	 * Delegates seats, avatars and status to the view.
	 */
	private void drawPlayers(SpriteBatch batch) {
		if (players.size() == 0)
			return;
		view.drawTeenPattiPlayers(players, frame, batch, chip, status, startGame, winner);
	}

	/**
	 * Returns the cached user player, or else looks up the entry in PLAYER_SEAT.
	 */
	protected TeenPattiPlayer getPlayer() {
		if (player != null)
			return player;
		for (int i = 0; i < players.size(); i++)
			if (players.get(i).seatNo == PLAYER_SEAT)
				return players.get(i);
		return null;
	}
	

	/**
	 * Draws the action bar for a seated, unpacked user during play. On the user's turn it shows
	 * the real buttons, and otherwise the On/Off twins for queueing. The conditions here decide
	 * which buttons appear, and touchUp repeats them so taps only reach drawn buttons.
	 */
	private void drawButtons(SpriteBatch batch) {
		if (!startGame)
			return;
		if(player == null) {
			player = getPlayer();
		}
		if (player != null && !player.packed) {
			buttonBar.draw(batch);
			if (!player.blind)
				drawHSM(batch);
			// Side show is offered only when both the user and the previous unpacked player have
			// seen their cards.
			canSideShow = players
					.get(getIndexOfPreviousPlayer(getIndexOfSeatNo(PLAYER_SEAT))).blind ? false
					: (player.blind ? false : true);
			String chaalText = "";
			String doubleText = "";
			// Labels carry the stake: with toBet 200 a blind user sees "100 BLIND" and "200
			// DOUBLE", and a seen user sees "200 CHAAL" and "400 DOUBLE". NO_LIMIT shows RAISE, or
			// CONFIRM while the raise pop-up is open.
			if (player.blind) {
				chaalText = (getInKorMorB(toBet / 2) + "\nBLIND");
				chaalOn.setText(chaalText);
				chaalOff.setText(chaalText);
				chaal.setText(chaalText);
				doubleText = (mode == TeenPattiMode.LIMIT ? (getInKorMorB(toBet)
						+ "\nDOUBLE") : "RAISE");
				doubleOn.setText(doubleText);
				doubleOff.setText(doubleText);
				doubleBet.setText(doubleText);
			} else {
				chaalText = (getInKorMorB(toBet) + "\nCHAAL");
				chaalOn.setText(chaalText);
				chaalOff.setText(chaalText);
				chaal.setText(chaalText);
				doubleText = (mode == TeenPattiMode.LIMIT ? (getInKorMorB(toBet * 2)
						+ "\nDOUBLE") : ((this.raisePop != null) ? "CONFIRM" : "RAISE"));
				doubleOn.setText(doubleText);
				doubleOff.setText(doubleText);
				doubleBet.setText(doubleText);
			}
			if (players.get(turn).seatNo == PLAYER_SEAT) {
				// When the user cannot cover the stake, only GET MONEY and PACK are drawn.
				if (player.cashInHand < (player.blind ? toBet / 2 : toBet)) {
					getMoney.draw(batch);
					pack.draw(batch);
				} else {
					pack.draw(batch);
					chaal.draw(batch);
					// DOUBLE needs the full double cost in LIMIT mode. A NO_LIMIT raise needs one
					// chip more than the stake, so a raise above the stake is possible.
					if (player.cashInHand >= (mode == TeenPattiMode.NO_LIMIT
							? (player.blind ? toBet / 2 : toBet) + 1
							: (player.blind ? toBet : toBet * 2)))
						doubleBet.draw(batch);
					if (canShow)
						showButton.draw(batch);
					else if (canSideShow)
						sideShowButton.draw(batch);
				}
			} else {
				// Off turn the same money check applies, and the On/Off twins show which move is
				// queued.
				if (player.cashInHand < (player.blind ? toBet / 2
						: toBet)) {
					getMoney.draw(batch);
					(autoPack ? packOn : packOff).draw(batch);
				} else {
					(autoChaal ? chaalOn : chaalOff).draw(batch);
					// Queuing a double is not offered in NO_LIMIT mode.
					if (player.cashInHand >= (player.blind ? toBet : toBet * 2) && mode != TeenPattiMode.NO_LIMIT)
						(autoDouble ? doubleOn : doubleOff)
								.draw(batch);
					(autoPack ? packOn : packOff).draw(batch);
					if (canShow)
						(autoShow ? showOn : showOff).draw(batch);
					else if (canSideShow)
						(autoSideShow ? sideShowOn : sideShowOff).draw(batch);
				}
			}
		}
	}

	/**
	 * Shortens an amount to one decimal with a K, M or B suffix: 1500 gives "1.5K", 2000000 gives
	 * "2M" since "#.#" drops a zero decimal, and 999 stays "999".
	 */
	public  String getInKorMorB(long amount) {
		tempStr = "";
		if (format == null) {
			format = new DecimalFormat("#.#");
		}
		if (amount >= 1000000000)
			tempStr = (format.format(((float) amount / 1000000000f)) + "B");
		else if (amount >= 1000000)
			tempStr = (format.format(((float) amount / 1000000f)) + "M");
		else if (amount >= 1000)
			tempStr = (format.format(((float) amount / 1000f)) + "K");
		else
			tempStr = (amount + "");
		return tempStr;
	}

	/**
	 * Strength meter for a seen user: the hand name centred at x 100 above a fill bar.
	 */
	private void drawHSM(SpriteBatch batch) {
		hsmBar.draw(batch);
		smallFont.draw(batch, player.getHandName(), 100 - MFont.getWidth(smallFont, player.getHandName()) / 2, 40f);
		drawHSMFill(player.hand, batch);
	}

	/**
	 * Fills x percent of the bar, shading from red towards green: 100 gives pure green and 20
	 * gives 0.8 red with 0.2 green.
	 */
	private void drawStrength(SpriteBatch batch, int hand, float x) {
		hsmFill.setSize(hsmBar.getWidth() * x / 100f, hsmBar.getHeight());
		hsmFill.setColor(1 - x / 100f, x / 100f, 0, .8f);
		hsmFill.draw(batch);
	}

	/**
	 * Strength bar: a trail fills 100% and each weaker hand 10 less, down to 60 for a pair. A high
	 * card shows 50 with an ace, 40 with a king, 30 with a queen, else 20. The card checks run
	 * once a hand, while cardsNotKnown is set.
	 */
	private void drawHSMFill(int hand, SpriteBatch batch) {
		switch (hand) {
		case TeenPattiHands.TRAIL:
			drawStrength(batch, hand, 100);
			break;
		case TeenPattiHands.PURE_SEQUENCE:
			drawStrength(batch, hand, 90);
			break;
		case TeenPattiHands.SEQUENCE:
			drawStrength(batch, hand, 80);
			break;
		case TeenPattiHands.COLOR:
			drawStrength(batch, hand, 70);
			break;
		case TeenPattiHands.PAIR:
			drawStrength(batch, hand, 60);
			break;
		case TeenPattiHands.HIGHCARD:
			TeenPattiPlayer player = getPlayer();
			if (player != null) {
				if (player.cardsNotKnown) {
					if (player.contains(new int[]{1}))
						player.haveAce = true;
					if (player.contains(new int[]{13}))
						player.haveKing = true;
					if (player.contains(new int[]{12}))
						player.haveQueen = true;
					player.cardsNotKnown = false;
				}
				if(player.haveAce)
					drawStrength(batch, hand, 50);
				else if(player.haveKing)
					drawStrength(batch, hand, 40);
				else {
					if(player.haveQueen)
						drawStrength(batch, hand, 30);
					else
						drawStrength(batch, hand, 20);
				}
			} 
			break;
		}
	}

	/**
	 * Draws the pot during play and, in LIMIT mode, ends the hand once the pot reaches potLimit.
	 * showAllAndMakeDecision clears startGame, so the limit triggers only once per hand.
	 */
	private void drawTotalBet(SpriteBatch batch) {
		if (!distributed || !startGame)
			return;
		long totalBet = getTotalBet();
		if (totalBet >= potLimit && mode == TeenPattiMode.LIMIT) 
			showAllAndMakeDecision();
		view.drawTotalBetOnTable(totalBet, chip, batch);
	}

	/**
	 * Pot-limit ending: every open hand is ranked, all players ranked 1 win and share the pot, and
	 * the reset wait starts.
	 */
	private void showAllAndMakeDecision() {
		startGame = false;
		openPlayersCards();
		assignRanks();
		setWinners();
		distributeMoney(players);
		resetTimer.start();
	}

	/**
	 * Every player ranked 1 wins and gets a chip animation; with several winners the banner shows
	 * the last one's hand.
	 */
	private void setWinners() {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).rank == 1) {
				players.get(i).win = true;
				giveWinningChips(players.get(i).seatNo);
				winingHand = players.get(i).hand;
			}
		}
	}

	/**
	 * Assigns ranks from the buckets filled by openPlayersCards, starting at bucket 1, so lower
	 * hand values rank first. A single player in a bucket takes the next rank. Several players go
	 * to the bucket's sort, which returns the last rank used: one trail and then two pairs give
	 * rank 1, then 2 and 3 or shared ranks, as sort decides.
	 */
	private void assignRanks() {
		int index = 0;
		for (int i = 1; i < teenPattiHands.length; i++) {
			if (teenPattiHands[i].getSize() > 1) {
				index = teenPattiHands[i].sort(players, cards, i, index);
			} else if (teenPattiHands[i].getSize() > 0) {
				players.get(teenPattiHands[i].indexes.get(0)).rank = ++index;
			}
		}
	}

	/**
	 * Moves the player on turn up the ranking by swapping ranks with each earlier unpacked player
	 * whose hand value is higher, or whose equal hand it beats. It walks backwards with
	 * getPreviousPlayerIndex, copies the other player's rank on an exact tie and stops once it
	 * loses or reaches the start.
	 */
	private void assignRankComaringSameHands(int turn, int anotherPlayer) {
		while (players.get(turn).hand <= players
				.get(anotherPlayer).hand) {
			if (players.get(turn).hand < players
					.get(anotherPlayer).hand) {
				if (players.get(turn).rank > players
						.get(anotherPlayer).rank) {
					int i = players.get(turn).rank;
					players.get(turn).rank = players
							.get(anotherPlayer).rank;
					players.get(anotherPlayer).rank = i;
				}
				anotherPlayer = getPreviousPlayerIndex(anotherPlayer);
				if (anotherPlayer == -1)
					return;
				continue;
			} else if (players.get(turn).hand != TeenPattiHands.PAIR) {
				int i = compareCard(turn, anotherPlayer);
				if (i == 0) {
					players.get(turn).rank = players
							.get(anotherPlayer).rank;
					return;
				} else if (i != 1)
					return;
				else if (players.get(turn).rank > players
						.get(anotherPlayer).rank) {
					i = players.get(turn).rank;
					players.get(turn).rank = players
							.get(anotherPlayer).rank;
					players.get(anotherPlayer).rank = i;
				}
				anotherPlayer = getPreviousPlayerIndex(anotherPlayer);
				if (anotherPlayer == -1)
					return;
				continue;
			} else {
				int i = comparePair(turn, anotherPlayer);
				if (i == 0) {
					players.get(turn).rank = players
							.get(anotherPlayer).rank;
					return;
				} else if (i != 1)
					return;
				else if (players.get(turn).rank > players
						.get(anotherPlayer).rank) {
					i = players.get(turn).rank;
					players.get(turn).rank = players
							.get(anotherPlayer).rank;
					players.get(anotherPlayer).rank = i;
				}
				anotherPlayer = getPreviousPlayerIndex(anotherPlayer);
				if (anotherPlayer == -1)
					return;
				continue;
			}
		}
	}

	/**
	 * Returns the nearest unpacked index below index without wrapping around, or -1 when there is
	 * none.
	 */
	private int getPreviousPlayerIndex(int index) {
		for (int i = index - 1; i >= 0; i--)
			if (!players.get(i).packed)
				return i;
		return -1;
	}

	/**
	 * The pot is the sum of every player's current onBet.
	 */
	private long getTotalBet() {
		long totalBet = 0;
		for (int i = 0; i < players.size(); i++)
			totalBet += players.get(i).onBet;
		return totalBet;
	}

	/**
	 * Dragging only moves the raise pop-up's control.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (!enable)
			return true;

		if (raisePop != null)
			raisePop.handleDrag(y);
		return true;
	}

	/**
	 * Turns a tap into a button click or a toggled queued move; the action itself runs in
	 * handleClicks on the next render. Open overlays take the tap first, in a fixed order, and
	 * each one consumes it.
	 */
	@Override
	public boolean touchUp(Vector3 position) {
		if (!enable)
			return true;
		// With the connection error open, every tap is ignored.
		if(connectionPop != null) {
			return true;
		}
		if(profile != null) {
			profile.handleTouch(position.x, position.y);
			return true;
		}
		if(showHandRank) {
			showHandRank = false;
			return true;
		}
		if(this.showInfo) {
			this.showInfo = false;
			return true;
		}
		if(videoRewardPop != null) {
			videoRewardPop.handleTouch(position);
			return true;
		}
		if(freeChipsPop != null) {
			freeChipsPop.handleTouch(position);
			return true;
		}
		if(buyChipsPop != null) {
			buyChipsPop.handleTouch(position);
			return true;
		}
		if(this.noChipsPop != null) {
			noChipsPop.handleTouch(position);
			return true;
		}
		if(confirmationPop != null) {
			confirmationPop.handleTouch(position.x, position.y);
			return true;
		}
		if(exitPop != null) {
			exitPop.handleTouch(position.x, position.y);
			return true;
		}
		// While the raise pop-up is open, a tap on the RAISE/CONFIRM button confirms the amount
		// through openRaise; any other tap goes to the pop-up.
		if (raisePop != null) {
			if (doubleBet.contains(position)) {
				doubleBet.setClicked();
				return true;
			}
			raisePop.handleTouch(position.x, position.y);
			return true;
		}
		if (chatPop != null) {
			this.chatPop.handleTouch(position.x, position.y);
			return true;
		}
		if (giftPop != null) {
			this.giftPop.handleTouch(position.x, position.y);
			return true;
		}
		if (helpButton.contains(position)) {
			helpButton.setClicked();
			return true;
		}
		
		if(infoButton.contains(position) && mode == TeenPattiMode.LIMIT) {
			infoButton.setClicked();
			return true;
		}

		if (sideShowPop != null) {
			sideShowPop.handleTouch(position);
			return true;
		}
		
		if(chatButton.contains(position)) {
			chatButton.setClicked();
			return true;
		}

		// Gift buttons and bot avatars are checked before the action bar, so a tap there never
		// reaches a move button.
		if (players.size() > 0 && giftsClicked(position))
			return true;
		if (players.size() > 0 && playerClicked(position))
			return true;

		if (turn >= players.size())
			return false;
		// The bar and SEE take taps only while they are drawn.
		if (player != null && (!startGame || player.packed))
			return false;

		if (players.get(turn).seatNo == PLAYER_SEAT) {
			if (player.cashInHand < (player.blind ? toBet / 2 : toBet)) {
				if (getMoney.contains(position))
					getMoney.setClicked();
				else if (pack.contains(position))
					pack.setClicked();
			} else if (chaal.contains(position))
				chaal.setClicked();
			else if (pack.contains(position))
				pack.setClicked();
			else if (player.cashInHand >= (mode == TeenPattiMode.NO_LIMIT ? (player.blind ? toBet / 2
					: toBet) + 1
					: (player.blind ? toBet : toBet * 2))
					&& doubleBet.contains(position))
				doubleBet.setClicked();
			else if (canShow && showButton.contains(position))
				showButton.setClicked();
			else if (canSideShow && sideShowButton.contains(position))
				sideShowButton.setClicked();
		}
		// while another player is on turn, taps toggle the player's automatic move
		if(player != null) {
			if (players.get(turn).seatNo != PLAYER_SEAT) {
				if (player.cashInHand < (player.blind ? toBet / 2
						: toBet)) {
					if (getMoney.contains(position))
						getMoney.setClicked();
					else if (pack.contains(position))
						autoPack = !autoPack;
				} else {
					if (chaal.contains(position)) {
						autoChaal = !autoChaal;
					} else if (pack.contains(position)) {
						autoPack = !autoPack;
					} else if (player.cashInHand >= (player.blind ? toBet : toBet * 2) && mode != TeenPattiMode.NO_LIMIT
							&& doubleBet.contains(position)) {
						autoDouble = !autoDouble;
					} else if (canShow && showButton.contains(position)) {
							autoShow = !autoShow;
							
					} else if (canSideShow && sideShowButton.contains(position)){
						autoSideShow = !autoSideShow;
					}
				}
			}
			if (player.blind && seeCards.contains(position))
				seeCards.setClicked();
		} else {
			if (join.contains(position))
				join.setClicked();
		}
		return false;
	}

	/**
	 * Only buttons of occupied seats respond.
	 */
	private boolean giftsClicked(Vector3 pos) {
		for (int i = 0; i < players.size(); i++)
			if (giftButtons[players.get(i).seatNo].contains(pos)) {
				giftButtons[players.get(i).seatNo].setClicked();
				return true;
			}
		return false;
	}

	/**
	 * Online only: a tap within 36 px of a bot's avatar centre opens that bot's profile.
	 */
	private boolean playerClicked(Vector3 pos) {
		if(!CasinoStore.getInstance().online)
			return false;
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).seatNo != PLAYER_SEAT) {
				circle.setPosition(GameView.avaPos[players.get(i).seatNo]);
				if (circle.contains(pos.x, pos.y)) {
					openProfile(players.get(i));
					return true;
				}
			}
		}
		return false;
	}

	private void openProfile(final TeenPattiPlayer player) {
		if(profile == null)
			this.profile = new ProfilePop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					profile = null;
				}
			}, player.avatarIndex, player.seatNo, false);
	}

	@Override
	public void enable() {
		this.enable = true;
	}

	@Override
	public boolean isEnable() {
		return enable;
	}

	/**
	 * The tick sound is stopped before enable is cleared, because stopSound does nothing while the
	 * table is disabled.
	 */
	@Override
	public void disable() {
		stopSound(0);
		this.enable = false;
	}
	
	private void stopSound(int index) {
		if (!isEnable())
			return;
		switch (index) {
		case 0:
			CasinoSound.getInstance().stopTikTok();
			break;
		}
	}
	
	/**
	 * Back key: closes the topmost overlay in a fixed order, or opens the exit pop-up when none is
	 * open.
	 */
	@Override
	public void openExitPop() {
		if(this.showHandRank) {
			this.showHandRank = false;
		} else if(this.profile != null) {
			profile.cancel();
		} else if(this.freeChipsPop != null) {
			freeChipsPop.handleExit();
		} else if(this.buyChipsPop != null) {
			buyChipsPop.cancel();
		} else if(noChipsPop != null) {
			noChipsPop.cancel();
		} else if(chatPop != null) {
			chatPop.cancel();
		} else if(giftPop != null) {
			giftPop.cancel();
		} else if(confirmationPop != null) {
			confirmationPop.cancel();
		} else if(exitPop != null) {
			exitPop.cancel();
		} else if(exitPop == null) {
			
			this.exitPop = new ExitPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					exitPop = null;
				}
			}, this);
		}
	}
	
	@Override
	public void openConfirmationPop(boolean exitToLobby) {
		if(confirmationPop == null) {
			this.confirmationPop = new ConfirmExitPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					confirmationPop = null;
				}
			}, this, exitToLobby);
		}
	}
	
	/**
	 * The user's table cash goes back to the wallet before returning to the game chooser.
	 */
	@Override
	public void exitToLobby() {
		if(player != null)
		DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + player.cashInHand, CasinoStore.getInstance().online);
		screen.updateData();
		screen.startGame(this, new GameChooser(screen, casino));
	}
	
	/**
	 * Same cash return as exitToLobby, then this table's tab is closed.
	 */
	@Override
	public void closeTab() {
		if(player != null)
		DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + player.cashInHand, CasinoStore.getInstance().online);
		screen.updateData();
		screen.closeTab(this);
	}

	@Override
	public boolean canShowAd() {
		return false;
	}

	@Override
	public void startVideo() {
		casino.playAd(this);
	}

	@Override
	public void openBuyChips() {
		if(buyChipsPop == null)
			buyChipsPop = new BuyChipsPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					buyChipsPop = null;
				}
			}, casino, this);
	}

	@Override
	public void openFreeChips() {
		if(freeChipsPop == null) {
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
	public boolean isGame() {
		return true;
	}
	
	
	@Override
	public boolean isSlot() {
		return false;
	}

	@Override
	public boolean isRoulette() {
		return false;
	}

	@Override
	public StringBuilder getName() {
		return gameName;
	}

	public boolean isPlayerTurn() {
		return players.size() > 0 && turn < players.size() && players.get(turn).seatNo == PLAYER_SEAT;
	}

	public Color getColor() {
		return timerColor;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {}

	@Override
	public void openNoChipPopForGift() {
		if(noChipsPop == null)
			this.noChipsPop = new NotEnoughChipsPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					noChipsPop = null;
				}
			}, this, "SEND THIS GIFT");
	}

	@Override
	public void addGift(GiftSend g) {
		this.giftAnimation.add(g);
	}

	@Override
	public void removeGift(GiftSend g) {
		this.giftAnimation.remove(g);
	}

	/**
	 * Adds d to the stored wallet, which may be negative, and tells the screen about the change.
	 */
	@Override
	public void updateBalance(long d) {
		DataStore.getInstance().setAmount(
				DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + d, CasinoStore.getInstance().online);
		screen.updateBalance(d);
	}

	/**
	 * Takes down the gift shown at the first player in seatNo.
	 */
	@Override
	public void unGift(int seatNo) {
		for(int i = 0; i < players.size(); i++) {
			if(players.get(i).seatNo == seatNo) {
				players.get(i).gift = null;
				return;
			}
		}
	}

	@Override
	public int getPlayersSize() {
		return players.size();
	}

	/**
	 * Takes down gifts at every seat except seatNo.
	 */
	@Override
	public void unGiftAll(int seatNo) {
		for(int i = 0; i < players.size(); i++) {
			if(players.get(i).seatNo != seatNo) {
				players.get(i).gift = null;
			}
		}
	}

	/**
	 * Only sets a flag; drawConnectionError opens the pop-up at the end of the next render.
	 */
	@Override
	public void showConnectionError() {
		this.showConnectionError = true;
	}
	
	/**
	 * Opens the connection pop-up once per request; while it is open, render covers the table and
	 * touchUp ignores taps.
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
		this.showConnectionError = false;
		if(connectionPop != null)
			connectionPop.cancel();
	}
	
	@Override
	public void onFetchCompleted() {}

	@Override
	public void onFetchFailed() {}

	/**
	 * Renders into the zoomed-out secondary view. Game state also advances here, because the same
	 * render path runs.
	 */
	@Override
	public void renderSmall(float delta) {
		this.render(delta, secondaryBatch, secondaryCamera);
	}

	/**
	 * Centres the small view at the given point and updates the batch's projection to match.
	 */
	@Override
	public void setSecondaryCameraPosition(Vector2 position) {
		secondaryCamera.position.set(position, 0);
		secondaryCamera.update();
		secondaryBatch.setProjectionMatrix(secondaryCamera.combined);
	}

	/**
	 * Disposes the buttons, the view and the secondary batch; the main batch comes from
	 * CasinoStore and is not disposed here.
	 */
	@Override
	public void dispose() {
		join.dispose();
		helpButton.dispose();
		chaal.dispose();
		pack.dispose();
		doubleBet.dispose();
		seeCards.dispose();
		showButton.dispose();
		packOff.dispose();
		packOn.dispose();
		chaalOff.dispose();
		chaalOn.dispose();
		doubleOff.dispose();
		doubleOn.dispose();
		showOff.dispose();
		showOn.dispose();
		sideShowButton.dispose();
		sideShowOff.dispose();
		sideShowOn.dispose();
		getMoney.dispose();
		infoButton.dispose();
		chatButton.dispose();
		for(int i =0;i<giftButtons.length;i++)
			giftButtons[i].dispose();
		view.dispose();
		secondaryBatch.dispose();
	}
	
	/**
	 * True when the latest public message matches one of the two ChatPop messages at indexes 8 and
	 * 9 and came from a seat other than index.
	 */
	public boolean someOneSaidPlayFast(int index) {
		return (lastMessage.equals(ChatPop.msgs[8]) || lastMessage.equals(ChatPop.msgs[9])) && messageSeat != index;
	}

	/**
	 * A finished video credits 2500 chips to the wallet and sets the flag that makes render open
	 * the reward pop-up on its next frame.
	 */
	@Override
	public void onVideoCompleted(String id, boolean complete) {
		this.showVideoRewardPop =true;
		this.updateBalance(2500);
	}

	@Override
	public void onVideoStarted() {}

	private void disableAllButtons() {}
	
	@Override
	public void swipeLeft() {}

	@Override
	public void swipeRight() {}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) { return false; }

	@Override
	public boolean keyDown(int keycode) { return false; }

	@Override
	public boolean keyUp(int keycode) { return false; }

	@Override
	public boolean keyTyped(char character) { return false; }

	@Override
	public boolean scrolled(int amount) { return false; }

	@Override
	public boolean mouseMoved(int screenX, int screenY) { return false; }
}
