package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.deviceCOM.DeviceCOMViewObserver;
import drabeVan.logger.Logger;
import drabeVan.model.DeviceMapObserver;
import drabeVan.model.LogDataObserver;
import drabeVan.model.ModelInterface;
import drabeVan.model.OutputConfigObserver;
import drabeVan.model.ValveTuningObserver;
import drabeVan.model.VehicleConfigObserver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;

public class View extends JFrame implements DeviceMapObserver, VehicleConfigObserver, OutputConfigObserver,
    DeviceCOMViewObserver, LogDataObserver, ValveTuningObserver
{
   public static final Dimension TABLE_SCROLL_PANE_SIZE = new Dimension(800, 600);

   private ModelInterface model;
   private ControllerInterface controller;

   private EditorMenuBar editorMenuBar;
   private EditorToolBar toolBar;

   private COMProgressBar comProgressBar;

   private JPanel statusPanel;
   private JLabel statusLabel;

   private FilteredFileChooser deviceFirmwareFileChooser;
   private FilteredFileChooser deviceMapFileChooser;
   private FilteredFileChooser vehicleConfigFileChooser;
   private FilteredFileChooser outputConfigFileChooser;
   private FilteredFileChooser loggerFileChooser;
   private FilteredFileChooser dynoFileChooser;

   private GlobalSettingsDialog globalSettingsDialog;
   private GearSettingsDialog gearSettingsDialog;
   private VehicleConfigDialog vehicleConfigDialog;
   private OutputConfigDialog outputConfigDialog;
   private DynoConfigDialog dynoConfigDialog;
   private PreferencesDialog preferencesDialog;
   private ValveTuningDialog valveTuningDialog;
   private AnalogScalingDialog analogScalingDialog;

   private JSplitPane activeViewPane;

   private DeviceMapTree mbMapTree;
   private BasicScrollPane mbScrollPane;
   private JSplitPane mbViewPane;

   private DeviceMapTree miMapTree;
   private IntermediateScrollPane miScrollPane;
   private JSplitPane miViewPane;

   private DeviceMapTree maMapTree;
   private AdvancedScrollPane maScrollPane;
   private JSplitPane maViewPane;

   private DeviceMapTree rpm64MapTree;
   private HiResStrategyPanel rpm64Panel;
   private JSplitPane rpm64ViewPane;

   private DeviceMapTree speedMapTree;
   private HiResStrategyPanel speedPanel;
   private JSplitPane speedViewPane;

   private JFrame loggerFrame;
   private LoggerMenuBar loggerMenuBar;
   private LoggerToolBar loggerToolBar;
   private Logger logger;

   public View(ModelInterface model, ControllerInterface controller)
   {
      // Save reference to model and register as an observer
      this.model = model;
      // Registering before the components are built means a model callback arriving during
      // construction would reach null fields, so the model must not fire during this constructor.
      this.model.registerDeviceCOMViewObserver(this);
      this.model.registerDeviceMapObserver(this);
      this.model.registerVehicleConfigObserver(this);
      this.model.registerOutputConfigObserver(this);
      this.model.registerLogDataObserver(this);
      this.model.registerValveTuningObserver(this);

      // Save reference to controller and initialize GUI objects
      this.controller = controller;
      // Both init methods must run before the content panes are assembled below, because those
      // steps read the fields they create.
      initEditorComponents(controller);
      initLoggerComponents(controller);

      // Set up the Editor components
      ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
      setIconImage(icon.getImage());
      setTitle(Defs.EDITOR_TITLE);
      setJMenuBar(editorMenuBar);
      getContentPane().add(toolBar, BorderLayout.NORTH);
      getContentPane().add(activeViewPane, BorderLayout.CENTER);
      getContentPane().add(statusPanel, BorderLayout.SOUTH);
      getContentPane().setPreferredSize(new Dimension(640, 640));
      setMinimumSize(new Dimension(800, 640));
      setExtendedState(JFrame.MAXIMIZED_BOTH);
      pack();

      // Set up the Logger components
      icon = new ImageIcon("img/NexusIcon.png");
      loggerFrame.setIconImage(icon.getImage());
      loggerFrame.setJMenuBar(loggerMenuBar);
      loggerFrame.getContentPane().setLayout(new BorderLayout());
      loggerFrame.getContentPane().add(loggerToolBar, BorderLayout.NORTH);
      loggerFrame.getContentPane().add(logger.getDefaultView(), BorderLayout.CENTER);
      loggerFrame.setPreferredSize(new Dimension(800, 640));
      loggerFrame.pack();

      // Set up listener to exit program when window is closed
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      addWindowListener(new EditorWindowListener());

      // Show the End User License Agreement
      if (!this.model.isEulaAccepted()) {
         EulaDialog eulaDialog = new EulaDialog(this.model, this.controller, this);
         eulaDialog.setVisible(true);
      }

      // Activate the editor window if the EULA is accepted
      // otherwise, shutdown the application
      if (this.model.isEulaAccepted()) {
         setVisible(true);
      } else {
         System.exit(0);
      }
   }

   private void initEditorComponents(ControllerInterface controller)
   {
      // Instantiate a Mouse Listener for Device Map tables
      EditorTableSelectionMouseListener etsml = new EditorTableSelectionMouseListener();

      // Set up file choosers
      deviceFirmwareFileChooser =
         new FilteredFileChooser(this, model.getFirmwareDirectory(), "Cortex EBC Firmware Files", "cfw", "cfw");

      vehicleConfigFileChooser = new FilteredFileChooser(this, model.getVehicleDirectory(),
         "Cortex EBC Vehicle Configuration Files", "cvc", "cvc");

      outputConfigFileChooser = new FilteredFileChooser(this, model.getOutputDirectory(),
         "Cortex EBC Output Configuration Files", "coc", "coc3");

      deviceMapFileChooser = new FilteredFileChooser(this, model.getDeviceDirectory(), "Cortex EBC Control Map Files",
         "ccm", "ccm3");

      // Set up Editor dialogs
      globalSettingsDialog =
         new GlobalSettingsDialog(model, controller, this);
      gearSettingsDialog = new GearSettingsDialog(controller, this);
      vehicleConfigDialog = new VehicleConfigDialog(model, controller, this);
      outputConfigDialog = new OutputConfigDialog(model, controller, this);
      preferencesDialog = new PreferencesDialog(controller, model, this);
      valveTuningDialog = new ValveTuningDialog(model, controller, this);
      analogScalingDialog = new AnalogScalingDialog(model, controller, this);

      // Set up Editor menu bar
      editorMenuBar = new EditorMenuBar(model, controller);
      editorMenuBar.addMouseListener(etsml);

      // Set up Editor tool bar
      toolBar = new EditorToolBar(controller);
      toolBar.addMouseListener(etsml);

      // Enable Advanced Write Firmware item if a COM port is available
      if (model.getCOMPortList().size() != 0) {
         editorMenuBar.setAdvancedWriteFirmwareItemEnabled(true);
      }

      // Populate the list of available COM ports
      firePortListChanged();

      // Set up Editor status panel
      statusPanel = new JPanel(new BorderLayout());
      statusPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

      statusLabel = new JLabel();
      ImageIcon icon = new ImageIcon("img/network-idle.png");
      statusLabel.setIcon(icon);
      statusLabel.setEnabled(false);
      statusPanel.add(statusLabel, BorderLayout.WEST);

      comProgressBar = new COMProgressBar();
      comProgressBar.setVisible(false);
      statusPanel.add(comProgressBar, BorderLayout.CENTER);

      // Set up Device Map view components
      mbScrollPane = new BasicScrollPane(model, controller);
      mbMapTree = new DeviceMapTree(controller, Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY);
      mbMapTree.addMouseListener(etsml);
      mbViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(mbMapTree), mbScrollPane);
      mbViewPane.setDividerLocation(275);
      mbViewPane.setOneTouchExpandable(true);

      miScrollPane = new IntermediateScrollPane(model, controller);
      miMapTree = new DeviceMapTree(controller, Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY);
      miMapTree.addMouseListener(etsml);
      miViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(miMapTree), miScrollPane);
      miViewPane.setDividerLocation(275);
      miViewPane.setOneTouchExpandable(true);

      maScrollPane = new AdvancedScrollPane(model, controller);
      maMapTree = new DeviceMapTree(controller, Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
      maMapTree.addMouseListener(etsml);
      maViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(maMapTree), maScrollPane);
      maViewPane.setDividerLocation(275);
      maViewPane.setOneTouchExpandable(true);

      rpm64Panel = new HiResStrategyPanel(model, controller, Defs.DEVICE_MAP_TYPE.RPM_64_STRATEGY);
      rpm64MapTree = new DeviceMapTree(controller, Defs.DEVICE_MAP_TYPE.RPM_64_STRATEGY);
      rpm64MapTree.addMouseListener(etsml);
      rpm64ViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(rpm64MapTree), rpm64Panel);
      rpm64ViewPane.setDividerLocation(275);
      rpm64ViewPane.setOneTouchExpandable(true);

      speedPanel = new HiResStrategyPanel(model, controller, Defs.DEVICE_MAP_TYPE.SPEED_STRATEGY);
      speedMapTree = new DeviceMapTree(controller, Defs.DEVICE_MAP_TYPE.SPEED_STRATEGY);
      speedMapTree.addMouseListener(etsml);
      speedViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(speedMapTree), speedPanel);
      speedViewPane.setDividerLocation(275);
      speedViewPane.setOneTouchExpandable(true);

      // The starting split pane holds two empty panels. fireDeviceMapLoaded replaces it with the
      // pane for the loaded map type.
      activeViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), new JPanel());
      activeViewPane.setDividerLocation(275);
      activeViewPane.setOneTouchExpandable(true);
   }

   private void initLoggerComponents(ControllerInterface controller)
   {
      // Instantiate logger frame
      loggerFrame = new JFrame(Defs.LOGGER_TITLE);

      // Set up logger FileChoosers
      loggerFileChooser = new FilteredFileChooser(loggerFrame, model.getLogsDirectory(),
         "Cortex EBC Data Log Files", "cdl", "cdl3");

      dynoFileChooser = new FilteredFileChooser(loggerFrame, model.getDynoDirectory(),
         "Cortex EBC Dyno Configuration Files", "cdc", "cdc");

      // Dialog Boxes
      dynoConfigDialog = new DynoConfigDialog(controller, loggerFrame);

      // Menu and tool bars
      loggerMenuBar = new LoggerMenuBar(controller);
      loggerToolBar = new LoggerToolBar(controller);

      // Instantiate logger object
      logger = new Logger(Defs.VIEWABLE_PARAM_COUNT, 18, model.getLoggerLabelFontSize(), "s",
         new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png"));

      // Populate parameters from model
      String[] params = model.getLoggerParameters();

      // Each parameter is added with the display state stored in the model, and exit writes that
      // state back.
      for (int i = 0; i < params.length; i++) {
         String paramName = params[i];
         String paramUnits = model.getLoggerParamUnits(paramName);
         Color paramColor = model.getLoggerParamColor(paramName);
         boolean paramDisplayed = model.getLoggerParamDisplayed(paramName);
         boolean paramSigned =  model.getLoggerParamSigned(paramName);
         int paramMax = model.getLoggerParamMax(paramName);
         int paramWidth = model.getLoggerParamStrokeWidth(paramName);

         logger.addLoggerParam(paramName, paramUnits, paramColor, paramDisplayed, paramSigned, paramMax, paramWidth);
      }
   }

   public void exit()
   {
      // Save current Logger display values,
      // and exit the program
      Vector<String> displayList = logger.getDisplayList();
      Vector<String> idleList = logger.getIdleList();

      for (int i = 0; i < displayList.size(); i++) {
         model.setLoggerParamDisplayed(displayList.get(i), true);
      }

      for (int i = 0; i < idleList.size(); i++) {
         model.setLoggerParamDisplayed(idleList.get(i), false);
      }

      // This exits even if a map is unsaved, and callers must prompt beforehand if needed.
      System.exit(0);
   }

   public File openDeviceFirmwareFile()
   {
      return deviceFirmwareFileChooser.openFile();
   }

   public File openDeviceMapFile()
   {
      return deviceMapFileChooser.openFile();
   }

   public File saveDeviceMapFileAs()
   {
      return deviceMapFileChooser.saveFile();
   }

   public File openVehicleConfigFile()
   {
      return vehicleConfigFileChooser.openFile();
   }

   public File saveVehicleConfigFile()
   {
      return vehicleConfigFileChooser.saveFile();
   }

   public File openOutputConfigFile()
   {
      return outputConfigFileChooser.openFile();
   }

   public File saveOutputConfigFile()
   {
      return outputConfigFileChooser.saveFile();
   }

   public File openLoggerFile()
   {
      return loggerFileChooser.openFile();
   }

   public File saveLoggerFileAs()
   {
      return loggerFileChooser.saveFile();
   }

   public File openDynoConfigFile()
   {
      return dynoFileChooser.openFile();
   }

   public File saveDynoConfigFile()
   {
      return dynoFileChooser.saveFile();
   }

   public String getCOMPort()
   {
      return toolBar.getSelectedPort();
   }

   public double[] getBoostLimits()
   {
      return gearSettingsDialog.getBoostLimits();
   }

   public double[] getDCLimits()
   {
      return gearSettingsDialog.getDCLimits();
   }

   public double[] getSpoolBoostLimits()
   {
      return gearSettingsDialog.getSpoolBoostLimits();
   }

   public double[] getSpoolDC()
   {
      return gearSettingsDialog.getSpoolDC();
   }

   public double[] getSpoolThrottleLimits()
   {
      return gearSettingsDialog.getSpoolThrottleLimits();
   }

   public int[] getSpoolTransientLockoutTimes()
   {
      return gearSettingsDialog.getSpoolTransientLockoutTimes();
   }

   public double[] getDirectBoostErrorLimits()
   {
      return gearSettingsDialog.getDirectBoostErrorLimits();
   }

   public double[] getDirectDCLimits()
   {
      return gearSettingsDialog.getDirectDCLimits();
   }

   public double[] getCumulativeBoostErrorLimits()
   {
      return gearSettingsDialog.getCumulativeBoostErrorLimits();
   }

   public double[] getCumulativeDCLimits()
   {
      return gearSettingsDialog.getCumulativeDCLimits();
   }

   public double[] getRateBoostErrorLimits()
   {
      return gearSettingsDialog.getRateBoostErrorLimits();
   }

   public double[] getRateDCLimits()
   {
      return gearSettingsDialog.getRateDCLimits();
   }

   public double getWBO2BoostLimit()
   {
      return globalSettingsDialog.getWBO2BoostLimit();
   }

   public double getWBO2AFRLimit()
   {
      return globalSettingsDialog.getWBO2AFRLimit();
   }

   public double getLaunchDC()
   {
      return globalSettingsDialog.getLaunchDC();
   }

   public int getLaunchRPMLimit()
   {
      return globalSettingsDialog.getLaunchRPMLimit();
   }

   public double getLaunchThrottleLimit()
   {
      return globalSettingsDialog.getLaunchThrottleLimit();
   }

   public double getLaunchSpeedLimit()
   {
      return globalSettingsDialog.getLaunchSpeedLimit();
   }

   public double getVacuumLimit()
   {
      return globalSettingsDialog.getVacuumLimit();
   }

   public double getVacuumHysteresis()
   {
      return globalSettingsDialog.getVacuumHysteresis();
   }

   public double[][] getBoostTable()
   {
      // The returned table comes from the pane matching the model's current map type. An unknown
      // type gives null, so callers must check for it.
      switch (model.getDeviceMapType()) {
         case GEAR_STRATEGY:
            return mbScrollPane.getBoost();
         case RPM_16_STRATEGY:
            return miScrollPane.getBoostValues();
         case RPM_TPS_STRATEGY:
            return maScrollPane.getBoost();
         case RPM_64_STRATEGY:
            return rpm64Panel.getBoost();
         case SPEED_STRATEGY:
            return speedPanel.getBoost();
         default:
            return null;
      }
   }

   public double[][] getDCTable()
   {
      switch (model.getDeviceMapType()) {
         case GEAR_STRATEGY:
            return mbScrollPane.getDC();
         case RPM_16_STRATEGY:
            return miScrollPane.getDCValues();
         case RPM_TPS_STRATEGY:
            return maScrollPane.getDC();
         case RPM_64_STRATEGY:
            return rpm64Panel.getDC();
         case SPEED_STRATEGY:
            return speedPanel.getDC();
         default:
            return null;
      }
   }

   public double[][] getGainTable()
   {
      switch (model.getDeviceMapType()) {
         case GEAR_STRATEGY:
            return mbScrollPane.getGain();
         case RPM_16_STRATEGY:
            return miScrollPane.getGainValues();
         case RPM_TPS_STRATEGY:
            return maScrollPane.getGain();
         case RPM_64_STRATEGY:
            return rpm64Panel.getGain();
         case SPEED_STRATEGY:
            return speedPanel.getGain();
         default:
            return null;
      }
   }

   public int getSelectedColumn()
   {
      switch (model.getDeviceMapType()) {
         case GEAR_STRATEGY:
            return mbScrollPane.getSelectedColumn();
         case RPM_16_STRATEGY:
            return miScrollPane.getSelectedColumn();
         case RPM_TPS_STRATEGY:
            return maScrollPane.getTableSelectedColumn();
         case RPM_64_STRATEGY:
            return rpm64Panel.getTableSelectedColumn();
         case SPEED_STRATEGY:
            return speedPanel.getTableSelectedColumn();
         default:
            // An unknown map type reports column 0 and a count of 0.
            return 0;
      }
   }

   public int getSelectedColumnCount()
   {
      switch (model.getDeviceMapType()) {
         case GEAR_STRATEGY:
            return mbScrollPane.getSelectedColumnCount();
         case RPM_16_STRATEGY:
            return miScrollPane.getSelectedColumnCount();
         case RPM_TPS_STRATEGY:
            return maScrollPane.getTableSelectedColumnCount();
         case RPM_64_STRATEGY:
            return rpm64Panel.getTableSelectedColumnCount();
         case SPEED_STRATEGY:
            return speedPanel.getTableSelectedColumnCount();
         default:
            return 0;
      }
   }

   public int getSelectedRow()
   {
      // Only the RPM_TPS, RPM_64 and SPEED views have selectable rows. The other types always
      // report row 0 and a count of 0.
      if (model.getDeviceMapType() == Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY) {
         return maScrollPane.getTableSelectedRow();
      } else if (model.getDeviceMapType() == Defs.DEVICE_MAP_TYPE.RPM_64_STRATEGY) {
         return rpm64Panel.getTableSelectedRow();
      } else if (model.getDeviceMapType() == Defs.DEVICE_MAP_TYPE.SPEED_STRATEGY) {
         return speedPanel.getTableSelectedRow();
      } else {
         return 0;
      }
   }

   public int getSelectedRowCount()
   {
      if (model.getDeviceMapType() == Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY) {
         return maScrollPane.getTableSelectedRowCount();
      } else if (model.getDeviceMapType() == Defs.DEVICE_MAP_TYPE.RPM_64_STRATEGY) {
         return rpm64Panel.getTableSelectedRowCount();
      } else if (model.getDeviceMapType() == Defs.DEVICE_MAP_TYPE.SPEED_STRATEGY) {
         return speedPanel.getTableSelectedRowCount();
      } else {
         return 0;
      }
   }

   public double getTextFieldValue()
   {
      switch (model.getDeviceMapType()) {
         case GEAR_STRATEGY:
            return mbScrollPane.getTextFieldValue();
         case RPM_16_STRATEGY:
            return miScrollPane.getTextFieldValue();
         case RPM_TPS_STRATEGY:
            return maScrollPane.getTextFieldValue();
         case RPM_64_STRATEGY:
            return rpm64Panel.getTextFieldValue();
         case SPEED_STRATEGY:
            return speedPanel.getTextFieldValue();
         default:
            return 0;
      }
   }

   public Defs.DEVICE_MAP_EDIT_MODE getEditType()
   {
      switch (model.getDeviceMapType()) {
         case GEAR_STRATEGY:
            return mbScrollPane.getEditType();
         case RPM_16_STRATEGY:
            return miScrollPane.getEditType();
         case RPM_TPS_STRATEGY:
            return maScrollPane.getEditType();
         case RPM_64_STRATEGY:
            return rpm64Panel.getEditType();
         case SPEED_STRATEGY:
            return speedPanel.getEditType();
         default:
            return null;
      }
   }

   public void editTextFieldValue(char c)
   {
      // Check to see if the Output Config dialog is visible.
      // If so, pass editTextFieldValue() call to that. Otherwise, 
      // figure out which Device Map type is active and pass call to 
      // the appropriate view for processing.
      if (outputConfigDialog.isVisible()) {
         outputConfigDialog.editTextFieldValue(c);
      } else {
         switch (model.getDeviceMapType()) {
            case GEAR_STRATEGY:
               mbScrollPane.editTextFieldValue(c);
               break;
            case RPM_16_STRATEGY:
               miScrollPane.editTextFieldValue(c);
               break;
            case RPM_TPS_STRATEGY:
               maScrollPane.editTextFieldValue(c);
               break;
            case RPM_64_STRATEGY:
               rpm64Panel.editTextFieldValue(c);
               break;
            case SPEED_STRATEGY:
               speedPanel.editTextFieldValue(c);
               break;
         }
      }
   }

   public void tableCopy()
   {
      // Trigger table copy action of appropriate Device Map View
      switch (model.getDeviceMapType()) {
         case GEAR_STRATEGY:
            mbScrollPane.tableCopy();
            break;
         case RPM_16_STRATEGY:
            miScrollPane.tableCopy();
            break;
         case RPM_TPS_STRATEGY:
            maScrollPane.tableCopy();
            break;
         case RPM_64_STRATEGY:
            rpm64Panel.tableCopy();
            break;
         case SPEED_STRATEGY:
            speedPanel.tableCopy();
            break;
      }
   }

   public int getVehicleEngineType()
   {
      return vehicleConfigDialog.getEngineType();
   }

   public boolean getVehicleFuelInjector()
   {
      return vehicleConfigDialog.getFuelInjector();
   }

   public int getVehicleAnalogType()
   {
      return vehicleConfigDialog.getAnalogType();
   }

   public double getVehicleMinTPS()
   {
      return vehicleConfigDialog.getMinTPS();
   }

   public double getVehicleMaxTPS()
   {
      return vehicleConfigDialog.getMaxTPS();
   }

   public double getVehicleWBO2V1()
   {
      return vehicleConfigDialog.getWBO2V1();
   }

   public double getVehicleWBO2A1()
   {
      return vehicleConfigDialog.getWBO2A1();
   }

   public double getVehicleWBO2V2()
   {
      return vehicleConfigDialog.getWBO2V2();
   }

   public double getVehicleWBO2A2()
   {
      return vehicleConfigDialog.getWBO2A2();
   }

   public int getVehicleESVSRatio(int gear)
   {
      return vehicleConfigDialog.getESVSRatio(gear);
   }

   public boolean getVehicleDoubleFreq()
   {
      return vehicleConfigDialog.getDoubleFreq();
   }

   public boolean getVehicleInputShaft()
   {
      return vehicleConfigDialog.getInputShaft();
   }

   public double getVehicleInputShaftScaler()
   {
      return vehicleConfigDialog.getInputShaftScaler();
   }

   public int getVehiclePPMScaler()
   {
      return vehicleConfigDialog.getPPMScaler();
   }

   public int getVehicleVSSScaler()
   {
      return vehicleConfigDialog.getVSSScaler();
   }

   public boolean getOutputInvertEnabled(int output)
   {
      return outputConfigDialog.getInvertEnabled(output);
   }

   public int getOutputRampEnabled(int output)
   {
      return outputConfigDialog.getRampEnabled(output);
   }

   public int getOutputRampType(int output)
   {
      return outputConfigDialog.getRampType(output);
   }

   public int getOutputRampRate(int output)
   {
      return outputConfigDialog.getRampRate(output);
   }

   public int getOutputRampStart(int output)
   {
      return outputConfigDialog.getRampStart(output);
   }

   public int getOutputRampEnd(int output)
   {
      return outputConfigDialog.getRampEnd(output);
   }

   public boolean getOutputBoostEnabled(int output)
   {
      return outputConfigDialog.getBoostEnabled(output);
   }

   public double getOutputBoostOn(int output)
   {
      return outputConfigDialog.getBoostOn(output);
   }

   public double getOutputBoostOff(int output)
   {
      return outputConfigDialog.getBoostOff(output);
   }

   public boolean getOutputRPMEnabled(int output)
   {
      return outputConfigDialog.getRPMEnabled(output);
   }

   public int getOutputRPMOn(int output)
   {
      return outputConfigDialog.getRPMOn(output);
   }

   public int getOutputRPMOff(int output)
   {
      return outputConfigDialog.getRPMOff(output);
   }

   public boolean getOutputTPSEnabled(int output)
   {
      return outputConfigDialog.getTPSEnabled(output);
   }

   public double getOutputTPSOn(int output)
   {
      return outputConfigDialog.getTPSOn(output);
   }

   public double getOutputTPSOff(int output)
   {
      return outputConfigDialog.getTPSOff(output);
   }

   public boolean getOutputSpeedEnabled(int output)
   {
      return outputConfigDialog.getSpeedEnabled(output);
   }

   public double getOutputSpeedOn(int output)
   {
      return outputConfigDialog.getSpeedOn(output);
   }

   public double getOutputSpeedOff(int output)
   {
      return outputConfigDialog.getSpeedOff(output);
   }

   public boolean getOutputGearEnabled(int output, int gear)
   {
      return outputConfigDialog.getGearEnabled(output, gear);
   }

   public int getOutputRampFrequency()
   {
      return outputConfigDialog.getRampFrequency();
   }

   public int getOutputLimitEnabled(int output)
   {
      return outputConfigDialog.getLimitEnabled(output);
   }

   public int getOutputLimitSingle(int output)
   {
      return outputConfigDialog.getLimitSingle(output);
   }

   public int getOutputLimitSeconds(int output)
   {
      return outputConfigDialog.getLimitSeconds(output);
   }

   public int getOutputLimitMinutes(int output)
   {
      return outputConfigDialog.getLimitMinutes(output);
   }

   public double[][] getOutputAdvancedBoostTable(int output)
   {
      return outputConfigDialog.getAdvancedBoostTable(output);
   }

   public void setGraphScale(int scale)
   {
      logger.setScale(scale);
   }

   public int getLoggerCursorPos()
   {
      return logger.getCursorPos();
   }

   public double[] getDynoGearRatios()
   {
      // Always six gears, matching the fixed gear count used for the vehicle and output
      // configurations.
      double[] gearRatios = new double[Defs.GEAR_COUNT];

      for (int i = 0; i < gearRatios.length; i++) {
         gearRatios[i] = dynoConfigDialog.getGearRatio(i);
      }

      return gearRatios;
   }

   public double getDynoFinalRatio()
   {
      return dynoConfigDialog.getFinalRatio();
   }

   public int getDynoTireW()
   {
      return dynoConfigDialog.getTireW();
   }

   public int getDynoTireA()
   {
      return dynoConfigDialog.getTireA();
   }

   public int getDynoTireD()
   {
      return dynoConfigDialog.getTireD();
   }

   public double getDynoMass()
   {
      return dynoConfigDialog.getMass();
   }

   public double getDynoArea()
   {
      return dynoConfigDialog.getArea();
   }

   public double getDynoDrag()
   {
      return dynoConfigDialog.getDrag();
   }

   public double getDynoTemp()
   {
      return dynoConfigDialog.getTemp();
   }

   public double getDynoPressure()
   {
      return dynoConfigDialog.getPressure();
   }

   public String getDeviceDirectory()
   {
      return preferencesDialog.getDeviceDirectory();
   }

   public String getVehicleDirectory()
   {
      return preferencesDialog.getVehicleDirectory();
   }

   public String getOutputDirectory()
   {
      return preferencesDialog.getOutputDirectory();
   }

   public String getLogsDirectory()
   {
      return preferencesDialog.getLogsDirectory();
   }

   public String getDynoDirectory()
   {
      return preferencesDialog.getDynoDirectory();
   }

   public String getFirmwareDirectory()
   {
      return preferencesDialog.getFirmwareDirectory();
   }

   public Color getLoggerParamColorPreference(String paramName)
   {
      return preferencesDialog.getParamColor(paramName);
   }

   public int getLoggerParamMaxPreference(String paramName)
   {
      return preferencesDialog.getParamMax(paramName);
   }

   public int getLoggerParamWidthPreference(String paramName)
   {
      return preferencesDialog.getParamWidths(paramName);
   }

   public double getBoost3DDisplayMax()
   {
      return preferencesDialog.getBoost3DDisplayMax();
   }

   public double getBoostColorMax()
   {
      return preferencesDialog.getBoostColorMax();
   }

   public boolean get3DSuppressed()
   {
      return preferencesDialog.get3DSuppressed();
   }

   public void setFix3DRenderingEnabled(boolean b)
   {
      maScrollPane.setFix3DRenderingEnabled(b);
   }

   /**
    * Clears the selection on all five map panels, not just the active one, because any of them may
    * hold a stale selection.
    */
   public void clearTableSelections()
   {
      // Tell the DeviceMapView panels to clear their selections
      mbScrollPane.clearTableSelections();
      miScrollPane.clearTableSelections();
      maScrollPane.clearDataTableSelection();
      rpm64Panel.clearDataTableSelection();
      speedPanel.clearDataTableSelection();

      // Trigger focus-lost events by forcing the focus to move
      KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
   }

   public void createCOMProgressMonitor(String name, int max)
   {
      // Set up control to monitor operation progress
      // Note: If max is 1, progress cannot be measured in steps,
      // so the bar is put in indeterminate mode.
      comProgressBar.initialize(name, "", max);
      // A maximum of 1 means steps cannot be counted. The stream start calls initialize with 1, so
      // streaming always shows an indeterminate bar.
      comProgressBar.setIndeterminate((max == 1));

      // Disable COM actions
      enableCOMActions(false);

      // Disable buttons and menu items
      operationStarted();
   }

   /**
    * Disables every menu and file button. It is always paired with operationFinished, which
    * restores them from the model's connection and map state rather than from saved values.
    */
   private void operationStarted()
   {
      editorMenuBar.setFileMenuEnabled(false);
      editorMenuBar.setDeviceMenuEnabled(false);
      editorMenuBar.setLoggerMenuEnabled(false);
      editorMenuBar.setAdvancedMenuEnabled(false);
      editorMenuBar.setHelpMenuEnabled(false);

      toolBar.setPortListEnabled(false);
      toolBar.setConnectButtonEnabled(false);
      toolBar.setRefreshButtonEnabled(false);
      toolBar.setOpenButtonEnabled(false);
      toolBar.setSaveButtonEnabled(false);
      toolBar.setSaveAsButtonEnabled(false);
      toolBar.setVehicleButtonEnabled(false);
      toolBar.setOutputButtonEnabled(false);
      toolBar.setLoggerButtonEnabled(false);

      vehicleConfigDialog.setNewEnabled(false);
      vehicleConfigDialog.setOpenEnabled(false);
      vehicleConfigDialog.setSaveEnabled(false);
      vehicleConfigDialog.setDoneEnabled(false);
      outputConfigDialog.setNewEnabled(false);
      outputConfigDialog.setOpenEnabled(false);
      outputConfigDialog.setSaveEnabled(false);
      outputConfigDialog.setDoneEnabled(false);
   }

   private void operationFinished()
   {
      editorMenuBar.setFileMenuEnabled(true);
      editorMenuBar.setDeviceMenuEnabled(true);
      editorMenuBar.setLoggerMenuEnabled(true);
      editorMenuBar.setAdvancedMenuEnabled(true);
      editorMenuBar.setHelpMenuEnabled(true);

      // The port list and refresh button stay disabled while connected, because the port cannot
      // change during an open connection.
      toolBar.setPortListEnabled(!model.getConnectionStatus());
      toolBar.setConnectButtonEnabled(true);
      toolBar.setRefreshButtonEnabled(!model.getConnectionStatus());
      toolBar.setOpenButtonEnabled(true);
      toolBar.setSaveButtonEnabled(model.doesMapExist());
      toolBar.setSaveAsButtonEnabled(model.doesMapExist());
      toolBar.setVehicleButtonEnabled(true);
      toolBar.setOutputButtonEnabled(true);
      toolBar.setLoggerButtonEnabled(true);

      vehicleConfigDialog.setNewEnabled(true);
      vehicleConfigDialog.setOpenEnabled(true);
      vehicleConfigDialog.setSaveEnabled(true);
      vehicleConfigDialog.setDoneEnabled(true);
      outputConfigDialog.setNewEnabled(true);
      outputConfigDialog.setOpenEnabled(true);
      outputConfigDialog.setSaveEnabled(true);
      outputConfigDialog.setDoneEnabled(true);
   }

   private void enableCOMActions(boolean b)
   {
      loggerMenuBar.setOptionsLogItemEnabled(b);
      loggerMenuBar.setOptionsStreamItemEnabled(b);
      loggerToolBar.setStreamEnabled(b);
      loggerToolBar.setLogEnabled(b);

      editorMenuBar.setDeviceReadMapItemEnabled(b);
      editorMenuBar.setAdvancedValveTuningItemEnabled(b);
      editorMenuBar.setAdvancedAnalogScalingItemEnabled(b);
      editorMenuBar.setAdvancedInitMemoryItemEnabled(b);

      // Write and the toolbar read/write buttons need a loaded map, so they stay disabled whenever
      // no map exists, whatever b is.
      if (model.doesMapExist()) {
         editorMenuBar.setDeviceWriteMapItemEnabled(b);
         toolBar.setReadButtonEnabled(b);
         toolBar.setWriteButtonEnabled(b);
      } else {
         editorMenuBar.setDeviceWriteMapItemEnabled(false);
         toolBar.setReadButtonEnabled(false);
         toolBar.setWriteButtonEnabled(false);
      }

      vehicleConfigDialog.setReadEnabled(b);
      vehicleConfigDialog.setWriteEnabled(b);
      outputConfigDialog.setReadEnabled(b);
      outputConfigDialog.setWriteEnabled(b);
   }

   public void setLoggerFrameVisible(boolean b)
   {
      // Show the logger frame
      if (!loggerFrame.isVisible()) {
         // The logger is centred on the editor only when it opens. If it is already visible it
         // only receives focus, and the argument is not used.
         loggerFrame.setLocationRelativeTo(this);
         loggerFrame.setVisible(true);

         // If already visible, request focus for it
      } else {
         loggerFrame.requestFocus();
      }
   }

   public void updateLogger()
   {
      // Get parameter names from the model
      String[] params = model.getLoggerParameters();

      // Update the graph
      for (int i = 0; i < params.length; i++) {
         logger.setLoggerParamColor(params[i], model.getLoggerParamColor(params[i]));
         logger.setLoggerParamMax(params[i], model.getLoggerParamMax(params[i]));
         logger.setLoggerParamWidth(params[i], model.getLoggerParamStrokeWidth(params[i]));
      }
   }

   public void showLoggerDisplayValuesDialog()
   {
      logger.showDisplayValuesDialog();
   }

   public void setLoggerFileSaveItemEnabled(boolean b)
   {
      loggerMenuBar.setFileSaveItemEnabled(b);
   }

   public void showDynoConfigDialog()
   {
      // The loop follows the model array's length, while getDynoGearRatios reads exactly six
      // entries back, so the model must supply six.
      double[] gearRatios = model.getDynoGearRatios();

      for (int i = 0; i < gearRatios.length; i++) {
         dynoConfigDialog.setGearRatio(i, gearRatios[i]);
      }
      dynoConfigDialog.setFinalRatio(model.getDynoFinalRatio());
      dynoConfigDialog.setTireW(model.getDynoTireW());
      dynoConfigDialog.setTireA(model.getDynoTireA());
      dynoConfigDialog.setTireD(model.getDynoTireD());
      dynoConfigDialog.setMass(model.getDynoMass());
      dynoConfigDialog.setArea(model.getDynoArea());
      dynoConfigDialog.setDrag(model.getDynoDrag());
      dynoConfigDialog.setTemp(model.getDynoTemp());
      dynoConfigDialog.setPressure(model.getDynoPressure());
      dynoConfigDialog.setVisible(true);
   }

   public void showPreferencesDialog()
   {
      preferencesDialog.setVisible(true);
   }

   public boolean getUserSaveMapInput()
   {
      // Determine which frame to set focus on
      JFrame frame;

      // Prompts use the logger window as parent when it has focus, so the dialog appears over the
      // window the user is working in. Otherwise the editor is the parent.
      if (loggerFrame.isFocused()) {
         frame = loggerFrame;
      } else {
         frame = this;
      }

      // Prompt user for response
      int response =
         JOptionPane.showConfirmDialog(frame,
            "Control Map settings have not been saved.\r\nWould you like to " +
               "continue without saving?", null, JOptionPane.YES_NO_OPTION);

      // Any answer other than Yes, including closing the prompt, counts as false.
      if (response == JOptionPane.YES_OPTION) {
         return true;
      } else {
         return false;
      }
   }

   public boolean getUserProceedInput()
   {
      return getUserProceedInput("Are you sure?");
   }

   public boolean getUserProceedInput(String msg)
   {
      // Determine which frame to set focus on
      JFrame frame;

      if (loggerFrame.isFocused()) {
         frame = loggerFrame;
      } else {
         frame = this;
      }

      // Prompt user for response
      int response = JOptionPane.showConfirmDialog(frame, msg, null, JOptionPane.YES_NO_OPTION);

      if (response == JOptionPane.YES_OPTION) {
         return true;
      } else {
         return false;
      }
   }

   public boolean getUserOverwriteInput(File f)
   {
      // Determine which frame to set focus on
      JFrame frame;

      if (loggerFrame.isFocused()) {
         frame = loggerFrame;
      } else {
         frame = this;
      }

      // Prompt user for response
      int response =
         JOptionPane.showConfirmDialog(frame, "File " + f.getAbsolutePath() + " already exists. Overwrite?",
            null, JOptionPane.YES_NO_OPTION);

      if (response == JOptionPane.YES_OPTION) {
         return true;
      } else {
         return false;
      }
   }

   // Observer method, called by the model when the COM connection status changes
   public void fireConnectionStatusChanged()
   {
      // Determine the connection status
      boolean b = model.getConnectionStatus();

      // Update the status panel
      statusLabel.setEnabled(b);

      // Update menus and buttons
      editorMenuBar.setDeviceConnectItemEnabled(!b);
      editorMenuBar.setDeviceDisconnectItemEnabled(b);
      toolBar.setConnected(b);
      toolBar.setPortListEnabled(!b);
      toolBar.setRefreshButtonEnabled(!b);
      enableCOMActions(b);
   }

   // Observer method, called by model when the available COM port list changes
   public void firePortListChanged()
   {
      // Update ports available on tool bar
      toolBar.setPortList(model.getCOMPortList());

      // If there are any available COM ports, and the device is not
      // currently connected, ensure the Connect action is enabled, and 
      // the Disconnect action is disabled.
      if (model.getCOMPortList().size() != 0) {
         toolBar.setConnectButtonEnabled(true);
         // When ports exist, connect and disconnect follow the connection state. When none exist,
         // every connect-related action is disabled.
         editorMenuBar.setDeviceConnectItemEnabled(!model.getConnectionStatus());
         editorMenuBar.setDeviceDisconnectItemEnabled(model.getConnectionStatus());
         editorMenuBar.setAdvancedWriteFirmwareItemEnabled(true);
      } else {
         editorMenuBar.setDeviceConnectItemEnabled(false);
         editorMenuBar.setDeviceDisconnectItemEnabled(false);
         editorMenuBar.setAdvancedWriteFirmwareItemEnabled(false);
         toolBar.setConnectButtonEnabled(false);
      }
   }

   // Observer method, called by model when COM port selection is no longer available
   public void firePortUnavailable()
   {
      JOptionPane.showMessageDialog(this, "The selected COM Port is no longer available.", "Error", JOptionPane.ERROR_MESSAGE);
   }

   // Observer method, called by model when there is a new COM operation in progress
   public void fireOperationStarted(String msg, int steps)
   {
      // This shows progress and also disables every COM and file action until fireCOMProgress
      // reaches the maximum or an error observer calls operationFinished.
      createCOMProgressMonitor(msg, steps);
   }

   // Observer method, called by model when the status of the current COM operation changes
   public void fireCOMProgress(int progress)
   {
      comProgressBar.setValue(progress);

      // Both firmware image loads set the note to "Firmware Updating", so reaching the maximum
      // during them neither re-enables actions nor disconnects. The memory-initialise stage sets
      // "Firmware Done", so only its completion disconnects. Every other operation has an empty
      // note and re-enables the controls when it reaches the maximum.
      if ((progress >= comProgressBar.getMaximum()) && (comProgressBar.getNote().compareTo("Firmware Updating") != 0)) {
         // If performing a firmware update and progress is being reported at 100%
         // check the note to determine whether the primary firmware is being written,
         // the display firmware is being written, or the firwmare update is complete.
         // If complete, close the unit connection.
         if (comProgressBar.getNote().compareTo("Firmware Done") == 0) {
            controller.disconnect();
            JOptionPane.showMessageDialog(this, "Firmware successfully updated.\r\n" +
               "Cortex EBC Control Map Profile and outputs have been set to OFF.\r\n" +
               "The USB connection with the Cortex EBC " +
               "device has been closed.", "Firmware Update Complete", JOptionPane.INFORMATION_MESSAGE);
            operationFinished();
         } else {
            // For any other operation, re-enable the actions
            operationFinished();
            enableCOMActions(true);
            toolBar.setConnectButtonEnabled(true);
         }
      }
   }

   // Observer method, called by model after the number of firmware frames 
   // for the primary firmware image has been determined
   public void fireDeviceFirmwareFramesLoaded(int frames)
   {
      // The frame count becomes the bar maximum, so fireCOMProgress treats progress == frames as
      // the end of this image. For example, 120 frames finishes at progress 120.
      comProgressBar.initialize("Updating Cortex EBC: Updating Primary Firmware", "Firmware Updating", frames);
      enableCOMActions(false);
      operationStarted();
   }

   // Observer method, called by model after the number of firmware frames
   // for the display firmware image has been determined
   public void fireDisplayFirmwareFramesLoaded(int frames)
   {
      comProgressBar.initialize("Updating Cortex EBC: Updating Display Firmware", "Firmware Updating", frames);
      enableCOMActions(false);
      operationStarted();
   }

   // Observer method, called by model after the number of memory initialize frames
   // have been determined
   public void fireMemoryFirmwareFramesLoaded(int frames)
   {
      // This is the last stage of a firmware update. Its "Firmware Done" note is what makes
      // fireCOMProgress disconnect and report success.
      comProgressBar.initialize("Updating Cortex EBC: Initializing Memory", "Firmware Done", frames);
      enableCOMActions(false);
      operationStarted();
   }

   // Observer method, called by model if there was an error opening a firmware file
   public void fireFirmwareFileError()
   {
      // Setting the value to the maximum ends the bar. The note from the failed operation decides
      // whether fireCOMProgress also runs through that path.
      comProgressBar.setValue(comProgressBar.getMaximum());
      enableCOMActions(true);
      operationFinished();
      JOptionPane.showMessageDialog(this, "Error opening firmware file.", "Error", JOptionPane.ERROR_MESSAGE);
   }

   // Observer method, called by model if the currently loaded control map
   // is not compatible with with the detected hardware
   public void fireIncompatibleDeviceMap()
   {
      comProgressBar.setValue(comProgressBar.getMaximum());
      enableCOMActions(true);
      operationFinished();
      JOptionPane.showMessageDialog(this, "Control Map Level Not Supported.", "Error", JOptionPane.ERROR_MESSAGE);
   }

   // Observer method, called by model after updated device information is loaded
   public void fireDeviceInfoLoaded()
   {
      // Format the device information
      byte[] devInfo = model.getDeviceInfo();

      StringBuilder serialBuilder = new StringBuilder();
      // The serial number is bytes 0..5 as two-digit lowercase hex, with a dash after the third
      // byte. For example, 01 2A 03 FF 00 10 gives "012a03-ff0010", which is uppercased when
      // shown. The "& 0xFF" keeps bytes of 0x80 and above from printing as negative, sign-extended
      // hex.
      for (int i = 0; i < Defs.DEVICE_INFO_SERIAL_NUMBER_SIZE; i++) {
         StringBuilder sb = new StringBuilder();
         sb.append(Integer.toHexString(devInfo[i] & 0xFF));
         // Integer.toHexString drops leading zeros, so a byte like 0x0A gives "a" and is padded to
         // "0a" to keep each byte two characters wide.
         if (sb.length() < 2) {
            sb.insert(0, '0');
         }
         serialBuilder.append(sb);
         if (i == 2) {
            serialBuilder.append("-");
         }
      }
      String serialStr = serialBuilder.toString();
      // Unlike the serial number, these are signed byte values. Bytes 0..2 give the hardware
      // version and bytes 6..8 the firmware version, for example 3, 1, 1 gives "3.1.1". The device
      // info must hold at least 10 bytes, since index 9 is read below.
      String hardwareStr = devInfo[0] + "." + devInfo[1] + "." + devInfo[2];
      String firmwareStr = devInfo[6] + "." + devInfo[7] + "." + devInfo[8];
      // Compared as numbers, so 3.1.10 comes after 3.1.2.
      int firmwareVersion = (devInfo[6] * 1000 + devInfo[7]) * 1000 + devInfo[8];

      String controlStr;

      // Byte 9 selects the control strategy name. Codes 0..4 are named here and any other value
      // shows "Unknown.".
      switch (devInfo[Defs.DEVICE_INFO_MAP_TYPE_OFFSET]) {
         case 0:
            controlStr = "Basic";
            break;
         case 1:
            controlStr = "RPM x 16";
            break;
         case 2:
            controlStr = "RPM + TPS";
            break;
         case 3:
            controlStr = "RPM x 64";
            break;
         case 4:
            controlStr = "MPH x 64";
            break;
         default:
            controlStr = "Unknown.";
            break;
      }

      // Check firmware version and warn user if device firmware needs updating
      if (firmwareVersion < 3001001) {
         int response =
            JOptionPane.showConfirmDialog(this, "The Cortex EBC device detected requires a firmware update to use " +
               "this software version.\r\nUpdate Cortex EBC device firmware to minimum required version for this " +
               "software?", null, JOptionPane.YES_NO_OPTION);
         if (response == JOptionPane.YES_OPTION) {
            // Convert files to V3, then attempt the firmware update
            // (Using invokeLater so message will be sent once GUI thread is idle)
            SwingUtilities.invokeLater(new Runnable() {
               public void run()
               {
                  controller.convertFilesToV3();

                  // Attempt firmware update
                  controller.doFirmwareUpdate(
                     new File("firmware" + System.getProperty("file.separator") + Defs.FIRMWARE_MIN_FILENAME));
               }
            });
            return;
         } else {
            SwingUtilities.invokeLater(new Runnable() {
               public void run()
               {
                  controller.disconnect();
               }
            });
            return;
         }
      }

      if (firmwareVersion >= 3001002) {
         JOptionPane.showMessageDialog(this, "This software version may not support all features available" +
               " on current device hardware.\r\nPlease download the latest software from " +
               "https://vendor.example/downloads to ensure correct operation.",
            "Software Update Suggested", JOptionPane.INFORMATION_MESSAGE);
      }

      // Display device information to the user
      JOptionPane.showMessageDialog(this, "Control Strategy: \r\n" + controlStr
            + "\r\n" + "Hardware Version: \r\n" + hardwareStr
            + "\r\n" + "Firmware Version: \r\n" + firmwareStr
            + "\r\n" + "Serial Number: \r\n" + serialStr.toUpperCase(),
         "Device Info", JOptionPane.INFORMATION_MESSAGE);
   }

   // Observer method, called by model if there was a COM error during an operation
   public void fireCOMError(Defs.COM_MODE mode)
   {
      // The bar is hidden on any COM error, and each new operation's initialize is expected to
      // show it again.
      comProgressBar.setVisible(false);
      operationFinished();

      switch (mode) {
         case CONNECT:
            JOptionPane.showMessageDialog(this,
               "Unable to connect to Cortex EBC device.  " +
                  "Please check COM Port selection and ensure the Cortex EBC is powered.",
               "Connection Error", JOptionPane.ERROR_MESSAGE);
            break;
         case WRITE_DEVICE_FIRMWARE:
            // After a firmware write error the COM actions stay disabled, even though
            // operationFinished re-enabled the menus.
            enableCOMActions(false);
            JOptionPane.showMessageDialog(this, "Error writing firmware.  " +
                  "Check COM Port selection and verify Cortex EBC device is powered.",
               "Error", JOptionPane.ERROR_MESSAGE);
            break;
         case WRITE_DISPLAY_FIRMWARE:
            enableCOMActions(false);
            JOptionPane.showMessageDialog(this, "Error writing firmware.  " +
                  "Check COM Port selection and verify Cortex EBC device is powered.",
               "Error", JOptionPane.ERROR_MESSAGE);
            break;
         case READ_DEVICE_MAP:
            JOptionPane.showMessageDialog(this, "Error Reading Control Map.", "Read Error", JOptionPane.ERROR_MESSAGE);
            break;
         case WRITE_DEVICE_MAP:
            JOptionPane.showMessageDialog(this, "Error Writing Control Map.", "Write Error", JOptionPane.ERROR_MESSAGE);
            break;
         case READ_VEHICLE_CONFIG:
            JOptionPane.showMessageDialog(this, "Error Reading Vehicle Config.", "Read Error", JOptionPane.ERROR_MESSAGE);
            break;
         case WRITE_VEHICLE_CONFIG:
            JOptionPane.showMessageDialog(this, "Error Writing Vehicle Config.", "Write Error", JOptionPane.ERROR_MESSAGE);
            break;
         case READ_OUTPUT_CONFIG:
            JOptionPane.showMessageDialog(this, "Error Reading Output Config.", "Read Error", JOptionPane.ERROR_MESSAGE);
            break;
         case WRITE_OUTPUT_CONFIG:
            JOptionPane.showMessageDialog(this, "Error Writing Output Config.", "Write Error", JOptionPane.ERROR_MESSAGE);
            break;
         case START_LOG:
            // A failed log start or end disables the End command, so it cannot be retried against
            // an unresponsive device.
            loggerMenuBar.setOptionsEndItemEnabled(false);
            loggerToolBar.setEndEnabled(false);
            JOptionPane.showMessageDialog(this, "The device seems to be unresponsive.", "Logger Error", JOptionPane.ERROR_MESSAGE);
            break;
         case END_LOG:
            loggerMenuBar.setOptionsEndItemEnabled(false);
            loggerToolBar.setEndEnabled(false);
            JOptionPane.showMessageDialog(this, "The device seems to be unresponsive.", "Logger Error", JOptionPane.ERROR_MESSAGE);
            break;
      }
   }

   // Observer method, called by model when a device map file is loaded
   public void fireDeviceMapLoaded()
   {
      // Ensure the editor window has focus, then enable read, write,
      // save and save as actions/buttons
      requestFocus();
      // Write and read are enabled only when connected. Save and Save As are enabled below in
      // every case once a map is loaded.
      if (model.getConnectionStatus()) {
         editorMenuBar.setDeviceWriteMapItemEnabled(true);
         toolBar.setReadButtonEnabled(true);
         toolBar.setWriteButtonEnabled(true);
      }
      if (!model.isFileOpen()) {
         setTitle(Defs.EDITOR_TITLE);
      } else {
         setTitle(Defs.EDITOR_TITLE
            + " - " + model.getDeviceFileName());
      }

      // Substitute the appropriate view panel for the current device map type
      getContentPane().setVisible(false);
      getContentPane().remove(activeViewPane);
      getContentPane().validate();

      // An unknown map type leaves activeViewPane as the pane that was just removed, and that same
      // pane is re-added below.
      switch (model.getDeviceMapType()) {
         case GEAR_STRATEGY:
            // The table pane is hidden until fireDeviceMapTablesReady fills it, so tables from a
            // previous map are not shown under the new tree.
            mbScrollPane.setVisible(false);
            activeViewPane = mbViewPane;
            mbMapTree.clearSelection();
            mbMapTree.collapseTree();
            mbMapTree.setTopNodeName(model.getDeviceFileName());
            mbMapTree.setVisible(true);
            break;
         case RPM_16_STRATEGY:
            miScrollPane.setVisible(false);
            activeViewPane = miViewPane;
            miMapTree.clearSelection();
            miMapTree.collapseTree();
            miMapTree.setTopNodeName(model.getDeviceFileName());
            miMapTree.setVisible(true);
            break;
         case RPM_TPS_STRATEGY:
            maScrollPane.hideDataTable();
            maScrollPane.hideVisualTable();
            activeViewPane = maViewPane;
            maMapTree.clearSelection();
            maMapTree.collapseTree();
            maMapTree.setTopNodeName(model.getDeviceFileName());
            maMapTree.setVisible(true);
            break;
         case RPM_64_STRATEGY:
            rpm64Panel.hideDataTable();
            rpm64Panel.hideVisualTable();
            activeViewPane = rpm64ViewPane;
            rpm64MapTree.clearSelection();
            rpm64MapTree.collapseTree();
            rpm64MapTree.setTopNodeName(model.getDeviceFileName());
            rpm64MapTree.setVisible(true);
            break;
         case SPEED_STRATEGY:
            speedPanel.hideDataTable();
            speedPanel.hideVisualTable();
            activeViewPane = speedViewPane;
            speedMapTree.clearSelection();
            speedMapTree.collapseTree();
            speedMapTree.setTopNodeName(model.getDeviceFileName());
            speedMapTree.setVisible(true);
            break;
      }

      editorMenuBar.setFileSaveItemEnabled(true);
      editorMenuBar.setFileSaveAsItemEnabled(true);
      toolBar.setSaveButtonEnabled(true);
      toolBar.setSaveAsButtonEnabled(true);
      getContentPane().add(activeViewPane, BorderLayout.CENTER);
      getContentPane().validate();
      getContentPane().setVisible(true);
   }

   // Observer method, called by model after a save. A failed save leaves the map without a file
   // or with unsaved edits, and the title says so as it did before.
   public void fireDeviceMapNameChanged()
   {
      if (!model.isFileOpen()) {
         setTitle(Defs.EDITOR_TITLE);
      } else {
         setTitle(Defs.EDITOR_TITLE
            + " - " + model.getDeviceFileName() + (model.isMapValid() ? "" : " *"));
      }
   }

   // Observer method, called by model when a device map table is loaded
   public void fireDeviceMapTablesReady()
   {
      // Update table data in the view
      switch (model.getDeviceMapType()) {
         case GEAR_STRATEGY:
            mbScrollPane.setBoost(model.getDeviceMapBoostTable());
            mbScrollPane.setDC(model.getDeviceMapDCTable());
            mbScrollPane.setGain(model.getDeviceMapGainTable());
            // The model's profile and gear are zero-based and the panes display them one-based.
            // RPM_16 is the exception: setProfileAndGear receives the raw zero-based values.
            mbScrollPane.setProfile(model.getDeviceMapTableProfile() + 1);
            mbScrollPane.setVisible(true);
            break;
         case RPM_16_STRATEGY:
            miScrollPane.setBoostValues(model.getDeviceMapBoostTable());
            miScrollPane.setDCValues(model.getDeviceMapDCTable());
            miScrollPane.setGainValues(model.getDeviceMapGainTable());
            miScrollPane.setProfileAndGear(model.getDeviceMapTableProfile(), model.getDeviceMapGear());
            miScrollPane.displayTables();
            break;
         case RPM_TPS_STRATEGY:
            maScrollPane.setBoost(model.getDeviceMapBoostTable());
            maScrollPane.setDC(model.getDeviceMapDCTable());
            maScrollPane.setGain(model.getDeviceMapGainTable());
            maScrollPane.setProfile(model.getDeviceMapTableProfile() + 1);
            maScrollPane.setGear(model.getDeviceMapGear() + 1);

            // Edit selected table
            switch (maMapTree.getLastEditType()) {
               case EDIT_BOOST_TABLE:
                  maScrollPane.displayBoost();
                  break;
               case EDIT_DC_TABLE:
                  maScrollPane.displayDC();
                  break;
               case EDIT_GAIN_TABLE:
                  maScrollPane.displayGain();
                  break;
            }
            break;
         case RPM_64_STRATEGY:
            rpm64Panel.setBoost(model.getDeviceMapBoostTable());
            rpm64Panel.setDC(model.getDeviceMapDCTable());
            rpm64Panel.setGain(model.getDeviceMapGainTable());
            rpm64Panel.setProfile(model.getDeviceMapTableProfile() + 1);
            rpm64Panel.setGear(model.getDeviceMapGear() + 1);

            // Edit selected table
            switch (rpm64MapTree.getLastEditType()) {
               case EDIT_BOOST_TABLE:
                  rpm64Panel.displayBoost();
                  break;
               case EDIT_DC_TABLE:
                  rpm64Panel.displayDC();
                  break;
               case EDIT_GAIN_TABLE:
                  rpm64Panel.displayGain();
                  break;
            }
            break;
         case SPEED_STRATEGY:
            speedPanel.setBoost(model.getDeviceMapBoostTable());
            speedPanel.setDC(model.getDeviceMapDCTable());
            speedPanel.setGain(model.getDeviceMapGainTable());
            speedPanel.setProfile(model.getDeviceMapTableProfile() + 1);
            speedPanel.setGear(model.getDeviceMapGear() + 1);

            // Edit selected table
            switch (speedMapTree.getLastEditType()) {
               case EDIT_BOOST_TABLE:
                  speedPanel.displayBoost();
                  break;
               case EDIT_DC_TABLE:
                  speedPanel.displayDC();
                  break;
               case EDIT_GAIN_TABLE:
                  speedPanel.displayGain();
                  break;
            }
            break;
      }
   }

   // Observer method, called by model when a device map table is flagged as modified
   public void fireDeviceMapTablesEdited()
   {
      // If map is still valid, just update the title.  
      // If map is invalid, make sure window title reflects it, and then
      // update the table data in the view
      if (model.isFileOpen() && model.isMapValid()) {
         setTitle(Defs.EDITOR_TITLE
            + " - " + model.getDeviceFileName());
      }

      if (model.isFileOpen() && !model.isMapValid()) {
         setTitle(Defs.EDITOR_TITLE
            + " - " + model.getDeviceFileName() + " *");
      }

      // Switch between device map types
      switch (model.getDeviceMapType()) {
         case GEAR_STRATEGY:
            mbScrollPane.setBoost(model.getDeviceMapBoostTable());
            mbScrollPane.setDC(model.getDeviceMapDCTable());
            mbScrollPane.setGain(model.getDeviceMapGainTable());
            break;
         case RPM_16_STRATEGY:
            miScrollPane.setBoostValues(model.getDeviceMapBoostTable());
            miScrollPane.setDCValues(model.getDeviceMapDCTable());
            miScrollPane.setGainValues(model.getDeviceMapGainTable());
            break;
         case RPM_TPS_STRATEGY:
            maScrollPane.setBoost(model.getDeviceMapBoostTable());
            maScrollPane.setDC(model.getDeviceMapDCTable());
            maScrollPane.setGain(model.getDeviceMapGainTable());

            // Update the appropriate table in the ScrollPane
            switch (maScrollPane.getEditType()) {
               case EDIT_BOOST_TABLE:
                  maScrollPane.updateBoost();
                  break;
               case EDIT_DC_TABLE:
                  maScrollPane.updateDC();
                  break;
               case EDIT_GAIN_TABLE:
                  maScrollPane.updateGain();
                  break;
            }
            break;
         case RPM_64_STRATEGY:
            rpm64Panel.setBoost(model.getDeviceMapBoostTable());
            rpm64Panel.setDC(model.getDeviceMapDCTable());
            rpm64Panel.setGain(model.getDeviceMapGainTable());

            // Update the appropriate table in the ScrollPane
            switch (rpm64Panel.getEditType()) {
               case EDIT_BOOST_TABLE:
                  rpm64Panel.updateBoost();
                  break;
               case EDIT_DC_TABLE:
                  rpm64Panel.updateDC();
                  break;
               case EDIT_GAIN_TABLE:
                  rpm64Panel.updateGain();
                  break;
            }
            break;
         case SPEED_STRATEGY:
            speedPanel.setBoost(model.getDeviceMapBoostTable());
            speedPanel.setDC(model.getDeviceMapDCTable());
            speedPanel.setGain(model.getDeviceMapGainTable());

            // Update the appropriate table in the ScrollPane
            switch (speedPanel.getEditType()) {
               case EDIT_BOOST_TABLE:
                  speedPanel.updateBoost();
                  break;
               case EDIT_DC_TABLE:
                  speedPanel.updateDC();
                  break;
               case EDIT_GAIN_TABLE:
                  speedPanel.updateGain();
                  break;
            }
            break;
      }
   }

   public void fireControlMapGearSettingsReady()
   {
      // Set the dialog fields to the data in the model
      gearSettingsDialog.setBoostLimits(model.getBoostLimits());
      gearSettingsDialog.setDCLimits(model.getDCLimits());
      gearSettingsDialog.setSpoolBoostLimits(model.getSpoolBoostLimits());
      gearSettingsDialog.setSpoolDC(model.getSpoolDC());
      gearSettingsDialog.setSpoolThrottleLimits(model.getSpoolThrottleLimits());
      gearSettingsDialog.setSpoolTransientLockoutTimes(model.getSpoolTransientLockoutTimes());
      gearSettingsDialog.setDirectBoostErrorLimits(model.getDirectBoostErrorLimits());
      gearSettingsDialog.setDirectDCLimits(model.getDirectDCLimits());
      gearSettingsDialog.setCumulativeBoostErrorLimits(model.getCumulativeBoostErrorLimits());
      gearSettingsDialog.setCumulativeDCLimits(model.getCumulativeDCLimits());
      gearSettingsDialog.setRateBoostErrorLimits(model.getRateBoostErrorLimits());
      gearSettingsDialog.setRateDCLimits(model.getRateDCLimits());
      gearSettingsDialog.setProfile(model.getDeviceMapLimitProfile() + 1);

      // Show the dialog
      gearSettingsDialog.setVisible(true);
   }

   public void fireControlMapGlobalSettingsReady()
   {
      // Set the dialog fields to the data in the model
      globalSettingsDialog.setWBO2BoostLimit(model.getWBO2BoostLimit());
      globalSettingsDialog.setWBO2AFRLimit(model.getWBO2AFRLimit());
      globalSettingsDialog.setLaunchDC(model.getLaunchDC());
      globalSettingsDialog.setLaunchRPMLimit(model.getLaunchRPMLimit());
      globalSettingsDialog.setLaunchThrottleLimit(model.getLaunchThrottleLimit());
      globalSettingsDialog.setLaunchSpeedLimit(model.getLaunchSpeedLimit());
      globalSettingsDialog.setVacuumLimit(model.getVacuumLimit());
      globalSettingsDialog.setVacuumHysteresis(model.getVacuumHysteresis());
      globalSettingsDialog.setProfile(model.getDeviceMapLimitProfile() + 1);

      // Show the dialog
      globalSettingsDialog.setVisible(true);
   }

   public void fireControlMapGearSettingsEdited()
   {
      // If map is still valid, just update the title.  
      // If map is invalid, make sure window title reflects it.
      if (model.isFileOpen() && model.isMapValid()) {
         setTitle(Defs.EDITOR_TITLE
            + " - " + model.getDeviceFileName());
      }

      if (model.isFileOpen() && !model.isMapValid()) {
         setTitle(Defs.EDITOR_TITLE
            + " - " + model.getDeviceFileName() + " *");
      }
   }

   public void fireControlMapGlobalSettingsEdited()
   {
      // If map is still valid, just update the title.  
      // If map is invalid, make sure window title reflects it
      if (model.isFileOpen() && model.isMapValid()) {
         setTitle(Defs.EDITOR_TITLE
            + " - " + model.getDeviceFileName());
      }

      if (model.isFileOpen() && !model.isMapValid()) {
         setTitle(Defs.EDITOR_TITLE
            + " - " + model.getDeviceFileName() + " *");
      }
   }

   // Observer method, called by model when a new vehicle configuration has been loaded
   public void fireVehicleConfigLoaded()
   {
      // Update the dialog fields
      vehicleConfigDialog.setEngineType(model.getVehicleEngineType());
      vehicleConfigDialog.setFuelInjector(model.getVehicleFuelInjector());
      vehicleConfigDialog.setAnalogType(model.getVehicleAnalogType());
      vehicleConfigDialog.setMinTPS(model.getVehicleMinTPS());
      vehicleConfigDialog.setMaxTPS(model.getVehicleMaxTPS());
      vehicleConfigDialog.setWBO2V1(model.getVehicleWBO2V1());
      vehicleConfigDialog.setWBO2A1(model.getVehicleWBO2A1());
      vehicleConfigDialog.setWBO2V2(model.getVehicleWBO2V2());
      vehicleConfigDialog.setWBO2A2(model.getVehicleWBO2A2());

      // Six gears, indices 0..5.
      for (int g = 0; g < Defs.GEAR_COUNT; g++) {
         vehicleConfigDialog.setESVSRatio(g, model.getVehicleESVSRatio(g));
      }

      vehicleConfigDialog.setDoubleFreq(model.getVehicleDoubleFreq());
      vehicleConfigDialog.setInputShaft(model.getVehicleInputShaft());
      vehicleConfigDialog.setInputShaftScaler(model.getVehicleInputShaftScaler());
      vehicleConfigDialog.setPPMScaler(model.getVehiclePPMScaler());
      vehicleConfigDialog.setVSSScaler(model.getVehicleVSSScaler());

      // Show the vehicle config dialog
      if (!vehicleConfigDialog.isVisible()) {
         vehicleConfigDialog.setVisible(true);
      }
   }

   // Observer method, called by model when a new output configuration has been loaded
   public void fireOutputConfigLoaded()
   {
      // Update the dialog fields
      for (int i = 0; i < 4; i++) {
         outputConfigDialog.setInvertEnabled(i, model.getOutputInvertEnabled(i));
         outputConfigDialog.setRampEnabled(i, model.getOutputRampEnabled(i));
         outputConfigDialog.setRampType(i, model.getOutputRampType(i));
         outputConfigDialog.setRampStart(i, model.getOutputRampStart(i));
         outputConfigDialog.setRampEnd(i, model.getOutputRampEnd(i));
         outputConfigDialog.setRampRate(i, model.getOutputRampRate(i));
         outputConfigDialog.setBoostEnabled(i, model.getOutputBoostEnabled(i));
         outputConfigDialog.setBoostOn(i, model.getOutputBoostOn(i));
         outputConfigDialog.setBoostOff(i, model.getOutputBoostOff(i));
         outputConfigDialog.setRPMEnabled(i, model.getOutputRPMEnabled(i));
         outputConfigDialog.setRPMOn(i, model.getOutputRPMOn(i));
         outputConfigDialog.setRPMOff(i, model.getOutputRPMOff(i));
         outputConfigDialog.setTPSEnabled(i, model.getOutputTPSEnabled(i));
         outputConfigDialog.setTPSOn(i, model.getOutputTPSOn(i));
         outputConfigDialog.setTPSOff(i, model.getOutputTPSOff(i));
         outputConfigDialog.setSpeedEnabled(i, model.getOutputSpeedEnabled(i));
         outputConfigDialog.setSpeedOn(i, model.getOutputSpeedOn(i));
         outputConfigDialog.setSpeedOff(i, model.getOutputSpeedOff(i));

         for (int g = 0; g < Defs.GEAR_COUNT; g++) {
            outputConfigDialog.setGearEnabled(i, g, model.getOutputGearEnabled(i, g));
         }

         outputConfigDialog.setLimitEnabled(i, model.getOutputLimitEnabled(i));
         outputConfigDialog.setLimitSingle(i, model.getOutputLimitSingle(i));
         outputConfigDialog.setLimitSeconds(i, model.getOutputLimitSeconds(i));
         outputConfigDialog.setLimitMinutes(i, model.getOutputLimitMinutes(i));

         // Load Advanced Boost tables for relevant Outputs
         if (i < Defs.OUTPUT_COUNT) {
            outputConfigDialog.setAdvancedBoostTable(i, model.getOutputAdvancedBoostTable(i));
         }
      }

      outputConfigDialog.setFrequency(model.getOutputRampFrequency());

      // Show the output config dialog
      outputConfigDialog.setVisible(true);
   }

   // Observer method, called by model when data logger data has been updated
   public void fireLogDataUpdated()
   {
      // Update dialog values
      double[] gearRatios = model.getDynoGearRatios();

      for (int i = 0; i < gearRatios.length; i++) {
         dynoConfigDialog.setGearRatio(i, gearRatios[i]);
      }

      dynoConfigDialog.setFinalRatio(model.getDynoFinalRatio());
      dynoConfigDialog.setTireW(model.getDynoTireW());
      dynoConfigDialog.setTireA(model.getDynoTireA());
      dynoConfigDialog.setTireD(model.getDynoTireD());
      dynoConfigDialog.setMass(model.getDynoMass());
      dynoConfigDialog.setArea(model.getDynoArea());
      dynoConfigDialog.setDrag(model.getDynoDrag());
      dynoConfigDialog.setTemp(model.getDynoTemp());
      dynoConfigDialog.setPressure(model.getDynoPressure());

      // Copy over logger values from model
      logger.startLog();

      // The logger is rebuilt from all stored samples between startLog and endLog. The title keeps
      // " *" when a file name is set.
      for (int i = 0; i < model.getLogValueCount(); i++) {
         logger.addLoggerValues(model.getLogValues(i));
      }

      logger.endLog();

      // Update window title to reflect the log, if appropriate
      if (model.getLogFileName() == null) {
         loggerFrame.setTitle(Defs.LOGGER_TITLE);
      } else {
         loggerFrame.setTitle(Defs.LOGGER_TITLE
            + " - " + model.getLogFileName() + " *");
      }
   }

   // Observer method, called by model when the name of the log file changes
   public void fireLogFileNameChanged()
   {
      loggerFrame.setTitle(Defs.LOGGER_TITLE
         + " - " + model.getLogFileName());
   }

   // Observer method, called by model when a log file has been opened
   public void fireLogOpened()
   {
      // Use the data streaming methods to initialize Logger display
      fireStreamStarted();

      // Plot loaded values on the Logger display
      for (int i = 0; i < model.getLogValueCount(); i++) {
         logger.addLoggerValues(model.getLogValues(i));
      }

      // Call fireLogEnded to re-enabled capture controls/buttons
      fireLogEnded();

      // Now enable the Save/Export and Tool menu items/buttons
      loggerMenuBar.setFileSaveItemEnabled(true);
      loggerMenuBar.setFileSaveAsItemEnabled(true);
      loggerMenuBar.setFileSaveToCSVItemEnabled(true);
      loggerMenuBar.setToolsEnabled(true);
   }

   // Observer method, called by model if a data stream operation is started
   public void fireStreamStarted()
   {
      // Reset Logger display and window title
      logger.startLog();
      loggerFrame.setTitle(Defs.LOGGER_TITLE);

      // Disable editor menu and buttons
      editorMenuBar.setFileMenuEnabled(false);
      editorMenuBar.setDeviceMenuEnabled(false);
      editorMenuBar.setAdvancedMenuEnabled(false);
      toolBar.setOpenButtonEnabled(false);
      toolBar.setSaveButtonEnabled(false);
      toolBar.setSaveAsButtonEnabled(false);
      toolBar.setVehicleButtonEnabled(false);
      toolBar.setOutputButtonEnabled(false);

      // Set up control to monitor data streaming operation
      comProgressBar.initialize("Data Stream/Log In Progress...", "", 1);
      comProgressBar.setIndeterminate(true);

      // Gray out all menu items that are disabled during an online session
      enableCOMActions(!model.getConnectionStatus());

      // Enable only the connect button
      toolBar.setConnectButtonEnabled(!model.getConnectionStatus());

      // Enable Stop/End commands
      loggerMenuBar.setOptionsEndItemEnabled(true);
      loggerToolBar.setEndEnabled(true);

      // Disable Display and file menu items
      loggerMenuBar.setDisplayDisplayValuesEnabled(false);
      loggerMenuBar.setDisplayScalingEnabled(false);
      loggerMenuBar.setDisplayDynoConfigItemEnabled(false);
      loggerMenuBar.setFileOpenItemEnabled(false);
      loggerMenuBar.setFileSaveItemEnabled(false);
      loggerMenuBar.setFileSaveAsItemEnabled(false);
      loggerMenuBar.setToolsEnabled(false);
   }

   // Observer method, called by model if a data stream operation is stopped
   public void fireStreamEnded()
   {
      endCapture(false);
   }

   public void fireLogEnded()
   {
      endCapture(true);
   }

   /**
    * isLog is true for a finished log and false for a stream. Only a log enables Save and
    * Save-to-CSV and puts the log file name in the title, although Save As is always enabled.
    */
   private void endCapture(boolean isLog)
   {
      // Stop the logger
      logger.endLog();

      // Enable editor menu and buttons
      editorMenuBar.setFileMenuEnabled(true);
      editorMenuBar.setDeviceMenuEnabled(true);
      editorMenuBar.setAdvancedMenuEnabled(true);
      toolBar.setOpenButtonEnabled(true);
      toolBar.setSaveButtonEnabled(model.doesMapExist());
      toolBar.setSaveAsButtonEnabled(model.doesMapExist());
      toolBar.setVehicleButtonEnabled(true);
      toolBar.setOutputButtonEnabled(true);

      // Complete the progress bar
      comProgressBar.setValue(1);

      // Enable menu actions remaining online
      enableCOMActions(model.getConnectionStatus());
      toolBar.setConnectButtonEnabled(true);

      // Disable Stop/End commands
      loggerMenuBar.setOptionsEndItemEnabled(false);
      loggerToolBar.setEndEnabled(false);

      // Enable disabled menu items
      loggerMenuBar.setDisplayDisplayValuesEnabled(true);
      loggerMenuBar.setDisplayScalingEnabled(true);
      loggerMenuBar.setDisplayDynoConfigItemEnabled(true);
      loggerMenuBar.setFileOpenItemEnabled(true);
      loggerMenuBar.setFileSaveItemEnabled(isLog);
      loggerMenuBar.setFileSaveToCSVItemEnabled(isLog);
      loggerMenuBar.setFileSaveAsItemEnabled(true);
      loggerMenuBar.setToolsEnabled(true);

      // Update window title
      if (isLog) {
         loggerFrame.setTitle(Defs.LOGGER_TITLE
            + " - " + model.getLogFileName());
      }
   }

   // Observer method, this is called by the model when new data values
   // have been transmitted over an active COM streaming operation
   public void fireNewLogValues()
   {
      // Send the most recent series of values to the Logger
      logger.addLoggerValues(model.getLogValues(model.getLogValueCount() - 1));
   }

   // Observer method, called by the model after a single data sample
   // is returned during a calibration procedure
   public void fireNewSingleSample()
   {
      // Pull the latest data items
      HashMap<String, Number> hash = model.getSingleSampleValues();

      // Display the items in the appropriate labels on the
      // Analog Scaling dialog
      analogScalingDialog.setMAPPressure(hash.get("Actual Boost").doubleValue());

      if (model.getProjectNine()) {
         analogScalingDialog.setTPSVoltage(hash.get("TPS Volts").doubleValue());
      } else {
         analogScalingDialog.setTPSVoltage(hash.get("Analog Volts").doubleValue());
      }

      analogScalingDialog.setVacPressure(hash.get("Inlet Vacuum").doubleValue());
      analogScalingDialog.setWBO2Voltage(hash.get("WBO2 Volts").doubleValue());
   }

   // Observer method, called by the model after a Read Valve Tuning request
   // has been processed. Loads appropriate data into the dialog and sets it visible
   public void fireValveTuningAvailable()
   {
      valveTuningDialog.setOnLatency(model.getValveOnLatency());
      valveTuningDialog.setOffLatency(model.getValveOffLatency());
      valveTuningDialog.setFrequency(model.getValveFrequency());

      // Display the Valve Tuning dialog
      SwingUtilities.invokeLater(new Runnable() {
         public void run()
         {
            valveTuningDialog.setVisible(true);
         }
      });
   }

   // Observer method, called by the model when the valve on latency is changed
   public void fireValveOnLatencyUpdated()
   {
      valveTuningDialog.setOnLatency(model.getValveOnLatency());
   }

   // Observer method, called by the model when the valve off latency is changed
   public void fireValveOffLatencyUpdated()
   {
      valveTuningDialog.setOffLatency(model.getValveOffLatency());
   }

   // Observer method, called by the model when the valve frequency is changes
   public void fireValveFrequencyUpdated()
   {
      valveTuningDialog.setFrequency(model.getValveFrequency());
   }

   // Observer method, called by the model when new analog scaling items
   // become available. Loads items into the dialog box and sets it visible
   public void fireAnalogScalingUpdated()
   {
      // Set the data items into the Analog Scaling dialog
      analogScalingDialog.setMAPZero(model.getMAPZero());
      analogScalingDialog.setMAPSlope(model.getMAPSlope());
      analogScalingDialog.setTPSZero(model.getTPSZero());
      analogScalingDialog.setTPSSlope(model.getTPSSlope());
      analogScalingDialog.setVacZero(model.getVacZero());
      analogScalingDialog.setVacSlope(model.getVacSlope());
      analogScalingDialog.setWBO2Zero(model.getWBO2Zero());
      analogScalingDialog.setWBO2Slope(model.getWBO2Slope());

      // Show the dialog on the Event Dispatch thread
      SwingUtilities.invokeLater(new Runnable() {
         public void run()
         {
            // Request a single data sample every 500ms
            // while the dialog is shown
            Timer timer = new Timer(500, new SingleSampleListener());
            timer.setRepeats(true);
            timer.start();

            // Display the Analog Scaling dialog
            analogScalingDialog.setVisible(true);

            // Keep this listener running until the dialog box is no longer visible
            while (analogScalingDialog.isVisible()) {
               // wait
            }
            timer.stop();
         }
      });
   }

   // Observer method, called by the model when the Map Zero field changes
   public void fireMAPZeroUpdated()
   {
      analogScalingDialog.setMAPZero(model.getMAPZero());
   }

   // Observer method, called by the model when the Map Slope field changes
   public void fireMAPSlopeUpdated()
   {
      analogScalingDialog.setMAPSlope(model.getMAPSlope());
   }

   // Observer method, called by the model when the TPS Zero field changes
   public void fireTPSZeroUpdated()
   {
      analogScalingDialog.setTPSZero(model.getTPSZero());
   }

   // Observer method, called by the model when the TPS Slope field changes
   public void fireTPSSlopeUpdated()
   {
      analogScalingDialog.setTPSSlope(model.getTPSSlope());
   }

   // Observer method, called by the model when the Vac Zero field changes
   public void fireVacZeroUpdated()
   {
      analogScalingDialog.setVacZero(model.getVacZero());
   }

   // Observer method, called by the model when the Vac Slope field changes
   public void fireVacSlopeUpdated()
   {
      analogScalingDialog.setVacSlope(model.getVacSlope());
   }

   // Observer method, called by the model when the WBO2 Zero field changes
   public void fireWBO2ZeroUpdated()
   {
      analogScalingDialog.setWBO2Zero(model.getWBO2Zero());
   }

   // Observer method, called by the model when the WBO2 Slope field changes
   public void fireWBO2SlopeUpdated()
   {
      analogScalingDialog.setWBO2Slope(model.getWBO2Slope());
   }

   // TableSelectionMouseListener class
   private class EditorTableSelectionMouseListener implements MouseListener
   {
      // Do not care about clicked events
      public void mouseClicked(MouseEvent e)
      {
      }

      // Do not care about entered events
      public void mouseEntered(MouseEvent e)
      {
      }

      // Do not care about exited events
      public void mouseExited(MouseEvent e)
      {
      }

      // When the mouse is pressed, clear any active table selections
      public void mousePressed(MouseEvent e)
      {
         // Forward the call to the main View class
         clearTableSelections();
      }

      // Do not care about released events
      public void mouseReleased(MouseEvent e)
      {
      }
   }

   // Window listener for the main editor frame.  
   // Exits the application on close, and clears any active
   // table selections when the window is deactivated or loses focus.
   private class EditorWindowListener extends WindowAdapter
   {
      // Calls the exit method in the main View class to 
      // properly exit the application
      public void windowClosing(WindowEvent w)
      {
         // Closing the window goes through exit so the logger display choices are saved before the
         // JVM stops.
         exit();
      }

      // When the window is deactivated, attempt to clear any active table selections
      public void windowDeactivated(WindowEvent e)
      {
         // Call the main View class to clear any table selections
         clearTableSelections();
      }

      // When focus is lost from one of the sub elements, attempt to clear any active table selections
      public void windowLostFocus(WindowEvent e)
      {
         // Call the main View class to clear any table selections
         clearTableSelections();
      }
   }

   // Listener class that forwards timer events
   // to the controller to request single data samples
   private class SingleSampleListener implements ActionListener
   {
      /**
       * Called on each tick of the analog scaling timer.
       */
      public void actionPerformed(ActionEvent e)
      {
         controller.readSingleDataSample();
      }
   }
}
