/*
 * Shows a profile dialog for the player at playerIndex in CasinoStore.onlinePlayers. setSprite
 * builds the sprites, works out the level text and bar fill, then starts a parallel tween that
 * flies the avatar from its seat position GameView.avaPos[seatNo] into the dialog while scaling it
 * to 1.65. render draws the avatar alone until its scale equals 1.65, then adds the background,
 * frame, name, level bar and three stat rows. A touch outside the background cancels the dialog,
 * and disposeFonts frees the four fonts from setFonts.
 */
package com.drarato.casino.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.games.GameView;
import com.drarato.casino.SpriteAccessor;

public class ProfilePop extends MyDialogBox {
	private BitmapFont bigFont,midFont,smallFont,tinyFont;
	private Sprite pic;
	private Sprite lvlBar, lvlFill, line, line1, frame, bg;// background pic
	private String level;
	private final int playerIndex, seatNo;
	private final boolean isPoker;
	
	public ProfilePop(Stage stage,Skin skin,DialogCloseInterface dci, int playerIndex, int seatNo, boolean isPoker){
		super(stage, skin,dci);
		
		this.playerIndex = playerIndex;
		this.seatNo = seatNo;
		this.isPoker = isPoker;
		// playerIndex and seatNo must be assigned before this call, because setSprite reads them
		// for the avatar, its start position and the level.
		setSprite();
		setFonts();
	}
	
	private void setFonts() {
		bigFont = setFont(35, Color.WHITE);
		midFont = setFont(35, Color.WHITE);
		smallFont = setFont(25, Color.GOLD);
		tinyFont = setFont(20, Color.GOLD);
	}

	@Override
	public void setPane(){
	}
	
	
	
	//sprite coordinates are bottom left of the attached quad
	@Override
	public void setSprite(){
		TextureAtlas graphics=MyAssetManager.getInstance().getGraphics();
		//background color of pop
		bg=graphics.createSprite("pop");
		bg.setSize(bg.getWidth()*0.9f, bg.getHeight()*0.9f);;
		// Scaled to 90% and centred on the point (400, 240).
		bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);

		// The player's own avatar is used only when the list exists, holds playerIndex and that
		// entry has an avatar; otherwise one is picked at random from all avatars.
		if(CasinoStore.getInstance().onlinePlayers != null && CasinoStore.getInstance().onlinePlayers.size() > playerIndex && CasinoStore.getInstance().onlinePlayers.get(playerIndex).avatar != null){
				pic = new Sprite(CasinoStore.getInstance().onlinePlayers.get(playerIndex).avatar);
		}else{
			//random avatar when the player has none
			pic = CasinoStore.getInstance().getAllAvatar(null).get(MathUtils.random.nextInt(CasinoStore.getInstance().getAllAvatar(null).size()));
		}
		// A 72x72 square centred on the seat, which is where the tween in startAnimation starts
		// from.
		pic.setBounds(GameView.avaPos[seatNo].x-36, GameView.avaPos[seatNo].y-36, 72, 72);
		
		frame=graphics.createSprite("frame");
		frame.setColor(Color.GOLD);
		frame.setBounds(bg.getX()+89.5f, bg.getY()+bg.getHeight()-102.5f, pic.getWidth(), pic.getHeight());
		frame.setScale(1.8f);
				
		lvlBar = graphics.createSprite("button");
		lvlBar.setBounds(340, 290, 250, 20);
		
		lvlFill = graphics.createSprite("button");
		lvlFill.setSize(getLvlWidth(), 14);
		// Raised 3 px so the 14-high fill sits inside the 20-high bar.
		lvlFill.setPosition(lvlBar.getX(), lvlBar.getY()+3);
		lvlFill.setColor(Color.RED);
		
		line = graphics.createSprite("button");
		line.setBounds(bg.getX()+15,240,bg.getWidth()-30,5);
		line.setColor(Color.BLACK);
		
		line1 = graphics.createSprite("button");
		// Only the size is set here; render moves this strip to each stat row before drawing it.
		line1.setSize(bg.getWidth()-30, 40);
		line1.setColor(new Color(0,0,0,0.25f));
		// Called last because the tween targets are worked out from bg and act on pic.
		startAnimation();
	}

	/**
	 * Returns the width in pixels of the red fill on the 250-wide bar, and sets the level text to
	 * lvl+1. Example: 20 points gives lvl 2, "Lvl 3", previous 15, next 22.5, width
	 * (20-15)/(22.5-15)*250 = 167.
	 */
	private float getLvlWidth() {
		//level 0 is all below 10
		//XP for new lvl is XP of lvl x1.5
		
		int lvl = getLevel(CasinoStore.getInstance().onlinePlayers.get(playerIndex).points);
		level= "Lvl "+(lvl+1);
		// Passing lvl+1 gives the threshold the player has passed, e.g. lvl 2 gives 15; below 10
		// points, lvl 0 gives 0.
		double prevXP= getPointsForPreviousLevel(lvl+1);
		double nextXP= getPointsForNextLevel(CasinoStore.getInstance().onlinePlayers.get(playerIndex).points);
		return (float)((CasinoStore.getInstance().onlinePlayers.get(playerIndex).points-prevXP)/(nextXP-prevXP)*250);
		
	}

	private void startAnimation() {
		Timeline tline = Timeline.createParallel();
		// tween type 1: position, 3: scale
		tline.push(Tween.to(pic, SpriteAccessor.POS_XY, 0.5f).target(bg.getX()+74,bg.getY()+bg.getHeight()-115));
		tline.push(Tween.to(pic, SpriteAccessor.SCALE_XY,  0.5f).target(1.65f,1.65f));
		tline.start(CasinoStore.getInstance().getTweenManager());
	}

	@Override
	public void render(float dt, SpriteBatch batch){
			batch.begin();
			// This exact comparison is false for the whole tween, so only the flying avatar shows
			// until the scale lands on 1.65.
			if(pic.getScaleX() == 1.65f)
				bg.draw(batch);
			pic.draw(batch);
			if(pic.getScaleX() == 1.65f){
				frame.draw(batch);
				bigFont.draw(batch, CasinoStore.getInstance().onlinePlayers.get(playerIndex).name, frame.getX()+frame.getWidth()+20, frame.getY()+frame.getHeight()*0.9f);
				
				lvlBar.draw(batch);
				lvlFill.draw(batch);
				// Right-aligned to x 593, near the bar's right end at 340+250 = 590.
				smallFont.draw(batch,level, 593-MFont.getWidth(smallFont, level), 335);
				
				line.draw(batch);
				for(int i=0;i<3;++i){
					// Rows go 50 px apart below the divider at y 240, so at y 190, 140 and 90.
					line1.setPosition(line.getX(), line.getY()-50-(i*50));
					line1.draw(batch);
					midFont.draw(batch, getLabel(i), line1.getX()+5, line1.getY()+line1.getHeight()*0.75f);
					// The value is right-aligned with a 5 px margin, opposite its label.
					midFont.draw(batch, getAnswer(i), line1.getX()+line1.getWidth()-5-MFont.getWidth(midFont, getAnswer(i)), line1.getY()+line1.getHeight()*0.75f);
					
				}
			}
			batch.end();
	}

	
	/**
	 * Indices 0 to 2 match getLabel; any other index gives null.
	 */
	private String getAnswer(int i) {
		switch(i){
		case 0:
			return ""+CasinoStore.getInstance().onlinePlayers.get(playerIndex).winPercentage+"%";
		case 1:
			return ""+CasinoStore.getInstance().onlinePlayers.get(playerIndex).winStreak;
		case 2:
			return getHandName(CasinoStore.getInstance().onlinePlayers.get(playerIndex).highestHand);
		}
		return null;
	}

	/**
	 * Poker codes run from 0 (best) to 9; the other game uses 1 to 6; any other code gives an
	 * empty string.
	 */
	private String getHandName(int highestHand) {
		  if(isPoker)
			switch(highestHand){
			case 0:
				return "ROYAL FLUSH";
			case 1:
				return "STRAIGHT FLUSH";
			case 2:
				return "FOUR OF A KIND";
			case 3:
				return "FULL HOUSE";
			case 4:
				return "FLUSH";
			case 5:
				return "STRAIGHT";
			case 6:
				return "THREE OF A KIND";
			case 7:
				return "TWO PAIRS";
			case 8:
				return "PAIR";
			case 9:
				return "HIGH CARD";
			}
		  else	
			switch(highestHand){
			case 1:
				return "TRAIL";
			case 2:
				return "PURE SEQUENCE";
			case 3:
				return "SEQUENCE";
			case 4:
				return "COLOR";
			case 5:
				return "PAIR";
			case 6:
				return "HIGH CARD";
			}
		
		return "";
	}

	public void handleTouch(float x, float y){
		 // Any touch outside the background closes the dialog.
		 if(bg.getBoundingRectangle().contains(x, y) == false){
				this.cancel();
			}
	}

	private String getLabel(int i) {
		switch (i) {
		case 0:
			return "Winning Percentage";
		case 1:
			return "Win Streak";
		case 2:
			return "Highest Hand";
		
		}
		return null;
	}

	/**
	 * Thresholds start at 10 and grow by 1.5 each time, so the level is the count of thresholds at
	 * or below point, capped at 130. Example: 20 passes 10 and 15 but not 22.5, giving 2.
	 */
	private int getLevel(double point) {
		double xp=10;
		for(int i=1;i<=130;++i){
			if(xp>point)
				return i-1;
			xp = xp*1.5f;
		}
		return 130;
	}
	
	/**
	 * Returns the first threshold above point, e.g. 20 gives 22.5; past 130 steps it returns the
	 * next value after the last one checked.
	 */
	private double getPointsForNextLevel(double point) {
		double xp=10;
		for(int i=1;i<=130;++i){
			if(xp>point)
				return xp;
			xp = xp*1.5f;
		}
		return xp;
	}

	/**
	 * For lvl of 2 or more this returns 10*1.5^(lvl-2): lvl 3 breaks after one multiply, giving
	 * 15.
	 */
	private double getPointsForPreviousLevel(int lvl) {
		int i=1;
		double xp = 10;
			if(lvl == 0 || lvl ==1)
				return 0;
			else{
				while(i<=130){
					++i;	//I started from lvl 2
					if(i==lvl)
						break;
					xp = xp*1.5f;
				}	
			}
		return xp;
	}

	@Override
	public void disposeFonts() {
		// Frees the four fonts created in setFonts.
		bigFont.dispose();
		midFont.dispose();
		smallFont.dispose();
		tinyFont.dispose();
	}

}
