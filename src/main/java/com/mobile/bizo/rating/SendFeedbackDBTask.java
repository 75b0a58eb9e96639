/*
 * Sends a user's feedback text to a remote endpoint off the main thread and reports one
 * FeedbackResult to a callback on the main thread. doInBackground checks the text, signs it with
 * an MD5 hash over a salted mix of its first characters and the app name, and sends it through
 * sendFeedback. It stores the outcome in the result field. onPostExecute then hands that field to
 * the callback.
 */
package com.mobile.bizo.rating;

import android.content.Context;
import android.os.AsyncTask;

import com.mobile.bizo.common.HashHelper;
import com.mobile.bizo.common.NetHelper;

import java.io.IOException;
import java.net.URLEncoder;

public class SendFeedbackDBTask extends AsyncTask<Void, Void, Void> {

    /**
     * Only this many leading characters of the feedback go into the hash, so a 25-character text
     * hashes just its first 10.
     */
    private static final int HASH_FEEDBACK_PREFIX_LENGTH = 10;
    private static final String ANSWER_OK = "OK";

    public enum FeedbackResult {
        SUCCESS,
        CONNECTION_ERROR,
        HASH_ERROR,
        INPUT_ERROR,
        ANSWER_ERROR
    }

    public static interface FeedbackSendCallback {
        void onResult(FeedbackResult result);
    }

    private Context context;
    private String appName;

    private String feedback;
    private FeedbackSendCallback callback;
    private FeedbackResult result;

    public SendFeedbackDBTask(Context context, String appName, String feedback, FeedbackSendCallback callback) {
        this.context = context;
        this.appName = appName;
        this.feedback = feedback;
        this.callback = callback;
    }

    /**
     * Returns the server's reply text, or null when the request throws an IOException;
     * doInBackground treats null as a connection error. The feedback is URL-encoded as UTF-8,
     * while appName and hash are inserted as given.
     */
    private String sendFeedback(String feedback, String hash) {
        String answer = null;

        try {
            String uri = String.format(
                    "http://server.example/feedbackApp/index.php?n=%s&feedback=%s&h=%s",
                    appName, URLEncoder.encode(feedback, "UTF-8"), hash);

            answer = NetHelper.connectForAnswer(uri);
        } catch (IOException e) {
        }

        return answer;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (feedback == null || feedback.length() == 0) {
            result = FeedbackResult.INPUT_ERROR;
        } else {
            // Math.min keeps substring in range for texts shorter than the prefix length, so a
            // 4-character text uses all 4 characters.
            String feedbackPrefix = feedback.substring(0, Math.min(HASH_FEEDBACK_PREFIX_LENGTH, feedback.length()));
            String hash = HashHelper.calculateMD5(
                    "SALT_PART_1" + feedbackPrefix + "SALT_PART_2" + appName + "SALT_PART_3");
            if (hash == null) {
                result = FeedbackResult.HASH_ERROR;
            } else {
                String answer = sendFeedback(feedback, hash);
                if (answer == null) {
                    result = FeedbackResult.CONNECTION_ERROR;
                } else if (ANSWER_OK.equalsIgnoreCase(answer)) {
                    result = FeedbackResult.SUCCESS;
                } else {
                    result = FeedbackResult.ANSWER_ERROR;
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        // result is read here on the main thread after doInBackground wrote it, and AsyncTask
        // orders the two calls.
        if (callback != null) {
            callback.onResult(result);
            // avoid memory leaks
            context = null;
            callback = null;
        }
    }

}
