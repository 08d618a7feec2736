/*
 * Holds one card's suit and value, its open animation and drag state. open() starts scaleTimer.
 * Each later getScale call that finds the timer expired restarts it and shrinks scale by 0.1,
 * setting open once scale falls below 0.1.
 */
package com.drarato.casino.games;

import com.drarato.casino.Timer;

public class Cards {
    public float dx;
    public float dy;
    public boolean open;
    private Timer scaleTimer = new Timer(40, false);
    public int suit;
    public int val;
    public boolean win;
    private float scale = 1.0f;
    private boolean dragging;
    public int dragX, dragY;

    public Cards(int suit, int val) {
        this.suit = suit;
        this.val = val;
    }

    public void open() {
        this.scaleTimer.start();
    }

    /**
     * The animation only advances while this is polled.
     */
    public float getScale() {
        if (this.scaleTimer.isTimeOver()) {
            this.scaleTimer.reset();
            this.scaleTimer.start();
            this.scale -= 0.1f;
            if (this.scale < 0.1f) {
                this.open = true;
            }
        }
        return this.scale;
    }

    public void setDragged(float dx, float dy) {
        this.dragging = true;
        this.dx = dx;
        this.dy = dy;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDraggingCoordinates(int x, int y) {
        dragX = x;
        dragY = y;
    }

    public void stopDragging() {
        dragging = false;
    }
}
