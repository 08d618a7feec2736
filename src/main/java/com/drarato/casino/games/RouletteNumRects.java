/*
 * Describes a roulette betting area: a screen rectangle, the numbers it covers and a payout
 * multiplier. The copy constructor turns an area into a placed bet, records the chip and centres
 * its sprite on the area. containsNumber then sets win when the spun number is among the values.
 */
package com.drarato.casino.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class RouletteNumRects{
	public final int RED_CHIP= 1;
	public final int GREEN_CHIP= 2;
	public final int BLUE_CHIP= 3;
	public final int VOILET_CHIP= 4;
	public final int BLACK_CHIP= 5;
	Rectangle rect;
	Sprite chip;
	ArrayList<Object> values= new ArrayList<Object>();
	int selectedChip;
	int winMultiplier= 1;
	boolean win;

	public RouletteNumRects(Rectangle r, Object nums[], int winMultiplier){
		this.rect= r;
		this.winMultiplier= winMultiplier;
		for(int i= 0;i< nums.length;i++)
			values.add(nums[i]);
	}

	public RouletteNumRects(RouletteNumRects r, int selectedChip, Sprite chip){
		this.rect= r.rect;
		// The value list is shared by reference, so every bet made from this area sees the same
		// numbers.
		this.values= r.values;
		this.winMultiplier= r.winMultiplier;
		this.selectedChip= selectedChip;
		this.chip= chip;
		// The chip is centred on the area: with rect (100,50,40,20) and a 30x30 chip, the chip
		// goes to (105,45).
		chip.setPosition(rect.x+ rect.width/ 2- this.chip.getWidth()/ 2, 
				rect.y+ rect.height/ 2- this.chip.getHeight()/ 2);
	}

	public boolean contains(float x, float y){
		return rect.contains(x, y);
	}
	
	public void containsNumber(Object nume){
		for(int i= 0;i< values.size();i++){
			// The match uses equals, so the spun value must have the same type as the stored
			// values. win is only ever set here, never cleared.
			if(values.get(i).equals(nume)){
				win= true;
				return;
			}
		}
	}

}
