/*
 * Subject, teacher, course, review, collection and order requests for the current student. Each
 * method assembles a query URL from its arguments and the userId inherited from HttpApi, then
 * hands it to onGetData with a Gson TypeToken for CommonResponse of the expected payload and the
 * caller's listener. seachTeacher adds only the filters a SearchRequest has set, saveOrder always
 * sends every field, and getDayStrWithOutNull keeps null text out of the order query.
 */
package com.solroza.app.http.ex;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solroza.app.application.AppContext;
import com.solroza.app.entity.home.CourseDetail;
import com.solroza.app.entity.home.SearchRequest;
import com.solroza.app.entity.home.TeacherCourse;
import com.solroza.app.entity.home.TeacherEntity;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.CourserSetEntity;
import com.solroza.app.entity.json.course.OrderResponse;
import com.solroza.app.entity.json.course.PraiseEntity;
import com.solroza.app.entity.json.course.SubjectEntity;
import com.solroza.app.entity.request.OrderRequest;
import com.solroza.app.http.HttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.util.ObjectUtil;

public class HomeHttpApi extends HttpApi {
    public HomeHttpApi(Context mContext) {
        super(mContext);
    }

    public void getSubject(HttpResponeListener<SubjectEntity> l) {
        // The URL ends with a bare '?' and carries no parameters, not even the user id.
        String url = "https://api.example:8080/powerplant/student/selectSubject?";
        onGetData(url, new TypeToken<CommonResponse<SubjectEntity>>() {
        }.getType(), l);

    }


    /**
     * Searches teachers; only the filters set in the request are added to the query.
     */
    public void seachTeacher(int limit, SearchRequest request, HttpResponeListener<TeacherCourse> l) {
        // The user id always leads, so every later filter starts with '&'.
        StringBuilder urlB = new StringBuilder();
        urlB.append("https://api.example:8080/powerplant/student/selectTeacher?id=" + userId);
        // Numeric filters count as set only when greater than zero and text filters only when
        // non-empty, so 0 means no filter; values are appended without URL encoding.
        if (request.getSubjectId() > 0) {
            urlB.append("&subjectid=" + request.getSubjectId());
        }
        if (!ObjectUtil.isNullOrEmpty(request.getGrade())) {
            urlB.append("&gradename=" + request.getGrade());
        }
        if (request.getSex() > 0) {
            urlB.append("&sex=" + request.getSex());
        }
        if (request.getTeachType() > 0) {
            urlB.append("&teachertype=" + request.getTeachType());
        }
        if (request.getIsFree() > 0) {
            urlB.append("&isfree=" + request.getIsFree());
        }
        if (request.getClassType() > 0) {
            urlB.append("&classtype=" + request.getClassType());
        }
        if (request.getAddType() > 0) {
            urlB.append("&address=" + request.getAddType());
        }
        if (!ObjectUtil.isNullOrEmpty(request.getStartTime())) {
            urlB.append("&begintime=" + request.getStartTime());
        }
        if (!ObjectUtil.isNullOrEmpty(request.getEndTime())) {
            urlB.append("&endtime=" + request.getEndTime());
        }
        if (request.getOrderType() > 0) {
            urlB.append("&ordertype=" + request.getOrderType());
        }
        // When isZJ is set, the stored my_lat and my_lng preferences are sent as the position,
        // falling back to fixed default coordinates when none are saved.
        if (request.isZJ()) {
            urlB.append("&latitude=" + AppContext.getInstance().getPreUtils().getFloat("my_lat", 31.981195F));
            urlB.append("&longtitude=" + AppContext.getInstance().getPreUtils().getFloat("my_lng", 118.7909F));
        }
        // Both price bounds go out as soon as either is positive, so beginprice 0 and endprice 200
        // yield &beginprice=0&endprice=200.
        if (request.getBeginprice() > 0 || request.getEndprice() > 0) {
            urlB.append("&beginprice=" + request.getBeginprice());
            urlB.append("&endprice=" + request.getEndprice());
        }
        if (!ObjectUtil.isNullOrEmpty(request.getTeachername())) {
            urlB.append("&teachername=" + request.getTeachername());
        }
        // limit is always appended last, whatever filters were set.
        urlB.append("&limit=" + limit);
        onGetData(urlB.toString(), new TypeToken<CommonResponse<TeacherCourse>>() {
        }.getType(), l);
    }

    /**
     * The course id goes out as id and the student as uid.
     */
    public void getCourse(String courseid, HttpResponeListener<CourseDetail> l) {
        String url = "https://api.example:8080/powerplant/student/selectCourse?" +
                "id=" + courseid +
                "&uid=" + userId;
        onGetData(url, new TypeToken<CommonResponse<CourseDetail>>() {
        }.getType(), l);

    }

    public void selectPrise(String courseId, int type, HttpResponeListener<PraiseEntity> l) {
        String url = "https://api.example:8080/powerplant/student/selectPraise?" +
                "id=" + courseId;
        // A type of 0 leaves the filter out; any other value, negative included, is sent.
        if (type != 0) url += "&type=" + type;
        onGetData(url, new TypeToken<CommonResponse<PraiseEntity>>() {
        }.getType(), l);

    }

    /**
     * Takes no parameters and sends no user id.
     */
    public void selectAllTeacher(HttpResponeListener<TeacherEntity> l) {
        onGetData("https://api.example:8080/powerplant/student/selectAllTeacher?",
                new TypeToken<CommonResponse<TeacherEntity>>() {
                }.getType(), l);
    }

    public void saveCollection(String courseid, HttpResponeListener<String> l) {
        // saveCollection and delCollection send the same student and course ids and differ only in
        // the endpoint.
        String url = "https://api.example:8080/powerplant/student/saveCollection?" +
                "studentid=" + userId +
                "&courseid=" + courseid;
        onGetData(url, new TypeToken<CommonResponse<String>>() {
        }.getType(), l);
    }

    public void delCollection(String courseid, HttpResponeListener<String> l) {
        String url = "https://api.example:8080/powerplant/student/deleteCollection?" +
                "studentid=" + userId +
                "&courseid=" + courseid;
        onGetData(url, new TypeToken<CommonResponse<String>>() {
        }.getType(), l);
    }

    public void saveOrder(OrderRequest request, HttpResponeListener<OrderResponse> l) {
        String s = "https://api.example:8080/powerplant/student/saveOrder?" +
                "studentid=" + userId;
        // Unlike the search, every parameter is always sent; grade and weekday values go through
        // getDayStrWithOutNull, the rest are appended as their getters return them.
        s += "&begintime=" + request.getBegintime();
        s += "&endtime=" + request.getEndTime();
        s += "&id=" + request.getId();
        s += "&classhours=" + request.getHours();
        s += "&price=" + request.gettPrice();
        s += "&gradename=" + getDayStrWithOutNull(request.getGradename());
        s += "&subjectid=" + request.getSubjectId();
        s += "&monday=" + getDayStrWithOutNull(request.getMonday());
        s += "&tuesday=" + getDayStrWithOutNull(request.getTuesday());
        s += "&wednesday=" + getDayStrWithOutNull(request.getWednesday());
        s += "&thursday=" + getDayStrWithOutNull(request.getThursday());
        s += "&friday=" + getDayStrWithOutNull(request.getFriday());
        s += "&saturday=" + getDayStrWithOutNull(request.getSaturday());
        s += "&sunday=" + getDayStrWithOutNull(request.getSunday());
        onGetData(s,
                new TypeToken<CommonResponse<OrderResponse>>() {
                }.getType(), l);
    }

    /**
     * Turns null or empty into an empty string, since concatenating null would put the text "null"
     * into the query: a null Monday gives &monday= rather than &monday=null.
     */
    private String getDayStrWithOutNull(String day) {
        return ObjectUtil.isNullOrEmpty(day) ? "" : day;
    }

    public void getTeachCourse(String teacherId, String type, String courseId
            , HttpResponeListener<CourserSetEntity> l) {
        // teacherId goes out as id, next to type and courseid, all appended as given.
        String url = "https://api.example:8080/powerplant/teacher/selectTeacherCourse?" +
                "id=" + teacherId +
                "&type=" + type +
                "&courseid=" + courseId;
        onGetData(url, new TypeToken<CommonResponse<CourserSetEntity>>() {
        }.getType(), l);

    }

    public void updateOrder(String orderId, HttpResponeListener<String> l) {
        // Sends the order id along with the user id as uid.
        String url = "https://api.example:8080/powerplant/student/updateOrder?" +
                "id=" + orderId +
                "&uid=" + userId;
        onGetData(url, new TypeToken<CommonResponse<String>>() {
        }.getType(), l);

    }
}
