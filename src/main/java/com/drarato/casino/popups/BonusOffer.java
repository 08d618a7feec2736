/*
 * Shows a bonus popup in one of two modes chosen by showTime: countdown text with a SPIN NOW
 * button that opens the free spin, or a free-chips message with a WATCH VIDEO button that plays an
 * ad. handleTouch only marks the button clicked, and render acts on that click through
 * handleClicks. A completed ad credits chips and a spin, switches to countdown mode and starts
 * closeTimer. Once that timer is over, render closes the popup and opens the free spin.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.casino.Casino;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.Timer;
import com.drarato.casino.interfaces.WatchVideoListener;
import com.drarato.casino.screens.GameChooser;

public class BonusOffer extends MyDialogBox implements WatchVideoListener {

	private Sprite bg;
	private BitmapFont font;
	private MyButton watchVideo;
	private String time = "";
	/**
	 * Only onVideoCompleted starts this timer; until then the button is drawn and can be pressed.
	 */
	private Timer closeTimer = new Timer(1, true);
	private final GameChooser screen;
	private final Casino game;
	private boolean showTime;
	private BitmapFont font2;
	
	public BonusOffer(Stage stage, Skin skin, DialogCloseInterface _DIC, boolean showTime, GameChooser screen, Casino game) {
		super(stage,skin,_DIC);
		this.showTime = showTime;
		this.screen = screen;
		this.game = game;
		// setSprite reads showTime, so the field must be assigned before this call to get the
		// right button label.
		setSprite();
		setFonts();
	}
	
	private void setFonts(){
		this.font2 = setFont(35,Color.WHITE);
		font = setFont(40,Color.WHITE);
	}
	
	@Override
	public void disposeFonts() {
		font2.dispose();
		font.dispose();
	}

	@Override
	public void setPane() {
		
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setSize(bg.getWidth() * .9f, bg.getHeight() * .9f);
		// Centres the background, scaled to 90%, on the point (400, 240); the button below is
		// centred on x = 400 the same way.
		bg.setPosition(400 - bg.getWidth() / 2 , 240 - bg.getHeight() / 2);
		if(showTime){
			watchVideo = new MyButton(atlas.createSprite("bigbutton"),null,"",true,false, true, Color.GOLD, Color.GREEN);
			watchVideo.setText("SPIN NOW",setFont(30,Color.GOLD));
			watchVideo.setSizeAccToText();
			watchVideo.setPosition(400 - watchVideo.getWidth() / 2 , 85);
		} else {
			watchVideo = new MyButton(atlas.createSprite("bigbutton"),null,"",true,false, true, Color.GOLD, Color.GREEN);
			watchVideo.setText("WATCH VIDEO",setFont(30,Color.GOLD));
			watchVideo.setSizeAccToText();
			watchVideo.setPosition(400 - watchVideo.getWidth() / 2 , 85);
		}
		addButton(watchVideo);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		// The countdown is recomputed every frame, so the text ticks down while the popup stays
		// open.
		if(showTime){
			setTime();
			font.draw(batch,"Your next bonus and spin will be available in\n"+time + "\n Can't wait?",bg.getX() + 20,bg.getY() + bg.getHeight()*.8f, bg.getWidth() - 40, Align.center, true );
		} else {
			font2.draw(batch,"Congratulations! You got 2,500 Chips free. Watch a video to Double your Chips and also get a Free Spin to Win upto 1 Million Chips!",bg.getX() + 20,bg.getY() + bg.getHeight()*.89f, bg.getWidth() - 40, Align.center, true );
		}
		// After the video reward, the button is hidden and the free spin opens once the timer runs out
		if(!closeTimer .isTimerStarted())
			watchVideo.draw(batch);
		else if(closeTimer.isTimeOver()){
			cancel();
			screen.openFreeSpin();
		}
		batch.end();
		handleClicks();
	}
	
	/**
	 * Remaining time is bonus time + Timer.HALF_HOUR * 5 minus the current time, shown as
	 * h:mm:ss as MultiplierTimePop shows its time.
	 */
	private void setTime(){
		long deadline = DataStore.getInstance().getBonusTime() + Timer.HALF_HOUR * 5;
		
		long diff = (deadline - Timer.getCurrentTime());
		// Example: with MINUTE = 60 SECOND and HOUR = 60 MINUTE, a difference of 3,907 SECOND
		// units gives hours 1, minutes 5 and seconds 7, and the padding below yields 1:05:07.
		long hours = diff / Timer.HOUR, minutes = diff / Timer.MINUTE % 60, seconds = diff / Timer.SECOND % 60;
		// A single-digit minute or second gets a leading zero through the ':0' separator; hours
		// are never padded.
		this.time = hours + (minutes > 9 ? ":" : ":0") + minutes + (seconds > 9 ? ":" : ":0") + seconds;
		
	}

	private void handleClicks(){
		if(watchVideo.isClicked()){
			if(showTime){
				cancel();
				screen.openFreeSpin();
			} else
				game.playAd(this);
		}
	}
	
	public void handleTouch(Vector3 v) {
		if(!bg.getBoundingRectangle().contains(v.x, v.y)){
			cancel();
		}else if(!closeTimer.isTimerStarted()&&watchVideo.contains(v)){
			watchVideo.setClicked();
		}
	}

	@Override
	public void onVideoCompleted(String placementId, boolean didFinish) {
		screen.updateBalance(2500L);
		DataStore.getInstance().increaseSpins();
		// Switching to countdown mode changes the drawn text, but the button label set in
		// setSprite is not rebuilt.
		showTime = true;
		closeTimer.start();
	}

	@Override
	public void onFetchCompleted() {}

	@Override
	public void onFetchFailed() {}

	@Override
	public void onHide() {}

	@Override
	public void onShow() {}

	@Override
	public void onVideoStarted() {}

}
