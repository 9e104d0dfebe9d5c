/*
 * Declares multipart uploads for videos, video thumbnails and avatars; each call returns a
 * Retrofit Call parsed into its own response model.
 */
package unnamed;

import com.obvinor.tv.networkresponse.UpdateImageThumbnailResponse;
import com.obvinor.tv.networkresponse.UpdateVideoResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface VideoUploadApi {

    /**
     * Sends title, user_id and thumbnail_image as named parts carrying the caller's RequestBody
     * content, plus the video part, which carries its own name and file name.
     */
    @Multipart
    @POST("/api/video/upload_video_thi_v2/format/json")
    Call<UpdateVideoResponse> uploadVideo(@Part("title") RequestBody title,
                                        @Part("user_id") RequestBody userId,
                                        @Part("thumbnail_image") RequestBody thumbnail_image,
                                          @Part MultipartBody.Part video);

    @Multipart
    @POST("/api/video/upload_video_thumb_v2/format/json")
    Call<UpdateImageThumbnailResponse> uploadThumbnail(@Part("user_id") String userId,
                                                       @Part MultipartBody.Part imageThumbnail);


    /**
     * Each map key becomes the name of one part, and the avatar image follows as a prebuilt part.
     */
    @Multipart
    @POST("/AvatarUploadServlet")
    Call<UploadResult> uploadAvatar(@PartMap Map<String, RequestBody> fields,
                                                       @Part MultipartBody.Part imageAvatar);
}
