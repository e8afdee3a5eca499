/*
 * Binds BaseApiResponse's type parameter to a single VipTitleBean object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.VipTitleBean;

public class VipTitleResponse  extends BaseApiResponse<VipTitleBean> {
}
