/*
 * Connects the tests to the device process. The constructor launches stubs/device/start-device.sh
 * with the port path and waits for the pseudo-terminal file to appear, and connect joins a Model
 * to that port. As a DeviceCOMViewObserver it records selected callbacks as strings in events,
 * which count and the tests poll. awaitIdle and awaitMode read DeviceCOM's private fields by
 * reflection, because the tests must know when a command has been taken up or has finished.
 */
package drabeVan.deviceCOM;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import drabeVan.Defs;
import drabeVan.model.Model;

/**
 * Test helper: the device stand-in started behind its pseudo-terminal, and the program's Model
 * joined to it as the program joins them, with the view's prompts left out.
 */
public class StandIn implements DeviceCOMViewObserver {

	/**
	 * Absolute, so the script and the serial library are given the same file whatever directory
	 * either resolves it from.
	 */
	public static final File PORT = new File("target/ttyStandIn").getAbsoluteFile();

	private final Process process;
	public final List<String> events = new ArrayList<String>();

	/** Starts the stand-in; the serial library lists only its port. */
	public StandIn(String... args) throws Exception {
		// RXTX reads gnu.io.rxtx.SerialPorts to limit which ports it lists, so the pseudo-terminal
		// is found even though it has no standard device name.
		System.setProperty("gnu.io.rxtx.SerialPorts", PORT.getPath());
		// Deleting the old link first makes await(PORT::exists) wait for this process's port, not
		// for a leftover one.
		PORT.delete();
		List<String> command = new ArrayList<String>(List.of("bash", "stubs/device/start-device.sh", PORT.getPath()));
		command.addAll(List.of(args));
		process = new ProcessBuilder(command).inheritIO().start();
		await(PORT::exists);
	}

	public void stop() {
		// The children are destroyed first, because destroying only the bash process would leave
		// the programs it started still running.
		process.descendants().forEach(ProcessHandle::destroy);
		process.destroy();
	}

	/** A model connected to the stand-in through its own DeviceCOM. */
	public Model connect() throws Exception {
		Model model = new Model(new String[0]);
		model.registerDeviceCOMViewObserver(this);
		connect(model);
		return model;
	}

	public void connect(Model model) throws Exception {
		// The count is taken before connecting so the wait needs a new deviceInfoLoaded event;
		// this also works when the same StandIn connects a Model a second time.
		int loaded = count("deviceInfoLoaded");
		model.setCOMPort(PORT.getPath());
		model.connect();
		await(() -> count("deviceInfoLoaded") > loaded);
		awaitIdle(model);
	}

	/**
	 * Synchronized with record, because callbacks may arrive on a thread other than the one that
	 * is polling.
	 */
	public synchronized int count(String event) {
		int n = 0;
		for (String e : events) {
			if (e.equals(event)) {
				n++;
			}
		}
		return n;
	}

	public static void await(BooleanSupplier condition) throws InterruptedException {
		// 400 polls 50 ms apart give the condition 20 s before the wait fails.
		for (int i = 0; i < 400; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Waits until DeviceCOM has finished its command and takes new ones. */
	public static void awaitIdle(Model model) throws Exception {
		Object deviceCOM = field(model, "deviceCOM");
		// Both fields must be IDLE; checking comMode alone would pass a command that is only
		// queued in pendingMode.
		await(() -> field(deviceCOM, "comMode") == Defs.COM_MODE.IDLE
			&& field(deviceCOM, "pendingMode") == Defs.COM_MODE.IDLE);
	}

	/** Waits, polling closely, until DeviceCOM has taken the command into the given mode. */
	public static void awaitMode(Model model, Defs.COM_MODE mode) throws Exception {
		Object deviceCOM = field(model, "deviceCOM");
		// Polls every millisecond, up to 5000 times, because the mode may last only briefly before
		// the first frame moves it on.
		for (int i = 0; i < 5000 && field(deviceCOM, "comMode") != mode; i++) {
			Thread.sleep(1);
		}
		if (field(deviceCOM, "comMode") != mode) {
			throw new AssertionError("never in " + mode);
		}
	}

	static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the object's own class, so the field must be declared
			// there and not inherited.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private synchronized void record(String event) {
		events.add(event);
	}

	public void fireConnectionStatusChanged() { record("connectionStatusChanged"); }
	/**
	 * The port list, operation-start and progress callbacks are left empty, because none of these
	 * tests checks them.
	 */
	public void firePortListChanged() { }
	public void firePortUnavailable() { record("portUnavailable"); }
	public void fireOperationStarted(String operationString, int timeout) { }
	public void fireCOMProgress(int percent) { }
	public void fireDeviceFirmwareFramesLoaded(int numFrames) { record("deviceFirmwareFrames " + numFrames); }
	public void fireDisplayFirmwareFramesLoaded(int numFrames) { record("displayFirmwareFrames " + numFrames); }
	public void fireMemoryFirmwareFramesLoaded(int numFrames) { record("memoryFirmwareFrames " + numFrames); }
	public void fireFirmwareFileError() { record("firmwareFileError"); }
	public void fireIncompatibleDeviceMap() { record("incompatibleDeviceMap"); }
	public void fireDeviceInfoLoaded() { record("deviceInfoLoaded"); }
	public void fireCOMError(Defs.COM_MODE operation) { record("comError " + operation); }
}
