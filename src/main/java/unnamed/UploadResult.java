package unnamed;

import com.obvinor.tv.model.RecyclerDataHeaderPersonal;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Reply to an avatar or cover upload: the servlet envelope (code, msg) around the updated profile.
 */
public class UploadResult extends AbstractDataResponse<RecyclerDataHeaderPersonal> {
}
