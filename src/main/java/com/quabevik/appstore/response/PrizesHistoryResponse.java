/*
 * Binds BaseApiResponse's type parameter to a single Records object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.Records;

public class PrizesHistoryResponse extends BaseApiResponse<Records> {
}
