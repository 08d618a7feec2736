/*
 * Base for screens that host game tabs. Subclasses implement the tab and balance callbacks, and
 * share an ordered tab list, an input multiplexer and one reusable vector for unprojecting
 * touches.
 */
package com.drarato.casino.screens;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.interfaces.MultiScreen;

import java.util.Vector;

public abstract class GameController {
	public abstract void closeTab(MultiScreen screen);
	public abstract void updateData();
	public abstract void closeAllTabs();
	public abstract void startGame(MultiScreen currentGame, MultiScreen newGame);
	public abstract void updateBalance(long balance);
	public abstract void logout(GameChooser gameChooser);
	public Vector3 in = new Vector3();
	public Vector<MultiScreen> games = new Vector<MultiScreen>();
	public InputMultiplexer multiplexer = new InputMultiplexer();
}
