// Stand-in for Batch's configuration: it holds the API key.
package com.batch.android;

public class Config {

	private final String apiKey;

	public Config(String apiKey) {
		this.apiKey = apiKey;
	}
}
