/*
 * Binds BaseApiResponse's type parameter to a single CommentInfo object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.CommentInfo;

public class CommentInfoResponse extends  BaseApiResponse<CommentInfo>{
}
