/*
 * Builds the application's menu bar and turns each menu choice into a call on the controller. The
 * constructor stores the model and controller and runs init, which creates the File, Device,
 * Logger, Advanced and Help menus. The model is read only there, to set the 3D checkbox and to
 * decide whether the valve item appears. Saving, device map transfer and most advanced device
 * items start disabled. The public setters let other code enable or disable whole menus or single
 * items as the application's state changes.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class EditorMenuBar extends JMenuBar {

	// MVC component objects.
	private ModelInterface model;
	/**
	 * Every listener except the help one forwards to this object, and all of them but Connect make
	 * exactly one call.
	 */
	private ControllerInterface controller;

	// Buttons for the File menu and submenu.
	private JMenu fileMenu;
	/**
	 * A submenu rather than an item, so setFileNewItemEnabled turns all five new-file choices on
	 * or off together.
	 */
	private JMenu fileNewMenu;
	private JMenuItem fileNewBasicItem;
	private JMenuItem fileNewIntermediateItem;
	private JMenuItem fileNewAdvancedItem;
	private JMenuItem fileNewRPM64StrategyItem;
	private JMenuItem fileNewSpeedStrategyItem;
	private JMenuItem fileOpenItem;
	private JMenuItem fileSaveItem;
	private JMenuItem fileSaveAsItem;
	private JMenuItem fileExitItem;

	// Buttons for the Help menu.
	private JMenu helpMenu;
	private JMenuItem helpItem;
	
	// Buttons for the Logger menu.
	private JMenu loggerMenu;
	private JMenuItem loggerLaunchItem;

	// Buttons for the Options menu and submenu.
	private JMenu optionsMenu;

	// Buttons for the Device menu.
	private JMenu deviceMenu;
	private JMenuItem deviceConnectItem;
	private JMenuItem deviceDisconnectItem;
	private JMenuItem deviceReadMapItem;
	private JMenuItem deviceWriteMapItem;
	private JMenuItem deviceVehicleConfigItem;
	private JMenuItem deviceOutputConfigItem;
	private JMenuItem advancedValveTuningItem;
	private JMenuItem advancedAnalogScalingItem;
	private JRadioButtonMenuItem deviceRTERadioItem;
	
	// Buttons for the Advanced menu.
	private JMenu advancedMenu;
	/**
	 * Despite its prefix, this item sits in the File menu, between Save As and Exit.
	 */
	private JMenuItem advancedPreferencesItem;
	/**
	 * Its checked state is taken from the model once, in init; nothing in this class updates it
	 * except the user toggling it.
	 */
	private JCheckBoxMenuItem advancedFix3DItem;
	private JMenuItem advancedWriteFirmwareItem;
	private JMenuItem advancedResetPreferencesItem;
	private JMenuItem advancedInitMemoryItem;

	/**
	 * The model is queried during construction, so it must not be null; the controller is used
	 * only when a menu item is chosen.
	 */
	public EditorMenuBar(
			ModelInterface model, ControllerInterface controller) {
		super();
		this.model = model;
		this.controller = controller;
		init();
	}

	/**
	 * Run from the constructor; each call creates fresh menus, appends them to the bar and
	 * overwrites the item fields, so the setters act only on the most recent set.
	 */
	public void init() {
		// Associate action listeners with the various buttons.

		// File menu
		fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		// Top-level menus are appended left to right in this order: File, Device, Logger,
		// Advanced, Help.
		add(fileMenu);
		fileNewMenu = new JMenu("New Control Map File");
		fileNewMenu.setMnemonic(KeyEvent.VK_N);
		fileMenu.add(fileNewMenu);
		fileNewBasicItem = new JMenuItem("Basic");
		fileNewBasicItem.addActionListener(new NewBasicMapFileListener());
		fileNewMenu.add(fileNewBasicItem);
		// Labels and controller calls pair up as follows: "RPM x 16" calls newIntermediateMapFile
		// and "RPM + TPS" calls newAdvancedMapFile. The submenu order is Basic, RPM x 16, RPM x
		// 64, RPM + TPS, MPH x 64.
		fileNewIntermediateItem = new JMenuItem("RPM x 16");
		fileNewIntermediateItem.addActionListener(
				new NewIntermediateMapFileListener());
		fileNewMenu.add(fileNewIntermediateItem);
		fileNewRPM64StrategyItem = new JMenuItem("RPM x 64");
		fileNewRPM64StrategyItem.addActionListener(
				new NewRPM64MapFileListener());
		fileNewMenu.add(fileNewRPM64StrategyItem);
		fileNewAdvancedItem = new JMenuItem("RPM + TPS");
		fileNewAdvancedItem.addActionListener(new NewAdvancedMapFileListener());
		fileNewMenu.add(fileNewAdvancedItem);
		fileNewSpeedStrategyItem = new JMenuItem("MPH x 64");
		fileNewSpeedStrategyItem.addActionListener(new NewSpeedMapFileListener());
		fileNewMenu.add(fileNewSpeedStrategyItem);
		fileOpenItem = new JMenuItem("Open Control Map File...");
		fileOpenItem.setMnemonic(KeyEvent.VK_O);
		// Accelerators such as Ctrl+O and Ctrl+S fire without opening the menu, but only while the
		// item is enabled.
		fileOpenItem.setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		fileOpenItem.addActionListener(new OpenMapFileListener());
		fileMenu.add(fileOpenItem);
		fileSaveItem = new JMenuItem("Save Control Map File");
		fileSaveItem.setMnemonic(KeyEvent.VK_S);
		fileSaveItem.setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		fileSaveItem.addActionListener(new SaveMapFileListener());
		// Both save items start disabled and change only through setFileSaveItemEnabled and
		// setFileSaveAsItemEnabled.
		fileSaveItem.setEnabled(false);
		fileMenu.add(fileSaveItem);
		fileSaveAsItem = new JMenuItem("Save Control Map File As...");
		fileSaveAsItem.setMnemonic(KeyEvent.VK_A);
		fileSaveAsItem.addActionListener(new SaveMapFileAsListener());
		fileSaveAsItem.setEnabled(false);
		fileMenu.add(fileSaveAsItem);
		fileMenu.addSeparator();
		advancedPreferencesItem = new JMenuItem("Preferences...");
		advancedPreferencesItem.setMnemonic(KeyEvent.VK_P);
		advancedPreferencesItem.addActionListener(new PreferencesListener());
		advancedPreferencesItem.setEnabled(true);
		fileMenu.add(advancedPreferencesItem);
		fileMenu.addSeparator();
		fileExitItem = new JMenuItem("Exit");
		fileExitItem.setMnemonic(KeyEvent.VK_X);
		fileExitItem.addActionListener(new ExitListener());
		fileMenu.add(fileExitItem);

		// Options menu (created but not added to the bar).
		optionsMenu = new JMenu("Options");
		optionsMenu.setMnemonic(KeyEvent.VK_O);

		// Device menu.
		deviceMenu = new JMenu("Device");
		deviceMenu.setMnemonic(KeyEvent.VK_D);
		add(deviceMenu);
		deviceConnectItem = new JMenuItem("Connect to Cortex EBC");
		deviceConnectItem.setMnemonic(KeyEvent.VK_C);
		deviceConnectItem.addActionListener(new ConnectListener());
		// Initially, enable the connect item.
		deviceConnectItem.setEnabled(true);
		deviceMenu.add(deviceConnectItem);    
		deviceDisconnectItem = new JMenuItem("Disconnect from Cortex EBC");
		deviceDisconnectItem.setMnemonic(KeyEvent.VK_D);
		deviceDisconnectItem.addActionListener(new DisconnectListener());
		// Connect and disconnect both start enabled; their own setters change that later.
		deviceDisconnectItem.setEnabled(true);
		deviceMenu.add(deviceDisconnectItem);
		deviceReadMapItem = new JMenuItem("Read Control Map File from Cortex EBC");
		deviceReadMapItem.setMnemonic(KeyEvent.VK_R);
		// F3 to F6 are bound to read map, write map, vehicle configuration and output
		// configuration.
		deviceReadMapItem.setAccelerator(
				KeyStroke.getKeyStroke("F3"));
		deviceReadMapItem.addActionListener(new ReadMapListener());
		// Map read and write start disabled until their setters enable them.
		deviceReadMapItem.setEnabled(false);
		deviceMenu.add(deviceReadMapItem);
		deviceWriteMapItem = new JMenuItem("Write Control Map File to Cortex EBC");
		deviceWriteMapItem.setMnemonic(KeyEvent.VK_W);
		deviceWriteMapItem.setAccelerator(
				KeyStroke.getKeyStroke("F4"));
		deviceWriteMapItem.addActionListener(new WriteMapListener());
		deviceWriteMapItem.setEnabled(false);
		deviceMenu.add(deviceWriteMapItem);
		deviceMenu.addSeparator();
		deviceVehicleConfigItem = new JMenuItem("Vehicle Configuration...");
		deviceVehicleConfigItem.setMnemonic(KeyEvent.VK_V);
		deviceVehicleConfigItem.setAccelerator(
				KeyStroke.getKeyStroke("F5"));
		deviceVehicleConfigItem.addActionListener(new VehicleConfigListener());
		deviceMenu.add(deviceVehicleConfigItem);
		deviceOutputConfigItem = new JMenuItem("Output Configuration...");
		deviceOutputConfigItem.setMnemonic(KeyEvent.VK_O);
		deviceOutputConfigItem.setAccelerator(
				KeyStroke.getKeyStroke("F6"));
		deviceOutputConfigItem.addActionListener(new OutputConfigListener());
		deviceMenu.add(deviceOutputConfigItem);

		// Logger menu.
		loggerMenu = new JMenu("Logger");
		loggerMenu.setMnemonic(KeyEvent.VK_L);
		add(loggerMenu);
		loggerLaunchItem = new JMenuItem("Open Cortex Nexus Logger...");
		loggerLaunchItem.setMnemonic(KeyEvent.VK_O);
		loggerLaunchItem.addActionListener(new LaunchLoggerListener());
		loggerMenu.add(loggerLaunchItem);

		// Advanced menu.
		advancedMenu = new JMenu("Advanced");
		advancedMenu.setMnemonic(KeyEvent.VK_A);
		add(advancedMenu);

		advancedResetPreferencesItem = new JMenuItem("Reset Software Preferences...");
		advancedResetPreferencesItem.setMnemonic(KeyEvent.VK_R);
		advancedResetPreferencesItem.addActionListener(new ResetPreferencesListener());
		advancedResetPreferencesItem.setEnabled(true);
		advancedFix3DItem = new JCheckBoxMenuItem("Fix 3D Rendering");
		// Read once from the model at build time to set the initial check.
		advancedFix3DItem.setSelected(model.isFix3DRenderingEnabled());
		advancedFix3DItem.addActionListener(new Fix3DListener());
		// The add order differs from creation order: Reset Preferences comes first, then the
		// checkbox, then a separator.
		advancedMenu.add(advancedResetPreferencesItem);
		advancedMenu.add(advancedFix3DItem);
		advancedMenu.addSeparator();
		advancedWriteFirmwareItem = new JMenuItem("Update Device Firmware...");
		advancedWriteFirmwareItem.setMnemonic(KeyEvent.VK_U);
		advancedWriteFirmwareItem.addActionListener(new WriteFirmwareListener());
		// Firmware update, valve, analog scaling and memory initialization all start disabled and
		// are enabled only through their setters.
		advancedWriteFirmwareItem.setEnabled(false);
		advancedMenu.add(advancedWriteFirmwareItem);
		advancedValveTuningItem = new JMenuItem("Valve Configuration...");
		advancedValveTuningItem.addActionListener(new ValveTuningListener());
		advancedValveTuningItem.setEnabled(false);
		// The valve item is always created and wired, but it joins the menu only if the model
		// reports valve options at build time. When it is left out,
		// setAdvancedValveTuningItemEnabled still changes its state, but nothing is shown.
		if (model.getValveOptionsEnabled()) {
			advancedMenu.add(advancedValveTuningItem);
		}
		advancedAnalogScalingItem =
				new JMenuItem("Pressure Sensor and TPS Configuration...");
		advancedAnalogScalingItem.addActionListener(new AnalogScalingListener());
		advancedAnalogScalingItem.setEnabled(false);
		advancedMenu.add(advancedAnalogScalingItem);
		advancedInitMemoryItem = new JMenuItem("Initialize Memory");
		advancedInitMemoryItem.addActionListener(new InitMemoryListener());
		advancedInitMemoryItem.setEnabled(false);
		advancedMenu.add(advancedInitMemoryItem);

		// Help menu.
		helpMenu = new JMenu("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		add(helpMenu);
		helpItem = new JMenuItem("Launch Cortex EBC Help Navigator...");
		// Help bypasses the controller; its listener starts an external program directly.
		helpItem.addActionListener(new HelpTopicsListener());
		helpMenu.add(helpItem);
	}

	// Methods to enable or disable menus..
	public void setFileMenuEnabled(boolean enabled) {
		// A disabled top-level menu stays visible on the bar but cannot be opened.
		fileMenu.setEnabled(enabled);
	}

	public void setDeviceMenuEnabled(boolean enabled) {
		deviceMenu.setEnabled(enabled);
	}

	public void setLoggerMenuEnabled(boolean enabled) {
		loggerMenu.setEnabled(enabled);
	}

	public void setAdvancedMenuEnabled(boolean enabled) {
		advancedMenu.setEnabled(enabled);
	}

	public void setHelpMenuEnabled(boolean enabled) {
		helpMenu.setEnabled(enabled);
	}

	// Methods to enable or disable menu and submenu items.
	public void setFileNewItemEnabled(boolean enabled) {
		fileNewMenu.setEnabled(enabled);
	}

	public void setFileOpenItemEnabled(boolean enabled) {
		fileOpenItem.setEnabled(enabled);
	}

	public void setFileSaveItemEnabled(boolean enabled) {
		fileSaveItem.setEnabled(enabled);
	}

	public void setFileSaveAsItemEnabled(boolean enabled) {
		fileSaveAsItem.setEnabled(enabled);
	}

	public void setFileExitItemEnabled(boolean enabled) {
		fileExitItem.setEnabled(enabled);
	}

	public void setLoggerLaunchItemEnabled(boolean enabled) {
		loggerLaunchItem.setEnabled(enabled);
	}

	public void setDeviceConnectItemEnabled(boolean enabled) {
		deviceConnectItem.setEnabled(enabled);
	}

	public void setDeviceDisconnectItemEnabled(boolean enabled) {
		deviceDisconnectItem.setEnabled(enabled);
	}

	public void setDeviceReadMapItemEnabled(boolean enabled) {
		deviceReadMapItem.setEnabled(enabled);
	}

	public void setDeviceWriteMapItemEnabled(boolean enabled) {
		deviceWriteMapItem.setEnabled(enabled);
	}

	public void setDeviceVehicleConfigItemEnabled(boolean enabled) {
		deviceVehicleConfigItem.setEnabled(enabled);
	}
	
	public void setDeviceOutputConfigItemEnabled(boolean enabled) {
		deviceOutputConfigItem.setEnabled(enabled);
	}
	
	public void setDeviceRTERadioItemEnabled(boolean enabled) {
		deviceRTERadioItem.setEnabled(enabled);
	}

	public void setAdvancedWriteFirmwareItemEnabled(boolean enabled) {
		advancedWriteFirmwareItem.setEnabled(enabled);
	}

	public void setAdvancedValveTuningItemEnabled(boolean enabled) {
		advancedValveTuningItem.setEnabled(enabled);
	}

	public void setAdvancedAnalogScalingItemEnabled(boolean enabled) {
		advancedAnalogScalingItem.setEnabled(enabled);
	}

	public void setAdvancedInitMemoryItemEnabled(boolean enabled) {
		advancedInitMemoryItem.setEnabled(enabled);
	}

	// The action listeners for the buttons in the various menus.

	//
	// File Menu action listeners.
	// 
	private class NewBasicMapFileListener implements ActionListener {

		/**
		 * Each File listener ignores the event and forwards one argument-free call to the
		 * controller.
		 */
		@Override
		public void actionPerformed(ActionEvent arg0) {
			controller.newBasicMapFile();
		}
		
	}

	private class NewIntermediateMapFileListener implements ActionListener {

		public void actionPerformed(ActionEvent arg0) {
			controller.newIntermediateMapFile();
		}
		
	}

	private class NewAdvancedMapFileListener implements ActionListener {

		public void actionPerformed(ActionEvent arg0) {
			controller.newAdvancedMapFile();
		}
		
	}

	private class NewRPM64MapFileListener implements ActionListener {

		public void actionPerformed(ActionEvent arg0) {
			controller.newRPM64MapFile();
		}
		
	}

	private class NewSpeedMapFileListener implements ActionListener {

		public void actionPerformed(ActionEvent arg0) {
			controller.newSpeedMapFile();
		}

	}

	private class OpenMapFileListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent arg0) {
			controller.openMapFile();
		}
		
	}

	private class SaveMapFileListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.saveMapFile();
		}
		
	}

	private class SaveMapFileAsListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.saveMapFileAs();
		}
		
	}

	private class ExitListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.exit();
		}
		
	}
	
	//
	// Device Menu action listeners.
	//
	private class ConnectListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			// setCOMPort runs before connect on every click, so the port step repeats each time a
			// connection is requested.
			controller.setCOMPort();
			controller.connect();
		}
		
	}

	private class DisconnectListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.disconnect();
		}
		
	}

	private class ReadMapListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.readDeviceMap();
		}

	}

	private class WriteMapListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.writeDeviceMap();
		}

	}

	private class VehicleConfigListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.prepareVehicleConfig();
		}

	}

	private class OutputConfigListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.prepareOutputConfig();
		}

	}

	private class ValveTuningListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			// Both configuration items start a controller read; the valve one is reachable only if
			// its item was added at build time.
			controller.readValveLatencies();
		}

	}

	private class AnalogScalingListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.readAnalogScaling();
		}

	}

	//
	// Logger and Preferences action listeners.
	//
	private class LaunchLoggerListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.launchLogger();
		}

	}

	private class PreferencesListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.showPreferences();
		}

	}

	//
	// Advanced Menu action listeners.
	//
	private class WriteFirmwareListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			// Passes null to doFirmwareUpdate; what null selects is decided by the controller.
			controller.doFirmwareUpdate(null);
		}

	}

	private class ResetPreferencesListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent ev) {
			controller.resetPreferences();
		}

	}

	private class Fix3DListener implements ActionListener {

		public void actionPerformed(ActionEvent ev) {
			// JCheckBoxMenuItem flips its selection before firing the action, so isSelected here
			// already holds the new state.
			controller.setFix3DRenderingEnabled(advancedFix3DItem.isSelected());
			
		}

	}

	//
	// Help Menu action listeners.
	//
	private class HelpTopicsListener implements ActionListener {

		/**
		 * The separator comes from the system property, so the relative paths below match the host
		 * platform.
		 */
		String sep = System.getProperty("file.separator");

		String splash = " -splash:img" + sep + "cortex-ebc-help-splash.png ";

		String jar = " -jar help" + sep + "cortexebchelp.jar";

		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				// The command becomes java -splash:img<sep>cortex-ebc-help-splash.png -jar
				// help<sep>cortexebchelp.jar. Runtime.exec splits on whitespace, so the doubled
				// space is harmless, and both paths resolve against the working directory. The
				// help program runs as a separate process that is neither waited on nor read from.
				Runtime.getRuntime().exec("java" + splash + jar);
			} catch (IOException e) {
				// A launch failure is only printed to standard error; the user sees no message.
				e.printStackTrace();
			}
		}

	}

	private class InitMemoryListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// No confirmation happens here; any prompt before zeroMemory is up to the controller.
			controller.zeroMemory();
		}
		
	}

}
