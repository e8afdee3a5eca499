/*
 * Binds BaseApiResponse's type parameter to a list of MenuCodeBean.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.MenuCodeBean;

import java.util.List;

public class MenuListResponse extends BaseApiResponse<List<MenuCodeBean>> {
}
