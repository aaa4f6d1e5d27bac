/*
 * Runs the firmware update and the old device's handling through the whole program. Gui.start
 * builds the program, and registering StandIn as a DeviceCOM view observer puts frame counts and
 * errors into its event list. Each test starts its own device process with its own arguments, and
 * stopDevice ends it after the test. Dialogs are answered with Gui.answer, whose returned string
 * identifies which dialog was answered.
 */
package drabeVan.deviceCOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import drabeVan.Defs;
import drabeVan.Gui;
import drabeVan.model.DeviceMapObserver;
import drabeVan.model.FileParser;
import drabeVan.model.Model;

/**
 * Firmware update and the old device's conversion, against the stand-in.
 */
public class FirmwareTest {

	private static final File CFW = new File("stubs/device/stand-in.cfw");
	private StandIn device;

	@After
	public void stopDevice() {
		device.stop();
	}

	@Test
	public void firmwareUpdateThroughTheControllerCompletes() throws Exception {
		device = new StandIn("--firmware", CFW.getPath());
		Gui.Program program = Gui.start();
		// Registering the StandIn lets the firmware frame counts and COM errors reach
		// device.events.
		program.model.registerDeviceCOMViewObserver(device);

		Gui.run(() -> program.controller.doFirmwareUpdate(CFW));
		assertEquals("Firmware Update Complete", Gui.answer("OK"));
		// The update leaves the connection closed, so the later connect shows the device still
		// answers after the update.
		assertFalse(program.model.getConnectionStatus());
		assertTrue(device.events.toString(), device.events.containsAll(java.util.List.of(
			"deviceFirmwareFrames 3", "displayFirmwareFrames 2", "memoryFirmwareFrames 32000")));
		assertEquals(0, device.count("comError WRITE_DEVICE_FIRMWARE"));

		Gui.run(() -> program.controller.connect());
		assertEquals("Device Info", Gui.answer("OK"));
		byte[] info = program.model.getDeviceInfo();
		assertEquals("3.1.1", info[6] + "." + info[7] + "." + info[8]);
		program.model.disconnect();
	}

	@Test
	public void wrongFirmwareFileLeavesThePortFree() throws Exception {
		device = new StandIn();
		Gui.Program program = Gui.start();
		File text = new File("target/not-firmware.cfw");
		Files.writeString(text.toPath(), "This is not a firmware file.");

		// Posted with invokeLater so the test thread does not wait on it and can answer the error
		// dialog that doFirmwareUpdate opens.
		SwingUtilities.invokeLater(() -> program.controller.doFirmwareUpdate(text));
		assertEquals("Error", Gui.answer("OK"));
		// This connect succeeds only if the failed update released the serial port.
		Gui.run(() -> program.controller.connect());
		assertEquals("Device Info", Gui.answer("OK"));
	}

	@Test
	public void oldDeviceMapIsConvertedAndShown() throws Exception {
		device = new StandIn("--old");
		Gui.clearPreferences();
		Model model = device.connect();
		// Byte 6 of the device info is 2 for the device started with --old, where DeviceJobsTest's
		// default device reads 3.
		assertEquals(2, model.getDeviceInfo()[6]);
		// The old device refuses a map in the new layout: the refusal ends the command, and no
		// timeout follows it.
		model.newMapFile(Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY);
		model.writeDeviceMap();
		StandIn.await(() -> device.count("incompatibleDeviceMap") == 1);
		// The pause gives a delayed WRITE_DEVICE_MAP error time to be recorded before the count is
		// checked.
		Thread.sleep(5500);
		assertTrue(model.getConnectionStatus());
		assertEquals(0, device.count("comError WRITE_DEVICE_MAP"));
		// A one-element array lets the anonymous observer count map loads from inside its method.
		int[] loaded = {0};
		model.registerDeviceMapObserver(new DeviceMapObserver() {
			public void fireDeviceMapLoaded() { loaded[0]++; }
			public void fireDeviceMapNameChanged() { }
			public void fireDeviceMapTablesReady() { }
			public void fireDeviceMapTablesEdited() { }
			public void fireControlMapGearSettingsReady() { }
			public void fireControlMapGearSettingsEdited() { }
			public void fireControlMapGlobalSettingsReady() { }
			public void fireControlMapGlobalSettingsEdited() { }
		});

		model.convertFilesToV3();
		// convertFilesToV3 must fire fireDeviceMapLoaded exactly once, and the converted map must
		// then save at the full 14976-byte length.
		assertEquals(1, loaded[0]);
		File map = new File("target/converted.ccm3");
		Files.deleteIfExists(map.toPath());
		model.saveMapFileAs(map);
		assertEquals(14976, FileParser.openHexFile(16, map).length);
		model.disconnect();
	}
}
