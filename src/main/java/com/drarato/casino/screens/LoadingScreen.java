/*
 * Shows a blurred background while the full graphics atlas loads, then switches to the main
 * screen. The constructor requests the main-screen assets and takes the background from them. The
 * first render queues the atlas load through postRunnable, and each frame checks the asset manager
 * until it reports loaded.
 */
package com.drarato.casino.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.MyAssetManager;

public class LoadingScreen implements Screen {
	private Casino game;
	private Sprite bg;
	private SpriteBatch batch;
	private boolean graphicsLoaded;
	private boolean changeScreen;
	public LoadingScreen(Casino game) {
		this.game = game;
		MyAssetManager.getInstance().load(MyAssetManager.MAIN_SCREEN);
		setSprite();
		batch = CasinoStore.getInstance().getSpriteBatch();
	}
	private void setSprite() {
		bg = MyAssetManager.getInstance().getMainScreen().createSprite("mainbgblur");
		bg.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
	@Override
	public void render(float delta) {
		batch.begin();
		bg.draw(batch);
		batch.end();
		// Ensures the atlas load is queued only once across frames.
		if(!graphicsLoaded) {
			graphicsLoaded = true;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					MyAssetManager.getInstance().load("graphics/allgraphics.atlas");
				}
			});
		}
		// changeScreen keeps setScreen from running again on later frames.
		if(MyAssetManager.getInstance().isLoaded() && !changeScreen) {
			changeScreen = true;
			game.setScreen(new MainScreen(game));
		}
		
	}

	@Override
	public void resize(int width, int height) {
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
	}
}
