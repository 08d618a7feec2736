/*
 * Stand-in for gdx-facebook (not served by the registries here). Sign-in always succeeds for the
 * local account of stubs/players.json; the graph answers "me" with its id and name and
 * "me/friends" with {"data":[{"id":…,"name":…},…]}; a game request goes to every friend.
 */
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class GDXFacebook {
    private final JsonValue players = new JsonReader().parse(Gdx.files.classpath("players.json"));
    private boolean signedIn;

    GDXFacebook(GDXFacebookConfig config) {
    }

    public void signIn(SignInMode mode, Array<String> permissions, GDXFacebookCallback<SignInResult> callback) {
        signedIn = true;
        callback.onSuccess(new SignInResult());
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void signOut() {
        signedIn = false;
    }

    public void newGraphRequest(GDXFacebookGraphRequest request, GDXFacebookCallback<JsonResult> callback) {
        graph(request, callback);
    }

    public void graph(GDXFacebookGraphRequest request, GDXFacebookCallback<JsonResult> callback) {
        if (!signedIn) {
            callback.onError(new GDXFacebookError());
        } else if (request.node.equals("me")) {
            callback.onSuccess(new JsonResult(player(players.getString("account"))));
        } else if (request.node.equals("me/friends")) {
            JsonValue data = new JsonValue(JsonValue.ValueType.array);
            for (String id : players.get("friends").asStringArray()) {
                data.addChild(player(id));
            }
            JsonValue result = new JsonValue(JsonValue.ValueType.object);
            result.addChild("data", data);
            callback.onSuccess(new JsonResult(result));
        } else {
            callback.onFail(new IllegalArgumentException(request.node));
        }
    }

    public void gameRequest(GDXFacebookGameRequest request, GDXFacebookCallback<GameRequestResult> callback) {
        callback.onSuccess(new GameRequestResult(new Array<String>(players.get("friends").asStringArray())));
    }

    /** The id and name of a player of the data file. */
    private JsonValue player(String id) {
        JsonValue user = new JsonValue(JsonValue.ValueType.object);
        user.addChild("id", new JsonValue(id));
        for (JsonValue player : players.get("players")) {
            if (player.getString("id").equals(id)) {
                user.addChild("name", new JsonValue(player.getString("name")));
            }
        }
        return user;
    }
}
