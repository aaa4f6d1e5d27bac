/*
 * Stand-in for Oracle Help for Java, which no package registry serves: path text helpers.
 */
package oracle.help.common.util;

public class Canonicalizer {

	/** Turns backslash separators into the forward slashes that URLs use. */
	public static String fixSeparators(String path) {
		return path.replace('\\', '/');
	}
}
