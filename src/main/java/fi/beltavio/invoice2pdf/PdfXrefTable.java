/*
 * Builds a cross-reference section: a header line with startOffset and the entry count, then one
 * line per entry.
 */
package fi.beltavio.invoice2pdf;

import android.annotation.SuppressLint;

public class PdfXrefTable extends PdfEntryList {

    private int startOffset;

    public PdfXrefTable() {
        super();
        entries.clear();
        // Object 0 is always free with generation 65535 in PDF.
        addEntry(0, 65535, false);
        startOffset = 0;
    }

    public String render() {
        // The count includes the object 0 entry added by the constructor.
        return "xref\r\n" + startOffset + " " + entries.size() + "\r\n" + joinEntries();
    }

    @SuppressLint("DefaultLocale")
    public void addEntry(int offset, int generation, boolean inUse) {
        String delim = inUse ? " n" : " f";
        // Every entry is 20 characters; addEntry(15, 0, true) gives '0000000015 00000 n' followed
        // by CR LF.
        String msg = String.format("%010d", offset) +
                " " +
                String.format("%05d", generation) +
                delim +
                "\r\n";

        entries.add(msg);
    }

    public void setStartOffset(int offset) {
        this.startOffset = offset;
    }
}
