/*
 * Wraps an object number and generation with a dictionary and a stream, and renders them as one 'N
 * G obj ... endobj' entry. The offset and live flag are only stored here; PdfBody.render sets the
 * offset.
 */
package fi.beltavio.invoice2pdf;

public class PdfIndirectObject extends PdfObject {

    private PdfObjectRef reference;
    private int offset;
    private boolean live;
    private PdfBlock body;
    private PdfDictionary dict;
    private PdfStream stream;

    public PdfIndirectObject() {
        super();
        this.reference = new PdfObjectRef();
        this.offset = 0;
        this.live = false;
        this.body = new PdfBlock();
        this.body.setPrefix("obj", false, true);
        this.body.setSuffix("endobj", false, true);
        this.dict = new PdfDictionary();
        this.stream = new PdfStream();
    }
    public void appendStream(String str) {
        // Writes straight into the stream block's buffer and adds to what is already there,
        // whereas setStream replaces it.
        this.stream.content.append(str);
    }
    public String getStream() {
        return this.stream.content.toString();
    }
    public void setDictionary(String text) {
        this.dict.content = new StringBuilder();
        this.dict.content.append(text);
    }
    public void setStream(String text) {
        this.stream.content = new StringBuilder();
        this.stream.content.append(text);
    }

    public String render() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.reference.formatReference());
        sb.append(" ");

        // The stream is emitted only inside a dictionary. With an empty dictionary the body keeps
        // its earlier content, so a fresh object 3 renders as '3 0 obj' and 'endobj' on their own
        // lines.
        if (this.dict.content.length() > 0) {
            // For number 3, generation 0 and dictionary '/Type /Page', the lines are '3 0 obj',
            // '<<', '/Type /Page>>' and 'endobj'.
            this.body.setContent(this.dict.build());
            if (this.stream.content.length() > 0) {
                this.body.content.append(this.stream.build());
            }
        }
        sb.append(this.body.build());
        return sb.toString();

    }
    public int getOffset() {
        return this.offset;
    }
    public int getGeneration() {
        return this.reference.getGeneration();
    }
    public boolean isLive() {
        return this.live;
    }
    public String getReference() {
        // Appends ' R', giving the form used to point at this object, such as '3 0 R'.
        return this.reference.formatReference() + " R";
    }
    public int getNumber() {
        return this.reference.getNumber();
    }
    public void setOffset(int i) {
        this.offset = i;
    }
    public void setGeneration(int i) {
        this.reference.setGeneration(i);
    }
    public void setLive(boolean z) {
        this.live = z;
    }
    public void setNumber(int i) {
        this.reference.setNumber(i);
    }
}
