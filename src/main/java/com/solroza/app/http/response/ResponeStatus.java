/*
 * Lists the failure kinds that HttpResponeListener reports to responeFail.
 */
package com.solroza.app.http.response;

/**
 * 服务器请求返回情况
 */
public enum ResponeStatus {

	NO_NETWORK_STAUS, NO_DATA_BACK, NO_DATA_DECORD_ERROR, NO_SERVER_RESPONE

}
