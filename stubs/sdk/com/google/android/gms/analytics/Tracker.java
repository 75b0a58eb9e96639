// Stand-in for Google Analytics' tracker: it sends nowhere and keeps each hit it is given, in order.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

	public void send(Map<String, String> hit) {
		sentHits.add(hit);
	}

	public List<Map<String, String>> getSentHits() {
		return sentHits;
	}
}
