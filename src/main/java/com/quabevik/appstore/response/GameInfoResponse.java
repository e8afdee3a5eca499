/*
 * Binds BaseApiResponse's type parameter to a single GameInfo object.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.GameInfo;

public class GameInfoResponse extends BaseApiResponse<GameInfo> {
}
