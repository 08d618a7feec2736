/*
 * Tells the user the app version is out of date and offers a button that opens a store page.
 * handleTouch marks the button clicked, and render then polls it through handleClicks and calls
 * openApp. When forceUpdate is true, a tap outside the panel does not dismiss the popup.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.casino.Casino;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;

public class UpdatePop extends MyDialogBox{
	
	private Sprite bg;
	private BitmapFont bigFont;
	private BitmapFont font;
	private MyButton updateButton;
	
	private final Casino game;
	/**
	 * When true, the popup can only be left through the update button.
	 */
	private boolean forceUpdate;
	
	public UpdatePop(Stage stage,Skin skin,DialogCloseInterface dci,Casino game,boolean forceUpdate) {
		super(stage, skin,dci);
		
		this.game=game;
		this.forceUpdate=forceUpdate;
		
		setSprite();
		setFonts();		
	}

	private void setFonts() {
		bigFont=setFont(45, Color.GOLD);
		font=setFont(30, Color.GOLD);	
	}
	
	public void disposeFonts(){
		bigFont.dispose();
		font.dispose();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas=MyAssetManager.getInstance().getGraphics();
		
		bg=atlas.createSprite("pop");
		// setScale affects drawing only, so getWidth and getHeight, used for layout below, still
		// report the unscaled size.
		bg.setScale(0.95f);
		bg.setPosition(400-bg.getWidth()/2,240-bg.getHeight()/2);
		
		updateButton=new MyButton(atlas.createSprite("bigbutton"), null,"", true, false);
		updateButton.setText("Update Poker",setFont(30,Color.WHITE) );
		// The button is sized to its label first, so the centring on the next line uses its final
		// width.
		updateButton.setSizeAccToText();
		// Centred horizontally at x = 400 and placed 7.5% of the panel height above its bottom
		// edge.
		updateButton.setPosition(400-updateButton.getWidth()/2, bg.getY()+(bg.getHeight()*0.075f));
		addButton(updateButton);
	}

	@Override
	public void setPane() {	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
			bg.draw(batch);
			
			// The text box starts at the panel centre minus 0.475 of its width and is 0.95 wide,
			// so it stays centred.
			bigFont.draw(batch, "Outdated Version", bg.getX()+bg.getWidth()/2 - bg.getWidth()*0.475f, bg.getY()+(bg.getHeight()*0.915f), bg.getWidth()*0.95f, Align.center,true);
			// Uses the same centring with a 0.85-wide box, placing the wrapped body text below the
			// heading.
			font.draw(batch, "You are using an outdated version of Poker and not experiencing the new available features of New Poker Version. Please update your Poker to the latest version and enjoy new features of new updated version.", bg.getX()+bg.getWidth()/2 - bg.getWidth()*0.425f, bg.getY()+(bg.getHeight()*0.800f), bg.getWidth()*0.85f, Align.center,true);		
			
			updateButton.draw(batch);			
		batch.end();
		
		// Polled after drawing, so a tap registered by handleTouch is acted on in the following
		// render.
		handleClicks();
	}

	private void handleClicks() {		
		if(updateButton.isClicked()){
			game.openApp("https://play.google.com/store/apps/details?id=com.example.poker");
		}	
	}

	public void handleTouch(float x, float y) {
		// With forceUpdate false, a tap outside the panel closes the popup. With forceUpdate true,
		// the tap falls through to the button test instead.
		if(!forceUpdate&&!bg.getBoundingRectangle().contains(
				x, y)){
			cancel();
		} else if (updateButton.getBoundingRectangle().contains(x, y)) {
			updateButton.setClicked();
		}
	}
}
