/*
 * Describes one scheduled lesson as read from server data: subject, class type, status, teacher
 * details and begin and end times, plus a list of ClassTime entries, each with its own id, day
 * value, leave flag, begin hour and time label. ClassTime is a non-static inner class, so each
 * instance is bound to an enclosing Schedule.
 */
package com.solroza.app.entity.json.course;

import java.util.List;

public class Schedule {
    /**
     * The commented block below is one sample element of this list as the server sends it, with
     * the ids quoted as strings and the hour and leave flag as bare numbers.
     */
    private List<ClassTime> classtime;// ": [
    // {
    // "teacherbegintime": 8,// 上下午
    // "id": "1",
    // "isleave": 1,
    // "cid": "1",// 天数
    // "time": "上课"/// 上下午
    // }
    private int id;// ": 1,
    /**
     * Leave flag as an int, matching the int isleave on each ClassTime.
     */
    private int isleave;// ": 1,
    private int teacherid;// ": 1,
    private String classtype;// ": "1v1分时",
    private String subjectname;// ": "数学",
    /**
     * One text field carries the status, whose comment lists the four values class, holiday, leave
     * and absence; OrderHours encodes the same four as ints 1 to 4.
     */
    private String type;// "上课/放假/请假/旷课",
    private String teachertype;// 预习复习
    /**
     * Kept as a String here, while ClassTime stores its begin time as an int, so code moving
     * values between the two must convert.
     */
    private String teacherbegintime;
    private String teacherendtime;
    private String teacharea;
    private String teacherpicture;
    private String teachername;

    public String getTeacherpicture() {
        return teacherpicture;
    }

    public void setTeacherpicture(String teacherpicture) {
        this.teacherpicture = teacherpicture;
    }

    public String getTeacharea() {
        return teacharea;
    }

    public void setTeacharea(String teacharea) {
        this.teacharea = teacharea;
    }

    public List<ClassTime> getClasstime() {
        return classtime;
    }

    public void setClasstime(List<ClassTime> classtime) {
        this.classtime = classtime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsleave() {
        return isleave;
    }

    public void setIsleave(int isleave) {
        this.isleave = isleave;
    }

    public int getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(int teacherid) {
        this.teacherid = teacherid;
    }

    public String getClasstype() {
        return classtype;
    }

    public void setClasstype(String classtype) {
        this.classtype = classtype;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTeachertype() {
        return teachertype;
    }

    public void setTeachertype(String teachertype) {
        this.teachertype = teachertype;
    }

    public String getTeacherbegintime() {
        return teacherbegintime;
    }

    public void setTeacherbegintime(String teacherbegintime) {
        this.teacherbegintime = teacherbegintime;
    }

    public String getTeacherendtime() {
        return teacherendtime;
    }

    public void setTeacherendtime(String teacherendtime) {
        this.teacherendtime = teacherendtime;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    /**
     * One time slot of the lesson; its fields follow the sample block shown above the Schedule id
     * field.
     */
    public class ClassTime {

        /**
         * Day value kept as a String although its sample is numeric text.
         */
        private String cid;// ": "1",// 天数
        private String id;// ": "1",
        private int isleave;// ": 1,
        /**
         * Begin hour as an int, sample 8; its sample comment pairs it with the morning or
         * afternoon label held in time.
         */
        private int teacherbegintime;// ": 8,//时间
        private String time;// ": "上课"/// 上下午

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsleave() {
            return isleave;
        }

        public void setIsleave(int isleave) {
            this.isleave = isleave;
        }

        public int getTeacherbegintime() {
            return teacherbegintime;
        }

        public void setTeacherbegintime(int teacherbegintime) {
            this.teacherbegintime = teacherbegintime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
