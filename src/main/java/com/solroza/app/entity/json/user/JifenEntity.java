/*
 * Holds one points record: a source code, a direction code, the score and a time, all as strings.
 */
package com.solroza.app.entity.json.user;

public class JifenEntity {
    private String type;// 1 签到 2 采纳答案鼓励 其他 系统赠送
    private String credittype;// 1 增加 其他 减少
    /**
     * The score is text; whether it is added or taken away comes from credittype, so a display
     * needs both fields.
     */
    private String score;
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCredittype() {
        return credittype;
    }

    public void setCredittype(String credittype) {
        this.credittype = credittype;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
