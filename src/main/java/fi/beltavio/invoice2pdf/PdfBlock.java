/*
 * Text container that renders prefix, content and suffix in that order; subclasses fix the
 * delimiters in their constructors.
 */
package fi.beltavio.invoice2pdf;

public class PdfBlock extends PdfObject {
    private String prefix;
    private String suffix;
    protected StringBuilder content;

    public PdfBlock() {
        super();
        content = new StringBuilder();
    }

    /**
     * Replaces rather than appends, dropping any earlier content.
     */
    public void setContent(String contentText) {
        content = new StringBuilder();
        content.append(contentText);
    }

    public void appendNewline() {
        content.append("\n");
    }

    /**
     * forePar adds a newline before the text and postPar adds one after it; for example ('obj',
     * false, true) gives 'obj' followed by a newline.
     */
    public void setPrefix(String prefixText, boolean forePar, boolean postPar) {
        prefix = forePar ? "\n" + prefixText : prefixText;
        prefix = postPar ? prefix + "\n" : prefix;
    }

    public void setSuffix(String suffixText, boolean forePar, boolean postPar) {
        suffix = forePar ? "\n" + suffixText : suffixText;
        suffix = postPar ? suffix + "\n" : suffix;
    }

    public String build() {
        return prefix + content.toString() + suffix;
    }
}
