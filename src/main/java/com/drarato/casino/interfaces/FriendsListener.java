/*
 * Callback that receives a Vector of OnlinePlayers entries.
 */
package com.drarato.casino.interfaces;

import com.drarato.casino.OnlinePlayers;

import java.util.Vector;

public interface FriendsListener {
    public void setFriends(Vector<OnlinePlayers> fnd);
}
