// Stand-in for the chat app's API server (the real backend can't be had here): a small in-memory server on this machine.
package chatserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Users, profiles, points, talks, messages and uploads kept in memory. Answers {"row": {...}} for one
 * object, {"list": [...]} for lists, the login object at top level; 401 for an unknown userid, 409 {"msg"};
 * a request without a userid is answered as nobody (see route).
 */
public final class ChatApiServer {
    static final int START_POINT = 100;
    static final int MESSAGE_POINT = 10;
    static final int TALK_EVENT_POINT = 100;
    static final int VERSION = 224;
    /** Texts the app refuses to send in a message (contact exchange). */
    static final String PATTERN = "(카톡|카카오톡|kakao|텔레그램|telegram|라인\\s*아이디|01[016789][- .]?\\d{3,4}[- .]?\\d{4})";

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Talk> talks = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Map<String, String>> records = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private int nextUserId = 10001;
    private int nextTalkIdx = 1;
    private int nextUploadId = 1;

    static final class User {
        final String id;
        String deviceId = "", mobile = "", email = "";
        String nickname = "none", intro = "", sex = "", birthYear = "", photo = "", photoStatus = "";
        int point = START_POINT;
        double lat = Double.NaN, lon = Double.NaN;
        long lastLogin;
        String lastTalkDay = "";

        User(String id) {
            this.id = id;
        }

        int age() {
            try {
                return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthYear);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static final class Talk {
        int idx;
        String writer, content, photo;
        double lat, lon;
        long time;
    }

    static final class Message {
        Map<String, Object> row;
        String to;
        boolean fetched;
    }

    static final class Upload {
        final String ext;
        final byte[] data;

        Upload(String ext, byte[] data) {
            this.ext = ext;
            this.data = data;
        }
    }

    static final class Req {
        String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        User user;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private ChatApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ChatApiServer start(int port) {
        try {
            return new ChatApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        ChatApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.US);
            r.path = ex.getRequestURI().getPath();
            if (r.path.startsWith("/uploads/") && "GET".equals(r.method)) {
                Upload up = uploads.get(r.path.substring("/uploads/".length()));
                if (up == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "png".equals(up.ext) ? "image/png" : "gif".equals(up.ext) ? "image/gif" : "image/jpeg", up.data);
                }
                return;
            }
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
                parseMultipart(body, boundary(type), r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            Object answer;
            try {
                answer = route(r);
            } catch (Fail f) {
                answer = obj("msg", f.getMessage());
                sendJson(ex, f.status, answer);
                return;
            }
            sendJson(ex, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, obj("msg", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void sendJson(HttpExchange ex, int status, Object answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : "";
    }

    /** Text parts go into params (UTF-8), parts with a filename into files. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEndMark = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, headEndMark, start);
            if (headEnd >= 0 && headEnd < next) {
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = headerParam(headers, "name");
                String filename = headerParam(headers, "filename");
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                if (name != null && filename != null) {
                    if (content.length > 0) r.files.put(name, new Upload(extension(filename), content));
                } else if (name != null) {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String extension(String filename) {
        int dot = filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot + 1).toLowerCase(Locale.US);
        return ext.matches("png|gif|jpeg") ? ext : "jpg";
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Keeps an uploaded file and gives the url it is served back at, or "" when none was sent. */
    private String saveUpload(Req r, String name) {
        Upload up = r.files.get(name);
        if (up == null) return "";
        String file = (nextUploadId++) + "." + up.ext;
        uploads.put(file, up);
        return baseUrl() + "/uploads/" + file;
    }

    // ---- API ----

    private Object route(Req r) {
        String key = r.method + " " + r.path;
        if (!key.equals("POST /v1/user/login") && !key.equals("GET /v1/etc/notice")) {
            r.user = users.get(r.p("userid"));
            // A request sent before the first login answer carries no user id: it is not a lost
            // session but nobody, who reads the talks (TalkFragment allows no user id there), no other
            // rows and no profile or points. Only a user id the server does not know gets 401.
            if (r.user == null && r.p("userid").isEmpty()) {
                if (key.equals("GET /v1/talk/list")) r.user = new User("");
                else if (key.endsWith("/list")) return obj("list", new ArrayList<>());
                else throw new Fail(404, "회원 정보가 없습니다.");
            }
            if (r.user == null) throw new Fail(401, "로그인 정보가 없습니다. 다시 접속해주세요.");
        }
        switch (key) {
            case "POST /v1/user/login": return login(r);
            case "GET /v1/etc/notice": return row(notice());
            case "GET /v1/user/profile": return row(profileRow(r.user));
            case "POST /v1/user/profile": return saveProfile(r);
            case "GET /v1/etc/profile_image": return profileImage(r);
            case "GET /v1/around/list": return aroundList(r);
            case "GET /v1/talk/list": return talkList(r);
            case "POST /v1/talk/write": return talkWrite(r);
            case "POST /v1/talk/delete": return talkDelete(r);
            case "GET /v1/message/list": return messageList(r);
            case "POST /v1/message/send": return messageSend(r);
            case "POST /v1/talk/report": return record(r, "신고가 접수되었습니다.");
            case "POST /v1/user/report": return record(r, "신고가 접수되었습니다.");
            case "POST /v1/user/make_deposit": return record(r, "입금 신청이 접수되었습니다. 입금이 확인되면 포인트가 충전됩니다.");
            case "POST /v1/user/device_confirm": return record(r, "인증번호가 접수되었습니다.");
            default: throw new Fail(404, "없는 주소입니다: " + key);
        }
    }

    private Object login(Req r) {
        String device = r.p("device_id");
        User u = null;
        for (User x : users.values()) {
            if (!device.isEmpty() && device.equals(x.deviceId)) u = x;
        }
        if (u == null) u = users.get(r.p("userid"));
        if (u == null) {
            u = new User(String.valueOf(nextUserId++));
            users.put(u.id, u);
        }
        if (!device.isEmpty()) u.deviceId = device;
        u.mobile = r.p("mobile");
        u.email = r.p("email");
        setLocation(u, r);
        u.lastLogin = System.currentTimeMillis();
        return obj("userid", u.id, "nickname", u.nickname, "point", u.point, "intro", u.intro,
                "is_show_talk_event_dialog", !today().equals(u.lastTalkDay));
    }

    /** Notice values set over the defaults (e.g. a newer version, a notice text); empty by default. */
    public final Map<String, Object> noticeOverrides = new LinkedHashMap<>();

    private Map<String, Object> notice() {
        String images = baseUrl() + "/uploads/";
        Map<String, Object> row = obj("version", String.valueOf(VERSION), "package_name", "com.pelvonor.ztk101",
                "update_url", "", "update_msg", "", "notice_msg", "", "chat_noti", "", "chat_url", "",
                "pattern", PATTERN, "talk_cnt", talks.size(), "market_cnt", 0, "ad_list", "",
                "profile_img_url", images, "talk_img_url", images, "market_imgUrl", images, "chat_img_url", images,
                "is_agree_default", false, "is_show_make_deposit", true,
                "message_point", MESSAGE_POINT, "talk_event_point", TALK_EVENT_POINT,
                "is_show_talk_tab", true, "is_show_market_tab", false, "is_show_interstitial_ad", false);
        row.putAll(noticeOverrides);
        return row;
    }

    private Map<String, Object> profileRow(User u) {
        Map<String, Object> row = obj("userid", u.id, "nickname", u.nickname, "intro", u.intro, "sex", sexText(u.sex),
                "birth_year", u.birthYear, "photo", u.photo, "photo_status", u.photoStatus, "point", u.point);
        if (u.age() > 0) row.put("age", u.age());
        return row;
    }

    private Object saveProfile(Req r) {
        User u = r.user;
        u.sex = r.p("sex");
        u.birthYear = r.p("birth_year");
        u.intro = r.p("intro");
        u.nickname = r.p("nickname");
        String photo = saveUpload(r, "photo");
        if (!photo.isEmpty()) {
            u.photo = photo;
            u.photoStatus = "사진 심사중입니다.";
        }
        return row(profileRow(u));
    }

    private Object profileImage(Req r) {
        User target = users.get(r.p("targetid"));
        return row(obj("photo", target == null ? "" : target.photo));
    }

    private Object aroundList(Req r) {
        final User me = r.user;
        setLocation(me, r);
        String type = r.p("type");
        String sex = type.endsWith("F") ? "W" : type.endsWith("M") ? "M" : "";
        List<User> found = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.sex.isEmpty() && (sex.isEmpty() || sex.equals(u.sex))) found.add(u);
        }
        found.sort(Comparator.comparingLong((User u) -> -u.lastLogin));
        if (type.startsWith("near")) {
            found.sort(Comparator.comparingDouble((User u) -> {
                double d = distance(me.lat, me.lon, u.lat, u.lon);
                return Double.isNaN(d) ? Double.MAX_VALUE : d;
            }));
        }
        List<Object> list = new ArrayList<>();
        for (User u : found.subList(Math.min(intParam(r, "offset"), found.size()), found.size())) {
            list.add(obj("userid", u.id, "nickname", u.nickname, "sex", sexText(u.sex),
                    "distance", km(distance(me.lat, me.lon, u.lat, u.lon)), "intro", u.intro, "photo", u.photo));
        }
        return obj("list", list);
    }

    private Object talkList(Req r) {
        User me = r.user;
        setLocation(me, r);
        String category = r.p("category");
        double maxKm = category.endsWith("km") ? Double.parseDouble(category.substring(0, category.length() - 2)) : -1;
        int lastIdx = intParam(r, "last_idx"), skip = intParam(r, "offset"), limit = intParam(r, "limit");
        List<Object> list = new ArrayList<>();
        for (int i = talks.size() - 1; i >= 0; i--) {
            Talk t = talks.get(i);
            double d = distance(me.lat, me.lon, t.lat, t.lon);
            if ("my".equals(category) && !t.writer.equals(me.id)) continue;
            if (maxKm >= 0 && (Double.isNaN(d) || d > maxKm)) continue;
            if (lastIdx > 0 && t.idx >= lastIdx) continue;
            if (skip-- > 0) continue;
            if (limit > 0 && list.size() >= limit) break;
            User w = users.get(t.writer);
            String info = sexText(w.sex) + (w.age() > 0 ? " " + w.age() + "세" : "");
            list.add(obj("idx", String.valueOf(t.idx), "id", w.id, "name", w.nickname, "gender", sexText(w.sex),
                    "info", info, "time", ago(t.time), "distance", km(d), "content", t.content, "photo", t.photo));
        }
        return obj("list", list);
    }

    /** The first talk of the day earns the talk event's points. */
    private Object talkWrite(Req r) {
        User me = r.user;
        setLocation(me, r);
        Talk t = new Talk();
        t.idx = nextTalkIdx++;
        t.writer = me.id;
        t.content = r.p("content");
        t.photo = saveUpload(r, "photo");
        t.lat = me.lat;
        t.lon = me.lon;
        t.time = System.currentTimeMillis();
        talks.add(t);
        String result = "토크가 등록되었습니다.";
        if (!today().equals(me.lastTalkDay)) {
            me.lastTalkDay = today();
            me.point += TALK_EVENT_POINT;
            result += " " + TALK_EVENT_POINT + " 포인트가 적립되었습니다.";
        }
        return row(obj("result", result, "point", me.point));
    }

    private Object talkDelete(Req r) {
        for (Talk t : talks) {
            if (String.valueOf(t.idx).equals(r.p("idx"))) {
                if (!t.writer.equals(r.user.id)) throw new Fail(409, "본인이 쓴 토크만 삭제할 수 있습니다.");
                talks.remove(t);
                return row(obj("result", "토크가 삭제되었습니다."));
            }
        }
        throw new Fail(409, "이미 삭제된 토크입니다.");
    }

    private Object messageList(Req r) {
        String from = r.p("targetid");
        List<Object> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.fetched || !m.to.equals(r.user.id) || (!from.isEmpty() && !from.equals(m.row.get("userid")))) continue;
            m.fetched = true;
            list.add(m.row);
        }
        return obj("list", list);
    }

    private Object messageSend(Req r) {
        User me = r.user;
        User target = users.get(r.p("targetid"));
        if (target == null) throw new Fail(409, "상대방을 찾을 수 없습니다.");
        if (me.point < MESSAGE_POINT) throw new Fail(409, "포인트가 부족합니다.");
        String msg = r.p("msg");
        String photo = saveUpload(r, "photo");
        if ("photo".equalsIgnoreCase(r.p("msg_type")) && !photo.isEmpty()) msg = photo;
        String distance = r.p("distance");
        if (!distance.matches("\\d+(\\.\\d+)?")) distance = km(distance(me.lat, me.lon, target.lat, target.lon));
        me.point -= MESSAGE_POINT;
        Message m = new Message();
        m.to = target.id;
        m.row = obj("msg", msg, "msg_type", r.p("msg_type"), "userid", me.id, "targetid", target.id,
                "nickname", me.nickname, "sex", sexText(me.sex), "target_nickname", target.nickname,
                "target_sex", sexText(target.sex), "distance", distance,
                "reg_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date()));
        messages.add(m);
        return row(m.row);
    }

    /** Reports, deposit requests (unpaid, nothing granted) and device confirmations are only kept. */
    private Object record(Req r, String result) {
        Map<String, String> rec = new LinkedHashMap<>(r.params);
        rec.put("path", r.path);
        if (r.path.endsWith("make_deposit")) rec.put("status", "unpaid");
        records.add(rec);
        return row(obj("result", result));
    }

    // ---- helpers ----

    private static Map<String, Object> row(Map<String, Object> row) {
        return obj("row", row);
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static void setLocation(User u, Req r) {
        double lat = number(r.p("lat")), lon = number(r.p("lon"));
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            u.lat = lat;
            u.lon = lon;
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static int intParam(Req r, String key) {
        double v = number(r.p(key));
        return Double.isNaN(v) ? 0 : Math.max(0, (int) v);
    }

    /** Haversine distance in km; NaN when either place is unknown. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** km with one decimal; "0.0" when a place is unknown. */
    private static String km(double d) {
        return String.format(Locale.US, "%.1f", Double.isNaN(d) ? 0.0 : d);
    }

    private static String sexText(String sex) {
        return "M".equalsIgnoreCase(sex) ? "남" : "W".equalsIgnoreCase(sex) ? "여" : "";
    }

    private static String ago(long time) {
        long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        if (s < 60) return "방금 전";
        if (s < 3600) return (s / 60) + "분 전";
        if (s < 86400) return (s / 3600) + "시간 전";
        return (s / 86400) + "일 전";
    }

    private static String today() {
        return LocalDate.now().toString();
    }
}
