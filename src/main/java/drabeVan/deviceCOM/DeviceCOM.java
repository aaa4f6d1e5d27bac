/*
 * Drives a command-and-reply exchange with a device over a serial link. Each public request checks
 * that nothing is in progress, stores the request in pendingMode and sends a three-byte header
 * through smCommandInit. While comMode is IDLE, smIdle waits for the device to echo the command
 * number and then copies pendingMode into comMode. fireDataAvailable then routes each arriving
 * byte to the state machine for comMode; that machine fills or sends a buffer using the shared
 * transferCount and ends with smCommandComplete, which returns both modes to IDLE. A single-shot
 * timer, restarted as bytes flow, disconnects on silence, and results, progress and errors go to
 * two observer lists.
 */
package drabeVan.deviceCOM;

import drabeVan.DebugFrame;
import drabeVan.Defs;
import drabeVan.model.FileParser;
import drabeVan.network.Network;
import drabeVan.network.NetworkObserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * The class is both the command API and the receiver of link events, so all request state lives in
 * these fields. That state is shared by calls from the UI, from SwingWorker threads, from Swing
 * timers and from the network callbacks.
 */
public class DeviceCOM implements DeviceCOMInterface, NetworkObserver {
    
    // model vars
    private Defs.COM_MODE comMode, pendingMode;
    /**
     * These are the sub-states of the two firmware upload machines. deviceFirmwareMode is also
     * polled by the background loop in doFirmwareUpdate, which keeps sending its wake byte until
     * this field becomes WRITE_FRAME.
     */
    private FIRMWARE_MODE deviceFirmwareMode, displayFirmwareMode;
    /**
     * Sub-state of smCollectLog. endLog sets it to STOP so the next logged byte ends the stream,
     * and startLog sets it back to SYNCHRONIZE.
     */
    private DEVICE_LOGGER_MODE deviceLoggerMode;
    /**
     * Step of the connect read sequence in smConnect. connect starts it at GET_DEVICE_INFO, and
     * the firmware revision byte decides whether the old or the current map and output layouts are
     * read next.
     */
    private CONNECT_MODE connectMode;
    private Network network;
    /**
     * Single-shot timeout shared by every operation. Handlers restart it whenever a byte arrives,
     * smCommandComplete and disconnect stop it, and if it fires, the listener built in initTimer
     * reports an error and disconnects.
     */
    private Timer comTimer;
    /**
     * Temporary halves of a combined firmware file, written by createTempFirmwareFiles and later
     * parsed into frame lists.
     */
    private File deviceFile, displayFile;
    /**
     * transferCount is the counter of whichever operation is running: bytes for page reads, bytes
     * written in 64-byte steps for page writes, accepted frames for firmware, and a byte index for
     * small replies. smCommandInit and smCommandComplete reset it to zero. errorCount counts
     * unexpected nonzero bytes seen while idle.
     */
    private int transferCount, errorCount = 0;
    /**
     * Start time in milliseconds of the current command, set by smCommandInit and used only for
     * the elapsed time logged on completion.
     */
    private long time;
    /**
     * logSynched becomes true once a frame boundary in the log stream has been confirmed.
     * logSynching is true while bytes are being counted after a first ACK to test a candidate
     * boundary.
     */
    private boolean logSynched, logSynching;
    
    // device model attributes
    private byte[] deviceMapBuffer, deviceMapBufferOld,
                   vehicleConfigBuffer, outputConfigBuffer, outputConfigBufferOld,
                   initMemoryBuffer, logBuffer, deviceInfoBuffer, sampleBuffer;
    /**
     * Encrypted firmware frames parsed from the temp files. The upload always sends element 0 and
     * then removes it, so each list shrinks as frames go out.
     */
    private ArrayList<byte[]> deviceFirmwareFrames, displayFirmwareFrames;
    /**
     * Latest device settings. The valve values come from single reply bytes, while the zero and
     * slope values are 16-bit numbers built from a high and a low byte.
     */
    private int valveOnLatency, valveOffLatency, valveFrequency,
                mapZero, mapSlope, tpsZero, tpsSlope,
                vacZero, vacSlope, wbo2Zero, wbo2Slope;
    
    // observers 
    private ArrayList<DeviceCOMModelObserver> dcmoList;
    /**
     * dcmoList receives data-ready events, and dcvoList receives connection, progress and error
     * events; both lists are notified in registration order.
     */
    private ArrayList<DeviceCOMViewObserver> dcvoList;
    
    /**
     * constructor
     */
    public DeviceCOM() {
        
        // The instance registers itself so that the link calls back fireDataAvailable for incoming
        // bytes and fireNetworkError on link failure.
        network = new Network(115200);
        network.registerNetworkObserver(this);
        // The timer has to exist before any request runs, since smCommandInit and every handler
        // restart it without a null check.
        initTimer();
        
        // Both modes start at IDLE so the first request passes the idle checks and the first reply
        // byte goes to smIdle.
        comMode = Defs.COM_MODE.IDLE;
        pendingMode = Defs.COM_MODE.IDLE;
        transferCount = 0;
        
        dcmoList = new ArrayList<>();
        dcvoList = new ArrayList<>();
        
    }
    
    /**
     * instructs the network to create a new list of COM ports
     */
    @Override
    public void refreshCOMPortList() {
        
        // The operation is announced with one step, and the background task reports that step as
        // done once the port scan returns.
        fireOperationStarted("Checking For Available Ports", 1);
        // The port scan runs on a SwingWorker thread, so the scan and the observer calls inside it
        // happen off the event thread.
        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
            
            @Override
            public Void doInBackground() {
             
                network.refreshPortList();
                fireCOMProgress(1);
                // Observers are told to reread the port list only after refreshPortList has
                // finished.
                firePortListChanged();
                return null;
                
            }
            
        };
        
        task.execute();
        
    }
    
    /**
     * sets the COM port for the network
     * @param portName The name of the COM port
     */
    @Override
    public void setCOMPort(String portName) {
        
        network.setPort(portName);
        
    }
    
    /**
     * checks if selected COM port is available
     */
    @Override
    public void connect() {
        
        // A connect while another command is active is ignored without any event.
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // check for port availability
        fireOperationStarted("Checking COM Port", 1);
        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
            
            @Override
            public Void doInBackground() {
                
                String msg = "Connecting to Device.";
                // Total progress steps for the whole connect read: the device info, map, vehicle
                // config and output config sizes added together. smConnect reports a running sum
                // over these sections, so the bar ends at this value.
                int size = Defs.DEVICE_INFO_SIZE + Defs.CM_SIZE + Defs.VEHICLE_CONFIG_SIZE + Defs.OUTPUT_CONFIG_SIZE;
                // On a failed open, the data buffers are set to null so the getters report no
                // device data. The view is told both to refresh the port list and that the port
                // could not be used.
                if (!network.connect(true)) {
                
                    deviceInfoBuffer = null;
                    deviceMapBuffer = null;
                    vehicleConfigBuffer = null;
                    outputConfigBuffer = null;
                    fireCOMProgress(1);
                    firePortListChanged();
                    firePortUnavailable();
                    return null;

                }
                
                fireCOMProgress(1);
                
                // Buffers for both layouts are allocated because the firmware revision that
                // chooses between them is not known until the device info bytes have been read.
                deviceInfoBuffer = new byte[Defs.DEVICE_INFO_SIZE];
                deviceMapBuffer = new byte[Defs.CM_SIZE];
                deviceMapBufferOld = new byte[Defs.DEVICE_MAP_SIZE];
                vehicleConfigBuffer = new byte[Defs.VEHICLE_CONFIG_SIZE];
                outputConfigBuffer = new byte[Defs.OUTPUT_CONFIG_SIZE];
                outputConfigBufferOld = new byte[Defs.OUTPUT_CONFIG_SIZE_OLD];
                // The connect sequence always starts with the device info block.
                connectMode = CONNECT_MODE.GET_DEVICE_INFO;
                
                // Only pendingMode changes here; comMode stays IDLE until smIdle sees the device
                // echo the CONNECT number.
                pendingMode = Defs.COM_MODE.CONNECT;
                
                DebugFrame.println(msg);
                fireOperationStarted(msg, size);
                // Sends the CONNECT header and starts the timeout. The bytes that follow are
                // handled first by smIdle and then by smConnect.
                smCommandInit();
                
                return null;
            
            }
            
        };
        
        task.execute();

    }
    
    /**
     * checks if selected COM port is available
     */
    @Override
    public boolean firmwareConnect() {
        
        // Opens the port without sending any command and without checking comMode;
        // doFirmwareUpdate works on this open link. On failure, the same clean-up and port events
        // as in connect happen.
        if (!network.connect(false)) {

                deviceInfoBuffer = null;
                deviceMapBuffer = null;
                vehicleConfigBuffer = null;
                outputConfigBuffer = null;
                firePortListChanged();
                firePortUnavailable();
                return false;
            
            }
  
        return true;

    }
    
    /**
     * Disconnects from serial port and resets to listen mode
     */
    @Override
    public void disconnect() {
        
        // Closing and resetting the link and forcing both modes to IDLE leaves the object ready
        // for a fresh connect, whatever state it was in.
        network.disconnect();
        network.reset();
        comMode = Defs.COM_MODE.IDLE;
        pendingMode = Defs.COM_MODE.IDLE;
        
        // Stopping the timeout keeps a later expiry from reporting an error for an operation that
        // has already been abandoned.
        if (comTimer != null) 
            comTimer.stop();
        
        // Fired on every disconnect, including those caused by timeouts, protocol errors and link
        // errors.
        fireConnectionStatusChanged();
        
    }
    
    /*
     * firmware download functions
     */
    @Override
    public void doFirmwareUpdate(File combinedFirmware) {
        
        // check if device is available
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // A file error closes the link that firmwareConnect opened, so the port is free again.
        if (!createTempFirmwareFiles(combinedFirmware)) {
            disconnect();
            return;
        }
        
        // The device frames are loaded before any byte is sent. A missing (null, its error shown
        // by openCryptoFile) or empty frame list stops the update before the bootloader is
        // entered and closes the link.
        deviceFirmwareFrames = FileParser.openCryptoFile(deviceFile);
        if (deviceFirmwareFrames == null || deviceFirmwareFrames.size() == 0) {
            disconnect();
            return;
        }
        
        // pendingMode is set to the firmware command before the header is sent, so smCommandInit
        // puts that command number on the wire.
        pendingMode = Defs.COM_MODE.WRITE_DEVICE_FIRMWARE;
        
        // Unlike other requests, comMode is set at once too. Bootloader replies therefore go
        // straight to smWriteDeviceFirmware instead of waiting in smIdle for the command echo, and
        // an echo that does arrive is tolerated in the ENTER_BOOTLOADER state.
        comMode = Defs.COM_MODE.WRITE_DEVICE_FIRMWARE;
        // Starting from the first sub-state keeps a previous upload's state from carrying over.
        deviceFirmwareMode = FIRMWARE_MODE.ENTER_BOOTLOADER;
        DebugFrame.println("Writing device firmware.");
        DebugFrame.println("Entering Bootloader...");
        // Observers size their progress by the number of device frames, and smWriteDeviceFirmware
        // reports progress as a count of accepted frames.
        fireDeviceFirmwareFramesLoaded(deviceFirmwareFrames.size());
        // Besides sending the header, smCommandInit zeroes transferCount, which the firmware
        // upload uses as its frame counter.
        smCommandInit();
        
        // The wake loop runs on a worker thread because it blocks until the device answers. It
        // ends when smWriteDeviceFirmware switches to WRITE_FRAME on a 'Y' reply, or when the link
        // is closed by disconnect after a bad reply or a timeout.
        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
          
            @Override
            public Void doInBackground() {
                
                // keep poking the device until the bootloader answers
                while (deviceFirmwareMode != FIRMWARE_MODE.WRITE_FRAME
                        && network.isConnected()) {

                    // One 0x21 byte is sent every 25 milliseconds, so at most about 40 per second
                    // until the bootloader replies.
                    network.write((byte) 0x21); 

                    try {

                      Thread.sleep(25);

                    } catch (Exception e) {

                      // An interrupted sleep is only logged, and the loop goes on checking its
                      // exit conditions.
                      DebugFrame.println("Exception caught during firmware update");

                    }
                    
                }
                
                return null;
                
            }
            
        };
        
        task.execute();
        
    }
    
    /*
     * begins streaming data log from device
     */
    @Override
    public void startLog() {
        
        if (comMode != Defs.COM_MODE.IDLE) 
            return;
        
        // A new buffer is made for each log session. getLogData returns copies of it, so observers
        // holding an earlier copy are not affected.
        logBuffer = new byte[Defs.LOG_BYTE_COUNT];
        // Clearing both sync flags makes smCollectLog search for a frame boundary again instead of
        // trusting an old one.
        logSynched = false;
        logSynching = false;
        // The STOP left by the previous endLog must not end this log.
        deviceLoggerMode = DEVICE_LOGGER_MODE.SYNCHRONIZE;
        // Once the device echoes START_LOG, smIdle sets comMode and every later byte goes to
        // smCollectLog.
        pendingMode = Defs.COM_MODE.START_LOG;
        DebugFrame.println("Sending Start Log/Stream Command.");
        smCommandInit();
        
    }
    
    /*
     * End streaming data log from device.
     */
    @Override
    public void endLog() {
        
        // endLog checks neither mode and bypasses smCommandInit, so transferCount and any unread
        // bytes are left as they are. The STOP sub-state makes the next byte that smCollectLog
        // handles drain the input and complete the command.
        pendingMode = Defs.COM_MODE.END_LOG;
        deviceLoggerMode = DEVICE_LOGGER_MODE.STOP;
        DebugFrame.println("Sending End Log Command.");
        // Restarting the timeout covers a device that sends nothing more: the timer then reports
        // an error and disconnects.
        comTimer.restart();
        // command header
        network.write((byte) 0x93);
        network.write((byte) 0x94);
        // This is the same three-byte header that smCommandInit sends, written directly.
        network.write((byte) Defs.COM_MODE.END_LOG.ordinal());

    }
    
    /**
     * read a single data sample from the device
     */
    @Override
    public void readSingleDataSample() {
        
        // pendingMode must be IDLE as well, so a second request made before the device echoes the
        // first is ignored.
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;
        
        // The sample is collected into a fresh buffer, so getSingleSample never copies a partly
        // filled array left from an earlier sample.
        sampleBuffer = new byte[Defs.LOG_BYTE_COUNT];
        pendingMode = Defs.COM_MODE.READ_DATA_SAMPLE;
        DebugFrame.println("Sending Data Sample Request Command.");
        smCommandInit();
        
    }
    
    /**
     * initialize memory on device.
     */
    @Override
    public void zeroMemory() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // Sends 32000 zero bytes through smWritePages in 64-byte blocks, so a full transfer takes
        // 500 ACK rounds (32000 / 64) and progress ends at 32000.
        initMemoryBuffer = new byte[32000];
        pendingMode = Defs.COM_MODE.INIT_MEMORY;
        DebugFrame.println("Sending Write Init Memory Command.");
        // The progress total is in bytes to match the values that smWritePages reports.
        fireOperationStarted("Initializing Memory", initMemoryBuffer.length);
        smCommandInit();
        
    }
    
    /*
     * device content read/write functions
     */
    @Override
    public void readDeviceMap() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // The read fills this new array from index 0, and getDeviceMap returns it by reference
        // once fireDeviceMapAvailable has fired.
        deviceMapBuffer = new byte[Defs.CM_SIZE];
        pendingMode = Defs.COM_MODE.READ_DEVICE_MAP;
        DebugFrame.println("Sending Read Device Map Command.");
        fireOperationStarted("Reading Control Map", Defs.CM_SIZE);
        smCommandInit();
        
    }
    
    /**
     * The caller's array is kept by reference and sent from offset 0 in blocks as the device asks
     * for them, so it must not change until the write ends. smIdle reports a refusal of this
     * command as an incompatible map.
     */
    @Override
    public void writeDeviceMap(byte[] deviceMap) {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        deviceMapBuffer = deviceMap;
        pendingMode = Defs.COM_MODE.WRITE_DEVICE_MAP;
        DebugFrame.println("Sending Write Control Map Command.");
        fireOperationStarted("Writing Control Map", Defs.CM_SIZE);
        smCommandInit();
        
    }
    
    /**
     * Same pattern as readDeviceMap, with the vehicle config size as both the buffer length and
     * the progress total.
     */
    @Override
    public void readVehicleConfig() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        vehicleConfigBuffer = new byte[Defs.VEHICLE_CONFIG_SIZE];
        pendingMode = Defs.COM_MODE.READ_VEHICLE_CONFIG;
        DebugFrame.println("Sending Read Vehicle Config Command.");
        fireOperationStarted("Reading Vehicle Configuration", Defs.VEHICLE_CONFIG_SIZE);
        smCommandInit();
        
    }
    
    /**
     * Like writeDeviceMap, this stores the caller's array by reference, and device ACKs drive
     * sending it in 64-byte blocks.
     */
    @Override
    public void writeVehicleConfig(byte[] vehicleConfig) {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        vehicleConfigBuffer = vehicleConfig;
        pendingMode = Defs.COM_MODE.WRITE_VEHICLE_CONFIG;
        DebugFrame.println("Sending Write Vehicle Config Command.");
        fireOperationStarted("Writing Vehicle Configuration", Defs.VEHICLE_CONFIG_SIZE);
        smCommandInit();

    }
    
    /**
     * The announced progress total is the fixed value 192, while smReadPages reports progress as
     * bytes received into an OUTPUT_CONFIG_SIZE buffer.
     */
    @Override
    public void readOutputConfig() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        outputConfigBuffer = new byte[Defs.OUTPUT_CONFIG_SIZE];
        pendingMode = Defs.COM_MODE.READ_OUTPUT_CONFIG;
        DebugFrame.println("Sending Read Output Config Command.");
        fireOperationStarted("Reading Output Configuration", 192);
        smCommandInit();
        
    }
    
    /**
     * The array is stored by reference and sent in 64-byte blocks. With 192 as the progress total,
     * three blocks reach it: 64, 128, 192.
     */
    @Override
    public void writeOutputConfig(byte[] outputConfig) {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        outputConfigBuffer = outputConfig;
        pendingMode = Defs.COM_MODE.WRITE_OUTPUT_CONFIG;
        DebugFrame.println("Sending Write Output Config Command.");
        fireOperationStarted("Writing Output Configuration", 192);
        smCommandInit();

    }
    
    /*
     * miscellaneous commands and functions
     */
    @Override
    public void readValveLatencySettings() {
        
        // The valve commands check only comMode, so a new request can replace a pending one whose
        // echo has not yet arrived.
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // The device replies with three single bytes, handled in order by smReadValveLatencies.
        pendingMode = Defs.COM_MODE.READ_VALVE_SETTINGS;
        DebugFrame.println("Reading valve latencies.");
        smCommandInit();
        
    }
    
    @Override
    public void valveOnLatencyIncrement() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // The device answers with one byte, the new on latency, which smValveOnLatencyOperation
        // reads.
        pendingMode = Defs.COM_MODE.INCREMENT_VALVE_ON_LATENCY;
        DebugFrame.println("Incrementing Valve On Latency.");
        smCommandInit();
        
    }
    
    @Override
    public void valveOnLatencyDecrement() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // The reply is the same single byte as for the increment. Only the command number sent
        // tells the device which change to make.
        pendingMode = Defs.COM_MODE.DECREMENT_VALVE_ON_LATENCY;
        DebugFrame.println("Decrementing Valve On Latency.");
        smCommandInit();
        
    }
    
    @Override
    public void valveOnLatencySetDefault() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // After a reset to default, the reply byte carries the value the device now uses.
        pendingMode = Defs.COM_MODE.SET_VALVE_DEFAULT_ON_LATENCY;
        DebugFrame.println("Setting Valve On Latency to Default.");
        smCommandInit();
        
    }
    
    @Override
    public void valveOffLatencyIncrement() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // The one-byte reply is handled by smValveOffLatencyOperation.
        pendingMode = Defs.COM_MODE.INCREMENT_VALVE_OFF_LATENCY;
        DebugFrame.println("Incrementing Valve Off Latency.");
        smCommandInit();
        
    }
    
    @Override
    public void valveOffLatencyDecrement() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // Same single-byte reply as the off-latency increment.
        pendingMode = Defs.COM_MODE.DECREMENT_VALVE_OFF_LATENCY;
        DebugFrame.println("Decrementing Valve Off Latency.");
        smCommandInit();
        
    }
    
    @Override
    public void valveOffLatencySetDefault() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // The reply byte is the off latency the device uses after the reset.
        pendingMode = Defs.COM_MODE.SET_VALVE_DEFAULT_OFF_LATENCY;
        DebugFrame.println("Setting Valve Off Latency to Default.");
        smCommandInit();
        
    }
    
    @Override
    public void valveFrequencyIncrement() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // The one-byte reply is handled by smValveFrequencyOperation, which stores it masked to 0
        // to 255.
        pendingMode = Defs.COM_MODE.INCREMENT_VALVE_FREQUENCY;
        DebugFrame.println("Incrementing Valve Frequency");
        smCommandInit();
        
    }
    
    @Override
    public void valveFrequencyDecrement() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // Same single-byte reply as the frequency increment.
        pendingMode = Defs.COM_MODE.DECREMENT_VALVE_FREQUENCY;
        DebugFrame.println("Decrementing Valve Frequency");
        smCommandInit();
        
    }

    @Override
    public void setValveFrequencyDefault() {
        
        if (comMode != Defs.COM_MODE.IDLE)
            return;
        
        // The reply byte is the frequency the device uses after the reset.
        pendingMode = Defs.COM_MODE.SET_VALVE_DEFAULT_FREQUENCY;
        DebugFrame.println("Setting Valve Frequency to Default");
        smCommandInit();
        
    }
    
    @Override
    public void readAnalogScaling() {
        
        // Like the valve commands, this checks only comMode before sending.
        if (comMode != Defs.COM_MODE.IDLE)
            return;

        // The reply is sixteen bytes, read one per call by smReadAnalogScaling into eight 16-bit
        // values.
        pendingMode = Defs.COM_MODE.READ_ANALOG_SCALING;
        DebugFrame.println("Reading analog scaling.");
        smCommandInit();
        
    }
    
    @Override
    public void mapZeroIncrement() {
        
        // Scaling adjustments, like single samples, also require no pending command, so repeated
        // clicks before the echo are dropped.
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        // The reply is two bytes, high then low, combined by smMAPZeroOperation into the new map
        // zero.
        pendingMode = Defs.COM_MODE.INCREMENT_MAP_ZERO;
        DebugFrame.println("Incrementing map zero intercept.");
        smCommandInit();
        
    }
    
    @Override
    public void mapZeroDecrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        // Same two-byte reply as the map zero increment.
        pendingMode = Defs.COM_MODE.DECREMENT_MAP_ZERO;
        DebugFrame.println("Decrementing map zero intercept.");
        smCommandInit();
        
    }
    
    @Override
    public void mapZeroSetDefault() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        // The two reply bytes form the default map zero the device now uses.
        pendingMode = Defs.COM_MODE.SET_MAP_ZERO_DEFAULT;
        DebugFrame.println("Setting map zero intercept to default.");
        smCommandInit();
        
    }
    
    @Override
    public void mapSlopeIncrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        // The two-byte reply is combined by smMAPSlopeOperation.
        pendingMode = Defs.COM_MODE.INCREMENT_MAP_SLOPE;
        DebugFrame.println("Incrementing map slope.");
        smCommandInit();
        
    }
    
    @Override
    public void mapSlopeDecrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.DECREMENT_MAP_SLOPE;
        DebugFrame.println("Decrementing map slope.");
        smCommandInit();
        
    }
    
    @Override
    public void mapSlopeSetDefault() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.SET_MAP_SLOPE_DEFAULT;
        DebugFrame.println("Setting map slope to default");
        smCommandInit();
        
    }
    
    @Override
    public void tpsZeroIncrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        // The two-byte reply is combined by smTPSZeroOperation.
        pendingMode = Defs.COM_MODE.INCREMENT_TPS_ZERO;
        DebugFrame.println("Incrementing tps zero intercept");
        smCommandInit();
        
    }
    
    @Override
    public void tpsZeroDecrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.DECREMENT_TPS_ZERO;
        DebugFrame.println("Decrementing tps zero intercept");
        smCommandInit();
        
    }
    
    @Override
    public void tpsZeroSetDefault() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.SET_TPS_ZERO_DEFAULT;
        DebugFrame.println("Setting tps zero intercept to default");
        smCommandInit();
        
    }
    
    @Override
    public void tpsSlopeIncrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        // The two-byte reply is combined by smTPSSlopeOperation.
        pendingMode = Defs.COM_MODE.INCREMENT_TPS_SLOPE;
        DebugFrame.println("Incrementing tps slope");
        smCommandInit();
        
    }
    
    @Override
    public void tpsSlopeDecrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.DECREMENT_TPS_SLOPE;
        DebugFrame.println("Decrementing tps slope");
        smCommandInit();
        
    }
    
    @Override
    public void tpsSlopeSetDefault() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.SET_TPS_SLOPE_DEFAULT;
        DebugFrame.println("Setting tps slope to default");
        smCommandInit();
        
    }
    
    @Override
    public void vacZeroIncrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        // The two-byte reply is combined by smVacZeroOperation.
        pendingMode = Defs.COM_MODE.INCREMENT_VAC_ZERO;
        DebugFrame.println("Incrementing vac zero intercept");
        smCommandInit();
        
    }
    
    @Override
    public void vacZeroDecrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.DECREMENT_VAC_ZERO;
        DebugFrame.println("Decrementing vac zero intercept");
        smCommandInit();
        
    }
    
    @Override
    public void vacZeroSetDefault() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.SET_VAC_ZERO_DEFAULT;
        DebugFrame.println("Setting tps zero intercept to default");
        smCommandInit();
        
    }
    
    @Override
    public void vacSlopeIncrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        // The two-byte reply is combined by smVacSlopeOperation.
        pendingMode = Defs.COM_MODE.INCREMENT_VAC_SLOPE;
        DebugFrame.println("Incrementing vac slope");
        smCommandInit();
        
    }
    
    @Override
    public void vacSlopeDecrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.DECREMENT_VAC_SLOPE;
        DebugFrame.println("Decrementing vac slope");
        smCommandInit();
        
    }
    
    @Override
    public void vacSlopeSetDefault() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.SET_VAC_SLOPE_DEFAULT;
        DebugFrame.println("Setting vac slope to default");
        smCommandInit();
        
    }
    
    @Override
    public void wbo2ZeroIncrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        // The two-byte reply is combined by smWBO2ZeroOperation.
        pendingMode = Defs.COM_MODE.INCREMENT_WBO2_ZERO;
        DebugFrame.println("Incrementing wbo2 zero intercept");
        smCommandInit();
        
    }
    
    @Override
    public void wbo2ZeroDecrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.DECREMENT_WBO2_ZERO;
        DebugFrame.println("Decrementing wbo2 zero intercept");
        smCommandInit();
        
    }
    
    @Override
    public void wbo2ZeroSetDefault() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.SET_WBO2_ZERO_DEFAULT;
        DebugFrame.println("Setting wbo2 zero intercept to default");
        smCommandInit();
        
    }
    
    @Override
    public void wbo2SlopeIncrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        // The two-byte reply is combined by smWBO2SlopeOperation.
        pendingMode = Defs.COM_MODE.INCREMENT_WBO2_SLOPE;
        DebugFrame.println("Incrementing wbo2 slope");
        smCommandInit();
        
    }
    
    @Override
    public void wbo2SlopeDecrement() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.DECREMENT_WBO2_SLOPE;
        DebugFrame.println("Decrementing wbo2 slope");
        smCommandInit();
        
    }
    
    @Override
    public void wbo2SlopeSetDefault() {
        
        if (comMode != Defs.COM_MODE.IDLE
                || pendingMode != Defs.COM_MODE.IDLE)
            return;

        pendingMode = Defs.COM_MODE.SET_WBO2_SLOPE_DEFAULT;
        DebugFrame.println("Setting wbo2 slope to default");
        smCommandInit();
        
    }
    
    /*
     * accessor and mutator methods
     */
    @Override
    public Vector<String> getCOMPortList() { return network.getPortList(); }
    
    @Override
    public boolean getConnectionStatus() { return network.isConnected(); }
    
    @Override
    public Defs.COM_MODE getCOMMode() { return comMode; }
    
    /**
     * Returns a copy, so an observer keeps a stable frame while later log bytes overwrite
     * logBuffer.
     */
    @Override
    public byte[] getLogData() { return logBuffer.clone(); }
    
    /**
     * Returns a copy of the last completed or partly filled sample buffer.
     */
    @Override
    public byte[] getSingleSample() { return sampleBuffer.clone(); }
    
    /**
     * Returns the live buffer, not a copy. Changes made through it also change what the memory
     * initialization after a firmware update copies into its image.
     */
    @Override
    public byte[] getDeviceMap() { return deviceMapBuffer; }
    
    /**
     * This buffer is filled only when the device revision byte is below 3; otherwise it stays
     * zeroed after connect.
     */
    @Override
    public byte[] getDeviceMapOld() { return deviceMapBufferOld; }
    
    @Override
    public byte[] getVehicleConfig() { return vehicleConfigBuffer; }
    
    @Override
    public byte[] getOutputConfig() { return outputConfigBuffer; }
    
    /**
     * Filled only on the old-revision connect path, like getDeviceMapOld.
     */
    @Override
    public byte[] getOutputConfigOld() { return outputConfigBufferOld; }
    
    /**
     * Returns null before a connect attempt has allocated the buffer and after a failed one.
     */
    @Override
    public byte[] getDeviceInfo() { return deviceInfoBuffer; }
    
    @Override
    public int getValveOnLatency() { return valveOnLatency; }
    
    @Override
    public int getValveOffLatency() { return valveOffLatency; }
    
    @Override
    public int getValveFrequency() { return valveFrequency; }
    
    @Override
    public int getMAPZero() { return mapZero; }
    
    @Override
    public int getMAPSlope() { return mapSlope; }
    
    @Override
    public int getTPSZero() { return tpsZero; }
    
    @Override
    public int getTPSSlope() { return tpsSlope; }
    
    @Override
    public int getVacZero() { return vacZero; }
    
    @Override
    public int getVacSlope() { return vacSlope; }
    
    @Override
    public int getWBO2Zero() { return wbo2Zero; }
    
    @Override
    public int getWBO2Slope() { return wbo2Slope; }
    

    /**
     * The setters only replace the stored reference. These arrays are what the memory
     * initialization after a display firmware upload copies into its image.
     */
    @Override
    public void setDeviceMap(byte[] deviceMap) {
        
        deviceMapBuffer = deviceMap;
        
    }
    
    @Override
    public void setVehicleConfig(byte[] vehicleConfig) {
        
        vehicleConfigBuffer = vehicleConfig;
        
    }
    
    @Override
    public void setOutputConfig(byte[] outputConfig) {
        
        outputConfigBuffer = outputConfig;
        
    }
    
    /*
     * observer methods
     */
    @Override
    public void registerDeviceCOMModelObserver(DeviceCOMModelObserver dcmo) { 
        
        // ArrayList allows duplicates, so an observer registered twice is notified twice; remove
        // drops only the first match.
        dcmoList.add(dcmo); 
        
    }
    
    @Override
    public void removeDeviceCOMModelObserver(DeviceCOMModelObserver dcmo) { 
        
        dcmoList.remove(dcmo); 
        
    }
    
    @Override
    public void registerDeviceCOMViewObserver(DeviceCOMViewObserver dcvo) { 
        
        dcvoList.add(dcvo); 
        
    }
    
    @Override
    public void removeDeviceCOMViewObserver(DeviceCOMViewObserver dcvo) { 
        
        dcvoList.remove(dcvo); 
        
    }
    
    @Override /* network observer */
    public void fireNetworkError() {
        
        // Any link error ends the current operation through disconnect, which resets both modes
        // and notifies the view.
        disconnect();
        
    }
    
    @Override /* network observer */
    public void fireDataAvailable() {

        // The switch uses comMode as it was on entry. Handlers may set it back to IDLE, and the
        // checks after each call use that change to tell that the operation finished during this
        // call.
        switch (comMode) {
            
            case IDLE:
                smIdle();
                break;
                
            case CONNECT:
                smConnect();
                // The connection events fire only when smConnect has read the last output config
                // byte and completed, not after each partial batch.
                if (comMode == Defs.COM_MODE.IDLE) {

                    DebugFrame.println("Connected to device");
                    fireConnectionStatusChanged();
                    fireConnectionComplete();
                    fireDeviceInfoLoaded();

                }
                break;
                
            // The firmware handlers report their own progress and start the next stage themselves,
            // so no completion event fires here.
            case WRITE_DEVICE_FIRMWARE:
                smWriteDeviceFirmware();
                break;
                
            case WRITE_DISPLAY_FIRMWARE:
                smWriteDisplayFirmware();
                break;
                
            case READ_DEVICE_MAP:
                // smReadPages fills the buffer chosen by the current mode, and the data-ready
                // event follows only once that buffer is full.
                smReadPages(deviceMapBuffer);
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireDeviceMapAvailable();
                break;
                
            case WRITE_DEVICE_MAP:
                // Page writes fire no data-ready event here; the device's NACK marks the end of a
                // write inside smWritePages.
                smWritePages(deviceMapBuffer);
                break;
                
            case READ_VEHICLE_CONFIG:
                smReadPages(vehicleConfigBuffer);
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireVehicleConfigAvailable();
                break;
                
            case WRITE_VEHICLE_CONFIG:
                smWritePages(vehicleConfigBuffer);
                break;
                
            case READ_OUTPUT_CONFIG:
                smReadPages(outputConfigBuffer);
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireOutputConfigAvailable();
                break;
                
            case WRITE_OUTPUT_CONFIG:
                smWritePages(outputConfigBuffer);
                break;
                
            // Both log modes share one handler. The log ends through deviceLoggerMode reaching
            // STOP, not through comMode.
            case START_LOG:
                smCollectLog();
                break;
                
            case END_LOG:
                smCollectLog();
                break;
                
            case READ_DATA_SAMPLE:
                smReadSingleDataSample();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireSingleDataSampleAvailable();
                break;
                
            case READ_VALVE_SETTINGS:
                smReadValveLatencies();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireValveLatenciesAvailable();
                break;
                
            // The three on-latency commands share one reply handler because each reply is just the
            // resulting value.
            case INCREMENT_VALVE_ON_LATENCY:
                smValveOnLatencyOperation();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireValveOnLatencyAvailable();
                break;
                
            case DECREMENT_VALVE_ON_LATENCY:
                smValveOnLatencyOperation();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireValveOnLatencyAvailable();
                break;
                
            case SET_VALVE_DEFAULT_ON_LATENCY:
                smValveOnLatencyOperation();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireValveOnLatencyAvailable();
                break;
                
            // The off-latency commands likewise share smValveOffLatencyOperation.
            case INCREMENT_VALVE_OFF_LATENCY:
                smValveOffLatencyOperation();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireValveOffLatencyAvailable();
                break;
                
            case DECREMENT_VALVE_OFF_LATENCY:
                smValveOffLatencyOperation();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireValveOffLatencyAvailable();
                break;
                
            case SET_VALVE_DEFAULT_OFF_LATENCY:
                smValveOffLatencyOperation();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireValveOffLatencyAvailable();
                break;
                
            // The frequency commands share smValveFrequencyOperation.
            case INCREMENT_VALVE_FREQUENCY:
                smValveFrequencyOperation();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireValveFrequencyAvailable();
                break;
                
            case DECREMENT_VALVE_FREQUENCY:
                smValveFrequencyOperation();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireValveFrequencyAvailable();
                break;
            
            case SET_VALVE_DEFAULT_FREQUENCY:
                smValveFrequencyOperation();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireValveFrequencyAvailable();
                break;
                
                // Analog scaling completes only after all sixteen bytes, so its event fires once.
                case READ_ANALOG_SCALING:
                smReadAnalogScaling();
                if (comMode == Defs.COM_MODE.IDLE) 
                    fireAnalogScalingAvailable();
                break;
                
                // Each sensor value has three commands sharing one two-byte reply handler, and the
                // event fires after the second byte.
                case INCREMENT_MAP_ZERO:
                    smMAPZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireMAPZeroAvailable();
                    break;
                    
                case DECREMENT_MAP_ZERO:
                    smMAPZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireMAPZeroAvailable();
                    break;
                    
                case SET_MAP_ZERO_DEFAULT:
                    smMAPZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireMAPZeroAvailable();
                    break;
                    
                case INCREMENT_MAP_SLOPE:
                    smMAPSlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireMAPSlopeAvailable();
                    break;
                    
                case DECREMENT_MAP_SLOPE:
                    smMAPSlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireMAPSlopeAvailable();
                    break;
                    
                case SET_MAP_SLOPE_DEFAULT:
                    smMAPSlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireMAPSlopeAvailable();
                    break;
                    
                case INCREMENT_TPS_ZERO:
                    smTPSZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireTPSZeroAvailable();
                    break;
                    
                case DECREMENT_TPS_ZERO:
                    smTPSZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireTPSZeroAvailable();
                    break;
                    
                case SET_TPS_ZERO_DEFAULT:
                    smTPSZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireTPSZeroAvailable();
                    break;
                    
                case INCREMENT_TPS_SLOPE:
                    smTPSSlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireTPSSlopeAvailable();
                    break;
                    
                case DECREMENT_TPS_SLOPE:
                    smTPSSlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireTPSSlopeAvailable();
                    break;
                    
                case SET_TPS_SLOPE_DEFAULT:
                    smTPSSlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireTPSSlopeAvailable();
                    break;

                // Memory initialization uses the page writer with initMemoryBuffer, whether it
                // came from zeroMemory or from the firmware update chain.
                case INIT_MEMORY:
                    smWritePages(initMemoryBuffer);
                    break;
                    
                case INCREMENT_VAC_ZERO:
                    smVacZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireVacZeroAvailable();
                    break;
                    
                case DECREMENT_VAC_ZERO:
                    smVacZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireVacZeroAvailable();
                    break;
                    
                case SET_VAC_ZERO_DEFAULT:
                    smVacZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireVacZeroAvailable();
                    break;
                    
                case INCREMENT_VAC_SLOPE:
                    smVacSlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireVacSlopeAvailable();
                    break;
                    
                case DECREMENT_VAC_SLOPE:
                    smVacSlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireVacSlopeAvailable();
                    break;
                    
                case SET_VAC_SLOPE_DEFAULT:
                    smVacSlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireVacSlopeAvailable();
                    break;
                    
                case INCREMENT_WBO2_ZERO:
                    smWBO2ZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireWBO2ZeroAvailable();
                    break;
                    
                case DECREMENT_WBO2_ZERO:
                    smWBO2ZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireWBO2ZeroAvailable();
                    break;
                    
                case SET_WBO2_ZERO_DEFAULT:
                    smWBO2ZeroOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireWBO2ZeroAvailable();
                    break;
                    
                case INCREMENT_WBO2_SLOPE:
                    smWBO2SlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireWBO2SlopeAvailable();
                    break;
                    
                case DECREMENT_WBO2_SLOPE:
                    smWBO2SlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireWBO2SlopeAvailable();
                    break;
                    
                case SET_WBO2_SLOPE_DEFAULT:
                    smWBO2SlopeOperation();
                    if (comMode == Defs.COM_MODE.IDLE) 
                        fireWBO2SlopeAvailable();
                    break;
            
                // Other modes read nothing here. smCommandInit logs and discards any bytes still
                // waiting when the next command starts.
                default:
                    break;
            
        }
        
    }
    
    /**
     * Idle state machine
     */
    private void smIdle() {
        
        // Reads a single byte per call.
        short temp = network.read();
        // A byte equal to the pending command number is the device's acceptance. The second test
        // rules out a pendingMode of IDLE, since comMode is IDLE here, so a byte equal to IDLE's
        // number with no request pending counts as unexpected.
        if (temp == pendingMode.ordinal() && pendingMode != comMode) {
        
            // The count is reset for each accepted command, so earlier noise does not count toward
            // the limit.
            errorCount = 0; // reset error count on new command
            DebugFrame.println(pendingMode + " command accepted.");
            // From here on, bytes are routed to the handler for the accepted command.
            comMode = pendingMode;
            
        }
        
        else {
            
            // Any byte that is not the expected echo is either a refusal (NACK) or an error, and
            // in both cases the pending request is dropped.
            switch(temp) {
                
                // A NACK byte is the device refusing the command. A refused WRITE_DEVICE_MAP is
                // reported as an incompatible map, not as a generic error. For every command, the
                // timeout is stopped and the pending request is dropped so a new one can be issued.
                case Defs.COM_NACK:
                comTimer.stop();
                if (pendingMode == Defs.COM_MODE.WRITE_DEVICE_MAP)
                    fireIncompatibleDeviceMap();
                DebugFrame.println("Received Command NACK.");
                pendingMode = Defs.COM_MODE.IDLE;
                break;
                    
                default:
                // Any other byte is logged as an error, the pending request is dropped and the
                // network is reset.
                DebugFrame.println("ERROR. Received " + Integer.toHexString((int) temp & 0xFF));
                
                // zero bytes are not counted as errors
                if (temp != 0)
                    errorCount++;
                
                // reset device logger if error count exceeds limit
                if (errorCount > 5) {
                
                    errorCount = 0;
                    endLog();
                    
                }
                
                // pendingMode is cleared after the optional endLog so that a new request can be
                // sent at once.
                pendingMode = Defs.COM_MODE.IDLE;

                network.reset();
                
            }
            
        }
        
    }
    
    /**
     * sends the pending mode command to the device.
     */
    private void smCommandInit() {    
        
        // The timeout starts before the header goes out, so a device that never echoes is caught.
        comTimer.restart();
        time = System.currentTimeMillis();
        // Bytes left from an earlier exchange are read and logged here; otherwise smIdle would
        // take the first of them as the reply to this command.
        while (network.available() > 0) 
            DebugFrame.println("Byte Pending at Start of Command: " + Integer.toHexString((int) network.read() & 0xFF));
        
        // Every operation starts counting from zero.
        transferCount = 0;
        // command header
        network.write((byte) 0x93);
        network.write((byte) 0x94);
        // The third header byte is the ordinal of pendingMode, and smIdle expects the same number
        // back. The order of the COM_MODE constants is therefore the command numbering on the
        // wire, and reordering them changes the protocol.
        network.write((byte) pendingMode.ordinal());
        
    }
    
    /**
     * Resets the model back to the IDLE state. To be called after a COM operation has completed.
     */
    private void smCommandComplete() {
        
        // Stopping the timer first keeps the timeout from firing during the logging and draining
        // below.
        comTimer.stop();
        DebugFrame.println("Command elpased millis: " + (System.currentTimeMillis() - time));
        DebugFrame.println("Command Complete. " + network.available() + " bytes pending processing.");
        // Extra bytes after the expected reply are discarded so they cannot be taken as the next
        // command's echo.
        while (network.available() > 0) 
            DebugFrame.println(Integer.toHexString(network.read() & 0XFF));
        
        DebugFrame.println();
        transferCount = 0;
        // Both modes go back to IDLE, which fireDataAvailable checks before firing the matching
        // data-ready event.
        comMode = Defs.COM_MODE.IDLE;
        pendingMode = Defs.COM_MODE.IDLE;
        
    }

    /**
     * continuously reads pages from device
     * @param buffer
     */
    private void smReadPages(byte[] buffer) {
        
        // Reads as many waiting bytes as fit. For example, with 10 bytes left to fill and 30
        // waiting, 10 are stored, the command completes, and smCommandComplete logs and drops the
        // other 20.
        while (network.available() > 0
                && transferCount < buffer.length) {
            
            // Each byte restarts the timeout, so a long read fails only when the device is silent
            // for the full timeout.
            comTimer.restart();
            buffer[transferCount++] = (byte) network.read();
            
        }
        
        // Progress is reported in bytes received, including after a partial batch.
        fireCOMProgress(transferCount);
        DebugFrame.println("Received " + transferCount + " of " + buffer.length + " bytes.");
        // The read completes only on an exact fill; a short read leaves the command open until
        // more bytes or the timeout arrive.
        if (transferCount == buffer.length) 
            smCommandComplete(); 
        
    }
    
    // state machine for writing pages to the device in 64 byte blocks.
    private void smWritePages(byte[] buffer) {
        
        // One byte per call; each byte is the device's answer to the previous block or to the
        // accepted command.
        short temp = network.read(); 

        // The device drives the write. Each ACK asks for the next 64-byte block starting at
        // transferCount. For example, a 192-byte vehicle config is sent as blocks starting at 0,
        // 64 and 128, with progress values 64, 128 and 192.
        if (temp == Defs.COM_ACK) {

            comTimer.restart();
            DebugFrame.println("Received ACK. ");
            // The block starts at transferCount, so the first ACK after the echo asks for the
            // block at offset 0.
            network.write(buffer, transferCount, transferCount + 64);
            transferCount += 64;
            DebugFrame.println("Written " + transferCount + " bytes and " + transferCount / 64 + " blocks.");
            fireCOMProgress(transferCount);

        }

        else if (temp == Defs.COM_NACK) {

            // A NACK here is the normal end of the write, not an error: the device sends it when
            // it wants no more blocks.
            DebugFrame.println("Received NACK. Write complete.");
            smCommandComplete();

        }

        else {

            // Any other byte aborts the write and closes the link.
            DebugFrame.println("Write error. Received " + Integer.toHexString((int) temp & 0xFF));
            disconnect();

        }

    }
    
    /**
     * Called for each byte while comMode is START_LOG or END_LOG. The log has no fixed length:
     * frames of LOG_BYTE_COUNT bytes, each followed by an ACK, keep arriving until endLog, and
     * each good frame is announced through fireLogDataAvailable.
     */
    private void smCollectLog() {
        
        // Masking gives an unsigned value from 0 to 255, so the comparisons with COM_ACK below
        // work on the raw byte.
        short temp = (short) (network.read() & 0xFF);
        
        // Until a frame boundary has been confirmed, every byte goes to the synchronizing branch,
        // unless endLog has already asked to stop.
        if (!logSynched && deviceLoggerMode != DEVICE_LOGGER_MODE.STOP) 
            deviceLoggerMode = DEVICE_LOGGER_MODE.SYNCHRONIZE;
        
        switch (deviceLoggerMode) {
            
            // Synchronizing works in two steps. The first ACK seen starts counting bytes. If the
            // byte that arrives after 44 counted bytes is another ACK, that confirms the frame
            // boundary, and the next byte is the first byte of a real frame.
            case SYNCHRONIZE:
                
                // keep repeating until synching and ack is detected
                if (temp == Defs.COM_ACK && !logSynching) {
                    
                    // Stopping the timer at the first ACK takes the stream out of the timeout, and
                    // nothing in this method restarts it.
                    comTimer.stop();
                    transferCount = 0;
                    // While logSynching is true, this first branch no longer matches, so later ACK
                    // bytes before the count is reached are counted as ordinary bytes.
                    logSynching = true;
                    DebugFrame.println("ACK detected. Attempting Synchronization...");
                    
                }
                
                // a full frame of bytes must be followed by an ACK
                else if (transferCount == Defs.LOG_BYTE_COUNT) {
                    
                    // A non-ACK byte at the full count changes nothing: the count stays at
                    // LOG_BYTE_COUNT and each following byte is tested again until an ACK arrives.
                    if (temp == Defs.COM_ACK) {
                        
                        logSynched = true;
                        logSynching = false;
                        deviceLoggerMode = DEVICE_LOGGER_MODE.COLLECT_DATA;
                        // Counting restarts so the next byte is stored at logBuffer[0].
                        transferCount = 0;
                        DebugFrame.println("ACK detected. Logger Synchronized...");
                        
                    }
                    
                } 
                
                // make sure sequence is maintained. skip to next buffer
                else if (transferCount > Defs.LOG_BYTE_COUNT) 
                    logSynching = false;
                
                else 
                    transferCount++;
                
                break;
                
            case COLLECT_DATA:
                
                // Bytes fill logBuffer in order, and any value, including ACK, is stored while the
                // frame is incomplete.
                if (transferCount < Defs.LOG_BYTE_COUNT) {
                    
                    logBuffer[transferCount++] = (byte) temp;
                    
                } else {
                    
                    // The byte after a full frame must be ACK. On success the frame is published
                    // before the count resets, so getLogData called during the event returns this
                    // complete frame.
                    if (transferCount == Defs.LOG_BYTE_COUNT && temp == Defs.COM_ACK) {
                        
                        fireLogDataAvailable();
                        transferCount = 0;
                        DebugFrame.println("Received log frame.");
                        
                    } else {
                        
                        // On a bad trailer the logger goes back to searching. transferCount stays
                        // at LOG_BYTE_COUNT, so the next ACK starts a new count from zero through
                        // the first SYNCHRONIZE branch.
                        logSynched = false;
                        logSynching = false;
                        deviceLoggerMode = DEVICE_LOGGER_MODE.SYNCHRONIZE;
                        DebugFrame.println("Synchronization lost. Received " + Integer.toHexString((int) temp & 0xFF));
                        
                    }
                    
                }
                
                break;
                
            // The byte that reached this case is discarded along with every other waiting byte,
            // and then the command ends; later bytes go to smIdle.
            case STOP:
                
                // clear out any unwanted bytes
                while (network.available() > 0) 
                    network.read();
                
                smCommandComplete();
                
                break;
                
        }
        
    }
    
    private void smReadSingleDataSample() {
        
        short temp = (short) (network.read() & 0xFF);

        // skip a leading ACK
        if (temp != Defs.COM_ACK || transferCount != 0) {
        
            // Every byte is stored once the count is above zero; only an ACK as the very first
            // byte is dropped. For example, an ACK followed by LOG_BYTE_COUNT data bytes fills the
            // buffer exactly, while a first byte that is not ACK is kept as data.
            sampleBuffer[transferCount] = (byte) temp;
            transferCount++;
            
        }
        
        // Completion sets comMode to IDLE, which makes fireDataAvailable announce the sample.
        if (transferCount == Defs.LOG_BYTE_COUNT) {
            
            DebugFrame.println("Sample read.");
            smCommandComplete();
            
        }
        
    }

    /**
     * state machine for writing device fw.
     */
    private void smWriteDeviceFirmware() {

        // Every bootloader byte restarts the timeout, so a stalled upload is ended by the timer's
        // disconnect.
        comTimer.restart();
        short temp = (short) (network.read() & 0XFF); // read what's coming in through the serial port.

        switch (deviceFirmwareMode) {
        
            case ENTER_BOOTLOADER:
                // 'Y' means the bootloader is running. The pause before sending '@' gives the
                // device time before it is told to continue. Once the mode becomes WRITE_FRAME,
                // the loop in doFirmwareUpdate that keeps sending 0x21 stops.
                if (temp == 'Y') {
                    
                    DebugFrame.println("Device Bootloader Entered");
                    // Setting WRITE_FRAME here is what stops the wake loop started in
                    // doFirmwareUpdate.
                    deviceFirmwareMode = FIRMWARE_MODE.WRITE_FRAME;
                    try {
                        
                        Thread.sleep(125);
                        
                    } catch (Exception e) {
                        
                        System.out.println("Exception caught");
                        
                    }
                    
                    
                    network.write((byte) '@');                    // Send '@' to signal the device to proceed
                    
                } else if (temp == pendingMode.ordinal()) {
                    
                    // Leave flags cleared to let it loop back here if it doesn't see @
                } else 
                    {
                    
                    // Reset bootloading state if the device doesn't log in.
                    DebugFrame.println("Error Entering Bootloader.");
                    // Any byte other than 'Y' or the command echo ends the upload and closes the
                    // link.
                    disconnect();
                    
                }
                break;
                
            case WRITE_FRAME:
                // In the frame states, the byte 13 is the bootloader asking for a frame in
                // WRITE_FRAME, or accepting the last one in WAIT_FOR_ACK.
                if (temp == 13) {
                    DebugFrame.println("Sending Cipher Frame...");
                byte[] cipher = deviceFirmwareFrames.get(0);

                // The two-byte length counts the frame plus the two checksum bytes sent after it,
                // high byte first. For a 256-byte frame the size is 258, sent as 0x01 then 0x02.
                int size = cipher.length + 2;
            
                network.write((byte)(size >> 8));    
                network.write((byte) size); 
            
                // The frame bytes follow the length unchanged.
                network.write(cipher, 0, cipher.length);
                
                // Send a checksum of 0000
                network.write((byte)0);
                network.write((byte)0);
            
                // Removing the sent frame means the next request sends the following one, since
                // the list is only read at index 0.
                deviceFirmwareFrames.remove(0);
                // The next reply is the device's verdict on this frame.
                deviceFirmwareMode = FIRMWARE_MODE.WAIT_FOR_ACK;     
                
                } else if (temp == 'Y') {
                    
                    // Leave flags cleared to let it loop back here if it doesn't see the command acceptance of '@'

                }
                else 
                    {
                    
                    // Reset bootloading state if the device doesn't request a frame.
                    DebugFrame.println("Write Frame Command Rejected.");
                    // Any byte other than 13 or a repeated 'Y' aborts the upload.
                    disconnect();
                    
                }
                break;
                
            case WAIT_FOR_ACK:
                if (temp == 13) {
                    DebugFrame.println("Frame accepted.");
                    // transferCount counts accepted frames, matching the frame total announced in
                    // doFirmwareUpdate.
                    transferCount++;
                fireCOMProgress(transferCount);
                network.write((byte) '@');                    // Send '@' to indicate that we're ready for the next frame.
                // Back to WRITE_FRAME, where the next 13 triggers the next frame.
                deviceFirmwareMode = FIRMWARE_MODE.WRITE_FRAME;

                }                       
                else if (temp == Defs.COM_ACK) {
                    // An ACK in place of 13 ends the device upload. The frame it answers is
                    // counted too, so progress reaches the frame total.
                    DebugFrame.println("Bootload Complete.");
                    transferCount++;
                    fireCOMProgress(transferCount);
                    // Completing the device stage resets both modes so the display stage can start
                    // with a normal command header.
                    smCommandComplete();
                    if (comMode != Defs.COM_MODE.IDLE)
                        return;
                    
                    // Display frames are parsed only now. An empty list means there is nothing to
                    // send, and progress for that stage is shown as 1 of 1.
                    displayFirmwareFrames = FileParser.openCryptoFile(displayFile);
                    if (displayFirmwareFrames.size() == 0) {
                        
                        fireDisplayFirmwareFramesLoaded(1);
                        fireCOMProgress(1);
                        return;
                    }
                    
                    DebugFrame.println("Delay...");
                    // The display stage starts after a 1500 ms single-shot Swing timer. Its action
                    // runs on the event thread, sets pendingMode and sends the header, and comMode
                    // follows only when smIdle sees the echo.
                    Timer timer = new Timer(1500, new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            DebugFrame.println("Writing display firmware");
                            DebugFrame.println("Entering display bootloader...");
                            fireDisplayFirmwareFramesLoaded(displayFirmwareFrames.size());
                            pendingMode = Defs.COM_MODE.WRITE_DISPLAY_FIRMWARE;
                            displayFirmwareMode = FIRMWARE_MODE.ENTER_BOOTLOADER;
                            // smCommandInit resets transferCount, so display progress counts from
                            // zero.
                            smCommandInit();
                        }
                    });
                    timer.setRepeats(false);
                    timer.start();
                
                }
                else {
                    DebugFrame.println("Frame Rejected.");
                    // The error event carries pendingMode, which at this point is still
                    // WRITE_DEVICE_FIRMWARE.
                    fireCOMError();
                    // A single byte is sent to the device before the link is closed.
                    network.write((byte) 69);
                    disconnect();
                }
                break;
                
            case DONE:
                break;
                
        }

    }
    
    /**
     * state machine for writing display fw.
     */
    private void smWriteDisplayFirmware() {

        // The timeout is restarted as in the device upload.
        comTimer.restart();
        short temp = (short) (network.read() & 0XFF); // read what's coming in through the serial port.

        switch (displayFirmwareMode) {
        
            case ENTER_BOOTLOADER:
                // The display bootloader signals entry with ACK, not 'Y'. Any other first byte
                // aborts the display upload.
                if (temp == Defs.COM_ACK) {
                    
                    DebugFrame.println("Display Bootloader Entered");
                    // This enters the frame loop. There is no wake loop for the display stage; the
                    // header sent by smCommandInit is the only prompt.
                    displayFirmwareMode = FIRMWARE_MODE.WRITE_FRAME;
                    network.write((byte) '@');                    // Send '@' to signal the device to proceed
                    
                } else 
                    {
                    
                    // Reset bootloading state if the device doesn't log in.
                    DebugFrame.println("Error Entering Bootloader.");
                    disconnect();
                    
                }
                break;
                
            case WRITE_FRAME:
                // The frame format matches the device upload: a two-byte length that includes two
                // zero checksum bytes, then the frame.
                if (temp == 13) {
                    DebugFrame.println("Sending Cipher Frame...");
                byte[] cipher = displayFirmwareFrames.get(0);

                int size = cipher.length + 2;
            
                network.write((byte)(size >> 8));    
                network.write((byte) size); 
            
                network.write(cipher, 0, cipher.length);
                
                // Send a checksum of 0000
                network.write((byte)0);
                network.write((byte)0);
            
                // The front frame is removed after sending, as in the device upload.
                displayFirmwareFrames.remove(0);
                displayFirmwareMode = FIRMWARE_MODE.WAIT_FOR_ACK;     
                
                }
                else 
                    {
                    
                    // Reset bootloading state if the device doesn't request a frame.
                    DebugFrame.println("Write Frame Command Rejected.");
                    // Unlike the device upload, a repeated 'Y' is not tolerated here; any byte but
                    // 13 aborts.
                    disconnect();
                    
                }
                break;
                
            case WAIT_FOR_ACK:
                if (temp == 13) {
                    DebugFrame.println("Frame accepted.");
                    // Counts accepted display frames against the total announced in the delayed
                    // timer action.
                    transferCount++;
                    fireCOMProgress(transferCount);
                    network.write((byte) '@');                    // Send '@' to indicate that we're ready for the next frame.
                    displayFirmwareMode = FIRMWARE_MODE.WRITE_FRAME;

                } else if (temp == Defs.COM_ACK) {
                    
                    // The frame answered by ACK is counted too, which ends the display upload.
                    transferCount++;
                    
                    fireCOMProgress(transferCount);
                    smCommandComplete();
                    
                    if (comMode != Defs.COM_MODE.IDLE)
                        return;
                
                    // Devices that report 3 or more in the firmware revision byte skip the memory
                    // initialization. Progress is marked as 1 of 1 for that stage.
                    if (deviceInfoBuffer != null
                            && deviceInfoBuffer[Defs.DEVICE_INFO_FIRMWARE_REV_OFFSET] >= 3) {
                        
                        fireMemoryFirmwareFramesLoaded(1);
                        fireCOMProgress(1);
                        
                    } else {
                        
                        DebugFrame.println("Delay...");
                        // Memory initialization, like the display stage, starts 1500 ms later from
                        // a single-shot timer on the event thread.
                        Timer timer = new Timer(1500, new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent evt) {

                                DebugFrame.println("Initializing Memory for V3.0.0");
                                // A fresh all-zero image of 32000 bytes.
                                initMemoryBuffer = new byte[32000];
                                
                                // When device info is present, the map, vehicle and output buffers
                                // currently held are copied into the image at their Defs offsets;
                                // these were read at connect or set through the setters. Without
                                // device info the image stays all zeros.
                                if (deviceInfoBuffer != null) {
                                    
                                    System.arraycopy(deviceMapBuffer, 0, initMemoryBuffer, Defs.CM_START_OFFSET, deviceMapBuffer.length);
                                    System.arraycopy(vehicleConfigBuffer, 0, initMemoryBuffer, Defs.VEHICLE_START_OFFSET, vehicleConfigBuffer.length);
                                    System.arraycopy(outputConfigBuffer, 0, initMemoryBuffer, Defs.OUTPUT_START_OFFSET, outputConfigBuffer.length);
                                    
                                }
                                
                                // smWritePages sends the image in 64-byte blocks once the device
                                // echoes INIT_MEMORY.
                                pendingMode = Defs.COM_MODE.INIT_MEMORY;
                                DebugFrame.println("Sending Write Init Memory Command.");
                                // The stage is announced in bytes, 32000, the unit that
                                // smWritePages reports.
                                fireMemoryFirmwareFramesLoaded(initMemoryBuffer.length);
                                smCommandInit();

                            }
                            
                        });
                        
                        timer.setRepeats(false);
                        timer.start();
                        
                    }
                    
                }
                else {
                    DebugFrame.println("Frame Rejected.");
                disconnect();
                }
                break;
                
            case DONE:
                break;
                
        }

    }
    
    /**
     * connect state machine
     */
    private void smConnect() {

        // Unlike the other handlers, this one drains every waiting byte in one call and moves
        // through the sections as each fills.
        while (network.available() > 0) {

            // The timeout restarts for each byte, so the whole connect fails only on a full-length
            // silence.
            comTimer.restart();

            switch (connectMode) {
                case GET_DEVICE_INFO:

                    // Progress counts bytes across all sections: info bytes directly, and later
                    // sections offset by the sizes of those before them.
                    deviceInfoBuffer[transferCount] = (byte) network.read();
                    transferCount++;
                    fireCOMProgress(transferCount);

                    if (transferCount == deviceInfoBuffer.length) {

                        // The last device info byte is logged as the map type.
                        DebugFrame.println("Device Info Read. Device Map Type = " + deviceInfoBuffer[transferCount - 1]);

                        // A firmware revision byte below 3 selects the older map layout and, after
                        // the vehicle config, the older output layout; 3 or more selects the
                        // current ones.
                        if (deviceInfoBuffer[Defs.DEVICE_INFO_FIRMWARE_REV_OFFSET] < 3) 
                            connectMode = CONNECT_MODE.GET_DEVICE_MAP_OLD;
                        else 
                            connectMode = CONNECT_MODE.GET_DEVICE_MAP;
                        
                        // Each section fills its own buffer from index 0.
                        transferCount = 0;
                    }
                    
                    break;
                    
                case GET_DEVICE_MAP_OLD:

                    deviceMapBufferOld[transferCount] = (byte) network.read();
                    transferCount++;
                    // The old map's progress is offset only by the info size.
                    fireCOMProgress(transferCount + deviceInfoBuffer.length);
                    if (transferCount == deviceMapBufferOld.length) {

                        DebugFrame.println("Old Control Map Read.");
                        connectMode = CONNECT_MODE.GET_VEHICLE_CONFIG;
                        transferCount = 0;

                    }
                    break;
                    
                case GET_DEVICE_MAP:

                    deviceMapBuffer[transferCount] = (byte) network.read();
                    transferCount++;
                    fireCOMProgress(transferCount + deviceInfoBuffer.length);
                    if (transferCount == deviceMapBuffer.length) {

                        DebugFrame.println("Control Map Read.");
                        connectMode = CONNECT_MODE.GET_VEHICLE_CONFIG;
                        transferCount = 0;

                    }
                    break;
                    
                case GET_VEHICLE_CONFIG:

                    vehicleConfigBuffer[transferCount] = (byte) network.read();
                    transferCount++;
                    // The vehicle config offset uses deviceMapBuffer.length even when the old map
                    // was the one read.
                    fireCOMProgress(transferCount + deviceInfoBuffer.length + deviceMapBuffer.length);

                    if (transferCount == vehicleConfigBuffer.length) {

                        DebugFrame.println("Vehicle Config Read.");
                        if (deviceInfoBuffer[Defs.DEVICE_INFO_FIRMWARE_REV_OFFSET] < 3)
                            connectMode = CONNECT_MODE.GET_OUTPUT_CONFIG_OLD;
                        else
                            connectMode = CONNECT_MODE.GET_OUTPUT_CONFIG;
                        
                        transferCount = 0;

                    }
                    break;
                    
                case GET_OUTPUT_CONFIG_OLD:

                    outputConfigBufferOld[transferCount] = (byte) network.read();
                    transferCount++;
                    fireCOMProgress(transferCount + deviceInfoBuffer.length + deviceMapBuffer.length + vehicleConfigBuffer.length);
                    // This section ends at the fixed old output size rather than at a buffer
                    // length.
                    if (transferCount == Defs.OUTPUT_CONFIG_SIZE_OLD) {

                        DebugFrame.println("Output Config Read.");
                        // A final progress value equal to the current-layout total, the value
                        // connect announced, is sent so the bar finishes whatever the old sizes
                        // are.
                        fireCOMProgress(deviceInfoBuffer.length + 
                                        deviceMapBuffer.length + 
                                        vehicleConfigBuffer.length + 
                                        outputConfigBuffer.length);
                        // Completion drains any waiting input, so the surrounding loop ends after
                        // this call. On this path deviceMapBuffer and outputConfigBuffer stay
                        // zero-filled, and the data is in the Old buffers.
                        smCommandComplete();

                    }
                    break;
                    
                case GET_OUTPUT_CONFIG:

                    outputConfigBuffer[transferCount] = (byte) network.read();
                    transferCount++;
                    fireCOMProgress(transferCount + deviceInfoBuffer.length + deviceMapBuffer.length + vehicleConfigBuffer.length);
                    if (transferCount == outputConfigBuffer.length) {

                        DebugFrame.println("Output Config Read.");
                        // Completion sets comMode to IDLE, and fireDataAvailable then fires the
                        // connection and device info events.
                        smCommandComplete();

                    }
                    break;
                    
            }

        }
        
    }
    
    /**
     * reads the valve operation values: valve latency on, valve latency off and frequency
     */
    private void smReadValveLatencies() {
        
        // Three bytes arrive in order, one per call: on latency, off latency, frequency.
        int value = network.read(); // read what's coming in through the serial port.
        transferCount++;
        
        if (transferCount == 1) {
        	
            valveOnLatency = value;
            // The mask keeps the low eight bits, so a byte read as -56 is stored as 200.
            valveOnLatency &= 0xFF;
            
        }
        else if (transferCount == 2) {
        	
            valveOffLatency = value;
            valveOffLatency &= 0xFF;
            
        }
        else if (transferCount == 3) {
            
        	valveFrequency = value;
        	DebugFrame.println("Valve Latencies Read.");
            DebugFrame.println("On Latency: " + valveOnLatency);
            DebugFrame.println("Off Latency: " + valveOffLatency);
            DebugFrame.println("Frequency: " + valveFrequency);
                    
            // The command completes after the third byte, and fireDataAvailable then announces all
            // three values.
            smCommandComplete();
                    
        }
    }
    
    private void smValveOnLatencyOperation() {
        
        // The single-byte reply is the value after the change and replaces the cached one.
        int value = network.read(); // read what's coming in through the serial port.
        
        valveOnLatency = value;
        valveOnLatency &= 0xFF;
        DebugFrame.println("Valve On Latency Set to " + valveOnLatency);
        smCommandComplete();
        
    }
    
    private void smValveOffLatencyOperation() {
        
        // The single-byte reply replaces the cached off latency.
        int value = network.read(); // read what's coming in through the serial port.
        
        valveOffLatency = value;
        valveOffLatency &= 0xFF;
        DebugFrame.println("Valve Off Latency Set to " + valveOffLatency);
        smCommandComplete();
        
    }
    
    private void smValveFrequencyOperation() {
        
        // The single-byte reply replaces the cached frequency.
        int value = network.read(); // read what's coming in through the serial port.
        
        valveFrequency = value;
        valveFrequency &= 0xFF;
        DebugFrame.println("Valve Frequency Set to " + valveFrequency);
        smCommandComplete();
        
    }
    
    // each value arrives as two bytes, high byte first
    private void smReadAnalogScaling() {
        
    	// The sixteen bytes come in a fixed order of pairs: map zero, map slope, tps zero, tps
    	// slope, vac zero, vac slope, wbo2 zero, wbo2 slope.
    	int value = network.read();
        transferCount++;
        
        if (transferCount == 1) {
        	
            mapZero = value;
            mapZero &= 0xFF;
            // Odd counts replace the old value with the new high byte. For example, the bytes 0x01
            // then 0x2C give 0x0100 | 0x2C = 300.
            mapZero <<= 8;
            
        }
        // Even counts OR in the low byte of the value started one byte earlier.
        if (transferCount == 2) 
            mapZero |= value;
        
        if (transferCount == 3) {
        	
            mapSlope = value;
            mapSlope &= 0xFF;
            mapSlope <<= 8;
            
        }
        if (transferCount == 4) 
            mapSlope |= value;
        
        if (transferCount == 5) {
        	
            tpsZero = value;
            tpsZero &= 0xFF;
            tpsZero <<= 8;
            
        }
        if (transferCount == 6) 
            tpsZero |= value;
        
        if (transferCount == 7) {
        	
            tpsSlope = value;
            tpsSlope &= 0xFF;
            tpsSlope <<= 8;
            
        }
        if (transferCount == 8) 
            tpsSlope |= value;
        if (transferCount == 9) {
        	
            vacZero = value;
            vacZero &= 0xFF;
            vacZero <<= 8;
            
        }
        if (transferCount == 10) 
            vacZero |= value;
        
        if (transferCount == 11) {
        	
            vacSlope = value;
            vacSlope &= 0xFF;
            vacSlope <<= 8;
            
        }
        if (transferCount == 12) 
            vacSlope |= value;
        
        if (transferCount == 13) {
        	
            wbo2Zero = value;
            wbo2Zero &= 0xFF;
            wbo2Zero <<= 8;
            
        }
        if (transferCount == 14) 
            wbo2Zero |= value;
        
        if (transferCount == 15) {
        	
            wbo2Slope = value;
            wbo2Slope &= 0xFF;
            wbo2Slope <<= 8;
            
        }
        // The sixteenth byte completes the last value and the command.
        if (transferCount == 16) {
            
        	wbo2Slope |= value;
            DebugFrame.println("Analog Scaling Read.");
            DebugFrame.println("map zero: " + mapZero);
            DebugFrame.println("map slope: " + mapSlope);
            DebugFrame.println("tps zero: " + tpsZero);
            DebugFrame.println("tps slope: " + tpsSlope);
            DebugFrame.println("vac zero: " + vacZero);
            DebugFrame.println("vac slope: " + vacSlope);
            DebugFrame.println("wbo2 zero: " + wbo2Zero);
            DebugFrame.println("wbo2 slope: " + wbo2Slope);
            smCommandComplete();
        }
        
    }
    
    /**
     * The reply is the new 16-bit value, one byte per call, and smCommandInit has already zeroed
     * the count. For example, 0x00 then 0x80 give 128.
     */
    private void smMAPZeroOperation() {
        
    	int value = network.read();  // read what's coming in through the serial port.
        transferCount++;
        
        if (transferCount == 1) {
        	
            mapZero = value;
            mapZero &= 0xFF;
            mapZero <<= 8;
            
        }
        if (transferCount == 2) {
        	
            mapZero |= value;
            DebugFrame.println("map zero set to " + mapZero);
            smCommandComplete();
        }
        
    }
    
    /**
     * Same two-byte build as smMAPZeroOperation, storing into mapSlope.
     */
    private void smMAPSlopeOperation() {
        
    	int value = network.read();  // read what's coming in through the serial port.
        transferCount++;
        
        if (transferCount == 1) {
        	
            mapSlope = value;
            mapSlope &= 0xFF;
            mapSlope <<= 8;
            
        }
        if (transferCount == 2) {
        	
            mapSlope |= value;
            DebugFrame.println("map slope set to " + mapSlope);
            smCommandComplete();
        }
        
    }
    
    /**
     * Same two-byte build, storing into tpsZero.
     */
    private void smTPSZeroOperation() {
        
    	int value = network.read();  // read what's coming in through the serial port.
        transferCount++;
        
        if (transferCount == 1) {
        	
            tpsZero = value;
            tpsZero &= 0xFF;
            tpsZero <<= 8;
            
        }
        if (transferCount == 2) {
        	
            tpsZero |= value;
            DebugFrame.println("tps zero set to " + tpsZero);
            smCommandComplete();
        }
        
    }
    
    /**
     * Same two-byte build, storing into tpsSlope.
     */
    private void smTPSSlopeOperation() {
        
    	int value = network.read();  // read what's coming in through the serial port.
        transferCount++;
        
        if (transferCount == 1) {
        	
            tpsSlope = value;
            tpsSlope &= 0xFF;
            tpsSlope <<= 8;
            
        }
        if (transferCount == 2) {
        	
            tpsSlope |= value;
            DebugFrame.println("tps slope set to " + tpsSlope);
            smCommandComplete();
        }
        
    }
    
    /**
     * Same two-byte build, storing into vacZero.
     */
    private void smVacZeroOperation() {
        
    	int value = network.read();  // read what's coming in through the serial port.
        transferCount++;
        
        if (transferCount == 1) {
        	
            vacZero = value;
            vacZero &= 0xFF;
            vacZero <<= 8;
            
        }
        if (transferCount == 2) {
        	
            vacZero |= value;
            DebugFrame.println("vac zero set to " + vacZero);
            smCommandComplete();
        }
        
    }
    
    /**
     * Same two-byte build, storing into vacSlope.
     */
    private void smVacSlopeOperation() {
        
    	int value = network.read();  // read what's coming in through the serial port.
        transferCount++;
        
        if (transferCount == 1) {
        	
            vacSlope = value;
            vacSlope &= 0xFF;
            vacSlope <<= 8;
            
        }
        if (transferCount == 2) {
        	
            vacSlope |= value;
            DebugFrame.println("vac slope set to " + vacSlope);
            smCommandComplete();
        }
        
    }
    
    /**
     * Same two-byte build, storing into wbo2Zero.
     */
    private void smWBO2ZeroOperation() {
        
    	int value = network.read();  // read what's coming in through the serial port.
        transferCount++;
        
        if (transferCount == 1) {
        	
            wbo2Zero = value;
            wbo2Zero &= 0xFF;
            wbo2Zero <<= 8;
            
        }
        
        if (transferCount == 2) {
        	
            wbo2Zero |= value;
            DebugFrame.println("wbo2 zero set to " + wbo2Zero);
            smCommandComplete();
        }
        
    }
    
    /**
     * Same two-byte build, storing into wbo2Slope.
     */
    private void smWBO2SlopeOperation() {
        
    	int value = network.read();  // read what's coming in through the serial port.
        transferCount++;
        
        if (transferCount == 1) {
        	
            wbo2Slope = value;
            wbo2Slope &= 0xFF;
            wbo2Slope <<= 8;
            
        }
        if (transferCount == 2) {
        	
            wbo2Slope |= value;
            DebugFrame.println("wbo2 slope set to " + wbo2Slope);
            smCommandComplete();
        }
        
    }
    
    /*
     * model observers
     */
    private void fireConnectionComplete() {  
        
        // Observers are called in registration order. The index loop rereads the size on each
        // pass, so an observer added during a notification is called in the same pass.
        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i); 
            dcmo.fireConnectionComplete();
            
        }       
        
    }
    
    /**
     * Fired after a full map read; getDeviceMap then returns the filled buffer.
     */
    private void fireDeviceMapAvailable() {  

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireDeviceMapAvailable();
            
        }       
        
    }
    
    private void fireVehicleConfigAvailable() { 
        
        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireVehicleConfigAvailable();
            
        }        
        
    }
    
    private void fireOutputConfigAvailable() { 
        
        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireOutputConfigAvailable();
            
        }     
        
    }
    
    /**
     * Fired once per complete log frame while logBuffer still holds it.
     */
    private void fireLogDataAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireLogDataAvailable();
            
        }        
        
    }
    
    /**
     * Fired once the sample buffer holds LOG_BYTE_COUNT bytes.
     */
    private void fireSingleDataSampleAvailable() { 

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireSingleDataSampleAvailable();
            
        }       
        
    }
    
    private void fireValveLatenciesAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireValveLatenciesAvailable();
            
        }        
        
    }
    
    private void fireValveOnLatencyAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireValveOnLatencyAvailable();
            
        }        
        
    }
    
    private void fireValveOffLatencyAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireValveOffLatencyAvailable();
            
        }        
        
    }
    
    private void fireValveFrequencyAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireValveFrequencyAvailable();
            
        }        
        
    }
    
    private void fireAnalogScalingAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireAnalogScalingAvailable();
            
        }        
        
    }
    
    private void fireMAPZeroAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireMAPZeroAvailable();
            
        }        
        
    }
    
    private void fireMAPSlopeAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireMAPSlopeAvailable();
            
        }        
        
    }
    
    private void fireTPSZeroAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireTPSZeroAvailable();
            
        }        
        
    }
    
    private void fireTPSSlopeAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireTPSSlopeAvailable();
            
        }        
        
    }
    
    private void fireVacZeroAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireVacZeroAvailable();
            
        }        
        
    }
    
    private void fireVacSlopeAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireVacSlopeAvailable();
            
        }        
        
    }
    
    private void fireWBO2ZeroAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireWBO2ZeroAvailable();
            
        }        
        
    }
    
    private void fireWBO2SlopeAvailable() {

        for (int i = 0; i < dcmoList.size(); i++) {
        
            DeviceCOMModelObserver dcmo = dcmoList.get(i);
            dcmo.fireWBO2SlopeAvailable();
            
        }        
        
    }
    /*
     * view observers
     */
    private void fireConnectionStatusChanged() {
        
        // View observers may be called from worker threads (refreshCOMPortList, connect), from
        // Swing timers and from the network callbacks.
        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i); 
            dcvo.fireConnectionStatusChanged();
            
        }
        
    }
    
    private void firePortListChanged() {       

        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i);
            dcvo.firePortListChanged();
            
        }
        
    }
    
    private void firePortUnavailable() {
 
        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i);
            dcvo.firePortUnavailable();
            
        }
        
    }
    
    /**
     * steps is the progress maximum, and later fireCOMProgress values use the same unit.
     */
    private void fireOperationStarted(String msg, int steps) {

        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i);
            dcvo.fireOperationStarted(msg, steps);
            
        }
        
    }
    
    private void fireCOMProgress(int progress) {

        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i);
            dcvo.fireCOMProgress(progress);
            
        }
        
    }
    
    /**
     * Separate frame-count totals for the device, display and memory stages let the view track
     * each stage on its own.
     */
    private void fireDeviceFirmwareFramesLoaded(int size) {

        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i);
            dcvo.fireDeviceFirmwareFramesLoaded(size);
            
        }
        
    }
    
    private void fireDisplayFirmwareFramesLoaded(int size) {

        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i);
            dcvo.fireDisplayFirmwareFramesLoaded(size);
            
        }
        
    }
    
    private void fireMemoryFirmwareFramesLoaded(int size) {

        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i);
            dcvo.fireMemoryFirmwareFramesLoaded(size);
            
        }
        
    }
    
    /**
     * Fired when splitting the combined firmware file fails.
     */
    private void fireFirmwareFileError() {

        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i);
            dcvo.fireFirmwareFileError();
            
        }
        
    }
    
    /**
     * Fired only from smIdle, for a refused WRITE_DEVICE_MAP.
     */
    private void fireIncompatibleDeviceMap() {

        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i);
            dcvo.fireIncompatibleDeviceMap();
            
        }
        
    }
    
    private void fireDeviceInfoLoaded() {  
        
        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i);
            dcvo.fireDeviceInfoLoaded();
            
        }
        
    }
    
    private void fireCOMError() {

        for (int i = 0; i < dcvoList.size(); i++) {
        
            DeviceCOMViewObserver dcvo = dcvoList.get(i);
            // The failed operation is named by pendingMode, not comMode, so a timeout before the
            // echo still identifies the request.
            dcvo.fireCOMError(pendingMode);
            
        }
        
    }
    
    private void initTimer() {
        
        // operations time out if a response is not received within this time frame.
        comTimer = new Timer(Defs.COM_TIMEOUT, new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                  
                fireCOMError();
                
                // Only the listed modes log a message; other modes, such as the valve and scaling
                // commands, take the default branch but are still reported and disconnected.
                switch (pendingMode) {
                    
                    case CONNECT:
                        DebugFrame.println("Error connecting to device.");
                        break;
                        
                    case WRITE_DEVICE_FIRMWARE:
                        DebugFrame.println("Error Writing Device Firmware.");
                        break;
                        
                    case WRITE_DISPLAY_FIRMWARE:
                        DebugFrame.println("Error Writing Device Firmware.");
                        break;
                        
                    case READ_DEVICE_MAP:
                        DebugFrame.println("Error Reading Control Map.");
                        break;
                        
                    case WRITE_DEVICE_MAP:
                        DebugFrame.println("Error Writing Control Map.");
                        break;
                        
                    case READ_VEHICLE_CONFIG:
                        DebugFrame.println("Error Reading Vehicle Configuration.");
                        break;
                        
                    case WRITE_VEHICLE_CONFIG:
                        DebugFrame.println("Error Writing Vehicle Configuration.");
                        break;
                        
                    case READ_OUTPUT_CONFIG:
                        DebugFrame.println("Error Reading Output Configuration.");
                        break;
                        
                    case WRITE_OUTPUT_CONFIG:
                        DebugFrame.println("Error Writing Output Configuration.");
                        break;
                        
                    case START_LOG:
                        DebugFrame.println("Error starting log.");
                        break;
                        
                    case END_LOG:
                        DebugFrame.println("Error ending log.");
                        break;
                        
                    default:
                        break;
                        
                }
                 
                disconnect();
                
            }
            
        });
        // The timer is single-shot, and restart() rearms it for each command or byte.
        comTimer.setRepeats(false);
        
    }
    
    /**
     * this function will parse a single concatenated firmware file into two separate temp files.
     * bytes up to the first line feed go to the device file, the rest to the display file.
     * carriage returns are dropped.
     * @return true is successful, false otherwise.
     */    
    private boolean createTempFirmwareFiles(File combinedFirmware) {
        
        try {
            
            // read the file.
            DebugFrame.println("Parsing firmware files.");
            // The whole file is read one byte at a time through buffered streams.
            FileInputStream fis = new FileInputStream(combinedFirmware);
            BufferedInputStream bis = new BufferedInputStream(fis);
            DataInputStream dis = new DataInputStream (bis);
            // The loop reads exactly this many bytes.
            long length = combinedFirmware.length();

            // create the firmware buffers
            deviceFile = File.createTempFile("device", ".tmp");
            if (deviceFile.exists()) 
                deviceFile.delete();
            
            deviceFile.createNewFile();
            // Both temp files are removed when the JVM exits normally.
            deviceFile.deleteOnExit();
            
            displayFile = File.createTempFile("display", ".tmp");
            if (displayFile.exists()) 
                displayFile.delete();
            
            displayFile.createNewFile();
            displayFile.deleteOnExit();

            FileOutputStream fos = new FileOutputStream(deviceFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            DataOutputStream dos = new DataOutputStream(bos);

            // a line feed switches output to the display file.
            for (long i = 0; i < length; i++) {
                
                byte b = dis.readByte();
                if (b != '\r') {
                    if (b != '\n') {
                        dos.writeByte(b);
                    } else {
                        // Closing flushes the buffered device bytes before output moves to the
                        // display file. Every line feed reopens the display file from empty, so
                        // the bytes "AB\r\nCD" give device "AB" and display "CD".
                        dos.close();
                        fos = new FileOutputStream(displayFile);
                        bos = new BufferedOutputStream(fos);
                        dos = new DataOutputStream(bos);
                    }
                } 
            }
            dis.close();
            dos.close();

        } catch (FileNotFoundException e) {
            
            // Both kinds of error are reported to the view the same way, and doFirmwareUpdate then
            // disconnects.
            fireFirmwareFileError();
            return false;
            
        } catch (IOException e) {
            
            fireFirmwareFileError();
            return false;
            
        }
        
        return true;
        
    }

    /*
     * inner class
     */
    private enum FIRMWARE_MODE { ENTER_BOOTLOADER, WRITE_FRAME, WAIT_FOR_ACK, DONE }
    
    /**
     * The order follows the connect read sequence, and the OLD entries are used only when the
     * revision byte is below 3.
     */
    private enum CONNECT_MODE { GET_DEVICE_INFO, GET_DEVICE_MAP_OLD, GET_DEVICE_MAP, GET_VEHICLE_CONFIG, GET_OUTPUT_CONFIG_OLD, GET_OUTPUT_CONFIG }
    
    /**
     * SYNCHRONIZE searches for a frame boundary, COLLECT_DATA stores frames, and STOP ends the log
     * on the next byte.
     */
    private enum DEVICE_LOGGER_MODE { SYNCHRONIZE, COLLECT_DATA, STOP }
    
}
