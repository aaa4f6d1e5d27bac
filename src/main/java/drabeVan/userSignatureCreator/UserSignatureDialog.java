/*
 * Builds a standalone window where three hardware and three serial-number bytes are picked from
 * hex spinners and eight 16-bit scaling values are typed in, then writes them into a 256-byte
 * signature image. The constructor lays out three titled panels and wires the create button to
 * CreateListener. On each click, after the user picks an output file, the listener resets the
 * shared fileBytes buffer to 0xFF, packs each spinner's two characters into one byte at offsets
 * 0-5, and stores each scaling value big-endian at offsets 16-31. It then hands the buffer to
 * FileParser.saveToHexFile. Closing the window exits the program.
 */
package drabeVan.userSignatureCreator;

import drabeVan.model.CalcRoutines;
import drabeVan.model.FileParser;
import drabeVan.view.EditorIntegerTextField;
import drabeVan.view.SpringUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

public class UserSignatureDialog extends JFrame
{
    /* the user signature bytes */
    private byte[] fileBytes;
    /**
     * Display strings for byte values, shared as the backing array of every spinner's own
     * SpinnerListModel.
     */
    private String[] options;
    
    /* dialog components */
    private final JPanel contentPanel = new JPanel();
    private JPanel hwPanel,snPanel,analogPanel;
    private JSpinner hwHSpinner,hwMSpinner,hwLSpinner,sn2Spinner,sn1Spinner,sn0Spinner;
    /**
     * Each of these eight fields fills two bytes of the image; their order here matches offsets
     * 16-31 written by the listener.
     */
    private EditorIntegerTextField mapZeroFTF,mapSlopeFTF,tpsZeroFTF,tpsSlopeFTF;
    private EditorIntegerTextField vacZeroFTF,vacSlopeFTF,wbo2ZeroFTF,wbo2SlopeFTF;
    private JButton createButton;
    private JFileChooser fileChooser;
    
    /**
     * Constructor
     */
    public UserSignatureDialog()
    {
        /* initialize containers */
        fileBytes = new byte[256];
        
        /* configure the dialog */
        setResizable(false);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel,BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout());
        
        /* build the hex byte options 00-FF */
        options = new String[256];
        // Index i holds the string made from byte value i, so the spinner defaults set by index
        // below pick byte values directly.
        for(int i=0;i<options.length;i++)
        {
            options[i] = new String(CalcRoutines.hexToAscii((byte)i),StandardCharsets.US_ASCII);
        }
        
        /* hw ascii character spinners */
        hwHSpinner = new JSpinner(new SpinnerListModel(options));
        // HW spinners default to entries 2, 2 and 0 of the options list.
        hwHSpinner.getModel().setValue(options[2]);
        
        hwMSpinner = new JSpinner(new SpinnerListModel(options));
        hwMSpinner.getModel().setValue(options[2]);
        
        hwLSpinner = new JSpinner(new SpinnerListModel(options));
        hwLSpinner.getModel().setValue(options[0]);
        
        /* sn ascii character spinners */
        sn2Spinner = new JSpinner(new SpinnerListModel(options));
        sn1Spinner = new JSpinner(new SpinnerListModel(options));
        sn0Spinner = new JSpinner(new SpinnerListModel(options));
        // Only the low S/N spinner gets a default, entry 39; sn2 and sn1 start at the list's first
        // element, entry 0.
        sn0Spinner.getModel().setValue(options[39]);
        
        /* add fields to hw panel */
        hwPanel = new JPanel(new SpringLayout());
        hwPanel.setBorder(BorderFactory.createTitledBorder("HW"));
        hwPanel.add(hwHSpinner);
        hwPanel.add(hwMSpinner);
        hwPanel.add(hwLSpinner);
        // The grid's rows times columns must equal the components added, here 1 x 3 for the three
        // spinners.
        SpringUtilities.makeCompactGrid(hwPanel,1,3,5,5,10,20);
        
        /* add fields to serial number panel */
        snPanel = new JPanel(new SpringLayout());
        snPanel.setBorder(BorderFactory.createTitledBorder("S/N"));
        snPanel.add(sn2Spinner);
        snPanel.add(sn1Spinner);
        snPanel.add(sn0Spinner);
        SpringUtilities.makeCompactGrid(snPanel,1,3,5,5,10,20);
        
        /* add fields to analog panel */
        analogPanel = new JPanel(new SpringLayout());
        analogPanel.setBorder(BorderFactory.createTitledBorder("Scaling"));
        mapZeroFTF = new EditorIntegerTextField(65535);
        mapSlopeFTF = new EditorIntegerTextField(65535);
        tpsZeroFTF = new EditorIntegerTextField(65535);
        tpsSlopeFTF = new EditorIntegerTextField(65535);
        vacZeroFTF = new EditorIntegerTextField(65535);
        vacSlopeFTF = new EditorIntegerTextField(65535);
        wbo2ZeroFTF = new EditorIntegerTextField(65535);
        wbo2SlopeFTF = new EditorIntegerTextField(65535);
        analogPanel.add(new JLabel("MAP Z"));
        analogPanel.add(mapZeroFTF);
        analogPanel.add(new JLabel("MAP S"));
        analogPanel.add(mapSlopeFTF);
        analogPanel.add(new JLabel("TPS Z"));
        analogPanel.add(tpsZeroFTF);
        analogPanel.add(new JLabel("TPS S"));
        analogPanel.add(tpsSlopeFTF);
        analogPanel.add(new JLabel("VAC Z"));
        analogPanel.add(vacZeroFTF);
        analogPanel.add(new JLabel("VAC S"));
        analogPanel.add(vacSlopeFTF);
        analogPanel.add(new JLabel("WO2 Z"));
        analogPanel.add(wbo2ZeroFTF);
        analogPanel.add(new JLabel("WO2 S"));
        analogPanel.add(wbo2SlopeFTF);
        // 2 rows x 8 columns holds the 16 components, four label-and-field pairs per row, in the
        // order they were added.
        SpringUtilities.makeCompactGrid(analogPanel,2,8,5,5,10,20);
        
        /* main panel */
        JPanel mainPanel = new JPanel(new SpringLayout());
        mainPanel.add(hwPanel);
        mainPanel.add(snPanel);
        mainPanel.add(analogPanel);
        // Stacks the HW, S/N and scaling panels in one column.
        SpringUtilities.makeCompactGrid(mainPanel,3,1,5,5,10,20);
        
        /* add buttons */
        createButton = new JButton("Create File");
        createButton.addActionListener(new CreateListener());
        
        /* add panels to content panel */
        contentPanel.add(mainPanel,BorderLayout.CENTER);
        contentPanel.add(createButton,BorderLayout.SOUTH);
        
        /* display the dialog */
        pack();
        setVisible(true);
        // Closing this frame ends the JVM.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
    
    /**
     * Main method.
     */
    public static void main(String[] args)
    {
        // The constructor packs and shows the window itself, so no reference is kept.
        new UserSignatureDialog();
    }
    
    /**
     * Create file button listener.
     */
    private class CreateListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            /* open the file chooser */
            fileChooser = new JFileChooser("C:/Dropbox/Acme Works/Projects/Cortex EBC/Production/MCU Programming/Production Files");
            // Cancelling the chooser skips everything below, so fileBytes and any existing file
            // are left untouched.
            if(fileChooser.showDialog(UserSignatureDialog.this,"File Output") == JFileChooser.APPROVE_OPTION)
            {
                /* set user sig to all 0xff */
                for(int i=0;i<fileBytes.length;i++)
                {
                    // Resetting on every click keeps bytes 6-15 and 32-255 at 0xFF and clears
                    // values left over from an earlier click.
                    fileBytes[i] = (byte)0xFF;
                }
                
                /* HW fields */
                byte[] temp;
                // The spinner value is an options string; its first ASCII character becomes the
                // high nibble and its second the low nibble of byte 0.
                temp = hwHSpinner.getValue().toString().getBytes(StandardCharsets.US_ASCII);
                fileBytes[0] = CalcRoutines.asciiToHex(temp[0]);
                // The compound shift narrows back to byte, so only the low 4 bits of the first
                // result remain, now in the upper nibble.
                fileBytes[0] <<= 4;
                fileBytes[0] |= CalcRoutines.asciiToHex(temp[1]);
                
                temp = hwMSpinner.getValue().toString().getBytes(StandardCharsets.US_ASCII);
                fileBytes[1] = CalcRoutines.asciiToHex(temp[0]);
                fileBytes[1] <<= 4;
                fileBytes[1] |= CalcRoutines.asciiToHex(temp[1]);
                
                temp = hwLSpinner.getValue().toString().getBytes(StandardCharsets.US_ASCII);
                fileBytes[2] = CalcRoutines.asciiToHex(temp[0]);
                fileBytes[2] <<= 4;
                fileBytes[2] |= CalcRoutines.asciiToHex(temp[1]);
                
                /* SN fields */
                temp = sn2Spinner.getValue().toString().getBytes(StandardCharsets.US_ASCII);
                // The S/N bytes use the same packing, most significant spinner first: sn2 at
                // offset 3, sn0 at offset 5.
                fileBytes[3] = CalcRoutines.asciiToHex(temp[0]);
                fileBytes[3] <<= 4;
                fileBytes[3] |= CalcRoutines.asciiToHex(temp[1]);
                
                temp = sn1Spinner.getValue().toString().getBytes(StandardCharsets.US_ASCII);
                fileBytes[4] = CalcRoutines.asciiToHex(temp[0]);
                fileBytes[4] <<= 4;
                fileBytes[4] |= CalcRoutines.asciiToHex(temp[1]);
                
                temp = sn0Spinner.getValue().toString().getBytes(StandardCharsets.US_ASCII);
                fileBytes[5] = CalcRoutines.asciiToHex(temp[0]);
                fileBytes[5] <<= 4;
                fileBytes[5] |= CalcRoutines.asciiToHex(temp[1]);
                
                /* user adjust fields */
                Integer value = (Integer)mapZeroFTF.getValue();
                // Stored big-endian with the high byte first, e.g. 1000 = 0x03E8 gives byte 16 =
                // 0x03 and byte 17 = 0xE8; bits above 16 are masked off.
                fileBytes[16] = (byte)((value >> 8) & 0x00FF);
                fileBytes[17] = (byte)(value & 0x00FF);
                
                value = (Integer)mapSlopeFTF.getValue();
                fileBytes[18] = (byte)((value >> 8) & 0x00FF);
                fileBytes[19] = (byte)(value & 0x00FF);
                
                value = (Integer)tpsZeroFTF.getValue();
                fileBytes[20] = (byte)((value >> 8) & 0x00FF);
                fileBytes[21] = (byte)(value & 0x00FF);
                
                value = (Integer)tpsSlopeFTF.getValue();
                fileBytes[22] = (byte)((value >> 8) & 0x00FF);
                fileBytes[23] = (byte)(value & 0x00FF);
                
                value = (Integer)vacZeroFTF.getValue();
                fileBytes[24] = (byte)((value >> 8) & 0x00FF);
                fileBytes[25] = (byte)(value & 0x00FF);
                
                value = (Integer)vacSlopeFTF.getValue();
                fileBytes[26] = (byte)((value >> 8) & 0x00FF);
                fileBytes[27] = (byte)(value & 0x00FF);
                
                value = (Integer)wbo2ZeroFTF.getValue();
                fileBytes[28] = (byte)((value >> 8) & 0x00FF);
                fileBytes[29] = (byte)(value & 0x00FF);
                
                value = (Integer)wbo2SlopeFTF.getValue();
                fileBytes[30] = (byte)((value >> 8) & 0x00FF);
                fileBytes[31] = (byte)(value & 0x00FF);
                
                /* save to the file */
                FileParser.saveToHexFile(fileBytes,16,fileChooser.getSelectedFile());
            }
        }
    }
}
