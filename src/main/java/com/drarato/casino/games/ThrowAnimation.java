/*
 * Stores the state for a chip-throw animation. One constructor copies a set of chip sprites for a
 * seat so they can be drawn together. The other copies a single chip and records its start and
 * target positions, amount and time.
 */
package com.drarato.casino.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class ThrowAnimation {
	Sprite chip;
	long amount;
	Vector2 currentPosition;
	Vector2 targetPosition;
	Sprite chips[];
	boolean animating;
	int seatNo;
	float time;
	
	public ThrowAnimation(Sprite chips[],int seatNo) {
		this.seatNo=seatNo;
		this.chips=new Sprite[chips.length];
		for(int i=0;i<chips.length;i++)
			this.chips[i]=new Sprite(chips[i]);
	}
	
	public ThrowAnimation(Sprite chip,float fromX,float fromY,float toX,float toY,long amout,float time) {
		this.time=time;
		this.chip=new Sprite(chip);
		// The origin is set to the chip's centre, so any rotation or scaling turns about its
		// middle.
		this.chip.setOrigin(chip.getWidth()/2, chip.getHeight()/2);
		this.chip.setPosition(fromX, fromY);
		this.amount=amout;
		currentPosition=new Vector2(fromX,fromY);
		targetPosition=new Vector2(toX,toY);
	}
	public void drawChip(SpriteBatch sb) {
		chip.draw(sb);
	}
	
	public void draw(SpriteBatch sb) {
		for(int i=0;i<chips.length;i++) {
			chips[i].draw(sb);
		}
	}
	
}
