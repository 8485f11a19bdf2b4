/*
 * Pairs an int id with a name; the only constructor takes both, so there is no no-argument way to
 * build one, though setters can change either value afterwards.
 */
package com.solroza.app.entity;

/**
 * 课程分类（选课对话框中的一项）
 */
public class CourseTypeEntity {
    private int id;
    private String name;

    public CourseTypeEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
