package drabeVan.logger;

import java.awt.Color;
import java.util.Vector;


/**
 * One logged parameter: how it is drawn and the values of every sample, in order.
 */
public class LoggerParam {

	private String name;
	private String units;
	private Color color;
	private boolean displayed;
	private boolean signed;
	private int max;
	private int strokeWidth;
	/**
	 * One entry per addValue call, in call order.
	 */
	private Vector<Number> values;

	public LoggerParam(String name, String units, Color color, boolean displayed,
	                   boolean signed, int max, int strokeWidth) {
		this.name = name;
		this.units = units;
		this.color = color;
		this.displayed = displayed;
		this.signed = signed;
		// Not checked here; the graph draws a max of 0 or less as 1.
		this.max = max;
		this.strokeWidth = strokeWidth;
		values = new Vector<Number>();
	}

	/**
	 * The stored String itself, so names can be compared by reference.
	 */
	public String getName() { return name; }

	public String getUnits() { return units; }

	public Color getColor() { return color; }

	public void setColor(Color color) { this.color = color; }

	public boolean isDisplayed() { return displayed; }

	public void setDisplayed(boolean displayed) { this.displayed = displayed; }

	/**
	 * A signed parameter is drawn from -max/2 to +max/2, an unsigned one from 0 to max.
	 */
	public boolean isSigned() { return signed; }

	public int getMax() { return max; }

	public void setMax(int max) { this.max = max; }

	public int getStrokeWidth() { return strokeWidth; }

	public void setStrokeWidth(int strokeWidth) { this.strokeWidth = strokeWidth; }

	/**
	 * A sample that carries no value for this parameter is kept as 0, so every index holds a
	 * number.
	 */
	public void addValue(Number value) {
		values.add(value == null ? Integer.valueOf(0) : value);
	}

	public Number getValue(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index not yet added.
		return values.get(index);
	}

	public void clearValues() {
		values = new Vector<Number>();
	}

}
