// Stand-in for the game's server (http://app-api.example/ and the paths net/ApiSevice calls): the JDK's HTTP server on
// 127.0.0.1, a free port, answering in DaltedexHttp's envelope {"error_code": 0, "result": ...} and keeping what it is
// told (the lottery's fragments, the win info posted) in memory until stop(). It also serves the bundled materials.
package com.daltedex.gameserver;

import com.daltedex.android.http.DaltedexHttp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.zip.GZIPInputStream;

/**
 * {@link #start()} once before the app's first request, {@link #stop()} at the end. A draw picks one of the prize codes
 * the lottery page knows (the queued ones first); fragment prizes are counted here, in tenths, and may be doubled once
 * through price/award; a win info posted with 10 fragments or more exchanges 10 of them for a phone.
 */
public class GameServer {
    /** Version of the material set that config offers; the bundled one is 1. */
    public static final int MATERIAL_VERSION = 2;
    private static final String API = "/yellowpage_v3/matrix_general/pixel_paint/";
    private static final String MATERIALS = "/materials/";
    /** The prize codes of the lottery's wheel and the fragments each gives, in tenths (8: nothing, 60/70: props). */
    private static final List<Integer> PRIZES = Arrays.asList(10, 20, 30, 40, 50, 60, 70, 8);
    private static final int[] PRIZE_TENTHS = {10, 20, 5, 2, 1, 0, 0, 0};
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    private static HttpServer sServer;
    private static String sBaseUrl;
    private static final Deque<Integer> sNextPrizes = new ArrayDeque<>();
    private static final List<JsonElement> sWinInfos = new ArrayList<>();
    private static int sFragmentTenths;
    private static boolean sCon;
    /** The code of the last fragment prize drawn, until it is doubled or another draw comes. */
    private static Integer sDoubleable;

    /** Starts the server (once) and points DaltedexHttp at it (system property daltedex.http.baseUrl); returns its base URL. */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sServer.createContext("/", GameServer::handle);
            sServer.start();
            sBaseUrl = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
        }
        System.setProperty(DaltedexHttp.BASE_URL_PROPERTY, sBaseUrl);
        return sBaseUrl;
    }

    /** Stops the server, clears the property and forgets what it was told. */
    public static synchronized void stop() {
        if (sServer != null) sServer.stop(0);
        sServer = null;
        System.clearProperty(DaltedexHttp.BASE_URL_PROPERTY);
        sNextPrizes.clear();
        sWinInfos.clear();
        sFragmentTenths = 0;
        sCon = false;
        sDoubleable = null;
    }

    /** The next draws give these prize codes, in order; after them the draws are random again. */
    public static synchronized void queuePrizes(int... codes) {
        for (int code : codes) sNextPrizes.add(code);
    }

    public static synchronized void setFragments(float fragments) {
        sFragmentTenths = Math.round(fragments * 10);
    }

    public static synchronized float getFragments() {
        return sFragmentTenths / 10f;
    }

    /** The server's con flag: two unlocks per chance and no video offered. */
    public static synchronized void setCon(boolean con) {
        sCon = con;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0 && "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                body = in.readAllBytes();
            }
        }
        byte[] answer = null;
        if (path.startsWith(MATERIALS) && path.substring(MATERIALS.length()).matches("[\\w.]+")) {
            File file = new File(assetsDir(), path.substring(1));
            if (file.isFile()) answer = Files.readAllBytes(file.toPath());
        } else if (path.startsWith(API)) {
            Object result;
            synchronized (GameServer.class) {
                try {
                    result = answer(path.substring(API.length()), "POST".equals(exchange.getRequestMethod()),
                            query(exchange.getRequestURI().getRawQuery()), new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) { // a body that is not the JSON object the path reads
                    result = map("error_code", 400, "message", e.toString());
                }
            }
            if (result != null) answer = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) out.write(answer);
        }
    }

    /** The envelope for a path below pixel_paint/, or null when the server has no such path. */
    private static Object answer(String call, boolean post, Map<String, String> query, String body) {
        switch (call) {
            case "config":
                if (number(query.get("current_version")) >= MATERIAL_VERSION) {
                    return map("error_code", 1, "message", "no newer materials");
                }
                return ok(map("version", MATERIAL_VERSION, "is_pop", false, "note", "",
                        "json_url", sBaseUrl + "materials/material_data_source.json",
                        "zip_urls", Arrays.asList(sBaseUrl + "materials/data.zip")));
            case "lottery":
                return ok(post ? draw("1".equals(query.get("is_vip"))) : map("prize_count", getFragments(),
                        "win_count", sWinInfos.size(), "con", sCon));
            case "lottery_win_info":
                if (sFragmentTenths < 100) return ok(map("is_ok", "false"));
                sFragmentTenths -= 100;
                sWinInfos.add(JsonParser.parseString(body.isEmpty() ? "{}" : body));
                return ok(map("is_ok", "true"));
            case "price/award":
                JsonObject award = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
                String price = award.has("price") ? award.get("price").getAsString() : "";
                boolean granted = String.valueOf(sDoubleable).equals(price)
                        && award.has("type") && "double_kill".equals(award.get("type").getAsString())
                        && award.has("s_price") && md5("pixel_paint_" + price).substring(0, 10)
                        .equals(award.get("s_price").getAsString());
                if (granted) {
                    sFragmentTenths += PRIZE_TENTHS[PRIZES.indexOf(sDoubleable)];
                    sDoubleable = null;
                }
                return ok(map("is_ok", String.valueOf(granted)));
            case "visit_time":
                return ok(map("total_days", 20, "next_has_gift", 0, "checked", 0, "last_checkin_date", 0));
            case "notice":
            case "msg":
                return ok(map("txt", "1".equals(query.get("is_lottery")) ? "" : "今天还没有抽奖哦，集满10个碎片就能换手机～"));
            default:
                return null;
        }
    }

    /** A draw: the queued code or a random one (never "nothing" for a VIP draw); its fragments are added. */
    private static Map<String, Object> draw(boolean vip) {
        Integer prize = sNextPrizes.poll();
        if (prize == null) prize = PRIZES.get(RANDOM.nextInt(vip ? PRIZES.size() - 1 : PRIZES.size()));
        int index = PRIZES.indexOf(prize);
        int tenths = index < 0 ? 0 : PRIZE_TENTHS[index];
        sFragmentTenths += tenths;
        sDoubleable = tenths > 0 ? prize : null;
        return map("prize", prize, "con", sCon, "is_sup", tenths > 0 ? 1 : 0);
    }

    private static Map<String, Object> ok(Object result) {
        return map("error_code", 0, "result", result);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's assets: Robolectric's merged assets folder when its config is on the classpath, else src/main/assets. */
    private static File assetsDir() throws IOException {
        Properties config = new Properties();
        try (InputStream in = GameServer.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            if (in != null) config.load(in);
        }
        return new File(config.getProperty("android_merged_assets", "src/main/assets"));
    }
}
