/*
 * Measures the size text takes in a BitmapFont, building a fresh GlyphLayout on every call. The
 * wrapped variants either let the layout word-wrap at a given width or estimate the line count
 * from the unwrapped width.
 */
package com.drarato.casino;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

public class MFont {
	
	public static float getWidth(BitmapFont font, String text)
	{
		return new GlyphLayout(font, text).width;
	}
	
	public static float getWidth(BitmapFont font, com.badlogic.gdx.utils.StringBuilder text)
	{
		return new GlyphLayout(font, text).width;
	}
	
	public static float getWidth(BitmapFont font, CharSequence text)
	{
		return new GlyphLayout(font, text).width;
	}
	
	public static float getHeight(BitmapFont font, String text)
	{
		return new GlyphLayout(font, text).height;
	}
	
	public static float getHeight(BitmapFont font, com.badlogic.gdx.utils.StringBuilder text)
	{
		return new GlyphLayout(font, text).height;
	}

	/**
	 * Height after left-aligned word wrap at wrapWidth; the colour does not affect the size.
	 */
	public static float getWrappedHeight(BitmapFont font, String text, float wrapWidth)
	{
		GlyphLayout layout = new GlyphLayout();
		layout.setText(font, text, Color.BLACK, wrapWidth, Align.left, true);
		return layout.height;
	}
	
	/**
	 * For example, text 250 wide at wrapWidth 100 needs ceil(2.5) = 3 lines, giving three times
	 * the single-line height.
	 */
	public static float getMyWrappedHeight(BitmapFont font, String text, float wrapWidth)
	{
		GlyphLayout layout = new GlyphLayout(font, text);
		// Single-line height times the number of lines the text would need at this width
		return layout.height*MathUtils.ceil(layout.width/wrapWidth);
	}

	/**
	 * Inserts a space before every non-space character at an odd index, then measures the wrapped
	 * height. For example, "abcd" becomes "a bc d", which gives the wrapper more break points.
	 */
	public static float getWrappedWithGapHeight(BitmapFont font, String text, float wrapWidth)
	{
		String text2 = "";
		
		for(int i = 0; i<text.length(); i++)
		{
			if(text.charAt(i) != ' ' && i%2 == 1)
				text2 += " " + text.charAt(i);
			else
				text2 += text.charAt(i);
		}
		
		GlyphLayout layout = new GlyphLayout();
		layout.setText(font, text2, Color.BLACK, wrapWidth, Align.left, true);
		return layout.height;
	}
}
