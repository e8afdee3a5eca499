/*
 * Binds BaseApiResponse's type parameter to a list of VrCoinHistoryItem.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.VrCoinHistoryItem;

import java.util.List;

public class VrCoinConsumeHistoryListResponse  extends BaseApiResponse<List<VrCoinHistoryItem>> {
}
