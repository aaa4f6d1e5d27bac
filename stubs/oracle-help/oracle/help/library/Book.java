/*
 * Stand-in for Oracle Help for Java, which no package registry serves: a book of help topics,
 * each topic id mapped to the URL of its page.
 */
package oracle.help.library;

import java.net.URL;

public abstract class Book {

	public abstract String getBookTitle();

	/** The page of the topic, or null when the book has no such topic. */
	public abstract URL getTopicURL(String topicId);
}
