/*
 * Tests SendFeedbackDBTask against the recording feedback server of the ServedFolder rule. send()
 * clears the results list, runs a task on the parallel executor and waits until its callback adds
 * a FeedbackResult. The tests show the outcomes: SUCCESS with the text stored, INPUT_ERROR for
 * empty feedback, ANSWER_ERROR when the server refuses the request, and CONNECTION_ERROR when
 * nothing is listening.
 */
package com.mobile.bizo.rating;

import static com.mobile.bizo.LibraryTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.bizo.LibraryTestSupport.ServedFolder;
import com.mobile.bizo.common.AsyncTaskHelper;
import com.mobile.bizo.rating.SendFeedbackDBTask.FeedbackResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendFeedbackDBTaskTest {

	@Rule
	public ServedFolder folder = new ServedFolder();
	/**
	 * Filled by the tasks' callbacks; each test reads its first entry.
	 */
	private final List<FeedbackResult> results = new ArrayList<FeedbackResult>();

	/**
	 * Clears results first so the wait below ends on this task's own callback.
	 */
	private FeedbackResult send(String appName, String feedback) throws InterruptedException {
		results.clear();
		AsyncTaskHelper.executeAsyncTaskParallel(new SendFeedbackDBTask(RuntimeEnvironment.getApplication(), appName, feedback, results::add));
		idleUntil(() -> !results.isEmpty());
		return results.get(0);
	}

	@Test
	public void feedbackFromTheRateActivityReachesTheServer() throws Exception {
		RateActivity activity = Robolectric.buildActivity(RateActivityTest.Rater.class).setup().get();
		// The callback from RateActivity builds and runs the task itself; 2 is the rating passed
		// with the text.
		activity.createFeedbackDatabaseCallback("FeedbackApp", results::add).onFeedbackObtained("Loud & clear, 100%", 2);
		idleUntil(() -> !results.isEmpty());
		assertEquals(FeedbackResult.SUCCESS, results.get(0));
		// Text with "&" and "%" arrives unchanged, so the feedback text reaches the server intact.
		assertEquals(Arrays.asList("Loud & clear, 100%"), folder.server.getFeedbacks());
	}

	@Test
	public void emptyFeedbackAndOtherAnswersAreErrors() throws Exception {
		// Empty feedback is rejected as an input error.
		assertEquals(FeedbackResult.INPUT_ERROR, send("FeedbackApp", ""));
		// The app name goes unencoded, so "+" reaches the server as a space and the hash is refused.
		assertEquals(FeedbackResult.ANSWER_ERROR, send("Feedback+App", "Fine"));
		// Neither failed call stored any feedback.
		assertTrue(folder.server.getFeedbacks().isEmpty());
	}

	@Test
	public void unreachableServerIsAConnectionError() throws Exception {
		// A free port closed at once: with the proxy port set to it the request cannot connect.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		assertEquals(FeedbackResult.CONNECTION_ERROR, send("FeedbackApp", "Fine"));
	}
}
