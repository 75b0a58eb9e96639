/*
 * Collects key/value pairs in a synchronized map and uses them in one of two ways. sendReport
 * copies them into the ACRA error reporter, each key with the prefix, and then sends a silent
 * exception report. dumpCustomLogs writes them to a file as key=value lines.
 */
package com.mobile.bizo.common;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.acra.ACRA;

public class AcraLogger {
	private final String customDataPrefix;
	
	private final Map<String, String> customLogs = Collections.synchronizedMap(new HashMap<String, String>());
	
	public AcraLogger(String customDataPrefix) {
		this.customDataPrefix = customDataPrefix;
	}
	
	public void putCustomData(String key, String value) {
		customLogs.put(key, value);
	}
	
	public void putCustomData(String key, Object value) {
		customLogs.put(key, String.valueOf(value));
	}
	
	public void clearCustomData() {
		customLogs.clear();
	}
	
	public void sendReport(Throwable e) {
		// Iterating a view of a synchronized map needs a lock on the map itself; otherwise a
		// concurrent put could break the loop.
		synchronized (customLogs) {
			for (Entry<String, String> entry : customLogs.entrySet()) {
				ACRA.getErrorReporter().putCustomData(customDataPrefix + entry.getKey(), entry.getValue());
			}
		}
		
		// The data is copied before this call so that it is attached to this report.
		ACRA.getErrorReporter().handleSilentException(e);
	}
		
	public boolean dumpCustomLogs(File output) {
		FileWriter fileWriter = null;
		
		try {
			fileWriter = new FileWriter(output);
			
			synchronized (customLogs) {
				for (Entry<String, String> entry : customLogs.entrySet()) {
					fileWriter.write(entry.getKey() + "=" + entry.getValue() + "\n");
				}
			}
						
			fileWriter.flush();
			
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// If the FileWriter constructor failed, fileWriter is null; the resulting exception is
			// swallowed here and the method returns false.
			try { fileWriter.close(); } catch (Exception e) { }
		}
	}
}
