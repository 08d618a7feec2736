/*
 * Draws a seat's speech bubble, sized once to its text, and removes it from the shared Vector once
 * its timer is over.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.drarato.casino.MFont;
import com.drarato.casino.Timer;

import java.util.Vector;

public class Chat {
	
	private final Sprite box;
	private final com.badlogic.gdx.utils.StringBuilder text;
	public Timer timer = new Timer(1, true);
	private final int seatNo;
	
	public Chat(final Sprite bg, final com.badlogic.gdx.utils.StringBuilder text, final int seatNo, BitmapFont font){
		box = new Sprite(bg);
		this.text = text;
		this.seatNo = seatNo;		
		// Width is 1.2 times and height 2.5 times the text size; pos is already filled here
		// because field initializers run before the constructor body.
		box.setSize(MFont.getWidth(font, text) * 1.2f, MFont.getHeight(font, text) * 2.5f);
		// seatNo must be 0 to 4; the bubble is centred on the seat's x with its bottom edge at the
		// seat's y.
		box.setPosition(pos[seatNo].x - box.getWidth()/2, pos[seatNo].y);
	}
	
	// Bubble anchor for each seat
	private Vector2[] pos = {new Vector2(580, 405),new Vector2(600,140),new Vector2(380,125),new Vector2(200,140),new Vector2(235,405)};

	public void draw(SpriteBatch batch, Vector<Chat> vec, BitmapFont font){
		// The lifetime counts from the first draw, not from construction.
		if(!timer.isTimerStarted())
			timer.start();
		box.draw(batch);
		font.draw(batch, text, box.getX() + box.getWidth()/2 - MFont.getWidth(font, text)/2, box.getY() + box.getHeight() * .65f);
		if(timer.isTimeOver()){
			vec.remove(this);
		}
	}
	
}
