/*
 * Welcome dialog that draws a gold-tinted panel with a welcome title, a welcome chips message and
 * a Lets Play button. handleTouch marks the button as clicked or closes the dialog on a touch
 * outside the panel, and render acts on a click after drawing by closing the dialog.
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
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;

public class WelcomePop extends MyDialogBox {
	private Sprite bg;
	private BitmapFont bigFont, font;
	private MyButton letsPlay;

	public WelcomePop(Stage stage, Skin skin, DialogCloseInterface dialogCloseInterface) {
		super(stage, skin, dialogCloseInterface);
		setSprite();
		setFonts();
	}

	private void setFonts() {
		bigFont = setFont(55, Color.ORANGE);
		font = setFont(35, Color.GOLD);

	}

	@Override
	public void setPane() {

	}

	@Override
	public void disposeFonts() {
		bigFont.dispose();
		font.dispose();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("welcomepop");
		bg.setColor(Color.GOLD);
		// Centres the sprite on the point (400, 240).
		bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);
		letsPlay = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
		letsPlay.setText("Lets Play", setFont(35, Color.WHITE));
		letsPlay.setSizeAccToText();
		// Places the button 50 pixels above the bottom, centred on x = 400.
		letsPlay.setPosition(400 - letsPlay.getWidth() / 2, 50);
		addButton(letsPlay);
	}

	@Override
	public void render(float dt, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		// Both texts are centred (align 1) across the full panel width and wrap inside it.
		bigFont.draw(batch, "WELCOME", bg.getX(), bg.getY() + bg.getHeight()*0.94f, bg.getWidth(), 1, true);
		font.draw(batch, "HERE, 50,000 WELCOME CHIPS", bg.getX(), bg.getY() + bg.getHeight() * 0.225f, bg.getWidth(), 1, true);
		letsPlay.draw(batch);
		batch.end();
		// Runs after drawing, so a click set by handleTouch closes the dialog on the next render.
		handleClicks();
	}	
	
	private void handleClicks() {
		if(letsPlay.isClicked()){
			cancel();
		}
		
	}

	public void handleTouch(Vector3 touch) {
		// The button is tested before the panel bounds, so a touch on any part of the button
		// counts as a click even if that part lies outside the panel.
		if(letsPlay.contains(touch)){
			letsPlay.setClicked();
		}else{
			if(!bg.getBoundingRectangle().contains(touch.x, touch.y)){
				cancel();
			}
		}
	}
}
