package drabeVan;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes delimited records. A field holding the delimiter, a quote, CR or LF is quoted, with its
 * inner quotes doubled.
 */
public class CsvWriter {

	private Writer writer;
	private char delimiter;
	private boolean firstField = true;

	public CsvWriter(Writer writer, char delimiter) {
		this.writer = writer;
		this.delimiter = delimiter;
	}

	public void write(String field) throws IOException {
		// The delimiter goes before every field except the first of a record, so a record never
		// starts or ends with one.
		if (!firstField) {
			writer.write(delimiter);
		}
		firstField = false;
		if (field.indexOf(delimiter) >= 0 || field.indexOf('"') >= 0
				|| field.indexOf('\r') >= 0 || field.indexOf('\n') >= 0) {
			// Example: with ',' as delimiter, the field a,"b is written as "a,""b".
			field = '"' + field.replace("\"", "\"\"") + '"';
		}
		writer.write(field);
	}

	public void endRecord() throws IOException {
		writer.write(System.lineSeparator());
		firstField = true;
	}

	public void close() throws IOException {
		writer.flush();
		writer.close();
	}
}
