package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * LoggerMenuBar.java is a custom JMenuBar containing the menus
 * to access the methods for log data replay from the controller
 * component. 
 * 
 * A File menu contains options to open, save, and export log data files.
 * 
 * A Display menu handles the options replay data values to display,
 * graph display options, and road dyno configuration.
 * 
 * An Options menu defers handling of recording data streams and
 * setting values back to the controller for processing.
 *
 */

public class LoggerMenuBar extends JMenuBar
{
	
	/**
	 * Every listener below calls through this reference when its item fires. It must be non-null
	 * before any item can be clicked, and File Open and the Display items are enabled from the
	 * start.
	 */
	private ControllerInterface controller;
	
	private JMenu file;
	private JMenuItem fileOpenItem;
	private JMenuItem fileSaveItem;
	private JMenuItem fileSaveAsItem;
	private JMenuItem fileSaveToCSVItem;
	
	private JMenu display;
	private JMenuItem displayValuesItem;
	private JMenuItem displayScalingSubMenu;
	private JMenuItem displayDynoConfigItem;
	
	private ButtonGroup scalingGroup;
	private JRadioButtonMenuItem samples25Button;
	private JRadioButtonMenuItem samples50Button;
	private JRadioButtonMenuItem samples100Button;
	private JRadioButtonMenuItem samples250Button;
	private JRadioButtonMenuItem samples500Button;
	
	private JMenu options;
	private JMenuItem optionsStreamItem;
	private JMenuItem optionsLogItem;
	private JMenuItem optionsEndItem;
	
	private JMenu tools;
	private JMenuItem toolsClipStartItem;
	private JMenuItem toolsClipEndItem;
	private JMenuItem toolsLoadDeviceMapItem;
	private JMenuItem toolsLoadVehicleConfigItem;
	private JMenuItem toolsLoadOutputConfigItem;
	
	/**
	 * LoggerMenuBar builds the JMenuBar and
	 * assigns the handling to this class.
	 * 
	 * @param controller component used to handle events and parent component passing
	 */
	public LoggerMenuBar(ControllerInterface controller)
	{
		this.controller = controller;
		
		// Items that need a log or a live connection are created disabled and are switched on only
		// through the setters below. Open, the Display items and the scale submenu start enabled.
		this.file = new JMenu("File");
		this.file.setMnemonic(KeyEvent.VK_F);
		this.add(this.file);
		this.fileOpenItem = new JMenuItem("Open Data Log...");
		this.fileOpenItem.setMnemonic(KeyEvent.VK_O);
		// Ctrl+O and Ctrl+S work while the menu is closed. The mnemonics apply only while the File
		// menu is open.
		this.fileOpenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		this.fileOpenItem.addActionListener(new OpenLogListener());
		this.file.add(this.fileOpenItem);
		this.fileSaveItem = new JMenuItem("Save Data Log");
		this.fileSaveItem.setMnemonic(KeyEvent.VK_S);
		this.fileSaveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		this.fileSaveItem.addActionListener(new SaveLogListener());
		// Save, Save As and Save to .csv stay disabled until the controller enables them through
		// the matching setters.
		this.fileSaveItem.setEnabled(false);
		this.file.add(this.fileSaveItem);
		this.fileSaveAsItem = new JMenuItem("Save Data Log As...");
		this.fileSaveAsItem.setMnemonic(KeyEvent.VK_A);
		this.fileSaveAsItem.addActionListener(new SaveLogAsListener());
		this.fileSaveAsItem.setEnabled(false);
		this.file.add(this.fileSaveAsItem);
		this.fileSaveToCSVItem = new JMenuItem("Save Data Log to .csv");
		this.fileSaveToCSVItem.addActionListener(new SaveLogToCSVListener());
		this.fileSaveToCSVItem.setEnabled(false);
		this.file.add(this.fileSaveToCSVItem);
		
		this.display = new JMenu("Display");
		this.display.setMnemonic(KeyEvent.VK_D);
		this.add(this.display);
		this.displayValuesItem = new JMenuItem("Displayed Values...");
		this.displayValuesItem.setMnemonic(KeyEvent.VK_E);
		this.displayValuesItem.addActionListener(new DisplayValuesListener());
		this.display.add(this.displayValuesItem);
		// Graph Scale is a JMenu held in a JMenuItem field, so setDisplayScalingEnabled disables
		// the whole submenu rather than single choices.
		this.displayScalingSubMenu = new JMenu("Graph Scale");
		// The ButtonGroup keeps at most one scale selected. Each radio item carries its own sample
		// count and passes it to setGraphScale when picked.
		this.scalingGroup = new ButtonGroup();
		this.samples25Button = new JRadioButtonMenuItem("25 Samples");
		// The number given to radioListener is the value sent to the controller. The label text
		// must be kept in step with it by hand, e.g. "25 Samples" sends 25.
		this.samples25Button.addActionListener(new radioListener(25));
		this.scalingGroup.add(samples25Button);
		this.displayScalingSubMenu.add(samples25Button);
		this.samples50Button = new JRadioButtonMenuItem("50 Samples");
		this.samples50Button.addActionListener(new radioListener(50));
		this.scalingGroup.add(samples50Button);
		this.displayScalingSubMenu.add(samples50Button);
		this.display.add(this.displayScalingSubMenu);
		this.samples100Button = new JRadioButtonMenuItem("100 Samples");
		this.samples100Button.addActionListener(new radioListener(100));
		this.scalingGroup.add(samples100Button);
		this.displayScalingSubMenu.add(samples100Button);
		this.display.add(this.displayScalingSubMenu);
		this.samples250Button = new JRadioButtonMenuItem("250 Samples");
		this.samples250Button.addActionListener(new radioListener(250));
		this.scalingGroup.add(samples250Button);
		this.displayScalingSubMenu.add(samples250Button);
		this.display.add(this.displayScalingSubMenu);
		this.samples500Button = new JRadioButtonMenuItem("500 Samples");
		this.samples500Button.addActionListener(new radioListener(500));
		this.scalingGroup.add(samples500Button);
		this.displayScalingSubMenu.add(samples500Button);
		this.display.add(this.displayScalingSubMenu);
		// setSelected fires no ActionEvent, so this shows 500 samples as chosen without calling
		// setGraphScale. The controller's own starting scale applies until the user picks a scale.
		this.samples500Button.setSelected(true);
		this.displayDynoConfigItem = new JMenuItem("Road Dyno Configuration...");
		this.displayDynoConfigItem.addActionListener(new DisplayConfigDynoListener());
		this.display.add(this.displayDynoConfigItem);
		
		this.options = new JMenu("Options");
		this.options.setMnemonic(KeyEvent.VK_O);
		this.add(this.options);
		this.optionsStreamItem = new JMenuItem("Start New Data Stream");
		this.optionsStreamItem.setMnemonic(KeyEvent.VK_D);
		// F7, F8 and F9 are the keys LoggerToolBar names in its tooltips. Changing them here
		// leaves those tooltips out of step.
		this.optionsStreamItem.setAccelerator(KeyStroke.getKeyStroke("F7"));
		// false starts a stream without capture, and the Log item below passes true. The toolbar's
		// Stream and Log buttons pass the same flags to startDataTransfer.
		this.optionsStreamItem.addActionListener(new DataTransferListener(false));
		this.optionsStreamItem.setEnabled(false);
		this.options.add(this.optionsStreamItem);
		this.optionsLogItem = new JMenuItem("Start New Data Log");
		this.optionsLogItem.setMnemonic(KeyEvent.VK_L);
		this.optionsLogItem.setAccelerator(KeyStroke.getKeyStroke("F8"));
		this.optionsLogItem.addActionListener(new DataTransferListener(true));
		this.optionsLogItem.setEnabled(false);
		this.options.add(this.optionsLogItem);
		this.optionsEndItem = new JMenuItem("End Data Stream/Log");
		this.optionsEndItem.setMnemonic(KeyEvent.VK_E);
		this.optionsEndItem.setAccelerator(KeyStroke.getKeyStroke("F9"));
		this.optionsEndItem.addActionListener(new EndTransferListener());
		this.optionsEndItem.setEnabled(false);
		this.options.add(this.optionsEndItem);
		
		// All Tools items start disabled, and setToolsEnabled switches them together.
		this.tools = new JMenu("Tools");
		this.tools.setMnemonic(KeyEvent.VK_T);
		this.add(this.tools);
		this.toolsClipStartItem = new JMenuItem("Clip Data Stream/Log to Start");
		this.toolsClipStartItem.setMnemonic(KeyEvent.VK_S);
		this.toolsClipStartItem.setAccelerator(KeyStroke.getKeyStroke("F11"));
		this.toolsClipStartItem.addActionListener(new ClipLogToStartListener());
		this.toolsClipStartItem.setEnabled(false);
		this.tools.add(this.toolsClipStartItem);
		this.toolsClipEndItem = new JMenuItem("Clip Data Stream/Log to End");
		this.toolsClipEndItem.setMnemonic(KeyEvent.VK_E);
		this.toolsClipEndItem.setAccelerator(KeyStroke.getKeyStroke("F12"));
		this.toolsClipEndItem.addActionListener(new ClipLogToEndListener());
		this.toolsClipEndItem.setEnabled(false);
		this.tools.add(this.toolsClipEndItem);
		// The three Load items have no setter of their own and follow only setToolsEnabled.
		this.toolsLoadDeviceMapItem = new JMenuItem("Load Control Map from Stream/Log");
		this.toolsLoadDeviceMapItem.addActionListener(new LoadDeviceMapListener());
		this.toolsLoadDeviceMapItem.setEnabled(false);
		this.tools.add(this.toolsLoadDeviceMapItem);
		this.toolsLoadVehicleConfigItem = new JMenuItem("Load Vehicle Configuration from Stream/Log");
		this.toolsLoadVehicleConfigItem.addActionListener(new LoadVehicleConfigListener());
		this.toolsLoadVehicleConfigItem.setEnabled(false);
		this.tools.add(this.toolsLoadVehicleConfigItem);
		this.toolsLoadOutputConfigItem = new JMenuItem("Load Output Configuration from Stream/Log");
		this.toolsLoadOutputConfigItem.addActionListener(new LoadOutputConfigListener());
		this.toolsLoadOutputConfigItem.setEnabled(false);
		this.tools.add(this.toolsLoadOutputConfigItem);
	}
	
	/**
	 * setFileOpenItemEnabled sets the Open Log
	 * menu item enabled or not for communication status.
	 * 
	 * @param b boolean to set access to File Open Log method
	 */
	public void setFileOpenItemEnabled(boolean b)
	{
		this.fileOpenItem.setEnabled(b);
	}	
	
	/**
	 * setFileSaveItemEnabled sets the Save Log
	 * menu item enabled or not for communication status.
	 * 
	 * @param b boolean to set access to File Save Log method
	 */
	public void setFileSaveItemEnabled(boolean b)
	{
		this.fileSaveItem.setEnabled(b);
	}
	
	/**
	 * setFileSaveAsItemEnabled sets the Save Log As
	 * menu item enabled or not for communication status.
	 * 
	 * @param b boolean to set access to File Save Log As method
	 */
	public void setFileSaveAsItemEnabled(boolean b)
	{
		this.fileSaveAsItem.setEnabled(b);
	}
	
	/**
	 * setFileSaveToCSVItemEnabled sets the Save Log to CSV
	 * menu item enabled or not for communication status.
	 * 
	 * @param b boolean to set access to File Save Log To CSV method
	 */
	public void setFileSaveToCSVItemEnabled(boolean b)
	{
		this.fileSaveToCSVItem.setEnabled(b);
	}
	
	/**
	 * setDisplayDisplayValuesEnabled sets the Display Values 
	 * menu item enabled or not for communication status.
	 * 
	 * @param b boolean to set access to Display Values method
	 */
	public void setDisplayDisplayValuesEnabled(boolean b)
	{
		this.displayValuesItem.setEnabled(b);
	}
	
	/**
	 * setDisplayScalingEnabled sets the Graph Scaling 
	 * menu item enabled or not for communication status.
	 * 
	 * @param b boolean to set access to Graph Scaling method
	 */
	public void setDisplayScalingEnabled(boolean b)
	{
		// Disabling the submenu keeps the current radio selection, so the chosen scale is still
		// marked when it is enabled again.
		this.displayScalingSubMenu.setEnabled(b);
	}
	
	/**
	 * setDisplayDynoConfigItemEnabled sets the Display Dyno 
	 * menu items enabled or not for communication status.
	 * 
	 * @param b boolean to set access to Display Config Dyno method
	 */
	public void setDisplayDynoConfigItemEnabled(boolean b)
	{
		this.displayDynoConfigItem.setEnabled(b);
	}
	
	/**
	 * setOptionsStreamItemEnabled sets the New Data Stream
	 * menu item enabled or not for communication status.
	 * 
	 * @param b boolean to set access to New Data Stream method
	 */
	public void setOptionsStreamItemEnabled(boolean b)
	{
		this.optionsStreamItem.setEnabled(b);
	}
	
	/**
	 * setOptionsLogItemEnabled sets the New Data Log
	 * menu item enabled or not for communication status.
	 * 
	 * @param b boolean to set access to New Data Log method
	 */
	public void setOptionsLogItemEnabled(boolean b)
	{
		this.optionsLogItem.setEnabled(b);
	}
	
	/**
	 * setOptionsEndItemEnabled sets the End Data Stream/Log
	 * menu item enabled or not for communication status.
	 * 
	 * @param b boolean to set access to End Data Stream/Log method
	 */
	public void setOptionsEndItemEnabled(boolean b)
	{
		this.optionsEndItem.setEnabled(b);
	}
	/**
	 * setToolsClipStartItemEnabled sets the Clip Start
	 * menu item enabled or not communication status.
	 * 
	 * @param b boolean to set access to Clip Start method
	 */
	public void setToolsClipStartItemEnabled(boolean b)
	{
		this.toolsClipStartItem.setEnabled(b);
	}
	
	/**
	 * setToolsClipEndItemEnabled sets the Clip End
	 * menu item enabled or not communication status.
	 * 
	 * @param b boolean to set access to Clip End method
	 */
	public void setToolsClipEndItemEnabled(boolean b)
	{
		this.toolsClipEndItem.setEnabled(b);
	}
	
	/**
	 * setToolsEnabled sets all the method
	 * access to the Tools menu to true or false.
	 * 
	 * @param b boolean to set access to all Tools methods
	 */
	public void setToolsEnabled(boolean b)
	{
		// This overrides any earlier call to the separate clip setters, so for the two clip items
		// the last call wins.
		this.toolsClipStartItem.setEnabled(b);
		this.toolsClipEndItem.setEnabled(b);
		this.toolsLoadDeviceMapItem.setEnabled(b);
		this.toolsLoadVehicleConfigItem.setEnabled(b);
		this.toolsLoadOutputConfigItem.setEnabled(b);
	}
	
	/**
	 * The OpenLogListener class is a private class that handles events
	 * for opening a log request. It passes the handling to the controller.
	 * 
	 *
	 */
	private class OpenLogListener implements ActionListener
	{

		/**
		 * actionPerformed calls the controller to open a log request
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			// Each listener here does no work of its own. It runs on the event dispatch thread and
			// forwards straight to the controller, so a long task in the controller method holds
			// up the whole window until it returns.
			controller.openLogDataFile();
		}
		
	}
	
	/**
	 * The SaveLogListener class is a private class that handles events
	 * for saving a log request. It passes the handling to the controller.
	 * 
	 *
	 */
	private class SaveLogListener implements ActionListener
	{

		/**
		 * actionPerformed calls the controller to save a log request
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			controller.saveLogDataFile();
		}	
	}
	
	/**
	 * The SaveLogAsListener class is a private class that handles events
	 * for saving as a log request. It passes the handling to the controller.
	 * 
	 *
	 */
	private class SaveLogAsListener implements ActionListener
	{

		/**
		 * actionPerformed calls the controller to save as a log request
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			controller.saveLogDataFileAs();
		}	
	}
	
	/**
	 * The SaveLogToCSVListener class is a private class that handles events
	 * for saving a log as a .csv (comma separated variables text file) request. 
	 * It passes the handling to the controller.
	 * 
	 *
	 */
	private class SaveLogToCSVListener implements ActionListener
	{

		/**
		 * actionPerformed calls the controller to save a log to a CSV request
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			controller.saveLogDataFileToCSV();
		}	
	}
	
	/**
	 * The DisplayValuesListener class is a private class that handles events
	 * for showing the Display Values dialog request. It passes the handling 
	 * to the controller.
	 * 
	 *
	 */
	private class DisplayValuesListener implements ActionListener
	{
		/**
		 * actionPerformed calls the controller to show the Display Values dialog
		 * 
		 */
		@Override
		public void actionPerformed(ActionEvent event) 
		{
			controller.showLoggerDisplayValuesDialog();
		}
		
	}
	
	/**
	 * The DisplayConfigDynoListener class is a private class that handles events
	 * for showing the Dyno Configuration dialog request. It passes the handling 
	 * to the controller.
	 * 
	 *
	 */
	private class DisplayConfigDynoListener implements ActionListener
	{
		/**
		 * actionPerformed calls the controller to show the Config Dyno dialog
		 * 
		 */
		@Override
		public void actionPerformed(ActionEvent event) 
		{
			controller.showDynoConfigDialog();
		}
		
	}
	
	/**
	 * The ClipLogToStartListener class is a private class that handles events
	 * for clipping off the beginning of the log request. It passes the handling
	 * to the controller. 
	 * 
	 *
	 */
	private class ClipLogToStartListener implements ActionListener
	{
		/**
		 * actionPerformed calls the controller to clip off the start of a log
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			controller.clipLogDataStart();
		}
	}
	
	/**
	 * The ClipLogToEndListener class is a private class that handles events
	 * for clipping off the end of the log request. It passes the handling
	 * to the controller. 
	 * 
	 *
	 */
	private class ClipLogToEndListener implements ActionListener
	{
		/**
		 * actionPerformed calls the controller to clip off the end of a log
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			controller.clipLogDataEnd();
		}
	}
	
	/**
	 * The LoadDeviceMapListener class is a private class that handles events
	 * for loading the device map out of a log request. It passes the handling
	 * to the controller. 
	 * 
	 *
	 */
	private class LoadDeviceMapListener implements ActionListener
	{
		/**
		 * actionPerformed calls the controller to load the device map out of a log
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			controller.loadDeviceMapFromLogData();
		}
	}
	
	/**
	 * The LoadOutputConfigListener class is a private class that handles events
	 * for loading the configurations out of a log request. It passes the handling
	 * to the controller. 
	 * 
	 *
	 */
	private class LoadOutputConfigListener implements ActionListener
	{
		/**
		 * actionPerformed calls the controller to load Output Configurations out of a log.
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			controller.loadOutputConfigFromLogData();
		}
	}
	
	/**
	 * The LoadVehicleConfigListener class is a private class that handles events
	 * for loading the Vehicle Configurations out of a log request. It passes the handling
	 * to the controller. 
	 * 
	 *
	 */
	private class LoadVehicleConfigListener implements ActionListener
	{
		/**
		 * actionPerformed calls the controller to load Vehicle Configurations out of a log.
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			controller.loadVehicleConfigFromLogData();
		}
	}
	
	/**
	 * The DataTransferListener class is a private class that handles events
	 * specific to Options In the menubar. It passes the handling to the 
	 * controller along with a boolean to call a Data Log or Stream.
	 * 
	 *
	 */
	private class DataTransferListener implements ActionListener
	{
		/**
		 * true means the started transfer is captured as a log, false means a stream only. The
		 * flag is fixed per menu item when it is built.
		 */
		private boolean isCapture;
		
		/**
		 * DataTransferListener is the contructor class setting
		 * up the passed boolean parameter.
		 * 
		 * @param isCapture boolean that controls if Capturing Log data
		 */
		public DataTransferListener(boolean isCapture)
		{
			this.isCapture = isCapture;
		}
		
		/**
		 * actionPerformed directly calls the controller to start a new data stream or log
		 * depending upon the passed user value.
		 * 
		 */
		public void actionPerformed(ActionEvent e)
		{
			controller.startDataTransfer(isCapture);
		}
	}
	
	/**
	 * The EndTransferListener class is a private class that handles events
	 * specific to Options In the menubar. It passes the handling to the 
	 * controller.
	 * 
	 *
	 */
	private class EndTransferListener implements ActionListener
	{
		/**
		 * actionPerformed class directly calls the controller to end data transfer
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			controller.endDataTransfer();
		}
	}
	
	/**
	 * The radioListener class is a private class that handles events
	 * specific to Display in the menubar. It passes the handling to the 
	 * controller.
	 * 
	 *
	 */
	private class radioListener implements ActionListener
	{
		/**
		 * Samples shown across the graph: one of 25, 50, 100, 250 or 500, as built in the
		 * constructor.
		 */
		private int hScale;
		
		/**
		 * radioListener constructor class initializes the information
		 * required to build the radio buttons and assign the listener.
		 * 
		 * @param hScale value to set samples displayed on display
		 */
		public radioListener(int hScale)
		{
			this.hScale = hScale;
		}
		
		/**
		 * actionPerformed directly calls the controller to set the graph scale
		 * samples displayed on the user display.
		 * 
		 */
		public void actionPerformed(ActionEvent event)
		{
			// This also fires when the already selected item is clicked, so setGraphScale may
			// receive the current value again.
			controller.setGraphScale(hScale);
		}
	}
}
