/*
 * Declares the device communication layer that the controller drives and that other components
 * query. Command methods such as the read calls return void, and their results are exposed through
 * the get methods further down. DeviceCOMModelObserver declares a matching fire...Available
 * callback for each kind of data. Device maps and configurations travel as raw byte arrays in both
 * directions, and view observers receive connection, progress and error events.
 */
package drabeVan.deviceCOM;

import drabeVan.Defs;

import java.io.File;
import java.util.Vector;

// Interface for the DeviceCOM as seen by all other components

	// The DeviceCOM is the lowest level in the system.  All communication with the device (and therefore,
	// real world) passes through it.

public interface DeviceCOMInterface {
	
	// Methods that tie to the Controller
		public void refreshCOMPortList();
		/**
		 * Takes the port as a String, the same element type that getCOMPortList returns.
		 */
		public void setCOMPort(String comPort);
		public void connect();
		/**
		 * Unlike connect(), which returns void, this variant returns a boolean directly to its
		 * caller.
		 */
		public boolean firmwareConnect();
		public void disconnect();
		public void doFirmwareUpdate(File inFile);
		public void startLog();
		public void endLog();
		public void readSingleDataSample();
		public void zeroMemory();
		public void readDeviceMap();
		/**
		 * The map is passed as raw bytes, and nothing in the signature fixes its length or layout,
		 * so the caller must supply what the device expects.
		 */
		public void writeDeviceMap(byte[] map);
		public void readVehicleConfig();
		public void writeVehicleConfig(byte[] config);
		public void readOutputConfig();
		public void writeOutputConfig(byte[] config);
		public void readValveLatencySettings();
		public void valveOnLatencyIncrement();
		public void valveOnLatencyDecrement();
		public void valveOnLatencySetDefault();
		public void valveOffLatencyIncrement();
		public void valveOffLatencyDecrement();
		public void valveOffLatencySetDefault();
		public void valveFrequencyIncrement();
		public void valveFrequencyDecrement();
		public void setValveFrequencyDefault();
		public void readAnalogScaling();
		public void mapZeroIncrement();
		public void mapZeroDecrement();
		public void mapZeroSetDefault();
		public void mapSlopeIncrement();
		public void mapSlopeDecrement();
		public void mapSlopeSetDefault();
		public void tpsZeroIncrement();
		public void tpsZeroDecrement();
		public void tpsZeroSetDefault();
		public void tpsSlopeIncrement();
		public void tpsSlopeDecrement();
		public void tpsSlopeSetDefault();
		public void vacZeroIncrement();
		public void vacZeroDecrement();
		public void vacZeroSetDefault();
		public void vacSlopeIncrement();
		public void vacSlopeDecrement();
		public void vacSlopeSetDefault();
		public void wbo2ZeroIncrement();
		public void wbo2ZeroDecrement();
		public void wbo2ZeroSetDefault();
		public void wbo2SlopeIncrement();
		public void wbo2SlopeDecrement();
		public void wbo2SlopeSetDefault();
		
		// Methods that tie to the DeviceComModel
		public Vector<String> getCOMPortList();
		public boolean getConnectionStatus();
		public Defs.COM_MODE getCOMMode();
		/**
		 * Each getter returns byte[] or int, handing over data that the void read and log calls
		 * above cannot return themselves.
		 */
		public byte[] getLogData();
		public byte[] getSingleSample();
		public byte[] getDeviceMap();
		public byte[] getDeviceMapOld();
		public byte[] getVehicleConfig();
		public byte[] getOutputConfig();
		public byte[] getOutputConfigOld();
		public byte[] getDeviceInfo();
		public int getValveOnLatency();
		public int getValveOffLatency();
		public int getValveFrequency();
		public int getMAPZero();
		public int getMAPSlope();
		public int getTPSZero();
		public int getTPSSlope();
		public int getVacZero();
		public int getVacSlope();
		public int getWBO2Zero();
		public int getWBO2Slope();
		
		// Methods that tie to the DeviceComModel
		public void setDeviceMap(byte[] in);
		public void setVehicleConfig(byte[] in);
		public void setOutputConfig(byte[] in);
		
		
		// Methods for model/view/observer enforcement
		public void registerDeviceCOMModelObserver(DeviceCOMModelObserver o);
		public void removeDeviceCOMModelObserver(DeviceCOMModelObserver o);
		public void registerDeviceCOMViewObserver(DeviceCOMViewObserver o);
		public void removeDeviceCOMViewObserver(DeviceCOMViewObserver o);
	
		
}
