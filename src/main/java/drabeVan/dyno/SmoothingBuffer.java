package drabeVan.dyno;

// Buffer used to smooth noisy dyno data input
//
// ---------------------------------------------------------------------------------------------------------------------------------------------

public class SmoothingBuffer {

	private int size, head, count;
	private double sum, smoothVal;
	private double[] accum;

	/**
	 * Size must be at least 1, or head %= size divides by zero.
	 */
	public SmoothingBuffer(int size) {
		this.size = size;
		reset();
	}

	public void reset() {
		sum = 0;
		smoothVal = 0;
		head = 0;
		count = 0;
		accum = new double[size];
		for (int i = 0; i < accum.length; i++) {
			accum[i] = 0;
		}
	}

	/**
	 * Running sum over a ring buffer. Until it fills, the average is taken over the values seen so
	 * far, so with size 4 and input 8 the first result is 8, not 2.
	 */
	public double addVal(double val) {
		sum += val;
		sum -= accum[head];
		accum[head] = val;
		head++;
		head %= size;
		if (count < size) {
			count++;
			smoothVal = sum / count; // safe to use count in both calcs if the buffer resets
		} else {
			smoothVal = sum / size;
		}
		return smoothVal;
	}

	public double getSmoothVal() {
		return smoothVal;
	}

}
