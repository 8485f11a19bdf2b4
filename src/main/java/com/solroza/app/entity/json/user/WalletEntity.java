/*
 * Plain holder for one wallet entry, keeping its price and its time as strings exactly as set,
 * with no parsing.
 */
package com.solroza.app.entity.json.user;

public class WalletEntity {
    private String price;
    private String time;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
