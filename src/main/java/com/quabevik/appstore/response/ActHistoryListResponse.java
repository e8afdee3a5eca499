/*
 * Binds BaseApiResponse's type parameter to a list of ActBean.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.ActBean;

import java.util.List;

public class ActHistoryListResponse extends BaseApiResponse<List<ActBean>> {

}
