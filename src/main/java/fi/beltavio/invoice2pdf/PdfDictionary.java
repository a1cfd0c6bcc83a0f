/*
 * Block rendered as '<<' and '>>', each followed by a newline.
 */
package fi.beltavio.invoice2pdf;

public class PdfDictionary extends PdfBlock {
    public PdfDictionary() {
        super();
        setPrefix("<<", false, true);
        setSuffix(">>", false, true);
    }
}
