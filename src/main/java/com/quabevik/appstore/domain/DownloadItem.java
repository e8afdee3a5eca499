package com.quabevik.appstore.domain;

/** Data of DownloadItemResponse (no member is read anywhere). */
public class DownloadItem {
}
