/*
 * Binds BaseApiResponse's type parameter to a list of WelfareMission.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.WelfareMission;

import java.util.List;

public class WelfareMissionResponse extends BaseApiResponse<List<WelfareMission>> {
}
