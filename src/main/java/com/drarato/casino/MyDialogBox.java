/*
 * Base for dialogs shown on a scene2d Stage inside a ScrollPane; subclasses build the pane in
 * setPane, draw in render and free their fonts in disposeFonts. The pane is stored with
 * addPane(ScrollPane) and then put on the stage with addPane(). While open, setMultiplexer sends
 * input to the stage first and then to the previous processor; cancel tears this down and notifies
 * the close interface.
 */
package com.drarato.casino;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;

public abstract class MyDialogBox {

	
	protected Stage stage;
	protected Skin skin;
	protected ScrollPane pane;
	/**
	 * Whether the multiplexer is the current input processor, so cancel only restores input when
	 * it was swapped.
	 */
	private boolean multiplexerSet;
	protected InputMultiplexer multiplexer;
	protected InputProcessor originalInputProcessor;
	/**
	 * Buttons registered with addButton; cancel disposes each, which disposes its font.
	 */
	private ArrayList<MyButton> buttons;
	private DialogCloseInterface cancelInterface;
	/**
	 * @param stage The stage which holds the dialog window
	 * @param skin The scene 2d ui skin
	 * @param cancelInterface Notified when the dialog is cancelled
	 */
	public MyDialogBox(Stage stage, Skin skin, DialogCloseInterface cancelInterface) {
		this.stage = stage;
		this.skin = skin;
		this.cancelInterface = cancelInterface;
		buttons = new ArrayList<>();
	}


	protected void addButton(MyButton button){
		buttons.add(button);
	}

	/**
	 * Sets the background and button sprites.
	 */
	public void setSprite(){};

	/**
	 * Creates a new sprite for the named region and sets linear filtering on its texture, which
	 * every region on that page shares.
	 */
	public Sprite setGraphics(TextureAtlas atlas, String name){
		Sprite tempSprite = atlas.createSprite(name);
		tempSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return tempSprite;
	}

	/**
	 * Fetches a font for index i from CasinoStore, sets linear filtering on its texture and gives
	 * it the color.
	 */
	public BitmapFont setFont(int i, Color color){
		BitmapFont newFont = CasinoStore.getNewFont(i);
		newFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		newFont.setColor(color);
		return newFont;
	}

	public abstract void setPane();

	public void addPane(ScrollPane pane){
		this.pane = pane;
	}

	public void addPane(){
	    stage.addActor(pane);	
	}

	/**
	 * The stage is added first so dialog widgets get input before the original processor. Each
	 * call appends both processors again to the same multiplexer.
	 */
	public void setMultiplexer(InputProcessor originalInputProcessor){
		this.originalInputProcessor = originalInputProcessor;
		multiplexerSet = true;
		if(multiplexer==null){
			multiplexer = new InputMultiplexer();
		}
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(originalInputProcessor);
		Gdx.input.setInputProcessor(multiplexer);
	}

	/**
	 * Restores the original input processor.
	 */
	public void removeMultiplexer(){
		multiplexerSet = false;
		Gdx.input.setInputProcessor(originalInputProcessor);
	}

	/**
	 * Makes the existing multiplexer the input processor again.
	 */
	public void setMultiplexer(){
		multiplexerSet = true;
		Gdx.input.setInputProcessor(multiplexer);
	}

	public void removeMultiplexer(InputProcessor originalInputProcessor){
		multiplexerSet = false;
		Gdx.input.setInputProcessor(originalInputProcessor);
	}
	/**
	 * Removes the pane, disposes fonts and buttons, restores input and notifies the cancel interface.
	 */
	public void cancel( ){
		// The pane leaves the stage, fonts and buttons are freed, input is restored, and the owner
		// is notified last.
		removePane(pane);
		disposeFonts();
		disposeButtons();
		if(multiplexerSet)removeMultiplexer();
		cancelInterface.makeItNull();
	}

	private void disposeButtons() {
		for(int i=0;i<buttons.size();i++){
			buttons.get(i).dispose();
		}
	}

	/**
	 * Clearing children, actions and listeners before remove detaches everything the pane held,
	 * not only the pane.
	 */
	public void removePane(ScrollPane pane){
		if(pane!=null){
			pane.clearChildren();
			pane.clearActions();
			pane.clearListeners();
			pane.remove();
		}
	}

	/**
	 * Use this to dispose fonts
	 */
	public abstract void disposeFonts();

	public abstract void render(float delta, SpriteBatch batch);

	public void showFreechips() {}
	public void showChips() {}
	public void showCash() {}
}
