package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;

/**
 * Cortex Nexus main window toolbar.
 * Contains COM port list buttons, file open/save buttons, and
 * map read/write buttons.
 */
public class EditorToolBar extends JToolBar {
	
	private ControllerInterface controller;

	// Toolbar GUI components
	private JComboBox<String> commBox;
	private JButton refreshButton;
	private JButton connectButton;
	private JButton openButton;
	private JButton saveButton;
	private JButton saveAsButton;
	private JButton readButton;
	private JButton writeButton;
	private JButton vehicleButton;
	private JButton outputButton;
	private JButton loggerButton;
	
	// Holds connection state
	private boolean connected;
	
	/**
	 * Create the main toolbar.
	 */
	public EditorToolBar(ControllerInterface controller) {
		super();
		
		this.controller = controller;
		init();
	}
	
	/**
	 * Construct the toolbar. 
	 */
	private void init() {
		
		// Basic setup 
		setFloatable(false);
		setRollover(true);
		setLayout(new FlowLayout(FlowLayout.LEADING));
		
		// Combo box
		commBox = new JComboBox<String>();
		// The combo box starts empty until setPortList is called, so the connect listener does
		// nothing until at least one port is listed.
		add(commBox);
		
		// Refresh button
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "refresh.png");
		refreshButton = new JButton(icon);
		refreshButton.setToolTipText("Refresh COM Port List");
		refreshButton.addActionListener(new RefreshListener());
		add(refreshButton);
		
		// Connect button
		connectButton = new JButton();
		connectButton.addActionListener(new ConnectListener());
		connectButton.setFocusPainted(false);
		// Called before the button is added so it never appears without an icon; this also sets
		// the initial connected flag to false.
		setConnected(false);
		add(connectButton);
		
		addSeparator(new Dimension(25, 0));
		
		// Open control map button
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "open.png");
		openButton = new JButton(icon);
		openButton.setToolTipText("Open Control Map File... (Ctrl-O)");
		openButton.addActionListener(new OpenListener());
		openButton.setFocusPainted(false);
		add(openButton);
		
		// Save control map button
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "save.png");
		saveButton = new JButton(icon);
		saveButton.setToolTipText("Save Control Map File (Ctrl-S)");
		saveButton.addActionListener(new SaveListener());
		// Save, Save As, Read and Write start disabled; only the setXButtonEnabled methods below
		// turn them on.
		saveButton.setEnabled(false);
		saveButton.setFocusPainted(false);
		add(saveButton);
		
		// Save As...
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "save-as.png");
		saveAsButton = new JButton(icon);
		saveAsButton.setToolTipText("Save Control Map File As...");
		saveAsButton.addActionListener(new SaveAsListener());
		saveAsButton.setEnabled(false);
		saveAsButton.setFocusPainted(false);
		add(saveAsButton);
		
		addSeparator(new Dimension(25, 0));
		
		// Read control map button
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "read.png");
		readButton = new JButton(icon);
		readButton.setToolTipText("Read Control Map File from Cortex EBC (F3)");
		readButton.addActionListener(new ReadListener());
		readButton.setEnabled(false);
		readButton.setFocusPainted(false);
		add(readButton);
		
		// Write control map button
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "write.png");
		writeButton = new JButton(icon);
		writeButton.setToolTipText("Write Control Map File to Cortex EBC (F4)");
		writeButton.addActionListener(new WriteListener());
		writeButton.setEnabled(false);
		writeButton.setFocusPainted(false);
		add(writeButton);
		
		addSeparator(new Dimension(25, 0));
		
		// Vehicle configuration button
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "vehicle.png");
		vehicleButton = new JButton(icon);
		vehicleButton.setToolTipText("Vehicle Configuration... (F5)");
		vehicleButton.addActionListener(new VehicleListener());
		vehicleButton.setFocusPainted(false);
		add(vehicleButton);
		
		// Output configuration button
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "output.png");
		outputButton = new JButton(icon);
		outputButton.setToolTipText("Output Configuration... (F6)");
		outputButton.addActionListener(new OutputListener());
		outputButton.setFocusPainted(false);
		add(outputButton);
		
		addSeparator(new Dimension(25, 0));
		
		// Logger button
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "logger.png");
		loggerButton = new JButton(icon);
		loggerButton.setToolTipText("Open Cortex Nexus Logger...");
		loggerButton.addActionListener(new LoggerListener());
		loggerButton.setFocusPainted(false);
		add(loggerButton);
	}
	
	/**
	 * Set the list of valid COM ports to be presented to the user.
	 * 
	 * @param portList
	 */
	public void setPortList(Vector<String> portList) {
		
		// Clears the old entries first so a refresh never duplicates ports. An empty list leaves
		// the box with no selection, and getSelectedPort then returns null.
		commBox.removeAllItems();
		
		for(int i=0; i < portList.size(); i++) 
			commBox.addItem(portList.get(i));
		
		// Give the combo box a fixed width
		commBox.setPreferredSize(new Dimension(100, commBox.getPreferredSize().height));
	}
	
	/**
	 * Gets the selected COM port. Returns it as a string. 
	 * Does not check for port list validity. 
	 * 
	 * @return the selected COM port
	 */
	public String getSelectedPort() {
		// Returns null when the list is empty; callers must handle that.
		return (String) commBox.getSelectedItem();
	}
	
	/**
	 * Enable/disable the COM port list.
	 * 
	 * @param b
	 */
	public void setPortListEnabled(boolean b) {
		commBox.setEnabled(b);
	}
	
	/**
	 * Enable or disable the connect/disconnect button.
	 * 
	 * @param b
	 */
	public void setConnectButtonEnabled(boolean b) {
		connectButton.setEnabled(b);
		connectButton.validate();
	}
	
	/**
	 * Store the current link state. Also updates the button appearance.
	 * 
	 * @param b
	 */
	public void setConnected(boolean b) {
		// The flag is what ConnectListener reads to choose between connect and disconnect, so it
		// must be kept in step with the real link state.
		connected = b;
		
		if(b) {
			// The icon shows the current state while the tooltip names the action the click will
			// perform.
			connectButton.setIcon(new ImageIcon("img" + System.getProperty("file.separator") + "connect.png"));
			connectButton.setToolTipText("Disconnect from Cortex EBC");
			connectButton.validate();
			
		} else {
			connectButton.setIcon(new ImageIcon("img" + System.getProperty("file.separator") + "disconnect.png"));
			connectButton.setToolTipText("Connect to Cortex EBC");
			connectButton.validate();
		}
	}
	
	/**
	 * Enable/disable the refresh COM port list button.
	 * 
	 * @param b
	 */
	public void setRefreshButtonEnabled(boolean b) {
		refreshButton.setEnabled(b);
	}
	
	/**
	 * Enable/disable the open map button.
	 * 
	 * @param b
	 */
	public void setOpenButtonEnabled(boolean b) {
		openButton.setEnabled(b);
	}
	
	/**
	 * Enable/disable the save map button.
	 * 
	 * @param b
	 */
	public void setSaveButtonEnabled(boolean b) {
		saveButton.setEnabled(b);
	}
	
	/**
	 * Enable/disable the save as button.
	 * 
	 * @param b
	 */
	public void setSaveAsButtonEnabled(boolean b) {
		saveAsButton.setEnabled(b);
	}
	
	/**
	 * Enable/disable the read map button.
	 * 
	 * @param b
	 */
	public void setReadButtonEnabled(boolean b) {
		readButton.setEnabled(b);
	}
	
	/**
	 * Enable/disable the write map button.
	 * 
	 * @param b
	 */
	public void setWriteButtonEnabled(boolean b) {
		writeButton.setEnabled(b);
	}
	
	/**
	 * Enable/disable the vehicle config button.
	 * 
	 * @param b
	 */
	public void setVehicleButtonEnabled(boolean b) {
		vehicleButton.setEnabled(b);
	}
	
	/**
	 * Enable/disable the output config button.
	 * 
	 * @param b
	 */
	public void setOutputButtonEnabled(boolean b) {
		outputButton.setEnabled(b);
	}
	
	/**
	 * Enable/disable the Logger button.
	 * 
	 * @param b
	 */
	public void setLoggerButtonEnabled(boolean b) {
		loggerButton.setEnabled(b);
	}
	
	// Toolbar button listeners.
	private class RefreshListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.refreshCOMPortList();
			// Gives focus back to the port list so the user can pick from the refreshed entries
			// straight away.
			commBox.requestFocus();
		}
	}
	
	private class ConnectListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			
			// Connect if a port is available, otherwise disconnect when linked.
			if(!connected) {
				// With no ports listed, a click while disconnected does nothing.
				if(commBox.getItemCount() > 0) {
					// The port is set before connect so the connection uses the current combo
					// selection.
					controller.setCOMPort();
					controller.connect();
				}
			} else
				controller.disconnect();
			
		}
	}
	
	private class OpenListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {		
			controller.openMapFile();
		}
	}
	
	private class SaveListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.saveMapFile();
		}
	}
	
	private class SaveAsListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.saveMapFileAs();
		}
	}
	
	private class ReadListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.readDeviceMap();
		}
	}
	
	private class WriteListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.writeDeviceMap();
		}
	}
	
	private class VehicleListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.prepareVehicleConfig();
		}
	}
	
	private class OutputListener implements ActionListener {	
		public void actionPerformed(ActionEvent e) {
			controller.prepareOutputConfig();
		}
	}
	
	private class LoggerListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.launchLogger();
		}
	}
		
}
