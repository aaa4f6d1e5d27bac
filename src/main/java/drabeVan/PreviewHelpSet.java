/*
 * Opens an Oracle Help viewer on the help set at help/Cortex EBC Help.hs under the working
 * directory and shows its "Introduction" topic. main turns optional arguments into a constructor
 * call, which runs _startHelp at once; that builds the Help object, adds the help set as a book,
 * enables favorites if a path was given, sets the window icon and shows the topic. If the help set
 * cannot be loaded, an error dialog is shown and the process exits.
 */
package drabeVan;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import oracle.help.Help;
import oracle.help.common.util.Canonicalizer;
import oracle.help.library.Book;
import oracle.help.library.helpset.HelpSet;

public class PreviewHelpSet {
  private Help _help;
  private Book _book;

  /**
   * The path is ignored; the help set is always read from help/Cortex EBC Help.hs under the
   * working directory. A non-empty favoritesPath enables the favorites navigator.
   */
  public PreviewHelpSet(String path, String favoritesPath) {
    // Must be set before _startHelp, which reads it; the field initializer has already run, so
    // this value replaces its "".
    _favoritesPath = favoritesPath;
    _startHelp();
  }

  private void _startHelp() {
    Class htmlBrowserClass = null;
    
    try {
      htmlBrowserClass =
              Class.forName("oracle.help.htmlBrowser.ICEBrowser");
    } catch (Exception e) { 
      htmlBrowserClass = null;
      System.err.println
                ("ChoiceDemo : Failed to load ICEBrowser");
    }

    _help = new Help(htmlBrowserClass,
                     true,
                     true,
                     true,
                     true);
    
    String pathName = new File("help" + System.getProperty("file.separator") + "Cortex EBC Help.hs").getAbsolutePath();
    // Turn the absolute path into a file URL
    if(pathName.length() > 0)
    {
      if(pathName.charAt(0) == '/')
        pathName =  "file:" + pathName;
      else
        pathName =  "file:/" + pathName;
      
      pathName = Canonicalizer.fixSeparators(pathName);
    }

    try 
    {
      _book = new HelpSet(new URL(pathName));
      _help.addBook(_book);
    }
    catch (Exception helpE) 
    {
      _error(helpE.getMessage()
             +"\nView Stack Trace.");
      helpE.printStackTrace();
      // Exits because showTopic below needs a loaded book.
      System.exit(1);
    }

    // Runs only when a favorites file was named as the second argument.
    if(!"".equals(_favoritesPath))
    {
      try
      {
        File favoritesFile = new File(_favoritesPath);
        // Going through toURI percent-encodes characters such as spaces; a MalformedURLException
        // only prints and leaves favorites off.
        URL favoritesURL = favoritesFile.toURI().toURL();
        _help.enableFavoritesNavigator(favoritesURL);
      }
      catch(MalformedURLException mue)
      {
        mue.printStackTrace();
      }
    }
    
    ImageIcon icon;
	icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusHelpIcon.png");
	_help.setIconImage(icon.getImage());

    _help.showTopic(_book, "Introduction");
  }
  
  private void _error(String s){
    JOptionPane.showMessageDialog(null,s,
      "PreviewHelpSet Error",JOptionPane.ERROR_MESSAGE);
  }
  
  public static void main(String[] args) {

    String hsID = "";
    if(args.length >= 1)
    {
      hsID = args[0];
    }
    
    // Stays "" when no second argument is given, which skips the favorites step.
    String favoritesPath = "";
    if(args.length >= 2)
    {
      favoritesPath = args[1];
    }
    new PreviewHelpSet(hsID, favoritesPath);
  }

private String _favoritesPath = "";
}
