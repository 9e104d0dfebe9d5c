package com.obvinor.tv.model.comment;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Response envelope whose payload is CommentData.
 */
public class CommentResponse extends AbstractDataResponse<CommentData> {
}
