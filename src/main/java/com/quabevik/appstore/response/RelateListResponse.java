/*
 * Binds BaseApiResponse's type parameter to a list of RelateItemInfo.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.RelateItemInfo;

import java.util.List;

public class RelateListResponse extends BaseApiResponse<List<RelateItemInfo>> {
}
