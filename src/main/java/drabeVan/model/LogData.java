package drabeVan.model;

import drabeVan.CsvWriter;
import drabeVan.DebugFrame;
import drabeVan.Defs;
import drabeVan.dyno.Dyno;
import drabeVan.dyno.DynoSample;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Implements LogDataInterface
 * 
 * Oversees the log process
 * Includes containment of a Dyno object
 */
public class LogData extends CalcRoutines implements LogDataInterface {

	private double elapsedTime;
	
	// Cortex Nexus file build data
	private byte[] deviceInfoBuffer;
	private byte[] deviceMapBuffer;
	private byte[] vehicleConfigBuffer;
	private byte[] outputConfigBuffer;
	
	private ModelInterface model; // model containment.
	private File logFile;	// the file being worked with.
	private Dyno dyno;		// power and torque calculations
	private DynoSample dynoSample;	// immediate dyno data
	private byte[] singleSample; // immediate log test data.
	private Vector<byte[]> logData; // Vector of byte[]'s that represent the log file.
	private Vector<Number> timeStamps; // Vector of double values for fast pulling of data points.
	
	/**
	 * Constructor requiring a model for containment.
	 * @param model
	 */
	public LogData(ModelInterface model) {
		this.model = model;
		this.logData =  new Vector<byte[]>();
		
		// grab the dyno data.
		int tireW = model.getDynoTireW();
	    int tireA = model.getDynoTireA();
	    int tireD = model.getDynoTireD();
	    int smooth = model.getDynoSmoothing();
	    double finalRatio = model.getDynoFinalRatio();
	    double mass = model.getDynoMass();
	    double area = model.getDynoArea();
	    double drag = model.getDynoDrag();
	    double temp = model.getDynoTemp();
	    double pressure = model.getDynoPressure();
	    double[] gearRatios = model.getDynoGearRatios();

	    // instantiate the dyno.
	    this.dyno = new Dyno(gearRatios, finalRatio, mass, tireW, tireA, tireD, area, drag, pressure, temp, smooth);
	}
	
	/**
	 * Opens the file via the static FileParser and places all that data
	 * into the internal vector.
	 * 
	 * @param logFile The file to open.
	 */
	public void openFile(File logFile) {
		// Nothing is reset when parsing returns null, so the current log and buffers stay as they
		// were.
		LogDataHashMap hm = FileParser.openLogFile(logFile); // parse out the file.
		if(hm == null) return;
		
		// reset the data structures.
		this.newLog();
		
		// read out the file contents...
		byte[] buffer = hm.getLog();
		// determine how many samples there are.
		int lines = buffer.length / Defs.LOG_BYTE_COUNT;
		// Each sample is a fixed 44-byte record; trailing bytes that do not fill a whole record
		// are dropped, e.g. a 100-byte log yields 2 samples and ignores the last 12 bytes.
		for(int i=0;i<lines;i++) {
			// place the next chunk in a line-buffer.
			byte[] line = new byte[Defs.LOG_BYTE_COUNT];
			// Copies record i out of the flat buffer, so record 2 starts at byte 88.
			for(int j=0;j<line.length;j++) line[j] = buffer[i * line.length + j];
			this.addValues(line);
		}
		
		// grab the Cortex Nexus file data
		this.deviceInfoBuffer = hm.getInfo();
		// These buffers are kept as given and written back unchanged by saveFileAs, so a save
		// round-trips the device, map, vehicle and output data.
		this.deviceMapBuffer = hm.getMap();
		this.vehicleConfigBuffer = hm.getVehicle();
		this.outputConfigBuffer = hm.getOutput();
		
		// Set after newLog, which clears logFile, so the opened file becomes the target for
		// saveFile and saveFileToCSV.
		this.logFile = logFile;
	}
	
	/**
	 * Writes the internal vector to the currently
	 * opened file using the FileParser.
	 */
	public void saveFile() {
		if(this.logFile == null) { // no file...?
			DebugFrame.println("ERROR: No Log File has been opened");
			return;
		}
		this.saveFileAs(this.logFile);
	}
	
	public void saveFileAs(File logFile) {
		// Assumes every stored record is 44 bytes; a shorter or longer record passed to addValues
		// would misplace or overflow the flat buffer.
		byte[] buffer = new byte[logData.size() * Defs.LOG_BYTE_COUNT];
		
		for(int i=0;i<logData.size();i++) {
			byte[] line = logData.get(i);
			for(int j=0;j<line.length;j++) {
				buffer[i * line.length + j] = line[j];
			}
		}
		
		LogDataHashMap hm = new LogDataHashMap();
		hm.putLog(buffer);
		hm.putInfo(this.deviceInfoBuffer);
		hm.putMap(this.deviceMapBuffer);
		hm.putVehicle(this.vehicleConfigBuffer);
		hm.putOutput(this.outputConfigBuffer);
		
		FileParser.saveLogFile(logFile, hm);
		this.logFile = logFile;
	}
	
	public void saveFileToCSV() {
		// let's make the File.
		if (logFile == null) {
			DebugFrame.println("ERROR: no LogData file has been opened");
			return;
		}
	    try {
	      String csvPath = logFile.getPath();
	      // The path is cut after the last dot and "csv" appended, so "run.log" becomes "run.csv".
	      // With no dot, pos is -1 and the whole path becomes just "csv".
	      int pos = csvPath.lastIndexOf('.');
	      csvPath = csvPath.substring(0, pos + 1);
	      csvPath = csvPath + "csv";
	      File csvFile = new File(csvPath);
	      csvFile.createNewFile();
	      
	      // The file is written anew, so exporting twice to the same path leaves one copy.
	      CsvWriter csvOutput = new CsvWriter(new FileWriter(csvFile), ',');
	      
	      // headers
	      csvOutput.write("Time (s)");
	      csvOutput.write("Engine Speed (RPM)");
	      csvOutput.write("Actual Boost (PSI)");
	      csvOutput.write("Desired Boost (PSI)");
	      csvOutput.write("Boost Error (PSI)");
	      csvOutput.write("Boost Rate (PSI / SEC)");
	      csvOutput.write("Start Duty Cycle (%)");
	      csvOutput.write("End Duty Cycle (%)");
	      csvOutput.write("Total Control (%)");
	      csvOutput.write("Direct Control (%)");
	      csvOutput.write("Cumulative Control (%)");
	      csvOutput.write("Rate Control (%)");
	      csvOutput.write("Analog Volts (V)");
	      csvOutput.write("Throttle Position (%)");
	      csvOutput.write("WBO2 (AFR)");
	      csvOutput.write("VSS (Hz)");
	      csvOutput.write("Speed [VSS] (MPH)");
	      csvOutput.write("Speed Rate [VSS] (MPH / SEC)");
	      csvOutput.write("EVS Ratio");
	      csvOutput.write("Gear");
	      csvOutput.write("Power (HP)");
	      csvOutput.write("Torque (FT LBS)");
	      csvOutput.write("RPM Smoothed [Dyno] (RPM)");
	      csvOutput.write("Speed [Dyno] (MPH)");
	      csvOutput.write("Accel [Dyno] (G)");
	      csvOutput.write("Output One (%)");
	      csvOutput.write("Output Two (%)");
	      csvOutput.write("Profile");
	      csvOutput.endRecord();
	      
	      // Column order here must match the header order above; each getValues call also rebuilds
	      // the dyno sample for that row.
	      for(int i=0;i<logData.size();i++) {
	    	  HashMap<String, Number> values = this.getValues(i);
	    	  csvOutput.write(getText(values.get("_timeStamp")));
	    	  csvOutput.write(getText(values.get("Engine Speed")));
	    	  csvOutput.write(getText(values.get("Actual Boost")));
	    	  csvOutput.write(getText(values.get("Desired Boost")));
	    	  csvOutput.write(getText(values.get("Boost Error")));
	    	  csvOutput.write(getText(values.get("Boost Rate")));
	    	  csvOutput.write(getText(values.get("Start Duty Cycle")));
	    	  csvOutput.write(getText(values.get("End Duty Cycle")));
	    	  csvOutput.write(getText(values.get("Total Control")));
	    	  csvOutput.write(getText(values.get("Direct Control")));
	    	  csvOutput.write(getText(values.get("Cumulative Control")));
	    	  csvOutput.write(getText(values.get("Rate Control")));
	    	  csvOutput.write(getText(values.get("Analog Volts")));
	    	  csvOutput.write(getText(values.get("Throttle Angle")));
	    	  csvOutput.write(getText(values.get("WBO2")));
	    	  csvOutput.write(getText(values.get("VSS")));
	    	  csvOutput.write(getText(values.get("Speed (VSS)")));
	    	  csvOutput.write(getText(values.get("Speed Rate (VSS)")));
	    	  csvOutput.write(getText(values.get("EVS Ratio")));
	    	  csvOutput.write(getText(values.get("Gear")));
	    	  csvOutput.write(getText(values.get("Power")));
	    	  csvOutput.write(getText(values.get("Torque")));
	    	  csvOutput.write(getText(values.get("RPM Smoothed (Dyno)")));
	    	  csvOutput.write(getText(values.get("Speed (Dyno)")));
	    	  csvOutput.write(getText(values.get("Accel (Dyno)")));
	    	  csvOutput.write(getText(values.get("Output One")));
	    	  csvOutput.write(getText(values.get("Output Two")));
	    	  csvOutput.write(getText(values.get("Profile")));
	    	  csvOutput.endRecord();
	      }
	      csvOutput.close();
		} catch (IOException e) {
		      JOptionPane.showMessageDialog(null, "Error Reading File.", "Error", JOptionPane.ERROR_MESSAGE);
	 	}
	}// saveFileToCSV
	
	/**
	 * Reinstantiates the internal vector.
	 */
	public void newLog() {
		this.logFile = null;
		this.logData = new Vector<byte[]>();
		this.timeStamps = new Vector<Number>();
		this.elapsedTime = 0;
		// The dyno holds per-sample state indexed like logData, so it must be reset together with
		// the vectors to keep indices aligned.
		this.dyno.reset();
	}
	
	/**
	 * Adds to the vector a new byte[] element representing the log file line.
	 * @param logValues the byte[] line in the log file.
	 */
	public void addValues(byte[] logValues) {
		// put the engine speed in the dyno.
		double engineSpeed = shift2ByteValue(logValues, Defs.RAW_RPM_OFFSET);
		// add the gear if need be.
		int gear = logValues[Defs.RAW_GEAR_OFFSET];
		// and put the change in time (seconds) for the dyno.
		double deltaT = shift2ByteValue(logValues, Defs.RAW_TIME_OFFSET) / 125000.0;
		// Dyno data is added before the record so the dyno's sample index equals the record's
		// index in logData.
		this.dyno.addData(engineSpeed, deltaT, gear);
		
		// add the actual values.
		this.logData.add(logValues);
		// now the timeStamp.
		if(this.logData.size() == 1) this.elapsedTime = 0;
		else this.elapsedTime += deltaT;
		// The first sample always gets time 0; each later one adds its own delta, so timeStamps[i]
		// is the sum of deltas of samples 1..i.
		this.timeStamps.add(elapsedTime);
	}
	
	/**
	 * Adds a single line (from ELM) as a single
	 * sample for real time dyno display etc.
	 */
	public void addSingleSample(byte[] logValues) {
		this.singleSample = logValues;
	}
	
	public void updateDyno() {
		int tireW = model.getDynoTireW();
	    int tireA = model.getDynoTireA();
	    int tireD = model.getDynoTireD();
	    this.dyno.setGearRatios(model.getDynoGearRatios());
	    this.dyno.setFinalRatio(model.getDynoFinalRatio());
	    this.dyno.setTireSize(tireW, tireA, tireD);
	    this.dyno.setMass(model.getDynoMass());
	    this.dyno.setArea(model.getDynoArea());
	    this.dyno.setDrag(model.getDynoDrag());
	    this.dyno.setTemp(model.getDynoTemp());
	    this.dyno.setPressure(model.getDynoPressure());
	    this.dyno.recalculate();
	}
	
	/**
	 * Removes the entries before index and rebuilds the time stamps.
	 * @param index of the position to start clip
	 */
	public void clipFileStart(int index) {
		// Removing at 0 shifts the rest down each time, so index removals drop exactly the first
		// index records.
		for(int i=0;i<index;i++) logData.remove(0);
		this.timeStamps = new Vector<Number>();
		this.elapsedTime = 0;
		for(int i=0;i<this.logData.size();i++) {
			// As in addValues, the new first sample starts at 0 and each later sample adds its
			// own interval.
			if (i > 0) this.elapsedTime += shift2ByteValue(this.logData.get(i), Defs.RAW_TIME_OFFSET) / 125000.0;
			this.timeStamps.add(this.elapsedTime);
		}
		this.dyno.clipToStart(index);
	}
	
	/**
	 * Removes the entries after index.
	 * @param index of the position to end a clip.
	 */
	public void clipFileEnd(int index) {
		// Walks from the end so removals do not shift indices still to be visited; records
		// 0..index are kept.
		for(int i=logData.size()-1;i>index;i--) {
			logData.remove(i);
			timeStamps.remove(i);
		}
		// The dyno is clipped with the same index to stay aligned with logData.
		this.dyno.clipToEnd(index);
	}
	
	public String getLogFileName() {
		if(this.logFile == null) return null;
		return this.logFile.getName();
	}
	
	/**
	 * Returns the number of log entries.
	 * @return the number of entries.
	 */
	public int getCount() {
		return this.logData.size();
	}
	
	/**
	 * Grabs the index item and returns a HashMap representative.
	 * 
	 * @param index the entry to grab.
	 * @return the HashMap item.
	 */
	public HashMap<String, Number> getValues(int index) {
		// The index is also used to look up the previous record, timestamp and dyno sample.
		return this.createHashMap(this.logData.get(index), index);
	}
	
	/**
	 * Returns a single sample. Does not do dyno. just 
	 * text data.
	 */
	public HashMap<String, Number> getSingleSampleValues() {
		// Index 0 makes rate fields 0; singleSample is null until addSingleSample is called.
		return this.createHashMap(this.singleSample, 0);
	}
	
	/**
	 * Used for transferring Cortex Nexus File build
	 * information when finalizing a dev info push
	 * @return buffer of info from previous ecu
	 */
	public byte[] getDeviceMapBuffer() {
		return this.deviceMapBuffer;
	}

	/**
	 * Used for transferring Cortex Nexus File build
	 * information when finalizing a dev vehicle config push
	 * @return buffer of vehicle data from previous ecu
	 */
	public byte[] getVehicleConfigBuffer() {
		return this.vehicleConfigBuffer;
	}
	
	/**
	 * Used for transferring Cortex Nexus File build
	 * information when finalizing a dev output config push
	 * @return buffer of output data from previous ecu
	 */
	public byte[] getOutputConfigBuffer() {
		return this.outputConfigBuffer;
	}
	
	/**
	 * Stores dev info before transfer to ecu
	 * @param deviceInfoBuffer buffer of new device info
	 */
	public void setDeviceInfoBuffer(byte[] deviceInfoBuffer) {
		this.deviceInfoBuffer = deviceInfoBuffer;
	}
	
	/**
	 * Stores dev map before transfer to ecu
	 * @param deviceMapBuffer buffer of new device map
	 */
	public void setDeviceMapBuffer(byte[] deviceMapBuffer) {
		this.deviceMapBuffer = deviceMapBuffer;
	}
	
	
	/**
	 * Stores dev vehicle config before transfer to ecu
	 * @param vehicleConfigBuffer buffer of new vehicle config
	 */
	public void setVehicleConfigBuffer(byte[] vehicleConfigBuffer) {
		this.vehicleConfigBuffer = vehicleConfigBuffer;
	}
	
	/**
	 * Stores dev output config before transfer to ecu
	 * @param outputConfigBuffer buffer of new output config
	 */
	public void setOutputConfigBuffer(byte[] outputConfigBuffer) {
		this.outputConfigBuffer = outputConfigBuffer;
	}
	
	/*************************************************
	 * 					PRIVATE METHODS				 *
	 ************************************************/
	
	/**
	 * Transforms a byte[] to a HashMap.
	 * Only uses default calculation methods as defined
	 * by the Cortex Nexus Application.
	 * 
	 * Current Mapping:
	 * [00] = short	= Actual Boost			= ADC -> boost
	 * [02] = short	= Inlet Vacuum			= ADC -> boost
	 * [04] = short	= Analog1				= TPS Volts
	 * [06] = short	= LambdaVoltage			= WBO2 Volts
	 * [08] = short	= EngineSpeed			= RPM
	 * [10] = short	= VehicleSpeed			= Hz
	 * [12] = short	= Speed					= MPH * 100
	 * [14] = short	= Time					= ticks of 1/125000 s
	 * [16] = byte	= Gear					= Gear (Plus one, 0-3 -> 1-4)
	 * [17] = short	= StartTccr				= duty cycle
	 * [19] = short	= EndTccr				= duty cycle
	 * [21] = short	= Desired Boost			= ADC -> boost
	 * [23] = short	= Direct Control		= duty cycle
	 * [25] = short	= Cumulative Control	= duty cycle
	 * [27] = short	= Rate Control			= duty cycle
	 * [29] = byte	= Boost Profile			= Boost Profile Selector (Plus One, 0-5 -> 1-6, else 0)
	 * [30] = short	= Throttle Angle		= % * 100
	 * [32] = short	= Output One			= % * 100
	 * [34] = short = Output Two			= % * 100
	 * [41] = byte = Output Three (0x10), Output Four (0x08)
	 * [42] = short = WBO2					= AFR * 100
	 * 
	 * @param data a byte-array representation of the log file's 1 line.
	 * @param index position of the line in the log.
	 * 
	 * return HashMap of values.
	 */
	private HashMap<String, Number> createHashMap(byte[] data, int index) {
		// create the hash map
		HashMap<String, Number> valueHash = new HashMap<String, Number>(30);
		
		int value = shift2ByteValue(data, Defs.RAW_VAC_OFFSET);
		double vac = this.doADCToBoost(value);
		valueHash.put("Inlet Vacuum", vac);
		
		value = shift2ByteValue(data, Defs.RAW_ACTUAL_BOOST_OFFSET);
		double actualBoost = this.doADCToBoost(value);
		valueHash.put("Actual Boost", actualBoost);
		
		value = shift2ByteValue(data, Defs.RAW_DESIRED_BOOST_OFFSET);
		double desiredBoost = this.doADCToBoost(value);
		valueHash.put("Desired Boost", desiredBoost);
		
		// Positive when actual boost is below desired.
		valueHash.put("Boost Error", desiredBoost - actualBoost);
		
		// Rates use the previous record and this record's delta time; a zero delta gives an
		// infinite or NaN double rather than an exception.
		double boostRate;
		if(index == 0) boostRate = 0;
		else {
			value = shift2ByteValue(logData.get(index - 1), Defs.RAW_ACTUAL_BOOST_OFFSET);
			boostRate = actualBoost - this.doADCToBoost(value);
			// divide by the change in time in seconds
			double deltaT = shift2ByteValue(logData.get(index), Defs.RAW_TIME_OFFSET) / 125000.0;
			boostRate = boostRate / deltaT;
		}
		valueHash.put("Boost Rate", boostRate);
		
		value = shift2ByteValue(data, Defs.RAW_SDC_OFFSET);
		double sdc = this.doTCCRtoDC(value);
		valueHash.put("Start Duty Cycle", sdc);
		
		value = shift2ByteValue(data, Defs.RAW_EDC_OFFSET);
		double edc = this.doTCCRtoDC(value);
		valueHash.put("End Duty Cycle", edc);
		valueHash.put("Total Control", edc - sdc);
		
		value = shift2ByteValue(data, Defs.RAW_P_CONTROL_OFFSET);
		valueHash.put("Direct Control", this.doTCCRtoDC(value));
		
		value = shift2ByteValue(data, Defs.RAW_I_CONTROL_OFFSET);
		valueHash.put("Cumulative Control", this.doTCCRtoDC(value));
		
		value = shift2ByteValue(data, Defs.RAW_D_CONTROL_OFFSET);
		valueHash.put("Rate Control", this.doTCCRtoDC(value));
		
		value = shift2ByteValue(data, Defs.RAW_TPS_OFFSET);
		valueHash.put("Analog Volts", this.doADCtoTPS(value));
		valueHash.put("TPS Volts", this.doADCtoTPS(value));
		
		value = shift2ByteValue(data, Defs.RAW_WBO2_OFFSET);
		valueHash.put("WBO2 Volts", this.doADCtoTPS(value));
		
		// Throttle angle is stored as percent times 100, so 4550 reads as 45.5.
		value = shift2ByteValue(data, Defs.RAW_THROTTLE_OFFSET);
		valueHash.put("Throttle Angle", value / 100D);
		
		value = shift2ByteValue(data, Defs.RAW_AFR_OFFSET);
		valueHash.put("WBO2", value / 100D);
		
		value = shift2ByteValue(data, Defs.RAW_RPM_OFFSET);
		double engineSpeed = value;
		valueHash.put("Engine Speed", value);
		
		value = shift2ByteValue(data, Defs.RAW_SPEED_OFFSET);
		double vehicleSpeed = value;
		valueHash.put("VSS", value);
		
		value = shift2ByteValue(data, Defs.RAW_MPH_OFFSET);
		valueHash.put("Speed (VSS)", value / 100D);
		double speedRate;
		if(index == 0) speedRate = 0;
		else {
			speedRate = shift2ByteValue(logData.get(index - 1), Defs.RAW_MPH_OFFSET);
			speedRate = value - speedRate;
			speedRate /= 100D;
			double deltaT = shift2ByteValue(logData.get(index), Defs.RAW_TIME_OFFSET) / 125000.0;
			speedRate = speedRate / deltaT;
		}
		valueHash.put("Speed Rate (VSS)", speedRate);
		// Ratio of RPM to VSS frequency; 0 when the vehicle is not moving to avoid dividing by
		// zero.
		valueHash.put("EVS Ratio", (vehicleSpeed > 0) ? engineSpeed / vehicleSpeed : 0);
		
		value = data[Defs.RAW_GEAR_OFFSET];
		// The stored gear is zero-based, so raw 0 is shown as gear 1.
		valueHash.put("Gear", value + 1);
		
		value = shift2ByteValue(data, Defs.RAW_OUT_ZERO_OFFSET);
		valueHash.put("Output One", value / 100D);
		value = shift2ByteValue(data, Defs.RAW_OUT_ONE_OFFSET);
		valueHash.put("Output Two", value / 100D);

		// outputs three and four are single bits.
		value = ((data[Defs.RAW_FLAGS_OFFSET] & 0x10) > 0) ? 1 : 0;
		// Single-bit outputs are scaled to 0 or 100 to match the percent outputs.
		valueHash.put("Output Three", value * 100);
		value = ((data[Defs.RAW_FLAGS_OFFSET] & 0x08) > 0) ? 1 : 0;
		valueHash.put("Output Four", value * 100);
		
		// not  need to put time stamp
		// into single sample values.
		if(data != singleSample) valueHash.put("_timeStamp", timeStamps.get(index));
		
		value = data[Defs.RAW_PROFILE_OFFSET];
		// Profiles 0-5 are shown as 1-6; any other raw value, including negative bytes, shows as
		// 0.
		value = (value >= 0 && value < Defs.PROFILE_COUNT) ? value + 1 : 0;
		valueHash.put("Profile", value);
		
		// only ADD the Dyno data if need be.
		// will save the CPU cycles (and pulling from Vector).
		if (data != singleSample) {
			this.dynoSample = this.dyno.getSample(index);
			valueHash.put("Power", this.dynoSample.hp);
			valueHash.put("Torque", this.dynoSample.tq);
			valueHash.put("RPM Smoothed (Dyno)", this.dynoSample.rpm);
			valueHash.put("Speed (Dyno)", this.dynoSample.velocity);
			valueHash.put("Accel (Dyno)", this.dynoSample.accel);
		}
			
		return valueHash;
	}
	
	

	/**
	 * Combines 2 little-endian bytes at index into an
	 * unsigned 16-bit value.
	 * @param data source buffer
	 * @param index position of the low byte
	 * @return the value, 0 - 65535
	 */
	private int shift2ByteValue(byte[] data, int index) {
		// The bytes are sign-extended here, so the masks below are needed to drop the extra high
		// bits.
		short loByte = data[index];
		short hiByte = data[index + 1];
		return (hiByte << 8) & 0x0000ff00 | loByte & 0x000000ff;
	}
	
	private String getText(Number num) {
		// set the format.
		NumberFormat formatter = NumberFormat.getInstance(Locale.US);
	    formatter.setMaximumFractionDigits(2);
	    formatter.setMinimumFractionDigits(2);

	    // Only Double values get two fixed decimals; Integer values such as Engine Speed and Gear
	    // are written as is.
	    if (num.getClass() == java.lang.Double.class) {
	    	return formatter.format(num);
	    } else {
	    	return num.toString();
	    }
	}
}
