package drabeVan.model;

import java.io.File;
import java.util.HashMap;

/**
 * All methods and requests to the log data
 * must be made thru this interface.
 */
public interface LogDataInterface {
	/**
	 * openFile replaces the current log only when parsing succeeds.
	 */
	public void openFile(File logFile);	// read the file
	/**
	 * Saving needs a file set by openFile or saveFileAs; after newLog there is none.
	 */
	public void saveFile();				// write the current data to the file (uses current set file)
	public void saveFileAs(File logFile); // same as save, but does a saveAs
	public void saveFileToCSV();		// saves to CSV for Excel etc
	public void newLog();						// wipe data
	public void addValues(byte[] byteValues);
	public void addSingleSample(byte[] sample);
	public void updateDyno();
	/**
	 * Keeps records from start onward and restarts timestamps at 0.
	 */
	public void clipFileStart(int start);		// clip the file from beginning to start
	/**
	 * Keeps records 0 through stop inclusive.
	 */
	public void clipFileEnd(int stop);			// clip the file after stop
	public String getLogFileName();
	public int getCount();						// the count
	public HashMap<String, Number> getValues(int index);	// get data
	public HashMap<String, Number> getSingleSampleValues();
	public byte[] getDeviceMapBuffer();	// map info from current ecu
	public byte[] getVehicleConfigBuffer();	// vehicle settings from current ecu
	public byte[] getOutputConfigBuffer();	// output settings from current ecu
	public void setDeviceInfoBuffer(byte[] deviceInfoBuffer);
	public void setDeviceMapBuffer(byte[] deviceMapBuffer);
	public void setVehicleConfigBuffer(byte[] vehicleConfigBuffer);
	public void setOutputConfigBuffer(byte[] outputConfigBuffer);
}
