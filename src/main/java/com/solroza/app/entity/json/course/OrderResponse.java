/*
 * Carries one order id string, null until set.
 */
package com.solroza.app.entity.json.course;

public class OrderResponse {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
