package drabeVan.model;

import drabeVan.Defs;

import java.io.File;

/**
 * @class OutputConfig
 * Container for output control configuration data
 * 
 * Example: 
 *   private OutputConfig outputConfig = new OutputConfig();
 *   temp[0] = outputConfig.getInvertEnabled(0);
 *   temp = outputConfig.getRampEnabled(1);
 *   outputConfig.setBoostEnabled(2, true);
 */
public class OutputConfig extends CalcRoutines implements OutputConfigInterface {
	/**
	 * Ramp frequency is one value shared by all outputs, stored at 0x3C.
	 */
	private int rampFrequency;
	/**
	 * loByte and hiByte are scratch space for read2ByteVal and write2ByteVal only; they hold no
	 * state between calls.
	 */
	private short loByte;
	private short hiByte;
	/**
	 * The 512-byte image that files and the controller exchange. It stays null until newFile,
	 * openFile or setByteMap runs.
	 */
	private byte[] byteMap;

	// Basic configuration
	private boolean[] invertEnabled = new boolean[4];    	 
	private int[] rampEnabled = new int[4];		   
	private boolean[] boostEnabled;
	private boolean[] rpmEnabled;
	private boolean[] tpsEnabled;
	private boolean[] speedEnabled;
	
	// Ramping control
	private int[] rampRate;
	private int[] rampStart;
	private int[] rampEnd;
	private double[] boostOn;
	private double[] boostOff;
	private double[] tpsOn;
	private double[] tpsOff;
	private double[] speedOn;
	private double[] speedOff;
	private int[] rampType = new int[4];
	
	// Other activation settings
	private int[] rpmOn;
	private int[] rpmOff;
	
	/**
	 * Indexed [output 0-3][gear 0-5].
	 */
	private boolean[][] gearEnabled;
	
	// Timer settings
	private int[] limitEnabled;		   
	private int[] limitSingle;
	private int[] limitSeconds;
	private int[] limitMinutes;
	
	/**
	 * Indexed [output][row 0-23][column]. Only outputs 0 and 1 have a table, so index 2 or 3 is
	 * out of range here.
	 */
	private double[][][] advBoostTable;
	
	/**
	 * @brief Instantiate the object
	 */
	public OutputConfig() {
		rampRate = new int[4];
		rampStart = new int[4];
		rampEnd = new int[4];
		
		boostEnabled = new boolean[4];
		boostOn = new double[4];
		boostOff = new double[4];
		rpmEnabled = new boolean[4];
		rpmOn = new int[4];
		rpmOff = new int[4];
		tpsEnabled = new boolean[4];
		tpsOn = new double[4];
		tpsOff = new double[4];
		speedEnabled = new boolean[4];
		speedOn = new double[4];
		speedOff = new double[4];

		gearEnabled = new boolean[4][Defs.GEAR_COUNT];
		limitEnabled = new int[4];
		limitSingle = new int[4];
		limitSeconds = new int[4];
		limitMinutes = new int[4];
		
		// The offset maths in storeData and the loaders assumes 24 rows of exactly one cell for
		// each table.
		advBoostTable = new double[Defs.OUTPUT_COUNT][Defs.NUM_ADV_PROGRESSIVE_ROWS][Defs.NUM_ADV_PROGRESSIVE_COLS];
	}
	
	/**
     * @see OutputConfigInterface#newFile()
     */
	public void newFile() {
		// The data map
		byteMap = new byte[Defs.OUTPUT_CONFIG_SIZE];
		
		// Every output's settings are cleared, including the ramp fields; only outputs 0 and 1
		// have a boost table to clear.
		for( int output=0; output<4; output++ ) {
			invertEnabled[output] = false;
			
			boostEnabled[output] = false;
			boostOn[output] = 0.0;
			boostOff[output] = 0.0;
			rpmEnabled[output] = false;
			rpmOn[output] = 0;
			rpmOff[output] = 0;
			tpsEnabled[output] = false;
			tpsOn[output] = 0.0;
			tpsOff[output] = 0.0;
			speedEnabled[output] = false;
			speedOn[output] = 0.0;
			speedOff[output] = 0.0;
			for( int item=0; item<Defs.GEAR_COUNT; item++ )
				gearEnabled[output][item] = false;
			
			limitEnabled[output] = 0;
			limitSingle[output] = 0;
			limitSeconds[output] = 0;
			limitMinutes[output] = 0;
			rampEnabled[output] = 0;
			rampType[output] = 0;
			rampRate[output] = 0;
			rampStart[output] = 0;
			rampEnd[output] = 0;

			if( output < Defs.OUTPUT_COUNT ) {
				for( int n=0; n<Defs.NUM_ADV_PROGRESSIVE_ROWS; n++ )
					for( int m=0; m<Defs.NUM_ADV_PROGRESSIVE_COLS; m++ )
						advBoostTable[output][n][m] = 0.0;
			}
		}

		rampFrequency = 0;
		
		// Builds a fresh image from the cleared fields, so getByteMap stops returning null.
		storeData();
	}

	/**
     * @see OutputConfigInterface#openFile(File)
     */
	public void openFile(File outputFile) {
		// The data map
		this.byteMap = new byte[Defs.OUTPUT_CONFIG_SIZE];
		
		// Pull the bin data
		byte[] temp = FileParser.openHexFile( 16, outputFile );
		
		// Migrate the byte data
		for( int i=0; i<temp.length; i++ )
			byteMap[i] = temp[i];
		
		// A 192 byte image uses the legacy version 2 layout
		if( temp.length == Defs.OUTPUT_CONFIG_SIZE_OLD )
			loadDataV2();
		else
			loadData();
	}
	
	/**
     * @see OutputConfigInterface#saveFile(File)
     */
	public void saveFile(File outputFile) {
		// Assemble the data map for saving
		storeData();
		
		// Dump to the hex file format
		FileParser.saveToHexFile(byteMap, 16, outputFile);
	}
	
	/**
     * @see OutputConfigInterface#getByteMap()
     */
	public byte[] getByteMap() {
		// Returns null until an image exists. After that, the image is rebuilt from the fields on
		// every call, so setter changes are included. The returned array is the internal one.
		if( byteMap == null )
			return null;
		else {
			storeData();
			return byteMap;
		}
	}
	
	/**
     * @see OutputConfigInterface#getInvertEnabled(int)
     */
	public boolean getInvertEnabled(int output) {
		return invertEnabled[output];
	}
	
	/**
     * @see OutputConfigInterface#getRampEnabled(int)
     */
	public int getRampEnabled(int output) {
		return rampEnabled[output];
	}
	
	/**
     * @see OutputConfigInterface#getRampFrequency()
     */
	public int getRampFrequency() {
		return rampFrequency;
	}
	
	/**
     * @see OutputConfigInterface#getRampType(int)
     */
	public int getRampType(int output) {
		return rampType[output];
	}
	
	/**
     * @see OutputConfigInterface#getRampRate(int)
     */
	public int getRampRate(int output) {
		return rampRate[output];
	}
	
	/**
     * @see OutputConfigInterface#getRampStart(int)
     */
	public int getRampStart(int output) {
		return rampStart[output];
	}
	
	/**
     * @see OutputConfigInterface#getRampEnd(int)
     */
	public int getRampEnd(int output) {
		return rampEnd[output];
	}
	
	/**
     * @see OutputConfigInterface#getBoostEnabled(int)
     */
	public boolean getBoostEnabled(int output) {
		return boostEnabled[output];
	}
	
	/**
     * @see OutputConfigInterface#getBoostOn(int)
     */
	public double getBoostOn(int output) {
		return boostOn[output];
	}
	
	/**
     * @see OutputConfigInterface#getBoostOff(int)
     */
	public double getBoostOff(int output) {
		return boostOff[output];
	}
	
	/**
     * @see OutputConfigInterface#getRPMEnabled(int)
     */
	public boolean getRPMEnabled(int output) {
		return rpmEnabled[output];
	}
	
	/**
     * @see OutputConfigInterface#getRPMOn(int)
     */
	public int getRPMOn(int output) {
		return rpmOn[output];
	}
	
	/**
     * @see OutputConfigInterface#getRPMOff(int)
     */
	public int getRPMOff(int output) {
		return rpmOff[output];
	}
	
	/**
     * @see OutputConfigInterface#getTPSEnabled(int)
     */
	public boolean getTPSEnabled(int output) {
		return tpsEnabled[output];
	}
	
	/**
     * @see OutputConfigInterface#getTPSOn(int)
     */
	public double getTPSOn(int output) {
		return tpsOn[output];
	}
	
	/**
     * @see OutputConfigInterface#getTPSOff(int)
     */
	public double getTPSOff(int output) {
		return tpsOff[output];
	}

	/**
     * @see OutputConfigInterface#getSpeedEnabled(int)
     */
	public boolean getSpeedEnabled(int output) {
		return speedEnabled[output];
	}
	
	/**
     * @see OutputConfigInterface#getSpeedOn(int)
     */
	public double getSpeedOn(int output) {
		return speedOn[output];
	}
	
	/**
     * @see OutputConfigInterface#getSpeedOff(int)
     */
	public double getSpeedOff(int output) {
		return speedOff[output];
	}
	
	/**
     * @see OutputConfigInterface#getGearEnabled(int,int)
     */
	public boolean getGearEnabled(int output, int gear) {
		return gearEnabled[output][gear];
	}
	
	/**
     * @see OutputConfigInterface#getLimitEnabled(int)
     */
	public int getLimitEnabled(int output) {
		return limitEnabled[output];
	}
	
	/**
     * @see OutputConfigInterface#getLimitSingle(int)
     */
	public int getLimitSingle(int output) {
		return limitSingle[output];
	}
	
	/**
     * @see OutputConfigInterface#getLimitSeconds(int)
     */
	public int getLimitSeconds(int output) {
		return limitSeconds[output];
	}
	
	/**
     * @see OutputConfigInterface#getLimitMinutes(int)
     */
	public int getLimitMinutes(int output) {
		return limitMinutes[output];
	}
	
	/**
     * @see OutputConfigInterface#getAdvancedBoostTable(int)
     */
	public double[][] getAdvancedBoostTable(int output) {
		// Returns the live array, so a caller's edits change this object directly.
		return advBoostTable[output];
	}
	
	/**
     * @see OutputConfigInterface#setByteMap(byte[])
     */
	public void setByteMap(byte[] byteMap) {
		// The data map
		this.byteMap = new byte[Defs.OUTPUT_CONFIG_SIZE];
		
		// Bytes are copied into a zeroed 512-byte map. A null argument makes loadData read that
		// all-zero map.
		if( byteMap != null ) {
			// Migrate the byte data
			for( int i=0; i<byteMap.length; i++ )
				this.byteMap[i] = byteMap[i];
			
			// A 192 byte image uses the legacy version 2 layout
			if( byteMap.length == Defs.OUTPUT_CONFIG_SIZE_OLD ) {
				// The legacy image has no data for outputs 2 and 3 and no speed settings. Those
				// fields keep their previous values.
				loadDataV2();
				return;
			}
		}
			
		loadData();
	}
	
	/**
     * @see OutputConfigInterface#setInvertEnabled(int,boolean)
     */
	public void setInvertEnabled(int output, boolean b) {
		invertEnabled[output] = b;
	}
	
	/**
     * @see OutputConfigInterface#setRampEnabled(int,int)
     */
	public void setRampEnabled(int output, int mode) {
		rampEnabled[output] = mode;
	}
	
	/**
     * @see OutputConfigInterface#setRampFrequency(int)
     */
	public void setRampFrequency(int frequency) {
		rampFrequency = frequency;
	}
	
	/**
     * @see OutputConfigInterface#setRampType(int,int)
     */
	public void setRampType(int output, int type) {
		rampType[output] = type;
	}
	
	/**
     * @see OutputConfigInterface#setRampRate(int,int)
     */
	public void setRampRate(int output, int rampRate) {
		this.rampRate[output] = rampRate;
	}
	
	/**
     * @see OutputConfigInterface#setRampStart(int,int)
     */
	public void setRampStart(int output, int rampStart) {
		this.rampStart[output] = rampStart;
	}
	
	/**
     * @see OutputConfigInterface#setRampEnd(int,int)
     */
	public void setRampEnd(int output, int rampEnd) {
		this.rampEnd[output] = rampEnd;
	}
	
	/**
     * @see OutputConfigInterface#setBoostEnabled(int,boolean)
     */
	public void setBoostEnabled(int output, boolean b) {
		boostEnabled[output] = b;
	}
	
	/**
     * @see OutputConfigInterface#setBoostOn(int,double)
     */
	public void setBoostOn(int output, double boostOn) {
		this.boostOn[output] = boostOn;
	}
	
	/**
     * @see OutputConfigInterface#setBoostOff(int,double)
     */
	public void setBoostOff(int output, double boostOff) {
		this.boostOff[output] = boostOff;
	}
	
	/**
     * @see OutputConfigInterface#setRPMEnabled(int,boolean)
     */
	public void setRPMEnabled(int output, boolean b) {
		rpmEnabled[output] = b;
	}
	
	/**
     * @see OutputConfigInterface#setRPMOn(int,int)
     */
	public void setRPMOn(int output, int rpmOn) {
		this.rpmOn[output] = rpmOn;
	}
	
	/**
     * @see OutputConfigInterface#setRPMOff(int,int)
     */
	public void setRPMOff(int output, int rpmOff) {
		this.rpmOff[output] = rpmOff;
	}
	
	/**
     * @see OutputConfigInterface#setTPSEnabled(int,boolean)
     */
	public void setTPSEnabled(int output, boolean b) {
		tpsEnabled[output] = b;
	}
	
	/**
     * @see OutputConfigInterface#setTPSOn(int,double)
     */
	public void setTPSOn(int output, double tpsOn) {
		this.tpsOn[output] = tpsOn;
	}
	
	/**
     * @see OutputConfigInterface#setTPSOff(int,double)
     */
	public void setTPSOff(int output, double tpsOff) {
		this.tpsOff[output] = tpsOff;
	}

	/**
     * @see OutputConfigInterface#setSpeedEnabled(int,boolean)
     */
	public void setSpeedEnabled(int output, boolean b) {
		speedEnabled[output] = b;
	}
	
	/**
     * @see OutputConfigInterface#setSpeedOn(int,double)
     */
	public void setSpeedOn(int output, double speedOn) {
		this.speedOn[output] = speedOn;
	}
	
	/**
     * @see OutputConfigInterface#setSpeedOff(int,double)
     */
	public void setSpeedOff(int output, double speedOff) {
		this.speedOff[output] = speedOff;
	}
	
	/**
     * @see OutputConfigInterface#setGearEnabled(int,int,boolean)
     */
	public void setGearEnabled(int output, int gear, boolean b) {
		gearEnabled[output][gear] = b;
	}
	
	/**
     * @see OutputConfigInterface#setLimitEnabled(int,int)
     */
	public void setLimitEnabled(int output, int mode) {
		limitEnabled[output] = mode;
	}
	
	/**
     * @see OutputConfigInterface#setLimitSingle(int,int)
     */
	public void setLimitSingle(int output, int seconds) {
		limitSingle[output] = seconds;
	}
	
	/**
     * @see OutputConfigInterface#setLimitSeconds(int,int)
     */
	public void setLimitSeconds(int output, int seconds) {
		limitSeconds[output] = seconds;
	}
	
	/**
     * @see OutputConfigInterface#setLimitMinutes(int,int)
     */
	public void setLimitMinutes(int output, int minutes) {
		limitMinutes[output] = minutes;
	}

	/**
     * @see OutputConfigInterface#setAdvancedBoostTable(int,double[][])
     */
	public void setAdvancedBoostTable(int output, double[][] advancedBoostTable) {
		// Stores the caller's array itself, not a copy. It must have 24 rows of length 1 to match
		// the image layout.
		advBoostTable[output] = advancedBoostTable;
	}
	
	/**
	 * @brief Put data from variables into the data image
	 */
	private void storeData() {
		// The map is reallocated each time, so bytes not written below, such as gaps and unused
		// space, are always zero.
		byteMap = new byte[Defs.OUTPUT_CONFIG_SIZE];
		
		int baseOffset=0;
		int rpmCell=0;
		
		// Write basic configuration data to the data map
		for( int output=0; output<4; output++ ) {
			// Outputs 0-1 keep the legacy layout, 
			// outputs 2-3 are placed after it
			if( output<Defs.OUTPUT_COUNT)
				baseOffset = (Defs.OUTPUT_MAP_SIZE * output);
			else
				baseOffset = Defs.OUTPUT_P9_MAP_OFFSET+(Defs.OUTPUT_MAP_SIZE*(output-Defs.OUTPUT_COUNT));
			
			// Each basic block is 30 bytes (0x00-0x1D). Outputs 0 and 1 sit at 0x00 and 0x1E, and
			// outputs 2 and 3 at 0xB6 and 0xD4.
			writeByteVal(baseOffset+Defs.OUTPUT_INVERT_EN_OFFSET, invertEnabled[output]?1:0);
			writeByteVal(baseOffset+Defs.OUTPUT_RAMP_EN_OFFSET, rampEnabled[output]);
			writeByteVal(baseOffset+Defs.OUTPUT_RAMP_TYPE_OFFSET, rampType[output]);
			write2ByteVal(baseOffset+Defs.OUTPUT_RAMP_RATE_OFFSET, rampRate[output]);
			write2ByteVal(baseOffset+Defs.OUTPUT_RAMP_START_OFFSET, rampStart[output]);
			write2ByteVal(baseOffset+Defs.OUTPUT_RAMP_END_OFFSET, rampEnd[output]);
			writeByteVal(baseOffset+Defs.OUTPUT_BOOST_EN_OFFSET, boostEnabled[output]?1:0);
			write2ByteVal(baseOffset+Defs.OUTPUT_BOOST_ON_OFFSET, doBoostToADC(boostOn[output]));
			write2ByteVal(baseOffset+Defs.OUTPUT_BOOST_OFF_OFFSET, doBoostToADC(boostOff[output]));
			writeByteVal(baseOffset+Defs.OUTPUT_RPM_EN_OFFSET, rpmEnabled[output]?1:0);
			write2ByteVal(baseOffset+Defs.OUTPUT_RPM_ON_OFFSET, rpmOn[output]);
			write2ByteVal(baseOffset+Defs.OUTPUT_RPM_OFF_OFFSET, rpmOff[output]);
			writeByteVal(baseOffset+Defs.OUTPUT_TPS_EN_OFFSET, tpsEnabled[output]?1:0);
			// Percentages are kept as hundredths, rounded to the nearest. For example, 12.344 is
			// stored as 1234 and read back as 12.34.
			write2ByteVal(baseOffset+Defs.OUTPUT_TPS_ON_OFFSET, (int) Math.round(tpsOn[output]*100));
			write2ByteVal(baseOffset+Defs.OUTPUT_TPS_OFF_OFFSET, (int) Math.round(tpsOff[output]*100));
			
			// Gear masks
			for( int gear=0; gear<Defs.GEAR_COUNT; gear++ )
				writeByteVal(baseOffset+Defs.OUTPUT_GEAR_EN_OFFSET+gear, gearEnabled[output][gear]?1:0);
		}
		
		// 0x3C comes straight after the two 30-byte legacy blocks.
		write2ByteVal(Defs.OUTPUT_FREQUENCY_OFFSET, rampFrequency);
		
		for( int output=0; output<4; output++ ) {
			// Outputs 0-1 keep the legacy layout, 
			// outputs 2-3 are placed after it
			if( output<Defs.OUTPUT_COUNT) {
				// The second block for outputs 0 and 1 is 60 bytes: limits at +0..+6, the table at
				// +7..+0x36, and speed at +0x37..+0x3B. That places them at 0x3E and 0x7A, and
				// output 1 ends at 0xB5, just before output 2's basic block.
				baseOffset = Defs.OUTPUT_MAP_EXT_OFFSET + (Defs.OUTPUT_MAP_EXT_SIZE * output);
				
				writeByteVal(baseOffset+Defs.OUTPUT_SPEED_EN_OFFSET, speedEnabled[output]?1:0);
				write2ByteVal(baseOffset+Defs.OUTPUT_SPEED_ON_OFFSET, (int) Math.round(speedOn[output]*100));
				write2ByteVal(baseOffset+Defs.OUTPUT_SPEED_OFF_OFFSET, (int) Math.round(speedOff[output]*100));
				
				// Advanced Boost table
				for( int n=0; n<Defs.NUM_ADV_PROGRESSIVE_ROWS; n++ ) {
					for( int m=0; m<Defs.NUM_ADV_PROGRESSIVE_COLS; m++ ) {
						rpmCell = doDCtoTCCR(advBoostTable[output][n][m]);
						// Each cell is 2 bytes. Row n is at base+7+2n, so output 0's row 23 is at
						// 0x3E+7+46 = 0x73.
						write2ByteVal(baseOffset+Defs.OUTPUT_ADV_PROGRESSIVE_OFFSET+(((n*advBoostTable[output][0].length)+m)*2), rpmCell);
					}
				}
			}
			else {
				// Outputs 2 and 3 use 12-byte blocks at 0xF2 and 0xFE, with no boost table. The
				// speed fields start at +7, where outputs 0 and 1 have their table.
				baseOffset = 0xF2+(Defs.OUTPUT_P9_MAP_EXT_SIZE*(output-Defs.OUTPUT_COUNT));
				
				writeByteVal(baseOffset+Defs.OUTPUT_P9_SPEED_EN_OFFSET, speedEnabled[output]?1:0);
				write2ByteVal(baseOffset+Defs.OUTPUT_P9_SPEED_ON_OFFSET, (int) Math.round(speedOn[output]*100));
				write2ByteVal(baseOffset+Defs.OUTPUT_P9_SPEED_OFF_OFFSET, (int) Math.round(speedOff[output]*100));
			}
			
			writeByteVal(baseOffset+Defs.OUTPUT_LIMIT_EN_OFFSET, limitEnabled[output]);
			write2ByteVal(baseOffset+Defs.OUTPUT_LIMIT_SINGLE_OFFSET, limitSingle[output]);
			write2ByteVal(baseOffset+Defs.OUTPUT_LIMIT_SECONDS_OFFSET, limitSeconds[output]);
			write2ByteVal(baseOffset+Defs.OUTPUT_LIMIT_MINUTES_OFFSET, limitMinutes[output]);
		}
	}
	
	/**
	 * @brief Load data from the data map into variables
	 */
	private void loadData() {
		int baseOffset=0;
		int rpmCell=0;
		
		// Read basic configuration data from the data map
		for( int output=0; output<4; output++ ) {
			// Outputs 0-1 keep the legacy layout, 
			// outputs 2-3 are placed after it
			if( output<Defs.OUTPUT_COUNT)
				baseOffset = (Defs.OUTPUT_MAP_SIZE * output);
			else
				baseOffset = Defs.OUTPUT_P9_MAP_OFFSET+(Defs.OUTPUT_MAP_SIZE*(output-Defs.OUTPUT_COUNT));

			// Any non-zero byte reads as true.
			invertEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_INVERT_EN_OFFSET)>0?true:false;
			rampEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_RAMP_EN_OFFSET);
			rampType[output] = readByteVal(baseOffset+Defs.OUTPUT_RAMP_TYPE_OFFSET);
			rampRate[output] = read2ByteVal(baseOffset+Defs.OUTPUT_RAMP_RATE_OFFSET);
			rampStart[output] = read2ByteVal(baseOffset+Defs.OUTPUT_RAMP_START_OFFSET);
			rampEnd[output] = read2ByteVal(baseOffset+Defs.OUTPUT_RAMP_END_OFFSET);
			boostEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_BOOST_EN_OFFSET)>0?true:false;
			boostOn[output] = doADCToBoost(read2ByteVal(baseOffset+Defs.OUTPUT_BOOST_ON_OFFSET));
			boostOff[output] = doADCToBoost(read2ByteVal(baseOffset+Defs.OUTPUT_BOOST_OFF_OFFSET));
			rpmEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_RPM_EN_OFFSET)>0?true:false;
			rpmOn[output] = read2ByteVal(baseOffset+Defs.OUTPUT_RPM_ON_OFFSET);
			rpmOff[output] = read2ByteVal(baseOffset+Defs.OUTPUT_RPM_OFF_OFFSET);
			tpsEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_TPS_EN_OFFSET)>0?true:false;
			tpsOn[output] = read2ByteVal(baseOffset+Defs.OUTPUT_TPS_ON_OFFSET)/100.0;
			tpsOff[output] = read2ByteVal(baseOffset+Defs.OUTPUT_TPS_OFF_OFFSET)/100.0;
			
			// Gear masks
			for( int gear=0; gear<Defs.GEAR_COUNT; gear++ )
				gearEnabled[output][gear] = readByteVal(baseOffset+Defs.OUTPUT_GEAR_EN_OFFSET+gear)>0?true:false;
			
		}
		
		// Ramp frequency
		rampFrequency = read2ByteVal(Defs.OUTPUT_FREQUENCY_OFFSET);
		
		// Speed input, timer limits and advanced boost ramp-table
		for( int output=0; output<4; output++ ) {
			// Outputs 0-1 keep the legacy layout, 
			// outputs 2-3 are placed after it
			if( output<Defs.OUTPUT_COUNT) {
				baseOffset = Defs.OUTPUT_MAP_EXT_OFFSET + (Defs.OUTPUT_MAP_EXT_SIZE * output);
				
				// The speed offsets must match storeData exactly. Changing either one alone moves
				// data between fields on reload.
				speedEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_SPEED_EN_OFFSET)>0?true:false;
				speedOn[output] = read2ByteVal(baseOffset+Defs.OUTPUT_SPEED_ON_OFFSET)/100.0;
				speedOff[output] = read2ByteVal(baseOffset+Defs.OUTPUT_SPEED_OFF_OFFSET)/100.0;
				
				// Advanced Boost table
				for( int n=0; n<Defs.NUM_ADV_PROGRESSIVE_ROWS; n++ ) {
					for( int m=0; m<Defs.NUM_ADV_PROGRESSIVE_COLS; m++ ) {
						rpmCell = read2ByteVal(baseOffset+Defs.OUTPUT_ADV_PROGRESSIVE_OFFSET+(((n*advBoostTable[output][0].length)+m)*2));
						advBoostTable[output][n][m] = doTCCRtoDC(rpmCell);
					}
				}
			}
			else {
				baseOffset = 0xF2+(Defs.OUTPUT_P9_MAP_EXT_SIZE*(output-Defs.OUTPUT_COUNT));
				
				speedEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_P9_SPEED_EN_OFFSET)>0?true:false;
				speedOn[output] = read2ByteVal(baseOffset+Defs.OUTPUT_P9_SPEED_ON_OFFSET)/100.0;
				speedOff[output] = read2ByteVal(baseOffset+Defs.OUTPUT_P9_SPEED_OFF_OFFSET)/100.0;
			}
			
			limitEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_LIMIT_EN_OFFSET);
			limitSingle[output] = read2ByteVal(baseOffset+Defs.OUTPUT_LIMIT_SINGLE_OFFSET);
			limitSeconds[output] = read2ByteVal(baseOffset+Defs.OUTPUT_LIMIT_SECONDS_OFFSET);
			limitMinutes[output] = read2ByteVal(baseOffset+Defs.OUTPUT_LIMIT_MINUTES_OFFSET);
		}
	}
	
	/**
	 * @brief Load data from the legacy version 2 format
	 */
	private void loadDataV2() {
		int baseOffset=0;
		int rpmCell=0;
		
		// Read basic configuration data from the data map
		for( int output=0; output<Defs.OUTPUT_COUNT; output++ ) {
			baseOffset = (Defs.OUTPUT_MAP_SIZE * output);
			invertEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_INVERT_EN_OFFSET)>0?true:false;
			rampEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_RAMP_EN_OFFSET);
			rampType[output] = readByteVal(baseOffset+Defs.OUTPUT_RAMP_TYPE_OFFSET);
			rampRate[output] = read2ByteVal(baseOffset+Defs.OUTPUT_RAMP_RATE_OFFSET);
			rampStart[output] = read2ByteVal(baseOffset+Defs.OUTPUT_RAMP_START_OFFSET);
			rampEnd[output] = read2ByteVal(baseOffset+Defs.OUTPUT_RAMP_END_OFFSET);
			boostEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_BOOST_EN_OFFSET)>0?true:false;
			boostOn[output] = doADCToBoost(read2ByteVal(baseOffset+Defs.OUTPUT_BOOST_ON_OFFSET));
			boostOff[output] = doADCToBoost(read2ByteVal(baseOffset+Defs.OUTPUT_BOOST_OFF_OFFSET));
			rpmEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_RPM_EN_OFFSET)>0?true:false;
			rpmOn[output] = read2ByteVal(baseOffset+Defs.OUTPUT_RPM_ON_OFFSET);
			rpmOff[output] = read2ByteVal(baseOffset+Defs.OUTPUT_RPM_OFF_OFFSET);
			tpsEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_TPS_EN_OFFSET)>0?true:false;
			tpsOn[output] = read2ByteVal(baseOffset+Defs.OUTPUT_TPS_ON_OFFSET)/100.0;
			tpsOff[output] = read2ByteVal(baseOffset+Defs.OUTPUT_TPS_OFF_OFFSET)/100.0;
			
			// Gear masks
			for( int gear=0; gear<Defs.GEAR_COUNT; gear++ )
				gearEnabled[output][gear] = readByteVal(baseOffset+Defs.OUTPUT_GEAR_EN_OFFSET+gear)>0?true:false;
			
		}
		
		// Ramp frequency
		rampFrequency = read2ByteVal(Defs.OUTPUT_FREQUENCY_OFFSET);
		
		// Timer limits and advanced boost ramp-table
		for( int output=0; output<Defs.OUTPUT_COUNT; output++ ) {
			// The legacy second block is 55 bytes (7 bytes of limits plus a 48-byte table, with no
			// speed fields). That places output 1 at 0x75.
			baseOffset = Defs.OUTPUT_MAP_EXT_OFFSET + (Defs.OUTPUT_MAP_EXT_SIZE_V2 * output);
			limitEnabled[output] = readByteVal(baseOffset+Defs.OUTPUT_LIMIT_EN_OFFSET);
			limitSingle[output] = read2ByteVal(baseOffset+Defs.OUTPUT_LIMIT_SINGLE_OFFSET);
			limitSeconds[output] = read2ByteVal(baseOffset+Defs.OUTPUT_LIMIT_SECONDS_OFFSET);
			limitMinutes[output] = read2ByteVal(baseOffset+Defs.OUTPUT_LIMIT_MINUTES_OFFSET);
			
			// Advanced Boost table
			for( int n=0; n<Defs.NUM_ADV_PROGRESSIVE_ROWS; n++ ) {
				for( int m=0; m<Defs.NUM_ADV_PROGRESSIVE_COLS; m++ ) {
					rpmCell = read2ByteVal(baseOffset+Defs.OUTPUT_ADV_PROGRESSIVE_OFFSET+(((n*advBoostTable[output][0].length)+m)*2));
					advBoostTable[output][n][m] = doTCCRtoDC(rpmCell);
				}
			}
		}
	}

	/**
	 * @brief Read a byte data and set it to zero if it is set to FF
	 * @param offset the start of the byte in the map
	 * @return int cell value
	 */
	private int readByteVal(int offset)
	{
		int cellValue;
		
		// A byte of 0xFF reads as 0 and is also cleared in the map. So reading has a side effect
		// on byteMap.
		cellValue = (byteMap[offset]) & 0xFF;
		if(cellValue == 0xFF) {
			cellValue = 0x00; 
			byteMap[offset] = 0x00;
		}

		return cellValue;
	}
	
	/**
	 * @brief Write one byte into the byte data
	 * @param offset the start of the byte in the map
	 * @param val value to write
	 */
	private void writeByteVal(int offset, int val)
	{
		byteMap[offset] = (byte)val;
	}
	
	/**
	 * @brief Read a cell's 2-bytes into a single value while 
	 * setting it to zero if it is set to FFFF
	 * @param offset the start of the byte in the map
	 * @return int cell value
	 */
	private int read2ByteVal(int offset)
	{
		int cellValue;
		
		loByte = (byteMap[offset]);
		hiByte = (byteMap[offset+1]);
		
		// The bytes are stored little-endian in the bytemap
		cellValue = ((hiByte << 8)&0xFF00)|(loByte&0xFF);
		
		// 0xFFFF reads as 0 and both bytes are cleared in the map, just as readByteVal does.
		if(cellValue == 0xFFFF) {
			cellValue = 0x0000; 
			byteMap[offset] = 0x0000;
			byteMap[offset+1] = 0x0000;
		}

		return cellValue;
	}
	
	/**
	 * @brief Write one 2 byte into the data map
	 * @param offset the start of the byte in the map
	 * @param val value to write
	 */
	private void write2ByteVal(int offset, int val)
	{	
		// The bytes are stored little-endian in this case. For example, 0x1234 writes 0x34 at
		// offset and 0x12 at offset+1. Bits above 16 are dropped.
		hiByte = (short)((val>>8)&0xFF);
		loByte = (short)((val)&0xFF);
		byteMap[offset] = (byte) loByte;
		byteMap[offset+1] = (byte) hiByte;
	}
	
}
