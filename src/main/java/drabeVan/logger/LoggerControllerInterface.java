package drabeVan.logger;

import javax.swing.JPanel;


/**
 * What the logger's panels and dialogs ask of their controller.
 */
public interface LoggerControllerInterface {

	public JPanel getGraphPanel();

	/**
	 * Redraws every logger panel from the model.
	 */
	public void refreshDisplay();

	/**
	 * Called with the slider's value, also when the model itself moved the slider.
	 */
	public void setCursorPos(int cursorPos);

}
