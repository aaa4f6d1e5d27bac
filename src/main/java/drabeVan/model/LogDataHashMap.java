package drabeVan.model;

import java.util.HashMap;

/**
 * To be used as return value (and permanent storage container) for internal Log Data.
 * Only accepts byte[]s.
 */
public class LogDataHashMap extends HashMap<String, byte[]> {

	/**
	 * Each key holds one section of the saved file; all values are raw byte arrays.
	 */
	private final String LOG_KEY = "log";
	private final String INFO_KEY = "info";
	private final String MAP_KEY = "map";
	private final String VEHICLE_KEY = "vehicle";
	private final String OUTPUT_KEY = "output";
	private final String VERSION_TWO_KEY = "V2";
	
	// Set Methods
	
	public void putLog(byte[] logBuffer) {
		this.put(LOG_KEY, logBuffer);
	}
	
	public void putInfo(byte[] infoBuffer) {
		this.put(INFO_KEY, infoBuffer);
	}
	
	public void putMap(byte[] mapBuffer) {
		this.put(MAP_KEY, mapBuffer);
	}
	
	public void putVehicle(byte[] vehicleBuffer) {
		this.put(VEHICLE_KEY, vehicleBuffer);
	}
	
	public void putOutput(byte[] outputBuffer) {
		this.put(OUTPUT_KEY, outputBuffer);
	}
	
	public void putVersionTwo(byte[] v2) {
		this.put(VERSION_TWO_KEY, v2);
	}
	
	
	// Get Methods
	
	public byte[] getLog() {
		return this.get(LOG_KEY);
	}
	
	public byte[] getInfo() {
		return this.get(INFO_KEY);
	}
	
	public byte[] getMap() {
		return this.get(MAP_KEY);
	}
	
	public byte[] getVehicle() {
		return this.get(VEHICLE_KEY);
	}
	
	public byte[] getOutput() {
		return this.get(OUTPUT_KEY);
	}
	
	public boolean getVersionTwo() {
		// simply check the first item. If it's 01 it's V2, otherwise V1
		if((this.get(VERSION_TWO_KEY))[0] == 1) {
			return true;
		} else {
			return false;
		}
	}
}
