/*
 * Stand-in for the Play store's in-app billing, which can't be had here: no purchase is ever
 * paid, so every one fails with an IabException.
 */
package com.drarato.casino;

public class PlayStore {
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static boolean paid;

    /**
     * Buys one item, or throws when the store says it was not paid.
     */
    public static void purchase(String sku) throws IabException {
        if (!paid) {
            throw new IabException(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase of " + sku + " was not paid.");
        }
    }
}
