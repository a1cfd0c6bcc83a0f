/*
 * Block that renders its content between '[ ' and ']', with no added newlines.
 */
package fi.beltavio.invoice2pdf;

public class PdfArray extends PdfBlock {
    public PdfArray() {

        super();
        setPrefix("[ ", false, false);
        setSuffix("]", false, false);
    }
}
