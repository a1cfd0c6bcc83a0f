package fi.beltavio.invoice2pdf;

/**
 * Serializes as "stream\n" + content + "\nendstream\n"; the dictionary's /Length counts the
 * content alone.
 */
public class PdfStream extends PdfBlock {
    public PdfStream() {
        super();
        // Per the layout above: no line break before "stream", one after; one before and after
        // "endstream".
        setPrefix("stream", false, true);
        setSuffix("endstream", true, true);
    }
}
