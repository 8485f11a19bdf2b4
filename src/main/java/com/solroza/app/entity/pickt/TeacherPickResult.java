/*
 * Wraps a single TeacherPickType choice; the nested enum has four kinds of filter, and type stays
 * null until the setter is called.
 */
package com.solroza.app.entity.pickt;

/**
 * 找老师筛选对话框要显示的筛选项
 */
public class TeacherPickResult {
    private TeacherPickType type;

    public TeacherPickType getType() {
        return type;
    }

    public void setType(TeacherPickType type) {
        this.type = type;
    }

    public enum TeacherPickType {
        T_SEX, // 老师性别
        T_TYPE, // 老师类型
        K_TYPE, // 课程类型
        K_ADDR // 上课地点
    }
}
