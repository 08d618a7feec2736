/*
 * Weekly challenge dialog that lists five game challenges, each with its name, details, progress
 * text and a progress bar. Construction builds the sprites, starts a one-second fade-in of the
 * panel, creates the fonts and then runs checkChallenge, which flags a finished or expired week
 * and works out its reward. render draws the list once the fade completes, then, if flagged, a
 * result overlay with the reward and a Start New Challenge button, and then handles clicks.
 * startNewChallenge pays the reward through the GameChooser and replaces the week's challenge;
 * both the button and cancel call it, and clearing the flags afterwards keeps the payment to one.
 */
package com.drarato.casino.popups;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.challenges.BJChallenges;
import com.drarato.casino.challenges.Challenges;
import com.drarato.casino.challenges.PokerChallenges;
import com.drarato.casino.challenges.RoulleteChallenges;
import com.drarato.casino.challenges.SlotChallenges;
import com.drarato.casino.challenges.SolitiareChallenges;
import com.drarato.casino.challenges.WeeklyChallenge;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.SpriteAccessor;

public class WeeklyPop extends MyDialogBox {
	private com.badlogic.gdx.utils.StringBuilder millionRewardTxt = new com.badlogic.gdx.utils.StringBuilder(
			"Congratulations!!\n You have completed the challenge, here is your reward of 1 Million Chips.");
	/**
	 * The word "reward" is swapped in place for the amount on the first draw; later frames find no
	 * match and leave the text unchanged.
	 */
	private com.badlogic.gdx.utils.StringBuilder partialMillionRewardTxt = new com.badlogic.gdx.utils.StringBuilder(
			"This challenge is expired, you have earned reward chips in this challenge.");

	private com.badlogic.gdx.utils.StringBuilder titleTxt = new com.badlogic.gdx.utils.StringBuilder(
			"Winners Get Upto 1 Million");
	private com.badlogic.gdx.utils.StringBuilder lineTxt = new com.badlogic.gdx.utils.StringBuilder("|");
	private WeeklyChallenge weekChallenge;
	private Sprite bg, itemBg;
	private Sprite progressBar, progressFill;
	private BitmapFont titleFont, nameFont, detailFont;
	private MyButton startNewButton;
	/**
	 * challengeCompleted and challengeExpired record how the week ended when checked; showPop
	 * controls the overlay and can be cleared by an outside touch without touching the other two.
	 */
	private boolean challengeCompleted, challengeExpired, showDetails, showPop;
	/**
	 * Starts at 0 and is only summed in checkChallenge.
	 */
	private int reward;
	private final GameChooser chooser;

	public WeeklyPop(Stage stage, Skin skin, DialogCloseInterface dialogCloseInterface, GameChooser chooser) {
		super(stage, skin, dialogCloseInterface);
		this.chooser = chooser;
		setSprite();
		setFonts();
		checkChallenge();
	}

	/**
	 * Runs once per construction. The reward is only worked out here; startNewChallenge credits it.
	 */
	private void checkChallenge() {
		weekChallenge = new WeeklyChallenge();
		// Completion takes precedence over expiry. When neither holds, all flags stay false, no
		// overlay is shown and the reward stays 0.
		if (weekChallenge.isAllChallengeAchieved()) {
			reward = 1000000;
			challengeCompleted = true;
			showPop = true;
		} else if (weekChallenge.isChallengeExpired()) {
			// Each game whose challenge was achieved adds 100000; for example, Poker and Slot
			// achieved with the rest unmet gives 200000.
			reward += PokerChallenges.isChallengeAchieved(PokerChallenges.getChallenge()) ? 100000 : 0;
			reward += BJChallenges.isChallengeAchieved(BJChallenges.getChallenge()) ? 100000 : 0;
			reward += RoulleteChallenges.isChallengeAchieved(RoulleteChallenges.getChallenge()) ? 100000 : 0;
			reward += SlotChallenges.isChallengeAchieved(SlotChallenges.getChallenge()) ? 100000 : 0;
			reward += SolitiareChallenges.isChallengeAchieved(SolitiareChallenges.getChallenge()) ? 100000 : 0;
			challengeExpired = true;
			showPop = true;
		}
	}

	private void setFonts() {
		titleFont = setFont(35, Color.GOLDENROD);
		nameFont = setFont(25, Color.GOLDENROD);
		detailFont = setFont(18, Color.GOLDENROD);
	}

	@Override
	public void setPane() {

	}

	@Override
	public void disposeFonts() {
		titleFont.dispose();
		nameFont.dispose();
		detailFont.dispose();
		// The button is released here together with the fonts.
		startNewButton.dispose();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		// Fixed 475 by 350 panel, centred horizontally on x = 400 and 5 pixels above the bottom.
		bg.setSize(475, 350);
		bg.setPosition(400 - bg.getWidth() / 2, 5);
		itemBg = atlas.createSprite("button");
		itemBg.setSize(460, 60);
		// A single half-transparent black row background is moved and redrawn behind each of the
		// five rows.
		itemBg.setColor(new Color(0, 0, 0, 0.5f));
		progressFill = atlas.createSprite("button");
		progressBar = atlas.createSprite("button");
		progressBar.setSize(150, 5);
		// Both bars start 150 by 5; drawProgressBar resets the fill width on every draw.
		progressFill.setSize(150, 5);
		progressFill.setColor(Color.GOLD);
		startNewButton = new MyButton(atlas.createSprite("bigbutton"), null, "", false, true);
		startNewButton.setText("Start New Challenge", setFont(23, Color.GOLDENROD));
		startNewButton.setSizeAccToText();
		startNewButton.setPosition(400 - startNewButton.getWidth() / 2,
				bg.getY() + bg.getHeight() * 0.15f);
		startAnimation();
	}

	private void startAnimation() {
		bg.setAlpha(0f);
		// Fades the panel from transparent to opaque over one second; callback type 8 is
		// TweenCallback.COMPLETE, so the list only appears after the fade ends.
		Timeline.createParallel().push(Tween.to(bg, SpriteAccessor.OPACITY, 1f).target(1f)).start(CasinoStore.getInstance().getTweenManager())
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (type == 8) {
							showDetails = true;
						}
					}
				});
	}

	@Override
	public void render(float dt, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		// The list is drawn before the result overlay, so the overlay's second panel draw covers
		// it.
		showDetails(batch);
		showChallengeEnd(batch);
		batch.end();
		handleClicks();
	}

	private void handleClicks() {
		if (startNewButton.isClicked()) {
			// Pays and renews first, then reloads the challenge so the rows show the new week's
			// challenges.
			startNewChallenge();
			// Shows the new week's challenges, not the texts the old ones cached.
			weekChallenge = new WeeklyChallenge();
			// With the flags cleared, the overlay hides and any later call to startNewChallenge,
			// including the one in cancel, pays nothing.
			challengeCompleted = challengeExpired = showPop = false;
		}
	}

	/**
	 * Replaces the challenge only when it finished or expired, so closing the dialog mid-week
	 * keeps the current one. The reward is credited with the replacement, so of the dialogs that
	 * several lobby tabs open on the ended week only the first to replace it pays.
	 */
	private void startNewChallenge() {
		// The construction-time flag and a fresh check must both hold, so a week that has already
		// been renewed elsewhere is neither paid nor replaced again.
		if ((challengeCompleted || challengeExpired) && (weekChallenge.isChallengeExpired() || weekChallenge.isAllChallengeAchieved())) {
			chooser.updateBalance(reward);
			weekChallenge.setNewChallenge();
		}
	}

	private void showChallengeEnd(SpriteBatch batch) {
		if (!challengeCompleted && !challengeExpired) {
			return;
		}
		showPop(batch);
	}

	private void showPop(SpriteBatch batch) {
		if (!showPop) {
			return;
		}
		bg.draw(batch);
		// A completed week shows the fixed million text; an expired week shows the partial text
		// with its summed amount.
		titleFont.draw(batch, challengeCompleted ? millionRewardTxt : partialMillionRewardTxt.replace("reward", reward + ""), bg.getX(),
				bg.getY() + bg.getHeight() * 0.75f, bg.getWidth(), 1, true);
		startNewButton.draw(batch);
	}

	private void showDetails(SpriteBatch batch) {
		if (!showDetails) {
			return;
		}
		titleFont.draw(batch, titleTxt, bg.getX(), bg.getY() + bg.getHeight() * 0.975f, bg.getWidth(), 1, true);
		drawPoker(batch);
		drawBJ(batch);
		drawRoulette(batch);
		drawSlot(batch);
		drawSolitaire(batch);
	}

	private void drawSolitaire(SpriteBatch batch) {
		// Rows sit at 0.005, 0.185, 0.365, 0.545 and 0.725 of the panel height, 0.18 apart; at a
		// height of 350 that is 63 pixels per 60-pixel row.
		float startY = bg.getY() + bg.getHeight() * 0.005f;
		drawBg(batch, startY);
		nameFont.draw(batch, "Solitaire", bg.getX() + 15, bg.getY() + bg.getHeight() * 0.12f);
		drawProgressBar(batch, weekChallenge.getSolitaireChallenge(), startY + bg.getHeight() * 0.16f);
	}

	private void drawSlot(SpriteBatch batch) {
		float startY = bg.getY() + bg.getHeight() * 0.185f;
		drawBg(batch, startY);
		nameFont.draw(batch, "Slot", bg.getX() + 15, bg.getY() + bg.getHeight() * 0.325f);
		// "Slot Machine" is split over two lines, the second 20 pixels lower, to fit the name
		// column.
		nameFont.draw(batch, "Machine", bg.getX() + 15, bg.getY() - 20 + bg.getHeight() * 0.325f);
		drawProgressBar(batch, weekChallenge.getSlotChallenge(), startY + bg.getHeight() * 0.16f);

	}

	private void drawRoulette(SpriteBatch batch) {
		float startY = bg.getY() + bg.getHeight() * 0.365f;
		drawBg(batch, startY);
		nameFont.draw(batch, "Roulette", bg.getX() + 15, bg.getY() + bg.getHeight() * 0.48f);
		drawProgressBar(batch, weekChallenge.getRouleteChallenge(), startY + bg.getHeight() * 0.16f);
	}

	private void drawBJ(SpriteBatch batch) {
		float startY = bg.getY() + bg.getHeight() * 0.545f;
		drawBg(batch, startY);
		nameFont.draw(batch, "Blackjack", bg.getX() + 15, bg.getY() + bg.getHeight() * 0.66f);
		drawProgressBar(batch, weekChallenge.getBJChallenge(), startY + bg.getHeight() * 0.16f);
	}

	private void drawPoker(SpriteBatch batch) {
		float startY = bg.getY() + bg.getHeight() * 0.725f;
		drawBg(batch, startY);
		nameFont.draw(batch, "Poker", bg.getX() + 15, bg.getY() + bg.getHeight() * 0.84f);
		drawProgressBar(batch, weekChallenge.getPokerChallenge(), startY + bg.getHeight() * 0.16f);
	}

	private void drawProgressBar(SpriteBatch batch, Challenges challenge, float startY) {
		nameFont.draw(batch, challenge.getChallengeName(), bg.getX() + bg.getWidth() * 0.245f, startY);
		detailFont.draw(batch, challenge.getChallengeDetails(), bg.getX() + bg.getWidth() * 0.245f, startY - bg.getHeight() * 0.055f);
		detailFont.draw(batch, challenge.getChallengeProgressDetails(), bg.getX() + bg.getWidth() * 0.245f,
				startY - bg.getHeight() * 0.1f);
		// Values above 1 are capped, so 1.4 shows a full bar and 100%; the cast below truncates,
		// so 0.374 shows 37%.
		float progress=(challenge.getChallengeProgress()>1)?1:challenge.getChallengeProgress();
		// Fill width is proportional, for example progress 0.5 gives 75 of the 150 pixels.
		progressFill.setSize(progressBar.getWidth() * progress, progressBar.getHeight());
		progressBar.setPosition(bg.getX() + bg.getWidth() * 0.55f, startY - bg.getHeight() * 0.13f);
		progressFill.setPosition(progressBar.getX(), progressBar.getY());
		progressBar.draw(batch);
		progressFill.draw(batch);
		detailFont.draw(batch, (int) (progress * 100f) + "%", progressBar.getX() + progressBar.getWidth() + 5
				,startY - bg.getHeight() * 0.1f);
	}




	private void drawBg(SpriteBatch batch, float startY) {
		// Centres the 460-pixel row on x = 400, which lines it up inside the 475-pixel panel.
		itemBg.setPosition(400 - itemBg.getWidth() / 2, startY);
		itemBg.draw(batch);
		// The "|" glyph is drawn twice, one above the other, as a divider between the name column
		// and the challenge details.
		titleFont.draw(batch, lineTxt, bg.getX() + bg.getWidth() * 0.23f, startY + 56);
		titleFont.draw(batch, lineTxt, bg.getX() + bg.getWidth() * 0.23f, startY + 29);
	}

	@Override
	public void cancel() {
		// Closing the dialog also pays and renews an ended week, so dismissing the overlay never
		// loses the reward.
		startNewChallenge();
		super.cancel();

	}

	public void handleTouch(Vector3 touch) {
		// A first touch outside the panel only hides the overlay and leaves the list visible; a
		// touch outside with no overlay closes the dialog.
		if (!bg.getBoundingRectangle().contains(touch.x, touch.y)) {
			if (showPop) {
				showPop = false;
			}else{
				cancel();
			}
		}
		// This is checked even after the outside test, and the button only responds while the
		// overlay is showing.
		if(startNewButton.contains(touch) && showPop){
			startNewButton.setClicked();
		}
	}
}
