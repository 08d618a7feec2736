/*
 * Shows a static "coming soon" popup: it dims the screen, centres the panel and draws a gold
 * heading with a wrapped white message. It has no buttons and no touch handling.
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
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyDialogBox;

public class UnderConstuctionPop extends MyDialogBox {

	private Sprite bg;
	private Sprite alpha;
	
	private BitmapFont font;
	private BitmapFont smallFont;

	
	public UnderConstuctionPop(Stage stage,Skin skin,DialogCloseInterface dci) {
		super(stage, skin,dci);

		setSprite();
		setFonts();		
	}
	
	private void setFonts() {
		// 50-point gold for the heading and 35-point white for the message.
		font=setFont(50, Color.GOLD);
		smallFont=setFont(35, Color.WHITE);
		
	}
	
	public void disposeFonts(){
		font.dispose();
		smallFont.dispose();
	}
	
	@Override
	public void setSprite() {
		TextureAtlas assets=MyAssetManager.getInstance().getGraphics();
		
		bg=assets.createSprite("pop");
		// setScale shrinks the sprite only when it is drawn, while getWidth and getHeight keep the
		// unscaled size. The centring and text layout below therefore use the full panel size.
		bg.setScale(0.9f);
		bg.setPosition(400-bg.getWidth()/2,240-bg.getHeight()/2);	
		
		alpha=assets.createSprite("button");
		// Covers the whole 800x480 layout and is tinted black at 35% alpha as a dim backdrop.
		alpha.setBounds(0, 0, 800, 480);
		alpha.setColor(0,0,0,0.35f);		
	}

	@Override
	public void setPane() {	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		
			alpha.draw(batch);
		
			bg.draw(batch);
			
			// The heading sits at 87% of the panel height, centred across its full width.
			font.draw(batch,"COMING SOON",bg.getX(), bg.getY()+(bg.getHeight()*0.87f),bg.getWidth(),Align.center,true);
			// The message is inset 40 units on each side (width minus 80) and wraps from 70% of
			// the panel height downward.
			smallFont.draw(batch,"Writer at work, characters are taking birth and will serve you soon...",bg.getX()+40, bg.getY()+(bg.getHeight()*0.70f),bg.getWidth()-80,Align.center,true);
		
		batch.end();
	}	
}
