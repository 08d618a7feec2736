/*
 * Shows a scrollable weekly leaderboard in a popup, with two tab buttons that switch between a
 * global list and a level list of PlayerRanking entries. The constructor builds the sprites first.
 * setPane sizes every row from line1, and each RankingImage reads frame and atlas, so both need
 * those sprites to exist. Each row is a RankingImage actor in a ScrollPane on the stage. render
 * draws the dimmed backdrop, panel, title and tabs, then lets the stage draw the rows. handleTouch
 * swaps the shown array and rebuilds the pane, and the level helpers turn raw points into a level
 * number and a bar width.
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
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.games.PlayerRanking;

public class RankingPop extends MyDialogBox{

	private final Casino game;
	private Sprite bg,frame,alpha,line1;
	private TextureAtlas atlas;
	private BitmapFont numFont,nameFont,smallFont,perFont;
	private MyButton globalRanking,levelRanking;
	/**
	 * Array the rows read from; it starts as the global list and handleTouch replaces it when a
	 * tab is chosen.
	 */
	private PlayerRanking arr[];
	/**
	 * globalArr keeps the constructor's first array so the global tab can be restored after
	 * switching to levelArr.
	 */
	private final PlayerRanking levelArr[],globalArr[];
	
	public RankingPop(Stage stage, Skin skin, DialogCloseInterface dci, PlayerRanking[] arr,PlayerRanking[] levelArr,Casino game) {
		super(stage, skin, dci);
		this.game = game;
		this.arr = arr;
		this.globalArr = this.arr;
		this.levelArr = levelArr;
		setSprite();
		setPane();
		setFonts();
	}
	
	private void setFonts(){
		numFont = setFont(22,Color.WHITE);
		nameFont = setFont(35,Color.GOLDENROD);
		perFont = setFont(30,Color.WHITE);
		smallFont = setFont(18,Color.WHITE);
	}
	
	@Override
	public void disposeFonts(){
		numFont.dispose();
		nameFont.dispose();
		perFont.dispose();
		smallFont.dispose();
	}

	@Override
	public void setSprite() {
		atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setPosition(400 - bg.getWidth()/2, 220 - bg.getHeight()/2);
		line1 = atlas.createSprite("button");
		// line1 is one shared row background, 100 px high and slightly narrower than the panel;
		// its size fixes every table cell in setPane, and the frame is 90% of its height.
		line1.setSize(bg.getWidth()*0.895f, 100);
		line1.setColor(new Color(0,0,0,0.25f));
		frame = atlas.createSprite("frame");
		frame.setSize(line1.getHeight()*0.9f, line1.getHeight()*0.9f);
		// Full 800x480 black overlay at 35% opacity that dims everything behind the popup.
		alpha = atlas.createSprite("button");
		alpha.setBounds(0, 0, 800, 480);
		alpha.setColor(0, 0, 0, 0.35f);
		globalRanking = new MyButton(atlas.createSprite("tinybutton"),null,"",true,false);
		globalRanking.setText("Global Ranking", setFont(20,Color.GOLD));
		levelRanking = new MyButton(atlas.createSprite("tinybutton"),null,"",true,false);
		levelRanking.setText("Level Ranking", setFont(20,Color.GOLD));
		globalRanking.setSizeAccToText();
		// Both tabs take the global label's fitted size and sit 5 px either side of x = 400; alpha
		// 0.75 marks the selected tab, and global starts selected.
		levelRanking.setSize(globalRanking.getWidth(), globalRanking.getHeight());
		globalRanking.setPosition(400 - globalRanking.getWidth() -5, bg.getY() + bg.getHeight()*0.775f);
		levelRanking.setPosition(405, bg.getY() + bg.getHeight()*0.775f);
		globalRanking.setAlpha(0.75f);
		levelRanking.setAlpha(0.95f);
		addButton(globalRanking);
		addButton(levelRanking);
	}
	
	@Override
	public void setPane(){
		Table table = new Table();
		pane = new ScrollPane(table);
		for(int i = 0; i < arr.length; i++){
			// One row per entry, each the size of line1 with 2.5 px above and below; row i shows
			// rank i + 1.
			table.add(new RankingImage(i)).padTop(2.5f).padBottom(2.5f).size(line1.getWidth(),line1.getHeight());
			table.row();
		}
		// The pane covers 90% of the panel's width and 70% of its height, starting 7.5% above its
		// bottom, which leaves the top for the title and tabs.
		pane.setBounds(bg.getX() + bg.getWidth()*0.05f, bg.getY() + bg.getHeight()*0.075f, bg.getWidth()*0.9f, bg.getHeight()*0.7f);
		addPane();
	}
	
	/**
	 * Row actor that draws one entry by moving the shared line1 and frame sprites to its own
	 * position each frame before drawing them.
	 */
	class RankingImage extends Image{
		private Sprite avatar,lvlBar,lvlFill;
		private int level,index;
		
		public RankingImage(int index){
			this.index = index;
			// Offline entries take a ready avatar from the store's list by the entry's index;
			// online entries ask the entry to set up its avatar, which draw then polls for.
			if(!arr[index].online){
				avatar = new Sprite(CasinoStore.getInstance().getAllAvatar(atlas).get(arr[index].index));
				avatar.setSize(frame.getWidth() *0.94f, frame.getHeight() * 0.94f);
			}else{
				arr[index].setAvatar(game);
			}
			lvlBar = atlas.createSprite("button");
			lvlBar.setSize(250, 20);
			lvlFill = atlas.createSprite("button");
			// The 14 px fill sits 3 px inside the 20 px bar, and its width is the share of the
			// current level already earned.
			lvlFill.setSize(getLvlWidth(arr[index].points),14);
			lvlFill.setColor(Color.RED);
			// getLevel counts from 0, so the label shows one more.
			level = getLevel(arr[index].points) + 1;
					
		}
		
		@Override
		public void draw(Batch batch, float alpha){
			numFont.draw(batch, (index + 1) + ".", getX() + 10, getY() + getHeight()/2 + 15);
			line1.setPosition(getX(), getY());
			line1.draw(batch);
			frame.setPosition(getX() + 40, getY() + getHeight()/2 - frame.getHeight()/2);
			if(avatar != null){
				avatar.setPosition(frame.getX() + frame.getWidth()/2 - frame.getWidth() * 0.47f, 
						frame.getY() + frame.getHeight()/2- frame.getHeight() * 0.47f);
				avatar.draw(batch);
			}else{
				// online avatars load asynchronously; pick it up once available
				avatar = arr[index].avatar;
				if(avatar != null){
					// The avatar is copied so that sizing and positioning it for this row do not
					// change the entry's own sprite.
					avatar = new Sprite(avatar);
					avatar.setSize(frame.getWidth() * 0.94f, frame.getHeight() * 0.94f);
				}
			}
			nameFont.draw(batch, arr[index].name, frame.getX() + frame.getWidth() + 25, frame.getY() + frame.getHeight() * 0.9f);
			// The frame is drawn after the avatar, so it covers the avatar's edges.
			frame.draw(batch);
			lvlBar.setPosition(frame.getX() + frame.getWidth() + 25, frame.getY() + 10);
			lvlBar.draw(batch);
			lvlFill.setPosition(lvlBar.getX(),lvlBar.getY() + 3);
			lvlFill.draw(batch);
			numFont.draw(batch, "Level " + level, lvlBar.getX() + lvlBar.getWidth() -
					MFont.getWidth(numFont, "Level " + level), lvlBar.getY() + lvlBar.getHeight() + 20);
			// The label and the percentage are centred (align 1) and wrapped in the space between
			// the bar and the row's right edge.
			smallFont.draw(batch,"Win Percentage", lvlBar.getX() + lvlBar.getWidth() + 5, getY() + getHeight() - 10,getX() + getWidth() - 
					(lvlBar.getX() + lvlBar.getWidth() + 10),1,true);
			perFont.draw(batch,arr[index].winPer + "%",lvlBar.getX() + lvlBar.getWidth() + 5, getY() + getHeight()/2.5f,getX() + getWidth() - 
					(lvlBar.getX() + lvlBar.getWidth() + 10),1,true);
		}
		
	}
	
	public void handleTouch(float x, float y){
		if(!bg.getBoundingRectangle().contains(x, y)){
			cancel();
		}
		// Clicking the tab that is already selected (alpha 0.75) does nothing. Otherwise the
		// highlight swaps and the shown array changes, and the pane is rebuilt so the rows and
		// their avatars match the new list.
		if(globalRanking.getBoundingRectangle().contains(x, y) && globalRanking.getAlpha() != 0.75f){
			globalRanking.setAlpha(0.75f);
			levelRanking.setAlpha(0.95f);
			arr = globalArr;
			removePane(pane);
			setPane();
		}
		if(levelRanking.getBoundingRectangle().contains(x, y) && levelRanking.getAlpha() != 0.75f){
			globalRanking.setAlpha(0.95f);
			levelRanking.setAlpha(0.75f);
			arr = levelArr;
			removePane(pane);
			setPane();
		}
	}
	
	// progress within the current level, scaled to the 250px level bar
	private float getLvlWidth(double points){
		int level = getLevel(points);
		// Passing level + 1 makes getPointsForPreviousLevel return the threshold already passed.
		// Example: 12 points is level 1, the previous threshold is 10 and the next is 15, so 2 of
		// 5 points gives 0.4 and a 100 px fill.
		double prevScore = getPointsForPreviousLevel(level + 1);
		double extra = points - prevScore;
		double remain = getPointsForNextLevel(points) - prevScore;
		double perc = extra/remain;
		return (float)(perc*250);
	}
	
	// level thresholds start at 10 points and grow by a factor of 1.5
	private int getLevel(double points){
		double threshold = 10;
		// Counts the thresholds reached: below 10 gives 0, 10 up to 15 gives 1, and 15 up to 22.5
		// gives 2; past all 130 thresholds it returns 130.
		for(int i = 1; i<=130;i++){
			if(threshold > points){
				return i-1;
			}
			threshold = threshold*1.5;
		}
		return 130;
	}
	
	/**
	 * Returns the first threshold strictly above points, so 10 points gives 15.
	 */
	private double getPointsForNextLevel(double points){
		double threshold = 10;
		for(int i = 1; i<=130;i++){
			if(threshold > points){
				return threshold;
			}
			threshold = threshold*1.5;
		}
		return threshold;
	}
	
	/**
	 * Returns the threshold reached after level - 1 steps, because l starts at 1 and is raised
	 * before each compare: 10 for level 2, 15 for level 3.
	 */
	private double getPointsForPreviousLevel(int level){
		if(level == 0 || level == 1){
			return 0;
		}
		int l = 1;
		double threshold=10;
		for(int i = 1; i<=130;i++){
			if(++l == level){
				return threshold;
			}
			threshold = threshold*1.5;
		}
		return threshold;		
	}

	@Override
	public void render(float delta, SpriteBatch sb) {
		// sb draws the backdrop, panel, title and tabs and is ended before the stage acts and
		// draws the scroll pane of rows on top.
		sb.begin();
		alpha.draw(sb);
		bg.draw(sb);
		nameFont.draw(sb, "THE TOP PLAYERS OF THE WEEK", bg.getX() + 10, bg.getY() + bg.getHeight() - 25, 
				bg.getWidth() - 20, 1, true);
		globalRanking.draw(sb);
		levelRanking.draw(sb);
		sb.end();
		stage.act();
		stage.draw();
	}
	
}
