/*
 * Pairs a slot-reel symbol index with its sprite and a win flag.
 */
package com.drarato.casino.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SlotMachineItems{
	Sprite sprite;
	int index;
	public boolean win;

	public SlotMachineItems(int index, Sprite s){
		this.index= index;
		this.sprite= s;
	}
	
	public void draw(SpriteBatch spriteBatcher){
		sprite.draw(spriteBatcher);
	}

}
