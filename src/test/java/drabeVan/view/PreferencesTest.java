/*
 * Drives the running editor through its menus and the Preferences dialog, then reads the model to
 * check the result. Apply must store the logs directory and the chosen parameter's maximum and
 * stroke width, and a change closed with Done is dropped when the dialog opens again. The Fix 3D
 * Rendering menu item must flip its setting, and a confirmed Reset must restore each stored
 * default.
 */
package drabeVan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.Test;

import drabeVan.Gui;
import drabeVan.model.Model;

/**
 * Preferences Apply and the Advanced menu's Reset Software Preferences and Fix 3D Rendering, in
 * the running editor.
 */
public class PreferencesTest {

	@Test
	public void applyStoresSettingsAndResetSetsThemBack() throws Exception {
		Gui.Program program = Gui.start("-no3D");
		Model model = program.model;
		String defaultLogs = model.getLogsDirectory();
		int defaultMax = model.getLoggerParamMax("Engine Speed");
		String logs = new File("target/preferences-logs").getAbsolutePath();

		Gui.clickMenu(program.view.getJMenuBar(), "File", "Preferences...");
		PreferencesDialog dialog = Gui.waitForWindow(PreferencesDialog.class);
		Gui.run(() -> {
			// The directory fields: device, vehicle, output, logs, dyno, firmware.
			List<JTextField> directories = new ArrayList<JTextField>();
			for (JTextField field : Gui.findAll(dialog.getContentPane(), JTextField.class)) {
				// The exact class check leaves out subclasses such as the integer field, so only
				// plain text fields are counted, in the order findAll returns them.
				if (field.getClass() == JTextField.class) {
					directories.add(field);
				}
			}
			directories.get(3).setText(logs);
			@SuppressWarnings("unchecked")
			JList<String> params = Gui.find(dialog.getContentPane(), JList.class);
			// The parameter is selected first so that the spinner and the integer field then edit
			// the values for Engine Speed.
			params.setSelectedValue("Engine Speed", true);
			Gui.find(dialog.getContentPane(), JSpinner.class).setValue(4);
			Gui.find(dialog.getContentPane(), EditorIntegerTextField.class).setText("9000");
			Gui.button(dialog.getContentPane(), "Apply").doClick(0);
		});
		assertEquals(logs, model.getLogsDirectory());
		assertEquals(9000, model.getLoggerParamMax("Engine Speed"));
		assertEquals(4, model.getLoggerParamStrokeWidth("Engine Speed"));

		// An edit closed without Apply is gone when the window opens again.
		Gui.run(() -> {
			Gui.find(dialog.getContentPane(), EditorIntegerTextField.class).setText("7000");
			Gui.button(dialog.getContentPane(), "Done").doClick(0);
		});
		Gui.clickMenu(program.view.getJMenuBar(), "File", "Preferences...");
		Gui.waitForWindow(PreferencesDialog.class);
		// Apply stores whatever the fields show, so a maximum still of 9000 shows that the
		// unapplied 7000 was not kept.
		Gui.run(() -> Gui.button(dialog.getContentPane(), "Apply").doClick(0));
		assertEquals(9000, model.getLoggerParamMax("Engine Speed"));

		boolean fix3D = model.isFix3DRenderingEnabled();
		Gui.clickMenu(program.view.getJMenuBar(), "Advanced", "Fix 3D Rendering");
		assertEquals(!fix3D, model.isFix3DRenderingEnabled());

		Gui.clickMenu(program.view.getJMenuBar(), "Advanced", "Reset Software Preferences...");
		Gui.answer("Yes");
		Gui.flush();
		// This checks that the test path differs from the default, so the next assertion proves a
		// reset took place.
		assertNotEquals(logs, model.getLogsDirectory());
		assertEquals(defaultLogs, model.getLogsDirectory());
		assertEquals(defaultMax, model.getLoggerParamMax("Engine Speed"));
		assertEquals(2, model.getLoggerParamStrokeWidth("Engine Speed"));
	}
}
