/*
 * Builds the string parameter maps sent with API requests, plus one multipart map. Most builders
 * start from getBaseParams (client, screen, and sessionKey when the session has one) or
 * getClientParams (the same fields without sessionKey). They then add uid from the UserSession
 * user, using "0" when nobody is signed in, followed by the request-specific fields. Each call
 * builds a new map, so callers may change the result freely. Many optional arguments are skipped
 * when empty, or when an int is negative, so the server receives the key only when a value was
 * given.
 */
package unnamed;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obvinor.tv.app.MyApp;
import com.obvinor.tv.model.User;
import com.obvinor.tv.util.JsonUtils;
import com.obvinor.tv.util.SharedState;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONException;

public class RequestParams {


    /**
     * get Base Params
     *
     * @return hashmap
     */
    public static Map<String, String> getBaseParams() {
        // client is fixed at "1". screen is read from SharedState.url at call time, so each map
        // holds the URL current when it was built.
        Map<String, String> params = new HashMap<>();
        params.put("client", "1");
        params.put("screen", SharedState.url);
        // sessionKey is left out when the key is null or empty, rather than sent blank.
        if (!TextUtils.isEmpty(UserSession.getInstance().getSessionKey2()))
            params.put("sessionKey", UserSession.getInstance().getSessionKey2());
        return params;
    }

    /**
     * Same as getBaseParams without sessionKey, so builders based on it never send the session
     * key.
     */
    public static Map<String, String> getClientParams() {
        Map<String, String> params = new HashMap<>();
        params.put("client", "1");
        params.put("screen", SharedState.url);
        return params;
    }

    public static Map<String, String> getUserParams() {
        Map<String, String> params = new HashMap<>();
        params.put("client", "1");
        params.put("screen", SharedState.url);
        if (!TextUtils.isEmpty(UserSession.getInstance().getSessionKey2()))
            params.put("sessionKey", UserSession.getInstance().getSessionKey2());

        // A signed-in user sets both uid and username. With no user, uid is "0" and username is
        // absent.
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
            params.put("username", user.getName());
        } else {
            params.put("uid", "0");
        }
        return params;
    }

    /**
     * A non-null name replaces any username taken from the session user. Null keeps that username,
     * or leaves the key absent when no user is signed in.
     */
    public static Map<String, String> getUserParamsWithName(String name) {
        Map<String, String> params = getUserParams();
        if (name != null)
            params.put("username", name);
        return params;
    }

    /**
     * get param for load config
     *
     * @return hashmap
     */
    public static Map<String, String> getConfigParams(String time, String version) {
        // If anything throws while the map is built, the method returns null rather than a partial
        // map, so callers must check for null.
        Map<String, String> mapBaseParams = null;
        try {
            mapBaseParams = getBaseParams();
            mapBaseParams.put("time", time);
            mapBaseParams.put("ver", version);
            Log.d("response params", "Load Config " + mapBaseParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
            mapBaseParams = null;
        }
        return mapBaseParams;
    }

    /**
     * Like getConfigParams but built on getUserParams, so uid and username are included and time
     * is not; it also returns null on any exception.
     */
    public static Map<String, String> getConfigVersionParams(String version) {
        Map<String, String> mapBaseParams = null;
        try {
            mapBaseParams = getUserParams();
            mapBaseParams.put("ver", version);
            Log.d("response params", "Load Config " + mapBaseParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
            mapBaseParams = null;
        }
        return mapBaseParams;
    }

    /**
     * Empty comment or id values are left out, while action is always sent, e.g. type 3 becomes
     * action "3". Any exception returns null.
     */
    public static Map<String, String> getLiveParams(String comment, int type, String id) {
        Map<String, String> params = null;
        try {
            params = getBaseParams();
            User user = UserSession.getInstance().getUser();
            if (user != null) {
                params.put("uid", user.getId());
            } else {
                params.put("uid", "0");
            }

            if (!TextUtils.isEmpty(comment)) {
                params.put("title", comment);
            }
            if (!TextUtils.isEmpty(id)) {
                params.put("id", id);
            }
            params.put("action", String.valueOf(type));
            Log.d("response params", "live action " + params.toString());

        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        return params;
    }

    /**
     * With a null response or a missing JSON object, only the base params come back. Otherwise
     * email is always present, as "" when the profile has none, while sex is added only when
     * gender exists; type "1" marks this sign-in path.
     */
    public static Map<String, String> getFacebookLoginParams(GraphResponse me) throws JSONException {
        Map<String, String> params = getBaseParams();


        if (me != null && me.getJSONObject() != null) {
            params.put("username", me.getJSONObject().optString("id", ""));
            params.put("pass", "");
            params.put("type", "1");
            params.put("fullName", me.getJSONObject().optString("name", ""));
            if (me.getJSONObject().has("email")) {
                params.put("email", me.getJSONObject().optString("email", ""));
            } else {
                params.put("email", "");
            }
            if (me.getJSONObject().has("gender")) {
                params.put("sex", me.getJSONObject().optString("gender", ""));
            }
        }
        Log.d("response params", "Login Face " + params.toString());
        return params;
    }

    /**
     * acct is dereferenced directly, so it must be non-null. type "2" marks this sign-in path and
     * pass is sent empty.
     */
    public static Map<String, String> getGoogleLoginParams(GoogleSignInAccount acct) throws JSONException {
        Map<String, String> params = getBaseParams();
        params.put("username", acct.getId());
        params.put("pass", "");
        params.put("type", "2");
        params.put("fullName", acct.getDisplayName());
        params.put("email", acct.getEmail());

        Log.d("response params", "Login Google " + params.toString());
        return params;
    }

    /**
     * Adds fbId and fbName on top of the user params; a null response or missing JSON object
     * leaves just the user params.
     */
    public static Map<String, String> getFacebookSyncParams(GraphResponse me) throws JSONException {
        Map<String, String> params = getUserParams();

        if (me != null && me.getJSONObject() != null) {
            params.put("fbId", me.getJSONObject().optString("id", ""));
            params.put("fbName", me.getJSONObject().optString("name", ""));
        }
        Log.d("response params", "Login Face syn" + params.toString());
        return params;
    }

    /**
     * get param for load login
     *
     * @return hashmap
     */
    public static Map<String, String> getLoginParams(String user, String pass) {

        // The user name is sent as both username and email, with type "0" and an empty fullName.
        // The log line prints only the key set, so the password value is not written to the log.
        Map<String, String> mapBaseParams = null;
        try {
            mapBaseParams = getBaseParams();
            mapBaseParams.put("username", user);
            mapBaseParams.put("pass", pass);
            mapBaseParams.put("type", "0");
            mapBaseParams.put("fullName", "");
            mapBaseParams.put("email", user);
            Log.d("response params", "Login " + mapBaseParams.keySet());
        } catch (Exception e) {
            e.printStackTrace();
            mapBaseParams = null;
        }
        return mapBaseParams;
    }

    /**
     * get param for request Status Msg
     *
     * @return hashmap
     */
    public static Map<String, String> getStatusMsgParams(String msg) {
        // statusMsg is added even when msg is null, since HashMap accepts null values.
        Map<String, String> params = getUserParams();
        params.put("statusMsg", msg);
        Log.d("response params", "statusMsg " + params.toString());
        return params;
    }

    /**
     * get param for data sync
     *
     * @return hashmap
     */
    public static Map<String, String> getDataSyncParams(int action) {
        // The int action is sent under the key type.
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("type", String.valueOf(action));
        Log.d("response params", "Data Sync " + params.toString());
        return params;
    }

    /**
     * get param for request list
     *
     * @return hashmap
     */
    public static Map<String, String> getListParams(String id, int pageSize, int pageNumber, int type, int order, String filterById, String time) {
        // Example: getListParams("", 20, 1, -1, 2, null, null) yields pageSize "20", pageNumber
        // "1" and order "2", with no id, type, channelId or time. filterById travels as channelId.
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNumber", String.valueOf(pageNumber));
        if (type >= 0) {
            params.put("type", String.valueOf(type));
        }
        if (order >= 0) {
            params.put("order", String.valueOf(order));
        }
        if (!TextUtils.isEmpty(filterById)) {
            params.put("channelId", filterById);
        }
        if (!TextUtils.isEmpty(time)) {
            params.put("time", time);
        }
        Log.d("response params", "Get List " + params.toString());
        return params;
    }

    /**
     * cate_id, page_number and page_size are always sent; type and order_by only when
     * non-negative.
     */
    public static Map<String, String> getChannelListParams(int type, int cate_id, int order_by, int channel_id, int page_number, int page_size) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        if (type >= 0) {
            params.put("type", String.valueOf(type));
        }
        params.put("cate_id", String.valueOf(cate_id));
        if (order_by >= 0) {
            params.put("order_by", String.valueOf(order_by));
        }
        // String.valueOf of an int is never empty, so channelId is always present; -1, for
        // example, is sent as "-1".
        if (!TextUtils.isEmpty(String.valueOf(channel_id))) {
            params.put("channelId", String.valueOf(channel_id));
        }

        params.put("page_number", String.valueOf(page_number));
        params.put("page_size", String.valueOf(page_size));

        Log.d("response params", "Get List " + params.toString());
        return params;
    }

    /**
     * Built on client params, so no sessionKey is sent. search is added only for a non-empty key,
     * and time, length, quanlity and type only when each is zero or more.
     */
    public static Map<String, String> getSearchParams(String key, int pageSize, int pageNumber, int time, int length, int quanlity, int type) {
        Map<String, String> params = getClientParams();

        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        if (!TextUtils.isEmpty(key)) {
            params.put("search", JsonUtils.nullToEmpty(key));
        }
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNumber", String.valueOf(pageNumber));
        if (time >= 0) {
            params.put("time", String.valueOf(time));
        }
        if (length >= 0) {
            params.put("length", String.valueOf(length));
        }
        if (quanlity >= 0) {
            params.put("quanlity", String.valueOf(quanlity));
        }
        if (type >= 0) {
            params.put("type", String.valueOf(type));
        }

        Log.d("response params", "Get List " + params.toString());
        return params;
    }

    /**
     * get param for request comment list
     *
     * @return hashmap
     */
    public static Map<String, String> getCommentListParams(String id, String id_1, int pageSize, int pageNumber, int type) {
        // id and id_1 are optional, while pageSize, pageNumber and type are always sent.
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!TextUtils.isEmpty(id_1)) {
            params.put("id_1", id_1);
        }
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("type", String.valueOf(type));
        Log.d("response params", "List Comment " + params.toString());
        return params;
    }

    /**
     * get param for request detail
     *
     * @return hashmap
     */
    public static Map<String, String> getDetailParams(String id) {
        // String.valueOf on a null id gives the text "null", so id is always present.
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("id", String.valueOf(id));
        Log.d("response params", "Detail " + params.toString());
        Log.e("eee", "param detail: " + params);
        return params;
    }

    /**
     * value travels as comment when non-empty. time travels as duration only when it is zero or
     * more, so 0 is sent and -1 is not.
     */
    public static Map<String, String> getLiveActionParams(int type, String id, String value, int time) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("action", String.valueOf(type));
        if (!TextUtils.isEmpty(id)) {
            params.put("id", String.valueOf(id));
        }
        Log.e("Comment", "sss " + value);

        if (!TextUtils.isEmpty(value)) {
            params.put("comment", JsonUtils.nullToEmpty(value));
        }
        if (time >= 0) {
            params.put("duration", String.valueOf(time));
        }

        Log.d("response params", "Action Live " + params.toString());
        return params;
    }

    /**
     * value is sent under the key name; id and id_1 are added only when non-empty.
     */
    public static Map<String, String> getPersonalPlaylistParams(int type, String id, String id_1, String value) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("action", String.valueOf(type));
        if (!TextUtils.isEmpty(id)) {
            params.put("id", String.valueOf(id));
        }

        if (!TextUtils.isEmpty(id_1)) {
            params.put("id_1", String.valueOf(id_1));
        }

        if (!TextUtils.isEmpty(value)) {
            params.put("name", JsonUtils.nullToEmpty(value));
        }

        Log.d("response params", "Action Personal Playlist " + params.toString());
        return params;
    }

    /**
     * Only non-empty fields are added: name is sent as fullName and birthday as dob.
     */
    public static Map<String, String> getUpdateInfoParams(String email, String tel, String sex, String name, String birthday) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }

        if (!TextUtils.isEmpty(email)) {
            params.put("email", String.valueOf(email));
        }
        if (!TextUtils.isEmpty(tel)) {
            params.put("tel", String.valueOf(tel));
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", String.valueOf(sex));
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("fullName", JsonUtils.nullToEmpty(name));
        }

        if (!TextUtils.isEmpty(birthday)) {
            params.put("dob", String.valueOf(birthday));
        }


        Log.d("response params", "Update Information " + params.toString());
        return params;
    }

    /**
     * Each password is added only when non-empty, and the log prints only the key names, not the
     * values.
     */
    public static Map<String, String> getChangePasswordParams(String pass, String newpass) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }

        if (!TextUtils.isEmpty(pass)) {
            params.put("pass", String.valueOf(pass));
        }
        if (!TextUtils.isEmpty(newpass)) {
            params.put("newPass", String.valueOf(newpass));
        }

        Log.d("response params", "Change Password " + params.keySet());
        return params;
    }


    /**
     * Built on client params, so no sessionKey; type is sent only when it is zero or more.
     */
    public static Map<String, String> getFeedbackParams(String value, String id, int type) {
        Map<String, String> params = getClientParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }

        if (!TextUtils.isEmpty(value)) {
            params.put("feedback", JsonUtils.nullToEmpty(value));
        }

        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }

        if (type >= 0) {
            params.put("type", String.valueOf(type));
        }

        Log.d("response params", "Action Feedback " + params.toString());
        return params;
    }

    /**
     * action is always sent; id only when non-empty.
     */
    public static Map<String, String> getChannelActionParams(int type, String id) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("action", String.valueOf(type));
        if (!TextUtils.isEmpty(id)) {
            params.put("id", String.valueOf(id));
        }
        Log.d("response params", "Action Channel " + params.toString());
        return params;
    }

    /**
     * token is put as given, so a null token is stored as a null value.
     */
    public static Map<String, String> getTokenParams(String token) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("client", "1");
        params.put("token", token);
        return params;
    }

    /**
     * No uid is added here. Each field is included only when non-empty, and id1 is sent as id_1.
     */
    public static Map<String, String> getPlaylistParams(String id, String type, String id1) {
        Map<String, String> params = getBaseParams();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", String.valueOf(id));
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", String.valueOf(type));
        }
        if (!TextUtils.isEmpty(id1)) {
            params.put("id_1", String.valueOf(id1));
        }
        return params;
    }


    /**
     * Here action is a string and is skipped when empty.
     */
    public static Map<String, String> getActionParams(String id, String action) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", String.valueOf(id));
        }
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        return params;
    }

    /**
     * lan is optional and sent only when non-empty.
     */
    public static Map<String, String> getAboutChannelParams(String id, String lan) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", String.valueOf(id));
        }
        if (!TextUtils.isEmpty(lan)) {
            params.put("lan", String.valueOf(lan));
        }

        Log.d("response params", "About Channel " + params.toString());
        return params;
    }

    /**
     * Always asks for the first page, holding 100 items.
     */
    public static Map<String, String> getFirstPageParams() {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("pageNumber", String.valueOf(1));
        params.put("pageSize", String.valueOf(100));

        return params;
    }

    //private show
    public static Map<String, String> getPrivateShowParams(String id, String privateKey) {
        // privateKey and id are put as given, without empty checks.
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("privateKey", privateKey);
        params.put("id", id);
        Log.d("response params", "paramsPrivateShow" + params.toString());
        return params;
    }

    public static Map<String, String> getPrivateListParams(int pageNumber, int pageSize) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        Log.d("response params", "paramsPrivateShow" + params.toString());
        return params;
    }

    /**
     * String.valueOf turns a null id into the text "null", so id is always present.
     */
    public static Map<String, String> getPrivateActionParams(String id, int action) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("action", String.valueOf(action));
        params.put("id", String.valueOf(id));
        Log.d("response params", "paramsPrivateShow" + params.toString());
        return params;
    }

    /**
     * A null or empty sugText becomes "", so search is always present.
     */
    public static Map<String, String> getSearchTextParams(String sugText) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        if (TextUtils.isEmpty(sugText))
            params.put("search", "");
        else
            params.put("search", sugText);
        Log.d("response params", "paramsPrivateShow" + params.toString());

        return params;
    }

    /**
     * mid is fixed at "8" for this request.
     */
    public static Map<String, String> getPrivateMsgListParams(int pageSize, int pageNumber) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        //private msg
        params.put("mid", "8");
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        Log.d("response params", "paramsListPrivateMsg" + params.toString());
        return params;
    }

    public static Map<String, String> getPrivateMsgActionParams(String id, String param) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        // mid is fixed at "10"; id and action are put as given.
        params.put("mid", "10");
        params.put("id", id);
        params.put("action", param);
        Log.d("response params", "paramsListPrivateMsg" + params.toString());
        return params;
    }

    /**
     * Wraps a string as a RequestBody with the multipart/form-data media type so it can be sent as
     * a form part.
     */
    private static RequestBody createTextPart(String param) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), param);
    }

    /**
     * Unlike getBaseParams, sessionKey is always included, along with a deviceId read from
     * Settings.Secure.ANDROID_ID, and userListPrivate is sent as type. Any exception returns null
     * instead of a map.
     */
    public static Map<String, RequestBody> getMultipartParams(int userListPrivate) {
        Map<String, RequestBody> map = null;
        try {
            RequestBody clientBody = createTextPart(String.valueOf("1"));
            RequestBody screenBody = createTextPart(String.valueOf(SharedState.url));
            RequestBody sessionKeyBody = createTextPart(UserSession.getInstance().getSessionKey2());
            String deviceId = Settings.Secure.getString(MyApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            RequestBody deviceIdBody = createTextPart(deviceId);
            RequestBody actionBody = createTextPart(String.valueOf(userListPrivate));

            map = new HashMap<>();
            map.put("client", clientBody);
            map.put("screen", screenBody);
            map.put("sessionKey", sessionKeyBody);
            map.put("deviceId", deviceIdBody);
            map.put("type", actionBody);

            User user = UserSession.getInstance().getUser();
            if (user != null) {
                RequestBody idBody = createTextPart(user.getId());
                map.put("uid", idBody);
            } else {
                RequestBody uidBody = createTextPart("0");
                map.put("uid", uidBody);
            }

        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * Every value is sent, even negatives. The channel key here is channel_id, whereas
     * getChannelListParams uses channelId.
     */
    public static Map<String, String> getChannelVideoParams(int type, int cate_id, int order_by, int channel_id, int page_number, int page_size) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("type", String.valueOf(type));
        params.put("cate_id", String.valueOf(cate_id));
        params.put("order_by", String.valueOf(order_by));
        params.put("channel_id", String.valueOf(channel_id));
        params.put("page_number", String.valueOf(page_number));
        params.put("page_size", String.valueOf(page_size));
        return params;
    }

    /**
     * Built on client params, so no sessionKey; order_by is fixed at "1" and cate_id at "0".
     */
    public static Map<String, String> getChannelOrderedParams(int type, int channel_id, int page_number, int page_size) {
        Map<String, String> params = getClientParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("type", String.valueOf(type));
        params.put("channel_id", String.valueOf(channel_id));
        params.put("page_number", String.valueOf(page_number));
        params.put("page_size", String.valueOf(page_size));
        params.put("order_by", "1");
        params.put("cate_id", "0");
        return params;
    }

    /**
     * The smallest user map: client, screen and uid only.
     */
    public static Map<String, String> getBaseUserParams() {
        Map<String, String> params = getClientParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        return params;
    }

    /**
     * type, pageNumber and pageSize are always sent, with no range checks.
     */
    public static Map<String, String> getTypePageParams(int type, int page_number, int page_size) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("type", String.valueOf(type));
        params.put("pageNumber", String.valueOf(page_number));
        params.put("pageSize", String.valueOf(page_size));
        return params;
    }

    /**
     * Starts from an empty Hashtable instead of the base params, so it has no client, screen or
     * sessionKey. Hashtable throws NullPointerException on null values, so type must be non-null;
     * a null video_pk is skipped.
     */
    public static Map<String, String> getVideoParams(String video_pk, String type) {
        Map<String, String> params = new Hashtable<String, String>();
        if (video_pk != null) {
            params.put("video_pk", video_pk);
        }
        params.put("type", type);

        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }

        return params;
    }

    /**
     * id is put as given, so a null id is stored as a null value.
     */
    public static Map<String, String> getIdPageParams(String id, int page_number, int page_size) {
        Map<String, String> params = getBaseParams();
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getId());
        } else {
            params.put("uid", "0");
        }
        params.put("id", id);
        params.put("pageNumber", String.valueOf(page_number));
        params.put("pageSize", String.valueOf(page_size));
        return params;
    }

}
