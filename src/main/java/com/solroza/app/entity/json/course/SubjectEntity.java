/*
 * Holds a subject's int id, name and picture; the id reads 0 and the strings null until set.
 */
package com.solroza.app.entity.json.course;

public class SubjectEntity {
    private int id;
    private String name;
    private String picture;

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
