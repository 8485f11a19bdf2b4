/*
 * Course and order requests for the current student. Each method builds a query URL from its
 * arguments and the userId inherited from HttpApi, then passes it to onGetData with a Gson
 * TypeToken for CommonResponse of the expected payload, along with the caller's listener typed to
 * that payload. The anonymous TypeToken subclass is what keeps the generic payload type available
 * at runtime.
 */
package com.solroza.app.http.ex;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.ClassResponse;
import com.solroza.app.entity.json.course.CourseHourDetail;
import com.solroza.app.entity.json.course.OrderPraise;
import com.solroza.app.entity.json.user.OrderEntity;
import com.solroza.app.http.HttpApi;
import com.solroza.app.http.response.HttpResponeListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CourseHttpApi extends HttpApi {

    public CourseHttpApi(Context mContext) {
        super(mContext);
    }


    /**
     * The user id leads the query and limit is appended unchanged.
     */
    public void getCurrClass(int limit, HttpResponeListener<ClassResponse> l) {
        String url = "https://api.example:8080/powerplant/student/selectClass?id=" + userId
                + "&limit=" + limit;

        onGetData(url, new TypeToken<CommonResponse<ClassResponse>>() {
        }.getType(), l);

    }

    public void savePraise(String orderId, String id, int type, String content, HttpResponeListener<String> l) {
        try {
            // Free text is URL-encoded so spaces, '&' and non-ASCII characters don't split or
            // corrupt the query; null content skips encoding, and since UTF-8 is always supported
            // the catch does not run in practice.
            if (content != null) content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://api.example:8080/powerplant/student/savePraise?"
                + "id=" + id
                + "&content=" + content
                + "&uid=" + userId
                + "&type=" + type
                + "&oid=" + orderId;

        onGetData(url, new TypeToken<CommonResponse<String>>() {
        }.getType(), l);

    }

    /**
     * Same encoding as savePraise, but this request carries no user id, only the entry id, type
     * and content.
     */
    public void qingjia(String id, int type, String content, HttpResponeListener<String> l) {
        try {
            if (content != null) content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://api.example:8080/powerplant/student/updateClassTime?"
                + "&id=" + id
                + "&content=" + content
                + "&type=" + type;

        onGetData(url, new TypeToken<CommonResponse<String>>() {
        }.getType(), l);

    }

    public void getOrderList(int type, int status, HttpResponeListener<OrderEntity> l) {
        String url = "https://api.example:8080/powerplant/student/selectOrders?" +
                "&id=" + userId +
                "&type=" + status;
        // Only a positive type adds the teachertype filter, while status always goes out as the
        // type parameter; for type 2 and status 1 the query ends &type=1&teachertype=2.
        if (type > 0) {
            url += "&teachertype=" + type;
        }
        onGetData(url, new TypeToken<CommonResponse<OrderEntity>>() {
        }.getType(), l);

    }


    public void getCoursePraise(String orderid, HttpResponeListener<OrderPraise> l) {
        String url = "https://api.example:8080/powerplant/teacher/selectOrdersDetail?" +
                "id=" + orderid;
        onGetData(url, new TypeToken<CommonResponse<OrderPraise>>() {
        }.getType(), l);

    }

    public void getCourseDetail(String orderid, HttpResponeListener<CourseHourDetail> l) {
        String url = "https://api.example:8080/powerplant/student/selectTeacherClassTime?orderid=" + orderid;
        onGetData(url, new TypeToken<CommonResponse<CourseHourDetail>>() {
        }.getType(), l);
    }

}
