// Stand-in for Batch's extra information on a failed code.
package com.batch.android;

public class CodeErrorInfo {

	private final CodeErrorInfoType type;

	public CodeErrorInfo(CodeErrorInfoType type) {
		this.type = type;
	}

	public CodeErrorInfoType getType() {
		return type;
	}
}
