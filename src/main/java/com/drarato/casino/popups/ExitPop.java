/*
 * Shows a settings popup with on/off toggles for sound, music and vibration, plus buttons to leave
 * for the lobby or close the tab. The toggles read and flip flags on the `DataStore` singleton.
 * Input works in two steps: `handleTouch` only marks the button under the touch as clicked. The
 * next `render` draws the panel and then `handleClicks` acts on at most one marked button. The
 * exit buttons hand off to the owning `MultiScreen` through `openConfirmationPop` and then close
 * this popup.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.interfaces.MultiScreen;

public class ExitPop extends MyDialogBox {

	private Sprite bg;
	private MultiScreen screen;
	private MyButton soundOn;
	private MyButton soundOff;
	private MyButton musicOn;
	private MyButton musicOff;
	private MyButton vibrationOn;
	private MyButton vibrationOff;
	private MyButton exitLobby;
	private MyButton closeTab;
	
	/**
	 * `setSprite` is called here by hand; `setPane` does nothing, so this popup has no scroll
	 * pane.
	 */
	public ExitPop(Stage stage, Skin skin, DialogCloseInterface dInterface, MultiScreen screen) {
		super(stage, skin, dInterface);
		this.screen = screen;
		setSprite();
	}

	@Override
	public void setPane() {
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setScale(0.9f);
		// Centres the panel on (400, 240), so the layout assumes an 800x480 coordinate space.
		bg.setPosition(400 - bg.getWidth()/2, 240 - bg.getHeight()/2);
		soundOn = new MyButton(atlas.createSprite("Sound"), null, "", true, false, false, null, null);
		soundOff = new MyButton(atlas.createSprite("Sound off"), null, "", true, false, false, null, null);
		musicOn = new MyButton(atlas.createSprite("Music On"), null, "", true, false, false, null, null);
		musicOff = new MyButton(atlas.createSprite("Music Off"), null, "", true, false, false, null, null);
		vibrationOn = new MyButton(atlas.createSprite("vibration on"), null, "", true, false, false, null, null);
		vibrationOff = new MyButton(atlas.createSprite("vibration off"), null, "", true, false, false, null, null);
		// Each on/off pair sits at the same spot. Only the button matching the current `DataStore`
		// flag is drawn, so the pair shows as one toggle.
		soundOn.setPosition(276, 300);
		soundOff.setPosition(276, 300);
		musicOn.setPosition(376, 300);
		musicOff.setPosition(376, 300);
		vibrationOn.setPosition(476, 300);
		vibrationOff.setPosition(476, 300);
		exitLobby = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		exitLobby.setText("EXIT TO LOBBY", setFont(30, Color.GOLD));
		// Only `exitLobby` is sized to its text, so "EXIT TO LOBBY" sets the shared button size.
		exitLobby.setSizeAccToText();
		exitLobby.setPosition(400 - exitLobby.getWidth()/2, 165);
		closeTab = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false, true, Color.GOLD, Color.GREEN);
		closeTab.setText("CLOSE TAB", setFont(30, Color.GOLD));
		// `closeTab` copies that size so both stacked buttons match and stay centred on x=400.
		closeTab.setSize(exitLobby.getWidth(), exitLobby.getHeight());
		closeTab.setPosition(400 - closeTab.getWidth()/2, 100);
		
		addButton(soundOn);
		addButton(soundOff);
		addButton(musicOn);
		addButton(musicOff);
		addButton(vibrationOn);
		addButton(vibrationOff);
		addButton(exitLobby);
		addButton(closeTab);
	}

	@Override
	public void disposeFonts() {
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		drawOptions(batch);
		batch.end();
		// Runs after drawing, so clicks marked by `handleTouch` since the last frame are applied
		// here.
		handleClicks();
	}
	
	private void handleClicks() {
		// Either button of a pair flips the same flag; for example, clicking sound while on sets
		// it to false. The else-if chain applies only one action per frame.
		if(soundOn.isClicked() || soundOff.isClicked()) DataStore.getInstance().setSound(!DataStore.getInstance().isSound());
		else if(musicOn.isClicked() || musicOff.isClicked()) DataStore.getInstance().setMusic(!DataStore.getInstance().isMusic());
		else if(vibrationOn.isClicked() || vibrationOff.isClicked()) DataStore.getInstance().setVibration(!DataStore.getInstance().isVibration());
		else if(exitLobby.isClicked()) {
			// `true` asks for the lobby confirmation and `false` for the close-tab one; this popup
			// then cancels itself.
			screen.openConfirmationPop(true);
			cancel();
		}
		else if(closeTab.isClicked()){
			screen.openConfirmationPop(false);
			cancel();
		}
	}
	
	private void drawOptions(SpriteBatch batch) {
		// The sprite is drawn directly rather than the button itself, so the hidden twin never
		// shows.
		if(DataStore.getInstance().isSound())soundOn.getSprite().draw(batch);
		else soundOff.getSprite().draw(batch);
		if(DataStore.getInstance().isMusic())musicOn.getSprite().draw(batch);
		else musicOff.getSprite().draw(batch);
		if(DataStore.getInstance().isVibration())vibrationOn.getSprite().draw(batch);
		else vibrationOff.getSprite().draw(batch);
		
		exitLobby.draw(batch);
		closeTab.draw(batch);
	}

	public void handleTouch(float x, float y) {
		// A touch outside the panel closes it. Inside, each pair is hit-tested only for the button
		// whose state is showing, because both share one rectangle.
		if(!bg.getBoundingRectangle().contains(x, y))cancel();
		else if(DataStore.getInstance().isSound() && soundOn.getBoundingRectangle().contains(x, y)) soundOn.setClicked();
		else if(!DataStore.getInstance().isSound() && soundOff.getBoundingRectangle().contains(x, y)) soundOff.setClicked();
		else if(DataStore.getInstance().isMusic() && musicOn.getBoundingRectangle().contains(x, y)) musicOn.setClicked();
		else if(!DataStore.getInstance().isMusic() && musicOff.getBoundingRectangle().contains(x, y)) musicOff.setClicked();
		else if(DataStore.getInstance().isVibration() && vibrationOn.getBoundingRectangle().contains(x, y))vibrationOn.setClicked();
		else if(!DataStore.getInstance().isVibration() && vibrationOff.getBoundingRectangle().contains(x, y)) vibrationOff.setClicked();
		else if(exitLobby.getBoundingRectangle().contains(x, y)) exitLobby.setClicked();
		else if(closeTab.getBoundingRectangle().contains(x, y)) closeTab.setClicked();
	}

}
