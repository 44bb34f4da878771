package com.lanmera.home2.beans;

import java.util.List;

/**
 * Answer of quickapp/home/main: {code, msg, data: {data: [groups]}}.
 */
public class HomePageBean {

	private int code;

	private DataBeanX data;

	public DataBeanX getData() {
		return data;
	}

	/**
	 * True when the answer succeeded (code 200) and carries its list of groups.
	 */
	public static boolean isValid(HomePageBean bean) {
		return bean != null && bean.code == 200 && bean.data != null && bean.data.data != null;
	}

	public static class DataBeanX {

		private List<GameGroup> data;

		public List<GameGroup> getData() {
			return data;
		}
	}
}
