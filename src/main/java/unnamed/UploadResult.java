package unnamed;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Reply to an avatar upload: the servlet envelope (code, msg).
 */
public class UploadResult extends AbstractDataResponse<Object> {
}
