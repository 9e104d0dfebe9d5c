package unnamed;

import com.obvinor.tv.networkresponse.UpdateImageThumbnailResponse;
import com.obvinor.tv.networkresponse.UpdateVideoResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface VideoUploadApi {

    @Multipart
    @POST("/api/video/upload_video_thi_v2/format/json")
    Call<UpdateVideoResponse> uploadVideo(@Part("title") FormTextBody title,
                                        @Part("user_id") FormTextBody userId,
                                        @Part("thumbnail_image") FormTextBody thumbnail_image,
                                          @Part MultipartForm.Part video);

    @Multipart
    @POST("/api/video/upload_video_thumb_v2/format/json")
    Call<UpdateImageThumbnailResponse> uploadThumbnail(@Part("user_id") String userId,
                                                       @Part MultipartForm.Part imageThumbnail);


    @Multipart
    @POST("/AvatarUploadServlet")
    Call<UploadResult> uploadAvatar(@PartMap Map<String, FormTextBody> fields,
                                                       @Part MultipartForm.Part imageAvatar);
}
