/*
 * Draws a sprite button with optional text and turns a tap into a delayed, one-shot action.
 * setClicked starts a press; each getSprite call, made by draw every frame, shows the pressed look
 * until clickTimer runs out, then restores the resting look, arms makeAction and starts
 * actionTimer. getAction, also reached through isClicked, returns true once after actionTimer is
 * over, so the action only fires if draw or getSprite keeps being called after the press. Position
 * and size setters move both sprites, while scale, alpha, color and rotation change nonFocusSprite
 * only.
 */
package com.drarato.casino;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.sounds.CasinoSound;

import java.util.Vector;

public class MyButton{

	/**
	 * nonFocusSprite is the resting face and the reference for position, size and hit tests;
	 * focusSprite, when given, is drawn instead while pressed.
	 */
	private Sprite nonFocusSprite,focusSprite;
	/**
	 * Resting alpha restored by setDefaultSprite; a press multiplies it by 0.5 when the alpha
	 * effect is on.
	 */
	public float alfaFactor = 1;
	/**
	 * Pressed-look flags: scale shrinks the button to 90% of scaleFactor, alpha halves its
	 * opacity; when both are set only the scale effect runs.
	 */
	boolean alpha,scale;
	private Rectangle rect = new Rectangle();
	private BitmapFont font;
	private com.badlogic.gdx.utils.StringBuilder text = new com.badlogic.gdx.utils.StringBuilder();

	/**
	 * Resting scale restored after each press; the pressed scale is 0.9 times this, so 1.2 becomes
	 * 1.08.
	 */
	private float scaleFactor = 1;
	/**
	 * When set, draw places text by offsets from the button's corner instead of centering it both
	 * ways.
	 */
	private boolean customPosition;
	private float customWidth,customHeight;
	/**
	 * Length of the pressed state; started in setClicked and polled in getSprite.
	 */
	private Timer clickTimer;
	
	/**
	 * Delay between the end of the pressed look and the moment getAction reports the action.
	 */
	private Timer actionTimer = new Timer(100,false);

    /**
     * Used only when colorChange is true: focusColor is put on the font while pressed, fontColor
     * when the press ends.
     */
    private Color focusColor,fontColor;
    private boolean colorChange;
    private boolean cHeight;

	/**
	 * Sprites are copied so position and scale stay local to this button; the linear filter is set
	 * on the shared texture, and the origin is centered so scaling shrinks around the middle. The
	 * text comes from setText.
	 */
	public MyButton(Sprite nonFocusSprite ,Sprite focusSprite ,String text,boolean alpha,boolean scale){
		if(nonFocusSprite!=null){
			this.nonFocusSprite = new Sprite(nonFocusSprite);
			this.nonFocusSprite.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
			this.nonFocusSprite.setOrigin(this.nonFocusSprite.getWidth()/2, this.nonFocusSprite.getHeight()/2);
		}
		if(focusSprite!=null){
			this.focusSprite = new Sprite(focusSprite);
			this.focusSprite.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
			this.focusSprite.setOrigin(this.focusSprite.getWidth()/2, this.focusSprite.getHeight()/2);
		}
		
		this.alpha = alpha;
		this.scale = scale;
		clickTimer = new Timer(250, false);
	}
	
	/**
	 * Same setup as the first constructor, plus the two font colors used when colorChange is on.
	 */
	public MyButton(Sprite nonFocusSprite ,Sprite focusSprite ,String text,boolean alpha,boolean scale,boolean colorChange,
			Color fontColor ,Color focusColor){
		if(nonFocusSprite!=null){	
			this.nonFocusSprite = new Sprite(nonFocusSprite);
			this.nonFocusSprite.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
			this.nonFocusSprite.setOrigin(this.nonFocusSprite.getWidth()/2, this.nonFocusSprite.getHeight()/2);
		}
		if(focusSprite!=null){		
			this.focusSprite = new Sprite(focusSprite);
			this.focusSprite.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
			this.focusSprite.setOrigin(this.focusSprite.getWidth()/2, this.focusSprite.getHeight()/2);
		}
		
		this.alpha = alpha;
		this.scale = scale;
		this.colorChange = colorChange;
		this.fontColor = fontColor;
		this.focusColor = focusColor;
		clickTimer = new Timer(250, false);
	}
	
	/**
	 * Copies sprites, effect flags, scaleFactor, colors and the font reference; text, custom
	 * placement, alfaFactor and timer lengths start from their defaults, and both buttons then
	 * share one BitmapFont.
	 */
	public MyButton(MyButton button){
		if(button.nonFocusSprite!=null){
			this.nonFocusSprite = new Sprite(button.nonFocusSprite);
			nonFocusSprite.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		}
		if(button.focusSprite!=null){
			this.focusSprite = new Sprite(button.focusSprite);
			focusSprite.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		}
		
		this.alpha = button.alpha;
		this.scale = button.scale;
		this.scaleFactor = button.scaleFactor;
		this.colorChange = button.colorChange;
		this.fontColor = button.fontColor;
		this.focusColor = button.focusColor;
		this.font = button.font;
		clickTimer = new Timer(250, false);
	}

	/**
	 * Changes how long the pressed look lasts before the action is armed.
	 */
	public void setClickTime(int interval){
		clickTimer.changeTimeLimit(interval, false);
	}

	public void setActionTime(int interval){
		actionTimer.changeTimeLimit(interval, false);
	}

	public void setPosition(float x,float y){
		if(nonFocusSprite!=null)
			nonFocusSprite.setPosition(x,  y);
		if(focusSprite!=null)
			focusSprite.setPosition(x,  y);
	}

	public void setBounds(float x, float y, float width, float height){
		nonFocusSprite.setBounds(x, y, width, height);
		if(focusSprite!=null)
			focusSprite.setBounds(x, y, width, height);
	}
    
	public void setX(float x){
		nonFocusSprite.setX(x);
		if(focusSprite!=null)
			focusSprite.setX(x);
	}

	public void setY(float y){
		nonFocusSprite.setY(y);
		if(focusSprite!=null)
			focusSprite.setY(y);
	}

    public float getX(){
    	return nonFocusSprite.getX();
    }
    
    public float getY(){
    	return nonFocusSprite.getY();
    }
    
    public float getWidth(){
    	return nonFocusSprite.getWidth();
    }
    
    /**
     * Falls back to focusSprite, then to 0, so it also answers for a button without a resting
     * sprite.
     */
    public float getHeight(){
    	if(nonFocusSprite!=null)
    		return nonFocusSprite.getHeight();
    	if(focusSprite!=null)
    		return focusSprite.getHeight();
    	return 0;
    }
    
    /**
     * Advances the press state as a side effect, so it must run once per frame for a press ever to
     * end.
     */
    public Sprite getSprite(){
    	if(clicked){
    		// The pressed scale and alpha are applied to nonFocusSprite, so they show only when no
    		// focusSprite replaces it.
    		if(scale){	
    			nonFocusSprite.setScale(scaleFactor*0.9f);
        		if(font!=null)
        			font.getData().setScale(scaleFactor*0.9f);
    		}
    		else if(alpha){
    			nonFocusSprite.setAlpha(alfaFactor * 0.5f);
    			if(font!=null)
    				font.setColor(font.getColor().r,font.getColor().g,font.getColor().b ,0.5f);
    		}
    		if(colorChange && font!=null)
    			font.setColor(focusColor);

    		// When the press ends the action is armed, not reported; getAction reports it after
    		// actionTimer runs out.
    		if(clickTimer.isTimeOver()){
    			clickTimer.reset();
    			clicked = false;
    			makeAction = true;
    			actionTimer.start();
    			setDefaultSprite();   		
    		}
    		
			if(focusSprite!=null)
				return focusSprite;
       		return nonFocusSprite;
    	}else  		
    	return nonFocusSprite;
    }
    
    /**
     * Restores resting scale, alpha and font color and scale; does nothing when there is no
     * nonFocusSprite.
     */
    private void setDefaultSprite(){
		if(nonFocusSprite!=null){
			nonFocusSprite.setScale(scaleFactor);
			nonFocusSprite.setAlpha(alfaFactor);
			if(font!=null){
				if(colorChange)
					font.setColor(fontColor);
				else
					font.setColor(font.getColor().r,font.getColor().g,font.getColor().b ,1f);
				font.getData().setScale(scaleFactor);
			}
		}
    }
    
    /**
     * Font scale and alpha follow nonFocusSprite first; getSprite may then override them for the
     * pressed look.
     */
    public void draw(SpriteBatch batch){
    	font.getData().setScale(nonFocusSprite.getScaleX());
    	font.setColor(font.getColor().r,font.getColor().g,font.getColor().b ,nonFocusSprite.getColor().a);

		getSprite().draw(batch);
		
		if(customPosition){	
			// Centers horizontally and puts the text customHeight above the bottom edge.
			if(cHeight){
				font.draw(batch, text, getX()+getWidth()/2-MFont.getWidth(font,text)/2, getY()+customHeight);
				return;
			}
			font.draw(batch, text, getX()+customWidth, getY()+customHeight);
			return;
		}
	    // Single line, centered both ways: a 200x80 button at (100,50) with 60x20 text draws at
	    // x=170, y=100, y being the top of the text for BitmapFont.draw.
	    if(text.indexOf("\n") == -1)
			font.draw(batch, text, getX()+getWidth()/2-MFont.getWidth(font,text)/2, getY()+getHeight()/2+MFont.getHeight(font,text)/2);
	    else {
		    	// Only the first newline splits; the top part starts 3 units below center plus
		    	// half the full text height, the bottom part 3 units below center, each centered
		    	// on its own width.
		    	font.draw(batch, text.subSequence(0, text.indexOf("\n")), 
		    			getX()+getWidth()/2-MFont.getWidth(font,text.subSequence(0, text.indexOf("\n")))/2, getY()+getHeight()/2+MFont.getHeight(font,text)/2 - 3);
		        font.draw(batch, text.subSequence(text.indexOf("\n")+1, text.length()), 
		        		getX()+getWidth()/2-MFont.getWidth(font,text.subSequence(text.indexOf("\n")+1, text.length()))/2, getY()+getHeight()/2 - 3);
		}
    }

    /**
     * The three vectors are read at the same index and must each hold at least texts.size()
     * entries. Entry 4 wraps centered in the middle 80% of the width and its height is an absolute
     * y; the others are centered lines placed at getY() plus their height.
     */
    public void drawCustomText(Batch batch,Vector<String> texts,Vector<BitmapFont> fonts,Vector<Float> heights){
    	for(int i=0;i<texts.size();i++){
    		fonts.get(i).getData().setScale(nonFocusSprite.getScaleX());
    		fonts.get(i).setColor(fonts.get(i).getColor().r,fonts.get(i).getColor().g,fonts.get(i).getColor().b ,nonFocusSprite.getColor().a);
    		if(i == 4)
	    	   fonts.get(i).draw(batch, texts.get(i), getX()+getWidth()*0.1f, heights.get(i), getWidth() * 0.8f , 1, true);
    		else 
			   fonts.get(i).draw(batch, texts.get(i), getX()+getWidth()/2-MFont.getWidth(fonts.get(i),texts.get(i))/2, getY()+heights.get(i));
    	}	
    }
    
    private boolean makeAction;
    /**
     * Returns true once per armed action; while nothing is armed it resets actionTimer each time
     * that timer is over.
     */
    public boolean getAction(){
    	if(actionTimer.isTimeOver()){
    		if(makeAction){
    			makeAction = false;
    			return true;
    		}else
    			actionTimer.reset();
    	}
    	return false;
    }
    
    public Rectangle getBoundingRectangle(){
    	if(nonFocusSprite!=null)
    		return nonFocusSprite.getBoundingRectangle();
    	if(focusSprite!=null)
    		return focusSprite.getBoundingRectangle();
    	return null;
    }
    
    /**
     * Hit test on nonFocusSprite's rectangle, which includes its current scale and rotation.
     */
    public boolean contains(Vector3 vect){
    	if(nonFocusSprite.getBoundingRectangle().contains(vect.x, vect.y))
    		return true;
    	return false;
    }

	private boolean clicked;
    
	public void setClicked(){
		// Ignores taps while pressed or while an action is armed, so a double tap cannot queue two
		// actions.
		if(!makeAction && !clicked){
			clicked = true;
			clickTimer.start();		
            CasinoSound.getInstance().playButtonSound();
		}
	}

	public void setColor(Color color){
    	nonFocusSprite.setColor(color);
    }
	
	/**
	 * Temporary: setDefaultSprite puts scaleFactor back after the next press.
	 */
	public void setScale(float value){
		nonFocusSprite.setScale(value);
	}
	
	/**
	 * Sets the resting scale applied now and after every press.
	 */
	public void setScaleFactor(float value){
		nonFocusSprite.setScale(value);
		scaleFactor = value;	
	}
	
	public float getScale(){
		return nonFocusSprite.getScaleX();
	}
		
    public float getAlpha(){
    	return nonFocusSprite.getColor().a;
    }
	/**
	 * Temporary like setScale; setDefaultSprite restores alfaFactor.
	 */
	public void setAlpha(float value){
		nonFocusSprite.setAlpha(value);
	}

	public void setText(String text,BitmapFont font){
		this.font = font;
		setText(text);
	}
	
	/**
	 * Sizes the button from its text and font, so 40x10 text gives 60x25; setText with a font must
	 * come first.
	 */
	public void setSizeAccToText(){
		setSize(MFont.getWidth(font, text)*1.5f,MFont.getHeight(font, text)*2.5f);
	}
	
	public void setSize(float width,float height){
		nonFocusSprite.setSize(width, height);
		// Re-centers the origin so scaling and rotation stay around the new middle.
		nonFocusSprite.setOrigin(nonFocusSprite.getWidth()/2, nonFocusSprite.getHeight()/2);
		if(focusSprite!=null){
			focusSprite.setSize(width, height);
    	    focusSprite.setOrigin(focusSprite.getWidth()/2, focusSprite.getHeight()/2);
        }
	}

	public void setText(String text ){
		// Reuses the builder, so getText keeps returning the same object.
		this.text.delete(0, this.text.length());
		this.text.append(text);
		
	}

    /**
     * Consumes the action exactly as getAction does.
     */
    public boolean isClicked(){
    	return getAction();
    }
    
    public void setCustomPosition(float width, float height){
    	customPosition = true;
    	customWidth = width;
    	customHeight = height;
    }

    public void setCustomOff(){
    	customPosition = false;
		
	}
    public BitmapFont getFont(){
    	return font;
    }

    public com.badlogic.gdx.utils.StringBuilder getText(){
    	return text;
    }

    /**
     * Takes effect at the next setDefaultSprite, not immediately.
     */
    public void setAlphaFactor(float alphaFactor){
    	this.alfaFactor = alphaFactor; 
    }

	public void rotate(float degrees){
		nonFocusSprite.rotate(degrees);
	}

    public void setCustomHeight(int height){
		customPosition = true;
		cHeight = true;
		this.customHeight = height;
	}

	/**
	 * Ends a click early, drops a pending action and restores the default look without arming a
	 * new action.
	 */
	public void setUnclicked() {
		actionTimer.reset();
		clickTimer.reset();
		clicked = false;
		makeAction = false;
		setDefaultSprite();
	}

	/**
	 * Disposes the font, which buttons made with the copy constructor share.
	 */
	public void dispose() {
    	if(font!=null){
    		font.dispose();
    		font = null;
    	}
	}
}
