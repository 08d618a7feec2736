/*
 * Asks the player whether to rate the game, using YES and LATER buttons on a scaled panel.
 * handleTouch only marks a button as clicked. render draws the popup and then calls handleClicks,
 * which acts on the marked button, so a choice takes effect on the next render. YES calls the
 * owning GameChooser's takeReview, records in DataStore that the review was asked, and closes.
 * LATER, or a touch outside the panel, only closes the popup. There is no scroll pane, so render
 * never draws the stage.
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

public class ReviewPop extends MyDialogBox{

	private Sprite bg;
	private BitmapFont font;
	private MyButton yesButton,noButton;
	private final GameChooser screen;
	
	public ReviewPop(Stage stage, Skin skin, DialogCloseInterface dci,GameChooser screen) {
		super(stage, skin, dci);
		this.screen = screen;
		setSprite();
		setFonts();
	}
	
	private void setFonts(){
		font = setFont(50,Color.WHITE);
	}
	
	@Override
	public void disposeFonts(){
		font.dispose();
	}
	
	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		// The panel is drawn at 90% scale, but its position is worked out from its unscaled size.
		bg.setScale(0.9f);
		bg.setPosition(400 - bg.getWidth()/2, 240 - bg.getHeight()/2);
		noButton = new MyButton(atlas.createSprite("bigbutton"),null,"",true,false,true,Color.GOLD,Color.GREEN);
		noButton.setText("LATER", setFont(30,Color.GOLD));
		noButton.setSizeAccToText();
		// Both buttons take LATER's text-fitted size. They are centred at x = 275 and x = 525,
		// symmetric about 400, and 100 px up.
		noButton.setPosition(525 - noButton.getWidth()/2,100);
		yesButton = new MyButton(atlas.createSprite("bigbutton"),null,"",true,false,true,Color.GOLD,Color.GREEN);
		yesButton.setText("YES", setFont(30,Color.GOLD));
		yesButton.setSize(noButton.getWidth(), noButton.getHeight());
		yesButton.setPosition(275 - yesButton.getWidth()/2, 100);
		addButton(yesButton);
		addButton(noButton);
	}

	@Override
	public void render(float delta, SpriteBatch sb) {
		sb.begin();
		bg.draw(sb);
		// The question is centred and wrapped within 500 px, starting at x = 150.
		font.draw(sb, "WOULD YOU LIKE TO RATE THIS GAME WITH 5 STAR?", 150, 350, 500, 1, true);
		yesButton.draw(sb);
		noButton.draw(sb);
		sb.end();
		handleClicks();
	}
	
	private void handleClicks(){
		if(yesButton.isClicked()){
			screen.takeReview();
			DataStore.getInstance().setReviewAsked();
			cancel();
		}else if(noButton.isClicked()){
			cancel();
		}
	}

	@Override
	public void setPane() {
		
	}
	
	public void handleTouch(Vector3 vec){
		if(!bg.getBoundingRectangle().contains(vec.x, vec.y)){
			cancel();
		}
		else if(yesButton.contains(vec)){
			yesButton.setClicked();
		}
		else if(noButton.contains(vec)){
			noButton.setClicked();
		}
	}
	
}
