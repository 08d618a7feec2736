/*
 * Callback that receives a Sprite when the operation it was given to completes.
 */
package com.drarato.casino.interfaces;

import com.badlogic.gdx.graphics.g2d.Sprite;

public interface FbBmpData {
    void onComplete(Sprite sprite);
}
