/*
 * Stand-in for the state of the app's backend (the servlets on api2.streamhost.example, the web API on
 * streamhost.example and the /webhandler of the chat host): users with passwords and session keys, channels,
 * videos and lives with their stream URLs, comments, likes, follows and notify flags, playlists, gifts, coins
 * and payments, news, private messages, friends and the config. Kept in memory, seeded from
 * backendstub/seed.json (stubs/data), and changed by the calls. BackendServer speaks HTTP for it; the chat
 * server (ChatServer) calls its public methods.
 */
package backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BackendState {

    public static class User {
        public String id, name, pass, fullName = "", email = "", tel = "", dob = "", sex = "", avatar = "",
                bannerUrl = "", statusMsg = "", facebookName = "", fbId, googleId, channelId = "", pushToken;
        public int loginType, premiumMember, notify = 1;
        public long cash;
        public boolean joined;
        public String getId() { return id; }
        public String getName() { return name; }
        public String getAvatar() { return avatar; }
        public long getCash() { return cash; }
        public String getChannelId() { return channelId; }
    }

    public static class Channel {
        public String id, name, avatar = "", iconUrl = "", bannerUrl = "", des = "";
    }

    public static class Video {
        public String id, name, channelId, iconUrl = "", stream = "", privateKey = "", startTime = "", endTime = "";
        public int type = 2, liveType, cate, orient = 1, duration, view, like, isPrivate, quality = 1, star;
        public long ago; // minutes before the seed was loaded
        public List<String> ls = new ArrayList<>();
        transient long created;
        public String getId() { return id; }
        public String getName() { return name; }
        public String getChannelId() { return channelId; }
        public int getView() { return view; }
        public int getLike() { return like; }
        public boolean isLive() { return liveType == 4; }
    }

    public static class Playlist {
        public String id, name, channelId, uid; // a channel's playlist has channelId, a fan's has uid
        public List<String> videos = new ArrayList<>();
        public int view;
        transient long created;
    }

    public static class Comment { public int id; public String videoId, uid, comment; }

    public static class Gift {
        public String id, name, iconUrl;
        public int money;
        public String getId() { return id; }
        public String getName() { return name; }
        public int getMoney() { return money; }
    }

    public static class Tariff { public int id, money, virtualAmt; public String name, sku, syntax1, syntax2, syntax3, kind; }

    public static class News { public String id, uid, from, msg, refId; public int type; public long ago; transient long time; transient Set<String> read = new HashSet<>(), removed = new HashSet<>(); }

    public static class Message { public int id; public String from, to, msg, refId; public long ago; public int isRead; transient long time; }

    public static class Hist { public String uid, kind, type, note; public Long cash, money, price, paymentPrice, quantity; public long ago; transient long time; }

    static class Seed {
        JsonObject config;
        List<User> users;
        List<Channel> channels;
        List<Video> videos;
        List<Playlist> playlists;
        List<Comment> comments;
        List<List<String>> follows, notifies, likes, friends;
        List<Gift> gifts;
        List<Tariff> tariffs;
        List<News> news;
        List<Message> messages;
        List<Map<String, Object>> ads;
        List<Hist> history;
        List<String> guide;
    }

    /** A reply other than success: the envelope's code and msg. */
    static class Reply extends RuntimeException {
        final int code;
        Reply(int code, String msg) { super(msg); this.code = code; }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int LOGOUT = 99;

    private static BackendState current;

    public static synchronized BackendState get() {
        if (current == null) current = new BackendState();
        return current;
    }

    String host = "127.0.0.1";
    JsonObject config;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>(); // sessionKey -> uid
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, Set<String>> follows = new HashMap<>(), notifies = new HashMap<>(), likes = new HashMap<>(),
            friends = new HashMap<>(), unlocked = new HashMap<>();
    final Map<String, LinkedHashSet<String>> viewed = new HashMap<>();       // uid -> video ids, oldest first
    final Map<String, Map<String, Long>> topViewers = new HashMap<>();       // video id -> uid -> score
    final Map<String, List<String>> searches = new HashMap<>();              // uid -> words, newest first
    final Map<String, Gift> gifts = new LinkedHashMap<>();
    final List<Tariff> tariffs = new ArrayList<>();
    final List<News> news = new ArrayList<>();
    final List<News> roomGifts = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Map<String, Object>> ads = new ArrayList<>();
    final List<Hist> history = new ArrayList<>();
    final List<String> guide = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final Map<String, Map<String, Object>> uploads = new LinkedHashMap<>();   // upload name -> {name,size,bytes?}
    final Set<String> orders = new HashSet<>();
    final Set<String> guestTokens = new HashSet<>();
    int nextId = 5000;

    BackendState() { reset(); }

    /** Puts everything back as the seed file has it (sessions too are dropped). */
    public synchronized void reset() {
        Seed s;
        try (Reader r = new InputStreamReader(BackendState.class.getResourceAsStream("/backendstub/seed.json"), StandardCharsets.UTF_8)) {
            s = GSON.fromJson(r, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("backendstub/seed.json not on the class path", e);
        }
        long now = System.currentTimeMillis();
        for (Collection<?> c : List.of(comments, tariffs, news, roomGifts, messages, ads, history, guide, feedback, orders, guestTokens)) c.clear();
        for (Map<?, ?> m : List.of(users, sessions, channels, videos, playlists, follows, notifies, likes, friends,
                unlocked, viewed, topViewers, searches, gifts, uploads)) m.clear();
        config = s.config;
        s.users.forEach(u -> users.put(u.id, u));
        s.channels.forEach(c -> channels.put(c.id, c));
        s.videos.forEach(v -> { v.created = now - v.ago * 60_000; videos.put(v.id, v); });
        s.playlists.forEach(p -> { p.created = now; playlists.put(p.id, p); });
        comments.addAll(s.comments);
        s.follows.forEach(p -> set(follows, p.get(0)).add(p.get(1)));
        s.notifies.forEach(p -> set(notifies, p.get(0)).add(p.get(1)));
        s.likes.forEach(p -> set(likes, p.get(0)).add(p.get(1)));
        s.friends.forEach(p -> { set(friends, p.get(0)).add(p.get(1)); set(friends, p.get(1)).add(p.get(0)); });
        s.gifts.forEach(g -> gifts.put(g.id, g));
        tariffs.addAll(s.tariffs);
        s.news.forEach(n -> { n.time = now - n.ago * 60_000; n.read = new HashSet<>(); news.add(n); });
        s.messages.forEach(m -> { m.time = now - m.ago * 60_000; messages.add(m); });
        ads.addAll(s.ads);
        s.history.forEach(h -> { h.time = now - h.ago * 60_000; history.add(h); });
        guide.addAll(s.guide);
        int max = 0;
        for (String id : concat(users.keySet(), channels.keySet(), videos.keySet(), playlists.keySet(),
                news.stream().map(n -> n.id).collect(Collectors.toList()))) {
            try { max = Math.max(max, Integer.parseInt(id)); } catch (NumberFormatException ignored) { }
        }
        for (Comment c : comments) max = Math.max(max, c.id);
        for (Message m : messages) max = Math.max(max, m.id);
        nextId = max + 1;
    }

    void setHost(String host) { this.host = host; }

    // ------------------------------------------------------------------ for the chat server and tests

    public synchronized User user(String uid) { return uid == null ? null : users.get(uid); }

    public synchronized User userByName(String name) {
        return users.values().stream().filter(u -> u.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public synchronized boolean checkSession(String uid, String sessionKey) {
        return uid != null && sessionKey != null && uid.equals(sessions.get(sessionKey));
    }

    /** Signs a user in as /LoginServlet does; returns the new session key, or null on a wrong name or password. */
    public synchronized String login(String name, String pass) {
        User u = users.values().stream().filter(x -> x.pass != null && x.pass.equals(pass)
                && (x.name.equalsIgnoreCase(name) || x.email.equalsIgnoreCase(name))).findFirst().orElse(null);
        return u == null ? null : newSession(u);
    }

    public synchronized boolean takeCoins(String uid, long amount) {
        User u = users.get(uid);
        if (u == null || amount < 0 || u.cash < amount) return false;
        u.cash -= amount;
        return true;
    }

    public synchronized Gift gift(String giftId) { return gifts.get(giftId); }

    public synchronized Video video(String id) { return id == null ? null : videos.get(id); }

    public synchronized Channel channel(String id) { return id == null ? null : channels.get(id); }

    /** A playlist by id (null once deleted), and a fan's own playlists in the order they were made. */
    public synchronized Playlist playlist(String id) { return id == null ? null : playlists.get(id); }
    public synchronized List<Playlist> playlistsOf(String uid) {
        return playlists.values().stream().filter(p -> uid.equals(p.uid)).collect(Collectors.toList());
    }

    /** True when the user owns the channel of that video (the idol of the room). */
    public synchronized boolean isIdolOf(String uid, String videoId) {
        User u = users.get(uid);
        Video v = video(videoId);
        return u != null && v != null && !u.channelId.isEmpty() && u.channelId.equals(v.channelId);
    }

    /**
     * A gift sent in a room: takes its price from the sender's coins and records it (sender's history,
     * the room's gift list, the room's top viewers). Returns false when the gift is unknown or coins are short.
     */
    public synchronized boolean sendGift(String uid, String giftId, String room) {
        Gift g = gifts.get(giftId);
        User u = users.get(uid);
        if (g == null || u == null || !takeCoins(uid, g.money)) return false;
        Video v = video(room);
        Channel c = v == null ? null : channels.get(v.channelId);
        Hist h = new Hist();
        h.uid = uid; h.kind = "gift"; h.type = "Tặng quà"; h.cash = (long) g.money; h.quantity = 1L;
        h.time = System.currentTimeMillis();
        h.note = "Tặng " + g.name + (c == null ? "" : " cho " + c.name);
        history.add(h);
        News n = new News();
        n.id = String.valueOf(nextId++); n.from = uid; n.refId = room; n.type = 2; n.time = h.time;
        n.msg = u.name + " đã tặng " + g.name;
        roomGifts.add(n);
        if (room != null) topViewers.computeIfAbsent(room, k -> new HashMap<>()).merge(uid, (long) g.money, Long::sum);
        return true;
    }

    /** A like in a room (socket or /LiveActionServlet): counted once per user; returns the like count. */
    public synchronized int like(String uid, String videoId) {
        Video v = video(videoId);
        if (v == null) return 0;
        if (uid != null && users.containsKey(uid) && set(likes, uid).add(videoId)) v.like++;
        return v.like;
    }

    /** A view of a video (a room join or /LiveActionServlet action 1); returns the view count. */
    public synchronized int view(String uid, String videoId) {
        Video v = video(videoId);
        if (v == null) return 0;
        v.view++;
        if (uid != null && users.containsKey(uid)) {
            LinkedHashSet<String> seen = viewed.computeIfAbsent(uid, k -> new LinkedHashSet<>());
            seen.remove(videoId);
            seen.add(videoId);
            topViewers.computeIfAbsent(videoId, k -> new HashMap<>()).merge(uid, 1L, Long::sum);
        }
        return v.view;
    }

    /** Stores a comment on a video (a live chat line or /LiveActionServlet action 3); returns its id. */
    public synchronized int addComment(String uid, String videoId, String text) {
        Comment c = new Comment();
        c.id = nextId++; c.uid = uid; c.videoId = videoId; c.comment = text;
        comments.add(c);
        return c.id;
    }

    public synchronized int commentCount(String videoId) {
        return (int) comments.stream().filter(c -> c.videoId.equals(videoId)).count();
    }

    public synchronized void addPrivateMessage(String fromUid, String toUid, String text) {
        addPrivateMessage(fromUid, toUid, text, null);
    }

    public synchronized int addPrivateMessage(String fromUid, String toUid, String text, String refId) {
        Message m = new Message();
        m.id = nextId++; m.from = fromUid; m.to = toUid; m.msg = text; m.refId = refId; m.time = System.currentTimeMillis();
        messages.add(m);
        return m.id;
    }

    public synchronized int unreadMessages(String uid) {
        return (int) messages.stream().filter(m -> m.to.equals(uid) && m.isRead == 0).count();
    }

    /** What a user follows, gets notified of, is friends with; the reports received (uid, id, type, feedback). */
    public synchronized Set<String> follows(String uid) { return new HashSet<>(set(follows, uid)); }
    public synchronized Set<String> notifies(String uid) { return new HashSet<>(set(notifies, uid)); }
    public synchronized Set<String> friends(String uid) { return new HashSet<>(set(friends, uid)); }
    public synchronized List<Map<String, String>> feedback() { return new ArrayList<>(feedback); }
    public synchronized List<Message> messages() { return new ArrayList<>(messages); }

    /** The chat host's HTTP GET /webhandler (query values already decoded): mid 8 lists, mid 10 acts on private messages. */
    public synchronized String webhandler(Map<String, String> q) {
        Map<String, Object> out = new LinkedHashMap<>();
        User me = users.get(q.get("uid"));
        if (me == null || !checkSession(me.id, q.get("sessionKey"))) {
            out.put("code", LOGOUT);
            out.put("msg", "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại");
            return GSON.toJson(out);
        }
        String mid = q.getOrDefault("mid", "");
        if (mid.equals("8")) {
            List<Message> mine = messages.stream().filter(m -> m.to.equals(me.id))
                    .sorted(Comparator.comparingLong((Message m) -> m.time).thenComparingInt(m -> m.id).reversed())
                    .collect(Collectors.toList());
            out.put("code", 1);
            out.put("msg", "");
            out.put("ls", page(mine, q, "pageNumber", "pageSize", 30).stream().map(this::msgJson).collect(Collectors.toList()));
        } else if (mid.equals("10")) {
            Message m = messages.stream().filter(x -> String.valueOf(x.id).equals(q.get("id")) && x.to.equals(me.id))
                    .findFirst().orElse(null);
            String action = q.getOrDefault("action", "");
            if (m == null) {
                out.put("code", 2);
                out.put("msg", "Tin nhắn không tồn tại");
            } else if (action.equals("2") || action.equals("3")) {
                if (action.equals("2")) m.isRead = 1; else messages.remove(m);
                out.put("code", 1);
                out.put("msg", action.equals("2") ? "Đã đọc" : "Đã xóa tin nhắn");
            } else {
                out.put("code", 2);
                out.put("msg", "Thao tác không hợp lệ");
            }
        } else {
            out.put("code", 2);
            out.put("msg", "Yêu cầu không hợp lệ");
        }
        out.put("totalMsg", unreadMessages(me.id));
        return url(GSON.toJson(out));
    }

    // ------------------------------------------------------------------ HTTP entry

    /** Answers one API call: path without query, parameters decoded once. Returns the JSON text. */
    public synchronized String handle(String path, Map<String, String> q) {
        String p = path.trim();
        if (!p.startsWith("/")) p = "/" + p;
        try {
            Object out = route(p, q);
            return url(out instanceof String ? (String) out : GSON.toJson(out)); // {host}: where this server runs
        } catch (Reply r) {
            return GSON.toJson(env(r.code, r.getMessage(), null));
        }
    }

    boolean knows(String path) {
        String p = path.trim();
        return ROUTES.contains(p.startsWith("/") ? p : "/" + p);
    }

    static final Set<String> ROUTES = Set.of("/LoginServlet", "/LoadConfigServlet", "/UserProfileServlet",
            "/UserProfileUpdateServlet", "/UserChangePassServlet", "/UserFeedBackServlet", "/ChannelAboutServlet",
            "/SearchActionServlet", "/UserSearchListServlet", "/SearchGuideListServlet", "/UserNewsListServlet",
            "/UserNewsActionServlet", "/RegisterPushTokenServlet", "/GiftItemListServlet", "/ShareUrlServlet",
            "/IdolLiveStreamActionServlet", "/LivePrivateKeyServlet", "/UserFriendListServlet",
            "/UserFriendSearchListServlet", "/UserFriendActionServlet", "/LiveVideoListServlet", "/LiveListServlet",
            "/CheckUserJoinThiServlet", "/ChannelListServlet", "/IdolGiftListServlet", "/TopUserViewingServlet",
            "/UserCashServlet", "/SyncFbAccountServlet", "/UpdateStatusMsgServlet", "/AdsItemListServlet",
            "/PaymentTariffListServlet", "/PaymentVerifyServlet", "/UpdateUsernameServlet", "/DataSyncServlet",
            "/FanViewedListServlet", "/ChannelVideoListServlet", "/FanPlayerListDetailServlet",
            "/ChannelPlayerListDetailServlet", "/ChannelPlayerListServlet", "/FanPlayerListActionServlet",
            "/LiveCommentListServlet", "/FanTransactionListServlet", "/FanPaymentListServlet",
            "/FanGiveGiftListServlet", "/LiveDetailServlet", "/ChannelDetailServlet", "/LiveActionServlet",
            "/ChannelActionServlet", "/api/video/getlslink/format/json");

    private Object route(String p, Map<String, String> q) {
        switch (p) {
            case "/LoginServlet": return loginServlet(q);
            case "/LoadConfigServlet": return env(0, "", configJson());
            case "/UserProfileServlet": return env(0, "", personal(need(q)));
            case "/UserProfileUpdateServlet": return updateProfile(q);
            case "/UserChangePassServlet": return changePass(q);
            case "/UserFeedBackServlet": return sendFeedback(q);
            case "/ChannelAboutServlet": return env(0, "", Map.of("des", channelOr(q.get("id")).des));
            case "/SearchActionServlet": return search(q);
            case "/UserSearchListServlet": return searchHistory(q);
            case "/SearchGuideListServlet": return searchGuide(q);
            case "/UserNewsListServlet": return newsList(q);
            case "/UserNewsActionServlet": return newsAction(q);
            case "/RegisterPushTokenServlet": return pushToken(q);
            case "/GiftItemListServlet":
                return env(0, "", page(new ArrayList<>(gifts.values()), q, "pageNumber", "pageSize", 100));
            case "/ShareUrlServlet": return shareUrl(q);
            case "/IdolLiveStreamActionServlet": return idolLive(q);
            case "/LivePrivateKeyServlet": return privateKey(q);
            case "/UserFriendListServlet": return friendList(q, false);
            case "/UserFriendSearchListServlet": return friendList(q, true);
            case "/UserFriendActionServlet": return friendAction(q);
            case "/LiveVideoListServlet": return videoList(q);
            case "/LiveListServlet": return liveList(q);
            case "/CheckUserJoinThiServlet": return checkJoin(q);
            case "/ChannelListServlet": return channelList(q);
            case "/IdolGiftListServlet": return idolGifts(q);
            case "/TopUserViewingServlet": return topUsers(q);
            case "/UserCashServlet": { User u = need(q); return env(0, "", Map.of("id", u.id, "cash", u.cash)); }
            case "/SyncFbAccountServlet": return syncFb(q);
            case "/UpdateStatusMsgServlet": {
                User u = need(q);
                u.statusMsg = q.getOrDefault("statusMsg", "");
                return env(0, "Đã cập nhật trạng thái", personal(u));
            }
            case "/AdsItemListServlet": return env(0, "", m("id", "ads", "ls", ads));
            case "/PaymentTariffListServlet": return tariffList();
            case "/PaymentVerifyServlet": return verifyPayment(q);
            case "/UpdateUsernameServlet": return updateUsername(q);
            case "/DataSyncServlet": return dataSync(q);
            case "/FanViewedListServlet": return viewedList(q);
            case "/ChannelVideoListServlet": return channelVideos(q);
            case "/FanPlayerListDetailServlet":
            case "/ChannelPlayerListDetailServlet": return playlistDetail(q);
            case "/ChannelPlayerListServlet": return channelPlaylists(q);
            case "/FanPlayerListActionServlet": return playlistAction(q);
            case "/LiveCommentListServlet": return commentList(q);
            case "/FanTransactionListServlet": return historyList(q, null);
            case "/FanPaymentListServlet": return historyList(q, "payment");
            case "/FanGiveGiftListServlet": return historyList(q, "gift");
            case "/LiveDetailServlet": return env(0, "", videoJson(videoOr(q.get("id")), me(q), true));
            case "/ChannelDetailServlet": return env(0, "", channelJson(channelOr(q.get("id")), me(q)));
            case "/LiveActionServlet": return liveAction(q);
            case "/ChannelActionServlet": return channelAction(q);
            case "/api/video/getlslink/format/json": return liveLink(q);
            default: throw new Reply(404, "Không tìm thấy " + p);
        }
    }

    // ------------------------------------------------------------------ sessions

    private String newSession(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, u.id);
        return key;
    }

    /** The caller, if any: null for a guest; a stale session key forces a logout. */
    User me(Map<String, String> q) {
        String uid = q.get("uid");
        if (uid == null || uid.isEmpty() || uid.equals("0")) return null;
        String key = q.get("sessionKey");
        if (key != null && !checkSession(uid, key)) throw new Reply(LOGOUT, "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại");
        return users.get(uid);
    }

    /** The signed-in caller; guests are refused, a missing or stale session key forces a logout. */
    User need(Map<String, String> q) {
        String uid = q.get("uid");
        if (uid == null || uid.isEmpty() || uid.equals("0")) throw new Reply(1, "Vui lòng đăng nhập để sử dụng chức năng này");
        if (!checkSession(uid, q.get("sessionKey"))) throw new Reply(LOGOUT, "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại");
        return users.get(uid);
    }

    // ------------------------------------------------------------------ account

    private Object loginServlet(Map<String, String> q) {
        String name = q.getOrDefault("username", "").trim();
        String type = q.getOrDefault("type", "0");
        if (name.isEmpty()) throw new Reply(2, "Vui lòng nhập tên đăng nhập");
        User u;
        if (type.equals("1") || type.equals("2")) {
            boolean fb = type.equals("1");
            u = users.values().stream().filter(x -> name.equals(fb ? x.fbId : x.googleId)).findFirst().orElse(null);
            if (u == null) {
                u = new User();
                u.id = String.valueOf(nextId++);
                u.name = ""; // no display name yet: the app asks for one (NameInputDialog, /UpdateUsernameServlet)
                u.fullName = q.getOrDefault("fullName", "");
                u.email = q.getOrDefault("email", "");
                u.sex = q.getOrDefault("sex", "");
                u.loginType = Integer.parseInt(type);
                u.avatar = (fb ? "fb:" : "gg:") + name;
                if (fb) { u.fbId = name; u.facebookName = u.fullName; } else u.googleId = name;
                users.put(u.id, u);
            }
        } else {
            String pass = q.getOrDefault("pass", "");
            u = users.values().stream().filter(x -> x.pass != null && x.pass.equals(pass)
                    && (x.name.equalsIgnoreCase(name) || x.email.equalsIgnoreCase(name))).findFirst().orElse(null);
            if (u == null) throw new Reply(1, "Tên đăng nhập hoặc mật khẩu không đúng");
        }
        Map<String, Object> d = userJson(u);
        d.put("sessionKey", newSession(u));
        return env(0, "Đăng nhập thành công", d);
    }

    private Object updateProfile(Map<String, String> q) {
        User u = need(q);
        if (q.containsKey("email")) u.email = q.get("email");
        if (q.containsKey("tel")) u.tel = q.get("tel");
        if (q.containsKey("sex")) u.sex = q.get("sex");
        if (q.containsKey("fullName")) u.fullName = q.get("fullName");
        if (q.containsKey("dob")) u.dob = q.get("dob");
        Map<String, Object> r = env(0, "Cập nhật thông tin thành công", personal(u));
        r.put("id", u.id);
        return r;
    }

    private Object changePass(Map<String, String> q) {
        User u = need(q);
        String np = q.getOrDefault("newPass", "");
        if (u.pass != null && !u.pass.equals(q.getOrDefault("pass", ""))) throw new Reply(1, "Mật khẩu cũ không đúng");
        if (np.length() < 6) throw new Reply(2, "Mật khẩu mới phải có ít nhất 6 ký tự");
        u.pass = np;
        Map<String, Object> r = env(0, "Đổi mật khẩu thành công", personal(u));
        r.put("id", u.id);
        return r;
    }

    private Object sendFeedback(Map<String, String> q) {
        User u = me(q);
        String text = q.getOrDefault("feedback", "");
        if (text.isEmpty() && !q.containsKey("id")) throw new Reply(1, "Vui lòng nhập nội dung");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("uid", u == null ? "0" : u.id);
        f.put("id", q.getOrDefault("id", ""));
        f.put("type", q.getOrDefault("type", ""));
        f.put("feedback", text);
        feedback.add(f);
        Map<String, Object> r = env(0, "Cảm ơn bạn đã gửi phản hồi", null);
        r.put("id", String.valueOf(feedback.size()));
        return r;
    }

    private Object pushToken(Map<String, String> q) {
        User u = me(q);
        String token = q.getOrDefault("token", "");
        if (token.isEmpty()) throw new Reply(1, "Thiếu mã thiết bị");
        if (u != null) u.pushToken = token; else guestTokens.add(token);
        return env(0, "", null);
    }

    private Object syncFb(Map<String, String> q) {
        User u = need(q);
        String fbId = q.getOrDefault("fbId", "");
        if (fbId.isEmpty()) throw new Reply(1, "Thiếu tài khoản Facebook");
        if (users.values().stream().anyMatch(x -> x != u && fbId.equals(x.fbId)))
            throw new Reply(2, "Tài khoản Facebook này đã được liên kết với người dùng khác");
        u.fbId = fbId;
        u.facebookName = q.getOrDefault("fbName", "");
        return env(0, "Liên kết Facebook thành công", personal(u));
    }

    private Object updateUsername(Map<String, String> q) {
        User u = need(q);
        String name = q.getOrDefault("username", "").trim();
        if (name.length() < 3 || name.length() > 30 || !name.matches("[\\p{L}\\p{N}._]+"))
            throw new Reply(2, "Tên không hợp lệ (3-30 chữ cái, số, dấu chấm hoặc gạch dưới)");
        if (users.values().stream().anyMatch(x -> x != u && x.name.equalsIgnoreCase(name))) throw new Reply(1, "Tên này đã có người dùng");
        u.name = name;
        return env(0, "Đổi tên thành công", userJson(u));
    }

    private Object checkJoin(Map<String, String> q) {
        User u = me(q);
        if (u == null) throw new Reply(-1, "Vui lòng đăng nhập");
        return u.joined ? env(2, "Bạn đã đăng ký tham gia", null) : env(0, "Bạn chưa đăng ký tham gia cuộc thi", null);
    }

    // ------------------------------------------------------------------ coins and payments

    private Object tariffList() {
        List<Map<String, Object>> iap = new ArrayList<>(), sm = new ArrayList<>();
        for (Tariff t : tariffs) {
            if ("sms".equals(t.kind)) sm.add(m("id", t.id, "name", t.name, "money", t.money, "virtualAmt", t.virtualAmt,
                    "syntax1", t.syntax1, "syntax2", t.syntax2, "syntax3", t.syntax3));
            else iap.add(m("id", t.id, "name", t.name, "money", t.money, "virtualAmt", t.virtualAmt, "sku", t.sku));
        }
        return env(0, "", m("iap", iap, "sm", sm));
    }

    /**
     * Credits a purchase: the receipt (JSON {packageName, token, productId, orderId}, or those as fields) must
     * be the app's, with a token; productId (or the pack number) picks the tariff; each orderId is credited
     * once. Answers with the new cash.
     */
    private Object verifyPayment(Map<String, String> q) {
        User u = need(q);
        String sku = q.getOrDefault("productId", "");
        String order = q.getOrDefault("orderId", "");
        String token = q.getOrDefault("token", ""), pkg = q.getOrDefault("packageName", "");
        String receipt = q.get("receipt");
        if (receipt != null && !receipt.isEmpty()) {
            try {
                JsonObject o = GSON.fromJson(receipt, JsonObject.class);
                if (o.has("productId")) sku = o.get("productId").getAsString();
                if (o.has("orderId")) order = o.get("orderId").getAsString();
                if (o.has("token")) token = o.get("token").getAsString();
                if (o.has("packageName")) pkg = o.get("packageName").getAsString();
            } catch (RuntimeException e) {
                throw new Reply(1, "Hóa đơn không hợp lệ");
            }
        }
        if (!pkg.equals("com.obvinor.tv") || token.isEmpty()) throw new Reply(1, "Hóa đơn không hợp lệ");
        String pack = q.getOrDefault("pack", "");
        final String s = sku;
        Tariff t = tariffs.stream().filter(x -> !"sms".equals(x.kind)
                && (s.equals(x.sku) || (!pack.isEmpty() && x.sku != null && x.sku.endsWith("package" + pack)))).findFirst().orElse(null);
        if (t == null) throw new Reply(1, "Gói nạp không tồn tại");
        if (order.isEmpty() || !orders.add(order)) throw new Reply(2, "Giao dịch không hợp lệ hoặc đã được ghi nhận");
        u.cash += t.virtualAmt;
        Hist h = new Hist();
        h.uid = u.id; h.kind = "payment"; h.type = "Nạp xu"; h.money = (long) t.virtualAmt; h.paymentPrice = (long) t.money;
        h.price = (long) t.money; h.quantity = 1L; h.note = "Mua " + t.name; h.time = System.currentTimeMillis();
        history.add(h);
        return env(0, "Nạp xu thành công", m("id", u.id, "cash", u.cash));
    }

    private Object historyList(Map<String, String> q, String kind) {
        User u = need(q);
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        List<Map<String, Object>> ls = history.stream().filter(h -> h.uid.equals(u.id) && (kind == null || kind.equals(h.kind)))
                .sorted(Comparator.comparingLong((Hist h) -> h.time).reversed())
                .map(h -> m("type", h.type, "time", f.format(new Date(h.time)), "cash", h.cash, "money", h.money,
                        "note", h.note, "price", h.price, "paymentPrice", h.paymentPrice, "quantity", h.quantity))
                .collect(Collectors.toList());
        return env(0, "", m("ls", page(ls, q, "pageNumber", "pageSize", 10)));
    }

    // ------------------------------------------------------------------ videos

    private Video videoOr(String id) {
        Video v = video(id);
        if (v == null) throw new Reply(1, "Video không tồn tại");
        return v;
    }

    private Channel channelOr(String id) {
        Channel c = channel(id);
        if (c == null) throw new Reply(1, "Kênh không tồn tại");
        return c;
    }

    private boolean canWatch(Video v, User me) {
        return v.isPrivate == 0 || (me != null && (set(unlocked, me.id).contains(v.id) || me.channelId.equals(v.channelId)));
    }

    private Object liveLink(Map<String, String> q) {
        Video v = video(q.get("video_pk"));
        User me = users.get(q.getOrDefault("uid", "0"));
        if (v == null || v.stream.isEmpty() || !canWatch(v, me)) return m("status", false, "data", "");
        return m("status", true, "data", url(v.stream));
    }

    private Object privateKey(Map<String, String> q) {
        User me = need(q);
        Video v = videoOr(q.get("id"));
        if (v.isPrivate == 0 || v.privateKey.equals(q.getOrDefault("privateKey", ""))) {
            set(unlocked, me.id).add(v.id);
            return env(0, "Mở khóa thành công", null);
        }
        throw new Reply(1, "Mật khẩu không đúng");
    }

    private Comparator<Video> order(String o) {
        Comparator<Video> newest = Comparator.comparingLong((Video v) -> v.created).reversed();
        switch (o == null ? "1" : o) {
            case "2": return Comparator.comparingInt((Video v) -> v.view).reversed().thenComparing(newest);
            case "3": return Comparator.comparingInt((Video v) -> v.like).reversed().thenComparing(newest);
            case "4": return Comparator.comparingInt((Video v) -> v.duration).reversed().thenComparing(newest);
            default: return newest;
        }
    }

    private List<Map<String, Object>> videoItems(Stream<Video> s, User me) {
        return s.map(v -> videoJson(v, me, false)).collect(Collectors.toList());
    }

    /** /LiveVideoListServlet: type 1 lives (on air and scheduled), 2 clips; cate_id > 0 one category; channel 0 = all. */
    private Object videoList(Map<String, String> q) {
        User me = me(q);
        int type = num(q.get("type"), 0), cate = num(q.get("cate_id"), 0);
        String chan = first(q, "channelId", "channel_id");
        List<Video> all = videos.values().stream()
                .filter(v -> type == 1 ? v.liveType == 3 || v.liveType == 4 : type != 2 || v.type == 2 && v.liveType != 3 && v.liveType != 4)
                .filter(v -> cate <= 0 || v.cate == cate)
                .filter(v -> chan == null || chan.equals("0") || chan.equals(v.channelId))
                .sorted(type == 1 ? Comparator.comparingInt((Video v) -> v.liveType == 4 ? 0 : 1).thenComparing(order(q.get("order_by")))
                        : order(q.get("order_by")))
                .collect(Collectors.toList());
        List<Video> pg = page(all, q, "page_number", "page_size", 10);
        return env(0, "", m("id", String.valueOf(cate), "name", "", "ls", videoItems(pg.stream(), me)));
    }

    /**
     * /LiveListServlet: type 6 = the hot list (on air first, then most viewed), 3 = scheduled lives
     * (optionally of one channel on one day, "time" = yyyy-MM-dd), 4 = on air; other = all lives.
     */
    private Object liveList(Map<String, String> q) {
        User me = me(q);
        int type = num(q.get("type"), 6);
        String chan = first(q, "channelId", "channel_id");
        String day = q.get("time");
        Predicate<Video> kind = type == 6 ? v -> true : type == 3 ? v -> v.liveType == 3 : type == 4 ? v -> v.liveType == 4
                : v -> v.liveType == 3 || v.liveType == 4;
        Comparator<Video> ord = type == 6 ? Comparator.comparingInt((Video v) -> v.liveType == 4 ? 0 : 1).thenComparing(order("2"))
                : type == 3 ? Comparator.comparing((Video v) -> v.startTime) : order(q.get("order_by"));
        List<Video> all = videos.values().stream().filter(kind)
                .filter(v -> chan == null || chan.equals("0") || chan.equals(v.channelId))
                .filter(v -> day == null || day.isEmpty() || v.liveType != 3 || v.startTime.startsWith(day))
                .sorted(ord).collect(Collectors.toList());
        List<Video> pg = q.containsKey("page_number") ? page(all, q, "page_number", "page_size", 10) : page(all, q, "pageNumber", "pageSize", 10);
        return env(0, "", m("id", String.valueOf(type), "name", "", "ls", videoItems(pg.stream(), me)));
    }

    /** /ChannelVideoListServlet: id = channel; type 1 clips, 2 on air, 3 scheduled, else all; order 1 newest, 2 views, 3 likes. */
    private Object channelVideos(Map<String, String> q) {
        User me = me(q);
        Channel c = channelOr(q.get("id"));
        int type = num(q.get("type"), 0);
        List<Video> all = videos.values().stream().filter(v -> v.channelId.equals(c.id))
                .filter(v -> type == 1 ? v.liveType != 3 && v.liveType != 4 : type == 2 ? v.liveType == 4 : type != 3 || v.liveType == 3)
                .sorted(order(q.get("order"))).collect(Collectors.toList());
        return env(0, "", m("id", c.id, "name", c.name, "ls", videoItems(page(all, q, "pageNumber", "pageSize", 10).stream(), me)));
    }

    private Object viewedList(Map<String, String> q) {
        User me = need(q);
        List<String> ids = new ArrayList<>(viewed.getOrDefault(me.id, new LinkedHashSet<>()));
        Collections.reverse(ids);
        List<Video> all = ids.stream().map(videos::get).filter(Objects::nonNull).collect(Collectors.toList());
        return env(0, "", m("id", me.id, "name", "", "ls", videoItems(page(all, q, "pageNumber", "pageSize", 10).stream(), me)));
    }

    private Object liveAction(Map<String, String> q) {
        int action = num(q.get("action"), 0);
        User me = action == 2 || action == 3 ? need(q) : me(q);
        Video v = videoOr(q.get("id"));
        switch (action) {
            case 1: view(me == null ? null : me.id, v.id); break;
            case 2: like(me.id, v.id); break;
            case 3: {
                String text = q.getOrDefault("comment", "").trim();
                if (text.isEmpty()) throw new Reply(2, "Vui lòng nhập bình luận");
                addComment(me.id, v.id, text);
                break;
            }
            case 5:
                if (me != null) topViewers.computeIfAbsent(v.id, k -> new HashMap<>()).merge(me.id, 0L, Long::sum);
                break;
            default: throw new Reply(2, "Thao tác không hợp lệ");
        }
        return env(0, "", m("view", v.view, "like", v.like, "comment", commentCount(v.id)));
    }

    private Object commentList(Map<String, String> q) {
        Video v = videoOr(q.get("id"));
        int cursor = num(q.get("id_1"), -1);
        List<Comment> all = comments.stream().filter(c -> c.videoId.equals(v.id))
                .sorted(Comparator.comparingInt((Comment c) -> c.id).reversed()).collect(Collectors.toList());
        List<Comment> pg;
        if (cursor >= 0) {
            int size = num(q.get("pageSize"), 10);
            pg = all.stream().filter(c -> c.id < cursor).limit(Math.max(size, 0)).collect(Collectors.toList());
        } else {
            pg = page(all, q, "pageNumber", "pageSize", 10);
        }
        List<Map<String, Object>> ls = new ArrayList<>();
        for (Comment c : pg) {
            User u = users.get(c.uid);
            ls.add(m("id", String.valueOf(c.id), "uid", c.uid, "name", u == null ? "" : u.name,
                    "comment", c.comment, "avatar", u == null ? "" : u.avatar));
        }
        return env(0, "", m("ls", ls));
    }

    private Object idolLive(Map<String, String> q) {
        User me = need(q);
        if (me.channelId.isEmpty() || !channels.containsKey(me.channelId)) throw new Reply(1, "Tài khoản chưa có kênh để phát trực tiếp");
        int action = num(q.get("action"), 0);
        Video v = video(q.get("id"));
        if (v != null && !v.channelId.equals(me.channelId)) throw new Reply(3, "Không có quyền với buổi phát này");
        if (action == 1) {
            if (v == null) {
                v = new Video();
                v.id = String.valueOf(nextId++);
                v.channelId = me.channelId;
                v.iconUrl = channels.get(me.channelId).iconUrl;
                v.cate = 1;
                videos.put(v.id, v);
            }
            v.name = q.getOrDefault("title", v.name == null ? "Live của " + me.name : v.name);
            v.type = 1; v.liveType = 4; v.created = System.currentTimeMillis();
            v.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            v.stream = "http://{host}/live/" + v.id + "/playlist.m3u8";
        } else if (action == 2) {
            if (v == null) throw new Reply(2, "Buổi phát không tồn tại");
            v.liveType = 0; v.type = 2;
            v.duration = (int) ((System.currentTimeMillis() - v.created) / 1000);
            v.endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        } else throw new Reply(2, "Thao tác không hợp lệ");
        int token = Math.abs((v.id + ":" + me.id).hashCode() % 100000);
        return env(0, action == 1 ? "Bắt đầu phát trực tiếp" : "Đã kết thúc phát trực tiếp",
                m("id", Integer.parseInt(v.id), "streamToken", token,
                        "url", "rtmp://" + host + "/live?" + v.id + "&" + token + "&" + me.channelId));
    }

    /** A video upload (web API): a new clip in the uploader's channel (made for the user if needed). */
    synchronized Map<String, Object> uploadVideo(String userId, String title, String thumb, String fileName, long size) {
        User u = users.get(userId);
        if (u == null) return m("status", "fail", "message", "Người dùng không tồn tại");
        if (title == null || title.trim().isEmpty()) return m("status", "fail", "message", "Vui lòng nhập tiêu đề");
        if (size <= 0) return m("status", "fail", "message", "Tệp video trống");
        if (u.channelId.isEmpty()) {
            Channel c = new Channel();
            c.id = String.valueOf(nextId++);
            c.name = u.fullName.isEmpty() ? u.name : u.fullName;
            c.avatar = u.avatar;
            channels.put(c.id, c);
            u.channelId = c.id;
        }
        Video v = new Video();
        v.id = String.valueOf(nextId++);
        v.name = title.trim(); v.channelId = u.channelId; v.type = 2; v.liveType = 0; v.cate = 1;
        v.iconUrl = thumb == null ? "" : thumb;
        v.stream = "http://{host}/uploads/" + fileName;
        v.created = System.currentTimeMillis();
        videos.put(v.id, v);
        return m("status", "success", "message", "Tải video lên thành công", "id", v.id);
    }

    synchronized String storeUpload(String prefix, String fileName, byte[] bytes, long size) {
        String name = prefix + "_" + (nextId++) + "_" + (fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        uploads.put(name, m("name", name, "size", size, "bytes", bytes));
        return name;
    }

    public synchronized byte[] uploadBytes(String name) {
        Map<String, Object> f = uploads.get(name);
        return f == null ? null : (byte[]) f.get("bytes");
    }

    synchronized Map<String, Object> uploadAvatar(Map<String, String> q, String url) {
        try {
            User u = need(q);
            if (url == null) throw new Reply(2, "Thiếu ảnh");
            if ("2".equals(q.get("type"))) u.bannerUrl = url;   // type 2: the cover photo, else the avatar
            else u.avatar = url;
            return env(0, "Cập nhật ảnh thành công", personal(u));
        } catch (Reply r) {
            return env(r.code, r.getMessage(), null);
        }
    }

    // ------------------------------------------------------------------ channels

    private int followers(String channelId) {
        return (int) follows.values().stream().filter(s -> s.contains(channelId)).count();
    }

    private int videoCount(String channelId) {
        return (int) videos.values().stream().filter(v -> v.channelId.equals(channelId)).count();
    }

    private Object channelAction(Map<String, String> q) {
        User me = need(q);
        Channel c = channelOr(q.get("id"));
        switch (num(q.get("action"), 0)) {
            case 1: set(follows, me.id).add(c.id); break;
            case 2: set(follows, me.id).remove(c.id); set(notifies, me.id).remove(c.id); break;
            case 3: set(notifies, me.id).add(c.id); break;
            case 4: set(notifies, me.id).remove(c.id); break;
            default: throw new Reply(2, "Thao tác không hợp lệ");
        }
        return env(0, "", m("total", videoCount(c.id), "follow", followers(c.id)));
    }

    /** GET /ChannelListServlet: type 1 most followed, 2 most videos, 3 the caller's follows. */
    private Object channelList(Map<String, String> q) {
        User me = me(q);
        int type = num(q.get("type"), 1);
        Stream<Channel> s = channels.values().stream();
        if (type == 3) {
            if (me == null) throw new Reply(1, "Vui lòng đăng nhập");
            Set<String> mine = set(follows, me.id);
            s = s.filter(c -> mine.contains(c.id));
        }
        List<Channel> all = s.sorted(type == 2 ? Comparator.comparingInt((Channel c) -> videoCount(c.id)).reversed()
                : Comparator.comparingInt((Channel c) -> followers(c.id)).reversed()).collect(Collectors.toList());
        List<Map<String, Object>> ls = page(all, q, "pageNumber", "pageSize", 20).stream()
                .map(c -> m("id", c.id, "name", c.name, "avatar", c.avatar, "total", videoCount(c.id), "follow", followers(c.id),
                        "myFollow", me != null && set(follows, me.id).contains(c.id),
                        "notify", me != null && set(notifies, me.id).contains(c.id)))
                .collect(Collectors.toList());
        return env(0, "", m("ls", ls));
    }

    // ------------------------------------------------------------------ playlists

    private Map<String, Object> playlistJson(Playlist p) {
        List<Video> vs = p.videos.stream().map(videos::get).filter(Objects::nonNull).collect(Collectors.toList());
        return m("id", p.id, "name", p.name, "iconUrl", vs.isEmpty() ? "" : vs.get(0).iconUrl, "total", vs.size(),
                "duration", vs.stream().mapToInt(v -> v.duration).sum(),
                "view", p.view + vs.stream().mapToInt(v -> v.view).sum());
    }

    private Object playlistDetail(Map<String, String> q) {
        User me = me(q);
        Playlist p = playlists.get(q.get("id"));
        if (p == null) throw new Reply(1, "Danh sách phát không tồn tại");
        List<Video> vs = p.videos.stream().map(videos::get).filter(Objects::nonNull).collect(Collectors.toList());
        return env(0, "", m("id", p.id, "name", p.name, "ls", videoItems(vs.stream(), me)));
    }

    private Object channelPlaylists(Map<String, String> q) {
        Channel c = channelOr(q.get("id"));
        String o = q.getOrDefault("order", "1");
        List<Playlist> all = playlists.values().stream().filter(p -> c.id.equals(p.channelId))
                .sorted(o.equals("2") ? Comparator.comparingInt((Playlist p) -> (int) playlistJson(p).get("view")).reversed()
                        : o.equals("3") ? Comparator.comparing((Playlist p) -> p.name)
                        : Comparator.comparingLong((Playlist p) -> p.created).reversed())
                .collect(Collectors.toList());
        return env(0, "", m("ls", page(all, q, "pageNumber", "pageSize", 10).stream().map(this::playlistJson).collect(Collectors.toList())));
    }

    /** 1 add video id_1 (to playlist id, or to a new one called name), 2 remove it, 3 create, 4 rename, 5 delete, 6 opened. */
    private Object playlistAction(Map<String, String> q) {
        User me = need(q);
        int action = num(q.get("action"), 0);
        String name = q.getOrDefault("name", "").trim();
        Playlist p = playlists.get(q.getOrDefault("id", ""));
        if (action == 6) {
            if (p == null) throw new Reply(1, "Danh sách phát không tồn tại");
            p.view++;
            return action(0, "", p.id);
        }
        if (action == 3 || (action == 1 && q.getOrDefault("id", "").isEmpty())) {
            if (name.isEmpty()) throw new Reply(2, "Vui lòng nhập tên danh sách phát");
            p = new Playlist();
            p.id = String.valueOf(nextId++); p.uid = me.id; p.name = name; p.created = System.currentTimeMillis();
            playlists.put(p.id, p);
            if (action == 3) return action(0, "Đã tạo danh sách phát", p.id);
        }
        if (p == null) throw new Reply(1, "Danh sách phát không tồn tại");
        if (!me.id.equals(p.uid)) throw new Reply(3, "Bạn không có quyền với danh sách phát này");
        String vid = q.getOrDefault("id_1", "");
        switch (action) {
            case 1:
                if (!videos.containsKey(vid)) throw new Reply(1, "Video không tồn tại");
                if (p.videos.contains(vid)) throw new Reply(4, "Video đã có trong danh sách phát");
                p.videos.add(vid);
                return action(0, "Đã thêm vào danh sách phát", p.id);
            case 2:
                if (!p.videos.remove(vid)) throw new Reply(1, "Video không có trong danh sách phát");
                return action(0, "Đã xóa khỏi danh sách phát", p.id);
            case 4:
                if (name.isEmpty()) throw new Reply(2, "Vui lòng nhập tên danh sách phát");
                p.name = name;
                return action(0, "Đã đổi tên danh sách phát", p.id);
            case 5:
                playlists.remove(p.id);
                return action(0, "Đã xóa danh sách phát", p.id);
            default: throw new Reply(2, "Thao tác không hợp lệ");
        }
    }

    private Map<String, Object> action(int code, String msg, String id) {
        Map<String, Object> r = env(code, msg, null);
        r.put("id", id);
        return r;
    }

    private Object dataSync(Map<String, String> q) {
        User me = need(q);
        switch (num(q.get("type"), 0)) {
            case 1: return env(0, "", m("id", me.id, "like", String.join("#", set(likes, me.id))));
            case 2: return env(0, "", m("id", me.id, "follow", m("id", String.join("#", set(follows, me.id)), "isAll", "true")));
            case 3: return env(0, "", m("id", me.id, "notify", m("id", String.join("#", set(notifies, me.id)), "isAll", "true")));
            case 4: {
                List<Map<String, Object>> ls = playlists.values().stream().filter(p -> me.id.equals(p.uid))
                        .map(this::playlistJson).collect(Collectors.toList());
                return env(0, "", m("isAll", true, "ls", m("ls", ls)));
            }
            default: throw new Reply(2, "Loại đồng bộ không hợp lệ");
        }
    }

    // ------------------------------------------------------------------ search

    private boolean matches(String text, String word) {
        return word == null || word.isEmpty() || (text != null && fold(text).contains(fold(word)));
    }

    static String fold(String s) {
        return java.text.Normalizer.normalize(s.toLowerCase(Locale.ROOT).replace('đ', 'd'), java.text.Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "");
    }

    /** type 1 videos, 2 channels, 3 playlists, none = all; time 1 day, 2 week, 3 month, 4 year; length 1 <4 min, 2 4-20, 3 >20; quanlity = video quality. */
    private Object search(Map<String, String> q) {
        User me = me(q);
        String word = q.getOrDefault("search", "").trim();
        int type = num(q.get("type"), -1), time = num(q.get("time"), -1), len = num(q.get("length"), -1), qual = num(q.get("quanlity"), -1);
        long maxAge = time == 1 ? 1440 : time == 2 ? 7 * 1440 : time == 3 ? 31 * 1440 : time == 4 ? 366 * 1440 : Long.MAX_VALUE;
        long now = System.currentTimeMillis();
        List<Map<String, Object>> all = new ArrayList<>();
        if (type < 0 || type == 1) {
            videos.values().stream().filter(v -> matches(v.name, word) || matches(channelName(v), word))
                    .filter(v -> (now - v.created) / 60_000 <= maxAge)
                    .filter(v -> len < 0 || (len == 1 ? v.duration < 240 : len == 2 ? v.duration >= 240 && v.duration <= 1200 : v.duration > 1200))
                    .filter(v -> qual < 0 || v.quality == qual)
                    .sorted(order("1"))
                    .forEach(v -> {
                        Channel c = channels.get(v.channelId);
                        all.add(m("type", 1, "data", m("id", v.id, "name", v.name, "iconUrl", v.iconUrl, "channelId", v.channelId,
                                "channelIcon", c == null ? "" : c.iconUrl, "channelName", c == null ? "" : c.name, "view", v.view,
                                "like", v.like, "comment", commentCount(v.id), "time", minutes(v), "duration", v.duration,
                                "isLive", v.liveType == 3 || v.liveType == 4, "liveType", v.liveType, "isPrivate", v.isPrivate)));
                    });
        }
        if (type < 0 || type == 2) {
            channels.values().stream().filter(c -> matches(c.name, word)).forEach(c -> all.add(m("type", 2, "data",
                    m("id", c.id, "name", c.name, "avatar", c.avatar, "iconUrl", c.iconUrl, "total", videoCount(c.id),
                            "follow", followers(c.id)))));
        }
        if (type < 0 || type == 3) {
            playlists.values().stream().filter(p -> p.channelId != null && matches(p.name, word)).forEach(p -> {
                Map<String, Object> d = playlistJson(p);
                Channel c = channels.get(p.channelId);
                d.put("channelId", p.channelId);
                d.put("channelName", c == null ? "" : c.name);
                all.add(m("type", 3, "data", d));
            });
        }
        if (me != null && !word.isEmpty() && num(q.get("pageNumber"), 1) == 1) {
            List<String> h = searches.computeIfAbsent(me.id, k -> new ArrayList<>());
            h.removeIf(w -> w.equalsIgnoreCase(word));
            h.add(0, word);
        }
        return env(0, "", page(all, q, "pageNumber", "pageSize", 10));
    }

    private Object searchHistory(Map<String, String> q) {
        User me = me(q);
        List<String> words = me == null ? List.of() : searches.getOrDefault(me.id, List.of());
        Map<String, Object> r = env(0, "", words.stream().limit(20).map(w -> m("word", w)).collect(Collectors.toList()));
        r.put("id", me == null ? "0" : me.id);
        return r;
    }

    /** Suggested words after the last one the app has (its id is the index of the last word sent). */
    private Object searchGuide(Map<String, String> q) {
        int last = Math.max(num(q.get("id"), 0), 0);
        List<String> more = last >= guide.size() ? List.of() : guide.subList(last, guide.size());
        Map<String, Object> r = env(0, "", more.stream().map(w -> m("word", w)).collect(Collectors.toList()));
        r.put("id", String.valueOf(guide.size()));
        return r;
    }

    // ------------------------------------------------------------------ news, gifts, friends, sharing

    private Object newsList(Map<String, String> q) {
        User me = me(q);
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        List<Map<String, Object>> ls = news.stream().filter(n -> visible(n, me))
                .sorted(Comparator.comparingLong((News n) -> n.time).reversed())
                .map(n -> newsJson(n, f, me)).collect(Collectors.toList());
        return env(0, "", m("ls", page(ls, q, "pageNumber", "pageSize", 10)));
    }

    private Map<String, Object> newsJson(News n, SimpleDateFormat f, User me) {
        User from = users.get(n.from);
        Channel c = from == null ? null : channels.get(from.channelId);
        return m("id", n.id, "avatar", c != null ? c.iconUrl : from != null ? from.avatar : "", "msg", n.msg,
                "refId", n.refId, "time", f.format(new Date(n.time)), "type", n.type,
                "username", from == null ? "" : from.name, "isRead", me != null && n.read.contains(me.id) ? 1 : 0);
    }

    private boolean visible(News n, User me) {
        return (n.uid == null || (me != null && n.uid.equals(me.id))) && (me == null || !n.removed.contains(me.id));
    }

    /** The ids of the news a user's list shows, newest first. */
    public synchronized List<String> newsIds(String uid) {
        User me = users.get(uid);
        return news.stream().filter(n -> visible(n, me)).sorted(Comparator.comparingLong((News n) -> n.time).reversed())
                .map(n -> n.id).collect(Collectors.toList());
    }

    /** 1: the app's delete mode (NotifyHolder's iv_follow) takes it off this user's list; 2 deletes it for everyone. */
    private Object newsAction(Map<String, String> q) {
        User me = need(q);
        News n = news.stream().filter(x -> x.id.equals(q.get("id")) && (x.uid == null || x.uid.equals(me.id))).findFirst().orElse(null);
        if (n == null) throw new Reply(1, "Thông báo không tồn tại");
        if ("1".equals(q.get("action"))) n.removed.add(me.id);
        else if ("2".equals(q.get("action"))) news.remove(n);
        else throw new Reply(2, "Thao tác không hợp lệ");
        return env(0, "", m("ls", List.of(newsJson(n, new SimpleDateFormat("dd/MM/yyyy HH:mm"), me))));
    }

    private Object idolGifts(Map<String, String> q) {
        String room = q.getOrDefault("id", "");
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        List<Map<String, Object>> ls = roomGifts.stream().filter(n -> room.equals(n.refId))
                .sorted(Comparator.comparingLong((News n) -> n.time).reversed()).map(n -> {
                    User u = users.get(n.from);
                    return m("id", n.id, "avatar", u == null ? "" : u.avatar, "msg", n.msg, "refId", n.refId,
                            "time", f.format(new Date(n.time)), "type", n.type, "username", u == null ? "" : u.name);
                }).collect(Collectors.toList());
        return env(0, "", m("ls", page(ls, q, "pageNumber", "pageSize", 10)));
    }

    private Object topUsers(Map<String, String> q) {
        Map<String, Long> scores = topViewers.getOrDefault(first(q, "live_video_id", "id"), Map.of());
        List<Map<String, Object>> ls = scores.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                .limit(10).map(e -> users.get(e.getKey())).filter(Objects::nonNull)
                .map(u -> m("uid", u.id, "name", u.name, "avatar", u.avatar)).collect(Collectors.toList());
        return env(0, "", m("ls", ls));
    }

    private Object friendList(Map<String, String> q, boolean searching) {
        User me = need(q);
        Set<String> mine = set(friends, me.id);
        String word = q.getOrDefault("search", "").trim();
        List<User> all = users.values().stream().filter(u -> u != me)
                .filter(u -> searching ? matches(u.name, word) || matches(u.fullName, word) : mine.contains(u.id))
                .sorted(Comparator.comparing((User u) -> u.name.toLowerCase(Locale.ROOT))).collect(Collectors.toList());
        List<Map<String, Object>> ls = page(all, q, "pageNumber", "pageSize", 20).stream()
                .map(u -> m("uid", u.id, "username", u.name, "avatar", u.avatar, "isFriend", mine.contains(u.id)))
                .collect(Collectors.toList());
        return env(0, "", m("id", me.id, "ls", ls));
    }

    private Object friendAction(Map<String, String> q) {
        User me = need(q);
        User other = users.get(q.get("id"));
        if (other == null) throw new Reply(1, "Người dùng không tồn tại");
        if (other == me) throw new Reply(2, "Không thể kết bạn với chính mình");
        switch (num(q.get("action"), 0)) {
            case 1:
                if (!set(friends, me.id).add(other.id)) throw new Reply(3, "Hai bạn đã là bạn bè");
                set(friends, other.id).add(me.id);
                return env(0, "Đã kết bạn với " + other.name, null);
            case 2:
                if (!set(friends, me.id).remove(other.id)) throw new Reply(3, "Hai bạn chưa là bạn bè");
                set(friends, other.id).remove(me.id);
                return env(0, "Đã hủy kết bạn với " + other.name, null);
            default: throw new Reply(2, "Thao tác không hợp lệ");
        }
    }

    private Object shareUrl(Map<String, String> q) {
        String id = q.getOrDefault("id", ""), type = q.getOrDefault("type", "1");
        String base = url(config.get("baseUrlShare").getAsString());
        switch (type) {
            case "2": {
                Playlist p = playlists.get(id);
                if (p == null) throw new Reply(1, "Danh sách phát không tồn tại");
                return env(0, "", m("iconUrl", playlistJson(p).get("iconUrl"), "url", base + "playlist/" + p.id, "title", p.name));
            }
            case "3": {
                Channel c = channelOr(id);
                return env(0, "", m("iconUrl", c.iconUrl, "url", base + "channel/" + c.id, "title", c.name));
            }
            default: {
                Video v = videoOr(id);
                return env(0, "", m("iconUrl", v.iconUrl, "url", base + "video/" + v.id, "title", v.name));
            }
        }
    }

    // ------------------------------------------------------------------ JSON shapes

    static Map<String, Object> env(int code, String msg, Object data) {
        Map<String, Object> r = m("code", code, "msg", msg == null ? "" : msg);
        if (data != null) r.put("data", data);
        return r;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private JsonObject configJson() {
        return GSON.fromJson(url(GSON.toJson(config)), JsonObject.class);
    }

    private String url(String s) { return s.replace("{host}", host); }

    private Map<String, Object> userJson(User u) {
        return m("id", u.id, "loginToken", "", "name", u.name, "avatar", u.avatar, "loginType", u.loginType,
                "notify", u.notify, "channelId", u.channelId, "premiumMember", u.premiumMember, "statusMsg", u.statusMsg,
                "facebookName", u.facebookName, "cash", u.cash);
    }

    private Map<String, Object> personal(User u) {
        return m("uid", u.id, "name", u.name, "fullName", u.fullName, "bannerUrl", u.bannerUrl, "avatar", u.avatar,
                "email", u.email, "tel", u.tel, "dob", u.dob, "sex", u.sex, "statusMsg", u.statusMsg,
                "facebookName", u.facebookName, "cash", u.cash, "totalUnReadMsg", unreadMessages(u.id), "channelId", u.channelId);
    }

    private String channelName(Video v) {
        Channel c = channels.get(v.channelId);
        return c == null ? "" : c.name;
    }

    private long minutes(Video v) { return Math.max(0, (System.currentTimeMillis() - v.created) / 60_000); }

    Map<String, Object> videoJson(Video v, User me, boolean detail) {
        Channel c = channels.get(v.channelId);
        boolean open = canWatch(v, me);
        String stream = open ? url(v.stream) : "";
        Map<String, Object> r = m("id", v.id, "video_id", v.id, "name", v.name, "orient", v.orient, "star", v.star,
                "channelId", v.channelId, "channelName", c == null ? "" : c.name, "channelIcon", c == null ? "" : c.iconUrl,
                "iconUrl", v.iconUrl, "type", v.type, "liveType", v.liveType, "isPrivate", v.isPrivate,
                "duration", v.duration, "time", minutes(v), "startTime", v.startTime, "endTime", v.endTime,
                "view", v.view, "comment", commentCount(v.id), "like", v.like,
                "isLiked", me != null && set(likes, me.id).contains(v.id) ? 1 : 0,
                "channelFollow", me != null && set(follows, me.id).contains(v.channelId) ? 1 : 0);
        if (detail || open) {
            r.put("videoUrl", stream);
            r.put("adrUrl", stream);
            r.put("iosUrl", stream);
            r.put("webUrl", url(config.get("baseUrlShare").getAsString()) + "video/" + v.id);
            r.put("ls", open ? v.ls.stream().map(u -> m("url", url(u))).collect(Collectors.toList()) : List.of());
        }
        return r;
    }

    private Map<String, Object> channelJson(Channel c, User me) {
        return m("id", c.id, "name", c.name, "avatar", c.avatar, "bannerUrl", c.bannerUrl, "iconUrl", c.iconUrl,
                "isFollow", me != null && set(follows, me.id).contains(c.id) ? 1 : 0, "follow", followers(c.id),
                "total", videoCount(c.id), "getNotifications", me != null && set(notifies, me.id).contains(c.id) ? 1 : 0);
    }

    private Map<String, Object> msgJson(Message m) {
        User from = users.get(m.from);
        return m("id", m.id, "uid", m.from, "user", from == null ? "" : from.name, "avatar", from == null ? "" : from.avatar,
                "msg", m.msg, "time", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(m.time)),
                "isRead", m.isRead, "refId", m.refId == null ? "" : m.refId);
    }

    // ------------------------------------------------------------------ small helpers

    static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    static int num(String s, int dflt) {
        try { return s == null || s.isEmpty() ? dflt : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    static String first(Map<String, String> q, String... keys) {
        for (String k : keys) if (q.get(k) != null && !q.get(k).isEmpty()) return q.get(k);
        return null;
    }

    /** Page n (1-based) of the list, its size from the request or the default. */
    static <T> List<T> page(List<T> all, Map<String, String> q, String pageKey, String sizeKey, int dflt) {
        int size = Math.max(num(q.get(sizeKey), dflt), 1), page = Math.max(num(q.get(pageKey), 1), 1);
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    @SafeVarargs
    private static List<String> concat(Collection<String>... cs) {
        List<String> r = new ArrayList<>();
        for (Collection<String> c : cs) r.addAll(c);
        return r;
    }
}
