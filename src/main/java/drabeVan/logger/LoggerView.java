/*
 * Registers itself with the model, then builds the graph panel, the parameter label grid, the
 * slider panel and the display values dialog. Each general update repaints the graph, refreshes
 * the label cells and resyncs the slider in that order. A scrollability notice only passes the
 * model's flag on to the slider.
 */
package drabeVan.logger;

import javax.swing.JPanel;


public class LoggerView implements LoggerObserver {

	private LoggerModelInterface loggerModel;
	private LoggerGraphPanel graphPanel;
	private LoggerParamLabelPanel paramLabelPanel;
	private LoggerSliderPanel sliderPanel;
	private LoggerDisplayValuesDialog displayValuesDialog;
	
	public LoggerView(LoggerModelInterface loggerModel, LoggerControllerInterface loggerController) {
		this.loggerModel = loggerModel;
		loggerModel.registerLoggerObserver(this);
		
		graphPanel = new LoggerGraphPanel(loggerModel);
		paramLabelPanel = new LoggerParamLabelPanel(loggerModel, loggerController);
		sliderPanel = new LoggerSliderPanel(loggerModel, loggerController);
		displayValuesDialog = new LoggerDisplayValuesDialog(loggerModel, loggerController);
	}

	public JPanel getGraphPanel() {
		return graphPanel;
	}
	
	public JPanel getParamLabelPanel() {
		return paramLabelPanel;
	}
	
	public JPanel getSliderPanel() {
		return sliderPanel;
	}
	
	public void showDisplayValuesDialog() {
		displayValuesDialog.setVisible(true);
	}

	public void fireUpdate() {
		graphPanel.repaint();
		paramLabelPanel.setLabelValues();
		sliderPanel.setCursorPos();
	}

	public void fireCursorScrollable() {
		sliderPanel.setCursorScrollable(loggerModel.getCursorScrollable());
	}

}
