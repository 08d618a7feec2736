/*
 * Dialog shown after a rewarded video: it draws a panel with a congratulation message and, only
 * while the listener reports that another ad can be shown, YES and NO buttons. handleTouch marks a
 * button as clicked, and the next render draws the frame and then calls handleClicks to act on
 * that click. YES asks the listener to start another video and closes the dialog, NO just closes
 * it, and a touch outside the panel closes it too.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.interfaces.VideoListener;

public class VideoRewardPop extends MyDialogBox {
	private Sprite bg;
	private MyButton noButton, yesButton;
	private BitmapFont font;
	private final VideoListener screen;

	public VideoRewardPop(Stage stage, Skin skin, DialogCloseInterface dialogCloseInterface, VideoListener listener) {
		super(stage, skin, dialogCloseInterface);
		this.screen = listener;
		setSprite();
		setFonts();

	}

	private void setFonts() {
		font = setFont(30, Color.WHITE);
	}

	@Override
	public void setPane() {

	}

	@Override
	public void disposeFonts() {
		font.dispose();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setScale(0.9f);
		// Centres the sprite's unscaled size on the point (400, 240); the 0.9 scale set just above
		// shrinks it around its origin.
		bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);
		yesButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
		yesButton.setText("YES", setFont(45, Color.WHITE));
		yesButton.setSizeAccToText();
		yesButton.setPosition(275 - yesButton.getWidth() / 2, 100);
		noButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
		// Copies the YES button's size so both buttons match, which is why this must follow
		// yesButton.setSizeAccToText().
		noButton.setSize(yesButton.getWidth(), yesButton.getHeight());
		noButton.setText("NO", setFont(45, Color.WHITE));
		noButton.setPosition(525 - noButton.getWidth() / 2, 100);
		addButton(yesButton);
		addButton(noButton);
	}

	@Override
	public void render(float dt, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		// canShowAd is asked again on every frame, so the message and the buttons change as soon
		// as ad availability changes.
		if (screen.canShowAd()) {
			// Wraps the text to 85% of the panel width, starting 7.5% in from its left edge; align
			// 1 centres each line.
			font.draw(batch,
					"CONGRATULATIONS! YOU GET 2500 CHIPS FOR WATCHING THIS VIDEO. WOULD YOU LIKE TO EARN ANOTHER 2500 CHIPS?",
					bg.getX() + bg.getWidth() * 0.075f, bg.getY() + bg.getHeight() * 0.825f, bg.getWidth() * 0.85f, 1, true);
			yesButton.draw(batch);
			noButton.draw(batch);
		} else {
			font.draw(batch,
					"CONGRATULATIONS! YOU GET 2500 CHIPS FOR WATCHING THIS VIDEO. MORE VIDEO ARE NOT AVAILABLE RIGHT NOW, COME BACK LATER TO EARN MORE CHIPS.",
					bg.getX() + bg.getWidth() * 0.075f, bg.getY() + bg.getHeight() * 0.825f, bg.getWidth() * 0.85f, 1, true);
		}
		batch.end();
		// Runs after drawing, so a click that handleTouch set between frames is acted on during
		// the following render.
		handleClicks();
	}

	private void handleClicks() {
		if (yesButton.isClicked()) {
			// The video is started before the dialog closes.
			screen.startVideo();
			cancel();
		} else if (noButton.isClicked()) {
			cancel();
		}
	}

	public void handleTouch(Vector3 touch) {
		if (!bg.getBoundingRectangle().contains(touch.x, touch.y)) {
			cancel();
		} else if (screen.canShowAd() && yesButton.contains(touch)) {
			yesButton.setClicked();
		} else if (screen.canShowAd() && noButton.contains(touch)) {
			noButton.setClicked();
		}
	}
}
