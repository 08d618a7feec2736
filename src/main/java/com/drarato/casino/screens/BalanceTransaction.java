/*
 * Accumulates a pending chip balance change and sends it to the server one request at a time.
 * addAmount grows the pending total, requestToSend says when a send is due, and sendRequest posts
 * it.
 */
package com.drarato.casino.screens;

import com.drarato.casino.Casino;
import com.drarato.casino.DataStore;
import com.drarato.casino.Timer;
import com.drarato.casino.interfaces.OnResponseListener;

import java.util.HashMap;

public class BalanceTransaction {
	private long amount;
	private long amountRequest;
	private boolean awaitingResponse;
	private HashMap<String, String> request;
	/**
	 * While this timer is running and not over, requestToSend returns false.
	 */
	protected Timer nextRequestTimer = new Timer(5, true);
	public BalanceTransaction(long amount) {
		this.amount = amount;
		request = new HashMap<String, String>();
		nextRequestTimer.start();
	}
	void sendRequest(Casino casino, final GameScreen screen) {
		if(amount == 0) {
			screen.closeConnectionError();
			return;
		}
		if(awaitingResponse) return;
		awaitingResponse = true;
		// Snapshot of what is sent. If 300 is posted and 50 is added before the reply, a
		// successful reply subtracts 300 and leaves 50 pending.
		amountRequest = amount;
		request.clear();
		request.put("i", DataStore.getInstance().getUID());
		request.put("t", "" + amountRequest);
		casino.setRequest(request, "casinoregularupdate.php", new OnResponseListener() {
			@Override
			public void onResponse(String response) {
				if(response != null && response.contains("updated")) {
					amount -= amountRequest;
					amountRequest = 0;
					screen.closeConnectionError();
					awaitingResponse = false;
					return;
				}
				else {
					screen.showConnectionError();
					awaitingResponse = false;
					return;
				}
			}
		});
	}
	void addAmount(long amount) {
		this.amount += amount;
	}
	boolean requestToSend() {
		if(amount == 0 || awaitingResponse ||
				(nextRequestTimer.isTimerStarted() && !nextRequestTimer.isTimeOver())) return false;
		return true;
	}
}
