/*
 * Supplies the Facebook app ID to the gdx-facebook extension.
 */
package com.drarato.casino;

import de.tomgrill.gdxfacebook.core.GDXFacebookConfig;

public class MyFacebookConfig extends GDXFacebookConfig {
    public MyFacebookConfig() {
        this.APP_ID = "YOUR_FACEBOOK_APP_ID";
    }
}
