/*
 * Draws one display cell: a parameter's name on the left and its value at the cursor on the right,
 * both bold at the model's label font size, inside a border in the parameter's color. Built with a
 * null parameter, the cell is a blank placeholder that draws in black on black and has no menu.
 * For a real parameter, a right click opens a menu whose one item opens a color dialog. Every
 * change in that dialog is written to the parameter straight away and the display is redrawn.
 * Cancel puts back the color saved when the dialog opened.
 */
package drabeVan.logger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


public class LoggerParamLabel extends JPanel {

    private LoggerControllerInterface loggerController;
    /**
     * Width in pixels of the cell's border.
     */
    private static final int bw = 2;
    private LoggerParam loggerParam;
    private Color color;
    private JPopupMenu pMenu;
    private JMenuItem setColorItem;
    private JLabel nameLabel;
    private JLabel valueLabel;
    /**
     * The parameter's units padded with one space before and two after, appended to every value
     * shown.
     */
    private String units;

    public LoggerParamLabel(LoggerModelInterface loggerModel,
    		                LoggerControllerInterface loggerController,
    		                LoggerParam loggerParam) {
        super(new BorderLayout());
        this.loggerController = loggerController;
        this.loggerParam = loggerParam;
        setBackground(Color.BLACK);
        nameLabel = new JLabel("empty");
        Font font = nameLabel.getFont();
        nameLabel.setHorizontalAlignment(JLabel.LEFT);
        nameLabel.setFont(new Font(font.getFontName(), Font.BOLD, loggerModel.getLabelFontSize()));
        valueLabel = new JLabel("none");
        valueLabel.setHorizontalAlignment(JLabel.RIGHT);
        valueLabel.setFont(new Font(font.getFontName(), Font.BOLD, loggerModel.getLabelFontSize()));
        // The placeholder gets a black border here. A real parameter replaces it with one in its
        // own color below.
        setBorder(BorderFactory.createLineBorder(Color.BLACK, bw));
        add(nameLabel, BorderLayout.LINE_START);
        add(valueLabel, BorderLayout.LINE_END);

        if (loggerParam == null) {
            nameLabel.setForeground(Color.BLACK);
            valueLabel.setForeground(Color.BLACK);
            return;
        }

        color = loggerParam.getColor();
        units = " " + loggerParam.getUnits() + "  ";
        setBorder(BorderFactory.createLineBorder(color, bw));
        nameLabel.setText("  " + loggerParam.getName() + ":");
        nameLabel.setForeground(Color.WHITE);
        valueLabel.setText(units);
        valueLabel.setForeground(color);

        pMenu = new JPopupMenu();
        setColorItem = new JMenuItem("Set " + loggerParam.getName() + " Display Color");
        setColorItem.addActionListener(new SetColorListener());
        pMenu.add(setColorItem);
        // The labels hand a right click on them to this cell's menu.
        setComponentPopupMenu(pMenu);
        nameLabel.setInheritsPopupMenu(true);
        valueLabel.setInheritsPopupMenu(true);
    }

    /**
     * Shows the parameter's value at the given sample index. Call it only on a cell built with a
     * parameter.
     */
    public void setValue(int cursorPos) {

        // Both number types are printed with exactly two fraction digits in US form. For example,
        // an Integer 5 shows as "5.00" and a Double 3.14159 shows as "3.14", each followed by the
        // units.
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        Number num = loggerParam.getValue(cursorPos);

        // Picks up a color set on the parameter since this cell last drew, so that the value text
        // and the border follow it.
        if (color != loggerParam.getColor()) {
            color = loggerParam.getColor();
            valueLabel.setForeground(color);
            setBorder(BorderFactory.createLineBorder(color, bw));
        }

        // A negative cursor means no sample is selected, so the value text is cleared.
        if (cursorPos < 0) {
            valueLabel.setText("");
        } else {
            if (num.getClass() == Integer.class) {
                valueLabel.setText(formatter.format(num.intValue()) + units);
            } else {
                valueLabel.setText(formatter.format(num.doubleValue()) + units);
            }
        }
    }

    @Override
    public String getName() {
        if (loggerParam == null) {
            return null;
        } else {
            return loggerParam.getName();
        }
    }

    private class SetColorListener implements ActionListener {

        /**
         * Each menu click opens a new dialog. The dialog shows itself from its own constructor.
         */
        public void actionPerformed(ActionEvent event) {
            new LoggerDataLabelColorChooser();
        }
    }


    private class LoggerDataLabelColorChooser extends JDialog {

        private JColorChooser chooser;
        private JButton doneButton;
        private JButton cancelButton;
        /**
         * RGB components of the parameter's color when the dialog opened. Cancel rebuilds the
         * color from them.
         */
        private int savedR;
        private int savedG;
        private int savedB;

        public LoggerDataLabelColorChooser() {
            this.setTitle(loggerParam.getName() + " Color Chooser");
            // Closing the window disposes the dialog and keeps whatever color was last applied.
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            this.getContentPane().setLayout(new BorderLayout());

            savedR = loggerParam.getColor().getRed();
            savedG = loggerParam.getColor().getGreen();
            savedB = loggerParam.getColor().getBlue();

            this.chooser = new JColorChooser();
            chooser.setColor(loggerParam.getColor());
            chooser.getSelectionModel().addChangeListener(new ColorChooserListener());
            // An empty panel takes the place of the chooser's own preview.
            chooser.setPreviewPanel(new JPanel());
            this.getContentPane().add(chooser, BorderLayout.CENTER);

            JPanel interfacePanel = new JPanel(new BorderLayout());
            JPanel interfaceButtonPanel = new JPanel();
            doneButton = new JButton("Done");
            doneButton.addActionListener(new DoneListener());
            cancelButton = new JButton("Cancel");
            cancelButton.addActionListener(new CancelListener());
            interfaceButtonPanel.add(doneButton);
            interfaceButtonPanel.add(cancelButton);
            interfacePanel.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.PAGE_START);
            interfacePanel.add(interfaceButtonPanel, BorderLayout.CENTER);
            this.getContentPane().add(interfacePanel, BorderLayout.PAGE_END);
            this.pack();

            setLocationRelativeTo(loggerController.getGraphPanel().getParent());
            this.setVisible(true);
        }

        private class ColorChooserListener implements ChangeListener {

            /**
             * Each change is applied live to the parameter, this cell's value text and border, and
             * the rest of the display via refreshDisplay.
             */
            public void stateChanged(ChangeEvent event) {
                loggerParam.setColor(chooser.getColor());
                LoggerParamLabel.this.color = chooser.getColor();
                valueLabel.setForeground(color);
                setBorder(BorderFactory.createLineBorder(color, bw));
                loggerController.refreshDisplay();
            }
        }

        private class DoneListener implements ActionListener {

            public void actionPerformed(ActionEvent e) {
                // Done only closes the dialog, because every change has already been applied.
                LoggerDataLabelColorChooser.this.dispose();
            }
        }

        private class CancelListener implements ActionListener {

            public void actionPerformed(ActionEvent e) {
                Color resetColor = new Color(savedR, savedG, savedB);
                loggerParam.setColor(resetColor);
                LoggerParamLabel.this.color = resetColor;
                valueLabel.setForeground(color);
                setBorder(BorderFactory.createLineBorder(color, bw));
                // Redraws as the change listener does, so the graph drops the cancelled color.
                loggerController.refreshDisplay();
                LoggerDataLabelColorChooser.this.dispose();
            }
        }
    }
}
