/*
 * Drives two smaller programs on their own. One opens the help viewer and waits until its page
 * shows the introduction. The other fills the user signature dialog's fields, saves through its
 * file chooser, and reads the hex file back to check each byte.
 */
package drabeVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

import drabeVan.model.FileParser;
import drabeVan.userSignatureCreator.UserSignatureDialog;
import drabeVan.view.EditorIntegerTextField;

public class OtherProgramsTest {

	@Test
	public void helpViewerShowsTheIntroductionPage() throws Exception {
		SwingUtilities.invokeAndWait(() -> new PreviewHelpSet("", ""));
		JEditorPane page = Gui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JFrame && Gui.showing(((JFrame) w).getContentPane(), JEditorPane.class) != null) {
					return Gui.showing(((JFrame) w).getContentPane(), JEditorPane.class);
				}
			}
			return null;
		});
		// The page loads after the frame shows, so both the URL and the text are polled until
		// present.
		String url = Gui.waitFor(() -> page.getPage() == null ? null : page.getPage().toString());
		assertTrue(url, url.endsWith("help/introduction.htm"));
		assertTrue(Gui.waitFor(() -> page.getDocument().getLength() > 0 ? page.getText() : null)
			.contains("Introduction"));
	}

	@Test
	public void userSignatureCreateFileWritesTheFields() throws Exception {
		UserSignatureDialog dialog = Gui.onEdt(() -> new UserSignatureDialog());
		Gui.run(() -> {
			List<JSpinner> spinners = Gui.findAll(dialog.getContentPane(), JSpinner.class);
			spinners.get(2).setValue("1A");
			spinners.get(3).setValue("C3");
			List<EditorIntegerTextField> fields = Gui.findAll(dialog.getContentPane(), EditorIntegerTextField.class);
			fields.get(0).setValue(0x1234);
			fields.get(7).setValue(65535);
			for (int i = 1; i < 7; i++) {
				fields.get(i).setValue(i);
			}
		});
		File file = new File("target/signature-test.hex");
		// Deleting first means a file left from an earlier run can't satisfy the checks.
		Files.deleteIfExists(file.toPath());
		// The click is queued with invokeLater, so the test thread stays free to find and answer
		// the file chooser while the click is still being handled.
		SwingUtilities.invokeLater(() -> Gui.button(dialog.getContentPane(), "Create File").doClick(0));
		JDialog chooserDialog = Gui.waitForWindow(JDialog.class);
		Gui.run(() -> {
			JFileChooser chooser = Gui.find(chooserDialog.getContentPane(), JFileChooser.class);
			chooser.setSelectedFile(file.getAbsoluteFile());
			chooser.approveSelection();
		});
		Gui.flush();

		byte[] bytes = FileParser.openHexFile(16, file);
		assertEquals(256, bytes.length);
		// Hardware 02 02 1A, serial C3 00 27, then the big-endian scaling values.
		assertEquals("02021AC30027", hex(bytes, 0, 6));
		assertEquals("FFFFFFFFFFFFFFFFFFFF", hex(bytes, 6, 16));
		// Each field is written as two big-endian bytes: 0x1234 gives 12 34, 1 gives 00 01, and
		// 65535 gives FF FF.
		assertEquals("1234000100020003000400050006FFFF", hex(bytes, 16, 32));
		// Everything after the scaling values, bytes 32 to 255, is FF.
		for (int i = 32; i < 256; i++) {
			assertEquals((byte) 0xFF, bytes[i]);
		}
	}

	private static String hex(byte[] bytes, int from, int to) {
		StringBuilder text = new StringBuilder();
		for (int i = from; i < to; i++) {
			// Formatter adds 256 to a negative byte, so (byte) 0xFF prints as FF rather than a
			// sign-extended value.
			text.append(String.format("%02X", bytes[i]));
		}
		return text.toString();
	}
}
