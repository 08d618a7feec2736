/* Stand-in for gdx-facebook (not served by the registries here): a local account signs in. */
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookGameRequest {
    private String message;

    public GDXFacebookGameRequest setMessage(String message) {
        this.message = message;
        return this;
    }
}
