/*
 * Contract for a game screen. It extends VideoListener, so every implementation must also answer
 * canShowAd and startVideo. On top of that it adds full and small rendering, raw input handlers,
 * swipes, camera positioning, enable and disable state, confirmation and exit popups, and
 * connection-error display.
 */
package com.drarato.casino.interfaces;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.StringBuilder;

public interface MultiScreen extends VideoListener{

    void openFreeChips();

    boolean isRoulette();

    boolean isGame();

    boolean isSlot();

    void openBuyChips();

    boolean touchDragged( final int screenX, final int screenY, final int pointer);

    void updateBalance(long amount);

    void dispose();

    void renderSmall(float delta);

    void render(float delta);

    boolean scrolled(int amount);

    boolean keyTyped(char character);

    boolean keyDown(int keycode);

    boolean keyUp(int keycode);

    boolean mouseMoved(int screenX, int screenY);

    /**
     * Unlike touchDown and touchDragged, this takes a ready-made Vector3 point rather than raw
     * screen coordinates and a pointer.
     */
    boolean touchUp(final Vector3 touchPoint);

    boolean touchDown( final int screenX, final int screenY, final int pointer, final int button);

    void swipeRight();

    void swipeLeft();

    void setSecondaryCameraPosition(Vector2 pos);

    void closeConnectionError();

    void disable();

    void enable();

    boolean isEnable();

    void openConfirmationPop(boolean isBack);

    void openExitPop();

    void exitToLobby();

    /**
     * Redeclares VideoListener.startVideo and adds no new requirement.
     */
    @Override
    void startVideo();

    StringBuilder getName();

    void closeTab();

    void showConnectionError();
}
