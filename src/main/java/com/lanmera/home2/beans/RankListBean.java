package com.lanmera.home2.beans;

/**
 * Answer of quickapp/home/rank: {code, msg, data: {data: group}}, the hot or new rank list.
 */
public class RankListBean {

	private int code;

	private DataBeanX data;

	public DataBeanX getData() {
		return data;
	}

	/**
	 * True when the answer succeeded (code 200) and carries a group with its games.
	 */
	public static boolean isValid(RankListBean bean) {
		return bean != null && bean.code == 200 && bean.data != null && bean.data.data != null
				&& bean.data.data.getGames() != null;
	}

	public static class DataBeanX {

		private RankGameGroup data;

		public RankGameGroup getData() {
			return data;
		}
	}
}
