/*
 * Stand-in for the app's chat server: Apache MINA on the API host's port 5000 (catalog server.md §4).
 * Reads the app's frames (4-byte big-endian length, then the UTF-8 JSON text {"req":[{uid,sessionKey,mid,...}]}),
 * checks uid/sessionKey against the backend stand-in's sessions, keeps rooms, and answers and relays
 * {"res":[{code,mid,...}]} frames from that state. The same port answers ChatApi's HTTP GET /webhandler
 * with the backend stand-in's JSON.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class ChatServer {
    public static final int PORT = 5000;
    /** The app's decoder closes the session on a frame longer than this. */
    static final int MAX_FRAME = 2048;
    /** Frames the app sends are not limited by its encoder; take a longer text and refuse it by reply. */
    static final int MAX_IN = 65536;
    static final String FLAG = "backendstub.chat.";

    private static NioSocketAcceptor acceptor;
    private static String boundHost;

    /** All chat state; guarded by LOCK. */
    private static final Object LOCK = new Object();
    private static final Map<Integer, Room> rooms = new HashMap<>();
    private static final Map<String, Set<IoSession>> byUid = new HashMap<>();

    static class Room {
        final int id;
        final Set<IoSession> members = new LinkedHashSet<>();
        final Set<String> viewers = new HashSet<>();
        final long started = System.currentTimeMillis();
        int totalGift, totalItem;

        Room(int id) {
            this.id = id;
        }
    }

    /**
     * Listens on host:5000, once per JVM: a second class loader (another Robolectric sandbox) finds
     * the port taken by the first one's server and leaves it be.
     */
    public static synchronized void start(String host) {
        if (acceptor != null || System.getProperty(FLAG + host) != null) return;
        NioSocketAcceptor a = new NioSocketAcceptor();
        a.setReuseAddress(true);
        a.setHandler(new Handler());
        try {
            a.bind(new InetSocketAddress(host, PORT));
        } catch (IOException e) {
            a.dispose();
            throw new UncheckedIOException(e);
        }
        acceptor = a;
        boundHost = host;
        System.setProperty(FLAG + host, "started");
    }

    public static synchronized void stop() {
        if (acceptor == null) return;
        System.clearProperty(FLAG + boundHost);
        acceptor.unbind();
        acceptor.dispose();
        acceptor = null;
        synchronized (LOCK) {
            rooms.clear();
            byUid.clear();
        }
    }

    // ---------------------------------------------------------------- transport

    static class Handler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) {
            IoBuffer in = (IoBuffer) message;
            IoBuffer buf = (IoBuffer) session.getAttribute("buf");
            if (buf == null) {
                buf = IoBuffer.allocate(256).setAutoExpand(true);
                session.setAttribute("buf", buf);
            }
            buf.put(in);
            buf.flip();
            try {
                while (buf.remaining() >= 4 && !session.isClosing()) {
                    if (isHttp(buf)) {
                        if (!readHttp(session, buf)) break;
                        continue;
                    }
                    int len = buf.getInt(buf.position());
                    if (len < 0 || len > MAX_IN) {
                        session.closeNow();
                        break;
                    }
                    if (buf.remaining() < 4 + len) break;
                    buf.getInt();
                    byte[] data = new byte[len];
                    buf.get(data);
                    onFrame(session, new String(data, StandardCharsets.UTF_8));
                }
            } finally {
                buf.compact();
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            synchronized (LOCK) {
                unbind(session);
                for (Room room : rooms.values()) room.members.remove(session);
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            cause.printStackTrace();
            session.closeNow();
        }
    }

    static boolean isHttp(IoBuffer buf) {
        int p = buf.position();
        return buf.get(p) == 'G' && buf.get(p + 1) == 'E' && buf.get(p + 2) == 'T' && buf.get(p + 3) == ' ';
    }

    /** Answers one HTTP GET once its head is complete; false while more bytes are needed. */
    static boolean readHttp(IoSession session, IoBuffer buf) {
        int start = buf.position(), end = -1;
        for (int i = start; i + 3 < buf.limit(); i++) {
            if (buf.get(i) == '\r' && buf.get(i + 1) == '\n' && buf.get(i + 2) == '\r' && buf.get(i + 3) == '\n') {
                end = i;
                break;
            }
        }
        if (end < 0) return false;
        byte[] head = new byte[end - start];
        buf.get(head);
        buf.position(end + 4);
        String requestLine = new String(head, StandardCharsets.ISO_8859_1).split("\r\n", 2)[0];
        String target = requestLine.split(" ")[1];
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        int status = 200;
        String body;
        if (path.equals("/webhandler")) {
            body = webhandler(parseQuery(q < 0 ? "" : target.substring(q + 1)));
        } else {
            status = 404;
            body = "{\"code\":-1,\"msg\":\"Not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String header = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        byte[] h = header.getBytes(StandardCharsets.ISO_8859_1);
        IoBuffer out = IoBuffer.allocate(h.length + bytes.length);
        out.put(h).put(bytes).flip();
        session.write(out).addListener(IoFutureListener.CLOSE);
        return true;
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(IoSession session, JsonObject... items) {
        JsonArray res = new JsonArray();
        for (JsonObject item : items) res.add(item);
        JsonObject env = new JsonObject();
        env.add("res", res);
        byte[] data = env.toString().getBytes(StandardCharsets.UTF_8);
        IoBuffer out = IoBuffer.allocate(4 + data.length);
        out.putInt(data.length).put(data).flip();
        session.write(out);
    }

    static void sendAll(Iterable<IoSession> sessions, JsonObject item) {
        for (IoSession s : sessions) send(s, item);
    }

    /** Payload bytes of the frame that carries this one item (the app takes at most MAX_FRAME). */
    static int frameSize(JsonObject item) {
        return ("{\"res\":[" + item + "]}").getBytes(StandardCharsets.UTF_8).length;
    }

    // ---------------------------------------------------------------- protocol

    static void onFrame(IoSession session, String text) {
        JsonArray reqs;
        try {
            reqs = new JsonParser().parse(text).getAsJsonObject().getAsJsonArray("req");
        } catch (RuntimeException e) {
            session.closeNow();
            return;
        }
        if (reqs == null) return;
        synchronized (LOCK) {
            for (JsonElement e : reqs) {
                if (e.isJsonObject()) onRequest(session, e.getAsJsonObject());
            }
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject reply(int code, int mid) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("mid", mid);
        return o;
    }

    static JsonObject error(int mid, String msg) {
        JsonObject o = reply(-1, mid);
        o.addProperty("msg", msg);
        return o;
    }

    static void onRequest(IoSession session, JsonObject req) {
        int mid;
        try {
            mid = req.get("mid").getAsInt();
        } catch (RuntimeException e) {
            return;
        }
        String uid = str(req, "uid");
        if (!uid.isEmpty()) {
            if (!BackendState.get().checkSession(uid, str(req, "sessionKey"))) {
                send(session, error(mid, "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại"));
                return;
            }
            bind(session, uid);
        }
        boolean guestAllowed = mid == 1 || mid == 2 || mid == 4 || mid == 11;
        if (uid.isEmpty() && !guestAllowed) {
            send(session, error(mid, "Bạn cần đăng nhập để thực hiện chức năng này"));
            return;
        }
        if (mid == 1) {
            send(session, reply(1, 1));
            return;
        }
        if (mid == 9) {
            privateMessage(session, uid, req);
            return;
        }
        if (mid == 11) {
            // Sent on sign-out and when the app closes: the connection leaves its rooms and user.
            unbind(session);
            for (Room room : rooms.values()) room.members.remove(session);
            JsonObject r = reply(1, 11);
            if (!uid.isEmpty()) r.addProperty("totalMsg", BackendState.get().unreadMessages(uid));
            send(session, r);
            return;
        }
        int roomId;
        try {
            roomId = Integer.parseInt(str(req, "room").trim());
        } catch (NumberFormatException e) {
            send(session, error(mid, "Phòng không tồn tại"));
            return;
        }
        switch (mid) {
            case 2:
                join(session, uid, roomId);
                break;
            case 3:
                chat(session, uid, roomId, str(req, "msg"));
                break;
            case 4:
                Room left = rooms.get(roomId);
                if (left != null) left.members.remove(session);
                JsonObject r = reply(1, 4);
                r.addProperty("room", roomId);
                send(session, r);
                break;
            case 5:
                like(session, uid, roomId);
                break;
            case 6:
                gift(session, uid, roomId, str(req, "item"));
                break;
            case 7:
                endLive(session, uid, roomId);
                break;
            default:
                send(session, error(mid, "Yêu cầu không hợp lệ"));
        }
    }

    static void bind(IoSession session, String uid) {
        String old = (String) session.getAttribute("uid");
        if (uid.equals(old)) return;
        unbind(session);
        session.setAttribute("uid", uid);
        byUid.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(session);
    }

    static void unbind(IoSession session) {
        String old = (String) session.removeAttribute("uid");
        if (old == null) return;
        Set<IoSession> set = byUid.get(old);
        if (set != null) {
            set.remove(session);
            if (set.isEmpty()) byUid.remove(old);
        }
    }

    static Room member(IoSession session, int roomId, int mid) {
        Room room = rooms.get(roomId);
        if (room == null || !room.members.contains(session)) {
            send(session, error(mid, "Bạn chưa vào phòng chat này"));
            return null;
        }
        return room;
    }

    static void join(IoSession session, String uid, int roomId) {
        BackendState st = BackendState.get();
        String rid = String.valueOf(roomId);
        BackendState.Video video = st.video(rid);
        if (video == null) {
            send(session, error(2, "Phòng không tồn tại"));
            return;
        }
        Room room = rooms.computeIfAbsent(roomId, Room::new);
        room.members.add(session);
        // A viewer counts once per room, also when the app joins again after a reconnect.
        int views = room.viewers.add(uid.isEmpty() ? "guest:" + session.getId() : uid)
                ? st.view(uid, rid) : video.getView();
        JsonObject o = reply(1, 2);
        o.addProperty("room", roomId);
        o.addProperty("user", nameOf(uid));
        o.addProperty("msg", "đã vào phòng");
        o.addProperty("totalChat", st.commentCount(rid));
        o.addProperty("totalLike", video.getLike());
        o.addProperty("totalView", views);
        sendAll(room.members, o);
    }

    static void chat(IoSession session, String uid, int roomId, String msg) {
        Room room = member(session, roomId, 3);
        if (room == null) return;
        if (msg.trim().isEmpty()) {
            send(session, error(3, "Tin nhắn trống"));
            return;
        }
        BackendState st = BackendState.get();
        String rid = String.valueOf(roomId);
        BackendState.User user = st.user(uid);
        JsonObject line = new JsonObject();
        line.addProperty("user", user.getName());
        line.addProperty("msg", msg);
        // The app expects a bare avatar name (it adds "small/" and ".jpg") or "fb:...".
        line.addProperty("avatar", user.getAvatar().replaceFirst("\\.jpg$", ""));
        line.addProperty("isIdol", st.isIdolOf(uid, rid));
        JsonObject o = reply(1, 3);
        o.addProperty("room", roomId);
        o.addProperty("totalChat", st.commentCount(rid) + 1);
        JsonArray dat = new JsonArray();
        dat.add(line);
        o.add("dat", dat);
        if (frameSize(o) > MAX_FRAME) {
            send(session, error(3, "Tin nhắn quá dài"));
            return;
        }
        st.addComment(uid, rid, msg);
        sendAll(room.members, o);
    }

    static void like(IoSession session, String uid, int roomId) {
        Room room = member(session, roomId, 5);
        if (room == null) return;
        BackendState st = BackendState.get();
        JsonObject o = reply(1, 5);
        o.addProperty("room", roomId);
        o.addProperty("user", st.user(uid).getName());
        o.addProperty("totalLike", st.like(uid, String.valueOf(roomId)));
        sendAll(room.members, o);
    }

    static void gift(IoSession session, String uid, int roomId, String item) {
        Room room = member(session, roomId, 6);
        if (room == null) return;
        BackendState st = BackendState.get();
        BackendState.Gift gift = st.gift(item.trim());
        if (gift == null) {
            send(session, error(6, "Quà tặng không tồn tại"));
            return;
        }
        // Takes the price from the sender's coins and records the gift.
        if (!st.sendGift(uid, gift.getId(), String.valueOf(roomId))) {
            send(session, error(6, "Bạn không đủ Ycoin để tặng quà này"));
            return;
        }
        room.totalItem++;
        room.totalGift += gift.getMoney();
        JsonObject o = reply(1, 6);
        o.addProperty("room", roomId);
        o.addProperty("user", st.user(uid).getName());
        o.addProperty("item", Integer.parseInt(gift.getId()));
        o.addProperty("msg", "vừa tặng " + gift.getName());
        sendAll(room.members, o);
    }

    static void endLive(IoSession session, String uid, int roomId) {
        BackendState st = BackendState.get();
        String rid = String.valueOf(roomId);
        BackendState.Video video = st.video(rid);
        Room room = rooms.get(roomId);
        if (video == null || room == null) {
            send(session, error(7, "Phòng không tồn tại"));
            return;
        }
        if (!st.isIdolOf(uid, rid)) {
            send(session, error(7, "Bạn không phải chủ phòng live này"));
            return;
        }
        rooms.remove(roomId);
        JsonObject o = reply(1, 7);
        o.addProperty("room", roomId);
        o.addProperty("totalView", video.getView());
        o.addProperty("totalGift", room.totalGift);
        o.addProperty("totalTime", (int) ((System.currentTimeMillis() - room.started) / 1000));
        o.addProperty("totalItem", room.totalItem);
        o.addProperty("totalLike", video.getLike());
        Set<IoSession> to = new LinkedHashSet<>(room.members);
        to.add(session);
        sendAll(to, o);
    }

    static void privateMessage(IoSession session, String uid, JsonObject req) {
        BackendState st = BackendState.get();
        String toUid = str(req, "toUid");
        String msg = str(req, "msg");
        String refId = str(req, "refId");
        if (st.user(toUid) == null) {
            send(session, error(9, "Người nhận không tồn tại"));
            return;
        }
        if (msg.trim().isEmpty()) {
            send(session, error(9, "Tin nhắn trống"));
            return;
        }
        int id = st.addPrivateMessage(uid, toUid, msg, refId.isEmpty() ? null : refId);
        // The addressed user's connections get the new message as /webhandler mid 8 lists one
        // ({code:1, mid:8, ls:[...], totalMsg}); mid 9 with code 1 is the sender's acknowledgement.
        BackendState.User from = st.user(uid);
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("uid", uid);
        m.addProperty("user", from.getName());
        m.addProperty("avatar", from.getAvatar());
        m.addProperty("msg", msg);
        m.addProperty("time", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        m.addProperty("isRead", 0);
        m.addProperty("refId", refId);
        JsonObject relay = reply(1, 8);
        JsonArray ls = new JsonArray();
        ls.add(m);
        relay.add("ls", ls);
        relay.addProperty("totalMsg", st.unreadMessages(toUid));
        Set<IoSession> to = byUid.get(toUid);
        if (to != null && frameSize(relay) <= MAX_FRAME) sendAll(new ArrayList<>(to), relay);
        send(session, reply(1, 9));
    }

    static String nameOf(String uid) {
        return uid.isEmpty() ? "Khách" : BackendState.get().user(uid).getName();
    }

    static String webhandler(Map<String, String> query) {
        return BackendState.get().webhandler(query);
    }
}
