/*
 * Binds BaseApiResponse's type parameter to a single VipMenuConfigBean object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.VipMenuConfigBean;

public class VipMenuResponse extends BaseApiResponse<VipMenuConfigBean> {
}
