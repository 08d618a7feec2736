package com.drarato.casino;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: the game in an 800x480 window, on the desktop stand-in for the phone.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Casino");
		config.setWindowedMode(800, 480);
		config.setResizable(false);
		new Lwjgl3Application(new Casino(new DesktopDevice()), config);
	}
}
