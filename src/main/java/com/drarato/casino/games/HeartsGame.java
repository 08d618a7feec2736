/*
 * Runs a four-seat Hearts table. The constructor builds the sprites, a shuffled 52-card deck laid
 * face down as table cards, and four players, then starts a timer. Each render frame draws the
 * scene and then advances the game. distributeCards deals one card per tween until all 52 are
 * dealt, and spreadCards then fans the hands out and sets startGame. manageGame plays for every
 * seat except seat 0, which plays through touchUp. Each throw goes through throughCard, whose
 * tween callback either passes the turn on or, once four cards lie on the table, has submitCards
 * hand the trick to its winner. The shared flags distributingCards, cardsDistributed, startGame
 * and playingTurn keep these steps from overlapping.
 */
package com.drarato.casino.games;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyPrint;
import com.drarato.casino.Timer;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.popups.ConfirmExitPop;
import com.drarato.casino.popups.ExitPop;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameController;
import com.drarato.casino.SpriteAccessor;

import java.util.ArrayList;
import java.util.Collections;

public class HeartsGame implements MultiScreen {
	private final Casino casino;
	private final GameController screen;
	private final SpriteBatch batch;
	/**
	 * Returned as-is by getName.
	 */
	private StringBuilder gameName = new StringBuilder("HEARTS");

	private Sprite bg1, cardBack, frame;
	private TextureRegion[][] allCards;
	private BitmapFont font;
	
	/**
	 * Counts per suit and rank, 4 by 13, of cards already put into the deck. getRemainingCards
	 * adds a card for each slot still below 1.
	 */
	private int[][] numDrawn;
	private ArrayList<HeartsPlayers> players;
	/**
	 * Holds the undealt deck until the deal ends, then the cards of the current trick. Several
	 * methods treat the last element as the top card.
	 */
	private ArrayList<HeartsCards> tableCards = new ArrayList<HeartsCards>();
	private boolean cardsDistributed;
	private boolean distributingCards;
	/**
	 * Number of cards dealt so far. Modulo 4 it picks the seat, so with a value of 6 the card goes
	 * to seat 2.
	 */
	private int distributionCount;
	
	private final Timer startTimer;
	
	private boolean startGame;
	/**
	 * Stays -1 until setTurn finds the first player. Seat 0 is the one driven by touch, and every
	 * other seat is played by manageGame.
	 */
	private int turn = -1;

	private boolean enable;
	private boolean gameResumes;
	private ExitPop exitPop;
	private ConfirmExitPop confirmationPop;
	
	private long tableAmount;
	/**
	 * True while a thrown card or a trick is animating. It blocks both manageGame and touch plays
	 * until the tween callback clears it.
	 */
	private boolean playingTurn;
	
	public HeartsGame(Casino casino, GameController controller) {
		this.casino = casino;
		this.screen = controller;
		batch = CasinoStore.getInstance().getSpriteBatch();
		setSprite();
		setFonts();
		setPlayers();
		
		// distributeCards waits until this timer reports isTimeOver before dealing the first card.
		startTimer = new Timer(2500, false);
		startTimer.start();
	}

	private void setFonts() {
		font = setFont(30, Color.WHITE);
	}
	
	public BitmapFont setFont(int size, Color color) {
		BitmapFont font = CasinoStore.getNewFont(size);
		// Linear filtering keeps the glyphs smooth when the font texture is scaled.
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setColor(color);
		return font;
	}

	private void setPlayers() {
		// Must be filled before setTableCards, because getRemainingCards reads these counts.
		numDrawn = new int[4][13];
		setTableCards();
		
		players = new ArrayList<HeartsPlayers>();
		for (int i = 0; i < 4; i++) {
			HeartsPlayers player = new HeartsPlayers();
			players.add(player);
		}
	}

	private void setTableCards() {
		ArrayList<Cards> tableCards = getRemainingCards();
		for (int i = 0; i < tableCards.size(); i++) {
			// Each deck card copies cardBack at 0.75 of its size and is centred at (400, 225), the
			// same point where makeDistribution starts each dealt card.
			Sprite sprite = new Sprite(cardBack);
			sprite.setSize(sprite.getWidth() * 0.75f, sprite.getHeight() * 0.75f);
			sprite.setOrigin(sprite.getWidth() * 0.5f, sprite.getHeight() * 0.5f);
			sprite.setPosition(400 - sprite.getWidth()/2, 225 - sprite.getHeight()/2);
			this.tableCards.add(new HeartsCards(sprite, tableCards.get(i)));
		}
	}

	private ArrayList<Cards> getRemainingCards() {
		ArrayList<Cards> tableCards = new ArrayList<Cards>();
		
		for (int j = 0; j < numDrawn.length; j++) {
			for (int k = 0; k < numDrawn[j].length; k++) {
				// Every slot starts at 0, so the loop adds exactly one card per slot. That gives
				// 52 cards with first argument 1 to 4 and second argument 1 to 13.
				while (numDrawn[j][k] < 1) {
					tableCards.add(new Cards(j+1, k+1));
					numDrawn[j][k]++;
				}
			}
		}

		Collections.shuffle(tableCards);
		MyPrint.print("Table Card Size=" + tableCards.size());
		return tableCards;
	}

	private void setSprite() {
		TextureAtlas graphics = MyAssetManager.getInstance().getGraphics(); 
		bg1 = graphics.createSprite(getTableName());
		cardBack = graphics.createSprite("card back");
		// The back is halved and its origin put at the centre, so rotation and scale tweens pivot
		// around the middle of the card.
		cardBack.setSize(cardBack.getWidth()/2, cardBack.getHeight()/2);
		cardBack.setOrigin(cardBack.getWidth()/2, cardBack.getHeight()/2);
		frame = graphics.createSprite("frame");
		frame.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		frame.setColor(Color.GOLD);
		// Splits the card sheet into cells of 126 by 175. The resulting grid is passed to every
		// card draw call.
		allCards = graphics.createSprite("allcards").split(126, 175);

		for (int i = 0; i < allCards.length; i++) {
			for (int j = 0; j < allCards[i].length; j++) {
				allCards[i][j].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}
	}

	/**
	 * Picks the atlas region from the highest threshold that tableAmount reaches. For example
	 * 30000 yields moscow, and anything below 5000 yields table1. During the constructor
	 * tableAmount still holds 0, so the call from setSprite yields table1.
	 */
	private String getTableName() {
		if (tableAmount >= 1000000000L) {
			return "montecarlo";
		}
		else if (tableAmount >= 500000000L) {
			return "lasvegas";
		}
		else if (tableAmount >= 100000000L) {
			return "dubai";
		}
		else if (tableAmount >= 50000000L) {
			return "losangeles";
		}
		else if (tableAmount >= 10000000L) {
			return "paris";
		}
		else if (tableAmount >= 2500000L) {
			return "london";
		}
		else if (tableAmount >= 500000L) {
			return "barcelona";
		}
		else if (tableAmount >= 100000L) {
			return "singapore";
		}
		else if (tableAmount >= 25000L) {
			return "moscow";
		}
		else if (tableAmount >= 5000L) {
			return "atlanticcity";
		}
		else {
			return "table1";
		}
	}
	
	@Override
	public void render(float delta) {
		render(batch, delta);
	}

	@Override
	public void renderSmall(float delta) {
		
	}

	/**
	 * Draws back to front: background, table cards that are not being dragged, the card being
	 * dealt, players, hands, the dragged card on top, and points. Dialogs render after the batch
	 * ends. Game logic then advances once per frame through distributeCards and manageGame.
	 */
	private void render(SpriteBatch batch, float delta) {
		batch.begin();
		bg1.draw(batch);
		drawCardsOnTable(batch);
		drawDistribution(batch);
		drawPlayers(batch);
		drawPlayerCards(batch);
		drawDraggingCards(batch);
		drawPlayerPoints(batch);
		batch.end();
		
		if (confirmationPop != null) {
			confirmationPop.render(delta, batch);
		}
		if (exitPop != null) {
			exitPop.render(delta, batch);
		}
		
		distributeCards();
		manageGame();
	}
	
	private void drawPlayerPoints(SpriteBatch batch) {
		for (int i = 0; i < players.size(); i++) {
			players.get(i).drawPoints(batch, font, cardBack, i);
		}
	}

	/**
	 * Called every frame. It acts only after the deal and while no animation runs. throughCard
	 * sets playingTurn, so the next frames wait for its tween to finish.
	 */
	private void manageGame() {
		if (startGame && !playingTurn) {
			if (turn != 0) {
				// On the first call setTurn picks who starts. If that is seat 0, the method
				// returns and waits for a touch.
				if (turn == -1) {
					setTurn();
					if (turn == 0) {
						return;
					}
				}
				// A non-empty trick means this seat follows through playTurn. An empty one means
				// it leads through playMainTurn.
				if (tableCards.size() > 0) {
					throughCard(players.get(turn).playTurn(tableCards));
				}
				else {
					throughCard(players.get(turn).playMainTurn());
				}
			}
		}
	}

	/**
	 * Gives the turn to the first player whose hand contains the card identified by (2, 4). If no
	 * player holds it, turn stays -1.
	 */
	private void setTurn() {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).containsCard(2, 4)) {
				turn = i;
				return;
			}
		}
	}

	/**
	 * Draws at most one dragged card. A dragged table card wins and returns early; otherwise seat
	 * 0 draws its own dragged card.
	 */
	private void drawDraggingCards(SpriteBatch batch) {
		for (int i = 0; i < tableCards.size(); i++) {
			if (tableCards.get(i).dragging) {
				tableCards.get(i).draw(batch, allCards);
				return;
			}
		}
		
		players.get(0).drawDragging(batch, allCards);
	}

	private void drawCardsOnTable(SpriteBatch batch) {
		for (int i = 0; i < tableCards.size(); i++) {
			if (!tableCards.get(i).dragging) {
				tableCards.get(i).draw(batch, allCards);
			}
		}
	}

	private void drawPlayers(SpriteBatch batch) {
		for (int i = 0; i < players.size(); i++) {
			players.get(i).drawPlayer(batch, frame, i);
		}
	}

	private void drawPlayerCards(SpriteBatch batch) {
		for (int i = 0; i < players.size(); i++) {
			players.get(i).drawCards(batch, allCards);
		}
	}

	private void distributeCards() {
		// Starts a new deal tween only after the start delay, when none is running and the deck is
		// not yet fully dealt.
		if (!distributingCards && startTimer.isTimeOver() && !cardsDistributed) {
			makeDistribution();
		}
	}

	/**
	 * Resets cardBack to the centre, then tweens it for 0.10 into slot 6 of the receiving seat,
	 * with that seat's rotation and scale. The completion callback hands the card over and either
	 * finishes the deal or clears distributingCards, so the next frame starts the next card.
	 */
	private void makeDistribution() {
		distributingCards = true;
		cardBack.setPosition(400 - cardBack.getWidth()/2, 225 - cardBack.getHeight()/2);
		cardBack.setScale(0.75f);
		cardBack.setRotation(0);
		
		// Tween types: 1 = position, 3 = scale, 4 = rotation
		Timeline distribution = Timeline.createParallel();
		// Subtracting half the size makes the sprite centre land on the slot point.
		distribution.push(Tween.to(cardBack, SpriteAccessor.POS_XY, 0.10f).target(HeartsView.cardPosition[distributionCount%4][6].x - cardBack.getWidth()/2, HeartsView.cardPosition[distributionCount % 4][6].y - cardBack.getHeight()/2));
		distribution.push(Tween.to(cardBack, SpriteAccessor.ROTATION, 0.10f).target(HeartsView.rotation[distributionCount % 4][6]));
		distribution.push(Tween.to(cardBack, SpriteAccessor.SCALE_XY, 0.10f).target(HeartsView.scale[distributionCount % 4], HeartsView.scale[distributionCount%4]));
		distribution.start(CasinoStore.getInstance().getTweenManager());
		distribution.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					// Cards are taken from the end of the list, so the shuffle order decides who
					// gets what. The seat receives a copy of the current cardBack state along with
					// the card.
					HeartsCards card = tableCards.remove(tableCards.size()-1);
					players.get(distributionCount%players.size()).addCardSprite(cardBack, (distributionCount%players.size()), card.getCard());
					distributionCount++;
					// At 52 the whole deck is dealt. distributingCards stays true, but
					// cardsDistributed now stops both dealing and drawing the card back.
					if (distributionCount == 52) {
						cardsDistributed = true;
						spreadCards();
					}
					else {
						distributingCards = false;
					}
				}
			}
		});
	}
	
	/**
	 * Centres each hand within its seat's slots using front = (slots - 1) / 2 - size / 2. With 13
	 * slots, a 13-card hand gives 6 - 6 = 0 and fills slots 0 to 12, while an 11-card hand gives 6
	 * - 5 = 1.
	 */
	private void spreadCards() {
		Timeline distribution = Timeline.createParallel();
		for (int i = 0; i < players.size(); i++) {
			int front = (HeartsView.cardPosition[i].length-1)/2 - players.get(i).cards.size()/2;
			for (int j = 0; j < players.get(i).cards.size(); j++) {
				distribution.push(Tween.to(players.get(i).cards.get(j).cardSprite, SpriteAccessor.ROTATION, 0.2f).target(HeartsView.rotation[i][front+j]));
				distribution.push(Tween.to(players.get(i).cards.get(j).cardSprite, SpriteAccessor.POS_XY, 0.2f).target(HeartsView.cardPosition[i][front+j].x - players.get(i).cards.get(j).cardSprite.getWidth()/2, HeartsView.cardPosition[i][front+j].y - players.get(i).cards.get(j).cardSprite.getHeight()/2));
			}
		}
		distribution.start(CasinoStore.getInstance().getTweenManager());
		distribution.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					players.get(0).openCards();
					startGame = true;
				}
			}
		});
	}

	private void drawDistribution(SpriteBatch batch) {
		if (distributingCards && !cardsDistributed) {
			cardBack.draw(batch);
		}
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Checks in order: a dragged top table card follows the pointer, then seat 0's drag card.
		// Failing both, with a full 13-card hand a touch on the top table card marks it dragging,
		// and seat 0 is then asked to start a drag at the point.
		if (tableCards.size() > 0 && tableCards.get(tableCards.size()-1).dragging) {
			tableCards.get(tableCards.size()-1).setPosition(x, y);
			return true;
		}
		else {
			HeartsCards dragCard = players.get(0).getDragCard();
			if (dragCard != null) {
				dragCard.setPosition(x, y);
				return true;
			}
			else {
				if (players.get(0).cards.size() == 13) {
					if (tableCards.size() > 0 && tableCards.get(tableCards.size()-1).contains(x, y)) {
						tableCards.get(tableCards.size()-1).dragging = true;
					}
				}
				players.get(0).setDragging(x, y);
			}
		}
		return true;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(Vector3 touch) {
		MyPrint.print("UP");
		// A disabled screen swallows the touch. The confirmation dialog is checked before the exit
		// dialog, so only one dialog receives it.
		if (!enable) {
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

		if (tableCards.size() > 0 && tableCards.get(tableCards.size()-1).contains(touch)) {
			MyPrint.print("Table Card Clicked");
			return true;
		}
		// Seat 0 may throw only on its own turn and while nothing animates. The current trick is
		// passed to the hit test.
		if (turn == 0 && !playingTurn && players.get(0).anyCardContains(touch, tableCards)) {
			MyPrint.print("Player Card Clicked");
			throughCard(players.get(0).getTouchedCard(touch));
		}
		return true;
	}

	/**
	 * A null card means nothing is played and the turn stays unchanged, so manageGame asks again
	 * on the next frame. The card moves from hand to trick before spreadCards, so the rest of the
	 * hand re-centres.
	 */
	private void throughCard(final HeartsCards card) {
		if (card == null) {
			return;
		}
		card.getCard().open();
		playingTurn = true;
		tableCards.add(card);
		players.get(turn).cards.remove(card);
		spreadCards();
		Timeline tableMovement = Timeline.createParallel();
		// The card flies for 0.5 to this seat's trick spot, centred by subtracting half its size.
		tableMovement.push(Tween.to(card.cardSprite, SpriteAccessor.POS_XY, 0.5f).target(HeartsView.cardsBound[turn].x - card.cardSprite.getWidth()/2, HeartsView.cardsBound[turn].y - card.cardSprite.getHeight()/2));
		tableMovement.push(Tween.to(card.cardSprite, SpriteAccessor.SCALE_XY, 0.5f).target(HeartsView.cardsScale[turn], HeartsView.cardsScale[turn]));
		tableMovement.push(Tween.to(card.cardSprite, SpriteAccessor.ROTATION, 0.5f).target(HeartsView.cardsRotation[turn]));
		
		tableMovement.start(CasinoStore.getInstance().getTweenManager());
		tableMovement.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					// A fourth card ends the trick and playingTurn stays true through the
					// collection. Otherwise the turn passes to the next seat, so from turn 3 it
					// goes to 0.
					if (tableCards.size() == 4) {
						submitCards();
					}
					else {
						turn = (turn+1)%players.size();
						playingTurn = false;
					}
				}
			}
		});
	}

	/**
	 * turn is the seat that played fourth, so tableCards[0] came from seat turn + 1. That is why
	 * the winner is (turn + highest + 1) % 4: with turn 2 and highest index 1, seat 0 takes the
	 * trick.
	 */
	private void submitCards() {
		if (tableCards.size() != 4) {
			return;
		}
		checkSuit();
		final int index = (turn+getHighestCardIndex()+1)%players.size();
		System.out.println("Turn=" + turn + ", Index=" + index);
		Timeline final_result = Timeline.createParallel();
		for (int i = 0; i < tableCards.size(); i++) {
			final_result.push(Tween.to(tableCards.get(i).cardSprite, SpriteAccessor.POS_XY, 0.5f).target(HeartsView.submitCard[index].x, HeartsView.submitCard[index].y));
			final_result.push(Tween.to(tableCards.get(i).cardSprite, SpriteAccessor.ROTATION, 0.5f).target(HeartsView.submitCardRotation[index]));
			// After a 0.5 delay all four cards fly to the winner's spot, each shrinking to 20% of
			// its current x-scale on both axes.
			final_result.push(Tween.to(tableCards.get(i).cardSprite, SpriteAccessor.SCALE_XY, 0.5f).target(tableCards.get(i).cardSprite.getScaleX()*0.20f, tableCards.get(i).cardSprite.getScaleX()*0.20f));
		}
		Timeline timeline = final_result.delay(0.5f).start(CasinoStore.getInstance().getTweenManager());
		timeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// The winner receives the trick and the cleared table lets the winner lead next.
				if (type == TweenCallback.COMPLETE) {
					players.get(index).submitCards(tableCards);
					tableCards.clear();
					turn = index;
					playingTurn = false;
				}
			}
		});
	}
	
	/**
	 * suit stays -1 when all four cards share the lead suit; otherwise it holds the lead suit.
	 * Every player receives that value and the trick.
	 */
	private void checkSuit() {
		int suit = -1;
		for (int i = 1; i < tableCards.size(); i++) {
			if (tableCards.get(i).getSuit() != tableCards.get(0).getSuit()) {
				suit = tableCards.get(0).getSuit();
				break;
			}
		}
		for (int i = 0; i < players.size(); i++) {
			players.get(i).setCardUnavailable(suit);
			players.get(i).setThrownCards(tableCards);
		}
	}

	/**
	 * The maximum starts at the lead card and only moves to a higher card of the same suit, so it
	 * always stays in the lead suit. For lead-suit values 5, 1 and 12, getAceVal ranks them 5, 14
	 * and 12, so the 1 at its index wins.
	 */
	private int getHighestCardIndex() {
		int max = 0;
		for (int i = 1; i < tableCards.size(); i++) {
			if (getAceVal(tableCards.get(i).getVal()) > getAceVal(tableCards.get(max).getVal()) && tableCards.get(i).getSuit() == tableCards.get(max).getSuit()) {
				max = i; 
			}
		}
		
		System.out.println("High Index = " + max);
		return max;
	}

	public void panStop(Vector3 touch) {
		// Does nothing unless gameResumes is set.
		if (!gameResumes) {
			return;
		}
		wasDragging(touch);
	}

	private boolean wasDragging(Vector3 touch) {
		
		return false;
	}

	/**
	 * Looks for another card of seat 0 under the touch and inserts the given card just after it,
	 * at i + 1, after resetting cardBack's scale and rotation. Returns whether an insert happened.
	 */
	private boolean cardInserted(Vector3 touch, HeartsCards card) {
		for (int i = 0; i < players.get(0).cards.size(); i++) {
			if (!players.get(0).cards.get(i).equals(card) && players.get(0).cards.get(i).contains(touch)) {
				cardBack.setScale(0.75f);
				cardBack.setRotation(0);
				players.get(0).insertCard(card, i+1, cardBack);
				return true;
			}
		}
		return false;
	}

	@Override
	public void startVideo() {
		
	}

	@Override
	public void dispose() {
		// The font from setFont is the only resource this screen releases here.
		font.dispose();
	}

	@Override
	public void updateBalance(long value) {
		
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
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
	public void openExitPop() {
		// Works as a toggle. An open confirmation dialog is cancelled first, then an open exit
		// dialog; only when neither exists is a new exit dialog created. makeItNull clears the
		// field when the dialog closes, so the next call can create a fresh one.
		if (confirmationPop != null) {
			confirmationPop.cancel();
		}
		else if (exitPop != null) {
			exitPop.cancel();
		}
		else if (exitPop == null) {
			exitPop = new ExitPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					exitPop = null;
				}
			}, this);
		}
	}

	@Override
	public void openConfirmationPop(boolean restart) {
		// Only one confirmation dialog can exist at a time, and restart is passed through to it.
		if (confirmationPop == null) {
			confirmationPop = new ConfirmExitPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					confirmationPop = null;
				}
			}, this, restart);
		}
	}

	@Override
	public void exitToLobby() {
		// Hands control to a new game chooser through the controller, passing this screen along.
		screen.startGame(this, new GameChooser(screen, casino));
	}

	@Override
	public void closeTab() {
		screen.closeTab(this);
	}

	@Override
	public void showConnectionError() {
		
	}

	@Override
	public void closeConnectionError() {
		
	}

	@Override
	public StringBuilder getName() {
		return gameName;
	}

	@Override
	public boolean canShowAd() {
		return false;
	}

	@Override
	public boolean isGame() {
		return false;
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
	public void setSecondaryCameraPosition(Vector2 position) {
		
	}

	@Override
	public void openBuyChips() {
		
	}

	@Override
	public void openFreeChips() {
		
	}

	@Override
	public void swipeRight() {
		
	}

	@Override
	public void swipeLeft() {
		
	}
	
	/**
	 * Maps an ace (1) to 14 so it ranks above 13; every other value is returned unchanged.
	 */
	private int getAceVal(int val) {
		if (val == 1) {
			return val + 13;
		}
		else {
			return val;
		}
	}
}
