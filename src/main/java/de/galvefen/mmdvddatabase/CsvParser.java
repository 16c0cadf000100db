package de.galvefen.mmdvddatabase;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one delimited record at a time from a Reader. Quoted fields may hold separators and line
 * breaks, and a doubled quote stands for one quote.
 */
public class CsvParser {
    private static final char DEFAULT_SEPARATOR = ',';
    private static final char DEFAULT_QUOTE = '"';
    private static final String TAG = CsvParser.class.getSimpleName();
    /**
     * Shared by every caller. A line break ending a record sets it and parseRecord clears it, so
     * parseField returns null once the record's last field is read.
     */
    private static boolean endOfRecord;

    /**
     * Example with ';' as separator: "a;b";c gives a;b and then c, and "say ""hi""" gives say
     * "hi".
     */
    private static String parseField(Reader reader, char separator, char quote) throws IOException {
        StringBuilder s = new StringBuilder();
        int i;
        char c;
        boolean inQuotedField = false;
        boolean fieldStarted = false;
        boolean quotePending = false;

        if (reader == null) {
            throw new IOException("No Input Reader passed");
        }

        if (endOfRecord)
            return null;

        while (true) {
            // Carriage returns are dropped everywhere, so CRLF and LF lines parse alike. A CR
            // inside a quoted field is dropped too.
            i = reader.read();
            // Running out of input in a started field ends the record like a line break, so a last
            // line without one is kept. Otherwise it throws, and callers treat this as the end of
            // the data.
            if (i == -1) {
                if (!fieldStarted)
                    throw new IOException("End of Input");
                endOfRecord = true;
                return s.toString();
            } else if (i == 13)
                continue;  // ignore carriage return
            c = (char) i;
            if (c == quote) {
                if (!inQuotedField && !fieldStarted) {
                    // a quote as first character starts a quoted field
                    inQuotedField = true;
                    fieldStarted = true;
                } else if (quotePending) {
                    // two quotes in a row stand for one quote as content
                    s.append(c);
                    quotePending = false;
                } else
                    quotePending = true;
            } else if (c == separator && (!inQuotedField || quotePending)) {
                return s.toString();
            } else if (c == '\n' && (!inQuotedField || quotePending)) {
                endOfRecord = true;
                return s.toString();  // don't include the line break in the output
            } else {
                // separators and line breaks inside a quoted field are content
                s.append(c);
                fieldStarted = true;
            }
        }
    }

    public static List<String> parseRecord(Reader r) throws IOException {
        return CsvParser.parseRecord(r, DEFAULT_SEPARATOR, DEFAULT_QUOTE);
    }

    public static List<String> parseRecord(Reader r, char separator) throws IOException {
        return CsvParser.parseRecord(r, separator, DEFAULT_QUOTE);
    }

    public static List<String> parseRecord(Reader r, char separator, char quote) throws IOException {
        List<String> array = new ArrayList<>();

        if (r == null) {
            throw new IOException("No Input Reader passed");
        }

        // reset variable
        endOfRecord = false;

        String field;
        while ((field = CsvParser.parseField(r, separator, quote)) != null) {
            array.add(field);
        }

        return array;
    }
}
