/*
 * Binds BaseApiResponse's type parameter to a list of ColumnVideoBean.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.ColumnVideoBean;

import java.util.List;

public class NewVideoResponse extends BaseApiResponse<List<ColumnVideoBean>> {
}
