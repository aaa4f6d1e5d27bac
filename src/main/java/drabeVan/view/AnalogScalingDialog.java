package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

/**
 * This dialog allows the user to directly modify the scaling
 * factors for the MAP, TPS, vacuum and WBO2 sensor conversions
 *
 */
public class AnalogScalingDialog extends JDialog {

    /**
     * The model is used only once, in init(), to choose the panel layout.
     */
    private ModelInterface model;
    /**
     * Every button sends its action to this controller. The displayed values come back through the
     * public setters.
     */
    private ControllerInterface controller;
    /**
     * The owner is kept so that setVisible can centre the dialog on it each time it opens.
     */
    private Frame owner;

    // Various swing components used within the dialog
    private final JPanel contentPanel = new JPanel();
    private JPanel mapPanel;
    private JPanel tpsPanel;
    private JPanel vacPanel;
    private JPanel wbo2Panel;
    private EditorIntegerTextField mapZeroFTF;
    private EditorIntegerTextField mapSlopeFTF;
    private EditorIntegerTextField tpsZeroFTF;
    private EditorIntegerTextField tpsSlopeFTF;
    private EditorIntegerTextField vacZeroFTF;
    private EditorIntegerTextField vacSlopeFTF;
    private EditorIntegerTextField wbo2ZeroFTF;
    private EditorIntegerTextField wbo2SlopeFTF;
    private JLabel mapValue;
    private JLabel tpsValue;
    private JLabel vacValue;
    private JLabel wbo2Value;
    private JButton mapZeroPlusButton;
    private JButton mapZeroMinusButton;
    private JButton mapZeroDefaultButton;
    private JButton mapSlopePlusButton;
    private JButton mapSlopeMinusButton;
    private JButton mapSlopeDefaultButton;
    private JButton tpsZeroPlusButton;
    private JButton tpsZeroMinusButton;
    private JButton tpsZeroDefaultButton;
    private JButton tpsSlopePlusButton;
    private JButton tpsSlopeMinusButton;
    private JButton tpsSlopeDefaultButton;
    private JButton vacZeroPlusButton;
    private JButton vacZeroMinusButton;
    private JButton vacZeroDefaultButton;
    private JButton vacSlopePlusButton;
    private JButton vacSlopeMinusButton;
    private JButton vacSlopeDefaultButton;
    private JButton wbo2ZeroPlusButton;
    private JButton wbo2ZeroMinusButton;
    private JButton wbo2ZeroDefaultButton;
    private JButton wbo2SlopePlusButton;
    private JButton wbo2SlopeMinusButton;
    private JButton wbo2SlopeDefaultButton;
    private JButton doneButton;

    /**
     * Constructor
     */
    public AnalogScalingDialog(ModelInterface model,
                 ControllerInterface controller,
                 Frame owner) {
        // The final true makes the dialog modal. A setVisible(true) call blocks its caller until
        // DoneListener or the window close hides the dialog again.
        super(owner, "Pressure Sensor And TPS Configuration", true);

        this.model = model;
        this.controller = controller;
        this.owner = owner;
        init();
    }

    /**
     * Builds the dialog's sensor panels and buttons
     */
    private void init() {
        // Construct the icon image
        ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");

        // Set the icon image
        setIconImage(icon.getImage());

        // Set non-resizable
        setResizable(false);

        // Use BorderLayout
        this.getContentPane().setLayout(new BorderLayout());

        // Set up the main constraint panel
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // The content panel is added first and filled later, in init(). This works because pack()
        // runs only after everything is in place.
        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout());

        // MAP panel initialisation
        mapPanel = new JPanel(new SpringLayout());
        mapPanel.setBorder(BorderFactory.createTitledBorder("Pressure Sensor Scaling"));
        // All eight scaling fields are built with the same 65535 argument. Keep them alike if one
        // is changed.
        mapZeroFTF = new EditorIntegerTextField(65535);
        // The field cannot take focus, so the user cannot type into it. It shows only what the
        // setters supply, and the values change only through the plus, minus and Default buttons.
        mapZeroFTF.setFocusable(false);
        mapSlopeFTF = new EditorIntegerTextField(65535);
        mapSlopeFTF.setFocusable(false);
        // Each plus, minus and Default button gets its own listener class, which calls one
        // controller method. Adding a sensor means adding all six listeners.
        mapZeroPlusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
        mapZeroPlusButton.addActionListener(new MAPZeroPlusListener());
        mapZeroMinusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
        mapZeroMinusButton.addActionListener(new MAPZeroMinusListener());
        mapZeroDefaultButton = new JButton("Default");
        mapZeroDefaultButton.addActionListener(new MAPZeroDefaultListener());
        mapSlopePlusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
        mapSlopePlusButton.addActionListener(new MAPSlopePlusListener());
        mapSlopeMinusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
        mapSlopeMinusButton.addActionListener(new MAPSlopeMinusListener());
        mapSlopeDefaultButton = new JButton("Default");
        mapSlopeDefaultButton.addActionListener(new MAPSlopeDefaultListener());
        // "000.00" is only the starting text. pack() sizes the panel using it, before any live
        // reading arrives.
        mapValue = new JLabel("000.00");
        mapPanel.add(new JLabel("Pressure Sensor Intercept:"));
        mapPanel.add(mapZeroFTF);
        mapPanel.add(mapZeroPlusButton);
        mapPanel.add(mapZeroMinusButton);
        mapPanel.add(mapZeroDefaultButton);
        mapPanel.add(new JLabel("Pressure Sensor Slope:"));
        mapPanel.add(mapSlopeFTF);
        mapPanel.add(mapSlopePlusButton);
        mapPanel.add(mapSlopeMinusButton);
        mapPanel.add(mapSlopeDefaultButton);
        mapPanel.add(new JLabel("CURRENT PRESSURE:"));
        mapPanel.add(mapValue);
        mapPanel.add(new JLabel());
        mapPanel.add(new JLabel());
        mapPanel.add(new JLabel());
        // The grid holds 3 rows by 5 columns, which needs exactly 15 children. The three empty
        // labels fill the last row after the label and value. Adding or removing a component means
        // changing these counts or the padding labels.
        SpringUtilities.makeCompactGrid(mapPanel, 3, 5, 5, 5, 10, 20);

        // TPS panel initialisation
        tpsPanel = new JPanel(new SpringLayout());
        tpsPanel.setBorder(BorderFactory.createTitledBorder("Throttle Position Sensor Scaling"));
        tpsZeroFTF = new EditorIntegerTextField(65535);
        tpsZeroFTF.setFocusable(false);
        tpsSlopeFTF = new EditorIntegerTextField(65535);
        tpsSlopeFTF.setFocusable(false);
        tpsZeroPlusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
        tpsZeroPlusButton.addActionListener(new TPSZeroPlusListener());
        tpsZeroMinusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
        tpsZeroMinusButton.addActionListener(new TPSZeroMinusListener());
        tpsZeroDefaultButton = new JButton("Default");
        tpsZeroDefaultButton.addActionListener(new TPSZeroDefaultListener());
        tpsSlopePlusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
        tpsSlopePlusButton.addActionListener(new TPSSlopePlusListener());
        tpsSlopeMinusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
        tpsSlopeMinusButton.addActionListener(new TPSSlopeMinusListener());
        tpsSlopeDefaultButton = new JButton("Default");
        tpsSlopeDefaultButton.addActionListener(new TPSSlopeDefaultListener());
        tpsValue = new JLabel("000.00");
        tpsPanel.add(new JLabel("TPS Intercept:"));
        tpsPanel.add(tpsZeroFTF);
        tpsPanel.add(tpsZeroPlusButton);
        tpsPanel.add(tpsZeroMinusButton);
        tpsPanel.add(tpsZeroDefaultButton);
        tpsPanel.add(new JLabel("TPS Slope:"));
        tpsPanel.add(tpsSlopeFTF);
        tpsPanel.add(tpsSlopePlusButton);
        tpsPanel.add(tpsSlopeMinusButton);
        tpsPanel.add(tpsSlopeDefaultButton);
        tpsPanel.add(new JLabel("CURRENT VOLTAGE:"));
        tpsPanel.add(tpsValue);
        tpsPanel.add(new JLabel());
        tpsPanel.add(new JLabel());
        tpsPanel.add(new JLabel());
        // Same 3 x 5 layout as the MAP panel: 15 children, with three empty labels padding the
        // last row.
        SpringUtilities.makeCompactGrid(tpsPanel, 3, 5, 5, 5, 10, 20);

        // VAC panel initialisation
        vacPanel = new JPanel(new SpringLayout());
        vacPanel.setBorder(BorderFactory.createTitledBorder("Vacuum Sensor Scaling"));
        vacZeroFTF = new EditorIntegerTextField(65535);
        vacZeroFTF.setFocusable(false);
        vacSlopeFTF = new EditorIntegerTextField(65535);
        vacSlopeFTF.setFocusable(false);
        vacZeroPlusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
        vacZeroPlusButton.addActionListener(new VACZeroPlusListener());
        vacZeroMinusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
        vacZeroMinusButton.addActionListener(new VACZeroMinusListener());
        vacZeroDefaultButton = new JButton("Default");
        vacZeroDefaultButton.addActionListener(new VACZeroDefaultListener());
        vacSlopePlusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
        vacSlopePlusButton.addActionListener(new VACSlopePlusListener());
        vacSlopeMinusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
        vacSlopeMinusButton.addActionListener(new VACSlopeMinusListener());
        vacSlopeDefaultButton = new JButton("Default");
        vacSlopeDefaultButton.addActionListener(new VACSlopeDefaultListener());
        vacValue = new JLabel("000.00");
        vacPanel.add(new JLabel("Vacuum Sensor Intercept:"));
        vacPanel.add(vacZeroFTF);
        vacPanel.add(vacZeroPlusButton);
        vacPanel.add(vacZeroMinusButton);
        vacPanel.add(vacZeroDefaultButton);
        vacPanel.add(new JLabel("Vacuum Sensor Slope:"));
        vacPanel.add(vacSlopeFTF);
        vacPanel.add(vacSlopePlusButton);
        vacPanel.add(vacSlopeMinusButton);
        vacPanel.add(vacSlopeDefaultButton);
        vacPanel.add(new JLabel("CURRENT VACUUM:"));
        vacPanel.add(vacValue);
        vacPanel.add(new JLabel());
        vacPanel.add(new JLabel());
        vacPanel.add(new JLabel());
        // Same 3 x 5 layout as the MAP panel: 15 children, with three empty labels padding the
        // last row.
        SpringUtilities.makeCompactGrid(vacPanel, 3, 5, 5, 5, 10, 20);

        // WBO2 panel initialisation
        wbo2Panel = new JPanel(new SpringLayout());
        wbo2Panel.setBorder(BorderFactory.createTitledBorder("WBO2 Sensor Scaling"));
        wbo2ZeroFTF = new EditorIntegerTextField(65535);
        wbo2ZeroFTF.setFocusable(false);
        wbo2SlopeFTF = new EditorIntegerTextField(65535);
        wbo2SlopeFTF.setFocusable(false);
        wbo2ZeroPlusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
        wbo2ZeroPlusButton.addActionListener(new WBO2ZeroPlusListener());
        wbo2ZeroMinusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
        wbo2ZeroMinusButton.addActionListener(new WBO2ZeroMinusListener());
        wbo2ZeroDefaultButton = new JButton("Default");
        wbo2ZeroDefaultButton.addActionListener(new WBO2ZeroDefaultListener());
        wbo2SlopePlusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
        wbo2SlopePlusButton.addActionListener(new WBO2SlopePlusListener());
        wbo2SlopeMinusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
        wbo2SlopeMinusButton.addActionListener(new WBO2SlopeMinusListener());
        wbo2SlopeDefaultButton = new JButton("Default");
        wbo2SlopeDefaultButton.addActionListener(new WBO2SlopeDefaultListener());
        wbo2Value = new JLabel("000.00");
        wbo2Panel.add(new JLabel("WBO2 Sensor Intercept:"));
        wbo2Panel.add(wbo2ZeroFTF);
        wbo2Panel.add(wbo2ZeroPlusButton);
        wbo2Panel.add(wbo2ZeroMinusButton);
        wbo2Panel.add(wbo2ZeroDefaultButton);
        wbo2Panel.add(new JLabel("WBO2 Sensor Slope:"));
        wbo2Panel.add(wbo2SlopeFTF);
        wbo2Panel.add(wbo2SlopePlusButton);
        wbo2Panel.add(wbo2SlopeMinusButton);
        wbo2Panel.add(wbo2SlopeDefaultButton);
        wbo2Panel.add(new JLabel("CURRENT VOLTAGE:"));
        wbo2Panel.add(wbo2Value);
        wbo2Panel.add(new JLabel());
        wbo2Panel.add(new JLabel());
        wbo2Panel.add(new JLabel());
        // Same 3 x 5 layout as the MAP panel: 15 children, with three empty labels padding the
        // last row.
        SpringUtilities.makeCompactGrid(wbo2Panel, 3, 5, 5, 5, 10, 20);

        JPanel p;
        // The vacuum and WBO2 panels are only shown for project nine
        if (model.getProjectNine())
        {
            // The vacuum and WBO2 panels and their fields are built in every case. Their setters
            // therefore work, with no null check, even when those panels are never shown.
            p = new JPanel(new SpringLayout());
            p.add(mapPanel);
            p.add(vacPanel);
            p.add(tpsPanel);
            p.add(wbo2Panel);

            // The grid needs exactly 2 x 2 = 4 components. They fill row by row, so MAP and vacuum
            // sit on the top row and TPS and WBO2 below them. Changing the add order moves the
            // panels.
            SpringUtilities.makeCompactGrid(p, 2, 2, 5, 5, 10, 20);
        } else {
            p = new JPanel(new SpringLayout());
            p.add(mapPanel);
            p.add(tpsPanel);

            // With only MAP and TPS added, the grid is 2 rows by 1 column. The row and column
            // counts must multiply to the number of panels added.
            SpringUtilities.makeCompactGrid(p, 2, 1, 5, 5, 10, 20);
        }
        // Initialise the required components
        doneButton = new JButton("Done");
        // Done is the only control besides the window close that hides this modal dialog.
        doneButton.addActionListener(new DoneListener());

        // Create the button panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(doneButton);

        // Add the sensor panels and the button panel
        contentPanel.add(p, BorderLayout.CENTER);
        // Placing the button panel SOUTH keeps Done below the sensor grid whatever the grid size.
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        // pack() must come after every panel and the button panel are added. Because resizing is
        // turned off, the size computed here is the size the user gets.
        pack();
    }

    /**
     * Updates the analog scaling dialog for the MAP zero factor
     * @param value The MAP zero factor
     */
    public void setMAPZero(int value) {
        // This is called from outside the dialog to keep the field in line with the current value.
        // The dialog keeps no scaling value of its own.
        mapZeroFTF.setValue(value);
    }

    /**
     * Updates the analog scaling dialog for the MAP slope factor
     * @param value The MAP slope factor
     */
    public void setMAPSlope(int value) {
        mapSlopeFTF.setValue(value);
    }

    /**
     * Updates the analog scaling dialog for the current MAP pressure
     * @param pressure The current MAP pressure
     */
    public void setMAPPressure(double pressure) {
        // The reading is shown through Double.toString with no fixed format. For example, 101.3
        // shows as "101.3" and 0.5 as "0.5", not in the padded "000.00" form.
        mapValue.setText(Double.toString(pressure));
    }

    /**
     * Updates the analog scaling dialog for the TPS zero factor
     * @param value The TPS zero factor
     */
    public void setTPSZero(int value) {
        tpsZeroFTF.setValue(value);
    }

    /**
     * Updates the analog scaling dialog for the TPS slope factor
     * @param value The TPS slope factor
     */
    public void setTPSSlope(int value) {
        tpsSlopeFTF.setValue(value);
    }

    /**
     * Updates the analog scaling dialog for the current TPS voltage
     * @param voltage The current TPS voltage
     */
    public void setTPSVoltage(double voltage) {
        // The same unformatted Double.toString output as the pressure readings.
        tpsValue.setText(Double.toString(voltage));
    }

    /**
     * Updates the analog scaling dialog for the Vac zero factor
     * @param value The Vac zero factor
     */
    public void setVacZero(int value) {
        // This works without project nine too, because the vacuum fields are always created.
        vacZeroFTF.setValue(value);
    }

    /**
     * Updates the analog scaling dialog for the Vac slope factor
     * @param value The Vac slope factor
     */
    public void setVacSlope(int value) {
        vacSlopeFTF.setValue(value);
    }

    /**
     * Updates the analog scaling dialog for the current Vac pressure
     * @param pressure The current Vac pressure
     */
    public void setVacPressure(double pressure) {
        // The same unformatted Double.toString output as the MAP pressure.
        vacValue.setText(Double.toString(pressure));
    }

    /**
     * Updates the analog scaling dialog for the WBO2 zero factor
     * @param value The WBO2 zero factor
     */
    public void setWBO2Zero(int value) {
        // This works without project nine too, because the WBO2 fields are always created.
        wbo2ZeroFTF.setValue(value);
    }

    /**
     * Updates the analog scaling dialog for the WBO2 slope factor
     * @param value The WBO2 slope factor
     */
    public void setWBO2Slope(int value) {
        wbo2SlopeFTF.setValue(value);
    }

    /**
     * Updates the analog scaling dialog for the current WBO2 voltage
     * @param voltage The current WBO2 voltage
     */
    public void setWBO2Voltage(double voltage) {
        // The same unformatted Double.toString output as the other readings. This label is updated
        // even when the WBO2 panel is not shown.
        wbo2Value.setText(Double.toString(voltage));
    }
    
    /**
     * Overrides the JDialog setVisible method to ensure that it
     * comes up relative to the specified owner
     */
    @Override
    public void setVisible(boolean b) {
        // Set the location relative to the specified owner
        if(b && (owner != null)) {
            // The position is set again on every show, not just once, so the dialog follows the
            // owner if the owner has moved. With a null owner the dialog keeps its last position.
            this.setLocationRelativeTo(owner);
        }

        // Continue with the default handling of this method
        super.setVisible(b);
    }

    /**
     * Listener class for the MAP zero plus button
     */
    private class MAPZeroPlusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            // The listener does not touch the field itself. The displayed intercept changes only
            // if the controller calls setMAPZero back with the new value.
            controller.mapZeroIncrement();
        }

    }

    /**
     * Listener class for the MAP zero minus button
     */
    private class MAPZeroMinusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            // As with the increment, the field shows the new value only after the controller calls
            // setMAPZero.
            controller.mapZeroDecrement();
        }

    }

    /**
     * Listener class for the MAP zero default button
     */
    private class MAPZeroDefaultListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            // The default value lives in the controller. This dialog holds no copy of it.
            controller.mapZeroSetDefault();
        }

    }

    /**
     * Listener class for the MAP slope plus button
     */
    private class MAPSlopePlusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.mapSlopeIncrement();
        }

    }

    /**
     * Listener class for the MAP slope minus button
     */
    private class MAPSlopeMinusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.mapSlopeDecrement();
        }

    }

    /**
     * Listener class for the MAP slope default button
     */
    private class MAPSlopeDefaultListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.mapSlopeSetDefault();
        }

    }

    /**
     * Listener class for the TPS zero plus button
     */
    private class TPSZeroPlusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            // The TPS field changes only once the controller calls setTPSZero back.
            controller.tpsZeroIncrement();
        }

    }

    /**
     * Listener class for the TPS zero minus button
     */
    private class TPSZeroMinusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.tpsZeroDecrement();
        }

    }

    /**
     * Listener class for the TPS zero default button
     */
    private class TPSZeroDefaultListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.tpsZeroSetDefault();
        }

    }

    /**
     * Listener class for the TPS slope plus button
     */
    private class TPSSlopePlusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.tpsSlopeIncrement();
        }

    }

    /**
     * Listener class for the TPS slope minus button
     */
    private class TPSSlopeMinusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.tpsSlopeDecrement();
        }

    }

    /**
     * Listener class for the TPS slope default button
     */
    private class TPSSlopeDefaultListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.tpsSlopeSetDefault();
        }

    }

    /**
     * Listener class for the Vac zero plus button
     */
    private class VACZeroPlusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            // The vacuum buttons exist even when their panel is not shown, but they can only be
            // pressed under project nine.
            controller.vacZeroIncrement();
        }

    }

    /**
     * Listener class for the Vac zero minus button
     */
    private class VACZeroMinusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.vacZeroDecrement();
        }

    }

    /**
     * Listener class for the Vac zero default button
     */
    private class VACZeroDefaultListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.vacZeroSetDefault();
        }

    }

    /**
     * Listener class for the Vac slope plus button
     */
    private class VACSlopePlusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.vacSlopeIncrement();
        }

    }

    /**
     * Listener class for the Vac slope minus button
     */
    private class VACSlopeMinusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.vacSlopeDecrement();
        }

    }

    /**
     * Listener class for the Vac slope default button
     */
    private class VACSlopeDefaultListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.vacSlopeSetDefault();
        }

    }

    /**
     * Listener class for the WBO2 zero plus button
     */
    private class WBO2ZeroPlusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            // The WBO2 buttons can only be pressed under project nine, when their panel is shown.
            controller.wbo2ZeroIncrement();
        }

    }

    /**
     * Listener class for the WBO2 zero minus button
     */
    private class WBO2ZeroMinusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.wbo2ZeroDecrement();
        }

    }

    /**
     * Listener class for the WBO2 zero default button
     */
    private class WBO2ZeroDefaultListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.wbo2ZeroSetDefault();
        }

    }

    /**
     * Listener class for the WBO2 slope plus button
     */
    private class WBO2SlopePlusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.wbo2SlopeIncrement();
        }

    }

    /**
     * Listener class for the WBO2 slope minus button
     */
    private class WBO2SlopeMinusListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.wbo2SlopeDecrement();
        }

    }

    /**
     * Listener class for the WBO2 slope default button
     */
    private class WBO2SlopeDefaultListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            controller.wbo2SlopeSetDefault();
        }

    }

    /**
     * Listener class for the done button
     */
    private class DoneListener implements ActionListener {

        /**
         * Responds to the action performed
         * @param e The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            // Done only hides the dialog and does not dispose it. The same instance, with its
            // fields and listeners, can be shown again, and a blocked modal setVisible(true) call
            // returns.
            setVisible(false);
        }

    }

}
