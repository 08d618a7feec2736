/*
 * Shows a popup listing eleven roulette outcome categories, each with a count read from DataStore,
 * in a scrollable table over a dimmed backdrop. The constructor must build the sprites before
 * setPane, because every row takes its size from line1. Each row is a StatsImage actor that draws
 * its label from getQuestion and its value from getAnswer, both keyed by the same row index from 0
 * to 10. render draws the overlay, panel and title with its own batch, then lets the stage draw
 * the rows. handleTouch closes the popup on a touch outside the panel.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyDialogBox;

public class RouletteStatsPop extends MyDialogBox{

	private Sprite bg,line1,alpha;
	private BitmapFont midFont,nameFont;
	
	public RouletteStatsPop(Stage stage, Skin skin, DialogCloseInterface dci) {
		super(stage, skin, dci);
		setSprite();
		setFonts();
		setPane();
	}
	
	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setPosition(400 - bg.getWidth()/2, 220 - bg.getHeight()/2);
		line1 = atlas.createSprite("button");
		// line1 is the shared 50 px row background; the rows move this single sprite and draw it
		// one after another.
		line1.setSize(bg.getWidth()*0.895f, 50);
		line1.setColor(new Color(0,0,0,0.25f));
		alpha = atlas.createSprite("button");
		// Full 800x480 black overlay at 35% opacity that dims the screen behind the popup.
		alpha.setBounds(0, 0, 800, 480);
		alpha.setColor(0, 0, 0, 0.35f);
	}
	
	private void setFonts(){
		midFont = setFont(22,Color.WHITE);
		nameFont = setFont(35,Color.GOLDENROD);
	}
	
	@Override
	public void disposeFonts(){
		midFont.dispose();
		nameFont.dispose();
	}

	@Override
	public void setPane() {
		Table table = new Table();
		pane = new ScrollPane(table);
		// Eleven rows, one for each case in getQuestion and getAnswer; changing the count means
		// adding cases to both.
		for(int i = 0; i < 11; i++){
			table.add(new StatsImage(i)).size(line1.getWidth(),line1.getHeight()).padTop(5);
			table.row();
		}
		// The pane spans 90% of the panel's width and 75% of its height, starting 7.5% above its
		// bottom and ending below the title.
		pane.setBounds(bg.getX() + bg.getWidth()*0.05f, bg.getY() + bg.getHeight()*0.075f, bg.getWidth()*0.9f, bg.getHeight()*0.75f);
		addPane();
	}
	
	public class StatsImage extends Image{

		private int index;
		/**
		 * Cached value text for this row, filled on its first draw.
		 */
		private String answer;
		
		public StatsImage(int index){
			super();
			this.index = index;
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha){
			line1.setPosition(getX(), getY());
			line1.draw(batch);
			midFont.draw(batch, getQuestion(index), getX() + 10, getY() + 36);
			// midFont is shared by all rows, so it turns gold for the value and goes back to white
			// for the next row's label.
			midFont.setColor(Color.GOLD);
			// Each row reads its value from DataStore only once, so the counts stay as they were
			// when the popup was first drawn.
			if(answer == null){
				answer = getAnswer(index);
			}
			// The value is right-aligned 10 px from the row's right edge, using the measured text
			// width.
			midFont.draw(batch,answer , getX()+getWidth() - MFont.getWidth(midFont, answer) - 10, getY() + 36);
			midFont.setColor(Color.WHITE);
		}
	}
	
	private String getQuestion(int i){
		switch (i){
		case 0 : return "Odd Numbers : ";
		case 1 : return "Even Numbers : ";
		case 2 : return "Red Numbers : ";
		case 3 : return "Black Numbers : ";
		case 4 : return "1st Half(1-18) : ";
		case 5 : return "2nd Half(19-36) : ";
		case 6 : return "1st 12(1-12) : ";
		case 7 : return "2nd 12(13-24) : ";
		case 8 : return "3rd 12(25-36) : ";
		case 9 : return "Single Zero(0) : ";
		case 10 : return "Double Zero(00) : ";
		}
		return "";
	}
	
	/**
	 * Each stored count becomes text by string concatenation; indices outside 0 to 10 give "0",
	 * and setPane never asks for those.
	 */
	private String getAnswer(int i){
		switch (i){
		case 0 : return "" + DataStore.getInstance().getRouletteOdds();
		case 1 : return "" + DataStore.getInstance().getRouletteEvens();
		case 2 : return "" + DataStore.getInstance().getRouletteReds();
		case 3 : return "" + DataStore.getInstance().getRouletteBlacks();
		case 4 : return "" + DataStore.getInstance().getRouletteFirstHalfs();
		case 5 : return "" + DataStore.getInstance().getRouletteSecondHalfs();
		case 6 : return "" + DataStore.getInstance().getRouletteFirstTwelves();
		case 7 : return "" + DataStore.getInstance().getRouletteSecondTwelves();
		case 8 : return "" + DataStore.getInstance().getRouletteThirdTwelves();
		case 9 : return "" + DataStore.getInstance().getRouletteZeros();
		case 10 : return "" + DataStore.getInstance().getRouletteDoubleZeros();
		}
		return "0";
	}

	@Override
	public void render(float delta, SpriteBatch sb) {
		sb.begin();
		alpha.draw(sb);
		bg.draw(sb);
		nameFont.draw(sb, "PREVIOUS STATISTICS", bg.getX() + 10, bg.getY() + bg.getHeight() - 35, 
				bg.getWidth() - 20, 1, true);
		// The batch is ended before the stage acts and draws, so the rows appear over the panel
		// and title.
		sb.end();
		stage.act();
		stage.draw();
	}
	
	public void handleTouch(float x, float y){
		// Only touches outside the panel are handled here, and they close the popup.
		if(!bg.getBoundingRectangle().contains(x, y)){
			cancel();
		}
	}

}
