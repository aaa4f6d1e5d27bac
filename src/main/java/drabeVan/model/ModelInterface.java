/*
 * Declares the one contract through which callers reach the application's model: the serial-port
 * connection and firmware update, logged data, dyno settings, device maps, vehicle and output
 * configuration, valve tuning, analog scaling, preferences and display options. Each area pairs
 * getters and setters with file open, save or device read and write methods. Six areas (port,
 * logger, device map, vehicle, output, valve tuning) add a register and remove pair for their own
 * observer type, so views can learn of changes without polling. The interface holds no state, so
 * any required call order is set by the implementing class, not here.
 */
package drabeVan.model;

import drabeVan.Defs;
import drabeVan.deviceCOM.DeviceCOMViewObserver;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * Every member is implicitly public and abstract, so the explicit modifiers change nothing;
 * adding, removing or renaming a method forces a matching change in every implementing class and
 * caller at compile time.
 */
public interface ModelInterface {
	
	// COM port.
	public void refreshCOMPortList();
	/**
	 * connect and disconnect return void, so a caller finds the outcome through this status query
	 * or through a registered DeviceCOMViewObserver.
	 */
	public boolean getConnectionStatus();
	/**
	 * Port names come back as a Vector of String, the same type setCOMPort accepts, so an entry
	 * from this list can be passed straight back to select a port.
	 */
	public Vector<String> getCOMPortList();
	public Defs.COM_MODE getCOMMode();
	public String getFirmwareDirectory();
	public void setCOMPort(String portName);
	public void setDefaultFirmwareDirectory(String defaultFirmwareDirectory);
	public void connect();
	public void disconnect();
	/**
	 * Registration and removal take the same observer reference, so a view must keep the instance
	 * it registered in order to remove it later.
	 */
	public void registerDeviceCOMViewObserver(DeviceCOMViewObserver observer);
	public void removeDeviceCOMViewObserver(DeviceCOMViewObserver observer);
	/**
	 * Unlike connect, the firmware connection returns a boolean, so the caller learns success
	 * directly before handing a File to doFirmwareUpdate.
	 */
	public boolean firmwareConnect();
	public void doFirmwareUpdate(File file);
	
	// Logger.
	public void openLogFile(File file);
	public void saveLogFile();
	public void saveLogFileAs(File file);
	public void saveLogFileToCSV();
	/**
	 * Both clip methods take an int sample index of the same kind as getLogValues, and
	 * getLogValueCount is the only count the logger section offers for bounding it.
	 */
	public void clipLogDataStart(int timeIndex);
	public void clipLogDataEnd(int timeIndex);
	public void loadDeviceMapFromLogData();
	public void loadVehicleConfigFromLogData();
	public void loadOutputConfigFromLogData();
	/**
	 * The boolean argument lets one entry point serve a regular connection and the other case,
	 * while endDataTransfer takes no argument and so ends a transfer started either way.
	 */
	public void startDataTransfer(boolean regularConnect);
	public void endDataTransfer();
	public void readSingleDataSample();
	public String getLogFileName();
	public String getLogsDirectory();
	public int getLogValueCount();
	/**
	 * A sample is a HashMap from parameter name to Number, so integer and floating-point readings
	 * share one map; the String keys are the same kind of name the per-parameter getters below
	 * accept.
	 */
	public HashMap<String, Number> getLogValues(int timeIndex);
	public HashMap<String, Number> getSingleSampleValues();
	public String[] getLoggerParameters();
	/**
	 * Display attributes are keyed by the parameter's String name rather than an index, so
	 * renaming a logged parameter means every getter and setter call for it must change together.
	 */
	public String getLoggerParamUnits(String name);
	public Color getLoggerParamColor(String name);
	public boolean getLoggerParamDisplayed(String name);
	public boolean getLoggerParamSigned(String name);
	public int getLoggerParamMax(String name);
	public int getLoggerParamStrokeWidth(String name);
	public void setLoggerParamColor(String name, Color color);
	public void setLoggerParamDisplayed(String name, boolean displayValue);
	public void setLoggerParamMax(String name, int maxValue);
	public void setLoggerParamStrokeWidth(String name, int strokeWidth);	
	public void setDefaultLogsDirectory(String defaultLogsDirectory);
	public void registerLogDataObserver(LogDataObserver observer);
	public void removeLogDataObserver(LogDataObserver observer);
	
	// Dyno.
	public void openDynoConfigFile(File file);
	public void saveDynoConfigFile(File file);
	public void applyDynoConfig();
	public String getDynoDirectory();
	/**
	 * Gear ratios travel as a whole double array in both directions, while the final ratio is a
	 * single double.
	 */
	public double[] getDynoGearRatios();
	public double getDynoFinalRatio();
	/**
	 * Tire size is split into three separate int values, W, A and D, each with its own getter and
	 * setter.
	 */
	public int getDynoTireW();
	public int getDynoTireA();
	public int getDynoTireD();
	public double getDynoMass();
	public double getDynoArea();
	public double getDynoDrag();
	public double getDynoTemp();
	public double getDynoPressure();
	public int getDynoSmoothing();
	public void setDynoGearRatios(double[] gearRatios);
	public void setDynoFinalRatio(double finalRatio);
	public void setDynoTireW(int tireW);
	public void setDynoTireA(int tireA);
	public void setDynoTireD(int tireD);
	public void setDynoMass(double mass);
	public void setDynoArea(double area);
	public void setDynoDrag(double drag);
	public void setDynoTemp(double temp);
	public void setDynoPressure(double pressure);
	public void setDynoSmoothing(int smoothing);
	public void setDefaultDynoDirectory(String defaultDynoDirectory);
	
	// Device map.
	public void newMapFile(Defs.DEVICE_MAP_TYPE mapType);
	public void openMapFile(File mapFile);
	public void saveMapFile();
	public void saveMapFileAs(File mapFile);
	public void prepareDeviceMapTables(int outputsEnabled, int gearCount);
	public void prepareControlMapGearSettings(int gear);
	public void prepareControlMapGlobalSettings(int settingNum);
	/**
	 * The four bulk-edit methods share one shape: a rectangular cell range given by start and end
	 * row and column, one number and a Defs.DEVICE_MAP_EDIT_MODE; fill and multiply take the value
	 * to apply, while increment and decrement name theirs targetValue.
	 */
	public void fillDeviceMapTableValues(int startRow, int startCol, int endRow, int endCol,
			double value, Defs.DEVICE_MAP_EDIT_MODE inputMode);
	public void incrementDeviceMapTableValues(int startRow, int startCol, int endRow, int endCol,
			double targetValue, Defs.DEVICE_MAP_EDIT_MODE inputMode);
	public void decrementDeviceMapTableValues(int startRow, int startCol, int endRow, int endCol,
			double targetValue, Defs.DEVICE_MAP_EDIT_MODE inputMode);
	public void multiplyDeviceMapTableValues(int startRow, int startCol, int endRow, int endCol,
			double multiplier, Defs.DEVICE_MAP_EDIT_MODE inputMode);
	/**
	 * Paste takes only a starting cell, so the size of the pasted block is not a parameter and
	 * must come from the data being pasted.
	 */
	public void pasteDeviceMapTableValues(int startRow, int startCol, Defs.DEVICE_MAP_EDIT_MODE inputMode);
	public void readDeviceMap();
	public void writeDeviceMap();
	/**
	 * These three are independent boolean queries; a caller checking before saving or writing
	 * should test the one it needs rather than assume one implies another.
	 */
	public boolean isFileOpen();
	public boolean isMapValid();
	public boolean doesMapExist();
	public int getDeviceMapTableProfile();
	public int getDeviceMapLimitProfile();
	public int getDeviceMapGear();
	public Defs.DEVICE_MAP_TYPE getDeviceMapType();
	public String getDeviceDirectory();
	public String getDeviceFileName();
	/**
	 * Tables are double[][] and limit sets are arrays passed whole; since nothing here fixes
	 * whether a getter returns the held array or a copy, a caller that edits cells should hand the
	 * array back through the matching setter.
	 */
	public double[][] getDeviceMapBoostTable();
	public double[][] getDeviceMapDCTable();
	public double[][] getDeviceMapGainTable();
	public double[] getBoostLimits();
	public double[] getDCLimits();
	public double[] getSpoolBoostLimits();
	public double[] getSpoolDC();
	public double[] getSpoolThrottleLimits();
	/**
	 * Spool transient lockout times are the only int[] limit set; every other limit array in this
	 * group is double[].
	 */
	public int[] getSpoolTransientLockoutTimes();
	public double[] getDirectBoostErrorLimits();
	public double[] getDirectDCLimits();
	public double[] getCumulativeBoostErrorLimits();
	public double[] getCumulativeDCLimits();
	public double[] getRateBoostErrorLimits();
	public double[] getRateDCLimits();
	public double getWBO2BoostLimit();
	public double getWBO2AFRLimit();
	public double getLaunchDC();
	/**
	 * The launch RPM limit is an int, while the other launch values are doubles.
	 */
	public int getLaunchRPMLimit();
	public double getLaunchThrottleLimit();
	public double getLaunchSpeedLimit();
	public double getVacuumLimit();
	public double getVacuumHysteresis();
	/**
	 * Despite the parameter name tableString, the type is double[][], the same shape the table
	 * getters return.
	 */
	public void setDeviceMapBoostTable(double[][] tableString);
	public void setDeviceMapDCTable(double[][] tableString);
	public void setDeviceMapGainTable(double[][] tableString);
	public void setBoostLimits(double[] controlSettings);
	public void setDCLimits(double[] controlSettings);
	public void setSpoolBoostLimits(double[] controlSettings);
	public void setSpoolDC(double[] controlSettings);
	public void setSpoolThrottleLimits(double[] controlSettings);
	public void setSpoolTransientLockoutTimes(int[] controlSettings);
	public void setDirectBoostErrorLimits(double[] controlSettings);
	public void setDirectDCLimits(double[] controlSettings);
	public void setCumulativeBoostErrorLimits(double[] controlSettings);
	public void setCumulativeDCLimits(double[] controlSettings);
	public void setRateBoostErrorLimits(double[] controlSettings);
	public void setRateDCLimits(double[] controlSettings);
	public void setWBO2BoostLimit(double controlSetting);
	public void setWBO2AFRLimit(double controlSetting);
	public void setLaunchDC(double controlSetting);
	public void setLaunchRPMLimit(int controlSetting);
	public void setLaunchThrottleLimit(double controlSetting);
	public void setLaunchSpeedLimit(double controlSetting);
	public void setVacuumLimit(double controlSetting);
	public void setVacuumHysteresis(double controlSetting);
	public void setDefaultDeviceDirectory(String defaultDeviceDirectory);
	public void registerDeviceMapObserver(DeviceMapObserver observer);
	public void removeDeviceMapObserver(DeviceMapObserver observer);
	
	// Vehicle config.
	public void newVehicleConfigFile();
	public void openVehicleConfigFile(File file);
	public void saveVehicleConfigFile(File file);
	public void prepareVehicleConfig();
	public void readVehicleConfig();
	public void writeVehicleConfig();
	public String getVehicleDirectory();
	public int getVehicleEngineType();
	public boolean getVehicleFuelInjector();
	public int getVehicleAnalogType();
	public double getVehicleMinTPS();
	public double getVehicleMaxTPS();
	public double getVehicleWBO2V1();
	public double getVehicleWBO2A1();
	public double getVehicleWBO2V2();
	public double getVehicleWBO2A2();
	/**
	 * The ESVS ratio is indexed by an int transForward argument; its setter takes that index first
	 * and the value second.
	 */
	public int getVehicleESVSRatio(int transForward);
	public boolean getVehicleDoubleFreq();
	public boolean getVehicleInputShaft();
	public double getVehicleInputShaftScaler();
	public int getVehiclePPMScaler();
	public int getVehicleVSSScaler();
	public void setVehicleEngineType(int value);
	public void setVehicleFuelInjector(boolean value);
	public void setVehicleAnalogType(int value);
	public void setVehicleMinTPS(double value);
	public void setVehicleMaxTPS(double value);
	public void setVehicleWBO2V1(double value);
	public void setVehicleWBO2A1(double value);
	public void setVehicleWBO2V2(double value);
	public void setVehicleWBO2A2(double value);
	public void setVehicleESVSRatio(int transForward, int value);
	public void setVehicleDoubleFreq(boolean value);
	public void setVehicleInputShaft(boolean value);
	public void setVehicleInputShaftScaler(double value);
	public void setVehiclePPMScaler(int value);
	public void setVehicleVSSScaler(int value);
	public void setDefaultVehicleDirectory(String defaultVehicleDirectory);
	public void registerVehicleConfigObserver(VehicleConfigObserver observer);
	public void removeVehicleConfigObserver(VehicleConfigObserver observer);
	
	// Output config.
	public void newOutputConfigFile();
	public void openOutputConfigFile(File file);
	public void saveOutputConfigFile(File file);
	public void prepareOutputConfig();
	public void readOutputConfig();
	public void writeOutputConfig();
	public String getOutputDirectory();
	/**
	 * Output settings pick their output by outNum; the gear flag adds a gear index, and the ramp
	 * frequency has no outNum, so one value is shared rather than kept per output.
	 */
	public boolean getOutputInvertEnabled(int outNum);
	/**
	 * RampEnabled and LimitEnabled are ints, unlike the boolean Enabled flags for invert, boost,
	 * RPM, TPS, speed and gear.
	 */
	public int getOutputRampEnabled(int outNum);
	public int getOutputRampType(int outNum);
	public int getOutputRampRate(int outNum);
	public int getOutputRampStart(int outNum);
	public int getOutputRampEnd(int outNum);
	public boolean getOutputBoostEnabled(int outNum);
	public double getOutputBoostOn(int outNum);
	public double getOutputBoostOff(int outNum);
	public boolean getOutputRPMEnabled(int outNum);
	public int getOutputRPMOn(int outNum);
	public int getOutputRPMOff(int outNum);
	public boolean getOutputTPSEnabled(int outNum);
	public double getOutputTPSOn(int outNum);
	public double getOutputTPSOff(int outNum);
	public boolean getOutputSpeedEnabled(int outNum);
	public double getOutputSpeedOn(int outNum);
	public double getOutputSpeedOff(int outNum);
	public boolean getOutputGearEnabled(int outNum, int gear);
	public int getOutputRampFrequency();
	public int getOutputLimitEnabled(int outNum);
	public int getOutputLimitSingle(int outNum);
	public int getOutputLimitSeconds(int outNum);
	public int getOutputLimitMinutes(int outNum);
	/**
	 * Each output has its own advanced boost table, read and replaced as a whole double[][]
	 * through the outNum-indexed getter and setter.
	 */
	public double[][] getOutputAdvancedBoostTable(int outNum);
	public void setOutputInvertEnabled(int outNum, boolean value);
	public void setOutputRampEnabled(int outNum, int value);
	public void setOutputRampType(int outNum, int value);
	public void setOutputRampRate(int outNum, int value);
	public void setOutputRampStart(int outNum, int value);
	public void setOutputRampEnd(int outNum, int value);
	public void setOutputBoostEnabled(int outNum, boolean value);
	public void setOutputBoostOn(int outNum, double value);
	public void setOutputBoostOff(int outNum, double value);
	public void setOutputRPMEnabled(int outNum, boolean value);
	public void setOutputRPMOn(int outNum, int value);
	public void setOutputRPMOff(int outNum, int value);
	public void setOutputTPSEnabled(int outNum, boolean value);
	public void setOutputTPSOn(int outNum, double value);
	public void setOutputTPSOff(int outNum, double value);
	public void setOutputSpeedEnabled(int outNum, boolean value);
	public void setOutputSpeedOn(int outNum, double value);
	public void setOutputSpeedOff(int outNum, double value);
	public void setOutputGearEnabled(int outNum, int gear, boolean value);
	public void setOutputRampFrequency(int value);
	public void setOutputLimitEnabled(int outNum, int value);
	public void setOutputLimitSingle(int outNum, int value);
	public void setOutputLimitSeconds(int outNum, int value);
	public void setOutputLimitMinutes(int outNum, int value);
	public void setOutputAdvancedBoostTable(int outNum, double[][] newTable);
	public void setDefaultOutputDirectory(String defaultOutputDirectory);
	public void registerOutputConfigObserver(OutputConfigObserver observer);
	public void removeOutputConfigObserver(OutputConfigObserver observer);
	
	// Valve tuning.
	public void readValveLatencies();
	public void valveOnLatencyIncrement();
	public void valveOnLatencyDecrement();
	public void valveOnLatencySetDefault();
	public void valveOffLatencyIncrement();
	public void valveOffLatencyDecrement();
	public void valveOffLatencySetDefault();
	public void valveFrequencyIncrement();
	public void valveFrequencyDecrement();
	public void valveFrequencySetDefault();
	public int getValveOnLatency();
	public int getValveOffLatency();
	public int getValveFrequency();
	public void registerValveTuningObserver(ValveTuningObserver observer);
	public void removeValveTuningObserver(ValveTuningObserver observer);
	
	// Analog scaling.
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
	public int getMAPZero();
	public int getMAPSlope();
	public int getTPSZero();
	public int getTPSSlope();
	public int getVacZero();
	public int getVacSlope();
	public int getWBO2Zero();
	public int getWBO2Slope();
	
	// Preferences.
	public boolean isEulaAccepted();
	public void setEulaAccepted(boolean eulaAccepted);
	public boolean isFix3DRenderingEnabled();
	public void setFix3DRenderingEnabled(boolean Fix3DRendering);
	public void resetPreferences();
	
	// Non-MVC methods.
	public byte[] getDeviceInfo();
	public void restartApplication();
	
	// Other.
	public boolean is3DEnabled();
	public boolean get3DSuppressed();
	public void set3DSuppressed(boolean value);
	/**
	 * Table width and the font sizes are read-only ints with no setters in this interface.
	 */
	public int getTableWidth();
	public int getTableDataFontSize();
	public int getTableLabelFontSize();
	public int getLoggerLabelFontSize();
	public boolean getValveOptionsEnabled();
	/**
	 * The 3D display maximum and the color maximum are doubles, each with a matching setter.
	 */
	public double getBoost3DDisplayMax();
	public void setBoost3DDisplayMax(double boost3DDisplayMax);
	public double getBoostColorMax();
	public void setBoostColorMax(double boostColorMax);
	public void zeroMemory();
	public void convertFilesToV3();
	public boolean getProjectNine();
	
}
