package drabeVan.view;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser dialog which filters all files except extOld and extNew.
 */
@SuppressWarnings("serial")
public class FilteredFileChooser extends JFileChooser {
	
	private String extOld;
	private String extNew;
	private String desc;
	private Frame owner;
	
	/**
	 * Creates a file chooser dialog which filters all files except extOld and extNew.
	 * 
	 * @param parent
	 * @param dir
	 * @param desc
	 * @param extOld
	 * @param extNew
	 */
	public FilteredFileChooser(Frame parent, String dir, String desc, String extOld, String extNew) {
		super(dir);
		
		owner = parent;
		this.extOld = extOld;
		this.extNew = extNew;
		this.desc = desc;
		
		// Hides the "All Files" option so that only the extOld and extNew filter is offered.
		setAcceptAllFileFilterUsed(false);
		addChoosableFileFilter(new Filter());
	}
	
	/**
	 * Displays the open file dialog.
	 * 
	 * @return File if file exists and is selected, otherwise null
	 */
	public File openFile() {
		int returnVal = showOpenDialog(owner);
		
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			// An approved name that does not exist, for example one typed by hand, returns null,
			// the same as cancelling.
			if(getSelectedFile().exists())
				return getSelectedFile();
		}
		
		return null;
	}
	
	/**
	 * Displays the save dialog. If the user selects a file without the
	 * extNew appended, it is added for them. 
	 * 
	 * @return File object which may or may not exist
	 */
	public File saveFile() {
		
		int returnVal = showSaveDialog(owner);
		
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File f = getSelectedFile();
			String filename = f.getPath();
			int extIndex = filename.lastIndexOf('.');
			int dirIndex = filename.lastIndexOf(System.getProperty("file.separator"));
	
			// An extension is stripped only when its dot comes after the last separator, so a dot
			// in a folder name is kept. Example: "maps.v1/car" becomes "maps.v1/car.<extNew>", and
			// "a/car.old" becomes "a/car.<extNew>".
			if(extIndex > dirIndex)
				filename = filename.substring(0, extIndex);
	
			// The returned name always ends in extNew, even when the user typed extOld.
			return new File((filename + "."+ extNew));

		} else
			return null;
	}
	
	private class Filter extends FileFilter {

		public boolean accept(File f) {

			// Directories always pass. 
			if (f.isDirectory())
				return true;
			
			// Pass if suffix matches either extension
			else if (f.getName().toLowerCase().endsWith("." + extOld) || f.getName().toLowerCase().endsWith("." + extNew))
				return true;

			// Don't pass anything else
			else
				return false;
		}

		public String getDescription() {
			// When both extensions are the same, it is listed only once in the description.
			if (extNew.equals(extOld))
				return desc + " (*." + extNew + ")";
			else
				return desc + " (*." + extNew + ", *." + extOld + ")";
		}
	}
	
}
