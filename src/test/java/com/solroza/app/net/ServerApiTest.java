package com.solroza.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lornelix.android.callback.IHttpCallback;
import com.lornelix.android.http.NetworkDelegate;
import com.solroza.app.AppTestBase;
import com.solroza.app.entity.home.SearchRequest;
import com.solroza.app.entity.home.TeacherCourse;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.ClassResponse;
import com.solroza.app.entity.json.course.OrderResponse;
import com.solroza.app.entity.json.user.SignEntity;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.entity.json.verify.SmsCode;
import com.solroza.app.entity.request.OrderRequest;
import com.solroza.app.http.ex.CourseHttpApi;
import com.solroza.app.http.ex.FindHttpApi;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.ex.VerifyHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.stub.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Each group of server calls, through the app's own *HttpApi and NetworkDelegate. */
public class ServerApiTest extends AppTestBase {

	/** Records what a listener was handed. */
	static class Answer<T> extends HttpResponeListener<T> {
		CommonResponse<T> data;
		ResponeStatus status;
		String message;
		boolean done;

		public void responeData(CommonResponse<T> data) {
			this.data = data;
			done = true;
		}

		public void responeFail(ResponeStatus status, String message) {
			this.status = status;
			this.message = message;
			done = true;
		}

		Answer<T> await() {
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return done;
				}
			});
			return this;
		}
	}

	private void signInAs(int id) {
		app().getPreUtils().put("userId", id);
	}

	@Test
	public void registerThenLogInAndWrongPassword() {
		VerifyHttpApi api = new VerifyHttpApi(app());
		Answer<SmsCode> sms = new Answer<SmsCode>();
		api.getCode("13911112222", 1, sms);
		SmsCode code = sms.await().data.getBody();
		Answer<String> wrongCode = new Answer<String>();
		api.register(code.getSessionId(), "0000000", "13911112222", "abc123", wrongCode);
		assertEquals(ResponeStatus.NO_DATA_BACK, wrongCode.await().status);

		Answer<String> reg = new Answer<String>();
		api.register(code.getSessionId(), code.getCode(), "13911112222", "abc123", reg);
		assertNotNull(reg.await().data);
		Answer<String> wrong = new Answer<String>();
		api.login("13911112222", "abc124", wrong);
		assertEquals(ResponeStatus.NO_DATA_BACK, wrong.await().status);
		assertEquals("手机号或密码错误", wrong.message);
		Answer<String> ok = new Answer<String>();
		api.login("13911112222", "abc123", ok);
		assertEquals(1, ok.await().data.getResStatus());
	}

	@Test
	public void userInfoIsReadAndPartlyUpdated() {
		signInAs(1001);
		UserHttpApi api = new UserHttpApi(app());
		Answer<String> save = new Answer<String>();
		api.saveUserInfo("南京二中", "初二", "爱好数学", save);
		save.await();
		Answer<UserInfo> info = new Answer<UserInfo>();
		api.getUserInfo("13800000000", info);
		UserInfo u = info.await().data.getBody();
		assertEquals("南京二中", u.getSchoolname());
		assertEquals("初二", u.getGradename());
		assertEquals("小明", u.getNickname());
	}

	@Test
	public void filteredPagedSearchThenOrderSavedAndPaid() {
		signInAs(1001);
		HomeHttpApi api = new HomeHttpApi(app());
		SearchRequest request = new SearchRequest();
		request.setSubjectId(1);
		List<TeacherCourse> found = new ArrayList<TeacherCourse>();
		for (int page = 0; ; page++) {
			Answer<TeacherCourse> a = new Answer<TeacherCourse>();
			api.seachTeacher(page, request, a);
			if (a.await().data == null) {
				assertEquals(ResponeStatus.NO_DATA_BACK, a.status);
				break;
			}
			found.addAll(a.data.getResList());
		}
		assertEquals(3, found.size());
		for (TeacherCourse tc : found) {
			assertEquals("1", tc.getSubjectid());
		}

		OrderRequest order = new OrderRequest();
		order.setId("1");
		order.setSubjectId("1");
		order.setHours(2);
		order.settPrice(300);
		order.setBegintime("2026-12-14");
		order.setMonday("18,19");
		Answer<OrderResponse> saved = new Answer<OrderResponse>();
		api.saveOrder(order, saved);
		String orderId = saved.await().data.getBody().getOrderid();
		assertEquals(1, server.order(Integer.parseInt(orderId)).type);
		assertEquals(2, hoursOf(Integer.parseInt(orderId)));

		Answer<String> paid = new Answer<String>();
		api.updateOrder(orderId, paid);
		paid.await();
		assertEquals(2, server.order(Integer.parseInt(orderId)).type);
	}

	private int hoursOf(int orderId) {
		int n = 0;
		for (Store.Hour h : server.getHours()) {
			if (h.orderid == orderId) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void weekTimetable() {
		signInAs(1001);
		Answer<ClassResponse> week = new Answer<ClassResponse>();
		new CourseHttpApi(app()).getCurrClass(0, week);
		assertNotNull(week.await().data.getBody());
	}

	@Test
	public void signInOncePerDay() {
		signInAs(1001);
		FindHttpApi api = new FindHttpApi(app());
		Answer<SignEntity> first = new Answer<SignEntity>();
		api.sign(first);
		assertEquals(1, first.await().data.getResStatus());
		Answer<SignEntity> second = new Answer<SignEntity>();
		api.sign(second);
		assertEquals(ResponeStatus.NO_DATA_BACK, second.await().status);
	}

	@Test
	public void videoListThroughNetworkDelegate() {
		signInAs(1001);
		final VideoListModel[] got = new VideoListModel[1];
		NetworkDelegate.getInstance().get(UrlFactory.getVideoList(2, 1), new IHttpCallback<VideoListModel>() {
			public void callback(VideoListModel model) {
				got[0] = model;
			}

			public void error(int code, String message) {
			}
		}, VideoListModel.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		assertEquals(ResponseEnum.SUCCESS.getCode(), got[0].getRes().getResCode());
		assertTrue(got[0].getResList().size() > 0);
	}
}
