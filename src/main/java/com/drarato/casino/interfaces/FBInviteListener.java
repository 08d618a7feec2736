/*
 * Callback that receives the number of invitations sent.
 */
package com.drarato.casino.interfaces;

public interface FBInviteListener {
    void numOfInvitationSent(int num);
}
