/*
 * Hosts up to four game tabs in one libGDX screen, each a MultiScreen kept in the inherited games
 * list, with exactly one tab normally enabled. Each frame, render either draws the enabled tab
 * full size or draws every tab small in a 2×2 grid ("four screen" mode), then draws a header with
 * one label per tab plus add, back and grid-toggle buttons. Touch events are unprojected through
 * the shared camera. touchUp mostly just marks buttons clicked, and handleClicks acts on those
 * marks at the end of the next render. Leaving a game tab posts the player's stats through
 * updateData, and balance changes are queued in a BalanceTransaction that render sends while one
 * is pending.
 */
package com.drarato.casino.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.games.CallBreakGame;
import com.drarato.casino.games.Player;
import com.drarato.casino.games.PokerGame;
import com.drarato.casino.games.Solitaire;
import com.drarato.casino.games.TeenPatti;
import com.drarato.casino.games.TeenPattiPlayer;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.interfaces.OnResponseListener;

import java.util.HashMap;

/**
 * The fields games, multiplexer and in are inherited from GameController. Tab order in games
 * decides label order, grid quadrant and which cameraPos entry a tab uses.
 */
public class GameScreen extends GameController implements Screen, InputProcessor, GestureListener {

	/**
	 * True while the 2×2 grid is shown. The fourMode button toggles it, and enableTab and the back
	 * button clear it.
	 */
	private boolean fourScreen;
	Casino casino;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private MyButton addButton, backButton, fourMode;
	private Sprite label;
	private Sprite header;
	private Sprite fourCol;
	private BitmapFont headerFont;
	private MyButton fourButton1, addFourButton2, addFourButton3, fourButton3, fourButton4, addFourButton1, fourButton2;
	private StringBuilder gameName;
	private TextureRegion[][] smallCards;
	/**
	 * Null until updateBalance is called while online. From then on, render calls its sendRequest
	 * every frame.
	 */
	private BalanceTransaction moneyToBeUpdated;
	
	/**
	 * Indexed by tab position. Entering grid mode gives tab i entry i, and addFourButtonN gives
	 * the newly added tab entry N, which is the index it lands at.
	 */
	private Vector2[] cameraPos = new Vector2[]{new Vector2(815, 25), new Vector2(0, 27), new Vector2(815, 528), new Vector2(0, 528)};
	
	public GameScreen(Casino casino) {
		this.casino = casino;
		camera = CasinoStore.getInstance().getCamera();
		batch = CasinoStore.getInstance().getSpriteBatch();
		// The screen starts with a single GameChooser tab, and it is the enabled one.
		games.add(new GameChooser(this, casino));
		games.lastElement().enable();
		if(!CasinoStore.getInstance().toShowWelcomePop)
			((GameChooser)games.lastElement()).askGoodOrBad();
		// The gesture detector is added before this screen, so it sees each event before the
		// InputProcessor methods below; fling and panStop arrive through it.
		multiplexer.addProcessor(new GestureDetector(this));
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		setSprite();
		setFonts();
	}



	private void setFonts() {
		headerFont = setFont(28, Color.GOLD);
	}



	private void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		label = atlas.createSprite("bigbutton");
		label.setSize(125, 35);
		addButton = new MyButton(atlas.createSprite("tinybutton"), null, "", true, false);
		addButton.setText("+", setFont(35, Color.GOLD));
		addButton.setSize(35, 35);
		header = atlas.createSprite("header");
		header.setPosition(0, 440);
		backButton = new MyButton(atlas.createSprite("Back button"), null, "", true, false);
		backButton.setPosition(2, 480-backButton.getHeight()-2);
		// Cells are 47×36. drawPlayerCards indexes rows by suit-1 and columns by val-1, so card
		// suits and values are 1-based.
		smallCards = atlas.createSprite("small cards").split(47, 36);
		for(int j = 0; j < smallCards.length; j++)
			for(int i = 0; i < smallCards[j].length; i++)
				smallCards[j][i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fourMode = new MyButton(atlas.createSprite("four button"), null, "", true, false);
		fourMode.setPosition(760, 442.5f);
		fourCol = atlas.createSprite("four");
		// invisible quarter-screen buttons, darkened slightly when pressed
		Sprite normal = atlas.createSprite("button");
		// Each quarter is 397.5×217. The positions below put fourButton1 top-left, fourButton2
		// top-right, fourButton3 bottom-left and fourButton4 bottom-right, matching tabs 0 to 3.
		normal.setSize(397.5f, 217);
		normal.setColor(0, 0, 0, 0);
		Sprite pressed = atlas.createSprite("button");
		pressed.setSize(397.5f, 217);
		pressed.setColor(0, 0, 0, 0.25f);
		fourButton1 = new MyButton(normal, pressed, "", false, false);
		fourButton2 = new MyButton(normal, pressed, "", false, false);
		fourButton3 = new MyButton(normal, pressed, "", false, false);
		fourButton4 = new MyButton(normal, pressed, "", false, false);
		fourButton1.setAlphaFactor(0);
		fourButton2.setAlphaFactor(0);
		fourButton3.setAlphaFactor(0);
		fourButton4.setAlphaFactor(0);
		fourButton1.setPosition(0, 223);
		fourButton2.setPosition(402.5f, 223);
		fourButton3.setPosition(0, 0);
		fourButton4.setPosition(402.5f, 0);
		addFourButton1 = new MyButton(atlas.createSprite("sbg"), null, "", true, false);
		addFourButton2 = new MyButton(atlas.createSprite("sbg"), null, "", true, false);
		addFourButton3 = new MyButton(atlas.createSprite("sbg"), null, "", true, false);
		addFourButton1.setColor(Color.FIREBRICK);
		addFourButton2.setColor(Color.FIREBRICK);
		addFourButton3.setColor(Color.FIREBRICK);
		// These fill the top-right, bottom-left and bottom-right quadrants, where the second,
		// third and fourth tabs would appear in the grid.
		addFourButton1.setBounds(400, 220, 400, 220);
		addFourButton2.setBounds(0, 0, 400, 220);
		addFourButton3.setBounds(400, 0, 400, 220);
		addFourButton1.setText("+", setFont(200, Color.GRAY));
		addFourButton2.setText("+", setFont(200, Color.GRAY));
		addFourButton3.setText("+", setFont(200, Color.GRAY));
	}



	/**
	 * Builds a fresh font on every call, with linear filtering so scaled text is smoothed.
	 */
	public BitmapFont setFont(int size, Color color) {
		BitmapFont font = CasinoStore.getNewFont(size);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font.setColor(color);
		return font;
	}

	@Override
	public void updateData() {
		// Offline play posts nothing.
		if(!CasinoStore.getInstance().online)
			return;
		// Every value is sent as its decimal string under the listed form keys.
		HashMap<String, String> postVariables = new HashMap<String, String>();
		postVariables.put("uid", DataStore.getInstance().getUID());
		postVariables.put("bal", DataStore.getInstance().getAmount(true)+"");
		postVariables.put("points", DataStore.getInstance().getPoints(true)+"");
		postVariables.put("blackjack_played", DataStore.getInstance().getBlackjackPlayed(true)+"");
		postVariables.put("poker_played", DataStore.getInstance().getPokerPlayed(true)+"");
		postVariables.put("roulette_played", DataStore.getInstance().getRoulettePlayed(true)+"");
		postVariables.put("slots_played", DataStore.getInstance().getSlotMachinePlayed(true)+"");
		postVariables.put("blackjack_won", DataStore.getInstance().getBlackjackWon(true)+"");
		postVariables.put("poker_won", DataStore.getInstance().getPokerWon(true)+"");
		postVariables.put("roulette_won", DataStore.getInstance().getRouletteWon(true)+"");
		postVariables.put("slots_won", DataStore.getInstance().getSlotMachineWon(true)+"");
		postVariables.put("blackjack_total_earning", DataStore.getInstance().getBlackjackEarning(true)+"");
		postVariables.put("poker_total_earning", DataStore.getInstance().getPokerEarning(true)+"");
		postVariables.put("roulette_total_earning", DataStore.getInstance().getRouletteEarning(true)+"");
		postVariables.put("slots_total_earning", DataStore.getInstance().getSlotMachineEarning(true)+"");
		postVariables.put("blackjack_highest_win", DataStore.getInstance().getBlackjackHighestEarning(true)+"");
		postVariables.put("poker_highest_win", DataStore.getInstance().getPokerHighestEarning(true)+"");
		postVariables.put("roulette_highest_win", DataStore.getInstance().getRouletteHighestEarning(true)+"");
		postVariables.put("slots_highest_win", DataStore.getInstance().getSlotMachineHighestEarning(true)+"");
		postVariables.put("blackjacks", DataStore.getInstance().getBlackjacks(true)+"");
		postVariables.put("blackjack_busts", DataStore.getInstance().getBlackjackBusts(true)+"");
		postVariables.put("blackjack_streak", DataStore.getInstance().getBlackjackLongestStreak(true)+"");
		postVariables.put("poker_streak", DataStore.getInstance().getPokerLongestStreak(true)+"");
		postVariables.put("sit_n_go_won", DataStore.getInstance().getSitNGoWon(true)+"");
		postVariables.put("allin_won", DataStore.getInstance().getAllinWon(true)+"");
		postVariables.put("royal_flush", DataStore.getInstance().getRoyalFlush(true)+"");
		postVariables.put("straight_flush", DataStore.getInstance().getStraightFlush(true)+"");
		postVariables.put("four_of_a_kind", DataStore.getInstance().getFourOfAKind(true)+"");
		postVariables.put("full_house", DataStore.getInstance().getFullHouse(true)+"");
		postVariables.put("flush", DataStore.getInstance().getFlush(true)+"");
		postVariables.put("straight", DataStore.getInstance().getStraight(true)+"");
		// The listener is empty, so the server's reply is ignored.
		casino.setRequest(postVariables, "casinoupdate.php", new OnResponseListener() {
			
			@Override
			public void onResponse(String response) {
			}
		});
	}




	@Override
	public void startGame(MultiScreen currentGame, final MultiScreen newGame) {
		// Roulette and slots take their own paths, which place the tab by type rather than
		// replacing currentGame at its index. Stats are posted only when leaving a real game (isGame).
		newGame.enable();
		if(newGame.isRoulette() || newGame.isSlot()){
			if(newGame.isRoulette())
				openRoulette(currentGame, newGame);
			else
				openSlots(currentGame, newGame);
			return;
		}
		currentGame.disable();
		if(currentGame.isGame())
			updateData();
		// The new screen replaces currentGame at the same tab position before currentGame is disposed.
		games.set(games.indexOf(currentGame), newGame);
		currentGame.dispose();
	}



	/**
	 * Cases in order: with a single tab, slots replace it in place. If a slot tab exists, focus
	 * moves to it and newGame is never stored. If a roulette tab exists, slots go in at index 1.
	 * Otherwise slots go in at index 0. Example: [Roulette, Chooser] becomes [Roulette, Slots,
	 * Chooser], and removing the chooser leaves [Roulette, Slots].
	 */
	private void openSlots(MultiScreen currentGame, MultiScreen newGame) {
		if(games.size() == 1){
			currentGame.disable();
			if(currentGame.isGame())
				updateData();
			games.set(games.indexOf(currentGame), newGame);
			currentGame.dispose();
			return;
		}
		int slotPos = slotsAllreadyAvailable();
		if(slotPos != -1){
			enableTab(slotPos);
			return;
		}
		int roulettePos = rouletteAllreadyAvailable();
		if(roulettePos != -1){
			games.add(1, newGame);
			currentGame.disable();
			if(currentGame.isGame())
				updateData();
			// Removal is by object, not index, because inserting newGame has shifted currentGame's
			// index.
			games.remove(currentGame);
			currentGame.dispose();
			return;
		}
		games.add(0, newGame);
		currentGame.disable();
		if(currentGame.isGame())
			updateData();
		games.remove(currentGame);
		currentGame.dispose();
		return;
	}
	
	
	
	/**
	 * Returns the index of the first slot tab, or -1 when there is none.
	 */
	private int slotsAllreadyAvailable() {
		int pos = -1;
		for(int i = 0; i < games.size(); i++)
			if(games.get(i).isSlot())
				return i;
		return pos;
	}



	/**
	 * Same scheme as openSlots, except a new roulette tab always goes in at index 0. That keeps
	 * roulette ahead of any slot tab.
	 */
	private void openRoulette(MultiScreen currentGame, MultiScreen newGame) {
		if(games.size() == 1){
			currentGame.disable();
			if(currentGame.isGame())
				updateData();
			games.set(games.indexOf(currentGame), newGame);
			currentGame.dispose();
			return;
		}
		int pos = rouletteAllreadyAvailable();
		if(pos != -1){
			enableTab(pos);
			return;
		}
		games.add(0, newGame);
		currentGame.disable();
		if(currentGame.isGame())
			updateData();
		games.remove(currentGame);
		currentGame.dispose();
	}



	/**
	 * Returns the index of the first roulette tab, or -1 when there is none.
	 */
	private int rouletteAllreadyAvailable() {
		int pos = -1;
		for(int i = 0; i < games.size(); i++)
			if(games.get(i).isRoulette())
				return i;
		return pos;
	}



	@Override
	public void render(float delta) {
		// Tweens advance once per frame before anything is drawn.
		CasinoStore.getInstance().getTweenManager().update(delta);
		// Falls back to tab 0 if no tab reports itself enabled.
		int enableTabPosition = 0;
		if(!fourScreen){
			// Disabled tabs are rendered first and the enabled tab last, so the enabled tab's
			// drawing ends up on top.
			for(int i = 0; i < games.size(); i++){
				if(!games.get(i).isEnable())
					games.get(i).render(delta);
				else
					enableTabPosition = i;
			}
			games.get(enableTabPosition).render(delta);
		}
		else{
			for(int i = 0; i < games.size(); i++){
				games.get(i).renderSmall(delta);
			}
			batch.begin();
			
			// With n tabs, the quadrant for index n gets the clickable "+" button and later empty
			// quadrants get only the bare sprite. With 2 tabs, addFourButton2 shows "+" and
			// addFourButton3 is drawn plain.
			if(games.size() == 1)
				addFourButton1.draw(batch);
			if(games.size() == 2)
				addFourButton2.draw(batch);
			else if(games.size() < 3)
				addFourButton2.getSprite().draw(batch);
			if(games.size() == 3)
				addFourButton3.draw(batch);
			else if(games.size() < 4)
				addFourButton3.getSprite().draw(batch);
			
			batch.end();
		}
		batch.begin();
		if(fourScreen){
			// The grid overlay and the quarter buttons' sprites go over the small renders. The
			// sprites are transparent until pressed.
			fourCol.draw(batch);
			fourButton1.getSprite().draw(batch);
			fourButton2.getSprite().draw(batch);
			fourButton3.getSprite().draw(batch);
			fourButton4.getSprite().draw(batch);
		}
		header.draw(batch);
		fourMode.getSprite().draw(batch);
		for(int i = 0; i < games.size(); i++){
			if(!games.get(i).isEnable())
				label.setAlpha(0.75f);
			else 
				label.setAlpha(0.95f);
			// The x position is (i+1)*15 + 2.5×backButton width + i×125, and the label is
			// vertically centred on y=460. For i=1 this is 30 + 2.5w + 125.
			label.setPosition((i+1)*15+backButton.getWidth()*2.5f+label.getWidth()*i, 460-label.getHeight()/2);
			gameName = games.get(i).getName();
			// Only poker and 3 PATTI labels can show the player's cards; every other tab shows its
			// name.
			if(gameName.contains("POKER"))
					drawPoker(i);
			else if(gameName.contains("3 PATTI")){
				drawTeenPatti(i);
			}
			else{
				label.draw(batch);
				drawGameName();
			}
		}
		if(games.size() < 4){
			// The add button sits where the next label would start, shifted 12 units left.
			addButton.setPosition((games.size()+1)*15+backButton.getWidth()*2.5f+label.getWidth()*games.size() - 12, 460-label.getHeight()/2);
			addButton.draw(batch);
		}
		backButton.getSprite().draw(batch);
		batch.end();
		// This runs after drawing, so clicks marked during touchUp take effect here, one action
		// per frame.
		handleClicks();
		if(moneyToBeUpdated != null)
			moneyToBeUpdated.sendRequest(casino, this);
		casino.hideAds();
	}


	/**
	 * A copy of the shared label is drawn so tinting never leaks into other tabs. The plain label
	 * and name appear when there is no player, the player has packed, or the round hasn't started.
	 */
	private void drawTeenPatti(int i) {
		TeenPattiPlayer player = ((TeenPatti) games.get(i)).player;
		Color pulseColor;
		Sprite clone = new Sprite(label);
		if(player == null || player.packed || !((TeenPatti) games.get(i)).startGame){
			clone.draw(batch);
			drawGameName();
		}
		else{ 
			if(((TeenPatti) games.get(i)).isPlayerTurn()){
				Color originalColor = clone.getColor();
				pulseColor = ((TeenPatti) games.get(i)).getColor();
				// getColor may return null, in which case the label keeps its normal colour.
				clone.setColor(pulseColor == null ? originalColor : pulseColor);
				clone.draw(batch);
				clone.setColor(originalColor);
			}
			else
				clone.draw(batch);
			drawTeenPattiPlayerCards(player);
		}
	}

	/**
	 * Mirrors drawTeenPatti, with folded in place of packed and PokerGame in place of TeenPatti.
	 */
	private void drawPoker(int i) {
		Player player = ((PokerGame) games.get(i)).player;
		Color pulseColor;
		Sprite clone = new Sprite(label);
		if(player == null || player.folded || !((PokerGame) games.get(i)).startGame){
			clone.draw(batch);
			drawGameName();
		}
		else{ 
			if(((PokerGame) games.get(i)).isPlayerTurn()){
				Color originalColor = clone.getColor();
				pulseColor = ((PokerGame) games.get(i)).getColor();
				clone.setColor(pulseColor == null ? originalColor : pulseColor);
				clone.draw(batch);
				clone.setColor(originalColor);
			}
			else
				clone.draw(batch);
			drawPlayerCards(player);
		}
	}



	/**
	 * Forwards to every tab, enabled or not.
	 */
	public void showConnectionError() {
		for(int i = 0; i < games.size(); i++)
			games.get(i).showConnectionError();
	}



	public void closeConnectionError() {
		for(int i = 0; i < games.size(); i++)
			games.get(i).closeConnectionError();
	}

	/**
	 * The first card is drawn 45 units left of the label centre and every later card at the centre
	 * itself, so cards after the second stack on the second.
	 */
	private void drawPlayerCards(Player player) {
		for(int i = 0; i < player.cards.size(); i++){
			batch.draw(smallCards[player.cards.get(i).suit-1][player.cards.get(i).val-1], label.getX()+label.getWidth()/2+(i>0 ? 0 : -45), label.getY()); 
		}
	}
	
	/**
	 * A blind player's cards stay hidden and the tab name shows instead. Otherwise cards are drawn
	 * at 35×27.05 with a 35-unit step starting 52.5 left of centre, so three cards sit at offsets
	 * -52.5, -17.5 and 17.5.
	 */
	private void drawTeenPattiPlayerCards(TeenPattiPlayer player) {
		if(player.blind){
			drawGameName();
			return;
		}
		for(int i = 0; i < player.cards.size(); i++){
			batch.draw(smallCards[player.cards.get(i).suit-1][player.cards.get(i).val-1], label.getX()+label.getWidth()/2-52.5f+i*35, label.getY(), 35, 27.05f); 
		}
	}

	/**
	 * Uses the gameName field, so it must run after render has assigned it for the current tab.
	 * The text is centred horizontally and its baseline sits at 75% of the label height.
	 */
	private void drawGameName() {
		headerFont.draw(batch, gameName, label.getX()+label.getWidth()/2-MFont.getWidth(headerFont, gameName)/2, label.getY()+label.getHeight()*0.75f);
	}

	/**
	 * The else-if chain means at most one clicked button is handled per frame, and earlier buttons
	 * win.
	 */
	private void handleClicks() {
		if(addButton.isClicked())
			addTab();
		else if(backButton.isClicked())
			onBackPressed();
		else if(fourMode.isClicked()){
			fourScreen = !fourScreen;
			// Camera positions are reassigned only when entering the grid, one per existing tab.
			if(fourScreen){
				for(int i = 0; i < games.size(); i++)
					games.get(i).setSecondaryCameraPosition(cameraPos[i]);
			}
		}
		else if(fourButton1.isClicked()){
			// enableTab already clears fourScreen; the extra assignment repeats that.
			enableTab(0);
			fourScreen = false;
		}
		else if(fourButton2.isClicked()){
			enableTab(1);
			fourScreen = false;
		}
		else if(fourButton3.isClicked()){
			enableTab(2);
			fourScreen = false;
		}
		else if(fourButton4.isClicked()){
			enableTab(3);
			fourScreen = false;
		}
		else if(addFourButton1.isClicked()){
			addTab();
			// The new tab is last in games, so it gets the camera slot of the quadrant that was
			// tapped.
			games.lastElement().setSecondaryCameraPosition(cameraPos[1]);
		}
		else if(addFourButton2.isClicked()){
			addTab();
			games.lastElement().setSecondaryCameraPosition(cameraPos[2]);
		}
		else if(addFourButton3.isClicked()){
			addTab();
			games.lastElement().setSecondaryCameraPosition(cameraPos[3]);
		}
	}

	/**
	 * In grid mode, back only returns to the single view. Otherwise it asks the enabled tab to
	 * show its exit popup.
	 */
	private void onBackPressed() {
		if(fourScreen){
			fourScreen = false;
			return;
		}
		for(int i = 0; i < games.size(); i++)
			if(games.get(i).isEnable()){ 
				games.get(i).openExitPop();
				break;
			}
	}

	/**
	 * Caps the tabs at four. The new GameChooser is appended and becomes the only enabled tab.
	 */
	private void addTab() {
		if(games.size() == 4)
			return;
		games.add(new GameChooser(this, casino));
		for(int i = games.size()-2; i >= 0; i--)
			games.get(i).disable();	
		games.lastElement().enable();
	}


	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Handles the Android back key. Every key-up is reported as handled.
		if(keycode == Keys.BACK){
			onBackPressed();
		}
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Every tab receives the unprojected coordinates, not just the enabled one.
		in.set(screenX, screenY, 0);
		camera.unproject(in);
		for(int i = 0; i < games.size(); i++)
			games.get(i).touchDown((int)in.x, (int)in.y, pointer, button);
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		in.set(screenX, screenY, 0);
		camera.unproject(in);
		// A back-button hit takes priority and ends the touch.
		if(backButton.contains(in)){
			backButton.setClicked();
			return true;
		}
		if(fourMode.contains(in)){
			fourMode.setClicked();
		}
		else if(games.size() < 4 && addButton.contains(in)){
			addButton.setClicked();
		}
		else if(anyTabClicked())
			return true;
		// In grid mode, touches never reach the tabs. Quadrant buttons are gated by tab count, so
		// with 2 tabs the bottom-left quadrant falls to addFourButton2 rather than fourButton3.
		if(fourScreen){
			if(fourButton1.contains(in))
				fourButton1.setClicked();
			else if(games.size() >= 2 && fourButton2.contains(in))
				fourButton2.setClicked();
			else if(games.size() >= 3 && fourButton3.contains(in))
				fourButton3.setClicked();
			else if(games.size() == 4 && fourButton4.contains(in))
				fourButton4.setClicked();
			else if(games.size() == 1 && addFourButton1.contains(in))
				addFourButton1.setClicked();
			else if(games.size() == 2 && addFourButton2.contains(in))
				addFourButton2.setClicked();
			else if(games.size() == 3 && addFourButton3.contains(in))
				addFourButton3.setClicked();
			return true;
		}
		// Outside grid mode, every tab receives the touch-up.
		for(int i = 0; i < games.size(); i++){
			games.get(i).touchUp(in);
		}
		return true;
	}

	/**
	 * Moves the shared label to each tab's slot for hit-testing. The y value 475 - height gives
	 * 440 for a 35-high label, while render draws it at 442.5.
	 */
	private boolean anyTabClicked() {
		for(int i = 0; i < games.size(); i++){
			label.setPosition((i+1)*15+backButton.getWidth()*2.5f+label.getWidth()*i, 475 - label.getHeight());
			if(label.getBoundingRectangle().contains(in.x, in.y)){
				enableTab(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Leaves exactly tab i enabled and always exits grid mode.
	 */
	private void enableTab(int i) {
		for(int j = 0; j < games.size(); j++)
			if(i != j)
				games.get(j).disable();
		games.get(i).enable();
		fourScreen = false;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		in.set(screenX, screenY, 0);
		camera.unproject(in);
		// Dragging is forwarded to every tab, like touchDown.
		for(int i = 0; i < games.size(); i++)
			games.get(i).touchDragged((int)in.x, (int)in.y, pointer);
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// Flings are swallowed in grid mode.
		if(fourScreen)
			return true;
		// A positive horizontal velocity calls swipeLeft on the enabled tab; zero or negative
		// calls swipeRight.
		if(velocityX > 0){
			for(int i = 0; i < games.size(); i++)
				if(games.get(i).isEnable())
					games.get(i).swipeLeft();
		}
		else{
			for(int i = 0; i < games.size(); i++)
				if(games.get(i).isEnable())
					games.get(i).swipeRight();
		}
		return true;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		in.set(x, y, 0);
		camera.unproject(in);
		for(int i = 0; i < games.size(); i++){
			// Tabs are picked by name, and the casts assume a name containing "Solitaire" belongs
			// to a Solitaire and one containing "RUMMY" to a CallBreakGame.
			if(games.get(i).getName().contains("Solitaire"))
				((Solitaire)games.get(i)).panStop(in);
			if(games.get(i).getName().contains("RUMMY"))
				((CallBreakGame)games.get(i)).panStop(in);
		}
		// Returns false so the gesture is not reported as consumed.
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	/**
	 * Closing the last tab replaces it with a fresh chooser via startGame. Otherwise the tab is
	 * removed and disposed, and its left neighbour is enabled, or the new first tab if index 0 was
	 * closed. Closing index 2 of three enables index 1.
	 */
	@Override
	public void closeTab(MultiScreen game) {
		if(games.size() == 1)
			startGame(game, new GameChooser(this, casino));
		else{
			int i = games.indexOf(game);
			if(game.isGame())
				updateData();
			games.remove(game);
			game.dispose();
			if(i == 0)
				games.get(0).enable();
			else
				games.get(i-1).enable();
		}
	}


	@Override
	public void logout(GameChooser gameChooser) {
		// Logout goes ahead only with a single tab; with more, the chooser is asked to prompt for
		// closing all tabs. When online, the stored Facebook id and UID are reset to "0".
		if(games.size() == 1){
			casino.setScreen(new MainScreen(casino));
			if(CasinoStore.getInstance().online){
				if(!DataStore.getInstance().getFBId().equals("0"))
					DataStore.getInstance().setFBid("0");
				DataStore.getInstance().setUID("0");
			}
		}
		else
			gameChooser.showToCloseAllTabs();
	}



	@Override
	public void closeAllTabs() {
		boolean enabledOne = false;
		// Iterates backwards so removing by index doesn't skip entries. Non-game tabs are dropped,
		// and every game tab shows its exit popup, with the highest-index one enabled.
		for(int i = games.size()-1; i >= 0; i--){
			if(!games.get(i).isGame()){
				games.remove(i);
			}
			else{
				games.get(i).openExitPop();
				if(!enabledOne){
					games.get(i).enable();
					enabledOne = true;
				}
				else
					games.get(i).disable();
			}
		}
		// Once no game tabs remain, the app returns to the main screen and, when online, resets
		// the stored ids.
		if(games.size() == 0){
			casino.setScreen(new MainScreen(casino));
			if(CasinoStore.getInstance().online){
				if(!DataStore.getInstance().getFBId().equals("0"))
					DataStore.getInstance().setFBid("0");
				DataStore.getInstance().setUID("0");
			}
		}
	}



	@Override
	public void updateBalance(long amount) {
		// Offline balance changes are ignored.
		if(!CasinoStore.getInstance().online)
			return;
		// Amounts add up in one pending transaction until render sends it.
		if(moneyToBeUpdated == null){
			moneyToBeUpdated = new BalanceTransaction(amount);
		}
		else
			moneyToBeUpdated.addAmount(amount);
	}

	@Override
	public void show() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * Nothing is released here; tabs are disposed individually when replaced or closed.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public void pinchStop() {
	}




}
