/*
 * Holds the fixed screen layout for a four-seat card table: seat rectangles, the spot each seat's
 * played card lands on, the 14 hand-card positions per seat, and the rotations and scales to use,
 * all filled once when the class loads. drawCard draws a face-up card from the image grid using
 * the sprite's position, size, scale and rotation. A face-down card is drawn instead as a copy of
 * the sprite, squeezed horizontally by the card's own scale.
 */
package com.drarato.casino.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

class HeartsView 
{
	public static Rectangle playersBound[]= 	new Rectangle[]{	new Rectangle(400, 80, 120, 120),
																	new Rectangle(100, 225, 90, 90),
																	new Rectangle(400, 400, 90, 90),
																	new Rectangle(715, 225, 90, 90)};
	public static Vector2 cardsBound[]= 		new Vector2[]{		new Vector2(400, 177.5f),
																	new Vector2(340, 235),
																	new Vector2(400, 290),
																	new Vector2(460, 235)};
	
	public static int cardsRotation[]=			 new int[]{0, 90, 0, 270};			
	public static float cardsScale[]= new float[]{0.75f, 1.75f, 1.75f, 1.75f};
	public static Vector2 cardPosition[][]= new Vector2[4][14];
	public static Vector2 submitCard[]= 	new Vector2[]{	new Vector2(340, 160),
															new Vector2(180, 280),
															new Vector2(520, 315),
															new Vector2(640, 170)};
	public static int submitCardRotation[]= 		new int[]{		0, 270, 180, 90};
	public static int rotation[][];
	public static float scale[];
	static{
		for(int i= 0;i< cardPosition[0].length;i++){
			// Seat 0's hand is a flat row 61 px apart at y=50, centred on slot 6: i=0 gives x=34
			// and i=13 gives x=827.
			cardPosition[0][i]= new Vector2(400+ (i- 6)* 61, 50);
		}
		for(int i= 0;i< cardPosition[1].length;i++){
			int val= (i- 6);
			// For every val from -6 to 7, (|val|-1)/10 is 0 (Java truncates -1/10 to 0), so cards
			// stack 3 px apart; for example, i=0 gives y=225-18=207.
			cardPosition[1][i]= new Vector2(165, 225+ val* (3+ ((Math.abs(val)- 1)/10)));
		}
		for(int i= 0;i< cardPosition[2].length;i++){
			int val= (i- 6);
			cardPosition[2][i]= new Vector2(400+ val* (3+ ((Math.abs(val)- 1)/10)), 350);
		}
		for(int i= 0;i< cardPosition[3].length;i++){
			// Counting 6-i instead of i-6 puts slot 0 at the top (y=243) and slot 13 at the
			// bottom, opposite to seat 1.
			int val= (6- i);
			cardPosition[3][i]= new Vector2(650, 225+ val* (3+ ((Math.abs(val)- 1)/10)));
		}
		// Each row fans one seat's 14 hand slots by about 8 degrees per slot, and seat 0's row
		// keeps every card upright.
		rotation= 		new int[][]{	new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
	 						new int[]{224, 232, 238, 246, 254, 262, 270, 278, 286, 294, 302, 310, 318, 322},
	 						new int[]{132, 140, 148, 156, 164, 172, 180, 188, 196, 204, 212, 220, 228, 232},
	 						new int[]{42, 50, 58, 66, 74, 82, 90, 98, 106, 114, 122, 130, 138, 142}};
		scale= 			new float[]{1f, 0.4f, 0.4f, 0.4f};
	}
	public static void drawCard(SpriteBatch spriteBatch, TextureRegion[][] img, Cards card, Sprite sprite){
		// The image grid is indexed with suit-1 and val-1, so both card fields must be 1-based.
		if(card.open)
			spriteBatch.draw(img[card.suit- 1][card.val- 1], sprite.getX(), sprite.getY(), 
					sprite.getWidth()/ 2, sprite.getHeight()/ 2, sprite.getWidth(), sprite.getHeight(), 
					sprite.getScaleX(), sprite.getScaleY(), sprite.getRotation());
		else{
			// closed card: draw a copy squeezed horizontally around its centre
			Sprite s= new Sprite(sprite);
			// A centred origin keeps the horizontal squeeze symmetric, so the card narrows in
			// place instead of towards its left edge.
			s.setOrigin(s.getWidth()/ 2, s.getHeight()/ 2);
			s.setScale(card.getScale() , 1);
			s.draw(spriteBatch);
		}
	}
}
