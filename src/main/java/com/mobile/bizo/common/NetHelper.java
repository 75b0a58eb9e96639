package com.mobile.bizo.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requires permission: android.permission.INTERNET
 */
public class NetHelper {
	private static final int TIMEOUT_MS = 5000;

	/**
	 * Sends a GET request and returns the answer's body, trimmed.
	 * 
	 * @throws IOException when the server can't be reached or answers with an HTTP error
	 */
	public static String connectForAnswer(String uri) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				StringBuilder answer = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					answer.append(line).append("\n");
				}
				return answer.toString().trim();
			} finally {
				reader.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
