/*
 * Holds one seat's set of chip sprites and draws them together. The sprites are copies, so moving
 * them leaves the caller's array untouched.
 */
package com.drarato.casino.animations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class WinChipsAnimation {
	public final Sprite[] chips;
	public final int seatNo;
	public boolean animating;

	public WinChipsAnimation(Sprite[] chips, int seatNo) {
		this.seatNo = seatNo;
		this.chips = new Sprite[chips.length];
		for (int i = 0; i < chips.length; i++) {
			this.chips[i] = new Sprite(chips[i]);
		}
	}

	public void draw(SpriteBatch batch) {
		for (int i = 0; i < chips.length; i++) {
			chips[i].draw(batch);
		}
	}
}
