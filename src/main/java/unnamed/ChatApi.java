/*
 * Both chat calls GET the same /webhandler path; only the caller's pre-encoded query map tells
 * them apart, and the declared type decides whether a message list or a bare status is parsed.
 */
package unnamed;

import com.obvinor.tv.networkresponse.AbstractDataResponse;
import com.obvinor.tv.networkresponse.chat.ListMsgPrivateResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ChatApi {

    @GET("/webhandler")
    ApiCall<ListMsgPrivateResponse> getPrivateMessages(@QueryMap(encoded = true) Map<String, String> params);

    @GET("/webhandler")
    ApiCall<AbstractDataResponse> sendChatAction(@QueryMap(encoded = true) Map<String, String> params);
}
