/*
 * Serves as the single model behind the view. It owns the device link, the log buffer, the
 * editable device map, the vehicle and output configurations and the saved preferences, and it
 * hands nearly every interface call to one of them. Calls that replace or edit the map or log
 * content are followed by a notification to the matching observer list, but setters for the three
 * tables and for vehicle and output values fire nothing. Data from the device travels the other
 * way: deviceCOM calls this object's fire*Available methods, which copy the new bytes into
 * LogData, DeviceMap, VehicleConfig or OutputConfig and then notify observers. The constructor
 * parses command-line options into fields before any member is built, and startDataTransfer and
 * endDataTransfer share the saveLogToDisk flag, so they are meant to be called in that order.
 */
package drabeVan.model;

import drabeVan.DrabeVan;
import drabeVan.Defs;
import drabeVan.deviceCOM.DeviceCOM;
import drabeVan.deviceCOM.DeviceCOMModelObserver;
import drabeVan.deviceCOM.DeviceCOMViewObserver;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.kohsuke.args4j.Argument;
import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.Option;

/**
 * Implements ModelInterface for the view's requests and DeviceCOMModelObserver for the device
 * link's callbacks, so one instance is both the target of user actions and the receiver of device
 * replies.
 */
public class Model implements ModelInterface, DeviceCOMModelObserver{

	
	// passed in parameters
	@Option(name = "-no3D", usage = "Run without 3D tables.")
	private boolean no3D = false;
	
	/**
	 * Like the other int options below, args4j writes the parsed value here while the constructor
	 * runs; it starts at the Defs constant, and this class has no setter for it, so it stays fixed
	 * for the whole run.
	 */
	@Option(name = "-tableWidth", usage = "Set the minimum width of tables.")
	private int tableWidth = Defs.TABLE_WIDTH;
	
	@Option(name = "-tableDataFontSize", usage = "Set the font size for data entries in tables.")
	private int tableDataFontSize = Defs.TABLE_DATA_FONT_SIZE;
	
	@Option(name = "-tableLabelFontSize", usage = "Set the font size for label entries in tables.")
	private int tableLabelFontSize = Defs.TABLE_LABEL_FONT_SIZE;
	
	@Option(name = "-loggerLabelFontSize", usage = "Set the font size for logger labels")
	private int loggerLabelFontSize = Defs.LOGGER_LABEL_FONT_SIZE;
	
	@Option(name = "-valveOptionsEnabled", usage = "Enable valve options.")
	private boolean valveOptionsEnabled = true;
	
	/**
	 * Read once by the constructor, which passes its value into RunTimePreferences, and reported
	 * later by getProjectNine.
	 */
	@Option(name = "-projectNine", usage = "Enable project nine supercharger options.")
	private boolean projectNine = false;
	
	/**
	 * args4j places every command-line token that is not an option here, in the order given.
	 */
	@Argument
	private List<String> arguments = new ArrayList<String>();
	
	// object declarations
	private RunTimePreferences runTimePreferences;
	/**
	 * Serial device link; device reads, writes, logging and calibration steps go straight to it,
	 * and it reports results back through the fire*Available methods of this class.
	 */
	private DeviceCOM deviceCOM;
	/**
	 * Holds the current log, whether it was streamed from the device or opened from disk, together
	 * with the device info, map and config buffers that startDataTransfer stores alongside it.
	 */
	private LogData logData;
	/**
	 * The three editable models below are byte-map based: setByteMap and getByteMap are how their
	 * contents move between the device, logs and files.
	 */
	private DeviceMap deviceMap;
	private VehicleConfig vehicleConfig;
	private OutputConfig outputConfig;
	
	/**
	 * Each list feeds one family of private broadcast methods at the end of the class. ArrayList
	 * accepts the same observer twice, in which case it gets every event twice, and remove drops
	 * only the first copy.
	 */
	private ArrayList<DeviceMapObserver> dmoList;
	private ArrayList<VehicleConfigObserver> vcoList;
	private ArrayList<OutputConfigObserver> ocoList;
	private ArrayList<LogDataObserver> ldoList;
	/**
	 * Receives the valve timing events and also every analog zero and slope event, because there
	 * is no separate list for those.
	 */
	private ArrayList<ValveTuningObserver> vtoList;
	
	/**
	 * Written by startDataTransfer and read only by endDataTransfer, where it picks between saving
	 * the log with a LogEnded event and just ending the stream with StreamEnded.
	 */
	private boolean saveLogToDisk;

	public Model(String[] args) {
		// Parsing has to come first: args4j fills the option fields, and projectNine is read a few
		// lines below when RunTimePreferences is built.
		CmdLineParser parser = new CmdLineParser(this);
		try {
			parser.parseArgument(args);
		} catch (CmdLineException e) {
			
			// A bad command line is only printed; construction goes on with whatever values the
			// option fields hold at that point.
			e.printStackTrace();
		}
		
		runTimePreferences = new RunTimePreferences(projectNine);
		
		deviceCOM = new DeviceCOM();
		// From here on deviceCOM can call back into this object, and those callbacks use logData
		// and the three config models, which are assigned only in the lines that follow.
		deviceCOM.registerDeviceCOMModelObserver(this);
		
		// LogData receives a reference to this model rather than a standalone configuration.
		logData = new LogData(this);
		deviceMap = new DeviceMap();
		vehicleConfig = new VehicleConfig();
		outputConfig = new OutputConfig();
		
		// initialise observer list
		dmoList = new ArrayList<DeviceMapObserver>();
		vcoList = new ArrayList<VehicleConfigObserver>();
		ocoList = new ArrayList<OutputConfigObserver>();
		ldoList = new ArrayList<LogDataObserver>();
		vtoList = new ArrayList<ValveTuningObserver>();

		// With the flag false, calling endDataTransfer without a prior start takes the stream-only
		// branch.
		saveLogToDisk = false;
	}
	
	@Override
	public void refreshCOMPortList() {
		deviceCOM.refreshCOMPortList();		
	}

	@Override
	public void disconnect() {
		deviceCOM.disconnect();
	}

	@Override
	public void connect() {
		deviceCOM.connect();
	}
	
	@Override
	public boolean firmwareConnect() {
		return deviceCOM.firmwareConnect();
	}

	@Override
	public void doFirmwareUpdate(File firmware) {
		deviceCOM.doFirmwareUpdate(firmware);
		
	}

	@Override
	public boolean getConnectionStatus() {
		return deviceCOM.getConnectionStatus();
	}

	@Override
	public Vector<String> getCOMPortList() {
		return deviceCOM.getCOMPortList();
	}

	@Override
	public Defs.COM_MODE getCOMMode() {
		return deviceCOM.getCOMMode();
	}
	
	@Override
	public String getFirmwareDirectory() {
		return runTimePreferences.getFirmwareDirectory();
	}

	@Override
	public void setCOMPort(String portName) {
		deviceCOM.setCOMPort(portName);
	}
	
	@Override
	public void setDefaultFirmwareDirectory(String dir) {
		runTimePreferences.setFirmwareDirectory(dir);
	}

	@Override
	public void registerDeviceCOMViewObserver(DeviceCOMViewObserver dcvo) {
		deviceCOM.registerDeviceCOMViewObserver(dcvo);
	}

	@Override
	public void removeDeviceCOMViewObserver(DeviceCOMViewObserver dcvo) {
		deviceCOM.removeDeviceCOMViewObserver(dcvo);
	}

	@Override
	public void openLogFile(File logFile) {
		// Observers are told only after openFile returns, so they read the newly opened log;
		// nothing here checks the outcome of openFile before the event goes out.
		logData.openFile(logFile);
		fireLogOpened();
	}

	@Override
	public void saveLogFile() {
		// Only saveLogFileAs notifies observers; saving under the current name sends no event.
		logData.saveFile();
	}

	@Override
	public void saveLogFileAs(File logFile) {
		// The name-change event follows the save, so observers calling getLogFileName do so after
		// saveFileAs has run.
		logData.saveFileAs(logFile);
		fireLogFileNameChanged();
	}
	
	@Override
	public void saveLogFileToCSV() {
		logData.saveFileToCSV();
	}

	@Override
	public void clipLogDataStart(int cursorPos) {
		// cursorPos goes to LogData unchanged, and the clip always finishes before LogDataUpdated
		// is sent on the calling thread.
		logData.clipFileStart(cursorPos);
		fireLogDataUpdated();
	}

	@Override
	public void clipLogDataEnd(int cursorPos) {
		logData.clipFileEnd(cursorPos);
		fireLogDataUpdated();
	}

	@Override
	public void loadDeviceMapFromLogData() {
		// Hands the map bytes stored with the current log to the editable map, then tells map
		// observers; the two methods below do the same for the vehicle and output configs.
		deviceMap.setByteMap(logData.getDeviceMapBuffer());
		fireDeviceMapLoaded();
	}

	@Override
	public void loadVehicleConfigFromLogData() {
		vehicleConfig.setByteMap(logData.getVehicleConfigBuffer());
		fireVehicleConfigLoaded();
	}
	
	@Override
	public void loadOutputConfigFromLogData() {
		outputConfig.setByteMap(logData.getOutputConfigBuffer());
		fireOutputConfigLoaded();
	}

	@Override
	public void startDataTransfer(boolean saveLogToDisk) {
		// Kept for endDataTransfer, the only reader of this flag.
		this.saveLogToDisk = saveLogToDisk;
		// Device info, map and both configs are read from deviceCOM and stored with the log before
		// newLog starts it, so the log holds the settings as they stood when streaming began.
		logData.setDeviceInfoBuffer(deviceCOM.getDeviceInfo());
		logData.setDeviceMapBuffer(deviceCOM.getDeviceMap());
		logData.setVehicleConfigBuffer(deviceCOM.getVehicleConfig());
		logData.setOutputConfigBuffer(deviceCOM.getOutputConfig());
		logData.newLog();
		// Observers hear StreamStarted before the device is asked to start logging, so they are
		// set up before any fireLogDataAvailable callback that follows.
		fireStreamStarted();
		deviceCOM.startLog();
	}
	
	@Override
	public void endDataTransfer() {
		// Exactly one of LogEnded and StreamEnded is sent, chosen by the flag passed to the last
		// startDataTransfer.
		if (saveLogToDisk) {
			// endLog runs first in both branches, so the device stops streaming before the log is
			// written to disk.
			deviceCOM.endLog();
			Calendar cal = Calendar.getInstance();
			// The pattern gives a two-digit month and day, a four-digit year, then hour (00 to
			// 23), minute and second, all joined by underscores; two runs ended within the same
			// second therefore produce the same file name.
			SimpleDateFormat sdf = new SimpleDateFormat("MM_dd_yyyy_HH_mm_ss");
			String date = sdf.format(cal.getTime());
			// The path is the logs directory, the platform separator, then Run_ with that stamp
			// and the .cdl extension; a directory string that already ends in a separator yields a
			// doubled one.
			logData.saveFileAs(new File(
					runTimePreferences.getLogsDirectory() + System.getProperty("file.separator") + "Run_" + date + ".cdl")); 
			fireLogEnded();
		}else {
			deviceCOM.endLog();
			fireStreamEnded();
		}
	}

	@Override
	public void readSingleDataSample() {
		// Nothing is stored here; single samples enter LogData only in
		// fireSingleDataSampleAvailable.
		deviceCOM.readSingleDataSample();
	}

	@Override
	public String getLogFileName() {
		return logData.getLogFileName();
	}

	@Override
	public String getLogsDirectory() {
		return runTimePreferences.getLogsDirectory();
	}

	@Override
	public int getLogValueCount() {
		return logData.getCount();
	}

	@Override
	public HashMap<String, Number> getLogValues(int index) {
		return logData.getValues(index);
	}
	
	@Override
	public HashMap<String, Number> getSingleSampleValues(){
		return logData.getSingleSampleValues();
	}

	@Override
	public String[] getLoggerParameters() {
		return runTimePreferences.getParameters();
	}
	
	@Override
	public String getLoggerParamUnits(String paramName) {
		return runTimePreferences.getLoggerParamUnits(paramName);
	}

	@Override
	public Color getLoggerParamColor(String paramName) {
		return runTimePreferences.getLoggerParamColor(paramName);
	}

	@Override
	public boolean getLoggerParamDisplayed(String paramName) {
		return runTimePreferences.getLoggerParamDisplayed(paramName);
	}

	@Override
	public boolean getLoggerParamSigned(String paramName) {
		return runTimePreferences.getLoggerParamSigned(paramName);
	}

	@Override
	public int getLoggerParamMax(String paramName) {
		return runTimePreferences.getLoggerParamMax(paramName);
	}

	@Override
	public int getLoggerParamStrokeWidth(String paramName) {
		return runTimePreferences.getLoggerParamStrokeWidth(paramName);
	}

	@Override
	public void setLoggerParamColor(String paramName, Color color) {
		// Logger display settings go straight to the preferences object, and no observer is
		// notified of the change.
		runTimePreferences.setLoggerParamColor(paramName, color);
	}

	@Override
	public void setLoggerParamDisplayed(String paramName, boolean displayed) {
		runTimePreferences.setLoggerParamDisplayed(paramName, displayed);
	}

	@Override
	public void setLoggerParamMax(String paramName, int max) {
		runTimePreferences.setLoggerParamMax(paramName, max);
		
	}

	@Override
	public void setLoggerParamStrokeWidth(String paramName, int width) {
		runTimePreferences.setLoggerParamStrokeWidth(paramName, width);
		
	}

	@Override
	public void setDefaultLogsDirectory(String dir) {
		runTimePreferences.setLogsDirectory(dir);
	}
	
	@Override
	public void registerLogDataObserver(LogDataObserver ldo) {
		// Observers are called in registration order by every log broadcast below.
		ldoList.add(ldo);
	}

	@Override
	public void removeLogDataObserver(LogDataObserver ldo) {
		ldoList.remove(ldo);
	}
	
	@Override
	public void openDynoConfigFile(File dynoFile) {
		// Opening a dyno file applies it at once through applyDynoConfig, so observers are told;
		// the setDyno* setters below only change preferences and have no effect on the log until
		// applyDynoConfig is called.
		runTimePreferences.loadDynoPropertiesFromFile(dynoFile);
		applyDynoConfig();
	}
	
	@Override
	public void saveDynoConfigFile(File dynoFile) {
		// Saving writes the preferences to the file and neither applies them nor notifies anyone.
		runTimePreferences.storeDynoPropertiesToFile(dynoFile);
	}

	@Override
	public void applyDynoConfig() {
		// updateDyno runs before the event, so LogDataUpdated observers read the log after the
		// dyno settings have been applied.
		logData.updateDyno();
		fireLogDataUpdated();
	}

	@Override
	public String getDynoDirectory() {
		return runTimePreferences.getDynoDirectory();
	}
	
	@Override
	public double[] getDynoGearRatios() {
		return runTimePreferences.getDynoGearRatios();
	}

	@Override
	public double getDynoFinalRatio() {
		return runTimePreferences.getDynoFinalRatio();
	}

	@Override
	public int getDynoTireW() {
		return runTimePreferences.getDynoTireW();
	}

	@Override
	public int getDynoTireA() {
		return runTimePreferences.getDynoTireA();
	}

	@Override
	public int getDynoTireD() {
		return runTimePreferences.getDynoTireD();
	}

	@Override
	public double getDynoMass() {
		return runTimePreferences.getDynoMass();
	}

	@Override
	public double getDynoArea() {
		return runTimePreferences.getDynoArea();
	}

	@Override
	public double getDynoDrag() {
		return runTimePreferences.getDynoDrag();
	}

	@Override
	public double getDynoTemp() {
		return runTimePreferences.getDynoTemp();
	}

	@Override
	public double getDynoPressure() {
		return runTimePreferences.getDynoPressure();
	}

	@Override
	public int getDynoSmoothing() {
		return runTimePreferences.getDynoSmoothing();
	}

	@Override
	public void setDynoGearRatios(double[] gearRatios) {
		runTimePreferences.setDynoGearRatios(gearRatios);
	}

	@Override
	public void setDynoFinalRatio(double finalRatio) {
		runTimePreferences.setDynoFinalRatio(finalRatio);
	}

	@Override
	public void setDynoTireW(int tireW) {
		runTimePreferences.setDynoTireW(tireW);
	}

	@Override
	public void setDynoTireA(int tireA) {
		runTimePreferences.setDynoTireA(tireA);
	}

	@Override
	public void setDynoTireD(int tireD) {
		runTimePreferences.setDynoTireD(tireD);
	}

	@Override
	public void setDynoMass(double mass) {
		runTimePreferences.setDynoMass(mass);
	}

	@Override
	public void setDynoArea(double area) {
		runTimePreferences.setDynoArea(area);
	}

	@Override
	public void setDynoDrag(double drag) {
		runTimePreferences.setDynoDrag(drag);
	}

	@Override
	public void setDynoTemp(double temp) {
		runTimePreferences.setDynoTemp(temp);
	}

	@Override
	public void setDynoPressure(double pressure) {
		runTimePreferences.setDynoPressure(pressure);
	}

	@Override
	public void setDynoSmoothing(int smoothing) {
		runTimePreferences.setDynoSmoothing(smoothing);
	}

	@Override
	public void setDefaultDynoDirectory(String dir) {
		runTimePreferences.setDynoDirectory(dir);
	}

	@Override
	public void newMapFile(Defs.DEVICE_MAP_TYPE type) {
		// type selects the kind of blank map; observers get the same DeviceMapLoaded event as when
		// a file is opened.
		deviceMap.newFile(type);
		fireDeviceMapLoaded();
	}
	
	@Override
	public void openMapFile(File mapFile) {
		deviceMap.openFile(mapFile);
		// Unlike the vehicle and output openers, this one notifies observers only when deviceMap
		// reports an open file afterwards; if isFileOpen is false, no event is sent.
		if (deviceMap.isFileOpen()) {
			fireDeviceMapLoaded();
		}
	}

	@Override
	public void saveMapFile() {
		// Both save paths send DeviceMapNameChanged, including when the name does not change.
		deviceMap.saveFile();
		fireDeviceMapNameChanged();
	}

	@Override
	public void saveMapFileAs(File mapFile) {
		deviceMap.saveFileAs(mapFile);
		fireDeviceMapNameChanged();
	}
	
	@Override
	public void prepareDeviceMapTables(int profile, int gear) {
		// Profile and gear are both set before observers are told, so a TablesReady handler sees
		// the new pair through getDeviceMapTableProfile and getDeviceMapGear.
		deviceMap.setTableProfile(profile);
		deviceMap.setGear(gear);
		fireDeviceMapTablesReady();
	}
	
	@Override
	public void prepareControlMapGearSettings(int profile) {
		// Both prepare methods set the same limit profile; they differ only in the event, gear
		// settings here and global settings in prepareControlMapGlobalSettings.
		deviceMap.setLimitProfile(profile);
		fireControlMapGearSettingsReady();
	}
	
	@Override
	public void prepareControlMapGlobalSettings(int profile) {
		deviceMap.setLimitProfile(profile);
		fireControlMapGlobalSettingsReady();
	}

	@Override
	public void fillDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value,
			Defs.DEVICE_MAP_EDIT_MODE mode) {
		// Bounds, value and mode go to DeviceMap unchanged; this and the increment, decrement,
		// multiply and paste edits all end with DeviceMapTablesEdited.
		deviceMap.fillTableValues(rowMin, rowMax, colMin, colMax, value, mode);
		fireDeviceMapTablesEdited();		
	}
	
	@Override
	public void incrementDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value,
			Defs.DEVICE_MAP_EDIT_MODE mode) {
		deviceMap.incrementTableValues(rowMin, rowMax, colMin, colMax, value, mode);
		fireDeviceMapTablesEdited();		
	}
	
	@Override
	public void decrementDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value,
			Defs.DEVICE_MAP_EDIT_MODE mode) {
		deviceMap.decrementTableValues(rowMin, rowMax, colMin, colMax, value, mode);
		fireDeviceMapTablesEdited();		
	}
	
	@Override
	public void multiplyDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value,
			Defs.DEVICE_MAP_EDIT_MODE mode) {
		deviceMap.multiplyTableValues(rowMin, rowMax, colMin, colMax, value, mode);
		fireDeviceMapTablesEdited();		
	}

	@Override
	public void pasteDeviceMapTableValues(int rowMin, int colMin, Defs.DEVICE_MAP_EDIT_MODE mode) {
		// Only the top-left corner and mode are passed; the content and size of the pasted block
		// are not supplied from this class.
		deviceMap.pasteTableValues(rowMin, colMin, mode);
		fireDeviceMapTablesEdited();	
	}

	@Override
	public void readDeviceMap() {
		// Nothing is loaded here; the editable map is refilled from deviceCOM only in
		// fireDeviceMapAvailable.
		deviceCOM.readDeviceMap();
	}

	@Override
	public void writeDeviceMap() {
		// A null byte map means no map is held, as doesMapExist reports, and in that case nothing
		// is sent to the device.
		byte[] map = deviceMap.getByteMap();
		if (map != null) {
			deviceCOM.writeDeviceMap(deviceMap.getByteMap());
		}
	}

	@Override
	public boolean isFileOpen() {
		return deviceMap.isFileOpen();
	}
	
	@Override
	public boolean isMapValid() {
		return deviceMap.isMapValid();
	}

	@Override
	public boolean doesMapExist() {
		// Checks only that bytes are held, not that they form a usable map; isMapValid answers
		// that.
		return deviceMap.getByteMap() != null;
	}

	@Override
	public Defs.DEVICE_MAP_TYPE getDeviceMapType() {
		return deviceMap.getDeviceMapType();
	}

	@Override
	public String getDeviceDirectory() {
		return runTimePreferences.getDeviceDirectory();
	}

	@Override
	public String getDeviceFileName() {
		return deviceMap.getFileName();
	}

	@Override
	public int getDeviceMapTableProfile() {
		return deviceMap.getTableProfile();
	}

	@Override
	public int getDeviceMapLimitProfile() {
		return deviceMap.getLimitProfile();
	}
	
	@Override
	public int getDeviceMapGear() {
		return deviceMap.getGear();
	}

	@Override
	public double[][] getDeviceMapBoostTable() {
		return deviceMap.getBoostTable();
	}

	@Override
	public double[][] getDeviceMapDCTable() {
		return deviceMap.getDCTable();
	}

	@Override
	public double[][] getDeviceMapGainTable() {
		return deviceMap.getGainTable();
	}
	
	@Override
	public double[] getBoostLimits() {
		return deviceMap.getBoostLimits();
	}

	@Override
	public double[] getDCLimits() {
		return deviceMap.getDCLimits();
	}

	@Override
	public double[] getSpoolBoostLimits() {
		return deviceMap.getSpoolBoostLimits();
	}

	@Override
	public double[] getSpoolDC() {
		return deviceMap.getSpoolDC();
	}

	@Override
	public double[] getSpoolThrottleLimits() {
		return deviceMap.getSpoolThrottleLimits();
	}

	@Override
	public int[] getSpoolTransientLockoutTimes() {
		return deviceMap.getSpoolTransientLockoutTimes();
	}

	@Override
	public double[] getDirectBoostErrorLimits() {
		return deviceMap.getDirectBoostErrorLimits();
	}

	@Override
	public double[] getDirectDCLimits() {
		return deviceMap.getDirectDCLimits();
	}

	@Override
	public double[] getCumulativeBoostErrorLimits() {
		return deviceMap.getCumulativeBoostErrorLimits();
	}

	@Override
	public double[] getCumulativeDCLimits() {
		return deviceMap.getCumulativeDCLimits();
	}

	@Override
	public double[] getRateBoostErrorLimits() {
		return deviceMap.getRateBoostErrorLimits();
	}

	@Override
	public double[] getRateDCLimits() {
		return deviceMap.getRateDCLimits();
	}

	@Override
	public double getWBO2BoostLimit() {
		return deviceMap.getWBO2BoostLimit();
	}

	@Override
	public double getWBO2AFRLimit() {
		return deviceMap.getWBO2AFRLimit();
	}

	@Override
	public double getLaunchDC() {
		return deviceMap.getLaunchDC();
	}

	@Override
	public int getLaunchRPMLimit() {
		return deviceMap.getLaunchRPMLimit();
	}

	@Override
	public double getLaunchThrottleLimit() {
		return deviceMap.getLaunchThrottleLimit();
	}

	@Override
	public double getLaunchSpeedLimit() {
		return deviceMap.getLaunchSpeedLimit();
	}

	@Override
	public double getVacuumLimit() {
		return deviceMap.getVacuumLimit();
	}

	@Override
	public double getVacuumHysteresis() {
		return deviceMap.getVacuumHysteresis();
	}

	@Override
	public void setDeviceMapBoostTable(double[][] boostTable) {
		// The three table setters store the array and fire no event, unlike the limit setters
		// further down, which notify map observers.
		deviceMap.setBoostTable(boostTable);
	}

	@Override
	public void setDeviceMapDCTable(double[][] dcTable) {
		deviceMap.setDCTable(dcTable);
	}

	@Override
	public void setDeviceMapGainTable(double[][] gainTable) {
		deviceMap.setGainTable(gainTable);
	}

	@Override
	public void setBoostLimits(double[] vals) {
		// Every array setter from here through setRateDCLimits ends with
		// ControlMapGearSettingsEdited.
		deviceMap.setBoostLimits(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setDCLimits(double[] vals) {
		deviceMap.setDCLimits(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setSpoolBoostLimits(double[] vals) {
		deviceMap.setSpoolBoostLimits(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setSpoolDC(double[] vals) {
		deviceMap.setSpoolDC(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setSpoolThrottleLimits(double[] vals) {
		deviceMap.setSpoolThrottleLimits(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setSpoolTransientLockoutTimes(int[] vals) {
		deviceMap.setSpoolTransientLockoutTimes(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setDirectBoostErrorLimits(double[] vals) {
		deviceMap.setDirectBoostErrorLimits(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setDirectDCLimits(double[] vals) {
		deviceMap.setDirectDCLimits(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setCumulativeBoostErrorLimits(double[] vals) {
		deviceMap.setCumulativeBoostErrorLimits(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setCumulativeDCLimits(double[] vals) {
		deviceMap.setCumulativeDCLimits(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setRateBoostErrorLimits(double[] vals) {
		deviceMap.setRateBoostErrorLimits(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setRateDCLimits(double[] vals) {
		deviceMap.setRateDCLimits(vals);
		fireControlMapGearSettingsEdited();
	}

	@Override
	public void setWBO2BoostLimit(double val) {
		// The single-value setters from here through setVacuumHysteresis end with
		// ControlMapGlobalSettingsEdited instead.
		deviceMap.setWBO2BoostLimit(val);
		fireControlMapGlobalSettingsEdited();
	}

	@Override
	public void setWBO2AFRLimit(double val) {
		deviceMap.setWBO2AFRLimit(val);
		fireControlMapGlobalSettingsEdited();
	}

	@Override
	public void setLaunchDC(double val) {
		deviceMap.setLaunchDC(val);
		fireControlMapGlobalSettingsEdited();
	}

	@Override
	public void setLaunchRPMLimit(int val) {
		deviceMap.setLaunchRPMLimit(val);
		fireControlMapGlobalSettingsEdited();
	}

	@Override
	public void setLaunchThrottleLimit(double val) {
		deviceMap.setLaunchThrottleLimit(val);
		fireControlMapGlobalSettingsEdited();
	}

	@Override
	public void setLaunchSpeedLimit(double val) {
		deviceMap.setLaunchSpeedLimit(val);
		fireControlMapGlobalSettingsEdited();
	}

	@Override
	public void setVacuumLimit(double val) {
		deviceMap.setVacuumLimit(val);
		fireControlMapGlobalSettingsEdited();
	}

	@Override
	public void setVacuumHysteresis(double val) {
		deviceMap.setVacuumHysteresis(val);
		fireControlMapGlobalSettingsEdited();
	}

	@Override
	public void setDefaultDeviceDirectory(String dir) {
		runTimePreferences.setDeviceDirectory(dir);
	}

	@Override
	public void registerDeviceMapObserver(DeviceMapObserver dmo) {
		dmoList.add(dmo);
	}

	@Override
	public void removeDeviceMapObserver(DeviceMapObserver dmo) {
		dmoList.remove(dmo);
	}

	@Override
	public void newVehicleConfigFile() {
		vehicleConfig.newFile();
		fireVehicleConfigLoaded();
		
	}

	@Override
	public void openVehicleConfigFile(File vehicleFile) {
		// Observers are told right after openFile with no check of its outcome, unlike
		// openMapFile.
		vehicleConfig.openFile(vehicleFile);
		fireVehicleConfigLoaded();
	}

	@Override
	public void saveVehicleConfigFile(File vehicleFile) {
		// Saving sends no event and does not write to the device.
		vehicleConfig.saveFile(vehicleFile);
	}

	@Override
	public void prepareVehicleConfig() {
		// A default config is created only when none is held, so one already read from the device,
		// a file or a log is kept; observers are told in both cases.
		if (vehicleConfig.getByteMap() == null) {
			vehicleConfig.newFile();
		}
		fireVehicleConfigLoaded();
	}

	@Override
	public void readVehicleConfig() {
		// The reply is stored only in fireVehicleConfigAvailable, which also notifies vehicle
		// observers.
		deviceCOM.readVehicleConfig();
	}

	@Override
	public void writeVehicleConfig() {
		// Sends whatever byte map vehicleConfig holds at the time; prepareVehicleConfig is the
		// path in this class that creates one when none is held.
		deviceCOM.writeVehicleConfig(vehicleConfig.getByteMap());
	}

	@Override
	public String getVehicleDirectory() {
		return runTimePreferences.getVehicleDirectory();
	}

	@Override
	public int getVehicleEngineType() {
		return vehicleConfig.getEngineType();
	}

	@Override
	public boolean getVehicleFuelInjector() {
		return vehicleConfig.getFuelInjector();
	}

	@Override
	public int getVehicleAnalogType() {
		return vehicleConfig.getAnalogType();
	}

	@Override
	public double getVehicleMinTPS() {
		return vehicleConfig.getMinTPS();
	}

	@Override
	public double getVehicleMaxTPS() {
		return vehicleConfig.getMaxTPS();
	}

	@Override
	public double getVehicleWBO2V1() {
		return vehicleConfig.getWBO2V1();
	}

	@Override
	public double getVehicleWBO2A1() {
		return vehicleConfig.getWBO2A1();
	}

	@Override
	public double getVehicleWBO2V2() {
		return vehicleConfig.getWBO2V2();
	}

	@Override
	public double getVehicleWBO2A2() {
		return vehicleConfig.getWBO2A2();
	}

	@Override
	public int getVehicleESVSRatio(int gear) {
		return vehicleConfig.getESVSRatio(gear);
	}
	
	@Override
	public boolean getVehicleDoubleFreq() {
		return vehicleConfig.getDoubleFreq();
	}

	@Override
	public boolean getVehicleInputShaft() {
		return vehicleConfig.getInputShaft();
	}

	@Override
	public double getVehicleInputShaftScaler() {
		return vehicleConfig.getInputShaftScaler();
	}
	
	@Override
	public int getVehiclePPMScaler() {
		return vehicleConfig.getPPMScaler();
	}
	
	@Override
	public int getVehicleVSSScaler() {
		return vehicleConfig.getVSSScaler();
	}

	@Override
	public void setVehicleEngineType(int engineType) {
		// Vehicle setters change vehicleConfig only; no observer is notified, and nothing reaches
		// the device until writeVehicleConfig is called.
		vehicleConfig.setEngineType(engineType);
	}

	@Override
	public void setVehicleFuelInjector(boolean fuelInjector) {
		vehicleConfig.setFuelInjector(fuelInjector);
	}

	@Override
	public void setVehicleAnalogType(int analogType) {
		vehicleConfig.setAnalogType(analogType);
	}

	@Override
	public void setVehicleMinTPS(double minTPS) {
		vehicleConfig.setMinTPS(minTPS);
	}

	@Override
	public void setVehicleMaxTPS(double maxTPS) {
		vehicleConfig.setMaxTPS(maxTPS);
	}

	@Override
	public void setVehicleWBO2V1(double wbo2V1) {
		vehicleConfig.setWBO2V1(wbo2V1);
	}

	@Override
	public void setVehicleWBO2A1(double wbo2A1) {
		vehicleConfig.setWBO2A1(wbo2A1);
	}

	@Override
	public void setVehicleWBO2V2(double wbo2V2) {
		vehicleConfig.setWBO2V2(wbo2V2);
	}

	@Override
	public void setVehicleWBO2A2(double wbo2A2) {
		vehicleConfig.setWBO2A2(wbo2A2);
	}

	@Override
	public void setVehicleESVSRatio(int gear, int ratio) {
		vehicleConfig.setESVSRatio(gear, ratio);
	}

	@Override
	public void setVehicleDoubleFreq(boolean doubleFreq) {
		vehicleConfig.setDoubleFreq(doubleFreq);
	}

	@Override
	public void setVehicleInputShaft(boolean inputShaft) {
		vehicleConfig.setInputShaft(inputShaft);
	}
	
	@Override
	public void setVehicleInputShaftScaler(double inputShaftScaler) {
		vehicleConfig.setInputShaftScaler(inputShaftScaler);
	}
	
	@Override
	public void setVehiclePPMScaler(int ppmScaler) {
		vehicleConfig.setPPMScaler(ppmScaler);
	}
	
	@Override
	public void setVehicleVSSScaler(int vssScaler) {
		vehicleConfig.setVSSScaler(vssScaler);
	}

	@Override
	public void setDefaultVehicleDirectory(String dir) {
		runTimePreferences.setVehicleDirectory(dir);
	}

	@Override
	public void registerVehicleConfigObserver(VehicleConfigObserver vco) {
		vcoList.add(vco);
	}

	@Override
	public void removeVehicleConfigObserver(VehicleConfigObserver vco) {
		vcoList.remove(vco);
	}

	@Override
	public void newOutputConfigFile() {
		outputConfig.newFile();
		fireOutputConfigLoaded();
	}

	@Override
	public void openOutputConfigFile(File outputFile) {
		// As with vehicle configs, observers are told right after openFile with no check of its
		// outcome.
		outputConfig.openFile(outputFile);
		fireOutputConfigLoaded();
	}

	@Override
	public void saveOutputConfigFile(File outputFile) {
		outputConfig.saveFile(outputFile);
	}

	@Override
	public void prepareOutputConfig() {
		// Same rule as prepareVehicleConfig: defaults are created only when nothing is held, and
		// the event is sent either way.
		if (outputConfig.getByteMap() == null) {
			outputConfig.newFile();
		}
		fireOutputConfigLoaded();
	}

	@Override
	public void readOutputConfig() {
		deviceCOM.readOutputConfig();
	}

	@Override
	public void writeOutputConfig() {
		// Sends whatever byte map outputConfig holds at the time, with no event to observers.
		deviceCOM.writeOutputConfig(outputConfig.getByteMap());
	}
	
	@Override
	public String getOutputDirectory() {
		return runTimePreferences.getOutputDirectory();
	}

	@Override
	public boolean getOutputInvertEnabled(int output) {
		// Per-output getters and setters pass the output index to OutputConfig unchanged.
		return outputConfig.getInvertEnabled(output);
	}

	@Override
	public int getOutputRampEnabled(int output) {
		return outputConfig.getRampEnabled(output);
	}

	@Override
	public int getOutputRampType(int output) {
		return outputConfig.getRampType(output);
	}

	@Override
	public int getOutputRampRate(int output) {
		return outputConfig.getRampRate(output);
	}

	@Override
	public int getOutputRampStart(int output) {
		return outputConfig.getRampStart(output);
	}

	@Override
	public int getOutputRampEnd(int output) {
		return outputConfig.getRampEnd(output);
	}

	@Override
	public boolean getOutputBoostEnabled(int output) {
		return outputConfig.getBoostEnabled(output);
	}

	@Override
	public double getOutputBoostOn(int output) {
		return outputConfig.getBoostOn(output);
	}

	@Override
	public double getOutputBoostOff(int output) {
		return outputConfig.getBoostOff(output);
	}

	@Override
	public boolean getOutputRPMEnabled(int output) {
		return outputConfig.getRPMEnabled(output);
	}

	@Override
	public int getOutputRPMOn(int output) {
		return outputConfig.getRPMOn(output);
	}

	@Override
	public int getOutputRPMOff(int output) {
		return outputConfig.getRPMOff(output);
	}

	@Override
	public boolean getOutputTPSEnabled(int output) {
		return outputConfig.getTPSEnabled(output);
	}

	@Override
	public double getOutputTPSOn(int output) {
		return outputConfig.getTPSOn(output);
	}

	@Override
	public double getOutputTPSOff(int output) {
		return outputConfig.getTPSOff(output);
	}

	@Override
	public boolean getOutputSpeedEnabled(int output) {
		return outputConfig.getSpeedEnabled(output);
	}

	@Override
	public double getOutputSpeedOn(int output) {
		return outputConfig.getSpeedOn(output);
	}

	@Override
	public double getOutputSpeedOff(int output) {
		return outputConfig.getSpeedOff(output);
	}

	@Override
	public boolean getOutputGearEnabled(int output, int gear) {
		return outputConfig.getGearEnabled(output, gear);
	}

	@Override
	public int getOutputRampFrequency() {
		return outputConfig.getRampFrequency();
	}

	@Override
	public int getOutputLimitEnabled(int output) {
		return outputConfig.getLimitEnabled(output);
	}

	@Override
	public int getOutputLimitSingle(int output) {
		return outputConfig.getLimitSingle(output);
	}
	
	@Override
	public int getOutputLimitSeconds(int output) {
		return outputConfig.getLimitSeconds(output);
	}

	@Override
	public int getOutputLimitMinutes(int output) {
		return outputConfig.getLimitMinutes(output);
	}

	@Override
	public double[][] getOutputAdvancedBoostTable(int output) {
		return outputConfig.getAdvancedBoostTable(output);
	}

	@Override
	public void setOutputInvertEnabled(int output, boolean b) {
		// Output setters fire no event and reach the device only through writeOutputConfig.
		outputConfig.setInvertEnabled(output, b);
	}

	@Override
	public void setOutputRampEnabled(int output, int mode) {
		outputConfig.setRampEnabled(output, mode);
	}
	
	@Override
	public void setOutputRampType(int output, int type) {
		outputConfig.setRampType(output, type);
	}

	@Override
	public void setOutputRampRate(int output, int rampRate) {
		outputConfig.setRampRate(output, rampRate);
	}

	@Override
	public void setOutputRampStart(int output, int rampStart) {
		outputConfig.setRampStart(output, rampStart);
	}

	@Override
	public void setOutputRampEnd(int output, int rampEnd) {
		outputConfig.setRampEnd(output, rampEnd);
	}

	@Override
	public void setOutputBoostEnabled(int output, boolean b) {
		outputConfig.setBoostEnabled(output, b);
	}

	@Override
	public void setOutputBoostOn(int output, double boostOn) {
		outputConfig.setBoostOn(output, boostOn);
	}

	@Override
	public void setOutputBoostOff(int output, double boostOff) {
		outputConfig.setBoostOff(output, boostOff);
	}

	@Override
	public void setOutputRPMEnabled(int output, boolean b) {
		outputConfig.setRPMEnabled(output, b);
	}

	@Override
	public void setOutputRPMOn(int output, int rpmOn) {
		outputConfig.setRPMOn(output, rpmOn);
	}

	@Override
	public void setOutputRPMOff(int output, int rpmOff) {
		outputConfig.setRPMOff(output, rpmOff);
	}

	@Override
	public void setOutputTPSEnabled(int output, boolean b) {
		outputConfig.setTPSEnabled(output, b);
	}

	@Override
	public void setOutputTPSOn(int output, double tpsOn) {
		outputConfig.setTPSOn(output, tpsOn);
	}

	@Override
	public void setOutputTPSOff(int output, double tpsOff) {
		outputConfig.setTPSOff(output, tpsOff);
	}

	@Override
	public void setOutputSpeedEnabled(int output, boolean b) {
		outputConfig.setSpeedEnabled(output, b);
	}

	@Override
	public void setOutputSpeedOn(int output, double speedOn) {
		outputConfig.setSpeedOn(output, speedOn);
	}

	@Override
	public void setOutputSpeedOff(int output, double speedOff) {
		outputConfig.setSpeedOff(output, speedOff);
	}

	@Override
	public void setOutputGearEnabled(int output, int gear, boolean b) {
		outputConfig.setGearEnabled(output, gear, b);
	}

	@Override
	public void setOutputRampFrequency(int frequency) {
		outputConfig.setRampFrequency(frequency);
	}

	@Override
	public void setOutputLimitEnabled(int output, int mode) {
		outputConfig.setLimitEnabled(output, mode);
	}

	@Override
	public void setOutputLimitSingle(int output, int seconds) {
		outputConfig.setLimitSingle(output, seconds);
	}
	
	@Override
	public void setOutputLimitSeconds(int output, int seconds) {
		outputConfig.setLimitSeconds(output, seconds);
	}

	@Override
	public void setOutputLimitMinutes(int output, int minutes) {
		outputConfig.setLimitMinutes(output, minutes);
	}

	@Override
	public void setOutputAdvancedBoostTable(int output, double[][] advancedBoostTable) {
		outputConfig.setAdvancedBoostTable(output, advancedBoostTable);
	}

	@Override
	public void setDefaultOutputDirectory(String dir) {
		runTimePreferences.setOutputDirectory(dir);
	}

	@Override
	public void registerOutputConfigObserver(OutputConfigObserver oco) {
		ocoList.add(oco);
	}

	@Override
	public void removeOutputConfigObserver(OutputConfigObserver oco) {
		ocoList.remove(oco);
	}

	@Override
	public void readValveLatencies() {
		// The answer comes back through fireValveLatenciesAvailable, which notifies valve
		// observers; the values themselves are read with getValveOnLatency and the related
		// getters, which ask deviceCOM each time because this class keeps no copy.
		deviceCOM.readValveLatencySettings();
	}
	
	@Override
	public void valveOnLatencyIncrement() {
		// The step is sent through deviceCOM only; valve observers hear of a changed value only
		// when deviceCOM calls fireValveOnLatencyAvailable.
		deviceCOM.valveOnLatencyIncrement();
	}

	@Override
	public void valveOnLatencyDecrement() {
		deviceCOM.valveOnLatencyDecrement();
	}

	@Override
	public void valveOnLatencySetDefault() {
		deviceCOM.valveOnLatencySetDefault();
	}

	@Override
	public void valveOffLatencyIncrement() {
		deviceCOM.valveOffLatencyIncrement();
	}

	@Override
	public void valveOffLatencyDecrement() {
		deviceCOM.valveOffLatencyDecrement();		
	}

	@Override
	public void valveOffLatencySetDefault() {
		deviceCOM.valveOffLatencySetDefault();
	}

	@Override
	public void valveFrequencyIncrement() {
		deviceCOM.valveFrequencyIncrement();
	}

	@Override
	public void valveFrequencyDecrement() {
		deviceCOM.valveFrequencyDecrement();
	}

	@Override
	public void valveFrequencySetDefault() {
		// The frequency default goes through setValveFrequencyDefault, whose name differs from the
		// pattern of the latency defaults.
		deviceCOM.setValveFrequencyDefault();
	}

	@Override
	public int getValveOnLatency() {
		return deviceCOM.getValveOnLatency();
	}

	@Override
	public int getValveOffLatency() {
		return deviceCOM.getValveOffLatency();
		
	}

	@Override
	public int getValveFrequency() {
		return deviceCOM.getValveFrequency();
	}

	@Override
	public void registerValveTuningObserver(ValveTuningObserver vto) {
		vtoList.add(vto);
	}

	@Override
	public void removeValveTuningObserver(ValveTuningObserver vto) {
		vtoList.remove(vto);		
	}

	@Override
	public void readAnalogScaling() {
		// Replies are handed to the valve tuning observers, the same list that receives the valve
		// latency and frequency events.
		deviceCOM.readAnalogScaling();		
	}
	
	@Override
	public void mapZeroIncrement() {
		// Each zero and slope step below is only forwarded; the matching fire*ZeroAvailable or
		// fire*SlopeAvailable callback is what informs observers.
		deviceCOM.mapZeroIncrement();
	}

	@Override
	public void mapZeroDecrement() {
		deviceCOM.mapZeroDecrement();
	}

	@Override
	public void mapZeroSetDefault() {
		deviceCOM.mapZeroSetDefault();
	}

	@Override
	public void mapSlopeIncrement() {
		deviceCOM.mapSlopeIncrement();
	}

	@Override
	public void mapSlopeDecrement() {
		deviceCOM.mapSlopeDecrement();
	}

	@Override
	public void mapSlopeSetDefault() {
		deviceCOM.mapSlopeSetDefault();
	}

	@Override
	public void tpsZeroIncrement() {
		deviceCOM.tpsZeroIncrement();
	}

	@Override
	public void tpsZeroDecrement() {
		deviceCOM.tpsZeroDecrement();
	}

	@Override
	public void tpsZeroSetDefault() {
		deviceCOM.tpsZeroSetDefault();
	}

	@Override
	public void tpsSlopeIncrement() {
		deviceCOM.tpsSlopeIncrement();
	}

	@Override
	public void tpsSlopeDecrement() {
		deviceCOM.tpsSlopeDecrement();
	}

	@Override
	public void tpsSlopeSetDefault() {
		deviceCOM.tpsSlopeSetDefault();
	}

	@Override
	public void vacZeroIncrement() {
		deviceCOM.vacZeroIncrement();
	}

	@Override
	public void vacZeroDecrement() {
		deviceCOM.vacZeroDecrement();
	}

	@Override
	public void vacZeroSetDefault() {
		deviceCOM.vacZeroSetDefault();
	}

	@Override
	public void vacSlopeIncrement() {
		deviceCOM.vacSlopeIncrement();
	}

	@Override
	public void vacSlopeDecrement() {
		deviceCOM.vacSlopeDecrement();
	}

	@Override
	public void vacSlopeSetDefault() {
		deviceCOM.vacSlopeSetDefault();
	}
	
	@Override
	public void wbo2ZeroIncrement() {
		deviceCOM.wbo2ZeroIncrement();
	}

	@Override
	public void wbo2ZeroDecrement() {
		deviceCOM.wbo2ZeroDecrement();
	}

	@Override
	public void wbo2ZeroSetDefault() {
		deviceCOM.wbo2ZeroSetDefault();
	}

	@Override
	public void wbo2SlopeIncrement() {
		deviceCOM.wbo2SlopeIncrement();
	}

	@Override
	public void wbo2SlopeDecrement() {
		deviceCOM.wbo2SlopeDecrement();
	}

	@Override
	public void wbo2SlopeSetDefault() {
		deviceCOM.wbo2SlopeSetDefault();
	}
	
	@Override
	public int getMAPZero() {
		// Calibration getters read from deviceCOM on every call, so they return whatever the link
		// last holds.
		return deviceCOM.getMAPZero();
	}

	@Override
	public int getMAPSlope() {
		return deviceCOM.getMAPSlope();
	}

	@Override
	public int getTPSZero() {
		return deviceCOM.getTPSZero();
	}

	@Override
	public int getTPSSlope() {
		return deviceCOM.getTPSSlope();
	}

	@Override
	public int getVacZero() {
		return deviceCOM.getVacZero();
	}

	@Override
	public int getVacSlope() {
		return deviceCOM.getVacSlope();
	}
	
	@Override
	public int getWBO2Zero() {
		return deviceCOM.getWBO2Zero();
	}

	@Override
	public int getWBO2Slope() {
		return deviceCOM.getWBO2Slope();
	}
	
	@Override
	public boolean isEulaAccepted() {
		return runTimePreferences.getEulaAccepted();
	}

	@Override
	public void setEulaAccepted(boolean b) {
		runTimePreferences.setEulaAccepted(b);
	}
	
	@Override
	public boolean isFix3DRenderingEnabled() {
		// This flag is separate from the suppression flag, and is3DEnabled does not consult it.
		return runTimePreferences.get3DRenderingFix();
	}
	
	@Override
	public void setFix3DRenderingEnabled(boolean b) {
		runTimePreferences.set3DRenderingFix(b);
	}

	@Override
	public void resetPreferences() {
		// Only stored preferences are reset; command-line fields such as tableWidth and
		// projectNine keep their values.
		runTimePreferences.initPrefs();
		
	}
	
	@Override
	public byte[] getDeviceInfo() {
		return deviceCOM.getDeviceInfo();
	}

	/**
	 * The restart works only when the code source is a file ending in ".exe", or a ".jar" that the
	 * running java starts again with -jar. In any other case, such as running from a class
	 * directory, it returns and does nothing. On success a new process is launched and this JVM
	 * exits without waiting for it. A failure to resolve the path or to start the process is only
	 * printed, and the application keeps running.
	 */
	@Override
	public void restartApplication() {
		try {
			File currentExe = new File(DrabeVan.class.getProtectionDomain().getCodeSource().getLocation().toURI()); // Attempt to get location of current exe
			// only restart when running from an .exe or a .jar
			boolean jar = currentExe.getName().endsWith(".jar");
			if (!currentExe.getName().endsWith(".exe") && !jar) {
				return;
			}else {
				ArrayList<String> command = new ArrayList<String>();
				if (jar) {
					// java.home is the running runtime, so the jar is started again with the same
					// java binary as this process.
					command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
					command.add("-jar");
				}
				// For an .exe the command is just its path; for a jar the path follows -jar. No
				// command-line options are added, so the new process starts with the option
				// defaults.
				command.add(currentExe.getPath());
				
				ProcessBuilder builder = new ProcessBuilder(command);
				// inheritIO makes the child write to and read from this process's console streams.
				builder.inheritIO();
				builder.start();
				// The exit status is 0 as soon as start returns, without any check on how the new
				// process fares.
				System.exit(0);
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean is3DEnabled() {
		// Both must hold: no -no3D flag and no stored suppression. For example, no3D false with
		// suppression false gives true; either one true gives false.
		if (!no3D && !runTimePreferences.getSuppress3DRendering()) {
				return true;
		}else {
			return false;
		}
	}
	
	@Override
	public boolean get3DSuppressed() {
		// Reports the stored preference alone, ignoring -no3D, so it can be false while
		// is3DEnabled is also false.
		return runTimePreferences.getSuppress3DRendering();
	}

	@Override
	public void set3DSuppressed(boolean suppress) {
		runTimePreferences.setSuppress3DRendering(suppress);
	}
	
	@Override
	public int getTableWidth() {
		// Table and font sizes come from the command line or Defs and have no setters in this
		// class.
		return tableWidth;
	}

	@Override
	public int getTableDataFontSize() {
		return tableDataFontSize;
	}

	@Override
	public int getTableLabelFontSize() {
		return tableLabelFontSize;
	}

	@Override
	public int getLoggerLabelFontSize() {
		return loggerLabelFontSize;
	}

	@Override
	public boolean getValveOptionsEnabled() {
		return valveOptionsEnabled;
	}

	@Override
	public double getBoost3DDisplayMax() {
		return runTimePreferences.getBoost3DDisplayMax();
	}

	@Override
	public void setBoost3DDisplayMax(double max) {
		runTimePreferences.setBoost3DDisplayMax(max);
		
	}

	@Override
	public double getBoostColorMax() {
		return runTimePreferences.getBoostColorMax();
	}

	@Override
	public void setBoostColorMax(double max) {
		runTimePreferences.setBoostColorMax(max);
	}
	
	@Override
	public void zeroMemory() {
		// Forwarded to the device only; the local map and configs keep their current contents.
		deviceCOM.zeroMemory();
	}
	
	@Override
	public void convertFilesToV3() {
		// The map and output config are taken from deviceCOM in the old layout, and the vehicle
		// config through the regular getter.
		deviceMap.setByteMap(deviceCOM.getDeviceMapOld());
		vehicleConfig.setByteMap(deviceCOM.getVehicleConfig());
		outputConfig.setByteMap(deviceCOM.getOutputConfigOld());
		// The models' byte maps are then pushed back to deviceCOM, so the link holds whatever the
		// models produce from the old data; vehicle and output observers are not told.
		deviceCOM.setDeviceMap(deviceMap.getByteMap());
		deviceCOM.setVehicleConfig(vehicleConfig.getByteMap());
		deviceCOM.setOutputConfig(outputConfig.getByteMap());
		// As on every other map load, the view shows the converted map.
		fireDeviceMapLoaded();
	}

	@Override
	public boolean getProjectNine() {
		return projectNine;
	}

	@Override
	public void fireConnectionComplete() {
		// Vehicle and output configs are loaded without notifying their observers; only the map
		// load that follows through fireDeviceMapAvailable sends an event.
		vehicleConfig.setByteMap(deviceCOM.getVehicleConfig());
		outputConfig.setByteMap(deviceCOM.getOutputConfig());
		fireDeviceMapAvailable();
	}

	@Override
	public void fireDeviceMapAvailable() {
		// Hands the device's map bytes to the editable map and tells map observers;
		// fireConnectionComplete reuses this path.
		deviceMap.setByteMap(deviceCOM.getDeviceMap());
		fireDeviceMapLoaded();
	}
	
	@Override
	public void fireVehicleConfigAvailable() {
		// The vehicle and output callbacks follow the same pattern as the map callback: store the
		// device bytes, then notify the matching list.
		vehicleConfig.setByteMap(deviceCOM.getVehicleConfig());
		fireVehicleConfigLoaded();
	}
	
	@Override
	public void fireOutputConfigAvailable() {
		outputConfig.setByteMap(deviceCOM.getOutputConfig());
		fireOutputConfigLoaded();
	}
	
	@Override
	public void fireLogDataAvailable() {
		// Data is appended to the log before NewLogValues goes out, so observers can read it with
		// getLogValues.
		logData.addValues(deviceCOM.getLogData());
		fireNewLogValues();
	}
	
	@Override
	public void fireSingleDataSampleAvailable() {
		// The single sample is stored apart from the streamed log and read back with
		// getSingleSampleValues.
		logData.addSingleSample(deviceCOM.getSingleSample());
		fireNewSingleSample();
	}
	
	@Override
	public void fireValveLatenciesAvailable() {
		// This and the valve and analog callbacks below store nothing; they only relay to vtoList,
		// and observers read fresh values through getters that ask deviceCOM.
		fireValveTuningAvailable();
	}

	@Override
	public void fireValveOnLatencyAvailable() {
		fireValveOnLatencyUpdated();
	}

	@Override
	public void fireValveOffLatencyAvailable() {
		fireValveOffLatencyUpdated();
	}

	@Override
	public void fireValveFrequencyAvailable() {
		fireValveFrequencyUpdated();
	}
	
	@Override
	public void fireAnalogScalingAvailable() {
		fireAnalogScalingUpdated();
	}

	@Override
	public void fireMAPZeroAvailable() {
		fireMAPZeroUpdated();
	}

	@Override
	public void fireMAPSlopeAvailable() {
		fireMAPSlopeUpdated();
	}

	@Override
	public void fireTPSZeroAvailable() {
		fireTPSZeroUpdated();
	}

	@Override
	public void fireTPSSlopeAvailable() {
		fireTPSSlopeUpdated();
	}

	@Override
	public void fireVacZeroAvailable() {
		fireVacZeroUpdated();
	}

	@Override
	public void fireVacSlopeAvailable() {
		fireVacSlopeUpdated();
	}
	
	@Override
	public void fireWBO2ZeroAvailable() {
		fireWBO2ZeroUpdated();
	}

	@Override
	public void fireWBO2SlopeAvailable() {
		fireWBO2SlopeUpdated();
	}
	
	/**
	 * Each broadcast loop rereads size() on every pass, so an observer registered during a
	 * notification is called in that same pass; calls run in registration order on the caller's
	 * thread.
	 */
	private void fireLogDataUpdated() {
		for (int i = 0; i < ldoList.size(); i++) {
			LogDataObserver logDataObserver = ldoList.get(i);
			logDataObserver.fireLogDataUpdated();
		}
	}
	
	private void fireLogFileNameChanged() {
		for (int i = 0; i < ldoList.size(); i++) {
			LogDataObserver logDataObserver = ldoList.get(i);
			logDataObserver.fireLogFileNameChanged();
		}
	}
	
	private void fireLogOpened() {
		for (int i = 0; i < ldoList.size(); i++) {
			LogDataObserver logDataObserver = ldoList.get(i);
			logDataObserver.fireLogOpened();
		}
	}
	
	private void fireStreamStarted() {
		for (int i = 0; i < ldoList.size(); i++) {
			LogDataObserver logDataObserver = ldoList.get(i);
			logDataObserver.fireStreamStarted();
		}
	}
	
	private void fireStreamEnded() {
		for (int i = 0; i < ldoList.size(); i++) {
			LogDataObserver logDataObserver = ldoList.get(i);
			logDataObserver.fireStreamEnded();
		}
	}
	
	private void fireLogEnded() {
		for( int i = 0; i < ldoList.size(); i++) {
			LogDataObserver logDataObserver = ldoList.get(i);
			logDataObserver.fireLogEnded();
		}
	}
	
	private void fireNewLogValues() {
		for (int i = 0; i < ldoList.size(); i++) {
			LogDataObserver logDataObserver = ldoList.get(i);
			logDataObserver.fireNewLogValues();
		}
	}
	
	private void fireNewSingleSample() {
		for( int i = 0; i < ldoList.size(); i++) {
			LogDataObserver logDataObserver = ldoList.get(i);
			logDataObserver.fireNewSingleSample();
		}
	}

	/**
	 * Sent for new maps, maps opened when isFileOpen reports success, maps loaded from a log, maps
	 * read from the device and converted maps alike.
	 */
	private void fireDeviceMapLoaded() {
		for (int i = 0; i < dmoList.size(); i++) {
			DeviceMapObserver deviceMapObserver = dmoList.get(i);
			deviceMapObserver.fireDeviceMapLoaded();
		}	
	}
	
	private void fireDeviceMapNameChanged() {
		for (int i = 0; i < dmoList.size(); i++) {
			DeviceMapObserver deviceMapObserver = dmoList.get(i);
			deviceMapObserver.fireDeviceMapNameChanged();
		}	
	}
	
	private void fireDeviceMapTablesReady() {
		for (int i = 0; i < dmoList.size(); i++) {
			DeviceMapObserver deviceMapObserver = dmoList.get(i);
			deviceMapObserver.fireDeviceMapTablesReady();
		}	
	}
	
	private void fireDeviceMapTablesEdited() {
		for (int i = 0; i < dmoList.size(); i++) {
			DeviceMapObserver deviceMapObserver = dmoList.get(i);
			deviceMapObserver.fireDeviceMapTablesEdited();
		}
	}
	
	private void fireControlMapGearSettingsReady(){
		for( int i = 0; i < dmoList.size(); i++) {
			DeviceMapObserver deviceMapObserver = dmoList.get(i);
			deviceMapObserver.fireControlMapGearSettingsReady();
		}
	}
	
	private void fireControlMapGearSettingsEdited(){
		for( int i = 0; i < dmoList.size(); i++) {
			DeviceMapObserver deviceMapObserver = dmoList.get(i);
			deviceMapObserver.fireControlMapGearSettingsEdited();
		}
	}
	
	private void fireControlMapGlobalSettingsReady() {
		for( int i = 0; i < dmoList.size(); i++) {
			DeviceMapObserver deviceMapObserver = dmoList.get(i);
			deviceMapObserver.fireControlMapGlobalSettingsReady();
		}
		
	}

	private void fireControlMapGlobalSettingsEdited() {
		for( int i = 0; i < dmoList.size(); i++) {
			DeviceMapObserver deviceMapObserver = dmoList.get(i);
			deviceMapObserver.fireControlMapGlobalSettingsEdited();
		}
	}

	/**
	 * Vehicle observers get only this one event, sent after new, open, prepare, a load from a log
	 * and a device read.
	 */
	private void fireVehicleConfigLoaded() {
		for (int i = 0; i < vcoList.size(); i++) {
			VehicleConfigObserver vco = vcoList.get(i);
			vco.fireVehicleConfigLoaded();
		}
	}
	
	/**
	 * Output observers likewise get only this event, on the same set of occasions as the vehicle
	 * event.
	 */
	private void fireOutputConfigLoaded() {
		for (int i = 0; i < ocoList.size(); i++) {
			OutputConfigObserver oco = ocoList.get(i);
			oco.fireOutputConfigLoaded();
		}
	}
	
	/**
	 * Reached only from fireValveLatenciesAvailable, the answer to readValveLatencies.
	 */
	private void fireValveTuningAvailable() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireValveTuningAvailable();
		}		
	}

	private void fireValveOnLatencyUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireValveOnLatencyUpdated();
		}
	}

	private void fireValveOffLatencyUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireValveOffLatencyUpdated();
		}
	}

	private void fireValveFrequencyUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireValveFrequencyUpdated();
		}		
	}

	/**
	 * Analog scaling events share vtoList with the valve events, so every valve tuning observer
	 * receives both kinds.
	 */
	private void fireAnalogScalingUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireAnalogScalingUpdated();
		}	
	}

	private void fireMAPZeroUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireMAPZeroUpdated();
		}	
	}

	private void fireMAPSlopeUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireMAPSlopeUpdated();
		}	
	}

	private void fireTPSZeroUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireTPSZeroUpdated();
		}	
	}

	private void fireTPSSlopeUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireTPSSlopeUpdated();
		}	
	}

	private void fireVacZeroUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireVacZeroUpdated();
		}	
	}

	private void fireVacSlopeUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireVacSlopeUpdated();
		}	
	}

	private void fireWBO2ZeroUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireWBO2ZeroUpdated();
		}	
	}
	
	/**
	 * Last of the relays; as with the others, observers read the value itself from getWBO2Slope,
	 * which asks deviceCOM.
	 */
	private void fireWBO2SlopeUpdated() {
		for (int i = 0; i < vtoList.size(); i++) {
			ValveTuningObserver vto = vtoList.get(i);
			vto.fireWBO2SlopeUpdated();
		}	
	}
}
