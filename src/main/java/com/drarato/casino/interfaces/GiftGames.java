/*
 * Operations a game table offers to gift handling: a balance change, adding and removing GiftSend
 * objects, undoing gifts by id or for one user, appending chat text with an int, the player count,
 * and opening a no-chips popup.
 */
package com.drarato.casino.interfaces;

import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.casino.animations.GiftSend;

public interface GiftGames {
    public void updateBalance(long amount);
    public void addGift(GiftSend gift);
    public void removeGift(GiftSend gift);
    public void unGift(int id);
    public void unGiftAll(int user1Id);
    public void addChat(StringBuilder msg,int i);
    public int getPlayersSize();
    public void openNoChipPopForGift();
}
