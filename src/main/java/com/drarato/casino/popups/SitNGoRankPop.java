/*
 * Shows the player's final place in a sit-and-go with a PLAY AGAIN button. The reward is credited
 * once, in the constructor, when setRank writes the new totals to DataStore for the current online
 * mode. render draws the place text centred over the box, and a click on PLAY AGAIN restarts the
 * game through startSitNGoAgain and closes the dialog.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.games.PokerGame;

public class SitNGoRankPop extends MyDialogBox {
private Sprite bg;
private MyButton playAgain;
private PokerGame game;
private BitmapFont font;
private String rank;
	public SitNGoRankPop(Stage parent, Skin skin, DialogCloseInterface closeFromOutside,int place, 
			PokerGame game, long amountWon) {
		super(parent, skin, closeFromOutside);
		this.game=game;
		// The rank text and the stored amount are settled before any drawing. setFonts runs last
		// but still before the first render, which needs the font.
		setRank(place, amountWon);
		setSprite();
		setFonts();
	}
	// the top three places get three, two and one times the amount
	private void setRank(int place,long won){
		switch(place){
		case 1:
			rank="1st";
			DataStore.getInstance().setSitNGoWon(DataStore.getInstance().getSitNGoWon(CasinoStore.getInstance().online)+1,
					CasinoStore.getInstance().online);
						
			DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)+won*3,
					CasinoStore.getInstance().online);
			break;
		case 2:
			rank="2nd";
			
			DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)+won*2,
					CasinoStore.getInstance().online);
			break;
		case 3:
			rank="3rd";
			
			DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)+won,
					CasinoStore.getInstance().online);
			
			break;
		default:
			rank ="BUSTED";
			break;
		}
	}
	private void setFonts(){
		font=set3dFont(80, Color.GOLD);
	}
	@Override
	public void disposeFonts() {
		
		font.dispose();

	}
	
	/**
	 * This takes the win font at the requested size and switches its texture to linear filtering,
	 * so the large text scales smoothly. It then applies the given colour.
	 */
	public BitmapFont set3dFont(int size,Color c){
		
		BitmapFont f=CasinoStore.getWinFont(size);
		f.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		f.setColor(c);
		return f;
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg=atlas.createSprite("pop");
		bg.setScale(0.9f);
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);


		playAgain=new MyButton(atlas.createSprite("bigbutton"),null,"",true,false);
		playAgain.setText("PLAY AGAIN", setFont(35, Color.WHITE));
		playAgain.setSizeAccToText();
		// PLAY AGAIN is fitted to its text and centred horizontally at y 75, below the rank text
		// drawn at y 285.
		playAgain.setPosition(400-playAgain.getWidth()/2,75);

		
		addButton(playAgain);


	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		
		batch.begin();
		
		bg.draw(batch);
		
		// The rank string is measured with MFont.getWidth so it can be centred on x 400.
		font.draw(batch, rank, 400-MFont.getWidth(font, rank)/2, 285);
		
		playAgain.draw(batch);

		

		
		batch.end();
		
		
		handleClicks();
		

	}
	
	private void handleClicks(){
		if(playAgain.isClicked()){
			game.startSitNGoAgain();

			cancel();

		}
	}

	@Override
	public void setPane() {

	}
	public void handleTouch(Vector3 v) {
		// The button is checked first, and only a touch that misses it and falls outside the box
		// closes the dialog without restarting.
		if(playAgain.contains(v)){
			playAgain.setClicked();
			
		}

		else if(!bg.getBoundingRectangle().contains(v.x, v.y)){
			cancel();

		}
	}
}
