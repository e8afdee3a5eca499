/*
 * Binds BaseApiResponse's type parameter to a list of ControlItemBean.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.ControlItemBean;

import java.util.List;

public class ControlItemListResponse extends BaseApiResponse<List<ControlItemBean>> {
}
