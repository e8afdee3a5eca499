/*
 * Binds BaseApiResponse's type parameter to a single VrCoinWechat object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.VrCoinWechat;

public class VrCoinWechatResponse extends BaseApiResponse<VrCoinWechat> {
}
