/*
 * Sign-in and question requests for the current student, each built as a query URL from userId and
 * the arguments and handed to onGetData with the CommonResponse payload type and the caller's
 * listener.
 */
package com.solroza.app.http.ex;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.SignEntity;
import com.solroza.app.http.HttpApi;
import com.solroza.app.http.response.HttpResponeListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FindHttpApi extends HttpApi {

    public FindHttpApi(Context mContext) {
        super(mContext);
    }

    public void sign(HttpResponeListener<SignEntity> l) {
        String url = "https://api.example:8080/powerplant/student/saveSign?" +
                "&id=" + userId;

        onGetData(url, new TypeToken<CommonResponse<SignEntity>>() {
        }.getType(), l);

    }

    /**
     * Same id-only query as sign, differing only in the endpoint and in expecting a String
     * payload.
     */
    public void checkSign(HttpResponeListener<String> l) {
        String url = "https://api.example:8080/powerplant/student/selectSign?" +
                "&id=" + userId;

        onGetData(url, new TypeToken<CommonResponse<String>>() {
        }.getType(), l);

    }

    public void saveQuestion(int subjectId, String content, String picture,
                             int score, String gradeName, HttpResponeListener<String> l) {
        // content and picture are URL-encoded; the numeric fields and gradeName are appended as
        // they are, and an encoding failure only prints the stack trace and leaves the raw text in
        // place.
        try {
            content = URLEncoder.encode(content, "utf-8");
            picture = URLEncoder.encode(picture, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://api.example:8080/powerplant/student/saveQuestion?" +
                "id=" + userId +
                "&subjectid=" + subjectId +
                "&score=" + score +
                "&content=" + content +
                "&picture=" + picture +
                "&gradename=" + gradeName;

        onGetData(url, new TypeToken<CommonResponse<String>>() {
        }.getType(), l);

    }

}
