/*
 * Asks the player whether to allow a side show requested by the named player in a TeenPatti game.
 * The background scales and fades in, and the question and the YES and NO buttons appear only once
 * the scale has reached 1. YES calls game.sideShow, while NO or the timer running out calls
 * game.noSideShow. Each answer also closes the dialog.
 */
package com.drarato.casino.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.Timer;
import com.drarato.casino.games.TeenPatti;
import com.drarato.casino.SpriteAccessor;

public class SideShowPop extends MyDialogBox {
private Sprite bg;
private MyButton yesButton,noButton;
private final TeenPatti game;
private BitmapFont font;
private final String name;
/**
 * The timer is started on the first render rather than at construction, so the countdown begins
 * once the popup is drawn.
 */
private Timer timer=new Timer(7, true);
	public SideShowPop(Stage parent, Skin skin, DialogCloseInterface closeFromOutside,TeenPatti game,
			String name) {
		super(parent, skin, closeFromOutside);
		this.game=game;
		this.name=name;
		setFonts();
		setSprite();
	}

	@Override
	public void setPane() {

	}
	private void setFonts(){
		font=setFont(50,Color.WHITE);
	}

	@Override
	public void disposeFonts() {
		font.dispose();

	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg=atlas.createSprite("pop");
		bg.setScale(0.9f);
		// The box is centred on (400, 240) using its unscaled size. The 0.9 scale set just before
		// it is replaced by doAnimation.
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);


		yesButton=new MyButton(atlas.createSprite("bigbutton"),null,"",true,false);
		yesButton.setText("YES",setFont(45, Color.WHITE));
		// The NO button copies the YES button's text-fitted size so the two match. They are
		// centred at x 275 and 525 on the row at y 100.
		yesButton.setSizeAccToText();
		yesButton.setPosition(275-yesButton.getWidth()/2,100);
		
		noButton=new MyButton(atlas.createSprite("bigbutton"),null,"",true,false);
		noButton.setText("NO", setFont(45, Color.WHITE));
		noButton.setSize(yesButton.getWidth(), yesButton.getHeight());
		noButton.setPosition(525-noButton.getWidth()/2,100);
		
		doAnimation();
		
		addButton(yesButton);
		addButton(noButton);


	}
	
	private void doAnimation(){
		
		bg.setScale(0.1f);
		bg.setAlpha(0.1f);
		
		// tween type 3: scale, tween type 5: alpha
		Timeline.createParallel().push(Tween.to(bg, SpriteAccessor.SCALE_XY, 0.75f).target(1,1)).
		push(Tween.to(bg, SpriteAccessor.OPACITY, 0.75f).target(1)).start(CasinoStore.getInstance().getTweenManager());
	}
	
	
	
	@Override
	public void render(float delta, SpriteBatch batch) {
		
		batch.begin();
		
		bg.draw(batch);
		
		// This waits for the scale tween to finish at exactly 1, so during the animation the text
		// and buttons are not drawn.
		if(bg.getScaleX()==1){
			
			// The message wraps and is centred inside a 500-wide box that runs from x 150 to 650.
			font.draw(batch, name+" is asking for SIDE SHOW, do you want to allow?", 150, 350, 500, Align.center, true);
			yesButton.draw(batch);
			noButton.draw(batch);
			
		}
		
		

		batch.end();
		
		handleClicks();
		
		if(!timer.isTimerStarted()){
			
			timer.start();
		}
		
		// no answer in time counts as a refusal
		if(timer.isTimeOver()){
			
			noSideShow();
			
			// Resetting the timer stops it from calling noSideShow again on later frames, because
			// the next render starts it afresh.
			timer.reset();
		}
		

	}
	
	private void handleClicks(){
		
		if(yesButton.isClicked()){
			
			game.sideShow();
			cancel();
		}
		else if(noButton.isClicked()){
			
			noSideShow();
			
		}
		

	}

	private void noSideShow(){
		game.noSideShow();
		cancel();
	}
	public void handleTouch(Vector3 v) {
		// A touch outside the box only cancels the dialog. It calls neither sideShow nor
		// noSideShow.
		if(!bg.getBoundingRectangle().contains(v.x, v.y)){
			cancel();

		}
		else if(yesButton.contains(v)){
			yesButton.setClicked();
			}
		else if(noButton.contains(v)){
			noButton.setClicked();
			}
		
	}
}
