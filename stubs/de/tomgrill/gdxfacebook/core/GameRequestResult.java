/* Stand-in for gdx-facebook (not served by the registries here): a local account signs in. */
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.Array;

public class GameRequestResult {
    private final Array<String> recipients;

    public GameRequestResult(Array<String> recipients) {
        this.recipients = recipients;
    }

    public Array<String> getRecipients() {
        return recipients;
    }
}
