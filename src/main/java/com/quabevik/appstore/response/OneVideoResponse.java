/*
 * Binds BaseApiResponse's type parameter to VideoInfo, as VideoDetailInfoResponse also does.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.VideoInfo;

public class OneVideoResponse extends BaseApiResponse<VideoInfo> {
}
