package drabeVan.model;

import drabeVan.Defs;

import java.io.File;

/**
 * Holds a 192-byte configuration image and mirrors it in typed fields; storeData and loadData
 * convert between the two, so the fields are the live copy and the byte array is rebuilt from
 * them.
 */
public class VehicleConfig extends CalcRoutines implements VehicleConfigInterface {
	
	// Internal variables
	private short loByte, hiByte;
	
	// Model variables
	private int analogType, engineType;
	private double maxTPS, minTPS, wbo2V1, wbo2A1, wbo2V2, wbo2A2;
	private boolean fuelInjector;
	private byte[] byteMap;
	private int[] esvsRatios = new int[Defs.GEAR_COUNT];
	private boolean doubleFreq, inputShaft;
	private double inputShaftScaler;
	private int ppmScaler, vssScaler;
		
	/**
     * Constructor for objects of class VehicleConfig
     */
    public VehicleConfig() {
        // Do Nothing
    	
    }
    
    /**
     * Resets every field to its default and then builds a fresh byte image, so getByteMap returns
     * non-null only after newFile, openFile or setByteMap.
     */
    @Override
	public void newFile() {
    	// Initialize our internal variables
    	byteMap = new byte[Defs.VEHICLE_CONFIG_SIZE];
    			
    	// Initialize our model variables
        engineType = 4;
    	fuelInjector = false;
    	analogType = 0;
    	minTPS = 0.0;
    	maxTPS = 5.0;
    	wbo2V1 = 0.0;
    	wbo2A1 = 0.0;
    	wbo2V2 = 0.0;
    	wbo2A2 = 0.0;
    	esvsRatios = new int[Defs.GEAR_COUNT];
    	for (int g = 0; g < Defs.GEAR_COUNT; g++) {
    		esvsRatios[g] = 0;
    	}
    	doubleFreq = false;
    	inputShaft = false;
    	inputShaftScaler = 0;
    	ppmScaler = 0;
    	vssScaler = 0;
    	
    	// Store the default data to our byte array for writing later
    	storeData();
    } // newFile()
	
	/**
	 * Bytes past the end of the parsed data stay zero, and a file longer than 192 bytes throws an
	 * index exception in the copy loop.
	 */
	@Override
	public void openFile(File vehicleFile) {
		// Initialize our internal variables
    	byteMap = new byte[Defs.VEHICLE_CONFIG_SIZE];
    	
		// Retrieve the byteMap from the vehicle config file
    	byte[] temp = FileParser.openHexFile(16, vehicleFile);
    	// Copying into a fresh 192-byte array keeps every fixed offset readable even when the file
    	// is short.
    	for(int i = 0; i < temp.length; i++) {
    		byteMap[i] = temp[i];
    	}
		
		// Initialize our data using the information in the byteMap
		loadData();
	} // openFile(vehicleFile)
	
	/**
	 * The fields are written into the byte array first, so edits made through the setters reach
	 * the file.
	 */
	@Override
	public void saveFile(File vehicleFile) {
		// Reinitialize our vehicleConfig data before writing
		storeData();
		
		// Write the byteMap using the FileParser
		FileParser.saveToHexFile(byteMap, 16, vehicleFile);
	} // saveFile(vehicleFile)
	
	/**
	 * Returns null until a file is created or loaded; otherwise the byte array is rebuilt from the
	 * fields on every call, so a caller's earlier reference is not updated.
	 */
	@Override
	public byte[] getByteMap() {
		if (byteMap == null) {
			return null;
		}
		// Return the vehicle config as a byte array
		storeData();
		return byteMap;
	} // getByteMap()
	
	@Override
	public int getEngineType() {
		return engineType;
	} // getEngineType()
	
	@Override
	public int getAnalogType() {
		return analogType;
	} // getAnalogType()
	
	@Override
	public double getMinTPS() {
		return minTPS;
	} // getMinTPS()
	
	@Override
	public double getMaxTPS() {
		return maxTPS;
	} // getMaxTPS()
	
	@Override
	public double getWBO2V1() {
		return wbo2V1;
	} // getWBO2V1()
	
	@Override
	public double getWBO2A1() {
		return wbo2A1;
	} // getWBO2A1()
	
	@Override
	public double getWBO2V2() {
		return wbo2V2;
	} // getWBO2V2()
	
	@Override
	public double getWBO2A2() {
		return wbo2A2;
	} // getWBO2A2()
	
	@Override
	public boolean getFuelInjector() {
		return fuelInjector;
	} // getFuelInjector()
	
	/**
	 * The gear index must be 0 to 5; any other value throws an index exception.
	 */
	@Override
	public int getESVSRatio(int gear) {
		return esvsRatios[gear];
	} // getESVSRatio()
	
	@Override
	public boolean getDoubleFreq() {
		return doubleFreq;
	} // getDoubleFreq()

	@Override
	public boolean getInputShaft() {
		return inputShaft;
	} // getInputShaft()
	
	@Override
	public double getInputShaftScaler() {
		return inputShaftScaler;
	} // getInputShaftScaler()
	
	@Override
	public int getPPMScaler() {
		return ppmScaler;
	} // getPPMScaler()
	
	@Override
	public int getVSSScaler() {
		return vssScaler;
	} // getVSSScaler()
	
	/**
	 * A null argument leaves all bytes zero, and an array longer than 192 bytes throws in the copy
	 * loop.
	 */
	@Override
	public void setByteMap(byte[] byteMap) {
		// Completely reinitialize the ByteMap with a new one
		this.byteMap = new byte[Defs.VEHICLE_CONFIG_SIZE];
		if (byteMap != null) {
			for (int i = 0; i < byteMap.length; i++) {
				this.byteMap[i] = byteMap[i];
			}
		}
		// Decoding here also rewrites any 0xFF or 0xFFFF cells in the new array as zero.
		loadData();
		
	} // setByteMap(byteMap)
	
	@Override
	public void setEngineType(int engineType) {
		// Store the new engine type to the model variable
		this.engineType = engineType;
	} // setEngineType()
	
	@Override
	public void setAnalogType(int analogType) {
		// Store the new analog type to the model variable
		this.analogType = analogType;
	} // setAnalogType()
	
	@Override
	public void setMinTPS(double minTPS) {
		// Store the new minimum TPS to the model variable
		this.minTPS = minTPS;
	} // setMinTPS()
	
	@Override
	public void setMaxTPS(double maxTPS) {
		// Store the new max TPS to the model variable
		this.maxTPS = maxTPS;
	}	
	
	@Override
	public void setWBO2V1(double wbo2V1) {
		// Store the new WBO2 Voltage Point 1 to the model variable
		this.wbo2V1 = wbo2V1;
	} // setWBO2V1()
	
	@Override
	public void setWBO2A1(double wbo2A1) {
		// Store the new WBO2 AFR Point 1 to the model variable
		this.wbo2A1 = wbo2A1;
	} // setWBO2A1()
	
	@Override
	public void setWBO2V2(double wbo2V2) {
		// Store the new WBO2 Voltage Point 2 to the model variable
		this.wbo2V2 = wbo2V2;
	} // setWBO2V2()
	
	@Override
	public void setWBO2A2(double wbo2A2) {
		// Store the new WBO2 AFR Point 2 to the model variable
		this.wbo2A2 = wbo2A2;
	} // setWBO2A2()
	
	@Override
	public void setFuelInjector(boolean fuelInjector) {
		// Store the new FuelInjector state to the model variable
		this.fuelInjector = fuelInjector;
	} // setFuelInjector()
	
	@Override
	public void setESVSRatio(int gear, int esvsRatio) {
		// Store the new ESVSRatio to the model variable
		esvsRatios[gear] = esvsRatio;
	} // setESVSRatio()
	
	@Override
	public void setDoubleFreq(boolean doubleFreq) {
		// Store the new Double Trigger Frequency state to the model variable
		this.doubleFreq = doubleFreq;
	} // setDoubleFreq()
	
	@Override
	public void setInputShaft(boolean inputShaft) {
		// Store the new Input Shaft Freq State to the model variable
		this.inputShaft = inputShaft;
	} // setInputShaft()
	
	@Override
	public void setInputShaftScaler(double shaftScaler) {
		// Store the new Input Shaft Freq Scaler to the model variable
		this.inputShaftScaler = shaftScaler;
	} // setInputShaftScaler()
	
	@Override
	public void setPPMScaler(int ppmScaler) {
		// Store the new PPM Scaler to the model variable
		this.ppmScaler = ppmScaler;
	} // setPPMScaler()
	
	@Override
	public void setVSSScaler(int vssScaler) {
		// Store the new VSS Scaler to the model variable
		this.vssScaler = vssScaler;
	} // setVSSScaler()
	
	/**
	 * Byte layout: 0 engineType/2, 1 injector, 2-5 min and max TPS, 6-17 six gear ratios, 18-19
	 * flags, 20-21 shaft scaler x10, 22-23 PPM, 24 VSS, 25 analog type, 26-33 WBO2 points. Odd
	 * engine types lose their low bit, so 5 is stored as 2 and reloads as 4.
	 */
	private void storeData() {
		// Reinitialize our byte array for writing before performing anything
		byteMap = new byte[Defs.VEHICLE_CONFIG_SIZE];
		
		// Write the engine type to the correct byte in the array
		writeByteVal(Defs.VEHICLE_ENGINE_TYPE_OFFSET, (engineType/2));
		
		// Write the fuelInjector state to the correct byte in the array
		writeByteVal(Defs.VEHICLE_FUEL_INJ_OFFSET, fuelInjector ? 1 : 0);
		
		// Write the analog type to the correct byte in the array
		writeByteVal(Defs.VEHICLE_ANALOG_TYPE_OFFSET, analogType);
		
		// Write the minimum TPS voltage to the correct set of bytes in the array
		write2ByteVal(Defs.VEHICLE_MIN_TPS_OFFSET, doTPStoADC(minTPS));
		
		// Write the maximum TPS voltage to the correct set of bytes in the array
		write2ByteVal(Defs.VEHICLE_MAX_TPS_OFFSET, doTPStoADC(maxTPS));
		
		// Write the first WBO2 voltage point to the correct set of bytes in the array
		write2ByteVal(Defs.VEHICLE_WBO2_V1_OFFSET, doTPStoADC(wbo2V1));
		
		// Write the first WBO2 AFR point to the correct set of bytes in the array
		write2ByteVal(Defs.VEHICLE_WBO2_A1_OFFSET, doWBO2toADC(wbo2A1));
		
		// Write the second WBO2 voltage point to the correct set of bytes in the array
		write2ByteVal(Defs.VEHICLE_WBO2_V2_OFFSET, doTPStoADC(wbo2V2));
		
		// Write the second WBO2 AFR point to the correct set of bytes in the array
		write2ByteVal(Defs.VEHICLE_WBO2_A2_OFFSET, doWBO2toADC(wbo2A2));
		
		// Write the ESVSRatios to the correct set of bytes in the array
		for (int i = 0; i < esvsRatios.length; i++) {
			// Gear i uses bytes 6+2i and 7+2i, so gear 5 ends at byte 17, just before the flag at
			// 18.
			write2ByteVal(Defs.VEHICLE_ESVS_RATIO_OFFSET+(2*i), esvsRatios[i]);
		}
		
		// Write the doubleFreq state to the correct byte in the array
		writeByteVal(Defs.VEHICLE_DOUBLE_FREQ_OFFSET, doubleFreq ? 1 : 0);

		// Write the inputShaft state to the correct byte in the array
		writeByteVal(Defs.VEHICLE_INPUT_SHAFT_OFFSET, inputShaft ? 1 : 0);
		
		// Write the inputShaftScaler value to the array
		write2ByteVal(Defs.VEHICLE_INPUT_SHAFT_SCALER_OFFSET, (int) Math.round(inputShaftScaler*10));
		
		// Write the ppmScaler value to the array
		write2ByteVal(Defs.VEHICLE_PPM_SCALER_OFFSET, ppmScaler);
		
		// Write the vssScaler value to the array
		writeByteVal(Defs.VEHICLE_VSS_SCALER_OFFSET, vssScaler);
		
	} // storeData()
	
	/**
	 * Decoding must mirror storeData's offsets and scaling, or a save followed by a load will not
	 * round-trip.
	 */
	private void loadData() {
		// Set each model variable according to the information contained in the byteMap
		engineType = (readByteVal(Defs.VEHICLE_ENGINE_TYPE_OFFSET)*2);
		
		fuelInjector = (readByteVal(Defs.VEHICLE_FUEL_INJ_OFFSET) > 0);
		
		analogType = readByteVal(Defs.VEHICLE_ANALOG_TYPE_OFFSET);
		
		minTPS = doADCtoTPS((read2ByteVal(Defs.VEHICLE_MIN_TPS_OFFSET)));
		
		maxTPS = doADCtoTPS((read2ByteVal(Defs.VEHICLE_MAX_TPS_OFFSET)));
		
		wbo2V1 = doADCtoTPS((read2ByteVal(Defs.VEHICLE_WBO2_V1_OFFSET)));
		
		wbo2A1 = doADCtoWBO2((read2ByteVal(Defs.VEHICLE_WBO2_A1_OFFSET)));
		
		wbo2V2 = doADCtoTPS((read2ByteVal(Defs.VEHICLE_WBO2_V2_OFFSET)));
		
		wbo2A2 = doADCtoWBO2((read2ByteVal(Defs.VEHICLE_WBO2_A2_OFFSET)));
		
		for (int i = 0; i < esvsRatios.length; i++) {
			esvsRatios[i] = read2ByteVal(Defs.VEHICLE_ESVS_RATIO_OFFSET+(2*i));
		}
		
		doubleFreq = (readByteVal(Defs.VEHICLE_DOUBLE_FREQ_OFFSET) > 0);
		
		inputShaft = (readByteVal(Defs.VEHICLE_INPUT_SHAFT_OFFSET) > 0);
		
		// The scaler is stored in tenths, so a raw value of 25 becomes 2.5. Casting before
		// dividing keeps the fraction.
		inputShaftScaler = (double) read2ByteVal(Defs.VEHICLE_INPUT_SHAFT_SCALER_OFFSET)/10;
		
		ppmScaler = read2ByteVal(Defs.VEHICLE_PPM_SCALER_OFFSET);
		
		vssScaler = readByteVal(Defs.VEHICLE_VSS_SCALER_OFFSET);
		
		// Input shaft mode and the fuel injector flag cannot both be set; input shaft wins.
		if (inputShaft && fuelInjector) {
			fuelInjector = false;
		}
		
		// readByteVal already maps 255 to 0, so this check only repeats that rule.
		if (analogType == 255)
			analogType = 0;
		
		
	} // loadData()
	
	/**
	 * An unprogrammed cell (0xFF) is read as 0 and also zeroed in the array, so reading changes
	 * byteMap.
	 */
	private int readByteVal(int offset) {
		// Read the data from the given offset in the byte array
		int cellValue = byteMap[offset] & 0xFF;
		
		// Check for uninitialized data (0xFF)
		if (cellValue == 255) {
			// Default Value = 0 (off)
			cellValue = 0;
			
			// Write the default value to the byte array
			byteMap[offset] = 0;
		}
		
		// Return the data from this offset in the byte array
		return cellValue;
	} // readByteVal(offset)
	
	public void writeByteVal(int offset, int val) {
		// Write the data to the given offset in the byte array
		byteMap[offset] = (byte) val;
	} // writeByteVal(offset, val)
	
	/**
	 * The first byte is the low byte and the second the high byte: bytes 0x2C,0x01 give 300. This
	 * matches write2ByteVal.
	 */
	private int read2ByteVal(int offset) {
		// Read the data from the given offset in the byte array
		loByte = byteMap[offset];
		hiByte = byteMap[offset+1];
		// Masking removes sign extension from the signed byte values.
		int cellValue = ((hiByte << 8) & 0xFF00) | (loByte & 0x00FF);
		
		// Check for uninitialized data (0xFFFF)
		if (cellValue == 65535) {
			// Default Value = 0 (off)
			cellValue = 0;
			
			// Write the default value to the byte array
			byteMap[offset] = 0;
			byteMap[offset+1] = 0;
		}
		
		// Return the data from this offset in the byte array
		return cellValue;
	} // read2ByteVal(offset)
	
	/**
	 * Only the low 16 bits are stored; 300 is written as 0x2C then 0x01, and 70000 wraps to 4464.
	 */
	private void write2ByteVal(int offset, int val) {
		// Write the data to the given offset in the byte array
		hiByte = (short) ((val >> 8) & 0x00FF);
		loByte = (short) (val & 0x00FF);
		byteMap[offset] = (byte) loByte;
		byteMap[offset+1] = (byte) hiByte;
	} // write2ByteVal(offset, val)

}
