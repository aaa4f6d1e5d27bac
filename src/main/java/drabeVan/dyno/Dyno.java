/*
 * Estimates road speed, acceleration, power and torque from rpm readings, time steps and gear
 * indices. addData smooths rpm and acceleration through two SmoothingBuffer instances, stores the
 * raw inputs in three parallel vectors and appends a DynoSample. recalculate recomputes the gear
 * and drag multipliers and then replays those inputs. The setters only store values, so
 * recalculate must follow them before they take effect.
 */
package drabeVan.dyno;

import java.util.Vector;

public class Dyno {
	
	private int smoothFactor;
	private int tireW, tireA, tireD;
	private double dragMultiplier, mass, finalRatio, area, cD, pressure, temp;
	private double[] gearMultiplier, gearRatio;
	private SmoothingBuffer accelSmoother, rpmSmoother;
	private Vector<Integer> gearBuf;
	private Vector<Double> rpmBuf, deltaBuf;
	private Vector<DynoSample> samples;
	
	/**
	 * smooth sizes both SmoothingBuffers and must be at least 1; a value of 1 leaves values
	 * unsmoothed.
	 */
	public Dyno(double[] gearRatio, double finalRatio, double mass, int tireW, int tireA, int tireD, 
			double area, double cD, double pressure, double temp, int smooth) {
		
		this.gearRatio = gearRatio;
		this.finalRatio = finalRatio;
		this.mass = mass * 0.45359237;	// Convert lbs to kg
		this.tireW = tireW;
		this.tireA = tireA;
		this.tireD = tireD;
		this.area = area;
		this.cD = cD;
		this.pressure = pressure;
		this.temp = temp;
		smoothFactor = smooth;
		accelSmoother = new SmoothingBuffer(smoothFactor);
		rpmSmoother = new SmoothingBuffer(smoothFactor);
		
		calcGearMultipliers();
		calcDragMultiplier();
		reset();
		
	}
	
	public DynoSample addData(double rpm, double deltaT, int gear) {
		
		DynoSample dynoSample = new DynoSample();
		double accel, oldRPM, newRPM, vel;
		
		oldRPM = rpmSmoother.getSmoothVal();
		rpmSmoother.addVal(rpm);
		newRPM = rpmSmoother.getSmoothVal();
		// Right after reset the smoothed rpm is 0, so this makes the first sample report zero
		// acceleration instead of a jump from 0.
		if (oldRPM == 0) {
			oldRPM = newRPM;
		}
		vel = newRPM * gearMultiplier[gear];		
		// Falling rpm or a zero deltaT gives zero acceleration. With deltaT in seconds, a
		// multiplier of 0.009489 and rpm rising from 3000 to 3100 over 0.1 s gives 9.489 m/s²,
		// about 0.97 g before smoothing.
		if (oldRPM > newRPM || deltaT == 0) {
			accel = 0;
		}
		else {
			accel = ((newRPM - oldRPM) / deltaT) * gearMultiplier[gear];
		}
		accelSmoother.addVal(accel);
		dynoSample.rpm = newRPM;
		dynoSample.velocity = (vel * 2.23693629);			// Convert m/s to mph		
		dynoSample.accel = accelSmoother.getSmoothVal() * 0.101971621;		// Convert from m/s/s to g
		dynoSample.hp = calcWatts(vel, accelSmoother.getSmoothVal()) * 0.00134102209;
		dynoSample.tq = calcTQ(dynoSample.hp, newRPM);		
		dynoSample.dragOffset = 0;		
		
		// Raw rpm is kept so that recalculate reruns the smoothing from the original input.
		gearBuf.add(gear);
		rpmBuf.add(rpm);
		deltaBuf.add(deltaT);
		samples.add(dynoSample);
		
		return dynoSample;
	}

	public void reset() {
		
		gearBuf = new Vector<Integer>();
		rpmBuf = new Vector<Double>();
		deltaBuf = new Vector<Double>();
		samples = new Vector<DynoSample>();
		accelSmoother.reset();
		rpmSmoother.reset();
	
	}
	
	/**
	 * The arrays are taken before reset() replaces the vectors, which addData then refills.
	 */
	public void recalculate() {
		
		Integer gear[];
		Double rpm[], deltaT[];
		
		gear = new Integer[gearBuf.size()];
		rpm = new Double[rpmBuf.size()];
		deltaT = new Double[deltaBuf.size()];
		gearBuf.toArray(gear);
		rpmBuf.toArray(rpm);
		deltaBuf.toArray(deltaT);
		
		calcGearMultipliers();
		calcDragMultiplier();
		
		reset();
		for (int i = 0; i < gear.length; i++) {
			addData(rpm[i], deltaT[i], gear[i]);
		}
		
	}
	
	public void clipToStart(int index) {
				
		for (int i = 0; i < index; i++) {
			gearBuf.remove(0);
			rpmBuf.remove(0);
			deltaBuf.remove(0);
		}
		
		recalculate();		
	}
	
	public void clipToEnd(int index) {
		
		// Keeps entries 0 through index: with 10 entries and index 6, it removes entries 9, 8 and
		// 7.
		for (int i = (gearBuf.size() - 1); i > index; i--) {
			gearBuf.remove(i);
			rpmBuf.remove(i);
			deltaBuf.remove(i);
		}
		
		recalculate();		
	}
	
	public int getSampleCount() {
		
		return samples.size();
		
	}
	
	public DynoSample getSample(int index) {
		
		return samples.get(index);
		
	}
	
	public void setGearRatios(double[] gearRatios) {

		gearRatio = gearRatios;
		
	}
	
	public void setFinalRatio(double finalRatio) {
		
		this.finalRatio = finalRatio;
		
	}
	
	public void setTireSize(int tireW, int tireA, int tireD) {
		
		this.tireW = tireW;
		this.tireA = tireA;
		this.tireD = tireD;
		
	}
	
	public void setMass(double mass) {
		
		this.mass = mass * 0.45359237;
		
	}
	
	public void setTemp(double temp) {
		
		this.temp = temp;
		
	}
	
	public void setPressure(double pressure) {
		
		this.pressure = pressure;
		
	}
	
	public void setArea(double area) {
		
		this.area = area;
		
	}
	
	public void setDrag(double cD) {
		
		this.cD = cD;
	
	}
	
	private void calcGearMultipliers() {
		
		double d, c;
		
		// Diameter in metres, reading width as mm, aspect as a percent and wheel size as inches:
		// 225/45/17 gives 0.2025 + 0.4318 = 0.6343 m.
		d = (2 * ((double)tireW * tireA / 100000)) + (tireD * 0.0254);
		c = Math.PI * d;
		gearMultiplier = new double[gearRatio.length];
		for (int i = 0; i < gearRatio.length; i++) {
			if (gearRatio[i] != 0 && finalRatio != 0) {
				// Metres per second per rpm: a circumference of 1.9927 m with gear 1.0 and final
				// 3.5 gives 0.009489, so 6000 rpm is about 127 mph. A zero ratio yields 0 instead
				// of a division by zero.
				gearMultiplier[i] = c / (60 *  gearRatio[i] * finalRatio);			
			}
			else {
				gearMultiplier[i] = 0;
			}
		}
		
	}
	
	private void calcDragMultiplier() {
		
		double pA, tK;
		
		tK = 273.0 + ((5.0 / 9.0) * (temp - 32));
		pA = pressure * 6894.75729;
		if (tK  != 0) {
			// 0.5 times ideal-gas air density (from kelvin, pascals, molar mass and the gas
			// constant) times area converted from square feet times cD; drag power is this value
			// times v cubed.
			dragMultiplier = 0.5 * ((pA * 0.0289644) / ((tK * 8.31447))) * ((area * 0.09290304) * cD);			
		}
		else {
			dragMultiplier = 0;
		}
		
	}
	
	private double calcWatts(double v, double a) {
		
		double vehiclePower, dragPower, totalPower;
		
		vehiclePower = (mass * a * v);
		if (vehiclePower < 0) {
			vehiclePower = 0;
		}
		dragPower = dragMultiplier * v * v * v;
		totalPower = vehiclePower + dragPower;
		
		return totalPower;
	}
	
	private double calcTQ(double hp, double rpm) {
		
		return ((rpm > 0) ? ((hp * 5252) / rpm) : 0);
		
	}
}
