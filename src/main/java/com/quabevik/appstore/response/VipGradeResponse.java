/*
 * Response whose DataBean carries a VIP level, a code and the VIP end time.
 */
package com.quabevik.appstore.response;

public class VipGradeResponse extends BaseApiResponse<VipGradeResponse.DataBean> {

	public static class DataBean {

		/**
		 * Kept as a raw String; no parsing or validation happens here.
		 */
		private String vip_endtime;
		private int level;
		private int code;

		public int getCode() {
			return code;
		}

		public int getLevel() {
			return level;
		}

		public String getVip_endtime() {
			return vip_endtime;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public void setVip_endtime(String vip_endtime) {
			this.vip_endtime = vip_endtime;
		}
	}
}
