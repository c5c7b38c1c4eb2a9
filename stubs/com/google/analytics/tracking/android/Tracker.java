/*
 * Stand-in for Google Analytics v2's Tracker (an analytics service that can't be had here): it
 * records each event as "category/action/label/value" where a test can read it.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public void trackEvent(String category, String action, String label, Long value) {
		events.add(category + "/" + action + "/" + label + "/" + value);
	}

	public List<String> getEvents() {
		return events;
	}
}
