/*
 * Paged viewing-history response whose DataBean holds paging counters and a list of ResultSetBean
 * entries. ResultSetBean doubles as a litesuits ORM table row named videoHistory, so the class
 * filled from JSON can also be stored locally and read back, keyed by program_id.
 */
package com.quabevik.appstore.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

public class VideoHistoryResponse extends BaseApiResponse<VideoHistoryResponse.DataBean> {



	public static class DataBean {
		/**
		 * Paging ints default to 0 and result_set to null when absent; only ResultSetBean, not
		 * DataBean, carries a table annotation.
		 */
		private int current_page;
		private int per_page;
		private int total;
		private List<ResultSetBean> result_set;

		public int getCurrent_page() {
			return current_page;
		}

		public int getPer_page() {
			return per_page;
		}

		public List<ResultSetBean> getResult_set() {
			return result_set;
		}

		public int getTotal() {
			return total;
		}

		public void setCurrent_page(int current_page) {
			this.current_page = current_page;
		}

		public void setPer_page(int per_page) {
			this.per_page = per_page;
		}

		public void setResult_set(List<ResultSetBean> result_set) {
			this.result_set = result_set;
		}

		public void setTotal(int total) {
			this.total = total;
		}
		@Table("videoHistory")
		public static class ResultSetBean {
			/**
			 * The JSON key icon is bound to img by this annotation; the separate icon field below
			 * has no annotation of its own.
			 */
			@JSONField(name = "icon")
			private String img;
			/**
			 * BY_MYSELF means the ORM does not generate the key, so program_id must be set before
			 * the row is saved, and it identifies the row in videoHistory.
			 */
			@PrimaryKey(AssignType.BY_MYSELF)
			private String program_id;
			/**
			 * play_time, id, type and program_type are ints that default to 0; the string fields
			 * default to null.
			 */
			private int play_time;
			private String title;
			private int id;
			private int type;
			private String icon;
			private String video_id;
			private int program_type;
			private String video_format;

			public String getIcon() {
				return icon;
			}

			public int getId() {
				return id;
			}

			public String getImg() {
				return img;
			}

			public int getPlay_time() {
				return play_time;
			}

			public String getProgram_id() {
				return program_id;
			}

			public int getProgram_type() {
				return program_type;
			}

			public String getTitle() {
				return title;
			}

			public int getType() {
				return type;
			}

			public String getVideo_format() {
				return video_format;
			}

			public String getVideo_id() {
				return video_id;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setImg(String img) {
				this.img = img;
			}

			public void setPlay_time(int play_time) {
				this.play_time = play_time;
			}

			public void setProgram_id(String program_id) {
				this.program_id = program_id;
			}

			public void setProgram_type(int program_type) {
				this.program_type = program_type;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setType(int type) {
				this.type = type;
			}

			public void setVideo_format(String video_format) {
				this.video_format = video_format;
			}

			public void setVideo_id(String video_id) {
				this.video_id = video_id;
			}
		}
	}
}
