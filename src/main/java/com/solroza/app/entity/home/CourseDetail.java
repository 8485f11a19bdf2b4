/*
 * Detail of one course as nested data: collection flag, address, teacher description and student
 * count as text, plus lists of ClassTime price options, Experience entries and Achievements
 * entries. Experience and Achievements implement Serializable while CourseDetail and ClassTime do
 * not, so only those two element types can go through Java serialization on their own.
 */
package com.solroza.app.entity.home;

import java.io.Serializable;
import java.util.List;

public class CourseDetail {
    /**
     * The flag is text, so test it with equals("1") rather than by parsing; a null value matches
     * neither listed code.
     */
    private String isCollection;// 1 已收藏 2 未收藏
    private String addr;
    private String teachercharacter;
    private String studentcount;
    /**
     * The lists start null, not empty, when never set; check before iterating.
     */
    private List<ClassTime> classlist;
    private List<Experience> experience;
    private List<Achievements> achievements;

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getTeachercharacter() {
        return teachercharacter;
    }

    public void setTeachercharacter(String teachercharacter) {
        this.teachercharacter = teachercharacter;
    }

    public String getStudentcount() {
        return studentcount;
    }

    public void setStudentcount(String studentcount) {
        this.studentcount = studentcount;
    }

    public List<ClassTime> getClasslist() {
        return classlist;
    }

    public void setClasslist(List<ClassTime> classlist) {
        this.classlist = classlist;
    }

    public List<Experience> getExperience() {
        return experience;
    }

    public void setExperience(List<Experience> experience) {
        this.experience = experience;
    }

    public List<Achievements> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<Achievements> achievements) {
        this.achievements = achievements;
    }

    /**
     * One class option: type and teachtype are code strings, price is text, and select is a
     * boolean that starts false.
     */
    public static class ClassTime {
        private String type;// 1 一对一 2 一对二 3 一对三 4 班课
        private String teachtype;// 1 老师上门 2 学生上门 3 第三方地址
        private String price;
        /**
         * Each flag is set independently; nothing here keeps only one ClassTime selected at a
         * time.
         */
        private boolean select;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTeachtype() {
            return teachtype;
        }

        public void setTeachtype(String teachtype) {
            this.teachtype = teachtype;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * removing a field makes older serialized bytes fail to read.
     */
    public static class Experience implements Serializable {
        private String begintime;
        private String content;

        public String getBegintime() {
            return begintime;
        }

        public void setBegintime(String begintime) {
            this.begintime = begintime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Same serialization rule as Experience: the derived serialVersionUID changes with the fields.
     */
    public static class Achievements implements Serializable {
        private String achievetime;
        private String content;

        public String getAchievetime() {
            return achievetime;
        }

        public void setAchievetime(String achievetime) {
            this.achievetime = achievetime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
