/* Stand-in for gdx-facebook (not served by the registries here): a local account signs in. */
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.JsonValue;

public class JsonResult {
    private final JsonValue jsonValue;

    public JsonResult(JsonValue jsonValue) {
        this.jsonValue = jsonValue;
    }

    public JsonValue getJsonValue() {
        return jsonValue;
    }
}
