/*
 * Writes a message to the libGDX application log under a fixed tag.
 */
package com.drarato.casino;

import com.badlogic.gdx.Gdx;

public class Logs
{
	public static void log(String log)
	{
		Gdx.app.log("ASHPRINT", log);
	}
}
