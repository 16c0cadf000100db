/*
 * Tests the record parser and Dvd.fromReader on in-memory readers. They cover quoted fields,
 * doubled quotes, CRLF line ends, a last record without a line break and what happens at the end
 * of input. Each test reads records one after another from the same reader, so every call starts
 * where the previous one stopped.
 */
package de.galvefen.mmdvddatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;

public class CsvParserTest {
    @Test
    public void quotedFieldsKeepSeparatorsAndDoubledQuotesAndCrlfEndsARecord() throws IOException {
        // Quoting keeps the semicolon inside "a;b", and the doubled quotes in "say ""hi"""
        // collapse to say "hi". The \r\n ends the first record, so the second call starts at d.
        StringReader reader = new StringReader("\"a;b\";\"say \"\"hi\"\"\";c\r\nd;;e\r\n");
        assertEquals(Arrays.asList("a;b", "say \"hi\"", "c"), CsvParser.parseRecord(reader, ';'));
        // Two adjacent separators yield an empty field, not a skipped one.
        assertEquals(Arrays.asList("d", "", "e"), CsvParser.parseRecord(reader, ';'));
    }

    @Test
    public void aLastRecordWithoutLineBreakIsKeptThenRunningOutOfInputThrows() throws IOException {
        StringReader reader = new StringReader("a,b");
        assertEquals(Arrays.asList("a", "b"), CsvParser.parseRecord(reader));
        // With nothing left, a further call throws instead of returning an empty record.
        assertThrows(IOException.class, () -> CsvParser.parseRecord(reader));
    }

    @Test
    public void dvdFromReaderReadsEachRecordThenGivesNullAtTheEnd() {
        StringReader reader = new StringReader("7;Toy Story;Animation;\"Toys; alive\";;0;1\n");
        Dvd dvd = Dvd.fromReader(reader);
        assertEquals(Arrays.asList("7", "Toy Story", "Animation", "Toys; alive", "", "0", "1"),
                Arrays.asList(dvd.getIdString(), dvd.title, dvd.genre, dvd.description, dvd.comment,
                        dvd.getAgeLimitString(), dvd.getIsPrivateString()));
        // Unlike parseRecord, fromReader gives null once the reader is exhausted.
        assertNull(Dvd.fromReader(reader));
    }
}
