/*
 * Wraps a libGDX Sprite together with a card value, for a hand of cards shown on screen. Drawing
 * goes through HeartsView.drawCard, hit tests use the sprite's bounding rectangle, and the public
 * dragging flag can mark the card as held.
 */
package com.drarato.casino.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

class HeartsCards {
    public final Sprite cardSprite;
    private Cards card;
    public boolean dragging;

    public HeartsCards(Sprite cardSprite){
        this.cardSprite = cardSprite;
    }

    public HeartsCards(Sprite cardSprite, Cards card){
        this.cardSprite = cardSprite;
        this.card = card;
    }

    /**
     * Copies the references, so both objects move the same Sprite.
     */
    public HeartsCards(HeartsCards card){
        this.card = card.card;
        this.cardSprite = card.cardSprite;
    }

    public void setCard(Cards card) {
        this.card = card;
    }

    public void draw(SpriteBatch batch, TextureRegion[][] cardSheet) {
        HeartsView.drawCard(batch, cardSheet, card, cardSprite);
    }
    public Cards getCard() {
        return card;
    }

    public boolean contains(Vector3 pos){
        return cardSprite.getBoundingRectangle().contains(pos.x, pos.y);
    }

    public boolean contains(int x, int y) {
        return cardSprite.getBoundingRectangle().contains(x, y);
    }

    /**
     * Offsets the sprite so the given point lands 75% across and 25% up it. For example, a 100 by
     * 140 sprite placed at (500, 300) ends up at (425, 265).
     */
    public void setPosition(float x, float y){
        cardSprite.setPosition(x - cardSprite.getWidth()*0.75f,
                y - cardSprite.getHeight()*0.25f);
    }

    public void setExactPosition(float x, float y){
        cardSprite.setPosition(x,y);
    }

    /**
     * card is null after the one-argument constructor until setCard is called, and this call would
     * then throw.
     */
    public int getVal(){
        return card.val;
    }

    public int getSuit(){
        return card.suit;
    }
}
