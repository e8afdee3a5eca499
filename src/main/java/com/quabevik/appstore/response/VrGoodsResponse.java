/*
 * Paged goods response: DataBean holds page counters and a result_set list of HomeGoods items. The
 * nested ResultSetBean is its own goods-entry type with an id, picture, title, price and two store
 * URLs.
 */
package com.quabevik.appstore.response;

import com.quabevik.appstore.domain.HomeGoods;

import java.util.List;

public class VrGoodsResponse extends BaseApiResponse<VrGoodsResponse.DataBean> {


	public static class DataBean {
		/**
		 * Counters default to 0 and result_set to null when not set; no page count is computed
		 * here.
		 */
		private int current_page;
		private int per_page;
		private int total;
		private List<HomeGoods> result_set;

		public int getCurrent_page() {
			return current_page;
		}

		public int getPer_page() {
			return per_page;
		}

		public List<HomeGoods> getResult_set() {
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

		public void setResult_set(List<HomeGoods> result_set) {
			this.result_set = result_set;
		}

		public void setTotal(int total) {
			this.total = total;
		}
		/**
		 * A goods entry with an int id and string picture, title and price; price is kept as text,
		 * so any numeric use must parse it first.
		 */
		public static class ResultSetBean {
			private int id;
			private String pic;
			private String title;
			/**
			 * The two URL fields are independent strings, and either may be null when unset.
			 */
			private String taobaourl;
			private String price;
			private String jdurl;

			public int getId() {
				return id;
			}

			public String getJdurl() {
				return jdurl;
			}

			public String getPic() {
				return pic;
			}

			public String getPrice() {
				return price;
			}

			public String getTaobaourl() {
				return taobaourl;
			}

			public String getTitle() {
				return title;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setJdurl(String jdurl) {
				this.jdurl = jdurl;
			}

			public void setPic(String pic) {
				this.pic = pic;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public void setTaobaourl(String taobaourl) {
				this.taobaourl = taobaourl;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}
	}
}
