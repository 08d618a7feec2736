/*
 * Shows a settings panel that slides in from the right, where the player switches music, sound and
 * vibration on or off and can share, send feedback or log out. setSprite builds the sprites and
 * buttons, fixes their y positions and starts the slide tween. Each render call then moves every
 * element's x along with the background and draws the on or off image of each toggle according to
 * the flags in DataStore. handleTouch only marks a button as clicked, and the handleClicks call at
 * the end of the next render acts on it. The toggles update DataStore, while share, feedback and
 * logout go to the GameChooser screen or the GameController.
 */
package com.drarato.casino.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameController;
import com.drarato.casino.SpriteAccessor;

public class Settings extends MyDialogBox {

	private GameController controller;
	private GameChooser screen;
	private Sprite bg,settingsLabel,line;
	private MyButton musicOn,musicOff,soundOn,soundOff,vibrationOn,vibrationOff,share,feedback,logout;
	
	/**
	 * The shared screen is stored before setSprite runs, because the buttons built there later
	 * call back into it.
	 */
	public Settings(Stage parent, Skin skin,DialogCloseInterface closeFromOutside,
			GameController controller,GameChooser screen) {
		super(parent, skin, closeFromOutside);
		this.controller=controller;
		this.screen=screen;
		setSprite();
	}

	@Override
	public void disposeFonts() {

	}

	@Override
	public void setSprite() {
		// The on and off image of each toggle is a separate button at the same spot, and render
		// draws only the one matching DataStore.
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		
		// starts off-screen to the right and slides in
		bg=atlas.createSprite("setting bg");
		bg.setPosition(800, 0);
		
		musicOff=new MyButton(atlas.createSprite("Music Off"),null,"",true,false);
		musicOn=new MyButton(atlas.createSprite("Music On"),null,"",true,false);
		soundOn=new MyButton(atlas.createSprite("Sound"),null,"",true,false);
		soundOff=new MyButton(atlas.createSprite("Sound off"),null,"",true,false);
		vibrationOn=new MyButton(atlas.createSprite("vibration on"),null,"",true,false);
		vibrationOff=new MyButton(atlas.createSprite("vibration off"),null,"",true,false);
		share=new MyButton(atlas.createSprite("Share Icon"),null,"",true,false);
		feedback=new MyButton(atlas.createSprite("Feedback Icon"),null,"",true,false);
		logout=new MyButton(atlas.createSprite("Logout Icon"),null,"",true,false);
		
		// The label font size is 50*.8, which gives 40, in goldenrod. The same size is used for
		// all three labels.
		share.setText("Share", setFont((int) (50*.8), new Color(Color.GOLDENROD.r,
		Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		
		feedback.setText("Feedback", setFont((int) (50*.8), new Color(Color.GOLDENROD.r,
				Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		
		logout.setText("Logout", setFont((int) (50*.8), new Color(Color.GOLDENROD.r,
				Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		
		// The same label offset is used for share, feedback and logout, so their text lines up in
		// one column.
		share.setCustomPosition(70, 45);
		feedback.setCustomPosition(70, 45);
		logout.setCustomPosition(70, 45);
		
		line=atlas.createSprite("Line");
		
		settingsLabel=atlas.createSprite("Settings Banner");
		settingsLabel.setY(335);
		
		// The y values follow from the banner at 335: toggles at 285, share at 200, feedback at
		// 105 and logout at 10, which gives a spacing of 95 between rows.
		musicOff.setY(settingsLabel.getY()-50);
		musicOn.setY(settingsLabel.getY()-50);
		soundOff.setY(settingsLabel.getY()-50);
		soundOn.setY(settingsLabel.getY()-50);
		vibrationOff.setY(settingsLabel.getY()-50);
		vibrationOn.setY(settingsLabel.getY()-50);
		share.setY(settingsLabel.getY()-135);
		feedback.setY(settingsLabel.getY()-230);
		logout.setY(settingsLabel.getY()-325);
		
		setAnimation();
		
		addButton(soundOn);
		addButton(soundOff);
		
		addButton(vibrationOn);
		addButton(vibrationOff);
		
		addButton(musicOn);
		addButton(musicOff);
		
		addButton(share);
		addButton(feedback);
		addButton(logout);
	}

	/**
	 * Slides bg from x=800 to x=528 over 0.5 s.
	 */
	private void setAnimation(){
		
		// tween type 1: position
		Timeline.createParallel().push(Tween.to(bg, SpriteAccessor.POS_XY, 0.5f).
		target(528f,0)).start(CasinoStore.getInstance().getTweenManager());
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		
		batch.begin();
		
		bg.draw(batch);
		// keep the contents attached to the background, every frame
		// Only x follows bg; the y values were fixed in setSprite.
		settingsLabel.setX(bg.getX()+bg.getWidth()/2-settingsLabel.getWidth()/2);
		// The music toggle's right edge sits at a quarter of the background width. The sound
		// toggle is centred at one half, and the vibration toggle's left edge is at three
		// quarters.
		musicOn.setX(bg.getX()+bg.getWidth()*0.25f-musicOn.getWidth());
		musicOff.setX(bg.getX()+bg.getWidth()*0.25f-musicOff.getWidth());
		soundOn.setX(bg.getX()+bg.getWidth()*0.5f-soundOn.getWidth()/2);
		soundOff.setX(bg.getX()+bg.getWidth()*0.5f-soundOff.getWidth()/2);
		vibrationOn.setX(bg.getX()+bg.getWidth()*0.75f);
		vibrationOff.setX(bg.getX()+bg.getWidth()*0.75f);
		share.setX(bg.getX()+10);
		feedback.setX(bg.getX()+10);
		logout.setX(bg.getX()+10);
		line.setX(bg.getX()+bg.getWidth()/2-line.getWidth()/2);
		
		settingsLabel.draw(batch);
		
		if(DataStore.getInstance().isSound()){
			soundOn.getSprite().draw(batch);
		}
		else{
			soundOff.getSprite().draw(batch);
		}
		
		if(DataStore.getInstance().isMusic()){
			musicOn.getSprite().draw(batch);
		}
		else{
			musicOff.getSprite().draw(batch);
		}
		
		if(DataStore.getInstance().isVibration()){
			vibrationOn.getSprite().draw(batch);
		}
	
		else{
			vibrationOff.getSprite().draw(batch);
		}
		
		share.draw(batch);
		// With share at 200 and feedback at 105, the divider's centre goes to 105 + (95 + h)/2,
		// where h is the feedback height. This places it in the gap between the two rows.
		line.setY(feedback.getY()+(share.getY()-feedback.getY()+feedback.getHeight())/2-line.getHeight()/2);
		line.draw(batch);
		feedback.draw(batch);
		// Reuses the same sprite for the second divider, one button spacing lower, between feedback and logout.
		line.setY(line.getY()-(share.getY()-feedback.getY()));
		line.draw(batch);
		logout.draw(batch);
		
		
		
		batch.end();
		
		// Clicks run after drawing, so a touch that handleTouch recorded since the last frame
		// takes effect in this frame.
		handleClicks();

	}
	
	private void handleClicks(){
		// The else-if chain acts on at most one button per frame. Either image of a toggle inverts
		// the stored flag, so which one was clicked only matters for music, which is stopped or
		// started to match the new state.
		if(musicOn.isClicked()){
		
			DataStore.getInstance().setMusic(!DataStore.getInstance().isMusic());
			screen.stopMusic();
		}
		else if(musicOff.isClicked()){
			DataStore.getInstance().setMusic(!DataStore.getInstance().isMusic());
			screen.playMusic();
		}
		else if(soundOn.isClicked()){
			DataStore.getInstance().setSound(!DataStore.getInstance().isSound());
		}
		
		else if(soundOff.isClicked()){
			DataStore.getInstance().setSound(!DataStore.getInstance().isSound());
		}
		else if(vibrationOn.isClicked()){
			DataStore.getInstance().setVibration(!DataStore.getInstance().isVibration());
		}

		else if(vibrationOff.isClicked()){
			DataStore.getInstance().setVibration(!DataStore.getInstance().isVibration());
		}
		
		else if(share.isClicked()){
			shareApp();
		}
		else if(feedback.isClicked()){
			sendFeedback();
		}
		else if(logout.isClicked()){
			logout();
		}
		
	}
	
	private void logout(){
		// The controller gets the screen first, and the dialog is cancelled only after that call
		// returns.
		controller.logout(screen);
		
		cancel();
		
		
		
	}
	
	private void sendFeedback(){
		screen.takeFeedback();
	}
	private void shareApp(){
		screen.shareApp();
	}
	@Override
	public void setPane() {

	}
	
	public void handleTouch(Vector3 v){
		
		// The on and off buttons overlap, so the DataStore guard picks whichever is drawn now.
		// When the flag is off, the on check fails and the same touch falls through to the off
		// button.
		if(DataStore.getInstance().isMusic() && musicOn.contains(v)){
			musicOn.setClicked();
			
		}
		else if(musicOff.contains(v)){
			musicOff.setClicked();
		}
		else if(DataStore.getInstance().isSound() && soundOn.contains(v)){
			soundOn.setClicked();
		}
		else if(soundOff.contains(v)){
			soundOff.setClicked();
		}
		else if(DataStore.getInstance().isVibration() && vibrationOn.contains(v)){
			vibrationOn.setClicked();
		}
		else if(vibrationOff.contains(v)){
			vibrationOff.setClicked();
		}
		else if(share.contains(v)){
			share.setClicked();
		}
		else if(feedback.contains(v)){
			feedback.setClicked();
		}
		else if(logout.contains(v)){
			logout.setClicked();
		}
		else if(!bg.getBoundingRectangle().contains(v.x, v.y)){
			cancel();
			
		}
	}


}
