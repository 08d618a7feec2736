/*
 * Boots the libGDX game and connects it to outside services. create() sets up input, sound,
 * tweening and Facebook, opens the loading screen and refills spins once a day; after that,
 * screens call into this object. Facebook sign-in, profile lookup, friend listing and invites run
 * through the installed GDXFacebook instance, and each stores its listener in a field so the
 * asynchronous callback can reach it. Images are fetched over HTTP and turned into sprites on the
 * render thread, and JSON posts go out through PostJsonDesk. Every other AndInterface call, such
 * as purchases, ads, toasts and device queries, is forwarded unchanged to the platform object
 * given to the constructor.
 */
package com.drarato.casino;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.casino.interfaces.AndInterface;
import com.drarato.casino.interfaces.FbBmpData;
import com.drarato.casino.interfaces.FriendsListener;
import com.drarato.casino.interfaces.InappListener;
import com.drarato.casino.interfaces.LoginListener;
import com.drarato.casino.interfaces.OnResponseListener;
import com.drarato.casino.interfaces.WatchVideoListener;
import com.drarato.casino.screens.LoadingScreen;
import com.drarato.casino.sounds.CasinoSound;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.GDXFacebookGameRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookGraphRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;
import de.tomgrill.gdxfacebook.core.GameRequestResult;
import de.tomgrill.gdxfacebook.core.JsonResult;
import de.tomgrill.gdxfacebook.core.SignInMode;
import de.tomgrill.gdxfacebook.core.SignInResult;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class Casino extends Game implements AndInterface {

    /**
     * Null until create() installs it, so every Facebook method here must run only after create().
     */
    GDXFacebook gdxFacebook;
    /**
     * Latest listener handed to loginFacebook; a second call before the first finishes replaces
     * it, so only the newer caller hears the result.
     */
    private com.drarato.casino.interfaces.LoginListener loginListener;
    /**
     * Set by getGameFriends and read inside its graph callback; each call replaces it.
     */
    private com.drarato.casino.interfaces.FriendsListener friendsListener;
    /**
     * Set by invite and read when the game request succeeds; each call replaces it.
     */
    private com.drarato.casino.interfaces.FBInviteListener inviteListener;
    /**
     * Read permissions asked for at sign-in; they are filled in create(), so the list is empty
     * before it runs.
     */
    private Array<String> permissionsRead = new Array<String>();
    private Array<String> permissionsPublish = new Array<String>();
    /**
     * Platform implementation that receives each forwarded AndInterface call.
     */
    private AndInterface game;

    /**
     * game must not be null, since every forwarded call dereferences it.
     */
    public Casino(AndInterface game) {
        super();
        this.game = game;
    }

    @Override
    public void create() {

        // Back-key presses reach the game's input handling instead of closing the app, so screens
        // can react to Back themselves.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        CasinoSound.getInstance();
        // Lets the Universal Tween Engine animate Sprite objects through SpriteAccessor; tweens on
        // sprites need this registration before they start.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        // The loading screen is set before the Facebook setup below, so its constructor runs while
        // gdxFacebook is still null.
        setScreen(new LoadingScreen(this));
        permissionsRead.add("email");
        permissionsRead.add("public_profile");
        permissionsPublish.add("publish_actions");
        // The returned instance backs every sign-in, graph and game request in this class.
        gdxFacebook = GDXFacebookSystem.install(new MyFacebookConfig());

        // Daily refill: if more than Timer.ONE_DAY has passed since the stored last-played time
        // and no spins are left, increaseSpins is called once. With 0 spins and a gap longer than
        // a day the refill happens; with 3 spins left, or a shorter gap, nothing changes.
        long currentTime = Timer.getCurrentTime();
        long previousTime = DataStore.getInstance().getLastPlayed();

        if (currentTime - previousTime > Timer.ONE_DAY) {
            if (DataStore.getInstance().getSpins() <= 0)
                DataStore.getInstance().increaseSpins();
        }

        // The last-played time moves to now only while spins remain. With 0 spins and a gap under
        // a day, the old time is kept and the day keeps counting from it; after a refill, it
        // restarts from this launch.
        if (DataStore.getInstance().getSpins() > 0)
            DataStore.getInstance().setLastPlayed(Timer.getCurrentTime());
    }

    /**
     * Same as downloadSprite with the arguments swapped; the result arrives through
     * fbBmpData.onComplete.
     */
    public void getImage(final FbBmpData fbBmpData, String url) {
        downloadSprite(url, fbBmpData);
    }

    /**
     * Fetches an image with GET and reports a Sprite to onDownloaded, or null on any failure. A
     * null or empty url returns at once and never calls the listener back.
     */
    public void downloadSprite(final String url, final FbBmpData onDownloaded) {
        if (url == null || url.length() == 0)
            return;

        HttpRequest httpGetRequest = new HttpRequest(Net.HttpMethods.GET);
        httpGetRequest.setUrl(url);
        httpGetRequest.setContent(null);
        // Response handling runs off the render thread, so anything touching OpenGL is posted back
        // with postRunnable.
        Gdx.net.sendHttpRequest(httpGetRequest, new HttpResponseListener() {
            public void handleHttpResponse(HttpResponse httpResponse) {
                int ret = httpResponse.getStatus().getStatusCode();
                switch (ret) {
                    // A 301 or 302 is followed once to its Location header; the second request
                    // accepts only 200, so a further redirect ends with null. Its success path
                    // builds the sprite the same way as the 200 case below.
                    case 301:    // redirect
                    case 302:
                        String newUrl = httpResponse.getHeader("Location");
                        HttpRequest httpGetRequest = new HttpRequest(Net.HttpMethods.GET);
                        httpGetRequest.setUrl(newUrl);
                        httpGetRequest.setContent(null);
                        Gdx.net.sendHttpRequest(httpGetRequest, new HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(HttpResponse httpResponse) {
                                if (httpResponse.getStatus().getStatusCode() == 200) {
                                    final byte[] rawImageBytes = httpResponse.getResult();
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            Pixmap mPixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
                                            Texture mTexture = new Texture(mPixmap);
                                            mPixmap.dispose();
                                            Sprite mSpriteImage = new Sprite(mTexture);
                                            if (onDownloaded != null) {
                                                onDownloaded.onComplete(mSpriteImage);
                                            }
                                        }
                                    });
                                } else if (onDownloaded != null) {
                                    onDownloaded.onComplete(null);
                                }
                            }

                            @Override
                            public void failed(Throwable t) {
                                if (onDownloaded != null) {
                                    onDownloaded.onComplete(null);
                                }
                            }

                            @Override
                            public void cancelled() {
                                if (onDownloaded != null) {
                                    onDownloaded.onComplete(null);
                                }
                            }
                        });
                        break;
                    case 200:
                        // The body bytes are read here, on the response thread, and captured for
                        // the runnable.
                        final byte[] rawImageBytes = httpResponse.getResult();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The Pixmap decodes the image bytes, and the Texture must be
                                // created on the render thread. The Pixmap is disposed once the
                                // Texture is built from it. Nothing here disposes the Texture, so
                                // whoever receives the Sprite holds it.
                                Pixmap mPixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
                                Texture mTexture = new Texture(mPixmap);
                                mPixmap.dispose();
                                Sprite mSpriteImage = new Sprite(mTexture);
                                if (onDownloaded != null) {
                                    onDownloaded.onComplete(mSpriteImage);
                                }
                            }
                        });
                        break;
                    default:
                        // Any other status, such as 404 or 500, reports null. This path and the
                        // failed and cancelled paths call onComplete on the network thread, not
                        // the render thread.
                        if (onDownloaded != null) {
                            onDownloaded.onComplete(null);
                        }
                }
            }

            public void failed(Throwable t) {
                if (onDownloaded != null) {
                    onDownloaded.onComplete(null);
                }
            }

            public void cancelled() {
                if (onDownloaded != null) {
                    onDownloaded.onComplete(null);
                }
            }
        });
    }

    /**
     * Sends params as one flat JSON object of string values to link through PostJsonDesk. The raw
     * response body goes to responseListener whatever the HTTP status, and null goes to it when
     * the request fails or is cancelled.
     */
    public void setRequest(final HashMap<String, String> params, String link, final OnResponseListener responseListener) {
        PostJsonDesk sendData = new PostJsonDesk(link);
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = params.keySet();
        try {
            for (String key : keys) {
                jsonObject.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData.execute(jsonObject, new HttpResponseListener() {
            @Override
            public void handleHttpResponse(HttpResponse httpResponse) {
                responseListener.onResponse(httpResponse.getResultAsString());
            }

            @Override
            public void failed(Throwable t) {
                responseListener.onResponse(null);
            }

            @Override
            public void cancelled() {
                responseListener.onResponse(null);
            }
        });
    }

    /**
     * Stores the listener, then signs in with read permissions; on success, gainMoreUserInfo
     * fetches the profile and calls onLogin with id and name.
     */
    public void loginFacebook(LoginListener listener) {
        this.loginListener = listener;
        loginWithReadPermissions();
    }

    /**
     * Cancel does nothing, and error or failure signs out, so in those cases the login listener is
     * never called.
     */
    private void loginWithReadPermissions() {
        gdxFacebook.signIn(SignInMode.READ, permissionsRead, new GDXFacebookCallback<SignInResult>() {
            @Override
            public void onSuccess(SignInResult result) {
                gainMoreUserInfo();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(GDXFacebookError error) {
                logout();
            }

            @Override
            public void onFail(Throwable t) {
                logout();
                t.printStackTrace();
            }
        });
    }

    /**
     * Requests the signed-in user's own node and passes its id and name to the login listener;
     * failures and cancels reach no one.
     */
    private void gainMoreUserInfo() {
        GDXFacebookGraphRequest uriRequest = new GDXFacebookGraphRequest().setNode(
                "me").useCurrentAccessToken();

        gdxFacebook.newGraphRequest(uriRequest, new GDXFacebookCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult jsonResult) {
                JsonValue objectData = jsonResult.getJsonValue();
                // getString without a default throws if the field is absent, so onLogin would not
                // be reached.
                String name = objectData.getString("name");
                String fbId = objectData.getString("id");
                if (loginListener != null) {
                    loginListener.onLogin(fbId, name);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {

            }

            @Override
            public void onError(GDXFacebookError error) {

            }
        });
    }

    /**
     * Signs out of Facebook; used after a sign-in error or failure.
     */
    private void logout() {
        gdxFacebook.signOut();
    }

    /**
     * The AndInterface methods below that have no Facebook part forward straight to game with the
     * same arguments and return its value.
     */
    @Override
    public String getGmailIds() {
        return game.getGmailIds();
    }

    @Override
    public String getMachineId() {
        return game.getMachineId();
    }

    @Override
    public void playAd(WatchVideoListener listener) {
        game.playAd(listener);
    }

    /**
     * Opens a Facebook game request with a fixed message and, when it succeeds, reports how many
     * recipients were picked; cancel, error and failure report nothing.
     */
    public void invite(com.drarato.casino.interfaces.FBInviteListener inviteListener) {
        this.inviteListener = inviteListener;
        GDXFacebookGameRequest gdxFacebookGameRequest = new GDXFacebookGameRequest();

        gdxFacebookGameRequest.setMessage("come play with me");

        gdxFacebook.gameRequest(gdxFacebookGameRequest, new GDXFacebookCallback<GameRequestResult>() {
            @Override
            public void onSuccess(GameRequestResult gameRequestResult) {
                int size = gameRequestResult.getRecipients().size;
                if (inviteListener != null) {
                    inviteListener.numOfInvitationSent(size);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(GDXFacebookError error) {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    @Override
    public boolean canShowVideo() {
        return game.canShowVideo();
    }

    @Override
    public void buySpin(InappListener listener) {
        game.buySpin(listener);
    }

    @Override
    public void buy50K(InappListener listener) {
        game.buy50K(listener);
    }

    @Override
    public void buy200K(InappListener listener) {
        game.buy200K(listener);
    }

    @Override
    public void buy1M(InappListener listener) {
        game.buy1M(listener);
    }

    @Override
    public void buy2M(InappListener listener) {
        game.buy2M(listener);
    }

    @Override
    public void buy20M(InappListener listener) {
        game.buy20M(listener);
    }

    @Override
    public void buy200M(InappListener listener) {
        game.buy200M(listener);
    }

    @Override
    public void buy1B(InappListener listener) {
        game.buy1B(listener);
    }

    @Override
    public void buy5B(InappListener listener) {
        game.buy5B(listener);
    }

    @Override
    public void takeFeedback() {
        game.takeFeedback();
    }

    @Override
    public void shareApp() {
        game.shareApp();
    }

    @Override
    public void openApp(String packageName) {
        game.openApp(packageName);
    }

    @Override
    public void vibrate() {
        game.vibrate();
    }

    @Override
    public int getVersionCode() {
        return game.getVersionCode();
    }

    @Override
    public long getCRCCode() {
        return game.getCRCCode();
    }

    /**
     * Asks the installed Facebook instance for its sign-in state; like the other Facebook methods,
     * it needs create() to have run.
     */
    public boolean isFacebookLogin() {
        return gdxFacebook.isSignedIn();
    }

    /**
     * Lists the friends returned for me/friends and hands them to the listener as OnlinePlayers.
     */
    public void getGameFriends(FriendsListener friendsListener) {
        this.friendsListener = friendsListener;
        GDXFacebookGraphRequest uriRequest = new GDXFacebookGraphRequest().setNode(
                "me/friends").useCurrentAccessToken();

        gdxFacebook.graph(uriRequest, new GDXFacebookCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult jsonResult) {
                // child() is the first field of the response object, and iteration runs over its
                // entries, each read for id and name.
                com.badlogic.gdx.utils.JsonValue.JsonIterator iterator = jsonResult.getJsonValue().child().iterator();
                Vector<OnlinePlayers> players = new Vector<OnlinePlayers>();
                try {
                    while (iterator.hasNext()) {
                        com.badlogic.gdx.utils.JsonValue next = iterator.next();
                        // A missing id or name becomes an empty string rather than throwing. The
                        // picture URL is built from the id, so an empty id gives a URL with no
                        // user in it. The last three constructor values are all "0".
                        String fbId = next.getString("id", "");
                        String name = next.getString("name", "");
                        players.add(new OnlinePlayers(fbId, name, "http://graph.facebook.com/" + fbId + "/picture?type=normal", "0", "0", "0"));
                    }
                } catch (Exception e) {
                    // an unreadable entry ends the list; the friends read so far are still delivered
                }
                // The listener gets the list even when it is empty; a failed, cancelled or
                // erroring request calls nothing.
                if (friendsListener != null) {
                    friendsListener.setFriends(players);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {

            }

            @Override
            public void onError(GDXFacebookError error) {

            }
        });
    }

    /**
     * Show and hide calls for each game area's ads are forwarded to game as they are.
     */
    @Override
    public void showSolitaireAds() {
        game.showSolitaireAds();
    }

    @Override
    public void hideSolitaireAds() {
        game.hideSolitaireAds();
    }

    @Override
    public void showSlotAds() {
        game.showSlotAds();
    }

    @Override
    public void hideSlotAds() {
        game.hideSlotAds();
    }

    @Override
    public void showBjAd() {
        game.showBjAd();
    }

    @Override
    public void hideBjAd() {
        game.hideBjAd();
    }

    @Override
    public void showRouletteAd() {
        game.showRouletteAd();
    }

    @Override
    public void hideRouletteAd() {
        game.hideRouletteAd();
    }

    @Override
    public void showPokerAds() {
        game.showPokerAds();
    }

    @Override
    public void hidePokerAds() {
        game.hidePokerAds();
    }

    @Override
    public void showLobbyAds() {
        game.showLobbyAds();
    }

    @Override
    public void hideLobbyAds() {
        game.hideLobbyAds();
    }

    @Override
    public void showAds() {
        game.showAds();
    }

    @Override
    public void hideAds() {
        game.hideAds();
    }

    @Override
    public void showToast(String text) {
        game.showToast(text);
    }

    /**
     * Offer purchases forward to game just as the regular buy methods do, each passing its
     * InappListener on.
     */
    @Override
    public void buy200KOffer(InappListener listener) {
        game.buy200KOffer(listener);
    }

    @Override
    public void buy1MOffer(InappListener listener) {
        game.buy1MOffer(listener);
    }

    @Override
    public void buy2MOffer(InappListener listener) {
        game.buy2MOffer(listener);
    }

    @Override
    public void buy20MOffer(InappListener listener) {
        game.buy20MOffer(listener);
    }

    @Override
    public void buy200MOffer(InappListener listener) {
        game.buy200MOffer(listener);
    }

    @Override
    public void buy1BOffer(InappListener listener) {
        game.buy1BOffer(listener);
    }

    @Override
    public void buy5BOffer(InappListener listener) {
        game.buy5BOffer(listener);
    }
}
