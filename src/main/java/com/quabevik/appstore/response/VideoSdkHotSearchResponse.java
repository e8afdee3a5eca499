/*
 * Binds BaseApiResponse's type parameter to a list of VideoSdkHotSearch.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.VideoSdkHotSearch;

import java.util.List;

public class VideoSdkHotSearchResponse extends BaseApiResponse<List<VideoSdkHotSearch>> {
}
