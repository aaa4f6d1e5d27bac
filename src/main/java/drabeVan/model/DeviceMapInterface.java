package drabeVan.model;

import drabeVan.Defs;

import java.io.File;

/**
 * This is the model of one device map. It holds per-gear limit arrays, single global settings and
 * 2-D tables, all selected by the current table profile, limit profile and gear.
 */
public interface DeviceMapInterface 
{
	// Functions which set virtual map/table data should provide row and col range specifiers
	// If a single value is specified for cell, the min should equal max
	// For functions which work with an array of values, such as with boost/dc values
	// row and col would be ignored as these arrays are 1 dimentional and not a table 
	// specific cell element should be provided
	public boolean isFileOpen();
	/**
	 * Callers check this before reading values taken from the byte map.
	 */
	public boolean isMapValid();
	public String getFileName();
	public Defs.DEVICE_MAP_TYPE getDeviceMapType();
	/**
	 * This is the raw image that all the typed getters and setters below read and write.
	 */
	public byte [] getByteMap();
	public int getTableProfile();
	public int getLimitProfile();
	public int getGear();
	public void newFile(Defs.DEVICE_MAP_TYPE type);	
	public void openFile(File file);
	public void saveFile();
	public void saveFileAs(File file);
	
	public void setByteMap(byte[] byteMap);
	
	/**
	 * The profile and gear setters choose which slice the array and table accessors below work on.
	 */
	public void setTableProfile(int profile);
	public void setLimitProfile(int profile);
	public void setGear(int gear);
	/**
	 * The array getters and setters use the 1-D layout described at the top of this interface,
	 * indexed per element and not by row and column.
	 */
	public double[] getBoostLimits();
	public double[] getDCLimits();
	public double[] getSpoolBoostLimits();
	public double[] getSpoolDC();
	public double[] getSpoolThrottleLimits();
	public int[] getSpoolTransientLockoutTimes();
	public double[] getDirectBoostErrorLimits();
	public double[] getDirectDCLimits();
	public double[] getCumulativeBoostErrorLimits();
	public double[] getCumulativeDCLimits();
	public double[] getRateBoostErrorLimits();
	public double[] getRateDCLimits();
	
	/**
	 * These are single global values, not affected by gear.
	 */
	public double getWBO2BoostLimit();
	public double getWBO2AFRLimit();
	public double getLaunchDC();
	public int getLaunchRPMLimit();
	public double getLaunchThrottleLimit();
	public double getLaunchSpeedLimit();
	public double getVacuumLimit();
	public double getVacuumHysteresis();
	
	public void setBoostLimits(double[] boostLimits);
	public void setDCLimits(double[] dcLimits);
	public void setSpoolBoostLimits(double[] spoolBoostLimits);
	public void setSpoolDC(double[] spoolDC);
	public void setSpoolThrottleLimits(double[] spoolThrottleLimits);
	public void setSpoolTransientLockoutTimes(int[] spoolTransientLockoutTimes);
	public void setDirectBoostErrorLimits(double[] dirBoostErrorLimits);
	public void setDirectDCLimits(double[] dirDCLimits);
	public void setCumulativeBoostErrorLimits(double[] cumBoostErrorLimits);
	public void setCumulativeDCLimits(double[] cumDCLimits);
	public void setRateBoostErrorLimits(double[] rateBoostErrorLimits);
	public void setRateDCLimits(double[] rateDCLimits);
	
	public void setWBO2BoostLimit(double wbo2BoostLimit);
	public void setWBO2AFRLimit(double wbo2AFRLimit);
	public void setLaunchDC(double launchDC);
	public void setLaunchThrottleLimit(double launchThrottleLimit);
	public void setLaunchRPMLimit(int launchRPMLimit);
	public void setLaunchSpeedLimit(double launchSpeedLimit);
	public void setVacuumLimit(double vacuumLimit);
	public void setVacuumHysteresis(double vacuumHysteresis);
	
	/**
	 * Tables are indexed [row][col], which matches the ranges used by the edit functions below.
	 */
	public double[][] getBoostTable();				
	public double[][] getDCTable();					
	public double[][] getGainTable();				
	public void setBoostTable(double[][] boostTable);				
	public void setDCTable(double[][] dcTable);					
	public void setGainTable(double[][] gainTable);			
	
	// Functions involving table data should provide the range of table elements to be effected
	public void fillTableValues(int rowStart, int colStart, int rowEnd, int colEnd, double value, Defs.DEVICE_MAP_EDIT_MODE modifier);
	/**
	 * The start and end indices are inclusive. A single cell passes equal start and end values.
	 * The modifier selects which table is edited.
	 */
	public void incrementTableValues(int rowStart, int colStart, int rowEnd, int colEnd, double value, Defs.DEVICE_MAP_EDIT_MODE modifier);
	public void decrementTableValues(int rowStart, int colStart, int rowEnd, int colEnd, double value, Defs.DEVICE_MAP_EDIT_MODE modifier);
	public void multiplyTableValues(int rowStart, int colStart, int rowEnd, int colEnd, double value, Defs.DEVICE_MAP_EDIT_MODE modifier);
    /**
     * The paste is anchored at the given top-left cell.
     */
    public void pasteTableValues(int row, int col, Defs.DEVICE_MAP_EDIT_MODE editMode);
}
