/*
 * Stand-in for the EA SDK backend (a game's server, not rebuilt here): a plain HTTP server on 127.0.0.1 that
 * answers each endpoint com.tortatix.easdk_base.request.ApiClient calls, with replies computed from the request
 * and kept in memory (accounts, players, recover codes, SMS codes, orders). Point ApiConfig.baseUrl at url().
 * Its config hands the client a signing key of its own, encrypted as CryptoUtils decrypts it (AES under the
 * client's placeholder built-in key), and every signed call must carry the `encrypt` ApiClient makes with it, so
 * a client signs its calls once it has loaded the config (initEASdk). It also serves the update APK.
 */
package com.weldelio.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EaSdkBackend {

    /** One game player (role holder) of an account. */
    public static class Player {
        public final String id;
        public String recoverCode;
        public String username;
        public String authCode;
        public boolean reported;
        public Map<String, String> roleInfo = new HashMap<>();

        Player(String id, String recoverCode, String username) {
            this.id = id;
            this.recoverCode = recoverCode;
            this.username = username;
        }
    }

    /** A login identity ("ge" guest, "google", "fb", "au" phone) with its players and bound thirds. */
    public static class Account {
        final String type;
        final String id;
        String username = "";
        String avatar = "";
        String password;
        final List<Player> players = new ArrayList<>();
        final List<String[]> thirds = new ArrayList<>();

        Account(String type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    /** An order made by /v5/order/init or /v5/order/pwrd/apw/init. */
    public static class Order {
        public final String id;
        public final String playerId;
        public final String productId;
        public final String price;
        public final String currency;
        public final String payType;
        public boolean confirmed;

        Order(String id, String playerId, String productId, String price, String currency, String payType) {
            this.id = id;
            this.playerId = playerId;
            this.productId = productId;
            this.price = price;
            this.currency = currency;
            this.payType = payType;
        }
    }

    /** The client's built-in key (CryptoUtils; a placeholder in this code base) that the config's key is sent under. */
    private static final byte[] CLIENT_KEY = "KEY_PLACEHOLDER_".getBytes(StandardCharsets.UTF_8);

    private final SecureRandom random = new SecureRandom();
    private final String signKey = hex(32);
    private final Map<String, Account> guests = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> deviceLast = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Account> owners = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> paths = new ArrayList<>();
    private int nextPlayer = 100001;
    private int nextOrder = 1;
    private HttpServer server;

    /** Config values a test may change before the client asks for them. */
    public int lowestVersionCode = 0;
    public boolean auShow = true;
    public String privacyUrl = "";

    /** Starts on 127.0.0.1 on a free port. */
    public EaSdkBackend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newSingleThreadExecutor());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL (no trailing slash, as ApiClient appends "/v5/..."). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<String> requestedPaths() {
        return new ArrayList<>(paths);
    }

    public synchronized Map<String, Order> orders() {
        return new LinkedHashMap<>(orders);
    }

    public synchronized Player player(String id) {
        return players.get(id);
    }

    /** The ids of the players a login identity (e.g. "google", "g-1") reaches, also through a bind. */
    public synchronized List<String> players(String loginType, String loginId) {
        List<String> ids = new ArrayList<>();
        Account account = accounts.get(loginType + ":" + loginId);
        for (Player player : account == null ? new ArrayList<Player>() : account.players) {
            ids.add(player.id);
        }
        return ids;
    }

    /** One more player in an account (made with a first player if new), as the game makes one; returns its id. */
    public synchronized String addPlayer(String loginType, String loginId) {
        return newPlayer(account(loginType, loginId, true)).id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith(".apk")) {
            serveApk(exchange);
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String body;
        try {
            synchronized (this) {
                paths.add(path);
                body = answer(path, params).toString();
            }
        } catch (JSONException e) {
            body = "{\"code\":-1,\"message\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", path.endsWith("/pay") ? "text/html" : "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        if (path.startsWith("/v5/") && !path.equals("/v5/get_config") && !path.endsWith("/pay") && !signed(p)) {
            return new JSONObject().put("code", -1).put("message", "Bad signature");
        }
        switch (path) {
            case "/v5/get_config":
                return ok(config());
            case "/v5/device/get_device_state": {
                Account account = deviceLast.get(p.get("device_id"));
                return ok(account == null ? noAccount() : loginBean(account, account.players));
            }
            case "/v5/users/login/guest": {
                Account account = guests.get(p.get("device_id"));
                if (account == null) {
                    // A guest account is known by the id of the one player it makes.
                    account = account("ge", String.valueOf(nextPlayer), true);
                    guests.put(p.get("device_id"), account);
                }
                deviceLast.put(p.get("device_id"), account);
                return ok(loginBean(account, account.players));
            }
            case "/v5/users/login/third": {
                Account account = account(p.get("third_type"), p.get("third_id"), true);
                account.username = value(p.get("third_username"));
                account.avatar = value(p.get("third_avatar"));
                deviceLast.put(p.get("device_id"), account);
                return ok(loginBean(account, account.players));
            }
            case "/v5/users/get_tmp": {
                // The code is handed back in the reply rather than sent to the phone by text
                // message, so a test can log in with it.
                String code = digits(6);
                smsCodes.put(p.get("locale") + p.get("mobile"), code);
                return ok(new JSONObject().put("sms", code));
            }
            case "/v5/users/login/phone": {
                String phone = p.get("locale") + p.get("mobile");
                Account account = accounts.get("au:" + phone);
                String code = smsCodes.get(phone);
                boolean byCode = code != null && md5(code).equals(p.get("password"));
                boolean byPassword = account != null && account.password != null
                        && account.password.equals(p.get("password"));
                if (!byCode && !byPassword) {
                    return message("Wrong verification code or password");
                }
                smsCodes.remove(phone);
                if ("bind".equals(p.get("client_action"))) {
                    return ok(loginBean(new Account("au", phone), new ArrayList<Player>()));
                }
                account = account("au", phone, true);
                account.username = p.get("mobile");
                if (account.password == null) {
                    account.password = p.get("password");
                }
                deviceLast.put(p.get("device_id"), account);
                return ok(loginBean(account, account.players));
            }
            case "/v5/users/update_pswd": {
                Account account = accounts.get("au:" + p.get("login_id"));
                if (account == null || account.password == null || !account.password.equals(p.get("old_pswd"))) {
                    return message("Wrong old password");
                }
                account.password = p.get("password");
                return ok(new JSONObject());
            }
            case "/v5/users/player_login": {
                Account account = accounts.get(p.get("login_type") + ":" + p.get("login_id"));
                Player player = players.get(p.get("player_id"));
                if (account == null || player == null || owners.get(player.id) != account) {
                    return message("Unknown player");
                }
                player.authCode = hex(16);
                return ok(new JSONObject().put("player_id", player.id).put("server_authcode", player.authCode));
            }
            case "/v5/users/get_info": {
                Account account = accounts.get(p.get("login_type") + ":" + p.get("login_id"));
                return account == null ? message("Unknown account") : ok(loginBean(account, account.players));
            }
            case "/v5/players/recover": {
                Player player = players.get(p.get("player_id"));
                if (player == null || !player.recoverCode.equals(p.get("code"))) {
                    return message("Wrong player ID or recover code");
                }
                Account account = owners.get(player.id);
                deviceLast.put(p.get("device_id"), account);
                List<Player> list = new ArrayList<>();
                list.add(player);
                return ok(loginBean(account, list));
            }
            case "/v5/updateRecoverCode": {
                Player player = players.get(p.get("player_id"));
                if (player == null) {
                    return message("Unknown player");
                }
                player.recoverCode = digits(8);
                return ok(new JSONObject().put("recover_code", player.recoverCode));
            }
            case "/v5/set_info": {
                Player player = players.get(p.get("player_id"));
                if (player == null) {
                    return message("Unknown player");
                }
                player.roleInfo.putAll(p);
                return ok(new JSONObject());
            }
            case "/v5/users/bind": {
                Account account = accounts.get(p.get("levela_type") + ":" + p.get("levela_id"));
                String key = p.get("levelb_type") + ":" + p.get("levelb_id");
                if (account == null || accounts.containsKey(key)) {
                    return message("This account can't be bound");
                }
                accounts.put(key, account);
                account.thirds.add(new String[]{p.get("levelb_id"), p.get("levelb_type"), value(p.get("levelb_name"))});
                return ok(loginBean(account, account.players));
            }
            case "/v5/locations_list": {
                JSONArray list = new JSONArray();
                String[][] locations = {{"Taiwan", "886"}, {"Hong Kong", "852"}, {"Macau", "853"}, {"Korea", "82"}};
                for (String[] location : locations) {
                    list.put(new JSONObject().put("name", location[0]).put("num", location[1]));
                }
                return ok(new JSONObject().put("location_list", list));
            }
            case "/v5/order/init":
            case "/v5/order/pwrd/apw/init": {
                if (!players.containsKey(p.get("player_id"))) {
                    return message("Unknown player");
                }
                // Google's product_price is the store's formatted price: the amount is in its micros.
                String price = p.containsKey("product_price_micros")
                        ? new BigDecimal(p.get("product_price_micros")).movePointLeft(6).stripTrailingZeros().toPlainString()
                        : p.get("product_price_amount");
                Order order = new Order("EA" + (nextOrder++), p.get("player_id"), p.get("product_id"), price,
                        value(p.get("product_price_currency")), p.get("pay_type"));
                orders.put(order.id, order);
                return ok(new JSONObject().put("order_id", order.id).put("resultStr", payString(order)));
            }
            case "/v5/order/confirm":
            case "/v5/order/pwrd/apw/confirm": {
                Order order = orders.get(p.get("order_id"));
                // A Google receipt passes when its text merely contains the order's product id; it
                // is not checked with the store.
                if (order == null || !order.playerId.equals(p.get("player_id"))
                        || (path.equals("/v5/order/confirm") && !value(p.get("an_receipt_data")).contains(order.productId))) {
                    return new JSONObject().put("code", -1).put("message", "Unknown order");
                }
                order.confirmed = true;
                return ok(new JSONObject().put("product_money", order.price).put("product_money_currency", order.currency)
                        .put("product_id", order.productId).put("country", "TW").put("pay_type", order.payType));
            }
            // A PayPal pay link gets JSON naming the order, which handle sends as text/html,
            // instead of a payment page.
            case "/v5/order/pwrd/apw/paypal/pay":
                return new JSONObject().put("order_id", p.get("order_id"));
            default:
                return new JSONObject().put("code", -1).put("message", "Unknown path " + path);
        }
    }

    private JSONObject config() throws JSONException {
        return new JSONObject()
                .put("times", System.currentTimeMillis())
                .put("key", encryptedSignKey())
                .put("privacy", privacyUrl)
                .put("cleanPrivacyFlage", "0")
                .put("announcement_url", url() + "/announcement")
                .put("urlCustomerService", url() + "/service")
                .put("android_is_show_log", "1")
                .put("loginView", new JSONObject().put("auShow", auShow).put("fastStart", true))
                .put("AIHelp", new JSONObject().put("language", "en").put("showVip", false))
                .put("version_data", new JSONObject().put("version", "1.0").put("lowest_version", "1.0")
                        .put("lowest_version_code", lowestVersionCode).put("message", "A new version is out")
                        .put("update_url", url() + "/update/game.apk"));
    }

    /** The signing key as the config sends it: AES/ECB/PKCS5Padding under the client's built-in key, Base64. */
    private String encryptedSignKey() {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CLIENT_KEY, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(signKey.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** ApiClient's signature: md5 of the values sorted by key ("null" adds nothing), then the signing key. */
    private boolean signed(Map<String, String> p) {
        List<String> keys = new ArrayList<>(p.keySet());
        keys.remove("encrypt");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append("null".equalsIgnoreCase(p.get(key)) ? "" : p.get(key));
        }
        return md5(sb.append(signKey).toString()).equals(p.get("encrypt"));
    }

    /** The update APK: bytes made from the path, from the offset a Range header asks for (a resumed download). */
    private void serveApk(HttpExchange exchange) throws IOException {
        // The bytes are pseudo-random, seeded by the path's hash, so they are not a valid APK (an
        // APK is a ZIP archive); a test checks a download by comparing it with apkBytes for the
        // same path.
        byte[] apk = apkBytes(exchange.getRequestURI().getPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the start offset of a Range header is read: an end offset is ignored and everything
        // from the start on is sent.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(from == 0 ? 200 : 206, apk.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(apk, from, apk.length - from);
        }
    }

    /** The update APK's bytes as serveApk sends them for this path, for a test to compare with a download. */
    public static byte[] apkBytes(String path) {
        byte[] apk = new byte[64 * 1024];
        new Random(path.hashCode()).nextBytes(apk);
        return apk;
    }

    private String payString(Order order) {
        if ("paypal".equals(order.payType)) {
            return url() + "/v5/order/pwrd/apw/paypal/pay?order_id=" + order.id;
        }
        if ("wechat".equals(order.payType)) {
            // The partner id is fixed and the sign is random hex, not a signature computed over
            // these fields as WeChat Pay expects, so the string only works with a client that
            // checks nothing, such as WXAPIFactory's stub.
            return "appid=wx-app&partnerid=stand-in&prepayid=" + order.id + "&noncestr=" + hex(8)
                    + "&timestamp=" + System.currentTimeMillis() / 1000 + "&package=Sign=WXPay&sign=" + hex(16);
        }
        return "out_trade_no=" + order.id + "&total_amount=" + order.price + "&subject=" + order.productId;
    }

    private Account account(String type, String id, boolean create) {
        String key = type + ":" + id;
        Account account = accounts.get(key);
        if (account == null && create) {
            account = new Account(type, id);
            accounts.put(key, account);
            newPlayer(account);
        }
        return account;
    }

    private Player newPlayer(Account account) {
        String id = String.valueOf(nextPlayer++);
        Player player = new Player(id, digits(8), "Player" + id);
        account.players.add(player);
        players.put(player.id, player);
        owners.put(player.id, account);
        return player;
    }

    private JSONObject noAccount() throws JSONException {
        return new JSONObject().put("login_type", "none").put("login_id", "").put("login_state", "none")
                .put("player_list", new JSONArray()).put("thirds", new JSONArray());
    }

    private JSONObject loginBean(Account account, List<Player> list) throws JSONException {
        JSONArray playerList = new JSONArray();
        for (Player player : list) {
            playerList.put(new JSONObject().put("player_id", player.id).put("username", player.username)
                    .put("avatar", account.avatar).put("recover_code", player.recoverCode)
                    .put("game_id", "1").put("is_newuser", player.reported ? "0" : "1"));
            player.reported = true;
        }
        JSONArray thirds = new JSONArray();
        for (String[] third : account.thirds) {
            thirds.put(new JSONObject().put("third_id", third[0]).put("third_type", third[1]).put("third_username", third[2]));
        }
        return new JSONObject().put("accountStatus", "0").put("login_type", account.type).put("login_id", account.id)
                .put("username", account.username).put("avatar", account.avatar).put("login_state", "none")
                .put("login_tips", "").put("player_list", playerList).put("thirds", thirds);
    }

    private static JSONObject ok(JSONObject result) throws JSONException {
        return new JSONObject().put("code", 0).put("message", "").put("result", result);
    }

    private static JSONObject message(String text) throws JSONException {
        return new JSONObject().put("code", 1).put("message", text).put("message_type", "toast");
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    /** The client's one-way password digest (EncryptUtils.encrypt): MD5, lower-case hex. */
    static String md5(String s) {
        return md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String value(String s) {
        return s == null ? "" : s;
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
