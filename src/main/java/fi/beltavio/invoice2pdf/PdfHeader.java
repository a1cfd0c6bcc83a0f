/*
 * Holds the fixed header text: a version line and a second comment line, each ending in a newline.
 * length() counts its characters.
 */
package fi.beltavio.invoice2pdf;

public class PdfHeader extends PdfObject {
    private String header;
    private String version = "1.4";

    public PdfHeader() {
        super();
        header = "%PDF-" +
                version +
                "\n" +
                "%©»ªµ" +
                "\n";
    }

    public int length() {
        return header.length();
    }

    public String getHeader() {
        return header;
    }
}
