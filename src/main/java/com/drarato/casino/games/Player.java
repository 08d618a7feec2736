/*
 * Holds one seat at a poker table: its chips, hole cards, avatar, name and chat lines, and for
 * seats other than the user's it also chooses each betting move. The game deals hole cards through
 * setCards and then polls getInput over and over. getInput returns -1 while a random think delay
 * runs; otherwise it picks a move from the hole cards before the flop, or from one of six playing
 * styles after it. Hand checks such as pair, flush and royalFlush share the fiveCards and
 * mainCards vectors and append the cards that make each hand, and computeResult clears both before
 * it ranks the final hand into the game's pokerHands lists. The betting methods call, raise,
 * doubleRaise and allIn move chips from cashInHand into onBet and set the all-in state when the
 * balance runs out.
 */
package com.drarato.casino.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.Timer;
import com.drarato.casino.interfaces.OnResponseListener;
import com.drarato.casino.popups.ChatPop;

import java.util.ArrayList;
import java.util.Vector;

public class Player {
	public boolean soundPlayed;
	/**
	 * Last result of getHandName, on the same 0 to 9 scale as hand in computeResult: 0 is a royal
	 * flush and 9 a high card.
	 */
	int handStrength;
	/**
	 * Think delay for getInput; its first limit is a random 1 to 4, and getInput sets a new one
	 * after every decision.
	 */
	Timer inputTimer = new Timer(MathUtils.random.nextInt(4) + 1, true);
	int[] modeCount = new int[6]; // counts the raises made at each number of table cards
	/**
	 * Number of table cards handStrength was last computed for; -1 forces getHandName to
	 * recompute, and setCards restores -1 at each deal.
	 */
	private int deckCards = -1;
	/**
	 * Set by the one greeting that setMsg may send while playerStartTimer is still running.
	 */
	private boolean greeted;
	public String name = "Temp";
	/**
	 * Set by straight when it finds a straight with all five table cards out; getSum and
	 * getMainCardsSum then count an ace as 1 instead of 20.
	 */
	boolean aceIsOne;
	Sprite avatar;
	protected int cardGot;
	/**
	 * Index into the built-in avatars, or into onlinePlayers for online opponents; -1 means none
	 * chosen yet, and the selection loops run until it changes.
	 */
	public int avatarIndex = -1;
	public long cashInHand;
	public long onBet;
	/**
	 * Category index set by computeResult, from 0 for a royal flush to 9 for a high card; it is
	 * also the slot in pokerGame.pokerHands that this seat was added to.
	 */
	int hand;
	public Vector<Cards> cards = new Vector<Cards>();
	/**
	 * fiveCards holds the five cards of the last detected hand, kickers included; mainCards holds
	 * only the cards that form the pair, trips, quads or full house, without kickers.
	 */
	Vector<Cards> fiveCards = new Vector<Cards>();
	Vector<Cards> mainCards = new Vector<Cards>();
	/**
	 * Counts failed image loads in setImageOfAvatar; after three retries it goes back to 0 and a
	 * new opponent is chosen.
	 */
	private int imageRetryCount;
	public int foldCount;
	public int winCount;
	/**
	 * This seat's position in the players vector; avatar choices are checked only against seats
	 * before it.
	 */
	private int index;
	public boolean allIn;
	public int seatNo;
	public boolean win;
	public int rank;
	public boolean folded;
	public float winPercentage;
	public String move = "";
	/**
	 * Picks the post-flop decision method in checkAllCards, 0 to 5, drawn at random for opponents;
	 * the user's seat keeps 0.
	 */
	private int playingStyle;
	/**
	 * Opacity that getAlpha pulses between 0.2 and about 1; increaseAlpha tells which way it is
	 * moving.
	 */
	public float alpha = 1;
	private Timer increaseAlphaTimer = new Timer(500,false);
	private boolean increaseAlpha;
	/**
	 * Gap between chances to speak in getMessage.
	 */
	private Timer chatTimer = new Timer(5, true);
	/**
	 * Window after creation during which setMsg sends a greeting instead of game talk.
	 */
	private final Timer playerStartTimer = new Timer(30,true);
	/**
	 * Buy-in the seat started with; the styles compare cashInHand and bet sizes against fractions
	 * of it.
	 */
	private float tableAmount;
	/**
	 * True once the seat has joined; offline it is true from the start.
	 */
	private boolean ready;
	public int giftIndex;
	public Sprite gift;
	public int giftTo;
	/**
	 * Random join delay, created only online; offline it stays null, and isReady never reaches it
	 * because ready is already true.
	 */
	private Timer startTimer;
	private long startTime;
	/**
	 * Built-in avatar picked once by getOnlineAvatarIndex for an online opponent whose picture is
	 * not loaded.
	 */
	private int onlineAvatarIndex = -1;
	public boolean revertBackGift;
	public boolean winByFold;
	private final PokerGame game;
	private final Casino casino;
	/**
	 * Set by raise and doubleRaise and cleared by call; getPlayingIndex uses it to choose a chat
	 * line.
	 */
	private boolean raised;
	
	/**
	 * The seat starts with the full table amount in hand. Online, it is ready at once only if the
	 * game's start timer has already run out; otherwise it waits for its own delay in isReady.
	 */
	public Player(long tableAmount, Casino casino, PokerGame game) {
		this.game = game;
		this.casino = casino;
		this.tableAmount = tableAmount;
		cashInHand = tableAmount;
		talkingHabbits = MathUtils.random.nextInt(4);
		playerStartTimer.start();
		if (CasinoStore.getInstance().online) {
			startTime = Timer.getCurrentTime();
			ready = game.startTimer.isTimeOver();
			startTimer = new Timer(MathUtils.random.nextInt(8), true); // time after which player will join
		} else {
			ready = true;
		}
	}
	/**
	 * Polled repeatedly: the first call starts the join delay, and once the delay runs out ready
	 * stays true for good.
	 */
	public boolean isReady() {
		if (ready) {
			return ready;
		}
		if (!startTimer.isTimerStarted()) {
			startTimer.start();
		}
		if (startTimer.isTimeOver()) { // waits for randomly given amount of time then player joins
			ready = true;
		}
		return ready;
	}
	/**
	 * Gives this seat a picture and a name. The user's seat uses the online profile picture or the
	 * stored avatar choice. Other seats draw at random, never taking an avatar that an earlier
	 * seat in players already holds, and they get a random playing style.
	 */
	public void setAvatarsIndex(Vector<Player> players, int index, Vector<Sprite> avatars) {
		this.index = index;
		if (seatNo == PokerGame.PLAYER_SEAT) {  // user choosen avatar
			if (CasinoStore.getInstance().online && CasinoStore.getInstance().onlinePic != null) {
				avatar = new Sprite(CasinoStore.getInstance().onlinePic);
				// Scaled to the first built-in avatar so online pictures match the others on
				// screen.
				avatar.setSize(avatars.get(0).getWidth(), avatars.get(0).getHeight());
			} else {
				avatarIndex = DataStore.getInstance().getSelectedAvatar();
				avatar = new Sprite(avatars.get(avatarIndex));
			}
			name = DataStore.getInstance().getName(CasinoStore.getInstance().online);
		} else { // not the user
			if (CasinoStore.getInstance().online) {
				// Reset so that a repeat call from setImageOfAvatar picks again from scratch.
				avatarIndex = -1;
				int count = 0;
				// Loops until it finds an online player not held by an earlier seat; each try
				// picks any index in onlinePlayers.
				while (avatarIndex == -1) {
					count += 1;
					int randomAvatar = MathUtils.random.nextInt(CasinoStore.getInstance().onlinePlayers.size());
					if (count < 20) { // after 20 tries the usage check is skipped
						if (CasinoStore.getInstance().onlinePlayers.get(randomAvatar).isUsed) {
							// already taken; reused only once its timer has run out
							if (CasinoStore.getInstance().onlinePlayers.get(randomAvatar).timer.isTimeOver()) {
								// Restarting the timer reserves the entry again for this seat.
								CasinoStore.getInstance().onlinePlayers.get(randomAvatar).timer.reset();
								CasinoStore.getInstance().onlinePlayers.get(randomAvatar).timer.start();
							} else {
								randomAvatar = -1;
							}
						} else {
							// A free entry is marked used and its timer started, so later draws
							// skip it until the timer runs out.
							CasinoStore.getInstance().onlinePlayers.get(randomAvatar).timer.start();
							CasinoStore.getInstance().onlinePlayers.get(randomAvatar).isUsed = true;
						}
					}
					if (randomAvatar != -1) {
						// Only seats before this one have avatars yet, so the scan runs from index
						// - 1 down to 0.
						for (int i = index - 1; i >= 0; i--) {
							if (players.get(i).avatarIndex == randomAvatar) { 
								// already taken by a player seated earlier
								randomAvatar = -1;
								break;
							}
						}
						if (randomAvatar != -1) {
							avatarIndex = randomAvatar;
						}
					}
				}
				if (avatarIndex == -1) {
					avatarIndex = MathUtils.random.nextInt(20); // offline character
					avatar = new Sprite(avatars.get(avatarIndex)); 
					name = CasinoStore.avatarNames[avatarIndex];
				} else {  // online character
					// If the online player's picture is not loaded yet, a load is requested and a
					// built-in avatar is shown until the callback swaps the picture in.
					if (CasinoStore.getInstance().onlinePlayers.get(avatarIndex).avatar != null) {
						avatar = new Sprite(CasinoStore.getInstance().onlinePlayers.get(avatarIndex).avatar);
						avatar.setSize(avatars.get(0).getWidth(), avatars.get(0).getHeight());
					} else {
						setImageOfAvatar();
						int onlineAvatarIndex = getOnlineAvatarIndex();
						avatar = new Sprite(avatars.get(onlineAvatarIndex));
					}
					name = CasinoStore.getInstance().onlinePlayers.get(avatarIndex).name;
				}
			} else {
				// Offline: draws from 21 built-in avatars and skips the user's choice and earlier
				// seats' choices; the loop needs at least one index left free.
				while (avatarIndex == -1) {
					int randomAvatar = MathUtils.random.nextInt(21);
					if (randomAvatar != DataStore.getInstance().getSelectedAvatar()) { // avatar index different from the user
						for (int i = index - 1; i >= 0; i--) {
							if (players.get(i).avatarIndex == randomAvatar) {
								randomAvatar = -1;
								break;
							}
						}
					} else {
						randomAvatar = -1;
					}
					if (randomAvatar != -1) {
						avatarIndex = randomAvatar;
					}
				}
				avatar = new Sprite(avatars.get(avatarIndex));
				name = CasinoStore.avatarNames[avatarIndex];
			}
			// nextInt(6) gives 0 to 5, one for each case in checkAllCards.
			playingStyle = MathUtils.random.nextInt(6);
		}
	}
	/**
	 * Picks a built-in avatar from 0 to 19 on the first call and returns the same one on every
	 * later call, so repeated fallbacks keep one face.
	 */
	private int getOnlineAvatarIndex() {
		if (onlineAvatarIndex == -1) {
			onlineAvatarIndex = MathUtils.random.nextInt(20); // offline character is being used for the online players
			// if the avatar image is not loaded
		}
		return onlineAvatarIndex;
	}
	/**
	 * Asks the chosen online player entry to load its picture and handles the reply in a callback.
	 * If the picture arrived, the sprite is replaced and sized to the first built-in avatar. If
	 * not, it retries; after three retries it resets the count and reruns setAvatarsIndex, which
	 * picks a new online player.
	 */
	private void setImageOfAvatar() {
		CasinoStore.getInstance().onlinePlayers.get(avatarIndex).setImage(casino, new OnResponseListener() {
			@Override
			public void onResponse(String data) {
				if (CasinoStore.getInstance().onlinePlayers.get(avatarIndex).avatar != null) {
					Vector<Sprite> avatars = CasinoStore.getInstance().getAllAvatar(null);
					avatar = new Sprite(CasinoStore.getInstance().onlinePlayers.get(avatarIndex).avatar);
					avatar.setSize(avatars.get(0).getWidth(), avatars.get(0).getHeight());
				} else {
					if (imageRetryCount < 3) {
						imageRetryCount += 1;
						setImageOfAvatar(); // retry to get the avatar
					} else {
						imageRetryCount = 0;
						setAvatarsIndex(game.getPlayers(), index, CasinoStore.getInstance().getAllAvatar(null));
					}
				}
			}
		});
	}
	/**
	 * Deals two random hole cards. deck is indexed [suit][rank] and 1 marks a dealt card; each
	 * draw repeats until it lands on an unmarked cell, so at least two cells must be free. Stored
	 * cards use suit 1 to 4 and value 1 to 13, so drawing deck[2][0] gives Cards(3, 1).
	 */
	public void setCards(int[][] deck) {
		cards.clear();
		deckCards = -1;
		int suit = 0;
		int rank = 0;
		do {
			suit = MathUtils.random.nextInt(4);
			rank = MathUtils.random.nextInt(13);
		} while (deck[suit][rank] == 1); // already dealt
		cards.add(new Cards(suit + 1, rank + 1));
		// Marked before the second draw, so the two hole cards differ and later deals skip them.
		deck[suit][rank] = 1;
		do {
			suit = MathUtils.random.nextInt(4);
			rank = MathUtils.random.nextInt(13);
		} while (deck[suit][rank] == 1);
		cards.add(new Cards(suit + 1, rank + 1));
		deck[suit][rank] = 1;
	}
	/**
	 * Deals one of seven fixed hole-card pairs, 0 to 6, and marks the same cells in deck, whose
	 * indexes are the card's suit and value minus one. Any other cardSet adds nothing. It appends
	 * to cards without clearing it.
	 */
	public void setCards(int[][] deck, int cardSet) {
		switch (cardSet) {
			case 0:
				cards.add(new Cards(1, 12));
				cards.add(new Cards(1, 8));
				deck[0][11] = 1;
				deck[0][7] = 1;
				break;
			case 1:
				cards.add(new Cards(3, 1));
				cards.add(new Cards(3, 3));
				deck[2][0] = 1;
				deck[2][2] = 1;
				break;
			case 2:
				cards.add(new Cards(4, 13));
				cards.add(new Cards(4, 1));
				deck[3][12] = 1;
				deck[3][0] = 1;
				break;
			case 3:
				cards.add(new Cards(2, 11));
				cards.add(new Cards(3, 8));
				deck[1][10] = 1;
				deck[2][7] = 1;
				break;
			case 4:
				cards.add(new Cards(3, 11));
				cards.add(new Cards(3, 2));
				deck[2][10] = 1;
				deck[2][1] = 1;
				break;
			case 5:
				cards.add(new Cards(3, 6));
				cards.add(new Cards(3, 9));
				deck[2][5] = 1;
				deck[2][8] = 1;
				break;
			case 6:
				cards.add(new Cards(2, 4));
				cards.add(new Cards(3, 13));
				deck[1][3] = 1;
				deck[2][12] = 1;
				break;
		}
	}
	/**
	 * Chat frequency, 0 to 3 from the constructor, matching QUITE through TALKATIVE.
	 */
	private final int talkingHabbits;
	public static final int QUITE = 0;
	public static final int LESS_TALKER = 1;
	public static final int MODERATE_TALKER = 2;
	public static final int TALKATIVE = 3;
	/**
	 * Move codes returned by getInput; -1 means no move yet.
	 */
	public static final int CHECK = 6;
	static final int FOLD = 1;
	static final int ALL_IN = 2;
	static final int CALL = 3;
	static final int RAISE = 4;
	static final int DOUBLE_RAISE = 5;
	/**
	 * Returns -1 while the think delay runs. The first call starts inputTimer and later calls wait
	 * for it; the call that finds it over resets it with a new limit of 1 to 7 online or 1 to 3
	 * offline, then chooses a move. With no table cards the hole cards decide; otherwise the
	 * playing style does.
	 */
	public int getInput(Vector<Cards> tableCards, long currentRaisedAmount) {
		if (!inputTimer.isTimerStarted()) { // waits before providing any input
			inputTimer.start();
			return -1;
		} else if (!inputTimer.isTimeOver()) {
			return -1;
		} else {
			inputTimer.reset();
			inputTimer.changeTimeLimit(MathUtils.random.nextInt(CasinoStore.getInstance().online ? 7 : 3) + 1, true);
		}
		int input;
		if (tableCards.size() == 0) { // only player's two cards
			input = getPreFlopInput(currentRaisedAmount);
		} else {
			input = checkAllCards(tableCards, currentRaisedAmount);
		}
		// more than two raises at the same stage are turned into a call and the count starts again
		modeCount[tableCards.size()] += (input == RAISE || input == DOUBLE_RAISE) ? 1 : 0;
		// Example at the flop: a third RAISE makes modeCount[3] equal 3, so it turns into CALL and
		// the count goes back to 0; the next raise there counts as the first again.
		input = ((input == RAISE || input == DOUBLE_RAISE) && modeCount[tableCards.size()] > 2) ? CALL : input;
		modeCount[tableCards.size()] = (modeCount[tableCards.size()] > 2) ? 0 : modeCount[tableCards.size()];
		return input;
	}

	private int getPreFlopInput(long currentRaisedAmount) {
		// Classifies the hole cards as pair, then neighbouring values, then same suit, then the
		// rest. The %13 makes K(13) and A(1) neighbours: 13%13+1 = 1.
		if(cards != null && cards.size() >= 2) {
			if(cards.get(0).val == cards.get(1).val) { // pair
				if(isGoodValuePair()) {
					return getPreFlopGoodInput();
				} else {
					return getPreFlopAverageInput();
				}
			} else if(cards.get(0).val%13+1 == cards.get(1).val || 
					cards.get(1).val%13+1 == cards.get(0).val ) { // sequence
				// Suited neighbours count as a strong hand; unsuited neighbours always call.
				if(cards.get(0).suit == cards.get(1).suit) {
					return getPreFlopGoodInput();
				} else {
					return CALL;
				}
			}
			else if(cards.get(0).suit == cards.get(1).suit) { // same suit
				// Suited but not connected: RAISE 1 time in 3, otherwise CALL.
				int nextInt = MathUtils.random.nextInt(3);
				return (nextInt == 1)? RAISE: CALL;
			} else {
				// Unconnected offsuit cards fold 3 times in 4 against a high bet. Example with
				// tableAmount 1000, cashInHand 1000, onBet 20 and a raise to 150: the 130 owed is
				// not above 250, but it is above 100, so a coin flip picks CALL or FOLD.
				if(isHighBetAmount(currentRaisedAmount) && MathUtils.random.nextInt(4) != 2) {
					return FOLD;
				}
				else if(currentRaisedAmount - onBet > (tableAmount/10f) ) {
					return (MathUtils.randomBoolean())? CALL:FOLD;
				} else {
					return CALL;
				}
			}
		}
		// Reached only when fewer than two hole cards are held.
		return FOLD;
	}
	/**
	 * Both values are equal for a pair, so testing one card for an ace and the other for above 9
	 * accepts aces and tens up to kings.
	 */
	private boolean isGoodValuePair() {
		return cards.get(0).val == 1 || cards.get(1).val > 9;
	}
	/**
	 * nextInt(10): 0 to 2 give RAISE, 4 to 6 CALL, 8 and 9 DOUBLE_RAISE; 3 and 7 match no case and
	 * fall to ALL_IN, so the odds are 3, 3, 2 and 2 in 10.
	 */
	private int getPreFlopGoodInput() {
		int nextInt = MathUtils.random.nextInt(10);
		switch(nextInt) {
			case 0:
			case 1:
			case 2: return RAISE;
			case 4:
			case 5:
			case 6: return CALL;
			case 8:
			case 9: return DOUBLE_RAISE;
		}
		return ALL_IN;
	}

	/**
	 * nextInt(7): 0 to 2 give RAISE, 4 to 6 CALL, and 3 falls through to DOUBLE_RAISE, 1 time in
	 * 7.
	 */
	private int getPreFlopAverageInput() {
		int nextInt = MathUtils.random.nextInt(7);
		switch(nextInt) {
			case 0:
			case 1:
			case 2: return RAISE;
			case 4:
			case 5:
			case 6: return CALL;
		}
		return DOUBLE_RAISE;
	}
	
	/**
	 * True when the extra amount needed to match is more than a quarter of the chips in hand;
	 * integer division rounds the quarter down.
	 */
	private boolean isHighBetAmount(long currentRaisedAmount) {
		return currentRaisedAmount - onBet > cashInHand/4;
	}
	/**
	 * After the flop: a seat without two hole cards folds. Otherwise the move comes from the style
	 * in playingStyle, and style 5 or any other value goes to styleEightPlayInput.
	 */
	private int checkAllCards(Vector<Cards> tableCards, long currentRaisedAmount) {
		if (cards == null || cards.size() < 2) {
			return FOLD;
		} else {
			switch (playingStyle) {
				case 0:
					return styleOnePlayInput(tableCards, currentRaisedAmount);
				case 1:
					return newStylePlayInput(tableCards, currentRaisedAmount);
				case 2:
					return styleFivePlayInput(tableCards, currentRaisedAmount);
				case 3:
					return styleSixPlayInput(tableCards, currentRaisedAmount);
				case 4:
					return styleSevenPlayInput(tableCards, currentRaisedAmount);
				default:
					return styleEightPlayInput(tableCards, currentRaisedAmount);
			}
		}
	}
	public void setBalance(long amount) {
		cashInHand = amount;
	}
	/**
	 * Cautious style. On the flop and turn it calls when nothing is owed or when it beats every
	 * live opponent; otherwise the flop goes to getFlipDecision and the turn folds. On the river
	 * it goes all in only with the best hand.
	 */
	private int styleSixPlayInput(Vector<Cards> tableCards, long currentRaisedAmount) {
		switch (tableCards.size()) {
		case 3:
			return  (currentRaisedAmount == onBet || biggerHand(tableCards))? CALL: getFlipDecision(tableCards, currentRaisedAmount);
		case 4:
			return  (currentRaisedAmount == onBet || biggerHand(tableCards))?  CALL : FOLD;
		default:
			return  (biggerHand(tableCards))? ALL_IN : (currentRaisedAmount == onBet)? CALL : FOLD;
		}
	}
	/**
	 * Like styleSixPlayInput but bolder with the best hand: a coin flip between RAISE and CALL on
	 * the flop, between DOUBLE_RAISE and CALL on the turn when facing a bet, and on the river
	 * without the best hand it may raise when nothing is owed.
	 */
	private int styleSevenPlayInput(Vector<Cards> tableCards, long currentRaisedAmount) {
		boolean hasBiggerHand = biggerHand(tableCards);
		switch (tableCards.size()) {
		case 3:
			if(currentRaisedAmount == onBet) {
				return CALL;
			} else if(!hasBiggerHand) {
				return  getFlipDecision(tableCards, currentRaisedAmount);
			} else if(MathUtils.randomBoolean()) {
				return RAISE;
			} else {
				return CALL;
			}
		case 4:
			if(currentRaisedAmount != onBet) {
				if(!hasBiggerHand) {
					return FOLD;
				}
				return (MathUtils.randomBoolean())?DOUBLE_RAISE:CALL;
			} else {
				return CALL;
			}
		default:
			return (hasBiggerHand)?  ALL_IN : (currentRaisedAmount == onBet)? ((MathUtils.randomBoolean())? RAISE : CALL): FOLD;
		}
	}
	/**
	 * Same as styleSevenPlayInput, except that when nothing is owed on the flop or turn, the best
	 * hand raises half the time instead of only calling.
	 */
	private int styleEightPlayInput(Vector<Cards> tableCards, long currentRaisedAmount) {
		boolean hasBiggerHand = biggerHand(tableCards);
		switch (tableCards.size()) {
		case 3:
			if(currentRaisedAmount == onBet) {
				return (hasBiggerHand)? (MathUtils.randomBoolean())? RAISE:CALL : CALL;
			} else if(!hasBiggerHand) {
				return  getFlipDecision(tableCards, currentRaisedAmount);
			} else if(MathUtils.randomBoolean()) {
				return RAISE;
			} else {
				return CALL;
			}
		case 4:
			if(currentRaisedAmount == onBet) {
				return (hasBiggerHand)? (MathUtils.randomBoolean())? RAISE:CALL : CALL;
			} else {
				if(!hasBiggerHand) {
					return FOLD;
				}
				return (MathUtils.randomBoolean())? DOUBLE_RAISE : CALL;
			}
		default:
			return (hasBiggerHand)?  ALL_IN : (currentRaisedAmount == onBet)? ((MathUtils.randomBoolean())? RAISE : CALL): FOLD;
		}
	}
	/**
	 * Bets by hand strength. Flush or better, and straight or trips, raise according to the street
	 * and switch to ALL_IN once cashInHand is below a fifth of the table amount cast to int. With
	 * tableAmount 1000 that line is 200, so 150 in hand turns the flop answer from RAISE into
	 * ALL_IN. Weaker hands compare with opponents through biggerHand.
	 */
	private int styleFivePlayInput(Vector<Cards> tableCards, long currentRaisedAmount) {
		if(royalFlush(tableCards) || straightFlush(tableCards) || fourOfAKind(tableCards) || fullHouse(tableCards) || flush(tableCards)) {
			switch (tableCards.size()) {
				case 3:
					return (cashInHand >= ((int) (tableAmount * 0.2f)))? RAISE:ALL_IN;
				case 4:
					return (cashInHand >= ((int) (tableAmount * 0.2f)))? DOUBLE_RAISE: ALL_IN;
				default:
					return ALL_IN;
			}
		} else if(straight(tableCards) || threeOfAKind(tableCards)) {
			switch (tableCards.size()) {
				case 3:
					return (cashInHand >= ((int) (tableAmount * 0.2f)))? RAISE:ALL_IN;
				case 4:
					return (cashInHand < ((int) (tableAmount * 0.2f)))? ALL_IN : (MathUtils.random.nextBoolean())? RAISE : DOUBLE_RAISE;
				default:
					return (cashInHand < ((int) (tableAmount * 0.2f)))? ALL_IN : (MathUtils.random.nextBoolean())? DOUBLE_RAISE : ALL_IN;
			}
		} else if(currentRaisedAmount == onBet) {
			if (biggerHand(tableCards)) {
				switch (tableCards.size()) {
					case 3:
						return CALL;
					case 4:
						return (MathUtils.randomBoolean())? RAISE:CALL;
					default:
						return (MathUtils.randomBoolean())? RAISE: ALL_IN;
				}
			} else {
				// Nothing owed and not the best hand: it raises on the turn and river but only
				// calls on the flop.
				if (tableCards.size() != 3) {
					return RAISE;
				} else {
					return CALL;
				}
			}
		} else {
			if(biggerHand(tableCards)) {
				switch (tableCards.size()) {
					case 3: return CALL;
					case 4: return CALL;
					default: return ALL_IN;
				}
			} else {
				// Facing a bet without the best hand: it folds after the flop and leaves the flop
				// to getFlipDecision.
				if (tableCards.size() != 3) {
					return FOLD;
				} else {
					return getFlipDecision(tableCards, currentRaisedAmount);
				}
			}
		}
	}
	/**
	 * Half the time it calls, unless the bet is high. Otherwise it looks at the live opponents: if
	 * any holds two pair or better it folds, and if not a coin flip picks CALL or RAISE.
	 */
	private int getFlipDecision(Vector<Cards> tableCards, long currentRaisedAmount) {
		boolean callAnyway = MathUtils.randomBoolean();
		if (callAnyway && !isHighBetAmount(currentRaisedAmount)) {
			return CALL;
		}
		if(getHighestRank(tableCards) > 1) {
			return FOLD;
		} else {
			return (MathUtils.randomBoolean()) ? CALL : RAISE;
		}
	}
	/**
	 * Ranks this seat's hand and every unfolded opponent's hand, using their hole cards and the
	 * same table cards. Any higher rank makes it false; an equal rank is settled by
	 * GameHands.compareHands, and NO_CHANGE also counts as not bigger. With no live opponents it
	 * returns true. Each getHandRank call leaves cards in that player's fiveCards and mainCards.
	 */
	private boolean biggerHand(Vector<Cards> tableCards) {
		Vector<Player> players = game.getPlayers();
		int myRank = getHandRank(tableCards);
		for (int i = 0; i < players.size(); i++) {
			if (!players.get(i).equals(this) && !players.get(i).folded) {
				if (players.get(i).getHandRank(tableCards) > myRank) {
					return false;
				} else if (players.get(i).getHandRank(tableCards) == myRank) {
					if(GameHands.compareHands(players.get(i), this, myRank) ==  GameHands.Decision.NO_CHANGE) {
						return false;
					}
				}
			}
		}
		return true;
	}
	/**
	 * Highest getHandRank among unfolded opponents, on getHandRank's 0 to 9 scale; 0 when none is
	 * left.
	 */
	private int getHighestRank(Vector<Cards> tableCards) {
		Vector<Player> players = game.getPlayers();
		int max = 0;
		for (int i = 0; i < players.size(); i++) {
			if (!players.get(i).equals(this) && !players.get(i).folded) {
				if (players.get(i).getHandRank(tableCards) > max) {
					max = players.get(i).getHandRank(tableCards);
				}
			}
		}
		return max;
	}
	/**
	 * Checks run in order. A short stack below a fifth of the table amount goes all in 3 times in
	 * 4. Flush or better bets big. A bet above half the chips in hand folds 2 times in 3. Then
	 * come straights or trips, two pair, a pair or an ace in hand, and finally a high bet, each
	 * with its own odds.
	 */
	private int newStylePlayInput(Vector<Cards> tableCards, long currentRaisedAmount) {
		if(cashInHand < (tableAmount/5) && MathUtils.random.nextInt(4) != 1) {
			return ALL_IN;
		}
		else if(royalFlush(tableCards) || straightFlush(tableCards) || fourOfAKind(tableCards) || fullHouse(tableCards) || flush(tableCards)) {
			if(tableCards.size() == 3 && MathUtils.randomBoolean()) {
				return CALL;
			} else {
				return (MathUtils.randomBoolean())? ALL_IN: DOUBLE_RAISE;
			}
		} else if(isVeryHighBetAmount(currentRaisedAmount) && MathUtils.random.nextInt(3) != 1) {
			return FOLD;
		} else if(straight(tableCards) || threeOfAKind(tableCards)) {
			if(tableCards.size() == 3 && MathUtils.randomBoolean()) {
				return CALL;
			} else {
				return (MathUtils.random.nextInt(3) != 1)?  RAISE : ALL_IN;
			}
		} else if(twoPair(tableCards)){
			return (MathUtils.random.nextInt(3) != 1)?  CALL : RAISE;
		} else if(pair(tableCards) || highCard()) {
			if(onBet == currentRaisedAmount) {
				if(MathUtils.random.nextInt(3) == 1  && tableCards.size() == 5) {
					return RAISE;
				}
			} else if(!MathUtils.randomBoolean()) {
				return FOLD;
			} 
			return CALL;
		} else if(isHighBetAmount(currentRaisedAmount)  && MathUtils.random.nextInt(3) != 1) {
			return FOLD;
		}
		// Nothing matched: with nothing owed it calls and raises only on the river, 1 time in 3;
		// facing a bet it calls 1 time in 3 and folds otherwise.
		if(onBet == currentRaisedAmount) {
			return (MathUtils.random.nextInt(3) != 1  || tableCards.size() != 5) ? CALL:RAISE;
		} else {
			return (MathUtils.random.nextInt(3) == 1) ? CALL : FOLD;
		}
	}
	/**
	 * True when more than half the chips in hand must be added to match.
	 */
	private boolean isVeryHighBetAmount(long currentRaisedAmount) {
		return currentRaisedAmount - onBet > cashInHand/2;
	}
	/**
	 * Scores from 9 for a royal flush down to 0 for a high card, the reverse of the 0 to 9
	 * numbering in computeResult and getHandName. The checks run best first, so a straight flush
	 * is never reported as a flush.
	 */
	private int getHandRank(Vector<Cards> tableCards) {
		if(royalFlush(tableCards)) {
			return 9;
		} else if(straightFlush(tableCards)) {
			return 8;
		} else if(fourOfAKind(tableCards)) {
			return 7;
		} else if(fullHouse(tableCards)) {
			return 6;
		} else if(flush(tableCards)) {
			return 5;
		} else if(straight(tableCards)) {
			return 4;
		} else if(threeOfAKind(tableCards)) {
			return 3;
		} else if(twoPair(tableCards)) {
			return 2;
		} else if(pair(tableCards)) {
			return 1;
		} else {
			// A high card still fills fiveCards with the best five cards.
			getFiveMaxCards(tableCards);
		}
		return 0;
	}
	/**
	 * Cards come sorted with aces (value 1) first, so a pair of aces is checked apart from the
	 * highest-first search. Example: values 1, 1, 5, 9, 12 put both aces in fiveCards and
	 * mainCards and add 12, 9 and 5 as kickers.
	 */
	private boolean pair(Vector<Cards> tableCards) {
		Cards[] allCards = getAllCardsIntoOrder(tableCards);
		int occurence = occurenceOf(allCards, 1);
		if (occurence == 2) {
			for (int i = 0; i < allCards.length; i++) {
				if (allCards[i].val == 1) {
					fiveCards.add(allCards[i]);
					mainCards.add(allCards[i]);
				}
			}
			for (int i = 0; i < 3; i++) {
				fiveCards.add(getHighestCardNotAdded(allCards));
			}
			return true;
		} else {
			// Example: values 1, 4, 4, 9, 9, 12 return 9, the highest value seen twice.
			int value = getNumWhichHaveOccurence(allCards, 2, -1);
			if (value != -1) {
				for (int i = 0; i < allCards.length; i++) {
					if (allCards[i].val == value) {
						fiveCards.add(allCards[i]);
						mainCards.add(allCards[i]);
					}
				}
				for (int i = 0; i < 3; i++) {
					fiveCards.add(getHighestCardNotAdded(allCards));
				}
				return true;
			}
		}
		fiveCards.clear();
		mainCards.clear();
		return false;
	}
	/**
	 * Takes an ace pair first, then the highest other pair, found by skipping value 1. Otherwise
	 * it takes the highest pair and then the highest pair of a different value. One more card from
	 * getHighestCardNotAdded completes five.
	 */
	private boolean twoPair(Vector<Cards> tableCards) {
		Cards[] allCards = getAllCardsIntoOrder(tableCards);
		int occurence = occurenceOf(allCards, 1);
		if (occurence == 2) {
			for (int i = 0; i < allCards.length; i++) {
				if (allCards[i].val == 1) {
					fiveCards.add(allCards[i]);
					mainCards.add(allCards[i]);
				}
			}
			int value = getNumWhichHaveOccurence(allCards, 2, 1);
			if (value != -1) {
				for (int i = 0; i < allCards.length; i++) {
					if (allCards[i].val == value) {
						fiveCards.add(allCards[i]);
						mainCards.add(allCards[i]);
					}
				}
				fiveCards.add(getHighestCardNotAdded(allCards));
				return true;
			}
		}
		int value = getNumWhichHaveOccurence(allCards, 2, -1);
		if (value != -1) {
			for (int i = 0; i < allCards.length; i++) {
				if (allCards[i].val == value) {
					fiveCards.add(allCards[i]);
					mainCards.add(allCards[i]);
				}
			}
			// Passing the first pair's value skips it, so values 4, 4, 9, 9, 13 give 9 and then 4,
			// with the king as kicker.
			value = getNumWhichHaveOccurence(allCards, 2, value);
			if (value != -1) {
				for (int i = 0; i < allCards.length; i++) {
					if (allCards[i].val == value) {
						fiveCards.add(allCards[i]);
						mainCards.add(allCards[i]);
					}
				}
				fiveCards.add(getHighestCardNotAdded(allCards));
				return true;
			}
		}
		fiveCards.clear();
		mainCards.clear();
		return false;
	}
	/**
	 * Three aces are checked first because aces sort to the bottom; otherwise the highest triple
	 * is used, plus two kickers.
	 */
	private boolean threeOfAKind(Vector<Cards> tableCards) {
		Cards[] allCards = getAllCardsIntoOrder(tableCards);
		int occurence = occurenceOf(allCards, 1);
		if (occurence == 3) {
			for (int i = 0; i < allCards.length; i++) {
				if (allCards[i].val == 1) {
					fiveCards.add(allCards[i]);
					mainCards.add(allCards[i]);
				}
			}
			fiveCards.add(getHighestCardNotAdded(allCards));
			fiveCards.add(getHighestCardNotAdded(allCards));
			return true;
		} else {
			int value = getNumWhichHaveOccurence(allCards, 3, -1);
			if (value != -1) {
				for (int i = 0; i < allCards.length; i++) {
					if (allCards[i].val == value) {
						fiveCards.add(allCards[i]);
						mainCards.add(allCards[i]);
					}
				}
				fiveCards.add(getHighestCardNotAdded(allCards));
				fiveCards.add(getHighestCardNotAdded(allCards));
				return true;
			}
		}
		fiveCards.clear();
		mainCards.clear();
		return false;
	}
	/**
	 * An ace can sit at either end of a straight. With no king the ace can only be low, and the
	 * plain run search finds it because value 1 sorts first. With a king, A K Q J 10 is tried
	 * first through gotAto10Straight, then any other run. On failure only fiveCards is cleared.
	 */
	private boolean straight(Vector<Cards> tableCards) {

		Cards[] allCards = getAllCardsIntoOrder(tableCards);
		if (!arrayContains(allCards, new int[]{1})) {
			if (containAnyFiveInOrder(allCards)) {
				// Set only once all five table cards are out.
				if(tableCards.size() == 5) {
					aceIsOne = true;
				}
				return true;
			}
		} else if (arrayContains(allCards, new int[]{13})) {
			if (gotAto10Straight(allCards)) {
				return true;
			} else if (containAnyFiveInOrder(allCards)) {
				if(tableCards.size() == 5) {
					aceIsOne = true;
				}
				return true;
			}
		} else {
			if (containAnyFiveInOrder(allCards)) {
				if(tableCards.size() == 5) {
					aceIsOne = true;
				}
				return true;
			}
		}
		fiveCards.clear();
		return false;
	}
	/**
	 * Uses the first suit, 1 to 4, that has at least five cards. The ace of that suit goes in
	 * first, then the four highest other cards of the suit; without an ace, the five highest of
	 * the suit. Example: A, K, 9, 7, 4, 2 of one suit keep A, K, 9, 7, 4, which the sort puts in
	 * the order 4, 7, 9, K, A.
	 */
	private boolean flush(Vector<Cards> tableCards) {
		Cards[] allCards = getAllCardsIntoOrder(tableCards);
		int index = gotFiveOfSameSuit(allCards);
		if (index != -1) {
			Cards card = containsAceOfSuit(allCards, index);
			if (card != null) {
				fiveCards.add(card);
			}
			if (card == null) {
				for (int i = allCards.length - 1; i >= 0; i--) {
					if (allCards[i].suit == index) {
						fiveCards.add(allCards[i]);
					}
					if (fiveCards.size() == 5) {
						break;
					}
				}
			} else {
				for (int i = allCards.length - 1; i >= 0; i--) {
					if (allCards[i].suit == index && allCards[i].val != 1) {
						fiveCards.add(allCards[i]);
					}
					if (fiveCards.size() == 5) {
						break;
					}
				}
			}
			sortFiveCards(true);
			return true;
		}
		fiveCards.clear();
		return false;
	}
	/**
	 * Insertion sort of fiveCards, ascending by val; with acesAreHigh an ace counts as 20 and
	 * moves to the end. Vector.set returns the element it replaced, so the nested set swaps
	 * positions j and j - 1 in one line.
	 */
	private void sortFiveCards(boolean acesAreHigh) {
		for (int i = 1; i < fiveCards.size(); i++) {
			if (val(fiveCards.get(i).val,acesAreHigh) < val(fiveCards.get(i - 1).val,acesAreHigh)) {
				for (int j = i; j > 0; j--) {
					if (val(fiveCards.get(j).val,acesAreHigh) < val(fiveCards.get(j - 1).val,acesAreHigh)) {
						fiveCards.set(j,fiveCards.set(j - 1, fiveCards.get(j)));
					} 
				}
			}
		}
	}
	/**
	 * First ace of the given suit, or null.
	 */
	private Cards containsAceOfSuit(Cards[] allCards, int index) {
		for (int i = 0; i < allCards.length; i++) {
			if (allCards[i].val == 1 && allCards[i].suit == index) {
				return allCards[i];
			}
		}
		return null;
	}
	/**
	 * Aces are checked first because they scan last. Otherwise it takes the highest triple, then
	 * an ace pair or else the highest other value seen at least twice. On failure only fiveCards
	 * is cleared.
	 */
	private boolean fullHouse(Vector<Cards> tableCards) {
		Cards[] allCards = getAllCardsIntoOrder(tableCards);
		int occurence = occurenceOf(allCards, 1);
		if (occurence == 3) {
			for (int i = 0; i < allCards.length; i++) {
				if (allCards[i].val == 1) {
					fiveCards.add(allCards[i]);
					mainCards.add(allCards[i]);
				}
			}
			// With three aces, the pair is the highest other value seen at least twice.
			int value = getNumWhichHaveOccurence(allCards, 2, 1);
			if (value != -1) {
				for (int i = 0; i < allCards.length; i++) {
					if (allCards[i].val == value) {
						fiveCards.add(allCards[i]);
						mainCards.add(allCards[i]);
					}
				}
				return true;
			}
		} else {
			int value1 = getNumWhichHaveOccurence(allCards, 3, -1);
			if (value1 != -1) {
				for (int i = 0; i < allCards.length; i++) {
					if (allCards[i].val == value1) {
						fiveCards.add(allCards[i]);
						mainCards.add(allCards[i]);
					}
				}
				// When the triple is not aces but exactly two aces are present, the aces become
				// the pair. Example: 1, 1, 7, 7, 7, 13, 13 gives sevens over aces, not over kings.
				int value = (occurence == 2) ? 1 : getNumWhichHaveOccurence(allCards, 2, value1);
				if (value != -1) {
					for (int i = 0; i < allCards.length; i++) {
						if (allCards[i].val == value) {
							fiveCards.add(allCards[i]);
							mainCards.add(allCards[i]);
						}
					}
					return true;
				}
			}
		}
		fiveCards.clear();
		return false;
	}
	/**
	 * Takes the value seen four times, scanning from the top; four aces are found last because
	 * they sort first. One kicker completes five cards.
	 */
	private boolean fourOfAKind(Vector<Cards> tableCards) {
		Cards[] allCards = getAllCardsIntoOrder(tableCards);
		int value = getNumWhichHaveOccurence(allCards, 4, -1);
		if (value != -1) {
			for (int i = 0; i < allCards.length; i++) {
				if (allCards[i].val == value) {
					fiveCards.add(allCards[i]);
					mainCards.add(allCards[i]);
				}
			}
			fiveCards.add(getHighestCardNotAdded(allCards));
			return true;
		} else {
			fiveCards.clear();
			mainCards.clear();
			return false;
		}
	}
	/**
	 * Returns the best card not yet in fiveCards: any ace first, then the rest from the top of the
	 * sorted array down. Membership is checked by value and suit through vectorContains, which
	 * also matches the hole-card copies made by getAllCardsIntoOrder. Returns null once every card
	 * is in fiveCards.
	 */
	private Cards getHighestCardNotAdded(Cards[] allCards) {
		if (occurenceOf(allCards, 1) > 0) {
			for (int i = 0; i < allCards.length; i++) {
				if (allCards[i].val == 1 && !vectorContains(fiveCards, allCards[i])) {
					return allCards[i];
				}
			}
		}
		for (int i = allCards.length - 1; i >= 0; i--) {
			if (!vectorContains(fiveCards, allCards[i])) {
				return allCards[i];
			}
		}
		return null;
	}
	private boolean vectorContains(Vector<Cards> fiveCards2, Cards card) {
		for (int i = 0; i < fiveCards2.size(); i++) {
			if (fiveCards2.get(i).val == card.val && fiveCards2.get(i).suit == card.suit) {
				return true;
			}
		}
		return false;
	}
	private int occurenceOf(Cards[] allCards, int val) {
		int count = 0;
		for (int i = 0; i < allCards.length; i++) {
			if (allCards[i].val == val) {
				count += 1;
			}
		}
		return count;
	}
	/**
	 * Walks down the ascending array and returns the first value other than val that appears at
	 * least occurence times at or below its position; that is the highest such value with aces
	 * counted low. Passing -1 excludes nothing. Example: values 1, 4, 4, 9, 9, 12, 13 with
	 * occurence 2 return 9 for val -1 and 4 for val 9; -1 means none found.
	 */
	private int getNumWhichHaveOccurence(Cards[] allCards, int occurence, int val) {
		for (int i = allCards.length - 1; i >= 0; i--) {
			if (allCards[i].val != val) {
				int count = 1;
				for (int j = i - 1; j >= 0; j--) {
					if (allCards[j].val == allCards[i].val) {
						count += 1;
					}
					if (count >= occurence) {
						return allCards[i].val;
					}
				}
			}
		}
		return -1;
	}
	/**
	 * Keeps only the cards of a suit that holds five or more, still in ascending order, and looks
	 * for a run of five among them. An ace-high run is caught by royalFlush, which every caller
	 * checks first.
	 */
	private boolean straightFlush(Vector<Cards> tableCards) {
		Cards[] allCards = getAllCardsIntoOrder(tableCards);
		int index = gotFiveOfSameSuit(allCards);
		if (index != -1) {
			allCards = getAllCardsOfSameSuit(allCards, index);
			if (containAnyFiveInOrder(allCards)) {
				return true;
			}
		}
		fiveCards.clear();
		return false;
	}
	/**
	 * Tries each start from the top card down to the fifth card. From each start it walks down,
	 * collecting cards exactly one value lower and skipping equal values, until five are held or
	 * the run breaks; fiveCards is cleared after each failed start. Example: values 2, 5, 6, 6, 7,
	 * 8, 9 starting at 9 collect 9, 8, 7, 6, skip the second 6 and add 5. An ace counts only as 1
	 * here, so A 2 3 4 5 is found but A K Q J 10 is not. Fewer than five cards never match.
	 */
	private boolean containAnyFiveInOrder(Cards[] allCards) {
		for (int i = allCards.length - 1; i > 3; i--) {
			fiveCards.add(allCards[i]);
			for (int j = i; j > 0; j--) {
				if (allCards[j].val == allCards[j - 1].val + 1) {
					fiveCards.add(allCards[j - 1]);
					if (fiveCards.size() == 5) {
						return true;
					}
				} else if (allCards[j].val == allCards[j - 1].val) {
					continue;
				} else {
					break;
				}
			}
			fiveCards.clear();
		}
		return false;
	}
	/**
	 * Needs an ace and a suit with five or more cards, then looks for A K Q J 10 among that suit's
	 * cards only.
	 */
	private boolean royalFlush(Vector<Cards> tableCards) {
		Cards[] allCards = getAllCardsIntoOrder(tableCards);
		if (arrayContains(allCards, new int[]{1})) {
			int suitWithAce = gotFiveOfSameSuit(allCards);
			if (suitWithAce != -1) {
				allCards = getAllCardsOfSameSuit(allCards, suitWithAce);
				if (gotAto10Straight(allCards)) {
					return true;
				}
			}
		}
		fiveCards.clear();
		return false;
	}
	/**
	 * Cards of one suit, in the same order as in allCards.
	 */
	private Cards[] getAllCardsOfSameSuit(Cards[] allCards, int suitWithAce) {
		Vector<Cards> result = new Vector<Cards>();
		for (int i = 0; i < allCards.length; i++) {
			if (allCards[i].suit == suitWithAce) {
				result.add(allCards[i]);
			}
		}
		Cards[] card = new Cards[result.size()];
		for (int i = 0; i < card.length; i++) {
			card[i] = result.get(i);
		}
		return card;
	}
	/**
	 * Expects an ascending array, where an ace is first and a king last when both are present. The
	 * ace is added as a new card of its suit with value 20, so sums rank it above the king; the
	 * other four are the array's own cards.
	 */
	private boolean gotAto10Straight(Cards[] allCards) {
		if (allCards[0].val == 1 && allCards[allCards.length - 1].val == 13) {
			if (arrayContains(allCards, new int[]{10, 11, 12})) {
				fiveCards.add(getCard(allCards, 20));
				fiveCards.add(getCard(allCards, 13));
				fiveCards.add(getCard(allCards, 12));
				fiveCards.add(getCard(allCards, 11));
				fiveCards.add(getCard(allCards, 10));
				return true;
			}
		}
		return false;
	}
	/**
	 * 20 asks for the ace rebuilt with value 20; any other number returns the first card of that
	 * value, or null.
	 */
	private Cards getCard(Cards[] allCards, int i) {
		for (int j = 0; j < allCards.length; j++) {
			if (i == 20) {
				if (allCards[j].val == 1) {
					return new Cards(allCards[j].suit, 20);
				}
			} else {
				if (allCards[j].val == i) {
					return allCards[j];
				}
			}
		}
		return null;
	}
	/**
	 * Returns the first suit, checking 1 to 4 in turn, that has at least five cards, or -1. With
	 * seven cards or fewer only one suit can reach five.
	 */
	private int gotFiveOfSameSuit(Cards[] sortedAllCards) {
		for (int ii = 1; ii <= 4; ii++) {
			int count = 0;
			for (int i = 0; i < sortedAllCards.length; i++) {
				if (sortedAllCards[i].suit == ii) {
					count++;
				}
			}
			if (count >= 5) {
				return ii;
			}
		}
		return -1;
	}
	/**
	 * True when every value in tens appears at least once; duplicates in allCards count once
	 * because the inner loop stops at the first match.
	 */
	private boolean arrayContains(Cards[] allCards, int[] tens) {
		int count = 0;
		for (int i = 0; i < tens.length; i++) {
			for (int j = 0; j < allCards.length; j++) {
				if (allCards[j].val == tens[i]) {
					count++;
					break;
				}
			}
		}
		return count == tens.length;
	}
	/**
	 * Builds the two hole cards plus the table cards, sorted ascending by value with aces first.
	 * The hole cards are new copies while the table cards are shared; at least two hole cards are
	 * needed.
	 */
	private Cards[] getAllCardsIntoOrder(Vector<Cards> tableCards) {
		Cards[] allCards = new Cards[tableCards.size() + 2];
		allCards[0] = new Cards(cards.get(0).suit, cards.get(0).val);
		allCards[1] = new Cards(cards.get(1).suit, cards.get(1).val);
		for (int i = 0; i < tableCards.size(); i++) {
			allCards[i + 2] = tableCards.get(i);
		}
		return insertionSort(allCards);
	}
	/**
	 * Stable insertion sort by value; equal values keep their order because the walk stops on >=.
	 */
	private Cards[] insertionSort(Cards[] allCards) {
		for (int i = 1; i < allCards.length; i++) {
			if (allCards[i].val < allCards[i - 1].val) {
				for (int j = i; j > 0; j--) {
					if (allCards[j].val >= allCards[j - 1].val) {
						break;
					} else {
						Cards prev = allCards[j - 1];
						allCards[j - 1] = allCards[j];
						allCards[j] = prev;
					}
				}
			}
		}
		return allCards;
	}
	/**
	 * Whether or not anything is owed, CALL, RAISE, DOUBLE_RAISE and ALL_IN each come up 1 time in
	 * 4.
	 */
	private int styleRandom(long currentRaisedAmount) {
		if (onBet == currentRaisedAmount) {
			int input = MathUtils.random.nextInt(4);
			switch (input) {
				case 0:
					return CALL;
				case 1:
					return RAISE;
				case 2:
					return DOUBLE_RAISE;
				default:
					return ALL_IN;
			}
		} else {
			int input = MathUtils.random.nextInt(4);
			switch (input) {
				case 0:
					return CALL;
				case 1:
					return RAISE;
				case 2:
					return DOUBLE_RAISE;
				case 3:
					return ALL_IN;
				default:
					return FOLD;
			}
		}
	}
	/**
	 * True when either hole card is an ace; the styles use it to treat an ace in hand like a pair.
	 */
	private boolean highCard() {
		return cards.get(0).val == 1 || cards.get(1).val == 1;
	}
	/**
	 * Raises by street with strong hands. With two pair it raises when nothing is owed and folds 1
	 * time in 3 only when the chips in hand cannot cover the bet. With a pair or an ace it calls
	 * when nothing is owed, folds when it cannot cover, and otherwise picks RAISE, CALL or FOLD at
	 * 1 in 3 each.
	 */
	private int styleFourPlayInput(Vector<Cards> tableCards, long currentRaisedAmount) {
		if(royalFlush(tableCards) || straightFlush(tableCards) || fourOfAKind(tableCards) || fullHouse(tableCards) || flush(tableCards)) {
			switch (tableCards.size()) {
				case 3:
					return RAISE;
				case 4:
					return DOUBLE_RAISE;
				default:
					return ALL_IN;
			}
		} else if(straight(tableCards) || threeOfAKind(tableCards)) {
			switch (tableCards.size()) {
				case 3:
					return RAISE;
				case 4:
					return (MathUtils.random.nextBoolean())? RAISE : DOUBLE_RAISE;
				default:
					return (MathUtils.random.nextBoolean())? DOUBLE_RAISE : ALL_IN;
			}
		} else if (twoPair(tableCards)) {
			if(onBet == currentRaisedAmount) {
				return RAISE;
			} else if(cashInHand < currentRaisedAmount-onBet && MathUtils.random.nextInt(3) == 1) {
				return FOLD;
			} else {
				return CALL;
			}
		} else if(pair(tableCards) || highCard()) {
			if(onBet == currentRaisedAmount) {
				return CALL;
			} else if(cashInHand < currentRaisedAmount-onBet) {
				return FOLD;
			} else {
				switch(MathUtils.random.nextInt(3)) {
					case 0:
						return RAISE;
					case 1:
						return CALL;
					case 2:
						return FOLD;
				}
			}
		}
		return (MathUtils.randomBoolean() || onBet == currentRaisedAmount)? CALL:FOLD;
	}
	/**
	 * Close in shape to styleFourPlayInput, but every branch turns into ALL_IN once cashInHand is
	 * below 5 percent of the table amount cast to int; with tableAmount 2000 that means below 100.
	 */
	private int styleThreePlayInput(Vector<Cards> tableCards, long currentRaisedAmount) {
		if(royalFlush(tableCards) || straightFlush(tableCards) || fourOfAKind(tableCards) || fullHouse(tableCards) || flush(tableCards)) {
			switch (tableCards.size()) {
			case 3:
				return (cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN : RAISE;
			case 4:
				return (cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN : DOUBLE_RAISE;
			default:
				return ALL_IN;
			}
		} else if(straight(tableCards) || threeOfAKind(tableCards)) {
			switch (tableCards.size()) {
			case 3:
				return (cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN : RAISE;
			case 4:
				return (MathUtils.random.nextBoolean())? ((cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN : RAISE) : ((cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN : DOUBLE_RAISE);
			default:
				return (MathUtils.random.nextBoolean() && cashInHand >= ((int) (tableAmount * 0.05f)))? DOUBLE_RAISE : ALL_IN;
			}
		} else if(twoPair(tableCards)) {
			if (tableCards.size() != 3) {
				return (MathUtils.random.nextBoolean())? ((cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN : RAISE) : ((cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN : DOUBLE_RAISE);
			}
			return (cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN :RAISE;
		} else if(pair(tableCards) || highCard()) {
			if(onBet == currentRaisedAmount) {
				return (MathUtils.random.nextBoolean())? ((cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN : CALL) : ((cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN : RAISE);
			} else {
				switch(MathUtils.random.nextInt(3)) {
				case 0:
					return (cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN :RAISE;
				case 1:
					return (cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN :CALL;
				case 2:
					return (cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN :FOLD;
				}
			}
		}
		return (MathUtils.randomBoolean() || onBet == currentRaisedAmount)? ((cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN : CALL):((cashInHand < ((int) (tableAmount * 0.05f)))? ALL_IN : FOLD);
	}
	/**
	 * Pushes harder than styleThreePlayInput: flush or better is always ALL_IN, and every other
	 * answer also becomes ALL_IN below 5 percent of the table amount.
	 */
	private int styleTwoPlayInput(Vector<Cards> tableCards, long currentRaisedAmount) {
		if(royalFlush(tableCards) || straightFlush(tableCards) || fourOfAKind(tableCards) || fullHouse(tableCards) || flush(tableCards)) {
			return ALL_IN;
		} else if(straight(tableCards) || threeOfAKind(tableCards)) {
			return (MathUtils.random.nextBoolean() && cashInHand >= ((int) (tableAmount * 0.05f)))? DOUBLE_RAISE : ALL_IN;
		} else if(twoPair(tableCards)) {
			return (MathUtils.random.nextBoolean())? ((cashInHand >= ((int) (tableAmount * 0.05f)))? (DOUBLE_RAISE) :ALL_IN) : ((cashInHand >= ((int) (tableAmount * 0.05f)))? (RAISE): ALL_IN);
		} else if(pair(tableCards) || highCard()) {
			if(onBet == currentRaisedAmount) {
				return (MathUtils.random.nextBoolean())? ((cashInHand >= ((int) (tableAmount * 0.05f)))? (CALL): ALL_IN) : ((cashInHand >= ((int) (tableAmount * 0.05f)))? (RAISE): ALL_IN);
			} else {
				switch(MathUtils.random.nextInt(3)) {
					case 0:
						return (cashInHand >= ((int) (tableAmount * 0.05f)))? (RAISE):ALL_IN;
					case 1:
						return (cashInHand >= ((int) (tableAmount * 0.05f)))? (CALL):ALL_IN;
					case 2:
						return (cashInHand >= ((int) (tableAmount * 0.05f)))? (FOLD):ALL_IN;
				}
			}
		}
		return (MathUtils.randomBoolean() || onBet == currentRaisedAmount)? ((cashInHand >= ((int) (tableAmount * 0.05f)))? (CALL): ALL_IN) : ((cashInHand >= ((int) (tableAmount * 0.05f)))? (FOLD): ALL_IN);
	}
	/**
	 * Used for playingStyle 0, which includes the user's seat. Below 5 percent of the table amount
	 * every branch is ALL_IN. Above it, strong hands double raise, straights down to two pair
	 * raise, and weaker hands facing a bet call or fold on a coin flip.
	 */
	private int styleOnePlayInput(Vector<Cards> tableCards, long currentRaisedAmount) {
		if(royalFlush(tableCards) || straightFlush(tableCards) || fourOfAKind(tableCards) || fullHouse(tableCards) || flush(tableCards)) {
			return (cashInHand >= ((int) (tableAmount * 0.05f)))? (DOUBLE_RAISE) :ALL_IN;
		} else if(straight(tableCards) || threeOfAKind(tableCards) || twoPair(tableCards)) {
			return (cashInHand >= ((int) (tableAmount * 0.05f)))? (RAISE) :ALL_IN;
		} else if(pair(tableCards) || highCard()) {
			if(onBet == currentRaisedAmount) {
				return (cashInHand >= ((int) (tableAmount * 0.05f)))? (CALL):ALL_IN;
			}
			return (MathUtils.randomBoolean())? (cashInHand >= ((int) (tableAmount * 0.05f)))? (CALL): ALL_IN : ((cashInHand >= ((int) (tableAmount * 0.05f)))? (FOLD): ALL_IN);
		}
		return (MathUtils.randomBoolean() || onBet == currentRaisedAmount)? ((cashInHand >= ((int) (tableAmount * 0.05f)))? (CALL): ALL_IN) : ((cashInHand >= ((int) (tableAmount * 0.05f)))? (FOLD): ALL_IN);
	}
	/**
	 * Matches currentRaisedAmount by paying only the difference from onBet. If the chips in hand
	 * do not exceed that difference, the whole balance goes in and the seat is all in: onBet 50, a
	 * bet of 200 and 100 in hand leave onBet at 150 and 0 in hand. A bet not above onBet changes
	 * nothing.
	 */
	public void call(long currentRaisedAmount) {
		raised = false;
		if (currentRaisedAmount > onBet) {
			if (getBalance() <= (currentRaisedAmount - onBet)) { // all-in
				setAllin();
				increaseBet(getBalance());
			} else {
				addBalance(-(currentRaisedAmount - onBet));
				onBet = currentRaisedAmount;
			}
		}
	}
	/**
	 * Moves amount from hand to onBet; an amount above the balance is capped at the balance and
	 * marks the seat all in.
	 */
	private void increaseBet(long amount) {
		if (amount > getBalance()) {
			amount = getBalance();
			setAllin();
		}
		onBet += amount;
		addBalance(-amount);
	}
	public long getBalance() {
		return cashInHand;
	}
	private void setAllin() {
		move = "ALL IN";
		allIn = true;
	}
	public void addBalance(long amount) {
		cashInHand += amount;
	}
	/**
	 * Raises on top of any amount owed and returns the new level to match, the larger of onBet and
	 * currentRaisedAmount. The user's seat can give an exact amount; otherwise the raise is a
	 * random 10 to 19 percent of the balance. Example: nothing owed, 1000 in hand and getRaise
	 * 0.15 add 150. A balance of 100 or less, or one not above 100 plus the amount owed, goes all
	 * in.
	 */
	public long raise(long currentRaisedAmount, long amount) {
		raised = true;
		if (onBet == currentRaisedAmount) {
			if(seatNo == PokerGame.PLAYER_SEAT && amount != 0) {
				increaseBet(amount);
			} else {
				if (getBalance() > 100) {
					increaseBet((int) (getBalance() * getRaise()));
				} else {
					increaseBet(getBalance());
					setAllin();
				}
			}
		} else {
			// Owing at least the whole balance: everything goes in.
			if (getBalance() <= (currentRaisedAmount - onBet)) {
				increaseBet(getBalance());
				setAllin();
			} else {
				if (getBalance() > (100 + currentRaisedAmount - onBet)) {
					if(seatNo == PokerGame.PLAYER_SEAT) {
						// If the user's amount only equals what is owed, a random raise is added
						// to it so the move still raises.
						if(amount == (currentRaisedAmount - onBet)) {
							increaseBet((currentRaisedAmount - onBet) + (int) (getBalance() * getRaise()));
						} else {
							increaseBet(amount);
						}
					} else {
						increaseBet((currentRaisedAmount - onBet) + (int) (getBalance() * getRaise()));
					}
				} else {
					increaseBet(getBalance());
					setAllin();
				}
			}
		}
		// increaseBet marks all in only when it had to cap, so a raise that used up exactly the
		// balance is marked here.
		if (getBalance() == 0) {
			setAllin();
		}
		return (onBet > currentRaisedAmount) ? onBet: currentRaisedAmount;
	}
	/**
	 * Puts the whole balance in and returns onBet.
	 */
	public long allIn() {
		increaseBet(getBalance());
		setAllin();
		return onBet;
	}
	/**
	 * Follows the same rules as raise for seats other than the user, with a larger random share of
	 * 25 to 49 percent of the balance from getDoubleRaise. Example: 10 owed, 1000 in hand and a
	 * share of 0.30 add 10 plus 300.
	 */
	public long doubleRaise(long currentRaisedAmount) {
		raised = true;
		if (onBet == currentRaisedAmount) {
			if (getBalance() > 100) {
				increaseBet((int) (getBalance() * getDoubleRaise()));
			} else {
				increaseBet(getBalance());
				setAllin();
			}
		} else {
			if (getBalance() <= (currentRaisedAmount - onBet)) {
				increaseBet(getBalance());
				setAllin();
			} else {
				if (getBalance() > (100 + currentRaisedAmount - onBet)) {
					increaseBet((currentRaisedAmount - onBet) + (int) (getBalance() * getDoubleRaise()));
				} else {
					increaseBet(getBalance());
					setAllin();
				}
			}
		}
		return (onBet > currentRaisedAmount) ? onBet: currentRaisedAmount;
	}
	/**
	 * nextInt(25) gives 0 to 24, so the share is 0.25 to 0.49.
	 */
	private float getDoubleRaise() {
		int nextInt = MathUtils.random.nextInt(25);
		return (nextInt + 25f)/100;
	}
	/**
	 * nextInt(10) gives 0 to 9, so the share is 0.10 to 0.19; raise casts the product to int.
	 */
	private float getRaise() {
		int nextInt = MathUtils.random.nextInt(10);
		return (nextInt + 10f)/100;
	}
	/**
	 * Final ranking for seat number i. The checks run best first, and the first match puts i into
	 * pokerGame.pokerHands at its slot and sets hand to that slot, from 0 for a royal flush to 9
	 * for a high card. Both card vectors are cleared first because each check appends to them. For
	 * the user's seat, royal flush through straight also add one to the stored count for online or
	 * offline play.
	 */
	public void computeResult(Vector<Cards> tableCards, PokerGame pokerGame, int i) {
		fiveCards.clear();
		mainCards.clear();
		if (royalFlush(tableCards)) {
			pokerGame.pokerHands[0].add(i);
			hand = 0;
			if(seatNo ==PokerGame.PLAYER_SEAT){
				DataStore.getInstance().setRoyalFlush(DataStore.getInstance().getRoyalFlush(CasinoStore.getInstance().online)+1, CasinoStore.getInstance().online);
			}
		} else if (straightFlush(tableCards)) {
			pokerGame.pokerHands[1].add(i);
			hand = 1;	
			if(seatNo ==PokerGame.PLAYER_SEAT){
				DataStore.getInstance().setStraightFlush(DataStore.getInstance().getStraightFlush(CasinoStore.getInstance().online)+1, CasinoStore.getInstance().online);
			}
		} else if (fourOfAKind(tableCards)) {
			pokerGame.pokerHands[2].add(i);
			hand = 2;
			if(seatNo ==PokerGame.PLAYER_SEAT){
				DataStore.getInstance().setFourOfAKind(DataStore.getInstance().getFourOfAKind(CasinoStore.getInstance().online)+1, CasinoStore.getInstance().online);
			}
		} else if (fullHouse(tableCards)) {
			pokerGame.pokerHands[3].add(i);
			hand = 3;
			if(seatNo ==PokerGame.PLAYER_SEAT){
				DataStore.getInstance().setFullHouse(DataStore.getInstance().getFullHouse(CasinoStore.getInstance().online)+1, CasinoStore.getInstance().online);
			}
		} else if (flush(tableCards)) {
			pokerGame.pokerHands[4].add(i);
			hand = 4;
			if(seatNo ==PokerGame.PLAYER_SEAT){
				DataStore.getInstance().setFlush(DataStore.getInstance().getFlush(CasinoStore.getInstance().online)+1, CasinoStore.getInstance().online);
			}
		} else if (straight(tableCards)) {
			pokerGame.pokerHands[5].add(i);
			hand = 5;
			if(seatNo ==PokerGame.PLAYER_SEAT){
				DataStore.getInstance().setStraight(DataStore.getInstance().getStraight(CasinoStore.getInstance().online)+1, CasinoStore.getInstance().online);
			}
		} else if (threeOfAKind(tableCards)) {
			pokerGame.pokerHands[6].add(i);
			hand = 6;
		} else if (twoPair(tableCards)) {
			pokerGame.pokerHands[7].add(i);
			hand = 7;
		} else if (pair(tableCards)) {
			pokerGame.pokerHands[8].add(i);
			hand = 8;
		} else {
			getFiveMaxCards(tableCards);
			pokerGame.pokerHands[9].add(i);
			hand = 9;
		}
	}
	/**
	 * Fills fiveCards with the five best single cards: aces first, then the highest values.
	 */
	private void getFiveMaxCards(Vector<Cards> tableCards) {
		Cards[] allCards = getAllCardsIntoOrder(tableCards);
		for (int i = 0; i < 5; i++) {
			fiveCards.add(getHighestCardNotAdded(allCards));
		}
	}
	/**
	 * Adds the values in fiveCards, counting an ace as 20, or as 1 when aceIsOne is set. Example:
	 * A K Q J 9 sums to 20 + 13 + 12 + 11 + 9 = 65.
	 */
	public int getSum() {
		int sum = 0;
		for (int i = 0; i < fiveCards.size(); i++) {
			if (fiveCards.get(i).val == 1) {
				if(aceIsOne) {
					sum += 1;
				} else {
					sum += 20;
				}
			} else {
				sum += fiveCards.get(i).val;
			}
		}
		return sum;
	}
	/**
	 * Same sum over mainCards only, so kickers are left out; a pair of nines gives 18.
	 */
	public int getMainCardsSum(int rank2) {
		int sum = 0;
		for (int i = 0; i < mainCards.size(); i++) {
			if (mainCards.get(i).val == 1) {
				if(aceIsOne) {
					sum += 1;
				} else {
					sum += 20;
				}
			} else {
				sum += mainCards.get(i).val;
			}
		}
		return sum;
	}
	/**
	 * Sort key for a card value: val(1, true) is 20, val(1, false) is 1, and other values are
	 * unchanged.
	 */
	public static int val(int i, boolean acesAreHigh) {
		return (acesAreHigh && i == 1)? 20 : i;
	}
	/**
	 * Recomputes only when the number of table cards changes; setCards puts deckCards back to -1,
	 * so the first call of each hand always does. Before the flop it only tells a pair from a
	 * high card.
	 */
	public String getHandName(Vector<Cards> tableCards) {
		if (deckCards == tableCards.size()) {
			return getNameOfHand(handStrength);
		} else {
			deckCards = tableCards.size();
		}
		if (deckCards == 0) {
			if (cards.get(0).val == cards.get(1).val) {
				handStrength = 8;
			} else {
				handStrength = 9;
			}
		} else {
			// Same check order and numbering as computeResult.
			if (royalFlush(tableCards)) {
				handStrength = 0;
			} else if (straightFlush(tableCards)) {
				handStrength = 1;
			} else if (fourOfAKind(tableCards)) {
				handStrength = 2;
			} else if (fullHouse(tableCards)) {
				handStrength = 3;
			} else if (flush(tableCards)) {
				handStrength = 4;
			} else if (straight(tableCards)) {
				handStrength = 5;
			} else if (threeOfAKind(tableCards)) {
				handStrength = 6;
			} else if (twoPair(tableCards)) {
				handStrength = 7;
			} else if (pair(tableCards)) {
				handStrength = 8;
			} else {
				handStrength = 9;
			}
		}
		return getNameOfHand(handStrength);
	}
	/**
	 * The first call only starts the timer. Once the timer has run out, each call moves alpha by
	 * 0.005, down to 0.2 and then back up to 0.99. From the starting 1 it takes about 160 calls to
	 * reach 0.2.
	 */
	public float getAlpha() {
		if(!increaseAlphaTimer.isTimerStarted()){
			increaseAlphaTimer.start();
		}
		else if(increaseAlphaTimer.isTimeOver()){
			if(increaseAlpha){
				alpha += 0.005f;
				if(alpha >= 0.99f)
					increaseAlpha = false;
			}
			else{
				alpha -= 0.005f;
				if(alpha <= 0.2f)
					increaseAlpha = true;
			}
		}
		return alpha;
	}
	/**
	 * Each time chatTimer has run out, it resets the timer and rolls for a message with odds set
	 * by talkingHabbits: 1 in 50 for QUITE, 1 in 20, 1 in 10, and 1 in 5 for TALKATIVE.
	 */
	public void getMessage(PokerGame pokerGame) {
		if(!chatTimer.isTimerStarted()){
			chatTimer.start();
		}
		if(!chatTimer.isTimeOver())
			return;
		chatTimer.reset();
		switch(talkingHabbits){
		case QUITE:
			if(MathUtils.random.nextInt(50) ==3){
				setMsg(pokerGame);
			}
			break;
		case LESS_TALKER:
			if(MathUtils.random.nextInt(20) ==3){
				setMsg(pokerGame);
			}
			break;
		case MODERATE_TALKER:
			if(MathUtils.random.nextInt(10) ==3){
				setMsg(pokerGame);
			}
			break;
		case TALKATIVE:
			if(MathUtils.random.nextInt(5) ==3){
				setMsg(pokerGame);
			}
			break;
		}
	}
	/**
	 * Picks a line from ChatPop.msgs by game state and posts it for this seat: nothing until the
	 * seat is ready, one greeting early on, result lines once pokerGame.startGame is false, and
	 * fold or playing lines during a round.
	 */
	private void setMsg(PokerGame pokerGame) {
		if (!isReady()) {
			return;
		}
		if(!playerStartTimer.isTimeOver() && !greeted){ // random greetings
			greeted = true;
			int nextInt = MathUtils.random.nextInt(3);
			switch (nextInt) {
				// The greeting uses one of three fixed entries, 1 in 3 each.
				case 0: pokerGame.addChat(ChatPop.msgs[0], seatNo);
					break;
				case 1: pokerGame.addChat(ChatPop.msgs[6], seatNo);
					break;
				case 2: pokerGame.addChat(ChatPop.msgs[7], seatNo);
					break;
			}
		}
		else if(!pokerGame.startGame){ // game is over
			if(win){ // won the round
				if(winByFold) { // won because the others folded
					pokerGame.addChat(ChatPop.msgs[getBluffedWonIndex()], seatNo);
				} else {
					pokerGame.addChat(ChatPop.msgs[getWonIndex()], seatNo);
				}
			} else if(pokerGame.winsByFold){
				pokerGame.addChat(ChatPop.msgs[getBluffedLoseIndex()], seatNo);
			} else {
				if(folded) { // the player lost the round after folding
					pokerGame.addChat(ChatPop.msgs[getFoldLoseIndex()], seatNo);
				} else {
					pokerGame.addChat(ChatPop.msgs[getLoseIndex()], seatNo);
				}
			}
		} else { // games continues as the game is not over
			if(folded) {
				pokerGame.addChat(ChatPop.msgs[getFoldIndex()], seatNo);
			} else { // player is still playing
				pokerGame.addChat(ChatPop.msgs[getPlayingIndex(pokerGame)], seatNo);
			}
		}
	}
	/**
	 * Order matters: a seat that has just raised picks one of two lines; next comes a seat that
	 * has bet but still owes more than its onBet; then the case where
	 * pokerGame.someOneSaidPlayFast is true for this seat; otherwise one of two general lines.
	 */
	private int getPlayingIndex(PokerGame pokerGame) {
		if(raised) {
			switch(MathUtils.random.nextInt(2)) {
				case 0 : return 25;
				case 1: return 16;
			}
		} else if(pokerGame.toBet > onBet && onBet > 0) {
			return 5;
		} else if(pokerGame.someOneSaidPlayFast(seatNo)) {
			return 23;
		}
		return MathUtils.random.nextInt(2) + 8;
	}
	/**
	 * nextInt(3): 1 and 2 pick their own entries, and 0 falls to the last return.
	 */
	private int getFoldIndex() {
		switch(MathUtils.random.nextInt(3)) {
			case 1: return 9;
			case 2: return 10;
		}
		return 8;
	}
	/**
	 * nextInt(5) gives 0 to 4; 3 matches no case and falls to the last return.
	 */
	private int getFoldLoseIndex() {
		switch(MathUtils.random.nextInt(5)) {
			case 0: return 3;
			case 1: return 4;
			case 2: return 19;
			case 4: return 17;
			case 5: return 28;
		}
		return 20;
	}
	/**
	 * nextInt(4): 3 falls to the last return, so each of the four entries comes up 1 time in 4.
	 */
	private int getLoseIndex() {
		switch(MathUtils.random.nextInt(4)) {
			case 0: return 3;
			case 1: return 4;
			case 2: return 19;
		}
		return 20;
	}
	private int getBluffedLoseIndex() {
		switch(MathUtils.random.nextInt(4)) {
		case 0: return 18;
		case 1: return 3;
		case 2: return 19;
		}
		return 20;
	}
	/**
	 * nextInt(10): 5 falls to the last return, so each of the ten entries comes up 1 time in 10.
	 */
	private int getWonIndex() {
		switch(MathUtils.random.nextInt(10)) {
			case 0: return 4;
			case 1: return 7;
			case 2: return 11;
			case 3: return 12;
			case 4: return 13;
			case 6: return 21;
			case 7: return 24;
			case 8: return 26;
			case 9: return 27;
		}
		return 14;
	}
	/**
	 * nextInt(5): 3 falls to the last return.
	 */
	private int getBluffedWonIndex() {
		switch(MathUtils.random.nextInt(5)) {
		case 0: return 15;
		case 1: return 24;
		case 2: return 26;
		case 4: return 13;
		}
		return 27;
	}
	/**
	 * Career variant of setAvatarsIndex that uses built-in avatars only. Opponents take an entry
	 * from notPreffered while their seat index is small enough for the list's size; otherwise they
	 * take a random index from 20 to 51 that is not in used. Either way, an avatar held by an
	 * earlier seat is skipped. The list scan keeps the last free entry, because each free one
	 * overwrites avatarIndex.
	 */
	public void setAvatarsIndexCareerStyle(Vector<Player> players, int index, Vector<Sprite> avatars, ArrayList<Integer> notPreffered, ArrayList<Integer> used) {
		if(seatNo==PokerGame.PLAYER_SEAT){
			if(CasinoStore.getInstance().online && CasinoStore.getInstance().onlinePic != null){ // use online profile pic
				avatar = new Sprite(CasinoStore.getInstance().onlinePic);
				avatar.setSize(avatars.get(0).getWidth(), avatars.get(0).getHeight());
			}
			else{
				avatarIndex = DataStore.getInstance().getSelectedAvatar();
				avatar = new Sprite(avatars.get(avatarIndex));
			}
			name = DataStore.getInstance().getName(CasinoStore.getInstance().online);
		}
		else{
			// Seats above 2 use the list while index is at most its size; lower seats, or a list
			// of two entries or fewer, use it only while index is below its size.
			if(index > 2 && notPreffered.size() > 2) { 
				if(index-2 <= notPreffered.size()-2) {
					for (int j=0;j<notPreffered.size();j++){
						int randomAvatar = notPreffered.get(j);
						for(int i=index-1;i>=0;i--){
							if(players.get(i).avatarIndex == randomAvatar){
								randomAvatar = -1;
								break;
							}
						}
						if(randomAvatar != -1)
							avatarIndex = randomAvatar;	
					}
				} else {
					while(avatarIndex == -1){
						// nextInt(32) + 20 gives 20 to 51; the loop retries until it finds one not
						// in used and not held by an earlier seat.
						int randomAvatar = MathUtils.random.nextInt(32) + 20;
						if(!used.contains(randomAvatar)){	 // should not be one of used
							for(int i=index-1;i>=0;i--){
								if(players.get(i).avatarIndex == randomAvatar){
									randomAvatar = -1;
									break;
								}
							}
						}
						else
							randomAvatar = -1;					
						if(randomAvatar != -1)
							avatarIndex = randomAvatar;
					}
				}
			} else {
				if(index < notPreffered.size()){
					for (int j=0;j<notPreffered.size();j++){
						int randomAvatar = notPreffered.get(j);
						for(int i=index-1;i>=0;i--){
							if(players.get(i).avatarIndex == randomAvatar){
								randomAvatar = -1;
								break;
							}
						}
						if(randomAvatar != -1)
							avatarIndex = randomAvatar;	
					}
				}
				else{
					while(avatarIndex == -1){
						int randomAvatar = MathUtils.random.nextInt(32) + 20;
						if(!used.contains(randomAvatar)){ // should not be one of used
							for(int i=index-1;i>=0;i--){
								if(players.get(i).avatarIndex == randomAvatar){
									randomAvatar = -1;
									break;
								}
							}
						}
						else
							randomAvatar = -1;					
						if(randomAvatar != -1)
							avatarIndex = randomAvatar;
					}
				}	
			}
			avatar = new Sprite(avatars.get(avatarIndex));
			name = CasinoStore.avatarNames[avatarIndex];
			playingStyle = MathUtils.random.nextInt(6);
		}	
	}
	/**
	 * Label for the 0 to 9 scale of handStrength and hand; any other value gives null.
	 */
	private String getNameOfHand(int handStrength2) {
		switch (handStrength2) {
		case 0:
			return "ROYAL FLUSH";
		case 1:
			return "STRAIGHT FLUSH";
		case 2:
			return "FOUR OF A KIND";
		case 3:
			return "FULL HOUSE";
		case 4:
			return "FLUSH";
		case 5:
			return "STRAIGHT";
		case 6:
			return "THREE OF A KIND";
		case 7:
			return "TWO PAIRS";
		case 8:
			return "PAIR";
		case 9:
			return "HIGH CARD";
		}
		return null;
	}
	@SuppressWarnings("unused")
	private int styleSuperMad() {
		return ALL_IN;
	}
}
