/*
 * Declares the vehicle configuration model: new, open and save file actions, a raw byte-map view,
 * and a getter and setter for each setting. In VehicleConfig, setters change only fields;
 * getByteMap and saveFile rebuild the byte map from the fields, while setByteMap and openFile
 * decode bytes back into them.
 */
package drabeVan.model;

import java.io.File;

public interface VehicleConfigInterface {

	public void newFile();
	
	public void openFile(File vehicleFile);
	
	public void saveFile(File vehicleFile);
	
	public byte[] getByteMap();
	
	public int getEngineType();
	
	public int getAnalogType();
	
	public double getMinTPS();
	
	public double getMaxTPS();
	
	public double getWBO2V1();
	
	public double getWBO2A1();
	
	public double getWBO2V2();
	
	public double getWBO2A2();
	
	public boolean getFuelInjector();
	
	/**
	 * In VehicleConfig, gear indexes an array of Defs.GEAR_COUNT entries, so an index outside it
	 * throws.
	 */
	public int getESVSRatio(int gear);
	
	public boolean getDoubleFreq();
	
	public boolean getInputShaft();
	
	public double getInputShaftScaler();
	
	public int getPPMScaler();
	
	public int getVSSScaler();
	
	public void setByteMap(byte[] byteMap);
	
	public void setEngineType(int engineType);
	
	public void setAnalogType(int analogType);
	
	public void setMinTPS(double minTPS);
	
	public void setMaxTPS(double maxTPS);
	
	public void setWBO2V1(double wbo2V1);
	
	public void setWBO2A1(double wbo2A1);
	
	public void setWBO2V2(double wbo2V2);
	
	public void setWBO2A2(double wbo2A2);
	
	public void setFuelInjector(boolean fuelInjector);
	
	public void setESVSRatio(int gear, int esvsRatio);
	
	public void setDoubleFreq(boolean doubleFreq);
	
	public void setInputShaft(boolean inputShaft);
	
	public void setInputShaftScaler(double shaftScaler);
	
	public void setPPMScaler(int ppmScaler);
	
	public void setVSSScaler(int vssScaler) ;
	
}
