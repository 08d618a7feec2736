/*
 * Draws a layered in-app purchase button with label text and turns a tap into a delayed action
 * string. The layers are a background, shadow, button, strip, chips and an optional offer badge. A
 * tap through setClicked marks the button pressed and starts the click timer. Each draw then shows
 * the pressed look until that timer ends, restores the look, flags the action and starts the
 * action timer. The caller polls getAction or isClicked, which hand the action out once the action
 * timer is over. setText must be called before draw, because draw uses the fonts and texts without
 * null checks.
 */
package com.drarato.casino;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class InappButton
{
	/**
	 * nonFocusSprite is the background and alone defines bounds, size and the hit area. When
	 * focusSprite is set, getSprite returns it while the button is pressed.
	 */
	private Sprite nonFocusSprite, focusSprite;
	private boolean clicked;
	/**
	 * Controls how long the pressed look lasts; 250 by default, changed by setClickTime.
	 */
	private Timer clickTimer;
	/**
	 * Delay after the pressed look ends before getAction releases the action.
	 */
	private Timer actionTimer = new Timer(100, false);
	/**
	 * When set, draw puts only the main text at these offsets from the background's corner.
	 */
	private boolean customPosition;
	private float customWidth, customHeight;

	private ShapeRenderer shapeRenderer;
	private String text, text1;
	
	/**
	 * Pending-action flag: set when a press finishes and cleared when getAction returns the
	 * action. While it is set, new taps are ignored.
	 */
	private boolean makeAction;
	/**
	 * Base scale that pressed feedback multiplies by 0.9 and later restores to.
	 */
	private float scaleFactor = 1f;

	/**
	 * Chooses the pressed feedback: scale shrinks every layer to 90%, alpha halves its opacity.
	 * Scale wins when both are true.
	 */
	boolean alpha, scale;

	private Sprite button, shadow, strip,chips;

	private String action;

	private String offerPrice;
	private Sprite offerSprite;
	private BitmapFont font;
	public boolean isOnOffer;
	private BitmapFont font1;

	public InappButton(Sprite nonFocusSprite,Sprite button, Sprite strip,Sprite shadow,Sprite chips, String action, boolean alpha, boolean scale)
	{
		this.nonFocusSprite = nonFocusSprite;
		setSprite(nonFocusSprite);
		this.button = button;
		setSprite(button);
		this.shadow = shadow;
		setSprite(shadow);
		this.strip = strip;
		setSprite(strip);
		this.chips = chips;
		setSprite(chips);

		this.alpha = alpha;
		this.scale = scale;
		clickTimer = new Timer(250, false);
		this.action = action;
	}

	/**
	 * Smooths texture filtering and centres the origin, so press scaling shrinks each layer around
	 * its middle.
	 */
	private void setSprite(Sprite sprite)
	{
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
	}

	public void setClickTime(int time)
	{
		clickTimer.changeTimeLimit(time, false);
	}

	public void setActionTime(int time)
	{
		actionTimer.changeTimeLimit(time, false);
	}

	/**
	 * Only the background moves to (x, y); the other layers are placed relative to it. Dividing
	 * the width by 2.125 centres each layer slightly left of middle: a 340-wide background gives a
	 * centre at x + 160. The strip is placed first because the shadow (80% up the strip) and the
	 * chips (on its top edge) read its position.
	 */
	public void setPosition(float x, float y)
	{
		nonFocusSprite.setPosition(x, y);
		strip.setPosition(x + nonFocusSprite.getWidth()/2.125f - strip.getWidth()/2, y + nonFocusSprite.getHeight()/1.9f - strip.getHeight()/2);
		button.setPosition(x + nonFocusSprite.getWidth()/2.125f - button.getWidth()/2, y+40);
		shadow.setPosition(x + nonFocusSprite.getWidth()/2.125f - shadow.getWidth()/2, strip.getY() + strip.getHeight() * 0.8f);
		chips.setPosition(x + nonFocusSprite.getWidth()/2.125f- chips.getWidth()/2, strip.getY()+strip.getHeight());
	}

	/**
	 * Resizes only the background; the other layers keep their places.
	 */
	public void setBounds(float x, float y, float width, float height)
	{
		nonFocusSprite.setBounds(x, y, width, height);
	}

	/**
	 * Moves the background and any focus sprite, not the overlaid layers.
	 */
	public void setX(float x)
	{
		nonFocusSprite.setX(x);
		if(focusSprite != null)
			focusSprite.setX(x);
	}

	public void setY(float y)
	{
		nonFocusSprite.setY(y);
		if(focusSprite != null)
			focusSprite.setY(y);
	}

	public float getX()
	{
		return nonFocusSprite.getX();
	}

	public float getY()
	{
		return nonFocusSprite.getY();
	}

	public float getWidth()
	{
		return nonFocusSprite.getWidth();
	}

	/**
	 * Falls back to the focus sprite, then to 0, when there is no background.
	 */
	public float getHeight()
	{
		if(nonFocusSprite != null)
			return nonFocusSprite.getHeight();
		else if(focusSprite != null)
			return focusSprite.getHeight();
		else
			return 0;
	}

	/**
	 * Advances the press state the same way drawSprites does. While pressed it returns the focus
	 * sprite if there is one, otherwise the background.
	 */
	public Sprite getSprite()
	{
		if(clicked)
		{
			if(scale)
			{
				nonFocusSprite.setScale(scaleFactor*0.90f);
				shadow.setScale(scaleFactor*0.90f);
				button.setScale(scaleFactor*0.90f);
				strip.setScale(scaleFactor*0.90f);
				chips.setScale(scaleFactor*0.90f);

				if(font != null)
					font.getData().setScale(scaleFactor*0.90f);
			}
			else if(alpha)
			{
				nonFocusSprite.setAlpha(0.5f);
				shadow.setAlpha(0.5f);
				button.setAlpha(0.5f);
				strip.setAlpha(0.5f);
				chips.setAlpha(0.5f);


				if(font != null)
					font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 0.5f);
			}

			// Press ends here: every layer returns to scaleFactor and full opacity, and the action
			// is queued behind actionTimer.
			if(clickTimer.isTimeOver())
			{
				clickTimer.reset();
				clicked = false;
				makeAction = true;
				actionTimer.start();

				if(nonFocusSprite != null)
				{
					nonFocusSprite.setScale(scaleFactor);
					shadow.setScale(scaleFactor);
					button.setScale(scaleFactor);
					strip.setScale(scaleFactor);
					chips.setScale(scaleFactor);
					
					nonFocusSprite.setAlpha(1f);
					shadow.setAlpha(1f);
					button.setAlpha(1f);
					strip.setAlpha(1f);
					chips.setAlpha(1f);

					
					if(font != null)
					{
						font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 1f);
						font.getData().setScale(scaleFactor);
					}
				}
			}

			if(focusSprite != null)
				return focusSprite;
			else
				return nonFocusSprite;
		}
		else{
			return nonFocusSprite;
		}
	}

	/**
	 * The font's alpha follows the background's, so the text fades together with the layers.
	 */
	public void draw(SpriteBatch spriteBatch)
	{
		font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, nonFocusSprite.getColor().a);

		drawSprites(spriteBatch);
		
		// Custom placement draws only the main text, skipping the secondary text and the offer
		// price.
		if(customPosition)
		{
			font.draw(spriteBatch, text, getX() + customWidth,getY() + customHeight);
			return;
		}
		
		// Single-line text is centred on the strip; the secondary text is centred on the button.
		if(!text.contains("\n"))
		{
			font.draw(spriteBatch, text, strip.getX()+strip.getWidth()/2 - MFont.getWidth(font, text)/2, strip.getY() + strip.getHeight()/2 + MFont.getHeight(font, text)/2);
			
			// The price goes 12 above and text1 12 below the button centre, both centred by
			// text1's width. The batch is ended around the shape renderer so the two never draw at
			// the same time.
			if(isOnOffer) {
				font1.draw(spriteBatch, offerPrice, button.getX()+button.getWidth()/2 - MFont.getWidth(font1, text1) /2, button.getY()+button.getHeight()/2 + MFont.getHeight(font1, text1)/2 + 12);
				font1.draw(spriteBatch, text1, button.getX()+button.getWidth()/2 - MFont.getWidth(font1, text1) /2, button.getY()+button.getHeight()/2 + MFont.getHeight(font1, text1)/2 - 12);
				// Strike through the price with a line drawn outside the sprite batch
				spriteBatch.end();
				shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
				shapeRenderer.rectLine(button.getX()+10, button.getY()+5, button.getX()+button.getWidth()-10,button.getY()+25, 2, Color.BLACK, Color.BLACK);
				shapeRenderer.end();
				spriteBatch.begin();
			} else {
				font1.draw(spriteBatch, text1, button.getX()+button.getWidth()/2 - MFont.getWidth(font1, text1) /2, button.getY()+button.getHeight()/2 + MFont.getHeight(font1, text1)/2);
			}
		}
		else
		{
			// Only the first two lines are drawn, centred on the background: the first sits the
			// full text height plus 1 above the middle, the second at the middle.
			String [] spiltLines = text.split("\n");

			font.draw(spriteBatch, spiltLines[0], getX() + getWidth()/2 - MFont.getWidth(font, spiltLines[0])/2, getY() + getHeight()/2 + MFont.getHeight(font, text) + 1);
			font.draw(spriteBatch, spiltLines[1], getX() + getWidth()/2 - MFont.getWidth(font, spiltLines[1])/2, getY() + getHeight()/2);
		}
	}

	/**
	 * Applies the pressed look while clicked and ends the press once clickTimer is over. It then
	 * draws the layers back to front, leaving the chips above the strip and the offer badge above
	 * everything.
	 */
	private void drawSprites(Batch spriteBatch)
	{
		if(clicked)
		{
			if(scale)
			{
				nonFocusSprite.setScale(scaleFactor*0.90f);
				shadow.setScale(scaleFactor*0.90f);
				button.setScale(scaleFactor*0.90f);
				strip.setScale(scaleFactor*0.90f);
				chips.setScale(scaleFactor*0.90f);

				if(font != null)
					font.getData().setScale(scaleFactor*0.90f);
			}
			else if(alpha)
			{
				nonFocusSprite.setAlpha(0.5f);
				shadow.setAlpha(0.5f);
				button.setAlpha(0.5f);
				strip.setAlpha(0.5f);
				chips.setAlpha(0.5f);

				if(font != null)
					font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 0.5f);
			}

			if(clickTimer.isTimeOver())
			{
				clickTimer.reset();
				clicked = false;
				makeAction = true;
				actionTimer.start();

				if(nonFocusSprite != null)
				{
					nonFocusSprite.setScale(scaleFactor);
					shadow.setScale(scaleFactor);
					button.setScale(scaleFactor);
					strip.setScale(scaleFactor);
					chips.setScale(scaleFactor);
					
					nonFocusSprite.setAlpha(1f);
					shadow.setAlpha(1f);
					button.setAlpha(1f);
					strip.setAlpha(1f);
					chips.setAlpha(1f);

					
					if(font != null)
					{
						font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 1f);
						font.getData().setScale(scaleFactor);
					}
				}
			}
		}
		
		nonFocusSprite.draw(spriteBatch);
		shadow.draw(spriteBatch);
		button.draw(spriteBatch);
		strip.draw(spriteBatch);
		chips.draw(spriteBatch);

		if(isOnOffer) {
			offerSprite.draw(spriteBatch);
		}

	}

	/**
	 * Returns the action once: when actionTimer is over and an action is pending, it clears the
	 * flag and returns it. The next call after that resets the timer and returns null; every other
	 * call returns null.
	 */
	public String getAction()
	{
		if(actionTimer.isTimeOver())
		{
			if(makeAction)
			{
				makeAction = false;
				return action;
			}
			else
			{
				actionTimer.reset();
				return null;
			}
		}
		return null;
	}

	public Rectangle getBoundingRectangle()
	{
		if(nonFocusSprite != null)
			return nonFocusSprite.getBoundingRectangle();
		else if(focusSprite != null)
			return focusSprite.getBoundingRectangle();
		else
			return null;
	}

	/**
	 * Hit test against the background's bounding rectangle only; the vector's z is ignored.
	 */
	public boolean contains(Vector3 position)
	{
		if(nonFocusSprite.getBoundingRectangle().contains(position.x, position.y))
			return true;

		return false;
	}

	/**
	 * Ignored while an action is pending. A second tap during a press does not restart the click
	 * timer.
	 */
	public void setClicked()
	{
		if(makeAction)
			return;
		
		if(!clicked)
		{
			clicked = true;
			clickTimer.start();
		}
	}
	
	public void setColor(Color color)
	{
		nonFocusSprite.setColor(color);
	}

	public void setScale(float scale)
	{
		nonFocusSprite.setScale(scale);
	}

	/**
	 * Stores the base scale but rescales only the background immediately; the other layers take it
	 * when a press ends.
	 */
	public void setScaleFactor(float scaleFactor)
	{
		nonFocusSprite.setScale(scaleFactor);
		this.scaleFactor = scaleFactor;
	}

	public float getScale()
	{
		return nonFocusSprite.getScaleX();
	}

	public float getAlpha()
	{
		return nonFocusSprite.getColor().a;
	}

	public String getActionName()
	{
		return action;
	}

	public void setAlpha(float alpha)
	{
		nonFocusSprite.setAlpha(alpha);
	}

	public void setText(String text, String text1, BitmapFont font, BitmapFont font1)
	{
		this.font = font;
		this.font1 = font1;
		this.text = text;
		this.text1 = text1;
	}

	/**
	 * The background becomes 1.5 times the text width and 2.5 times its height, so text of 100 by
	 * 20 gives 150 by 50.
	 */
	public void setSizeAccToText()
	{
		setSize(MFont.getWidth(font, text)*1.5f, MFont.getHeight(font, text)*2.5f);
	}

	/**
	 * Re-centres the origin after resizing, so press scaling stays centred.
	 */
	public void setSize(float width, float height)
	{
		nonFocusSprite.setSize(width, height);
		nonFocusSprite.setOrigin(nonFocusSprite.getWidth()/2, nonFocusSprite.getHeight()/2);
		if(focusSprite != null)
		{
			focusSprite.setSize(width, height);
			focusSprite.setOrigin(focusSprite.getWidth()/2, focusSprite.getHeight()/2);
		}
	}

	/**
	 * Multiplies current sizes, so calls compound: applying 0.5 twice leaves a quarter. Positions
	 * are unchanged until setPosition lays the layers out again.
	 */
	public void setPercentageSize(float factorX, float factorY)
	{
		setPercentageSize(nonFocusSprite, factorX, factorY);
		setPercentageSize(shadow, factorX, factorY);
		setPercentageSize(button, factorX, factorY);
		setPercentageSize(strip, factorX, factorY);
		setPercentageSize(chips, factorX, factorY);
	}
	
	private void setPercentageSize(Sprite sprite, float factorX, float factorY)
	{
		sprite.setSize(sprite.getWidth() * factorX, sprite.getHeight() * factorY);
	}

	public void setText(String text, String text1)
	{
		this.text = text;
		this.text1 = text1;
	}

	/**
	 * Consumes the action through getAction, so after a true result a following getAction call no
	 * longer returns it.
	 */
	public boolean isClicked()
	{
		if(getAction() != null)
			return true;
		else
			return false;
	}
	
	/**
	 * The offsets are added to the background's x and y, not to the strip's.
	 */
	public void setCustomPosition(float customWidth, float customHeight)
	{
		customPosition = true;
		this.customWidth = customWidth;
		this.customHeight = customHeight;
	}
	
	public void setCustomOff()
	{
		customPosition = false;
	}
	
	public BitmapFont getFont()
	{
		return font;
	}

	public String getText()
	{
		return text;
	}

	/**
	 * Pins the badge to the background's top-right corner as it stands now, so call this after
	 * setPosition. It also takes the shared shape renderer from the CasinoStore instance for the
	 * strike line.
	 */
	public void setOffer(Sprite sprite, String price) {
		isOnOffer = true;
		this.offerSprite = sprite;
		this.offerPrice = price;

		offerSprite.setPosition(nonFocusSprite.getX() + nonFocusSprite.getWidth() - offerSprite.getWidth(), nonFocusSprite.getY() + nonFocusSprite.getHeight() - offerSprite.getHeight());
		shapeRenderer = CasinoStore.getInstance().getShapeRenderer();
	}

}
