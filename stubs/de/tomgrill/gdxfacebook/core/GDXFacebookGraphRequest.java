/* Stand-in for gdx-facebook (not served by the registries here): a local account signs in. */
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookGraphRequest {
    String node;

    public GDXFacebookGraphRequest setNode(String node) {
        this.node = node;
        return this;
    }

    public GDXFacebookGraphRequest useCurrentAccessToken() {
        return this;
    }
}
