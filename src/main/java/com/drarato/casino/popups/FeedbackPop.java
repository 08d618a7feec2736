/*
 * Asks the player whether they want to give feedback, with YES and LATER buttons. YES calls
 * `takeFeedback` on the owning `GameChooser`, records through `DataStore` that the review was
 * asked, and closes. LATER only closes. As in the other popups, `handleTouch` marks a button and
 * the next `render` acts on it.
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
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.screens.GameChooser;

public class FeedbackPop extends MyDialogBox {

	private Sprite bg;
	private BitmapFont font;
	private MyButton yesButton;
	private MyButton noButton;
	
	private final GameChooser screen;
	public FeedbackPop(Stage stage, Skin skin, DialogCloseInterface dInterface, GameChooser screen) {
		super(stage, skin, dInterface);
		this.screen = screen;
		// Sprites are built before the question font; `disposeFonts` later frees that font.
		setSprite();
		setFonts();
	}
	
	private void setFonts() {
		font = setFont(45, Color.WHITE);
	}

	@Override
	public void setPane() {
	}

	@Override
	public void disposeFonts() {
		font.dispose();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setScale(0.925f);
		bg.setPosition(400 - bg.getWidth()/2, 240 - bg.getHeight()/2);
		
		noButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		noButton.setText("LATER", setFont(30, Color.GOLD));
		noButton.setSizeAccToText();
		// The buttons are centred 125 px either side of x=400: LATER at 525 and YES at 275.
		noButton.setPosition(525 - noButton.getWidth()/2, 100);
		yesButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		yesButton.setText("YES", setFont(30, Color.GOLD));
		// YES takes LATER's text-based size so the two buttons match.
		yesButton.setSize(noButton.getWidth(), noButton.getHeight());
		yesButton.setPosition(275 - yesButton.getWidth()/2, 100);
		
		addButton(yesButton);
		addButton(noButton);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		// The text wraps within a 500 px width starting at x=150. Align value 1 centres each line,
		// so the text is centred on x=400.
		font.draw(batch, "WOULD YOU LIKE TO GIVE FEEDBACK ABOUT YOUR PROBLEMS IN THIS GAME?", 
				150, 365, 500, 1, true);
		yesButton.draw(batch);
		noButton.draw(batch);
		batch.end();
		
		handleClicks();
	}
	
	private void handleClicks() {
		if(yesButton.isClicked()){
			screen.takeFeedback();
			// The flag is recorded only on YES; LATER closes without setting it.
			DataStore.getInstance().setReviewAsked();
			cancel();
		}
		else if(noButton.isClicked()) cancel();
	}

	public void handleTouch(Vector3 vector) {
		// A touch outside the panel dismisses the popup just like LATER.
		if(!bg.getBoundingRectangle().contains(vector.x, vector.y)) cancel();
		else if(yesButton.contains(vector)) yesButton.setClicked();
		else if(noButton.contains(vector)) noButton.setClicked();
	}
	
	

}
