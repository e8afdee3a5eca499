package com.quabevik.appstore.domain;

import com.litesuits.orm.db.annotation.Table;

/**
 * 针对视频的热点搜索
 */
@Table("videosdk_hortsearch")
public class VideoSdkHotSearch extends SdkHotSearch {
}
