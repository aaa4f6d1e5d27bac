/*
 * Checks control maps and configuration files through Model alone, and in the last test through
 * the whole program and its View. Each test gets a new Model with cleared preferences. A map is
 * created or opened, prepareDeviceMapTables selects its tables, and fill, increment, decrement,
 * multiply or paste operations edit them. The map is then saved and its bytes are compared as
 * FileParser.openHexFile reads them. Files are written under target/control-map-test.
 */
package drabeVan.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import drabeVan.Defs.DEVICE_MAP_EDIT_MODE;
import drabeVan.Defs.DEVICE_MAP_TYPE;
import drabeVan.Gui;
import drabeVan.view.DeviceMapTree;
import drabeVan.view.Tables;
import drabeVan.view.View;

/**
 * Control maps, vehicle and output configurations through Model, DeviceMap, VehicleConfig and
 * OutputConfig as the program joins them.
 */
public class ControlMapTest {

	private static final File DIR = new File("target/control-map-test");
	private static final DEVICE_MAP_EDIT_MODE BOOST = DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE;
	private Model model;

	@Before
	public void setUp() throws Exception {
		Gui.clearPreferences();
		DIR.mkdirs();
		model = new Model(new String[0]);
	}

	/**
	 * Returns the file only after deleting any earlier copy, so the assertions read what this test
	 * wrote.
	 */
	private File file(String name) throws Exception {
		File f = new File(DIR, name);
		Files.deleteIfExists(f.toPath());
		return f;
	}

	@Test
	public void newMapOfEachStrategy() throws Exception {
		// The expected boost-table width for each strategy, indexed by ordinal: 6 for the first
		// and 16 for the others.
		int[] columns = {6, 16, 16, 16, 16};
		for (DEVICE_MAP_TYPE type : DEVICE_MAP_TYPE.values()) {
			model.newMapFile(type);
			model.prepareDeviceMapTables(0, 0);
			assertEquals(type, model.getDeviceMapType());
			assertEquals(type.toString(), columns[type.ordinal()], model.getDeviceMapBoostTable()[0].length);
			File f = file(type + ".ccm3");
			model.saveMapFileAs(f);
			byte[] bytes = FileParser.openHexFile(16, f);
			assertEquals(14976, bytes.length);
			// Byte 14974 of every saved map holds the strategy's ordinal.
			assertEquals(type.ordinal(), bytes[14974]);
		}
	}

	@Test
	public void savedAndOpenedMapKeepsHundredths() throws Exception {
		model.newMapFile(DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
		model.prepareDeviceMapTables(1, 2);
		// 1.15 has no exact binary form, so reading it back within 1e-9 after a save and an open
		// shows the file keeps hundredths.
		model.fillDeviceMapTableValues(1, 2, 3, 4, 1.15, BOOST);
		File f = file("hundredths.ccm3");
		model.saveMapFileAs(f);
		assertTrue(model.isMapValid());

		model.newMapFile(DEVICE_MAP_TYPE.GEAR_STRATEGY);
		model.openMapFile(f);
		assertTrue(model.isMapValid());
		model.prepareDeviceMapTables(1, 2);
		assertEquals(1.15, model.getDeviceMapBoostTable()[1][3], 1e-9);
		File again = file("again.ccm3");
		model.saveMapFileAs(again);
		// Saving the reopened map gives identical bytes, so open followed by save reproduces this
		// map exactly.
		assertArrayEquals(FileParser.openHexFile(16, f), FileParser.openHexFile(16, again));
	}

	@Test
	public void oldMapIsConvertedOnOpen() throws Exception {
		byte[] old = new byte[9600];
		old[0] = (byte) 0xF4; // 5.00 psi in the first boost cell
		old[1] = 0x01;
		File f = file("old.ccm");
		FileParser.saveToHexFile(old, 16, f);
		// A 9600-byte map is read as the older layout and converted, as the 5.0 read back and the
		// 14976-byte save below show.
		model.openMapFile(f);
		model.prepareDeviceMapTables(0, 0);
		assertEquals(5.0, model.getDeviceMapBoostTable()[0][0], 1e-9);
		File converted = file("converted.ccm3");
		model.saveMapFileAs(converted);
		assertEquals(14976, FileParser.openHexFile(16, converted).length);
	}

	@Test
	public void tableEditsFollowEachStrategysCells() throws Exception {
		// Basic: a column is a gear.
		model.newMapFile(DEVICE_MAP_TYPE.GEAR_STRATEGY);
		model.prepareDeviceMapTables(0, 0);
		// The column end is exclusive: columns 2 up to 4 set cells 2 and 3 to 8. The increment
		// over 3 up to 4 then lifts only cell 3 to 8.5, which gives the asserted row.
		model.fillDeviceMapTableValues(0, 1, 2, 4, 8.0, BOOST);
		model.incrementDeviceMapTableValues(0, 1, 3, 4, 0.5, BOOST);
		assertArrayEquals(new double[] {0, 0, 8, 8.5, 0, 0}, model.getDeviceMapBoostTable()[0], 1e-9);

		// RPM x 16: row 0 of the gear's table.
		model.newMapFile(DEVICE_MAP_TYPE.RPM_16_STRATEGY);
		model.prepareDeviceMapTables(0, 1);
		model.fillDeviceMapTableValues(0, 1, 0, 2, 10.0, BOOST);
		// Cells 0 and 1 of row 0 are filled with 10, and multiplying cell 1 gives 10 × 1.5 = 15
		// while cell 0 stays 10.
		model.multiplyDeviceMapTableValues(0, 1, 1, 2, 1.5, BOOST);
		assertEquals(10.0, model.getDeviceMapBoostTable()[0][0], 1e-9);
		assertEquals(15.0, model.getDeviceMapBoostTable()[0][1], 1e-9);

		// RPM + TPS: rows and columns.
		model.newMapFile(DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
		model.prepareDeviceMapTables(0, 0);
		model.fillDeviceMapTableValues(1, 3, 4, 6, 6.0, BOOST);
		model.decrementDeviceMapTableValues(2, 3, 5, 6, 1.25, BOOST);
		// Decrementing the cell at row 2, column 5 leaves 6 − 1.25 = 4.75. table[0][4] and
		// table[1][6] stay 0, because row 0 and column 6 lie outside the fill.
		double[][] table = model.getDeviceMapBoostTable();
		assertEquals(6.0, table[1][4], 1e-9);
		assertEquals(4.75, table[2][5], 1e-9);
		assertEquals(0.0, table[0][4], 1e-9);
		assertEquals(0.0, table[1][6], 1e-9);
		// An empty cell, as a spreadsheet copies it, keeps the table's value and its column.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("1.5\t\t2.5\n3.5"), null);
		// Pasting at row 1, column 3 puts 1.5 there, skips column 4 and leaves its 6.0, puts 2.5
		// at column 5, and writes the second line's 3.5 at row 2, column 3. The table array
		// fetched earlier shows these changes, so the paste edits it in place.
		model.pasteDeviceMapTableValues(1, 3, BOOST);
		assertEquals(1.5, table[1][3], 1e-9);
		assertEquals(6.0, table[1][4], 1e-9);
		assertEquals(2.5, table[1][5], 1e-9);
		assertEquals(3.5, table[2][3], 1e-9);

		// RPM x 64 and MPH x 64: the row range is a flat cell index.
		for (DEVICE_MAP_TYPE type : new DEVICE_MAP_TYPE[] {DEVICE_MAP_TYPE.RPM_64_STRATEGY, DEVICE_MAP_TYPE.SPEED_STRATEGY}) {
			model.newMapFile(type);
			model.prepareDeviceMapTables(0, 0);
			// With 16 cells per row, flat indexes 15 up to 18 run from row 0, cell 15 into row 1.
			// Index 17 ([1][1]) is set and index 18 ([1][2]) is not, so the end is exclusive here
			// too.
			model.fillDeviceMapTableValues(15, 18, 0, 1, 3.0, BOOST);
			table = model.getDeviceMapBoostTable();
			assertEquals(3.0, table[0][15], 1e-9);
			assertEquals(3.0, table[1][1], 1e-9);
			assertEquals(0.0, table[1][2], 1e-9);
		}
	}

	@Test
	public void gearAndGlobalSettingsGoIntoTheMap() throws Exception {
		model.newMapFile(DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
		// prepareControlMapGearSettings selects the gear settings that the following get and set
		// calls act on; prepareControlMapGlobalSettings(2) does the same for the launch limits.
		model.prepareControlMapGearSettings(1);
		double[] throttle = model.getSpoolThrottleLimits();
		throttle[2] = 45.57;
		model.setSpoolThrottleLimits(throttle);
		model.prepareControlMapGlobalSettings(2);
		model.setLaunchSpeedLimit(31.15);
		model.setLaunchThrottleLimit(2.3);
		File f = file("settings.ccm3");
		model.saveMapFileAs(f);

		model.newMapFile(DEVICE_MAP_TYPE.GEAR_STRATEGY);
		model.openMapFile(f);
		model.prepareControlMapGearSettings(1);
		assertEquals(45.57, model.getSpoolThrottleLimits()[2], 1e-9);
		model.prepareControlMapGlobalSettings(2);
		assertEquals(31.15, model.getLaunchSpeedLimit(), 1e-9);
		assertEquals(2.3, model.getLaunchThrottleLimit(), 1e-9);
		// Global settings 0 were never edited, so their launch speed limit reads 0.
		model.prepareControlMapGlobalSettings(0);
		assertEquals(0.0, model.getLaunchSpeedLimit(), 1e-9);
	}

	@Test
	public void vehicleAndOutputConfigurationsNewSaveAndOpen() throws Exception {
		model.newVehicleConfigFile();
		model.setVehicleMinTPS(2.3);
		model.setVehicleInputShaftScaler(1.7);
		File cvc = file("vehicle.cvc");
		model.saveVehicleConfigFile(cvc);
		// The saved sizes are 192 bytes for a vehicle configuration and 512 bytes for an output
		// configuration.
		assertEquals(192, FileParser.openHexFile(16, cvc).length);
		// A new configuration clears every output's ramp settings.
		model.setOutputRampRate(2, 40);
		model.newOutputConfigFile();
		model.setOutputTPSOn(1, 12.35);
		model.setOutputSpeedOff(0, 55.55);
		File coc3 = file("output.coc3");
		model.saveOutputConfigFile(coc3);
		assertEquals(512, FileParser.openHexFile(16, coc3).length);

		// A separate Model opens both files, so the values checked come from disk and not from the
		// first Model.
		Model other = new Model(new String[0]);
		other.openVehicleConfigFile(cvc);
		other.openOutputConfigFile(coc3);
		assertEquals(2.3, other.getVehicleMinTPS(), 1e-9);
		assertEquals(1.7, other.getVehicleInputShaftScaler(), 1e-9);
		assertEquals(12.35, other.getOutputTPSOn(1), 1e-9);
		assertEquals(55.55, other.getOutputSpeedOff(0), 1e-9);
		assertEquals(0, other.getOutputRampRate(2));
	}

	@Test
	public void basicMapCellSelectsOnOneClickAndFailedSaveAsLeavesItUnsaved() throws Exception {
		Gui.Program program = Gui.start("-no3D");
		View view = program.view;
		Gui.clickMenu(view.getJMenuBar(), "File", "New Control Map File", "Basic");
		DeviceMapTree tree = Gui.waitFor(() -> Gui.showing(view.getContentPane(), DeviceMapTree.class));
		Gui.selectTreeNode(tree, "Profile 1", "Tables", "Gear 1-6");
		// Desired boost, start duty cycle and gain, in that order.
		List<Tables> tables = Gui.findAll(view.getContentPane(), Tables.class);
		// Tables belonging to hidden tree nodes are dropped, so indexes 0 and 2 refer to the shown
		// profile's tables.
		tables.removeIf(t -> !t.isShowing());
		Tables boost = tables.get(0), gain = tables.get(2);
		File saved = file("one-click.ccm3");
		// Saving first gives the map a file name, which the failed Save As below must not replace.
		Gui.run(() -> program.model.saveMapFileAs(saved));

		Gui.run(() -> {
			// changeSelection followed by typed text and a newline enters each value with a single
			// selection and no double-click.
			boost.changeSelection(0, 1, false, false);
			Gui.type(boost, "5\n");
			gain.changeSelection(0, 2, false, false);
			Gui.type(gain, "3\n");
		});
		Gui.flush();
		assertEquals(5.0, Double.parseDouble(Gui.onEdt(() -> boost.getValueAt(0, 1)).toString()), 1e-9);
		assertEquals(3.0, Double.parseDouble(Gui.onEdt(() -> gain.getValueAt(0, 2)).toString()), 1e-9);
		// After gain is edited, only gain keeps its selection, and the boost table has none.
		assertTrue(Gui.onEdt(() -> gain.isCellSelected(0, 2) && boost.getSelectedRowCount() == 0));

		File missing = new File(DIR, "missing/folder.ccm3");
		// Posted with invokeLater so the test thread can answer the error dialog. The parent
		// folder does not exist, so the save fails.
		SwingUtilities.invokeLater(() -> program.model.saveMapFileAs(missing));
		assertEquals("Error", Gui.answer("OK"));
		Gui.flush();
		assertFalse(program.model.isMapValid());
		assertEquals(saved.getName(), program.model.getDeviceFileName());
		// The title still ends with the earlier file name followed by " *", which marks the
		// unsaved changes.
		assertTrue(view.getTitle().endsWith(saved.getName() + " *"));
	}
}
