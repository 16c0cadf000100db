/*
 * Represents one DVD record read from a semicolon-separated CSV stream, and tests it against a
 * search filter. fromReader takes one record per call from CsvParser and builds a Dvd from it, so
 * repeated calls on one reader step through the data. matches uses a FILTER_ constant to pick
 * which fields to search, and uses containsIgnoreCase for the text fields.
 */
package de.galvefen.mmdvddatabase;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

public class Dvd {
    public static final int FILTER_NONE = 0;
    public static final int FILTER_ALL = 1;
    public static final int FILTER_ID = 2;
    public static final int FILTER_TITLE = 3;
    public static final int FILTER_GENRE = 4;
    public static final int FILTER_DESCRIPTION = 5;
    public static final int FILTER_COMMENT = 6;
    private static final String TAG = Dvd.class.getSimpleName();
    int id;
    String title;
    String genre;
    String description;
    String comment;
    int ageLimit;
    int isPrivate;

    Dvd(int id, String title, String genre, String description, String comment, int ageLimit, int isPrivate) {
        this.id = id;
        this.title = title;
        this.genre = genre;
        this.description = description;
        this.comment = comment;
        this.ageLimit = ageLimit;
        this.isPrivate = isPrivate;
    }

    Dvd(String id, String title, String genre, String description, String comment, String ageLimit, String isPrivate) {
        this.id = Integer.parseInt(id);
        this.title = title;
        this.genre = genre;
        this.description = description;
        this.comment = comment;
        this.ageLimit = Integer.parseInt(ageLimit);
        this.isPrivate = Integer.parseInt(isPrivate);
    }

    /**
     * Scans start positions from the last possible one down to 0. It calls regionMatches only
     * where the character equals the first search character in lower or upper case. An empty
     * search string matches at once, and a search string longer than str returns false without
     * looping. Example: "Alien" in "The Aliens" skips start 5 ('l') and matches at start 4 ('A').
     */
    private static boolean containsIgnoreCase(String str, String searchStr) {
        int len = searchStr.length();
        if (len == 0) return true;
        char lc = Character.toLowerCase(searchStr.charAt(0));
        char uc = Character.toUpperCase(searchStr.charAt(0));
        for (int i = str.length() - len; i >= 0; i--) {
            char start = str.charAt(i);
            if (start == lc || start == uc) {
                if (str.regionMatches(true, i, searchStr, 0, len)) return true;
            }
        }
        return false;
    }

    /**
     * Returns null when parsing throws, as it does at the end of input. The record needs at least
     * seven fields, and any beyond the seventh are ignored. Id, age limit and private flag must be
     * decimal integers.
     */
    public static Dvd fromReader(Reader reader) {
        List<String> fields;
        try {
            fields = CsvParser.parseRecord(reader, ';');
        } catch(IOException e) {
            return null;
        }
        return new Dvd(fields.get(0), fields.get(1), fields.get(2), fields.get(3), fields.get(4), fields.get(5), fields.get(6));
    }

    public String getAgeLimitString() {
        return Integer.toString(ageLimit);
    }

    public String getIdString() {
        return Integer.toString(id);
    }

    public String getIsPrivateString() {
        return Integer.toString(isPrivate);
    }

    /**
     * With FILTER_ALL, each field is tried in turn and the first hit returns true. A single key
     * checks only its own field, and an unknown key returns false.
     */
    public boolean matches(String filterString, int filterKey) {
        if (filterKey == FILTER_NONE
                || filterString.isEmpty())
            return true;
        // The id is compared as a number, not as text: filter "12" matches id 12 but not id 112. A
        // non-numeric filter skips this check.
        if (filterKey == FILTER_ID
                || filterKey == FILTER_ALL) {
            try {
                int filterInt = Integer.parseInt(filterString);
                if (id == filterInt) return true;
            } catch (java.lang.NumberFormatException e) { };
        }
        if (filterKey == FILTER_TITLE
                || filterKey == FILTER_ALL) {
            if (containsIgnoreCase(title, filterString)) return true;
        }
        if (filterKey == FILTER_GENRE
                || filterKey == FILTER_ALL) {
            if (containsIgnoreCase(genre, filterString)) return true;
        }
        if (filterKey == FILTER_DESCRIPTION
                || filterKey == FILTER_ALL) {
            if (containsIgnoreCase(description, filterString)) return true;
        }
        if (filterKey == FILTER_COMMENT
                || filterKey == FILTER_ALL) {
            if (containsIgnoreCase(comment, filterString)) return true;
        }
        // if no filter field could match, just return false
        return false;
    }
}
