/*
 * Posts a JSON object to one named page of the casino server through libGDX networking, with a
 * 5-second timeout, and hands the reply to the caller's listener.
 */
package com.drarato.casino;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import org.json.JSONObject;

public class PostJsonDesk {
	private String page;
	static final String ipAddress = "casino-server.example";

	public PostJsonDesk(String page) {
		this.page = page;
	}

	public void execute(JSONObject obj, Net.HttpResponseListener listener) {
		Net.HttpRequest httpPost = new Net.HttpRequest(Net.HttpMethods.POST);
		// A casino.server system property, when set, replaces the default https host.
		httpPost.setUrl(System.getProperty("casino.server", "https://" + ipAddress) + "/" + page);
		httpPost.setTimeOut(5000);
		httpPost.setHeader("char-set", "UTF-8");
		httpPost.setHeader("json", obj.toString());
		httpPost.setContent(obj.toString());
		Gdx.net.sendHttpRequest(httpPost, listener);
	}
}
