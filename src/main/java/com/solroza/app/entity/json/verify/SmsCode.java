/*
 * Plain holder pairing a verification code with the session id it belongs to; both are strings and
 * stay null until set.
 */
package com.solroza.app.entity.json.verify;

public class SmsCode {
    private String code;
    private String sessionId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
