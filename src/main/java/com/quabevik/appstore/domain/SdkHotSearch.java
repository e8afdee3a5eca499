package com.quabevik.appstore.domain;

/** A hot search entry of the video SDK, base of VideoSdkHotSearch (no member is read anywhere). */
public class SdkHotSearch {
}
