/*
 * Tests Panel by drawing its frames into a bitmap and comparing them pixel for pixel with the
 * expected image. Touch events drive the on/off switch, and the tests check the service started or
 * stopped and the stored "uruchomiono" value. Setup makes media decodable and fixes the SIM
 * country. launch() cancels the panel's timer and resets animacja so frames don't depend on time,
 * and @After cancels the timer again. Further tests cover reading "herce", TutorialThread posting
 * frames, and the drawing restarting when the surface is created again.
 */
package torromex.AnnoyingUltraSound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private Panel panel;
	private Bitmap screen;

	/**
	 * Each test starts with media that decodes and a fixed SIM country.
	 */
	@Before
	public void quietSetUp() {
		AppTests.decodableMedia();
		AppTests.simCountry("us");
	}

	@After
	public void stopTimers() {
		// Panel stays null in tests that never launch or build one.
		if (panel != null)
			panel.timer.cancel();
	}

	/**
	 * Launches the app and draws its panel's first frame, with the panel's timers held still and the
	 * animation at its first frame, however long the launch took.
	 */
	private void launch() {
		// Cancelling the timer and resetting animacja right after setup keeps the first frame the
		// same however long the launch took.
		panel = Robolectric.buildActivity(Traffic.class).setup().get().p;
		panel.timer.cancel();
		panel.animacja = 0;
		// The bitmap matches the panel's size, so the whole view is drawn into it.
		screen = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
		draw();
	}

	private void draw() {
		panel.onDraw(new Canvas(screen));
	}

	/** Whether the screen shows the image scaled to the panel's height on black. */
	private boolean shows(Bitmap image) {
		Bitmap expected = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(expected);
		canvas.drawColor(Color.BLACK);
		// The expected frame is the image scaled into 0,0 to new_width,new_height on black; sameAs
		// then compares every pixel.
		canvas.drawBitmap(image, null, new RectF(0, 0, panel.new_width, panel.new_height), null);
		return expected.sameAs(screen);
	}

	private void touch(int action, int x, int y) {
		// Down time, event time and meta state are 0.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void releaseInside() {
		// Half the width and 80% of the height fall inside the box that spans 34–77% of the width
		// and 68–92% of the height.
		touch(MotionEvent.ACTION_UP, panel.new_width / 2, (int) (panel.new_height * 0.8));
	}

	private String nextServiceChange(boolean started) {
		// Pops the next started or stopped service intent, or gives null when there is none.
		Intent intent = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void pressAndReleaseInTheBoxToggleTheRepellent() {
		launch();
		assertTrue(shows(panel.transmiter));

		// A press inside the box draws the pressed image.
		touch(MotionEvent.ACTION_DOWN, panel.new_width / 2, (int) (panel.new_height * 0.8));
		draw();
		assertTrue(shows(panel.transmiter_klik));

		// A release inside the box switches on: sound playing, service started, "1" stored,
		// waiting image shown.
		releaseInside();
		draw();
		assertTrue(panel.sound.isPlaying());
		assertEquals(MyService.class.getName(), nextServiceChange(true));
		assertEquals("1", AppTests.preferences().getString("uruchomiono", null));
		assertTrue(shows(panel.transmiter_czekam));

		// A second release switches off again.
		releaseInside();
		draw();
		assertEquals(MyService.class.getName(), nextServiceChange(false));
		assertEquals("0", AppTests.preferences().getString("uruchomiono", null));
		assertTrue(shows(panel.transmiter));
	}

	@Test
	public void onlyTouchesOnOrInsideTheBoxEdgesCount() {
		launch();
		// For example, with new_width 480, left = (int) 163.2 = 163 and right = (int) 369.6 = 369.
		int left = (int) (panel.new_width * 0.34), right = (int) (panel.new_width * 0.77);
		int top = (int) (panel.new_height * 0.68), bottom = (int) (panel.new_height * 0.92);
		// Each point lies one pixel past one edge of the box.
		int[][] outside = { { left - 1, top }, { right + 1, bottom }, { left, top - 1 }, { right, bottom + 1 } };
		for (int[] point : outside) {
			touch(MotionEvent.ACTION_MOVE, point[0], point[1]);
			touch(MotionEvent.ACTION_UP, point[0], point[1]);
		}
		draw();
		assertTrue(shows(panel.transmiter));
		assertNull(nextServiceChange(true));
		// No outside touch ever stored a value.
		assertFalse(AppTests.preferences().contains("uruchomiono"));

		// A touch exactly on the top-left corner counts as inside, and a release on the
		// bottom-right corner switches on, so the edges belong to the box.
		touch(MotionEvent.ACTION_MOVE, left, top);
		draw();
		assertTrue(shows(panel.transmiter_klik));
		touch(MotionEvent.ACTION_UP, right, bottom);
		assertEquals(MyService.class.getName(), nextServiceChange(true));
	}

	@Test
	public void panelOpensRunningWhenTheRepellentWasLeftOn() {
		// With "1" stored, the panel opens on the waiting image and the next release switches off.
		AppTests.preferences().edit().putString("uruchomiono", "1").commit();
		launch();
		assertTrue(shows(panel.transmiter_czekam));

		releaseInside();
		assertEquals(MyService.class.getName(), nextServiceChange(false));
		assertEquals("0", AppTests.preferences().getString("uruchomiono", null));
	}

	@Test
	public void hercePreferenceKeepsOnlyKnownFrequencies() {
		String[] stored = { "17", "22", "19" };
		// "17" gives 17 and "22" gives 22, but "19" is not a known value and gives 20.
		int[] herce = { 17, 22, 20 };
		for (int i = 0; i < stored.length; i++) {
			AppTests.preferences().edit().putString("herce", stored[i]).commit();
			// A new Panel reads the preference when it is built; its timer is cancelled at once.
			panel = new Panel(app);
			panel.timer.cancel();
			assertEquals(herce[i], panel.herce);
		}
	}

	@Test
	public void drawingThreadPostsPanelFrames() throws InterruptedException {
		launch();
		Bitmap posted = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		AtomicInteger locks = new AtomicInteger();
		CountDownLatch frames = new CountDownLatch(2);
		// The first lock returns no canvas and the thread must go on; later locks give a canvas
		// over posted, and each post counts down one of two frames.
		TutorialThread thread = new TutorialThread(new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				// the first lock finds no surface yet
				return locks.getAndIncrement() == 0 ? null : new Canvas(posted);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				frames.countDown();
			}
		}, panel);
		thread.setRunning(true);
		thread.start();
		// Waits up to 10 seconds for two posted frames.
		assertTrue(frames.await(10, TimeUnit.SECONDS));
		// Clears the running flag before joining so the thread's loop can end.
		thread.setRunning(false);
		thread.join();
		// Timers are held still, so the thread's frame equals the one launch() drew.
		assertTrue(screen.sameAs(posted));
	}

	@Test
	public void surfaceCreatedAgainIsDrawnAgain() throws InterruptedException {
		Bitmap surface = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		BlockingQueue<Thread> drawing = new LinkedBlockingQueue<>();
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(surface);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				drawing.add(Thread.currentThread());
			}
		};
		// getHolder() returns the fake holder so the drawing thread locks and posts through it.
		panel = new Panel(app) {
			@Override
			public SurfaceHolder getHolder() {
				return holder;
			}
		};
		// Creating the surface starts drawing; the first post records the drawing thread.
		panel.surfaceCreated(holder);
		Thread first = drawing.poll(10, TimeUnit.SECONDS);
		// The app goes to the background and comes back.
		panel.surfaceDestroyed(holder);
		// Destroying the surface must end that thread; the join waits up to 10 seconds.
		first.join(10000);
		drawing.clear();
		// After the old posts are cleared, creating the surface again must start a new drawing
		// thread.
		panel.surfaceCreated(holder);
		assertNotNull(drawing.poll(10, TimeUnit.SECONDS));
		// Ends the second drawing thread.
		panel.surfaceDestroyed(holder);
	}
}
