/*
 * Runs a roulette table with 0 and 00 on the libGDX screen interface. Bets are placed by touching
 * fixed table rectangles, the wheel and ball are animated with Universal Tween Engine timelines,
 * and results are settled into DataStore. A round moves through boolean flags that render polls
 * each frame. touchUp stores bets and marks buttons, handleClicks calls rollWheel, and its tween
 * sets spinWheel. spin then starts the wheel and the reset timer, resetGame slides the table back
 * and sets distributeChips, and that tween's callback pays out and clears the bets. Popups live in
 * fields that their close callbacks set back to null.
 */
package com.drarato.casino.games;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.Timer;
import com.drarato.casino.challenges.RoulleteChallenges;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.interfaces.WatchVideoListener;
import com.drarato.casino.popups.BuyChipsPop;
import com.drarato.casino.popups.ConfirmExitPop;
import com.drarato.casino.popups.ConnectionErrorPop;
import com.drarato.casino.popups.ExitPop;
import com.drarato.casino.popups.FreeChips;
import com.drarato.casino.popups.NotEnoughChipsPop;
import com.drarato.casino.popups.RouletteStatsPop;
import com.drarato.casino.popups.VideoRewardPop;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameController;
import com.drarato.casino.sounds.CasinoSound;
import com.drarato.casino.SpriteAccessor;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Chip colours are numbered 1 to 5 (red, green, blue, violet, black) throughout. selectedChip,
 * getAmount, the player and dealer chip position helpers and chips[selectedChip-1] must all keep
 * that same order.
 */
public class RouletteGame implements MultiScreen, WatchVideoListener {
	private Sprite bg;
	private BitmapFont tinyFont, bigFont,smallFont,numFont;
	private Sprite roller;
	private Sprite table,table2;
	private Sprite ball;
	/**
	 * Total angle in degrees that the ball has turned. The ball is drawn at its negative, so
	 * ball.getRotation() is zero or negative while it spins.
	 */
	private float ballRotation;
	private Sprite numbers,buttonBar,popup;
	private Sprite blackChip,redChip,greenChip,voiletChip,blueChip,blackDealerChip,redDealerChip,greenDealerChip,voiletDealerChip,blueDealerChip;
	private MyButton rollButton,undoButton,balance,previousStats;
	/**
	 * Template chip sprites at 45% size. Each new bet copies one of them, so moving a bet's chip
	 * never moves the template.
	 */
	private Sprite[] chips;
	/**
	 * The most recent results, newest at index 0, trimmed to five entries in render.
	 */
	private Vector<Object> previousNums=new Vector<Object>();
	/**
	 * The five ...Count flags are set by setWeeklyStats for winning bets during one settlement and
	 * cleared by setWeeklyStreak. showConnectionError and showVideoRewardPop are requests that the
	 * next render pass turns into popups.
	 */
	private boolean ballAnimation,enable,sequenceCount,lineCount,redBlackCount,oddEvenCount,halfCount,showConnectionError,showVideoRewardPop;
	/**
	 * Shared by every snap tween that manageBall starts. Clearing ballAnimation stops render from
	 * calling manageBall, and once roll is also false the result is recorded.
	 */
	private TweenCallback tweenCallBack=new TweenCallback() {
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if(type==TweenCallback.COMPLETE){
			ballAnimation=false;	
			}
		}
	};
	private VideoRewardPop videoRewardPop;
	private ExitPop exitPop;
	private ConfirmExitPop confirmationPop;

	private ConnectionErrorPop connectionPop;
	private StringBuilder numberToDraw=new StringBuilder();
	/**
	 * Wheel order read by getBallNum. It holds 38 entries, and index 0 is the StringBuilder "00"
	 * while the rest are Integers, so readers must check instanceof before casting.
	 */
	Object[] num={new StringBuilder("00"),27,10,25,29,12,8,19,31,18,6,21,33,16,4,23,35,14,2,0,28,9,26,30,11,7,20,32,17,5,22,34,15,3,24,36,13,1};
	/**
	 * Target ball angle for the final snap into a slot, computed in manageBall.
	 */
	private float diff;
	/**
	 * numSet is false from spin until render records the result. soundPlayed keeps the win sound
	 * to one play per profit display.
	 */
	private boolean numSet=true,soundPlayed;
	protected boolean showProfit,spinWheel,distributeChips;
	private boolean roll,rollBack,hideButtons;
	protected boolean gameOver;
	private RouletteStatsPop statsPop;
	private NotEnoughChipsPop noChipsPop;
	private BuyChipsPop buyChipsPop;
	private FreeChips freeChipsPop;
	/**
	 * rects holds every betting area, built once by setRects in fixed screen coordinates. bets
	 * holds the bets placed so far, in placement order, which undo relies on.
	 */
	private Vector<RouletteNumRects> rects,bets;
	/**
	 * Started when the spin tweens complete. When it expires, resetGame begins the roll back.
	 */
	protected Timer resetGameTimer=new Timer(2, true);
	/**
	 * Starts at 1 (red), matching the dimmed red chip in setSprite.
	 */
	private int selectedChip=1;
	private StringBuilder gameName=new StringBuilder("ROULETTE");
	/**
	 * True when no snap is pending. spin clears it, and manageBall sets it again when it starts
	 * the snap tween.
	 */
	private boolean set=true;
	/**
	 * Degrees added to ballRotation each frame. spin sets it to 5, and manageBall lowers it by 0.1
	 * on each expiry of ballSpeedDecreaseTimer, so about 50 expiries bring it to zero.
	 */
	private float ballSpeed=0;
	private Timer ballSpeedDecreaseTimer=new Timer(160, false);
	private GameController screen;
	private	Casino casino;
	private SpriteBatch batch,secondaryBatch;
	protected long gains;
	private OrthographicCamera secondaryCamera;
	private ShapeRenderer secondaryRenderer,sRend;
	/**
	 * Stake per chip colour, derived from the balance in setAmountsOfChips.
	 */
	private long redChipAmount,blackChipAmount,voiletChipAmount,blueChipAmount,greenChipAmount;
	private GameView view;
	
	
	/**
	 * view must exist before setSprite, because setSprite calls view.setWinAnimation. The
	 * secondary camera's zoom becomes 1 + 1.2 = 2.2, so renderSmall shows an 800x480 layout 2.2
	 * times wider and taller than the main view.
	 */
	public RouletteGame(Casino casino,GameController screen){
		//update chips with respect to balance
		this.screen=screen;
		this.casino=casino;
		batch=CasinoStore.getInstance().getSpriteBatch();
		secondaryCamera=new OrthographicCamera();
		secondaryCamera.setToOrtho(false, 800, 480);
		secondaryCamera.zoom+=1.2f;
		secondaryCamera.update();
		secondaryRenderer=new ShapeRenderer();
		secondaryRenderer.setProjectionMatrix(secondaryCamera.combined);
		secondaryBatch=new SpriteBatch();
		sRend=CasinoStore.getInstance().getShapeRenderer();
		view=new GameView();
		
		setSprite();
		setAmountsOfChips();
		bets=new Vector<RouletteNumRects>();
		rects=new Vector<RouletteNumRects>();
		setRects();
	}
	
	/**
	 * interim starts at 1000 and grows tenfold while the balance exceeds ten times it. With a
	 * balance of 250000, the ratio 250 becomes 25 and then 2.5, so interim is 100000 and the chips
	 * are red 1000, green 10000, blue 25000, violet 50000 and black 100000. Any balance up to
	 * 10000 leaves chips of 10, 100, 250, 500 and 1000.
	 */
	private void setAmountsOfChips() {
		double bal=DataStore.getInstance().getAmount(CasinoStore.getInstance().online);
		double interim=1000;
		while(bal/interim>10){
			interim*=10;
		}
		redChipAmount=MathUtils.floor((float)(0.01f*interim));
		greenChipAmount=MathUtils.floor((float)(0.1f*interim));
		blueChipAmount=MathUtils.floor((float)(0.25f*interim));
		voiletChipAmount=MathUtils.floor((float)(0.5f*interim));
		blackChipAmount=(long) interim;
	
	}

	/**
	 * disable stops the roulette sound, so if a spin is still in progress it is started again
	 * here.
	 */
	@Override
	public void enable() {
		enable=true;
		if(roll){
			playSound(5);
		}
		
	}

	@Override
	public boolean isEnable() {
		return enable;
	}

	/**
	 * stopSound does nothing once enable is false, so it has to run before the flag is cleared.
	 */
	@Override
	public void disable() {
		stopSound(1);
		enable=false;
	}

	/**
	 * containsIntoAnyRect takes the first rect that contains a touch, and the groups overlap (the
	 * street strip spans y 182.5 to 215.5 while split rows start at y 199). Earlier groups
	 * therefore win on overlap. The third argument is the x-to-1 payout that settlement multiplies
	 * the stake by.
	 */
	private void setRects() {
		//streets and six lines
		for(int i=0;i<24;i++){
		// 24 strips half a column apart (21.85). Even i is a six line paying 5, but i 0 is the five
		// numbers 0, 00, 1, 2, 3 paying 6. Odd i is a street paying 11, matching getThreeOrNums.
		rects.add(new RouletteNumRects(new Rectangle(164.5f+i*21.85f,182.5f,20,33), getThreeOrNums(i),i==0?6:i%2==0?5:11));	
		}
		//splits and corners
		for(int i=0;i<60;i++){
		// 60 = 12 boundaries × 5 positions. i/5 picks the boundary (43.75 apart) and i%5 the row
		// (31 apart). For example, i=6 is boundary 1, row 1, which gives corner {1,2,4,5} paying
		// 8.
		rects.add(new RouletteNumRects(new Rectangle(162.5f+i/5*43.75f,199+i%5*31,23.75f, 33), getNums(i),getMultiplierTwiceThriceFours(i)));
		}
		// The index i/2+i maps i = 0,1,2,3 to pos 0,1,3,4, giving {1,2}, {2,3}, {4,5}, {5,6}.
		// These are splits between neighbours in one column, skipping pairs such as 3 and 4 that
		// sit in different columns. The two rows are 62 apart.
		for(int i=0;i<24;i++){
		rects.add(new RouletteNumRects(new Rectangle(185.5f+i/2*43.75f,230+i%2*62,23.75f, 33), getTwoNums(i/2+i),17));
		}
		//0 and 00
		rects.add(new RouletteNumRects(new Rectangle(142, 261,27.75f,35), new Object[]{0,new StringBuilder("00")},17));
		// Straight-up 0 and 00 cells, stacked 80 apart to the left of the numbers.
		rects.add(new RouletteNumRects(new Rectangle(130, 199,43.5f,77.5f), new Object[]{0},35));
		rects.add(new RouletteNumRects(new Rectangle(130, 279,43.5f,77.5f), new Object[]{new StringBuilder("00")},35));
		//single numbers and columns
		for(int i=0;i<39;i++){
		
			// i from 36 to 38 lands in a thirteenth column (i/3 = 12) to the right of the numbers.
			// getLineArray(1..3) gives the three columns, each paying 2. For i up to 35, i/3 is
			// the column and i%3 the row, so i=4 is number 5.
			if(i>35){
				rects.add(new RouletteNumRects(new Rectangle(177.5f+i/3*43.6f,199+i%3*54,40,48),getLineArray(i-35), 2));
			}else{
		rects.add(new RouletteNumRects(new Rectangle(177.5f+i/3*43.6f,199+i%3*54,40,48), new Object[]{i+1}, 35));
			}
		}
		//misc nums 0 to 5
		for(int i=0;i<6;i++){
			// Six even-money boxes, 87.6 apart, left to right: 1 to 18, evens, reds, blacks, odds,
			// then 19 to 36.
			rects.add(new RouletteNumRects(new Rectangle(176+i*87.6f, 135,83, 25),getMiscNums(i),1));
		}
		//dozens
		for(int i=0;i<3;i++){
			// Dozens 1 to 12, 13 to 24 and 25 to 36, each paying 2.
			rects.add(new RouletteNumRects(new Rectangle(177+i*175,165,170,30),get12Nums(i),2));
		}
	}
	
	/**
	 * Returns null for pos outside 0 to 23. setRects only passes 0 to 23.
	 */
	private Object[] getThreeOrNums(int pos) {
		Object[] obj=null;
		switch(pos){
		case 0:
			obj=new Object[]{0,new StringBuilder("00"),1,2,3};
			break;
		case 1:
			obj=new Object[]{1,2,3};
			break;
		case 2:
			obj=new Object[]{1,2,3,4,5,6};
			break;
		case 3:
			obj=new Object[]{4,5,6};
			break;
		case 4:
			obj=new Object[]{4,5,6,7,8,9};
			break;
		case 5:
			obj=new Object[]{7,8,9};
			break;
		case 6:
			obj=new Object[]{7,8,9,10,11,12};
			break;
		case 7:
			obj=new Object[]{10,11,12};
			break;

		case 8:
			obj=new Object[]{10,11,12,13,14,15};
			break;
		case 9:
			obj=new Object[]{13,14,15};
			break;
		case 10:
			obj=new Object[]{13,14,15,16,17,18};
			break;
		case 11:
			obj=new Object[]{16,17,18};
			break;
		case 12:
			obj=new Object[]{16,17,18,19,20,21};
			break;
		case 13:
			obj=new Object[]{19,20,21};
			break;

		case 14:
			obj=new Object[]{19,20,21,22,23,24};
			break;
		case 15:
			obj=new Object[]{22,23,24};
			break;
		case 16:
			obj=new Object[]{22,23,24,25,26,27};
			break;
		case 17:
			obj=new Object[]{25,26,27};
			break;
		case 18:
			obj=new Object[]{25,26,27,28,29,30};
			break;
		case 19:
			obj=new Object[]{28,29,30};
			break;
		case 20:
			obj=new Object[]{28,29,30,31,32,33};
			break;
		case 21:
			obj=new Object[]{31,32,33};
			break;
		case 22:
			obj=new Object[]{31,32,33,34,35,36};
			break;
		case 23:
			obj=new Object[]{34,35,36};
			break;
		}
		return obj;
	}
	/**
	 * Two vertically adjacent numbers, pos+1 and pos+2.
	 */
	private Object[] getTwoNums(int pos) {
		return  new Object[]{pos+1,pos+2};
	}
	
	/**
	 * Each group of five covers the boundary between one column of three numbers and the next.
	 * Even rows are two-number splits and odd rows are corners. In group 0 (the boundary with the
	 * zeros), entries 1 to 3 are three-number bets paying 11.
	 */
	private Object[] getNums(int pos) {
		Object[] obj=null;
		switch(pos){
		case 0:
			obj=new Object[]{0,1};
			break;
		case 1:
			obj=new Object[]{0,1,2};
			break;
		case 2:
			obj=new Object[]{0,new StringBuilder("00"),2};
			break;
		case 3:
		obj=new Object[]{new StringBuilder("00"),2,3};
			break;
			case 4:
				obj=new Object[]{new StringBuilder("00"),3};
				break;
		case 5:
			obj=new Object[]{1,4};
			break;
		case 6:
			obj=new Object[]{1,2,4,5};
			break;
		case 7:
			obj=new Object[]{2,5};
			break;

		case 8:
			obj=new Object[]{2,3,5,6};
			break;
		case 9:
			obj=new Object[]{3,6};
			break;
		case 10:
			obj=new Object[]{4,7};
			break;
		case 11:
			obj=new Object[]{4,5,7,8};
			break;
		case 12:
			obj=new Object[]{5,8};
			break;
		case 13:
			obj=new Object[]{5,6,8,9};
			break;

		case 14:
			obj=new Object[]{6,9};
			break;
		case 15:
			obj=new Object[]{7,10};
			break;
		case 16:
			obj=new Object[]{7,8,10,11};
			break;
		case 17:
			obj=new Object[]{8,11};
			break;
		case 18:
			obj=new Object[]{8,9,11,12};
			break;
		case 19:
			obj=new Object[]{9,12};
			break;
		case 20:
			obj=new Object[]{10,13};
			break;
		case 21:
			obj=new Object[]{10,11,13,14};
			break;
		case 22:
			obj=new Object[]{11,14};
			break;
		case 23:
			obj=new Object[]{11,12,14,15};
			break;
		case 24:
			obj=new Object[]{12,15};
			break;
			
			case 25:
			obj=new Object[]{13,16};
			break;
		case 26:
			obj=new Object[]{13,14,16,17};
			break;
		case 27:
			obj=new Object[]{14,17};
			break;
		case 28:
			obj=new Object[]{14,15,17,18};
			break;
		case 29:
			obj=new Object[]{15,18};
			break;
			case 30:
				obj=new Object[]{16,19};
				break;
		case 31:
			obj=new Object[]{16,17,19,20};
			break;
		case 32:
			obj=new Object[]{17,20};
			break;
		case 33:
			obj=new Object[]{17,18,20,21};
			break;
		case 34:
			obj=new Object[]{18,21};
			break;
			case 35:
				obj=new Object[]{19,22};
				break;
		case 36:
			obj=new Object[]{19,20,22,23};
			break;
		case 37:
			obj=new Object[]{20,23};
			break;
		case 38:
			obj=new Object[]{20,21,23,24};
			break;
		case 39:
			obj=new Object[]{21,24};
			break;
				case 40:
					obj=new Object[]{22,25};
					break;
			case 41:
				obj=new Object[]{22,23,25,26};
				break;
			case 42:
				obj=new Object[]{23,26};
				break;
			case 43:
				obj=new Object[]{23,24,26,27};
				break;
			case 44:
				obj=new Object[]{24,27};
				break;
					case 45:
						obj=new Object[]{25,28};
						break;
				case 46:
					obj=new Object[]{25,26,28,29};
					break;
				case 47:
					obj=new Object[]{26,29};
					break;
				case 48:
					obj=new Object[]{26,27,29,30};
					break;
				case 49:
					obj=new Object[]{27,30};
					break;
						case 50:
							obj=new Object[]{28,31};
							break;
					case 51:
						obj=new Object[]{28,29,31,32};
						break;
					case 52:
						obj=new Object[]{29,32};
						break;
					case 53:
						obj=new Object[]{29,30,32,33};
						break;
					case 54:
						obj=new Object[]{30,33};
						break;
							case 55:
								obj=new Object[]{31,34};
								break;
						case 56:
							obj=new Object[]{31,32,34,35};
							break;
						case 57:
							obj=new Object[]{32,35};
							break;
						case 58:
							obj=new Object[]{32,33,35,36};
							break;
						case 59:
							obj=new Object[]{33,36};
							break;
		}
		return obj;	}
	
	/**
	 * The list for case 2 is the same set that getColor returns RED for, and the list for case 3
	 * is its BLACK set.
	 */
	private Object[] getMiscNums(int pos) {
		Object[] obj=null;
		switch(pos){
		case 0:
			obj=getNums(1,18);
			break;
		case 1:
			//even
		obj=getEvenOddNum(0);
			break;
			case 2:
				obj=new Object[]{1,3,5,7,9,12,14,16,18,19,21,23,25,27,30,32,34,36};
				break;
		case 3:
			obj=new Object[]{2,4,6,8,10,11,13,15,17,20,22,24,26,28,29,31,33,35};
			break;
		case 4:
			//odd
			obj=getEvenOddNum(1);
			break;
		case 5:
			obj=getNums(19,36);
			break;
		}
		return obj;
	}
	/**
	 * pos 1 fills the twelve slots with 13 to 24.
	 */
	private Object[] get12Nums(int pos) {
		Object[] obj=new Object[12];
		for(int i=pos*12,j=0;i<12+pos*12;i++,j++){
			obj[j]=i+1;
		}
		return obj;
	}
	/**
	 * A column of twelve numbers 3 apart, so pos 2 gives 2, 5, and so on up to 35.
	 */
	private Object[] getLineArray(int pos) {
		Object[] obj=new Object[12];
		for(int i=0;i<12;i++){
			obj[i]=pos+i*3;
		}
		return obj;
	}
	/**
	 * val 0 collects the evens and val 1 the odds. j advances only on a match, so exactly 18 slots
	 * are filled.
	 */
	private Object[] getEvenOddNum(int val) {
		Object[] obj=new Object[18];
		for(int i=1,j=0;i<=36;i++){
		if(i%2==val){
			obj[j]=i;
			j++;
		}
		}
		return obj;
	}
	/**
	 * The array is always 18 long, so callers must pass a range of at most 18 numbers. Both
	 * callers pass exactly 18, so no slot is left null.
	 */
	private Object[] getNums(int from,int to) {
		Object[] obj=new Object[18];
		for(int i=from,j=0;i<=to;i++,j++){
			obj[j]=i;
		}
		return obj;
	}

	/**
	 * Start positions set here (table at 440 minus half its width, table2 at minus width/2.69,
	 * numbers at x 10, roller at table2's x + 25) are the same targets rollBackWheel tweens back
	 * to. Changing one here needs the same change there.
	 */
	private void setSprite() {
		TextureAtlas ta=MyAssetManager.getInstance().getGraphics();
		bg=ta.createSprite("sbg");
		bg.setColor(Color.FOREST);
		table=ta.createSprite("routable");
		table.setPosition(440-table.getWidth()/2, 257.5f-table.getHeight()/2);
		table2=ta.createSprite("routable");
		table2.setPosition(-table.getWidth()/2.69f, 257.5f-table.getHeight()/2);
		numbers=ta.createSprite("rtable");
		numbers.setPosition(10, 247.5f-numbers.getHeight()/2);
		numbers.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		roller=ta.createSprite("roller");
		roller.setPosition(table2.getX()+25, 262.5f-roller.getHeight()/2);
		roller.setOrigin(roller.getWidth()/2,roller.getHeight()/2);
		ball=ta.createSprite("ball");
		// The ball atlas image is shrunk to 5% of its size.
		ball.setSize(ball.getWidth()*.05f, ball.getHeight()*.05f);

		rollButton=new MyButton(ta.createSprite("bigbutton"), null, "", true, false);
		undoButton=new MyButton(ta.createSprite("bigbutton"), null, "", true, false);
		undoButton.setText("UNDO",setFont(22, Color.GOLD));
		rollButton.setText("ROLL",setFont(22, Color.GOLD));
		undoButton.setSizeAccToText();
		undoButton.setSize(undoButton.getWidth()*1.5f, undoButton.getHeight());
		rollButton.setSize(undoButton.getWidth(), undoButton.getHeight());
		balance=new MyButton(ta.createSprite("chipsBar"), null, "", true, false);
		balance.setPosition(400-balance.getWidth()/2, 3);
		// Undo sits left and roll right of a point halfway between the screen edge and the balance
		// bar. Roll copies undo's size so the two match.
		undoButton.setPosition(balance.getX()/2-(undoButton.getWidth()+5), 0);
		rollButton.setPosition(balance.getX()/2+5, 0);
		buttonBar=ta.createSprite("header");
		buttonBar.setSize(800, 48);
		chips=new Sprite[5];
		chips[0]=ta.createSprite("redchip");
		chips[1]=ta.createSprite("greenchip");
		chips[2]=ta.createSprite("bluechip");
		chips[3]=ta.createSprite("voiletchip");
		chips[4]=ta.createSprite("blackchip");
		for(int i=0;i<chips.length;i++){
			chips[i].setSize(chips[i].getWidth()*.45f,chips[i].getHeight()*.45f);
		chips[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		//update fonts
		setFonts();
		blackChip=ta.createSprite("blackchip");
		voiletChip=ta.createSprite("voiletchip");
		blueChip=ta.createSprite("bluechip");
		greenChip=ta.createSprite("greenchip");
		redChip=ta.createSprite("redchip");
		
		blackChip.setSize(50, 50);
		voiletChip.setSize(50, 50);
		blueChip.setSize(50, 50);
		greenChip.setSize(50, 50);
		redChip.setSize(50, 50);
		
		blackChip.setPosition(730, 3);
		voiletChip.setPosition(675, 3);
		blueChip.setPosition(620, 3);
		greenChip.setPosition(565, 3);
		redChip.setPosition(510, 3);
		
		// Dimmed to mark the chip selected at start. touchUp dims whichever chip the player picks.
		redChip.setAlpha(.7f);
		
		blackDealerChip=ta.createSprite("blackchip");
		voiletDealerChip=ta.createSprite("voiletchip");
		blueDealerChip=ta.createSprite("bluechip");
		greenDealerChip=ta.createSprite("greenchip");
		redDealerChip=ta.createSprite("redchip");
		
		blackDealerChip.setSize(50, 50);
		voiletDealerChip.setSize(50, 50);
		blueDealerChip.setSize(50, 50);
		greenDealerChip.setSize(50, 50);
		redDealerChip.setSize(50, 50);
		
		// Dealer stacks are 55 apart at y 367.5. drawPreviousNums places its boxes relative to
		// redDealerChip, so the history strip moves with it.
		blackDealerChip.setPosition(655, 367.5f);
		voiletDealerChip.setPosition(600, 367.5f);
		blueDealerChip.setPosition(545, 367.5f);
		greenDealerChip.setPosition(490, 367.5f);
		redDealerChip.setPosition(435, 367.5f);
		Sprite s=ta.createSprite("star3");
		Sprite s1=ta.createSprite("star circle");
		view.setWinAnimation(s, s1);
		popup=ta.createSprite("pop");
		popup.setScale(.85f);
		popup.setPosition(400 - popup.getWidth()/2, 240 - popup.getHeight()/2);

		previousStats=new MyButton(ta.createSprite("bigbutton"), null, "", true, false);
		previousStats.setText("Previous Statistics",setFont(18, Color.GOLD));
		previousStats.setSizeAccToText();
		previousStats.setPosition(439-previousStats.getWidth()/2, 99);

		
	}

	private void setFonts(){
		tinyFont=setFont(20, Color.GOLD);
		bigFont=setFont(40, Color.WHITE);
		numFont=setFont(30, Color.WHITE);
		smallFont=setFont(25, Color.GOLD);
	}	
	/**
	 * Each call creates a new font. The four font fields are freed in dispose.
	 */
	public BitmapFont setFont(int size,Color c){
		BitmapFont bf=CasinoStore.getNewFont(size);
		bf.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		bf.setColor(c);
		return bf;
	}

	/**
	 * Only objects this class created are freed. batch and sRend come from CasinoStore and are
	 * left alone.
	 */
	@Override
	public void dispose() {
		casino.hideRouletteAd();
		rollButton.dispose();
		undoButton.dispose();
		balance.dispose();
		previousStats.dispose();
		tinyFont.dispose();
		bigFont.dispose();
		numFont.dispose();
		smallFont.dispose();
		view.dispose();
		secondaryRenderer.dispose();
		secondaryBatch.dispose();
		rects.clear();bets.clear();previousNums.clear();
	}

	/**
	 * Closes one layer per call, in priority order: free chips, buy chips, not-enough-chips, the
	 * profit display, confirmation, then the exit pop. Only when none of these is open does it
	 * open ExitPop.
	 */
	@Override
	public void openExitPop() {
		if(freeChipsPop!=null){
			freeChipsPop.handleExit();
		}else if(buyChipsPop!=null){
			buyChipsPop.cancel();
		}else if(noChipsPop!=null){
			noChipsPop.cancel();
		}
		else if(showProfit){
			showProfit=false;soundPlayed=false;
		}
		else if(confirmationPop!=null){
			confirmationPop.cancel();
		}else if(exitPop!=null){
			exitPop.cancel();
		}else if(exitPop==null){
		exitPop=new ExitPop(null, null, new DialogCloseInterface() {
			
			@Override
			public void makeItNull() {
				RouletteGame.this.exitPop=null;
				}
		}, this);
		}
	}
	
	/**
	 * The null check keeps a second confirmation pop from being made while one is open, because
	 * makeItNull clears the field.
	 */
	@Override
	public void openConfirmationPop(boolean isMainExit) {
		if(confirmationPop==null){
			confirmationPop=new ConfirmExitPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					RouletteGame.this.confirmationPop=null;
					}
			}, this,isMainExit);
		}
	
	}
	
	
	/**
	 * Data is updated before the controller closes this tab.
	 */
	@Override
	public void closeTab() {
		screen.updateData();
		screen.closeTab(this);
	}

	@Override
	public void exitToLobby() {
		screen.startGame(this, new GameChooser(screen, casino));
	}

	@Override
	public void render(float delta) {
		render(delta, batch, sRend);
	}
	
	/**
	 * This method both draws and advances the game, so either render or renderSmall drives the
	 * round. Sprite batches and ShapeRenderer passes are each closed before the other begins. The
	 * step calls at the end run after drawing each frame.
	 */
	private void render(float delta,SpriteBatch batch,ShapeRenderer sRend){
		batch.begin();
		bg.draw(batch);
		drawTable(batch);
		drawButtons(batch);
		drawChips(batch);
		batch.end();
		
		// While the ball moves or snaps, manageBall advances it and the disc shows whatever number
		// is currently under the ball, so it changes live.
		if(roll || ballAnimation){
		//draw ball num
			manageBall();
			Object val=getBallNum();
			sRend.begin(ShapeRenderer.ShapeType.Filled);
			sRend.setColor(Color.WHITE);
			sRend.circle(340, 390, 30, 64);
			if(val instanceof Integer||val instanceof StringBuilder){
				// "00" is coloured through getColor(0), which gives green.
				sRend.setColor(getColor(val instanceof StringBuilder?0:(int)val));
			}
			sRend.circle(340, 390, 25, 64);
			sRend.end();
			//draw number
			batch.begin();
			
			// numberToDraw is reused each frame instead of building a new string.
			numberToDraw.delete(0, numberToDraw.length);
			numberToDraw.append(val);
			bigFont.draw(batch, numberToDraw, 340-MFont.getWidth(bigFont, numberToDraw)/2, 403);
			batch.end();
		}else{
			// This runs once per spin. spin clears numSet, and it is set here once both roll
			// (cleared by rollBackWheel) and ballAnimation are false. So the result is recorded as
			// the table slides back, and containsNumber runs on every bet before distributeChips
			// reads win.
			if(!numSet){
				numSet=true;
				Object val=getBallNum();
				setStats(val);
				for(int i=0;i<bets.size();i++){
				bets.get(i).containsNumber(val);
				}
				previousNums.add(0, val);
				if(previousNums.size()>5){previousNums.remove(previousNums.size()-1);}
			}
		}
		drawPreviousNums(batch, sRend);
		
		drawGains(batch);
		//pops
		if(statsPop!=null){
			statsPop.render(delta, batch);
		}
		if(noChipsPop!=null){
			noChipsPop.render(delta, batch);
		}
		if(videoRewardPop!=null){
			videoRewardPop.render(delta, batch);
		}
		if(buyChipsPop!=null){
			buyChipsPop.render(delta, batch);
		}
		if(freeChipsPop!=null){
			freeChipsPop.render(delta, batch);
		}
		if(exitPop!=null){
			exitPop.render(delta, batch);
		}
		if(confirmationPop!=null){
			confirmationPop.render(delta, batch);
		}
		
		// The background is drawn again to cover the table behind the connection pop.
		if(connectionPop!=null){
			//draw background
			batch.begin();
		bg.draw(batch);
		batch.end();
		connectionPop.render(delta, batch);
		}
		// These steps act on flags set by tween callbacks or touches, and each one consumes its
		// own flag.
		spinWheel();
		handleClicks();
		resetGame();
		distributeChips();
		showVideoRewardPop();
		drawConnectionError();
		drawAds();
	}
	
	/**
	 * The ad shows only while this game is enabled and a spin or profit display is on screen.
	 * Otherwise it is hidden every frame.
	 */
	private void drawAds() {
		if(enable && (roll || showProfit)){
			casino.showRouletteAd();
		}else{
			casino.hideRouletteAd();
		}
	}

	/**
	 * Example 14: odd is false so evens is counted, getColor gives RED, 14 is in 1 to 18, and 14 >
	 * 12 so it counts as a second twelve.
	 */
	private void setStats(Object number) {
		int val=0;
		// "00" is treated as 0, which counts as neither even nor black. It is told apart only in
		// the last else.
		if(number instanceof StringBuilder){val=0;}else{
		val=(int)number;
		}
			if(val%2==1){
				//odd
				DataStore.getInstance().addRouletteOdds();
			}else if(val!=0){
				//even
				DataStore.getInstance().addRouletteEvens();
			}

		if(getColor(val).equals(Color.RED)){
			DataStore.getInstance().addRouletteReds();
		}else if(val!=0){
			DataStore.getInstance().addRouletteBlacks();

		}

		if(val>=1 && val<=18){
		if(val<=12){
			//first 12
			DataStore.getInstance().addRouletteFirstTwelves();
		}else{
			//second 12
			DataStore.getInstance().addRouletteSecondTwelves();
		}
			DataStore.getInstance().addRouletteFirstHalf();
	}else if(val>=19 && val<=36){
		if(val<=24){
			DataStore.getInstance().addRouletteSecondTwelves();
		}else{
			DataStore.getInstance().addRouletteThirdTwelves();
		}
	DataStore.getInstance().addRouletteSecondHalf();
}else{
	if(number instanceof StringBuilder){
		DataStore.getInstance().addRouletteDoubleZeros();
	}else{
		DataStore.getInstance().addRouletteZeros();
	}
}
	}
	
	/**
	 * The same camera matrix goes to both secondary renderers so that renderSmall draws through
	 * it.
	 */
	@Override
	public void setSecondaryCameraPosition(Vector2 newPos) {
		secondaryCamera.position.set(newPos, 0);
		secondaryCamera.update();
		secondaryBatch.setProjectionMatrix(secondaryCamera.combined);
		secondaryRenderer.setProjectionMatrix(secondaryCamera.combined);
	}
	/**
	 * Runs the full render, game steps included, with the secondary batch and renderer.
	 */
	@Override
	public void renderSmall(float delta) {
		render(delta, secondaryBatch, secondaryRenderer);
	}

	/**
	 * Turns the flag set in onVideoCompleted into a popup during render.
	 */
	private void showVideoRewardPop() {
		if(!showVideoRewardPop)return;
		showVideoRewardPop=false;
		if(videoRewardPop==null){
			videoRewardPop=new VideoRewardPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					RouletteGame.this.videoRewardPop=null;
				}
			}, this);
		}
		
	}


	/**
	 * Draws nothing unless showProfit is set. The win sound plays once per display, because
	 * soundPlayed is cleared only when the display is dismissed.
	 */
	private void drawGains(SpriteBatch batch) {
		if(!showProfit){return;}
		//play win sound
		if(!soundPlayed){
			soundPlayed=true;
			playSound(6);	
		}
		batch.begin();
		view.drawProfit(popup, view.getInKorMorB(gains), batch);
		view.drawStars(batch);
		batch.end();
	}

	/**
	 * One-shot per settlement. Winning chips tween to the player's stack of their colour and
	 * losing chips to the dealer's stack, all in parallel over one second.
	 */
	private void distributeChips() {
		if(!distributeChips)return;
		distributeChips=false;
		Timeline t=Timeline.createParallel();
		for(int i=0;i<bets.size();i++){
			if(bets.get(i).win){
				//set target
				t.push(Tween.to(bets.get(i).chip, SpriteAccessor.POS_XY, 1f).target(getPlayerChipX(bets.get(i).selectedChip),getPlayerChipY(bets.get(i).selectedChip)));
			}else{
				//set target
				t.push(Tween.to(bets.get(i).chip, SpriteAccessor.POS_XY, 1f).target(getDealerChipX(bets.get(i).selectedChip),getDealerChipY(bets.get(i).selectedChip)));
			}
		}
		t.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Settlement runs once the chips arrive. A red chip of 10 on a 35-to-1 straight
				// that wins, plus a red chip of 10 on a box that loses, gives wins 350 and fin
				// 340.
				if(type==TweenCallback.COMPLETE){
					gameOver=false;
					playSound(1);
					long wins=0;
					long fin=0;
					long betAmount=0;
				// The loop walks backwards so that bets.remove(i) does not shift entries not yet
				// visited.
				for(int i=bets.size()-1;i>=0;i--){
					betAmount+=getAmount(bets.get(i).selectedChip);
					if(bets.get(i).win){
					setWeeklyStats(bets.get(i).values);
						//set fin
						fin+=getAmount(bets.get(i).selectedChip)*bets.get(i).winMultiplier;
						//set gain
						wins+=getAmount(bets.get(i).selectedChip)*bets.get(i).winMultiplier;
					}else{
						//remove balance
						fin-=getAmount(bets.get(i).selectedChip);
					}
					//remove bet number
					bets.remove(i);
				}
				//store this week earnings
				storeWeeklyAmount(wins);
				//set streak
				setWeeklyStreak();
				//store data
				DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)+fin,CasinoStore.getInstance().online);
				//update balance
				screen.updateBalance(fin);
				// Won count, total earning and highest single-round earning are updated only when
				// something was won this round.
				if(wins>0){
					//show popup
					gains=wins;
					showProfit=true;
					DataStore.getInstance().setRouletteWon(DataStore.getInstance().getRouletteWon(CasinoStore.getInstance().online)+1,CasinoStore.getInstance().online);
					DataStore.getInstance().setRouletteEarning(DataStore.getInstance().getRouletteEarning(CasinoStore.getInstance().online)+wins,CasinoStore.getInstance().online);
					if(DataStore.getInstance().getRouletteHighestEarning(CasinoStore.getInstance().online)<wins){
						DataStore.getInstance().setRouletteHighestEarning(wins,CasinoStore.getInstance().online);
					}
					//set points
					DataStore.getInstance().setPoints(DataStore.getInstance().getPoints(CasinoStore.getInstance().online)+DataStore.getInstance().getMultiplier()*(betAmount*.02f)+"",CasinoStore.getInstance().online);
				}else{
					//set points
					DataStore.getInstance().setPoints(DataStore.getInstance().getPoints(CasinoStore.getInstance().online)+DataStore.getInstance().getMultiplier()*(betAmount*.005f)+"",CasinoStore.getInstance().online);
				
				}
				}
			}
		});
	}

	/**
	 * For each challenge not yet achieved, the streak counter goes up by one if this round set its
	 * flag and resets to 0 otherwise. All five flags are then cleared for the next round.
	 */
	private void setWeeklyStreak(){
		if(!RoulleteChallenges.isChallengeAchieved(6)){
			//half count
			DataStore.getInstance().setRoulleteHalfCount(halfCount?DataStore.getInstance().getRoulleteHalfCount()+1:0);
		}
		if(!RoulleteChallenges.isChallengeAchieved(2)){
			//odd even count
			DataStore.getInstance().setRoulleteOddEvenCount(oddEvenCount?DataStore.getInstance().getRoulleteOddEvenCount()+1:0);
		}
		if(!RoulleteChallenges.isChallengeAchieved(3)){
			//red black count
			DataStore.getInstance().setRoulleteRedBlackCount(redBlackCount?DataStore.getInstance().getRoulleteRedBlackCount()+1:0);
		}
		if(!RoulleteChallenges.isChallengeAchieved(4)){
			//sequence twelve
			DataStore.getInstance().setRoulleteSequenceCount(sequenceCount?DataStore.getInstance().getRoulleteSequenceCount()+1:0);
		}
		if(!RoulleteChallenges.isChallengeAchieved(5)){
			//line twelves
			DataStore.getInstance().setRoulleteLineCount(lineCount?DataStore.getInstance().getRoulleteLineCount()+1:0);
		}
		//clear all values
		lineCount=sequenceCount=redBlackCount=oddEvenCount=halfCount=false;
	}
	
	/**
	 * Adds only the winnings, not the net result, to the weekly total.
	 */
	private void storeWeeklyAmount(long wins) {
		DataStore.getInstance().setRoulleteWeeklyGain(DataStore.getInstance().getRoulleteWeeklyGain()+wins);
	}
	
	/**
	 * Called once per winning bet. An 18-number bet sets exactly one flag, and twelve-number bets
	 * split into dozens and columns. Splits, streets, corners and six-lines set none.
	 */
	private void setWeeklyStats(ArrayList<Object> values){
		if(values.size()==1 && !RoulleteChallenges.isChallengeAchieved(0)){
			DataStore.getInstance().setRoulleteNumberCount(DataStore.getInstance().getRoulleteNumberCount()+1);
		}
		if(values.size()==18){
			if(firstOrSecondHalf(values)){halfCount=true;}
			else if(oddOrEvens(values))oddEvenCount=true;
			else if(redOrBlacks(values))redBlackCount=true;
		}
		
		if(values.size()==12){
			if(twelveInSequence(values)){sequenceCount=true;}else{
				lineCount=true;
			}
		}
	}

	/**
	 * Reds contain 1 and 32, and blacks contain 2 and 35. The halves and odd/even sets are caught
	 * by the earlier checks in setWeeklyStats.
	 */
	private boolean redOrBlacks(ArrayList<Object> values) {
		return values.contains(1)&&values.contains(32)||values.contains(2)&&values.contains(35);
	}

	/**
	 * Odds contain 1 and 33, and evens contain 2 and 30. No half or colour set matches either
	 * pair.
	 */
	private boolean oddOrEvens(ArrayList<Object> values) {
		return values.contains(1)&&values.contains(33)||values.contains(2)&&values.contains(30);
	}

	/**
	 * 1 to 18 contains 1 and 10, and 19 to 36 contains 20 and 27. The odd, even and colour sets
	 * each lack one of these pairs.
	 */
	private boolean firstOrSecondHalf(ArrayList<Object> values) {
		return values.contains(1)&&values.contains(10)||values.contains(20)&&values.contains(27);
	}

	/**
	 * True only for dozens. No column holds both numbers of any pair: the column starting at 1 has
	 * 13 but not 24, for example.
	 */
	private boolean twelveInSequence(ArrayList<Object> values) {
		return values.contains(1) && values.contains(12)||values.contains(13) && values.contains(24) || values.contains(25) && values.contains(36);
	}

	/**
	 * Centres a chips[0]-sized chip on the dealer stack of the given colour. Any value outside 1
	 * to 5 gives 0.
	 */
	private float getDealerChipY(int selectedChip) {
		switch(selectedChip){
		case 1:return redDealerChip.getY()+redDealerChip.getHeight()/2-chips[0].getHeight()/2;
		case 2:return greenDealerChip.getY()+greenDealerChip.getHeight()/2-chips[0].getHeight()/2;
		case 3:return blueDealerChip.getY()+blueDealerChip.getHeight()/2-chips[0].getHeight()/2;
		case 4:return voiletDealerChip.getY()+voiletDealerChip.getHeight()/2-chips[0].getHeight()/2;
		case 5:return blackDealerChip.getY()+blackDealerChip.getHeight()/2-chips[0].getHeight()/2;
		}
		return 0;
	}

	private float getDealerChipX(int selectedChip) {
		switch(selectedChip){
		case 1:return redDealerChip.getX()+redDealerChip.getWidth()/2-chips[0].getWidth()/2;
		case 2:return greenDealerChip.getX()+greenDealerChip.getWidth()/2-chips[0].getWidth()/2;
		case 3:return blueDealerChip.getX()+blueDealerChip.getWidth()/2-chips[0].getWidth()/2;
		case 4:return voiletDealerChip.getX()+voiletDealerChip.getWidth()/2-chips[0].getWidth()/2;
		case 5:return blackDealerChip.getX()+blackDealerChip.getWidth()/2-chips[0].getWidth()/2;
		}
		return 0;
	}
	/**
	 * Centres a chips[0]-sized chip on the player's chip button of the given colour. Any value
	 * outside 1 to 5 gives 0.
	 */
	private float getPlayerChipY(int selectedChip) {
		switch(selectedChip){
		case 1:return redChip.getY()+redChip.getHeight()/2-chips[0].getHeight()/2;
		case 2:return greenChip.getY()+greenChip.getHeight()/2-chips[0].getHeight()/2;
		case 3:return blueChip.getY()+blueChip.getHeight()/2-chips[0].getHeight()/2;
		case 4:return voiletChip.getY()+voiletChip.getHeight()/2-chips[0].getHeight()/2;
		case 5:return blackChip.getY()+blackChip.getHeight()/2-chips[0].getHeight()/2;
		}
		return 0;
	}

	private float getPlayerChipX(int selectedChip) {
		switch(selectedChip){
		case 1:return redChip.getX()+redChip.getWidth()/2-chips[0].getWidth()/2;
		case 2:return greenChip.getX()+greenChip.getWidth()/2-chips[0].getWidth()/2;
		case 3:return blueChip.getX()+blueChip.getWidth()/2-chips[0].getWidth()/2;
		case 4:return voiletChip.getX()+voiletChip.getWidth()/2-chips[0].getWidth()/2;
		case 5:return blackChip.getX()+blackChip.getWidth()/2-chips[0].getWidth()/2;
		}
		return 0;
	}

	/**
	 * Five outline boxes 40 wide are drawn, then one filled box per stored result.
	 */
	private void drawPreviousNums(SpriteBatch batch,ShapeRenderer sRend) {
		if(previousNums.isEmpty())return;
		
		sRend.begin(ShapeRenderer.ShapeType.Line);
		sRend.setColor(Color.WHITE);
		for(int i=0;i<5;i++){
			sRend.rect(redDealerChip.getX()-235+i*40, 365, 40, 45);
		}
		// Changing shape type inside one begin/end pass requires auto shape type to be turned on.
		sRend.setAutoShapeType(true);
		sRend.set(ShapeRenderer.ShapeType.Filled);
		for(int i=0;i<previousNums.size();i++){
			sRend.setColor(getColor(previousNums.get(i)instanceof StringBuilder?0:(int)previousNums.get(i)));
			// (4-i) puts the newest result, at index 0, in the rightmost box.
			sRend.rect(redDealerChip.getX()-234+(4-i)*40, 366, 38, 43);
		}
		sRend.end();
		
		batch.begin();
		for(int i=0;i<previousNums.size();i++){
			numberToDraw.delete(0, numberToDraw.length);
			numberToDraw.append(previousNums.get(i));
			// +19 is the centre of the 38-wide filled box.
			numFont.draw(batch, numberToDraw, redDealerChip.getX()-234+(4-i)*40+19-MFont.getWidth(numFont, numberToDraw)/2, 400);
		}
		batch.end();
	}

	/**
	 * Later draws cover earlier ones. The ball shows only while roll is set.
	 */
	private void drawTable(SpriteBatch batch) {
		table2.draw(batch);
		table.draw(batch);
		roller.draw(batch);
		blackDealerChip.draw(batch);
		voiletDealerChip.draw(batch);
		blueDealerChip.draw(batch);
		greenDealerChip.draw(batch);
		redDealerChip.draw(batch);
		if(roll)ball.draw(batch);
		numbers.draw(batch);
	}

	private void drawButtons(SpriteBatch batch) {
		if(hideButtons)return;
		buttonBar.draw(batch);
		balance.getSprite().draw(batch);
		// The balance shown is the stored amount minus the chips on the table.
		tinyFont.draw(batch, view.getInKorMorB(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)-getTotalBet()), balance.getX()+balance.getWidth()/2-MFont.getWidth(tinyFont, view.getInKorMorB(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)-getTotalBet()))/2, balance.getY()+27);
		// Roll and undo show only when there is a bet and no settlement is pending.
		if(bets.size()>0 && !gameOver){
			rollButton.draw(batch);
			undoButton.draw(batch);
		}
		blackChip.draw(batch);
		voiletChip.draw(batch);
		blueChip.draw(batch);
		greenChip.draw(batch);
		redChip.draw(batch);
		smallFont.draw(batch, view.getInKorMorB(blackChipAmount), blackChip.getX()+blackChip.getWidth()/2-MFont.getWidth(smallFont, view.getInKorMorB(blackChipAmount))/2, 72.5f);
		smallFont.draw(batch, view.getInKorMorB(voiletChipAmount), voiletChip.getX()+voiletChip.getWidth()/2-MFont.getWidth(smallFont, view.getInKorMorB(voiletChipAmount))/2, 72.5f);
		smallFont.draw(batch, view.getInKorMorB(blueChipAmount), blueChip.getX()+blueChip.getWidth()/2-MFont.getWidth(smallFont, view.getInKorMorB(blueChipAmount))/2, 72.5f);
		smallFont.draw(batch, view.getInKorMorB(greenChipAmount), greenChip.getX()+greenChip.getWidth()/2-MFont.getWidth(smallFont, view.getInKorMorB(greenChipAmount))/2, 72.5f);
		smallFont.draw(batch, view.getInKorMorB(redChipAmount), redChip.getX()+redChip.getWidth()/2-MFont.getWidth(smallFont, view.getInKorMorB(redChipAmount))/2, 72.5f);
		previousStats.draw(batch);
	}

	/**
	 * Sums the stake of every placed bet using the current chip amounts.
	 */
	private long getTotalBet() {
		long i=0;
		for(int j=0;j<bets.size();j++){
			i+=getAmount(bets.get(j).selectedChip);
		}
		return i;
	}
	/**
	 * Maps chip index 1 to 5 to its stake. Any other value gives 0.
	 */
	private long getAmount(int selChip){
		switch(selChip){
		case 1:return redChipAmount;
		case 2:return greenChipAmount;
		case 3:return blueChipAmount;
		case 4:return voiletChipAmount;
		case 5:return blackChipAmount;
		}
		return 0;
	}

	/**
	 * Resetting the timer keeps it from firing again until spin starts it next round.
	 */
	private void resetGame() {
		if(resetGameTimer.isTimeOver()){
			resetGameTimer.reset();
		rollBackWheel();
		}
		
	}

	/**
	 * The rollBack guard allows one roll back per spin, and spin clears it. Dealer stacks and bet
	 * chips move by -262, undoing rollWheel's +262, so they return to where the bets were placed.
	 */
	private void rollBackWheel() {
		if(rollBack){return;}
		rollBack=true;
		roll=false;
		//roll back all elements
		Timeline t=Timeline.createParallel();
		t.push(Tween.to(table, SpriteAccessor.POS_XY, .5f).target(440-table.getWidth()/2, table.getY()))
		.push(Tween.to(table2, SpriteAccessor.POS_XY, .5f).target(-table.getWidth()/2.69f, table2.getY()))
		.push(Tween.to(numbers, SpriteAccessor.POS_XY, .5f).target(10, numbers.getY()))
		.push(Tween.to(roller, SpriteAccessor.POS_XY, .5f).target(-table.getWidth()/2.69f+25, roller.getY()))
		
		.push(Tween.to(redDealerChip, SpriteAccessor.POS_XY, .5f).target(redDealerChip.getX()-262, redDealerChip.getY()))
		.push(Tween.to(greenDealerChip, SpriteAccessor.POS_XY, .5f).target(greenDealerChip.getX()-262, greenDealerChip.getY()))
		.push(Tween.to(blueDealerChip, SpriteAccessor.POS_XY, .5f).target(blueDealerChip.getX()-262, blueDealerChip.getY()))
		.push(Tween.to(voiletDealerChip, SpriteAccessor.POS_XY, .5f).target(voiletDealerChip.getX()-262, voiletDealerChip.getY()))
		.push(Tween.to(blackDealerChip, SpriteAccessor.POS_XY, .5f).target(blackDealerChip.getX()-262, blackDealerChip.getY()));
		for(int i=0;i<bets.size();i++){
			t.push(Tween.to(bets.get(i).chip, SpriteAccessor.POS_XY, .5f).target(bets.get(i).chip.getX()-262, bets.get(i).chip.getY()));
		}
		// gameOver hides roll and undo and blocks touches until the settlement callback clears it.
		// Incrementing the played count here counts one play per roll back.
		t.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
		DataStore.getInstance().setRoulettePlayed(DataStore.getInstance().getRoulettePlayed(CasinoStore.getInstance().online)+1,CasinoStore.getInstance().online);
			hideButtons=false;
				distributeChips=true;
				gameOver=true;
			}
		});
	}

	/**
	 * The red and black sets match the lists in getMiscNums.
	 */
	private Color getColor(int val) {
		switch(val){
		case 1:
		case 3:
		case 5:
		case 7:
		case 9:
		case 12:
		case 14:
		case 16:
		case 18:
		case 19:
		case 21:
		case 23:
		case 25:
		case 27:
		case 30:
		case 32:
		case 34:
		case 36:return Color.RED;
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
		case 11:
		case 13:
		case 15:
		
		case 17:
		case 20:
		case 22:
		case 24:
		case 26:
		case 28:
		case 29:
		case 31:
		case 33:
		case 35:
			return Color.BLACK;
		}
		// 0, and "00" which callers pass as 0, get dark green.
		return new Color(.1f,.45f,.1f,1);
	}

	private void spinWheel() {
		if(!spinWheel)return;
		spinWheel=false;//set ball set roller etc
		spin();
	}

	/**
	 * Buttons flagged in touchUp act here during render, one per frame through the else-if chain.
	 * Undo removes the most recently placed bet.
	 */
	private void handleClicks() {
		if(undoButton.isClicked()){
			if(!bets.isEmpty()){
				bets.remove(bets.lastElement());
			}
		}else if(rollButton.isClicked()){
			if(bets.size()>0){
				rollWheel();
			}
		}else if(balance.isClicked()){
			openBuyChips();
		}else if(previousStats.isClicked()){
			showPreviousStats();
		}
		
	}

	/**
	 * Only one stats pop at a time. Its close callback clears the field.
	 */
	private void showPreviousStats() {
		if(statsPop!=null)return;
		statsPop=new RouletteStatsPop(CasinoStore.getInstance().getStage(),null,new DialogCloseInterface() {
			
			@Override
			public void makeItNull() {
				RouletteGame.this.statsPop=null;
				}
		});
		statsPop.setMultiplexer(screen.multiplexer);
	}

	/**
	 * The betting rects are not moved, so hideButtons blocks new bets while the table is shifted.
	 * Every bet chip slides with the table by the same 262.
	 */
	private void rollWheel() {
		hideButtons=true;
		Timeline t=Timeline.createParallel();
		t.push(Tween.to(numbers, SpriteAccessor.POS_XY, .5f).target(272, numbers.getY()))
		.push(Tween.to(table, SpriteAccessor.POS_XY, .5f).target(350, table.getY()))
		.push(Tween.to(table2, SpriteAccessor.POS_XY, .5f).target(0, table2.getY()))
		.push(Tween.to(roller, SpriteAccessor.POS_XY, .5f).target(25, roller.getY()))
		
		.push(Tween.to(redDealerChip, SpriteAccessor.POS_XY, .5f).target(redDealerChip.getX()+262, redDealerChip.getY()))
		.push(Tween.to(greenDealerChip, SpriteAccessor.POS_XY, .5f).target(greenDealerChip.getX()+262, greenDealerChip.getY()))
		.push(Tween.to(blueDealerChip, SpriteAccessor.POS_XY, .5f).target(blueDealerChip.getX()+262, blueDealerChip.getY()))
		.push(Tween.to(voiletDealerChip, SpriteAccessor.POS_XY, .5f).target(voiletDealerChip.getX()+262, voiletDealerChip.getY()))
		.push(Tween.to(blackDealerChip, SpriteAccessor.POS_XY, .5f).target(blackDealerChip.getX()+262, blackDealerChip.getY()));
		for(int i=0;i<bets.size();i++){
			t.push(Tween.to(bets.get(i).chip, SpriteAccessor.POS_XY, .5f).target(bets.get(i).chip.getX()+262, bets.get(i).chip.getY()));
		}
		t.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
			spinWheel=true;
			}
		});
	}


	private void drawChips(SpriteBatch batch) {
		for(int i=0;i<bets.size();i++){
			bets.get(i).chip.draw(batch);
		}
	}


	/**
	 * Each 9.473784-degree step moves one entry, and 38 such steps come to about 360 degrees. The
	 * ball's angle is negative, hence abs. Example: roller 100° gives 10, ball -50° gives 5,
	 * (10+1+5)%38 = 16, and num[16] is 35.
	 */
	private Object getBallNum() {
		int holdPos=(int) (roller.getRotation()/9.473784f)%38;
		int ballPos=(int) (ball.getRotation()/9.473784f)%38;
		ballPos=Math.abs(ballPos);
	return num[(holdPos+1+ballPos)%38];
	}

	/**
	 * The origin x of 184.9 minus ball.getX() keeps the pivot at world x 184.9 wherever the ball
	 * sits. As spin's tween moves the ball from about 310 to 260, it circles the same point at a
	 * shrinking radius.
	 */
	private void manageBall() {		
		ball.setOrigin(184.9f-ball.getX(), 6);
		if(ballSpeed>0){
		ballRotation+=ballSpeed;
		ball.setRotation(-ballRotation);
		//see if ball speed is to be decreased
		if(!ballSpeedDecreaseTimer.isTimerStarted()){
			ballSpeedDecreaseTimer.start();
		}else if(ballSpeedDecreaseTimer.isTimeOver()){
			ballSpeed-=0.1;
			ballSpeedDecreaseTimer.reset();
			ballSpeedDecreaseTimer.start();
		}
		}else{
			if(!set){
				set=true;
			//manage its angle to get it to the center of some slot
			diff=((int)(ball.getRotation()/-9.473784f)+1)*-9.473784f;
			ballAnimation=true;
			Timeline t=Timeline.createParallel();
			t.push(Tween.to(ball, SpriteAccessor.ROTATION, 1f).target(diff));
			t.start(CasinoStore.getInstance().getTweenManager()).setCallback(tweenCallBack);
			}
		}
	}
	/**
	 * Touches go to the topmost open layer first and stop there. Every path returns true, so the
	 * touch is always reported as handled.
	 */
	@Override
	public boolean touchUp(Vector3 pos) {
		if(!enable)return true;
		if(connectionPop!=null){
			return true;
		}
		if(videoRewardPop!=null){
			videoRewardPop.handleTouch(pos);
			return true;
		}		
		if(freeChipsPop!=null){
			freeChipsPop.handleTouch(pos);
			return true;
		}
		if(buyChipsPop!=null){
			buyChipsPop.handleTouch(pos);
			return true;
		}
		if(noChipsPop!=null){
			noChipsPop.handleTouch(pos);
			return true;
		}
		// Tapping anywhere dismisses the profit display and resets its sound and amount.
		if(showProfit){showProfit=false;soundPlayed=false;gains=0; return true;}
		if(confirmationPop!=null){confirmationPop.handleTouch(pos.x, pos.y);return true;}
		if(exitPop!=null){exitPop.handleTouch(pos.x, pos.y);return true;}

		if(statsPop!=null){statsPop.handleTouch(pos.x, pos.y);return true;}
		// No betting or selection while the table is shifted or a settlement is pending.
		if(hideButtons || gameOver)return true;

		if(roll){//pause or resume the reset timer
			if(resetGameTimer.isTimerStarted()){
				resetGameTimer.stop();
			}else{
				resetGameTimer.start();
			}
		}
		// The red chip is tested on its own, and then the else-if chain gives the balance bar
		// priority over the other chips and buttons.
		if(redChip.getBoundingRectangle().contains(pos.x, pos.y)){
			makeOtherChipsOff();
			selectedChip=1;
			redChip.setAlpha(.7f);
		}
		if(balance.contains(pos)){
			balance.setClicked();
		}else if(greenChip.getBoundingRectangle().contains(pos.x, pos.y)){
			makeOtherChipsOff();
			selectedChip=2;
			greenChip.setAlpha(.7f);
		}else if(blueChip.getBoundingRectangle().contains(pos.x, pos.y)){
			makeOtherChipsOff();
			selectedChip=3;
			blueChip.setAlpha(.7f);
		}else if(voiletChip.getBoundingRectangle().contains(pos.x, pos.y)){
			makeOtherChipsOff();
			selectedChip=4;
			voiletChip.setAlpha(.7f);
		}else if(blackChip.getBoundingRectangle().contains(pos.x, pos.y)){
			makeOtherChipsOff();
			selectedChip=5;
			blackChip.setAlpha(.7f);
		}else if(bets.size()>0 && undoButton.contains(pos)){
			undoButton.setClicked();
		}else if(bets.size()>0 && rollButton.contains(pos)){
			rollButton.setClicked();
		}else if(previousStats.contains(pos)){
			previousStats.setClicked();
		}
		
		// Runs for every touch that gets this far, including one that picked a chip or button. It
		// adds a bet only when the touch falls in a betting rect.
		containsIntoAnyRect(pos);
		
		return true;
	}

	/**
	 * Puts all five chips at full alpha, and the caller dims the chosen one.
	 */
	private void makeOtherChipsOff() {
		redChip.setAlpha(1);
		blueChip.setAlpha(1);
		voiletChip.setAlpha(1);
		blackChip.setAlpha(1);
		greenChip.setAlpha(1);
	}

	/**
	 * The stake must be strictly below the balance left after current bets. With 100 left, a 100
	 * chip opens the not-enough-chips pop. Only the first matching rect gets the bet.
	 */
	private boolean containsIntoAnyRect(Vector3 pos) {
		for(int i=0;i<rects.size();i++){
			if(rects.get(i).contains(pos.x, pos.y)){
				//check if amount of bet is less than balance
				if(getAmount(selectedChip)<DataStore.getInstance().getAmount(CasinoStore.getInstance().online)-getTotalBet()){
					//add to bet array
					bets.add(new RouletteNumRects(rects.get(i), selectedChip, new Sprite(chips[selectedChip-1])));
					playSound(1);
					return true;
				}else{
					openNoChipPop();return true;
				}
			}
		}
		return false;
	}

	private void openNoChipPop() {
		if(noChipsPop==null){
			noChipsPop=new NotEnoughChipsPop(null,null,new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					RouletteGame.this.noChipsPop=null;
				}
			},this,"BET");
		}
	}

	/**
	 * All per-spin flags are reset before the tweens start. The roller turns six full turns
	 * (2160°) plus 0 to 71 slot steps over 10 seconds. Meanwhile the ball, placed at x 310 to 319,
	 * moves to x 260 over 9 seconds.
	 */
	private void spin() {
		ballSpeed=5;
		set=false;
		rollBack=false;
		diff=0;
		ball.setPosition(310+MathUtils.random.nextInt(10), roller.getY()+roller.getHeight()/2-ball.getHeight()/2);
		roll=true;
		numSet=false;
		playSound(5);
		//tween type 4 turns the roller, type 1 moves the ball
		Timeline t=Timeline.createParallel();
		t.push(Tween.to(roller, SpriteAccessor.ROTATION, 10f).target(roller.getRotation()+360*6+MathUtils.random.nextInt(72)*9.473784f))
		.push(Tween.to(ball, SpriteAccessor.POS_XY, 9f).target(260, ball.getY()));
		t.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// When the wheel stops, its sound is stopped and the reset countdown starts.
				if(type==TweenCallback.COMPLETE){
					stopSound(1);
					resetGameTimer.start();
				}
			}
		});
	}

	/**
	 * Opens the buy-chips pop only if none is open, and its close callback clears the field.
	 */
	@Override
	public void openBuyChips() {
		if(buyChipsPop==null){
			buyChipsPop=new BuyChipsPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					RouletteGame.this.buyChipsPop=null;		
				}
			},casino, this);
		}
	}
	/**
	 * The free-chips pop is given the controller's input multiplexer, and a second one is never
	 * made while the field is set.
	 */
	@Override
	public void openFreeChips() {
		if(freeChipsPop==null){
			freeChipsPop=new FreeChips(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					RouletteGame.this.freeChipsPop=null;	
				}
			},casino, this);
			freeChipsPop.setMultiplexer(screen.multiplexer);
		}
	}
	
	@Override
	public void swipeLeft() {}
	@Override
	public void swipeRight() {}
	@Override
	public void startVideo() {
		casino.playAd(this);
	}
	@Override
	public boolean isGame() {
		return true;
	}
	@Override
	public boolean canShowAd() {
		return casino.canShowVideo();
	}
	@Override
	public void onShow() {
	}
	@Override
	public void onHide() {
		
	}
	@Override
	public void onFetchCompleted() {
	}
	@Override
	public void onFetchFailed() {
	}
	
	/**
	 * Codes: 0 check, 1 chip, 2 bell, 3 card, 4 fold, 5 roulette spin, 6 win. Nothing plays while
	 * the game is disabled.
	 */
	private void playSound(int typeOfSound) {
		if(!isEnable())return;
		switch(typeOfSound){
		case 0:CasinoSound.getInstance().playCheck();break;
		case 1:CasinoSound.getInstance().playChip();break;
		case 2:CasinoSound.getInstance().playBell();break;
		case 3:CasinoSound.getInstance().playCard();break;
		case 4:CasinoSound.getInstance().playFold();break;
		case 5:CasinoSound.getInstance().playRouletteSound();break;
		case 6:CasinoSound.getInstance().playWin();break;
		}
	}
	/**
	 * Code 1 stops the roulette spin sound. Nothing happens while the game is disabled.
	 */
	private void stopSound(int typeOfSound) {
		if(!isEnable())return;
		switch(typeOfSound){
		case 0:CasinoSound.getInstance().stopTikTok();break;
		case 1:CasinoSound.getInstance().stopRouletteSound();break;
		}
	}

	@Override
	public boolean isSlot() {
		return false;
	}

	@Override
	public boolean isRoulette() {
		return true;
	}

	@Override
	public StringBuilder getName() {
		return gameName;
	}

	/**
	 * Stores the new amount first, then lets the controller show it.
	 */
	@Override
	public void updateBalance(long win) {
		DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)+win,CasinoStore.getInstance().online);
		//inform the controller screen
		screen.updateBalance(win);
	}

	/**
	 * Only sets the flag. drawConnectionError makes the pop on the next render.
	 */
	@Override
	public void showConnectionError() {
		showConnectionError=true;
	}

	private void drawConnectionError() {
		if(!showConnectionError)return;
		showConnectionError=false;
		if(connectionPop==null){
			connectionPop=new ConnectionErrorPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					RouletteGame.this.connectionPop=null;}
			});
		}
	}

	/**
	 * Clears a pending request too, so a pop not yet made is never shown.
	 */
	@Override
	public void closeConnectionError() {
		showConnectionError=false;
		if(connectionPop!=null){
			connectionPop.cancel();
		}
	}

	/**
	 * The 2500 credit is stored at once, while the reward pop itself is built during the next
	 * render.
	 */
	@Override
	public void onVideoCompleted(String moduleName, boolean startShow) {
		showVideoRewardPop=true;
		//add 2500 to user
		DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)+2500,CasinoStore.getInstance().online);
		//tell the controller screen
		screen.updateBalance(2500);
	}
	@Override
	public void onVideoStarted() {
	}

	/**
	 * Uses the same 0 to 59 layout as getNums(int): 11 for the three-number entries 1 to 3, 8 for
	 * corners and 17 for two-number splits. Anything else gives 0.
	 */
	private int getMultiplierTwiceThriceFours(int i){
		switch(i){
		case 1:
		case 2:
		case 3:return 11;//three numbers
		case 6:
		case 8:
		case 11:
		case 13:
		case 16:
		case 18:
		case 21:
		case 23:
		case 26:
		case 28:
		case 31:
		case 33:
		case 36:
		case 38:
		case 41:
		case 43:
		case 46:
		case 48:
		case 51:
		case 53:
		case 56:
		case 58:return 8;//four numbers
		case 0:
		case 4:
		case 5:
		case 7:
		case 9:
		case 10:
		case 12:
		case 14:
		case 15:
		case 17:
		case 19:
		case 20:
		case 22:
		case 24:
		case 25:
		case 27:
		case 29:
		case 30:
		case 32:
		case 34:
		case 35:
		case 37:
		case 39:
		case 40:
		case 42:
		case 44:
		case 45:
		case 47:
		case 49:
		case 50:
		case 52:
		case 54:
		case 55:
		case 57:
		case 59:return 17;//two numbers
		}return 0;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
