/*
 * Shows the chat for one room of a live stream and exchanges JSON with a chat service. Requests go
 * out through sendJson to ChatMessageHandler. Replies arrive as broadcasts that handleMessage
 * parses, filters by room and turns into adapter rows or ChatListener calls. Setup happens only
 * when a room id is in the arguments. joinRoom starts the service if needed, asks to join and arms
 * a five-second check that shows the reconnect view unless a join reply has set joined. The timers
 * and the receiver are released in onDestroyView and onDestroy.
 */
package com.obvinor.tv.fragment.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvinor.tv.R;
import com.obvinor.tv.app.DrawableIds;
import com.obvinor.tv.model.RecyclerDataComment;
import com.obvinor.tv.model.socket.ChatResponse;
import com.obvinor.tv.model.socket.GiftChatModel;
import com.obvinor.tv.model.socket.JoinChatModel;
import com.obvinor.tv.model.socket.LikeStreamingModel;
import com.obvinor.tv.model.socket.UserChatModel;
import com.obvinor.tv.util.ActivityHelper;
import com.obvinor.tv.util.AppLogger;
import com.obvinor.tv.util.JsonUtils;
import com.obvinor.tv.widget.habn.Rocket;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ChatMessageHandler;
import unnamed.ChatRequestFactory;
import unnamed.CommentAdapter;

public class ChatFragment extends Fragment {
    private Activity activity;

    @Bind(R.id.rcv_chat)
    RecyclerView rcvChat;
    @Bind(R.id.progress)
    ProgressBar progress;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    @Bind(R.id.btn_reconnect)
    TextView btnReconnect;
    @Bind(R.id.v_reconnect)
    LinearLayout vReconnect;
    @Bind(R.id.btn_thatim)
    ImageView btnThaTim;

    private CommentAdapter adapter;
    private String roomId;
    /**
     * Only join replies for this room set it, and nothing clears it. After the first join, the
     * reconnect check never shows the reconnect view again.
     */
    private boolean joined = false;
    /**
     * Package-visible so the static onHeartClick can replace it; onDestroy cancels it.
     */
    CountDownTimer pollTimer;
    private CountDownTimer reconnectTimer;
    private BroadcastReceiver receiver;

    private ChatListener listener;
    /**
     * Counts heart taps for the life of the fragment and is never reset.
     */
    int clickCount;
    /**
     * Looked up by gift item minus one, alongside DrawableIds.tabIconIds.
     */
    private String[] giftNames;

    public void setChatListener(ChatListener l) {
        listener = l;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host must be an Activity; both attach overloads store the same
        // reference.
        activity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public interface ChatListener {
        void onJoin(JoinChatModel model);

        void onLike(LikeStreamingModel model);

        void onGift(GiftChatModel model);
    }

    public static ChatFragment newInstance(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("ID_ROOM", roomId);
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, view);

        Bundle arg = getArguments();
        // Without ID_ROOM nothing is set up: there is no adapter, receiver or join. sendMessage
        // then returns early and onDestroy sends no exit.
        if (arg != null && arg.containsKey("ID_ROOM")) {
            roomId = arg.getString("ID_ROOM");
            setupRecycler();
            registerReceiver();
            joinRoom();
            btnThaTim.setOnClickListener(ChatClickListener.create(this));
        }
        return view;
    }

    /**
     * Every 20th heart click sends like requests for ten seconds
     */
    static void onHeartClick(final ChatFragment fragment, View view) {
        fragment.clickCount++;
        // Taps 1 to 19 do nothing and tap 20 starts the timer; tap 40 cancels a timer still
        // running and starts a fresh ten seconds.
        if (fragment.clickCount % 20 == 0) {
            if (fragment.pollTimer != null) {
                fragment.pollTimer.cancel();
            }
            // It ticks every 500 ms for 10 s, which sends about twenty like requests per burst.
            fragment.pollTimer = new CountDownTimer(10000L, 500L) {
                @Override
                public void onTick(long l) {
                    fragment.sendJson(ChatRequestFactory.buildLikeRoomRequest(fragment.roomId));
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }
    }

    private void setupRecycler() {
        // The gift names and DrawableIds.tabIconIds are used side by side; handleMessage uses only
        // indices valid in both.
        giftNames = getResources().getStringArray(R.array.gifts_name);
        adapter = new CommentAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rcvChat.setLayoutManager(layoutManager);
        rcvChat.setAdapter(adapter);
    }

    /**
     * Hàm đăng kí nhận broadcast từ service chát
     */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any failure while parsing is caught here, so one bad broadcast does not stop
                // later ones. A throw partway through a batch drops the rest of that batch.
                if (intent == null) return;

                try {
                    String response = intent.getStringExtra("key.chat.response");
                    handleMessage(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter chatResponseFilter = new IntentFilter("chat.obvinor.RESPONSE");
        // The receiver is registered on the activity, not the fragment, so it has to be
        // unregistered on the activity when the view goes.
        activity.registerReceiver(receiver, chatResponseFilter);

    }

    /**
     * Hàm bắt đầu kết nối tới phòng chát
     */
    private void joinRoom() {
        // The service starts only if it is not already running, so repeated joins from the
        // reconnect button reuse it.
        if (!isServiceRunning(Rocket.class)) Rocket.start(activity);
        sendJson(ChatRequestFactory.buildJoinRoomRequest(roomId));

        // Cancelling first keeps a single five-second wait active when reconnect is pressed again
        // and again.
        if (reconnectTimer != null) reconnectTimer.cancel();
        // The interval equals the total, so only onFinish matters.
        reconnectTimer = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (!joined) {
                    vReconnect.setVisibility(View.VISIBLE);
                }
            }
        }.start();
    }

    /**
     * Hàm xử lí dữ liệu từ server trả về
     */
    protected void handleMessage(String response) throws Exception {
        // One reply holds a "res" array that can batch several events, each with a code and a mid.
        // Only code 1, and code 2 with mid 2, are handled; others are skipped.
        JSONArray jsonArray = new JSONObject(response).getJSONArray("res");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObject = jsonArray.getJSONObject(i);
            int code = jObject.getInt("code");
            int mid = jObject.getInt("mid");
            switch (code) {
                case 1:
                    switch (mid) {
                        case 1:
                            AppLogger.logMessage("======================LOGIN");
                            break;
                        case 2:
                            JoinChatModel joinChatModel = JsonUtils.fromJson(jObject.toString(), JoinChatModel.class);
                            // A reply for another room returns from the whole method, so any later
                            // events in the same batch are also skipped. The gift and code 2
                            // checks do the same.
                            if (!roomId.equalsIgnoreCase(String.valueOf(joinChatModel.getRoom())))
                                return;

                            joined = true;
                            progress.setVisibility(View.GONE);
                            vReconnect.setVisibility(View.GONE);
                            if (listener != null)
                                listener.onJoin(joinChatModel);

                            RecyclerDataComment itemDataHeader = new RecyclerDataComment();
                            itemDataHeader.setUid("");
                            itemDataHeader.setAvatar("");
                            itemDataHeader.setName(joinChatModel.getUser());
                            itemDataHeader.setComment(joinChatModel.getMsg());
                            // Row types used here: 0 ordinary user message, 1 idol message, 2
                            // join, 3 gift, 4 code 2 join text.
                            itemDataHeader.setTypeComment(2);
                            adapter.addComment(itemDataHeader);
                            rcvChat.smoothScrollToPosition(rcvChat.getAdapter().getItemCount() - 1);

                            break;
                        case 3:

                            ChatResponse chatResponse = JsonUtils.fromJson(jObject.toString(), ChatResponse.class);

                            if (!roomId.equalsIgnoreCase(String.valueOf(chatResponse.getRoom())))
                                return;

                            for (int j = 0; j < chatResponse.getDat().size(); j++) {
                                UserChatModel item = chatResponse.getDat().get(j);
                                String icon = item.getAvatar();
                                // Avatars starting with "fb:" are kept whole. Others are file
                                // names turned into a small jpg path, placed under the channel
                                // icon base URL for idols and left relative otherwise; for
                                // example, avatar abc from a non-idol becomes small/abc.jpg.
                                if (!icon.startsWith("fb:")) {
                                    if (item.getIsIdol()) {
                                        icon = AppConfig.getInstance().getConfigData().getBaseUrlChannelIcon() + "small/" + icon + ".jpg";
                                    } else {
                                        icon = "small/" + icon + ".jpg";
                                    }
                                }
                                RecyclerDataComment itemData = new RecyclerDataComment();
                                itemData.setUid("");
                                itemData.setAvatar(icon);
                                itemData.setName(item.getUser());
                                itemData.setComment(item.getMsg());
                                if (item.getIsIdol()) {
                                    itemData.setTypeComment(1);
                                } else {
                                    itemData.setTypeComment(0);
                                }
                                adapter.addComment(itemData);

                            }
                            // Scrolls once after the whole batch of messages, not after each one.
                            rcvChat.smoothScrollToPosition(rcvChat.getAdapter().getItemCount() - 1);

                            break;
                        case 7:
                            AppLogger.logMessage("======================CLOSE");
                            break;
                        case 5:

                            AppLogger.logMessage("======================LIKE");
                            LikeStreamingModel likeStreamingModel = JsonUtils.fromJson(jObject.toString(), LikeStreamingModel.class);
                            // Likes compare rooms as integers, so roomId must parse as a number.
                            // Otherwise Integer.parseInt throws and the receiver's catch ends the
                            // batch.
                            if (likeStreamingModel.getRoom() == Integer.parseInt(roomId) && listener != null)
                                listener.onLike(likeStreamingModel);
                            break;
                        case 6:
                            AppLogger.logMessage("======================GIFT");
                            // No gift row is added when there is no listener.
                            if (listener != null) {
                                GiftChatModel giftChatModel = JsonUtils.fromJson(jObject.toString(), GiftChatModel.class);
                                if (!roomId.equalsIgnoreCase(String.valueOf(giftChatModel.getRoom())))
                                    return;

                                if (giftChatModel.getRoom() == Integer.parseInt(roomId))
                                    listener.onGift(giftChatModel);

                                // Gift items are 1-based: item 1 maps to index 0 of both arrays.
                                // Items outside either array add no row; with 10 names and 12
                                // icons, item 11 is skipped.
                                int gid = giftChatModel.getItem() - 1;
                                if (gid >= 0 && gid < Math.min(DrawableIds.tabIconIds.length, giftNames.length)) {
                                    RecyclerDataComment itemData = new RecyclerDataComment();
                                    itemData.setUid("");
                                    itemData.setAvatar("");
                                    itemData.setName(giftChatModel.getUser());
                                    itemData.setComment("vừa tặng ");
                                    itemData.setGift(DrawableIds.tabIconIds[gid]);
                                    itemData.setNameGift(giftNames[gid]);
                                    itemData.setTypeComment(3);
                                    adapter.addComment(itemData);
                                    rcvChat.smoothScrollToPosition(rcvChat.getAdapter().getItemCount() - 1);
                                }
                            }
                            break;
                    }
                    break;
                // Code 2, mid 2 is handled like a join: it sets joined and hides the reconnect
                // view, but does not call listener.onJoin.
                case 2:
                    switch (mid) {
                        case 2:
                            JoinChatModel model = JsonUtils.fromJson(jObject.toString(), JoinChatModel.class);
                            if (!roomId.equalsIgnoreCase(String.valueOf(model.getRoom())))
                                return;
                            joined = true;
                            progress.setVisibility(View.GONE);
                            vReconnect.setVisibility(View.GONE);
                            RecyclerDataComment itemData = new RecyclerDataComment();
                            itemData.setUid("");
                            itemData.setAvatar("");
                            itemData.setName(model.getUser());
                            // Turns literal backslash-n sequences in the text into real line
                            // breaks.
                            itemData.setComment(model.getMsg().replaceAll("\\\\n", "\n"));
                            itemData.setTypeComment(4);
                            adapter.addComment(itemData);
                            rcvChat.smoothScrollToPosition(rcvChat.getAdapter().getItemCount() - 1);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Gửi tin nhắn tới socket
     */
    public void sendMessage(String message) {
        // The keyboard is hidden even when the message is then dropped for a missing room or empty
        // text. A null message throws at isEmpty.
        ActivityHelper.hideKeyboard(activity);
        if (roomId == null || message.isEmpty())
            return;

        sendJson(ChatRequestFactory.buildRoomChatRequest(roomId, message));
    }

    @OnClick(R.id.btn_reconnect)
    public void onClick() {
        vReconnect.setVisibility(View.GONE);
        // Sends a heartbeat before rejoining; joinRoom then re-arms the five-second check.
        sendJson(ChatRequestFactory.buildHeartbeatRequest());
        joinRoom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (roomId != null) {
            sendJson(ChatRequestFactory.buildRoomExitRequest(roomId));
        }
        // pollTimer is cancelled only here, not in onDestroyView, so a like burst can outlive the
        // view.
        if (reconnectTimer != null) reconnectTimer.cancel();
        if (pollTimer != null) pollTimer.cancel();
        // onDestroyView nulls the receiver after unregistering it, so this runs only when that has
        // not happened.
        if (receiver != null)
            activity.unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (reconnectTimer != null) reconnectTimer.cancel();
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
        // Views are unbound only after the receiver and reconnect timer are stopped, since both
        // touch bound views.
        ButterKnife.unbind(this);
    }

    /**
     * Send any message to the server
     */
    protected void sendJson(JSONObject json) {
        // Nothing comes back from this call; replies reach the fragment only through the
        // registered receiver.
        ChatMessageHandler.getInstance().postMessageEvent(json.toString());
    }

    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // A service counts as running when any running service's class name equals the given
        // class's name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
