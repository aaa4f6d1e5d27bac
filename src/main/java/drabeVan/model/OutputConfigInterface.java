/*
 * Declares the contract for reading and editing per-output control settings and for moving them to
 * and from a byte image or hex file. In OutputConfig, getByteMap returns null until newFile,
 * openFile, setByteMap or saveFile has run. Each getter and setter indexes arrays sized for four
 * outputs. saveFile and getByteMap rebuild the image from the fields before handing it on.
 */
package drabeVan.model;

import java.io.File;

/**
 * @class OutputConfigInterface
 * Container for output control configuration data
 * 
 * Example: 
 *   private OutputConfigInterface outputConfig = new OutputConfig();
 *   temp[0] = outputConfig.getInvertEnabled(0);
 *   temp = outputConfig.getRampEnabled(1);
 *   outputConfig.setBoostEnabled(2, true);
 */
public interface OutputConfigInterface {
	public void newFile();
	public void openFile(File outputFile);
	public void saveFile(File outputFile);
	
	/**
	 * OutputConfig re-serialises every field on each call, so the returned image already holds
	 * changes made through the setters.
	 */
	public byte[] getByteMap();
	
	public boolean getInvertEnabled(int output);
	public int getRampEnabled(int output);
	public int getRampType(int output);
	public int getRampRate(int output);
	public int getRampStart(int output);
	public int getRampEnd(int output);

	public boolean getBoostEnabled(int output); 
	public double getBoostOn(int output);
	public double getBoostOff(int output);
	public boolean getRPMEnabled(int output); 
	public int getRPMOn(int output);
	public int getRPMOff(int output);
	public boolean getTPSEnabled(int output); 
	/**
	 * The value is saved as rounded hundredths: 55.555 becomes 5556 and reloads as 55.56.
	 */
	public double getTPSOn(int output);
	public double getTPSOff(int output);
	public boolean getSpeedEnabled(int output); 
	public double getSpeedOn(int output);
	public double getSpeedOff(int output);
	public boolean getGearEnabled(int output, int gear);
	
	public int getRampFrequency();
	
	public int getLimitEnabled(int output);
	public int getLimitSingle(int output);
	public int getLimitSeconds(int output);
	public int getLimitMinutes(int output);
	
	/**
	 * OutputConfig returns the live array, not a copy, and only outputs below Defs.OUTPUT_COUNT
	 * have their table written to the image.
	 */
	public double[][] getAdvancedBoostTable(int output);
	
	public void setByteMap(byte[] byteMap);

	public void setInvertEnabled(int output, boolean b );
	public void setRampEnabled(int output, int mode);
	public void setRampType(int output, int type);
	/**
	 * Only the low 16 bits are saved: 70000 is stored and reloaded as 4464.
	 */
	public void setRampRate(int output, int rampRate);
	public void setRampStart(int output, int rampStart);
	public void setRampEnd(int output, int rampEnd);
	
	public void setBoostEnabled(int output, boolean b); 
	public void setBoostOn(int output, double boostOn);
	public void setBoostOff(int output, double boostOff);
	public void setRPMEnabled(int output, boolean b); 
	/**
	 * A stored 0xFFFF is read back as 0, so setRPMOn(65535) reloads as 0.
	 */
	public void setRPMOn(int output, int rpmOn);
	public void setRPMOff(int output, int rpmOff);
	public void setTPSEnabled(int output, boolean b); 
	public void setTPSOn(int output, double tpsOn);
	public void setTPSOff(int output, double tpsOff);
	public void setSpeedEnabled(int output, boolean b); 
	public void setSpeedOn(int output, double speedOn);
	public void setSpeedOff(int output, double speedOff);
	public void setGearEnabled(int output, int gear, boolean b);

	public void setRampFrequency(int frequency);
	
	public void setLimitEnabled(int output, int mode);
	public void setLimitSingle(int output, int seconds);
	public void setLimitSeconds(int output, int seconds);
	public void setLimitMinutes(int output, int minutes);
	
	public void setAdvancedBoostTable(int output, double[][] advancedBoostTable);

}
