package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.Timer;
import com.drarato.casino.games.PokerGame;

import java.text.DecimalFormat;

/**
 * Vertical raise slider for poker. The height of the chip stack picks the fraction of cash in hand
 * to raise.
 */
public class RaisePop extends MyDialogBox {
	private PokerGame game;
	private Timer raiseAnimationTimer = new Timer(100, false);
	private float limit;
	private float raiseY;
	private Sprite bg, label, chips, raiseChips, chip;
	private float fixY;
	private boolean raiseAnimation = true;
	private BitmapFont font;
	private DecimalFormat format;
	private String tempStr;
	
	public RaisePop(Stage stage, Skin skin, DialogCloseInterface dci, PokerGame game) {
		super(stage, skin, dci);
		this.game = game;
		setSprite();
		setFonts();
		setRaise();
	}
	private void setRaise() {
		// Places the stack top for the amount still needed to reach toBet, as a share of
		// cashInHand over the 302.5 px that getPercentage reads, starting at 47.5. Example: 100
		// needed of 1000 in hand gives 47.5+30.25 = 77.75.
		raiseY = 47.5f + ((float)(game.toBet-game.player.onBet)/game.player.cashInHand)*302.5f;	//converted money to percent on seekbar
		// Lower bound for drags, so the raise cannot go below the starting amount.
		fixY = raiseY;
	}
	
	private void setFonts() {
		font = setFont(22,Color.GOLDENROD);
	}
	@Override
	public void disposeFonts() {
		font.dispose();
	}
	@Override
	public void setSprite() {
		TextureAtlas graphics=MyAssetManager.getInstance().getGraphics();
		
		bg=graphics.createSprite("raise");
		bg.setBounds(680, 47.5f, 120, 345);
		bg.setAlpha(0.35f);
		
		label=graphics.createSprite("raise");
		label.setBounds(680, 394, 120, 45);
		label.setColor(Color.ROYAL);
		
		chips = graphics.createSprite("raisechip");
		chips.setAlpha(0.85f);
		chips.setSize(chips.getWidth()*0.45f, chips.getHeight()*0.45f);
		chips.setX(bg.getX()+bg.getWidth()/2-chips.getWidth()/2);
		
		raiseChips = graphics.createSprite("raisechip");
		raiseChips.setAlpha(0.45f);
		raiseChips.setSize(raiseChips.getWidth()*0.45f, raiseChips.getHeight()*0.45f);
		raiseChips.setX(bg.getX()+bg.getWidth()/2-raiseChips.getWidth()/2);
		
		chip = graphics.createSprite("redchip");
		chip.setSize(chip.getWidth()*0.35f, chip.getWidth()*0.35f);
		chip.setPosition(label.getX()+10, label.getY()+label.getHeight()/2-chip.getHeight()/2);
	}
	@Override
	public void setPane() {
		
	}
	
	@Override
	public void render(float dt, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		label.draw(batch);
		drawRaiseAnimation(batch);
		drawRaisedChips(batch);
		batch.end();
	}
	
	private void drawRaisedChips(SpriteBatch batch) {
		// Chips overlap, each a third of its height above the last, from 5 above the background's
		// bottom up to raiseY.
		for(float i=bg.getY()+5;i<raiseY;i+=chips.getHeight()/3){
			chips.setY(i);
			chips.draw(batch);
		}
		chip.draw(batch);
		String temp = getInKorMorB(getAmountToRaise());
		font.draw(batch, temp, chip.getX()+chip.getWidth()+5, label.getY()+label.getHeight()*0.65f);
	}
	/**
	 * 47.5 is the background's bottom, so raiseY 350 gives 1.0 and 95 gives about 0.157.
	 */
	private float getPercentage() {
		//value between 0.0 - 1.0
		return (raiseY-47.5f)/302.5f;
	}
	/**
	 * 1500 gives "1.5K" and 2345678 gives "2.3M". Anything below 1000 stays a plain number.
	 */
	public String getInKorMorB(long l){
		tempStr = "";
		if(format == null)
			format = new DecimalFormat("#.#");
		if(l >= 1000000000L)
			tempStr = format.format(l/1E09f) + "B";
		else if(l >= 1000000L)
			tempStr = format.format(l/1E06f) + "M";
		else if(l >= 1000)
			tempStr = format.format(l/1000f) + "K";
		else tempStr = ""+l;
		return tempStr;
	}
	private void drawRaiseAnimation(SpriteBatch batch) {
		if(!raiseAnimation)
			return;
		if (!raiseAnimationTimer.isTimerStarted()) raiseAnimationTimer.start();
		if (raiseAnimationTimer.isTimeOver()) {
			// Idle hint: the faint stack grows by a third of a chip per tick and wraps at 350.
			limit = (limit + raiseChips.getHeight() / 3) % 350;
			raiseAnimationTimer.reset();
		}
		for(float i=bg.getY()+5;i<limit;i+=raiseChips.getHeight()/3){
			raiseChips.setY(i);
			raiseChips.draw(batch);
		}
	}
	public void handleDrag(int y){
		// At or below fixY, y counts as fixY, the call, and above 350 as 350, the whole stack. The
		// first drag above fixY stops the hint animation for good.
		if(y > fixY){
			raiseAnimation = false;
			raiseY = Math.min(y, 350);
		}else
			raiseY = fixY;
	}
	public void handleTouch(float x, float y) {
		//Not using listener in case of out side touch
		 if(bg.getBoundingRectangle().contains(x, y) == false){
				this.cancel();
			}
	}
	public long getAmountToRaise() {
		// Rounded, so that the float slider gives back the exact call it was placed at.
		return Math.round(game.player.cashInHand*(double)getPercentage());
	}

}
