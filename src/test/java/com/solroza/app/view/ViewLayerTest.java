/*
 * Checks two view-layer rules on their own: the toast text that showLoadDataErr gives for each
 * load-error status, and which letter NeuLetterView reports as a touch moves down it.
 */
package com.solroza.app.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.app.ui.listview.stickylist.NeuLetterView;
import com.solroza.app.AppTestBase;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.wd.set.AboutActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Rules of the view layer that screens rest on. */
public class ViewLayerTest extends AppTestBase {

	@Test
	public void loadErrorsShowTheirMessages() {
		AboutActivity a = start(AboutActivity.class, null);
		// For NO_DATA_BACK the caller's message is shown as it is. The other two statuses are
		// passed a null message and show their own fixed text.
		a.showLoadDataErr(ResponeStatus.NO_DATA_BACK, "手机号或密码错误");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		a.showLoadDataErr(ResponeStatus.NO_SERVER_RESPONE, null);
		assertEquals("服务器未响应...", ShadowToast.getTextOfLatestToast());
		a.showLoadDataErr(ResponeStatus.NO_DATA_DECORD_ERROR, null);
		assertEquals("解析数据数据失败...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void letterIndexReportsTheTouchedLetter() {
		NeuLetterView view = new NeuLetterView(app());
		view.setKey(new String[] { "#", "A", "B", "C" });
		view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		// Measuring and laying out at 40×400 gives the view a real height. The expected result
		// fits four 100 px bands: y 150 and 160 both fall in A's band, so A is expected only once,
		// and 390 falls in C's band.
		view.layout(0, 0, 40, 400);
		final List<String> letters = new ArrayList<String>();
		view.setOnTouchingLetterChangedListener(new NeuLetterView.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		touch(view, MotionEvent.ACTION_DOWN, 150);
		touch(view, MotionEvent.ACTION_MOVE, 160);
		touch(view, MotionEvent.ACTION_MOVE, 390);
		assertEquals("[A, C]", letters.toString());
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// The down time and the event time are both the current uptime; x 20 lies inside the 40 px
		// width, and the meta state is 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20, y, 0));
	}
}
