/*
 * Holds a device map in memory as per-profile and per-gear tables and limit values, and converts
 * it to and from a byte image that FileParser loads and saves. Loading fills the arrays from a
 * byte buffer, or converts an image of the older size into the current layout. Editing methods
 * pick a table by the current table profile and gear and dispatch on the map type. storeData
 * writes every array back into the image. editBuffer receives each fresh serialization while
 * storeBuffer keeps the image last loaded or saved, and comparing the two tells whether there are
 * unsaved edits. newFile, openFile or setByteMap must run first, since their init call allocates
 * the arrays every accessor indexes.
 */
package drabeVan.model;

import drabeVan.DebugFrame;
import drabeVan.Defs;
import drabeVan.Defs.DEVICE_MAP_EDIT_MODE;
import drabeVan.Defs.DEVICE_MAP_TYPE;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * The conversion routines called here (doBoostToADC, doTCCRtoDC, doWBO2toADC and their inverses)
 * are not defined in this class and come from its supertypes; every value that crosses between the
 * arrays and the byte image passes through one of them, through a scaling by 100, or is copied
 * raw.
 */
public class DeviceMap extends CalcRoutines implements DeviceMapInterface {
	// Class Variables
	private short loByte, hiByte;
	/**
	 * Selects which profile's boost, DC and gain tables the table accessors and edit methods use.
	 * Boost and DC tables sit at list index tableProfile*GEAR_COUNT+gear, and gain tables sit at
	 * index tableProfile. It is not range-checked, so a bad value shows up as an
	 * IndexOutOfBoundsException on the next list access.
	 */
	private int tableProfile;
	/**
	 * Selects the row of every limit array read or replaced by the limit getters and setters,
	 * independently of tableProfile, so the limits of one profile can be edited while another
	 * profile's tables are shown.
	 */
	private int valueProfile;
	/**
	 * Gear whose boost and DC tables are used by every type except GEAR_STRATEGY, and the
	 * gain-table column used by RPM_16_STRATEGY; GEAR_STRATEGY ignores it and spans all gears at
	 * once.
	 */
	private int gear;

	// Boost and DC Maps
	private byte[] byteMap;       // Reference to current buffer
	/**
	 * Rewritten from the arrays by storeData before every save, validity check and getByteMap, so
	 * it matches the arrays only right after one of those calls.
	 */
	private byte[] editBuffer;    // Current value of what is on the device.
	/**
	 * The baseline isMapValid compares against; it is replaced on load and by a clone of
	 * editBuffer only when a save succeeds.
	 */
	private byte[] storeBuffer;   // Last file saved locally.

	// Primary gear settings
	private double[][] boostLimitArray;
	/**
	 * Like boostLimitArray, indexed [profile][gear]; each per-gear value here and below is written
	 * by storeGearSettings at its own field offset inside that gear's block of the image.
	 */
	private double[][] dcLimitArray;

	// Spool Controller
	private double[][] spoolBoostLimitArray;
	private double[][] spoolDCArray;
	private double[][] spoolThrottleLimitArray;
	/**
	 * Unlike the other per-gear values, lockout times go into the image as raw integers with no
	 * unit conversion.
	 */
	private int[][] spoolTransientLockoutTimeArray;

	// Boost Error Limit Controller
	private double[][] directBoostErrorLimitArray;
	private double[][] directDCLimitArray;

	// Cumulative Boost Error Limit Controller
	private double[][] cumulativeBoostErrorLimitArray;
	/**
	 * For a map converted from the older layout, cumulativeDCLimitArray takes the old per-profile
	 * integral maximum, while the direct and rate DC limits start at DEVICE_DC_MAX.
	 */
	private double[][] cumulativeDCLimitArray;

	// Rate Limit Controller
	private double[][] rateBoostErrorLimitArray;
	private double[][] rateDCLimitArray;

	// Profile Settings
	private double[] launchDCArray;
	/**
	 * The arrays in this group hold one value per profile; launch RPM is stored raw, while launch
	 * throttle and speed limits are stored in hundredths.
	 */
	private int[] launchRPMLimitArray;
	private double[] launchThrottleLimitArray;
	private double[] launchSpeedLimitArray;
	/**
	 * The WBO2 boost limit is stored in hundredths, not through doBoostToADC like the other boost
	 * values.
	 */
	private double[] wbo2BoostLimitArray;
	private double[] wbo2AFRLimitArray;
	/**
	 * The vacuum limit and hysteresis go through the boost conversion and start at 0.0 both in a
	 * new map and in a converted one.
	 */
	private double[] vacuumLimitArray;
	private double[] vacuumHysteresisArray;

	// Old profile setting used for converting old maps.
	private double[] profileSpringPressureArray;
	/**
	 * Read only by convertOldMap, which fills these while reading an image of the older size and
	 * then copies them into the per-gear and per-profile arrays above.
	 */
	private double[] profileMaxBoostArray;
	private double[] profileMaxDCArray;
	private double[] profileSpoolDCArray;
	private double[] integralMaxDCArray;
	private double[] profileSpoolThrottleArray;
	/**
	 * The launch duty cycle, TPS and speed arrays hold single raw bytes from the old image, while
	 * the launch RPM array holds a raw two-byte value.
	 */
	private int[] profileLaunchDCArray;
	private int[] profileLaunchRPMArray;
	private int[] profileLaunchTPSArray;
	private int[] profileLaunchSpeedArray;
	private double[] profileWBO2BoostArray;
	private double[] profileWBO2AFRArray;

	// Table Maps
	private ArrayList<double[][]> boostTableValueList;
	/**
	 * The boost and DC lists hold PROFILE_COUNT*GEAR_COUNT tables, with profile p and gear g at
	 * index p*GEAR_COUNT+g. The gain list holds one table per profile whose columns are gears, as
	 * storeGainTable lays them out.
	 */
	private ArrayList<double[][]> dcTableValueList;
	private ArrayList<double[][]> gainTableValueList;

	// Run time and temp values
	private File mapFile;
	/**
	 * Decides which view and edit variant every dispatching method uses, and is written into the
	 * image as a code from 0x00 to 0x04. newFile(type) sets it, or it is read from the image; init
	 * leaves it untouched.
	 */
	private Defs.DEVICE_MAP_TYPE deviceMapType;

	/**
	 * Sets the type before building the empty map, because the private newFile ends with
	 * storeData, whose storeDeviceMapType switches on deviceMapType; a switch on a null enum
	 * throws NullPointerException.
	 */
	@Override
	public void newFile(Defs.DEVICE_MAP_TYPE type) {
		deviceMapType = type;
		newFile();
	}

	/**
	 * Picks the layout by the length FileParser returns. An image of DEVICE_MAP_SIZE is converted
	 * from the older layout, and one of CM_SIZE is adopted as the saved baseline. For any other
	 * length the map stays as init left it, with zeroed arrays and no file, so isFileOpen reports
	 * false; deviceMapType keeps its previous value.
	 */
	@Override
	public void openFile(File mapFile) {
		// init runs before the length check, so a rejected file never leaves tables of the
		// previous map mixed with new data.
		init();
		byte[] temp = FileParser.openHexFile( 0x10, mapFile);
		if (temp.length == Defs.DEVICE_MAP_SIZE) {
			convertOldMap(temp);
			this.mapFile = mapFile;
		} else if (temp.length == Defs.CM_SIZE) {
			storeBuffer = temp;
			editBuffer = storeBuffer.clone();
			// The loaded array itself becomes storeBuffer and editBuffer gets a clone, so edits
			// never write into the baseline. While decoding, read2ByteVal zeroes any erased 0xFFFF
			// words inside storeBuffer.
			loadData(storeBuffer);
			this.mapFile = mapFile;
		}
	}

	/**
	 * Serializes the arrays into editBuffer first so the file gets the latest edits. It writes to
	 * the current mapFile, which is null after newFile or setByteMap; saveFileAs is how such a map
	 * gets a file.
	 */
	@Override
	public void saveFile() {
		storeData(editBuffer);
		// Only a saved image becomes the new baseline, so isMapValid reports true until the next
		// edit; after a failed save the edits still count as unsaved.
		if (FileParser.saveToHexFile(editBuffer 
				, 0x10
				, mapFile))
			storeBuffer = editBuffer.clone();
	}

	/**
	 * mapFile changes only when the write succeeds, so a failed save-as keeps the map tied to its
	 * previous file and the edits still count as unsaved.
	 */
	@Override
	public void saveFileAs(File mapFile) {
		storeData(editBuffer);
		if (FileParser.saveToHexFile(editBuffer 
				, 0x10
				, mapFile)) {
			storeBuffer = editBuffer.clone();
			this.mapFile = mapFile;
		}
	}

	/**
	 * Routes a fill to the variant for the map type. The GEAR_STRATEGY and RPM_16_STRATEGY views
	 * are a single row, so only the column range is passed. RPM_64_STRATEGY and SPEED_STRATEGY
	 * share the flat-index variant. Ranges are half-open, [rowMin,rowMax) by [colMin,colMax). A
	 * type without a case does nothing.
	 */
	@Override
	public void fillTableValues(int rowMin,
			int rowMax,
			int colMin,
			int colMax,
			double value,
			DEVICE_MAP_EDIT_MODE mode) {
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			fillBasicTableValues(colMin,colMax,value,mode);
			break;
		case RPM_16_STRATEGY:
			fillIntermediateTableValues(colMin,colMax,value,mode);
			break;
		case RPM_TPS_STRATEGY:
			fillAdvancedTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		case RPM_64_STRATEGY:
			fillHiResTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		case SPEED_STRATEGY:
			fillHiResTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		default:
			break;
		}
	}

	/**
	 * Same routing as fillTableValues; each variant adds the value to the selected cells and
	 * decides how the results are clamped.
	 */
	@Override
	public void incrementTableValues(int rowMin,
			int rowMax,
			int colMin,
			int colMax,
			double value,
			DEVICE_MAP_EDIT_MODE mode) {
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			incrementBasicTableValues(colMin,colMax,value,mode);
			break;
		case RPM_16_STRATEGY:
			incrementIntermediateTableValues(colMin,colMax,value,mode);
			break;
		case RPM_TPS_STRATEGY:
			incrementAdvancedTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		case RPM_64_STRATEGY:
			incrementHiResTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		case SPEED_STRATEGY:
			incrementHiResTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		default:
			break;
		}
	}

	/**
	 * Same routing as fillTableValues; every variant floors each difference at 0.0.
	 */
	@Override
	public void decrementTableValues(int rowMin,
			int rowMax,
			int colMin,
			int colMax,
			double value,
			DEVICE_MAP_EDIT_MODE mode) {
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			decrementBasicTableValues(colMin,colMax,value,mode);
			break;
		case RPM_16_STRATEGY:
			decrementIntermediateTableValues(colMin,colMax,value,mode);
			break;
		case RPM_TPS_STRATEGY:
			decrementAdvancedTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		case RPM_64_STRATEGY:
			decrementHiResTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		case SPEED_STRATEGY:
			decrementHiResTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		default:
			break;
		}
	}

	/**
	 * Same routing as fillTableValues; the value is a factor, so 1.1 turns a cell of 10.0 into
	 * 11.0, and every variant caps the product at the table's device maximum.
	 */
	@Override
	public void multiplyTableValues(int rowMin,
			int rowMax,
			int colMin,
			int colMax,
			double value,
			DEVICE_MAP_EDIT_MODE mode) {
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			multiplyBasicTableValues(colMin,colMax,value,mode);
			break;
		case RPM_16_STRATEGY:
			multiplyIntermediateTableValues(colMin,colMax,value,mode);
			break;
		case RPM_TPS_STRATEGY:
			multiplyAdvancedTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		case RPM_64_STRATEGY:
			multiplyHiResTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		case SPEED_STRATEGY:
			multiplyHiResTableValues(rowMin,rowMax,colMin,colMax,value,mode);
			break;
		default:
			break;
		}
	}

	/**
	 * Only the start cell is given; each variant bounds the pasted block by the shape of its own
	 * view and drops cells that fall outside.
	 */
	@Override
	public void pasteTableValues(int rowMin,
			int colMin,
			DEVICE_MAP_EDIT_MODE mode) {
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			pasteBasicTableValues(colMin,mode);
			break;
		case RPM_16_STRATEGY:
			pasteIntermediateTableValues(colMin,mode);
			break;
		case RPM_TPS_STRATEGY:
			pasteAdvancedTableValues(rowMin,colMin,mode);
			break;
		case RPM_64_STRATEGY:
			pasteHiResTableValues(rowMin,colMin,mode);
			break;
		case SPEED_STRATEGY:
			pasteHiResTableValues(rowMin,colMin,mode);
			break;
		default:
			break;
		}
	}

	/**
	 * True only while the map is tied to a file: init clears mapFile, so after newFile or
	 * setByteMap this stays false until saveFileAs succeeds.
	 */
	@Override
	public boolean isFileOpen() {
		if (mapFile != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Serializes the current arrays into editBuffer and compares it byte for byte with the saved
	 * baseline; before any map exists editBuffer is null and the map counts as valid. Because
	 * storeData runs first, edits made directly through arrays returned by the getters are
	 * detected too.
	 */
	@Override
	public boolean isMapValid() {
		if (editBuffer == null)
			return true;
		storeData(editBuffer);
		for (int i = 0; i < editBuffer.length; i++) {
			if (editBuffer[i] != storeBuffer[i])
				return false;
		}
		return true;
	}

	@Override
	public String getFileName() {
		if (mapFile == null) {
			return null;
		} else {
			return mapFile.getName();
		}
	}

	@Override
	public DEVICE_MAP_TYPE getDeviceMapType() {
		return deviceMapType;
	}

	/**
	 * Returns editBuffer itself after serializing the arrays into it, so the caller holds the live
	 * buffer that the next storeData overwrites. Changes the caller makes to it are not decoded
	 * back into the arrays. It returns null before any map exists.
	 */
	@Override
	public byte[] getByteMap() {
		if (editBuffer != null)
			storeData(editBuffer);
		return editBuffer;
	}

	@Override
	public int getTableProfile() {
		return tableProfile;
	}

	@Override
	public int getLimitProfile() {
		return valueProfile;
	}

	@Override
	public int getGear() {
		return gear;
	}

	/**
	 * Returns the live per-gear row of the limit profile, indexed by gear, so writes into it
	 * change the map without a setter call.
	 */
	@Override
	public double[] getBoostLimits() {
		return boostLimitArray[valueProfile];
	}

	@Override
	public double[] getDCLimits() {
		return dcLimitArray[valueProfile];
	}

	/**
	 * Like getBoostLimits, each per-gear getter here returns the live row for valueProfile, not a
	 * copy.
	 */
	@Override
	public double[] getSpoolBoostLimits() {
		return spoolBoostLimitArray[valueProfile];
	}

	@Override
	public double[] getSpoolDC() {
		return spoolDCArray[valueProfile];
	}

	@Override
	public double[] getSpoolThrottleLimits() {
		return spoolThrottleLimitArray[valueProfile];
	}

	@Override
	public int[] getSpoolTransientLockoutTimes() {
		return spoolTransientLockoutTimeArray[valueProfile];
	}

	@Override
	public double[] getDirectBoostErrorLimits() {
		return directBoostErrorLimitArray[valueProfile];
	}

	@Override
	public double[] getDirectDCLimits() {
		return directDCLimitArray[valueProfile];
	}

	@Override
	public double[] getCumulativeBoostErrorLimits() {
		return cumulativeBoostErrorLimitArray[valueProfile];
	}

	@Override
	public double[] getCumulativeDCLimits() {
		return cumulativeDCLimitArray[valueProfile];
	}

	@Override
	public double[] getRateBoostErrorLimits() {
		return rateBoostErrorLimitArray[valueProfile];
	}

	@Override
	public double[] getRateDCLimits() {
		return rateDCLimitArray[valueProfile];
	}

	/**
	 * The per-profile getters from here on return a single value for valueProfile.
	 */
	@Override
	public double getWBO2BoostLimit() {
		return wbo2BoostLimitArray[valueProfile];
	}

	@Override
	public double getWBO2AFRLimit() {
		return wbo2AFRLimitArray[valueProfile];
	}

	@Override
	public double getLaunchDC() {
		return launchDCArray[valueProfile];
	}

	@Override
	public int getLaunchRPMLimit() {
		return launchRPMLimitArray[valueProfile];
	}

	@Override
	public double getLaunchThrottleLimit() {
		return launchThrottleLimitArray[valueProfile];
	}

	@Override
	public double getLaunchSpeedLimit() {
		return launchSpeedLimitArray[valueProfile];
	}

	@Override
	public double getVacuumLimit() {
		return vacuumLimitArray[valueProfile];
	}

	@Override
	public double getVacuumHysteresis() {
		return vacuumHysteresisArray[valueProfile];
	}

	/**
	 * Builds the view the editor shows for the map type. GEAR_STRATEGY gathers cell [0][0] of each
	 * gear's table into one row, so column i is gear i; for tableProfile 1, column 2 comes from
	 * list index GEAR_COUNT+2. RPM_16_STRATEGY copies row 0 of the current gear's table. Both
	 * return new arrays, so changes reach the map only through setBoostTable. The other types
	 * return the stored table itself, and a type without a case gives null.
	 */
	@Override
	public double[][] getBoostTable() {
		double[][] boostTable = null;
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			boostTable = new double[1][Defs.GEAR_COUNT];
			for (int i = 0; i < boostTable[0].length; i++) {
				boostTable[0][i] = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + i )[0][0];
			}
			break;
		case RPM_16_STRATEGY:
			boostTable = new double[1][Defs.NUM_BOOST_COLUMNS];
			double[][] sourceTable = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			for (int i = 0; i < Defs.NUM_BOOST_COLUMNS; i++) {
				boostTable[0][i] = sourceTable[0][i];
			}
			break;
		case RPM_TPS_STRATEGY:
			boostTable = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			break;
		case RPM_64_STRATEGY:
			boostTable = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			break;
		case SPEED_STRATEGY:
			boostTable = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			break;
		default:
			break;
		}
		return boostTable;
	}

	/**
	 * Same view rules as getBoostTable, with NUM_DC_COLUMNS bounding the RPM_16_STRATEGY row.
	 */
	@Override
	public double[][] getDCTable() {
		double[][] dcTable = null;
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			dcTable = new double[1][Defs.GEAR_COUNT];
			for (int i = 0; i < dcTable[0].length; i++) {
				dcTable[0][i] = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + i )[0][0];
			}
			break;
		case RPM_16_STRATEGY:
			dcTable = new double[1][Defs.NUM_DC_COLUMNS];
			double[][] sourceTable = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			for (int i = 0; i < Defs.NUM_DC_COLUMNS; i++) {
				dcTable[0][i] = sourceTable[0][i];
			}
			break;
		case RPM_TPS_STRATEGY:
			dcTable = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			break;
		case RPM_64_STRATEGY:
			dcTable = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			break;
		case SPEED_STRATEGY:
			dcTable = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			break;
		default:
			break;
		}
		return dcTable;
	}

	/**
	 * Gain tables exist per profile only. GEAR_STRATEGY returns column 0 of the profile's gain
	 * table as a row, and RPM_16_STRATEGY returns the current gear's column; with gear 2, entry i
	 * is sourceTable[i][2]. The other types return the stored table itself.
	 */
	@Override
	public double[][] getGainTable() {
		double[][] gainTable = null;
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			gainTable = new double[1][Defs.NUM_GAIN_ROWS];
			double[][] sourceTable = gainTableValueList.get(tableProfile);
			for (int i = 0; i < Defs.NUM_GAIN_ROWS; i++) {
				gainTable[0][i] = sourceTable[i][0];
			}
			break;
		case RPM_16_STRATEGY:
			gainTable = new double[1][Defs.NUM_GAIN_ROWS];
			sourceTable = gainTableValueList.get(tableProfile);
			for (int i = 0; i < Defs.NUM_GAIN_ROWS; i++) {
				gainTable[0][i] = sourceTable[i][gear];
			}
			break;
		case RPM_TPS_STRATEGY:
			gainTable = gainTableValueList.get(tableProfile);
			break;
		case RPM_64_STRATEGY:
			gainTable = gainTableValueList.get(tableProfile);
			break;
		case SPEED_STRATEGY:
			gainTable = gainTableValueList.get(tableProfile);
			break;
		default:
			break;
		}
		return gainTable;
	}

	/**
	 * Accepts an image of either size, like openFile, but keeps the caller's array as storeBuffer
	 * and edits a clone. Both accepted paths run init, so mapFile is cleared. An array of any
	 * other length changes nothing. The map type comes from the image, and decoding can zero
	 * erased 0xFFFF words inside the passed array.
	 */
	@Override
	public void setByteMap(byte[] deviceMap) {
		if (deviceMap.length == Defs.DEVICE_MAP_SIZE) {
			convertOldMap(deviceMap);
		} else if (deviceMap.length == Defs.CM_SIZE) {
			init();
			storeBuffer = deviceMap;
			editBuffer = storeBuffer.clone();
			loadData(storeBuffer);
		}
	}

	/**
	 * None of the three selectors is range-checked; a bad value surfaces as an index exception on
	 * the next table or limit access.
	 */
	@Override
	public void setTableProfile(int profile) {
		tableProfile = profile;
	}

	@Override
	public void setLimitProfile(int profile) {
		valueProfile = profile;
	}

	@Override
	public void setGear(int gear) {
		this.gear = gear;
	}

	/**
	 * Stores the caller's array as the row, not a copy, and its length is not checked;
	 * storeGearSettings later reads indexes 0 to GEAR_COUNT-1 from it.
	 */
	@Override
	public void setBoostLimits(double[] vals) {
		boostLimitArray[valueProfile] = vals;
	}

	@Override
	public void setDCLimits(double[] vals) {
		dcLimitArray[valueProfile] = vals;
	}

	@Override
	public void setSpoolBoostLimits(double[] vals) {
		spoolBoostLimitArray[valueProfile] = vals;
	}

	@Override
	public void setSpoolDC(double[] vals) {
		spoolDCArray[valueProfile] = vals;
	}

	@Override
	public void setSpoolThrottleLimits(double[] vals) {
		spoolThrottleLimitArray[valueProfile] = vals;
	}

	@Override
	public void setSpoolTransientLockoutTimes(int[] vals) {
		spoolTransientLockoutTimeArray[valueProfile] = vals;
	}

	@Override
	public void setDirectBoostErrorLimits(double[] vals) {
		directBoostErrorLimitArray[valueProfile] = vals;
	}

	@Override
	public void setDirectDCLimits(double[] vals) {
		directDCLimitArray[valueProfile] = vals;
	}

	@Override
	public void setCumulativeBoostErrorLimits(double[] vals) {
		cumulativeBoostErrorLimitArray[valueProfile] = vals;
	}

	@Override
	public void setCumulativeDCLimits(double[] vals) {
		cumulativeDCLimitArray[valueProfile] = vals;
	}

	@Override
	public void setRateBoostErrorLimits(double[] vals) {
		rateBoostErrorLimitArray[valueProfile] = vals;
	}

	@Override
	public void setRateDCLimits(double[] vals) {
		rateDCLimitArray[valueProfile] = vals;
	}

	/**
	 * The per-profile setters store one value for valueProfile; conversion to the byte format
	 * happens only in storeGlobalSettings.
	 */
	@Override
	public void setWBO2BoostLimit(double val) {
		wbo2BoostLimitArray[valueProfile] = val;
	}

	@Override
	public void setWBO2AFRLimit(double val) {
		wbo2AFRLimitArray[valueProfile] = val;
	}

	@Override
	public void setLaunchDC(double val) {
		launchDCArray[valueProfile] = val;
	}

	@Override
	public void setLaunchThrottleLimit(double val) {
		launchThrottleLimitArray[valueProfile] = val;
	}

	@Override
	public void setLaunchRPMLimit(int val) {
		launchRPMLimitArray[valueProfile] = val;
	}

	@Override
	public void setLaunchSpeedLimit(double val) {
		launchSpeedLimitArray[valueProfile] = val;
	}

	@Override
	public void setVacuumLimit(double val) {
		vacuumLimitArray[valueProfile] = val;
	}

	@Override
	public void setVacuumHysteresis(double val) {
		vacuumHysteresisArray[valueProfile] = val;
	}

	/**
	 * Inverse of getBoostTable's views. GEAR_STRATEGY writes entry i of row 0 into cell [0][0] of
	 * gear i's table, looping over the passed row's length. RPM_16_STRATEGY copies
	 * NUM_BOOST_COLUMNS entries into the current gear's row 0. The other types replace the list
	 * entry with the caller's array, whose dimensions then drive storeBoostTable's loops.
	 */
	@Override
	public void setBoostTable(double[][] boostTable) {
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			for (int i = 0; i < boostTable[0].length; i++) {
				boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + i)[0][0] = boostTable[0][i];
			}
			break;
		case RPM_16_STRATEGY:
			for (int i = 0; i < Defs.NUM_BOOST_COLUMNS; i++) {
				boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear)[0][i] = boostTable[0][i];
			}
			break;
		case RPM_TPS_STRATEGY:
			boostTableValueList.set(tableProfile*Defs.GEAR_COUNT + gear, boostTable);
			break;
		case RPM_64_STRATEGY:
			boostTableValueList.set(tableProfile*Defs.GEAR_COUNT + gear, boostTable);
			break;
		case SPEED_STRATEGY:
			boostTableValueList.set(tableProfile*Defs.GEAR_COUNT + gear, boostTable);
			break;
		default:
			break;
		}
	}

	/**
	 * Same rules as setBoostTable, using the DC list and NUM_DC_COLUMNS.
	 */
	@Override
	public void setDCTable(double[][] dcTable) {
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			for (int i = 0; i < dcTable[0].length; i++) {
				dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + i)[0][0] = dcTable[0][i];
			}
			break;
		case RPM_16_STRATEGY:
			for (int i = 0; i < Defs.NUM_DC_COLUMNS; i++) {
				dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear)[0][i] = dcTable[0][i];
			}
			break;
		case RPM_TPS_STRATEGY:
			dcTableValueList.set(tableProfile*Defs.GEAR_COUNT + gear, dcTable);
			break;
		case RPM_64_STRATEGY:
			dcTableValueList.set(tableProfile*Defs.GEAR_COUNT + gear, dcTable);
			break;
		case SPEED_STRATEGY:
			dcTableValueList.set(tableProfile*Defs.GEAR_COUNT + gear, dcTable);
			break;
		default:
			break;
		}
	}

	/**
	 * GEAR_STRATEGY writes the row back into column 0 and RPM_16_STRATEGY into the current gear's
	 * column, each reading NUM_GAIN_ROWS entries. The other types replace the profile's gain table
	 * with the caller's array.
	 */
	@Override
	public void setGainTable(double[][] gainTable) {
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			for (int i = 0; i < Defs.NUM_GAIN_ROWS; i++) {
				gainTableValueList.get(tableProfile)[i][0] = gainTable[0][i];
			}
			break;
		case RPM_16_STRATEGY:
			for (int i = 0; i < Defs.NUM_GAIN_ROWS; i++) {
				gainTableValueList.get(tableProfile)[i][gear] = gainTable[0][i];
			}
			break;
		case RPM_TPS_STRATEGY:
			gainTableValueList.set(tableProfile, gainTable);
			break;
		case RPM_64_STRATEGY:
			gainTableValueList.set(tableProfile, gainTable);
			break;
		case SPEED_STRATEGY:
			gainTableValueList.set(tableProfile, gainTable);
			break;
		default:
			break;
		}
	}

	/**
	 * In the single-row gear view, a column index means a gear for boost and DC, so the fill sets
	 * cell [0][0] of each gear's table in [colMin,colMax). For gain it means a gain-table row, and
	 * column 0 of the profile's gain table is filled. Values above the device maximum are capped
	 * before the loop, and values below zero are written as given.
	 */
	private void fillBasicTableValues(int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			if (value > Defs.DEVICE_BOOST_MAX) value = Defs.DEVICE_BOOST_MAX;
			for (int i = colMin; i < colMax; i++) {
				double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + i);
				tableValues[0][0] = value;
			}
			break;
		case EDIT_DC_TABLE:
			if (value > Defs.DEVICE_DC_MAX) value = Defs.DEVICE_DC_MAX;
			for (int i = colMin; i < colMax; i++) {
				double[][] tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + i);
				tableValues[0][0] = value;
			}
			break;
		case EDIT_GAIN_TABLE:
			double[][] tableValues = gainTableValueList.get(tableProfile);
			if (value > Defs.DEVICE_GAIN_MAX) value = Defs.DEVICE_GAIN_MAX;
			for (int i = colMin; i < colMax; i++) {
				tableValues[i][0] = value;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds to the same cells as fillBasicTableValues and caps each sum at the device maximum; sums
	 * are not floored, so a negative step can take a cell below zero.
	 */
	private void incrementBasicTableValues(int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			for (int i = colMin; i < colMax; i++) {
				double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + i);
				double temp = tableValues[0][0] + value;
				if (temp < Defs.DEVICE_BOOST_MAX) {
					tableValues[0][0] = temp;
				} else {
					tableValues[0][0] = Defs.DEVICE_BOOST_MAX;
				}
			}
			break;
		case EDIT_DC_TABLE:
			for (int i = colMin; i < colMax; i++) {
				double[][] tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + i);
				double temp = tableValues[0][0] + value;
				if (temp < Defs.DEVICE_DC_MAX) {
					tableValues[0][0] = temp;
				} else {
					tableValues[0][0] = Defs.DEVICE_DC_MAX;
				}
			}
			break;
		case EDIT_GAIN_TABLE:
			double[][] tableValues = gainTableValueList.get(tableProfile);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[i][0] + value;
				if (temp < Defs.DEVICE_GAIN_MAX) {
					tableValues[i][0] = temp;
				} else {
					tableValues[i][0] = Defs.DEVICE_GAIN_MAX;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Subtracts from the same cells and floors at 0.0, so a cell of 0.3 decremented by 0.5 becomes
	 * 0.0. Results are not capped above, so a negative step can pass the device maximum.
	 */
	private void decrementBasicTableValues(int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			for (int i = colMin; i < colMax; i++) {
				double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + i);
				double temp = tableValues[0][0] - value;
				if (temp > 0.0) {
					tableValues[0][0] = temp;
				} else {
					tableValues[0][0] = 0.0;
				}
			}
			break;
		case EDIT_DC_TABLE:
			for (int i = colMin; i < colMax; i++) {
				double[][] tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + i);
				double temp = tableValues[0][0] - value;
				if (temp > 0.0) {
					tableValues[0][0] = temp;
				} else {
					tableValues[0][0] = 0.0;
				}
			}
			break;
		case EDIT_GAIN_TABLE:
			double[][] tableValues = gainTableValueList.get(tableProfile);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[i][0] - value;
				if (temp > 0.0) {
					tableValues[i][0] = temp;
				} else {
					tableValues[i][0] = 0.0;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Scales the same cells and caps each product at the device maximum; a cell of 12.0 times 1.5
	 * gives 18.0 unless that exceeds the cap.
	 */
	private void multiplyBasicTableValues(int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			for (int i = colMin; i < colMax; i++) {
				double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + i);
				double temp = tableValues[0][0] * value;
				if (temp < Defs.DEVICE_BOOST_MAX) {
					tableValues[0][0] = temp;
				} else {
					tableValues[0][0] = Defs.DEVICE_BOOST_MAX;
				}
			}
			break;
		case EDIT_DC_TABLE:
			for (int i = colMin; i < colMax; i++) {
				double[][] tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + i);
				double temp = tableValues[0][0] * value;
				if (temp < Defs.DEVICE_DC_MAX) {
					tableValues[0][0] = temp;
				} else {
					tableValues[0][0] = Defs.DEVICE_DC_MAX;
				}
			}
			break;
		case EDIT_GAIN_TABLE:
			double[][] tableValues = gainTableValueList.get(tableProfile);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[i][0] * value;
				if (temp < Defs.DEVICE_GAIN_MAX) {
					tableValues[i][0] = temp;
				} else {
					tableValues[i][0] = Defs.DEVICE_GAIN_MAX;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the system clipboard as text, splits it into lines on newline and into cells on tab,
	 * and writes one cell per number through fillBasicTableValues, so pasted values get its
	 * capping.
	 */
	private void pasteBasicTableValues(int colMin, DEVICE_MAP_EDIT_MODE mode) {
		int startRow = 0;
		int startCol = colMin;
		try {
			Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Any failure, such as clipboard content without a text flavor or a cell that is not a
			// number, stops the paste at that point and shows the error dialog; cells already
			// written stay written.
			String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));
			// StringTokenizer skips empty lines, so blank lines do not advance the row index. A
			// carriage return left by CRLF text stays on the last cell, and Double parsing ignores
			// surrounding whitespace, so that cell still parses.
			StringTokenizer st1 = new StringTokenizer(trstring, "\n");
			for (int i = 0; st1.hasMoreTokens(); i++) {
				String rowstring = st1.nextToken();
				String[] cells = rowstring.split("\t");
				for (int j = 0; j < cells.length; j++) {
					String value = cells[j];
					// Only one row and 6 columns fit, 3 for gain. Extra clipboard cells are ignored,
					// not wrapped. An empty cell keeps the table's value.
					if (!value.isEmpty() && startRow + i < 1 && startCol + j < (mode == DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE ? 3 : 6)) {
						// The one-wide range [startCol+j, startCol+j+1) makes each call touch
						// exactly one gear or gain row.
						fillBasicTableValues(startCol + j, startCol + j + 1, new Double(value).doubleValue(), mode );
					}
				}
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null,"No valid paste data.","Paste Error.",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * In the RPM_16 view, boost and DC columns index row 0 of the current gear's table, while gain
	 * columns index rows of that gear's column in the profile's gain table. Values above the
	 * maximum are capped before writing, and lower values are written as given.
	 */
	private void fillIntermediateTableValues(int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			if (value > Defs.DEVICE_BOOST_MAX) value = Defs.DEVICE_BOOST_MAX;
			for (int i = colMin; i < colMax; i++) {
				tableValues[0][i] = value;
			}
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			if (value > Defs.DEVICE_DC_MAX) value = Defs.DEVICE_DC_MAX;
			for (int i = colMin; i < colMax; i++) {
				tableValues[0][i] = value;
			}
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			if (value > Defs.DEVICE_GAIN_MAX) value = Defs.DEVICE_GAIN_MAX;
			for (int i = colMin; i < colMax; i++) {
				tableValues[i][gear] = value;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds to the same cells as fillIntermediateTableValues and caps each sum at the device
	 * maximum.
	 */
	private void incrementIntermediateTableValues(int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[0][i] + value;
				if (temp < Defs.DEVICE_BOOST_MAX) {
					tableValues[0][i] = temp;
				} else {
					tableValues[0][i] = Defs.DEVICE_BOOST_MAX;
				}
			}
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[0][i] + value;
				if (temp < Defs.DEVICE_DC_MAX) {
					tableValues[0][i] = temp;
				} else {
					tableValues[0][i] = Defs.DEVICE_DC_MAX;
				}
			}
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[i][gear] + value;
				if (temp < Defs.DEVICE_GAIN_MAX) {
					tableValues[i][gear] = temp;
				} else {
					tableValues[i][gear] = Defs.DEVICE_GAIN_MAX;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Subtracts from the same cells as fillIntermediateTableValues and floors each result at 0.0.
	 */
	private void decrementIntermediateTableValues(int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[0][i] - value;
				if (temp > 0.0) {
					tableValues[0][i] = temp;
				} else {
					tableValues[0][i] = 0.0;
				}
			}
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[0][i] - value;
				if (temp > 0.0) {
					tableValues[0][i] = temp;
				} else {
					tableValues[0][i] = 0.0;
				}
			}
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[i][gear] - value;
				if (temp > 0.0) {
					tableValues[i][gear] = temp;
				} else {
					tableValues[i][gear] = 0.0;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Scales the same cells as fillIntermediateTableValues and caps each product at the device
	 * maximum.
	 */
	private void multiplyIntermediateTableValues(int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[0][i] * value;
				if (temp < Defs.DEVICE_BOOST_MAX) {
					tableValues[0][i] = temp;
				} else {
					tableValues[0][i] = Defs.DEVICE_BOOST_MAX;
				}
			}
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[0][i] * value;
				if (temp < Defs.DEVICE_DC_MAX) {
					tableValues[0][i] = temp;
				} else {
					tableValues[0][i] = Defs.DEVICE_DC_MAX;
				}
			}
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			for (int i = colMin; i < colMax; i++) {
				double temp = tableValues[i][gear] * value;
				if (temp < Defs.DEVICE_GAIN_MAX) {
					tableValues[i][gear] = temp;
				} else {
					tableValues[i][gear] = Defs.DEVICE_GAIN_MAX;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the first clipboard line is used, since startRow is 0 and i must stay below 1, and
	 * cells at or past maxCols are dropped. Boost pastes are bounded by NUM_DC_COLUMNS; gain
	 * pastes are bounded by NUM_GAIN_ROWS because gain values run down a gear's column.
	 */
	private void pasteIntermediateTableValues(int colMin, DEVICE_MAP_EDIT_MODE mode) {
		int startRow = 0;
		int startCol = colMin;
		int maxCols = 0;
		// maxCols stays 0 for any other mode, so every cell fails the bound and nothing is pasted.
		switch (mode) {
		case EDIT_BOOST_TABLE :
		case EDIT_DC_TABLE :
			maxCols = Defs.NUM_DC_COLUMNS;
			break;
		case EDIT_GAIN_TABLE :
			maxCols = Defs.NUM_GAIN_ROWS;
			break;
		default:
			break;
		}
		try {
			Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
			String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));
			StringTokenizer st1 = new StringTokenizer(trstring, "\n");
			for (int i = 0; st1.hasMoreTokens(); i++) {
				String rowstring = st1.nextToken();
				String[] cells = rowstring.split("\t");
				for (int j = 0; j < cells.length; j++) {
					String value = cells[j];
					if (!value.isEmpty() && startRow + i < 1 && startCol + j < maxCols) {
						fillIntermediateTableValues(startCol + j, startCol + j + 1, new Double(value).doubleValue(), mode );
					}
				}
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null,"No valid paste data.","Paste Error.",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Works on the full two-dimensional table: the current gear's boost or DC table, or the
	 * profile's gain table, with both ranges half-open. Each cell is clamped to [0, max], so
	 * filling with -1 writes 0.0 and a value above the maximum writes the maximum. A mode without
	 * a case returns before the loop.
	 */
	private void fillAdvancedTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		double[][] tableValues;
		double max;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_BOOST_MAX;
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_DC_MAX;
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			max = Defs.DEVICE_GAIN_MAX;
			break;
		default:
			return;
		}
		for (int i = rowMin; i < rowMax; i++) {
			for (int j = colMin; j < colMax; j++) {
				tableValues[i][j] = value;
				if (tableValues[i][j] > max)
					tableValues[i][j] = max;
				if (tableValues[i][j] < 0.0)
					tableValues[i][j] = 0.0;
			}
		}
	}

	/**
	 * Adds in place and clamps to [0, max]: a cell of 1.5 incremented by -2.0 reaches -0.5 and is
	 * set to 0.0.
	 */
	private void incrementAdvancedTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		double[][] tableValues;
		double max;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_BOOST_MAX;
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_DC_MAX;
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			max = Defs.DEVICE_GAIN_MAX;
			break;
		default:
			return;
		}
		for (int i = rowMin; i < rowMax; i++) {
			for (int j = colMin; j < colMax; j++) {
				tableValues[i][j] += value;
				if (tableValues[i][j] > max)
					tableValues[i][j] = max;
				if (tableValues[i][j] < 0.0)
					tableValues[i][j] = 0.0;
			}
		}
	}

	/**
	 * Subtracts in place with the same [0, max] clamp, so a negative step that overshoots the
	 * maximum is capped.
	 */
	private void decrementAdvancedTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		double[][] tableValues;
		double max;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_BOOST_MAX;
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_DC_MAX;
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			max = Defs.DEVICE_GAIN_MAX;
			break;
		default:
			return;
		}
		for (int i = rowMin; i < rowMax; i++) {
			for (int j = colMin; j < colMax; j++) {
				tableValues[i][j] -= value;
				if (tableValues[i][j] > max)
					tableValues[i][j] = max;
				if (tableValues[i][j] < 0.0)
					tableValues[i][j] = 0.0;
			}
		}
	}

	/**
	 * Multiplies in place with the same clamp; a factor of 0 zeroes the selection, and a negative
	 * factor also ends at 0.0.
	 */
	private void multiplyAdvancedTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		double[][] tableValues;
		double max;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_BOOST_MAX;
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_DC_MAX;
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			max = Defs.DEVICE_GAIN_MAX;
			break;
		default:
			return;
		}
		for (int i = rowMin; i < rowMax; i++) {
			for (int j = colMin; j < colMax; j++) {
				tableValues[i][j] *= value;
				if (tableValues[i][j] > max)
					tableValues[i][j] = max;
				if (tableValues[i][j] < 0.0)
					tableValues[i][j] = 0.0;
			}
		}
	}

	/**
	 * Maps clipboard line i and cell j to table cell (rowMin+i, colMin+j) and drops anything
	 * outside the table; boost uses the DC table dimensions as bounds. Starting at (2,3), the text
	 * "1\t2\n3" writes 1 to (2,3), 2 to (2,4) and 3 to (3,3), each clamped by
	 * fillAdvancedTableValues. For a mode without a case both bounds stay 0 and nothing is pasted.
	 */
	private void pasteAdvancedTableValues(int rowMin, int colMin, DEVICE_MAP_EDIT_MODE mode) {
		int startRow = rowMin;
		int startCol = colMin;
		int maxRows = 0;
		int maxCols = 0;
		switch (mode) {
		case EDIT_BOOST_TABLE :
		case EDIT_DC_TABLE :
			maxRows = Defs.NUM_DC_ROWS;
			maxCols = Defs.NUM_DC_COLUMNS;
			break;
		case EDIT_GAIN_TABLE :
			maxRows = Defs.NUM_GAIN_ROWS;
			maxCols = Defs.NUM_GAIN_COLUMNS;
			break;
		default:
			break;
		}
		try {
			Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
			String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));
			StringTokenizer st1 = new StringTokenizer(trstring, "\n");
			for (int i = 0; st1.hasMoreTokens(); i++) {
				String rowstring = st1.nextToken();
				String[] cells = rowstring.split("\t");
				for (int j = 0; j < cells.length; j++) {
					String value = cells[j];
					if (!value.isEmpty() && startRow + i < maxRows && startCol + j < maxCols) {
						fillAdvancedTableValues(startRow + i, startRow + i + 1, startCol + j, startCol + j + 1
								, new Double(value).doubleValue(), mode );
					}
				}
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null,"No valid paste data.","Paste Error.",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Boost and DC cells are addressed by a flat index i in [rowMin,rowMax), split into row i /
	 * columns-per-row and column i % columns-per-row; colMin and colMax are ignored there. If a
	 * row held 16 cells, index 35 would be row 2, column 3. The gain table keeps two-dimensional
	 * addressing. Every cell is clamped to [0, max].
	 */
	private void fillHiResTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			double max = Defs.DEVICE_BOOST_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] = value;
				if (tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] > max)
					tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] = max;
				if (tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] < 0.0)
					tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] = 0.0;
			}
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_DC_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] = value;
				if (tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] > max)
					tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] = max;
				if (tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] < 0.0)
					tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] = 0.0;
			}
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			max = Defs.DEVICE_GAIN_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				for (int j = colMin; j < colMax; j++) {
					tableValues[i][j] = value;
					if (tableValues[i][j] > max)
						tableValues[i][j] = max;
					if (tableValues[i][j] < 0.0)
						tableValues[i][j] = 0.0;
				}
			}
			break;
		default:
			return;
		}
	}

	/**
	 * Same addressing as fillHiResTableValues; adds in place and clamps each cell to [0, max].
	 */
	private void incrementHiResTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			double max = Defs.DEVICE_BOOST_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] += value;
				if (tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] > max)
					tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] = max;
				if (tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] < 0.0)
					tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] = 0.0;
			}
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_DC_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] += value;
				if (tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] > max)
					tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] = max;
				if (tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] < 0.0)
					tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] = 0.0;
			}
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			max = Defs.DEVICE_GAIN_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				for (int j = colMin; j < colMax; j++) {
					tableValues[i][j] += value;
					if (tableValues[i][j] > max)
						tableValues[i][j] = max;
					if (tableValues[i][j] < 0.0)
						tableValues[i][j] = 0.0;
				}
			}
			break;
		default:
			return;
		}
	}

	/**
	 * Same addressing as fillHiResTableValues; subtracts in place and clamps each cell to [0,
	 * max].
	 */
	private void decrementHiResTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			double max = Defs.DEVICE_BOOST_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] -= value;
				if (tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] > max)
					tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] = max;
				if (tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] < 0.0)
					tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] = 0.0;
			}
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_DC_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] -= value;
				if (tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] > max)
					tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] = max;
				if (tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] < 0.0)
					tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] = 0.0;
			}
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			max = Defs.DEVICE_GAIN_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				for (int j = colMin; j < colMax; j++) {
					tableValues[i][j] -= value;
					if (tableValues[i][j] > max)
						tableValues[i][j] = max;
					if (tableValues[i][j] < 0.0)
						tableValues[i][j] = 0.0;
				}
			}
			break;
		default:
			return;
		}
	}

	/**
	 * Same addressing as fillHiResTableValues; multiplies in place and clamps each cell to [0,
	 * max].
	 */
	private void multiplyHiResTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_EDIT_MODE mode) {
		if (mode == null)
			return;
		switch (mode) {
		case EDIT_BOOST_TABLE:
			double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			double max = Defs.DEVICE_BOOST_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] *= value;
				if (tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] > max)
					tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] = max;
				if (tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] < 0.0)
					tableValues[i / Defs.NUM_BOOST_COLUMNS][i % Defs.NUM_BOOST_COLUMNS] = 0.0;
			}
			break;
		case EDIT_DC_TABLE:
			tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT + gear);
			max = Defs.DEVICE_DC_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] *= value;
				if (tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] > max)
					tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] = max;
				if (tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] < 0.0)
					tableValues[i / Defs.NUM_DC_COLUMNS][i % Defs.NUM_DC_COLUMNS] = 0.0;
			}
			break;
		case EDIT_GAIN_TABLE:
			tableValues = gainTableValueList.get(tableProfile);
			max = Defs.DEVICE_GAIN_MAX;
			for (int i = rowMin; i < rowMax; i++) {
				for (int j = colMin; j < colMax; j++) {
					tableValues[i][j] *= value;
					if (tableValues[i][j] > max)
						tableValues[i][j] = max;
					if (tableValues[i][j] < 0.0)
						tableValues[i][j] = 0.0;
				}
			}
			break;
		default:
			return;
		}
	}

	/**
	 * Boost and DC pastes treat each clipboard line as one flat cell index counted from rowMin,
	 * and lines at index 0x40 or beyond are dropped. The gain table is pasted as a grid bounded by
	 * its rows and columns. A failure in either branch ends the paste with the same error dialog.
	 */
	private void pasteHiResTableValues(int rowMin, int colMin, DEVICE_MAP_EDIT_MODE mode) {
		int startRow = rowMin;
		int startCol = colMin;
		int maxRows = 0;
		int maxCols = 0;
		switch (mode) {
		case EDIT_BOOST_TABLE :
		case EDIT_DC_TABLE :
			maxRows = Defs.NUM_DC_ROWS;
			maxCols = Defs.NUM_DC_COLUMNS;
			try {
				Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
				String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));
				StringTokenizer st1 = new StringTokenizer(trstring, "\n");
				for (int i = 0; st1.hasMoreTokens(); i++) {
					String rowstring = st1.nextToken();
					String[] cells = rowstring.split("\t");
					for (int j = 0; j < cells.length; j++) {
						String value = cells[j];
						if (!value.isEmpty() && startRow + i < 0x40) {
							fillHiResTableValues(startRow + i, startRow + i + 1, startCol + j, startCol + j + 1
									, new Double(value).doubleValue(), mode );
						}
					}
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null,"No valid paste data.","Paste Error.",JOptionPane.ERROR_MESSAGE);
			}
			break;
		case EDIT_GAIN_TABLE :
			maxRows = Defs.NUM_GAIN_ROWS;
			maxCols = Defs.NUM_GAIN_COLUMNS;
			try {
				Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
				String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));
				StringTokenizer st1 = new StringTokenizer(trstring, "\n");
				for (int i = 0; st1.hasMoreTokens(); i++) {
					String rowstring = st1.nextToken();
					String[] cells = rowstring.split("\t");
					for (int j = 0; j < cells.length; j++) {
						String value = cells[j];
						if (!value.isEmpty() && startRow + i < maxRows && startCol + j < maxCols) {
							fillHiResTableValues(startRow + i, startRow + i + 1, startCol + j, startCol + j + 1
									, new Double(value).doubleValue(), mode );
						}
					}
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null,"No valid paste data.","Paste Error.",JOptionPane.ERROR_MESSAGE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Points byteMap at the target buffer so every write2ByteVal lands there. It then writes each
	 * profile's tables, gear settings, global settings and zeroed filler, and finally the type
	 * code. deviceMapType must be set, since storeDeviceMapType switches on it. byteMap keeps
	 * pointing at this buffer afterwards.
	 */
	private void storeData(byte[] buffer) {
		byteMap = buffer;
		for (int p = 0; p < Defs.PROFILE_COUNT; p++) {
			for (int g = 0; g < Defs.GEAR_COUNT; g++) {
				storeBoostTable(p,g);
				storeDCTable(p,g);
			}
			storeGainTable(p);
			storeGearSettings(p);
			storeGlobalSettings(p);
			storeExtraSpace(p);
		}
		storeDeviceMapType();
	}

	/**
	 * Each gear of profile p owns a block at CM_PROFILE_OFFSET*p + CM_GEAR_OFFSET*g, and each
	 * setting sits at its own field offset inside it. For p=1 and g=2, the boost limit goes to
	 * CM_PROFILE_OFFSET + 2*CM_GEAR_OFFSET + CM_MISC_BOOST_LIMIT_OFFSET. Boost values pass through
	 * doBoostToADC, duty cycles through doDCtoTCCR, and each result is written as two bytes.
	 */
	private void storeGearSettings(int p) {
		for (int g = 0; g < Defs.GEAR_COUNT; g++) {
			int offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_BOOST_LIMIT_OFFSET;
			int cellValue = doBoostToADC(boostLimitArray[p][g]);
			write2ByteVal(offset,cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_DC_LIMIT_OFFSET;
			cellValue = doDCtoTCCR(dcLimitArray[p][g]);
			write2ByteVal(offset,cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_SPOOL_BOOST_LIMIT_OFFSET;
			cellValue = doBoostToADC(spoolBoostLimitArray[p][g]);
			write2ByteVal(offset,cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_SPOOL_DC_OFFSET;
			cellValue = doDCtoTCCR(spoolDCArray[p][g]);
			write2ByteVal(offset,cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_SPOOL_THROTTLE_LIMIT_OFFSET;
			// Throttle and speed limits are stored as hundredths: 45.5 becomes 4550, and 45.567
			// is rounded to 4557.
			cellValue = (int) Math.round(spoolThrottleLimitArray[p][g] * 100.0);
			write2ByteVal(offset,cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_SPOOL_TRANSIENT_LOCKOUT_TIME_OFFSET;
			// Written without conversion; write2ByteVal keeps only the low 16 bits, so 70000 would
			// be stored as 4464 (70000 - 65536).
			cellValue = spoolTransientLockoutTimeArray[p][g];
			write2ByteVal(offset,cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_DIRECT_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = doBoostToADC(directBoostErrorLimitArray[p][g]);
			write2ByteVal(offset,cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_DIRECT_DC_LIMIT_OFFSET;
			cellValue = doDCtoTCCR(directDCLimitArray[p][g]);
			write2ByteVal(offset,cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_CUMULATIVE_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = doBoostToADC(cumulativeBoostErrorLimitArray[p][g]);
			write2ByteVal(offset,cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_CUMULATIVE_DC_LIMIT_OFFSET;
			cellValue = doDCtoTCCR(cumulativeDCLimitArray[p][g]);
			write2ByteVal(offset,cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_RATE_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = doBoostToADC(rateBoostErrorLimitArray[p][g]);
			write2ByteVal(offset,cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_RATE_DC_LIMIT_OFFSET;
			cellValue = doDCtoTCCR(rateDCLimitArray[p][g]);
			write2ByteVal(offset,cellValue);
		}
	}

	/**
	 * Per-profile settings sit at fixed offsets from the profile base, outside the gear blocks.
	 * The WBO2 boost limit is written in hundredths rather than through doBoostToADC, so 1.25
	 * becomes 125.
	 */
	private void storeGlobalSettings(int p) {
		int offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_WBO2_BOOST_LIMIT_OFFSET;
		int cellValue = (int) Math.round(wbo2BoostLimitArray[p] * 100.0);
		write2ByteVal(offset,cellValue);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_WBO2_AFR_LIMIT_OFFSET;
		cellValue = doWBO2toADC(wbo2AFRLimitArray[p]);
		write2ByteVal(offset,cellValue);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_LAUNCH_DC_OFFSET;
		cellValue = doDCtoTCCR(launchDCArray[p]);
		write2ByteVal(offset,cellValue);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_LAUNCH_RPM_LIMIT_OFFSET;
		// Launch RPM is written raw, so only values up to 0xFFFF survive the two-byte write
		// intact.
		cellValue = launchRPMLimitArray[p];
		write2ByteVal(offset,cellValue);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_LAUNCH_THROTTLE_LIMIT_OFFSET;
		cellValue = (int) Math.round(launchThrottleLimitArray[p] * 100.0);
		write2ByteVal(offset,cellValue);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_LAUNCH_SPEED_LIMIT_OFFSET;
		cellValue = (int) Math.round(launchSpeedLimitArray[p] * 100.0);
		write2ByteVal(offset,cellValue);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_VACUUM_LIMIT_OFFSET;
		cellValue = doBoostToADC(vacuumLimitArray[p]);
		write2ByteVal(offset,cellValue);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_VACUUM_HYSTERESIS_OFFSET;
		cellValue = doBoostToADC(vacuumHysteresisArray[p]);
		write2ByteVal(offset,cellValue);
	}

	/**
	 * Cells are laid out row by row, two bytes each, from the gear's boost offset: cell (r, c)
	 * goes to baseOffset + (r*rowLength + c)*2. With 16-cell rows, cell (1, 3) would be at
	 * baseOffset + 38. The loop bounds come from the stored table, so it must keep the shape init
	 * gave it.
	 */
	private void storeBoostTable(int profile, int gear) {
		int baseOffset =  Defs.CM_PROFILE_OFFSET * profile + Defs.CM_GEAR_OFFSET * gear + Defs.CM_BOOST_OFFSET;
		double[][] boostTable = boostTableValueList.get(profile*Defs.GEAR_COUNT + gear);
		for (int r = 0; r < boostTable.length; r++) {
			for (int c = 0; c < boostTable[0].length; c++) {
				int cellValue = doBoostToADC(boostTable[r][c]);
				write2ByteVal(baseOffset + (r * boostTable[0].length + c) * 2 ,cellValue);
			}
		}
	}

	/**
	 * Same row-major two-byte layout as storeBoostTable, starting at the gear's DC offset and
	 * converting through doDCtoTCCR.
	 */
	private void storeDCTable(int profile, int gear) {
		int baseOffset =  Defs.CM_PROFILE_OFFSET * profile + Defs.CM_GEAR_OFFSET * gear + Defs.CM_DC_OFFSET;
		double[][] dcTable = dcTableValueList.get(profile*Defs.GEAR_COUNT + gear);
		for (int r = 0; r < dcTable.length; r++) {
			for (int c = 0; c < dcTable[0].length; c++) {
				int cellValue = doDCtoTCCR(dcTable[r][c]);
				write2ByteVal(baseOffset + (r * dcTable[0].length + c) * 2 ,cellValue);
			}
		}
	}

	/**
	 * Gain column c is written into gear c's block, with rows two bytes apart from CM_GAIN_OFFSET,
	 * so cell (r, c) lands at CM_PROFILE_OFFSET*profile + CM_GEAR_OFFSET*c + CM_GAIN_OFFSET + 2r.
	 * convertOldMap reads the older layout, where the whole gain table is one row-major run.
	 */
	private void storeGainTable(int profile) {
		double[][] gainTable = gainTableValueList.get(profile);
		for (int r = 0; r < gainTable.length; r++) {
			for (int c = 0; c < gainTable[0].length; c++) {
				int baseOffset = Defs.CM_PROFILE_OFFSET * profile + Defs.CM_GEAR_OFFSET * c + Defs.CM_GAIN_OFFSET;
				int cellValue = doDCtoTCCR(gainTable[r][c]);
				write2ByteVal(baseOffset + r * 2 ,cellValue);
			}
		}
	}

	/**
	 * Covers offsets CM_PROFILE_END to CM_PROFILE_OFFSET-1 relative to each profile base, so the
	 * unused tail of every profile block is the same after each serialization.
	 */
	private void storeExtraSpace(int profile) {
		// Clear filler values
		for (int i = Defs.CM_PROFILE_END; i < Defs.CM_PROFILE_OFFSET; i++) {
			byteMap[profile * Defs.CM_PROFILE_OFFSET + i] = 0x00;
		}
	}

	/**
	 * Writes the type as a two-byte code that loadDeviceMapType maps back; a type without a case
	 * is written as 0x02, the same type unknown codes load as.
	 */
	private void storeDeviceMapType() {
		int offset = Defs.CM_TYPE_OFFSET;
		int cellValue;
		switch (deviceMapType) {
		case GEAR_STRATEGY:
			cellValue = 0x00;
			break;
		case RPM_16_STRATEGY:
			cellValue = 0x01;
			break;
		case RPM_TPS_STRATEGY:
			cellValue = 0x02;
			break;
		case RPM_64_STRATEGY:
			cellValue = 0x03;
			break;
		case SPEED_STRATEGY:
			cellValue = 0x04;
			break;
		default:
			cellValue = 0x02;
		}
		write2ByteVal(offset,cellValue);

	}

	/**
	 * Mirror of storeData: decodes each profile's tables and settings from the buffer through
	 * byteMap, then reads the type code. The loaders fill existing tables and arrays in place, so
	 * init must have allocated them. Filler bytes are not read.
	 */
	private void loadData(byte[] buffer) {
		byteMap = buffer;
		for (int p = 0; p < Defs.PROFILE_COUNT; p++) {
			for (int g = 0; g < Defs.GEAR_COUNT; g++) {
				loadBoostTable(p,g);
				loadDCTable(p,g);
			}
			loadGainTable(p);
			loadGearSettings(p);
			loadGlobalSettings(p);
		}
		loadDeviceMapType();
	}

	/**
	 * Reads the offsets storeGearSettings writes and converts back with doADCToBoost and
	 * doTCCRtoDC; hundredths fields are divided by 100, so 1234 reads as 12.34.
	 */
	private void loadGearSettings(int p) {
		for (int g = 0; g < Defs.GEAR_COUNT; g++) {
			int offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_BOOST_LIMIT_OFFSET;
			int cellValue = read2ByteVal(offset);
			boostLimitArray[p][g] = doADCToBoost(cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_DC_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dcLimitArray[p][g] = doTCCRtoDC(cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_SPOOL_BOOST_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			spoolBoostLimitArray[p][g] = doADCToBoost(cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_SPOOL_DC_OFFSET;
			cellValue = read2ByteVal(offset);
			spoolDCArray[p][g] = doTCCRtoDC(cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_SPOOL_THROTTLE_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			spoolThrottleLimitArray[p][g] = ((double)cellValue / 100.0);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_SPOOL_TRANSIENT_LOCKOUT_TIME_OFFSET;
			cellValue = read2ByteVal(offset);
			spoolTransientLockoutTimeArray[p][g] = cellValue;
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_DIRECT_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			directBoostErrorLimitArray[p][g] = doADCToBoost(cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_DIRECT_DC_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			directDCLimitArray[p][g] = doTCCRtoDC(cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_CUMULATIVE_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			cumulativeBoostErrorLimitArray[p][g] = doADCToBoost(cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_CUMULATIVE_DC_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			cumulativeDCLimitArray[p][g] = doTCCRtoDC(cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_RATE_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			rateBoostErrorLimitArray[p][g] = doADCToBoost(cellValue);
			offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GEAR_OFFSET * g + Defs.CM_MISC_RATE_DC_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			rateDCLimitArray[p][g] = doTCCRtoDC(cellValue);
		}
	}

	/**
	 * Inverse of storeGlobalSettings for one profile, reading the same offsets and undoing the
	 * same scalings.
	 */
	private void loadGlobalSettings(int p) {
		int offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_WBO2_BOOST_LIMIT_OFFSET;
		int cellValue = read2ByteVal(offset);
		wbo2BoostLimitArray[p] = ((double)cellValue / 100.0);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_WBO2_AFR_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		wbo2AFRLimitArray[p] = doADCtoWBO2(cellValue);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_LAUNCH_DC_OFFSET;
		cellValue = read2ByteVal(offset);
		launchDCArray[p] = doTCCRtoDC(cellValue);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_LAUNCH_RPM_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		launchRPMLimitArray[p] = cellValue;
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_LAUNCH_THROTTLE_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		launchThrottleLimitArray[p] = ((double)cellValue / 100.0);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_LAUNCH_SPEED_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		launchSpeedLimitArray[p] = ((double)cellValue / 100.0);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_VACUUM_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		vacuumLimitArray[p] = doADCToBoost(cellValue);
		offset = Defs.CM_PROFILE_OFFSET * p + Defs.CM_GLOBAL_VACUUM_HYSTERESIS_OFFSET;
		cellValue = read2ByteVal(offset);
		vacuumHysteresisArray[p] = doADCToBoost(cellValue);
	}

	/**
	 * Fills the existing table in place, using the row-major two-byte layout of storeBoostTable.
	 */
	private void loadBoostTable(int profile, int gear) {
		int baseOffset =  Defs.CM_PROFILE_OFFSET * profile + Defs.CM_GEAR_OFFSET * gear + Defs.CM_BOOST_OFFSET;
		double[][] boostTable = boostTableValueList.get(profile*Defs.GEAR_COUNT + gear);
		for (int r = 0; r < boostTable.length; r++) {
			for (int c = 0; c < boostTable[0].length; c++) {
				int cellValue = read2ByteVal(baseOffset + (r * boostTable[0].length + c) * 2);
				boostTable[r][c] = doADCToBoost(cellValue);
			}
		}
	}

	/**
	 * Same in-place row-major read as loadBoostTable, from the gear's DC offset through
	 * doTCCRtoDC.
	 */
	private void loadDCTable(int profile, int gear) {
		int baseOffset =  Defs.CM_PROFILE_OFFSET * profile + Defs.CM_GEAR_OFFSET * gear + Defs.CM_DC_OFFSET;
		double[][] dcTable = dcTableValueList.get(profile*Defs.GEAR_COUNT + gear);
		for (int r = 0; r < dcTable.length; r++) {
			for (int c = 0; c < dcTable[0].length; c++) {
				int cellValue = read2ByteVal(baseOffset + (r * dcTable[0].length + c) * 2);
				dcTable[r][c] = doTCCRtoDC(cellValue);
			}
		}
	}

	/**
	 * Reads gain column c from gear c's block, matching storeGainTable.
	 */
	private void loadGainTable(int profile) {
		double[][] gainTable = gainTableValueList.get(profile);
		for (int r = 0; r < gainTable.length; r++) {
			for (int c = 0; c < gainTable[0].length; c++) {
				int baseOffset = Defs.CM_PROFILE_OFFSET * profile + Defs.CM_GEAR_OFFSET * c + Defs.CM_GAIN_OFFSET;
				int cellValue = read2ByteVal(baseOffset + r * 2);
				gainTable[r][c] = doTCCRtoDC(cellValue);
			}
		}
	}

	/**
	 * Codes 0x00 to 0x04 map back to the five types storeDeviceMapType writes. An erased 0xFFFF
	 * word reads as 0 and so loads as GEAR_STRATEGY. Any other code falls back to RPM_TPS_STRATEGY
	 * and is logged in hex.
	 */
	private void loadDeviceMapType() {
		int offset = Defs.CM_TYPE_OFFSET;
		int cellValue = read2ByteVal(offset);
		switch (cellValue) {
		case 0x00:
			DebugFrame.println("Loaded Basic Map.");
			deviceMapType = DEVICE_MAP_TYPE.GEAR_STRATEGY;
			break;
		case 0x01:
			DebugFrame.println("Loaded RPM x 16 Map.");
			deviceMapType = DEVICE_MAP_TYPE.RPM_16_STRATEGY;
			break;
		case 0x02:
			DebugFrame.println("Loaded RPM + TPS Map.");
			deviceMapType = DEVICE_MAP_TYPE.RPM_TPS_STRATEGY;
			break;
		case 0x03:
			DebugFrame.println("Loaded RPM x 64 Strategy");
			deviceMapType = DEVICE_MAP_TYPE.RPM_64_STRATEGY;
			break;
		case 0x04:
			DebugFrame.println("Loaded MPH x 64 Strategy");
			deviceMapType = DEVICE_MAP_TYPE.SPEED_STRATEGY;
			break;
		default:
			DebugFrame.println("Loaded Unknonw type. " + Integer.toHexString(cellValue));
			deviceMapType = DEVICE_MAP_TYPE.RPM_TPS_STRATEGY;
			break;
		}
	}

	/**
	 * Reads one unsigned byte. 0xFF is treated as empty: it is returned as 0 and cleared to 0 in
	 * the current buffer, so reading can change the buffer.
	 */
	private int readByteVal(int offset) {
		int cellValue = (byteMap[offset] & 0xff);
		if (cellValue == 0xff) {
			cellValue = 0x00;
			byteMap[offset] = (byte)0x00;
		}
		return cellValue;
	}

	/**
	 * Reads a little-endian unsigned 16-bit value, so bytes 0x34 then 0x12 give 0x1234. The masks
	 * undo sign extension of the byte fields, so a low byte 0xF0, held as -16, still contributes
	 * 0xF0. A value of 0xFFFF is treated as empty: it returns 0 and both bytes are cleared in
	 * byteMap.
	 */
	private int read2ByteVal(int offset) {
		loByte = byteMap[offset];
		hiByte = byteMap[offset+1];
		int cellValue = ((hiByte << 8) & 0xff00) | (loByte & 0xff);
		if (cellValue == 0xffff) {
			cellValue = 0x00;
			byteMap[offset] = (byte)0x00;
			byteMap[offset+1] = (byte)0x00;
		}
		return cellValue;
	}

	/**
	 * Writes the low byte first, as read2ByteVal reads it: val 0x1234 puts 0x34 at offset and 0x12
	 * at offset+1.
	 */
	private void write2ByteVal(int offset, int val) {
		// Masking and narrowing keep only the low 16 bits, so -1 is written as 0xFFFF, which
		// read2ByteVal later reads as 0.
		hiByte = (short)((val >> 8) & 0xff);
		loByte = (short)(val & 0xff);
		byteMap[offset] = (byte)loByte;
		byteMap[offset+1] = (byte)hiByte;
	}

	/**
	 * Builds an all-zero map for every profile and gear, except that boost and DC limits start at
	 * the device maxima. deviceMapType must already be set by newFile(type). mapFile stays null
	 * from init.
	 */
	private void newFile() {
		init();
		for (int p = 0; p < Defs.PROFILE_COUNT; p++) {
			for (int g = 0; g < Defs.GEAR_COUNT; g++) {
				// Java already zero-fills new arrays; these loops only make the starting values
				// explicit before the table replaces the one init added.
				double[][] boostTable = new double[Defs.NUM_BOOST_ROWS][Defs.NUM_BOOST_COLUMNS];
				for (int r = 0; r < boostTable.length; r++) {
					for (int c = 0; c < boostTable[0].length; c++) {
						boostTable[r][c] = 0.0;
					}
				}
				// set needs the list to already reach this index, which init's add loop
				// guarantees.
				boostTableValueList.set(p*Defs.GEAR_COUNT + g,boostTable);

				double[][] dcTable = new double[Defs.NUM_DC_ROWS][Defs.NUM_DC_COLUMNS];
				for (int r = 0; r < dcTable.length; r++) {
					for (int c = 0; c < dcTable[0].length; c++) {
						dcTable[r][c] = 0.0;
					}
				}
				dcTableValueList.set(p*Defs.GEAR_COUNT + g,dcTable);

				boostLimitArray[p][g] = Defs.DEVICE_BOOST_MAX;
				dcLimitArray[p][g] = Defs.DEVICE_DC_MAX;
				spoolBoostLimitArray[p][g] = 0.0;
				spoolDCArray[p][g] = 0.0;
				spoolThrottleLimitArray[p][g] = 0.0;
				spoolTransientLockoutTimeArray[p][g] = 0;
				directBoostErrorLimitArray[p][g] = 0.0;
				directDCLimitArray[p][g] = 0.0;
				cumulativeBoostErrorLimitArray[p][g] = 0.0;
				cumulativeDCLimitArray[p][g] = 0.0;
				rateBoostErrorLimitArray[p][g] = 0.0;
				rateDCLimitArray[p][g] = 0.0;
			}
			double[][] gainTable = new double[Defs.NUM_GAIN_ROWS][Defs.NUM_GAIN_COLUMNS];
			for (int r = 0; r < gainTable.length; r++) {
				for (int c = 0; c < gainTable[0].length; c++) {
					gainTable[r][c] = 0.0;
				}
			}
			gainTableValueList.set(p,gainTable);

			launchDCArray[p] = 0.0;
			launchRPMLimitArray[p] = 0;
			launchThrottleLimitArray[p] = 0.0;
			launchSpeedLimitArray[p] = 0.0;
			wbo2BoostLimitArray[p] = 0.0;
			wbo2AFRLimitArray[p] = 0.0;
			vacuumLimitArray[p] = 0.0;
			vacuumHysteresisArray[p] = 0.0;
		}
		// Serializing the same arrays into both buffers makes them equal, so isMapValid reports
		// the new map as having no unsaved edits.
		storeData(editBuffer);
		storeData(storeBuffer);
	}

	/**
	 * Resets storage for a new or loaded map. It clears mapFile, allocates zeroed CM_SIZE buffers
	 * and every array, and fills the table lists with zeroed tables so get and set by index work.
	 * It leaves deviceMapType, tableProfile, valueProfile and gear as they were.
	 */
	private void init() {
		mapFile = null;
		editBuffer = new byte[Defs.CM_SIZE];
		storeBuffer = new byte[Defs.CM_SIZE];
		boostLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dcLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		spoolBoostLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		spoolDCArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		spoolThrottleLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		spoolTransientLockoutTimeArray = new int[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		directBoostErrorLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		directDCLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		cumulativeBoostErrorLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		cumulativeDCLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		rateBoostErrorLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		rateDCLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		launchDCArray = new double[Defs.PROFILE_COUNT];
		launchRPMLimitArray = new int[Defs.PROFILE_COUNT];
		launchThrottleLimitArray = new double[Defs.PROFILE_COUNT];
		launchSpeedLimitArray = new double[Defs.PROFILE_COUNT];
		wbo2BoostLimitArray = new double[Defs.PROFILE_COUNT];
		wbo2AFRLimitArray = new double[Defs.PROFILE_COUNT];

		// The constructor argument is only an initial capacity; the list stays empty until the add
		// loop below gives it its size.
		boostTableValueList = new ArrayList<double[][]>(Defs.PROFILE_COUNT * Defs.GEAR_COUNT);
		profileSpringPressureArray = new double[Defs.PROFILE_COUNT];
		profileMaxBoostArray = new double[Defs.PROFILE_COUNT];
		dcTableValueList = new ArrayList<double[][]>(Defs.PROFILE_COUNT * Defs.GEAR_COUNT);
		profileMaxDCArray = new double[Defs.PROFILE_COUNT];
		gainTableValueList = new ArrayList<double[][]>(Defs.PROFILE_COUNT);
		profileSpoolDCArray = new double[Defs.PROFILE_COUNT];
		integralMaxDCArray = new double[Defs.PROFILE_COUNT];
		profileSpoolThrottleArray = new double[Defs.PROFILE_COUNT];
		profileLaunchDCArray = new int[Defs.PROFILE_COUNT];
		profileLaunchRPMArray = new int[Defs.PROFILE_COUNT];
		profileLaunchTPSArray = new int[Defs.PROFILE_COUNT];
		profileLaunchSpeedArray = new int[Defs.PROFILE_COUNT];
		profileWBO2BoostArray = new double[Defs.PROFILE_COUNT];
		profileWBO2AFRArray = new double[Defs.PROFILE_COUNT];
		vacuumLimitArray = new double[Defs.PROFILE_COUNT];
		vacuumHysteresisArray = new double[Defs.PROFILE_COUNT];

		// The add order must match the index formula: for each profile the boost and DC tables are
		// appended in gear order, so profile p and gear g end up at p*GEAR_COUNT+g.
		for (int p = 0; p < Defs.PROFILE_COUNT; p++) {
			for (int g = 0; g < Defs.GEAR_COUNT; g++) {
				boostTableValueList.add(new double[Defs.NUM_BOOST_ROWS][Defs.NUM_BOOST_COLUMNS]);
				dcTableValueList.add(new double[Defs.NUM_DC_ROWS][Defs.NUM_DC_COLUMNS]);
			}
			gainTableValueList.add(new double[Defs.NUM_GAIN_ROWS][Defs.NUM_GAIN_COLUMNS]);
		}
	}

	/**
	 * Reads an image in the older layout, which has one set of limits per profile, and spreads
	 * those values over every gear of the new per-gear settings. Old offsets come from
	 * PROFILE_OFFSET, GEAR_OFFSET and the other non-CM constants. byteMap points at the caller's
	 * array while reading, so erased words in it are zeroed. The result is serialized into both
	 * fresh buffers.
	 */
	private void convertOldMap(byte[] oldMap) {
		init();
		byteMap = oldMap;
		// Read Old map values.
		for (int p = 0; p < Defs.PROFILE_COUNT; p++) {
			for (int g = 0; g < Defs.GEAR_COUNT; g++) {
				// The old boost and DC tables use the same row-major two-byte cell layout as the
				// new ones, only at the old offsets.
				int baseOffset =  Defs.PROFILE_OFFSET * p + Defs.GEAR_OFFSET * g + Defs.BOOST_OFFSET;
				double[][] boostTable = boostTableValueList.get(p*Defs.GEAR_COUNT + g);
				for (int r = 0; r < boostTable.length; r++) {
					for (int c = 0; c < boostTable[0].length; c++) {
						int cellValue = read2ByteVal(baseOffset + (r * boostTable[0].length + c) * 2);
						boostTable[r][c] = doADCToBoost(cellValue);
					}
				}
				baseOffset =  Defs.PROFILE_OFFSET * p + Defs.GEAR_OFFSET * g + Defs.DC_OFFSET;
				double[][] dcTable = dcTableValueList.get(p*Defs.GEAR_COUNT + g);
				for (int r = 0; r < dcTable.length; r++) {
					for (int c = 0; c < dcTable[0].length; c++) {
						int cellValue = read2ByteVal(baseOffset + (r * dcTable[0].length + c) * 2);
						dcTable[r][c] = doTCCRtoDC(cellValue);
					}
				}
			}
			// The old gain table is one contiguous row-major run per profile, unlike the per-gear
			// columns storeGainTable writes.
			int baseOffset = Defs.PROFILE_OFFSET * p + Defs.GAIN_OFFSET;
			double[][] gainTable = gainTableValueList.get(p);
			for (int r = 0; r < gainTable.length; r++) {
				for (int c = 0; c < gainTable[0].length; c++) {
					int cellValue = read2ByteVal(baseOffset + (r * gainTable[0].length + c) * 2);
					gainTable[r][c] = doTCCRtoDC(cellValue);
				}
			}
			int offset = Defs.PROFILE_OFFSET * p + Defs.PROFILE_SPRING_PRESSURE_OFFSET;
			int cellValue = read2ByteVal(offset);
			profileSpringPressureArray[p] = doADCToBoost(cellValue);
			offset = Defs.PROFILE_OFFSET * p + Defs.PROFILE_MAX_BOOST_OFFSET;
			cellValue = read2ByteVal(offset);
			profileMaxBoostArray[p] = doADCToBoost(cellValue);
			offset = Defs.PROFILE_OFFSET * p + Defs.PROFILE_MAX_DC_OFFSET;
			cellValue = read2ByteVal(offset);
			profileMaxDCArray[p] = doTCCRtoDC(cellValue);
			offset = Defs.PROFILE_OFFSET * p + Defs.PROFILE_SPOOL_DC_OFFSET;
			cellValue = read2ByteVal(offset);
			profileSpoolDCArray[p] = doTCCRtoDC(cellValue);
			offset = Defs.PROFILE_OFFSET * p + Defs.INTEGRAL_MAX_DC_OFFSET;
			cellValue = read2ByteVal(offset);
			integralMaxDCArray[p] = doTCCRtoDC(cellValue);
			offset = Defs.PROFILE_OFFSET * p + Defs.PROFILE_SPOOL_THROTTLE_OFFSET;
			cellValue = read2ByteVal(offset);
			profileSpoolThrottleArray[p] = doTCCRtoDC(cellValue);

			// The old launch duty cycle, TPS and speed fields are single bytes, read with
			// readByteVal, so an erased 0xFF reads as 0.
			offset = Defs.PROFILE_OFFSET * p + Defs.PROFILE_LAUNCH_DUTY_CYCLE_OFFSET;
			cellValue = readByteVal(offset);
			profileLaunchDCArray[p] = cellValue;
			offset = Defs.PROFILE_OFFSET * p + Defs.PROFILE_LAUNCH_RPM_OFFSET;
			cellValue = read2ByteVal(offset);
			profileLaunchRPMArray[p] = cellValue;
			offset = Defs.PROFILE_OFFSET * p + Defs.PROFILE_LAUNCH_TPS_OFFSET;
			cellValue = readByteVal(offset);
			profileLaunchTPSArray[p] = cellValue;
			offset = Defs.PROFILE_OFFSET * p + Defs.PROFILE_LAUNCH_SPEED_OFFSET;
			cellValue = readByteVal(offset);
			profileLaunchSpeedArray[p] = cellValue;
			offset = Defs.PROFILE_OFFSET * p + Defs.PROFILE_WBO2_BOOST_OFFSET;
			cellValue = read2ByteVal(offset);
			profileWBO2BoostArray[p] = doADCToBoost(cellValue);
			offset = Defs.PROFILE_OFFSET * p + Defs.PROFILE_WBO2_AFR_OFFSET;
			cellValue = read2ByteVal(offset);
			profileWBO2AFRArray[p] = doADCtoWBO2(cellValue);
		}
		// The old type word only has cases for codes 0x00 to 0x02; anything else loads as
		// RPM_TPS_STRATEGY.
		int offset = Defs.DEVICE_MAP_TYPE_OFFSET;
		int cellValue = read2ByteVal(offset);
		switch (cellValue) {
		case 0x00:
			DebugFrame.println("Loaded Basic Map.");
			deviceMapType = DEVICE_MAP_TYPE.GEAR_STRATEGY;
			break;
		case 0x01:
			DebugFrame.println("Loaded Intermediate Map.");
			deviceMapType = DEVICE_MAP_TYPE.RPM_16_STRATEGY;
			break;
		case 0x02:
			DebugFrame.println("Loaded Advanced Map.");
			deviceMapType = DEVICE_MAP_TYPE.RPM_TPS_STRATEGY;
			break;
		default:
			DebugFrame.println("Loaded Unknonw type. " + Integer.toHexString(cellValue));
			deviceMapType = DEVICE_MAP_TYPE.RPM_TPS_STRATEGY;
			break;
		}

		// Set new maps with old map values.
		for (int p = 0; p < Defs.PROFILE_COUNT; p++) {
			for (int g = 0; g < Defs.GEAR_COUNT; g++) {

				// Every gear of profile p receives the same old profile-wide value.
				boostLimitArray[p][g] = profileMaxBoostArray[p];
				dcLimitArray[p][g] = profileMaxDCArray[p];
				spoolBoostLimitArray[p][g] = profileSpringPressureArray[p];
				spoolDCArray[p][g] = profileSpoolDCArray[p];
				spoolThrottleLimitArray[p][g] = profileSpoolThrottleArray[p];
				spoolTransientLockoutTimeArray[p][g] = 0;
				directBoostErrorLimitArray[p][g] = 0.0;
				// The direct and rate DC limits have no old counterpart and start at
				// DEVICE_DC_MAX, while the new error limits start at 0.
				directDCLimitArray[p][g] = Defs.DEVICE_DC_MAX;
				cumulativeBoostErrorLimitArray[p][g] = 0.0;
				cumulativeDCLimitArray[p][g] = integralMaxDCArray[p];
				rateBoostErrorLimitArray[p][g] = 0.0;
				rateDCLimitArray[p][g] = Defs.DEVICE_DC_MAX;
			}

			// The old raw values are copied without conversion: an old launch TPS byte of 45
			// becomes a throttle limit of 45.0, which storeGlobalSettings writes as 4500
			// hundredths.
			launchDCArray[p] = profileLaunchDCArray[p];
			launchRPMLimitArray[p] = profileLaunchRPMArray[p];
			launchThrottleLimitArray[p] = profileLaunchTPSArray[p];
			launchSpeedLimitArray[p] = profileLaunchSpeedArray[p];
			wbo2BoostLimitArray[p] = profileWBO2BoostArray[p];
			wbo2AFRLimitArray[p] = profileWBO2AFRArray[p];
			vacuumLimitArray[p] = 0.0;
			vacuumHysteresisArray[p] = 0.0;

		}
		// Both buffers receive the same serialization, so the converted map starts with no unsaved
		// edits; the file on disk keeps its old layout until a save writes the new one.
		storeData(editBuffer);
		storeData(storeBuffer);
	}


}
