/*
 * Stand-in for Oracle Help for Java, which no package registry serves: only the members that
 * drabeVan.PreviewHelpSet calls. It shows a book's topic pages in a plain HTML window.
 */
package oracle.help;

import java.awt.Dimension;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

import oracle.help.library.Book;

public class Help {

	private Image iconImage;
	private JFrame frame;
	private JEditorPane page;

	/**
	 * The browser class and the four navigator switches choose parts of the full help viewer that
	 * this stand-in does not have; a plain HTML pane is always used.
	 */
	public Help(Class<?> htmlBrowserClass, boolean combineBooks, boolean showTOC,
	            boolean showIndex, boolean showSearch) {
	}

	/** Each topic is shown from the book that showTopic is given, so nothing is kept here. */
	public void addBook(Book book) {
	}

	/** This stand-in has no favourites navigator. */
	public void enableFavoritesNavigator(URL favorites) {
	}

	public void setIconImage(Image image) {
		iconImage = image;
		if (frame != null) {
			frame.setIconImage(image);
		}
	}

	/** Opens the help window on the page that the book maps the topic id to. */
	public void showTopic(Book book, String topicId) {
		URL url = book.getTopicURL(topicId);
		if (url == null) {
			throw new IllegalArgumentException("no topic " + topicId + " in " + book.getBookTitle());
		}
		if (frame == null) {
			page = new JEditorPane();
			page.setEditable(false);
			page.addHyperlinkListener(e -> {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					show(e.getURL());
				}
			});
			frame = new JFrame(book.getBookTitle());
			frame.setIconImage(iconImage);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(new JScrollPane(page));
			frame.setPreferredSize(new Dimension(700, 500));
			frame.pack();
			frame.setLocationRelativeTo(null);
		}
		show(url);
		frame.setVisible(true);
	}

	private void show(URL url) {
		try {
			page.setPage(url);
		} catch (IOException e) {
			page.setText("Cannot open " + url + ": " + e.getMessage());
		}
	}
}
