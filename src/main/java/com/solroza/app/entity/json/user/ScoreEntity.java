/*
 * Holds one ranking change: creation time, subject and rank as text, plus an int direction code.
 */
package com.solroza.app.entity.json.user;

public class ScoreEntity {
    private String createtime;
    private String subjectname;
    private String rank;
    /**
     * Only 1 means up; an unset field reads 0 and so falls under the other values, shown as down.
     */
    private int type;// 1 排名上升 其他 下降

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
