/*
 * Purchase callback with one method for a bought spin and one carrying the number of chips bought.
 */
package com.drarato.casino.interfaces;

public interface InappListener {
    void onSpinPurchased();
    void onChipsPurchased(long chips);
}
