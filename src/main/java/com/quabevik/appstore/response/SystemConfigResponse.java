/*
 * Binds BaseApiResponse's type parameter to a single SystemConfigBean object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.SystemConfigBean;

public class SystemConfigResponse  extends BaseApiResponse<SystemConfigBean> {

}
