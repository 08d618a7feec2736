/* Stand-in for gdx-facebook (not served by the registries here): a local account signs in. */
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookSystem {

    public static GDXFacebook install(GDXFacebookConfig config) {
        return new GDXFacebook(config);
    }
}
