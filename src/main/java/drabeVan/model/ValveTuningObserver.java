/*
 * Callbacks through which a listener learns that valve tuning data became available, or that a
 * single latency, frequency, analog scaling, zero or slope value changed.
 */
package drabeVan.model;

/**
 * @class ValveTuningObserver
 * Interface for observers of valve tuning data
 */
public interface ValveTuningObserver {
	public void fireValveTuningAvailable();
	public void fireValveOnLatencyUpdated();
	public void fireValveOffLatencyUpdated();
	public void fireValveFrequencyUpdated();
	public void fireAnalogScalingUpdated();
	public void fireMAPZeroUpdated();
	public void fireMAPSlopeUpdated();
	public void fireTPSZeroUpdated();
	public void fireTPSSlopeUpdated();
	public void fireVacZeroUpdated();
	public void fireVacSlopeUpdated();
	public void fireWBO2ZeroUpdated();
	public void fireWBO2SlopeUpdated();
	
}
