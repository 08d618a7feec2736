package com.drarato.casino;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Desktop start: the game in an 800x480 window, on the desktop stand-in for the phone.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Casino");
		config.setWindowedMode(800, 480);
		config.setResizable(false);
		new Lwjgl3Application(new Casino(new DesktopDevice()), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					/**
					 * The backend's own cancels at once: this asks in a plain dialog, and the
					 * answer, or the cancel, reaches the listener on the game's thread.
					 */
					@Override
					public void getTextInput(TextInputListener listener, String title, String text, String hint,
							OnscreenKeyboardType type) {
						SwingUtilities.invokeLater(() -> {
							String input = JOptionPane.showInputDialog(null, title, text);
							Gdx.app.postRunnable(() -> {
								if (input == null)
									listener.canceled();
								else
									listener.input(input);
							});
						});
					}
				};
			}
		};
	}
}
