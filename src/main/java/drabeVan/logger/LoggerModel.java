/*
 * Keeps every registered logger parameter, the split of parameter names into a shown list and an
 * idle list, the time stamp of each sample, a sample count and a cursor that picks one sample.
 * Parameters are registered with addParam. Samples then arrive through addValues, which hands each
 * parameter its value and moves the cursor on by one. Each mutator except setCursorScrollable ends
 * by calling fireUpdate on every registered LoggerObserver, in the order they registered. The
 * observers then read the state back through the getters.
 */
package drabeVan.logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;


public class LoggerModel 
	 implements LoggerModelInterface{

    /**
     * Maps each parameter's name to the parameter. addParam keeps the count of entries at or below
     * capacity.
     */
    private HashMap<String,LoggerParam> paramHash;
	/**
	 * Names of shown parameters, in display slot order. Its size is held to displayCapacity by
	 * addParam and setParamDisplayed.
	 */
	private Vector<String> displayList;
	private Vector<String> idleList;
	/**
	 * One time stamp per sample, so index n is sample n, the same index the cursor uses.
	 */
	private Vector<Number> timeStamps;
	private String timeStampUnits;
	private int capacity;
    private int displayCapacity;
    private int scale;
    private int sampleCount;
    /**
     * -1 means no sample is selected, which is the state before the first sample and after
     * clearValues.
     */
    private int cursorPos;
    private boolean cursorScrollable;
    private ArrayList<LoggerObserver> loList;
    private int labelFontSize;
    private ImageIcon icon;

     public LoggerModel(int capacity,
    		            int displayCapacity,
    		            int labelFontSize,
                        String timeStampUnits,
                        ImageIcon icon) {
    	this.capacity = capacity;
        this.displayCapacity = displayCapacity;
        this.labelFontSize = labelFontSize;
        this.timeStampUnits = timeStampUnits;
        this.icon = icon;
    	// A load factor of 1 lets capacity entries fit in the initial table without a resize.
    	paramHash = new HashMap<String,LoggerParam>(capacity, 1f);
    	displayList = new Vector<String>();
    	idleList = new Vector<String>();
    	timeStamps = new Vector<Number>();
    	loList = new ArrayList<LoggerObserver>();
    	sampleCount = 0;
    	cursorPos = -1;
    	scale = 500;
    	cursorScrollable = false;
     }

    @Override
	public void addParam(LoggerParam param) {
        if (paramHash.keySet().size() < capacity) {
            paramHash.put(param.getName(), param);
            if (param.isDisplayed()) {
                if (displayList.size() < displayCapacity) {
                    displayList.add(param.getName());
                } else {
                    param.setDisplayed(false);
                    idleList.add(param.getName());
                }
            } else {
                idleList.add(param.getName());
            }
        }
        // Observers are notified even when the map is full and the parameter was not stored.
        fireUpdate();
    }

    @Override
	public LoggerParam getParam(String key) {
    	return paramHash.get(key);
    }

    @Override
	public void setParamDisplayed(String key, boolean displayed) {
        LoggerParam loggerParam = paramHash.get(key);
        if (loggerParam.isDisplayed() == displayed) {
            return;
        }
        if (displayed) {
            // When the display is full, a request to show a parameter changes nothing, but
            // observers are still notified.
            if (displayList.size() < displayCapacity) {
                idleList.remove(key);
                loggerParam.setDisplayed(displayed);
                displayList.add(key);
            }
        } else {
            displayList.remove(key);
            loggerParam.setDisplayed(displayed);
            idleList.add(key);
        }
        fireUpdate();
    }

    @Override
	public void moveDisplayPositionUp(String key) {
        if (!displayList.contains(key)) {
            return;
        }
        int index = displayList.indexOf(key);
        if (index == 0) {
            return;
        }
        // Removing first shifts later names down, so the key is inserted at index - 1. For
        // example, up("c") on [a, b, c] gives [a, b], then [a, c, b].
        displayList.remove(key);
        displayList.insertElementAt(key, index - 1);
        fireUpdate();
    }

    @Override
	public void moveDisplayPositionDown(String key) {
        if (!displayList.contains(key)) {
            return;
        }
        int index = displayList.indexOf(key);
        if (index == (displayList.size() - 1)) {
            return;
        }
        // For example, down("a") on [a, b, c] gives [b, c], then inserting at index 1 gives [b, a,
        // c].
        displayList.remove(key);
        displayList.insertElementAt(key, index + 1);
        fireUpdate();
    }

    @Override
	public void resetDisplay(Vector<String> activeList, Vector<String> inactiveList) {
        // The given vectors become the model's lists themselves. Every name in them must be a key
        // in paramHash, and displayCapacity is not checked here.
        displayList = activeList;
        idleList = inactiveList;
        LoggerParam lp;
        for (int i = 0; i < displayList.size(); i++) {
            lp = paramHash.get(displayList.get(i));
            lp.setDisplayed(true);
        }
        for (int i = 0; i < idleList.size(); i++) {
            lp = paramHash.get(idleList.get(i));
            lp.setDisplayed(false);
        }
        fireUpdate();

    }

    @Override
	public int getLabelFontSize() { return labelFontSize; }

    @Override
	public ImageIcon getIcon() { return icon; }

    @Override
	public void addValues(HashMap<String,Number> valueHash) {
    	// Each registered parameter gets the value stored under its own name. A name missing from
    	// the map passes null to addValue.
    	Set<String> set = paramHash.keySet();
    	Iterator<String> itr = set.iterator();
    	while (itr.hasNext()) {
    		String key = itr.next();
    		LoggerParam param = paramHash.get(key);
    		Number value = valueHash.get(key);
            param.addValue(value);
    	}
        // the sample's time stamp travels in the same map under a reserved key
        Number value = valueHash.get("_timeStamp");
        timeStamps.add(value);
        sampleCount++;
        // Moves the cursor forward by one with each sample. On a fresh model it goes from -1 to 0
        // while sampleCount becomes 1.
        cursorPos++;
        fireUpdate();
    }

	@Override
	public void clearValues() {
		// The parameters and both lists stay; only the recorded values, time stamps, count and
		// cursor are reset.
		Set<String>set = paramHash.keySet();
    	Iterator<String> itr = set.iterator();
    	while (itr.hasNext()) {
    		LoggerParam param = paramHash.get(itr.next());
    		param.clearValues();
    	}
    	timeStamps = new Vector<Number>();
    	sampleCount = 0;
    	cursorPos = -1;
        fireUpdate();
	}

    @Override
	public Number getTimeStamp(int cursorPos) {
        // Vector.get throws for an index outside 0 to sampleCount - 1.
        return timeStamps.get(cursorPos);
    }

    @Override
	public String getTimeStampUnits() { return timeStampUnits; }

	@Override
	public int getDisplayCapacity() { return displayCapacity; }

	/**
	 * Returns the list itself, not a copy, so changes made through it reach the model.
	 */
	@Override
	public Vector<String> getDisplayList() { return displayList; }

	@Override
	public Vector<String> getIdleList() { return idleList; }

	@Override
	public int getSampleCount() { return sampleCount; }

	@Override
	public int getCursorPos() { return cursorPos; }

	@Override
	public void setCursorPos(int cursorPos) {
		// Values at or above sampleCount are ignored without notifying observers.
		if (cursorPos < sampleCount) {
			this.cursorPos = cursorPos;
			fireUpdate();
		}
	}

	@Override
	public boolean getCursorScrollable() { return cursorScrollable; }

	@Override
	public void setCursorScrollable(boolean cursorScrollable) {
		// Only the scrollable callback is sent here, not a general update.
		this.cursorScrollable = cursorScrollable;
		fireCursorScrollable();
	}

	@Override
	public int getScale() {
		return scale;
	}

	@Override
	public void setScale(int scale) {
		this.scale = scale;
		fireUpdate();
	}

	@Override
	public void update() {
		fireUpdate();
	}

	@Override
	public void registerLoggerObserver(LoggerObserver obs) {
		loList.add(obs);
	}

	@Override
	public void removeLoggerObserver(LoggerObserver obs) {
		loList.remove(obs);
	}


	private void fireUpdate() {
		for (int i = 0; i < loList.size(); i++) {
			LoggerObserver loggerObserver = loList.get(i);
			loggerObserver.fireUpdate();
		}
	}

	private void fireCursorScrollable() {
		for (int i = 0; i < loList.size(); i++) {
			LoggerObserver loggerObserver = loList.get(i);
			loggerObserver.fireCursorScrollable();
		}
	}

}
