/*
 * Runs one poker table of up to five seats, with the local user at seat 2 and bots in the others,
 * in a mode chosen by PokerMode. Everything is driven from render: each frame first draws the
 * table, chips, cards and popups, then advances the game through manageGame, makeGameOver,
 * resetGame, startGame, handleClicks and the dealing methods, so touchUp mostly just marks buttons
 * as clicked and the effect lands on the next frame. turn, raiseIndex, dealerIndex and
 * distributeTurn are positions in the players list, not seat numbers, and any insert or removal
 * has to shift them. A hand goes from hole-card dealing in distributeCards through betting rounds
 * that close when turn reaches raiseIndex (checkTurn raises cardLength and putCardOnDeck deals the
 * board) to a showdown in makeGameOver, where distributeMoney pays out. resetTimer then leads to
 * resetGame, which records statistics, drops busted players and posts the next blinds.
 */
package com.drarato.casino.games;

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
import com.drarato.casino.animations.GiftSend;
import com.drarato.casino.challenges.PokerChallenges;
import com.drarato.casino.interactions.CharacterInteractions;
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
import com.drarato.casino.popups.RaisePop;
import com.drarato.casino.popups.SitNGoRankPop;
import com.drarato.casino.popups.VideoRewardPop;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameController;
import com.drarato.casino.sounds.CasinoSound;
import com.drarato.casino.SpriteAccessor;

import java.util.ArrayList;
import java.util.Vector;

public class PokerGame implements MultiScreen, GiftGames, WatchVideoListener {
	/**
	 * Seat count; seat numbers run 0 to 4, and giftButtons and the view's seat position arrays are
	 * indexed by seat number.
	 */
	public static final int PLAYERS_LIMIT = 5;
	/**
	 * Seat number of the local user. Code compares it with Player.seatNo rather than with list
	 * positions, because in Skip_Poker and after joins or eliminations the two differ.
	 */
	public static final int PLAYER_SEAT = 2;
	/**
	 * Seated players in ascending seat order: setup adds them by seat and joins insert at
	 * getIndexForPlayer. turn, raiseIndex, dealerIndex and distributeTurn index this list.
	 */
	public Vector<Player> players = new Vector<Player>();
	private GameView view;
	private Sprite bg1, chip, balanceSprite, frame, winner, hsmBar, hsmFill,
			cardBack, closedCard, buttonBar, dealer[], star, starCircle,
			closedCard1, foldCard1, foldCard2, move, handSprite, blastEffect,
			gunEffect, hands, msgBox;
	private Sprite[] chips;
	private TextureRegion allCards[][];
	private MyButton foldButton, allinButton, callButton, raiseButton,
			foldFocus, allinFocus, callAnyFocus, callFocus, foldUnfocus,
			allinUnfocus, callAnyUnfocus, callUnfocus, join, nextTable,
			helpButton, chatButton;
	/**
	 * Community board cards dealt so far; cardLength is how many the current betting round needs,
	 * and render keeps dealing until the two match.
	 */
	private Vector<Cards> cards = new Vector<Cards>();
	/**
	 * Which hole-card pass distributeCards is on: 0 for the first card to each player, 1 for the
	 * second; reaching 2 ends dealing.
	 */
	protected int cardNo = 0;
	/**
	 * The auto flags are actions the user queued while another seat acts. distributed turns true
	 * once hole cards are out, distributing is true while a deal tween runs and blocks a second
	 * one, makeGameOver asks for a showdown on the next frame, and startWhenPlayerComes holds a
	 * one-player table until someone joins.
	 */
	private boolean autoCallAny, autoFold, distributed,
			distributing, makeGameOver, startWhenPlayerComes,
			foldAnimation, autoCall, autoAllin;
	/**
	 * True while betting is live; manageGame, drawTimer, drawButtons and the action-bar taps do
	 * nothing while it is false.
	 */
	public boolean startGame;
	boolean winsByFold;
	/**
	 * Amount each live player's onBet must reach to stay in. Setup and resetGame set it to the
	 * small blind, post blinds, then double it so it equals the big blind; raises and larger
	 * all-ins push it up.
	 */
	public long toBet;
	/**
	 * turn is the list position now acting, raiseIndex the position whose turn closes the betting
	 * round, distributeTurn the position receiving the next hole card. dealerCount selects the
	 * dealer sprite frame, winingHand the winner's hand category, messageSeat the seat of the last
	 * chat line, sitNGoRank the user's showdown rank and win the user's current run of won hands;
	 * temp steps by one per finished chip animation.
	 */
	private int turn, temp = 0, cardLength, dealerIndex = MathUtils.random
			.nextInt(PLAYERS_LIMIT), dealerCount, winingHand, distributeTurn,
			raiseIndex, messageSeat, sitNGoRank, win;
	/**
	 * Drawn-card marks, indexed [suit][value] with both zero-based; a cell holding 1 is taken.
	 * setNumDrawn fills it with -1 before each deal, and draws reroll while they hit a 1.
	 */
	private int numDrawn[][] = new int[4][13];
	/**
	 * One bucket per hand category. makeGameOver ranks bucket by bucket from index 0, so a lower
	 * index ends with a better rank; resetGame likewise stores a lower hand value as a bot's
	 * highestHand. resetGame and the restart paths clear all eleven.
	 */
	public GameHands pokerHands[] = new GameHands[11];
	private Color timerColor;
	private Vector<ThrowAnimation> throwingAnimation = new Vector<ThrowAnimation>();
	private BitmapFont smallFont;
	/**
	 * Starts at showdown; while it runs the winning hand, the user's win stars and ads are shown,
	 * and its expiry makes resetGame set up the next hand.
	 */
	private com.drarato.casino.Timer resetTimer = new Timer(10, true);
	private boolean allGameOver;
	/**
	 * callAt holds toBet at the moment the user queued an auto call, so the queued call lapses
	 * once toBet rises past it. playerSkipChips carries the user's stack from one Skip_Poker table
	 * to the next: -1 means not yet set, so tableAmount is used, and 0 keeps the user out of the
	 * new table.
	 */
	private long callAt, playerSkipChips = -1;
	private ProfilePop profile;
	private Vector<Sprite> allAvatars = new Vector<Sprite>();
	/**
	 * Paces bot arrivals in welcomeNewPlayer; each arrival rerolls its limit.
	 */
	private Timer addPlayerTimer = new Timer(20, true);
	private MyButton[] giftButtons;
	private Vector<Chat> chatMsgs = new Vector<Chat>();
	private Circle circle = new Circle();
	public Vector<GiftSend> giftAnimation = new Vector<GiftSend>();
	/**
	 * enable follows the host's enable and disable calls; while it is false no sounds play and
	 * touchUp ignores taps. showHandRank shows the hand ranking chart until the next tap or back.
	 */
	private boolean enable, showHandRank;
	private Sprite gifts[];
	private GiftPop giftPop;
	private com.badlogic.gdx.utils.StringBuilder lastMessage = new com.badlogic.gdx.utils.StringBuilder();
	/**
	 * Paces bot gifts in botsSendingGifts; each firing rerolls its limit to 5 to 14.
	 */
	private Timer giftSendingTimer = new Timer(15, true);
	/**
	 * Turn clock shared by all seats; every action in manageTurn resets it, and drawTimer checks
	 * or folds for the acting seat when it runs out.
	 */
	private Timer playerTimer = new Timer(10, true);
	private SitNGoRankPop sitNGoRankPop;
	/**
	 * Last hand's fold winner, handed to the winning-hand banner.
	 */
	private Player foldWinPlayer;
	public Player player;
	private BuyChipsPop buyChipsPop;
	private ChatPop chatPop;
	private NotEnoughChipsPop noChipsPop;
	private boolean rankShown, showConnectionError,
			showVideoRewardPop;
	private RaisePop raisePop;
	private ConnectionErrorPop connectionPop;
	/**
	 * Runs while a dealt card is in flight; while it is started render sets dealerCount to 2, and
	 * once it expires and is reset, to 1.
	 */
	private Timer distributeTimer = new Timer(200, false);
	private com.badlogic.gdx.utils.StringBuilder gameName = new com.badlogic.gdx.utils.StringBuilder(
			"POKER");
	private ConfirmExitPop confirmationPop;
	private ExitPop exitPop;
	private VideoRewardPop videoRewardPop;
	private GameController screen;
	private Casino casino;
	/**
	 * True when the caller already took tableAmount from the balance; otherwise setPlayersNormally
	 * charges a short balance itself.
	 */
	private final boolean balanceDeducted;
	private PokerMode mode;
	/**
	 * Buy-in for the table. It picks the background and dealer art, sets the small blind at 2
	 * percent, bounds bot stacks and scales points.
	 */
	private long tableAmount;
	private SpriteBatch batch;
	/**
	 * Separate camera and batch for renderSmall; zoom 2.2 shows the 800 by 480 table at a smaller
	 * scale, centred by setSecondaryCameraPosition.
	 */
	private final OrthographicCamera secondaryCamera;
	private final SpriteBatch secondaryBatch;
	/**
	 * Delay before the first deal: distributeCards, drawBets and bot gifts wait for it. Online
	 * tables use 10000 and offline 250.
	 */
	public Timer startTimer;
	private FreeChips freeChipsPop;

	public PokerGame(Casino casino, long amount, PokerMode mode,
			GameController screen, boolean balanceDeducted) {
		this.screen = screen;
		this.casino = casino;
		this.balanceDeducted = balanceDeducted;
		this.mode = mode;
		this.tableAmount = amount;
		batch = CasinoStore.getInstance().getSpriteBatch();
		// view must exist before setSprite, which places the hand banner, join button and gift
		// buttons from view.cardPos, view.avaPos and view.giftPos.
		view = new GameView();
		secondaryCamera = new OrthographicCamera();
		secondaryCamera.setToOrtho(false, 800, 480);
		secondaryCamera.zoom += 1.2f;
		secondaryCamera.update();
		secondaryBatch = new SpriteBatch();
		// setSprite has to run before setPlayers: it loads allAvatars, which every seated Player
		// picks from, and creates callButton and raiseButton, which changeCallButtonText at the
		// end of setPlayers relabels.
		setSprite();
		setFonts();
		startTimer = new Timer(CasinoStore.getInstance().online ? 10000 : 250,
				false);
		setPlayers();
		setCards();
		view.setWinAnimation(star, starCircle);
		// The buckets are created after setPlayers; none of the setup methods read them.
		for (int i = 0; i < pokerHands.length; i++)
			pokerHands[i] = new GameHands();
		circle.setRadius(36);
		startTimer.start();
	}

	/**
	 * Builds the opening table for the mode. Normal, Sit_N_Go and the two All_In modes share the
	 * five-seat blind setup; the two Holdem modes drop the user, folded, into a hand already under
	 * way; Skip_Poker fills a random subset of seats; CAREER draws bot avatars from the career
	 * level.
	 */
	private void setPlayers() {
		switch (mode) {
		case Normal:
		case Sit_N_Go:
		case All_In:
		case All_In_Sit_N_Go:
			setPlayersNormally();
			break;
		case Holdem:
			setPlayersHoldemStyle();
			break;
		case All_In_Holdem:
			setPlayersAllinHoldemStyle();
			break;
		case Skip_Poker:
			setPlayersSkipStyle();
			break;
		case CAREER:
			setPlayersCareerStyle();
			break;
		}
		changeCallButtonText();
	}

	/**
	 * Fills all five seats, so list position equals seat number here. Seat dealerIndex+1 posts the
	 * small blind and dealerIndex+2 the big blind, action starts at dealerIndex+3 and the round
	 * closes when turn comes back to the big blind. Example: tableAmount 5000 and dealerIndex 4
	 * give 100 from seat 0, 200 from seat 1, first action at seat 2 and toBet 200.
	 */
	private void setPlayersCareerStyle() {
		setNumDrawn(numDrawn);
		toBet = getSmallBlindAmount();
		ArrayList<Integer> levelList = getPlayerIndexesForLevel();
		ArrayList<Integer> excludeList = getAllPlayerIndexes();
		for (int i = 0; i < PLAYERS_LIMIT; i++) {
			Player p = new Player(tableAmount, casino, this);
			p.seatNo = i;
			if (i == PLAYER_SEAT) {
				player = p;
			}
			// Avatar choice gets the career-level list, the exclusion list and the players already
			// seated.
			p.setAvatarsIndexCareerStyle(players, i, allAvatars, levelList,
					excludeList);
			p.setCards(numDrawn);
			if (i == (dealerIndex + 1) % PLAYERS_LIMIT) {
				p.onBet = toBet;
				p.cashInHand -= toBet;
			}
			if (i == (dealerIndex + 2) % PLAYERS_LIMIT) {
				p.onBet = 2 * toBet;
				p.cashInHand -= 2 * toBet;
			}
			players.add(p);
		}
		turn = (dealerIndex + 3) % PLAYERS_LIMIT;
		raiseIndex = (dealerIndex + 2) % PLAYERS_LIMIT;
		toBet *= 2;
	}

	/**
	 * Copies the character avatars that must not appear into a list for
	 * setAvatarsIndexCareerStyle.
	 */
	private ArrayList<Integer> getAllPlayerIndexes() {
		int[] excludeIndexes = CharacterInteractions
				.getCharacterAvatarsNotToInclude();
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < excludeIndexes.length; i++) {
			list.add(excludeIndexes[i]);
		}
		return list;
	}

	/**
	 * Copies the character avatars tied to the stored career state into a list.
	 */
	private ArrayList<Integer> getPlayerIndexesForLevel() {
		int indexes[] = CharacterInteractions.getCharacterAvatars(DataStore
				.getInstance().getCareerState());
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < indexes.length; i++) {
			list.add(indexes[i]);
		}
		return list;
	}

	/**
	 * Sound ids: 0 check, 1 coins, 2 bell, 3 card, 4 fold, 5 tick-tock, 6 win. Nothing plays while
	 * the table is disabled or the connection popup is up, and other ids are ignored.
	 */
	void playSound(int id) {
		if (!isEnable())
			return;
		if (connectionPop != null)
			return;
		switch (id) {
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
		case 6:
			// drawStarsAnimation calls this every frame; soundPlayed limits the win sound to one
			// play per hand, and resetGame clears it. It needs player non-null, which that caller
			// checks.
			if (!player.soundPlayed) {
				player.soundPlayed = true;
				CasinoSound.getInstance().playWin();
			}
			break;
		}
	}

	/**
	 * Only id 0, the tick-tock, can be stopped; changeTurn, drawTimer and disable call it so the
	 * turn clock sound ends with the turn.
	 */
	private void stopSound(int id) {
		if (!isEnable())
			return;
		if (id == 0)
			CasinoSound.getInstance().stopTikTok();
	}

	/**
	 * Builds a brand-new Skip_Poker table on every call: old players are dropped and the dealer is
	 * rerolled. The blind seats and the user are seated unless the user has no chips left, and
	 * each other bot seat is kept on a coin flip, so list positions can differ from seat numbers.
	 */
	private void setPlayersSkipStyle() {
		players.clear();
		dealerIndex = MathUtils.random.nextInt(PLAYERS_LIMIT);
		setNumDrawn(numDrawn);
		toBet = getSmallBlindAmount();
		if (playerSkipChips == -1)
			playerSkipChips = tableAmount;
		for (int i = 0; i < PLAYERS_LIMIT; i++) {
			Player p = new Player(tableAmount, casino, this);
			p.seatNo = i;
			p.setAvatarsIndex(players, players.size(), allAvatars);
			p.setCards(numDrawn);
			if (i == PLAYER_SEAT) {
				// A busted user gets no seat and posts nothing, even when seat 2 falls on a blind.
				if (playerSkipChips == 0)
					continue;
				p.cashInHand = playerSkipChips;
				player = p;
			} else {
				// Bot stacks run from 20 to 220 percent of the table: tableAmount 5000 gives 1000
				// plus 0 to 9999, so 1000 to 10999.
				p.cashInHand = (int) (tableAmount * 0.2f)
						+ MathUtils.random.nextInt((int) (tableAmount * 2L));
			}
			if (i == (dealerIndex + 1) % PLAYERS_LIMIT) {
				p.onBet = toBet;
				p.cashInHand -= toBet;
				players.add(p);
			} else if (i == (dealerIndex + 2) % PLAYERS_LIMIT) {
				p.onBet = 2 * toBet;
				p.cashInHand -= 2 * toBet;
				players.add(p);
			} else if (i == PLAYER_SEAT) {
				players.add(p);
			} else {
				if (MathUtils.random.nextBoolean())
					players.add(p);
			}
		}
		// Must run before toBet doubles: the big blind is found as the player whose onBet is twice
		// the still-small toBet. Action then starts at the next list position and the round closes
		// on the big blind.
		int bigBlindIndex = getBigBlindIndexForSkip();
		turn = (bigBlindIndex + 1) % players.size();
		raiseIndex = (bigBlindIndex) % players.size();
		toBet *= 2;
	}

	/**
	 * Returns position 0 when no player posted a big blind.
	 */
	private int getBigBlindIndexForSkip() {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).onBet == 2 * toBet)
				return i;
		}
		return 0;
	}

	/**
	 * Seats the user folded and cardless in an all-in hand already in progress: bots get their two
	 * cards marked as dealt, the blinds post, and one or two positions after the big blind act at
	 * once. distributed and startGame are set so no deal animation runs and betting continues
	 * straight away.
	 */
	private void setPlayersAllinHoldemStyle() {
		// The dealer is rerolled until it is 0 or 4, so the blinds land on seats 1 and 2 or on
		// seats 0 and 1.
		dealerIndex = MathUtils.random.nextInt(PLAYERS_LIMIT);
		while (dealerIndex == 1 || dealerIndex == 2 || dealerIndex == 3)
			dealerIndex = MathUtils.random.nextInt(PLAYERS_LIMIT);
		setNumDrawn(numDrawn);
		toBet = getSmallBlindAmount();
		for (int i = 0; i < PLAYERS_LIMIT; i++) {
			Player p = new Player(tableAmount, casino, this);
			p.seatNo = i;
			p.setAvatarsIndex(players, players.size(), allAvatars);
			if (i == PLAYER_SEAT) {
				p.folded = true;
				player = p;
			} else {
				p.setCards(numDrawn);
				p.cardGot = 2;
			}
			p.cashInHand = tableAmount;
			if (i == (dealerIndex + 1) % PLAYERS_LIMIT) {
				p.onBet = toBet;
				p.cashInHand -= toBet;
				players.add(p);
			} else if (i == (dealerIndex + 2) % PLAYERS_LIMIT) {
				p.onBet = 2 * toBet;
				p.cashInHand -= 2 * toBet;
				players.add(p);
			} else {
				players.add(p);
			}
		}
		raiseIndex = (dealerIndex + 2) % PLAYERS_LIMIT;
		toBet *= 2;
		// players.size() is 5 here, so nextInt(2)+1 gives 1 or 2 pre-acting positions, starting at
		// dealerIndex+3. Each bot there either goes all in and becomes the closing position, or
		// folds and loses its cards; the user's position is passed over. Example: dealerIndex 4
		// and a count of 2 visit positions 2, the user, skipped, and 3.
		int allInCount = MathUtils.random.nextInt(players.size() / 2) + 1;
		for (int i = dealerIndex + 3; i < dealerIndex + 3 + allInCount; i++) {
			if (players.get(i % players.size()).seatNo == PLAYER_SEAT)
				continue;
			if (MathUtils.random.nextBoolean()) {
				players.get(i % players.size()).allIn();
				raiseIndex = i % players.size();
			} else {
				players.get(i % players.size()).folded = true;
				players.get(i % players.size()).cardGot = 0;
				players.get(i % players.size()).cards.clear();
			}
		}
		// Action resumes after the pre-acting positions; each skip of a folded or all-in seat goes
		// through checkTurn so passing raiseIndex still closes the round. With dealerIndex 4 and
		// two pre-acts this gives position 4.
		turn = (dealerIndex + 3 + allInCount) % players.size();
		while (players.get(turn).folded || players.get(turn).allIn) {
			turn = (turn + 1) % players.size();
			checkTurn();
		}
		distributed = true;
		startGame = true;
	}

	/**
	 * Drops the user, folded, into a random snapshot of a hold'em hand. toBet is the small blind
	 * plus up to tableAmount. Each bot either stays in with that bet and two dealt cards, or sits
	 * folded with nothing bet, the small blind or a random smaller bet. The board is then filled
	 * for a random street.
	 */
	private void setPlayersHoldemStyle() {
		int boardCards;
		setNumDrawn(numDrawn);
		toBet = getSmallBlindAmount() + MathUtils.random.nextInt((int) tableAmount);
		distributed = true;
		for (int i = 0; i < PLAYERS_LIMIT; i++) {
			Player p = new Player(tableAmount, casino, this);
			p.seatNo = i;
			p.setAvatarsIndex(players, players.size(), allAvatars);
			if (i == PLAYER_SEAT) {
				p.cashInHand = tableAmount;
				p.folded = true;
				player = p;
			} else if (MathUtils.random.nextBoolean() || foldNotAvailable(i)) {
				p.onBet = toBet;
				p.setCards(numDrawn);
				p.cardGot = 2;
				p.cashInHand = (int) (tableAmount * 0.2f) + MathUtils.random.nextInt((int) (tableAmount * 2L));
			} else {
				switch (MathUtils.random.nextInt(3)) {
				case 0:
					p.folded = true;
					p.cashInHand = tableAmount;
					break;
				case 2:
					p.folded = true;
					p.onBet = getSmallBlindAmount();
					p.cashInHand = (int) (tableAmount * 0.2f) + MathUtils.random.nextInt((int) (tableAmount * 2L));
					break;
				case 1:
					p.folded = true;
					// The folded bot's bet lies between the small blind and toBet: with
					// tableAmount 5000 and toBet 2100 it is 100 plus 0 to 1999.
					p.onBet = getSmallBlindAmount() + MathUtils.random.nextInt((int) (toBet - (long) (0.02f * tableAmount)));
					p.cashInHand = (int) (tableAmount * 0.2f) + MathUtils.random.nextInt((int) (tableAmount * 2L));
					break;
				}
			}
			players.add(p);
		}
		// Picks a random live position to act; live bots exist, so the loop ends.
		while (players.get(turn = MathUtils.random.nextInt(players.size())).folded)
			;
		raiseIndex = (dealerIndex + 2) % PLAYERS_LIMIT;
		// Stage 0 leaves the board empty for pre-flop, 1 deals the flop, 2 the turn and 3 the
		// river. Board cards skip values already marked in numDrawn, are stored with suit and
		// value shifted to start at 1, and are face up; setting cardLength to the board size keeps
		// render from dealing more.
		int stage = MathUtils.random.nextInt(4);
		switch (stage) {
		default:// pre-flop
			startGame = true;
			break;
		case 3:// river
			boardCards = 5;
			while (cards.size() < boardCards) {
				int suit = MathUtils.random.nextInt(4);
				int val = MathUtils.random.nextInt(13);
				while (numDrawn[suit][val] == 1) {
					suit = MathUtils.random.nextInt(4);
					val = MathUtils.random.nextInt(13);
				}
				numDrawn[suit][val] = 1;
				cards.add(new Cards(suit + 1, val + 1));
				cards.lastElement().open = true;
			}
			cardLength = boardCards;
			if (cards.size() == cardLength) {
				startGame = true;
			}
			break;
		case 1:// flop
			boardCards = 3;
			while (cards.size() < boardCards) {
				int suit = MathUtils.random.nextInt(4);
				int val = MathUtils.random.nextInt(13);
				while (numDrawn[suit][val] == 1) {
					suit = MathUtils.random.nextInt(4);
					val = MathUtils.random.nextInt(13);
				}
				numDrawn[suit][val] = 1;
				cards.add(new Cards(suit + 1, val + 1));
				cards.lastElement().open = true;
			}
			cardLength = boardCards;
			if (cards.size() == cardLength) {
				startGame = true;
			}
			break;
		case 2:// turn
			boardCards = 4;
			while (cards.size() < boardCards) {
				int suit = MathUtils.random.nextInt(4);
				int val = MathUtils.random.nextInt(13);
				while (numDrawn[suit][val] == 1) {
					suit = MathUtils.random.nextInt(4);
					val = MathUtils.random.nextInt(13);
				}
				numDrawn[suit][val] = 1;
				cards.add(new Cards(suit + 1, val + 1));
				cards.lastElement().open = true;
			}
			cardLength = boardCards;
			if (cards.size() == cardLength) {
				startGame = true;
			}
			break;
		}
	}

	/**
	 * Two percent of the table, truncated: 5000 gives 100, 25000 gives 500.
	 */
	private long getSmallBlindAmount() {
		return (long) (0.02f * tableAmount);
	}

	/**
	 * Decides whether the bot at seat i must stay in the Holdem snapshot. Seats below 3 are never
	 * forced in; from seat 3 on, the count covers everyone already placed, the folded user
	 * included.
	 */
	private boolean foldNotAvailable(int i) {
		if (i < 3)
			return false;
		int j, c;
		for (j = c = 0; j < players.size(); j++) {
			if (!players.get(j).folded)
				c++;
		}
		// fewer than two players still in the hand
		return c < 2;
	}

	/**
	 * Fills all five seats with the same blind layout as CAREER, picking avatars by seat. If the
	 * caller has not charged the buy-in and the balance is below tableAmount, the whole balance is
	 * taken and used as the user's stack; a balance of 3000 at a 5000 table seats the user with
	 * 3000 and leaves 0.
	 */
	private void setPlayersNormally() {
		setNumDrawn(numDrawn);
		toBet = getSmallBlindAmount();
		for (int i = 0; i < PLAYERS_LIMIT; i++) {
			Player p = new Player(tableAmount, casino, this);
			p.seatNo = i;
			if (i == PLAYER_SEAT) {
				player = p;
				if (!balanceDeducted
						&& DataStore.getInstance().getAmount(
								CasinoStore.getInstance().online) < tableAmount) {
					long a = DataStore.getInstance().getAmount(
							CasinoStore.getInstance().online);
					updateBalance(-a);
					p.setBalance(a);
				}
			}
			p.setAvatarsIndex(players, i, allAvatars);
			p.setCards(numDrawn);
			if (i == (dealerIndex + 1) % PLAYERS_LIMIT) {
				p.onBet = toBet;
				p.cashInHand -= toBet;
			}
			if (i == (dealerIndex + 2) % PLAYERS_LIMIT) {
				p.onBet = 2 * toBet;
				p.cashInHand -= 2 * toBet;
			}
			players.add(p);
		}
		turn = (dealerIndex + 3) % PLAYERS_LIMIT;
		raiseIndex = (dealerIndex + 2) % PLAYERS_LIMIT;
		toBet *= 2;
	}

	/**
	 * Marks every card free; -1 serves because draws only treat 1 as taken.
	 */
	private void setNumDrawn(int numDrawn2[][]) {
		for (int i = 0; i < numDrawn2.length; i++) {
			for (int j = 0; j < numDrawn2[i].length; j++) {
				numDrawn2[i][j] = -1;
			}
		}
	}

	/**
	 * Picks the background region by the first threshold tableAmount reaches, checked from the
	 * top: 3,000,000 gives london and 4,999 gives table1.
	 */
	private String getTableName() {
		if (tableAmount >= 1000000000l)
			return "montecarlo";
		else if (tableAmount >= 500000000l)
			return "lasvegas";
		else if (tableAmount >= 100000000l)
			return "dubai";
		else if (tableAmount >= 50000000l)
			return "losangeles";
		else if (tableAmount >= 10000000l)
			return "paris";
		else if (tableAmount >= 2500000l)
			return "london";
		else if (tableAmount >= 500000l)
			return "barcelona";
		else if (tableAmount >= 100000l)
			return "singapore";
		else if (tableAmount >= 25000l)
			return "moscow";
		else if (tableAmount >= 5000)
			return "atlanticcity";
		return "table1";
	}

	/**
	 * Loads all table art from the shared atlas and lays out the fixed widgets.
	 */
	private void setSprite() {
		TextureAtlas playAtlas = MyAssetManager.getInstance().getGraphics();
		bg1 = playAtlas.createSprite(getTableName());
		allAvatars = CasinoStore.getInstance().getAllAvatar(playAtlas);
		chip = playAtlas.createSprite("redchip");
		chip.setSize(0.45f * chip.getWidth(), 0.45f * chip.getHeight());
		chip.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		frame = playAtlas.createSprite("frame");
		frame.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		frame.setColor(Color.GOLD);
		winner = playAtlas.createSprite("winner");
		// Cuts the card sheet into 126 by 175 tiles; the view picks faces from this grid.
		allCards = playAtlas.createSprite("allcards").split(126, 175);
		for (int i = 0; i < allCards.length; i++) {
			for (int j = 0; j < allCards[i].length; j++) {
				allCards[i][j].getTexture().setFilter(TextureFilter.Linear,
						TextureFilter.Linear);
			}
		}
		cardBack = playAtlas.createSprite("card back");
		// closedCard is the card sprite animated during deals and closedCard1 the small deck drawn
		// at the dealer while dealing; both start as copies of the card back.
		closedCard = new Sprite(cardBack);
		closedCard1 = new Sprite(cardBack);
		closedCard1.setScale(0.125f);
		closedCard1.setOrigin(closedCard.getWidth() / 2,
				closedCard.getHeight() / 2);
		closedCard1.setPosition(348, 225);
		foldCard1 = new Sprite(cardBack);
		foldCard2 = new Sprite(cardBack);
		chips = new Sprite[3];
		chips[0] = playAtlas.createSprite("redchip");
		chips[1] = playAtlas.createSprite("greenchip");
		chips[2] = playAtlas.createSprite("bluechip");
		for (int i = 0; i < chips.length; i++) {
			chips[i].getTexture().setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
		}
		// The four action buttons shown on the user's turn sit where the pre-select toggles below
		// sit: fold at 440, all in at 201, call at 558, and raise or call any at 676.
		foldButton = new MyButton(playAtlas.createSprite("tinybutton"), null, "",
				false, true, true, Color.GOLD, Color.GREEN);
		allinButton = new MyButton(playAtlas.createSprite("tinybutton"), null, "",
				false, true, true, Color.GOLD, Color.GREEN);
		callButton = new MyButton(playAtlas.createSprite("tinybutton"), null, "",
				false, true, true, Color.GOLD, Color.GREEN);
		raiseButton = new MyButton(playAtlas.createSprite("tinybutton"), null, "",
				false, true, true, Color.GOLD, Color.GREEN);
		foldButton.setSize(foldButton.getWidth() * 0.9f, foldButton.getHeight()
				* 0.9f);
		allinButton.setSize(allinButton.getWidth() * 0.9f,
				allinButton.getHeight() * 0.9f);
		callButton.setSize(callButton.getWidth() * 0.9f,
				callButton.getHeight() * 0.9f);
		raiseButton.setSize(raiseButton.getWidth() * 0.9f,
				raiseButton.getHeight() * 0.9f);
		foldButton.setPosition(440, -2);
		allinButton.setPosition(201, -2);
		raiseButton.setPosition(676, -2);
		callButton.setPosition(558, -2);
		foldButton.setText("FOLD", setFont(20, Color.GOLD));
		allinButton.setText("ALL IN", setFont(20, Color.GOLD));
		callButton.setText("CALL", setFont(20, Color.GOLD));
		raiseButton.setText("RAISE", setFont(20, Color.GOLD));
		// Each pre-select action has a focus copy with green text, drawn while it is queued, and
		// an unfocus copy with gold text, drawn while it is not; drawButtons draws one of each
		// pair.
		foldFocus = new MyButton(playAtlas.createSprite("tinybutton"), null, "",
				false, true, false, null, null);
		allinFocus = new MyButton(playAtlas.createSprite("tinybutton"), null, "",
				false, true, false, null, null);
		callAnyFocus = new MyButton(playAtlas.createSprite("tinybutton"), null,
				"", false, true, false, null, null);
		callFocus = new MyButton(playAtlas.createSprite("tinybutton"), null, "",
				false, true, false, null, null);
		foldUnfocus = new MyButton(playAtlas.createSprite("tinybutton"), null,
				"", false, true, false, null, null);
		allinUnfocus = new MyButton(playAtlas.createSprite("tinybutton"), null,
				"", false, true, false, null, null);
		callAnyUnfocus = new MyButton(playAtlas.createSprite("tinybutton"), null,
				"", false, true, false, null, null);
		callUnfocus = new MyButton(playAtlas.createSprite("tinybutton"), null,
				"", false, true, false, null, null);
		callAnyUnfocus.setPosition(676, -2);
		callAnyFocus.setPosition(676, -2);
		callUnfocus.setPosition(558, -2);
		callFocus.setPosition(558, -2);
		foldUnfocus.setPosition(440, -2);
		foldFocus.setPosition(440, -2);
		allinUnfocus.setPosition(201, -2);
		allinFocus.setPosition(201, -2);
		callAnyUnfocus.setSize(callAnyUnfocus.getWidth() * 0.9f,
				callAnyUnfocus.getHeight() * 0.9f);
		callAnyFocus.setSize(callAnyFocus.getWidth() * 0.9f,
				callAnyFocus.getHeight() * 0.9f);
		callUnfocus.setSize(callUnfocus.getWidth() * 0.9f,
				callUnfocus.getHeight() * 0.9f);
		callFocus.setSize(callFocus.getWidth() * 0.9f, callFocus.getHeight()
				* 0.9f);
		foldUnfocus.setSize(foldUnfocus.getWidth() * 0.9f,
				foldUnfocus.getHeight() * 0.9f);
		foldFocus.setSize(foldFocus.getWidth() * 0.9f, foldFocus.getHeight()
				* 0.9f);
		allinUnfocus.setSize(allinUnfocus.getWidth() * 0.9f,
				allinUnfocus.getHeight() * 0.9f);
		allinFocus
				.setSize(allinFocus.getWidth() * 0.9f, allinFocus.getHeight()
						* 0.9f);
		callAnyUnfocus.setText("CALL ANY", setFont(20, Color.GOLD));
		callAnyFocus.setText("CALL ANY", setFont(20, Color.GREEN));
		callUnfocus.setText("CALL", setFont(20, Color.GOLD));
		callFocus.setText("CALL", setFont(20, Color.GREEN));
		foldUnfocus.setText("FOLD", setFont(20, Color.GOLD));
		foldFocus.setText("FOLD", setFont(20, Color.GREEN));
		allinUnfocus.setText("ALL IN", setFont(20, Color.GOLD));
		allinFocus.setText("ALL IN", setFont(20, Color.GREEN));
		balanceSprite = playAtlas.createSprite("tinybutton");
		balanceSprite.setSize(113, 37);
		buttonBar = playAtlas.createSprite("header");
		buttonBar.setSize(800, 48);
		hsmBar = playAtlas.createSprite("button");
		hsmBar.setBounds(5, 5, 190, 20);
		hsmFill = playAtlas.createSprite("button");
		hsmFill.setPosition(5, 5);
		dealer = new Sprite[3];
		// Three dealer frames picked by getDealerIndex: render shows frame 0 once dealing and the
		// board are complete, frame 1 otherwise, and dealerCount's frame mid-deal.
		dealer[0] = playAtlas.createSprite("dealer" + getDealerIndex() + "0");
		dealer[1] = playAtlas.createSprite("dealer" + getDealerIndex() + "1");
		dealer[2] = playAtlas.createSprite("dealer" + getDealerIndex() + "2");
		dealer[0].setScale(0.85f);
		dealer[0].setPosition(410 - dealer[0].getWidth() / 2, 315);
		for (int i = 1; i < dealer.length; i++) {
			dealer[i].setScale(0.85f);
			dealer[i].setPosition(410 - dealer[i].getWidth() / 2, 290);
		}
		star = playAtlas.createSprite("star3");
		starCircle = playAtlas.createSprite("star circle");
		handSprite = playAtlas.createSprite("handsprite");
		handSprite.setScale(0.75f);
		// The winning-hand banner sits just below the first board card position.
		handSprite.setPosition(400 - handSprite.getWidth() / 2, view.cardPos[0].y
				- handSprite.getHeight() * 1.25f);
		// JOIN sits over the user's avatar spot and is shown when the user has no seat.
		join = new MyButton(playAtlas.createSprite("Spin Button"), null, "",
				true, false, false, null, null);
		join.setPosition(view.avaPos[PLAYER_SEAT].x - join.getWidth() / 2,
				view.avaPos[PLAYER_SEAT].y - join.getHeight() / 2);
		join.setText("JOIN", setFont(35, Color.GOLDENROD));
		nextTable = new MyButton(playAtlas.createSprite("tinybutton"), null, "",
				true, false, false, null, null);
		nextTable.setSize(113, 37);
		nextTable.setPosition(790 - nextTable.getWidth(), 3);
		nextTable.setText("SKIP", setFont(30, Color.GREEN));
		helpButton = new MyButton(playAtlas.createSprite("help"), null, "",
				true, false, false, null, null);
		helpButton.setText("i", setFont(40, Color.GOLDENROD));
		helpButton.setPosition(3, 380);
		hands = playAtlas.createSprite("hand rank");
		hands.setSize(800, 440);
		msgBox = playAtlas.createSprite("help");
		chatButton = new MyButton(playAtlas.createSprite("chat"), null, "",
				true, false, false, null, null);
		// chat button centred below the help button
		chatButton.setPosition(3 + helpButton.getWidth() / 2 - chatButton.getWidth()
				/ 2, 370 - chatButton.getHeight());
		giftButtons = new MyButton[] {
				new MyButton(playAtlas.createSprite("gift 1"), null, "", false,
						true, false, null, null),
				new MyButton(playAtlas.createSprite("gift 1"), null, "", false,
						true, false, null, null),
				new MyButton(playAtlas.createSprite("gift 1"), null, "", false,
						true, false, null, null),
				new MyButton(playAtlas.createSprite("gift 1"), null, "", false,
						true, false, null, null),
				new MyButton(playAtlas.createSprite("gift 1"), null, "", false,
						true, false, null, null) };
		// Gift buttons are indexed by seat number, with seat 2 left at full size.
		for (int i = 0; i < giftButtons.length; i++) {
			giftButtons[i].setPosition(view.giftPos[i].x, view.giftPos[i].y);
			if (i == PLAYER_SEAT)// player's seat keeps full size
				continue;
			giftButtons[i].setSize(giftButtons[i].getWidth() * .65f,
					giftButtons[i].getHeight() * .65f);
		}
		gunEffect = playAtlas.createSprite("bullet hole");
		gunEffect.getTexture().setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		blastEffect = playAtlas.createSprite("blast");
		blastEffect.getTexture().setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		// Fifteen gift sprites, gift1 to gift15, addressed by gift index 0 to 14 elsewhere.
		gifts = new Sprite[15];
		for (int i = 0; i < gifts.length; i++) {
			gifts[i] = playAtlas.createSprite("gift" + (i + 1));
			gifts[i].getTexture().setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
		}
		move = playAtlas.createSprite("call");
		move.setColor(Color.FIREBRICK);
	}

	/**
	 * Maps exact table stakes to dealer art sets 0 to 8; any other amount, such as 7000, uses set
	 * 9.
	 */
	private int getDealerIndex() {
		if (tableAmount == 5000)
			return 0;
		if (tableAmount == 25000)
			return 1;
		if (tableAmount == 100000)
			return 2;
		if (tableAmount == 500000)
			return 3;
		if (tableAmount == 2500000)
			return 4;
		if (tableAmount == 10000000)
			return 5;
		if (tableAmount == 50000000)
			return 6;
		if (tableAmount == 100000000)
			return 7;
		if (tableAmount == 500000000)
			return 8;
		return 9;
	}

	/**
	 * Frees the buttons, the small font, the view and the secondary batch, and hides ads. batch
	 * comes from CasinoStore and is not disposed here.
	 */
	@Override
	public void dispose() {
		casino.hidePokerAds();
		foldButton.dispose();
		allinButton.dispose();
		callButton.dispose();
		raiseButton.dispose();
		foldFocus.dispose();
		allinFocus.dispose();
		callAnyFocus.dispose();
		callFocus.dispose();
		foldUnfocus.dispose();
		allinUnfocus.dispose();
		callAnyUnfocus.dispose();
		callUnfocus.dispose();
		join.dispose();
		nextTable.dispose();
		helpButton.dispose();
		chatButton.dispose();
		for (int i = 0; i < giftButtons.length; i++) {
			giftButtons[i].dispose();
		}
		smallFont.dispose();
		view.dispose();
		secondaryBatch.dispose();
	}

	/**
	 * Each call creates a new font with linear filtering in the given colour; the caller owns it.
	 */
	public BitmapFont setFont(int size, Color color) {
		BitmapFont font = CasinoStore.getNewFont(size);
		font.getRegion().getTexture()
				.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font.setColor(color);
		return font;
	}

	@Override
	public void enable() {
		enable = true;
	}

	@Override
	public boolean isEnable() {
		return enable;
	}

	/**
	 * Stopping the tick-tock first keeps the turn clock sound from outliving the visible table.
	 */
	@Override
	public void disable() {
		stopSound(0);
		enable = false;
	}

	@Override
	public void render(float ts) {
		// Draws and advances the game through the shared batch and main camera.
		render(ts, batch, CasinoStore.getInstance().getCamera());
	}

	/**
	 * Draw order is back to front inside one batch pass; popups render afterwards because each
	 * runs its own batch pass. Game logic runs only after drawing, so a state change shows on the
	 * next frame. camera goes to drawPlayers and drawTimer.
	 */
	private void render(float ts, SpriteBatch batch, OrthographicCamera camera) {
		batch.begin();
		bg1.draw(batch);
		helpButton.draw(batch);
		chatButton.getSprite().draw(batch);
		// dealerCount is 2 while a deal's timer runs and 1 once it expires; distributeCards'
		// callback sets 0 as each hole card lands.
		if (distributeTimer.isTimerStarted()) {
			dealerCount = 2;
		}
		if (distributeTimer.isTimeOver()) {
			distributeTimer.reset();
			dealerCount = 1;
		}
		drawTotalBet(batch);
		// During any deal the small deck and the current dealer frame show; once dealing is done
		// and the board has reached cardLength the idle frame 0 shows, else frame 1.
		if (distributing)// distributing
		{
			closedCard1.draw(batch);
			dealer[dealerCount].draw(batch);
		} else if (distributed && cards.size() == cardLength)
			dealer[0].draw(batch);
		else
			dealer[1].draw(batch);
		drawButtons(batch);
		drawPlayers(batch, camera);
		drawTimer(batch, camera);
		drawGifts(batch);
		drawJoinButton(batch);
		drawBets(batch);
		drawWinner(batch);
		drawPlayerCards(batch);
		drawCardsOnDeck(batch);
		drawCardAnimation(batch);
		drawChats(batch);
		drawWiningHand(batch);
		drawFoldAnimation(batch);
		drawChipsAnimation(batch);
		drawGiftAnimation(batch);
		drawStarsAnimation(batch);
		drawHandRanking(batch);
		batch.end();
		if (giftPop != null) {
			giftPop.render(ts, batch);
		}
		if (chatPop != null) {
			chatPop.render(ts, batch);
		}
		if (profile != null) {
			profile.render(ts, batch);
		}
		if (noChipsPop != null) {
			noChipsPop.render(ts, batch);
		}
		if (videoRewardPop != null)
			videoRewardPop.render(ts, batch);
		if (buyChipsPop != null)
			buyChipsPop.render(ts, batch);
		if (freeChipsPop != null)
			freeChipsPop.render(ts, batch);
		if (sitNGoRankPop != null)
			sitNGoRankPop.render(ts, batch);
		if (raisePop != null) {
			raisePop.render(ts, batch);
		}
		if (exitPop != null) {
			exitPop.render(ts, batch);
		}
		if (confirmationPop != null) {
			confirmationPop.render(ts, batch);
		}
		// The connection popup redraws the background over the table first, so only the error
		// shows.
		if (connectionPop != null) {
			batch.begin();
			bg1.draw(batch);
			batch.end();
			connectionPop.render(ts, batch);
		}
		// Order: bots act, a pending showdown resolves, resetGame runs once resetTimer expires, a
		// waiting table starts if a second player came, then queued clicks. Dealing follows: hole
		// cards after startTimer, board cards while the board is short of cardLength.
		manageGame();
		makeGameOver();
		resetGame();
		startGame();
		handleClicks();
		if (!distributed && startTimer.isTimeOver())
			distributeCards();
		if (cards.size() < cardLength)
			putCardOnDeck();
		// Queued gift and chip animations start once each; the animating flag keeps later frames
		// from starting a second tween for the same entry, and their callbacks remove them when
		// done.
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
		// Periodic work, some of it online only: new bots, the video reward popup, bot chat, bot
		// gifts and the deferred connection popup.
		keepAddingPlayers();
		showVideoRewardPop();
		getMessages();
		botsSendingGifts();
		drawConnectionError();
	}

	/**
	 * Draws the winner badge on every player flagged win, so a split pot shows several. The user's
	 * badge is scaled 1.15 and others 0.75, and bots' badges sit 8 units lower.
	 */
	private void drawWinner(SpriteBatch batch) {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).win) {
				float scale = players.get(i).seatNo == PLAYER_SEAT ? 1 : 0.6f;
				winner.setScale(scale + .15f);
				winner.setPosition(view.avaPos[players.get(i).seatNo].x + 1
						- winner.getWidth() / 2,
						view.avaPos[players.get(i).seatNo].y
								- (players.get(i).seatNo == PLAYER_SEAT ? 2 : 10)
								- winner.getHeight() / 2);
				winner.draw(batch);
			}
		}
	}

	private void getMessages() {
		// Online only: lets each bot fetch its chat message with access to this table.
		if (!CasinoStore.getInstance().online)
			return;
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).seatNo == PLAYER_SEAT)
				continue;
			players.get(i).getMessage(this);
		}
	}

	private void botsSendingGifts() {
		// Online only, after the start delay and with at least two players. Each firing tries, in
		// order, a bot returning a gift, a gift aimed at a repeat folder, cheers for a repeat
		// winner, and otherwise, one time in four, a random send. In that last roll i runs 0 to 6:
		// 4 sends to all, 2 sends to all including self, and the other five values send one gift
		// to one seat.
		if (!CasinoStore.getInstance().online)
			return;
		if (!startTimer.isTimeOver())
			return;
		if (players.size() <= 1)
			return;
		if (!giftSendingTimer.isTimerStarted())
			giftSendingTimer.start();
		if (!giftSendingTimer.isTimeOver())
			return;
		giftSendingTimer.reset();
		giftSendingTimer.changeTimeLimit(MathUtils.random.nextInt(10) + 5, true);
		if (returningFavor())
			return;
		if (sendingBoringGift())
			return;
		if (sendingCheers())
			return;
		if (MathUtils.random.nextInt(4) == 1) {
			int i = MathUtils.random.nextInt(7);
			if (i == 4)
				sendGiftToAll();
			else if (i > 1 && i < 3)
				sendGiftToAllIncludingSelf();
			else
				sendAnyGiftToAnyone();
		}
	}

	/**
	 * Draws two seats and any of the 15 gifts; the tick is dropped when who is the user or both
	 * draws land on one seat. The coordinates passed are who's gift slot.
	 */
	private void sendAnyGiftToAnyone() {
		int who = MathUtils.random.nextInt(players.size());
		if (players.get(who).seatNo == PLAYER_SEAT)
			return;
		int from = MathUtils.random.nextInt(players.size());
		if (players.get(from).seatNo == players.get(who).seatNo)
			return;
		int gift = MathUtils.random.nextInt(gifts.length);
		giftAnimation
				.add(new GiftSend(gifts[gift], gift, players.get(from).seatNo,
						players.get(who).seatNo,
						view.giftPos[players.get(who).seatNo].x,
						view.giftPos[players.get(who).seatNo].y));
	}

	/**
	 * Queues a matching pair for who's seat: one entry using -1 for a seat and one naming who
	 * twice, both with who's gift slot as coordinates. Only gifts 0 to 4 are used.
	 */
	private void sendGiftToAllIncludingSelf() {
		int who = MathUtils.random.nextInt(players.size());
		if (players.get(who).seatNo == PLAYER_SEAT)
			return;
		int gift = MathUtils.random.nextInt(5);
		giftAnimation.add(new GiftSend(gifts[gift], gift, -1,
				players.get(who).seatNo,
				view.giftPos[players.get(who).seatNo].x,
				view.giftPos[players.get(who).seatNo].y));
		giftAnimation.add(new GiftSend(gifts[gift], gift,
				players.get(who).seatNo, players.get(who).seatNo,
				view.giftPos[players.get(who).seatNo].x,
				view.giftPos[players.get(who).seatNo].y));
	}

	/**
	 * Queues one entry of a random gift using -1 for one seat and who for the other, with who's
	 * gift slot as coordinates; who is never the user.
	 */
	private void sendGiftToAll() {
		int who = MathUtils.random.nextInt(players.size());
		if (players.get(who).seatNo == PLAYER_SEAT)// not player
			return;
		int gift = MathUtils.random.nextInt(gifts.length);
		giftAnimation.add(new GiftSend(gifts[gift], gift, -1,
				players.get(who).seatNo,
				view.giftPos[players.get(who).seatNo].x,
				view.giftPos[players.get(who).seatNo].y));
	}

	/**
	 * A seat with two or more straight wins may get cheers on a one in four roll, as gift 1 or 2,
	 * queued in the same pair form as sendGiftToAllIncludingSelf. The user's seat is passed over,
	 * but its win counter is still cleared.
	 */
	private boolean sendingCheers() {
		int index = anyoneEligibleForSayingCheers();
		if (index != -1 && MathUtils.random.nextInt(4) == 1) {
			if (index == PLAYER_SEAT)
				return false;
			int gift = MathUtils.random.nextInt(2) + 1;// cheers
			giftAnimation.add(new GiftSend(gifts[gift], gift, -1, index,
					view.giftPos[index].x, view.giftPos[index].y));
			giftAnimation.add(new GiftSend(gifts[gift], gift, index, index,
					view.giftPos[index].x, view.giftPos[index].y));
			return true;
		}
		return false;
	}

	/**
	 * Returns the seat, not the list position, of the first player with winCount above 1, and
	 * clears that counter even if no gift follows.
	 */
	private int anyoneEligibleForSayingCheers() {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).winCount > 1) {
				players.get(i).winCount = 0;
				return players.get(i).seatNo;
			}
		}
		return -1;
	}

	/**
	 * Same as above for foldCount, which counts hands folded in a row.
	 */
	private int anyoneEligibleForBoringGifts() {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).foldCount > 1) {
				players.get(i).foldCount = 0;
				return players.get(i).seatNo;
			}
		}
		return -1;
	}

	/**
	 * On a one in three roll, pairs the repeat folder with a random other bot and queues one of
	 * gifts 7 to 14 between them; the roll is lost when the random pick is the user or the folder.
	 */
	private boolean sendingBoringGift() {
		int foldIndex = anyoneEligibleForBoringGifts();
		if (foldIndex != -1 && MathUtils.random.nextInt(3) == 1) {
			int receiver = MathUtils.random.nextInt(players.size());
			if (players.get(receiver).seatNo == PLAYER_SEAT)
				return false;
			if (players.get(receiver).seatNo == foldIndex)
				return false;
			int gift = MathUtils.random.nextInt(8) + 7;// boring gifts;
			giftAnimation.add(new GiftSend(gifts[gift], gift, foldIndex,
					players.get(receiver).seatNo,
					view.giftPos[players.get(receiver).seatNo].x,
					view.giftPos[players.get(receiver).seatNo].y));
			return true;
		}
		return false;
	}

	/**
	 * Serves the first bot flagged to return a gift. A held gift with index above 6 is cleared
	 * first. The gift goes back only if the seat in giftTo is still seated and does not hold that
	 * same gift index; otherwise the flag is dropped and the scan continues.
	 */
	private boolean returningFavor() {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).revertBackGift) {
				if (players.get(i).giftIndex > 6)
					players.get(i).gift = null;
				// send the gift back unless the sender already holds it
				if (seatStillAvailable(players.get(i).giftTo)
						&& players.get(
								getIndexOfPlayer(players.get(i).giftTo)).giftIndex != players
								.get(i).giftIndex) {
					giftAnimation.add(new GiftSend(
							gifts[players.get(i).giftIndex],
							players.get(i).giftIndex, players.get(i).giftTo,
							players.get(i).seatNo,
							view.giftPos[players.get(i).seatNo].x,
							view.giftPos[players.get(i).seatNo].y));
					return true;
				} else
					players.get(i).revertBackGift = false;
			}
		}
		return false;
	}

	/**
	 * Falls back to 0 for an absent seat, so returningFavor checks seatStillAvailable first.
	 */
	private int getIndexOfPlayer(int to) {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).seatNo == to)
				return i;
		}
		return 0;
	}

	private boolean seatStillAvailable(int to) {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).seatNo == to)
				return true;
		}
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
	 * Moves a gift over one second while scaling it to 0.75. With a single receiver the sprite
	 * lands beside the receiver's avatar, to the right for seats 0 and 1 and to the left for the
	 * others, with gifts 13 and 14 placed their own way. Otherwise a copy flies to each seated
	 * player except gift.from. Gifts 13 and 14 finish with the bullet-hole and blast sprites and
	 * stay queued here; the rest attach to the receivers, play their sound and leave the queue.
	 */
	private void animateGift(final GiftSend gift) {
		if (gift.to != -1) {// gift to single person
			Timeline t;
			(t = Timeline
					.createParallel()
					.push(Tween
							.to(gift.gift, SpriteAccessor.POS_XY, 1)
							.target(view.avaPos[gift.to].x
									+ (gift.giftIndex == 13
											|| gift.giftIndex == 14 ? (gift.giftIndex == 13 ? -gift.posAdj[gift.giftIndex].x
											- gift.gift.getWidth()
											: -gift.gift.getWidth() / 2)
											: (gift.to < 2 ? gift.posAdj[gift.giftIndex].x
													: -gift.posAdj[gift.giftIndex].x
													- gift.gift.getWidth())),
									view.avaPos[gift.to].y
											- gift.posAdj[gift.giftIndex].y))
					.push(Tween.to(gift.gift, SpriteAccessor.SCALE_XY, 1).target(0.75f, 0.75f))
					.start(CasinoStore.getInstance().getTweenManager()))
					.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							if (type == TweenCallback.COMPLETE) {
								if (gift.giftIndex == 13
										|| gift.giftIndex == 14) {
									gift.animateGift(gunEffect, blastEffect);
									return;
								}
								for (int i = 0; i < players.size(); i++) {
									if (players.get(i).seatNo != gift.to)
										continue;
									// The receiver keeps a copy so the queued sprite can be
									// dropped. A bot receiver, on a coin flip, is flagged to send
									// the same gift back to gift.from, which returningFavor serves
									// later.
									players.get(i).gift = new Sprite(gift.gift);
									players.get(i).giftIndex = gift.giftIndex;
									boolean revert = MathUtils.random
											.nextBoolean();
									if (gift.to != PLAYER_SEAT && revert) {
										players.get(i).revertBackGift = true;
										players.get(i).giftTo = gift.from;
									}
									break;
								}
								playGiftSound(gift.giftIndex);
								giftAnimation.remove(gift);
							}
						}
					});
		} else {
			Timeline t = Timeline.createParallel();
			for (int i = 0; i < players.size(); i++) {
				if (players.get(i).seatNo == gift.from)
					continue;
				float xPos;
				if (gift.giftIndex == 13 || gift.giftIndex == 14)
					xPos = (gift.giftIndex == 13 ? -gift.posAdj[gift.giftIndex].x
							- gift.gift.getWidth()
							: -gift.gift.getWidth() / 2);
				else
					xPos = (players.get(i).seatNo < 2 ? gift.posAdj[gift.giftIndex].x
							: -gift.posAdj[gift.giftIndex].x - gift.gift.getWidth());
				// Copies go into gift.gifts in list order, the order the callback hands them out
				// again.
				gift.gifts.add(new Sprite(gift.gift));
				t.push(Tween.to(gift.gifts.lastElement(), SpriteAccessor.POS_XY, 1)
						.target(view.avaPos[players.get(i).seatNo].x
								+ xPos,
								view.avaPos[players.get(i).seatNo].y
										- gift.posAdj[gift.giftIndex].y))
						.push(Tween.to(gift.gifts.lastElement(), SpriteAccessor.SCALE_XY, 1).target(
								0.75f, 0.75f));
			}
			t.start(CasinoStore.getInstance().getTweenManager()).setCallback(
					new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							if (type == TweenCallback.COMPLETE) {
								if (gift.giftIndex == 13
										|| gift.giftIndex == 14) {
									gift.animateGift(gunEffect, blastEffect);
									return;
								}
								// j walks the copies in the order they were made, and the bound
								// check skips anyone seated after the animation started. giftIndex
								// and revertBackGift are not set in this path, so a broadcast gift
								// does not flag a return.
								int j = 0;
								for (int i = 0; i < players.size(); i++) {
									if (players.get(i).seatNo == gift.from)
										continue;
									if (j >= gift.gifts.size())
										continue;
									players.get(i).gift = new Sprite(
											gift.gifts.get(j));
									j++;
								}
								playGiftSound(gift.giftIndex);
								giftAnimation.remove(gift);
							}
						}
					});
		}
	}

	/**
	 * Gift indexes 2, 3, 5, 6 and 8 to 12 have sounds; the others play none.
	 */
	private void playGiftSound(int giftIndex) {
		switch (giftIndex) {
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

	private void drawGifts(SpriteBatch batch) {
		for (int i = 0; i < players.size(); i++) {
			// Every seated player's gift slot is drawn, the user's unconditionally and a bot's
			// once isReady reports true, with any held gift drawn over it.
			if (!players.get(i).isReady() && players.get(i).seatNo != PLAYER_SEAT)
				continue;
			giftButtons[players.get(i).seatNo].getSprite().draw(batch);
			if (players.get(i).gift == null)
				continue;
			players.get(i).gift.draw(batch);
		}
	}

	private void drawChats(SpriteBatch batch) {
		if (chatMsgs.size() == 0)
			return;
		// Walks from the end so that an entry leaving chatMsgs during its own draw does not shift
		// the ones still to be visited.
		for (int i = chatMsgs.size() - 1; i >= 0; i--) {
			chatMsgs.get(i).draw(batch, chatMsgs, smallFont);
		}
	}
	
	@Override
	public void setSecondaryCameraPosition(Vector2 position) {
		// Centres the preview camera on position and applies it to the preview batch.
		secondaryCamera.position.set(position, 0);
		secondaryCamera.update();
		secondaryBatch.setProjectionMatrix(secondaryCamera.combined);
	}

	@Override
	public void renderSmall(float ts) {
		// Draws the table through the preview camera. It also runs the full game step, so a frame
		// that calls both render and renderSmall advances the game twice.
		render(ts, secondaryBatch, secondaryCamera);
	}

	@Override
	public void showConnectionError() {
		// Only sets a flag; drawConnectionError opens the popup on the next render.
		showConnectionError = true;
	}

	private void drawConnectionError() {
		if (!showConnectionError)
			return;
		showConnectionError = false;
		// Opens one popup at a time; its close callback clears the reference, which lets sounds
		// and taps resume.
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
		// Drops a pending request and cancels an open popup.
		showConnectionError = false;
		if (connectionPop != null)
			connectionPop.cancel();
	}

	private void drawHandRanking(SpriteBatch batch) {
		if (!showHandRank)
			return;
		// The full-screen hand ranking chart; a tap or back hides it.
		hands.draw(batch);
	}

	private void keepAddingPlayers() {
		// Bots keep arriving only in Normal, All_In, Holdem and All_In_Holdem, only after the hole
		// cards are out, and only while a seat is free.
		if (mode == PokerMode.All_In_Sit_N_Go || mode == PokerMode.Sit_N_Go
				|| mode == PokerMode.Skip_Poker || mode == PokerMode.CAREER)
			return;
		if (!distributed)
			return;
		if (players.size() >= PLAYERS_LIMIT)
			return;
		if (players.size() == PLAYERS_LIMIT + 1 && player == null)
			return;
		welcomeNewPlayer();
	}

	private void startGame() {
		// Resumes a table that resetGame left waiting with one player. Once a second player is
		// seated, every player gets fresh cards and a live hand, the blinds post at list positions
		// dealerIndex+1 and +2, and clearing distributed makes render deal. A stack no larger than
		// its blind goes all in instead: with a 100 small blind, a stack of 80 is pushed all in.
		if (!startWhenPlayerComes)
			return;
		if (players.size() > 1) {
			startWhenPlayerComes = false;
			for (int i = 0; i < players.size(); i++) {
				players.get(i).folded = false;
				players.get(i).setCards(numDrawn);
				if (i == (dealerIndex + 1) % players.size()) {
					if (players.get(i).cashInHand <= toBet)
						players.get(i).allIn();
					else {
						players.get(i).onBet = toBet;
						players.get(i).cashInHand -= toBet;
					}
				} else if (i == (dealerIndex + 2) % players.size()) {
					if (players.get(i).cashInHand <= 2 * toBet)
						players.get(i).allIn();
					else {
						players.get(i).onBet = 2 * toBet;
						players.get(i).cashInHand -= 2 * toBet;
					}
				}
			}
			toBet *= 2;
			turn = (dealerIndex + 3) % players.size();
			distributed = false;
		}
	}

	private void drawJoinButton(SpriteBatch batch) {
		// JOIN shows only when the user has no seat, outside Sit_N_Go, All_In_Sit_N_Go and CAREER,
		// and after the hole cards are out.
		if (player != null || mode == PokerMode.Sit_N_Go
				|| mode == PokerMode.All_In_Sit_N_Go || mode == PokerMode.CAREER)
			return;
		if (distributed) {
			join.draw(batch);
		}
	}

	private void drawStarsAnimation(SpriteBatch batch) {
		// Runs each frame of the result display when the user won.
		if (player == null || !player.win || !resetTimer.isTimerStarted())
			return;
		playSound(6);
		view.drawStars(batch);
	}

	private void drawWiningHand(SpriteBatch batch) {
		// The winning-hand banner shows for as long as resetTimer runs.
		if (!resetTimer.isTimerStarted())
			return;
		view.drawWinningHand(winingHand, handSprite, winsByFold, foldWinPlayer,
				batch);
	}

	private void resetGame() {
		// Runs every frame. Until resetTimer expires it only shows ads during the result display
		// and hides them otherwise. On expiry it records the user's result, updates online bot
		// streaks, removes busted players, ends Sit_N_Go or CAREER when one player is left, and
		// otherwise sets up the next hand: Skip_Poker builds a fresh table, the other modes move
		// the dealer one position and post blinds.
		if (!resetTimer.isTimeOver()) {
			if (resetTimer.isTimerStarted() && enable)
				casino.showPokerAds();
			else
				casino.hidePokerAds();
			return;
		}
		casino.hidePokerAds();
		resetTimer.reset();
		// A win extends the streak, can raise the longest streak, counts a poker win, plus an
		// all-in win if the user was all in, and adds win points; a loss resets the streak and
		// adds lose points if the user is seated.
		if (player != null && player.win) {
			if (player.allIn) {
				DataStore.getInstance().setAllinWon(
						DataStore.getInstance().getAllinWon(
								CasinoStore.getInstance().online) + 1,
						CasinoStore.getInstance().online);
			}
			win++;
			if (win > DataStore.getInstance().getPokerLongestStreak(
					CasinoStore.getInstance().online))
				DataStore.getInstance().setPokerLongestStreak(win,
						CasinoStore.getInstance().online);
			DataStore.getInstance()
					.setPokerWon(
							DataStore.getInstance().getPokerWon(
									CasinoStore.getInstance().online) + 1,
							CasinoStore.getInstance().online);
			addWinPoints();
		} else {
			win = 0;
			if (player != null)
				addLosePoints();
		}
		// Online and outside CAREER, bots' records live in onlinePlayers at each bot's
		// avatarIndex. Bots that neither won nor won by fold lose their streak, skipping indexes
		// outside the list. Winners gain one streak step and, unless the win was by fold, a lower
		// hand value replaces highestHand.
		if (CasinoStore.getInstance().online && mode != PokerMode.CAREER) {
			for (int i = 0; i < players.size(); i++) {
				if (players.get(i).seatNo == PLAYER_SEAT)
					continue;
				if (!players.get(i).win && !players.get(i).winByFold
						|| CasinoStore.getInstance().onlinePlayers.size() <= players
								.get(i).avatarIndex) {
					if (CasinoStore.getInstance().onlinePlayers.size() <= players
							.get(i).avatarIndex)
						continue;
					if (players.get(i).avatarIndex < 0)
						continue;
					CasinoStore.getInstance().onlinePlayers
							.get(players.get(i).avatarIndex).winStreak = 0;
					continue;
				}
				CasinoStore.getInstance().onlinePlayers.get(
						players.get(i).avatarIndex).winStreak++;
				if (!players.get(i).winByFold
						&& players.get(i).hand < CasinoStore.getInstance().onlinePlayers
								.get(players.get(i).avatarIndex).highestHand) {
					CasinoStore.getInstance().onlinePlayers.get(
							players.get(i).avatarIndex).highestHand = players
							.get(i).hand;
				}
			}
		}
		// Busted players go before the Sit_N_Go and CAREER checks, so players.size() counts
		// survivors.
		eliminatePlayers();
		setWeeklyStats();
		if (mode == PokerMode.All_In_Sit_N_Go || mode == PokerMode.Sit_N_Go) {
			// Tournament over: the table is emptied and the rank popup shows once, from sitNGoRank
			// plus getFoldedPlayers(). If the user is out while bots play on, the rank popup is
			// shown once as well.
			if (players.size() == 1) {
				players.clear();
				player = null;
				if (!rankShown)
					showSitNGoRank(sitNGoRank + getFoldedPlayers());
				return;
			} else if (player == null && !rankShown)
				showSitNGoRank(sitNGoRank + getFoldedPlayers());
		}
		// A CAREER table ends with one player left; if that is the user the career state advances
		// and the tab closes. Either way no new hand is set up.
		if (mode == PokerMode.CAREER && players.size() == 1) {
			if (player != null) {
				DataStore.getInstance().setCareerState(
						DataStore.getInstance().getCareerState() + 1);
				screen.closeTab(this);
			}
			return;
		}
		allGameOver = false;
		cardLength = 0;
		winsByFold = false;
		toBet = getSmallBlindAmount();
		for (int i = 0; i < pokerHands.length; i++)
			pokerHands[i].clear();
		// Skip_Poker does not reuse the table: the user's stack, or 0 if the user is gone, carries
		// into a freshly built one.
		if (mode == PokerMode.Skip_Poker) {
			Player p = getPlayer();
			if (p != null)
				playerSkipChips = p.cashInHand;
			else
				playerSkipChips = 0;
			cards.clear();
			cardNo = 0;
			distributed = false;
			setPlayersSkipStyle();
			changeCallButtonText();
			return;
		}
		// The dealer moves one list position, wrapping; turn starts three after it and the round
		// closes at the big blind two after it. Example with four players and dealerIndex 3: the
		// dealer becomes 0, the blinds 1 and 2, first action 3. A dealerIndex left at -1 by
		// eliminatePlayers becomes 0.
		turn = (dealerIndex = (dealerIndex + 1) % players.size()) + 3;
		turn %= players.size();// next in list
		raiseIndex = (dealerIndex + 2) % players.size();
		setNumDrawn(numDrawn);
		unclickButtons();
		for (int i = 0; i < players.size(); i++) {
			// foldCount and winCount count hands folded or won in a row; the gift bots read and
			// clear them.
			players.get(i).foldCount = (players.get(i).folded ? players
					.get(i).foldCount + 1 : 0);
			players.get(i).winCount = (players.get(i).win ? players.get(i).winCount + 1
					: 0);
			players.get(i).cardGot = 0;
			players.get(i).inputTimer.reset();
			players.get(i).hand = 0;
			players.get(i).cards.clear();
			players.get(i).mainCards.clear();
			players.get(i).fiveCards.clear();
			players.get(i).folded = false;
			players.get(i).allIn = false;
			// hand ends at -1 for the new deal, replacing the 0 set above.
			players.get(i).hand = -1;
			players.get(i).move = "";
			players.get(i).rank = 0;
			players.get(i).win = false;
			players.get(i).modeCount = new int[6];
			players.get(i).soundPlayed = false;
			players.get(i).onBet = 0;
			// A lone survivor gets no cards or blind; startWhenPlayerComes then waits for a second
			// player.
			if (players.size() > 1) {
				players.get(i).setCards(numDrawn);
				if (i == (dealerIndex + 1) % players.size()) {
					if (players.get(i).cashInHand <= toBet)
						players.get(i).allIn();
					else {
						players.get(i).onBet = toBet;
						players.get(i).cashInHand -= toBet;
					}
				} else if (i == (dealerIndex + 2) % players.size()) {
					if (players.get(i).cashInHand <= 2 * toBet)
						players.get(i).allIn();
					else {
						players.get(i).onBet = 2 * toBet;
						players.get(i).cashInHand -= 2 * toBet;
					}
				}
			}
		}
		cards.clear();
		cardNo = 0;
		// With two or more players toBet becomes the big blind and clearing distributed starts the
		// deal.
		if (players.size() > 1) {
			toBet *= 2;
			distributed = false;
		} else
			startWhenPlayerComes = true;
		changeCallButtonText();
		// Queued pre-select actions from the last hand are dropped.
		disableAllButtons();
	}

	private void setWeeklyStats() {
		// Weekly challenge counters, each updated only while its challenge, numbered 0 to 3 and 5,
		// is unmet: the user's win streak, all-in wins, Sit_N_Go and All_In_Sit_N_Go wins, and
		// busting the whole table. Busted players were removed before this runs, so players.size()
		// equal to 1 means the winning user is the only one left.
		if (player != null) {
			if (!PokerChallenges.isChallengeAchieved(0))
				DataStore.getInstance().setPokerWinStreak(
						player.win ? DataStore.getInstance()
								.getPokerWinStreak() + 1 : 0);
			if (player.win) {
				if (player.allIn
						&& !PokerChallenges
								.isChallengeAchieved(1))
					DataStore.getInstance().setPokerAllinWin(
							DataStore.getInstance().getPokerAllinWin() + 1);
				if (mode == PokerMode.Sit_N_Go
						&& players.size() == 1
						&& !PokerChallenges
								.isChallengeAchieved(2))
					DataStore.getInstance().setPokerSitWin(
							DataStore.getInstance().getPokerSitWin() + 1);
				if (mode == PokerMode.All_In_Sit_N_Go
						&& players.size() == 1
						&& !PokerChallenges
								.isChallengeAchieved(3))
					DataStore.getInstance().setPokerAllinSitWin(
							DataStore.getInstance().getPokerAllinSitWin() + 1);
				if (players.size() == 1
						&& !PokerChallenges
								.isChallengeAchieved(5))
					DataStore.getInstance().setPokerBustAll(
							DataStore.getInstance().getPokerBustAll() + 1);
			}
		}
	}

	private void unclickButtons() {
		// Clears the queued pre-select flags and the clicked state of every action and pre-select
		// button.
		autoFold = autoCallAny = autoCall = autoAllin = false;
		callButton.setUnclicked();
		allinButton.setUnclicked();
		foldButton.setUnclicked();
		raiseButton.setUnclicked();
		callAnyUnfocus.setUnclicked();
		callUnfocus.setUnclicked();
		foldUnfocus.setUnclicked();
		allinUnfocus.setUnclicked();
		callAnyFocus.setUnclicked();
		callFocus.setUnclicked();
		foldFocus.setUnclicked();
		allinFocus.setUnclicked();
	}

	private void addWinPoints() {
		// Adds multiplier times 2 points per 5000 of table stake: a 25000 table gives 10 times the
		// multiplier. The total is stored as a string.
		DataStore.getInstance().setPoints(
				(DataStore.getInstance().getPoints(
						CasinoStore.getInstance().online) + DataStore
						.getInstance().getMultiplier()
						* ((int) (tableAmount / 5000L) * 2))
						+ "", CasinoStore.getInstance().online);
	}

	private void addLosePoints() {
		// Half the win award: a 25000 table gives 5 times the multiplier.
		DataStore.getInstance().setPoints(
				(DataStore.getInstance().getPoints(
						CasinoStore.getInstance().online) + DataStore
						.getInstance().getMultiplier()
						* (int) (tableAmount / 5000L))
						+ "", CasinoStore.getInstance().online);
	}

	private void showSitNGoRank(int rank) {
		// rankShown keeps the popup to once per tournament until startSitNGoAgain clears it; the
		// popup receives this table and tableAmount.
		if (sitNGoRankPop == null) {
			rankShown = true;
			sitNGoRankPop = new SitNGoRankPop(null, null,
					new DialogCloseInterface() {
						@Override
						public void makeItNull() {
							sitNGoRankPop = null;
						}
					}, rank, this, tableAmount);
		}
	}

	private int getFoldedPlayers() {
		int count = 0;
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).folded)
				count++;
		}
		return count;
	}

	/**
	 * Walks backwards so removals do not skip anyone; if seat 2 goes bust, player is cleared.
	 * dealerIndex steps down for each player removed before it or at it, so the next deal gives the
	 * button to the next surviving seat (a resulting -1 becomes 0 there).
	 */
	private void eliminatePlayers() {
		for (int i = players.size() - 1; i >= 0; i--) {
			// A stack of exactly 0 counts as bust; this runs after the pot is paid out, so a
			// player who lost everything is removed here.
			if (players.get(i).cashInHand <= 0) {
				if (players.get(i).seatNo == PLAYER_SEAT)
					player = null;
				players.remove(i);
				if (i <= dealerIndex)
					dealerIndex--;
			}
		}
	}

	private void drawTotalBet(SpriteBatch batch) {
		// The pot figure is shown only once hole cards are out.
		if (!distributed)
			return;
		view.drawTotalBetOnTable(getTotalBet(), chip, batch);
	}

	private long getTotalBet() {
		// Sums every player's onBet, folded players included, which is the whole pot so far.
		long bet = 0;
		for (int i = 0; i < players.size(); i++) {
			bet += players.get(i).onBet;
		}
		return bet;
	}

	private void makeGameOver() {
		// Resolves a hand requested through makeGameOver. At showdown every live player's hand is
		// computed, ranks are given bucket by bucket, every player's hole cards are opened, rank 1
		// players win and their board cards are lit, and distributeMoney pays out. In a fold win
		// the one unfolded player takes the sum of all bets. Either way resetTimer starts the
		// result display.
		if (!makeGameOver)
			return;
		makeGameOver = false;
		if (!winsByFold) {
			for (int i = 0; i < players.size(); i++) {
				if (!players.get(i).folded)
					players.get(i).computeResult(cards, this, i);
			}
			// currRank carries across buckets: a tied bucket's sort returns the last rank it used,
			// and each single holder takes the next one.
			for (int i = 0, currRank = 0; i < pokerHands.length; i++) {
				if (pokerHands[i].getSize() > 1) {
					currRank = pokerHands[i].sort(players, cards, i, currRank);
				} else if (pokerHands[i].getSize() > 0) {
					// a single holder of this hand takes the next rank directly
					players.get(pokerHands[i].indexes.get(0)).rank = ++currRank;
				}
			}
			for (int i = 0; i < players.size(); i++) {
				for (int j = 0; j < players.get(i).cards.size(); j++) {
					players.get(i).cards.get(j).open();
					// sitNGoRank takes the user's rank; it is set once per hole card, to the same
					// value.
					if (players.get(i).seatNo == PLAYER_SEAT)
						sitNGoRank = players.get(i).rank;
				}
				if (players.get(i).rank == 1) {
					players.get(i).win = true;
					winingHand = players.get(i).hand;
					Vector<Cards> fiveCards = players.get(i).fiveCards;
					// Board cards that belong to a winner's five are flagged win. A board ace,
					// value 1, also matches a five-card entry whose value is 20, provided the suit
					// matches.
					for (int j = 0; j < players.get(i).fiveCards.size(); j++) {
						for (int k = 0; k < cards.size(); k++) {
							if (cards.get(k).val == 1) {
								if (cards.get(k).suit == fiveCards.get(j).suit
										&& (cards.get(k).val == fiveCards.get(j).val || fiveCards
												.get(j).val == 20)) {
									cards.get(k).win = true;
								}
							} else {
								if (cards.get(k).suit == fiveCards.get(j).suit
										&& cards.get(k).val == fiveCards.get(j).val) {
									cards.get(k).win = true;
								}
							}
						}
					}
				}
			}
			// divide money
			distributeMoney(players);
		} else {// if win by fold
			// The last unfolded player is the fold winner; total includes every onBet, that
			// player's own too.
			foldWinPlayer = null;
			long total = 0;
			for (int i = 0; i < players.size(); i++) {
				if (!players.get(i).folded) {
					players.get(i).win = true;
					foldWinPlayer = players.get(i);
				}
				total += players.get(i).onBet;
			}
			if (foldWinPlayer != null)
				foldWinPlayer.cashInHand += total;
		}
		resetTimer.start();
	}

	private int getMinRank(Vector<Player> players2) {
		// Best rank still owed money. 0 marks players without a showdown rank and -1 those already
		// paid, so both are skipped; 10 serves as not found, and 0 is returned when no rank is
		// left.
		int min = 10;
		for (int i = 0; i < players2.size(); i++) {
			if (players2.get(i).rank == 0)
				continue;
			if (players2.get(i).rank == -1)
				continue;
			if (players2.get(i).rank < min)
				min = players2.get(i).rank;
		}
		return min == 10 ? 0 : min;
	}

	private long getMaxBetOfRankCategory(int minRank,
			Vector<Player> players2) {
		// Largest onBet among players of the given rank; 0 when there are none.
		long bet = 0;
		for (int i = 0; i < players2.size(); i++) {
			if (players2.get(i).rank == minRank
					&& players2.get(i).onBet > bet) {
				bet = players2.get(i).onBet;
			}
		}
		return bet;
	}

	private void distributeMoney(Vector<Player> players2) {
		// Splits the pot rank by rank, best first. For the current rank, bet is its largest stake,
		// and every worse-ranked or unranked player gives up to that much into extraMoney. The
		// rank's holders then take back their own stake plus a share of extraMoney weighted by
		// stake, and whatever is left in onBet is returned. Example: A rank 1 with 100, B rank 2
		// with 300, C folded with 50: B gives 100 and C 50, A takes 100 plus 150, and B gets 200
		// back.
		long beforeCashnBet[] = new long[players2.size()];
		for (int k = 0; k < beforeCashnBet.length; k++)
			beforeCashnBet[k] = players2.get(k).cashInHand;
		long bet;// max bet of current round division
		while (true) {
			int minRank = getMinRank(players2);// min rank category
			if (minRank == 0)
				break;
			bet = getMaxBetOfRankCategory(minRank, players2);// max bet in current
			// division round
			long extraMoney = 0;
			for (int i = 0; i < players2.size(); i++) {
				if (players2.get(i).rank > minRank
						|| players2.get(i).rank == 0) {
					if (players2.get(i).onBet > bet) {
						players2.get(i).onBet -= bet;
						extraMoney += bet;
					} else {
						extraMoney += players2.get(i).onBet;
						players2.get(i).onBet = 0;
					}
				}
			}
			// Nothing was collected from worse hands, so the remaining bets are simply returned
			// below.
			if (extraMoney == 0)
				break;// if equal bets
			// Pays holders of minRank from the smallest stake up. A holder whose stake equals
			// minBet collects it plus minBet/maxBet of extraMoney split over the holders and
			// leaves the category with rank -1; a larger holder collects the same now and keeps
			// the rest of its stake in play. holders is recounted for each player, so a paid
			// holder stops counting. Example: tied stakes 100 and 200 with 300 collected: the 100
			// stake gets 100 plus 75.
			while (extraMoney > 0) {
				int holders;
				long maxBet = getMaxBetOfRankCategory(
						minRank, players2);
				long minBet = getMinBetOfRankCategory(minRank, maxBet, players2);
				if (getNoOfRankHolders(minRank, players2) == 0)
					break;// no player left for that rank
				for (int i = 0; i < players2.size(); i++) {
					holders = getNoOfRankHolders(minRank, players2);
					if (players2.get(i).rank == minRank) {
						if (players2.get(i).onBet == minBet) {
							long r = (long) (((float) minBet / maxBet) * extraMoney / holders);
							players2.get(i).cashInHand += minBet + r;
							// For the user, only this final payout branch records r, the gain
							// beyond the own stake, as earnings, kept apart for the all-in modes,
							// and as a possible highest earning.
							if (players2.get(i).seatNo == PLAYER_SEAT) {
								DataStore
										.getInstance()
										.setPokerEarning(
												DataStore
														.getInstance()
														.getPokerEarning(
																CasinoStore
																		.getInstance().online)
														+ r,
												CasinoStore.getInstance().online);
								if (mode == PokerMode.All_In_Sit_N_Go
										|| mode == PokerMode.All_In
										|| mode == PokerMode.All_In_Holdem)
									DataStore.getInstance().setPokerAllinEarnings(DataStore.getInstance().getPokerAllinEarnings() + r);
								else
									DataStore
										.getInstance()
										.setPokerEarnings(DataStore.getInstance().getPokerEarnings() + r);
								if (r > DataStore
										.getInstance()
										.getPokerHighestEarning(
												CasinoStore
														.getInstance().online))
									DataStore
											.getInstance()
											.setPokerHighestEarning(
													r,
													CasinoStore
															.getInstance().online);
							}
							players2.get(i).onBet = 0;
							players2.get(i).rank = -1; // removed from
							// category for loop
						} else {
							players2.get(i).cashInHand += minBet
									+ ((((float) minBet / maxBet) * extraMoney) / holders);
							players2.get(i).onBet -= minBet;
						}
						extraMoney -= ((float) (minBet) / maxBet)
								* extraMoney / holders;
					}
				}
			}
		}
		// return money
		for (int i = 0; i < players2.size(); i++) {
			// Stakes no better hand could claim go back to their owners, such as B's 200 in the
			// example above.
			players2.get(i).cashInHand += players2.get(i).onBet;
			players2.get(i).onBet = 0;
		}
		// calculate profit and loss
		calculateWinPercentageForAnimation(beforeCashnBet, players2);
	}

	private void calculateWinPercentageForAnimation(long before[], Vector<Player> players2) {
		// Turns each before value into the player's net change, then scales against the largest
		// gain. The long division happens before the multiply by 10, so gains of 250 and 150 give
		// 10 and 0. Nothing is set when nobody gained.
		for (int i = 0; i < before.length; i++) {
			before[i] = players2.get(i).cashInHand - before[i];
		}
		long maxRegain = getMax(before);
		if (maxRegain == 0)
			return;
		for (int i = 0; i < players2.size(); i++) {
			players2.get(i).winPercentage = (before[i] / (maxRegain)) * 10;
		}
	}

	private long getMax(long[] before) {
		// Largest positive value; 0 when none is positive.
		long max = 0;
		for (int i = 0; i < before.length; i++) {
			if (before[i] > max)
				max = before[i];
		}
		return max;
	}

	private int getNoOfRankHolders(int minRank, Vector<Player> players2) {
		int c = 0;
		for (int i = 0; i < players2.size(); i++) {
			if (players2.get(i).rank == minRank)
				c++;
		}
		return c;
	}

	private long getMinBetOfRankCategory(int minRank, long minBet, Vector<Player> players2) {
		// Starts from the passed bound, here the category's largest stake, and lowers it to the
		// smallest stake of that rank.
		for (int i = 0; i < players2.size(); i++) {
			if (players2.get(i).rank == minRank
					&& players2.get(i).onBet < minBet) {
				minBet = players2.get(i).onBet;
			}
		}
		return minBet;
	}

	private void handleClicks() {
		// Acts on at most one button per frame through the else-if chain; a gift button is handled
		// afterwards on its own. Call resolves to CHECK when the acting player's onBet already
		// matches toBet. The unfocus buttons queue pre-select actions, the focus buttons cancel
		// them, and queuing a call stores callAt.
		if (foldButton.isClicked()) {
			manageTurn(Player.FOLD, 0);
		} else if (helpButton.isClicked()) {
			showHandRank = true;
		} else if (allinButton.isClicked()) {
			manageTurn(Player.ALL_IN, 0);
		} else if (nextTable.isClicked()) {
			startNextSkipPoker();
		} else if (join.isClicked()) {
			joinPlayerBack();
		} else if (callButton.isClicked()) {
			if (players.get(turn).onBet == toBet)
				manageTurn(Player.CHECK, 0);
			else
				manageTurn(Player.CALL, 0);
		} else if (raiseButton.isClicked()) {// manage raise pop up
			openRaise();
		} else if (foldUnfocus.isClicked()) {
			autoFold = true;
		} else if (allinUnfocus.isClicked()) {
			autoAllin = true;
		} else if (callUnfocus.isClicked()) {
			autoCall = true;
			callAt = toBet;
		} else if (callAnyUnfocus.isClicked()) {
			autoCallAny = true;
		} else if (foldFocus.isClicked()) {
			autoFold = false;
		} else if (allinFocus.isClicked()) {
			autoAllin = false;
		} else if (callFocus.isClicked()) {
			autoCall = false;
		} else if (callAnyFocus.isClicked()) {
			autoCallAny = false;
		} else if (chatButton.isClicked()) {
			openChats();
		}
		for (int i = 0; i < giftButtons.length; i++) {
			if (giftButtons[i].isClicked()) {
				openGifts(i, 2);
				return;
			}
		}
	}

	private void openGifts(final int seat, int type) {
		// Opens the gift popup for the tapped seat once, routing its input through the screen's
		// multiplexer.
		if (giftPop == null) {
			giftPop = new GiftPop(CasinoStore.getInstance().getStage(), null,
					new DialogCloseInterface() {
						@Override
						public void makeItNull() {
							giftPop = null;
						}
					}, this, seat, type);
			giftPop.setMultiplexer(screen.multiplexer);
		}
	}

	private void openChats() {
		// Opens the chat popup once, routing its input through the screen's multiplexer.
		if (chatPop == null) {
			chatPop = new ChatPop(CasinoStore.getInstance().getStage(), null,
					new DialogCloseInterface() {
						@Override
						public void makeItNull() {
							chatPop = null;
						}
					}, this);
			chatPop.setMultiplexer(screen.multiplexer);
		}
	}

	@Override
	public void unGift(int from) {
		// Clears the held gift of seat from.
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).seatNo == from) {
				players.get(i).gift = null;
				return;
			}
		}
	}

	@Override
	public int getPlayersSize() {
		return players.size();
	}

	@Override
	public void unGiftAll(int from) {
		// Clears the held gifts of everyone but seat from.
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).seatNo == from)
				continue;
			players.get(i).gift = null;
		}
	}

	@Override
	public void removeGift(GiftSend giftSend) {
		giftAnimation.remove(giftSend);
	}

	private void startNextSkipPoker() {
		// The SKIP path: the user leaves a Skip_Poker hand for a fresh table, carrying the current
		// stack, or 0 if unseated, with no result recorded. startGame is cleared so the old hand
		// stops, and it stays false until the new deal completes.
		startGame = false;
		playerTimer.reset();
		allGameOver = false;
		cardLength = 0;
		winsByFold = false;
		toBet = getSmallBlindAmount();
		autoCallAny = autoFold = autoCall = autoAllin = false;// auto call
		// any and fold
		// reset
		for (int i = 0; i < pokerHands.length; i++)
			pokerHands[i].clear();
		Player p = getPlayer();
		if (p != null)
			playerSkipChips = p.cashInHand;
		else
			playerSkipChips = 0;
		cards.clear();
		cardNo = 0;
		distributed = false;
		setPlayersSkipStyle();
	}

	private void openRaise() {
		// Two taps: the first opens the raise popup and relabels the button CONFIRM; while it is
		// open, touchUp routes raise-button taps here, which raise by the popup's amount and close
		// it. Closing restores BET when the user's bet matches toBet and RAISE otherwise.
		if (raisePop == null) {
			raiseButton.setText("CONFIRM");
			raisePop = new RaisePop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					raisePop = null;
					raiseButton.setCustomOff();
					if (player.onBet == toBet)
						raiseButton.setText("BET");
					else
						raiseButton.setText("RAISE");
				}
			}, this);
		} else {
			manageTurn(Player.RAISE, raisePop.getAmountToRaise());
			if (raisePop != null)
				raisePop.cancel();
		}
	}

	/**
	 * Fires on a timer that is re-rolled to 10 to 19 each time. The newcomer sits folded until the
	 * next hand and is inserted in seat order. turn is recomputed by seat, so the current actor
	 * does not change, and raiseIndex and dealerIndex move up when the newcomer sits before them.
	 */
	private void welcomeNewPlayer() {
		if (!addPlayerTimer.isTimerStarted())
			addPlayerTimer.start();
		if (!addPlayerTimer.isTimeOver())
			return;
		int i = getVacantSeat();
		if (i == -1)
			return;
		addPlayerTimer.reset();
		addPlayerTimer.changeTimeLimit(MathUtils.random.nextInt(10) + 10, true);
		Player p = new Player(tableAmount, casino, this);
		p.seatNo = i;// vacant seat no
		p.setAvatarsIndex(players, players.size(), allAvatars);
		p.folded = true;
		// The acting seat is read before the insert because inserting shifts list positions; turn
		// is then found again by seat.
		int seatTurn = players.get(turn).seatNo; // last turn
		int index = getIndexForPlayer(i);
		players.add(index, p);
		turn = getIndexOfSeatNo(seatTurn);
		if (raiseIndex >= index)
			raiseIndex++;
		if (dealerIndex >= index)
			dealerIndex++;
	}

	private int getVacantSeat() {
		// Lowest free seat other than the user's; -1 when the table is full.
		for (int i = 0; i < PLAYERS_LIMIT; i++) {
			if (i == PLAYER_SEAT || seatOccupied(i))
				continue;
			return i;
		}
		return -1;
	}

	private boolean seatOccupied(int seat) {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).seatNo == seat)
				return true;
		}
		return false;
	}

	/**
	 * Needs at least 5000 chips. A balance below tableAmount is taken whole as the stack;
	 * otherwise tableAmount is taken. The user joins folded and plays from the next hand; as for
	 * a bot, raiseIndex and dealerIndex move up when the user sits before them.
	 */
	private void joinPlayerBack() {
		// Example: a balance of 3000 cannot join; 8000 at a 25000 table becomes an 8000 stack and
		// a 0 balance; 40000 at a 25000 table is charged 25000.
		if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) >= 5000) {
			Player p = new Player(tableAmount, casino, this);
			if (DataStore.getInstance().getAmount(
					CasinoStore.getInstance().online) < tableAmount) {
				long a = DataStore.getInstance().getAmount(
						CasinoStore.getInstance().online);
				updateBalance(-a);
				p.setBalance(a);
			} else
				updateBalance(-tableAmount);
			p.seatNo = PLAYER_SEAT;
			p.setAvatarsIndex(players, players.size(), allAvatars);
			p.folded = true;
			int seat = players.get(turn).seatNo;
			int index = getIndexForPlayer(PLAYER_SEAT);
			players.add(index, p);
			turn = getIndexOfSeatNo(seat);
			if (raiseIndex >= index)
				raiseIndex++;
			if (dealerIndex >= index)
				dealerIndex++;
			player = p;
		} else
			openNoChipPop();
	}

	@Override
	public void openNoChipPopForGift() {
		// Opens the not-enough-chips popup titled for sending a gift; one instance at a time.
		if (noChipsPop == null) {
			noChipsPop = new NotEnoughChipsPop(null, null,
					new DialogCloseInterface() {
						@Override
						public void makeItNull() {
							noChipsPop = null;
						}
					}, this, "SEND THIS GIFT");
		}
	}

	@Override
	public void addGift(GiftSend giftSend) {
		giftAnimation.add(giftSend);
	}

	private void openNoChipPop() {
		// Shown by joinPlayerBack when the balance is under 5000.
		if (noChipsPop == null)
			noChipsPop = new NotEnoughChipsPop(null, null,
					new DialogCloseInterface() {
						@Override
						public void makeItNull() {
							noChipsPop = null;
						}
					}, this, "JOIN THIS TABLE(min. 5K)");
	}

	@Override
	public void openBuyChips() {
		// Opens the chip shop popup once; render draws it and touchUp feeds it taps.
		if (buyChipsPop == null)
			buyChipsPop = new BuyChipsPop(null, null,
					new DialogCloseInterface() {
						@Override
						public void makeItNull() {
							buyChipsPop = null;
						}
					}, casino, this);
	}
	
	@Override
	public void openFreeChips() {
		// Opens the free chips popup once, routing its input through the screen's multiplexer.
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
		// Starts a rewarded video with this table as listener; onVideoCompleted receives the
		// result.
		casino.playAd(this);
	}

	@Override
	public boolean canShowAd() {
		return casino.canShowVideo();
	}

	private int getIndexOfSeatNo(int seat) {
		// Position of the given seat, or 0 when it is absent.
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).seatNo == seat)
				return i;
		}
		return 0;
	}

	private int getIndexForPlayer(int seatNo) {
		// Insertion position that keeps seat order: with seats 0, 1 and 4 seated, seat 3 goes in
		// at position 2; a seat above all others goes at the end.
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).seatNo > seatNo)
				return i;
		}
		return players.size();
	}

	private void drawButtons(SpriteBatch batch) {
		// Also recovers player from the list when it is null. Three layouts: while another seat
		// acts, the pre-select toggles; on the user's turn with an action queued, that action is
		// carried out here instead of drawing; otherwise the action buttons. Nothing shows for a
		// folded, all-in or absent user, except SKIP for a folded user in Skip_Poker.
		if (!startGame)
			return;
		if (player == null)
			player = getPlayer();
		if (player == null || player.folded || player.allIn) {
			if (player != null && player.folded && mode == PokerMode.Skip_Poker) {
				nextTable.draw(batch);
			}
			return;
		}
		buttonBar.draw(batch);
		drawHSM(batch);
		if (players.get(turn).seatNo != PLAYER_SEAT) {
			if (mode == PokerMode.All_In || mode == PokerMode.All_In_Holdem
					|| mode == PokerMode.All_In_Sit_N_Go) {// all in
				if (autoAllin)
					allinFocus.draw(batch);
				else
					allinUnfocus.draw(batch);
				if (autoFold)
					foldFocus.draw(batch);
				else
					foldUnfocus.draw(batch);
				return;
			}
			if (autoAllin)
				allinFocus.draw(batch);
			else
				allinUnfocus.draw(batch);
			if (autoFold)
				foldFocus.draw(batch);
			else
				foldUnfocus.draw(batch);
			// The queued call button shows the exact amount still owed, or CHECK when nothing is
			// owed; text is replaced only when it changed.
			if (player.onBet < toBet) {
				com.badlogic.gdx.utils.StringBuilder call = view.getInKorMorB(toBet - player.onBet);
				if (!callUnfocus.getText().contains("CALL " + call))
					callUnfocus.setText("CALL " + call);
				if (!callFocus.getText().contains("CALL " + call))
					callFocus.setText("CALL " + call);
			} else {
				if (!callUnfocus.getText().contains("CHECK"))
					callUnfocus.setText("CHECK");
				if (!callFocus.getText().contains("CHECK"))
					callFocus.setText("CHECK");
			}
			// A queued call is tied to the toBet it was made at; any raise above that cancels it.
			if (autoCall && callAt < toBet)
				autoCall = false;
			if (autoCall)
				callFocus.draw(batch);
			else
				callUnfocus.draw(batch);
			if (autoCallAny)
				callAnyFocus.draw(batch);
			else
				callAnyUnfocus.draw(batch);
			return;
		}
		// Queued actions resolve in the order fold, all in, then call or call any; a stale call
		// does nothing. All flags clear either way, so a queued action is used at most once.
		if (autoAllin || autoCall || autoCallAny || autoFold) {
			if (autoFold)
				manageTurn(Player.FOLD, 0);
			else if (autoAllin)
				manageTurn(Player.ALL_IN, 0);
			else if (autoCall && callAt == toBet || autoCallAny) {
				if (players.get(turn).onBet == toBet)
					manageTurn(Player.CHECK, 0);
				else
					manageTurn(Player.CALL, 0);
			}
			autoCallAny = autoFold = autoCall = autoAllin = false;// auto call
			// any and fold
			return;
		}
		// All-in modes offer only fold and all in.
		if (mode == PokerMode.All_In || mode == PokerMode.All_In_Holdem
				|| mode == PokerMode.All_In_Sit_N_Go) {// all in
			foldButton.draw(batch);
			allinButton.draw(batch);
			return;
		}
		foldButton.draw(batch);
		allinButton.draw(batch);
		callButton.draw(batch);
		// Raise needs chips beyond the call: owing 200 with 150 left hides it, with 250 left it
		// shows.
		if (player.cashInHand > toBet - player.onBet) {
			raiseButton.draw(batch);
		}
	}

	private void setFonts() {
		smallFont = setFont(20, Color.GOLDENROD);
	}

	private void drawHSM(SpriteBatch batch) {
		// Hand-strength meter: the current hand name centred at x 100 above a bar filled by
		// handStrength.
		hsmBar.draw(batch);
		smallFont.draw(batch, player.getHandName(cards),
				100 - MFont.getWidth(smallFont, player.getHandName(cards)) / 2,
				40);
		drawHSMFill(player.handStrength, batch);
	}

	private void drawStrength(SpriteBatch batch, int i, float v) {
		// Fills v percent of the bar, shading from red at 0 to green at 100.
		hsmFill.setSize((hsmBar.getWidth() * v) / 100, hsmBar.getHeight());
		hsmFill.setColor(1 - (v / 100), (v / 100), 0, 0.8f);
		hsmFill.draw(batch);
	}

	private void drawHSMFill(int handStrength, SpriteBatch batch) {
		// Category 0 is strongest at 100 percent and later categories give shorter fills.
		// Categories 7 and 8 fill more with exactly three board cards than otherwise, and 8 fills
		// 70 with an empty board.
		switch (handStrength) {
		case 0:
			drawStrength(batch, 0, 100);
			break;
		case 1:
			drawStrength(batch, 1, 95);
			break;
		case 2:
			drawStrength(batch, 2, 90);
			break;
		case 3:
			drawStrength(batch, 3, 80);
			break;
		case 4:
			drawStrength(batch, 4, 75);
			break;
		case 5:
			drawStrength(batch, 5, 70);
			break;
		case 6:
			drawStrength(batch, 6, 60);
			break;
		case 7:
			if (cards.size() == 3)
				drawStrength(batch, 7, 50);
			else
				drawStrength(batch, 7, 40);
			break;
		case 8:
			if (cards.size() > 0) {
				if (cards.size() == 3)
					drawStrength(batch, 8, 30);
				else
					drawStrength(batch, 8, 15);
			} else
				drawStrength(batch, 8, 70);
			break;
		case 9:
			// Category 9 with any board card is 5 percent. With an empty board the hole cards
			// decide: suited 50, connected 40, holding a king or ace 30, else 20. val % 13 + 1
			// makes king and ace connected, since 13 % 13 + 1 is 1. Example: a 5 and a 6 of
			// different suits give 40.
			if (cards.size() > 0) {
				drawStrength(batch, 9, 5);
			} else {
				if (player.cards.get(0).suit == player.cards.get(1).suit) {
					drawStrength(batch, 9, 50);
				} else if (player.cards.get(0).val % 13 + 1 == player.cards
						.get(1).val
						|| player.cards.get(1).val % 13 + 1 == player.cards
								.get(0).val) {
					drawStrength(batch, 9, 40);
				} else if ((player.cards.get(0).val == 13
						|| player.cards.get(0).val == 1 || player.cards.get(1).val == 13) // king
						// or ace
						|| player.cards.get(1).val == 1) {
					drawStrength(batch, 9, 30);
				} else
					drawStrength(batch, 9, 20);
			}
			break;
		}
	}

	private void manageGame() {
		// Lets the acting bot move, but only once the board is complete for the round, so no bet
		// lands mid-deal. The user's moves come through handleClicks and drawButtons instead. In
		// all-in modes a bot's move is remapped first.
		if (!startGame || allGameOver)
			return;
		int input = -1;
		if (cards.size() == cardLength && players.get(turn).seatNo != PLAYER_SEAT)
			input = players.get(turn).getInput(cards, toBet);
		if (input != -1) {
			if (mode == PokerMode.All_In || mode == PokerMode.All_In_Holdem
					|| mode == PokerMode.All_In_Sit_N_Go)
				input = changePlayerInputAllinShootOutStyle(input);
			manageTurn(input, 0);
		}
	}

	private int changePlayerInputAllinShootOutStyle(int input) {
		// Raises become all in and a call becomes all in or fold on a coin flip; every other
		// input, check and all in included, becomes fold.
		switch (input) {
		case Player.RAISE:
		case Player.DOUBLE_RAISE:
			return Player.ALL_IN;
		case Player.CALL:
			if (MathUtils.random.nextBoolean())
				return Player.ALL_IN;
			else
				return Player.FOLD;
		}
		return Player.FOLD;
	}

	private void manageTurn(int input, long amount) {
		// Applies one action for the acting player and passes the turn. A bot's move label is set
		// first, while onBet still shows whether it was behind. An all-in becomes the new toBet
		// and closing position only when it exceeds toBet; a raise always does.
		if (turn < players.size()) {
			if (players.get(turn).seatNo != PLAYER_SEAT)
				addChat(input, players.get(turn).seatNo);
		}
		switch (input) {
		case Player.FOLD: {
			// Fold marks the player, starts the fold animation and moves on.
			players.get(turn).folded = true; // notify for fold
			foldAnimation(turn);
			playerTimer.reset();
			changeTurn();
			break;
		}
		case Player.ALL_IN: {
			throughChips();
			long mToBet = players.get(turn).allIn();
			if (mToBet > toBet) {
				raiseIndex = turn;
				toBet = mToBet;
			}
			playerTimer.reset();
			changeTurn();
			break;
		}
		case Player.CALL: {
			// Chips fly only when money goes in; a call with nothing owed plays the check sound.
			if (players.get(turn).onBet < toBet)
				throughChips();
			else
				playSound(0);
			players.get(turn).call(toBet);
			playerTimer.reset();
			changeTurn();
			break;
		}
		case Player.RAISE: {
			raiseIndex = turn;
			throughChips();
			toBet = players.get(turn).raise(toBet, amount);
			playerTimer.reset();
			changeTurn();
			break;
		}
		case Player.DOUBLE_RAISE: {
			raiseIndex = turn;
			throughChips();
			toBet = players.get(turn).doubleRaise(toBet);
			playerTimer.reset();
			changeTurn();
			break;
		}
		case Player.CHECK: {
			playSound(0);
			playerTimer.reset();
			changeTurn();
			break;
		}
		}
	}

	@Override
	public void addChat(com.badlogic.gdx.utils.StringBuilder msg, int seatNo) {
		// Shows a chat bubble at the seat and records it for someOneSaidPlayFast.
		lastMessage = msg;
		messageSeat = seatNo;
		chatMsgs.add(new Chat(msgBox, msg, seatNo, smallFont));
	}

	private void addChat(int input, int seatNo) {
		// Sets the bot's move label shown at its seat; a CHECK input while behind reads CALL, and
		// a raise with nothing owed reads BET.
		switch (input) {
		case Player.FOLD: {
			players.get(turn).move = "FOLD";
			break;
		}
		case Player.ALL_IN: {
			players.get(turn).move = "ALL IN";
			break;
		}
		case Player.CALL: {
			if (players.get(turn).onBet < toBet)
				players.get(turn).move = "CALL";
			else
				players.get(turn).move = "CHECK";
			break;
		}
		case Player.RAISE:
		case Player.DOUBLE_RAISE: {
			if (players.get(turn).onBet < toBet)
				players.get(turn).move = "RAISE";
			else
				players.get(turn).move = "BET";
			break;
		}
		case Player.CHECK: {
			if (players.get(turn).onBet < toBet)
				players.get(turn).move = "CALL";
			else
				players.get(turn).move = "CHECK";
			break;
		}
		}
	}

	private void throughChips() {
		// Queues a chip toss from the acting seat; render starts its tween.
		throwingAnimation.add(new ThrowAnimation(chips,
				players.get(turn).seatNo));
	}

	private void changeTurn() {
		// After an action: ends the hand if one player is left unfolded. If no live player still
		// owes chips and fewer than two can still bet, the board is run out: cardLength goes to 5
		// and allGameOver stops betting while putCardOnDeck finishes the board, whose callback
		// then asks for the showdown; with a full board the showdown is immediate. Otherwise turn
		// moves to the next live player.
		stopSound(0);
		if (everyOneFolded()) {// all folded, one left
			// set winner by fold
			startGame = false;
			winsByFold = true;
			makeGameOver = true;
			return;
		}
		if (everyOneFoldedOrAllin()) {
			if (cardLength < 5) {// show rest of the cards and goto next
				// condition
				cardLength = 5;
			} else {
				// start resetting game
				makeGameOver = true;
				startGame = false;
			}
			allGameOver = true;
			return;
		}
		turn = (turn + 1) % players.size();
		checkTurn();
		// Each step goes through checkTurn, so reaching raiseIndex closes the round even on a
		// skipped player; the loop stops when checkTurn ends the hand.
		while ((players.get(turn).folded || players.get(turn).allIn)
				&& startGame) {
			turn = (turn + 1) % players.size();
			checkTurn();
		}
		// The user's turn rings the bell, vibrates if that setting is on and relabels the call
		// button; otherwise an open raise popup is closed.
		if (turn < players.size() && players.get(turn).seatNo == PLAYER_SEAT) {
			playSound(2);
			if (DataStore.getInstance().isVibration())
				casino.vibrate();
			changeCallButtonText();
		} else if (raisePop != null) {
			raisePop.cancel();
		}
	}

	private void changeCallButtonText() {
		// Example: toBet 400, the user's onBet 200 and stack 150 reads ALL IN; with a stack of 500
		// it reads CALL with 200 abbreviated by view.getInKorMorB.
		if (player == null)
			return;
		if (player.onBet == toBet) {
			callButton.setText("CHECK");
			raiseButton.setText("BET");
		} else {
			if (toBet - player.onBet >= player.cashInHand)
				callButton.setText("ALL IN");
			else
				callButton.setText("CALL "
						+ view.getInKorMorB(toBet - player.onBet));
			raiseButton.setText("RAISE");
		}
	}

	private boolean everyOneFoldedOrAllin() {
		// False as soon as a live, not all-in player owes chips and still has some; true when
		// fewer than two such players remain. Example: A all in, B called, C folded gives true.
		int count = 0;
		for (int i = 0; i < players.size(); i++) {
			if (!players.get(i).folded && !players.get(i).allIn) {// if someone
				// unfolded
				if (players.get(i).onBet < toBet
						&& players.get(i).cashInHand > 0)
					return false;
				count++;
			}
		}
		if (count < 2)
			return true;
		return false;
	}

	private boolean everyOneFolded() {
		// True when at most one player is unfolded. The last unfolded player's winByFold is set to
		// that same result, which resetGame's bot statistics read.
		int c, count, tempIndex;
		for (c = 0, count = 0, tempIndex = 0; c < players.size(); c++) {
			if (!players.get(c).folded) {
				// if someone unfolded
				count++;
				tempIndex = c;
			}
		}
		players.get(tempIndex).winByFold = count <= 1;
		if (count <= 1)
			return true;
		return false;
	}

	private void checkTurn() {
		// A round closes when the turn comes back to the closing position: an empty board opens
		// the flop, 3 cards the turn, 4 the river, and a full board ends the hand. Pre-flop that
		// position is the big blind; after a raise it is the raiser.
		if (turn == raiseIndex) {// next rounds
			switch (cards.size()) {
			case 0:
				cardLength = 3;// flop
				break;
			case 3:
				cardLength = 4; // turn
				break;
			case 4:
				cardLength = 5; // river
				break;
			case 5:// last round
				startGame = false;
				makeGameOver = true;
				break;
			}
		}
	}

	private void drawChipsAnimation(SpriteBatch batch) {
		for (int i = 0; i < throwingAnimation.size(); i++) {
			if (throwingAnimation.get(i).animating) {
				throwingAnimation.get(i).draw(batch);
			}
		}
	}

	private void drawTimer(SpriteBatch batch, OrthographicCamera camera) {
		// Starts the turn clock for the acting seat, or passes an all-in seat at once. When the
		// clock runs out a live player checks if matched and folds otherwise.
		if (!startGame || allGameOver)
			return;
		if (!playerTimer.isTimerStarted()) {
			if (players.get(turn).allIn) {// player is all in call next player
				changeTurn();
				return;
			}
			playerTimer.start();
		} else if (playerTimer.isTimeOver()) {
			if (!players.get(turn).folded)
				if (players.get(turn).onBet == toBet)
					manageTurn(Player.CHECK, 0);
				else
					manageTurn(Player.FOLD, 0);
			stopSound(0);
		}
	}

	private void drawFoldAnimation(SpriteBatch batch) {
		if (!foldAnimation)
			return;
		foldCard1.draw(batch);
		foldCard2.draw(batch);
	}

	private void drawCardAnimation(SpriteBatch batch) {
		if (!distributing)
			return;
		closedCard.draw(batch);
	}

	private void throughChips(final ThrowAnimation thr) {
		// Three chips appear 0.15 s apart near the seat, 100 units further left for seats 0 and 1,
		// rise and grow, then 0.7 s later fly to the pot at 358, 272.5. The coin sound plays when
		// the whole timeline completes.
		Timeline t = Timeline.createParallel();
		for (int i = 0; i < thr.chips.length; i++) {
			thr.chips[i].setPosition(view.avaPos[thr.seatNo].x + 20
							- (thr.seatNo < 2 ? 100 :0),
					view.avaPos[thr.seatNo].y - 50);
			thr.chips[i].setScale(0.2f);
			thr.chips[i].setAlpha(0);
			thr.chips[i].setOrigin(chips[i].getWidth() / 2, chips[i].getHeight()
					/ 2);
			t.push(Tween
							.to(thr.chips[i], SpriteAccessor.POS_XY, 0.25f)
							.delay(0.15f * i)
							.target(view.avaPos[thr.seatNo].x + 20
											- (thr.seatNo < 2 ? 100 :0),
									view.avaPos[thr.seatNo].y - 20 - 5
											* i));
			t.push(Tween.to(thr.chips[i], SpriteAccessor.SCALE_XY, 0.25f).delay(0.15f * i)
					.target(0.35f, 0.35f));
			t.push(Tween.to(thr.chips[i], SpriteAccessor.OPACITY, 0.25f).delay(0.15f * i)
					.target(1));
			t.push(Tween.to(thr.chips[i], SpriteAccessor.POS_XY, 0.25f).delay(0.15f * i + 0.7f)
					.target(358, 272.5f));
			t.push(Tween.to(thr.chips[i], SpriteAccessor.SCALE_XY, 0.25f).delay(0.15f * i + 0.7f)
					.target(0.45f, 0.45f));
		}
		t.start(CasinoStore.getInstance().getTweenManager()).setCallback(
				new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (type == TweenCallback.COMPLETE) {
							playSound(1);
							temp = (temp + 1) % players.size();
							throwingAnimation.remove(thr);
						}
					}
				});
	}

	private void putCardOnDeck() {
		// Deals one board card; the distributing flag blocks overlap and render calls again each
		// frame while the board is short, so cards arrive one by one. The face is drawn in the
		// completion callback, rerolling until unused. If the board is being run out and reaches
		// 5, the showdown is requested there.
		if (distributing)
			return;
		distributing = true;
		closedCard.setRotation(0);
		closedCard.setScale(0.1f);
		closedCard.setOrigin(closedCard.getWidth() / 2,
				closedCard.getHeight() / 2);
		closedCard.setPosition(337.5f, 210);
		distributeTimer.start();
		playSound(3);// play sound
		Timeline t = Timeline.createParallel();
		t.push(Tween
						.to(closedCard,
								1,
								0.5f)
						.target(view.cardPos[cards.size()].x - 60,
								view.cardPos[cards.size()].y - 97));
		t.push(Tween.to(closedCard, SpriteAccessor.SCALE_XY, 0.5f).target(
				0.2625f * 1.5f, 0.2396f * 1.5f));
		t.push(Tween.to(closedCard, SpriteAccessor.ROTATION, 0.5f).target(-180));
		t.start(CasinoStore.getInstance().getTweenManager()).setCallback(
				new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (type == TweenCallback.COMPLETE) {
							if (cards.size() < cardLength) {
								int suit, val;
								do {
									suit = MathUtils.random.nextInt(4);
									val = MathUtils.random.nextInt(13);
								} while (numDrawn[suit][val] == 1);
								cards.add(new Cards(suit + 1,
										val + 1));
								numDrawn[suit][val] = 1;
								cards.lastElement().open();
								if (allGameOver && cards.size() == 5) {
									makeGameOver = true;
									startGame = false;
								}
							}
							distributing = false;
						}
					}
				});
	}

	protected Cards getCard(int i) {
		// Fixed cards for positions 0 to 4, null for any other.
		switch (i) {
		case 0:
			return new Cards(4, 9);
		case 1:
			return new Cards(1, 10);
		case 2:
			return new Cards(2, 5);
		case 3:
			return new Cards(1, 5);
		case 4:
			return new Cards(2, 1);
		}
		return null;
	}

	private void foldAnimation(final int turn) {
		// The parameter shadows the field, and this first line uses the field. Only one fold
		// animation runs at a time, so a fold during another fold is recorded but not animated. A
		// folding bot's cardGot goes to 0.
		players.get(this.turn).folded = true; // notify for fold
		// animation
		if (foldAnimation)
			return;
		foldAnimation = true;
		if (players.get(turn).seatNo != PLAYER_SEAT)
			players.get(turn).cardGot = 0;
		foldCard1
				.setScale(players.get(turn).seatNo == PLAYER_SEAT ? 0.35f
						: 0.15f, players.get(turn).seatNo == PLAYER_SEAT ? 0.35f
						: 0.15f);
		foldCard1.setRotation(-180);
		foldCard1.setPosition(view.pCardPos[players.get(turn).seatNo].x
				+ (players.get(turn).seatNo < 2 ? 25 : 0)
				- (players.get(turn).seatNo == PLAYER_SEAT ? 45 : 40),
				view.pCardPos[players.get(turn).seatNo].y
						- (players.get(turn).seatNo == PLAYER_SEAT ? 65 : 85));
		foldCard1.setOrigin(foldCard1.getWidth() / 2, foldCard1.getHeight() / 2);
		foldCard2.setScale(players.get(turn).seatNo == PLAYER_SEAT ? 0.35f
				: 0.15f, players.get(turn).seatNo == PLAYER_SEAT ? 0.35f
				: 0.15f);
		foldCard2.setRotation(-170);
		foldCard2.setPosition(view.pCardPos[players.get(turn).seatNo].x
				+ (players.get(turn).seatNo < 2 ? 25 : 0)
				- (players.get(turn).seatNo == PLAYER_SEAT ? 30 : 25),
				view.pCardPos[players.get(turn).seatNo].y
						- (players.get(turn).seatNo == PLAYER_SEAT ? 70 : 85));
		foldCard2.setOrigin(foldCard2.getWidth() / 2, foldCard2.getHeight() / 2);
		playSound(4);
		Timeline t = Timeline.createParallel();
		t.push(Tween.to(foldCard1, SpriteAccessor.POS_XY, 0.6f).target(330, 225));
		t.push(Tween.to(foldCard2, SpriteAccessor.POS_XY, 0.6f).target(330, 225));
		t.push(Tween.to(foldCard1, SpriteAccessor.SCALE_XY, 0.6f).target(0.1f, 0.1f));
		t.push(Tween.to(foldCard2, SpriteAccessor.SCALE_XY, 0.6f).target(0.1f, 0.1f));
		t.push(Tween.to(foldCard1, SpriteAccessor.ROTATION, 0.6f).target(0));
		t.push(Tween.to(foldCard2, SpriteAccessor.ROTATION, 0.6f).target(0));
		t.start(CasinoStore.getInstance().getTweenManager()).setCallback(
				new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (type == TweenCallback.COMPLETE) {
							foldAnimation = false;
						}
					}
				});
	}

	private void distributeCards() {
		// Deals one hole card per call; render repeats it while distributed is false. The cards
		// were already chosen by setCards, and each landing only sets the receiver's cardGot. The
		// target spot and tilt differ for the first and second card and for the user's larger
		// cards.
		if (distributing)
			return;
		if (players.size() == 0)
			return;
		distributing = true;
		closedCard.setRotation(0);
		closedCard.setScale(0.1f);
		closedCard.setOrigin(closedCard.getWidth() / 2,
				closedCard.getHeight() / 2);
		closedCard.setPosition(337.5f, 210);
		distributeTimer.start();
		playSound(3);// play sound
		Timeline t = Timeline.createParallel();
		t.push(Tween
						.to(closedCard,
								1,
								0.3f)
						.target(view.pCardPos[players.get(distributeTurn).seatNo].x
										+ (players.get(distributeTurn).seatNo < 2 ? 25
												: 0)
										- (cardNo == 0 ? (players
												.get(distributeTurn).seatNo == PLAYER_SEAT ? 45
												: 40)
												: (players.get(distributeTurn).seatNo == PLAYER_SEAT ? 30
														: 25)),
								view.pCardPos[players.get(distributeTurn).seatNo].y
										- (cardNo == 0 ? (players
												.get(distributeTurn).seatNo == PLAYER_SEAT ? 65
												: 85)
												: (players.get(distributeTurn).seatNo == PLAYER_SEAT ? 70
														: 85))));
		t.push(Tween
						.to(closedCard,
								3,
								0.3f)
						.target(players.get(distributeTurn).seatNo == PLAYER_SEAT ? 0.35f
								: 0.15f,
										players.get(distributeTurn).seatNo != PLAYER_SEAT ? 0.15f
												: 0.35f));
		t.push(Tween.to(closedCard, SpriteAccessor.ROTATION, 0.3f).target(
				cardNo == 0 ? -180 : -170));
		t.start(CasinoStore.getInstance().getTweenManager()).setCallback(
				new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (type == TweenCallback.COMPLETE) {
							dealerCount = 0;
							players.get(distributeTurn).cardGot = cardNo + 1;
							// The next receiver skips folded players; wrapping to position 0
							// starts the second pass. After both passes a seated user's cards turn
							// up, betting starts and the user's played count grows.
							distributeTurn = (distributeTurn + 1)
									% players.size();
							while (players.get(distributeTurn).folded) {
								distributeTurn = (distributeTurn + 1)
										% players.size();// next player
							}
							if (distributeTurn == 0)
								cardNo++;
							if (cardNo == 2) {
								distributed = true;
								Player p = getPlayer();
								if (p != null)
									for (int j = 0; j < p.cards.size(); j++)
										p.cards.get(j).open();
								startGame = true;
								if (p != null)
									DataStore
											.getInstance()
											.setPokerPlayed(
													DataStore
															.getInstance()
															.getPokerPlayed(
																	CasinoStore
																			.getInstance().online)
															+ 1,
													CasinoStore.getInstance().online);
							}
							distributing = false;
						}
					}
				});
	}

	protected Player getPlayer() {
		// Prefers the cached player, otherwise searches seat 2; null when the user is not seated.
		if (player != null)
			return player;
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).seatNo == PLAYER_SEAT) {
				return players.get(i);
			}
		}
		return null;
	}

	private void drawPlayerCards(SpriteBatch batch) {
		view.drawPlayersCards(players, allCards, cardBack, batch);
	}

	private void drawCardsOnDeck(SpriteBatch batch) {
		view.drawCardsOnDeck(cards, allCards, cardBack, batch);
	}

	private void drawBets(SpriteBatch batch) {
		// Bets show only after the start delay.
		if (players.size() == 0)
			return;
		if (!startTimer.isTimeOver())
			return;
		view.drawBet(players, chip, balanceSprite, batch);
	}

	private void drawPlayers(SpriteBatch batch, OrthographicCamera camera) {
		// Hands the view the turn clock, the timer colour and whether betting is live.
		if (players.size() == 0)
			return;
		view.drawPokerPlayers(players, frame, winner, move, turn, timerColor, giftButtons, batch,
				playerTimer, camera, this,(startGame && !allGameOver));
	}

	// Input processing
	@Override
	public boolean touchUp(Vector3 tp) {
		// Mostly marks buttons clicked, and handleClicks acts on the next frame. Open overlays
		// take taps first, in a fixed order, each swallowing the tap. Tapping the raise button
		// while the raise popup is open confirms the raise.
		if (!enable)
			return true;
		if (connectionPop != null)
			return true;
		if (profile != null) {
			profile.handleTouch(tp.x, tp.y);
			return true;
		}
		if (showHandRank) {
			showHandRank = false;
			return true;
		}
		if (videoRewardPop != null) {
			videoRewardPop.handleTouch(tp);
			return true;
		}
		if (freeChipsPop != null) {
			freeChipsPop.handleTouch(tp);
			return true;
		}
		if (buyChipsPop != null) {
			buyChipsPop.handleTouch(tp);
			return true;
		}
		if (noChipsPop != null) {
			noChipsPop.handleTouch(tp);
			return true;
		}
		if (sitNGoRankPop != null) {
			sitNGoRankPop.handleTouch(tp);
			return true;
		}
		if (confirmationPop != null) {
			confirmationPop.handleTouch(tp.x, tp.y);
			return true;
		}
		if (exitPop != null) {
			exitPop.handleTouch(tp.x, tp.y);
			return true;
		}
		if (raisePop != null) {
			if (raiseButton.contains(tp)) {
				raiseButton.setClicked();
				return true;
			}
			raisePop.handleTouch(tp.x, tp.y);
			return true;
		}
		if (chatPop != null) {
			chatPop.handleTouch(tp.x, tp.y);
			return true;
		}
		if (giftPop != null) {
			giftPop.handleTouch(tp.x, tp.y);
			return true;
		}
		if (helpButton.contains(tp)) {
			helpButton.setClicked();
			return true;
		}
		if (chatButton.contains(tp)) {
			chatButton.setClicked();
			return true;
		}
		// The JOIN tap does not return, so the same tap still reaches the checks below.
		if (player == null && mode != PokerMode.Sit_N_Go
				&& mode != PokerMode.All_In_Sit_N_Go && mode != PokerMode.CAREER) {// join
			// button when not seated
			if (join.contains(tp))
				join.setClicked();
		}
		if (players.size() > 0) {
			if (giftsClicked(tp))
				return true;
			if (playerClicked(tp))
				return true;
			// The bar takes taps only while drawButtons draws it.
			if (!startGame)
				return false;
			// On the user's turn the tapped action clears any queued pre-selects.
			if (players.get(turn).seatNo == PLAYER_SEAT) {
				if (mode == PokerMode.All_In || mode == PokerMode.All_In_Holdem
						|| mode == PokerMode.All_In_Sit_N_Go) {
					if (foldButton.contains(tp)) {
						disableAllButtons();
						foldButton.setClicked();
					} else if (allinButton.contains(tp)) {
						disableAllButtons();
						allinButton.setClicked();
					}
					return true;
				}
				if (foldButton.contains(tp)) {
					disableAllButtons();
					foldButton.setClicked();
				} else if (allinButton.contains(tp)) {
					disableAllButtons();
					allinButton.setClicked();
				} else if (callButton.contains(tp)) {
					disableAllButtons();
					callButton.setClicked();
				} else if (player.cashInHand > toBet - player.onBet) {
					if (raiseButton.contains(tp)) {
						disableAllButtons();
						raiseButton.setClicked();
					}
				}
			} else {
				if (player != null) {
					if (player.folded && mode == PokerMode.Skip_Poker) {
						if (nextTable.contains(tp)) {
							nextTable.setClicked();
							return true;
						}
					}
					// While waiting, a queued toggle answers on its focus copy and an idle one on
					// its unfocus copy, since both share a position.
					if (player.folded || player.allIn)
						return false;
					if (mode == PokerMode.All_In || mode == PokerMode.All_In_Holdem
							|| mode == PokerMode.All_In_Sit_N_Go) {
						if (!autoFold && foldUnfocus.contains(tp)) {
							disableAllButtons();
							foldUnfocus.setClicked();
						} else if (!autoAllin && allinUnfocus.contains(tp)) {
							disableAllButtons();
							allinUnfocus.setClicked();
						} else if (foldFocus.contains(tp)) {
							disableAllButtons();
							foldFocus.setClicked();
						} else if (allinFocus.contains(tp)) {
							disableAllButtons();
							allinFocus.setClicked();
						}
						return true;
					}
					if (!autoFold && foldUnfocus.contains(tp)) {
						disableAllButtons();
						foldUnfocus.setClicked();
					} else if (!autoAllin && allinUnfocus.contains(tp)) {
						disableAllButtons();
						allinUnfocus.setClicked();
					} else if (!autoCall && callUnfocus.contains(tp)) {
						disableAllButtons();
						callUnfocus.setClicked();
					} else if (!autoCallAny && callAnyUnfocus.contains(tp)) {
						disableAllButtons();
						callAnyUnfocus.setClicked();
					} else if (foldFocus.contains(tp)) {
						foldFocus.setClicked();
					} else if (allinFocus.contains(tp)) {
						allinFocus.setClicked();
					} else if (callFocus.contains(tp)) {
						callFocus.setClicked();
					} else if (callAnyFocus.contains(tp)) {
						callAnyFocus.setClicked();
					}
				}
			}
		}
		return false;
	}

	private boolean giftsClicked(Vector3 tp) {
		// Includes the user's own gift slot.
		for (int i = 0; i < players.size(); i++) {
			if (giftButtons[players.get(i).seatNo].contains(tp)) {
				giftButtons[players.get(i).seatNo].setClicked();
				return true;
			}
		}
		return false;
	}

	private void disableAllButtons() {
		// Clears only the queued flags; unclickButtons also resets button states.
		autoFold = autoCallAny = autoCall = autoAllin = false;
	}

	private boolean playerClicked(Vector3 tp) {
		// Online only: a tap within 36 units of a bot's avatar centre opens its profile.
		if (!CasinoStore.getInstance().online)
			return false;
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).seatNo == PLAYER_SEAT)
				continue;
			circle.setPosition(view.avaPos[players.get(i).seatNo]);
			if (circle.contains(tp.x, tp.y)) {
				openProfile(players.get(i));
				return true;
			}
		}
		return false;
	}

	private void openProfile(final Player player) {
		if (profile == null) {
			profile = new ProfilePop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					profile = null;
				}
			}, player.avatarIndex, player.seatNo, true);
		}
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Vertical drags adjust the raise popup.
		if (!enable)
			return true;
		if (raisePop != null) {
			raisePop.handleDrag(y);
		}
		return true;
	}

	// Handle input ends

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
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public void openExitPop() {
		// Back closes the top overlay in this order; with none open it opens the exit popup, and a
		// second back closes it again.
		if (showHandRank) {
			showHandRank = false;
			return;
		}
		if (profile != null) {
			profile.cancel();
			return;
		}
		if (freeChipsPop != null) {
			freeChipsPop.handleExit();
			return;
		}
		if (buyChipsPop != null) {
			buyChipsPop.cancel();
			return;
		}
		if (noChipsPop != null) {
			noChipsPop.cancel();
			return;
		}
		if (chatPop != null) {
			chatPop.cancel();
			return;
		}
		if (giftPop != null) {
			giftPop.cancel();
			return;
		}
		if (confirmationPop != null) {
			confirmationPop.cancel();
			return;
		}
		if (exitPop != null) {
			exitPop.cancel();
			return;
		}
		if (exitPop == null)
			exitPop = new ExitPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					exitPop = null;
				}
			}, this);
	}

	@Override
	public void openConfirmationPop(boolean exit) {
		if (confirmationPop == null)
			confirmationPop = new ConfirmExitPop(null, null,
					new DialogCloseInterface() {
						@Override
						public void makeItNull() {
							confirmationPop = null;
						}
					}, this, exit);
	}

	@Override
	public void closeTab() {
		// Leaving returns the seated user's stack to the balance, except in the Sit_N_Go modes,
		// where the stack is not credited.
		if (player != null && mode != PokerMode.Sit_N_Go
				&& mode != PokerMode.All_In_Sit_N_Go)
			DataStore
					.getInstance()
					.setAmount(
							DataStore.getInstance().getAmount(
									CasinoStore.getInstance().online)
									+ player.cashInHand,
							CasinoStore.getInstance().online);
		screen.updateData();
		screen.closeTab(this);
	}

	@Override
	public void exitToLobby() {
		// Same refund rule as closeTab, then switches to the game chooser.
		if (player != null && mode != PokerMode.Sit_N_Go
				&& mode != PokerMode.All_In_Sit_N_Go)
			DataStore
					.getInstance()
					.setAmount(
							DataStore.getInstance().getAmount(
									CasinoStore.getInstance().online)
									+ player.cashInHand,
							CasinoStore.getInstance().online);
		screen.updateData();
		screen.startGame(this, new GameChooser(screen, casino));
	}

	/**
	 * Runs only when the balance covers tableAmount, and charges it as the entry.
	 */
	public void startSitNGoAgain() {
		// The entry is charged up front; the state a finished tournament leaves behind is cleared,
		// then setPlayersNormally seats everyone again.
		if (DataStore.getInstance().getAmount(
				CasinoStore.getInstance().online) >= tableAmount) {
			updateBalance(-tableAmount);
			for (int i = 0; i < pokerHands.length; i++)
				pokerHands[i].clear();
			players.clear();
			cards.clear();
			cardNo = 0;
			startGame = false;
			distributed = false;
			rankShown = false;
			allGameOver = false;
			sitNGoRank = 0;
			cardLength = 0;
			playerTimer.reset();
			throwingAnimation.clear();
			setPlayersNormally();
		}
	}

	@Override
	public com.badlogic.gdx.utils.StringBuilder getName() {
		return gameName;
	}

	public boolean isPlayerTurn() {
		// Guards against an empty list or a turn beyond its end.
		if (players.size() > 0 && turn < players.size()) {
			return players.get(turn).seatNo == PLAYER_SEAT;
		}
		return false;
	}

	public Color getColor() {
		// Timer colour that the view sets and reads.
		return timerColor;
	}

	public void setColor(Color color) {
		this.timerColor = color;
	}

	@Override
	public void updateBalance(long amount) {
		// Adds amount to the stored balance, negative to charge, and passes the change to the
		// screen.
		DataStore
				.getInstance()
				.setAmount(
						DataStore.getInstance().getAmount(
								CasinoStore.getInstance().online)
								+ amount,
						CasinoStore.getInstance().online);
		screen.updateBalance(amount);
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
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void onVideoCompleted(String id, boolean status) {
		// Credits 2500 chips and flags the reward popup, which render opens on the next frame.
		showVideoRewardPop = true;
		updateBalance(2500);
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

	@Override
	public void onVideoStarted() {
	}

	@Override
	public void onFetchCompleted() {
	}

	@Override
	public void onFetchFailed() {
	}

	public boolean someOneSaidPlayFast(int seatNo) {
		// True when the last chat line matches either ChatPop message at index 8 or 9 and came
		// from a seat other than seatNo.
		return (lastMessage.equals(ChatPop.msgs[8]) || lastMessage
				.equals(ChatPop.msgs[9])) && messageSeat != seatNo;
	}

	public Vector<Player> getPlayers() {
		return players;
	}

	private void setCards() {
	}
}
