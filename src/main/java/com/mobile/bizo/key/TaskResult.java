package com.mobile.bizo.key;

/**
 * Result of a background task: whether it succeeded and its result code (a KeyModuleResult for
 * KeyModuleTask).
 */
public class TaskResult {
	private final boolean successful;
	private final Object result;

	public TaskResult(boolean successful, Object result) {
		this.successful = successful;
		this.result = result;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public Object getResult() {
		return result;
	}
}
