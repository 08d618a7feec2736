/*
 * Runs career mode as a host for game tabs. A timed loading splash first leads to a character chat
 * for the stored career state. A second splash then leads to handleState, which either starts a
 * 5000-chip poker game or opens a game chooser with an out-of-chips popup. Tabs live in the
 * inherited games list: render draws one enabled tab at full size, or every tab small in
 * four-view. Touch-up and drag events are unprojected through the shared camera and forwarded to
 * each tab. Closing a tab reruns the splash-then-state step without the chat.
 */
package com.drarato.casino.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.Timer;
import com.drarato.casino.games.PokerGame;
import com.drarato.casino.games.PokerMode;
import com.drarato.casino.interactions.CharacterInteractions;
import com.drarato.casino.interfaces.MultiScreen;

class CareerScreen extends GameController implements Screen, InputProcessor, GestureDetector.GestureListener {
	private final OrthographicCamera camera;
	private final SpriteBatch batch;
	private Sprite label, header;
	private Sprite fourCol;
	private TextureRegion smallCards[][];
	private MyButton addButton, backButton;
	private MyButton addFourButton1, addFourButton2, addFourButton3;
	private MyButton fourMode;
	private MyButton fourButton1, fourButton2, fourButton3, fourButton4;
	/**
	 * Switches render from the single enabled tab to the four-tile small view.
	 */
	private boolean fourScreen;
	
	private BitmapFont headerFont;
	private BitmapFont addFont1, addFont2, addFont3;
	private final Casino casino;
	private Sprite loadingSprite;
	/**
	 * Together with showChat and showInteraction, this drives the render-time flow: loading draws
	 * the splash, showChat makes the first timer expiry open the chat, and showInteraction keeps
	 * the chat drawn until it reports over.
	 */
	private boolean loading = true;
	private Timer loadingTimer = new Timer(2, true);
	private boolean showChat = true;
	private boolean showInteraction;
	/**
	 * Read once at construction. It sets the chat count, and in handleState only 0 leads to an
	 * action.
	 */
	private final int state;
	public CareerScreen(Casino casino) {
		this.casino = casino;
		camera = CasinoStore.getInstance().getCamera();
		batch = CasinoStore.getInstance().getSpriteBatch();
		GestureDetector gestureDetector = new GestureDetector(this);
		// The gesture detector is added first, so it sees each event before this screen. The
		// multiplexer then becomes the global input processor.
		multiplexer.addProcessor(gestureDetector);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		state = DataStore.getInstance().getCareerState();
		setSprite();
		setFonts();
	}
	/**
	 * Each call builds a new linearly filtered font that the caller owns. dispose releases the
	 * ones kept in fields.
	 */
	public BitmapFont setFont(int size, Color color) {
		BitmapFont font = CasinoStore.getNewFont(size);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setColor(color);
		return font;
	}
	private void setFonts() {
		headerFont = setFont(28, Color.BLACK);
	}
	private void setSprite() {
		TextureAtlas graphics = MyAssetManager.getInstance().getGraphics();
		label = graphics.createSprite("selected_tab");
		label.setSize(125, 35);
		addButton = new MyButton(graphics.createSprite("add_tab"), null, "", true, false);
		addButton.setSize(35,35);
		header = graphics.createSprite("header");
		header.setPosition(0,440);
		backButton = new MyButton(graphics.createSprite("Back button"), null, "", true, false);
		backButton.setPosition(2, 480 - backButton.getHeight() - 2);
		// Splits the card sheet into a grid of 47 by 36 regions, then sets linear filtering on the
		// texture behind each region.
		smallCards = graphics.createSprite("small cards").split(47, 36);
		for(int i = 0; i < smallCards.length; i++) {
			for(int j = 0; j < smallCards[i].length; j++) {
				smallCards[i][j].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}
		fourMode = new MyButton(graphics.createSprite("four button"), null, "", true, false);
		fourMode.setPosition(760, 442.5f);
		fourCol = graphics.createSprite("four");
		Sprite sprite = graphics.createSprite("button");
		// One transparent normal sprite and one black pressed sprite at 25% alpha are shared by
		// all four quadrant buttons.
		sprite.setSize(397.5f, 217);
		sprite.setColor(0, 0, 0, 0);
		Sprite sprite2 = graphics.createSprite("button");
		sprite2.setSize(397.5f, 217);
		sprite2.setColor(0, 0, 0, 0.25f);
		fourButton1 = new MyButton(sprite, sprite2, "", false, false);
		fourButton2 = new MyButton(sprite, sprite2, "", false, false);
		fourButton3 = new MyButton(sprite, sprite2, "", false, false);
		fourButton4 = new MyButton(sprite, sprite2, "", false, false);
		fourButton1.setAlphaFactor(0);
		fourButton2.setAlphaFactor(0);
		fourButton3.setAlphaFactor(0);
		fourButton4.setAlphaFactor(0);
		// The quadrants are top-left, top-right, bottom-left and bottom-right. 397.5 wide plus 217
		// high fills 800 by 440 with small gaps.
		fourButton1.setPosition(0, 223);
		fourButton2.setPosition(402.5f, 223);
		fourButton3.setPosition(0, 0);
		fourButton4.setPosition(402.5f, 0);
		addFourButton1 = new MyButton(graphics.createSprite("sbg"), null, "", true, false);
		addFourButton2 = new MyButton(graphics.createSprite("sbg"), null, "", true, false);
		addFourButton3 = new MyButton(graphics.createSprite("sbg"), null, "", true, false);
		addFourButton1.setColor(Color.FIREBRICK);
		addFourButton2.setColor(Color.FIREBRICK);
		addFourButton3.setColor(Color.FIREBRICK);
		// The three '+' tiles cover the top-right, bottom-left and bottom-right quadrants, which
		// are the slots a second, third or fourth tab would fill.
		addFourButton1.setBounds(400, 220, 400, 220);
		addFourButton2.setBounds(0, 0, 400, 220);
		addFourButton3.setBounds(400, 0, 400, 220);
		// Fonts are assigned inline so that dispose can release them.
		addFourButton1.setText("+", addFont1 = setFont(200, Color.GRAY));
		addFourButton2.setText("+", addFont2 = setFont(200, Color.GRAY));
		addFourButton3.setText("+", addFont3 = setFont(200, Color.GRAY));
		loadingSprite = graphics.createSprite("loading");
		loadingSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
	@Override
	public void render(float delta) {
		// Advances shared tweens once per frame, before any tab draws.
		CasinoStore.getInstance().getTweenManager().update(delta);
		if(!fourScreen) {
			// Disabled tabs render in list order, and then only the last enabled tab renders, so
			// it sits on top. For example, with tabs [disabled, enabled, enabled], tab 0 renders
			// in the loop and tab 2 renders after it, but tab 1 is not drawn.
			if(games.size() > 0) {
				int enabled = 0;
				for(int i = 0; i < games.size(); i++) {
					if(!games.get(i).isEnable()) {
						games.get(i).render(delta);
						continue;
					}
					enabled = i;
				}
				games.get(enabled).render(delta);
			}
		}
		else {
			for(int i = 0; i < games.size(); i++) {
				games.get(i).renderSmall(delta);
			}
			batch.begin();
			// Only the first empty slot gets a live '+' button, and later empty slots draw just
			// the sprite. With one tab, button 1 is drawn, and buttons 2 and 3 draw sprites only.
			// With four tabs, nothing is drawn.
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
		// The chat and splash are drawn in their own batch pass after the games, so they overlay
		// them.
		batch.begin();
		showInteraction();
		drawLoading();
		batch.end();
		casino.hideAds();
	}
	private void showInteraction() {
		if(!showInteraction)
			return;
		CharacterInteractions.getInstance().drawChat(batch);
		// Once the chat ends, loading is set again. Because showChat is now false, the next timer
		// expiry goes to handleState.
		if(CharacterInteractions.getInstance().interactionOver) {
			showInteraction = false;
			loading = true;
		}
	}
	private void drawLoading() {
		if(!loading) return;
		loadingSprite.draw(batch);
		// The first splash frame starts the timer. On expiry the timer resets, and the step
		// advances: the chat on the first pass, handleState afterwards.
		if(!loadingTimer.isTimerStarted()) {
			loadingTimer.start();
		}
		else if(loadingTimer.isTimeOver()) {
			loadingTimer.reset();
			if(showChat) {
				showChat = false;
				CharacterInteractions.getInstance().setCount(state);
				showInteraction = true;
				loading = false;
			}
			else {
				handleState();
			}
		}
	}
	private void handleState() {
		// For states other than 0, loading stays true, so the splash keeps drawing and handleState
		// runs again after each timer period.
		if(state == 0) {
			// The threshold is inclusive. A balance of 4999 opens the chooser popup, while 5000
			// starts poker with a 5000 entry.
			if(DataStore.getInstance().getCareerBalance() >= 5000) {
				startPoker(5000);
			}
			else
				showAllGamesWithNotEnoughChipsPop();
			loading = false;
		}
	}
	private void showAllGamesWithNotEnoughChipsPop() {
		// Added as the newest tab and enabled, so render draws it last.
		games.add(new GameChooser(this, casino));
		((GameChooser)games.lastElement()).openOutOfChipsPop("CONTINUE YOUR CAREER");
		games.lastElement().enable();
	}
	private void startPoker(int entryAmount) {
		games.add(new PokerGame(casino, entryAmount, PokerMode.CAREER, this, true));
		games.lastElement().enable();
	}

	@Override
	public void show() {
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

	@Override
	public void dispose() {
		// Releases only the fonts this screen created with setFont.
		headerFont.dispose();
		addFont1.dispose();
		addFont2.dispose();
		addFont3.dispose();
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
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Touch coordinates go into the shared vector and are converted to world space before
		// every tab receives them.
		in.x = screenX;
		in.y = screenY;
		in.z = 0;
		camera.unproject(in);
		for(int i = 0; i < games.size(); i++) {
			games.get(i).touchUp(in);
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		in.x = screenX;
		in.y = screenY;
		in.z = 0;
		camera.unproject(in);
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
		return false;
	}
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}
	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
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
	@Override
	public void pinchStop() {
	}

	@Override
	public void startGame(MultiScreen currentGame, MultiScreen newGame) {
	}
	@Override
	public void closeTab(MultiScreen screen) {
		// Removing a tab restarts the splash with showChat false, so the next expiry runs
		// handleState rather than the chat.
		games.remove(screen);
		showChat = false;
		loading = true;
	}
	@Override
	public void updateData() {
	}
	@Override
	public void updateBalance(long balance) {
	}
	@Override
	public void closeAllTabs() {
	}
	@Override
	public void logout(GameChooser gameChooser) {
	}
	@Override
	public void resize(int width, int height) {
	}
}
