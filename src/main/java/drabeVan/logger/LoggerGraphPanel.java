package drabeVan.logger;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.JPanel;


/**
 * Draws each displayed parameter as a line over a window of getScale() samples that holds the
 * cursor, with a line at the cursor. Repainted on every model update.
 */
public class LoggerGraphPanel extends JPanel {

	private LoggerModelInterface loggerModel;

	public LoggerGraphPanel(LoggerModelInterface loggerModel) {
		super();
		this.loggerModel = loggerModel;
		setBackground(Color.BLACK);
	}

	/**
	 * First sample index of the window: the cursor is kept in the middle where the samples allow,
	 * so the newest samples fill the window while logging.
	 */
	public int getWindowStart() {
		// Example with scale 200 and 1000 samples: cursor 500 gives 400, cursor 950 gives min(850,
		// 800) = 800, cursor 50 gives 0.
		int start = loggerModel.getCursorPos() - loggerModel.getScale() / 2;
		start = Math.min(start, loggerModel.getSampleCount() - loggerModel.getScale());
		return Math.max(start, 0);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int sampleCount = loggerModel.getSampleCount();
		if (sampleCount == 0) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int width = getWidth();
		int height = getHeight();
		int scale = loggerModel.getScale();
		int start = getWindowStart();
		int end = Math.min(start + scale, sampleCount);
		// Spreads scale samples over the full width, so a log shorter than scale fills only the
		// left part; with scale 1 every point is at x 0.
		double dx = (scale > 1) ? (double) (width - 1) / (scale - 1) : 0;

		Vector<String> displayList = loggerModel.getDisplayList();
		for (int i = 0; i < displayList.size(); i++) {
			LoggerParam param = loggerModel.getParam(displayList.get(i));
			g2.setColor(param.getColor());
			g2.setStroke(new BasicStroke(param.getStrokeWidth()));
			// A max of 0 or less is drawn as 1, so the division below never divides by zero.
			double max = (param.getMax() > 0) ? param.getMax() : 1;
			// A signed parameter has its zero in the middle of the panel.
			double offset = param.isSigned() ? max / 2 : 0;
			int lastX = 0;
			int lastY = 0;
			for (int s = start; s < end; s++) {
				double value = param.getValue(s).doubleValue() + offset;
				int x = (int) Math.round((s - start) * dx);
				// A value of max lands on the top row and 0 on the bottom, or -max/2 when signed;
				// values out of range are drawn off the panel.
				int y = (int) Math.round((height - 1) * (1 - value / max));
				if (s > start) {
					g2.drawLine(lastX, lastY, x, y);
				}
				lastX = x;
				lastY = y;
			}
		}

		int cursorPos = loggerModel.getCursorPos();
		if (cursorPos >= start && cursorPos < end) {
			int x = (int) Math.round((cursorPos - start) * dx);
			g2.setColor(Color.WHITE);
			g2.setStroke(new BasicStroke(1));
			g2.drawLine(x, 0, x, height);
		}
	}

}
