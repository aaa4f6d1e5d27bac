package drabeVan.logger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;


/**
 * The logger's controller: owns the model and the view, and is what the editor's view talks to.
 * Changes are made on the event dispatch thread, in the order they are asked for, since samples
 * arrive on the serial port's thread while logging.
 */
public class Logger implements LoggerControllerInterface {

	private LoggerModelInterface loggerModel;
	private LoggerView loggerView;
	private JPanel defaultView;

	public Logger(int capacity,
	              int displayCapacity,
	              int labelFontSize,
	              String timeStampUnits,
	              ImageIcon icon) {
		loggerModel = new LoggerModel(capacity, displayCapacity, labelFontSize, timeStampUnits, icon);
		loggerView = new LoggerView(loggerModel, this);

		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(loggerView.getSliderPanel(), BorderLayout.NORTH);
		bottomPanel.add(loggerView.getParamLabelPanel(), BorderLayout.CENTER);
		defaultView = new JPanel(new BorderLayout());
		defaultView.add(loggerView.getGraphPanel(), BorderLayout.CENTER);
		defaultView.add(bottomPanel, BorderLayout.SOUTH);
	}

	/**
	 * Graph above, cursor slider and the grid of value labels below.
	 */
	public JPanel getDefaultView() {
		return defaultView;
	}

	public void addLoggerParam(String name, String units, Color color, boolean displayed,
	                           boolean signed, int max, int strokeWidth) {
		final LoggerParam param = new LoggerParam(name, units, color, displayed, signed, max, strokeWidth);
		runOnDisplayThread(new Runnable() {
			public void run() { loggerModel.addParam(param); }
		});
	}

	public Vector<String> getDisplayList() {
		return loggerModel.getDisplayList();
	}

	public Vector<String> getIdleList() {
		return loggerModel.getIdleList();
	}

	public void setScale(final int scale) {
		runOnDisplayThread(new Runnable() {
			public void run() { loggerModel.setScale(scale); }
		});
	}

	public int getCursorPos() {
		return loggerModel.getCursorPos();
	}

	public void setLoggerParamColor(String name, Color color) {
		// The param changes at once on the calling thread; only the redraw goes through
		// runOnDisplayThread.
		loggerModel.getParam(name).setColor(color);
		refreshDisplay();
	}

	public void setLoggerParamMax(String name, int max) {
		loggerModel.getParam(name).setMax(max);
		refreshDisplay();
	}

	public void setLoggerParamWidth(String name, int width) {
		loggerModel.getParam(name).setStrokeWidth(width);
		refreshDisplay();
	}

	public void showDisplayValuesDialog() {
		loggerView.showDisplayValuesDialog();
	}

	/**
	 * Clears all values and holds the cursor on the newest sample until endLog.
	 */
	public void startLog() {
		// Queued in order with the samples, so values added after startLog are kept and those
		// queued before it are cleared.
		runOnDisplayThread(new Runnable() {
			public void run() {
				loggerModel.setCursorScrollable(false);
				loggerModel.clearValues();
			}
		});
	}

	/**
	 * valueHash carries the sample's time stamp under "_timeStamp".
	 */
	public void addLoggerValues(final HashMap<String, Number> valueHash) {
		// The map is read later on the display thread, so the caller must not change it after this
		// call.
		runOnDisplayThread(new Runnable() {
			public void run() { loggerModel.addValues(valueHash); }
		});
	}

	public void endLog() {
		runOnDisplayThread(new Runnable() {
			public void run() { loggerModel.setCursorScrollable(true); }
		});
	}

	@Override
	public JPanel getGraphPanel() {
		return loggerView.getGraphPanel();
	}

	@Override
	public void refreshDisplay() {
		runOnDisplayThread(new Runnable() {
			public void run() { loggerModel.update(); }
		});
	}

	@Override
	public void setCursorPos(int cursorPos) {
		// The slider reports its own value back when the model moves it; only a move is passed on.
		if (cursorPos != loggerModel.getCursorPos()) {
			loggerModel.setCursorPos(cursorPos);
		}
	}

	private void runOnDisplayThread(Runnable runnable) {
		// On the display thread the task runs at once, ahead of anything still queued; from any
		// other thread it waits in the queue in call order.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

}
