/*
 * Turns user actions into model calls. Most methods forward straight to the model. File, device
 * and table actions first collect input from the View: file choosers, confirmation prompts, field
 * values and the table selection. They stop early when the user cancels. Values edited in the view
 * reach the model only through the setter batches, which are applyDynoConfig,
 * controlMapGearSettingsUpdated, controlMapGlobalSettingsUpdated, updateVehicleConfig,
 * updateOutputConfig and applyPreferences; some save and write methods run these just before
 * calling the model. Actions that replace or send the control map pass the unsaved-map check in
 * proceedWithoutDeviceMapSave first.
 */
package drabeVan.controller;

import drabeVan.Defs;
import drabeVan.model.ModelInterface;
import drabeVan.view.View;

import java.io.File;

public class Controller implements ControllerInterface {
    /**
     * Every action ends in this model. It is assigned once in the constructor and never
     * reassigned.
     */
    private ModelInterface model;
    /**
     * The controller owns this View. The constructor builds it and passes this controller so the
     * view can send user actions back.
     */
    private View view;

    /**
     * The View is created here rather than passed in, so each Controller gets its own View bound
     * to the same model.
     */
    public Controller(ModelInterface model) {
        this.model = model;
        this.view = new View(model, this);
    }

    // Serial port control
    public void refreshCOMPortList() {
        model.refreshCOMPortList();
    }

    public void disconnect() {
        model.disconnect();
    }

    public void connect() {
        // Connecting is blocked only when the model reports the map as not valid and the user then
        // answers the save-map prompt with false. With a valid map no prompt is shown. This is the
        // same test as proceedWithoutDeviceMapSave, written inline.
        if (!model.isMapValid() &&
                !view.getUserSaveMapInput()) {
            return;
        }

        model.connect();
    }

    public void doFirmwareUpdate(File f) {
        // The chooser and both warnings run only when no file is passed in. A caller that supplies
        // a file skips all prompts and goes straight to port handling.
        if (f == null) {
            // If no file given, prompt user for file
            f = view.openDeviceFirmwareFile();
            if (f == null) {
                // User canceled
                return;
            }

            if (!view.getUserProceedInput("Are you sure you want to update the Cortex EBC firmware?")) {
                // User cancel
                return;
            }

            // This second warning is asked only when no regular connection exists. Declining at
            // any of these prompts returns before the model is touched.
            if (!model.getConnectionStatus()) {
                if (!view.getUserProceedInput("Updating Cortex EBC firmware before establishing a USB connection may result in undesired erasure of Control and Vehicle/Output configuration files from device.  Proceed?")) {
                    // User cancel
                    return;
                }
            }
        }

        // With no connection, the port selected in the view is set first. With a connection, the
        // regular session is closed before firmwareConnect is called.
        if (!model.getConnectionStatus()) {
            setCOMPort();
        } else {
            model.disconnect();
        }

        // The update runs only if firmwareConnect returns true. On false the method ends with the
        // session already closed or the port already set.
        if (model.firmwareConnect()) {
            model.doFirmwareUpdate(f);
        }
    }

    public void setCOMPort() {
        // Reads the selected port from the view and gives it to the model. It does not open a
        // connection.
        model.setCOMPort(view.getCOMPort());
    }

    // Data logger
    public void openLogDataFile() {
        File logFile = view.openLoggerFile();

        // A null file means the chooser was dismissed, so the model is not asked to open anything.
        if (logFile == null) {
            return;
        }

        model.openLogFile(logFile);
    }

    public void saveLogDataFile() {
        model.saveLogFile();
    }

    public void saveLogDataFileAs() {
        File logFile = view.saveLoggerFileAs();

        if (logFile == null) {
            return;
        }

        // An existing file is overwritten only after the user agrees. A new path goes straight to
        // the save.
        if (logFile.exists()) {
            if (!view.getUserOverwriteInput(logFile)) {
                return;
            }
        }

        model.saveLogFileAs(logFile);
        // The plain save item is enabled only after a Save As has been handed to the model.
        view.setLoggerFileSaveItemEnabled(true);
    }

    public void saveLogDataFileToCSV() {
        model.saveLogFileToCSV();
    }

    public void clipLogDataStart() {
        // Both clip ends use the logger cursor position as read at the moment of the call.
        model.clipLogDataStart(view.getLoggerCursorPos());
    }

    public void clipLogDataEnd() {
        model.clipLogDataEnd(view.getLoggerCursorPos());
    }

    public void loadDeviceMapFromLogData() {
        model.loadDeviceMapFromLogData();
    }

    public void loadVehicleConfigFromLogData() {
        model.loadVehicleConfigFromLogData();
    }

    public void loadOutputConfigFromLogData() {
        model.loadOutputConfigFromLogData();
    }

    public void startDataTransfer(boolean saveLogToDisk) {
        // The flag is passed through unchanged. Whether samples go to disk is left to the model.
        model.startDataTransfer(saveLogToDisk);
    }

    public void endDataTransfer() {
        model.endDataTransfer();
    }

    public void readSingleDataSample() {
        model.readSingleDataSample();
    }

    public void launchLogger() {
        view.setLoggerFrameVisible(true);
    }

    public void showLoggerDisplayValuesDialog() {
        view.showLoggerDisplayValuesDialog();
    }

    public void showDynoConfigDialog() {
        view.showDynoConfigDialog();
    }

    public void setGraphScale(int scale) {
        view.setGraphScale(scale);
    }

    // Dyno calculator
    public void openDynoConfigFile() {
        File dynoFile = view.openDynoConfigFile();

        if (dynoFile == null) {
            return;
        }

        model.openDynoConfigFile(dynoFile);
    }

    public void saveDynoConfigFile() {
        // Cancelling the chooser returns before applyDynoConfig, so the model's dyno settings are
        // not refreshed from the view.
        File dynoFile = view.saveDynoConfigFile();

        if (dynoFile == null) {
            return;
        }

        // View fields are copied into the model before saving, so the file holds what is currently
        // in the dialog.
        applyDynoConfig();
        model.saveDynoConfigFile(dynoFile);
    }

    public void applyDynoConfig() {
        // Ten values are copied from the view one by one. model.applyDynoConfig is called only
        // after all ten setters, so it sees the full set from this call.
        model.setDynoGearRatios(view.getDynoGearRatios());
        model.setDynoFinalRatio(view.getDynoFinalRatio());
        model.setDynoTireW(view.getDynoTireW());
        model.setDynoTireA(view.getDynoTireA());
        model.setDynoTireD(view.getDynoTireD());
        model.setDynoMass(view.getDynoMass());
        model.setDynoArea(view.getDynoArea());
        model.setDynoDrag(view.getDynoDrag());
        model.setDynoTemp(view.getDynoTemp());
        model.setDynoPressure(view.getDynoPressure());
        model.applyDynoConfig();
    }

    // Control map
    public void newBasicMapFile() {
        // The new-map actions differ only in the map type passed on. Each one first passes the
        // unsaved-map check so the current map is not replaced without asking.
        if (!proceedWithoutDeviceMapSave()) {
            return;
        }

        model.newMapFile(Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY);
    }

    public void newIntermediateMapFile() {
        if (!proceedWithoutDeviceMapSave()) {
            return;
        }

        model.newMapFile(Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY);
    }

    public void newAdvancedMapFile() {
        if (!proceedWithoutDeviceMapSave()) {
            return;
        }

        model.newMapFile(Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
    }

    public void newRPM64MapFile() {
        if (!proceedWithoutDeviceMapSave()) {
            return;
        }

        model.newMapFile(Defs.DEVICE_MAP_TYPE.RPM_64_STRATEGY);
    }

    public void newSpeedMapFile() {
        if (!proceedWithoutDeviceMapSave()) {
            return;
        }

        model.newMapFile(Defs.DEVICE_MAP_TYPE.SPEED_STRATEGY);
    }

    public void openMapFile() {
        // The unsaved-map check comes before the chooser, so a user who declines it never sees the
        // chooser.
        if (!proceedWithoutDeviceMapSave()) {
            return;
        }

        File mapFile = view.openDeviceMapFile();

        if (mapFile == null) {
            return;
        }

        model.openMapFile(mapFile);
    }

    public void saveMapFile() {
        // With no file open there is no path for a plain save, so this falls back to Save As,
        // including its chooser and overwrite prompt.
        if (!model.isFileOpen()) {
            saveMapFileAs();
            return;
        }

        model.saveMapFile();
    }

    public void saveMapFileAs() {
        File mapFile = view.saveDeviceMapFileAs();

        if (mapFile == null) {
            return;
        }

        if (mapFile.exists()) {
            if (!view.getUserOverwriteInput(mapFile)) {
                return;
            }
        }

        model.saveMapFileAs(mapFile);
    }

    public void prepareDeviceMapTables(int profile, int gear) {
        model.prepareDeviceMapTables(profile, gear);
    }

    public void prepareControlMapGearSettings(int profile) {
        model.prepareControlMapGearSettings(profile);
    }

    public void prepareControlMapGlobalSettings(int profile) {
        model.prepareControlMapGlobalSettings(profile);
    }

    public void fillDeviceMapTableValues() {
        // Each table edit goes through modifyDeviceMapTable, which reads the current selection,
        // edit type and text field value from the view.
        modifyDeviceMapTable(Defs.TABLE_ACTION.FILL);
    }

    public void incrementDeviceMapTableValues() {
        modifyDeviceMapTable(Defs.TABLE_ACTION.INCREMENT);
    }

    public void decrementDeviceMapTableValues() {
        modifyDeviceMapTable(Defs.TABLE_ACTION.DECREMENT);
    }

    public void multiplyDeviceMapTableValues() {
        modifyDeviceMapTable(Defs.TABLE_ACTION.MULTIPLY);
    }

    public void plusDeviceMapTableValues() {
        modifyDeviceMapTable(Defs.TABLE_ACTION.PLUS);
    }

    public void minusDeviceMapTableValues() {
        modifyDeviceMapTable(Defs.TABLE_ACTION.MINUS);
    }

    public void readDeviceMap() {
        // There are two gates: the read confirmation, then the unsaved-map check. Declining either
        // one leaves the model's map untouched.
        if (!view.getUserProceedInput("Read Control Map settings from Cortex EBC?")) {
            return;
        }

        if (!proceedWithoutDeviceMapSave()) {
            return;
        }

        model.readDeviceMap();
    }

    public void writeDeviceMap() {
        // A write also passes the unsaved-map check, so a map the model reports as not valid
        // triggers the save question before anything is sent.
        if (!view.getUserProceedInput("Write Control Map settings to Cortex EBC?")) {
            return;
        }

        if (!proceedWithoutDeviceMapSave()) {
            return;
        }

        model.writeDeviceMap();
    }

    /**
     * Copies every per-gear limit set from the view into the model in one pass. Nothing is sent to
     * the device here.
     */
    public void controlMapGearSettingsUpdated() {
        model.setBoostLimits(view.getBoostLimits());
        model.setDCLimits(view.getDCLimits());
        model.setSpoolBoostLimits(view.getSpoolBoostLimits());
        model.setSpoolDC(view.getSpoolDC());
        model.setSpoolThrottleLimits(view.getSpoolThrottleLimits());
        model.setSpoolTransientLockoutTimes(view.getSpoolTransientLockoutTimes());
        model.setDirectBoostErrorLimits(view.getDirectBoostErrorLimits());
        model.setDirectDCLimits(view.getDirectDCLimits());
        model.setCumulativeBoostErrorLimits(view.getCumulativeBoostErrorLimits());
        model.setCumulativeDCLimits(view.getCumulativeDCLimits());
        model.setRateBoostErrorLimits(view.getRateBoostErrorLimits());
        model.setRateDCLimits(view.getRateDCLimits());
    }

    /**
     * Copies the profile-wide settings from the view into the model. Like the gear version, it
     * only updates the model.
     */
    public void controlMapGlobalSettingsUpdated() {
        model.setWBO2BoostLimit(view.getWBO2BoostLimit());
        model.setWBO2AFRLimit(view.getWBO2AFRLimit());
        model.setLaunchDC(view.getLaunchDC());
        model.setLaunchRPMLimit(view.getLaunchRPMLimit());
        model.setLaunchThrottleLimit(view.getLaunchThrottleLimit());
        model.setLaunchSpeedLimit(view.getLaunchSpeedLimit());
        model.setVacuumLimit(view.getVacuumLimit());
        model.setVacuumHysteresis(view.getVacuumHysteresis());
    }

    /**
     * Returns true when the map is valid, or when it is not valid and the user's answer to the
     * save-map prompt is true. False tells the caller to abandon its action. The prompt is shown
     * only in the not-valid case.
     */
    private boolean proceedWithoutDeviceMapSave() {
        if (model.isMapValid()) {
            return true;
        }

        if (view.getUserSaveMapInput()) {
            return true;
        }

        return false;
    }

    public void clearTableSelections() {
        view.clearTableSelections();
    }

    public void tableCopy() {
        view.tableCopy();
    }

    public void tablePaste() {
        // Paste shares the selection handling of the other table edits but uses only the top-left
        // cell of the selection.
        modifyDeviceMapTable(Defs.TABLE_ACTION.PASTE);
    }

    /**
     * Each max bound is the start plus the count, so it is one past the last selected index. For a
     * selection starting at column 2 with 3 columns, colMin is 2 and colMax is 5. Rows follow the
     * same rule.
     */
    private void modifyDeviceMapTable(final Defs.TABLE_ACTION action) {
        int colMin = view.getSelectedColumn();
        int colMax = colMin + view.getSelectedColumnCount();
        int rowMin = view.getSelectedRow();
        int rowMax = rowMin + view.getSelectedRowCount();
        // The text field value is read for every action, though PLUS, MINUS and PASTE do not pass
        // it on.
        double value = view.getTextFieldValue();

        // Returns when the column range ends at or before zero. A start of -1 with a count of 0
        // gives colMax -1, and a count of 1 gives 0; both return here. Rows are not checked.
        if (colMax <= 0) {
            return;
        }

        // With a start of -1 and a count of 3, colMax is 2 and colMin becomes 0, so the range
        // covers columns 0 and 1.
        if (colMin < 0) {
            // Shift a negative start column up by one
            colMin = colMin + 1;
        }

        switch (action) {
            case FILL:
                // The edit type is read from the view at call time and passed with every action.
                model.fillDeviceMapTableValues(rowMin, rowMax, colMin, colMax, value, view.getEditType());
                break;
            case INCREMENT:
                model.incrementDeviceMapTableValues(rowMin, rowMax, colMin, colMax, value, view.getEditType());
                break;
            // PLUS and MINUS ignore the typed value and always step by a fixed 0.1 PSI; INCREMENT and
            // DECREMENT use the value from the text field.
            case PLUS:
                model.incrementDeviceMapTableValues(rowMin, rowMax, colMin, colMax, Defs.QUANTIZED_INCREMENT, view.getEditType());
                break;
            case DECREMENT:
                model.decrementDeviceMapTableValues(rowMin, rowMax, colMin, colMax, value, view.getEditType());
                break;
            case MINUS:
                model.decrementDeviceMapTableValues(rowMin, rowMax, colMin, colMax, Defs.QUANTIZED_INCREMENT, view.getEditType());
                break;
            case MULTIPLY:
                model.multiplyDeviceMapTableValues(rowMin, rowMax, colMin, colMax, value, view.getEditType());
                break;
            case PASTE:
                // Paste passes no max bounds and no typed value, only the start cell and the edit
                // type.
                model.pasteDeviceMapTableValues(rowMin, colMin, view.getEditType());
                break;
        }
    }

    public void tableNumberTyped(char c) {
        // Each typed character goes to the view's text field. The model sees the value only when a
        // table action later reads it.
        view.editTextFieldValue(c);
    }

    // Vehicle configuration
    public void newVehicleConfigFile() {
        model.newVehicleConfigFile();
    }

    public void openVehicleConfigFile() {
        File vehicleFile = view.openVehicleConfigFile();

        if (vehicleFile == null) {
            return;
        }

        model.openVehicleConfigFile(vehicleFile);
    }

    public void saveVehicleConfigFile() {
        // Cancelling the chooser also skips updateVehicleConfig, so the model's vehicle settings
        // are not refreshed from the view.
        File vehicleFile = view.saveVehicleConfigFile();

        if (vehicleFile == null) {
            return;
        }

        updateVehicleConfig();
        model.saveVehicleConfigFile(vehicleFile);
    }

    public void prepareVehicleConfig() {
        model.prepareVehicleConfig();
    }

    public void readVehicleConfig() {
        if (!view.getUserProceedInput("Read Vehicle Configuration settings from Cortex EBC?")) {
            return;
        }

        // Unlike writeVehicleConfig, reading does not first copy view fields into the model.
        model.readVehicleConfig();
    }

    public void writeVehicleConfig() {
        if (!view.getUserProceedInput("Write Vehicle Configuration settings to Cortex EBC?")) {
            return;
        }

        // View fields are copied into the model before the write, so the device receives what is
        // on screen.
        updateVehicleConfig();
        model.writeVehicleConfig();
    }

    /**
     * Copies the scalar vehicle settings, then one ratio per gear for indices 0 to Defs.GEAR_COUNT
     * - 1.
     */
    private void updateVehicleConfig() {
        model.setVehicleEngineType(view.getVehicleEngineType());
        model.setVehicleFuelInjector(view.getVehicleFuelInjector());
        model.setVehicleAnalogType(view.getVehicleAnalogType());
        model.setVehicleMinTPS(view.getVehicleMinTPS());
        model.setVehicleMaxTPS(view.getVehicleMaxTPS());
        model.setVehicleWBO2V1(view.getVehicleWBO2V1());
        model.setVehicleWBO2A1(view.getVehicleWBO2A1());
        model.setVehicleWBO2V2(view.getVehicleWBO2V2());
        model.setVehicleWBO2A2(view.getVehicleWBO2A2());
        model.setVehicleDoubleFreq(view.getVehicleDoubleFreq());
        model.setVehicleInputShaft(view.getVehicleInputShaft());
        model.setVehicleInputShaftScaler(view.getVehicleInputShaftScaler());
        model.setVehiclePPMScaler(view.getVehiclePPMScaler());
        model.setVehicleVSSScaler(view.getVehicleVSSScaler());

        for (int g = 0; g < Defs.GEAR_COUNT; g++) {
            model.setVehicleESVSRatio(g, view.getVehicleESVSRatio(g));
        }
    }

    // Output configuration
    public void newOutputConfigFile() {
        model.newOutputConfigFile();
    }

    public void openOutputConfigFile() {
        File outputFile = view.openOutputConfigFile();

        if (outputFile == null) {
            return;
        }

        model.openOutputConfigFile(outputFile);
    }

    public void saveOutputConfigFile() {
        File outputFile = view.saveOutputConfigFile();

        if (outputFile == null) {
            return;
        }

        // The model is updated from the view only after a file is chosen, so a cancelled save
        // changes nothing.
        updateOutputConfig();
        model.saveOutputConfigFile(outputFile);
    }

    public void prepareOutputConfig() {
        model.prepareOutputConfig();
    }

    public void readOutputConfig() {
        if (!view.getUserProceedInput("Read Output Configuration settings from Cortex EBC?")) {
            return;
        }

        // As with the vehicle read, no view values are copied into the model before reading.
        model.readOutputConfig();
    }

    public void writeOutputConfig() {
        if (!view.getUserProceedInput("Write Output Configuration settings to Cortex EBC?")) {
            return;
        }

        // View fields are pushed into the model first, so the write sends the current dialog
        // contents.
        updateOutputConfig();
        model.writeOutputConfig();
    }

    /**
     * Copies settings for output indices 0 to 3, each with an enable flag for every gear, then the
     * single ramp frequency shared by all outputs.
     */
    private void updateOutputConfig() {
        for (int i = 0; i < 4; i++) {
            model.setOutputInvertEnabled(i, view.getOutputInvertEnabled(i));

            model.setOutputRampEnabled(i, view.getOutputRampEnabled(i));
            model.setOutputRampType(i, view.getOutputRampType(i));
            model.setOutputRampRate(i, view.getOutputRampRate(i));
            model.setOutputRampStart(i, view.getOutputRampStart(i));
            model.setOutputRampEnd(i, view.getOutputRampEnd(i));

            model.setOutputBoostEnabled(i, view.getOutputBoostEnabled(i));
            model.setOutputBoostOn(i, view.getOutputBoostOn(i));
            model.setOutputBoostOff(i, view.getOutputBoostOff(i));

            model.setOutputRPMEnabled(i, view.getOutputRPMEnabled(i));
            model.setOutputRPMOn(i, view.getOutputRPMOn(i));
            model.setOutputRPMOff(i, view.getOutputRPMOff(i));

            model.setOutputTPSEnabled(i, view.getOutputTPSEnabled(i));
            model.setOutputTPSOn(i, view.getOutputTPSOn(i));
            model.setOutputTPSOff(i, view.getOutputTPSOff(i));

            model.setOutputSpeedEnabled(i, view.getOutputSpeedEnabled(i));
            model.setOutputSpeedOn(i, view.getOutputSpeedOn(i));
            model.setOutputSpeedOff(i, view.getOutputSpeedOff(i));

            for (int g = 0; g < Defs.GEAR_COUNT; g++) {
                model.setOutputGearEnabled(i, g, view.getOutputGearEnabled(i, g));
            }

            model.setOutputLimitEnabled(i, view.getOutputLimitEnabled(i));
            model.setOutputLimitSingle(i, view.getOutputLimitSingle(i));
            model.setOutputLimitSeconds(i, view.getOutputLimitSeconds(i));
            model.setOutputLimitMinutes(i, view.getOutputLimitMinutes(i));

            // The advanced boost table is copied only for indices below Defs.OUTPUT_COUNT, while
            // every other setting in the loop is copied for all four indices.
            if (i < Defs.OUTPUT_COUNT) {
                model.setOutputAdvancedBoostTable(i, view.getOutputAdvancedBoostTable(i));
            }
        }

        // Set once after the loop because it is a single value rather than one per output.
        model.setOutputRampFrequency(view.getOutputRampFrequency());
    }

    // Calibration
    public void readValveLatencies() {
        // The calibration actions forward straight to the model with no prompts and no values read
        // from the view.
        model.readValveLatencies();
    }

    public void valveOnLatencyIncrement() {
        model.valveOnLatencyIncrement();
    }

    public void valveOnLatencyDecrement() {
        model.valveOnLatencyDecrement();
    }

    public void valveOnLatencySetDefault() {
        model.valveOnLatencySetDefault();
    }

    public void valveOffLatencyIncrement() {
        model.valveOffLatencyIncrement();
    }

    public void valveOffLatencyDecrement() {
        model.valveOffLatencyDecrement();
    }

    public void valveOffLatencySetDefault() {
        model.valveOffLatencySetDefault();
    }

    public void valveFrequencyIncrement() {
        model.valveFrequencyIncrement();
    }

    public void valveFrequencyDecrement() {
        model.valveFrequencyDecrement();
    }

    public void valveFrequencySetDefault() {
        model.valveFrequencySetDefault();
    }

    public void readAnalogScaling() {
        model.readAnalogScaling();
    }

    public void mapZeroIncrement() {
        model.mapZeroIncrement();
    }

    public void mapZeroDecrement() {
        model.mapZeroDecrement();
    }

    public void mapZeroSetDefault() {
        model.mapZeroSetDefault();
    }

    public void mapSlopeIncrement() {
        model.mapSlopeIncrement();
    }

    public void mapSlopeDecrement() {
        model.mapSlopeDecrement();
    }

    public void mapSlopeSetDefault() {
        model.mapSlopeSetDefault();
    }

    public void tpsZeroIncrement() {
        model.tpsZeroIncrement();
    }

    public void tpsZeroDecrement() {
        model.tpsZeroDecrement();
    }

    public void tpsZeroSetDefault() {
        model.tpsZeroSetDefault();
    }

    public void tpsSlopeIncrement() {
        model.tpsSlopeIncrement();
    }

    public void tpsSlopeDecrement() {
        model.tpsSlopeDecrement();
    }

    public void tpsSlopeSetDefault() {
        model.tpsSlopeSetDefault();
    }

    public void vacZeroIncrement() {
        model.vacZeroIncrement();
    }

    public void vacZeroDecrement() {
        model.vacZeroDecrement();
    }

    public void vacZeroSetDefault() {
        model.vacZeroSetDefault();
    }

    public void vacSlopeIncrement() {
        model.vacSlopeIncrement();
    }

    public void vacSlopeDecrement() {
        model.vacSlopeDecrement();
    }

    public void vacSlopeSetDefault() {
        model.vacSlopeSetDefault();
    }

    public void wbo2ZeroIncrement() {
        model.wbo2ZeroIncrement();
    }

    public void wbo2ZeroDecrement() {
        model.wbo2ZeroDecrement();
    }

    public void wbo2ZeroSetDefault() {
        model.wbo2ZeroSetDefault();
    }

    public void wbo2SlopeIncrement() {
        model.wbo2SlopeIncrement();
    }

    public void wbo2SlopeDecrement() {
        model.wbo2SlopeDecrement();
    }

    public void wbo2SlopeSetDefault() {
        model.wbo2SlopeSetDefault();
    }

    // Preferences
    public void setEulaAccepted(boolean isAccepted) {
        model.setEulaAccepted(isAccepted);
    }

    public void setFix3DRenderingEnabled(boolean enableFix) {
        // The stored setting and the view are both updated in the same call.
        model.setFix3DRenderingEnabled(enableFix);
        view.setFix3DRenderingEnabled(enableFix);
    }

    public void showPreferences() {
        view.showPreferencesDialog();
    }

    public void applyPreferences() {
        // Directory paths are copied first, then the logger settings for each parameter, then the
        // display limits.
        model.setDefaultDeviceDirectory(view.getDeviceDirectory());
        model.setDefaultVehicleDirectory(view.getVehicleDirectory());
        model.setDefaultOutputDirectory(view.getOutputDirectory());
        model.setDefaultLogsDirectory(view.getLogsDirectory());
        model.setDefaultDynoDirectory(view.getDynoDirectory());
        model.setDefaultFirmwareDirectory(view.getFirmwareDirectory());

        // The parameter names come from the model, so the view is asked only about parameters the
        // model lists. An empty array skips the loop.
        String[] params = model.getLoggerParameters();

        for (int i = 0; i < params.length; i++) {
            model.setLoggerParamColor(params[i], view.getLoggerParamColorPreference(params[i]));
            model.setLoggerParamMax(params[i], view.getLoggerParamMaxPreference(params[i]));
            model.setLoggerParamStrokeWidth(params[i], view.getLoggerParamWidthPreference(params[i]));
        }

        model.setBoost3DDisplayMax(view.getBoost3DDisplayMax());
        model.setBoostColorMax(view.getBoostColorMax());
        model.set3DSuppressed(view.get3DSuppressed());

        // Called after all preferences are stored in the model, so the logger update runs with the
        // new values in place.
        view.updateLogger();
    }

    public void resetPreferences() {
        if (view.getUserProceedInput("Are you sure?  Application will restart and any unsaved data will be lost.")) {
            // An open connection is closed before the preferences are reset and the application
            // restarts. If the user declines, nothing is changed.
            if (model.getConnectionStatus()) {
                model.disconnect();
            }

            model.resetPreferences();
            model.restartApplication();
        }
    }

    // Application
    public void exit() {
        // Exit goes through the view. The model is not called here.
        view.exit();
    }

    // Debugging
    public void zeroMemory() {
        model.zeroMemory();
    }

    // Converters
    public void convertFilesToV3() {
        model.convertFilesToV3();
    }
}
