/*
 * Builds the JSON requests sent over the chat socket. Each builder starts from buildUserJson's uid
 * and sessionKey and adds an integer "mid" that selects the operation, plus its own fields. It
 * then wraps that single object in an array under "req". Builders return null when anything
 * throws, so callers need to check before sending.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Work for Mina client
 */

public class ChatRequestFactory {

  /**
   * Takes uid and sessionKey from the current user, or uses empty strings for both when there is
   * no user or the user's name is empty. If anything throws, it returns an empty object instead.
   */
  public static JSONObject buildUserJson() {
    JSONObject jsonObject;
    try {
      String uid = "";
      String sessionKey = "";
      if (UserSession.getInstance().getUser() != null && !TextUtils.isEmpty(UserSession.getInstance().getUser().getName())) {
        uid = UserSession.getInstance().getUser().getId();
        sessionKey = UserSession.getInstance().getUser().getSessionKey();
      }

      jsonObject = new JSONObject();
      jsonObject.put("uid", uid);
      jsonObject.put("sessionKey", sessionKey);
    } catch (Throwable e) {
      e.printStackTrace();
      jsonObject = new JSONObject();
    }
    return jsonObject;
  }

  /**
   * Yields {"req":[{"uid":..,"sessionKey":..,"mid":1}]}, which carries only the user fields.
   */
  public static JSONObject buildHeartbeatRequest() {
    JSONObject jsonObject = null;
    JSONArray jsonArray;
    try {
      jsonObject = buildUserJson();
      jsonObject.put("mid", 1);

      jsonArray = new JSONArray();
      jsonArray.put(jsonObject);

      jsonObject = new JSONObject();
      jsonObject.put("req", jsonArray);

    } catch (Throwable e) {
      e.printStackTrace();
      jsonObject = null;
    }
    return jsonObject;
  }

  /**
   * Uses mid 11 and adds nothing beyond the user fields.
   */
  public static JSONObject buildSyncRequest() {
    JSONObject jsonObject = null;
    JSONArray jsonArray;
    try {
      jsonObject = buildUserJson();
      jsonObject.put("mid", 11);

      jsonArray = new JSONArray();
      jsonArray.put(jsonObject);

      jsonObject = new JSONObject();
      jsonObject.put("req", jsonArray);

    } catch (Throwable e) {
      e.printStackTrace();
      jsonObject = null;
    }
    return jsonObject;
  }


  /**
   * For user "u7" with key "k9", room "r1" gives
   * {"req":[{"uid":"u7","sessionKey":"k9","mid":2,"room":"r1"}]}. A null room leaves out the key,
   * because org.json removes a name that is put with null.
   */
  public static JSONObject buildJoinRoomRequest(String room) {
    JSONObject jsonObject = null;
    JSONArray jsonArray;
    try {
      jsonObject = buildUserJson();
      jsonObject.put("mid", 2);
      jsonObject.put("room", room);

      jsonArray = new JSONArray();
      jsonArray.put(jsonObject);

      jsonObject = new JSONObject();
      jsonObject.put("req", jsonArray);

    } catch (Throwable e) {
      e.printStackTrace();
      jsonObject = null;
    }
    return jsonObject;
  }

  /**
   * Uses mid 3 and carries the room and the message text; a null value for either drops that key.
   */
  public static JSONObject buildRoomChatRequest(String room, String chatText) {
    JSONObject jsonObject = null;
    JSONArray jsonArray;
    try {
      jsonObject = buildUserJson();
      jsonObject.put("mid", 3);
      jsonObject.put("room", room);
      jsonObject.put("msg", chatText);

      jsonArray = new JSONArray();
      jsonArray.put(jsonObject);

      jsonObject = new JSONObject();
      jsonObject.put("req", jsonArray);

    } catch (Throwable e) {
      e.printStackTrace();
      jsonObject = null;
    }
    return jsonObject;
  }

  /**
   * Uses mid 9 and adds refId only when it is non-empty, so a null or "" refId yields a request
   * without that key.
   */
  public static JSONObject buildPrivateChatRequest(String toUid, String msg, String refId) {
    JSONObject jsonObject = null;
    JSONArray jsonArray;
    try {
      jsonObject = buildUserJson();
      jsonObject.put("mid", 9);
      jsonObject.put("toUid", toUid);
      jsonObject.put("msg", msg);
      if (!TextUtils.isEmpty(refId))
        jsonObject.put("refId", refId);

      jsonArray = new JSONArray();
      jsonArray.put(jsonObject);

      jsonObject = new JSONObject();
      jsonObject.put("req", jsonArray);

    } catch (Throwable e) {
      e.printStackTrace();
      jsonObject = null;
    }
    return jsonObject;
  }

  /**
   * Uses mid 6 and carries both the room and the item.
   */
  public static JSONObject buildRoomItemRequest(String room, String item) {
    JSONObject jsonObject = null;
    JSONArray jsonArray;
    try {
      jsonObject = buildUserJson();
      jsonObject.put("mid", 6);
      jsonObject.put("room", room);
      jsonObject.put("item", item);

      jsonArray = new JSONArray();
      jsonArray.put(jsonObject);

      jsonObject = new JSONObject();
      jsonObject.put("req", jsonArray);

    } catch (Throwable e) {
      e.printStackTrace();
      jsonObject = null;
    }
    return jsonObject;
  }

  /**
   * Uses mid 5; buildLikeRequest and buildLikeRoomRequest return exactly this request as well.
   */
  public static JSONObject buildLeaveRoomRequest(String room) {
    JSONObject jsonObject = null;
    JSONArray jsonArray;
    try {
      jsonObject = buildUserJson();
      jsonObject.put("mid", 5);
      jsonObject.put("room", room);

      jsonArray = new JSONArray();
      jsonArray.put(jsonObject);

      jsonObject = new JSONObject();
      jsonObject.put("req", jsonArray);

    } catch (Throwable e) {
      e.printStackTrace();
      jsonObject = null;
    }
    return jsonObject;
  }

  /**
   * A like in a live room is mid 5 with the room, the request buildLeaveRoomRequest builds.
   */
  public static JSONObject buildLikeRequest(String room) {
    return buildLeaveRoomRequest(room);
  }

  /**
   * Returns the same request as buildLikeRequest, since both delegate to buildLeaveRoomRequest.
   */
  public static JSONObject buildLikeRoomRequest(String room) {
    return buildLeaveRoomRequest(room);
  }

  /**
   * Joins the room again (mid 2), as after the network comes back.
   */
  public static JSONObject buildRoomRequest(String room) {
    return buildJoinRoomRequest(room);
  }

  /**
   * Uses mid 4 and puts the room id under the key "room".
   */
  public static JSONObject buildRoomExitRequest(String roomId) {
    JSONObject jsonObject = null;
    JSONArray jsonArray;
    try {
      jsonObject = buildUserJson();
      jsonObject.put("mid", 4);
      jsonObject.put("room", roomId);

      jsonArray = new JSONArray();
      jsonArray.put(jsonObject);

      jsonObject = new JSONObject();
      jsonObject.put("req", jsonArray);

    } catch (Throwable e) {
      e.printStackTrace();
      jsonObject = null;
    }
    return jsonObject;
  }

  /**
   * Recomputes uid with the same rule as buildUserJson and puts it again, so the value under "uid"
   * does not change; mid 7 then adds the room.
   */
  public static JSONObject buildUserRoomRequest(String room) {
    JSONObject jsonObject = null;
    JSONArray jsonArray;
    try {
      String uid = "";
      if (UserSession.getInstance().getUser() != null && !TextUtils.isEmpty(UserSession.getInstance().getUser().getName())) {
        uid = UserSession.getInstance().getUser().getId();
      }

      jsonObject = buildUserJson();
      jsonObject.put("mid", 7);
      jsonObject.put("uid", uid);
      jsonObject.put("room", room);

      jsonArray = new JSONArray();
      jsonArray.put(jsonObject);

      jsonObject = new JSONObject();
      jsonObject.put("req", jsonArray);

    } catch (Throwable e) {
      e.printStackTrace();
      jsonObject = null;
    }
    return jsonObject;
  }
}
