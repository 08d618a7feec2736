/*
 * Explains the rewarded video ad and starts it on request. A tap on the button marks it clicked,
 * and the next render's handleClicks closes the popup and calls startVideo on the given
 * VideoInfoInterface. A tap outside the panel only closes the popup.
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
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.interfaces.VideoInfoInterface;

class VideoInfoPop extends MyDialogBox {
	
	/**
	 * Receives the startVideo call once the button has been clicked.
	 */
	private final VideoInfoInterface screen;
	private BitmapFont font;
	private MyButton watchVideo;
	private Sprite bg;
	
	public VideoInfoPop(Stage stage,Skin skin,DialogCloseInterface dci,VideoInfoInterface screen) {
		super(stage, skin,dci);
		
		this.screen=screen;
		
		setSprite();
		setFonts();		
	}

	private void setFonts() {
		font=setFont(40, Color.WHITE);	
	}
	
	public void disposeFonts(){
		font.dispose();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas=MyAssetManager.getInstance().getGraphics();
		
		bg=atlas.createSprite("pop");
		// setScale affects drawing only, so the text layout below uses the unscaled panel bounds.
		bg.setScale(0.9f);
		bg.setPosition(400-bg.getWidth()/2,240-bg.getHeight()/2);
		
		watchVideo=new MyButton(atlas.createSprite("bigbutton"), null,"", true, false);
		watchVideo.setText("START VIDEO",setFont(25,Color.WHITE) );
		watchVideo.setSizeAccToText();
		// Centred at x = 400 but placed at a fixed y of 80, not relative to the panel.
		watchVideo.setPosition(400-watchVideo.getWidth()/2, 80);
		addButton(watchVideo);
	}

	@Override
	public void setPane() {	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
			bg.draw(batch);
			
			watchVideo.draw(batch);			
			// The text box starts 40 in from the panel's left edge and is 70 narrower than the
			// panel, leaving a right margin of 30.
			font.draw(batch, "Watch Video Ad and Click on Install or Download to open that Ad and get the Reward", bg.getX()+40, bg.getY()+(bg.getHeight()*0.850f), bg.getWidth()-70f, Align.center,true);		
		batch.end();
		
		handleClicks();
	}

	private void handleClicks() {		
		if(watchVideo.isClicked()){
			// The popup is cancelled first, and control then passes to the screen to play the
			// video.
			cancel();
			
			screen.startVideo();
		}	
	}

	public void handleTouch(Vector3 touch) {
		if(!bg.getBoundingRectangle().contains(touch.x,touch.y)){
			cancel();
		}else if(watchVideo.contains(touch)){
			watchVideo.setClicked();
		}	
	}
}
