/*
 * Holds an object number and generation, both 0 until set. formatReference joins them with a
 * space, so number 7 and generation 0 give '7 0'.
 */
package fi.beltavio.invoice2pdf;

public class PdfObjectRef extends PdfObject {
    private int number;
    private int generation;

    public PdfObjectRef() {
        super();
        this.number = 0;
        this.generation = 0;
    }
    public int getGeneration() {
        return generation;
    }
    public int getNumber() {
        return number;
    }
    public void setGeneration(int i) {
        this.generation = i;
    }
    public void setNumber(int i) {
        this.number = i;
    }
    public String formatReference() {
        return this.number + " " + this.generation;
    }
}
