/*
 * Stand-in for the boost controller, which cannot be had here. It answers the device's serial
 * protocol (shared/device-protocol.md) on its standard input and output, so that the program's own
 * Network and DeviceCOM code runs against it through a pseudo-terminal (start-device.sh).
 *
 * It keeps device info, control map, vehicle and output configurations, valve settings and analog
 * scaling in memory: writes replace them, reads return them. START_LOG streams changing samples
 * until END_LOG. The bootloader takes the frames of the .cfw named with --firmware.
 *
 * Run: java DeviceStandIn.java [--old] [--firmware FILE.cfw]
 *   --old       an old device: firmware 2.5.0 and the 9600/192/192 layout on connect, until a
 *               firmware update makes it 3.1.1; until then it refuses a map write with a NACK
 */
import java.io.BufferedOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceStandIn {

	static final int ACK = 0x83, NACK = 0x84;
	static final int CONNECT = 0x02, WRITE_DEVICE_FIRMWARE = 0x03, WRITE_DISPLAY_FIRMWARE = 0x04,
		READ_MAP = 0x0A, WRITE_MAP = 0x0B, READ_VEHICLE = 0x0C, WRITE_VEHICLE = 0x0D,
		READ_OUTPUT = 0x0E, WRITE_OUTPUT = 0x0F, START_LOG = 0x10, END_LOG = 0x11,
		READ_DATA_SAMPLE = 0x12, READ_VALVE_SETTINGS = 0x13, READ_ANALOG_SCALING = 0x1D,
		INIT_MEMORY = 0x2A;

	final InputStream in = System.in;
	final OutputStream out = new BufferedOutputStream(new FileOutputStream(FileDescriptor.out));

	// hardware 2.2.0, serial 000000-000027, firmware 3.1.1, map type Basic
	final byte[] info = {2, 2, 0, 0, 0, 0x27, 3, 1, 1, 0};
	byte[] map = new byte[14976];
	byte[] vehicle = new byte[192];
	byte[] output = new byte[512];
	// on latency, off latency, frequency
	final int[] valve = {30, 30, 32};
	final int[] valveDefaults = valve.clone();
	// MAP zero, MAP slope, TPS zero, TPS slope, VAC zero, VAC slope, WBO2 zero, WBO2 slope
	final int[] analog = {400, 1000, 50, 500, 400, 1000, 0, 1000};
	final int[] analogDefaults = analog.clone();
	List<byte[]> deviceFrames = new ArrayList<byte[]>();
	List<byte[]> displayFrames = new ArrayList<byte[]>();

	volatile boolean streaming;
	Thread streamer;
	int sampleCount;
	long lastSampleNanos;

	public static void main(String[] args) throws Exception {
		DeviceStandIn device = new DeviceStandIn();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--old")) {
				device.info[6] = 2;
				device.info[7] = 5;
				device.info[8] = 0;
				device.map = new byte[9600];
				device.output = new byte[192];
			} else if (args[i].equals("--firmware")) {
				device.readFirmware(args[++i]);
			}
		}
		device.run();
	}

	/** Splits the .cfw as the program does: device image before the first line feed, display after. */
	void readFirmware(String path) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.US_ASCII).replace("\r", "");
		int lf = text.indexOf('\n');
		deviceFrames = frames(lf < 0 ? text : text.substring(0, lf));
		displayFrames = frames(lf < 0 ? "" : text.substring(lf + 1).trim());
	}

	/** Frames of LLLL (hex length) then L bytes as hex; the program drops each frame's last 2 bytes. */
	static List<byte[]> frames(String hex) {
		List<byte[]> frames = new ArrayList<byte[]>();
		int at = 0;
		while (at + 4 <= hex.length()) {
			int length = Integer.parseInt(hex.substring(at, at + 4), 16);
			at += 4;
			byte[] frame = new byte[length - 2];
			for (int i = 0; i < frame.length; i++) {
				frame[i] = (byte) Integer.parseInt(hex.substring(at + 2 * i, at + 2 * i + 2), 16);
			}
			at += 2 * length;
			frames.add(frame);
		}
		return frames;
	}

	int next() throws IOException {
		out.flush();
		int b = in.read();
		if (b < 0) {
			stopStream();
			System.exit(0);
		}
		return b;
	}

	synchronized void send(int... bytes) throws IOException {
		for (int b : bytes) {
			out.write(b);
		}
		out.flush();
	}

	synchronized void send(byte[] bytes) throws IOException {
		out.write(bytes);
		out.flush();
	}

	/** Waits for a command header 93 94 and answers the command that follows. */
	void run() throws IOException {
		int previous = -1;
		while (true) {
			int b = next();
			if (previous == 0x93 && b == 0x94) {
				command(next());
				previous = -1;
			} else {
				previous = b;
			}
		}
	}

	void command(int code) throws IOException {
		if (code == END_LOG) {
			// Sent while streaming: stop, then exactly one byte.
			stopStream();
			send(END_LOG);
			return;
		}
		// A new command ends a stream the program has given up on.
		stopStream();
		if (code == WRITE_DEVICE_FIRMWARE) {
			deviceBootloader();
			return;
		}
		if (code == WRITE_DISPLAY_FIRMWARE) {
			send(code);
			send(ACK);
			if (next() == '@') {
				frameLoop(displayFrames);
			}
			return;
		}
		// An old device refuses a map in the new layout, as the device refuses an incompatible map.
		if (!known(code) || (code == WRITE_MAP && map.length != 14976)) {
			send(NACK);
			return;
		}
		send(code);
		switch (code) {
			case CONNECT:
				send(info);
				send(map);
				send(vehicle);
				send(output);
				break;
			case READ_MAP: send(map); break;
			case READ_VEHICLE: send(vehicle); break;
			case READ_OUTPUT: send(output); break;
			case WRITE_MAP: map = receivePages(14976); break;
			case WRITE_VEHICLE: vehicle = receivePages(192); break;
			case WRITE_OUTPUT: output = receivePages(512); break;
			case INIT_MEMORY: {
				byte[] image = receivePages(32000);
				vehicle = Arrays.copyOfRange(image, 9600, 9792);
				output = Arrays.copyOfRange(image, 9792, 10304);
				map = Arrays.copyOfRange(image, 10304, 10304 + 14976);
				break;
			}
			case START_LOG:
				send(ACK);
				startStream();
				break;
			case READ_DATA_SAMPLE:
				send(ACK);
				send(sample());
				break;
			case READ_VALVE_SETTINGS:
				send(valve[0], valve[1], valve[2]);
				break;
			case READ_ANALOG_SCALING:
				for (int value : analog) {
					send(value >> 8, value & 0xFF);
				}
				break;
			default:
				adjust(code);
		}
	}

	static boolean known(int code) {
		return code == CONNECT || (code >= READ_MAP && code <= 0x36);
	}

	/** Valve (0x14-0x1C) and analog (0x1E-0x29, 0x2B-0x36) increment, decrement and default. */
	void adjust(int code) throws IOException {
		if (code >= 0x14 && code <= 0x1C) {
			int index = (code - 0x14) / 3;
			valve[index] = step(valve[index], valveDefaults[index], (code - 0x14) % 3, 255);
			send(valve[index]);
		} else {
			// Analog values in protocol order, INIT_MEMORY (0x2A) sitting between TPS and VAC.
			int index = (code < INIT_MEMORY) ? (code - 0x1E) / 3 : 4 + (code - 0x2B) / 3;
			int operation = (code < INIT_MEMORY) ? (code - 0x1E) % 3 : (code - 0x2B) % 3;
			analog[index] = step(analog[index], analogDefaults[index], operation, 65535);
			send(analog[index] >> 8, analog[index] & 0xFF);
		}
	}

	static int step(int value, int defaultValue, int operation, int max) {
		if (operation == 0) return Math.min(value + 1, max);
		if (operation == 1) return Math.max(value - 1, 0);
		return defaultValue;
	}

	/** Each ACK asks for the next 64-byte block; a NACK after the last one completes the write. */
	byte[] receivePages(int length) throws IOException {
		byte[] buffer = new byte[length];
		for (int at = 0; at < length; at += 64) {
			send(ACK);
			for (int i = 0; i < 64; i++) {
				buffer[at + i] = (byte) next();
			}
		}
		send(NACK);
		return buffer;
	}

	/** '!' until 'Y', '@' to go on, then the frame loop. */
	void deviceBootloader() throws IOException {
		int b;
		while ((b = next()) != '!') {
			if (b == 0x93) {
				return;
			}
		}
		send('Y');
		while ((b = next()) != '@') {
			if (b != '!') {
				return;
			}
		}
		if (frameLoop(deviceFrames)) {
			// Updated: firmware 3.1.1 with the current layout.
			info[6] = 3;
			info[7] = 1;
			info[8] = 1;
			map = Arrays.copyOf(map, 14976);
			output = Arrays.copyOf(output, 512);
		}
	}

	/** Requests each frame with 0x0D; 0x0D accepts it, 0x83 after the last. True when all came. */
	boolean frameLoop(List<byte[]> expected) throws IOException {
		for (int f = 0; f < expected.size(); f++) {
			send(0x0D);
			int size = (next() << 8) | next();
			byte[] frame = new byte[size];
			for (int i = 0; i < size; i++) {
				frame[i] = (byte) next();
			}
			if (!Arrays.equals(Arrays.copyOf(frame, size - 2), expected.get(f))) {
				send('E');
				return false;
			}
			boolean last = f == expected.size() - 1;
			send(last ? ACK : 0x0D);
			if (!last && next() != '@') {
				return false;
			}
		}
		return !expected.isEmpty();
	}

	void startStream() {
		streaming = true;
		lastSampleNanos = System.nanoTime();
		streamer = new Thread(() -> {
			try {
				while (streaming) {
					Thread.sleep(40);
					synchronized (this) {
						if (streaming) {
							out.write(sample());
							out.write(ACK);
							out.flush();
						}
					}
				}
			} catch (Exception e) {
				streaming = false;
			}
		});
		streamer.setDaemon(true);
		streamer.start();
	}

	void stopStream() {
		streaming = false;
		if (streamer != null) {
			try {
				streamer.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			streamer = null;
		}
	}

	/** One 44-byte sample, little-endian, with the real time since the previous one. */
	byte[] sample() {
		long now = System.nanoTime();
		int ticks = (int) Math.min((now - lastSampleNanos) / 8000, 65535);
		lastSampleNanos = now;
		double t = sampleCount++ / 25.0;
		byte[] s = new byte[44];
		int rpm = (int) (3500 + 2500 * Math.sin(t / 2));
		put16(s, 0, (int) (1200 * Math.sin(t / 3)));        // boost, psi x100, signed
		put16(s, 2, (int) (200 + 150 * Math.cos(t / 3)));   // vacuum
		put16(s, 4, (int) (250 + 200 * Math.sin(t)));       // TPS volts x100
		put16(s, 6, (int) (250 + 100 * Math.cos(t)));       // WBO2 volts x100
		put16(s, 8, rpm);
		put16(s, 10, rpm / 20);                             // VSS Hz
		put16(s, 12, (int) (4000 + 2000 * Math.sin(t / 5))); // MPH x100
		put16(s, 14, ticks);
		s[16] = (byte) ((sampleCount / 50) % 6);            // gear 0-5
		put16(s, 17, 3000);                                 // start duty cycle x100
		put16(s, 19, (int) (4000 + 2000 * Math.sin(t)));    // end duty cycle x100
		put16(s, 21, 1000);                                 // desired boost
		put16(s, 30, (int) (5000 + 4000 * Math.sin(t)));    // throttle % x100
		put16(s, 42, (int) (1300 + 150 * Math.sin(t / 4))); // AFR x100
		// 0x83 marks frame ends on the wire, so no data byte may equal it.
		for (int i = 0; i < s.length; i++) {
			if ((s[i] & 0xFF) == ACK) {
				s[i] = (byte) 0x82;
			}
		}
		return s;
	}

	static void put16(byte[] b, int at, int value) {
		b[at] = (byte) value;
		b[at + 1] = (byte) (value >> 8);
	}
}
