package fi.beltavio.invoice2pdf;

import java.util.ArrayList;

/**
 * An ordered list of text entries that render joins as they stand.
 */
public class PdfEntryList extends PdfObject {

    protected ArrayList<String> entries;

    public PdfEntryList() {
        super();
        entries = new ArrayList<>();
    }

    /**
     * Entries are joined with no separator, so each must carry its own line ends.
     */
    public String joinEntries() {
        StringBuilder joined = new StringBuilder();
        for (String entry : entries) {
            joined.append(entry);
        }
        return joined.toString();
    }
}
