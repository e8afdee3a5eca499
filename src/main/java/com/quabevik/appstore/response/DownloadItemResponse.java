/*
 * Binds BaseApiResponse's type parameter to a single DownloadItem object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.DownloadItem;

public class DownloadItemResponse extends BaseApiResponse<DownloadItem> {
}
