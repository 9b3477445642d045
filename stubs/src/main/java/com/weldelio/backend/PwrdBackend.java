/*
 * Stand-in for the pwrd SDK backend (a game's server, not rebuilt here): a plain HTTP server on 127.0.0.1 that
 * answers each endpoint com.zenriza.pwrd.sdk.util.ZenriZaPwrdHttpNetwork (and the SDK's upload, order-list and
 * web-page callers) reaches, with replies computed from the request and kept in memory: accounts and their
 * players, SMS codes, roles, orders, the wholesale-store wallet (balances, bank remittances, questions),
 * Facebook invites and gifts, the message socket's unread counts. One server holds three bases, as the config
 * reply names them: the API base url() (v3/, v4/ and the rest), the wholesale store wholesaleUrl() and the
 * socket's HTTP side socketHttpUrl(); the WebSocket itself is PwrdSocketServer, started alongside.
 * Point RITAIPWRDPlatform.getInstance().URL at url() before init.
 *
 * Requests are signed as the client signs them: encrypt = MD5 of the listed fields + key + t2; the key is the
 * client's placeholder (no key is sent in the config, so the client keeps it), and a request whose encrypt does
 * not match gets code 30001. Passwords and SMS codes arrive as MD5 of what the player typed.
 */
package com.weldelio.backend;

import static com.weldelio.backend.EaSdkBackend.md5Hex;
import static com.weldelio.backend.EaSdkBackend.value;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PwrdBackend {

    /** The signing key the client uses while the config sends none (its own placeholder). */
    public static final String SIGN_KEY = "MD5_KEY_PLACEHOLDER";

    /** The most players an account may have. */
    public static final int MAX_PLAYERS = 5;

    /** One game player of an account, with the roles reported for it. */
    public static class Player {
        public final String id;
        public String name;
        public String avatar = "";
        public String recoverCode;
        public Account account;
        public boolean reported;
        public final List<Map<String, String>> roles = new ArrayList<>();
        public String pushToken = "";

        Player(String id, String name, String recoverCode) {
            this.id = id;
            this.name = name;
            this.recoverCode = recoverCode;
        }
    }

    /** A user: its first login identity, an optional phone ("au") part, bound thirds and its players. */
    public static class Account {
        public final String type;
        public final String id;
        public String userId = "";
        public String mobile;
        public String password;
        public String username = "";
        public String avatar = "";
        public String status = "normal";
        public final List<Player> players = new ArrayList<>();
        /** Bound identities: {type, id, name, avatar}. */
        public final List<String[]> thirds = new ArrayList<>();

        Account(String type, String id) {
            this.type = type;
            this.id = id;
        }

        /** The session type the client keeps: "au" once a phone is on the account. */
        public String sessionType() {
            return mobile != null ? "au" : type;
        }
    }

    /** An order: Google Play (v3/order/init) or Alipay / WeChat (v4/order/pwrdPay/init). */
    public static class Order {
        public final String id;
        public final String playerId;
        public final String productId;
        public final String money;
        public final String payType;
        public final String gameOrderId;
        public final long createTime = System.currentTimeMillis();
        public long updateTime = createTime;
        public boolean paid;
        public String purchaseToken;

        Order(String id, String playerId, String productId, String money, String payType, String gameOrderId) {
            this.id = id;
            this.playerId = playerId;
            this.productId = productId;
            this.money = money;
            this.payType = payType;
            this.gameOrderId = gameOrderId;
        }
    }

    /** A bank remittance uploaded to the wholesale store. */
    public static class Remittance {
        public final String orderId;
        public final Map<String, String> fields;
        public final long createTime = System.currentTimeMillis();
        public String status = "doing";

        Remittance(String orderId, Map<String, String> fields) {
            this.orderId = orderId;
            this.fields = fields;
        }
    }

    /** A customer-service question of the wholesale store and its answers {type, content, time}. */
    public static class Question {
        public final String id;
        public final String playerId;
        public final String problemId;
        public final String content;
        public final String img;
        public final long createTime = System.currentTimeMillis();
        public final List<String[]> answers = new ArrayList<>();
        public boolean newAnswer;

        Question(String id, String playerId, String problemId, String content, String img) {
            this.id = id;
            this.playerId = playerId;
            this.problemId = problemId;
            this.content = content;
            this.img = img;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> identities = new HashMap<>();
    private final Map<String, Account> mobiles = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Player> devicePlayer = new HashMap<>();
    private final Map<String, Player> guests = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> usedPurchaseTokens = new ArrayList<>();
    private final Map<String, Player> walletTokens = new HashMap<>();
    private final Map<String, BigDecimal> balances = new HashMap<>();
    private final Map<String, Remittance> remittances = new LinkedHashMap<>();
    private final Map<String, Question> questions = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** inviter fb id -> {invitee fb id, time}. */
    private final Map<String, List<String[]>> invites = new HashMap<>();
    private final List<String[]> gifts = new ArrayList<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<String> shares = new ArrayList<>();
    /** socket client (mqtt_id) -> its last reported state. */
    private final Map<String, Map<String, String>> socketClients = new HashMap<>();
    /** player id -> channel -> unread message ids. */
    private final Map<String, Map<String, List<String>>> unread = new HashMap<>();
    private final List<String> paths = new ArrayList<>();
    private int nextPlayer = 200001;
    private int nextUser = 810001;
    private int nextOrder = 1;
    private HttpServer server;
    private PwrdSocketServer socket;

    // Settings a test or run may change before the client asks.
    /** loginView of the config. */
    public boolean auShow = true;
    public String fastStart = "ge";
    public String level3Type = "au";
    public String[] loginList = {"ge", "au", "fb", "google"};
    /** The agreement page the login first shows (empty: none). */
    public String privacyPath = "page/privacy";
    /**
     * version_data: the newest version and the lowest one still allowed, as version codes (digits only) or names
     * ("1.2"); "0" asks no installed app to update.
     */
    public String version = "0";
    public String lowestVersion = "0";
    /** Entries of the floating ball (5 to 8 names; empty: no ball). */
    public String[] cycleArray = {"account", "activity", "fbSocial", "order", "qa", "logout"};
    /** Google product ids the config names for the price look-up (comma separated; empty: none). */
    public String productIdAndroid = "";
    /** The wholesale store's entrance for players. */
    public boolean walletOpen = true;
    /** Facebook invites a player may send a day. */
    public int maxInviteNum = 30;
    /** The Google Play key purchases are checked with (X.509, Base64; null: not checked). */
    public String googlePlayPublicKey;

    /** Starts this server and the message socket on 127.0.0.1, free ports. */
    public PwrdBackend start() throws IOException {
        socket = new PwrdSocketServer().startAndWait();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        socket.shutdown();
    }

    /** The API base, ending in "/" as RITAIPWRDPlatform.URL must. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The wholesale store base the config names (no trailing "/": the client appends "/getUserInfo"...). */
    public String wholesaleUrl() {
        return url() + "wholesale";
    }

    /** The socket's HTTP side (the client appends "/mqttuser/get" and "/mqttuser/update"). */
    public String socketHttpUrl() {
        return url() + "mqtt";
    }

    public PwrdSocketServer socket() {
        return socket;
    }

    // ---- what a test or run may look at or do ----

    public synchronized List<String> requestedPaths() {
        return new ArrayList<>(paths);
    }

    /** The code a phone number (any area code) was last sent by SMS, as the player reads it on the phone. */
    public synchronized String smsCode(String mobile) {
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (e.getKey().endsWith(mobile)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** A guest who played on another device (and kept the recovery code). */
    public synchronized Player addGuest() {
        Account account = new Account("ge", "");
        Player player = newPlayer(account);
        identities.put("ge:" + player.id, account);
        return player;
    }

    /** A phone account (area code, number, password) made earlier, with this many players. */
    public synchronized Account addPhoneAccount(String locale, String mobile, String password, int playerCount) {
        Account account = new Account("au", "" + (nextUser++));
        account.userId = account.id;
        account.mobile = mobile;
        account.username = mobile;
        account.password = EaSdkBackend.md5(password);
        mobiles.put(locale + mobile, account);
        identities.put("au:" + account.userId, account);
        for (int i = 0; i < playerCount; i++) {
            newPlayer(account).reported = true;
        }
        return account;
    }

    /** A Facebook player of another device, who entered a server with a role (it can be visited and sent gifts). */
    public synchronized Player addFacebookPlayer(String fbId, String name, String roleId, String serverId) {
        Account account = new Account("fb", fbId);
        account.username = name;
        account.thirds.add(new String[]{"fb", fbId, name, ""});
        identities.put("fb:" + fbId, account);
        Player player = newPlayer(account);
        player.reported = true;
        Map<String, String> role = new HashMap<>();
        role.put("roleid", roleId);
        role.put("rolename", name);
        role.put("serverid", serverId);
        role.put("servername", "Server " + serverId);
        role.put("level", "1");
        role.put("playerid", player.id);
        role.put("gameid", gameId);
        player.roles.add(role);
        return player;
    }

    public synchronized Player player(String id) {
        return players.get(id);
    }

    public synchronized Map<String, Order> orders() {
        return new LinkedHashMap<>(orders);
    }

    public synchronized Account account(String type, String id) {
        return identities.get(type + ":" + id);
    }

    public synchronized List<Map<String, String>> messageFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<String[]> gifts() {
        return new ArrayList<>(gifts);
    }

    public synchronized List<String> shares() {
        return new ArrayList<>(shares);
    }

    public synchronized Map<String, Remittance> remittances() {
        return new LinkedHashMap<>(remittances);
    }

    /** The states socket clients reported (mqttuser/update), by mqtt_id. */
    public synchronized Map<String, Map<String, String>> socketClients() {
        return new HashMap<>(socketClients);
    }

    /** Credits a player's wholesale-store balance (as the store does when a remittance is checked). */
    public synchronized void credit(String playerId, String amount) {
        balances.put(playerId, balance(playerId).add(new BigDecimal(amount)));
        for (Remittance r : remittances.values()) {
            if (playerId.equals(r.fields.get("playerId")) && "doing".equals(r.status)) {
                r.status = "done";
            }
        }
    }

    /**
     * A message for a player on a channel ("unread_topic_channel_account", "..._activity", "..._fb"): it counts
     * as unread for mqttuser/get and is sent to the player's open socket connections. Returns how many got it.
     */
    public int pushMessage(String playerId, String channel, String text) {
        List<String> clients = new ArrayList<>();
        synchronized (this) {
            unread.computeIfAbsent(playerId, k -> new HashMap<>())
                    .computeIfAbsent(channel, k -> new ArrayList<>()).add("m" + (unreadCount(playerId) + 1));
            for (Map.Entry<String, Map<String, String>> e : socketClients.entrySet()) {
                if (playerId.equals(e.getValue().get("player_id"))) {
                    clients.add(e.getKey());
                }
            }
        }
        return socket.send(clients, text);
    }

    // ---- the server ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body = EaSdkBackend.readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] reply;
        String type = "application/json";
        try {
            if ("GET".equals(exchange.getRequestMethod()) && (path.startsWith("/img/") || path.startsWith("/upload/"))) {
                reply = image(path);
                type = "image/png";
            } else if (path.startsWith("/page/")) {
                reply = page(path.substring(6)).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.equals("/download/game.apk") || path.equals("/resource/iwplay_resource.zip")) {
                reply = path.startsWith("/download") ? apk() : resourceZip();
                type = "application/octet-stream";
            } else {
                Map<String, String> params = EaSdkBackend.parse(exchange.getRequestURI().getRawQuery());
                Map<String, byte[]> files = new HashMap<>();
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
                } else {
                    params.putAll(EaSdkBackend.parse(new String(body, StandardCharsets.UTF_8)));
                }
                synchronized (this) {
                    paths.add(path);
                    reply = answer(path, params, files).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (JSONException | RuntimeException e) {
            reply = ("{\"code\":-1,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JSONObject answer(String path, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        String badSign = checkSign(path, p);
        if (badSign != null) {
            return error(30001, badSign);
        }
        switch (path) {
            case "/v4/getConfig":
                gameId = value(p.get("game_id"));
                return config();
            case "/v4/device/getDeviceState":
                return deviceState(devicePlayer.get(p.get("device_id")));
            case "/v4/users/login/guest": {
                Player player = guests.get(p.get("device_id"));
                if (player == null) {
                    Account account = new Account("ge", "");
                    player = newPlayer(account);
                    identities.put("ge:" + player.id, account);
                    guests.put(p.get("device_id"), player);
                }
                devicePlayer.put(p.get("device_id"), player);
                return ok().put("player_id", player.id).put("name", player.name)
                        .put("recover_code", player.recoverCode).put("isNewUser", firstReport(player));
            }
            case "/v4/users/player_login": {
                Account account = identities.get(p.get("login_type") + ":" + p.get("login_id"));
                Player player = players.get(p.get("player_id"));
                if (account == null || player == null || player.account != account) {
                    return error(1, "This player is not on the account");
                }
                devicePlayer.put(p.get("device_id"), player);
                return ok().put("player_id", player.id);
            }
            case "/v3/users/get_tmp": {
                String code = digits(6);
                smsCodes.put(p.get("locale") + p.get("mobile"), code);
                return ok().put("message", "The code was sent to " + p.get("mobile"));
            }
            case "/v4/users/login/phone":
                return phoneLogin(p);
            case "/v4/users/login/third": {
                String key = p.get("third_type") + ":" + p.get("third_id");
                Account account = identities.get(key);
                if (account == null) {
                    account = new Account(p.get("third_type"), p.get("third_id"));
                    account.username = value(p.get("username"));
                    account.avatar = value(p.get("avatar"));
                    account.thirds.add(new String[]{account.type, account.id, account.username, account.avatar});
                    identities.put(key, account);
                    newPlayer(account);
                }
                if (account.players.size() == 1) {
                    devicePlayer.put(p.get("device_id"), account.players.get(0));
                }
                return loginReply(account);
            }
            case "/v4/users/bind":
                return bind(p);
            case "/v4/users/get_info": {
                Account account = identities.get(p.get("login_type") + ":" + p.get("login_id"));
                return account == null ? error(10000, "Unknown account") : info(account);
            }
            case "/v3/token/getAccessToken":
                return ok().put("token", hex(32));
            case "/v3/locations_list": {
                JSONArray list = new JSONArray();
                String[][] locations = {{"Taiwan", "886"}, {"Hong Kong", "852"}, {"Macau", "853"}, {"Malaysia", "60"}};
                for (String[] location : locations) {
                    list.put(new JSONObject().put("name", location[0]).put("num", location[1]));
                }
                return ok().put("location_list", list);
            }
            case "/v3/users/add_player": {
                // The client sends the phone account's user id as game_id.
                Account account = identities.get("au:" + p.get("game_id"));
                if (account == null) {
                    return error(1, "Unknown account");
                }
                if (account.players.size() >= MAX_PLAYERS) {
                    return error(1, "No more players can be added");
                }
                return ok().put("player_id", newPlayer(account).id);
            }
            case "/v3/users/update_pswd": {
                Account account = identities.get("au:" + p.get("user_id"));
                if (account == null || !p.get("old_pswd").equals(account.password)) {
                    return error(1, "The old password is wrong");
                }
                account.password = p.get("password");
                return ok();
            }
            case "/v3/users/update_info": {
                Account account = identities.get("au:" + p.get("user_id"));
                if (account == null) {
                    return error(1, "Unknown account");
                }
                if (p.containsKey("username")) {
                    account.username = p.get("username");
                }
                if (p.containsKey("avatar")) {
                    account.avatar = p.get("avatar");
                }
                return ok().put("username", account.username).put("avatar", account.avatar);
            }
            case "/v3/players/recover": {
                Player player = players.get(p.get("player_id"));
                if (player == null || !player.recoverCode.equals(p.get("code"))) {
                    return error(1, "The player ID or the recovery code is wrong");
                }
                devicePlayer.put(p.get("device_id"), player);
                guests.put(p.get("device_id"), player);
                return ok().put("name", player.name).put("player_id", player.id).put("accountStatus", player.account.status);
            }
            case "/v4/user/delete":
            case "/v4/user/recover": {
                Account account = identities.get(p.get("account_type") + ":" + p.get("account_type_id"));
                if (account == null) {
                    return error(1, "Unknown account");
                }
                account.status = path.endsWith("delete") ? "awaitRemove" : "recovered";
                return ok().put("accountStatus", account.status);
            }
            case "/v3/order/products/android": {
                JSONArray products = new JSONArray();
                for (String id : productIdAndroid.split(",")) {
                    if (!id.isEmpty()) {
                        products.put(new JSONObject().put("productId", id));
                    }
                }
                return ok().put("products", products);
            }
            case "/v3/order/init":
                return orderInit(p, "PW" + (nextOrder++));
            case "/v3/order/confirm":
                return orderConfirm(p);
            case "/v4/order/pwrdPay/init": {
                JSONObject reply = orderInit(p, "" + (700000 + nextOrder++));
                if (!"0".equals(reply.optString("code"))) {
                    return reply;
                }
                Order order = orders.get(reply.getString("orderid"));
                return reply.put("result", "wx".equals(order.payType) ? wxParams(order, p.get("app_id")) : aliOrder(order));
            }
            case "/v4/order/pwrdPay/confirm": {
                Order order = orders.get(p.get("orderid"));
                if (order == null || !order.playerId.equals(p.get("player_id"))) {
                    return error(1, "Unknown order");
                }
                // Alipay's 9000 and WeChat's 0 are a payment made.
                order.paid = "9000".equals(p.get("resultStatus")) || ("wx".equals(order.payType) && "0".equals(p.get("resultStatus")));
                order.updateTime = System.currentTimeMillis();
                return ok().put("orderid", order.id).put("state", order.paid ? "paid" : "unpaid");
            }
            case "/v3/order/getOrders":
                return orderList(p);
            case "/v3/pushToken": {
                Player player = players.get(p.get("player_id"));
                if (player == null) {
                    return error(1, "Unknown player");
                }
                player.pushToken = value(p.get("push_token"));
                Map<String, String> role = null;
                for (Map<String, String> r : player.roles) {
                    if (r.get("roleid").equals(p.get("role_id")) && r.get("serverid").equals(p.get("server_id"))) {
                        role = r;
                    }
                }
                if (role == null) {
                    role = new HashMap<>();
                    player.roles.add(role);
                }
                role.put("roleid", p.get("role_id"));
                role.put("rolename", p.get("role_name"));
                role.put("serverid", p.get("server_id"));
                role.put("servername", p.get("server_name"));
                role.put("level", p.get("level"));
                role.put("playerid", player.id);
                role.put("gameid", gameId);
                return ok().put("useTest", 0);
            }
            case "/messageFeedback":
                feedbacks.add(new HashMap<>(p));
                return ok();
            case "/v3/sourceInfo": {
                // Read back as a flat map of strings.
                String source = value(p.get("source"));
                return ok().put("platform", "android").put("source", source.isEmpty() ? "organic" : source)
                        .put("area", "TW").put("expire", "" + (System.currentTimeMillis() + 86400000L))
                        .put("shouldCache", true).put("channel", "google").put("os", 1);
            }
            case "/v4/gethelpconfig":
                return helpConfig();
            case "/v4/getResources":
                return ok().put("md5", md5Hex(resourceZip())).put("downUrl", url() + "resource/iwplay_resource.zip")
                        .put("ip_area", "TW");
            case "/announcement": {
                JSONArray list = new JSONArray();
                list.put(new JSONObject().put("a_id", 1).put("a_type", 1).put("a_url", url() + "page/announcement")
                        .put("a_betaType", "0").put("title", "Server maintenance").put("start_date", "2024-01-01"));
                return ok().put("announcements", list).put("data", list);
            }
            case "/v3/getCommunityUrlIAndroid":
                return ok().put("url", url() + "page/community");
            case "/v3/share":
                shares.add(p.get("playerId") + ":" + p.get("shareSource"));
                return ok();
            case "/v3/invite/before": {
                String fbId = value(p.get("fb_id"));
                int today = invitesToday(fbId);
                return ok().put("today_count", "" + today).put("valid_count", accepted(fbId).length())
                        .put("max_invite_num", maxInviteNum).put("cooling_time", 0L)
                        .put("url", url() + "img/invite.png").put("count", Math.max(0, maxInviteNum - today));
            }
            case "/v3/invite": {
                // be_inviters: the invited friends as JSON [{fb_id, fb_name}].
                List<String[]> sent = invites.computeIfAbsent(value(p.get("inviter")), k -> new ArrayList<>());
                JSONArray invitees = new JSONArray(value(p.get("be_inviters")));
                for (int i = 0; i < invitees.length(); i++) {
                    sent.add(new String[]{invitees.getJSONObject(i).getString("fb_id"), "" + System.currentTimeMillis()});
                }
                return ok();
            }
            case "/v3/invited_friend_list":
                return ok().put("be_inviters", accepted(value(p.get("fb_id"))));
            case "/v3/getRolesByPlayerId":
            case "/v3/getRolesByAuId": {
                JSONArray roles = new JSONArray();
                List<Player> list = new ArrayList<>();
                if (path.endsWith("PlayerId")) {
                    if (players.containsKey(p.get("player_id"))) {
                        list.add(players.get(p.get("player_id")));
                    }
                } else if (identities.containsKey("au:" + p.get("au_id"))) {
                    list.addAll(identities.get("au:" + p.get("au_id")).players);
                }
                for (Player player : list) {
                    for (Map<String, String> role : player.roles) {
                        roles.put(new JSONObject(role));
                    }
                }
                return ok().put("role_list", roles);
            }
            case "/v3/send/list": {
                JSONArray friends = new JSONArray();
                for (String fbId : value(p.get("fb_ids")).split(",")) {
                    Account account = identities.get("fb:" + fbId.trim());
                    if (account == null || account.players.isEmpty()) {
                        continue;
                    }
                    long last = lastGift(value(p.get("sender")), fbId.trim());
                    friends.put(new JSONObject().put("auid", account.userId).put("playerid", account.players.get(0).id)
                            .put("fbid", fbId.trim()).put("fbname", account.username).put("fbavatar", account.avatar)
                            .put("can_send", System.currentTimeMillis() - last > 86400000L)
                            .put("last_send_time", last).put("current_time", System.currentTimeMillis()));
                }
                return ok().put("fb_game_friends_list", friends);
            }
            case "/v3/send_reward":
                for (String receiver : value(p.get("receiver")).split(",")) {
                    gifts.add(new String[]{value(p.get("sender")), receiver.trim(), p.get("serverId"), p.get("roleId"),
                            "" + System.currentTimeMillis()});
                }
                return ok();
            case "/v3/getFBAvatar": {
                Player player = players.get(p.get("player_id"));
                String[] fb = player == null ? null : third(player.account, "fb");
                if (fb == null) {
                    return error(1, "No Facebook account");
                }
                return new JSONObject().put("code", "0").put("message", "").put("data", new JSONObject()
                        .put("avatar", fb[3]).put("name", fb[2]).put("player_id", player.id).put("third_id", fb[1]));
            }
            case "/v3/defaultPlayerAvatars": {
                JSONArray list = new JSONArray();
                for (int i = 1; i <= 6; i++) {
                    list.put(url() + "img/avatar" + i + ".png");
                }
                return ok().put("defaultPlayerAvatars", list);
            }
            case "/v3/player/update/avatar": {
                Player player = players.get(p.get("player_id"));
                if (player == null) {
                    return error(1, "Unknown player");
                }
                player.avatar = value(p.get("avatar"));
                return ok().put("avatar", player.avatar);
            }
            case "/upload":
                return upload(p, files);
            case "/mqtt/mqttuser/update": {
                Map<String, String> state = socketClients.computeIfAbsent(value(p.get("mqtt_id")), k -> new HashMap<>());
                state.putAll(p);
                String channel = p.get("channel");
                if (channel != null && unread.containsKey(p.get("player_id"))) {
                    unread.get(p.get("player_id")).remove(channel);
                }
                return ok();
            }
            case "/mqtt/mqttuser/get":
                return ok().put("classes", unreadClasses(p.get("player_id")));
            case "/v3/checkWalletEntrance": {
                Player player = players.get(p.get("playerId"));
                if (player == null) {
                    return error(1, "Unknown player");
                }
                String token = hex(24);
                walletTokens.put(token, player);
                return ok().put("wallet", walletOpen).put("token", token);
            }
            case "/v3/getOrders":
                return walletOrders(p);
            case "/v3/wh/buy":
                return buy(p);
            default:
                if (path.startsWith("/wholesale/")) {
                    return wholesale(path.substring(11), p);
                }
                return error(404, "Unknown path " + path);
        }
    }

    // ---- config ----

    private JSONObject config() throws JSONException {
        JSONArray pages = new JSONArray().put(page("activity", false));
        return ok().put("times", System.currentTimeMillis())
                .put("wholesaleUrl", wholesaleUrl())
                .put("DFState", false)
                .put("android_is_show_log", "1")
                .put("upload_url", url() + "upload")
                .put("menu_state_open", true)
                .put("product_id_android", productIdAndroid)
                .put("fb_id", "1")
                .put("announcement_url", url() + "announcement")
                .put("socket", new JSONObject().put("url", socket.url()).put("httpServerUrl", socketHttpUrl()))
                .put("loginView", new JSONObject().put("auShow", auShow).put("loginList", new JSONArray(loginList))
                        .put("fastStart", fastStart).put("level3Type", level3Type))
                .put("AIHelp", new JSONObject().put("aiHelpAppId", "standin-app").put("aiHelpAppSecret", "standin-secret")
                        .put("aiHelpDomain", "127.0.0.1").put("showVip", false).put("language", "zh_TW"))
                .put("version_data", new JSONObject().put("version", version).put("lowest_version", lowestVersion)
                        .put("message", "A new version is out").put("update_url", url() + "download/game.apk"))
                .put("activity_pages", new JSONObject().put("pages", pages))
                .put("cycleArray", new JSONArray(cycleArray))
                .put("privacy", privacyPath.isEmpty() ? "" : url() + privacyPath)
                .put("cleanPrivacyFlage", false);
    }

    private JSONObject helpConfig() throws JSONException {
        JSONArray cycle = new JSONArray();
        cycle.put(new JSONObject().put("type", "activity").put("content", new JSONObject()
                .put("pages", new JSONArray().put(page("activity", false)).put(page("news", false)))));
        cycle.put(new JSONObject().put("type", "order").put("content", new JSONObject()
                .put("pages", new JSONArray().put(page("order", true)))));
        cycle.put(new JSONObject().put("type", "qa").put("content", url() + "page/qa"));
        return ok().put("cycle", cycle);
    }

    private JSONObject page(String name, boolean isNative) throws JSONException {
        return new JSONObject().put("isNative", isNative).put("open", true).put("name", name)
                .put("url", url() + "page/" + name).put("tag", name).put("id", name);
    }

    // ---- accounts ----

    private JSONObject deviceState(Player player) throws JSONException {
        if (player == null) {
            return ok().put("type", "none").put("accountStatus", "");
        }
        Account account = player.account;
        String[] third = third(account, account.type);
        return ok().put("type", account.sessionType()).put("player_id", player.id).put("name", player.name)
                .put("avatars", new JSONObject().put("actived", url() + "img/actived.png").put("unactived", url() + "img/unactived.png"))
                .put("user_id", account.userId).put("third_id", third == null ? "" : third[1])
                .put("avatar", account.avatar).put("accountStatus", account.status);
    }

    private JSONObject phoneLogin(Map<String, String> p) throws JSONException {
        String phone = p.get("locale") + p.get("mobile");
        Account account = mobiles.get(phone);
        String code = smsCodes.get(phone);
        boolean byCode = code != null && EaSdkBackend.md5(code).equals(p.get("password"));
        boolean byPassword = account != null && p.get("password").equals(account.password);
        if (!byCode && !byPassword) {
            return error(10002, "The verification code or password is wrong");
        }
        smsCodes.remove(phone);
        if (account == null) {
            account = new Account("au", "" + (nextUser++));
            account.userId = account.id;
            account.mobile = p.get("mobile");
            account.username = p.get("mobile");
            account.password = p.get("password");
            mobiles.put(phone, account);
            identities.put("au:" + account.userId, account);
            if ("login".equals(p.get("client_action"))) {
                newPlayer(account);
            }
        }
        return loginReply(account);
    }

    private JSONObject loginReply(Account account) throws JSONException {
        JSONArray ids = new JSONArray();
        for (Player player : account.players) {
            ids.put(new JSONObject().put("player_id", player.id).put("avatar", player.avatar)
                    .put("username", player.name).put("isNewUser", firstReport(player)));
        }
        return ok().put("type", account.sessionType()).put("user_id", account.userId).put("avatar", account.avatar)
                .put("accountStatus", account.status).put("playerIds", ids);
    }

    private JSONObject bind(Map<String, String> p) throws JSONException {
        Account account = identities.get(p.get("levela_type") + ":" + p.get("levela_id"));
        String type = p.get("levelb_type");
        String key = type + ":" + p.get("levelb_id");
        Account other = identities.get(key);
        if (account == null) {
            return error(1, "Unknown account");
        }
        if (other == account || third(account, type) != null && !"au".equals(type)) {
            return error(1, "This account is already bound");
        }
        if (other != null && !other.players.isEmpty()) {
            return error(1, "That account is already in use");
        }
        if ("au".equals(type)) {
            if (other == null || account.mobile != null) {
                return error(1, "This phone number can't be bound");
            }
            // The phone account made for the bind (no players yet) becomes this account's phone part.
            for (Map.Entry<String, Account> e : mobiles.entrySet()) {
                if (e.getValue() == other) {
                    e.setValue(account);
                }
            }
            account.userId = other.userId;
            account.mobile = other.mobile;
            account.password = other.password;
            if (account.username.isEmpty()) {
                account.username = other.mobile;
            }
        } else {
            account.thirds.add(new String[]{type, p.get("levelb_id"), value(p.get("levelb_name")), value(p.get("levelb_avatar"))});
        }
        identities.put(key, account);
        return ok().put("type", account.mobile != null ? "au" : type).put("user_id", account.userId)
                .put("avatar", account.avatar).put("message", "");
    }

    private JSONObject info(Account account) throws JSONException {
        JSONArray list = new JSONArray();
        int position = 0;
        for (Player player : account.players) {
            list.put(new JSONObject().put("player_id", player.id).put("bind_id", account.mobile != null ? account.userId : account.id)
                    .put("bind_type", account.sessionType()).put("avatar", player.avatar)
                    .put("avatars", new JSONObject().put("actived", url() + "img/actived.png").put("unactived", url() + "img/unactived.png"))
                    .put("username", player.name).put("name", player.name).put("position", position++)
                    .put("type", 2).put("third_type", account.type).put("id", player.id));
        }
        // An account that already has several players (fewer than the most allowed) gets the "add player" entry.
        if (account.players.size() >= 2 && account.players.size() < MAX_PLAYERS) {
            list.put(new JSONObject().put("type", 1).put("position", position).put("bind_id", account.mobile != null ? account.userId : account.id)
                    .put("bind_type", account.sessionType()));
        }
        JSONArray binded = new JSONArray();
        JSONArray thirds = new JSONArray();
        for (String[] third : account.thirds) {
            binded.put(third[0]);
            thirds.put(new JSONObject().put("third_type", third[0]).put("third_id", third[1]).put("username", third[2])
                    .put("avatar", third[3]).put("player_id", account.players.isEmpty() ? "" : account.players.get(0).id));
        }
        if (account.mobile != null) {
            binded.put("au");
        }
        return ok().put("player_list", list).put("avatar", account.avatar).put("username", account.username)
                .put("mobile", value(account.mobile)).put("binded", binded).put("thirds", thirds);
    }

    private Player newPlayer(Account account) {
        String id = "" + (nextPlayer++);
        Player player = new Player(id, "Player" + id, digits(8));
        player.account = account;
        account.players.add(player);
        players.put(id, player);
        return player;
    }

    private int firstReport(Player player) {
        boolean first = !player.reported;
        player.reported = true;
        return first ? 1 : 0;
    }

    private static String[] third(Account account, String type) {
        for (String[] third : account.thirds) {
            if (third[0].equals(type)) {
                return third;
            }
        }
        return null;
    }

    // ---- orders ----

    private JSONObject orderInit(Map<String, String> p, String id) throws JSONException {
        if (!players.containsKey(p.get("player_id"))) {
            return error(1, "Unknown player");
        }
        String payType = value(p.get("paytype"));
        Order order = new Order(id, p.get("player_id"), p.get("productId"), value(p.get("money")), payType, p.get("orderid_game"));
        orders.put(order.id, order);
        return ok().put("orderid", order.id);
    }

    private JSONObject orderConfirm(Map<String, String> p) throws JSONException {
        Order order = orders.get(p.get("orderid"));
        JSONObject receipt;
        try {
            receipt = new JSONObject(value(p.get("receiptData")));
        } catch (JSONException e) {
            return error(1, "The receipt can't be read");
        }
        String token = receipt.optString("purchaseToken");
        if (!verifyReceipt(value(p.get("receiptData")), value(p.get("receiptSignature")))) {
            return error(1, "The receipt signature is wrong");
        }
        if (usedPurchaseTokens.contains(token)) {
            return ok().put("errorInfo", "order.receiptUsed").put("orderid", p.get("orderid"));
        }
        if (order == null || !order.playerId.equals(p.get("player_id"))) {
            return ok().put("errorInfo", "order.noConfig").put("orderid", p.get("orderid"));
        }
        if (!order.productId.equals(receipt.optString("productId"))) {
            return ok().put("errorInfo", "order.noProductIdConfig").put("orderid", order.id);
        }
        usedPurchaseTokens.add(token);
        order.paid = true;
        order.purchaseToken = token;
        order.updateTime = System.currentTimeMillis();
        return ok().put("orderid", order.id).put("revenue", order.money).put("currency", value(p.get("price_currency_code")))
                .put("content_id", order.productId).put("paychannel", "googleplay").put("country", "TW");
    }

    private boolean verifyReceipt(String data, String signature) {
        if (googlePlayPublicKey == null) {
            return true;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(googlePlayPublicKey)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    private String aliOrder(Order order) {
        return "app_id=standin&biz_content={\"out_trade_no\":\"" + order.id + "\",\"total_amount\":\"" + order.money
                + "\",\"subject\":\"" + order.productId + "\"}&method=alipay.trade.app.pay&sign=" + hex(32);
    }

    private String wxParams(Order order, String appId) {
        return "appid=" + value(appId) + "&partnerid=standin&prepayid=wx" + order.id + "&noncestr=" + hex(16)
                + "&timestamp=" + System.currentTimeMillis() / 1000 + "&package=Sign_WXPay&sign=" + hex(32);
    }

    /** The order list of a role (v3/order/getOrders): type done = paid, doing = not yet. */
    private JSONObject orderList(Map<String, String> p) throws JSONException {
        boolean done = "done".equals(p.get("type"));
        List<Order> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.playerId.equals(p.get("playerId")) && order.paid == done) {
                list.add(0, order);
            }
        }
        int skip = intValue(p.get("skip"));
        int limit = Math.max(1, intValue(p.get("limit")));
        JSONArray page = new JSONArray();
        for (int i = skip; i < Math.min(list.size(), skip + limit); i++) {
            Order order = list.get(i);
            page.put(new JSONObject().put("money", order.money).put("updateTime", order.updateTime)
                    .put("status", order.paid ? "done" : "doing").put("orderId", order.id).put("productId", order.productId));
        }
        return ok().put("list", page).put("hasMore", skip + limit < list.size()).put("count", list.size());
    }

    // ---- the wholesale store ----

    private JSONObject wholesale(String name, Map<String, String> p) throws JSONException {
        Player player = walletTokens.get(p.get("token"));
        if (player == null && !name.equals("problemList")) {
            return error(20001, "Please enter the store again");
        }
        switch (name) {
            case "getUserInfo": {
                Remittance last = null;
                for (Remittance r : remittances.values()) {
                    if (player.id.equals(r.fields.get("playerId"))) {
                        last = r;
                    }
                }
                JSONObject reply = ok().put("money", balance(player.id).toPlainString()).put("canUploadOrder", true)
                        .put("playerId", player.id).put("name", player.name);
                return last == null ? reply : reply.put("order", remittance(last));
            }
            case "getWholesaleActivityList": {
                JSONArray list = new JSONArray();
                list.put(new JSONObject().put("id", "a1").put("title", "Remit 3000, get 5% more")
                        .put("text", "For every bank remittance of 3000 or more").put("beginTime", "2024-01-01").put("endTime", "2030-12-31"));
                return ok().put("list", list);
            }
            case "getRemittanceInformation":
                return ok().put("img", url() + "img/remittance.png");
            case "getRemittanceAccountInfo":
                return ok().put("info", new JSONObject().put("accountName", "Stand-in Games Ltd").put("bankAccount", "001234567890")
                        .put("bankCode", "012").put("bankName", "Stand-in Bank").put("branchCode", "0345")
                        .put("confirmCode", player.id.substring(player.id.length() - 4)).put("englishName", "STAND-IN GAMES")
                        .put("gameId", value(p.get("gameId"))).put("_id", "acct1"));
            case "getWholesaleChargeList": {
                JSONArray list = new JSONArray();
                String[][] gears = {{"p1", "300", "3000"}, {"p2", "1000", "10500"}, {"p3", "3000", "33000"}};
                for (String[] gear : gears) {
                    list.put(new JSONObject().put("activityid", "a1").put("prizeId", gear[0]).put("money", gear[1])
                            .put("collectYuanBao", gear[2]).put("title", gear[2] + " gems"));
                }
                return ok().put("list", list);
            }
            case "uploadOrder": {
                Map<String, String> fields = new HashMap<>(p);
                fields.put("playerId", player.id);
                Remittance r = new Remittance("R" + (nextOrder++), fields);
                remittances.put(r.orderId, r);
                return new JSONObject().put("code", 200).put("message", "").put("createTime", r.createTime)
                        .put("money", value(p.get("money"))).put("orderId", r.orderId);
            }
            case "getOrder": {
                Remittance r = remittances.get(p.get("orderId"));
                return r == null ? error(1, "Unknown order") : ok().put("order", remittance(r));
            }
            case "problemList": {
                JSONArray list = new JSONArray();
                String[][] problems = {{"q1", "My remittance is not credited"}, {"q2", "I sent a wrong amount"}, {"q3", "Other"}};
                for (String[] problem : problems) {
                    list.put(new JSONObject().put("id", problem[0]).put("title", problem[1]));
                }
                return ok().put("problemList", list);
            }
            case "uploadProblem": {
                if (value(p.get("content")).trim().isEmpty()) {
                    return error(1, "Please describe the problem");
                }
                Question q = new Question("Q" + (questions.size() + 1), player.id, value(p.get("problemId")),
                        p.get("content"), value(p.get("img")));
                questions.put(q.id, q);
                return ok().put("id", q.id);
            }
            case "qaList": {
                JSONArray list = new JSONArray();
                for (Question q : questions.values()) {
                    if (!q.playerId.equals(player.id) || p.containsKey("id") && !q.id.equals(p.get("id"))) {
                        continue;
                    }
                    JSONArray answers = new JSONArray();
                    for (String[] a : q.answers) {
                        answers.put(new JSONObject().put("type", a[0]).put("content", a[1]).put("createTime", Long.parseLong(a[2])));
                    }
                    list.put(new JSONObject().put("id", q.id).put("title", problemTitle(q.problemId)).put("content", q.content)
                            .put("img", q.img).put("createTime", q.createTime).put("haveNewAnswer", q.newAnswer).put("answers", answers));
                    if (p.containsKey("id")) {
                        q.newAnswer = false;
                    }
                }
                return ok().put("qaList", list);
            }
            case "answerProblem": {
                Question q = questions.get(p.get("id"));
                if (q == null || !q.playerId.equals(player.id)) {
                    return error(1, "Unknown question");
                }
                q.answers.add(new String[]{"user", value(p.get("content")), "" + System.currentTimeMillis()});
                return ok();
            }
            case "haveNewAnswer": {
                boolean any = false;
                for (Question q : questions.values()) {
                    any |= q.playerId.equals(player.id) && q.newAnswer;
                }
                return ok().put("haveNewAnswer", any);
            }
            default:
                return error(404, "Unknown path /wholesale/" + name);
        }
    }

    private static String problemTitle(String id) {
        switch (id) {
            case "q1":
                return "My remittance is not credited";
            case "q2":
                return "I sent a wrong amount";
            default:
                return "Other";
        }
    }

    private JSONObject remittance(Remittance r) throws JSONException {
        Map<String, String> f = r.fields;
        return new JSONObject().put("orderId", r.orderId).put("money", value(f.get("money"))).put("currency", value(f.get("currency")))
                .put("bank", value(f.get("bank"))).put("lastNumber", value(f.get("lastNumber"))).put("phone", value(f.get("phone")))
                .put("billUrl", value(f.get("billUrl"))).put("serverId", value(f.get("serverId"))).put("status", r.status)
                .put("createTime", r.createTime).put("updateTime", r.createTime).put("playerId", f.get("playerId"));
    }

    /** The remittances of the wallet's player (v3/getOrders), newest first. */
    private JSONObject walletOrders(Map<String, String> p) throws JSONException {
        Player player = walletTokens.get(p.get("token"));
        if (player == null) {
            return error(20001, "Please enter the store again");
        }
        List<Remittance> list = new ArrayList<>();
        for (Remittance r : remittances.values()) {
            if (player.id.equals(r.fields.get("playerId"))) {
                list.add(0, r);
            }
        }
        int skip = intValue(p.get("skip"));
        int limit = Math.max(1, intValue(p.get("limit")));
        JSONArray page = new JSONArray();
        for (int i = skip; i < Math.min(list.size(), skip + limit); i++) {
            page.put(remittance(list.get(i)));
        }
        return ok().put("orders", page).put("count", list.size());
    }

    private JSONObject buy(Map<String, String> p) throws JSONException {
        Player player = walletTokens.get(p.get("token"));
        if (player == null || !player.id.equals(p.get("playerid"))) {
            return error(20001, "Please enter the store again");
        }
        BigDecimal price = new BigDecimal(value(p.get("money")).isEmpty() ? "0" : p.get("money"));
        if (balance(player.id).compareTo(price) < 0) {
            return error(1, "The balance is not enough");
        }
        balances.put(player.id, balance(player.id).subtract(price));
        return ok().put("money", balance(player.id).toPlainString());
    }

    private BigDecimal balance(String playerId) {
        return balances.getOrDefault(playerId, BigDecimal.ZERO);
    }

    // ---- uploads, images, pages, files ----

    private JSONObject upload(Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        byte[] data = files.isEmpty() ? value(p.get("file")).getBytes(StandardCharsets.UTF_8) : files.values().iterator().next();
        if (data.length == 0) {
            return error(1, "No file");
        }
        String id = "u" + (uploads.size() + 1) + "-" + value(p.get("type"));
        uploads.put(id, data);
        // Read back as a flat map of strings.
        return new JSONObject().put("code", "0").put("imgId", url() + "upload/" + id);
    }

    private synchronized byte[] image(String path) {
        if (path.startsWith("/upload/")) {
            byte[] data = uploads.get(path.substring(8));
            return data == null ? new byte[0] : data;
        }
        return png(0x3366cc + (path.hashCode() & 0x3f3f3f), 48, 48);
    }

    /** A page of the game's site; the agreement page links to .../privacy?action=agree and ?action=cancel. */
    private String page(String name) {
        String links = !name.equals("privacy") ? "" : "<p><a href=\"" + url() + "page/privacy?action=agree\">Agree</a> <a href=\""
                + url() + "page/privacy?action=cancel\">Cancel</a></p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                + name + "</h1><p>Stand-in page of the game's server.</p>" + links + "</body></html>";
    }

    private byte[] apk() {
        return zip(new String[]{"AndroidManifest.xml", "classes.dex"},
                new byte[][]{"<manifest package=\"com.weldelio.fk\"/>".getBytes(StandardCharsets.UTF_8), new byte[16]});
    }

    private byte[] resourceZip() {
        return zip(new String[]{"iwplay_avatar_icon.png", "iwplay_account_tourist_banner.png"},
                new byte[][]{png(0xcc6633, 48, 48), png(0x339966, 96, 32)});
    }

    private static byte[] zip(String[] names, byte[][] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < names.length; i++) {
                ZipEntry entry = new ZipEntry(names[i]);
                entry.setTime(0);
                out.putNextEntry(entry);
                out.write(data[i]);
                out.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int rgb, int width, int height) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(head);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }

    /** Splits a multipart/form-data body into its text fields and files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name.group(1), data);
            } else {
                fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- Facebook community, socket ----

    private int invitesToday(String fbId) {
        long dayStart = System.currentTimeMillis() - System.currentTimeMillis() % 86400000L;
        int n = 0;
        for (String[] invite : invites.getOrDefault(fbId, new ArrayList<>())) {
            if (Long.parseLong(invite[1]) >= dayStart) {
                n++;
            }
        }
        return n;
    }

    /** The friends fbId invited who have since come into the game with Facebook. */
    private JSONArray accepted(String fbId) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] invite : invites.getOrDefault(fbId, new ArrayList<>())) {
            Account account = identities.get("fb:" + invite[0]);
            if (account != null) {
                list.put(new JSONObject().put("fb_id", invite[0]).put("fb_name", account.username)
                        .put("invite_time", Long.parseLong(invite[1])));
            }
        }
        return list;
    }

    private long lastGift(String sender, String receiver) {
        long last = 0;
        for (String[] gift : gifts) {
            if (gift[0].equals(sender) && gift[1].equals(receiver)) {
                last = Long.parseLong(gift[4]);
            }
        }
        return last;
    }

    private int unreadCount(String playerId) {
        int n = 0;
        for (List<String> ids : unread.getOrDefault(playerId, new HashMap<>()).values()) {
            n += ids.size();
        }
        return n;
    }

    private JSONObject unreadClasses(String playerId) throws JSONException {
        JSONObject classes = new JSONObject();
        for (String channel : new String[]{"unread_topic_channel_fb", "unread_topic_channel_activity", "unread_topic_channel_account"}) {
            JSONArray items = new JSONArray();
            for (String id : unread.getOrDefault(playerId, new HashMap<>()).getOrDefault(channel, new ArrayList<>())) {
                items.put(new JSONObject().put("id", id).put("unread", 1));
            }
            classes.put(channel, items);
        }
        return classes;
    }

    // ---- signing ----

    /** encrypt = MD5(fields + key + t2), as ZenriZaPwrdHttpNetwork builds it for each path; null when it matches. */
    private String checkSign(String path, Map<String, String> p) {
        String[] fields;
        switch (path) {
            case "/v4/device/getDeviceState":
                fields = new String[]{"game_id", "device_id"};
                break;
            case "/v4/users/login/guest":
                fields = new String[]{"game_id", "device_id"};
                break;
            case "/v4/users/player_login":
                fields = new String[]{"login_id", "player_id", "game_id"};
                break;
            case "/v4/users/login/phone":
                fields = new String[]{"locale", "mobile", "password"};
                break;
            case "/v4/users/login/third":
                fields = new String[]{"third_id"};
                break;
            case "/v3/users/get_tmp":
                fields = new String[]{"locale", "mobile", "device_id"};
                break;
            case "/v4/users/bind":
                fields = new String[]{"game_id", "levela_id", "levela_type", "levelb_id", "levelb_type"};
                break;
            case "/v4/users/get_info":
                fields = new String[]{"login_id"};
                break;
            case "/v3/users/add_player":
                fields = new String[]{"game_id"};
                break;
            case "/v3/users/update_pswd":
                fields = new String[]{"password", "old_pswd", "user_id"};
                break;
            case "/v3/users/update_info":
                fields = new String[]{"user_id"};
                break;
            case "/v3/players/recover":
                fields = new String[]{"player_id", "code"};
                break;
            case "/v4/user/delete":
            case "/v4/user/recover":
                fields = new String[]{"game_id", "account_type_id", "account_type", "device_id"};
                break;
            case "/v3/order/init":
                fields = new String[]{"player_id", "server_id", "game_id", "t"};
                break;
            case "/v3/order/confirm":
                fields = new String[]{"server_id", "player_id", "game_id", "t"};
                break;
            case "/v4/order/pwrdPay/init":
                fields = new String[]{"player_id", "server_id", "game_id"};
                break;
            case "/v4/order/pwrdPay/confirm":
                fields = new String[]{"server_id", "player_id", "game_id"};
                break;
            case "/v3/pushToken":
                fields = new String[]{"role_id", "server_id", "player_id"};
                break;
            case "/v3/sourceInfo":
                fields = new String[]{"device_id", "ad_id"};
                break;
            case "/v4/gethelpconfig":
                fields = new String[]{"=game"};
                break;
            case "/v3/getFBAvatar":
                fields = new String[]{"game_id", "player_id"};
                break;
            case "/mqtt/mqttuser/get":
                fields = new String[]{"t", "player_id", "game_id", "role_id"};
                break;
            case "/mqtt/mqttuser/update":
                fields = new String[]{"t", "game_id", "player_id", "role_id"};
                break;
            case "/v3/checkWalletEntrance":
                fields = new String[]{"gameId", "playerId"};
                break;
            case "/v3/wh/buy":
                fields = new String[]{"deviceid", "playerid", "roleid", "serverid", "t"};
                break;
            default:
                return null;
        }
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            // gethelpconfig signs the game id it does not send: the one the config was asked for.
            text.append(field.equals("=game") ? gameId : value(p.get(field)));
        }
        text.append(SIGN_KEY).append(value(p.get("t2")));
        if (!EaSdkBackend.md5(text.toString()).equals(p.get("encrypt"))) {
            return "The request's signature is wrong";
        }
        return null;
    }

    /** The game id the client asked the config for (gethelpconfig signs it without sending it). */
    private String gameId = "";

    // ---- replies ----

    private JSONObject ok() throws JSONException {
        return new JSONObject().put("code", "0").put("message", "");
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("code", "" + code).put("message", message);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + random.nextInt(9));
        for (int i = 1; i < n; i++) {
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

    private static int intValue(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
