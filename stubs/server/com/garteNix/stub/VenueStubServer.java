package com.garteNix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the venue-management API server that the app talks to (the A-host and B-host
 * endpoints under /api/), which cannot be had here. It listens on 127.0.0.1 only and answers the
 * 24 endpoints of the app in the app's envelope {"code": 0 | error, "message": ..., "data": ...}
 * from its own data, loaded fresh from venue-data.json at every start (class path first, else
 * stubs/server/venue-data.json under the working directory) and changed by the calls.
 *
 * <p>Times in the data file are written relative to the start day, "+N HH:mm" / "-N HH:mm" (N days
 * from today, hours may pass 24), and become Unix seconds on load. Seats are made from each item
 * category's "days" and "slots"; "seats" overrides the state or price of single seats, and the
 * field orders that hold a seat mark it booked.
 *
 * <p>Every call but common/checkVersion and account/login needs a live Token header (else code
 * 401); the Data header must be the lowercase hex MD5 of the body; venue calls work on the venue in
 * the VenueId header (or the venueId in the body where the app sends one), which must be one of the
 * account's venues.
 */
public class VenueStubServer {

    private static final int OK = 0;
    private static final int BAD_REQUEST = 400;
    private static final int TOKEN_INVALID = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int LOGIN_FAILED = 1001;
    private static final int OLD_PASSWORD_WRONG = 1002;
    private static final int SEAT_BOOKED = 1003;

    // OrderStatus codes, SeatStatus codes
    private static final int PAID = 2, USED = 3, REFUNDING = 4, REFUND = 5, CANCELLED = 6, SETTLED = 7;
    private static final int SEAT_AVAILABLE = 1, SEAT_BOOKED_STATE = 2, SEAT_UNAVAILABLE = 3;

    /** The 24 endpoints of the app. */
    private static final List<String> PATHS = Arrays.asList("/api/account/login", "/api/account/getVenues",
            "/api/venue/switchVenue", "/api/home/getHomeInfo", "/api/order/getOrderInfo", "/api/order/checkTicket",
            "/api/order/getOrderList", "/api/order/getSettleList", "/api/message/getMessageType",
            "/api/message/getMessageList", "/api/message/registerNotification", "/api/common/checkVersion",
            "/api/venue/getItemCalendar", "/api/venue/getDayItemInfo", "/api/venue/modifyItem",
            "/api/venue/getProductList", "/api/venue/getProductInfo", "/api/venue/modifyProduct",
            "/api/venue/modifyProductType", "/api/venue/getVenueInfo", "/api/venue/updateDiscount",
            "/api/venue/updateNickname", "/api/venue/changePassword", "/api/venue/logout");

    private static final Pattern RELATIVE_TIME = Pattern.compile("([+-]\\d+) (\\d+):(\\d\\d)");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final ZoneId zone = ZoneId.systemDefault();
    private HttpServer server;
    private JsonObject data;
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, JsonObject> venues = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();

    /** An answer with an error code. */
    private static class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        VenueStubServer stub = new VenueStubServer();
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("venue stub server on http://127.0.0.1:" + stub.port() + "/");
    }

    /** Loads the seed data and listens on 127.0.0.1 at this port (0 = any free port). */
    public synchronized void start(int port) throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---- data -------------------------------------------------------------------------------

    private void load() throws IOException {
        InputStream in = VenueStubServer.class.getClassLoader().getResourceAsStream("venue-data.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/venue-data.json"));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        data = (JsonObject) resolveTimes(data);
        accounts.clear();
        venues.clear();
        tokens.clear();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            // The seed keeps the plain password; the server keeps and compares its digest.
            account.addProperty("password", md5(account.get("password").getAsString()));
            accounts.put(account.get("phone").getAsString(), account);
        }
        for (JsonElement e : data.getAsJsonArray("venues")) {
            JsonObject venue = e.getAsJsonObject();
            venues.put(venue.get("venueId").getAsString(), venue);
            venue.add("items", makeSeats(venue));
        }
    }

    /** Turns every "+N HH:mm" string into Unix seconds. */
    private JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveTimes(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveTimes(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_TIME.matcher(e.getAsString());
            if (m.matches()) {
                return new JsonPrimitive(dayStart(Integer.parseInt(m.group(1)))
                        + Long.parseLong(m.group(2)) * 3600 + Long.parseLong(m.group(3)) * 60);
            }
        }
        return e;
    }

    private long dayStart(int daysFromToday) {
        return LocalDate.now(zone).plusDays(daysFromToday).atStartOfDay(zone).toEpochSecond();
    }

    private long dayStartOf(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(zone).toLocalDate().atStartOfDay(zone).toEpochSecond();
    }

    private JsonArray makeSeats(JsonObject venue) {
        JsonArray items = new JsonArray();
        for (JsonElement c : venue.getAsJsonArray("itemCategories")) {
            JsonObject category = c.getAsJsonObject();
            for (int day = 0; day < category.get("days").getAsInt(); day++) {
                long dayStart = dayStart(day);
                for (JsonElement f : category.getAsJsonArray("fields")) {
                    JsonObject field = f.getAsJsonObject();
                    for (JsonElement s : category.getAsJsonArray("slots")) {
                        JsonArray slot = s.getAsJsonArray();
                        JsonObject item = new JsonObject();
                        String start = slot.get(0).getAsString();
                        item.addProperty("itemId", field.get("fieldId").getAsString() + "-"
                                + LocalDate.now(zone).plusDays(day).toString().replace("-", "") + "-" + start.replace(":", ""));
                        item.addProperty("categoryId", category.get("categoryId").getAsString());
                        item.add("fieldId", field.get("fieldId"));
                        item.add("fieldName", field.get("fieldName"));
                        item.addProperty("day", dayStart);
                        item.addProperty("startTime", dayStart + clock(start));
                        item.addProperty("endTime", dayStart + clock(slot.get(1).getAsString()));
                        item.add("price", slot.get(2));
                        item.addProperty("itemState", SEAT_AVAILABLE);
                        items.add(item);
                    }
                }
            }
            if (category.has("seats")) {
                for (JsonElement o : category.getAsJsonArray("seats")) {
                    JsonObject seat = o.getAsJsonObject();
                    JsonObject item = seatAt(items, seat.get("fieldId").getAsString(),
                            dayStart(seat.get("day").getAsInt()) + clock(seat.get("start").getAsString()));
                    if (item != null) {
                        for (String key : new String[]{"itemState", "price"}) {
                            if (seat.has(key)) {
                                item.add(key, seat.get(key));
                            }
                        }
                    }
                }
            }
        }
        // A field order that still holds its time books the seat.
        for (JsonElement o : venue.getAsJsonArray("orders")) {
            for (JsonElement i : o.getAsJsonObject().getAsJsonArray("itemOrderList")) {
                JsonObject itemOrder = i.getAsJsonObject();
                int state = itemOrder.get("itemOrderState").getAsInt();
                JsonObject item = seatAt(items, itemOrder.get("fieldId").getAsString(), itemOrder.get("itemStartTime").getAsLong());
                if (item != null && state != REFUND && state != CANCELLED) {
                    item.addProperty("itemState", SEAT_BOOKED_STATE);
                }
            }
        }
        return items;
    }

    private static long clock(String hhmm) {
        String[] parts = hhmm.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60;
    }

    private static JsonObject seatAt(JsonArray items, String fieldId, long startTime) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("fieldId").getAsString().equals(fieldId) && item.get("startTime").getAsLong() == startTime) {
                return item;
            }
        }
        return null;
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String dataHeader = exchange.getRequestHeaders().getFirst("Data");
            if (dataHeader == null || !dataHeader.equalsIgnoreCase(md5(raw))) {
                throw new ApiException(BAD_REQUEST, "Data校验失败");
            }
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String token = exchange.getRequestHeaders().getFirst("Token");
            String venueId = exchange.getRequestHeaders().getFirst("VenueId");
            answer.addProperty("code", OK);
            answer.addProperty("message", "操作成功");
            answer.add("data", route(path, body, token, venueId, answer));
        } catch (ApiException e) {
            if (e.code == NOT_FOUND && e.getMessage() == null) {
                status = 404;
            }
            answer.addProperty("code", e.code);
            answer.addProperty("message", e.getMessage() == null ? "接口不存在" : e.getMessage());
            answer.add("data", null);
        } catch (RuntimeException e) {
            answer.addProperty("code", BAD_REQUEST);
            answer.addProperty("message", "参数错误: " + e);
            answer.add("data", null);
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String path, JsonObject body, String token, String venueHeader, JsonObject answer) {
        if (!PATHS.contains(path)) {
            throw new ApiException(NOT_FOUND, null);
        }
        if (path.equals("/api/common/checkVersion")) {
            return checkVersion(body);
        }
        if (path.equals("/api/account/login")) {
            return login(body);
        }
        JsonObject account = token == null ? null : tokens.get(token);
        if (account == null) {
            throw new ApiException(TOKEN_INVALID, "登录已失效,请重新登录");
        }
        switch (path) {
            case "/api/account/getVenues": {
                JsonArray list = new JsonArray();
                for (JsonElement id : account.getAsJsonArray("venueIds")) {
                    JsonObject venue = venues.get(id.getAsString());
                    JsonObject bean = new JsonObject();
                    bean.add("venueId", venue.get("venueId"));
                    bean.add("venueName", venue.get("venueName"));
                    list.add(bean);
                }
                return list;
            }
            case "/api/venue/switchVenue": {
                JsonObject venue = venue(account, str(body, "venueId"));
                JsonObject bean = new JsonObject();
                bean.add("operator", account.get("operator"));
                bean.add("venueInfo", venueInfo(venue));
                return bean;
            }
            case "/api/venue/getVenueInfo":
                return venueInfo(venue(account, str(body, "venueId")));
            case "/api/home/getHomeInfo":
                return homeInfo(venue(account, str(body, "venueId")));
            case "/api/venue/logout":
                tokens.remove(token);
                answer.addProperty("message", "已退出登录");
                return null;
            case "/api/venue/changePassword": {
                if (!account.get("password").getAsString().equalsIgnoreCase(str(body, "oldPassword"))) {
                    throw new ApiException(OLD_PASSWORD_WRONG, "原密码错误");
                }
                account.addProperty("password", str(body, "newPassword").toLowerCase());
                tokens.values().removeIf(a -> a == account);
                answer.addProperty("message", "密码修改成功");
                return new JsonPrimitive(issueToken(account));
            }
            case "/api/message/getMessageType":
                return data.get("messageTypes");
            case "/api/message/registerNotification": {
                String clientId = str(body, "clientId");
                if (clientId == null || clientId.isEmpty()) {
                    throw new ApiException(BAD_REQUEST, "clientId不能为空");
                }
                account.addProperty("clientId", clientId);
                account.add("isDebug", body.get("isDebug"));
                answer.addProperty("message", "推送注册成功");
                return null;
            }
            default:
                return venueCall(path, body, venue(account, venueHeader), answer);
        }
    }

    private JsonElement venueCall(String path, JsonObject body, JsonObject venue, JsonObject answer) {
        switch (path) {
            case "/api/order/getOrderInfo": {
                String ticketsId = str(body, "ticketsId");
                for (JsonElement o : venue.getAsJsonArray("orders")) {
                    if (o.getAsJsonObject().get("ticketsId").getAsString().equals(ticketsId)) {
                        return o;
                    }
                }
                throw new ApiException(NOT_FOUND, "没有该取票码的订单");
            }
            case "/api/order/checkTicket":
                return checkTicket(venue, body);
            case "/api/order/getOrderList": {
                long start = body.get("startTime").getAsLong();
                long end = body.get("endTime").getAsLong();
                int state = body.get("orderState").getAsInt();
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement o : venue.getAsJsonArray("orders")) {
                    JsonObject order = o.getAsJsonObject();
                    long created = order.get("createTime").getAsLong();
                    if (created >= start && created <= end && (state == 0 || order.get("orderState").getAsInt() == state)) {
                        list.add(order);
                    }
                }
                list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
                return page(list, body);
            }
            case "/api/order/getSettleList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement s : venue.getAsJsonArray("settlements")) {
                    JsonObject settle = s.getAsJsonObject().deepCopy();
                    settle.add("venueId", venue.get("venueId"));
                    list.add(settle);
                }
                list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
                return page(list, body);
            }
            case "/api/message/getMessageList": {
                int type = body.get("messageType").getAsInt();
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement m : venue.getAsJsonArray("messages")) {
                    if (m.getAsJsonObject().get("messageType").getAsInt() == type) {
                        list.add(m.getAsJsonObject());
                    }
                }
                list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
                JsonObject bean = new JsonObject();
                bean.add("viewMessageList", page(list, body));
                return bean;
            }
            case "/api/venue/getItemCalendar": {
                TreeSet<Long> days = new TreeSet<>();
                for (JsonElement i : venue.getAsJsonArray("items")) {
                    long day = i.getAsJsonObject().get("day").getAsLong();
                    if (day >= dayStart(0)) {
                        days.add(day);
                    }
                }
                return gson.toJsonTree(days);
            }
            case "/api/venue/getDayItemInfo": {
                JsonObject category = itemCategory(venue, str(body, "categoryId"));
                long day = dayStartOf(body.get("dayTime").getAsLong());
                JsonArray items = new JsonArray();
                for (JsonElement i : venue.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    if (item.get("categoryId").equals(category.get("categoryId")) && item.get("day").getAsLong() == day) {
                        items.add(item);
                    }
                }
                JsonObject bean = new JsonObject();
                bean.add("fieldList", category.get("fields"));
                bean.add("itemList", items);
                return bean;
            }
            case "/api/venue/modifyItem": {
                JsonObject item = null;
                for (JsonElement i : venue.getAsJsonArray("items")) {
                    if (i.getAsJsonObject().get("itemId").getAsString().equals(str(body, "itemId"))) {
                        item = i.getAsJsonObject();
                    }
                }
                if (item == null) {
                    throw new ApiException(NOT_FOUND, "没有该场地");
                }
                int state = body.get("itemState").getAsInt();
                if (state != SEAT_AVAILABLE && state != SEAT_UNAVAILABLE) {
                    throw new ApiException(BAD_REQUEST, "场地状态无效");
                }
                if (item.get("itemState").getAsInt() == SEAT_BOOKED_STATE) {
                    throw new ApiException(SEAT_BOOKED, "该场地已被预订,不能修改");
                }
                item.addProperty("itemState", state);
                if (body.has("price")) {
                    item.addProperty("price", body.get("price").getAsDouble());
                }
                answer.addProperty("message", state == SEAT_AVAILABLE ? "场地已上架" : "场地已下架");
                return null;
            }
            case "/api/venue/getProductList": {
                String categoryId = str(body, "categoryId");
                int status = body.get("status").getAsInt();
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement p : venue.getAsJsonArray("products")) {
                    JsonObject product = p.getAsJsonObject();
                    if (product.get("categoryId").getAsString().equals(categoryId) && product.get("status").getAsInt() == status) {
                        list.add(productBean(venue, product));
                    }
                }
                return page(list, body);
            }
            case "/api/venue/getProductInfo": {
                JsonObject product = product(venue, body.get("productSubjectId").getAsInt());
                JsonObject bean = new JsonObject();
                bean.add("baseInfo", productBean(venue, product));
                bean.add("typeList", product.get("typeList"));
                bean.add("imageList", product.get("imageList"));
                return bean;
            }
            case "/api/venue/modifyProduct": {
                JsonObject product = product(venue, body.get("productSubjectId").getAsInt());
                boolean onShelf = body.get("onShelf").getAsBoolean();
                product.addProperty("status", onShelf ? 1 : 0);
                product.addProperty(onShelf ? "lastOnShelfTime" : "lastOffShelfTime", Instant.now().getEpochSecond());
                if (!onShelf) {
                    for (JsonElement t : product.getAsJsonArray("typeList")) {
                        t.getAsJsonObject().addProperty("status", 0);
                    }
                }
                answer.addProperty("message", onShelf ? "商品已上架" : "商品已下架");
                return null;
            }
            case "/api/venue/modifyProductType": {
                JsonObject type = null;
                for (JsonElement p : venue.getAsJsonArray("products")) {
                    for (JsonElement t : p.getAsJsonObject().getAsJsonArray("typeList")) {
                        if (t.getAsJsonObject().get("productTypeId").getAsString().equals(str(body, "productId"))) {
                            type = t.getAsJsonObject();
                        }
                    }
                }
                if (type == null) {
                    throw new ApiException(NOT_FOUND, "没有该商品类型");
                }
                if (body.has("stockNum") && body.get("stockNum").getAsInt() < 0) {
                    throw new ApiException(BAD_REQUEST, "库存不能小于0");
                }
                if (body.has("onShelf")) {
                    type.addProperty("status", body.get("onShelf").getAsBoolean() ? 1 : 0);
                }
                if (body.has("stockNum")) {
                    type.addProperty("stockNum", body.get("stockNum").getAsInt());
                }
                answer.addProperty("message", "修改成功");
                return null;
            }
            case "/api/venue/updateDiscount": {
                int icon = body.get("discountIcon").getAsInt();
                if (icon < 1 || icon > 6) {
                    throw new ApiException(BAD_REQUEST, "优惠角标无效");
                }
                venue.getAsJsonObject("info").addProperty("discountIcon", icon);
                venue.getAsJsonObject("info").addProperty("discountDescription", str(body, "discountDescription"));
                answer.addProperty("message", "优惠信息已保存");
                return null;
            }
            case "/api/venue/updateNickname":
                venue.getAsJsonObject("info").addProperty("noticeContent", str(body, "noticeContent"));
                answer.addProperty("message", "公告已保存");
                return null;
            default:
                throw new ApiException(NOT_FOUND, null);
        }
    }

    // ---- the calls' work --------------------------------------------------------------------

    private JsonElement checkVersion(JsonObject body) {
        JsonObject current = data.getAsJsonObject("appVersion");
        String version = str(body, "version");
        int action;
        if (compareVersions(version, current.get("minVersion").getAsString()) < 0) {
            action = 2; // Force
        } else if (compareVersions(version, current.get("version").getAsString()) < 0) {
            action = 1; // Prompt
        } else {
            return null;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("action", action);
        bean.add("url", current.get("url"));
        return bean;
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int cmp = Long.compare(versionPart(x, i), versionPart(y, i));
            if (cmp != 0) {
                return cmp;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private JsonElement login(JsonObject body) {
        JsonObject account = accounts.get(str(body, "phone"));
        String password = str(body, "password");
        if (account == null || password == null || !account.get("password").getAsString().equalsIgnoreCase(password)) {
            throw new ApiException(LOGIN_FAILED, "账号或密码错误");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("token", issueToken(account));
        bean.add("viewOperator", account.get("operator"));
        return bean;
    }

    private String issueToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    private JsonObject venue(JsonObject account, String venueId) {
        if (venueId == null || venueId.isEmpty()) {
            throw new ApiException(BAD_REQUEST, "请先选择场馆");
        }
        if (!account.getAsJsonArray("venueIds").contains(new JsonPrimitive(venueId))) {
            throw new ApiException(FORBIDDEN, "无权访问该场馆");
        }
        return venues.get(venueId);
    }

    private JsonObject venueInfo(JsonObject venue) {
        JsonObject bean = venue.getAsJsonObject("info").deepCopy();
        bean.add("venueName", venue.get("venueName"));
        JsonArray categories = new JsonArray();
        categories.addAll(categories(venue.getAsJsonArray("itemCategories")));
        categories.addAll(categories(venue.getAsJsonArray("productCategories")));
        bean.add("viewVenueCategoryList", categories);
        return bean;
    }

    private static JsonArray categories(JsonArray source) {
        JsonArray list = new JsonArray();
        for (JsonElement c : source) {
            JsonObject bean = new JsonObject();
            bean.add("categoryId", c.getAsJsonObject().get("categoryId"));
            bean.add("categoryName", c.getAsJsonObject().get("categoryName"));
            list.add(bean);
        }
        return list;
    }

    /** Today's paid orders and their net amount, settled and unsettled totals, the latest settlement. */
    private JsonObject homeInfo(JsonObject venue) {
        long today = dayStart(0);
        double todayAmount = 0, unsettled = 0, settled = 0;
        int todayCount = 0;
        long latestSettle = 0;
        for (JsonElement o : venue.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            int state = order.get("orderState").getAsInt();
            double net = order.get("orderAmount").getAsDouble() - order.get("refundAmount").getAsDouble();
            long created = order.get("createTime").getAsLong();
            boolean paid = state == PAID || state == USED || state == REFUNDING || state == REFUND || state == SETTLED;
            if (paid && created >= today && created < dayStart(1)) {
                todayCount++;
                todayAmount += net;
            }
            if (state == PAID || state == USED) {
                unsettled += net;
            }
        }
        for (JsonElement s : venue.getAsJsonArray("settlements")) {
            settled += s.getAsJsonObject().get("settleAmount").getAsDouble();
            latestSettle = Math.max(latestSettle, s.getAsJsonObject().get("createTime").getAsLong());
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("totalSettleAmount", round(settled));
        stat.addProperty("unSettleAmount", round(unsettled));
        stat.addProperty("todayOrderAmount", round(todayAmount));
        stat.addProperty("todayOrderCount", todayCount);
        stat.addProperty("latestSettleTime", latestSettle);
        JsonObject bean = new JsonObject();
        bean.add("itemCategoryList", categories(venue.getAsJsonArray("itemCategories")));
        bean.add("productCategoryList", categories(venue.getAsJsonArray("productCategories")));
        bean.add("orderStatInfo", stat);
        return bean;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /**
     * Marks the paid item (or product) orders among the given ids used; ids already used, not paid
     * or not in the order fail. The order is used once none of its parts is still paid.
     */
    private JsonObject checkTicket(JsonObject venue, JsonObject body) {
        JsonObject order = null;
        for (JsonElement o : venue.getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("orderId").getAsString().equals(str(body, "orderId"))) {
                order = o.getAsJsonObject();
            }
        }
        if (order == null || !order.get("ticketsId").getAsString().equals(str(body, "ticketsId"))) {
            throw new ApiException(NOT_FOUND, "没有该订单");
        }
        int itemType = body.get("itemType").getAsInt();
        String list = itemType == 1 ? "itemOrderList" : "productOrderList";
        String idKey = itemType == 1 ? "itemOrderId" : "productOrderId";
        String stateKey = itemType == 1 ? "itemOrderState" : "productOrderState";
        JsonArray success = new JsonArray();
        JsonArray failure = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("itemOrderIdList")) {
            boolean checked = false;
            for (JsonElement p : order.getAsJsonArray(list)) {
                JsonObject part = p.getAsJsonObject();
                if (part.get(idKey).equals(id) && part.get(stateKey).getAsInt() == PAID) {
                    part.addProperty(stateKey, USED);
                    checked = true;
                }
            }
            (checked ? success : failure).add(id);
        }
        boolean stillPaid = false;
        for (String[] parts : new String[][]{{"itemOrderList", "itemOrderState"}, {"productOrderList", "productOrderState"}}) {
            for (JsonElement p : order.getAsJsonArray(parts[0])) {
                stillPaid |= p.getAsJsonObject().get(parts[1]).getAsInt() == PAID;
            }
        }
        if (order.get("orderState").getAsInt() == PAID && !stillPaid) {
            order.addProperty("orderState", USED);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("itemType", itemType);
        bean.add("successIdList", success);
        bean.add("failureIdList", failure);
        return bean;
    }

    private static JsonObject itemCategory(JsonObject venue, String categoryId) {
        for (JsonElement c : venue.getAsJsonArray("itemCategories")) {
            if (c.getAsJsonObject().get("categoryId").getAsString().equals(categoryId)) {
                return c.getAsJsonObject();
            }
        }
        throw new ApiException(NOT_FOUND, "没有该场地类别");
    }

    private static JsonObject product(JsonObject venue, int productSubjectId) {
        for (JsonElement p : venue.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("productSubjectId").getAsInt() == productSubjectId) {
                return p.getAsJsonObject();
            }
        }
        throw new ApiException(NOT_FOUND, "没有该商品");
    }

    /** The list entry of a product: its own fields, its venue and category, and its price range. */
    private JsonObject productBean(JsonObject venue, JsonObject product) {
        JsonObject bean = product.deepCopy();
        bean.remove("typeList");
        bean.remove("imageList");
        bean.add("venueId", venue.get("venueId"));
        bean.add("venueName", venue.get("venueName"));
        bean.add("address", venue.getAsJsonObject("info").get("address"));
        for (JsonElement c : venue.getAsJsonArray("productCategories")) {
            if (c.getAsJsonObject().get("categoryId").equals(product.get("categoryId"))) {
                bean.add("categoryName", c.getAsJsonObject().get("categoryName"));
            }
        }
        Double min = null, max = null;
        for (JsonElement t : product.getAsJsonArray("typeList")) {
            double price = t.getAsJsonObject().get("price").getAsDouble();
            min = min == null ? price : Math.min(min, price);
            max = max == null ? price : Math.max(max, price);
        }
        bean.addProperty("minPrice", min);
        bean.addProperty("maxPrice", max);
        bean.addProperty("expired", product.get("validityEndTime").getAsLong() < Instant.now().getEpochSecond());
        return bean;
    }

    /** Page pageIndex (from 1) of pageSize entries. */
    private static JsonArray page(List<JsonObject> list, JsonObject body) {
        int pageIndex = body.get("pageIndex").getAsInt();
        int pageSize = body.get("pageSize").getAsInt();
        if (pageIndex < 1 || pageSize < 1) {
            throw new ApiException(BAD_REQUEST, "分页参数无效");
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(list.size(), pageIndex * pageSize); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
