package drabeVan.deviceCOM;

/**
 * Callbacks fired when data read from the device is ready; each event matches a getter in
 * DeviceCOMInterface.
 */
public interface DeviceCOMModelObserver {	
	
	// Model -> View
	//
	// model states can cause view updates only
	
	// Connection complete (i.e. proper communication established with device)
	public void fireConnectionComplete();
	// Data read from the device is available
	public void fireDeviceMapAvailable();
	public void fireVehicleConfigAvailable();
	public void fireOutputConfigAvailable();
	public void fireLogDataAvailable();
	public void fireSingleDataSampleAvailable();
	// Valve settings available
	public void fireValveLatenciesAvailable();
	public void fireValveOnLatencyAvailable();
	public void fireValveOffLatencyAvailable();
	public void fireValveFrequencyAvailable();
	// Analog scaling values available
	public void fireAnalogScalingAvailable();
	public void fireMAPZeroAvailable();
	public void fireMAPSlopeAvailable();
	public void fireTPSZeroAvailable();
	public void fireTPSSlopeAvailable();
	public void fireVacZeroAvailable();
	public void fireVacSlopeAvailable();
	public void fireWBO2ZeroAvailable();
	public void fireWBO2SlopeAvailable();
		
}
