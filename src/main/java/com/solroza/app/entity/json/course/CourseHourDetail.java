/*
 * Describes one class hour: its own id, the cid and orderid it belongs to, a name, a status code
 * and a time, all held as strings.
 */
package com.solroza.app.entity.json.course;

public class CourseHourDetail {
    /**
     * The three ids are strings, so compare them with equals rather than as numbers.
     */
    private String id;
    private String cid;
    private String orderid;
    private String name;
    /**
     * The status codes are text such as "1", so branch with equals; null matches none of them.
     */
    private String type;// 1 可评论 2 已请假 3 上课/请假 4 已评论
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
