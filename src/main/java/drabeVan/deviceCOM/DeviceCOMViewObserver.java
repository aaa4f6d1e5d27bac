package drabeVan.deviceCOM;

import drabeVan.Defs;

/**
 * Callbacks for connection state, COM progress, firmware loading and errors.
 */
public interface DeviceCOMViewObserver {	
	
	// View -> Model
	//
	// view states can cause view, model updates
	
	// Connection status changed
	public void fireConnectionStatusChanged();
	// port list changed
	public void firePortListChanged();
	// port no longer available
	public void firePortUnavailable();
	// COM operation starting
	public void fireOperationStarted(String operationString, int steps);
	// COM progress
	public void fireCOMProgress(int progress);
	// Firmware frames loaded
	public void fireDeviceFirmwareFramesLoaded(int numFrames);
	public void fireDisplayFirmwareFramesLoaded(int numFrames);
	public void fireMemoryFirmwareFramesLoaded(int numFrames);
	// Bad firmware file
	public void fireFirmwareFileError();
	// Incompatible map (firmware update)
	public void fireIncompatibleDeviceMap();
	// Device info loaded (firmware update)
	public void fireDeviceInfoLoaded();
	// COM error
	public void fireCOMError(Defs.COM_MODE operation);	
}
