/*
 * Lists what the views and panels need from a logger model: registering parameters and choosing
 * which are shown and in what order, storing and clearing samples with their time stamps, moving
 * the sample cursor, the scale, label font size and icon, and adding or removing observers that
 * are told when the model changes.
 */
package drabeVan.logger;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;


public interface LoggerModelInterface {

	public void addParam(LoggerParam param);

	public LoggerParam getParam(String key);

	public void setParamDisplayed(String key, boolean displayed);

	public void moveDisplayPositionUp(String key);

	public void moveDisplayPositionDown(String key);

	public void resetDisplay(Vector<String> activeList, Vector<String> inactiveList);

	public int getLabelFontSize();

	public ImageIcon getIcon();

	public void addValues(HashMap<String,Number> valueHash);

	public void clearValues();

	public Number getTimeStamp(int cursorPos);

	public String getTimeStampUnits();

	public int getDisplayCapacity();

	public Vector<String> getDisplayList();

	public Vector<String> getIdleList();

	public int getSampleCount();

	public int getCursorPos();

	public void setCursorPos(int cursorPos);

	public boolean getCursorScrollable();

	public void setCursorScrollable(boolean cursorScrollable);

	public int getScale();

	public void setScale(int scale);

	public void update();

	public void registerLoggerObserver(LoggerObserver obs);

	public void removeLoggerObserver(LoggerObserver obs);

}
