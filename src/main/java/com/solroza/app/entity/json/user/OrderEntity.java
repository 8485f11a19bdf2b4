package com.solroza.app.entity.json.user;

import java.io.Serializable;

/**
 * Holds one order: id, teacher mobile, name and picture, class type and subject, status, hours,
 * teaching type, address, price, time and purchase type. It implements Serializable without a
 * serialVersionUID, so the derived id changes with the fields. price is the only numeric field;
 * every code and count is text.
 */
public class OrderEntity implements Serializable {
    private String id;
    /**
     * The same kind of value UserInfos keeps as mobile.
     */
    private String mobile;// 老师手机号
    private String tname;
    private String tpicture;
    private String subjecttype;// 1 一对一 2 一对二 3 一对三 4 班课
    private String subjectname;
    private String type;// 1 待支付 2 进行中 3 待评价 4 已完成 6 未上课
    /**
     * Hours are text; Integer.parseInt on null or "" throws NumberFormatException, while "12"
     * gives 12.
     */
    private String subjecthours;
    private String teachtype;
    private String taddress;
    /**
     * A binary double, so sums can drift, for example 0.1 + 0.2 gives 0.30000000000000004; format
     * the value before showing it.
     */
    private double price;
    private String time;
    private String buytype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getTpicture() {
        return tpicture;
    }

    public void setTpicture(String tpicture) {
        this.tpicture = tpicture;
    }

    public String getSubjecttype() {
        return subjecttype;
    }

    public void setSubjecttype(String subjecttype) {
        this.subjecttype = subjecttype;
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

    public String getSubjecthours() {
        return subjecthours;
    }

    public void setSubjecthours(String subjecthours) {
        this.subjecthours = subjecthours;
    }

    public String getTeachtype() {
        return teachtype;
    }

    public void setTeachtype(String teachtype) {
        this.teachtype = teachtype;
    }

    public String getTaddress() {
        return taddress;
    }

    public void setTaddress(String taddress) {
        this.taddress = taddress;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBuytype() {
        return buytype;
    }

    public void setBuytype(String buytype) {
        this.buytype = buytype;
    }
}
