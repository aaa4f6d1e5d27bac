/*
 * Drives each device job end to end by connecting a Model through StandIn to the device process
 * behind its pseudo-terminal. Each test issues commands and waits with StandIn.awaitIdle before
 * the next command or check, because DeviceCOM finishes a command only after the test's call
 * returns. The device process and the cleared preferences are shared by every test in the class.
 * The Model belongs to one test and is disconnected after it, so the next test's connect starts
 * from a closed port. Maps are compared as the bytes of hex files saved under
 * target/device-jobs-test.
 */
package drabeVan.deviceCOM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import drabeVan.Defs;
import drabeVan.Gui;
import drabeVan.model.FileParser;
import drabeVan.model.Model;
import drabeVan.network.Network;

/**
 * The device jobs through the program's Model, DeviceCOM and Network, against the stand-in.
 */
public class DeviceJobsTest {

	/**
	 * One process serves all tests; it is started once in startDevice and stopped once in
	 * stopDevice.
	 */
	private static StandIn device;
	private static final File DIR = new File("target/device-jobs-test");
	private Model model;

	@BeforeClass
	public static void startDevice() throws Exception {
		// Cleared before any Model is made, so every Model in this class starts from default
		// preferences.
		Gui.clearPreferences();
		DIR.mkdirs();
		device = new StandIn();
	}

	@AfterClass
	public static void stopDevice() {
		device.stop();
	}

	@After
	public void disconnect() {
		// model stays null in tests that never connect one, such as
		// unreadDataLeavesTheSerialThreadFree, so the null check keeps this from throwing.
		if (model != null) {
			model.disconnect();
		}
	}

	/**
	 * Saves the Model's current map to a file and reads it back with FileParser.openHexFile(16,
	 * ...). Deleting the file first means the bytes can only come from this save, not from a
	 * leftover file of the same name.
	 */
	private byte[] savedMap(String name) throws Exception {
		File f = new File(DIR, name);
		Files.deleteIfExists(f.toPath());
		model.saveMapFileAs(f);
		return FileParser.openHexFile(16, f);
	}

	@Test
	public void connectLoadsInfoMapAndConfigurations() throws Exception {
		model = device.connect();
		assertTrue(model.getConnectionStatus());
		byte[] info = model.getDeviceInfo();
		// Bytes 6, 7 and 8 of the device info are joined with dots and compared with the expected
		// version string.
		assertEquals("3.1.1", info[6] + "." + info[7] + "." + info[8]);
		assertEquals(Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY, model.getDeviceMapType());
		// 14976 is the length every saved map has in these tests, whatever its strategy.
		assertEquals(14976, savedMap("connected.ccm3").length);
	}

	@Test
	public void writtenControlMapReadsBack() throws Exception {
		model = device.connect();
		model.newMapFile(Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
		// prepareDeviceMapTables picks the tables that the fill acts on, and the fill then sets a
		// block of boost cells to 12.5.
		model.prepareDeviceMapTables(2, 3);
		model.fillDeviceMapTableValues(0, 2, 0, 4, 12.5, Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE);
		// The map is captured as bytes before it is written, so the later comparison is against
		// exactly what was sent.
		byte[] written = savedMap("written.ccm3");
		model.writeDeviceMap();
		StandIn.awaitIdle(model);

		// A new GEAR_STRATEGY map replaces the local one, so the RPM_TPS type and the bytes can
		// only come back through readDeviceMap.
		model.newMapFile(Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY);
		model.readDeviceMap();
		StandIn.awaitIdle(model);
		assertEquals(Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY, model.getDeviceMapType());
		assertArrayEquals(written, savedMap("read.ccm3"));
	}

	@Test
	public void writtenConfigurationsReadBack() throws Exception {
		model = device.connect();
		model.setVehicleMinTPS(0.65);
		model.setVehiclePPMScaler(4000);
		// Each write is awaited before the next command, so the output write never starts while
		// the vehicle write is still running.
		model.writeVehicleConfig();
		StandIn.awaitIdle(model);
		model.setOutputRampFrequency(7);
		model.writeOutputConfig();
		StandIn.awaitIdle(model);

		// New files reset the Model's values, so the asserted values can only have come from the
		// two reads.
		model.newVehicleConfigFile();
		model.newOutputConfigFile();
		model.readVehicleConfig();
		StandIn.awaitIdle(model);
		model.readOutputConfig();
		StandIn.awaitIdle(model);
		assertEquals(0.65, model.getVehicleMinTPS(), 1e-9);
		assertEquals(4000, model.getVehiclePPMScaler());
		assertEquals(7, model.getOutputRampFrequency());
	}

	@Test
	public void streamReceivesSamplesUntilEndedTwice() throws Exception {
		model = device.connect();
		// Two runs check that a stream, once ended, can be started again on the same connection.
		for (int run = 0; run < 2; run++) {
			stream();
		}
	}

	private void stream() throws Exception {
		model.startDataTransfer(false);
		StandIn.await(() -> model.getLogValueCount() >= 10);
		model.endDataTransfer();
		StandIn.awaitIdle(model);
		int count = model.getLogValueCount();
		// The count must not grow during this 300 ms pause, which shows that no samples arrive
		// after the stream has ended.
		Thread.sleep(300);
		assertEquals(count, model.getLogValueCount());
		assertTrue(model.getConnectionStatus());
		// Real intervals: about 40 ms between samples.
		double seconds = model.getLogValues(count - 1).get("_timeStamp").doubleValue();
		// With count 10 the last timestamp must lie between 0.02 × 9 = 0.18 s and 0.2 × 9 = 1.8 s,
		// that is, 20 to 200 ms per interval.
		assertTrue(String.valueOf(seconds), seconds > 0.02 * (count - 1) && seconds < 0.2 * (count - 1));
		int gear = model.getLogValues(count - 1).get("Gear").intValue();
		assertTrue(gear >= 1 && gear <= 6);
	}

	@Test
	public void streamEndedBeforeItSynchronisesCompletes() throws Exception {
		model = device.connect();
		model.startDataTransfer(false);
		// Accepted, but the first frame has not come yet.
		StandIn.awaitMode(model, Defs.COM_MODE.START_LOG);
		model.endDataTransfer();
		StandIn.awaitIdle(model);
		// The pause gives a delayed END_LOG error time to be recorded before the count is checked.
		Thread.sleep(5500);
		assertTrue(model.getConnectionStatus());
		assertEquals(0, device.count("comError END_LOG"));
	}

	@Test
	public void logIsSavedInTheLogsDirectory() throws Exception {
		File logs = new File(DIR, "logs");
		logs.mkdirs();
		// The directory is emptied so that the single file listed afterwards is the one this run
		// saved.
		for (File f : logs.listFiles()) {
			f.delete();
		}
		model = device.connect();
		model.setDefaultLogsDirectory(logs.getPath());
		// Passing true here is the variant whose samples end up in a file, as the listing below
		// checks.
		model.startDataTransfer(true);
		StandIn.await(() -> model.getLogValueCount() >= 5);
		model.endDataTransfer();
		StandIn.awaitIdle(model);
		File[] saved = logs.listFiles();
		assertEquals(1, saved.length);
		// The name must be Run_ followed by six underscore-separated digit groups of 2, 2, 4, 2, 2
		// and 2 digits, ending in .cdl.
		assertTrue(saved[0].getName(), saved[0].getName().matches("Run_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.cdl"));
		// A second Model with no connection opens the file, which shows the file holds every
		// sample the connected Model received.
		Model reader = new Model(new String[0]);
		reader.openLogFile(saved[0]);
		assertEquals(model.getLogValueCount(), reader.getLogValueCount());
	}

	@Test
	public void singleSampleIsRead() throws Exception {
		model = device.connect();
		model.readSingleDataSample();
		StandIn.awaitIdle(model);
		assertTrue(model.getSingleSampleValues().get("Engine Speed").intValue() >= 1000);
	}

	@Test
	public void valveSettingsReadAndIncrement() throws Exception {
		model = device.connect();
		model.readValveLatencies();
		StandIn.awaitIdle(model);
		int on = model.getValveOnLatency();
		int frequency = model.getValveFrequency();
		// Each increment or decrement is a device command, so it is awaited before its getter is
		// read.
		model.valveOnLatencyIncrement();
		StandIn.awaitIdle(model);
		assertEquals(on + 1, model.getValveOnLatency());
		model.valveFrequencyDecrement();
		StandIn.awaitIdle(model);
		assertEquals(frequency - 1, model.getValveFrequency());
		model.valveOnLatencySetDefault();
		model.valveFrequencySetDefault();
		StandIn.awaitIdle(model);
	}

	@Test
	public void analogScalingReadAndDecrement() throws Exception {
		model = device.connect();
		model.readAnalogScaling();
		StandIn.awaitIdle(model);
		int zero = model.getMAPZero();
		assertTrue(zero > 255);
		model.mapZeroDecrement();
		StandIn.awaitIdle(model);
		assertEquals(zero - 1, model.getMAPZero());
		// Returning to the first value read shows that the device's starting MAP zero was its
		// default.
		model.mapZeroSetDefault();
		StandIn.awaitIdle(model);
		assertEquals(zero, model.getMAPZero());
	}

	@Test
	public void unreadDataLeavesTheSerialThreadFree() throws Exception {
		// No observer reads what the device sends: the bytes wait in the buffer, and the serial
		// event thread returns instead of looping.
		Network network = new Network(115200);
		// Network is used on its own here, with no Model and no observer, so nothing consumes the
		// incoming bytes.
		network.setPort(StandIn.PORT.getPath());
		assertTrue(network.connect(true));
		network.write(new byte[] {(byte) 0x93, (byte) 0x94, 0x13}, 0, 3);
		// Four available bytes mean the device's answer to the three bytes written is sitting
		// unread in Network's buffer.
		StandIn.await(() -> network.available() == 4);
		Thread.sleep(300);
		// Every live thread's stack is scanned after the 300 ms pause, and any serialEvent frame
		// fails the test with that frame's text.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				assertFalse(frame.toString(), frame.getMethodName().equals("serialEvent"));
			}
		}
		network.disconnect();
	}

	@Test
	public void disconnectThenConnectAgainAfterInitializeMemory() throws Exception {
		model = device.connect();
		model.zeroMemory();
		StandIn.awaitIdle(model);
		model.disconnect();
		assertFalse(model.getConnectionStatus());
		// The same Model is reconnected, and connect waits for a new deviceInfoLoaded event rather
		// than counting the earlier one.
		device.connect(model);
		assertTrue(model.getConnectionStatus());
		// The zeroed image holds a zero map: the Basic strategy.
		assertEquals(Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY, model.getDeviceMapType());
		byte[] map = savedMap("zeroed.ccm3");
		// Bytes from index 14974 on are not checked; ControlMapTest shows that byte 14974 of a
		// saved map holds the strategy's ordinal.
		for (int i = 0; i < 14974; i++) {
			assertEquals(0, map[i]);
		}
	}
}
