package com.mobile.bizo.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class provides access to a size-limited logger based on SharedPreferences.
 *
 */
public class LoggerSP {
	/**
	 * Key prefix in SharedPreferences used for keeping log entries 
	 */
	private static final String ENTRY_PREFIX = "LoggerSP_";
	
	/**
	 * Key for ID of current last entry in log
	 */
	private static final String LAST_ENTRY_ID_KEY = "lastEntryId";
	
	private Context context;
	private String preferencesName;
	private int maxEntriesSize;
	private int lastEntryId;
	private SimpleDateFormat simpleDateFormat;
	
	/**
	 * Creates an object for logging to SharedPreferences file given as a parameter up to maxEntriesSize entries
	 */
	public LoggerSP(Context context, String preferencesName, int maxEntriesSize) {
		this.context = context;
		this.preferencesName = preferencesName;
		this.maxEntriesSize = maxEntriesSize;
		this.lastEntryId = getLastEntryId();
		this.simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
	}
	
	private SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns ID of the last added log entry or -1 if the log is empty
	 */
	private int getLastEntryId() {
		return getSharedPreferences().getInt(LAST_ENTRY_ID_KEY, -1);
	}
	
	private void setLastEntryId(int lastEntryId) {
		this.lastEntryId = lastEntryId;
		getSharedPreferences().edit().putInt(LAST_ENTRY_ID_KEY, lastEntryId).apply();
	}

	private String getEntryKey(int entryId) {
		// Zero-padding to six digits keeps keys sorted by ID up to 999999 entries.
		return String.format(Locale.US, "%s%06d", ENTRY_PREFIX, entryId);
	}
	
	/**
	 * Remove an entry with a given id from file
	 */
	private void removeEntry(int entryId) {
		getSharedPreferences().edit().remove(getEntryKey(entryId)).apply();
	}
	
	/**
	 * Add an entry to the log with a given message
	 */
	public synchronized void log(String message) {
		// The ID is advanced and persisted before the entry is written, so every message gets a
		// fresh key even across restarts.
		setLastEntryId(lastEntryId + 1);
		
		getSharedPreferences().edit().putString(getEntryKey(lastEntryId), getTimestamp() + " : " + message).apply();
		
		// Drops the entry that just fell outside the window, so at most maxEntriesSize entries
		// remain. For example, with a size of 3, writing ID 5 removes ID 2. A negative ID removes
		// nothing.
		removeEntry(lastEntryId - maxEntriesSize);
	}
	
	/**
	 * Add an entry to the log with a message resulting from transforming caught exception into string
	 */
	public synchronized void log(Throwable t) {
		// When t is null the stored message is the literal "null".
		String message = t != null ? t.getMessage() + "\t" : null;
		log(message + stackTraceToString(t));
	}
	
	private String stackTraceToString(Throwable t) {
		String resultString;
		if (t == null) {
			resultString = "";
		} else {
			final StringWriter result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			t.printStackTrace(printWriter);
			// Line breaks are collapsed into tabs so that each log entry stays on a single line.
			resultString = result.toString().replaceAll("(\\r?\\n)+", "\t");
		}
		return resultString;
	}
	
	private String getTimestamp() {
		return simpleDateFormat.format(new Date());
	}
	
}
