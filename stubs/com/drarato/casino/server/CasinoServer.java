// Stand-in for the game server (the casino*.php pages) and Facebook's pictures, with players kept in memory.
package com.drarato.casino.server;

import com.drarato.casino.DesktopLauncher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Answers on 127.0.0.1 in the formats that MainScreen, GameScreen, BalanceTransaction, FriendsPop,
 * BuyChipsPop and TodayInAppOffer parse. A player's uid is its id (Facebook id or machine id).
 * The CRC and versions it gives out are settings: casino.server.crc, .cver and .fver.
 */
public class CasinoServer implements HttpHandler {
    static final long WELCOME_BALANCE = 50000;
    static final int TOP = 10, PICTURE_SIDE = 100;
    static final String[] STATS = {"blackjack_played", "poker_played", "roulette_played", "slots_played",
            "blackjack_won", "poker_won", "roulette_won", "slots_won", "blackjack_total_earning",
            "poker_total_earning", "roulette_total_earning", "slots_total_earning", "blackjack_highest_win",
            "poker_highest_win", "roulette_highest_win", "slots_highest_win", "blackjacks", "blackjack_busts",
            "blackjack_streak", "poker_streak", "sit_n_go_won", "allin_won", "royal_flush", "straight_flush",
            "four_of_a_kind", "full_house", "flush", "straight"};
    /** The ranking keys p<n>bp, p<n>bw, … stand for the games by their first letter. */
    static final String[] GAMES = {"blackjack", "poker", "roulette", "slots"};

    private final List<JSONObject> players = new ArrayList<JSONObject>();
    private final HttpServer server;

    /**
     * Starts on that port of 127.0.0.1; 0 takes a free one.
     */
    public CasinoServer(int port) throws IOException {
        JSONObject data = new JSONObject(new String(CasinoServer.class.getResourceAsStream("/players.json")
                .readAllBytes(), StandardCharsets.UTF_8));
        for (Object player : data.getJSONArray("players")) {
            players.add((JSONObject) player);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Starts the stand-in on a free port and the desktop game on it, and stops it when the game's
     * window closes. Facebook's picture links reach it as the HTTP proxy.
     */
    public static void main(String[] args) throws IOException {
        CasinoServer server = new CasinoServer(0);
        System.setProperty("casino.server", "http://127.0.0.1:" + server.getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
        DesktopLauncher.main(args);
        server.stop();
    }

    /**
     * Through the proxy the request line holds the whole URL, so only its path counts.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply = path.endsWith("/picture") ? picture(path.split("/")[1])
                : answer(path.substring(1), new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private String answer(String page, JSONObject params) {
        JSONObject reply = new JSONObject();
        switch (page) {
            case "casinoregister.php":
                JSONObject player = player(params.getString("id"));
                boolean firstTime = player == null;
                if (firstTime) {
                    player = new JSONObject().put("id", params.getString("id")).put("name", params.getString("name"))
                            .put("bal", WELCOME_BALANCE).put("points", 0);
                    players.add(player);
                }
                for (String key : STATS) {
                    reply.put(key, player.optLong(key));
                }
                return version(reply).put("uid", player.getString("id")).put("bal", player.getLong("bal"))
                        .put("points", player.getDouble("points")).put("ftime", "" + firstTime).toString();
            case "casinoupdate.php":
                player = player(params.getString("uid"));
                for (String key : STATS) {
                    player.put(key, params.getLong(key));
                }
                player.put("points", params.getDouble("points")).put("bal", params.getLong("bal"));
                return "updated";
            case "casinoregularupdate.php":
                player = player(params.getString("i"));
                player.put("bal", player.getLong("bal") + params.getLong("t"));
                return "updated";
            case "casinogettopcasinoplayers.php":
                return ranking(p -> true, false);
            case "casinolvltopplayers.php":
                return ranking(p -> p.getDouble("points") >= params.getDouble("p")
                        && p.getDouble("points") < params.getDouble("n")
                        && !p.getString("id").equals(params.getString("id")), false);
            case "casinofriendsdetails.php":
                List<String> ids = Arrays.asList(params.getString("ids").replace("'", "").split(","));
                return ranking(p -> ids.contains(p.getString("id")), true);
            case "casinogetplayers1.php":
                int n = 0;
                for (JSONObject other : players) {
                    if (!other.getString("id").equals(params.getString("u"))) {
                        reply.put("p" + n + "i", other.getString("id")).put("p" + n + "n", other.getString("name"))
                                .put("p" + n + "p", other.getDouble("points"))
                                .put("p" + n + "pp", other.optLong("poker_played"))
                                .put("p" + n + "pw", other.optLong("poker_won"));
                        n++;
                    }
                }
                return reply.put("c", n).put("l", "http://127.0.0.1:" + getPort() + "/PLAYERID/picture").toString();
            case "casinoVersion.php":
                return version(reply).toString();
            default:
                return "no page " + page;
        }
    }

    private JSONObject player(String id) {
        for (JSONObject player : players) {
            if (player.getString("id").equals(id)) {
                return player;
            }
        }
        return null;
    }

    private static JSONObject version(JSONObject reply) {
        return reply.put("crc", Long.getLong("casino.server.crc", 0)).put("cver", Integer.getInteger("casino.server.cver", 1))
                .put("fver", Integer.getInteger("casino.server.fver", 1));
    }

    /**
     * The chosen players, most points first, as p1…pc with their name, id, points, plays and wins per
     * game, and with their balance if asked.
     */
    private String ranking(Predicate<JSONObject> chosen, boolean balance) {
        List<JSONObject> list = players.stream().filter(chosen)
                .sorted(Comparator.comparingDouble((JSONObject p) -> -p.getDouble("points")))
                .limit(TOP).collect(Collectors.toList());
        JSONObject reply = new JSONObject().put("c", list.size());
        for (int n = 1; n <= list.size(); n++) {
            JSONObject player = list.get(n - 1);
            reply.put("p" + n + "name", player.getString("name")).put("p" + n + "id", player.getString("id"))
                    .put("p" + n + "p", player.getDouble("points"));
            for (String game : GAMES) {
                reply.put("p" + n + game.charAt(0) + "p", player.optLong(game + "_played"))
                        .put("p" + n + game.charAt(0) + "w", player.optLong(game + "_won"));
            }
            if (balance) {
                reply.put("p" + n + "b", player.getLong("bal"));
            }
        }
        return reply.toString();
    }

    /**
     * A square PNG of one colour that the id picks.
     */
    private static byte[] picture(String id) throws IOException {
        // Facebook answers a picture request with the profile photo the user uploaded. This stub
        // instead paints every pixel one colour, so players differ only by hue.
        BufferedImage image = new BufferedImage(PICTURE_SIDE, PICTURE_SIDE, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[PICTURE_SIDE * PICTURE_SIDE];
        // Ids that differ in their last digit lie 37 degrees of hue apart.
        Arrays.fill(pixels, Color.HSBtoRGB(Math.floorMod(id.hashCode() * 37, 360) / 360f, 0.6f, 0.9f));
        image.setRGB(0, 0, PICTURE_SIDE, PICTURE_SIDE, pixels, 0, PICTURE_SIDE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
