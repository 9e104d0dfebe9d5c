/*
 * Checks the Rocket socket service against the TestServers chat endpoint with a second raw client
 * already in the room. Frames both ways are a 4-byte length followed by UTF-8 JSON. The raw client
 * logs in and joins room 1001; then a signed-in MainActivity starts Rocket, which joins the same
 * room and sends a chat line through ChatMessageHandler. The test needs the line both as the app's
 * chat.obvinor.RESPONSE broadcast and as a frame read by the other client. The service is kept in
 * a field so stop can destroy it.
 */
package com.obvinor.tv.widget.habn;

import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obvinor.tv.TestServers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.ChatMessageHandler;
import unnamed.ChatRequestFactory;
import unnamed.UserSession;

/** The live-room socket: the app's Rocket service against the chat stand-in, with a second client in the room. */
@RunWith(RobolectricTestRunner.class)
public class RocketTest {
    /**
     * Set only once the service is created, so stop can destroy it even when a later step fails.
     */
    private ServiceController<Rocket> rocket;

    @After
    public void stop() {
        TestServers.settle();
        // Null when the test failed before the service was created.
        if (rocket != null) rocket.destroy();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void chatLineComesBackAsTheBroadcastAndReachesTheRoom() throws Exception {
        TestServers.start();
        TestServers.reset();

        // A copy-on-write list, because the receiver adds entries while the polling lambda streams
        // over them.
        List<String> broadcasts = new CopyOnWriteArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringExtra("key.chat.response"));
            }
        }, new IntentFilter("chat.obvinor.RESPONSE"));

        // The second client talks to the chat port directly, using the same length-prefixed frames
        // the app uses.
        try (Socket binh = new Socket(TestServers.HOST, 5000)) {
            DataOutputStream out = new DataOutputStream(binh.getOutputStream());
            DataInputStream in = new DataInputStream(binh.getInputStream());
            // The session key comes from logging this account in on the server, so the chat
            // endpoint accepts the join into room 1001.
            send(out, "{\"req\":[{\"uid\":\"102\",\"sessionKey\":\"" + TestServers.state().login("binh", "matkhau2")
                    + "\",\"mid\":2,\"room\":\"1001\"}]}");

            // "an" signs in; the main screen starts the socket service, which the system then creates
            TestServers.signIn("an", "matkhau1");
            rocket = TestServers.startedService(Rocket.class);
            // The join request is posted before the chat line, so the line goes to a room the app
            // has joined.
            ChatMessageHandler.getInstance().postMessageEvent(ChatRequestFactory.buildJoinRoomRequest("1001").toString());
            ChatMessageHandler.getInstance().postMessageEvent(
                    ChatRequestFactory.buildRoomChatRequest("1001", "Xin chào").toString());

            // The chat line's broadcast carries "mid":3 with the text and the sender's name; the
            // wait ends once it arrives.
            TestServers.waitFor(() -> broadcasts.stream().anyMatch(b -> b != null && b.contains("\"mid\":3")
                    && b.contains("Xin chào") && b.contains("\"user\":\"an\"")));
            // The timeout makes readInt fail after ten seconds instead of blocking forever when no
            // matching frame comes.
            binh.setSoTimeout(10_000);
            String frame;
            // Frames are read one by one, skipping any others, until the one with "mid":3 arrives.
            do {
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                frame = new String(payload, StandardCharsets.UTF_8);
            } while (!frame.contains("\"mid\":3"));
            assertTrue(frame, frame.contains("Xin chào") && frame.contains("\"user\":\"an\""));
        }
    }

    /**
     * DataOutputStream writes the length as a big-endian 4-byte int; the length counts bytes, not
     * characters, which differs for accented text.
     */
    private static void send(DataOutputStream out, String json) throws Exception {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }
}
