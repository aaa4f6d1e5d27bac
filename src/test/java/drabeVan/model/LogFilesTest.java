/*
 * Covers the logger's file jobs through Model. setUp saves a map and both configurations with the
 * program's own methods, changes one byte in each, and packs them with five made-up 44-byte
 * samples into a .cdl3 file through LogDataHashMap and FileParser.saveLogFile. Each test opens
 * that new log and checks saving and reopening, CSV export, clipping, loading the embedded files,
 * or the dyno settings.
 */
package drabeVan.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

import drabeVan.Defs;
import drabeVan.Gui;

/**
 * The logger's file jobs through Model and LogData, on a log of samples made here.
 */
public class LogFilesTest {

	private static final File DIR = new File("target/log-files-test");
	// Intervals in 8 us ticks: 0.4 s, 0.1 s, 0.2 s, 0.1 s after the first sample.
	private static final int[] TICKS = {0, 50000, 12500, 25000, 12500};

	private Model model;
	private byte[] map;
	private byte[] vehicle;
	private byte[] output;
	private File log;

	@Before
	public void setUp() throws Exception {
		Gui.clearPreferences();
		DIR.mkdirs();
		model = new Model(new String[0]);
		// A map and both configurations as the program makes them, each with a changed byte.
		model.newMapFile(Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
		map = saved(f -> model.saveMapFileAs(f), "map.ccm3");
		// The edited arrays, not the files on disk, are what gets embedded in the log and compared
		// against later.
		map[0] = (byte) 0x96;
		model.newVehicleConfigFile();
		vehicle = saved(f -> model.saveVehicleConfigFile(f), "vehicle.cvc");
		vehicle[0] = 4;
		model.newOutputConfigFile();
		output = saved(f -> model.saveOutputConfigFile(f), "output.coc3");
		output[0x3C] = 25;

		// Each sample takes 44 bytes; only the fields set below are filled, and the rest stay 0.
		byte[] samples = new byte[TICKS.length * 44];
		for (int s = 0; s < TICKS.length; s++) {
			int o = s * 44;
			put16(samples, o, 500 + 100 * s);        // boost x100
			put16(samples, o + 8, 3000 + 500 * s);   // rpm
			put16(samples, o + 12, 2000 + 300 * s);  // mph x100
			// Offset 14 holds the ticks since the previous sample; 50000 × 8 µs = 0.4 s.
			put16(samples, o + 14, TICKS[s]);
			samples[o + 16] = 2;                     // gear 3
		}
		LogDataHashMap hm = new LogDataHashMap();
		hm.putLog(samples);
		hm.putInfo(new byte[] {1, 2, 3, 4, 5, 6, 3, 1, 1, 2});
		hm.putMap(map);
		hm.putVehicle(vehicle);
		hm.putOutput(output);
		log = new File(DIR, "made.cdl3");
		FileParser.saveLogFile(log, hm);
	}

	private interface Saver {
		void save(File f) throws Exception;
	}

	private static byte[] saved(Saver saver, String name) throws Exception {
		File f = new File(DIR, name);
		Files.deleteIfExists(f.toPath());
		saver.save(f);
		return FileParser.openHexFile(16, f);
	}

	private static void put16(byte[] b, int at, int value) {
		// Little-endian: the low byte comes first, then bits 8 to 15, and any higher bits are
		// dropped.
		b[at] = (byte) value;
		b[at + 1] = (byte) (value >> 8);
	}

	private double time(int index) {
		return model.getLogValues(index).get("_timeStamp").doubleValue();
	}

	@Test
	public void saveAsAndOpenAgainKeepsSamplesAndTimes() throws Exception {
		model.openLogFile(log);
		assertEquals(TICKS.length, model.getLogValueCount());
		// Sample 4's time is the sum of the ticks: 0.4 + 0.1 + 0.2 + 0.1 = 0.8 s.
		assertEquals(0.8, time(4), 1e-9);
		File copy = new File(DIR, "copy.cdl3");
		model.saveLogFileAs(copy);
		// Save As also renames the open log to the copy.
		assertEquals("copy.cdl3", model.getLogFileName());

		Model other = new Model(new String[0]);
		other.openLogFile(copy);
		assertEquals(TICKS.length, other.getLogValueCount());
		for (int i = 0; i < TICKS.length; i++) {
			HashMap<String, Number> a = model.getLogValues(i);
			HashMap<String, Number> b = other.getLogValues(i);
			// Each sample's named values are compared through their string form.
			assertEquals(a.toString(), b.toString());
		}
		// Sample 1's rpm is 3000 + 500 × 1 = 3500.
		assertEquals(3500, other.getLogValues(1).get("Engine Speed").intValue());

		// An old-format log whose log section is malformed fails to open, and the open log stays.
		File old = new File(DIR, "malformed.cdl");
		// The file holds the section header, a line of 87 x characters and an Intel hex
		// end-of-file record.
		Files.writeString(old.toPath(), "<--- Log Data --->\n" + "x".repeat(87) + "\n:00000001FF\n");
		other.openLogFile(old);
		assertEquals(TICKS.length, other.getLogValueCount());
	}

	@Test
	public void saveToCsvWritesHeaderAndQuotedRows() throws Exception {
		model.openLogFile(log);
		File csv = new File(DIR, "made.csv");
		Files.deleteIfExists(csv.toPath());
		// The CSV is written beside the open log with its extension replaced, so made.cdl3 gives
		// made.csv. Running it twice must still leave a header plus five rows, so the second
		// export replaces the first.
		model.saveLogFileToCSV();
		model.saveLogFileToCSV();
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals(1 + TICKS.length, lines.size());
		assertEquals(28, lines.get(0).split(",").length);
		assertTrue(lines.get(0).startsWith("Time (s),Engine Speed (RPM),Actual Boost (PSI),"));
		assertTrue(lines.get(0).endsWith(",Profile"));
		// Row 2: 0.40 s, 3500 rpm, 6 psi; a grouped number (smoothed rpm) is quoted.
		assertTrue(lines.get(2), lines.get(2).startsWith("0.40,3500,6.00,"));
		// The grouped number contains a comma, so it is quoted to keep it in one column.
		assertTrue(lines.get(2), lines.get(2).contains(",\"3,250.00\","));
	}

	@Test
	public void clipToStartAndEndAtTheCursor() throws Exception {
		model.openLogFile(log);
		// Dropping sample 0 moves the start: the old stamps 0.4, 0.5, 0.7 and 0.8, minus 0.4, give
		// 0, 0.1, 0.3 and 0.4.
		model.clipLogDataStart(1);
		assertEquals(4, model.getLogValueCount());
		assertEquals(3500, model.getLogValues(0).get("Engine Speed").intValue());
		double[] expected = {0, 0.1, 0.3, 0.4};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], time(i), 1e-9);
		}
		// Indexes 0 to 2 remain, and the last of them is the old sample 3, at 3000 + 500 × 3 =
		// 4500 rpm and 0.3 s.
		model.clipLogDataEnd(2);
		assertEquals(3, model.getLogValueCount());
		assertEquals(4500, model.getLogValues(2).get("Engine Speed").intValue());
		assertEquals(0.3, time(2), 1e-9);
	}

	@Test
	public void loadMapAndConfigurationsFromTheLog() throws Exception {
		// Starting from a Basic map shows that the RPM_TPS type comes from the log.
		model.newMapFile(Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY);
		model.openLogFile(log);
		model.loadDeviceMapFromLogData();
		model.loadVehicleConfigFromLogData();
		model.loadOutputConfigFromLogData();
		assertEquals(Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY, model.getDeviceMapType());
		assertArrayEquals(map, saved(f -> model.saveMapFileAs(f), "loaded.ccm3"));
		assertArrayEquals(vehicle, saved(f -> model.saveVehicleConfigFile(f), "loaded.cvc"));
		assertArrayEquals(output, saved(f -> model.saveOutputConfigFile(f), "loaded.coc3"));
	}

	@Test
	public void dynoConfigurationOpenSaveAndApply() throws Exception {
		model.openLogFile(log);
		// Power at sample 3 before the dyno file is edited; the end of the test restores this
		// value.
		double power = model.getLogValues(3).get("Power").doubleValue();
		File cdc = new File(DIR, "dyno.cdc");
		model.saveDynoConfigFile(cdc);
		List<String> lines = Files.readAllLines(cdc.toPath());
		// The .cdc file is line-based, with 32 lines, and the Dyno Mass label is followed by its
		// value at index 21.
		assertEquals(32, lines.size());
		assertEquals("Dyno Mass", lines.get(20));
		double mass = Double.parseDouble(lines.get(21));
		lines.set(21, String.valueOf(mass * 2));
		Files.write(cdc.toPath(), lines);

		// The file is read the same under a locale that writes a decimal comma.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			model.openDynoConfigFile(cdc);
		} finally {
			// Restored in finally, so a failed open cannot leave the rest of the run under a
			// German locale.
			Locale.setDefault(locale);
		}
		assertEquals(mass * 2, model.getDynoMass(), 1e-9);
		double heavier = model.getLogValues(3).get("Power").doubleValue();
		// Doubling the mass changes Power, which shows that opening the file applies it to the
		// loaded log.
		assertNotEquals(power, heavier, 1e-9);

		model.setDynoMass(mass);
		// Applying the original mass brings Power back to its first value within 1e-9.
		model.applyDynoConfig();
		assertEquals(power, model.getLogValues(3).get("Power").doubleValue(), 1e-9);
	}
}
