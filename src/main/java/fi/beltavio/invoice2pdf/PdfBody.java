/*
 * Numbers indirect objects from a base, holds the ones added, and renders them in number order.
 * While rendering it records each object's character offset, counted from a start offset.
 * newObject only numbers an object, so callers must pass it to addObject for it to be rendered.
 * render walks numbers base + 1 upward and looks each one up with findObject.
 */
package fi.beltavio.invoice2pdf;

import java.util.ArrayList;

public class PdfBody extends PdfEntryList {

    private int startOffset;
    private int objectNumberBase;

    private int lastObjectNumber;
    private ArrayList<PdfIndirectObject> objects;

    public PdfBody() {

        super();
        entries.clear();
        startOffset = 0;
        objectNumberBase = 0;
        lastObjectNumber = 0;
        objects = new ArrayList<>();
    }

    public PdfIndirectObject newObject() {
        // Pre-increment makes the first object base + 1; with base 0, three calls give 1, 2 and 3.
        int number = this.objectNumberBase + (++this.lastObjectNumber);
        // The object is only numbered here; it is not added to this body until addObject is
        // called.
        PdfIndirectObject pdfIndirectObject = new PdfIndirectObject();
        pdfIndirectObject.setNumber(number);
        pdfIndirectObject.setGeneration(0);
        pdfIndirectObject.setLive(true);
        return pdfIndirectObject;
    }

    /**
     * Renders objects base + 1 to base + size and records each one's byte offset; a number that
     * was never added renders as nothing.
     */
    public String render() {
        int offset = this.startOffset;
        int num = 0;
        while (num < this.objects.size()) {

            PdfIndirectObject obj = findObject(this.objectNumberBase + num + 1);
            String snippet = "";

            if (obj != null) {
                snippet = obj.render() + "\n";
                obj.setOffset(offset);
            }
            entries.add(snippet);
            // Offsets count characters. If startOffset is 15 and object 1 renders to 40 characters
            // plus the newline, object 2 is recorded at 56.
            offset = offset + snippet.length();
            num++;
        }

        return joinEntries();
    }

    public PdfIndirectObject findObject(int objectNumber) {
        int idx = 0;
        PdfIndirectObject retval = null;

        // Linear scan that stops at the first match; returns null when no added object has the
        // number.
        while (idx < this.objects.size() && retval == null) {

            PdfIndirectObject obj = objects.get(idx);
            if (obj.getNumber() == objectNumber) {
                retval = obj;
            }

            idx++;
        }

        return retval;
    }
    public int getObjectNumberBase() {
        return objectNumberBase;
    }
    public int getObjectCount() {
        return this.objects.size();
    }
    public void addObject(PdfIndirectObject pdfIndirectObject) {
        this.objects.add(pdfIndirectObject);
    }
    public void setStartOffset(int offset) {
        this.startOffset = offset;
    }
    public void setObjectNumberBase(int i) {
        this.objectNumberBase = i;
    }
}
