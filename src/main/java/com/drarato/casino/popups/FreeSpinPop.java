/*
 * A spin-the-wheel dialog that awards one of ten coin prizes. The constructor loads fonts and
 * sprites and starts an intro tween that zooms and fades in the wheel. Each render draws the
 * wheel, forwards to any child popup, then runs handleClicks and openGainPop. A touch on the
 * button only sets its clicked flag, which the next render acts on: spin, play an ad, or buy a
 * spin. A spin picks a weighted prize index and tweens the wheel. On completion, the callback
 * credits the screen and stores gain, which the next render turns into a CongratsPop.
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
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.interfaces.InappListener;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.interfaces.VideoInfoInterface;
import com.drarato.casino.interfaces.WatchVideoListener;
import com.drarato.casino.SpriteAccessor;

import java.text.DecimalFormat;

public class FreeSpinPop extends MyDialogBox implements
                WatchVideoListener, InappListener, VideoInfoInterface {

	protected Casino casino;
	private Sprite wheel, pointer;
	private MyButton spinButton;
	private Sprite alpha;
	private boolean spinning;
	private BitmapFont smallFont, bigFont;
	/**
	 * Slot offset for each prize index: the wheel stops priorityArray[i] slots of 36 degrees past
	 * zero when prize i is won.
	 */
	private int[] priorityArray = new int[] { 5, 7, 9, 1, 3, 6, 8, 0, 2, 4 };
	/**
	 * Prize amount for each index, in the same order as priorityArray, so one index selects both
	 * the landing slot and the payout.
	 */
	private long[] moneyArr = new long[] { 1000, 2500, 5000, 10000, 25000,
	                50000, 75000, 100000, 500000, 1000000 };
	/**
	 * Kept so the completion callback in spinWheel knows which prize was rolled.
	 */
	private int indexCame;
	/**
	 * Prize waiting to be shown; zero means nothing is pending, so openGainPop does nothing.
	 */
	private long gain;
	private String tempStr;
	private DecimalFormat format;
	private CongratsPop congratsPop;
	private final MultiScreen screen;
	private VideoInfoPop videoInfo;

	public FreeSpinPop(Stage stage, Skin skin, DialogCloseInterface listener,
	                Casino casino, MultiScreen screen) {
		super(stage, skin, listener);
		this.screen = screen;
		this.casino = casino;
		this.setFonts();
		this.setSprite();
	}

	private void setFonts() {
		smallFont = setFont(22, Color.GOLD);
		bigFont = setFont(35, Color.GOLD);
	}

	@Override
	public void disposeFonts() {
		smallFont.dispose();
		bigFont.dispose();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		alpha = atlas.createSprite("button");
		// The overlay covers the 800x480 view with a 40% black tint, and the wheel and button are
		// both centred on (400, 220).
		alpha.setSize(800f, 480f);
		alpha.setColor(0, 0, 0, 0.4f);
		wheel = atlas.createSprite("Spin Wheel");
		wheel.setPosition(400f - wheel.getWidth() / 2, 220f
		                - wheel.getHeight() / 2);
		spinButton = new MyButton(atlas.createSprite("Spin Button"),
		                null, "", true, false);
		spinButton.setPosition(400f - spinButton.getWidth() / 2, 220f
		                - spinButton.getHeight() / 2);
		pointer = atlas.createSprite("Pointer");
		pointer.setSize(pointer.getWidth(), pointer.getHeight() * 0.75f);
		// Puts the shortened pointer half over the wheel's right edge, at the wheel's vertical
		// centre.
		pointer.setPosition(
		                wheel.getX() + wheel.getWidth() - pointer.getWidth()/2,
		                wheel.getY() + wheel.getHeight() / 2 - pointer.getHeight() / 2);
		if (DataStore.getInstance().getSpins() < 1) {
			if (casino.canShowVideo())
				spinButton.setText("WATCH\nVIDEO", smallFont);
			else
				spinButton.setText("BUY\nSPIN", smallFont);
		} else {
			spinButton.setText("SPIN", bigFont);
		}
		this.doAnimation();
	}

	private void doAnimation() {
		final float duration = 0.75f;
		wheel.setScale(3f);
		wheel.setAlpha(0.1f);
		Tween wheelTween1 = Tween.to(wheel, SpriteAccessor.SCALE_XY, duration).target(1, 1);
		Tween wheelTween2 = Tween.to(wheel, SpriteAccessor.OPACITY, duration).target(1);
		Timeline.createParallel().push(wheelTween1).push(wheelTween2)
		                .start(CasinoStore.getInstance().getTweenManager());
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		alpha.draw(batch);
		wheel.draw(batch);
		// The pointer and button appear only once the intro scale tween has brought the wheel back
		// to scale 1.
		if (wheel.getScaleX() == 1) {
			pointer.draw(batch);
			spinButton.draw(batch);
			if (spinning) {
				// Each label is compared before it is set, so the text is replaced only when the
				// state changes, not on every frame.
				if (!spinButton.getText().equals("GOOD\nLUCK"))
					spinButton.setText("GOOD\nLUCK", smallFont);
			} else {
				if (DataStore.getInstance().getSpins() > 0){
					if (!spinButton.getText().equals("SPIN"))
						spinButton.setText("SPIN", bigFont);
				} else if (casino.canShowVideo()){
					if (!spinButton.getText().equals("WATCH\nVIDEO"))
						spinButton.setText("WATCH\nVIDEO", smallFont);
				}else {					
					if (!spinButton.getText().equals("BUY\nSPIN"))
						spinButton.setText("BUY\nSPIN", smallFont);
				}
			}
		}
		batch.end();
		if (videoInfo != null)
			videoInfo.render(delta, batch);
		if (congratsPop != null)
			congratsPop.render(delta, batch);
		// Runs after drawing, so a click recorded in handleTouch is acted on during the following
		// frame.
		handleClicks();
		openGainPop();
	}

	private void openGainPop() {
		if (gain == 0)
			return;
		// Creates at most one popup at a time; its close listener clears the field so render and
		// handleTouch stop forwarding to it.
		if (congratsPop == null) {
			congratsPop = new CongratsPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					congratsPop = null;					
				}
			}, getInKorMorB(gain));
			// Reset so the same prize does not open a second popup once this one closes.
			gain = 0;
		}
	}

	/**
	 * Shortens a coin count with at most one decimal: 2500 gives "2.5K", 75000 gives "75K",
	 * 1000000 gives "1M", and 999 gives "999".
	 */
	public String getInKorMorB(long coins) {
		tempStr = "";
		if (format == null)
			format = new DecimalFormat("#.#");
		if (coins >= 1000000000)
			tempStr = format.format((float) coins / 1000000000) + "B";
		else if (coins >= 1000000)
			tempStr = format.format((float) coins / 1000000) + "M";
		else if (coins >= 1000)
			tempStr = format.format((float) coins / 1000) + "K";
		else
			tempStr += coins;
		return tempStr;
	}

	private void handleClicks() {
		if (spinButton.isClicked()) {
			if (DataStore.getInstance().getSpins() > 0) {
				spin();
			} else if (casino.canShowVideo()){
				openVideoInfo();
			}else {
				casino.buySpin(this);
			}
		}
	}

	private void openVideoInfo() {
		this.startVideo();
	}

	/**
	 * Starting from rotation 0 gives -(3600 + 360) = -3960; for index 0, 5 * 36 = 180 more brings
	 * it to -4140, which is -180 modulo 360. The next spin from -4140 takes 4140 % 360 = 180 back
	 * first.
	 */
	private void spin() {
		int random = getRandomNumber();
		indexCame = random;
		// ten full turns plus the way back to zero, then 36 degrees per slot
		int rotation = 3600;
		int userRotation = Math.abs((int) wheel.getRotation()) % 360;
		rotation = -(rotation + (360 - userRotation));
		int add = priorityArray[random] * 36;
		rotation -= add;
		spinWheel(rotation);
	}

	// weighted pick: most rolls only reach the lowest slots of priorityArray
	private int getRandomNumber() {
		int random = 0;
		switch (MathUtils.random.nextInt(100)) {
		case 7:
		case 17:
		case 25:
		case 26:
		case 36:
		case 38:
		case 47:
		case 55:
		case 56:
		case 57:
		case 65:
		case 76:
		case 77:
		case 86:
		case 96:
			random = MathUtils.random.nextInt(priorityArray.length - 6);
			break;
		case 3:
		case 19:
		case 27:
		case 37:
		case 43:
		case 59:
		case 66:
		case 71:
		case 81:
		case 97:
			random = MathUtils.random.nextInt(priorityArray.length - 4);
			break;
		case 9:
		case 14:
		case 20:
		case 23:
			random = MathUtils.random.nextInt(priorityArray.length - 2);
			break;
		case 29:
			random = MathUtils.random.nextInt(priorityArray.length);
			break;
		default:
			random = MathUtils.random.nextInt(priorityArray.length - 8);
			break;
		}
		return random;
	}

	private void spinWheel(float rotation) {
		// Blocks the spin button in handleTouch until the tween completes. The spin is spent
		// now, so closing the dialog mid-spin leaves no spin behind.
		spinning = true;
		DataStore.getInstance().decreaseSpins();
		// The target is absolute (current angle plus the offset), and the tween runs for 10 time
		// units on the shared tween manager.
		Tween tween = Tween.to(wheel, SpriteAccessor.ROTATION, 10)
		                .target(wheel.getRotation() + rotation);
		Timeline timeline = Timeline.createParallel().push(tween)
		                .start(CasinoStore.getInstance().getTweenManager());
		timeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					spinning = false;
					// The balance is credited on completion, and gain is set only so the result
					// popup can be shown.
					screen.updateBalance(moneyArr[indexCame]);
					gain = moneyArr[indexCame];
				}
			}
		});
	}

	public void handleTouch(Vector3 touch) {
		// Open child popups take the touch first, so a touch never reaches the wheel behind them.
		if (videoInfo != null) {
			videoInfo.handleTouch(touch);
			return;
		}
		if (congratsPop != null) {
			congratsPop.cancel();
			return;
		}		
		if (!spinning && spinButton.contains(touch)) {
			spinButton.setClicked();
		} else if (!wheel.getBoundingRectangle().contains(touch.x, touch.y)) {
			this.cancel();
		}
	}

	@Override
	public void onChipsPurchased(long coins) {

	}

	@Override
	public void onVideoCompleted(String placementId, boolean completed) {
		if (completed)
			return;
		increaseSpins();
	}

	private void increaseSpins() {
		DataStore.getInstance().increaseSpins();
	}

	@Override
	public void onFetchCompleted() {

	}

	@Override
	public void onFetchFailed() {

	}

	/**
	 * Called back from casino.buySpin(this); the added spin makes render switch the label back to
	 * "SPIN".
	 */
	@Override
	public void onSpinPurchased() {
		increaseSpins();
	}

	public void handleExit() {
		// A visible result popup is closed first; the dialog itself closes only on a later call.
		if (congratsPop != null) {
			congratsPop.cancel();
			return;
		}
		this.cancel();
	}

	@Override
	public void setPane() {

	}

	@Override
	public void startVideo() {
		casino.playAd(this);
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onVideoStarted() {

	}
}
