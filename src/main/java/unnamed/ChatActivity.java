/*
 * Receives chat replies as broadcasts between onResume and onStop and shows the results as
 * messages. Each broadcast's reply string goes to handleResponse, which lets the parent class
 * check it first and then reads a JSON array named res of per-message results.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends LoginActivity {

    /**
     * Broadcasts with a null intent are ignored; otherwise the string extra, which is null when
     * absent, is logged and then parsed.
     */
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String chatResponse = intent.getStringExtra("key.chat.response");
                Log.e("Chat", "Chat :" + chatResponse);
                handleResponse(chatResponse);
            }
        }
    };


    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(chatReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("chat.obvinor.RESPONSE");
        registerReceiver(chatReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        ChatMessageHandler.getInstance().beginConnect();
        super.onDestroy();
    }

    @Override
    protected int handleResponse(String response) {
        // Parsing only happens when the parent returns 1; whatever the parent returns, this method
        // returns 1.
        int errorCode = super.handleResponse(response);
        if (errorCode == 1) {
            try {
                JSONObject object = new JSONObject(response);
                JSONArray array = object.getJSONArray("res");
                // A malformed entry throws JSONException, which is caught outside the loop, so the
                // remaining entries in the array are skipped.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    int code = jsonObject.getInt("code");
                    int mid = jsonObject.getInt("mid");
                    // Code 1 with mid 9 shows a fixed text, code -1 shows the entry's own msg, and
                    // any other code or mid is ignored.
                    if (code == 1) {
                        switch (mid) {

                            case 9:
                                showMessage("Gửi tin nhắn thành công");

                                break;

                        }
                    } else if (code == -1) {
                        String msg = jsonObject.getString("msg");
                        showMessage(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return 1;
    }
}
