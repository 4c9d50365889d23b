// Stand-in backend for the app's servers, which cannot be reached from here. One JDK HttpServer on
// 127.0.0.1 answers every endpoint by its path, whatever host the app names: the app reaches it
// through the JVM's http.proxyHost/http.proxyPort, so no URL in the app changes. Its data comes
// from data.json beside this file; users' coins, sign-ins, codes and gift codes live in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {
    /** The data, as loaded from data.json; tests may change it (e.g. the offered update). */
    public final JsonObject data;
    /** Every request's path and parameters, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> givenCodes = new HashMap<String, String>();
    private final Random random = new Random();
    private HttpServer server;

    public StandInServer() {
        InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on a free port and points the JVM's HTTP proxy at it. */
    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            requests.add(path + " " + p);
            if (path.endsWith(".apk")) {
                apk(ex, path);
            } else if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else {
                Object body = answer(path.substring(path.lastIndexOf('/') + 1), p);
                if (body == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json;charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON answer for one endpoint, or null for an unknown one. */
    private synchronized Object answer(String name, Map<String, String> p) {
        switch (name) {
            case "appVersions.html":
                return data.get("update");
            case "clientInstall.html":
            case "clientSuggestions.html":
            case "applyPromoter.html":
                list(name).add(new Gson().toJsonTree(p));
                return result(true, "提交成功");
            case "gameBySortValue.html":
                return games(p);
            case "getNews_mobile.html":
                return wrap(true, null, data.get("news"));
            case "gameDetail.html":
                return gameDetail(p.get("gameId"));
            case "searchGameMsg.html":
                return searchGames(p.get("key"));
            case "searchGamePackageMsg.html":
                return searchGifts(p.get("key"));
            case "getGiftList.html":
                return giftList(p);
            case "getGiftDetail.html":
                return giftDetail(p.get("id"));
            case "getNewServers.html":
                return giftServers(p.get("id"));
            case "doGetGift.html":
                return getGift(p);
            case "giftFileMsg.html":
                return singleGift(p.get("giftCodeFileSingle.id"));
            case "userLogin.html":
                return login(p.get("user.code"), p.get("user.password"));
            case "userRegister.html":
                return register(p);
            case "userCenter.html":
                return userCenter(p.get("user.code"));
            case "code_updPwd.html":
                return sendCode(p.get("code"));
            case "changePassword.html":
                return changePassword(p);
            case "getSignList.html":
                return signList(p.get("user.code"));
            case "userSign.html":
                return sign(p.get("user.code"));
            case "drawlist.html":
                return rows(data.getAsJsonArray("prizes"));
            case "luckDrawList.html":
                return rows(data.getAsJsonArray("winners"));
            case "goldLuckDraw.html":
                return draw(p.get("user.code"));
            case "materailList.html":
                return rows(data.getAsJsonArray("goods"));
            case "materailExchageNew.html":
                return exchange(p);
            case "ProfitQuery.html":
                return profit(p);
            case "proRanking.html":
                return ranking();
            case "api.aspx":
                return hotGames(p);
            default:
                return null;
        }
    }

    // ---- games -------------------------------------------------------------------------------

    private JsonObject games(Map<String, String> p) {
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("games")) {
            if (e.getAsJsonObject().getAsJsonArray("sort").contains(new Gson().toJsonTree(p.get("gameSortValue")))) {
                all.add(e);
            }
        }
        if (p.containsKey("rows")) {
            int rows = Integer.parseInt(p.get("rows"));
            int from = (Integer.parseInt(p.get("page")) - 1) * rows;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + rows); i++) {
                page.add(all.get(i));
            }
            all = page;
        }
        return rows(all);
    }

    private JsonObject gameDetail(String id) {
        JsonObject game = find("games", "id", id);
        return game == null ? result(false, "游戏不存在") : wrap(true, "", game);
    }

    private JsonObject searchGames(String key) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("games")) {
            if (key != null && !key.isEmpty() && str(e.getAsJsonObject().getAsJsonObject("game"), "name").contains(key)) {
                found.add(e);
            }
        }
        return rows(found);
    }

    private JsonObject hotGames(Map<String, String> p) {
        JsonArray hot = data.getAsJsonArray("hotGames");
        JsonArray b = new JsonArray();
        if ("l".equals(p.get("m"))) {
            int size = Integer.parseInt(p.get("ps"));
            int from = (Integer.parseInt(p.get("pi")) - 1) * size;
            for (int i = from; i < Math.min(hot.size(), from + size); i++) {
                b.add(hot.get(i));
            }
        } else {
            JsonObject game = find("hotGames", "a7", p.get("id"));
            if (game != null && "s".equals(p.get("m"))) {
                b.add(game.get("detail"));
            } else if (game != null) {
                b = game.getAsJsonArray("related");
            }
        }
        JsonObject o = new JsonObject();
        o.add("b", b);
        return o;
    }

    // ---- gifts -------------------------------------------------------------------------------

    private JsonObject giftList(Map<String, String> p) {
        int size = Integer.parseInt(p.get("pageSize"));
        int from = (Integer.parseInt(p.get("pageIndex")) - 1) * size;
        JsonArray gifts = data.getAsJsonArray("gifts");
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(gifts.size(), from + size); i++) {
            JsonObject g = gifts.get(i).getAsJsonObject();
            JsonArray row = new JsonArray();
            for (String k : new String[] {"giftName", "giftId", "giftTime", "giftPic"}) {
                row.add(g.get(k));
            }
            list.add(row);
        }
        JsonObject o = result(true, "");
        o.add("giftList", list);
        return o;
    }

    private JsonObject searchGifts(String key) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            if (key != null && !key.isEmpty() && str(g, "giftName").contains(key)) {
                JsonObject item = new JsonObject();
                for (String k : new String[] {"giftId", "giftName", "giftPic", "giftTime"}) {
                    item.add(k, g.get(k));
                }
                found.add(item);
            }
        }
        return rows(found);
    }

    private JsonObject giftDetail(String id) {
        JsonObject gift = find("gifts", "giftId", id);
        if (gift == null) {
            return result(false, "礼包不存在");
        }
        JsonObject o = result(true, "");
        o.add("giftTypeList", gift.get("types"));
        return o;
    }

    private JsonObject giftServers(String id) {
        JsonObject gift = find("gifts", "giftId", id);
        if (gift == null) {
            return result(false, "礼包不存在");
        }
        JsonObject o = result(true, "");
        JsonArray servers = gift.getAsJsonArray("servers");
        if (servers.size() == 0) {
            servers = new JsonArray();
            servers.add("");
        }
        o.add("gameServers", servers);
        return o;
    }

    /** Hands out the next code of the gift's type to a user once; by giftId or the gift's gameId. */
    private JsonObject getGift(Map<String, String> p) {
        String user = p.get("code");
        if (user == null || user.isEmpty()) {
            return result(false, "请先登录");
        }
        JsonObject gift = find("gifts", "giftId", p.get("id"));
        if (gift == null) {
            gift = find("gifts", "gameId", p.get("id"));
        }
        if (gift == null) {
            return result(false, "礼包不存在");
        }
        String key = user + "/" + str(gift, "giftId");
        if (givenCodes.containsKey(key)) {
            return result(false, "您已经领取过该礼包");
        }
        JsonArray pool = gift.getAsJsonObject("codes").getAsJsonArray(p.get("typeId"));
        if (pool == null || pool.size() == 0) {
            return result(false, "礼包已经领完了");
        }
        String code = pool.remove(0).getAsString();
        givenCodes.put(key, code);
        return result(true, "领取成功,您的激活码为:" + code);
    }

    private JsonObject singleGift(String id) {
        JsonObject gift = find("gifts", "giftId", id);
        if (gift == null) {
            return result(false, "礼包不存在");
        }
        JsonObject d = new JsonObject();
        d.add("id", gift.get("giftId"));
        d.add("name", gift.get("giftName"));
        d.add("gameId", gift.get("gameId"));
        d.addProperty("serverId", "");
        d.add("giftImage", gift.get("giftImage"));
        d.add("giftDesc", gift.get("giftDesc"));
        d.add("typeId", gift.getAsJsonArray("types").get(0).getAsJsonObject().get("id"));
        return wrap(true, "", d);
    }

    // ---- users -------------------------------------------------------------------------------

    private JsonObject user(String code) {
        return code == null ? null : find("users", "code", code);
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject d = u.deepCopy();
        d.remove("password");
        JsonObject center = new JsonObject();
        center.addProperty("userConins", str(u, "platFormMoney"));
        center.add("userLevel", u.get("userLevel"));
        d.add("userCenter", center);
        return d;
    }

    private JsonObject login(String code, String password) {
        JsonObject u = user(code);
        if (u == null || !str(u, "password").equals(password)) {
            return result(false, "用户名或密码错误");
        }
        return wrap(true, "登录成功", userInfo(u));
    }

    private JsonObject register(Map<String, String> p) {
        String code = p.get("user.code");
        if (user(code) != null) {
            return result(false, "用户名已存在");
        }
        JsonArray users = data.getAsJsonArray("users");
        JsonObject u = new JsonObject();
        u.addProperty("id", users.size() + 1);
        u.addProperty("code", code);
        u.addProperty("password", p.get("user.password"));
        u.addProperty("name", code);
        u.addProperty("channelId", p.get("user.channelId"));
        u.addProperty("contact", "");
        u.addProperty("platFormMoney", 0);
        u.addProperty("userLevel", "1");
        u.add("promoter", null);
        users.add(u);
        return wrap(true, "注册成功", userInfo(u));
    }

    private JsonObject userCenter(String code) {
        JsonObject u = user(code);
        if (u == null) {
            return result(false, "用户不存在");
        }
        JsonObject d = new JsonObject();
        d.add("userConins", u.get("platFormMoney"));
        return wrap(true, "", d);
    }

    private JsonObject sendCode(String code) {
        JsonObject u = user(code);
        if (u == null) {
            return result(false, "用户不存在");
        }
        // Unlike a real SMS service, nothing is sent to a phone here: the six-digit code (100000
        // to 999999) is only stored in smsCodes, where tests read it through smsCode, even though
        // the reply says it was sent.
        String sms = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(code, sms);
        return result(true, "我们已向您的手机发送短信验证码,请注意查收");
    }

    /** The SMS code that was last sent to a user; what the user would read on the phone. */
    public synchronized String smsCode(String userCode) {
        return smsCodes.get(userCode);
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject u = user(p.get("code"));
        if (u == null) {
            return result(false, "用户不存在");
        }
        String sms = smsCodes.get(p.get("code"));
        if (sms == null || !sms.equals(p.get("verifyCode"))) {
            return result(false, "验证码错误");
        }
        if (!str(u, "password").equals(p.get("oldPw"))) {
            return result(false, "原密码错误");
        }
        u.addProperty("password", p.get("password"));
        smsCodes.remove(p.get("code"));
        return result(true, "密码修改成功");
    }

    // ---- coins -------------------------------------------------------------------------------

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private JsonArray signDays(JsonObject u) {
        if (!u.has("signDays")) {
            u.add("signDays", new JsonArray());
        }
        return u.getAsJsonArray("signDays");
    }

    private JsonObject signList(String code) {
        JsonArray rows = new JsonArray();
        JsonObject u = user(code);
        if (u != null) {
            for (JsonElement day : signDays(u)) {
                JsonObject o = new JsonObject();
                o.add("countDay", day);
                rows.add(o);
            }
        }
        return rows(rows);
    }

    private JsonObject sign(String code) {
        JsonObject u = user(code);
        if (u == null) {
            return result(false, "用户不存在");
        }
        JsonArray days = signDays(u);
        if (days.contains(new Gson().toJsonTree(today()))) {
            return result(false, "今天已经签到过了");
        }
        days.add(today());
        int gain = data.get("signCoins").getAsInt();
        addCoins(u, gain);
        return wrap(true, "签到成功,获得" + gain + "乐玩币", new Gson().toJsonTree(gain));
    }

    private void addCoins(JsonObject u, double amount) {
        u.addProperty("platFormMoney", u.get("platFormMoney").getAsDouble() + amount);
    }

    private JsonObject draw(String code) {
        JsonObject u = user(code);
        if (u == null) {
            return result(false, "用户不存在");
        }
        int cost = data.get("drawCost").getAsInt();
        if (u.get("platFormMoney").getAsDouble() < cost) {
            return result(false, "乐玩币不足,每次抽奖需要" + cost + "乐玩币");
        }
        addCoins(u, -cost);
        JsonArray prizes = data.getAsJsonArray("prizes");
        JsonObject prize = prizes.get(random.nextInt(Math.min(8, prizes.size()))).getAsJsonObject();
        return wrap(true, "", prize.get("id"));
    }

    private JsonObject exchange(Map<String, String> p) {
        JsonObject u = user(p.get("user.code"));
        JsonObject goods = find("goods", "id", p.get("clientmaterial.id"));
        if (u == null || goods == null) {
            return result(false, "兑换失败");
        }
        if (goods.get("leftCount").getAsInt() <= 0) {
            return result(false, "已领完");
        }
        if (str(goods, "effectiveDate").substring(0, 10).compareTo(today()) < 0) {
            return result(false, "已过期");
        }
        double price = goods.get("materialCoins").getAsDouble();
        if (u.get("platFormMoney").getAsDouble() < price) {
            return result(false, "乐玩币不足");
        }
        addCoins(u, -price);
        goods.addProperty("leftCount", goods.get("leftCount").getAsInt() - 1);
        list("exchanges").add(new Gson().toJsonTree(p));
        return result(true, "兑换成功,我们会尽快为您发放");
    }

    // ---- promoter ----------------------------------------------------------------------------

    /** Type 1: registrations [code, gameName, date]; type 2: recharges [gameName, code, date, cents]. */
    private JsonObject profit(Map<String, String> p) {
        String type = p.get("query_type");
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("profits")) {
            JsonObject r = e.getAsJsonObject();
            String date = str(r, "date");
            boolean match = str(r, "channelId").equals(p.get("channelId")) && date.compareTo(p.get("createTimeBegin")) >= 0
                    && date.compareTo(p.get("createTimeEnd")) <= 0;
            if (match && "1".equals(type) && !r.has("amount")) {
                rows.add(array(r.get("code"), r.get("gameName"), r.get("date")));
            } else if (match && "2".equals(type) && r.has("amount")) {
                rows.add(array(r.get("gameName"), r.get("code"), r.get("date"), r.get("amount")));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", rows.size());
        d.add("rows", rows);
        return wrap(true, "", d);
    }

    private JsonObject ranking() {
        List<JsonElement> list = new ArrayList<JsonElement>();
        for (JsonElement e : data.getAsJsonArray("ranking")) {
            list.add(e);
        }
        list.sort((a, b) -> Double.compare(b.getAsJsonArray().get(1).getAsDouble(), a.getAsJsonArray().get(1).getAsDouble()));
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return wrap(true, "", sorted);
    }

    // ---- helpers -----------------------------------------------------------------------------

    private JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement i : items) {
            a.add(i);
        }
        return a;
    }

    private static JsonObject rows(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        return o;
    }

    private static JsonObject result(boolean success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject wrap(boolean success, String msg, JsonElement d) {
        JsonObject o = result(success, msg);
        o.add("data", d);
        return o;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Generated APK bytes, as many as the game's packetSize says (or apkSize); honours Range. Sent in
     * 16 KB chunks, apkChunkDelay ms apart when the data sets it.
     */
    private void apk(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        JsonObject game = find("games", "id", name);
        int size = game != null ? game.get("packetSize").getAsInt() : data.get("apkSize").getAsInt();
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Math.min(size, Integer.parseInt(range.substring(6).split("-")[0]));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        // These are not an installable package. The byte at file offset k is always (byte) k, so a
        // ranged reply that starts at 1000 continues the same sequence as a full download would.
        byte[] body = new byte[size - from];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (from + i);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(range != null ? 206 : 200, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        int pace = data.has("apkChunkDelay") ? data.get("apkChunkDelay").getAsInt() : 0;
        try {
            for (int i = 0; i < body.length; i += 16384) {
                out.write(body, i, Math.min(16384, body.length - i));
                out.flush();
                Thread.sleep(pace);
            }
            out.close();
        } catch (InterruptedException | IOException e) {
            ex.close();
        }
    }

    /** A 64x64 PNG of one solid colour picked from the seed. */
    private static byte[] png(int seed) throws IOException {
        int w = 64;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3;
                raw[i] = (byte) (seed >> 16);
                raw[i + 1] = (byte) (seed >> 8);
                raw[i + 2] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[] {(byte) (d.length >> 24), (byte) (d.length >> 16), (byte) (d.length >> 8), (byte) d.length});
        out.write(t);
        out.write(d);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
