/*
 * Shows a horizontal slider over the sample indices, with the current sample's time stamp and
 * units beside it. setCursorPos pulls the cursor and the sample count from the model, resizes and
 * moves the slider to match, and formats the time stamp. Moving the slider sends its value to the
 * controller. The slider starts with range 0 to 0 and is enabled only while the model says the
 * cursor is scrollable.
 */
package drabeVan.logger;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


public class LoggerSliderPanel extends JPanel {

	
	private LoggerModelInterface loggerModel;
	private LoggerControllerInterface loggerController;
    private JSlider loggerSlider;
	private JLabel timeStamp;
	private String timeStampUnits;

	public LoggerSliderPanel(LoggerModelInterface loggerModel, LoggerControllerInterface loggerController) {
		super();
		this.loggerModel = loggerModel;
		this.loggerController = loggerController;
		timeStampUnits = " " + loggerModel.getTimeStampUnits() + "  ";

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.gridheight = 1;

		c.weightx = 0.99f;
		c.gridx = 0;
		c.gridy = 0;
		loggerSlider = new JSlider(JSlider.HORIZONTAL, 0, 0);
		loggerSlider.setEnabled(loggerModel.getCursorScrollable());
		loggerSlider.addChangeListener(new LoggerSliderListener());
		add(loggerSlider, c);

		c.weightx = 0.01;
		c.gridx = 1;
		timeStamp = new JLabel(timeStampUnits);
		timeStamp.setBorder(BorderFactory.createEmptyBorder());
		add(timeStamp, c);

	}

	/**
	 * The maximum grows to reach a cursor beyond it, and shrinks to the cursor when it passes the
	 * last sample index. For example, with the maximum at 9, clearing leaves it at 9 because
	 * sampleCount is 0. The first new sample then sets it to 0.
	 */
	public void setCursorPos() {
		NumberFormat formatter = NumberFormat.getInstance(Locale.US);
		formatter.setMaximumFractionDigits(2);
		formatter.setMinimumFractionDigits(2);

		int cursorPos = loggerModel.getCursorPos();

		if (cursorPos > loggerSlider.getMaximum()) {
			loggerSlider.setMaximum(cursorPos);
		} else if ((loggerSlider.getMaximum() > (loggerModel.getSampleCount() - 1))
		         && (loggerModel.getSampleCount() > 0)) {
			loggerSlider.setMaximum(cursorPos);
		}

		loggerSlider.setValue(cursorPos);

		// Time stamps print with two fraction digits, so 12 shows as "12.00". With no samples,
		// only the units are shown.
		if (loggerModel.getSampleCount() > 0) {
			Number num = loggerModel.getTimeStamp(cursorPos);
			if (num.getClass() == Integer.class) {
				timeStamp.setText(formatter.format(num.intValue()) + timeStampUnits);
			} else {
				timeStamp.setText(formatter.format(num.doubleValue()) + timeStampUnits);
			}
		} else {
			timeStamp.setText(timeStampUnits);
		}
	}
	
	public void setCursorScrollable(boolean cursorScrollable) {
		loggerSlider.setEnabled(cursorScrollable);
		// Asks for focus so that keyboard input can go to the slider as soon as it is enabled.
		loggerSlider.requestFocusInWindow();
	}

	private class LoggerSliderListener implements ChangeListener {

		/**
		 * Fires on any change to the slider's value, including those made by setCursorPos.
		 */
		public void stateChanged(ChangeEvent e) {
			int cursorPos = loggerSlider.getValue();
			loggerController.setCursorPos(cursorPos);
		}
	}
}
