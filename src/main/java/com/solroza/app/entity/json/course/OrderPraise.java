/*
 * Holds the evaluation record of one order as read from server data: a type, the student's rating
 * type, text and time, the teacher's rating type, text and time, and the course name. Every field
 * is a String, including id, whose sample value in its comment is the number 1.
 */
package com.solroza.app.entity.json.course;

public class OrderPraise {
    /**
     * The trailing comments show sample values from the server JSON; with Gson's default naming
     * the field names must match those keys exactly.
     */
    private String id;// ": 1,
    private String type;// ": "0",
    private String studenttype;// ": "0",
    private String studentcontent;// ": "评价内容",
    private String studenttime;// ": "评价时间",
    private String teachertype;// ": "0",
    private String teachertime;// ": "评价时间",
    private String classname;// ": "课程名称"
    /**
     * Teacher's comment text, the one field with no sample value beside it.
     */
    private String teachercontent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStudenttype() {
        return studenttype;
    }

    public void setStudenttype(String studenttype) {
        this.studenttype = studenttype;
    }

    public String getStudentcontent() {
        return studentcontent;
    }

    public void setStudentcontent(String studentcontent) {
        this.studentcontent = studentcontent;
    }

    public String getStudenttime() {
        return studenttime;
    }

    public void setStudenttime(String studenttime) {
        this.studenttime = studenttime;
    }

    public String getTeachertype() {
        return teachertype;
    }

    public void setTeachertype(String teachertype) {
        this.teachertype = teachertype;
    }

    public String getTeachertime() {
        return teachertime;
    }

    public void setTeachertime(String teachertime) {
        this.teachertime = teachertime;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getTeachercontent() {
        return teachercontent;
    }

    public void setTeachercontent(String teachercontent) {
        this.teachercontent = teachercontent;
    }
}
