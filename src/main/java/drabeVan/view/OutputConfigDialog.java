/*
 * Builds a modal Swing dialog that edits the output configuration for four outputs and exposes
 * every setting through index-based getters and setters, through which values are loaded into it
 * and read back out. The constructor allocates parallel four-slot arrays for each kind of
 * component, and init fills them, adding one window-settings tab per shown output and then a PWM
 * tab with progressive settings and per-output boost tables. Enable combos and the
 * progressive-type combo run listeners that grey out dependent fields, and the matching setters
 * run the same enable logic directly. Buttons hand file and device actions to the controller, and
 * key bindings on each table route edits to the table under the selected PWM tab.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.VerticalLabelUI;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Output dialog allows the user to set output-related parameters.  A
 * tabbed panel keeps the window settings of each output on its own tab.
 * A button bar at the bottom allows a user to open, save, read or write
 * output configuration files.
 */

@SuppressWarnings("serial")
public class OutputConfigDialog extends JDialog
{
  /**
   * Receives every button action and is also handed to each OutputTable and TableToolBar built in
   * createProgressivePanel.
   */
  private ControllerInterface controller;
  /**
   * Read through getProjectNine, which decides the boost units text, the arguments of the boost
   * fields and whether outputs at or beyond Defs.OUTPUT_COUNT get a window tab; also handed to
   * each OutputTable.
   */
  private ModelInterface model;
  /**
   * Kept so setVisible can re-centre the dialog over its owner each time it is shown.
   */
  private Frame owner;

  // references to components
  private JTabbedPane tabbedPane;

  /**
   * Every array below is indexed by output number 0 to 3, and slot i of each array belongs to the
   * same output; all four slots are filled during init even when an output has no visible tab.
   */
  private JLabel[] useBoostLabel;
  private JComboBox<?>[] useBoostComboBox;
  private JLabel[] useBoostUnits;
  private JLabel[] boostOnLabel;
  private EditorDecimalTextField[] boostOnFTF;
  private JLabel[] boostOnUnits;
  private JLabel[] boostOffLabel;
  private EditorDecimalTextField[] boostOffFTF;
  private JLabel[] boostOffUnits;

  /**
   * Engine speed thresholds use integer fields, while boost, TPS and speed thresholds use decimal
   * fields.
   */
  private JLabel[] useRPMLabel;
  private JComboBox<?>[] useRPMComboBox;
  private JLabel[] useRPMUnits;
  private JLabel[] rpmOnLabel;
  private EditorIntegerTextField[] rpmOnFTF;
  private JLabel[] rpmOnUnits;
  private JLabel[] rpmOffLabel;
  private EditorIntegerTextField[] rpmOffFTF;
  private JLabel[] rpmOffUnits;

  private JLabel[] useTPSLabel;
  private JComboBox<?>[] useTPSComboBox;
  private JLabel[] useTPSUnits;
  private JLabel[] tpsOnLabel;
  private EditorDecimalTextField[] tpsOnFTF;
  private JLabel[] tpsOnUnits;
  private JLabel[] tpsOffLabel;
  private EditorDecimalTextField[] tpsOffFTF;
  private JLabel[] tpsOffUnits;

  private JLabel[] useSpeedLabel;
  private JComboBox<?>[] useSpeedComboBox;
  private JLabel[] useSpeedUnits;
  private JLabel[] speedOnLabel;
  private EditorDecimalTextField[] speedOnFTF;
  private JLabel[] speedOnUnits;
  private JLabel[] speedOffLabel;
  private EditorDecimalTextField[] speedOffFTF;
  private JLabel[] speedOffUnits;

  /**
   * Filled by createOutputPanel; these fields are enabled only while the output's progressive type
   * is BASIC (combo index 1).
   */
  private JLabel[] startDCLabel;
  private EditorIntegerTextField[] startDCFTF;
  private JLabel[] finalDCLabel;
  private EditorIntegerTextField[] finalDCFTF;
  private JLabel[] rampRateLabel;
  private EditorIntegerTextField[] rampRateFTF;

  /**
   * One frequency setting shared by all outputs, built by createFrequencyPanel and enabled when
   * output 1 or 2 has any progressive type other than NONE.
   */
  private JLabel progressiveFreqLabel;
  private JLabel progressiveFreqUnits;
  private EditorIntegerTextField progressiveFreqFTF;
  /**
   * One radio button per ramp source per output; rampRadioGroup keeps at most one of the four
   * selected, and none is selected until setRampType or the user picks one.
   */
  private JRadioButton[] useBoostRampButton;  
  private JRadioButton[] useRPMRampButton;
  private JRadioButton[] useTimeRampButton;
  private JRadioButton[] useSpeedRampButton;
  private ButtonGroup[] rampRadioGroup;
  private JComboBox<?>[] progressiveTypeComboBox;
  private JCheckBox[] invertCheckBox;
  /**
   * First index is the output, second is the gear from 0 to Defs.GEAR_COUNT - 1.
   */
  private JCheckBox[][] gearEnabledCheckBox;

  /**
   * Activation-limit components; which fields are enabled depends on the LIMIT_OPTIONS index
   * chosen in useLimitComboBox.
   */
  private JLabel[] useLimitLabel;
  private JComboBox<?>[] useLimitComboBox;
  private JLabel[] useLimitUnits;
  private JLabel[] limitSingleLabel;
  private EditorIntegerTextField[] limitSingleFTF;
  private JLabel[] limitSingleUnits;
  private JLabel[] limitSecondsLabel;
  private EditorIntegerTextField[] limitSecondsFTF;
  private JLabel[] limitSecondsUnits;
  private JLabel[] limitMinutesLabel;
  private EditorIntegerTextField[] limitMinutesFTF;
  private JLabel[] limitMinutesUnits;

  /**
   * One table and toolbar per output; all four are created, but only outputs below
   * Defs.OUTPUT_COUNT get a tab that shows them.
   */
  private OutputTable[] advancedBoostTable;
  private TableToolBar[] advancedBoostToolBar;

  /**
   * Bottom button bar; each button only forwards to the controller except Done, which hides the
   * dialog.
   */
  private JButton newButton;
  private JButton openButton;
  private JButton saveButton;
  private JButton readButton;
  private JButton writeButton;
  private JButton doneButton;

  /**
   * Tab 0 is the general settings page and tab k (k >= 1) shows advancedBoostTable[k - 1]; the
   * table methods and key bindings rely on this by subtracting one from the selected index.
   */
  private JTabbedPane advancedTP;

  /**
   * The selected index is the stored value: index 1 ("YES") means the window is enabled, index 0
   * means it is not.
   */
  private static final String[] SELECTION_OPTIONS = { "NO", "YES" };
  /**
   * Index order matters: doLimitSelectionSwing treats 1 as single limit only, 2 as total limit
   * only and 3 as both.
   */
  private static final String[] LIMIT_OPTIONS = { "NO", "SINGLE ONLY",
    "TOTAL ONLY", "BOTH" };
  /**
   * Index 0 disables progressive control, 1 selects the basic duty-cycle ramp, and 2 to 5 select
   * an advanced table whose resolution doProgressiveSelectionSwing computes from the index,
   * matching these labels (index 2 gives 0.5, index 5 gives 2.0).
   */
  private static final String[] PROGRESSIVE_OPTIONS = { "NONE", "BASIC",
    "ADVANCED BOOST: 0.5 PSI RES | 12.0 PSI MAX",
    "ADVANCED BOOST: 1.0 PSI RES | 24.0 PSI MAX",
    "ADVANCED BOOST: 1.5 PSI RES | 36.0 PSI MAX",
    "ADVANCED BOOST: 2.0 PSI RES | 48.0 PSI MAX" };

  /**
   * Allocates every component array before calling init, because init and the create methods write
   * components into these slots by index.
   */
  public OutputConfigDialog(ModelInterface model, ControllerInterface controller, Frame owner)
  {
    // The true flag makes the dialog modal, so a call to setVisible(true) blocks its caller until
    // the dialog is hidden, for example by the Done button.
    super(owner, "Output Configuration", true);
    this.model = model;
    this.controller = controller;
    this.owner = owner;

    tabbedPane = new JTabbedPane();

    useBoostLabel = new JLabel[4];
    useBoostComboBox = new JComboBox[4];
    useBoostUnits = new JLabel[4];
    boostOnLabel = new JLabel[4];
    boostOnFTF = new EditorDecimalTextField[4];
    boostOnUnits = new JLabel[4];
    boostOffLabel = new JLabel[4];
    boostOffFTF = new EditorDecimalTextField[4];
    boostOffUnits = new JLabel[4];

    useRPMLabel = new JLabel[4];
    useRPMComboBox = new JComboBox[4];
    useRPMUnits = new JLabel[4];
    rpmOnLabel = new JLabel[4];
    rpmOnFTF = new EditorIntegerTextField[4];
    rpmOnUnits = new JLabel[4];
    rpmOffLabel = new JLabel[4];
    rpmOffFTF = new EditorIntegerTextField[4];
    rpmOffUnits = new JLabel[4];

    useTPSLabel = new JLabel[4];
    useTPSComboBox = new JComboBox[4];
    useTPSUnits = new JLabel[4];
    tpsOnLabel = new JLabel[4];
    tpsOnUnits = new JLabel[4];
    tpsOnFTF = new EditorDecimalTextField[4];
    tpsOffLabel = new JLabel[4];
    tpsOffFTF = new EditorDecimalTextField[4];
    tpsOffUnits = new JLabel[4];

    useSpeedLabel = new JLabel[4];
    useSpeedComboBox = new JComboBox[4];
    useSpeedUnits = new JLabel[4];
    speedOnLabel = new JLabel[4];
    speedOnUnits = new JLabel[4];
    speedOnFTF = new EditorDecimalTextField[4];
    speedOffLabel = new JLabel[4];
    speedOffFTF = new EditorDecimalTextField[4];
    speedOffUnits = new JLabel[4];

    startDCLabel = new JLabel[4];
    startDCFTF = new EditorIntegerTextField[4];
    finalDCLabel = new JLabel[4];
    finalDCFTF = new EditorIntegerTextField[4];
    rampRateLabel = new JLabel[4];
    rampRateFTF = new EditorIntegerTextField[4];
    useBoostRampButton = new JRadioButton[4];
    useRPMRampButton = new JRadioButton[4];
    useTimeRampButton = new JRadioButton[4];
    useSpeedRampButton = new JRadioButton[4];
    rampRadioGroup = new ButtonGroup[4];
    progressiveTypeComboBox = new JComboBox[4];
    invertCheckBox = new JCheckBox[4];
    // The inner dimension follows Defs.GEAR_COUNT, while createGearEnabledPanel places gear check
    // boxes 0 to 5 by fixed index.
    gearEnabledCheckBox = new JCheckBox[4][Defs.GEAR_COUNT];

    useLimitLabel = new JLabel[4];
    useLimitComboBox = new JComboBox[4];
    useLimitUnits = new JLabel[4];
    limitSingleLabel = new JLabel[4];
    limitSingleFTF = new EditorIntegerTextField[4];
    limitSingleUnits = new JLabel[4];
    limitSecondsLabel = new JLabel[4];
    limitSecondsFTF = new EditorIntegerTextField[4];
    limitSecondsUnits = new JLabel[4];
    limitMinutesLabel = new JLabel[4];
    limitMinutesFTF = new EditorIntegerTextField[4];
    limitMinutesUnits = new JLabel[4];

    // Only the arrays are allocated here; createProgressivePanel creates the tables and toolbars
    // themselves.
    advancedBoostTable = new OutputTable[4];
    advancedBoostToolBar = new TableToolBar[4];

    // Runs last so that every array above exists before components are created into it.
    this.init();
  }

  /**
   * Re-centres over the owner on every show, so the dialog follows the owner window if it has
   * moved since last time.
   */
  public void setVisible(boolean visible)
  {
    if (visible)
      setLocationRelativeTo(owner);
    super.setVisible(visible);
  }

  private void init()
  {
    // The icon path is relative to the process working directory and uses the platform's file
    // separator.
    ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator")
        + "NexusIcon.png");
    setIconImage(icon.getImage());

    setResizable(false);
    // Stacks the content vertically: the tabbed pane, a spacer, a separator, a spacer and the
    // button bar.
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

    // INITIALIZE THE COMPONENTS FOR ALL 4 TABS
    for (int i = 0; i < 4; i++)
    {
      // CREATE THE COMPONENTS
      useBoostLabel[i] = new JLabel("Enable Boost Window:", JLabel.TRAILING);
      // Every label is rebuilt on each loop pass, so each output tab owns its own label instances
      // rather than sharing one component between tabs.
      boostOnLabel[i] = new JLabel("Boost Turn-on Threshold:", JLabel.TRAILING);
      boostOffLabel[i] = new JLabel("Boost Turn-off Threshold:", JLabel.TRAILING);

      useRPMLabel[i] = new JLabel("Enable RPM Window:", JLabel.TRAILING);
      rpmOnLabel[i] = new JLabel("Engine Speed Turn-on Threshold:",
          JLabel.TRAILING);
      rpmOffLabel[i] = new JLabel("Engine Speed Turn-off Threshold:",
          JLabel.TRAILING);

      useTPSLabel[i] = new JLabel("Enable TPS Window:", JLabel.TRAILING);
      tpsOnLabel[i] = new JLabel("Throttle Angle Turn-on Threshold:",
          JLabel.TRAILING);
      tpsOffLabel[i] = new JLabel("Throttle Angle Turn-off Threshold:",
          JLabel.TRAILING);

      useSpeedLabel[i] = new JLabel("Enable Speed Window:", JLabel.TRAILING);
      // Unlike the other threshold labels, the speed labels use the default horizontal alignment.
      speedOnLabel[i] = new JLabel("Speed Turn-on Threshold:");
      speedOffLabel[i] = new JLabel("Speed Turn-off Threshold:");

      // The limit labels keep their own text widths; they are not given rpmOnLabel's size below.
      useLimitLabel[i] = new JLabel("Enable Activation Limits:", JLabel.TRAILING);
      limitSingleLabel[i] = new JLabel("Single Activation Limit:", JLabel.TRAILING);
      limitSecondsLabel[i] = new JLabel("Total Activation Limit:", JLabel.TRAILING);
      limitMinutesLabel[i] = new JLabel("Total Activation Period:",
          JLabel.TRAILING);

      // USE RPM ON LABEL TO MAKE EVERYTHING ELSE EQUAL WIDTH
      useBoostLabel[i].setPreferredSize(rpmOnLabel[i].getPreferredSize());
      boostOnLabel[i].setPreferredSize(rpmOnLabel[i].getPreferredSize());
      boostOffLabel[i].setPreferredSize(rpmOnLabel[i].getPreferredSize());

      useRPMLabel[i].setPreferredSize(rpmOnLabel[i].getPreferredSize());
      rpmOffLabel[i].setPreferredSize(rpmOnLabel[i].getPreferredSize());

      useTPSLabel[i].setPreferredSize(rpmOnLabel[i].getPreferredSize());
      tpsOnLabel[i].setPreferredSize(rpmOnLabel[i].getPreferredSize());
      tpsOffLabel[i].setPreferredSize(rpmOnLabel[i].getPreferredSize());

      useSpeedLabel[i].setPreferredSize(rpmOnLabel[i].getPreferredSize());
      speedOnLabel[i].setPreferredSize(rpmOnLabel[i].getPreferredSize());
      speedOffLabel[i].setPreferredSize(rpmOnLabel[i].getPreferredSize());

      // Blank units labels sit beside the enable combos so that the three-column grids stay
      // aligned.
      useBoostUnits[i] = new JLabel(" ", JLabel.TRAILING);
      // In project-nine mode the boost units read "PSI / IN HG", otherwise just "PSI".
      if (model.getProjectNine())
      {
        boostOnUnits[i] = new JLabel("PSI / IN HG", JLabel.TRAILING);
        boostOffUnits[i] = new JLabel("PSI / IN HG", JLabel.TRAILING);
      }
      else
      {
        boostOnUnits[i] = new JLabel("PSI", JLabel.TRAILING);
        boostOffUnits[i] = new JLabel("PSI", JLabel.TRAILING);
      }

      useRPMUnits[i] = new JLabel(" ", JLabel.TRAILING);
      rpmOnUnits[i] = new JLabel("RPM", JLabel.TRAILING);
      rpmOffUnits[i] = new JLabel("RPM", JLabel.TRAILING);

      useTPSUnits[i] = new JLabel(" ", JLabel.TRAILING);
      tpsOnUnits[i] = new JLabel("% Open", JLabel.TRAILING);
      tpsOffUnits[i] = new JLabel("% Open", JLabel.TRAILING);

      useSpeedUnits[i] = new JLabel(" ", JLabel.TRAILING);
      speedOnUnits[i] = new JLabel("MPH");
      speedOffUnits[i] = new JLabel("MPH");

      useLimitUnits[i] = new JLabel(" ", JLabel.TRAILING);
      limitSingleUnits[i] = new JLabel("Seconds", JLabel.TRAILING);
      limitSecondsUnits[i] = new JLabel("Seconds", JLabel.TRAILING);
      limitMinutesUnits[i] = new JLabel("Minutes", JLabel.TRAILING);

      // ALSO MAKE UNITS AREA THE SAME WIDTH
      if (model.getProjectNine())
        useBoostUnits[i].setPreferredSize(boostOnUnits[i].getPreferredSize());
      else
        useBoostUnits[i].setPreferredSize(tpsOnUnits[i].getPreferredSize());
      // Every window-units label copies useBoostUnits' width, so the units column has one width
      // across the boost, RPM, TPS and speed panels; in project-nine mode that is the width of
      // "PSI / IN HG", otherwise that of "% Open".
      boostOnUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());
      boostOffUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());
      useRPMUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());
      rpmOnUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());
      rpmOffUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());

      useTPSUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());
      tpsOnUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());
      tpsOffUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());

      useSpeedUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());
      speedOnUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());
      speedOffUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());

      useLimitUnits[i].setPreferredSize(useBoostUnits[i].getPreferredSize());
      // The limit units share the width of "Seconds" rather than the width used by the window
      // units.
      limitSingleUnits[i].setPreferredSize(limitSingleUnits[i].getPreferredSize());
      limitSecondsUnits[i].setPreferredSize(limitSingleUnits[i].getPreferredSize());
      limitMinutesUnits[i].setPreferredSize(limitSingleUnits[i].getPreferredSize());

      // INITIALIZE PANEL FOR EACH OUTPUT
      if (i < Defs.OUTPUT_COUNT || model.getProjectNine())
        tabbedPane.add(createContentPanel(i), "Output " + (i + 1)
            + " Window Config");
      else
        createContentPanel(i);
    }
    // Added after the window tabs, so its tab index equals the number of window tabs; outputs
    // without a window tab still had their components built in the loop, so accessors for indices
    // 0 to 3 find components.
    tabbedPane.add(createProgressivePanel(), "PWM Config");

    getContentPane().add(tabbedPane);

    // BUTTON BAR
    getContentPane().add(Box.createVerticalStrut(5));
    // The separator visually divides the tabs from the button bar; the struts give 5 pixels of
    // space on each side.
    getContentPane().add(new JSeparator());
    getContentPane().add(Box.createVerticalStrut(5));
    JPanel buttonPanel = new JPanel();
    newButton = new JButton("New");
    newButton.setToolTipText("Create New Output Configuration File");
    newButton.addActionListener(new NewFileListener());
    openButton = new JButton("Open");
    openButton.setToolTipText("Open Output Configuration File From Computer");
    openButton.addActionListener(new OpenListener());
    saveButton = new JButton("Save");
    saveButton.setToolTipText("Save Output Configuration File To Computer");
    saveButton.addActionListener(new SaveListener());
    readButton = new JButton("Read");
    readButton.setToolTipText("Read Output Configuration File from Cortex EBC Device");
    readButton.addActionListener(new ReadListener());
    // Read and Write start disabled; within this class only setReadEnabled and setWriteEnabled
    // turn them on.
    readButton.setEnabled(false);
    writeButton = new JButton("Write");
    writeButton.setToolTipText("Write Output Configuration File to Cortex EBC Device");
    writeButton.addActionListener(new WriteListener());
    writeButton.setEnabled(false);
    doneButton = new JButton("Done");
    doneButton.setToolTipText("Close Output Configuration Window");
    // Done only hides the dialog, so the component values stay in place for the next time it is
    // shown.
    doneButton.addActionListener(new DoneListener());
    buttonPanel.add(newButton);
    buttonPanel.add(openButton);
    buttonPanel.add(saveButton);
    buttonPanel.add(readButton);
    buttonPanel.add(writeButton);
    buttonPanel.add(doneButton);
    getContentPane().add(buttonPanel);

    // Sizes the dialog to its preferred size; with resizing turned off, this is the size the user
    // gets.
    pack();
  }

  // Combination method for all output tabs
  private JPanel createContentPanel(int i)
  {
    // Arranges six sub-panels in a 3-by-2 grid filled row by row: boost and RPM, TPS and speed,
    // then limits and gears.
    JPanel pm = new JPanel(new SpringLayout());

    pm.add(createBoostPanel(i));
    pm.add(createRPMPanel(i));
    pm.add(createTPSPanel(i));
    pm.add(createSpeedPanel(i));
    pm.add(createLimitPanel(i));
    pm.add(createGearEnabledPanel(i));
    // Called so that invertCheckBox[i] exists for getInvertEnabled and setInvertEnabled; its
    // returned panel is not added to pm.
    createInvertPanel(i);

    // SpringUtilities.makeCompactGrid takes rows, columns, initial x and y offsets, and x and y
    // padding; the row and column counts must match the number of components added.
    SpringUtilities.makeCompactGrid(pm, 3, 2, 5, 0, 5, 0);

    return pm;
  }

  /**
   * Builds the left-placed tab pane: a general page with the frequency and the progressive
   * settings of outputs 1 and 2, then one table page per output below Defs.OUTPUT_COUNT.
   */
  private JTabbedPane createProgressivePanel()
  {
    JLabel l;
    JPanel p;

    advancedTP = new JTabbedPane();
    // Tabs on the left are labelled with vertically drawn labels set as tab components, so addTab
    // receives a null title.
    advancedTP.setTabPlacement(JTabbedPane.LEFT);

    // General settings panel
    p = new JPanel(new SpringLayout());
    p.add(createFrequencyPanel());
    p.add(createOutputPanel(0));
    p.add(createOutputPanel(1));
    // Outputs 3 and 4 get their progressive components built but not placed, so their accessors
    // still have components to work with.
    createOutputPanel(2);
    createOutputPanel(3);
    advancedTP.addTab(null, p);
    l = new JLabel("  GENERAL SETTINGS  ");
    // VerticalLabelUI draws the label text rotated so it fits the narrow left-side tab.
    l.setUI(new VerticalLabelUI(false));
    advancedTP.setTabComponentAt(0, l);
    // Three rows in one column: frequency, output 1 settings, output 2 settings.
    SpringUtilities.makeCompactGrid(p, 3, 1, 0, 0, 0, 0);

    for (int i = 0; i < 4; i++)
    {
      p = new JPanel(new SpringLayout());
      // A table and toolbar are built for all four outputs so that setAdvancedBoostTable and
      // getAdvancedBoostTable work for any index.
      advancedBoostTable[i] = new OutputTable(model, controller);
      // The instance is not stored; the table keeps it reachable through its keyboard-action
      // registrations.
      new TableKeyBindings(advancedBoostTable[i]);
      advancedBoostToolBar[i] = new TableToolBar(controller, advancedBoostTable[i], true);
      p.add(advancedBoostToolBar[i]);
      p.add(new JScrollPane(advancedBoostTable[i]));
      // Two rows: the toolbar above the scrollable table.
      SpringUtilities.makeCompactGrid(p, 2, 1, 5, 5, 5, 5);
      // The tab for table i is placed at index i + 1, after the general page, which is the offset
      // the table operations undo by subtracting one.
      if (i < Defs.OUTPUT_COUNT)
      {
        advancedTP.addTab(null, p);
        l = new JLabel("  OUTPUT " + (i + 1) + " TABLE  ");
        l.setUI(new VerticalLabelUI(false));
        advancedTP.setTabComponentAt(i + 1, l);
      }
    }

    // Clears any cell selection in all four tables whenever the user switches PWM tabs, so no
    // selection lingers on a table that is no longer shown.
    advancedTP.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        for (int i = 0; i < advancedBoostTable.length; i++)
          advancedBoostTable[i].clearSelection();
      }
    });

    return advancedTP;
  }

  /**
   * Builds the progressive settings for one output: the type combo on top, then the duty-cycle and
   * ramp-rate fields beside the ramp-source radio buttons.
   */
  private JPanel createOutputPanel(int i)
  {
    JPanel p = new JPanel(new SpringLayout());
    JLabel units;

    startDCLabel[i] = new JLabel("Base Duty Cycle:");
    // Each duty-cycle and ramp-rate field is built with the argument 100 and shown with "%" units.
    startDCFTF[i] = new EditorIntegerTextField(100);
    startDCFTF[i].setToolTipText(Defs.OUTPUT_BASE_DUTY_CYCLE_TOOLTIP);
    units = new JLabel("%");
    p.add(startDCLabel[i]);
    p.add(startDCFTF[i]);
    p.add(units);

    finalDCLabel[i] = new JLabel("Final Duty Cycle:");
    finalDCFTF[i] = new EditorIntegerTextField(100);
    finalDCFTF[i].setToolTipText(Defs.OUTPUT_FINAL_DUTY_CYCLE_TOOLTIP);
    units = new JLabel("%");
    p.add(finalDCLabel[i]);
    p.add(finalDCFTF[i]);
    p.add(units);

    rampRateLabel[i] = new JLabel("Ramp Rate:");
    rampRateFTF[i] = new EditorIntegerTextField(100);
    rampRateFTF[i].setToolTipText(Defs.OUTPUT_RAMP_RATE_TOOLTIP);
    units = new JLabel("%");
    p.add(rampRateLabel[i]);
    p.add(rampRateFTF[i]);
    p.add(units);

    JPanel p1 = new JPanel(new SpringLayout());
    // Each button's label states the step the ramp rate applies per unit: 1 PSI, 100 RPM, the
    // control period or 1 MPH.
    useBoostRampButton[i] = new JRadioButton("Boost Based Ramp (Rate : 1 PSI)");
    useBoostRampButton[i].setToolTipText(Defs.OUTPUT_BOOST_RAMP_TOOLTIP);
    useRPMRampButton[i] = new JRadioButton("Engine Speed Based Ramp (Rate : 100 RPM)");
    useRPMRampButton[i].setToolTipText(Defs.OUTPUT_ENGINE_SPEED_RAMP_TOOLTIP);
    useTimeRampButton[i] = new JRadioButton("Time Based Ramp (Rate : Control Period)");
    useTimeRampButton[i].setToolTipText(Defs.OUTPUT_TIME_RAMP_TOOLTIP);
    useSpeedRampButton[i] = new JRadioButton("Speed Based Ramp (Rate : 1 MPH)");
    rampRadioGroup[i] = new ButtonGroup();
    rampRadioGroup[i].add(useBoostRampButton[i]);
    rampRadioGroup[i].add(useRPMRampButton[i]);
    rampRadioGroup[i].add(useTimeRampButton[i]);
    rampRadioGroup[i].add(useSpeedRampButton[i]);

    // The listener runs doProgressiveSelectionSwing whenever the selection changes, enabling the
    // fields that match the chosen type.
    progressiveTypeComboBox[i] = new JComboBox(PROGRESSIVE_OPTIONS);
    JPanel p2 = new JPanel(new SpringLayout());
    progressiveTypeComboBox[i].setToolTipText(Defs.OUTPUT_ENABLE_PROGRESSIVE_CONTROL_TOOLTIP);
    progressiveTypeComboBox[i].addActionListener(new ProgressiveCheckBoxListener(i));
    p2.add(new JLabel("Progressive Control Type:"));
    p2.add(progressiveTypeComboBox[i]);
    SpringUtilities.makeCompactGrid(p2, 2, 1, 0, 0, 0, 0);

    // Two empty panels before each radio button push the buttons into the third column of the
    // 4-by-3 grid; the display order is boost, RPM, speed, time, while getRampType codes them 0,
    // 1, 3 and 2.
    p1.add(new JPanel());
    p1.add(new JPanel());
    p1.add(useBoostRampButton[i]);
    p1.add(new JPanel());
    p1.add(new JPanel());
    p1.add(useRPMRampButton[i]);
    p1.add(new JPanel());
    p1.add(new JPanel());
    p1.add(useSpeedRampButton[i]);
    p1.add(new JPanel());
    p1.add(new JPanel());
    p1.add(useTimeRampButton[i]);

    // Three rows of label, field and "%" units.
    SpringUtilities.makeCompactGrid(p, 3, 3, 0, 0, 5, 5);
    SpringUtilities.makeCompactGrid(p1, 4, 3, 0, 0, 5, 5);

    // Laid out as 3 rows by 2 columns: the type combo beside an empty cell, two separators, then
    // the value fields beside the radio buttons.
    JPanel pfinal = new JPanel(new SpringLayout());
    pfinal.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createTitledBorder("Output " + (i + 1) + " Progressive Settings")));
    pfinal.add(p2);
    pfinal.add(new JPanel());
    pfinal.add(new JSeparator());
    pfinal.add(new JSeparator());
    pfinal.add(p);
    pfinal.add(p1);
    SpringUtilities.makeCompactGrid(pfinal, 3, 2, 5, 5, 5, 5);
    return pfinal;
  }

  /**
   * Builds the single shared PWM frequency row: label, integer field built with the argument 1000,
   * and "Hz".
   */
  private JPanel createFrequencyPanel()
  {
    JPanel p = new JPanel(new SpringLayout());
    p.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createTitledBorder("PWM Frequency Settings")));

    progressiveFreqLabel = new JLabel("PWM Frequency:");
    progressiveFreqFTF = new EditorIntegerTextField(1000);
    progressiveFreqFTF.setToolTipText(Defs.OUTPUT_FREQUENCY_TOOLTIP);
    DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
    dlcr.setHorizontalAlignment(SwingConstants.CENTER);
    progressiveFreqUnits = new JLabel("Hz");
    p.add(progressiveFreqLabel);
    p.add(progressiveFreqFTF);
    p.add(progressiveFreqUnits);

    // One row of three cells with 5 pixels between columns.
    SpringUtilities.makeCompactGrid(p, 1, 3, 0, 0, 5, 0);
    return p;
  }

  /**
   * Applies a progressive type index (0 to 5) to output i: BASIC (1) enables the duty-cycle and
   * ramp controls, and indices 2 and up show the toolbar and enable the advanced table at a
   * resolution derived from the index.
   */
  private void doProgressiveSelectionSwing(int i, int mode)
  {
    // Clears any table selection first, so a selection made under the previous resolution is not
    // carried over.
    advancedBoostTable[i].clearSelection();

    boolean selected = false;

    // Only index 1 enables the basic controls; NONE and every advanced index leave them disabled.
    if (mode == 1)
      selected = true;
    startDCLabel[i].setEnabled(selected);
    startDCFTF[i].setEnabled(selected);
    finalDCLabel[i].setEnabled(selected);
    finalDCFTF[i].setEnabled(selected);
    rampRateLabel[i].setEnabled(selected);
    rampRateFTF[i].setEnabled(selected);
    useBoostRampButton[i].setEnabled(selected);
    useRPMRampButton[i].setEnabled(selected);
    useTimeRampButton[i].setEnabled(selected);
    useSpeedRampButton[i].setEnabled(selected);

    // PWM FREQUENCY ITEMS
    selected = progressiveTypeComboBox[0].getSelectedIndex() > 0
        || progressiveTypeComboBox[1].getSelectedIndex() > 0;
    // Enabled if output 1 or output 2 uses any progressive type; the types chosen for outputs 3
    // and 4 are not considered here.
    progressiveFreqLabel.setEnabled(selected);
    progressiveFreqFTF.setEnabled(selected);
    progressiveFreqUnits.setEnabled(selected);

    if (mode >= 2)
    {
      advancedBoostToolBar[i].setVisible(true);
      // The cast applies to mode - 1, so the arithmetic is in double: index 2 gives 1 * 5 / 10 =
      // 0.5 and index 5 gives 4 * 5 / 10 = 2.0, matching the PSI resolutions in
      // PROGRESSIVE_OPTIONS.
      advancedBoostTable[i].setResolution((double) (mode - 1) * 5 / 10);
      // Redraws the table after the resolution changes.
      advancedBoostTable[i].displayTable();
      advancedBoostTable[i].setEnabled(true);
    }
    else
    {
      // For NONE or BASIC the toolbar is hidden and the table disabled, but its values are left as
      // they are.
      advancedBoostToolBar[i].setVisible(false);
      advancedBoostTable[i].setEnabled(false);
    }
  }

  /**
   * Builds the boost window panel for output i: turn-on row, turn-off row, then the enable combo
   * row.
   */
  private JPanel createBoostPanel(int i)
  {
    JPanel p = new JPanel(new SpringLayout());
    p.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createTitledBorder("Boost Window Settings")));

    // DECIMAL PROTECTED FIELD (FOR PSI)
    if (model.getProjectNine())
      boostOnFTF[i] = new EditorDecimalTextField(-100.0, 100.0);
    else
      boostOnFTF[i] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
    // In project-nine mode both boost fields are built with the arguments -100.0 and 100.0,
    // otherwise with Defs.DEVICE_BOOST_MAX.
    boostOnFTF[i].setToolTipText(Defs.OUTPUT_BOOST_TURN_ON_TOOLTIP);
    p.add(boostOnLabel[i]);
    p.add(boostOnFTF[i]);
    p.add(boostOnUnits[i]);

    if (model.getProjectNine())
      boostOffFTF[i] = new EditorDecimalTextField(-100.0, 100.0);
    else
      boostOffFTF[i] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
    boostOffFTF[i].setToolTipText(Defs.OUTPUT_BOOST_TURN_OFF_TOOLTIP);
    p.add(boostOffLabel[i]);
    p.add(boostOffFTF[i]);
    p.add(boostOffUnits[i]);

    // ENABLE COMBO BOX
    useBoostComboBox[i] = new JComboBox<>(SELECTION_OPTIONS);
    // The listener enables the threshold fields only while index 1 ("YES") is selected.
    useBoostComboBox[i].addActionListener(new BoostComboBoxListener(i));
    useBoostComboBox[i].setToolTipText(Defs.OUTPUT_ENABLE_BOOST_WINDOW_TOOLTIP);
    useBoostComboBox[i].setMaximumSize(new Dimension(100, 20));
    // A centred renderer makes the NO and YES text appear centred in the combo.
    DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
    dlcr.setHorizontalAlignment(SwingConstants.CENTER);
    useBoostComboBox[i].setRenderer(dlcr);
    // The thresholds start enabled although the combo starts on "NO"; they follow the combo once
    // setBoostEnabled runs or the user changes the selection.
    this.doBoostSelectionSwing(i, true);
    p.add(useBoostLabel[i]);
    p.add(useBoostComboBox[i]);
    p.add(useBoostUnits[i]);

    // Three rows of three cells, with the enable combo in the last row.
    SpringUtilities.makeCompactGrid(p, 3, 3, 5, 0, 5, 0);
    return p;
  }

  /**
   * Enables or disables both boost thresholds and their labels together; the enable combo itself
   * stays active.
   */
  private void doBoostSelectionSwing(int i, boolean selected)
  {
    boostOnLabel[i].setEnabled(selected);
    boostOnFTF[i].setEnabled(selected);
    boostOffLabel[i].setEnabled(selected);
    boostOffFTF[i].setEnabled(selected);
  }

  /**
   * Builds the engine speed window panel for output i in the same layout as the boost panel, using
   * integer fields built with Defs.DEVICE_RPM_MAX.
   */
  private JPanel createRPMPanel(int i)
  {
    JPanel p = new JPanel(new SpringLayout());
    p.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createTitledBorder("Engine Speed Window Settings")));

    rpmOnFTF[i] = new EditorIntegerTextField(Defs.DEVICE_RPM_MAX);
    rpmOnFTF[i].setToolTipText(Defs.OUTPUT_ENGINE_SPEED_TURN_ON_TOOLTIP);
    p.add(rpmOnLabel[i]);
    p.add(rpmOnFTF[i]);
    p.add(rpmOnUnits[i]);

    rpmOffFTF[i] = new EditorIntegerTextField(Defs.DEVICE_RPM_MAX);
    rpmOffFTF[i].setToolTipText(Defs.OUTPUT_ENGINE_SPEED_TURN_OFF_TOOLTIP);
    p.add(rpmOffLabel[i]);
    p.add(rpmOffFTF[i]);
    p.add(rpmOffUnits[i]);

    // ENABLE COMBO BOX
    useRPMComboBox[i] = new JComboBox(SELECTION_OPTIONS);
    // Enables the RPM thresholds only while "YES" (index 1) is selected.
    useRPMComboBox[i].addActionListener(new RPMComboBoxListener(i));
    useRPMComboBox[i].setToolTipText(Defs.OUTPUT_ENABLE_ENGINE_SPEED_WINDOW_TOOLTIP);
    useRPMComboBox[i].setMaximumSize(new Dimension(100, 20));
    DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
    dlcr.setHorizontalAlignment(SwingConstants.CENTER);
    useRPMComboBox[i].setRenderer(dlcr);
    // Starts with the thresholds enabled, as in the boost panel.
    this.doRPMSelectionSwing(i, true);
    p.add(useRPMLabel[i]);
    p.add(useRPMComboBox[i]);
    p.add(useRPMUnits[i]);

    SpringUtilities.makeCompactGrid(p, 3, 3, 5, 0, 5, 0);
    return p;
  }

  /**
   * Enables or disables both RPM thresholds and their labels together.
   */
  private void doRPMSelectionSwing(int i, boolean selected)
  {
    rpmOnLabel[i].setEnabled(selected);
    rpmOnFTF[i].setEnabled(selected);
    rpmOffLabel[i].setEnabled(selected);
    rpmOffFTF[i].setEnabled(selected);
  }

  /**
   * Builds the throttle position window panel for output i, with decimal fields built with the
   * argument 100.0 and "% Open" units.
   */
  private JPanel createTPSPanel(int i)
  {
    JPanel p = new JPanel(new SpringLayout());
    p.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createTitledBorder("Throttle Position Window Settings")));

    // POSITIVE DECIMAL PROTECTED FIELD
    tpsOnFTF[i] = new EditorDecimalTextField(100.0);
    tpsOnFTF[i].setToolTipText(Defs.OUTPUT_THROTTLE_ANGLE_TURN_ON_TOOLTIP);
    p.add(tpsOnLabel[i]);
    p.add(tpsOnFTF[i]);
    p.add(tpsOnUnits[i]);

    tpsOffFTF[i] = new EditorDecimalTextField(100.0);
    tpsOffFTF[i].setToolTipText(Defs.OUTPUT_THROTTLE_ANGLE_TURN_OFF_TOOLTIP);
    p.add(tpsOffLabel[i]);
    p.add(tpsOffFTF[i]);
    p.add(tpsOffUnits[i]);

    // ENABLE COMBO BOX
    useTPSComboBox[i] = new JComboBox(SELECTION_OPTIONS);
    // Enables the TPS thresholds only while "YES" (index 1) is selected.
    useTPSComboBox[i].addActionListener(new TPSComboBoxListener(i));
    useTPSComboBox[i].setToolTipText(Defs.OUTPUT_ENABLE_THROTTLE_ANGLE_WINDOW_TOOLTIP);
    useTPSComboBox[i].setMaximumSize(new Dimension(100, 20));
    DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
    dlcr.setHorizontalAlignment(SwingConstants.CENTER);
    useTPSComboBox[i].setRenderer(dlcr);
    // Starts with the thresholds enabled, as in the other window panels.
    this.doTPSSelectionSwing(i, true);
    p.add(useTPSLabel[i]);
    p.add(useTPSComboBox[i]);
    p.add(useTPSUnits[i]);

    SpringUtilities.makeCompactGrid(p, 3, 3, 5, 0, 5, 0);
    return p;
  }

  /**
   * Enables or disables both TPS thresholds and their labels together.
   */
  private void doTPSSelectionSwing(int i, boolean selected)
  {
    tpsOnLabel[i].setEnabled(selected);
    tpsOnFTF[i].setEnabled(selected);
    tpsOffLabel[i].setEnabled(selected);
    tpsOffFTF[i].setEnabled(selected);
  }

  /**
   * Builds the vehicle speed window panel for output i, with decimal fields built with the
   * argument 200.0 and "MPH" units.
   */
  private JPanel createSpeedPanel(int i)
  {
    JPanel p = new JPanel(new SpringLayout());
    p.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createTitledBorder("Vehicle Speed Window Settings")));

    // POSITIVE DECIMAL PROTECTED FIELD
    speedOnFTF[i] = new EditorDecimalTextField(200.0);
    p.add(speedOnLabel[i]);
    p.add(speedOnFTF[i]);
    p.add(speedOnUnits[i]);

    speedOffFTF[i] = new EditorDecimalTextField(200.0);
    p.add(speedOffLabel[i]);
    p.add(speedOffFTF[i]);
    p.add(speedOffUnits[i]);

    // ENABLE COMBO BOX
    useSpeedComboBox[i] = new JComboBox(SELECTION_OPTIONS);
    // Enables the speed thresholds only while "YES" (index 1) is selected.
    useSpeedComboBox[i].addActionListener(new SpeedComboBoxListener(i));
    useSpeedComboBox[i].setToolTipText(Defs.OUTPUT_ENABLE_THROTTLE_ANGLE_WINDOW_TOOLTIP);
    useSpeedComboBox[i].setMaximumSize(new Dimension(100, 20));
    DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
    dlcr.setHorizontalAlignment(SwingConstants.CENTER);
    useSpeedComboBox[i].setRenderer(dlcr);
    // Starts with the thresholds enabled, as in the other window panels.
    this.doSpeedSelectionSwing(i, true);
    p.add(useSpeedLabel[i]);
    p.add(useSpeedComboBox[i]);
    p.add(useSpeedUnits[i]);

    SpringUtilities.makeCompactGrid(p, 3, 3, 5, 0, 5, 0);
    return p;
  }

  /**
   * Enables or disables both speed thresholds and their labels together.
   */
  private void doSpeedSelectionSwing(int i, boolean selected)
  {
    speedOnLabel[i].setEnabled(selected);
    speedOnFTF[i].setEnabled(selected);
    speedOffLabel[i].setEnabled(selected);
    speedOffFTF[i].setEnabled(selected);
  }

  /**
   * Builds the invert check box for output i, with its text on the left and the box aligned to the
   * trailing edge, inside a titled panel.
   */
  private JPanel createInvertPanel(int i)
  {
    JPanel p = new JPanel(new SpringLayout());
    p.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createTitledBorder("Output Inversion Settings")));

    invertCheckBox[i] = new JCheckBox("Invert Output:  ");
    invertCheckBox[i].setHorizontalTextPosition(SwingConstants.LEFT);
    invertCheckBox[i].setHorizontalAlignment(SwingConstants.TRAILING);
    invertCheckBox[i].setToolTipText(Defs.OUTPUT_INVERT_TOOLTIP);
    p.add(invertCheckBox[i]);

    SpringUtilities.makeCompactGrid(p, 1, 1, 5, 5, 5, 8);
    return p;
  }

  /**
   * Builds the activation-limit panel for output i: single limit, total limit and total period
   * rows, then the enable combo row.
   */
  private JPanel createLimitPanel(int i)
  {
    JPanel p = new JPanel(new SpringLayout());
    p.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createTitledBorder("Activation Limit Settings")));

    // All three limit fields are integer fields built with the argument 60; the single and total
    // limits are in seconds and the period in minutes.
    limitSingleFTF[i] = new EditorIntegerTextField(60);
    limitSingleFTF[i].setToolTipText(Defs.OUTPUT_LIMIT_SINGLE_TOOLTIP);
    p.add(limitSingleLabel[i]);
    p.add(limitSingleFTF[i]);
    p.add(limitSingleUnits[i]);

    limitSecondsFTF[i] = new EditorIntegerTextField(60);
    limitSecondsFTF[i].setToolTipText(Defs.OUTPUT_LIMIT_SECONDS_TOOLTIP);
    p.add(limitSecondsLabel[i]);
    p.add(limitSecondsFTF[i]);
    p.add(limitSecondsUnits[i]);

    limitMinutesFTF[i] = new EditorIntegerTextField(60);
    limitMinutesFTF[i].setToolTipText(Defs.OUTPUT_LIMIT_MINUTES_TOOLTIP);
    p.add(limitMinutesLabel[i]);
    p.add(limitMinutesFTF[i]);
    p.add(limitMinutesUnits[i]);

    // ENABLE COMBO BOX
    useLimitComboBox[i] = new JComboBox(LIMIT_OPTIONS);
    useLimitComboBox[i].addActionListener(new LimitComboBoxListener(i));
    useLimitComboBox[i].setMaximumSize(new Dimension(100, 20));
    useLimitComboBox[i].setToolTipText(Defs.OUTPUT_LIMIT_ENABLE_TOOLTIP);
    DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
    useLimitComboBox[i].setRenderer(dlcr);
    // Starts in mode 0, so all three limit fields begin disabled, unlike the window panels, whose
    // fields begin enabled.
    this.doLimitSelectionSwing(i, 0);
    p.add(useLimitLabel[i]);
    p.add(useLimitComboBox[i]);
    p.add(useLimitUnits[i]);

    // Four rows because this panel has three value rows plus the combo row.
    SpringUtilities.makeCompactGrid(p, 4, 3, 5, 0, 5, 0);
    return p;
  }

  /**
   * Maps a LIMIT_OPTIONS index to field states: 1 enables only the single limit, 2 enables only
   * the total limit and period, 3 enables all three, and 0 or any other value disables all three.
   */
  private void doLimitSelectionSwing(int i, int mode)
  {
    limitSingleLabel[i].setEnabled(mode == 1 || mode == 3);
    limitSingleFTF[i].setEnabled(mode == 1 || mode == 3);
    limitSecondsLabel[i].setEnabled(mode == 2 || mode == 3);
    limitSecondsFTF[i].setEnabled(mode == 2 || mode == 3);
    limitMinutesLabel[i].setEnabled(mode == 2 || mode == 3);
    limitMinutesFTF[i].setEnabled(mode == 2 || mode == 3);
  }

  /**
   * Lays out the gear check boxes of output i in two columns, with a spacer column between them.
   */
  private JPanel createGearEnabledPanel(int i)
  {
    JPanel p = new JPanel(new SpringLayout());
    JPanel pl = new JPanel(new SpringLayout());
    JPanel pm = new JPanel(new SpringLayout());
    JPanel pr = new JPanel(new SpringLayout());
    p.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createTitledBorder("Gear Based Settings")));

    // Every gear box shares one tooltip and puts its text to the left of the box.
    for (int j = 0; j < Defs.GEAR_COUNT; j++)
    {
      gearEnabledCheckBox[i][j] = new JCheckBox("Enable Gear " + (j + 1) + ":");
      gearEnabledCheckBox[i][j].setHorizontalTextPosition(SwingConstants.LEFT);
      gearEnabledCheckBox[i][j].setHorizontalAlignment(SwingConstants.TRAILING);
      gearEnabledCheckBox[i][j].setToolTipText(Defs.OUTPUT_GEAR_TOOLTIP);
    }

    // Left and right adds are interleaved, but each column fills in its own order, so gears 1 to 3
    // go on the left and gears 4 to 6 on the right.
    pl.add(gearEnabledCheckBox[i][0]);
    pr.add(gearEnabledCheckBox[i][3]);
    pl.add(gearEnabledCheckBox[i][1]);
    pr.add(gearEnabledCheckBox[i][4]);
    pl.add(gearEnabledCheckBox[i][2]);
    pr.add(gearEnabledCheckBox[i][5]);
    JLabel l;
    // The middle column holds three placeholder labels only to occupy grid cells; its 50-pixel
    // horizontal padding sets the gap between the two columns.
    l = new JLabel("FILL");
    l.setVisible(false);
    pm.add(l);
    l = new JLabel("FILL");
    l.setVisible(false);
    pm.add(new JLabel(" "));
    l = new JLabel("FILL");
    l.setVisible(false);
    pm.add(l);

    SpringUtilities.makeCompactGrid(pl, 3, 1, 5, 5, 5, 8);
    // The middle column's 15-pixel x offset and 50-pixel padding create the space between the left
    // and right columns.
    SpringUtilities.makeCompactGrid(pm, 3, 1, 15, 5, 50, 8);
    SpringUtilities.makeCompactGrid(pr, 3, 1, 5, 5, 5, 8);
    p.add(pl);
    p.add(pm);
    p.add(pr);
    // One row of three columns: left gears, spacer, right gears.
    SpringUtilities.makeCompactGrid(p, 1, 3, 0, 0, 0, 0);
    return p;
  }

  // Accessors
  public boolean getInvertEnabled(int i)
  {
    // Reads the check box directly; outputs without a window tab still have a box, so any index 0
    // to 3 works.
    return invertCheckBox[i].isSelected();
  }

  public int getRampEnabled(int i)
  {
    // Returns the PROGRESSIVE_OPTIONS index: 0 for NONE, 1 for BASIC, 2 to 5 for the advanced
    // tables.
    return progressiveTypeComboBox[i].getSelectedIndex();
  }

  public int getRampType(int i)
  {
    // Codes the selected button as 0 boost, 1 engine speed, 2 time, 3 speed; setRampType uses the
    // same codes.
    if (useBoostRampButton[i].isSelected())
    {
      return 0;
    }
    else if (useRPMRampButton[i].isSelected())
    {
      return 1;
    }
    else if (useTimeRampButton[i].isSelected())
    {
      return 2;
    }
    else if (useSpeedRampButton[i].isSelected())
    {
      return 3;
    }
    else
    {
      // Nothing is selected until setRampType or the user picks a button, and in that case the
      // boost code 0 is reported.
      return 0;
    }
  }

  public int getRampRate(int i)
  {
    // The field's value is read as a Number and truncated to int by intValue.
    return ((Number) rampRateFTF[i].getValue()).intValue();
  }

  public int getRampStart(int i)
  {
    return ((Number) startDCFTF[i].getValue()).intValue();
  }

  public int getRampEnd(int i)
  {
    return ((Number) finalDCFTF[i].getValue()).intValue();
  }

  public boolean getBoostEnabled(int i)
  {
    // Only index 1 ("YES") counts as enabled.
    if (useBoostComboBox[i].getSelectedIndex() == 1)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public double getBoostOn(int i)
  {
    // The value is returned as a double, so decimal thresholds are kept as entered.
    return ((Number) boostOnFTF[i].getValue()).doubleValue();
  }

  public double getBoostOff(int i)
  {
    return ((Number) boostOffFTF[i].getValue()).doubleValue();
  }

  public boolean getRPMEnabled(int i)
  {
    // Only index 1 ("YES") counts as enabled.
    if (useRPMComboBox[i].getSelectedIndex() == 1)
      return true;
    else
      return false;
  }

  public int getRPMOn(int i)
  {
    // RPM values come from integer fields and are returned as int.
    return ((Number) rpmOnFTF[i].getValue()).intValue();
  }

  public int getRPMOff(int i)
  {
    return ((Number) rpmOffFTF[i].getValue()).intValue();
  }

  public boolean getTPSEnabled(int i)
  {
    // Only index 1 ("YES") counts as enabled.
    if (useTPSComboBox[i].getSelectedIndex() == 1)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public double getTPSOn(int i)
  {
    return ((Number) tpsOnFTF[i].getValue()).doubleValue();
  }

  public double getTPSOff(int i)
  {
    return ((Number) tpsOffFTF[i].getValue()).doubleValue();
  }

  public boolean getSpeedEnabled(int i)
  {
    // Only index 1 ("YES") counts as enabled.
    if (useSpeedComboBox[i].getSelectedIndex() == 1)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public double getSpeedOn(int i)
  {
    return ((Number) speedOnFTF[i].getValue()).doubleValue();
  }

  public double getSpeedOff(int i)
  {
    return ((Number) speedOffFTF[i].getValue()).doubleValue();
  }

  public boolean getGearEnabled(int i, int j)
  {
    // j is a gear index from 0 to Defs.GEAR_COUNT - 1.
    return gearEnabledCheckBox[i][j].isSelected();
  }

  public int getRampFrequency()
  {
    // One frequency serves all outputs, so this getter takes no output index.
    return ((Number) progressiveFreqFTF.getValue()).intValue();
  }

  public int getLimitEnabled(int i)
  {
    // Returns the LIMIT_OPTIONS index 0 to 3 rather than a boolean, because limits have four
    // modes.
    return useLimitComboBox[i].getSelectedIndex();
  }

  public int getLimitSingle(int i)
  {
    return ((Number) limitSingleFTF[i].getValue()).intValue();
  }

  public int getLimitSeconds(int i)
  {
    return ((Number) limitSecondsFTF[i].getValue()).intValue();
  }

  public int getLimitMinutes(int i)
  {
    return ((Number) limitMinutesFTF[i].getValue()).intValue();
  }

  public double[][] getAdvancedBoostTable(int i)
  {
    // Delegates to the output's OutputTable, which exists for all four outputs.
    return advancedBoostTable[i].getTableValues();
  }

  // MUTATORS
  public void setInvertEnabled(int i, boolean enabled)
  {
    invertCheckBox[i].setSelected(enabled);
  }

  /**
   * Selects the progressive type for output i and applies the matching enabled state, table
   * resolution and toolbar visibility.
   */
  public void setRampEnabled(int i, int mode)
  {
    // A value of 255 is treated as 0 (NONE); other values must be valid combo indices 0 to 5,
    // since JComboBox.setSelectedIndex rejects indices outside its list.
    if (mode == 255)
      mode = 0;
    progressiveTypeComboBox[i].setSelectedIndex(mode);
    // Called directly so the field states match the new type whether or not the combo's listener
    // also runs.
    doProgressiveSelectionSwing(i, mode);
  }

  public void setRampType(int i, int type)
  {
    // Uses the codes returned by getRampType; any other value leaves the current selection
    // unchanged.
    switch (type)
    {
      case 0:
        useBoostRampButton[i].setSelected(true);
        break;
      case 1:
        useRPMRampButton[i].setSelected(true);
        break;
      case 2:
        useTimeRampButton[i].setSelected(true);
        break;
      case 3:
        useSpeedRampButton[i].setSelected(true);
        break;
    }
  }

  public void setRampRate(int i, int rampRate)
  {
    // The field receives an Integer through autoboxing; getRampRate reads it back as a Number.
    rampRateFTF[i].setValue(rampRate);
  }

  public void setRampStart(int i, int rampStart)
  {
    startDCFTF[i].setValue(rampStart);
  }

  public void setRampEnd(int i, int rampEnd)
  {
    finalDCFTF[i].setValue(rampEnd);
  }

  /**
   * Maps true to index 1 ("YES") and false to index 0 ("NO").
   */
  public void setBoostEnabled(int i, boolean enabled)
  {
    useBoostComboBox[i].setSelectedIndex(enabled ? 1 : 0);
    // Called directly so the thresholds match the new setting immediately.
    doBoostSelectionSwing(i, enabled);
  }

  public void setBoostOn(int i, double setting)
  {
    boostOnFTF[i].setValue(setting);
  }

  public void setBoostOff(int i, double setting)
  {
    boostOffFTF[i].setValue(setting);
  }

  /**
   * Same mapping as setBoostEnabled, applied to the RPM window.
   */
  public void setRPMEnabled(int i, boolean enabled)
  {
    useRPMComboBox[i].setSelectedIndex(enabled ? 1 : 0);
    doRPMSelectionSwing(i, enabled);
  }

  public void setRPMOn(int i, int setting)
  {
    rpmOnFTF[i].setValue(setting);
  }

  public void setRPMOff(int i, int setting)
  {
    rpmOffFTF[i].setValue(setting);
  }

  /**
   * Same mapping as setBoostEnabled, applied to the TPS window.
   */
  public void setTPSEnabled(int i, boolean enabled)
  {
    useTPSComboBox[i].setSelectedIndex(enabled ? 1 : 0);
    doTPSSelectionSwing(i, enabled);
  }

  public void setTPSOn(int i, double setting)
  {
    tpsOnFTF[i].setValue(setting);
  }

  public void setTPSOff(int i, double setting)
  {
    tpsOffFTF[i].setValue(setting);
  }

  /**
   * Same mapping as setBoostEnabled, applied to the speed window.
   */
  public void setSpeedEnabled(int i, boolean enabled)
  {
    useSpeedComboBox[i].setSelectedIndex(enabled ? 1 : 0);
    doSpeedSelectionSwing(i, enabled);
  }

  public void setSpeedOn(int i, double setting)
  {
    speedOnFTF[i].setValue(setting);
  }

  public void setSpeedOff(int i, double setting)
  {
    speedOffFTF[i].setValue(setting);
  }

  public void setGearEnabled(int i, int j, boolean enabled)
  {
    gearEnabledCheckBox[i][j].setSelected(enabled);
  }

  public void setFrequency(int frequency)
  {
    // Sets the single shared PWM frequency used for all outputs.
    progressiveFreqFTF.setValue(frequency);
  }

  public void setLimitSingle(int i, int seconds)
  {
    limitSingleFTF[i].setValue(seconds);
  }

  public void setLimitSeconds(int i, int seconds)
  {
    limitSecondsFTF[i].setValue(seconds);
  }

  public void setLimitMinutes(int i, int minutes)
  {
    limitMinutesFTF[i].setValue(minutes);
  }

  /**
   * Selects the limit mode for output i and enables the matching limit fields.
   */
  public void setLimitEnabled(int i, int mode)
  {
    // A value of 255 is treated as 0 ("NO"); other values must be valid indices 0 to 3 of
    // LIMIT_OPTIONS.
    if (mode == 255)
      mode = 0;
    useLimitComboBox[i].setSelectedIndex(mode);
    // Called directly so the limit fields match the new mode immediately.
    doLimitSelectionSwing(i, mode);
  }

  public void setAdvancedBoostTable(int i, double[][] advancedBoostTable)
  {
    // Stores the values and then redraws, so the table shows them at once.
    this.advancedBoostTable[i].setTableValues(advancedBoostTable);
    this.advancedBoostTable[i].displayTable();
  }

  /**
   * These setters let the controller turn the bottom buttons on or off, for example around file or
   * device operations.
   */
  public void setNewEnabled(boolean enabled)
  {
    newButton.setEnabled(enabled);
  }

  public void setOpenEnabled(boolean enabled)
  {
    openButton.setEnabled(enabled);
  }

  public void setSaveEnabled(boolean enabled)
  {
    saveButton.setEnabled(enabled);
  }

  public void setReadEnabled(boolean enabled)
  {
    readButton.setEnabled(enabled);
  }

  public void setWriteEnabled(boolean enabled)
  {
    writeButton.setEnabled(enabled);
  }

  public void setDoneEnabled(boolean enabled)
  {
    doneButton.setEnabled(enabled);
  }

  /**
   * Forwards a typed character to the toolbar of the table on the selected PWM tab.
   */
  public void editTextFieldValue(char character)
  {
    // Subtracting one converts the PWM tab index to a table index, because tab 0 is the general
    // page.
    advancedBoostToolBar[advancedTP.getSelectedIndex() - 1].editTextFieldValue(character);
  }

  // Methods
  public void tableIncrement()
  {
    // Tab k shows table k - 1, so the selected tab index minus one is the table index.
    int activeTable = advancedTP.getSelectedIndex() - 1;
    // The toolbar's text field supplies the operand, so the increment amount is whatever the user
    // typed there.
    advancedBoostTable[activeTable].tableIncrement(advancedBoostToolBar[activeTable].getTextFieldValue());
  }

  public void tableDecrement()
  {
    int activeTable = advancedTP.getSelectedIndex() - 1;
    // Uses the same toolbar operand as tableIncrement, applied as a decrement.
    advancedBoostTable[activeTable].tableDecrement(advancedBoostToolBar[activeTable].getTextFieldValue());
  }

  public void tableMultiply()
  {
    int activeTable = advancedTP.getSelectedIndex() - 1;
    // The toolbar's text field value is passed as the factor for the table's multiply.
    advancedBoostTable[activeTable].tableMultiply(advancedBoostToolBar[activeTable].getTextFieldValue());
  }

  public void tableFill()
  {
    int activeTable = advancedTP.getSelectedIndex() - 1;
    // The toolbar's text field value is passed as the fill value for the table.
    advancedBoostTable[activeTable].tableFill(advancedBoostToolBar[activeTable].getTextFieldValue());
  }

  public void tableCopy()
  {
    int activeTable = advancedTP.getSelectedIndex() - 1;
    // Copy and paste take no operand from the toolbar.
    advancedBoostTable[activeTable].tableCopy();

  }

  public void tablePaste()
  {
    int activeTable = advancedTP.getSelectedIndex() - 1;
    advancedBoostTable[activeTable].tablePaste();
  }

  // INNER CLASSES

  private class BoostComboBoxListener implements ActionListener
  {
    /**
     * Output index this listener serves, fixed when the listener is attached in createBoostPanel.
     */
    private int index;

    public BoostComboBoxListener(int index)
    {
      this.index = index;
    }

    /**
     * Re-reads the combo at event time, so the fields follow the latest selection.
     */
    public void actionPerformed(ActionEvent e)
    {
      doBoostSelectionSwing(index, useBoostComboBox[index].getSelectedIndex() == 1);
    }
  }

  /**
   * Keeps output index's RPM thresholds enabled only while its combo shows "YES".
   */
  private class RPMComboBoxListener implements ActionListener
  {
    private int index;

    public RPMComboBoxListener(int index)
    {
      this.index = index;
    }

    public void actionPerformed(ActionEvent e)
    {
      doRPMSelectionSwing(index, useRPMComboBox[index].getSelectedIndex() == 1);
    }
  }

  /**
   * Keeps output index's TPS thresholds enabled only while its combo shows "YES".
   */
  private class TPSComboBoxListener implements ActionListener
  {
    private int index;

    public TPSComboBoxListener(int index)
    {
      this.index = index;
    }

    public void actionPerformed(ActionEvent e)
    {
      doTPSSelectionSwing(index, useTPSComboBox[index].getSelectedIndex() == 1);
    }
  }

  /**
   * Keeps output index's speed thresholds enabled only while its combo shows "YES".
   */
  private class SpeedComboBoxListener implements ActionListener
  {
    private int index;

    public SpeedComboBoxListener(int index)
    {
      this.index = index;
    }

    public void actionPerformed(ActionEvent e)
    {
      doSpeedSelectionSwing(index, useSpeedComboBox[index].getSelectedIndex() == 1);
    }
  }

  /**
   * Passes the raw limit index 0 to 3 to doLimitSelectionSwing.
   */
  private class LimitComboBoxListener implements ActionListener
  {
    private int index;

    public LimitComboBoxListener(int index)
    {
      this.index = index;
    }

    public void actionPerformed(ActionEvent e)
    {
      doLimitSelectionSwing(index, useLimitComboBox[index].getSelectedIndex());
    }
  }

  /**
   * Attached to the progressive-type combo, despite the class name; it applies the selected type
   * index to output index.
   */
  private class ProgressiveCheckBoxListener implements ActionListener
  {
    private int index;

    public ProgressiveCheckBoxListener(int index)
    {
      this.index = index;
    }

    public void actionPerformed(ActionEvent e)
    {
      // The selected index 0 to 5 is passed on as the mode.
      int mode = progressiveTypeComboBox[index].getSelectedIndex();
      doProgressiveSelectionSwing(index, mode);
    }
  }

  // Button listeners
  private class NewFileListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // The controller handles creating the new configuration.
      controller.newOutputConfigFile();
    }
  }

  private class OpenListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // The controller handles choosing and loading the file.
      controller.openOutputConfigFile();
    }
  }

  private class SaveListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // The controller handles writing the configuration file.
      controller.saveOutputConfigFile();
    }
  }

  private class ReadListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // Reachable only after setReadEnabled(true), since the Read button starts disabled.
      controller.readOutputConfig();
    }
  }

  private class WriteListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // Reachable only after setWriteEnabled(true), since the Write button starts disabled.
      controller.writeOutputConfig();
    }
  }

  private class DoneListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // Hiding the modal dialog returns control to whoever called setVisible(true).
      setVisible(false);
    }
  }

  /**
   * Registers keyboard shortcuts on one table and dispatches them by action command to the table
   * operations of the table on the selected PWM tab.
   */
  private class TableKeyBindings implements ActionListener
  {
    public TableKeyBindings(JTable table)
    {
      // Ctrl+I, Ctrl+D, Ctrl+M and Ctrl+F map to increment, decrement, multiply and fill, and
      // Ctrl+C and Ctrl+V to copy and paste.
      KeyStroke add = KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK, false);
      KeyStroke sub = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK, false);
      KeyStroke mul = KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK, false);
      KeyStroke fill = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK, false);
      KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false);
      KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK, false);
      KeyStroke selectAll = KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK, false);
      // Built from typed characters, so they match the '+' and '-' characters whatever keys
      // produce them.
      KeyStroke plus = KeyStroke.getKeyStroke('+');
      KeyStroke minus = KeyStroke.getKeyStroke('-');
      KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

      // WHEN_FOCUSED means a shortcut fires only while this table has keyboard focus.
      table.registerKeyboardAction(this, "Add", add, JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction(this, "Sub", sub, JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction(this, "Mul", mul, JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction(this, "Fill", fill, JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction(this, "Paste", paste, JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction(this, "Select All", selectAll, JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction(this, "Plus", plus, JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction(this, "Minus", minus, JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction(this, "Escape", escape, JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction(this, "Enter", enter, JComponent.WHEN_FOCUSED);
    }

    /**
     * The command string names the shortcut; compareTo returning 0 means the strings are equal.
     */
    public void actionPerformed(ActionEvent e)
    {
      if (e.getActionCommand().compareTo("Add") == 0)
        tableIncrement();
      if (e.getActionCommand().compareTo("Sub") == 0)
        tableDecrement();
      if (e.getActionCommand().compareTo("Mul") == 0)
        tableMultiply();
      if (e.getActionCommand().compareTo("Fill") == 0)
        tableFill();
      if (e.getActionCommand().compareTo("Copy") == 0)
        tableCopy();
      if (e.getActionCommand().compareTo("Paste") == 0)
        tablePaste();
      if (e.getActionCommand().compareTo("Select All") == 0)
        ;
      if (e.getActionCommand().compareTo("Plus") == 0)
        ;
      if (e.getActionCommand().compareTo("Minus") == 0)
        ;
      // Escape clears the selection of the table on the selected PWM tab, using the same
      // tab-to-table offset as the table methods.
      if (e.getActionCommand().compareTo("Escape") == 0)
        advancedBoostTable[advancedTP.getSelectedIndex() - 1].clearSelection();
      if (e.getActionCommand().compareTo("Enter") == 0)
        ;
    }
  }
}
