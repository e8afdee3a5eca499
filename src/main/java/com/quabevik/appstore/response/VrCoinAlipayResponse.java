/*
 * Binds BaseApiResponse's type parameter to a single VrCoinAlipay object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.VrCoinAlipay;

public class VrCoinAlipayResponse extends BaseApiResponse<VrCoinAlipay> {
}
