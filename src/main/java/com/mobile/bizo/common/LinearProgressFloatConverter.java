package com.mobile.bizo.common;

/**
 * This converter has three parameters: minValue, middleValue, maxValue;
 * the first half of SeekBar interval corresponds to interval (minValue, middleValue),
 * the second half of SeekBar interval corresponds to interval (middleValue, maxValue).
 *
 */
public class LinearProgressFloatConverter implements IProgressValueConverter<Float> {
	
	private float minValue;
	private float middleValue;
	private float maxValue;
	
	public LinearProgressFloatConverter(float minValue, float maxValue) {
		this(minValue, (minValue + maxValue) / 2f, maxValue);
	}
	
	public LinearProgressFloatConverter(float minValue, float middleValue, float maxValue) {
		this.minValue = minValue;
		this.middleValue = middleValue;
		this.maxValue = maxValue;
	}

	@Override
	public Float progressToValue(int progress, int maxProgress) {
		// Progress maxProgress/2 maps exactly to middleValue; for example, with 0, 1, 10 and
		// maxProgress 100, progress 50 gives 1 and progress 75 gives 5.5.
		float halfMaxProgress = maxProgress / 2f;
		return progress <= halfMaxProgress ?
				minValue + Math.max(0, (((middleValue - minValue) * progress) / halfMaxProgress)) :
				maxValue - Math.max(0, (((maxValue - middleValue) * (maxProgress - progress)) / halfMaxProgress));
	}
	
	@Override
	public int valueToProgress(Float value, int maxProgress) {
		float halfMaxProgress = maxProgress / 2f;
		// This is the inverse of progressToValue. Values below minValue or above maxValue are
		// clamped to 0 or maxProgress. The cast truncates, so a round trip can land one step
		// lower.
		return value <= middleValue ?
				(int)(Math.max(0, ((value - minValue) * halfMaxProgress / (middleValue - minValue)))) :
				maxProgress - (int)(Math.max(0, ((maxValue - value) * halfMaxProgress / (maxValue - middleValue))));
	}

}
