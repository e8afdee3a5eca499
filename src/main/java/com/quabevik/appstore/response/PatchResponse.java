/*
 * Response whose typed payload is a PatchBean holding a package version, a version and a download
 * URL, each mapped from a snake_case JSON key.
 */
package com.quabevik.appstore.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PatchResponse extends BaseApiResponse<PatchResponse.PatchBean> {

	public static class PatchBean implements Serializable{

		/**
		 * The JSONField names are the wire keys; note that down_url lands in the field named url,
		 * so getUrl returns it.
		 */
		@JSONField(name = "package_version")
		private String packageVersion;
		@JSONField(name = "version")
		private String version;
		@JSONField(name = "down_url")
		private String url;

		public String getPackageVersion() {
			return packageVersion;
		}

		public String getUrl() {
			return url;
		}

		public String getVersion() {
			return version;
		}

		public void setPackageVersion(String packageVersion) {
			this.packageVersion = packageVersion;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVersion(String version) {
			this.version = version;
		}
	}
}
