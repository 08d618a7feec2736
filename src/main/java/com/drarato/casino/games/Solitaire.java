/*
 * Runs a timed solitaire game inside the casino screen, with seven tableau columns, a stock and
 * waste pile, and four foundations that are complete at 13 cards each. Touch handlers only record
 * what the player did: touchDragged moves the grabbed card, and panStop turns the drop point into
 * pending source and target indexes. The next render applies those indexes through changeIndexes
 * and then submitIntoFinals, and only then draws the table. Moves are checked on card values 0 to
 * 12 and suits 0 to 3: tableau cards must alternate colour and go down in value, while foundation
 * cards must share a suit and go up. Once every foundation is full, a payout scaled by the elapsed
 * time is credited once, shown in a popup, and fed into the challenge counters.
 */
package com.drarato.casino.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.Timer;
import com.drarato.casino.challenges.SolitiareChallenges;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.interfaces.WatchVideoListener;
import com.drarato.casino.popups.ConfirmExitPop;
import com.drarato.casino.popups.ExitPop;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameController;
import com.drarato.casino.sounds.CasinoSound;

import java.util.ArrayList;
import java.util.Random;

/**
 * Draws through two batches: the shared one from CasinoStore for the full view and its own
 * secondary batch for the small view, which only this class creates and disposes.
 */
public class Solitaire implements MultiScreen, WatchVideoListener {
	private final SpriteBatch batch;
	private final OrthographicCamera secondaryCamera;
	private final SpriteBatch secondaryBatch;
	private final GameController screen;
	private final Casino casino;
	private final long amount;

	/**
	 * Per suit and value, -1 means the card is undealt and 1 means it was dealt to the tableau;
	 * setNumDrawn must fill it with -1 before setCards reads it.
	 */
	private final int[][] numDrawn = new int[4][13];
	/**
	 * Seven tableau columns; the last element of each list is the uncovered card at the bottom of
	 * the fanned stack.
	 */
	private final ArrayList<ArrayList<Cards>> cards = new ArrayList<ArrayList<Cards>>();
	/**
	 * Four foundation piles that match finalCardsRects by index.
	 */
	private final ArrayList<ArrayList<Cards>> finalCards = new ArrayList<ArrayList<Cards>>();
	/**
	 * Stock and waste in one list: indexes 0 to deckCounter are face up on the waste, and the rest
	 * are still in the stock.
	 */
	private final ArrayList<Cards> remainingCards = new ArrayList<Cards>();
	private final GameView view;

	private Sprite bg;
	private TextureRegion allCards[][];
	private Sprite cardBack;
	private BitmapFont timerFont;
	private boolean enable;
	private final Rectangle rect = new Rectangle();
	private ExitPop exitPop;
	private ConfirmExitPop confirmationPop;
	/**
	 * Pending tableau move written by panStop and consumed on the next render, with -1 meaning
	 * unset; oldRow and oldIndex name the first dragged card and newRow the target column.
	 */
	private int newRow = -1, oldRow = -1, oldIndex = -1;
	/**
	 * Index of the top waste card in remainingCards, or -1 when the waste is empty.
	 */
	private int deckCounter = -1;
	private Rectangle deckRect;

	private final ArrayList<Rectangle> finalCardsRects = new ArrayList<Rectangle>();
	/**
	 * finalRow is the foundation a card was dropped on, and finalOldRow is the foundation whose
	 * top card was dropped on a column.
	 */
	private int finalRow = -1, finalOldRow = -1;

	/**
	 * Start and finish timestamps from Timer, with -1 meaning not yet; time is set on the first
	 * render and endTime once the game is won.
	 */
	private long time = -1, endTime = -1;
	private Sprite popup;
	private boolean showProfit, soundPlayed;
	private long gains;
	private boolean finish;
	private com.badlogic.gdx.utils.StringBuilder gameName = new com.badlogic.gdx.utils.StringBuilder("Solitaire");
	/**
	 * Keep touchDragged on the same kind of drag across events so a waste card is not grabbed
	 * mid-drag; panStop clears both.
	 */
	private boolean dragging, draggingFinal;

	/**
	 * The call order matters: setSprite needs view for the win animation and sets the cardBack
	 * size used for every hit box, and setCards relies on setNumDrawn having marked every card
	 * undealt. The secondary camera keeps an 800x480 viewport zoomed to 2.2.
	 */
	public Solitaire(Casino casino, GameController screen, long amount) {
		this.screen = screen;
		this.casino = casino;
		this.amount = amount;
		batch = CasinoStore.getInstance().getSpriteBatch();
		secondaryCamera = new OrthographicCamera();
		secondaryCamera.setToOrtho(false, 800, 480);
		secondaryCamera.zoom += 1.2f;
		secondaryCamera.update();
		secondaryBatch = new SpriteBatch();
		view = new GameView();
		setSprite();
		setNumDrawn(numDrawn);
		setFonts();
		setCards();
	}

	/**
	 * Column i gets i+1 cards, 28 in all, each picked by drawing a random suit and value until
	 * numDrawn shows it undealt; only the last card of each column starts face up. Every card
	 * still at -1 then goes to remainingCards in suit-then-value order, which makes the 24-card
	 * stock.
	 */
	private void setCards() {
		Random r = MathUtils.random;
		for (int i = 0; i < 7; i++) {
			cards.add(new ArrayList<Cards>());
			for (int c = 0; c <= i; c++) {
				int row, val;
				do {
					row = r.nextInt(4);
					val = r.nextInt(13);
				} while (numDrawn[row][val] == 1);
				cards.get(cards.size() - 1).add(new Cards(row, val));
				numDrawn[row][val] = 1;
				if (c == i) {
					cards.get(cards.size() - 1).get(cards.get(cards.size() - 1).size() - 1).open = true;
				}
			}
		}
		for (int c = 0; c < numDrawn.length; c++) {
			for (int i = 0; i < numDrawn[c].length; i++) {
				if (numDrawn[c][i] == -1) {
					remainingCards.add(new Cards(c, i));
				}
			}
		}
	}

	private void setFonts() {
		timerFont = setFont(25, Color.WHITE);
	}

	/**
	 * Each call builds a new font with linear filtering and the given colour; dispose releases the
	 * one stored in timerFont.
	 */
	public BitmapFont setFont(int font, Color color) {
		BitmapFont f = CasinoStore.getNewFont(font);
		f.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		f.setColor(color);
		return f;
	}

	/**
	 * Marks all 52 entries as undealt.
	 */
	private static void setNumDrawn(int[][] numDrawn) {
		for (int c = 0; c < numDrawn.length; c++) {
			for (int i = 0; i < numDrawn[c].length; i++) {
				numDrawn[c][i] = -1;
			}
		}
	}

	/**
	 * Splits the card sheet into 126x175 regions, so allCards[suit][val] lines up with the suit
	 * and val fields of Cards. The card back is shrunk to 72.5 percent, and that size is used for
	 * every face, slot and hit box.
	 */
	private void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("bjbg");
		Sprite cards = atlas.createSprite("allcards");
		allCards = cards.split(126, 175);
		for (int i = 0; i < allCards.length; i++) {
			for (int c = 0; c < allCards[i].length; c++) {
				allCards[i][c].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}
		cardBack = atlas.createSprite("card back");
		cardBack.setSize(cardBack.getWidth() * .725f, cardBack.getHeight() * .725f);

		deckRect = new Rectangle(20, 285, cardBack.getWidth(), cardBack.getHeight());

		// c runs from 3 to 6, so the foundations sit above tableau columns 3 to 6 at the same x
		// positions. The deck takes the spot above column 0 and the waste the spot above column 1.
		for (int c = 3; c < 7; c++) {
			finalCardsRects.add(new Rectangle(20 + c * 20 + (cardBack.getWidth() * c), 285, cardBack.getWidth(), cardBack.getHeight()));
			finalCards.add(new ArrayList<Cards>());
		}

		Sprite winAnim1 = atlas.createSprite("star3");
		Sprite winAnim2 = atlas.createSprite("star circle");
		view.setWinAnimation(winAnim1, winAnim2);
		popup = atlas.createSprite("pop");
		popup.setScale(.85f);
		// Centres the popup on the 800x480 view.
		popup.setPosition(400 - popup.getWidth() / 2, 240 - popup.getHeight() / 2);
	}

	@Override
	public void render(float delta) {
		render(delta, batch, CasinoStore.getInstance().getCamera());
	}

	@Override
	public void renderSmall(float delta) {
		render(delta, secondaryBatch, secondaryCamera);
	}

	/**
	 * Pending moves are applied before drawing, so a drop shows in its new place on the same
	 * frame. Column drop strips end at y 275 and foundations start at y 285, so a drop point sets
	 * either newRow or finalRow, not both.
	 */
	private void render(float delta, SpriteBatch batch, OrthographicCamera camera) {
		changeIndexes();
		submitIntoFinals();
		batch.begin();
		bg.draw(batch);
		drawCards(batch);
		drawTime(batch);
		batch.end();
		// drawGains opens its own begin/end pair, and the popups render after the table so they
		// stay on top.
		drawGains(batch);
		if (exitPop != null) {
			exitPop.render(delta, batch);
		}
		if (confirmationPop != null) {
			confirmationPop.render(delta, batch);
		}
		// Runs after drawing, so the frame that completes the last foundation shows the cards
		// first and the payout from the next frame on.
		checkTime();
		drawAds();
	}

	/**
	 * Platform ads are shown only while the win popup is up and this game is enabled, and are
	 * hidden on every other frame.
	 */
	private void drawAds() {
		if (showProfit && enable) {
			casino.showSolitaireAds();
		} else {
			casino.hideSolitaireAds();
		}
	}

	/**
	 * soundPlayed limits the win sound to once per popup; touchUp resets it when the popup is
	 * dismissed.
	 */
	private void drawGains(SpriteBatch batch) {
		if (showProfit) {
			if (!soundPlayed) {
				soundPlayed = true;
				playSound(6);
			}
			batch.begin();
			view.drawProfit(popup, view.getInKorMorB(gains), batch);
			view.drawStars(batch);
			batch.end();
		}
	}

	/**
	 * Plays nothing while disabled; only code 6 is used in this class.
	 */
	private void playSound(int a) {
		if (!isEnable()) {
			return;
		}
		switch (a) {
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
			CasinoSound.getInstance().playRouletteSound();
			break;
		case 6:
			CasinoSound.getInstance().playWin();
			break;
		}
	}

	/**
	 * Shows a running clock until endTime is set, and after that the frozen finishing time.
	 */
	private void drawTime(SpriteBatch batch) {
		if (time == -1) {
			return;
		}
		timerFont.draw(batch, endTime == -1 ? getTime(Timer.getCurrentTime()) : getTime(endTime), 10, 25);

	}

	/**
	 * Formats elapsed seconds since the start, with hours only when nonzero; for example 3725 s
	 * gives 5 s, 62 min, then 2 min and 1 h, so "01:02:05", and 125 s gives "02:05".
	 */
	private String getTime(long time2) {
		int time = (int) ((time2 - this.time) / 1000);
		int sec = time % 60;
		time /= 60;
		int min = time % 60;
		time /= 60;
		String s = "";
		if (time > 0) {
			s = (time > 9 ? "" : "0") + time + ":";
		}
		s += (min > 9 ? "" : "0") + min + ":";
		s += sec > 9 ? sec + "" : "0" + sec;
		return s;
	}

	/**
	 * Starts the clock on the first call and stops at the first foundation below 13 cards, so
	 * setGains runs only when all four piles hold 13.
	 */
	private void checkTime() {
		if (time == -1) {
			time = Timer.getCurrentTime();
		}
		for (int i = 0; i < finalCards.size(); i++) {
			if (finalCards.get(i).size() != 13) {
				return;
			}
		}
		setGains();
	}

	/**
	 * The endTime guard makes the payout happen once even though checkTime calls this on every
	 * later frame. For example, with amount 1000, a win in 280 s pays 2000, in 400 s pays 1500,
	 * and in 700 s pays 500.
	 */
	private void setGains() {
		if (endTime != -1) {
			return;
		}
		endTime = Timer.getCurrentTime();
		int time = (int) ((endTime - this.time) / 1000);
		if (time <= 300) {
			gains = amount * 2;
		} else if (time <= 600) {
			gains = (long) (amount * 1.5f);
		} else {
			gains = (long) (amount * .5f);
		}
		setWeeklyStats(time);
		// Credits the stored balance for the current online mode, then tells the screen, so both
		// stay in step.
		DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + gains, CasinoStore.getInstance().online);
		screen.updateBalance(gains);
		showProfit = true;
	}

	/**
	 * Each counter stops changing once its challenge is achieved. The streaks reset to 0 on a
	 * slower win. For example, a 280 s win raises the 5 and 10 minute counters and both streaks
	 * but not the 4 minute counter. finish marks the game as won for the streak kept in dispose.
	 */
	private void setWeeklyStats(int time) {
		DataStore ds = DataStore.getInstance();
		if (time <= 240 && !SolitiareChallenges.isChallengeAchieved(5)) {
			ds.setSolitaire4MinuteWin(ds.getSolitaire4MinuteWin() + 1);
		}
		if (time <= 300 && !SolitiareChallenges.isChallengeAchieved(0)) {
			ds.setSolitaire5MinuteWin(ds.getSolitaire5MinuteWin() + 1);
		}
		if (time <= 600 && !SolitiareChallenges.isChallengeAchieved(1)) {
			ds.setSolitaire10MinuteWin(ds.getSolitaire10MinuteWin() + 1);
		}
		if (!SolitiareChallenges.isChallengeAchieved(3)) {
			ds.setSolitaire5MinuteWinStreak(time <= 300 ? ds.getSolitaire5MinuteWinStreak() + 1 : 0);
		}
		if (!SolitiareChallenges.isChallengeAchieved(4)) {
			ds.setSolitaire10MinuteWinStreak(time <= 600 ? ds.getSolitaire10MinuteWinStreak() + 1 : 0);
		}
		ds.setSolitaireWeeklyGain(ds.getSolitaireWeeklyGain() + gains);
		finish = true;
	}

	/**
	 * Handles a drop on a foundation from either the tableau or the waste, and clears the pending
	 * indexes whether or not the move is legal, so an illegal drop just leaves the card where it
	 * was.
	 */
	private void submitIntoFinals() {
		if (finalRow == -1) {
			return;
		}
		if (oldRow != -1 && oldIndex != -1) {
			// Only the last card of a column may go up; dropping a run of several cards cancels
			// the move.
			if (cards.get(oldRow).size() != oldIndex + 1) {
				oldIndex = -1;
				oldRow = -1;
				finalRow = -1;
				return;
			}
			// An empty foundation accepts only a card of value 0.
			if (finalCards.get(finalRow).size() == 0) {
				if (cards.get(oldRow).get(oldIndex).val == 0) {
					finalCards.get(finalRow).add(cards.get(oldRow).get(oldIndex));
					cards.get(oldRow).remove(oldIndex);
					// Turns face up the card that the move uncovered, if any.
					if (cards.get(oldRow).size() > 0 && !cards.get(oldRow).get(cards.get(oldRow).size() - 1).open) {
						cards.get(oldRow).get(cards.get(oldRow).size() - 1).open = true;
					}
				}
				oldIndex = -1;
				oldRow = -1;
				finalRow = -1;
				return;
			}
			// Value is checked against the top card and suit against the bottom card, which is
			// enough because every card added had to match that suit.
			if (finalCards.get(finalRow).get(finalCards.get(finalRow).size() - 1).val + 1 == cards.get(oldRow).get(oldIndex).val) {
				if (finalCards.get(finalRow).get(0).suit == cards.get(oldRow).get(oldIndex).suit) {
					finalCards.get(finalRow).add(cards.get(oldRow).get(oldIndex));
					cards.get(oldRow).remove(oldIndex);
					if (cards.get(oldRow).size() > 0 && !cards.get(oldRow).get(cards.get(oldRow).size() - 1).open) {
						cards.get(oldRow).get(cards.get(oldRow).size() - 1).open = true;
					}
				}
			}
			oldIndex = -1;
			oldRow = -1;
			finalRow = -1;
		} else if (deckCounter != -1 && deckCounter < remainingCards.size()) {
			if (finalCards.get(finalRow).size() == 0) {
				if (remainingCards.get(deckCounter).val == 0) {
					finalCards.get(finalRow).add(remainingCards.get(deckCounter));
					remainingCards.remove(deckCounter);
					// Decrementing makes the previous waste card the top one; from 0 it becomes -1
					// and the waste shows empty.
					deckCounter--;
				}
				finalRow = -1;
				return;
			}
			if (finalCards.get(finalRow).get(finalCards.get(finalRow).size() - 1).val + 1 == remainingCards.get(deckCounter).val) {
				if (finalCards.get(finalRow).get(0).suit == remainingCards.get(deckCounter).suit) {
					finalCards.get(finalRow).add(remainingCards.get(deckCounter));
					remainingCards.remove(deckCounter);
					deckCounter--;
				}
			}
			finalRow = -1;
		}
	}

	/**
	 * Applies a drop on a tableau column, coming from a column run, a foundation top or the waste
	 * top, in that order of precedence, and always clears the indexes it used.
	 */
	private void changeIndexes() {
		if (newRow == -1) {
			return;
		}
		if (oldRow != -1 && oldIndex != -1) {
			if (cards.get(newRow).size() > 0) {
				// The target's last card must be exactly one higher and of the other colour, for
				// example value 5 of suit 1 onto value 6 of suit 0.
				if (cards.get(newRow).get(cards.get(newRow).size() - 1).val != cards.get(oldRow).get(oldIndex).val + 1
						|| sameColor(cards.get(newRow).get(cards.get(newRow).size() - 1).suit, cards.get(oldRow).get(oldIndex).suit)) {
					oldIndex = -1;
					oldRow = -1;
					newRow = -1;
					return;
				}
			}
			// An empty column takes only a card of value 12.
			if (cards.get(newRow).size() == 0 && cards.get(oldRow).get(oldIndex).val != 12) {
				oldIndex = -1;
				oldRow = -1;
				newRow = -1;
				return;
			}
			// Removing at oldIndex again and again moves the run in its original order; for
			// example a column of 6 with oldIndex 3 moves 3 cards.
			while (cards.get(oldRow).size() > oldIndex) {
				cards.get(newRow).add(cards.get(oldRow).remove(oldIndex));
			}
			if (cards.get(oldRow).size() > 0 && !cards.get(oldRow).get(cards.get(oldRow).size() - 1).open) {
				cards.get(oldRow).get(cards.get(oldRow).size() - 1).open = true;
			}
			oldIndex = -1;
			oldRow = -1;
			newRow = -1;
		} else if (finalOldRow != -1) {
			if (cards.get(newRow).size() > 0) {
				if (cards.get(newRow).get(cards.get(newRow).size() - 1).val != finalCards.get(finalOldRow).get(finalCards.get(finalOldRow).size() - 1).val + 1
						|| sameColor(cards.get(newRow).get(cards.get(newRow).size() - 1).suit, finalCards.get(finalOldRow).get(finalCards.get(finalOldRow).size() - 1).suit)) {
					finalOldRow = -1;
					newRow = -1;
					return;
				}
			}
			if (cards.get(newRow).size() == 0 && finalCards.get(finalOldRow).get(finalCards.get(finalOldRow).size() - 1).val != 12) {
				finalOldRow = -1;
				newRow = -1;
				return;
			}

			cards.get(newRow).add(finalCards.get(finalOldRow).get(finalCards.get(finalOldRow).size() - 1));
			if (cards.get(newRow).size() > 0 && !cards.get(newRow).get(cards.get(newRow).size() - 1).open) {
				cards.get(newRow).get(cards.get(newRow).size() - 1).open = true;
			}
			finalCards.get(finalOldRow).remove(finalCards.get(finalOldRow).size() - 1);

			finalOldRow = -1;
			newRow = -1;
		} else if (deckCounter != -1 && deckCounter < remainingCards.size()) {
			if (cards.get(newRow).size() > 0) {
				if (cards.get(newRow).get(cards.get(newRow).size() - 1).val != remainingCards.get(deckCounter).val + 1
						|| sameColor(cards.get(newRow).get(cards.get(newRow).size() - 1).suit, remainingCards.get(deckCounter).suit)) {
					newRow = -1;
					return;
				}
			}
			if (cards.get(newRow).size() == 0 && remainingCards.get(deckCounter).val != 12) {
				newRow = -1;
				return;
			}
			cards.get(newRow).add(remainingCards.get(deckCounter));
			cards.get(newRow).get(cards.get(newRow).size() - 1).open = true;
			remainingCards.remove(deckCounter);
			deckCounter--;
			newRow = -1;
		}
	}

	/**
	 * Columns are laid out at x = 20 + c * (20 + card width), with each card 20 lower than the one
	 * above. Once a dragged card is found, the rest of its column is skipped here and drawn by
	 * drawDragging. Dragged cards are drawn last so they appear above everything else.
	 */
	private void drawCards(SpriteBatch batch) {
		int dragRow = -1, dragIndex = -1;
		for (int hrow = 0; hrow < cards.size(); hrow++) {
			for (int ivert = 0; ivert < cards.get(hrow).size(); ivert++) {
				if (hrow != dragRow) {
					if (cards.get(hrow).get(ivert).open) {
						if (cards.get(hrow).get(ivert).isDragging()) {
							dragRow = hrow;
							dragIndex = ivert;
							continue;
						}
						drawOpenCard(batch, cards.get(hrow).get(ivert), 20 + (hrow * 20) + (cardBack.getWidth() * hrow), 275 - (ivert * 20) - cardBack.getHeight());
					} else {
						drawClosedCard(batch, hrow, ivert);
					}
				}
			}
		}
		drawFinalCards(batch);
		drawDeckCards(batch);
		drawDragging(batch, dragRow, dragIndex);
		drawDraggingFinalCards(batch);
	}

	/**
	 * An empty slot shows a card back, and the cards of a pile are all drawn at the same point, so
	 * the last one added is the one seen.
	 */
	private void drawFinalCards(SpriteBatch batch) {
		for (int c = 0; c < finalCardsRects.size(); c++) {
			cardBack.setPosition(finalCardsRects.get(c).x, finalCardsRects.get(c).y);
			cardBack.draw(batch);
		}
		for (int c = 0; c < finalCards.size(); c++) {
			for (int i = 0; i < finalCards.get(c).size(); i++) {
				if (!finalCards.get(c).get(i).isDragging()) {
					drawOpenCard(batch, finalCards.get(c).get(i), finalCardsRects.get(c).x, finalCardsRects.get(c).y);
				}
			}
		}
	}

	/**
	 * The whole run from the dragged card down follows the pointer, minus the grab offset, still
	 * fanned 20 apart.
	 */
	private void drawDragging(SpriteBatch batch, int dragRow, int dragIndex) {
		if (dragRow == -1) {
			return;
		}
		for (int i = dragIndex; i < cards.get(dragRow).size(); i++) {
			drawOpenCard(batch, cards.get(dragRow).get(i), cards.get(dragRow).get(dragIndex).dragX - cards.get(dragRow).get(dragIndex).dx, cards.get(dragRow).get(dragIndex).dragY
					- cards.get(dragRow).get(dragIndex).dy - ((i - dragIndex) * 20));
		}
	}

	/**
	 * A dragged foundation card is skipped by drawFinalCards and drawn here, so it appears above
	 * the tableau.
	 */
	private void drawDraggingFinalCards(SpriteBatch batch) {
		for (int i = 0; i < finalCards.size(); i++) {
			for (int c = 0; c < finalCards.get(i).size(); c++) {
				if (finalCards.get(i).get(c).isDragging()) {
					drawOpenCard(batch, finalCards.get(i).get(c), finalCards.get(i).get(c).dragX - finalCards.get(i).get(c).dx, finalCards.get(i).get(c).dragY
							- finalCards.get(i).get(c).dy);
				}
			}
		}
	}

	private void drawClosedCard(SpriteBatch batch, int hrow, int ivert) {
		cardBack.setPosition(20 + (hrow * 20) + (cardBack.getWidth() * hrow), 275 - (ivert * 20) - cardBack.getHeight());
		cardBack.draw(batch);
	}

	/**
	 * The face region is stretched to the card back size, so changing the 0.725 scale in setSprite
	 * also resizes the faces.
	 */
	private void drawOpenCard(SpriteBatch batch, Cards card, float xx, float yy) {
		batch.draw(allCards[card.suit][card.val], xx, yy, allCards[0][0].getRegionWidth() / 2, allCards[0][0].getRegionHeight() / 2, cardBack.getWidth(), cardBack.getHeight(), 1, 1,
				0);

	}

	/**
	 * All face-up waste cards are drawn at one spot, so the card at deckCounter ends up on top; a
	 * dragged waste card follows the pointer instead.
	 */
	private void drawDeckCards(SpriteBatch batch) {
		if (remainingCards.size() == 0) {
			return;
		}
		cardBack.setPosition(20, 285);
		cardBack.draw(batch);
		// Pulls deckCounter back into range if the list shrank below it.
		if (deckCounter > remainingCards.size()) {
			deckCounter = remainingCards.size() - 1;
		}
		if (deckCounter != -1) {
			for (int i = 0; i <= deckCounter; i++) {
				if (remainingCards.get(i).isDragging()) {
					drawOpenCard(batch, remainingCards.get(i), remainingCards.get(i).dragX - remainingCards.get(i).dx, remainingCards.get(i).dragY - remainingCards.get(i).dy);
				} else {
					drawOpenCard(batch, remainingCards.get(i), 20 + cardBack.getWidth() + 20, 285);
				}
			}
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return true;
	}

	@Override
	public boolean touchUp(Vector3 tmp) {
		if (!enable) {
			return true;
		}
		if (confirmationPop != null) {
			confirmationPop.handleTouch(tmp.x, tmp.y);
			return true;
		}
		if (exitPop != null) {
			exitPop.handleTouch(tmp.x, tmp.y);
			return true;
		}
		if (showProfit) {
			showProfit = false;
			soundPlayed = false;
			gains = 0;
			return true;
		}
		if (deckRect.contains(tmp.x, tmp.y)) {
			if (deckCounter != -1 && deckCounter < remainingCards.size()) {
				// A release over the deck while the waste card is being dragged just drops that
				// card back and does not deal.
				if (remainingCards.get(deckCounter).isDragging()) {
					remainingCards.get(deckCounter).stopDragging();
					return true;
				}
			}
			// Deals the next stock card, or wraps to -1 after the last; with 24 cards, 22 goes to
			// 23, and 23 goes to -1, which shows the waste empty again.
			deckCounter = (remainingCards.size() == deckCounter + 1 ? -1 : deckCounter + 1);
		}
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (!enable) {
			return true;
		}
		if (deckCounter != -1 && deckCounter < remainingCards.size() && !dragging && !draggingFinal) {
			rect.set(20 + cardBack.getWidth() + 20, 285, cardBack.getWidth(), cardBack.getHeight());
			if (rect.contains(x, y) && !remainingCards.get(deckCounter).isDragging()) {
				// Stores the grab offset from the card's corner, so the card keeps its position
				// relative to the pointer instead of jumping.
				remainingCards.get(deckCounter).setDragged(x - rect.x, y - rect.y);
				remainingCards.get(deckCounter).setDraggingCoordinates(x, y);
				return true;
			} else if (remainingCards.get(deckCounter).isDragging()) {
				remainingCards.get(deckCounter).setDraggingCoordinates(x, y);
				return true;
			}
		}
		if (!dragging) {
			for (int c = 0; c < finalCards.size(); c++) {
				if (finalCards.get(c).size() > 0 && finalCards.get(c).get(finalCards.get(c).size() - 1).isDragging()) {
					draggingFinal = true;
					finalCards.get(c).get(finalCards.get(c).size() - 1).setDraggingCoordinates(x, y);
					return true;
				}
			}
			for (int c = 0; c < finalCards.size(); c++) {
				if (finalCards.get(c).size() > 0) {
					if (finalCardsRects.get(c).contains(x, y)) {
						draggingFinal = true;
						finalCards.get(c).get(finalCards.get(c).size() - 1).setDragged(x - finalCardsRects.get(c).x, y - finalCardsRects.get(c).y);
						finalCards.get(c).get(finalCards.get(c).size() - 1).setDraggingCoordinates(x, y);
						return true;
					}
				}
			}
		}
		for (int c = 0; c < cards.size(); c++) {
			for (int i = 0; i < cards.get(c).size(); i++) {
				if (cards.get(c).get(i).isDragging()) {
					dragging = true;
					cards.get(c).get(i).setDraggingCoordinates(x, y);
					return true;
				}
			}
		}
		for (int c = 0; c < cards.size(); c++) {
			// Scans each column from its last card upward, so the open card drawn on top of the
			// overlap wins; grabbing a card higher up drags it together with every card below it.
			for (int i = cards.get(c).size() - 1; i >= 0; i--) {
				if (cards.get(c).get(i).open) {
					rect.set(20 + (c * 20) + (cardBack.getWidth() * c), 275 - (i * 20) - cardBack.getHeight(), cardBack.getWidth(), cardBack.getHeight());
					if (rect.contains(x, y)) {
						dragging = true;
						cards.get(c).get(i).setDragged(x - rect.x, y - rect.y);
						cards.get(c).get(i).setDraggingCoordinates(x, y);
						return true;
					}
				}
			}
		}
		return true;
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
	public boolean scrolled(int amount) {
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
		stopSound(0);
		enable = false;
	}

	private void stopSound(int a) {
		if (!isEnable()) {
		}
	}

	@Override
	public void openExitPop() {
		if (confirmationPop != null) {
			confirmationPop.cancel();
		} else if (exitPop != null) {
			exitPop.cancel();
		} else if (exitPop == null) {
			exitPop = new ExitPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					exitPop = null;
				}
			}, this);
		}
	}

	@Override
	public void openConfirmationPop(boolean recconect) {
		// Opens at most one confirmation dialog at a time; the callback clears it on close.
		if (confirmationPop == null) {
			confirmationPop = new ConfirmExitPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					confirmationPop = null;
				}
			}, this, recconect);
		}
	}

	@Override
	public void exitToLobby() {
		screen.updateData();
		screen.startGame(this, new GameChooser(screen, casino));
	}

	@Override
	public void closeTab() {
		screen.updateData();
		screen.closeTab(this);
	}

	@Override
	public com.badlogic.gdx.utils.StringBuilder getName() {
		return gameName;
	}

	// suits 0 and 3 share one colour, suits 1 and 2 the other
	private boolean sameColor(int suit1, int suit2) {
		switch (suit1) {
		case 0:
		case 3:
			if (suit2 == 0 || suit2 == 3) {
				return true;
			}
			break;
		case 1:
		case 2:
			if (suit2 == 1 || suit2 == 2) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public void setSecondaryCameraPosition(Vector2 newPos) {
		secondaryCamera.position.set(newPos, 0);
		secondaryCamera.update();
		secondaryBatch.setProjectionMatrix(secondaryCamera.combined);
	}

	@Override
	public void dispose() {
		casino.hideSolitaireAds();
		timerFont.dispose();
		view.dispose();
		secondaryBatch.dispose();
		if (!SolitiareChallenges.isChallengeAchieved(2)) {
			DataStore.getInstance().setSolitaireFinishStreak(finish ? DataStore.getInstance().getSolitaireFinishStreak() + 1 : 0);
		}
	}

	/**
	 * Ends any drag and turns the drop point into pending indexes for the next render. Only the
	 * first dragging card found is resolved, with the waste checked first, then foundations, then
	 * columns.
	 */
	public void panStop(Vector3 tmp) {
		if (!enable) {
			return;
		}
		draggingFinal = false;
		dragging = false;
		if (deckCounter != -1 && deckCounter < remainingCards.size()) {
			if (remainingCards.get(deckCounter).isDragging()) {
				selectedNewRow(tmp);
				return;
			}
		}
		for (int c = 0; c < finalCards.size(); c++) {
			if (finalCards.get(c).size() > 0 && finalCards.get(c).get(finalCards.get(c).size() - 1).isDragging()) {
				selectedNewRow(tmp, c);
				return;
			}
		}
		for (int c = 0; c < cards.size(); c++) {
			for (int i = 0; i < cards.get(c).size(); i++) {
				if (cards.get(c).get(i).isDragging()) {
					selectedNewRow(tmp, c, i);
					return;
				}
			}
		}
	}

	/**
	 * Each column's drop strip covers its full width from y 0 to 275. A drop outside every strip
	 * records nothing, so the card only stops dragging and is redrawn on its own pile.
	 */
	private void selectedNewRow(Vector3 tmp, int finalindex) {
		for (int c = 0; c < cards.size(); c++) {
			rect.set(20 + (c * 20) + (cardBack.getWidth() * c), 0, cardBack.getWidth(), 275);
			if (rect.contains(tmp.x, tmp.y)) {
				finalOldRow = finalindex;
				newRow = c;
				break;
			}
		}
		finalCards.get(finalindex).get(finalCards.get(finalindex).size() - 1).stopDragging();
	}

	/**
	 * The waste card can go to a column or a foundation; render applies the move against
	 * deckCounter.
	 */
	private void selectedNewRow(Vector3 tmp) {
		for (int c = 0; c < cards.size(); c++) {
			rect.set(20 + (c * 20) + (cardBack.getWidth() * c), 0, cardBack.getWidth(), 275);
			if (rect.contains(tmp.x, tmp.y)) {
				newRow = c;
				break;
			}
		}
		for (int c = 0; c < finalCardsRects.size(); c++) {
			if (finalCardsRects.get(c).contains(tmp.x, tmp.y)) {
				finalRow = c;
				break;
			}
		}
		remainingCards.get(deckCounter).stopDragging();
	}

	/**
	 * oldRow and oldIndex are set only when the drop hits a column or a foundation, so a miss
	 * leaves the run in place.
	 */
	private void selectedNewRow(Vector3 tmp, int row, int index) {
		for (int c = 0; c < cards.size(); c++) {
			rect.set(20 + (c * 20) + (cardBack.getWidth() * c), 0, cardBack.getWidth(), 275);
			if (rect.contains(tmp.x, tmp.y)) {
				oldRow = row;
				oldIndex = index;
				newRow = c;
				break;
			}
		}
		for (int c = 0; c < finalCardsRects.size(); c++) {
			if (finalCardsRects.get(c).contains(tmp.x, tmp.y)) {
				finalRow = c;
				oldRow = row;
				oldIndex = index;
				break;
			}
		}
		cards.get(row).get(index).stopDragging();
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public boolean canShowAd() {
		return false;
	}

	@Override
	public void openBuyChips() {
	}

	@Override
	public void openFreeChips() {
	}

	@Override
	public void closeConnectionError() {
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

	/**
	 * Ignored here; the win payout reaches the screen through screen.updateBalance in setGains.
	 */
	@Override
	public void updateBalance(long dif) {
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
	public void onVideoCompleted(String item, boolean skipped) {
		
	}

	@Override
	public void startVideo() {
		
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void showConnectionError() {
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
}
