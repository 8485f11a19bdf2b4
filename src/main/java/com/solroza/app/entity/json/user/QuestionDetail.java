/*
 * Holds a question's status, the student's picture and its answers; each Answer carries its id,
 * the answering teacher's name, time and text, an accepted flag and a picture, all as strings.
 */
package com.solroza.app.entity.json.user;

import java.util.List;

public class QuestionDetail {
    private String status;
    private String studentpicture;
    /**
     * Null until set, not an empty list, so check before iterating.
     */
    private List<Answer> answerlist;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStudentpicture() {
        return studentpicture;
    }

    public void setStudentpicture(String studentpicture) {
        this.studentpicture = studentpicture;
    }

    public List<Answer> getAnswerlist() {
        return answerlist;
    }

    public void setAnswerlist(List<Answer> answerlist) {
        this.answerlist = answerlist;
    }

    /**
     * Unlike QuestionEntity this is not Serializable; being a static nested class, it can be built
     * without any QuestionDetail instance.
     */
    public static class Answer {
        private String id;
        private String tname;
        private String ttime;
        private String tcontent;
        /**
         * Each answer keeps its own flag, so nothing here stops two answers from both holding "1".
         */
        private String isaccept;// 1 已采纳
        private String picture;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getTtime() {
            return ttime;
        }

        public void setTtime(String ttime) {
            this.ttime = ttime;
        }

        public String getTcontent() {
            return tcontent;
        }

        public void setTcontent(String tcontent) {
            this.tcontent = tcontent;
        }

        public String getIsaccept() {
            return isaccept;
        }

        public void setIsaccept(String isaccept) {
            this.isaccept = isaccept;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
