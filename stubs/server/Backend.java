// Stand-in for the app's backend, which cannot be had: the accounts, friends, posts and notices it
// keeps (in memory) and the /app/* endpoints the app calls. The caller is the user whose id the
// app sends as access_token.
package server;

import static server.Json.obj;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 10;

    /** A refusal: sent as HTTP 200 with {"code":code,"message":message}. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class User {
        int id;
        String userName = "", password = "", telphone = "", email = "", nickName = "", sex = "0",
                userHead = "", deviceToken = "", loginStatus = "0", osType = "", modeldes = "";
    }

    /** One per direction: the owner's side of a friendship (the status is the same on both sides). */
    private static final class Relation {
        int status, invoker;
        String friendName = "", validmsg = "";
    }

    private static final class Post {
        int id, author, radius, fileId;
        String context, address, filepath;
        double latitude, longitude;
        LocalDateTime date;
        Map<Integer, Integer> usersTo = new LinkedHashMap<>();   // recipient -> replyStatus (1 not found, 2 found)
        List<Comment> comments = new ArrayList<>();
        Map<Integer, Integer> goods = new LinkedHashMap<>();     // liker -> goodID
    }

    private static final class Comment {
        int id, yaoheId, userId, commentedId;
        String content, time;
    }

    private static final class Message {
        int id, to, from, type, yaoheId;
        String relateId, content, time;
        boolean read;
    }

    private final Random random = new Random();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Map<Integer, Relation>> relations = new HashMap<>(); // owner -> other -> relation
    private final Map<String, String> codes = new HashMap<>();       // phone -> last SMS code
    private final Map<String, byte[]> files = new HashMap<>();       // path -> bytes
    private final Map<Integer, String> fileIds = new HashMap<>();    // file_id -> path
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Map<String, Object>> questions = new ArrayList<>();
    private int nextId = 1;

    synchronized void reset() {
        users.clear();
        relations.clear();
        codes.clear();
        files.clear();
        fileIds.clear();
        posts.clear();
        messages.clear();
        questions.clear();
        nextId = 1;
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** The whole reply to /app/name, or null when there is no such endpoint. */
    synchronized Map<String, Object> call(String name, Map<String, String> p, Map<String, byte[]> f) {
        try {
            Object data = switch (name) {
                case "GetValidCode" -> validCode(p);
                case "register" -> register(p);
                case "login" -> login(p);
                case "getVCodeInResetPWD" -> resetCode(p);
                case "savePassword" -> savePassword(p);
                case "finishUserInfo" -> finishUserInfo(p);
                case "uploadHeadImage" -> uploadHeadImage(p, f);
                case "GetUserFullInfo" -> userFullInfo(p);
                case "getAllFriends" -> allFriends(p);
                case "getOtherFriends" -> otherFriends(p);
                case "getFriendByName" -> friendByName(p);
                case "addFriendsRequest" -> addFriend(p);
                case "confirmOrDenyFriendRequest" -> confirmFriend(p);
                case "updateFriendName" -> updateFriendName(p);
                case "delFriend" -> deleteFriend(p);
                case "UploadFile" -> uploadFile(p, f);
                case "PublishYaohe" -> publish(p);
                case "GetNearYaoheInfo" -> nearYaohe(p);
                case "GetYaoheInfoByUser" -> yaoheByUser(p);
                case "GetYaoheInfoByToUser" -> yaoheByToUser(p);
                case "getYaoheDetailsInfo" -> detail(p);
                case "commentYaohe" -> comment(p);
                case "goodYaohe" -> good(p, true);
                case "ungoodYaohe" -> good(p, false);
                case "getUnreadMsg" -> unreadMessages(p);
                case "readMsg" -> readMessage(p);
                case "addQuestion" -> addQuestion(p);
                default -> null;
            };
            return data == null ? null : obj("code", 200, "data", data);
        } catch (Refusal r) {
            return obj("code", r.code, "message", r.getMessage());
        }
    }

    // ---- accounts

    private Object validCode(Map<String, String> p) {
        String tel = s(p, "telno");
        if (find(tel) != null) {
            throw new Refusal(400, "该手机号已注册");
        }
        return obj("code", sms(tel));
    }

    private Object register(Map<String, String> p) {
        String tel = s(p, "tel");
        if (find(tel) != null || find(s(p, "username")) != null) {
            throw new Refusal(400, "该手机号已注册");
        }
        if (!s(p, "pwd").equals(codes.get(tel))) {
            throw new Refusal(400, "验证码错误");
        }
        codes.remove(tel);
        User u = new User();
        u.id = users.size() + 1;
        u.userName = s(p, "username");
        u.password = s(p, "pwd");
        u.telphone = tel;
        u.deviceToken = s(p, "device_token");
        u.loginStatus = "1";
        users.put(u.id, u);
        return session(u);
    }

    private Object login(Map<String, String> p) {
        User u = find(s(p, "name"));
        if (u == null || !u.password.equals(s(p, "pwd"))) {
            throw new Refusal(400, "用户名或密码错误");
        }
        u.deviceToken = p.getOrDefault("device_token", u.deviceToken);
        u.loginStatus = "1";
        return session(u);
    }

    private Object resetCode(Map<String, String> p) {
        String tel = s(p, "tel");
        User u = find(tel);
        if (u == null || !u.telphone.equals(tel)) {
            throw new Refusal(404, "该手机号未注册");
        }
        return obj("code", sms(tel), "access_token", String.valueOf(u.id));
    }

    private Object savePassword(Map<String, String> p) {
        caller(p).password = s(p, "password");
        return obj();
    }

    private Object finishUserInfo(Map<String, String> p) {
        User me = caller(p);
        me.nickName = p.getOrDefault("nickname", me.nickName);
        me.email = p.getOrDefault("email", me.email);
        me.sex = p.getOrDefault("sex", me.sex);
        me.telphone = s(p, "phone").isEmpty() ? me.telphone : s(p, "phone");
        me.userHead = s(p, "userhead").isEmpty() ? me.userHead : s(p, "userhead");
        me.userHead = s(p, "image_url").isEmpty() ? me.userHead : s(p, "image_url");
        me.password = s(p, "pwd").isEmpty() ? me.password : s(p, "pwd");
        me.osType = p.getOrDefault("os_type", me.osType);
        me.modeldes = p.getOrDefault("modeldes", me.modeldes);
        return user(me);
    }

    private Object uploadHeadImage(Map<String, String> p, Map<String, byte[]> f) {
        User me = caller(p);
        // a new path for each upload: the app's image loader caches by URL
        me.userHead = store("/upload/head/" + me.id + "-" + nextId++ + ".png", f);
        return obj("image_url", me.userHead);
    }

    private Object userFullInfo(Map<String, String> p) {
        User me = caller(p);
        User u = users.get(i(p, "userid"));
        if (u == null) {
            throw new Refusal(404, "用户不存在");
        }
        long friends = relationsOf(u.id).values().stream().filter(r -> r.status == 2).count();
        long sent = posts.values().stream().filter(x -> x.author == u.id).count();
        long found = posts.values().stream().filter(x -> x.usersTo.getOrDefault(u.id, 0) == 2).count();
        long unfound = posts.values().stream().filter(x -> x.usersTo.getOrDefault(u.id, 0) == 1).count();
        return obj("friend_count", friends, "yaohe_count", sent, "yaohe_found_count", found,
                "yaohe_unfound_count", unfound, "friend_status", status(me.id, u.id), "userinfo", brief(u, me.id));
    }

    // ---- friends

    private Object allFriends(Map<String, String> p) {
        User me = caller(p);
        int status = i(p, "status");
        List<Object> list = new ArrayList<>();
        relationsOf(me.id).forEach((other, r) -> {
            if (r.status == status) {
                User u = users.get(other);
                // the publish screen's friend picker shows friendName alone
                String name = !r.friendName.isEmpty() ? r.friendName : !u.nickName.isEmpty() ? u.nickName : u.userName;
                list.add(friendRecord(u, me.id, r.status, r.invoker, name, r.validmsg));
            }
        });
        return list;
    }

    /** The accepted friends of userid, each with the caller's own relation to them. */
    private Object otherFriends(Map<String, String> p) {
        User me = caller(p);
        int owner = i(p, "userid");
        List<Object> list = new ArrayList<>();
        relationsOf(owner).forEach((other, r) -> {
            if (r.status == 2) {
                Relation mine = relation(me.id, other);
                list.add(friendRecord(users.get(other), owner, status(me.id, other), mine == null ? 0 : mine.invoker,
                        remark(me.id, other), ""));
            }
        });
        return list;
    }

    private Object friendByName(Map<String, String> p) {
        User me = caller(p);
        String key = s(p, "username").trim();
        List<Object> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u != me && list.size() < 20
                    && (u.userName.contains(key) || u.nickName.contains(key) || u.telphone.contains(key))) {
                Relation r = relation(me.id, u.id);
                list.add(obj("userID", u.id, "nickName", u.nickName, "userName", u.userName, "telphone", u.telphone,
                        "userHead", u.userHead, "status", r == null ? 0 : r.status, "invoker", r == null ? 0 : r.invoker));
            }
        }
        return list;
    }

    private Object addFriend(Map<String, String> p) {
        User me = caller(p);
        User u = users.get(i(p, "userid"));
        if (u == null) {
            throw new Refusal(404, "用户不存在");
        }
        if (u == me) {
            throw new Refusal(400, "不能添加自己为好友");
        }
        Relation r = relation(me.id, u.id);
        if (r != null && r.status == 2) {
            throw new Refusal(400, "已经是好友");
        }
        if (r != null && r.status == 1 && r.invoker == me.id) {
            return obj();
        }
        for (Relation row : new Relation[] {side(me.id, u.id), side(u.id, me.id)}) {
            row.status = 1;
            row.invoker = me.id;
            row.validmsg = s(p, "validmsg");
        }
        notice(u.id, me.id, 3, -1, "", "");
        return obj();
    }

    private Object confirmFriend(Map<String, String> p) {
        User me = caller(p);
        int other = i(p, "userid");
        int way = i(p, "way");
        Relation r = relation(me.id, other);
        if (r == null || r.invoker != other || (r.status != 1 && r.status != way)) {
            throw new Refusal(404, "好友请求不存在");
        }
        if (r.status == 1) {
            r.status = way;
            side(other, me.id).status = way;
            notice(other, me.id, way == 2 ? 6 : 7, -1, "", "");
        }
        return obj();
    }

    private Object updateFriendName(Map<String, String> p) {
        Relation r = relation(caller(p).id, i(p, "userid"));
        if (r == null) {
            throw new Refusal(404, "好友不存在");
        }
        r.friendName = s(p, "friendName");
        return obj();
    }

    private Object deleteFriend(Map<String, String> p) {
        User me = caller(p);
        int other = i(p, "userid");
        relationsOf(me.id).remove(other);
        relationsOf(other).remove(me.id);
        return obj();
    }

    // ---- posts

    private Object uploadFile(Map<String, String> p, Map<String, byte[]> f) {
        caller(p);
        int id = nextId++;
        fileIds.put(id, store("/upload/yaohe/" + id + ".png", f));
        return obj("file_id", id, "filepath", fileIds.get(id));
    }

    private Object publish(Map<String, String> p) {
        User me = caller(p);
        if (!s(p, "usersTo").matches("\\[(\\d+(,\\d+)*)?\\]")) {
            throw new Refusal(400, "usersTo 格式错误");
        }
        Post x = new Post();
        x.id = nextId++;
        x.author = me.id;
        x.context = s(p, "context");
        x.address = s(p, "address");
        x.latitude = d(p, "latitude");
        x.longitude = d(p, "longitude");
        x.radius = i(p, "radius");
        x.fileId = i(p, "file_id");
        x.filepath = fileIds.getOrDefault(x.fileId, "");
        x.date = LocalDateTime.now().withNano(0);
        // usersTo is a list of ids: "[1,2]", or "[]" when nobody is chosen
        Matcher m = Pattern.compile("\\d+").matcher(s(p, "usersTo"));
        while (m.find()) {
            int to = Integer.parseInt(m.group());
            if (users.containsKey(to)) {
                x.usersTo.put(to, 1);
            }
        }
        posts.put(x.id, x);
        for (int to : x.usersTo.keySet()) {
            if (to != me.id) {
                notice(to, me.id, 1, x.id, String.valueOf(x.id), x.address);
            }
        }
        return post(x, me.id);
    }

    /** Posts the caller may see within radius metres of the point, published by update_time, newest first, paged. */
    private Object nearYaohe(Map<String, String> p) {
        User me = caller(p);
        double lat = d(p, "latitude"), lng = d(p, "longitude");
        int radius = i(p, "radius");
        LocalDateTime until = time(s(p, "update_time"));
        int page = Math.max(1, i(p, "page"));
        List<Object> all = postList(me.id, x -> !x.date.isAfter(until)
                && distance(lat, lng, x.latitude, x.longitude) <= radius);
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return obj("all_radius", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private Object yaoheByUser(Map<String, String> p) {
        User me = caller(p);
        int user = i(p, "userid");
        return obj("all_radius", postList(me.id, x -> x.author == user));
    }

    /** Posts addressed to userid that he has (reply_status 2) or has not yet (1) found. */
    private Object yaoheByToUser(Map<String, String> p) {
        User me = caller(p);
        int user = i(p, "userid");
        int replyStatus = i(p, "reply_status");
        return obj("all_radius", postList(me.id, x -> x.usersTo.getOrDefault(user, 0) == replyStatus));
    }

    /** Opening the detail marks the post found for a recipient who had not found it. */
    private Object detail(Map<String, String> p) {
        User me = caller(p);
        Post x = visiblePost(i(p, "yaoheID"), me.id);
        if (x.usersTo.getOrDefault(me.id, 0) == 1) {
            x.usersTo.put(me.id, 2);
            if (x.author != me.id) {
                notice(x.author, me.id, 5, x.id, String.valueOf(x.id), x.address);
            }
        }
        return post(x, me.id);
    }

    private Object comment(Map<String, String> p) {
        User me = caller(p);
        Post x = visiblePost(i(p, "yaoheID"), me.id);
        Comment c = new Comment();
        c.id = nextId++;
        c.yaoheId = x.id;
        c.userId = me.id;
        c.commentedId = i(p, "commentedID");
        c.content = s(p, "content");
        c.time = now();
        x.comments.add(c);
        if (x.author != me.id) {
            notice(x.author, me.id, 2, x.id, String.valueOf(c.id), c.content);
        }
        for (Comment replied : x.comments) {
            if (c.commentedId > 0 && replied.id == c.commentedId && replied.userId != me.id) {
                notice(replied.userId, me.id, 8, x.id, String.valueOf(c.id), c.content);
            }
        }
        return comment(c, me.id);
    }

    /** Like (good) or unlike; doing either twice is no error. */
    private Object good(Map<String, String> p, boolean good) {
        User me = caller(p);
        Post x = visiblePost(i(p, "yaoheid"), me.id);
        if (!good) {
            x.goods.remove(me.id);
        } else if (!x.goods.containsKey(me.id)) {
            x.goods.put(me.id, nextId++);
            if (x.author != me.id) {
                notice(x.author, me.id, 4, x.id, String.valueOf(x.goods.get(me.id)), x.address);
            }
        }
        return obj("goodCount", x.goods.size(), "goodBySelf", good ? 1 : 0);
    }

    // ---- notices and feedback

    /** The caller's unread notices, newest first; once handed out they count as read. */
    private Object unreadMessages(Map<String, String> p) {
        User me = caller(p);
        List<Object> list = new ArrayList<>();
        for (int k = messages.size() - 1; k >= 0; k--) {
            Message m = messages.get(k);
            if (m.to == me.id && !m.read) {
                User from = users.get(m.from);
                list.add(obj("msgID", m.id, "userID", String.valueOf(m.to), "userFrom", String.valueOf(m.from),
                        "type", m.type, "relateID", m.relateId, "yaoheID", m.yaoheId, "content", m.content,
                        "status", "0", "createtime", m.time, "userHead", from.userHead, "userName", from.userName,
                        "nickName", from.nickName, "friendName", remark(me.id, from.id), "data", ""));
                m.read = true;
            }
        }
        return list;
    }

    /** Marks one notice read, or all of the caller's when msgid is the caller's own id (what the app holds as msgId). */
    private Object readMessage(Map<String, String> p) {
        User me = caller(p);
        int id = i(p, "msgid");
        for (Message m : messages) {
            if (m.to == me.id && (m.id == id || id == me.id)) {
                m.read = true;
            }
        }
        return obj();
    }

    private Object addQuestion(Map<String, String> p) {
        User me = caller(p);
        questions.add(obj("userID", me.id, "desc", s(p, "desc"), "device_info", s(p, "device_info"),
                "os_info", s(p, "os_info"), "app_info", s(p, "app_info"), "createtime", now()));
        System.out.println("[stub server] 反馈 " + questions.get(questions.size() - 1));
        return new ArrayList<>();
    }

    // ---- helpers

    private static String s(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static int i(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(s(p, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double d(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(s(p, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** update_time as "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" (up to the end of that day) or epoch ms; else no limit. */
    private static LocalDateTime time(String text) {
        try {
            if (text.matches("\\d{11,}")) {
                return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(text)), ZoneId.systemDefault());
            }
            if (text.length() == 10) {
                return LocalDate.parse(text).atTime(23, 59, 59);
            }
            return LocalDateTime.parse(text, TIME);
        } catch (RuntimeException e) {
            return LocalDateTime.MAX;
        }
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private String sms(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        System.out.println("[stub server] 短信验证码 " + tel + ": " + code);
        return code;
    }

    private String store(String path, Map<String, byte[]> f) {
        if (f.get("file") == null) {
            throw new Refusal(400, "上传失败");
        }
        files.put(path, f.get("file"));
        return path;
    }

    /** A user by login name or phone number. */
    private User find(String name) {
        for (User u : users.values()) {
            if (!name.isEmpty() && (u.userName.equals(name) || u.telphone.equals(name))) {
                return u;
            }
        }
        return null;
    }

    private User caller(Map<String, String> p) {
        User u = users.get(i(p, "access_token"));
        if (u == null) {
            throw new Refusal(401, "请重新登录");
        }
        return u;
    }

    private Map<Integer, Relation> relationsOf(int owner) {
        return relations.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    private Relation relation(int owner, int other) {
        return relationsOf(owner).get(other);
    }

    private Relation side(int owner, int other) {
        return relationsOf(owner).computeIfAbsent(other, k -> new Relation());
    }

    /** The RequestState between the two, 2 for oneself. */
    private int status(int owner, int other) {
        Relation r = relation(owner, other);
        return owner == other ? 2 : r == null ? 0 : r.status;
    }

    private String remark(int owner, int other) {
        Relation r = relation(owner, other);
        return r == null ? "" : r.friendName;
    }

    private void notice(int to, int from, int type, int yaoheId, String relateId, String content) {
        Message m = new Message();
        m.id = nextId++;
        m.to = to;
        m.from = from;
        m.type = type;
        m.yaoheId = yaoheId;
        m.relateId = relateId;
        m.content = content;
        m.time = now();
        messages.add(m);
    }

    private static boolean visible(Post x, int viewer) {
        return x.author == viewer || x.usersTo.isEmpty() || x.usersTo.containsKey(viewer);
    }

    private Post visiblePost(int id, int viewer) {
        Post x = posts.get(id);
        if (x == null || !visible(x, viewer)) {
            throw new Refusal(404, "信息不存在");
        }
        return x;
    }

    private List<Object> postList(int viewer, Predicate<Post> filter) {
        List<Object> list = new ArrayList<>();
        posts.values().stream().filter(x -> visible(x, viewer) && filter.test(x))
                .sorted(Comparator.comparing((Post x) -> x.date).thenComparing(x -> x.id).reversed())
                .forEach(x -> list.add(post(x, viewer)));
        return list;
    }

    // ---- JSON shapes

    private Map<String, Object> session(User u) {
        return obj("access_token", String.valueOf(u.id), "user", user(u));
    }

    private static Map<String, Object> user(User u) {
        return obj("userID", u.id, "userName", u.userName, "nickName", u.nickName, "telphone", u.telphone,
                "email", u.email, "usertype", "", "sex", u.sex, "userHead", u.userHead, "password", "",
                "device_token", u.deviceToken);
    }

    /** A user as the viewer sees him: with the viewer's remark for him as friendName. */
    private Map<String, Object> brief(User u, int viewer) {
        return obj("userID", u.id, "userName", u.userName, "nickName", u.nickName, "email", u.email,
                "telphone", u.telphone, "usertype", "", "userHead", u.userHead, "device_token", u.deviceToken,
                "login_status", u.loginStatus, "sex", u.sex, "friendName", remark(viewer, u.id), "password", "",
                "modeldes", u.modeldes);
    }

    private static Map<String, Object> friendRecord(User u, int userFrom, int status, int invoker,
                                                    String friendName, String validmsg) {
        return obj("userID", u.id, "userFrom", userFrom, "status", status, "invoker", invoker,
                "friendName", friendName, "userName", u.userName, "nickName", u.nickName, "userHead", u.userHead,
                "validmsg", validmsg);
    }

    private Map<String, Object> post(Post x, int viewer) {
        List<Object> usersTo = new ArrayList<>();
        x.usersTo.forEach((to, replyStatus) -> {
            Map<String, Object> b = brief(users.get(to), viewer);
            b.put("userTo", String.valueOf(to));
            b.put("replyStatus", replyStatus);
            usersTo.add(b);
        });
        List<Object> comments = new ArrayList<>();
        x.comments.forEach(c -> comments.add(comment(c, viewer)));
        List<Object> goods = new ArrayList<>();
        x.goods.forEach((liker, goodId) -> {
            User u = users.get(liker);
            goods.add(obj("goodID", String.valueOf(goodId), "yaoheID", String.valueOf(x.id),
                    "userFrom", String.valueOf(liker), "status", "1", "email", u.email, "telphone", u.telphone,
                    "userName", u.userName, "nickName", u.nickName, "userHead", u.userHead));
        });
        return obj("yaoheID", x.id, "userID", String.valueOf(x.author), "context", x.context, "address", x.address,
                "latitude", x.latitude, "longitude", x.longitude, "radius", x.radius,
                "publish_date", x.date.format(TIME), "status", "1", "contact_tel", "", "yaohe_type", "",
                "fileinfo_id", String.valueOf(x.fileId), "filepath", x.filepath,
                "replyStatus", x.usersTo.getOrDefault(viewer, 0), "goodCount", x.goods.size(),
                "goodBySelf", x.goods.containsKey(viewer) ? 1 : 0, "userFrom", brief(users.get(x.author), viewer),
                "usersTo", usersTo, "comments", comments, "goods", goods);
    }

    private Map<String, Object> comment(Comment c, int viewer) {
        User u = users.get(c.userId);
        return obj("commentID", c.id, "yaoheID", c.yaoheId, "userFromID", c.userId, "commentedID", c.commentedId,
                "content", c.content, "createtime", c.time, "userName", u.userName, "nickName", u.nickName,
                "userHead", u.userHead, "sex", u.sex, "email", u.email, "telphone", u.telphone, "usertype", "",
                "friendName", remark(viewer, u.id));
    }
}
