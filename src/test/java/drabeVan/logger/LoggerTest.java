/*
 * Exercises the Logger component on its own. setUp builds it on the event-dispatch thread with 20
 * parameters P0 to P19. The samples fed in give each value as sample × 10 + parameter index, so a
 * label's text shows both the sample and the parameter. Swing state is read through Gui.onEdt, and
 * each change is followed by Gui.flush so queued updates land before the assertions run.
 */
package drabeVan.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSlider;

import org.junit.Before;
import org.junit.Test;

import drabeVan.Gui;

public class LoggerTest {

	private Logger logger;

	@Before
	public void setUp() throws Exception {
		// As View builds it: 30 parameters at most, 18 displayed.
		logger = Gui.onEdt(() -> new Logger(30, 18, 12, "s", null));
		for (int i = 0; i < 20; i++) {
			// With 18 display slots, P0 to P17 are displayed and P18 and P19 go to the idle list,
			// as the first test asserts.
			logger.addLoggerParam("P" + i, "U", Color.RED, true, i == 1, 100, 2);
		}
		Gui.flush();
	}

	private void addSamples(int count) throws Exception {
		for (int s = 0; s < count; s++) {
			HashMap<String, Number> values = new HashMap<String, Number>();
			for (int i = 0; i < 20; i++) {
				values.put("P" + i, Double.valueOf(s * 10 + i));
			}
			// Timestamps advance 0.1 s per sample.
			values.put("_timeStamp", Double.valueOf(s * 0.1));
			logger.addLoggerValues(values);
		}
		Gui.flush();
	}

	private String labelValue(int index) throws Exception {
		return Gui.onEdt(() -> {
			// index counts LoggerParamLabels in display order, and the second JLabel inside a
			// label holds its value text.
			List<LoggerParamLabel> labels = Gui.findAll(logger.getDefaultView(), LoggerParamLabel.class);
			return Gui.findAll(labels.get(index), JLabel.class).get(1).getText().trim();
		});
	}

	@Test
	public void parametersAndValuesReachListsLabelsAndGraph() throws Exception {
		assertEquals(18, logger.getDisplayList().size());
		assertEquals("[P18, P19]", logger.getIdleList().toString());
		logger.startLog();
		addSamples(3);

		// While logging, the cursor sits on the newest of three samples, sample 2. Label 0 shows
		// P0 as 2 × 10 + 0 = 20, and label 17 shows P17 as 20 + 17 = 37.
		assertEquals(2, logger.getCursorPos());
		assertEquals("20.00 U", labelValue(0));
		assertEquals("37.00 U", labelValue(17));
		LoggerGraphPanel graph = (LoggerGraphPanel) logger.getGraphPanel();
		assertEquals(0, (int) Gui.onEdt(() -> graph.getWindowStart()));
		// A value label's popup menu opens its colour chooser.
		LoggerParamLabel first = Gui.onEdt(() -> Gui.find(logger.getDefaultView(), LoggerParamLabel.class));
		assertEquals("Set P0 Display Color",
			Gui.onEdt(() -> ((JMenuItem) first.getComponentPopupMenu().getComponent(0)).getText()));
	}

	@Test
	public void sliderSelectsTheLabelsSampleIncludingTheFirst() throws Exception {
		logger.startLog();
		addSamples(5);
		JSlider slider = Gui.onEdt(() -> Gui.find(logger.getDefaultView(), JSlider.class));
		// The slider stays disabled while logging and becomes enabled once the log ends.
		assertFalse(Gui.onEdt(() -> slider.isEnabled()));
		logger.endLog();
		Gui.flush();
		assertTrue(Gui.onEdt(() -> slider.isEnabled()));

		Gui.run(() -> slider.setValue(3));
		assertEquals(3, logger.getCursorPos());
		// Label 1 shows P1: sample 3 gives 3 × 10 + 1 = 31, and sample 0 later gives 1.
		assertEquals("31.00 U", labelValue(1));
		Gui.run(() -> slider.setValue(0));
		assertEquals(0, logger.getCursorPos());
		assertEquals("1.00 U", labelValue(1));
		JLabel time = Gui.onEdt(() -> Gui.find(Gui.find(logger.getDefaultView(), LoggerSliderPanel.class), JLabel.class));
		// The slider panel's first JLabel shows the selected sample's time, 0 × 0.1 s for sample
		// 0.
		assertEquals("0.00 s", Gui.onEdt(() -> time.getText().trim()));
	}

	@Test
	public void displayedValuesMovesParametersWithinCapacity() throws Exception {
		logger.showDisplayValuesDialog();
		LoggerDisplayValuesDialog dialog = Gui.waitForWindow(LoggerDisplayValuesDialog.class);
		@SuppressWarnings("unchecked")
		List<JList<String>> lists = Gui.onEdt(() -> (List<JList<String>>) (List<?>) Gui.findAll(dialog.getContentPane(), JList.class));
		JList<String> displayed = lists.get(0);
		JList<String> idle = lists.get(1);
		JButton show = Gui.onEdt(() -> (JButton) Gui.button(dialog.getContentPane(), "<< Display"));

		// Full: an idle parameter cannot be displayed.
		Gui.run(() -> idle.setSelectedValue("P18", false));
		assertFalse(Gui.onEdt(() -> show.isEnabled()));

		Gui.run(() -> {
			displayed.setSelectedValue("P3", false);
			Gui.button(dialog.getContentPane(), "Remove >>").doClick(0);
		});
		assertFalse(logger.getDisplayList().contains("P3"));
		// A removed parameter is appended to the end of the idle list.
		assertEquals(new Vector<String>(List.of("P18", "P19", "P3")), logger.getIdleList());

		Gui.run(() -> {
			idle.setSelectedValue("P19", false);
			show.doClick(0);
			displayed.setSelectedValue("P19", false);
			Gui.button(dialog.getContentPane(), "Move Up").doClick(0);
		});
		// P19 joins the display list at index 17, after the 17 parameters left once P3 was
		// removed, and Move Up takes it to 16.
		assertEquals(16, logger.getDisplayList().indexOf("P19"));
		assertEquals(18, logger.getDisplayList().size());
		assertEquals(18, (int) Gui.onEdt(() -> displayed.getModel().getSize()));
	}

	@Test
	public void graphScaleSetsTheWindowAroundTheCursor() throws Exception {
		logger.startLog();
		addSamples(120);
		LoggerGraphPanel graph = (LoggerGraphPanel) logger.getGraphPanel();
		// Scale 500 holds every sample; scale 25 holds the newest 25 while logging.
		assertEquals(0, (int) Gui.onEdt(() -> graph.getWindowStart()));
		logger.setScale(25);
		Gui.flush();
		// With 120 samples and 25 shown, the window starts at 120 − 25 = 95.
		assertEquals(95, (int) Gui.onEdt(() -> graph.getWindowStart()));
		logger.endLog();
		logger.setCursorPos(50);
		// After the log ends, cursor 50 gives a start of 38, which is 50 − 12: the 25-sample
		// window is placed with the cursor near its middle.
		assertEquals(38, (int) Gui.onEdt(() -> graph.getWindowStart()));
	}
}
