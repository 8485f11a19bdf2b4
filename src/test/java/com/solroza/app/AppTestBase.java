package com.solroza.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solroza.app.application.AppContext;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.util.PreferenceUtil;
import com.solroza.stub.StubServer;
import com.solroza.stub.Store;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app under Robolectric against the replacement server in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Replaced before each test, so seeded data and recorded codes do not carry over.
	 */
	protected Store server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once per class, and each test only resets it.
		StubServer.start();
	}

	@Before
	public void resetServer() throws Exception {
		server = StubServer.reset();
	}

	protected AppContext app() {
		return AppContext.getInstance();
	}

	/** The preferences LoginActivity's callbacks leave once a seeded student has signed in. */
	protected void signIn(String mobile) {
		// The mobile must already be seeded on the server, because its password, id and token are
		// copied from the store.
		Store.Student u = server.student(mobile);
		PreferenceUtil p = app().getPreUtils();
		p.put("login_agian", 0);
		p.put("mobile", mobile);
		p.put("passwd", u.pass);
		p.put("userId", u.id);
		p.put("token", u.token);
	}

	/** Signs in and opens Home; the user looks at it a moment (FragmentHome asks for a location fix after 200 ms). */
	protected HomeActivity signedInHome(String mobile) {
		signIn(mobile);
		HomeActivity home = start(HomeActivity.class, null);
		// One second covers the 200 ms delayed location request, so it runs before the test goes
		// on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return home;
	}

	/** Idles the main looper until the condition holds (async HTTP answers arrive there). */
	protected static void waitUntil(Callable<Boolean> condition) {
		// Polls for up to 15 seconds. The sleep gives background HTTP threads time to post their
		// answers.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the condition fails the test instead of being retried.
			throw new AssertionError(e);
		}
		fail("condition not reached in time");
	}

	protected static void waitForToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
		// setup runs create, start and resume, and makes the activity visible.
		return c.setup().get();
	}

	/** The user turns the phone: the activity (started by {@link #start}) is recreated from its saved state. */
	protected static <T extends Activity> T rotate(T a) {
		// Reads the controller Robolectric keeps in the shadow, so this only works for activities
		// built through start.
		ActivityController<T> c = ReflectionHelpers.getField(shadowOf(a), "controller");
		return c.recreate().get();
	}

	/** The activity the given one started last, created and shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Compares class names, so an activity of another class, or none at all, fails and shows
		// the intent.
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + cls.getSimpleName() + " to start, got " + intent);
		}
		return start(cls, intent);
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		// findViewById gives null for an id not in the layout, which throws here.
		View v = a.findViewById(id);
		v.performClick();
	}
}
