package drabeVan.network;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.awt.Window;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Serial link over RXTX. Outgoing bytes are queued in txBuf and drained to the port; incoming
 * bytes are copied into rxBuf and observers are notified.
 */
public class Network implements NetworkInterface, SerialPortEventListener {
	
	private NetworkDebugFrame debugFrame;
	private final boolean DEBUG = false;
	private ArrayList<NetworkObserver> noList = new ArrayList<NetworkObserver>();
	private SerialPort sp;
	private CircBuf rxBuf = new CircBuf(32768);
	private CircBuf txBuf = new CircBuf(32768);
	private Vector<String> portList;
	private String portName;
	private int baudRate;	
	private boolean connected;
	private InputStream in;
	private BufferedOutputStream out;
	
	// Constructor to be run immediately when the class is instantiated
	public Network(int baudRate) {	
		// Set the Baud Rate
		this.baudRate = baudRate;
		
		// Initialize the port list
		readPorts();
	}
	
	@Override
	public Vector<String> getPortList() {
		return portList;
	}
	
	@Override
	public void refreshPortList() {
		readPorts();
	}
	
	@Override
	public void setPort(String portName) {
		this.portName = portName;
	}
	
	/**
	 * Returns false when no port is set, when checkPorts finds the port missing, or when the port
	 * is already owned; the owned case shows no dialog.
	 */
	@Override
	public boolean connect(boolean checkPorts) {
		
		// If we haven't set a port yet, don't try to connect
		if (portName == null) {
			return false;
		}
		
		// If checkPorts was selected, refresh the port list
		if (checkPorts) {
			readPorts();
			if (!portList.contains(portName)) {
				return false;
			}
		}
		
		// Prepare boolean to return
		boolean conn = false;
		
		// Establish communication with the usb port
		CommPortIdentifier portIdentifier;
		try {
			portIdentifier = CommPortIdentifier.getPortIdentifier(portName);
			if ( portIdentifier.isCurrentlyOwned() )
			{
			    // Do Nothing
			}
			else
			{
			    // The second argument is the open timeout in milliseconds.
			    sp = (SerialPort) portIdentifier.open("Acme_Serial_Network", 2000);
			    
			    // Set the access parameters - noncritical for usb
			    sp.setSerialPortParams(baudRate,
			                    	SerialPort.DATABITS_8,
			                    	SerialPort.STOPBITS_1,
			                    	SerialPort.PARITY_NONE);
			    
			    // Assign an event listener for data transfer
			    sp.addEventListener(this);
			    // Enable event notification for incoming data. Output-empty notification stays off:
			    // with it on, a port without a line-status register (a pseudo-terminal) reports no
			    // incoming data, and the write methods drain txBuf themselves.
			    sp.notifyOnDataAvailable(true);
			    
			    // Set the buffer sizes on the port (advisory only)
			    sp.setInputBufferSize(rxBuf.getSize());
			    sp.setOutputBufferSize(txBuf.getSize());
			    
			    // Initialize our streams and buffered readers
			    in = sp.getInputStream();
			    // Bytes are written through a 1 KB buffer, so txExtract must flush or they stay
			    // queued locally.
			    out = new BufferedOutputStream(sp.getOutputStream(),1024);
			    
		    	// Empty the buffers to ensure no old data
		    	rxBuf.emptyBuffer();
		    	txBuf.emptyBuffer();
		    	
		    	conn = true;
			}
		} catch (NoSuchPortException e) {
			showErrorDialog("RxTx Error: NoSuchPortException",false);
		} catch (PortInUseException e) {
			showErrorDialog("RxTx Error: PortInUseException",false);
		} catch (UnsupportedCommOperationException e) {
			showErrorDialog("RxTx Error: UnsupportedCommOperationException",false);
		} catch (TooManyListenersException e) {
			showErrorDialog("RxTx Error: TooManyListenersException",false);
		} catch (IOException e) {
			showErrorDialog("RxTx Error: Connect IOException",false);
		}
		// Every failure path leaves conn false, so connected reflects only a fully opened port.
		connected = conn;
		return conn;
	}
	
	@Override
	public void disconnect() {
		// Close the serial port interface
		try {
			if(in != null)
		    	in.close();
		    
		    if(out != null)
		    	out.close();
			
		    if(sp != null)
		    	sp.close();
		    
		    connected = false;
		    
		} catch (IOException e) {
			showErrorDialog("RxTx Error: Disconnect IOException",true);
		} catch (Exception e) {
			showErrorDialog("RxTx Error: Disconnect Exception",true);
		} finally {
			// Set again here so an exception during close still leaves the link marked as
			// disconnected.
			connected = false;
		}
	}
	
	@Override
	public void reset() {
		rxBuf.emptyBuffer();
		txBuf.emptyBuffer();
	}
	
	@Override
	public int available() {
		return rxBuf.getCount();
	}
	
	@Override
	public short read() {
		return rxBuf.getByte();
	}
	
	/**
	 * Requires a connected port, since txExtract writes to its stream. A byte is dropped silently
	 * if txBuf is full.
	 */
	@Override
	public void write(byte data) {
		// Add the data to our tx buffer
		txBuf.putByte(data);
		// Manually call txExtract() to start TX
		txExtract();
	}
	
	@Override
	public void write(byte[] buf, int start, int end) {
		// Add the data to our tx buffer
		for (int i = 0; i < end - start; i++) {
			txBuf.putByte(buf[i + start]);
		}
		// Manually call txExtract() to start TX
		txExtract();
	}
	
	@Override
	public boolean isConnected() {
		return connected;
	}
	
	@Override
	public void registerNetworkObserver(NetworkObserver no) {
		noList.add(no);
	}
	
	// Fire a data available notification to each NetworkObserver on the list
	private void fireDataAvailable() {
		for (int i = 0; i < noList.size(); i++) {
			noList.get(i).fireDataAvailable();
		}
	}
	
	// Fire a network error notification to each NetworkObserver on the list
	private void fireNetworkError() {
		for (int i = 0; i < noList.size(); i++) {
			noList.get(i).fireNetworkError();
		}
	}
	
	@Override
	public void removeNetworkObserver(NetworkObserver no) {
		noList.remove(no);
	}
	
	/**
	 * Runs on the serial library's event thread, so observers are called from that thread rather
	 * than the Swing thread.
	 */
	public void serialEvent(SerialPortEvent spe) {
		// Read the event type from the serial port
		int event = spe.getEventType();
				
		// If the port is ready to accept another byte (sufficiently emptied)
		if (event == SerialPortEvent.OUTPUT_BUFFER_EMPTY) {
    		// Make sure the complete buffer's contents are written
    		while(txBuf.getCount() > 0) {
    			txExtract();
    		}
		}
    	
		// If the port has data ready
		if (event == SerialPortEvent.DATA_AVAILABLE) {
    		// Observers are expected to drain rxBuf; the loop repeats until the buffer is empty,
    		// or until a round in which no observer read anything. What is left then waits for the
    		// next event.
    		int count;
    		do {
    			// Start the insertion routine
    			rxInsert();
    			count = rxBuf.getCount();
    			
    			// Fire off a dataAvailable observer event
    			fireDataAvailable();
    		} while (rxBuf.getCount() != 0 && rxBuf.getCount() < count);
		}
		
	}
	
	/**
	 * Flushes only when the last queued byte is written, so a burst goes out in one flush.
	 * Synchronized, since writes come from the Swing thread, workers and the serial event thread:
	 * two threads draining txBuf at once could both take its last byte.
	 */
	private synchronized void txExtract() {
		int copyCount;
		byte data;
		try {
			while ((copyCount = txBuf.getCount()) > 0) {
				data = (byte) txBuf.getByte();
				out.write(data);
				if (copyCount == 1) {
					out.flush();
				}
		    }
		} catch (IOException e) {
			showErrorDialog("Tx Extraction IOException",true);
		}
	}

	/**
	 * Bytes arriving while rxBuf is full are lost, because putByte's result is ignored.
	 */
	private void rxInsert() {
		byte data;
		try {
			while (in.available() > 0) {
				data = (byte) in.read();
				rxBuf.putByte(data);
			}
		} catch (IOException e) {
			showErrorDialog("Rx Insertion IOException",true);
		}
	}
	
	/**
	 * The port enumeration is a raw Enumeration, so the cast needs an unchecked warning
	 * suppression.
	 */
	@SuppressWarnings("unchecked")
	private void readPorts() {
		/**
		 * Generate the list of available COM ports for selection
		 * **/
		Vector<String> unsortedNames = new Vector<String>(), sortedNames = new Vector<String>();
		
		boolean unsorted = true;
		
		Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();
        while (portList.hasMoreElements()) {
            CommPortIdentifier portId = portList.nextElement();
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                unsortedNames.add(portId.getName());
            }
        }
		
		String[] portNames = new String[unsortedNames.size()];
		unsortedNames.toArray(portNames);
		
        // Sort the names manually, one swap per pass
        while (unsorted) {
        	// Set unsorted to false (will be set to true if any swaps occur)
        	unsorted = false;
        	
        	// Each pass swaps only the first out-of-order pair found from the end, so sorting is
        	// quadratic but the port lists are short.
        	for (int i = portNames.length-1; i > 0; i--) {
        		if (portNames[i].compareTo(portNames[i-1]) < 0) {
        			unsorted = true;
        		}
        		// If an out-of-order pair was found, swap it and start another pass
        		if (unsorted) {
        			// Make the swap
        			String temp = portNames[i];
        			portNames[i] = portNames[i-1];
        			portNames[i-1] = temp;
        			break;
        		}
        	}
        }
        
        // Add each element to a vector to be used in the application
        for (int i = 0; i < portNames.length; i++) {
        	sortedNames.add(portNames[i]);
        }
        this.portList = sortedNames;
	} // readPorts()
	
	
	/**
	 * With exit true the process ends after the dialog, and observers are never notified.
	 */
	private void showErrorDialog(String error, boolean exit) {
		// Determine which window is currently active
		int activeWindow = 0;
		// Index 0 is used when no window is active; an empty window array throws.
		Window[] allWindows = Window.getWindows();
		for (int i = 0; i < allWindows.length; i++) {
			if (allWindows[i].isActive()) {
				activeWindow = i;
			}
		}
		
		if (exit) {
			JOptionPane.showMessageDialog(allWindows[activeWindow], "Fatal Error Enountered. Cortex Nexus will now exit.\r\n" + error, "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		
		// Show the error dialog with the specified text
		JOptionPane.showMessageDialog(allWindows[activeWindow], error, "Error", JOptionPane.ERROR_MESSAGE);
	
		// Fire off a networkError observer event
		fireNetworkError();
		
		return;
	}
	
}
