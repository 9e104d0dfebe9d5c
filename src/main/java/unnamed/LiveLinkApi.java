/*
 * Posts a pre-encoded form map to the live-link JSON endpoint and parses the reply as a
 * DynamicLink.
 */
package unnamed;

import com.obvinor.tv.model.DynamicLink;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LiveLinkApi {

    @FormUrlEncoded
    @POST("/api/video/getlslink/format/json")
    ApiCall<DynamicLink> getLiveLink(@FieldMap(encoded = true) Map<String, String> parameters);
}
