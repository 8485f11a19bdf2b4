/*
 * Summarises one question for a list: int id, grade, subject, content, creation time, answer count
 * and status. It implements Serializable so one item can be passed on whole.
 */
package com.solroza.app.entity.json.user;

import java.io.Serializable;

public class QuestionEntity implements Serializable {
    private int id;
    private String gradename;
    private String subjectname;
    private String content;
    private String createtime;
    /**
     * Reads 0 when unset, the same as a question with no answers.
     */
    private int answer;// 回答数
    /**
     * The codes have a leading zero, so equals("1") never matches "01", while
     * Integer.parseInt("01") gives 1.
     */
    private String status;// 01 解答中 02 已解决

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
