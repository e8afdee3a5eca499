package com.quabevik.appstore.domain;

/** Data of VrCoinAlipayResponse (no member is read anywhere). */
public class VrCoinAlipay {
}
