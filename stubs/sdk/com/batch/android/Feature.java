// Stand-in for a Batch feature: an unlocked item, named by its reference.
package com.batch.android;

public class Feature {

	private final String reference;

	public Feature(String reference) {
		this.reference = reference;
	}

	public String getReference() {
		return reference;
	}
}
