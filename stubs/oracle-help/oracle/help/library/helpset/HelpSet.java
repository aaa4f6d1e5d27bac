/*
 * Stand-in for Oracle Help for Java, which no package registry serves: a book read from a help
 * set file. The .hs file is XML: <helpset><title>…</title><maps><mapref location="…"/></maps>
 * </helpset>; each map file holds <mapID target="topic" url="page"/> entries, with locations
 * relative to the file that names them.
 */
package oracle.help.library.helpset;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.help.library.Book;

public class HelpSet extends Book {

	private final String title;
	private final Map<String, URL> topics = new HashMap<String, URL>();

	/** Throws when the help set or one of its maps cannot be read. */
	public HelpSet(URL helpSetURL) throws Exception {
		Document helpSet = read(helpSetURL);
		NodeList titles = helpSet.getElementsByTagName("title");
		title = (titles.getLength() > 0) ? titles.item(0).getTextContent().trim() : helpSetURL.getFile();
		NodeList maps = helpSet.getElementsByTagName("mapref");
		if (maps.getLength() == 0) {
			throw new Exception("The help set " + helpSetURL + " names no map.");
		}
		for (int m = 0; m < maps.getLength(); m++) {
			URL mapURL = new URL(helpSetURL, ((Element) maps.item(m)).getAttribute("location"));
			NodeList ids = read(mapURL).getElementsByTagName("mapID");
			for (int i = 0; i < ids.getLength(); i++) {
				Element id = (Element) ids.item(i);
				topics.put(id.getAttribute("target"), new URL(mapURL, id.getAttribute("url")));
			}
		}
	}

	private static Document read(URL url) throws Exception {
		try (InputStream in = url.openStream()) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
	}

	@Override
	public String getBookTitle() {
		return title;
	}

	@Override
	public URL getTopicURL(String topicId) {
		return topics.get(topicId);
	}
}
