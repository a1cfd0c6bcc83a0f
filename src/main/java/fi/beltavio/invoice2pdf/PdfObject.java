/*
 * Empty abstract base giving the PDF building blocks a common supertype.
 */
package fi.beltavio.invoice2pdf;

public abstract class PdfObject {

    public PdfObject() {

    }
}
