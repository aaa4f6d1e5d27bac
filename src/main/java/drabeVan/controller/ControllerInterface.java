/*
 * Declares the controller API as a flat set of commands: port and connection handling, firmware
 * update, log capture and log-file editing, dyno settings, device map tables and files, vehicle
 * and output configuration, per-setting step and default adjustments, and preferences. Every
 * method returns void, so a caller gets nothing back from a call and must observe its effect some
 * other way. Most methods take no arguments, so the values they act on, such as the chosen port,
 * must come from state outside the call.
 */
package drabeVan.controller;

import java.io.File;

// Interface specifying the controller API that all components will use.

public interface ControllerInterface {
	
	// High level controller functions
	public void refreshCOMPortList();
	public void disconnect();
	public void connect();
	public void doFirmwareUpdate(File inFile);
	/**
	 * Takes no port name, unlike DeviceCOMInterface.setCOMPort(String), so an implementation must
	 * obtain the selected port itself before passing it down.
	 */
	public void setCOMPort();
	public void openLogDataFile();
	public void saveLogDataFile();
	public void saveLogDataFileAs();
	public void saveLogDataFileToCSV();
	public void clipLogDataStart();
	public void clipLogDataEnd();
	public void loadDeviceMapFromLogData();
	public void loadVehicleConfigFromLogData();
	public void loadOutputConfigFromLogData();
	/**
	 * The boolean is the only input that chooses the transfer mode, and endDataTransfer is the
	 * matching stop call.
	 */
	public void startDataTransfer(boolean fastLoggingMode);
	public void endDataTransfer();
	public void readSingleDataSample();
	public void launchLogger();
	public void showLoggerDisplayValuesDialog();
	public void showDynoConfigDialog();
	public void setGraphScale(int newScale);
	public void openDynoConfigFile();
	public void saveDynoConfigFile();
	public void applyDynoConfig();
	public void newBasicMapFile();
	public void newIntermediateMapFile();
	public void newAdvancedMapFile();
	public void newRPM64MapFile();
	public void newSpeedMapFile();
	public void openMapFile();	
	public void saveMapFile();
	public void saveMapFileAs();
	/**
	 * Table dimensions are passed here, but the table edit methods that follow take no arguments,
	 * so the implementation must already know what they act on.
	 */
	public void prepareDeviceMapTables(int rows, int cols);
	public void prepareControlMapGearSettings(int gears);
	public void prepareControlMapGlobalSettings(int gears);
	public void fillDeviceMapTableValues();
	public void incrementDeviceMapTableValues();
	public void decrementDeviceMapTableValues();
	public void multiplyDeviceMapTableValues();
	public void plusDeviceMapTableValues();
	public void minusDeviceMapTableValues();
	public void readDeviceMap();
	public void writeDeviceMap();
	public void controlMapGearSettingsUpdated();
	public void controlMapGlobalSettingsUpdated();
	public void clearTableSelections();
	public void tableCopy();
	public void tablePaste();
	/**
	 * Receives one character per call, so a multi-digit entry has to be built up across several
	 * calls.
	 */
	public void tableNumberTyped(char c);
	public void newVehicleConfigFile();
	public void openVehicleConfigFile();
	public void saveVehicleConfigFile();
	public void prepareVehicleConfig();
	public void readVehicleConfig();
	public void writeVehicleConfig();
	public void newOutputConfigFile();
	public void openOutputConfigFile();
	public void saveOutputConfigFile();
	public void prepareOutputConfig();
	public void readOutputConfig();
	public void writeOutputConfig();
	public void readValveLatencies();
	public void valveOnLatencyIncrement();
	public void valveOnLatencyDecrement();
	public void valveOnLatencySetDefault();
	public void valveOffLatencyIncrement();
	public void valveOffLatencyDecrement();
	public void valveOffLatencySetDefault();
	public void valveFrequencyIncrement();
	public void valveFrequencyDecrement();
	/**
	 * The device-side counterpart in DeviceCOMInterface is named setValveFrequencyDefault, which
	 * breaks the SetDefault suffix pattern used here.
	 */
	public void valveFrequencySetDefault();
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
	public void setEulaAccepted(boolean eulaAccepted);
	public void setFix3DRenderingEnabled(boolean fix3DRenderingEnabled);
	public void showPreferences();
	public void applyPreferences();
	public void resetPreferences();
	public void exit();
	public void zeroMemory();
	public void convertFilesToV3();
	
}
