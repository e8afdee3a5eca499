/*
 * Play-info response with a String type parameter plus three extra top-level fields: a type string
 * and two lists of stream entries, one of bitrate and URL pairs, the other of bitrate, identifiers
 * and play_time.
 */
package com.quabevik.appstore.response;

import java.util.List;

public class PlayInfoResponse extends BaseApiResponse<String> {

	/**
	 * Fields are plain, unannotated and default to null, so either list may be null when never
	 * set; nothing here links playinfo_type to which list is filled.
	 */
	private String playinfo_type;
	private List<QuabevikDataBean> quabevik_data;
	private List<UpplDataBean> uppl_data;

	public List<QuabevikDataBean> getQuabevik_data() {
		return quabevik_data;
	}

	public String getPlayinfo_type() {
		return playinfo_type;
	}

	public List<UpplDataBean> getUppl_data() {
		return uppl_data;
	}

	public void setQuabevik_data(List<QuabevikDataBean> quabevik_data) {
		this.quabevik_data = quabevik_data;
	}

	public void setPlayinfo_type(String playinfo_type) {
		this.playinfo_type = playinfo_type;
	}

	public void setUppl_data(List<UpplDataBean> uppl_data) {
		this.uppl_data = uppl_data;
	}

	public static class QuabevikDataBean {

		/**
		 * bitrate is an int and stays 0 when not set.
		 */
		private int bitrate;
		private String url;

		public int getBitrate() {
			return bitrate;
		}

		public String getUrl() {
			return url;
		}

		public void setBitrate(int bitrate) {
			this.bitrate = bitrate;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * Unlike QuabevikDataBean it carries no URL, only bitrate, play_time and the fid, mid, mtype
	 * and sid strings.
	 */
	public static class UpplDataBean {

		private int bitrate;
		private String fid;
		private String mid;
		private String mtype;
		private int play_time;
		private String sid;

		public int getBitrate() {
			return bitrate;
		}

		public String getFid() {
			return fid;
		}

		public String getMid() {
			return mid;
		}

		public String getMtype() {
			return mtype;
		}

		public int getPlay_time() {
			return play_time;
		}

		public String getSid() {
			return sid;
		}

		public void setBitrate(int bitrate) {
			this.bitrate = bitrate;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public void setMtype(String mtype) {
			this.mtype = mtype;
		}

		public void setPlay_time(int play_time) {
			this.play_time = play_time;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}
	}
}
