/*
 * Binds BaseApiResponse's type parameter to VideoInfo, as OneVideoResponse also does.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.VideoInfo;

public class VideoDetailInfoResponse extends BaseApiResponse<VideoInfo> {
}
