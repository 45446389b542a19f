/*
 * Stand-in for Google Analytics v3's Tracker, which no registry serves: it keeps the fields that
 * are set and records each hit in the log. Nothing goes over the network.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final Map<String, String> fields = new HashMap<String, String>();

	public void set(String key, String value) {
		fields.put(key, value);
	}

	/** Records the hit, with the fields set so far, in the log under the tag "Tracker". */
	public void send(Map<String, String> hit) {
		Map<String, String> params = new HashMap<String, String>(fields);
		params.putAll(hit);
		Log.i("Tracker", "hit " + params);
	}
}
