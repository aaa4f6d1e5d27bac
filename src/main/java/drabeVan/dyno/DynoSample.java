package drabeVan.dyno;

// Data structure to hold a single dyno data sample
//
// ---------------------------------------------------------------------------------------------------------------------------------------------

public class DynoSample {

	/**
	 * RPM is smoothed; velocity is in mph, acceleration in g, hp in horsepower and tq in lb-ft.
	 */
	public double rpm;
	public double velocity;
	public double accel;
	public double hp;
	public double tq;
	public double dragOffset;

}
