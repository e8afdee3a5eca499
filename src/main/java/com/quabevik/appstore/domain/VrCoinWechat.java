package com.quabevik.appstore.domain;

/** Data of VrCoinWechatResponse (no member is read anywhere). */
public class VrCoinWechat {
}
