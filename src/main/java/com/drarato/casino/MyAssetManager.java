/*
 * Wraps a libGDX AssetManager in a lazily created shared instance so texture atlases can be loaded
 * and fetched by path. The load method keeps calling update until the queue finishes, so its
 * caller gets a ready atlas synchronously. The named getters only fetch from the manager, so their
 * atlas must already have been loaded through load. The dispose method releases everything and
 * clears the instance, so the next getInstance call builds a new manager.
 */
package com.drarato.casino;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class MyAssetManager {
	public static final String CITIES 		= "graphics/cities.atlas";
	public static final String TABLES		= "graphics/tables.atlas";
	public static final String All_GRAPHICS = "graphics/allgraphics.atlas";
	public static final String DECKS		= "graphics/alldecks.atlas";
	public static final String INAPPS 		= "graphics/allinapp.atlas";

	/**
	 * Unlike the other paths this one is not final, and getMainScreen reads whatever value it
	 * holds at call time.
	 */
	public static String MAIN_SCREEN = "graphics/mainscreen.atlas";

	private AssetManager assetManager;
	private static MyAssetManager instance;

	private MyAssetManager() {
		assetManager = new AssetManager();
		
	}

	public static MyAssetManager getInstance() {
		if (instance == null) {
			instance = new MyAssetManager();
		}
		return instance;
	}

	public TextureAtlas load(String atlas) {
		
		// An atlas that is already loaded is returned directly without being queued again.
		if(!assetManager.isLoaded(atlas)) {
			assetManager.load(atlas, TextureAtlas.class);
			while(!assetManager.update());
		} 

		return (TextureAtlas) assetManager.get(atlas);
	}

	public void unload(String atlas) {
		assetManager.unload(atlas);
	}
	
	public void dispose() {
		assetManager.dispose();
		instance = null;
	}
	
	public AssetManager getManager() {
		return assetManager;
	}
	
	public TextureAtlas getGraphics() {
		return assetManager.get(All_GRAPHICS);
	}
	   
	public TextureAtlas getCities() {
	    return assetManager.get(CITIES);
	}
	  
	public TextureAtlas getTables() {
		return assetManager.get(TABLES);
	}

	public TextureAtlas getDecks() {
		return assetManager.get(DECKS);
	}
	
	public TextureAtlas getInapps() {
		return assetManager.get(INAPPS);
	}
	
	/**
	 * Checks only the combined graphics atlas; the other atlases are not checked.
	 */
	public boolean isLoaded() {
		return assetManager.isLoaded(All_GRAPHICS);
	}

	public TextureAtlas getMainScreen() {
		return assetManager.get(MAIN_SCREEN);
	}

	public TextureAtlas get(String atlas ) {
		return assetManager.get(atlas);
	}
}
