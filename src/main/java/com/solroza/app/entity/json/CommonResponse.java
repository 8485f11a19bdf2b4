/*
 * Wraps a parsed server reply as a status part (Response, with code and message) plus a list of
 * typed payload items; getBody and the status getters read these with fallbacks for missing parts.
 */
package com.solroza.app.entity.json;

import com.solroza.app.util.LogUtil;
import com.solroza.app.util.ObjectUtil;

import java.util.List;

/**
 * 网络请求数据返回分析
 */
public class CommonResponse<T> {
    protected Response res;
    private List<T> resList;

    /**
     * Returns the first list item, logging it first, or null when the list is null or empty; later
     * items are reachable only through getResList.
     */
    public T getBody() {
        Object o = null;
        if (!ObjectUtil.isNullOrEmpty(resList)) {
            LogUtil.e("--->" + resList.get(0));
            o = resList.get(0);
        }
        return (T) o;
    }

    public List<T> getResList() {
        return resList;
    }

    public void setResList(List<T> resList) {
        this.resList = resList;
    }

    public int getResStatus() {
        // A missing status part reads as code 0.
        return res != null ? res.getResCode() : 0;
    }

    public String getErrMsg() {
        return res != null ? res.getResMessage() : "";
    }

    public Response getRes() {
        return res;
    }

    public void setRes(Response res) {
        this.res = res;
    }

    public class Response {
        private int resCode;
        private String resMessage;

        public int getResCode() {
            return resCode;
        }

        public void setResCode(int resCode) {
            this.resCode = resCode;
        }

        public String getResMessage() {
            return resMessage;
        }

        public void setResMessage(String resMessage) {
            this.resMessage = resMessage;
        }
    }
}
