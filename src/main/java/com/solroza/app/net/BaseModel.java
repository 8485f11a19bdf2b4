/*
 * Shared envelope of a response: res carries a result code, a message and a url, and screens
 * compare resCode with ResponseEnum.SUCCESS before using any payload.
 */
package com.solroza.app.net;

/**
 * 视频接口返回数据的公共部分（res），resList 由各子类声明
 */
public class BaseModel {

	private Res res;

	public Res getRes() {
		return res;
	}

	public void setRes(Res res) {
		this.res = res;
	}

	/**
	 * Static, so it can be built on its own without a BaseModel instance.
	 */
	public static class Res {
		private String resCode;
		private String resMessage;
		private String url;

		public String getResCode() {
			return resCode;
		}

		public void setResCode(String resCode) {
			this.resCode = resCode;
		}

		public String getResMessage() {
			return resMessage;
		}

		public void setResMessage(String resMessage) {
			this.resMessage = resMessage;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
