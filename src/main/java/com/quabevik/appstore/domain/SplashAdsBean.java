package com.quabevik.appstore.domain;

/** A splash ad of SplashAdsResponse (no member is read anywhere). */
public class SplashAdsBean {
}
