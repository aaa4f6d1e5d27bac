/*
 * Keeps the application's per-user settings in a java.util.prefs node named after this class: EULA
 * acceptance, working directories, 3D display options, per-logger-parameter display settings and
 * dyno vehicle values. The constructor seeds every default on a first run, then runs each one-time
 * migration whose flag is still unset. Each migration sets its own flag at the end, so it runs
 * once per user store. Logger parameter settings are flat keys made by appending a suffix such as
 * " Red" or " Max" to the parameter name; initParameter writes them and the getters read them
 * back. Dyno values can also be exported to, and imported from, a text file of alternating key and
 * value lines.
 */
package drabeVan.model;

import drabeVan.Defs;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Scanner;
import java.util.prefs.Preferences;

/**
 * Every instance opens the same node under the user root, so separate instances read and write one
 * shared store; a value set through one instance is seen by the others.
 */
public class RunTimePreferences {

	// Instance variables
	private Preferences prefs;

	// Preference key constants
	private final String EULA_ACCEPTED = "EULA Accepted";
	/**
	 * Used both as the value written by initPrefs and as the fallback in getEulaAccepted, so an
	 * absent key reads as not accepted.
	 */
	private final boolean EULA_ACCEPTED_DEFAULT = false;								// Unaccepted
	
	/**
	 * Written by initPrefs and also passed as the read fallback, so the display maximum reads as
	 * 36 even if the key is absent.
	 */
	private final String BOOST_3D_DISPLAY_MAX = "Boost 3D Display Max";
	private final double BOOST_3D_DISPLAY_MAX_DEFAULT = 36;								// 3D Display Maximum
	private final String BOOST_COLOR_MAX = "Boost Color Max";
	private final double BOOST_COLOR_MAX_DEFAULT = Defs.BOOST_TABLE_COLOR_MAX_DEFAULT;									// Boost Color Maximum
	/**
	 * initPrefs never writes this key, so getSuppress3DRendering returns the false fallback until
	 * a setter stores a value.
	 */
	private final String SUPPRESS_3D_RENDERING = "Suppress 3D Rendering";
	private final boolean SUPPRESS_3D_RENDERING_DEFAULT = false;						// Render 3D Scene

	private final String FIRMWARE_DIRECTORY = "Firmware Directory";
	private final String DEVICE_DIRECTORY = "Device Directory";
	private final String VEHICLE_DIRECTORY = "Vehicle Directory";
	private final String OUTPUT_DIRECTORY = "Output Directory";
	private final String LOGS_DIRECTORY = "Logs Directory";
	private final String DYNO_DIRECTORY = "Dyno Directory";
	/**
	 * Read from the JVM's user.home property when the instance is built; stored under all six
	 * directory keys at first run and used as each directory getter's fallback.
	 */
	private final String DEFAULT_DIRECTORY = System.getProperty("user.home");			// User's home directory

	/**
	 * Parameter names double as key prefixes for their stored settings, so renaming one of these
	 * strings orphans the settings saved under the old text; the migrations below exist to copy
	 * such settings across.
	 */
	private final String ACTUAL_BOOST = "Actual Boost";
	private final String VACUUM = "Inlet Vacuum";
	private final String DESIRED_BOOST = "Desired Boost";
	private final String BOOST_ERROR = "Boost Error";
	private final String BOOST_RATE = "Boost Rate";
	private final String START_DUTY_CYCLE = "Start Duty Cycle";
	private final String END_DUTY_CYCLE = "End Duty Cycle";
	private final String TOTAL_CONTROL = "Total Control";
	private final String DIRECT_CONTROL = "Direct Control";
	private final String CUMULATIVE_CONTROL = "Cumulative Control";
	private final String RATE_CONTROL = "Rate Control";
	/**
	 * Names marked OLD are read only by the migrations, to carry settings stored under earlier key
	 * text over to the current names.
	 */
	private final String TPS_OLD = "TPS";
	private final String TPS_VOLTS = "TPS Volts";
	private final String ANALOG_VOLTS = "Analog Volts";
	private final String THROTTLE_ANGLE = "Throttle Angle";
	private final String WBO2_VOLTS = "WBO2 Volts";
	private final String WBO2 = "WBO2";
	private final String ENGINE_SPEED = "Engine Speed";
	private final String VEHICLE_SPEED_SENSOR_OLD = "Vehicle Speed Sensor";
	private final String VEHICLE_SPEED_SENSOR = "VSS";
	private final String VEHICLE_SPEED = "Speed (VSS)";
	private final String VEHICLE_SPEED_RATE = "Speed Rate (VSS)";
	private final String EVS_RATIO = "EVS Ratio";
	private final String GEAR = "Gear";
	private final String OUTPUT_ONE = "Output One";
	private final String OUTPUT_TWO = "Output Two";
	private final String OUTPUT_THREE = "Output Three";
	private final String OUTPUT_FOUR = "Output Four";
	private final String POWER = "Power";
	private final String TORQUE = "Torque";
	private final String RPM_SMOOTHED_OLD = "RPM Smoothed";
	private final String VELOCITY_OLD = "Velocity";
	private final String ACCEL_OLD = "Accel";
	private final String RPM_SMOOTHED = "RPM Smoothed (Dyno)";
	private final String VELOCITY = "Speed (Dyno)";
	private final String ACCEL = "Accel (Dyno)";
	private final String PROFILE = "Profile";
	
	/**
	 * Unit strings are stored as the " Units" value of each parameter and returned unchanged by
	 * getLoggerParamUnits.
	 */
	private final String PSI_UNITS = "PSI";
	private final String VACUUM_UNITS = "IN HG";
	private final String RATE_UNITS = "PSI / SEC";
	private final String RPM_UNITS = "RPM";
	private final String PERCENT_UNITS = "%";
	private final String POWER_UNITS = "HP";
	private final String TORQUE_UNITS = "FT LBS";
	private final String WBO2_UNITS = "AFR";
	private final String NO_UNITS = "";

	/**
	 * storeDynoPropertiesToFile, getDynoGearRatios and setDynoGearRatios build the gear keys from
	 * a loop index as "Dyno Gear " + n + " Ratio", so these six strings must keep exactly that
	 * text.
	 */
	private final String DYNO_GEAR_1_RATIO = "Dyno Gear 1 Ratio";
	private final String DYNO_GEAR_2_RATIO = "Dyno Gear 2 Ratio";
	private final String DYNO_GEAR_3_RATIO = "Dyno Gear 3 Ratio";
	private final String DYNO_GEAR_4_RATIO = "Dyno Gear 4 Ratio";
	private final String DYNO_GEAR_5_RATIO = "Dyno Gear 5 Ratio";
	private final String DYNO_GEAR_6_RATIO = "Dyno Gear 6 Ratio";
	private final String DYNO_FINAL_RATIO = "Dyno Final Ratio";
	private final String DYNO_TIRE_WIDTH = "Dyno Tire Width";
	private final String DYNO_TIRE_ASPECT = "Dyno Tire Aspect";
	private final String DYNO_TIRE_DIAMETER = "Dyno Tire Diameter";
	private final String DYNO_MASS = "Dyno Mass";
	private final String DYNO_AREA = "Dyno Area";
	private final String DYNO_DRAG = "Dyno Drag";
	private final String DYNO_TEMP = "Dyno Temp";
	private final String DYNO_PRESSURE = "Dyno Pressure";
	private final String DYNO_SMOOTHING = "Dyno Smoothing";

	private final String FIX_3D_RENDERING = "Fix3DRendering";
	/**
	 * The constructor checks these four flags; initPrefs sets all of them, and each migration sets
	 * only its own.
	 */
	private final String INITIALIZED = "Initialized";
	private final String LOGGER_UPDATE_V230 = "Logger Params Updated V230";
	private final String LOGGER_UPDATE_V250 = "Logger Params Updated V250";
	private final String LOGGER_UPDATE_V310 = "Logger Params Updated V310";

	// Constants
	private final int DEFAULT_STROKE_WIDTH = 2;
	
	// Private array of values which will populate the base project parameters preferences
	private boolean projectNine;															// Selects the project nine parameter set
	/**
	 * getParameters returns this array when projectNine is false. It has one fewer entry than the
	 * project nine list's ACTUAL_BOOST–PROFILE range would suggest: it uses ANALOG_VOLTS where
	 * that list uses TPS_VOLTS, and it omits VACUUM, WBO2_VOLTS, OUTPUT_THREE and OUTPUT_FOUR.
	 */
	private String[] defaultParameters = {ACTUAL_BOOST, DESIRED_BOOST, BOOST_ERROR,
										  BOOST_RATE, START_DUTY_CYCLE, END_DUTY_CYCLE, TOTAL_CONTROL,
										  DIRECT_CONTROL, CUMULATIVE_CONTROL, RATE_CONTROL,	ANALOG_VOLTS,
										  THROTTLE_ANGLE, WBO2, ENGINE_SPEED, VEHICLE_SPEED_SENSOR,
										  VEHICLE_SPEED, EVS_RATIO, GEAR, OUTPUT_ONE, OUTPUT_TWO,
										  POWER, TORQUE, RPM_SMOOTHED, VELOCITY, ACCEL, PROFILE};
	
	// Private array of values which will populate the project nine parameters preferences
	private String[] projectNineParameters = {ACTUAL_BOOST, VACUUM, DESIRED_BOOST, BOOST_ERROR,
											  BOOST_RATE, START_DUTY_CYCLE, END_DUTY_CYCLE, TOTAL_CONTROL,
											  DIRECT_CONTROL, CUMULATIVE_CONTROL, RATE_CONTROL, TPS_VOLTS,
											  THROTTLE_ANGLE, WBO2_VOLTS, WBO2, ENGINE_SPEED, VEHICLE_SPEED_SENSOR,
											  VEHICLE_SPEED, EVS_RATIO, GEAR, OUTPUT_ONE, OUTPUT_TWO, OUTPUT_THREE,
											  OUTPUT_FOUR, POWER, TORQUE, RPM_SMOOTHED, VELOCITY, ACCEL, PROFILE};
	
	/**
	 * projectNine only chooses which parameter array getParameters returns; the stored settings
	 * are the same for both sets.
	 */
	public RunTimePreferences(boolean projectNine) {
		this.projectNine = projectNine;											// Selects the project nine parameter set
		// The node path comes from the fully qualified class name, so moving or renaming this
		// class points it at a different, empty node and the first-run defaults are written again.
		this.prefs = Preferences.userRoot().node(this.getClass().getName());	// Creates and/or retrieves user's preferences
		
		// On a new store initPrefs also sets all three migration flags, so none of the following
		// updates run. On an older store only the updates whose flags are missing run, in this
		// order.
		if (!prefs.getBoolean(INITIALIZED, false))								// Initialize if preferences don't exist
			initPrefs();
		// Each migration reads old keys through the getters, whose fallbacks apply when an old key
		// was never stored.
		if (!prefs.getBoolean(LOGGER_UPDATE_V230, false))						// Update to parameter names after 2.3.0
			updateLoggerParametersV230();
		if (!prefs.getBoolean(LOGGER_UPDATE_V250, false))						// Add WBO2 to tuner parameters after 2.5.0
			updateLoggerParametersV250();
		if (!prefs.getBoolean(LOGGER_UPDATE_V310, false))						// New parameters added in 3.1.0
			updateLoggerParametersV310();
	}

	// Initialize the user preferences
	public void initPrefs() {														
		// Set up default running values
		prefs.putBoolean(EULA_ACCEPTED, EULA_ACCEPTED_DEFAULT);
		// Each working directory starts at the user's home directory and is replaced only through
		// its setter.
		prefs.put(FIRMWARE_DIRECTORY, DEFAULT_DIRECTORY);
		prefs.put(DEVICE_DIRECTORY, DEFAULT_DIRECTORY);
		prefs.put(VEHICLE_DIRECTORY, DEFAULT_DIRECTORY);
		prefs.put(OUTPUT_DIRECTORY, DEFAULT_DIRECTORY);
		prefs.put(LOGS_DIRECTORY, DEFAULT_DIRECTORY);
		prefs.put(DYNO_DIRECTORY, DEFAULT_DIRECTORY);
		prefs.putBoolean(FIX_3D_RENDERING, false);
		prefs.putDouble(BOOST_3D_DISPLAY_MAX, BOOST_3D_DISPLAY_MAX_DEFAULT);
		prefs.putDouble(BOOST_COLOR_MAX, BOOST_COLOR_MAX_DEFAULT);

		// Set up default parameters values with specific units, colors, and default display
		initLoggerParameters();
		
		// Default dyno values
		prefs.putDouble(DYNO_GEAR_1_RATIO, 3.636);
		// Dyno defaults are stored once here; after that the dyno getters return these values, not
		// their fallback of 0.
		prefs.putDouble(DYNO_GEAR_2_RATIO, 2.375);
		prefs.putDouble(DYNO_GEAR_3_RATIO, 1.761);
		prefs.putDouble(DYNO_GEAR_4_RATIO, 1.346);
		prefs.putDouble(DYNO_GEAR_5_RATIO, 0.971);
		prefs.putDouble(DYNO_GEAR_6_RATIO, 0.756);
		prefs.putDouble(DYNO_FINAL_RATIO, 3.9);
		// Tire values are stored as ints, so getDynoTireW/A/D and the file export and import all
		// treat them as whole numbers.
		prefs.putInt(DYNO_TIRE_WIDTH, 225);
		prefs.putInt(DYNO_TIRE_ASPECT, 45);
		prefs.putInt(DYNO_TIRE_DIAMETER, 17);
		prefs.putDouble(DYNO_MASS, 3310.00);
		prefs.putDouble(DYNO_AREA, 22);
		prefs.putDouble(DYNO_DRAG, 0.33);
		prefs.putDouble(DYNO_TEMP, 90);
		prefs.putDouble(DYNO_PRESSURE, 14.7);
		prefs.putInt(DYNO_SMOOTHING, 8);
		
		// The migration flags are set because initLoggerParameters already writes every parameter
		// that the three migrations would add. Without them, the next start would rerun the
		// migrations and overwrite these defaults.
		prefs.putBoolean(INITIALIZED, true);
		prefs.putBoolean(LOGGER_UPDATE_V230, true);
		prefs.putBoolean(LOGGER_UPDATE_V250, true);
		prefs.putBoolean(LOGGER_UPDATE_V310, true);
	}
	
	// This initializes the default parameters values
	private void initLoggerParameters() {
		// Color values, defaults, and maximums are set in order here
		initParameter(ACTUAL_BOOST, PSI_UNITS, 252, 53, 76, true, false, 36);
		initParameter(DESIRED_BOOST, PSI_UNITS, 255, 202, 27, false, false, 36);
		initParameter(BOOST_ERROR, PSI_UNITS, 182, 255, 0, false, true, 72);
		initParameter(BOOST_RATE, RATE_UNITS, 255, 0, 255, false, true, 60);
		initParameter(START_DUTY_CYCLE, PERCENT_UNITS, 34, 141, 255, false, false, 100);
		initParameter(END_DUTY_CYCLE, PERCENT_UNITS, 186, 1, 255, false, false, 100);
		initParameter(TOTAL_CONTROL, PERCENT_UNITS, 255, 0, 146, false, true, 200);
		// Literals with a leading zero, such as 000 or 002, are octal in Java. They equal 0 and 2
		// here, but a value such as 008 would not compile and 010 would mean 8.
		initParameter(DIRECT_CONTROL, PERCENT_UNITS, 128, 0, 000, false, true, 200);
		initParameter(CUMULATIVE_CONTROL, PERCENT_UNITS, 000, 128, 000, false, true, 200);
		initParameter(RATE_CONTROL, PERCENT_UNITS, 000, 000, 128, false, true, 200);
		initParameter(ANALOG_VOLTS, "V", 128, 128, 000, true, false, 12);
		initParameter(THROTTLE_ANGLE, PERCENT_UNITS, 128, 000, 128, true, false, 100);
		initParameter(WBO2, WBO2_UNITS, 250, 002, 60, false, false, 25);
		initParameter(ENGINE_SPEED, RPM_UNITS, 000, 128, 128, true, false, 8500);
		initParameter(VEHICLE_SPEED_SENSOR, "Hz", 128, 128, 128, true, false, 500);
		initParameter(VEHICLE_SPEED, "MPH", 192, 192, 192, true, false, 150);
		initParameter(VEHICLE_SPEED_RATE, "MPH / SEC", 192, 000, 192, false, true, 40);
		initParameter(EVS_RATIO, NO_UNITS, 255, 128, 000, true, false, 500);
		initParameter(GEAR, NO_UNITS, 000, 128, 255, true, false, 6);
		initParameter(OUTPUT_ONE, PERCENT_UNITS, 255, 128, 255, false, false, 100);
		initParameter(OUTPUT_TWO, PERCENT_UNITS, 255, 000, 128, false, false, 100);
		initParameter(POWER, POWER_UNITS, 000, 255, 128, false, false, 600);
		initParameter(TORQUE, TORQUE_UNITS, 128, 255, 128, false, false, 600);
		initParameter(RPM_SMOOTHED, RPM_UNITS, 000, 000, 128, false, false, 8500);
		initParameter(VELOCITY, "MPH", 255, 000, 000, false, false, 150);
		initParameter(ACCEL, "G", 000, 128, 000, false, false, 1);		
		initParameter(PROFILE, NO_UNITS, 255, 255, 255, false, false, 6);
		// These five entries match what updateLoggerParametersV310 writes, so a new store and a
		// migrated store get the same values for them.
		initParameter(VACUUM, VACUUM_UNITS, 76, 53, 252, true, false, 72);
		initParameter(TPS_VOLTS, "V", 96, 6, 34, true, false, 12);
		initParameter(WBO2_VOLTS, "V", 0, 64, 128, true, false, 12);
		initParameter(OUTPUT_THREE, PERCENT_UNITS, 64, 000, 128, false, false, 100);
		initParameter(OUTPUT_FOUR, PERCENT_UNITS, 128, 000, 64, false, false, 100);
	}
	
	// Copy the settings of obsolete parameter names to their new names
	private void updateLoggerParametersV230() {
		// If the old key was never stored, the copy gets the getters' fallbacks: color black
		// (0,0,0), not displayed, and max 0.
		Color paramColor = getLoggerParamColor(VEHICLE_SPEED_SENSOR_OLD);
		boolean paramDisplayed = getLoggerParamDisplayed(VEHICLE_SPEED_SENSOR_OLD);
		int paramMax = getLoggerParamMax(VEHICLE_SPEED_SENSOR_OLD);
		initParameter(VEHICLE_SPEED_SENSOR, "Hz", paramColor.getRed(), paramColor.getGreen(),
					  paramColor.getBlue(), paramDisplayed, false, paramMax);
		// New parameters with no old counterpart get fixed values instead of copied ones.
		initParameter(VEHICLE_SPEED, "MPH", 192, 192, 192, false, false, 150);
		initParameter(VEHICLE_SPEED_RATE, "MPH / SEC", 192, 64, 192, false, true, 40);
		paramColor = getLoggerParamColor(RPM_SMOOTHED_OLD);
		paramDisplayed = getLoggerParamDisplayed(RPM_SMOOTHED_OLD);
		paramMax = getLoggerParamMax(RPM_SMOOTHED_OLD);
		initParameter(RPM_SMOOTHED, RPM_UNITS, paramColor.getRed(), paramColor.getGreen(),
					  paramColor.getBlue(), paramDisplayed, false, paramMax);
		paramColor = getLoggerParamColor(VELOCITY_OLD);
		paramDisplayed = getLoggerParamDisplayed(VELOCITY_OLD);
		paramMax = getLoggerParamMax(VELOCITY_OLD);
		initParameter(VELOCITY, "MPH", paramColor.getRed(), paramColor.getGreen(),
					  paramColor.getBlue(), paramDisplayed, false, paramMax);
		paramColor = getLoggerParamColor(ACCEL_OLD);
		paramDisplayed = getLoggerParamDisplayed(ACCEL_OLD);
		paramMax = getLoggerParamMax(ACCEL_OLD);
		initParameter(ACCEL, "G", paramColor.getRed(), paramColor.getGreen(),
					  paramColor.getBlue(), paramDisplayed, false, paramMax);
		
		// The flag is written only after every copy, so if an exception interrupts the copies, the
		// whole migration runs again on the next start.
		prefs.putBoolean(LOGGER_UPDATE_V230, true);		
	}
	
	// Carry the old TPS settings over to Analog Volts and reset WBO2
	private void updateLoggerParametersV250() {
		// Analog Volts inherits the color, display flag and max of the old TPS entry, but its
		// units are set to "V" and it is marked unsigned.
		Color paramColor = getLoggerParamColor(TPS_OLD);
		boolean paramDisplayed = getLoggerParamDisplayed(TPS_OLD);
		int paramMax = getLoggerParamMax(TPS_OLD);
		initParameter(ANALOG_VOLTS, "V", paramColor.getRed(), paramColor.getGreen(),
				  paramColor.getBlue(), paramDisplayed, false, paramMax);
		// Rewrites every WBO2 setting to the defaults, replacing anything the user had stored for
		// it.
		initParameter(WBO2, WBO2_UNITS, 250, 002, 60, false, false, 25);
	
		prefs.putBoolean(LOGGER_UPDATE_V250, true);		
	}
	
	// Add new signals with predetermined colors
	private void updateLoggerParametersV310() {
		// Fixed values, identical to the matching initLoggerParameters entries.
		initParameter(VACUUM, VACUUM_UNITS, 76, 53, 252, true, false, 72);
		initParameter(TPS_VOLTS, "V", 96, 6, 34, true, false, 12);
		initParameter(WBO2_VOLTS, "V", 0, 64, 128, true, false, 12);
		initParameter(OUTPUT_THREE, PERCENT_UNITS, 64, 000, 128, false, false, 100);
		initParameter(OUTPUT_FOUR, PERCENT_UNITS, 128, 000, 64, false, false, 100);
	
		prefs.putBoolean(LOGGER_UPDATE_V310, true);		
	}
	
	/**
	 * Writes eight keys named param plus a suffix; for example, ACTUAL_BOOST gives "Actual Boost
	 * Red" = 252 and "Actual Boost Max" = 36. Existing values are overwritten, and the stroke
	 * width is reset to 2. Preferences keys are limited to 80 characters, so a name plus its
	 * suffix must fit.
	 */
	private void initParameter(String param, String units, int red, int green, int blue,
							   boolean displayed, boolean signed, int max) {
		prefs.put(param + " Units", units);
		prefs.putInt(param + " Red", red);
		prefs.putInt(param + " Green", green);
		prefs.putInt(param + " Blue", blue);
		prefs.putBoolean(param + " Displayed", displayed);
		prefs.putBoolean(param + " Signed", signed);
		prefs.putInt(param + " Max", max);
		prefs.putInt(param + " Width", DEFAULT_STROKE_WIDTH);
	}
	
	/**
	 * The stored key names are taken from the file's key lines, not from the constants, so each
	 * value lands under whatever key text precedes it. A missing file prints its stack trace and
	 * stores nothing.
	 */
	public void loadDynoPropertiesFromFile(File f) {
		try (Scanner scanner = new Scanner(f)) {		// Each entry is a key line followed by a value line
			// The file must hold 16 key/value line pairs in exactly the order
			// storeDynoPropertiesToFile writes them: six gear ratios, final ratio, then three int
			// tire values, five doubles, and one int smoothing value. A short file throws
			// NoSuchElementException and a non-numeric value throws InputMismatchException;
			// neither is caught here, and pairs already read stay stored; the file is closed either
			// way. Values are read with a '.' decimal point, as storeDynoPropertiesToFile writes
			// them, whatever the default locale.
			scanner.useLocale(Locale.ROOT);
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			// nextDouble and nextInt leave the value line's terminator unread. This nextLine
			// consumes it, so that the following nextLine returns the next key rather than an
			// empty remainder.
			scanner.nextLine();
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			scanner.nextLine();
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			scanner.nextLine();
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			scanner.nextLine();
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			scanner.nextLine();
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			scanner.nextLine();
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			scanner.nextLine();
			prefs.putInt(scanner.nextLine(), scanner.nextInt());
			scanner.nextLine();
			prefs.putInt(scanner.nextLine(), scanner.nextInt());
			scanner.nextLine();
			prefs.putInt(scanner.nextLine(), scanner.nextInt());
			scanner.nextLine();
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			scanner.nextLine();
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			scanner.nextLine();
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			scanner.nextLine();
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			scanner.nextLine();
			prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
			scanner.nextLine();
			prefs.putInt(scanner.nextLine(), scanner.nextInt());
		} catch (FileNotFoundException e) {
			// The error is only printed; the caller gets no signal that the load failed.
			e.printStackTrace();
		}		
	}

	/**
	 * The PrintWriter creates or truncates the file. FileNotFoundException is an IOException, so a
	 * path that cannot be opened is caught below and printed.
	 */
	public void storeDynoPropertiesToFile(File f) {
		try {
			PrintWriter pw = new PrintWriter(f);
			// The loop covers the six DYNO_GEAR_n_RATIO keys, as many as getDynoGearRatios reads;
			// the key text built here must stay identical to those constants.
			for (int i = 0;i < Defs.GEAR_COUNT;i++) {
				pw.println("Dyno Gear " + (i + 1) + " Ratio");
				pw.println(prefs.getDouble("Dyno Gear " + (i + 1) + " Ratio", 0));
			}
			// The remaining keys must be written in the same order and with the same int or double
			// types that loadDynoPropertiesFromFile reads them. println(double) uses
			// Double.toString, which always prints a '.' decimal point and so matches the import's
			// Locale.ROOT parsing.
			pw.println(DYNO_FINAL_RATIO);
			pw.println(prefs.getDouble(DYNO_FINAL_RATIO, 0));
			pw.println(DYNO_TIRE_WIDTH);
			pw.println(prefs.getInt(DYNO_TIRE_WIDTH, 0));
			pw.println(DYNO_TIRE_ASPECT);
			pw.println(prefs.getInt(DYNO_TIRE_ASPECT, 0));
			pw.println(DYNO_TIRE_DIAMETER);
			pw.println(prefs.getInt(DYNO_TIRE_DIAMETER, 0));
			pw.println(DYNO_MASS);
			pw.println(prefs.getDouble(DYNO_MASS, 0));
			pw.println(DYNO_AREA);
			pw.println(prefs.getDouble(DYNO_AREA, 0));
			pw.println(DYNO_DRAG);
			pw.println(prefs.getDouble(DYNO_DRAG, 0));
			pw.println(DYNO_TEMP);
			pw.println(prefs.getDouble(DYNO_TEMP, 0));
			pw.println(DYNO_PRESSURE);
			pw.println(prefs.getDouble(DYNO_PRESSURE, 0));
			pw.println(DYNO_SMOOTHING);
			// Written as an int, so the import's nextInt accepts it; a value written as a double
			// here would make the import throw.
			pw.println(prefs.getInt(DYNO_SMOOTHING, 0)); 
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Application specific preferences
	public boolean getEulaAccepted() {
		return prefs.getBoolean(EULA_ACCEPTED, EULA_ACCEPTED_DEFAULT);
	}
	public void setEulaAccepted(boolean b) {
		prefs.putBoolean(EULA_ACCEPTED, b);	
	}
	public String getFirmwareDirectory() {
		return prefs.get(FIRMWARE_DIRECTORY, DEFAULT_DIRECTORY);
	}
	public void setFirmwareDirectory(String dir) {
		prefs.put(FIRMWARE_DIRECTORY, dir);	
	}
	public String getDeviceDirectory() {
		return prefs.get(DEVICE_DIRECTORY, DEFAULT_DIRECTORY);
	}
	public void setDeviceDirectory(String dir) {
		prefs.put(DEVICE_DIRECTORY, dir);	
	}
	public String getVehicleDirectory() {
		return prefs.get(VEHICLE_DIRECTORY, DEFAULT_DIRECTORY);
	}
	public void setVehicleDirectory(String dir) {
		prefs.put(VEHICLE_DIRECTORY, dir);	
	}
	public String getOutputDirectory() {
		return prefs.get(OUTPUT_DIRECTORY, DEFAULT_DIRECTORY);
	}
	public void setOutputDirectory(String dir) {
		prefs.put(OUTPUT_DIRECTORY, dir);	
	}
	public String getLogsDirectory() {
		return prefs.get(LOGS_DIRECTORY, DEFAULT_DIRECTORY);
	}
	public void setLogsDirectory(String dir) {
		prefs.put(LOGS_DIRECTORY, dir);	
	}
	public String getDynoDirectory() {
		return prefs.get(DYNO_DIRECTORY, DEFAULT_DIRECTORY);
	}
	public void setDynoDirectory(String dir) {
		prefs.put(DYNO_DIRECTORY, dir);	
	}
	public boolean getSuppress3DRendering() {
		// The fallback applies because initPrefs never writes this key.
		return prefs.getBoolean(SUPPRESS_3D_RENDERING, SUPPRESS_3D_RENDERING_DEFAULT);
	}
	public void setSuppress3DRendering(boolean suppress) {
		prefs.putBoolean(SUPPRESS_3D_RENDERING, suppress);	
	}
	public boolean get3DRenderingFix() {
		// Stored as false by initPrefs; the same false is the fallback for stores without the key.
		return prefs.getBoolean(FIX_3D_RENDERING, false);
	}
	public void set3DRenderingFix(boolean fixed) {
		prefs.putBoolean(FIX_3D_RENDERING, fixed);
	}
	/**
	 * Returns the field array itself, so any change a caller makes to its elements changes the
	 * list for later calls on this instance.
	 */
	public String[] getParameters() {
		if (projectNine)
			return projectNineParameters;
		else
			return defaultParameters;
	}
	public String getLoggerParamUnits(String paramName) {
		return prefs.get(paramName + " Units", "");
	}
	/**
	 * An unknown parameter name yields black, because each component falls back to 0. The Color
	 * constructor throws IllegalArgumentException if a stored component lies outside 0–255.
	 */
	public Color getLoggerParamColor(String paramName) {
		int r = prefs.getInt(paramName + " Red", 0);
		int g = prefs.getInt(paramName + " Green", 0);
		int b = prefs.getInt(paramName + " Blue", 0);
		return new Color(r, g, b);
	}
	/**
	 * Only the red, green and blue components are stored; the color's alpha is dropped.
	 */
	public void setLoggerParamColor(String paramName, Color color) {
		prefs.putInt(paramName + " Red", color.getRed());
		prefs.putInt(paramName + " Green", color.getGreen());
		prefs.putInt(paramName + " Blue", color.getBlue());
	}
	public boolean getLoggerParamDisplayed(String paramName) {
		return prefs.getBoolean(paramName + " Displayed", false);
	}
	public void setLoggerParamDisplayed(String paramName, boolean displayed) {
		prefs.putBoolean(paramName + " Displayed", displayed);
	}
	/**
	 * Nothing here sets this flag except initParameter, so it keeps the value chosen when the
	 * parameter was initialised or migrated.
	 */
	public boolean getLoggerParamSigned(String paramName) {
		return prefs.getBoolean(paramName + " Signed", false);
	}
	/**
	 * Falls back to 0 for a name that has no stored max.
	 */
	public int getLoggerParamMax(String paramName) {
		return prefs.getInt(paramName + " Max", 0);
	}
	public void setLoggerParamMax(String paramName, int max) {
		prefs.putInt(paramName + " Max", max);
	}
	public int getLoggerParamStrokeWidth(String paramName) {
		// Falls back to 2 for a parameter that was stored without a width key.
		return prefs.getInt(paramName + " Width", DEFAULT_STROKE_WIDTH);
	}
	public void setLoggerParamStrokeWidth(String paramName, int width) {
		prefs.putInt(paramName + " Width", width);
	}
	/**
	 * The array length is Defs.GEAR_COUNT whatever is stored; a gear without a key reads as 0.
	 */
	public double[] getDynoGearRatios() {
		double[] gearRatios = new double[Defs.GEAR_COUNT];
		for (int i = 0;i < gearRatios.length;i++)
			gearRatios[i] = prefs.getDouble("Dyno Gear " + (i + 1) + " Ratio", 0);
		return gearRatios;
	}
	/**
	 * Writes one key per array element. Entries beyond Defs.GEAR_COUNT are stored but never read
	 * by getDynoGearRatios or the file export, and a shorter array leaves the higher gears
	 * unchanged.
	 */
	public void setDynoGearRatios(double[] gearRatios) {
		for (int i = 0;i < gearRatios.length;i++)
			prefs.putDouble("Dyno Gear " + (i + 1) + " Ratio", gearRatios[i]);
	}	
	public double getDynoFinalRatio() {
		// The dyno getters fall back to 0, but initPrefs stores a value for each of them on a new
		// store.
		return prefs.getDouble(DYNO_FINAL_RATIO, 0);
	}
	public void setDynoFinalRatio(double finalRatio) {
		prefs.putDouble(DYNO_FINAL_RATIO, finalRatio);	
	}
	public int getDynoTireW() {
		return prefs.getInt(DYNO_TIRE_WIDTH, 0);
	}
	public void setDynoTireW(int tireW) {
		prefs.putInt(DYNO_TIRE_WIDTH, tireW);	
	}
	public int getDynoTireA() {
		return prefs.getInt(DYNO_TIRE_ASPECT, 0);
	}
	public void setDynoTireA(int tireA) {
		prefs.putInt(DYNO_TIRE_ASPECT, tireA);	
	}
	public int getDynoTireD() {
		return prefs.getInt(DYNO_TIRE_DIAMETER, 0);
	}
	public void setDynoTireD(int tireD) {
		prefs.putInt(DYNO_TIRE_DIAMETER, tireD);	
	}
	public double getDynoMass() {
		return prefs.getDouble(DYNO_MASS, 0);
	}
	public void setDynoMass(double mass) {
		prefs.putDouble(DYNO_MASS, mass);	
	}
	public double getDynoArea() {
		return prefs.getDouble(DYNO_AREA, 0);
	}
	public void setDynoArea(double area) {
		prefs.putDouble(DYNO_AREA, area);	
	}
	public double getDynoDrag() {
		return prefs.getDouble(DYNO_DRAG, 0);
	}
	public void setDynoDrag(double drag) {
		prefs.putDouble(DYNO_DRAG, drag);	
	}
	public double getDynoTemp() {
		return prefs.getDouble(DYNO_TEMP, 0);
	}
	public void setDynoTemp(double temp) {
		prefs.putDouble(DYNO_TEMP, temp);
	}
	public double getDynoPressure() {
		return prefs.getDouble(DYNO_PRESSURE, 0);
	}
	public void setDynoPressure(double pressure) {
		prefs.putDouble(DYNO_PRESSURE, pressure);
	}
	public int getDynoSmoothing() {
		return prefs.getInt(DYNO_SMOOTHING, 0);
	}
	public void setDynoSmoothing(int smoothing) {
		prefs.putInt(DYNO_SMOOTHING, smoothing);
	}
	/**
	 * Uses the same default as initPrefs, so the result is 36 whether or not the key was ever
	 * written.
	 */
	public double getBoost3DDisplayMax() {
		return prefs.getDouble(BOOST_3D_DISPLAY_MAX, BOOST_3D_DISPLAY_MAX_DEFAULT);
	}
	public void setBoost3DDisplayMax(double max) {
		prefs.putDouble(BOOST_3D_DISPLAY_MAX, max);
	}
	/**
	 * Falls back to Defs.BOOST_TABLE_COLOR_MAX_DEFAULT, the same value initPrefs stores.
	 */
	public double getBoostColorMax() {
		return prefs.getDouble(BOOST_COLOR_MAX, BOOST_COLOR_MAX_DEFAULT);
	}
	public void setBoostColorMax(double max) {
		prefs.putDouble(BOOST_COLOR_MAX, max);
	}
}
