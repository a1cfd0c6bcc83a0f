package fi.beltavio.invoice2pdf;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-page PDF: texts and lines go into one content stream; build writes the header, the
 * objects, the cross-reference table and the trailer. The result is meant to be written as
 * ISO-8859-1, one byte per character, so the offsets count characters.
 */
public class PdfDocument {
    private final int width;
    private final int height;
    // Each distinct font becomes the resource /F1, /F2 ... in the order first set.
    private final List<String> fonts = new ArrayList<>();
    private final StringBuilder content = new StringBuilder();
    private int fontIndex;

    public PdfDocument(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Chooses the font of the texts drawn after it.
     */
    public void setFont(String subtype, String baseFont) {
        String font = "/Subtype /" + subtype + "\n/BaseFont /" + baseFont + "\n";
        if (!fonts.contains(font)) {
            fonts.add(font);
        }
        // indexOf counts from 0 and the resource names start at /F1, hence + 1.
        fontIndex = fonts.indexOf(font) + 1;
    }

    /**
     * Draws text with its baseline starting at x, y, counted in points from the bottom left.
     */
    public void drawText(int x, int y, int size, String text) {
        // Backslashes are escaped first; escaping them after the parentheses would double the ones
        // just added. Example: a(b) becomes a\(b\).
        String escaped = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        content.append("BT\n/F").append(fontIndex).append(' ').append(size).append(" Tf\n")
                .append(x).append(' ').append(y).append(" Td\n(").append(escaped).append(") Tj\nET\n");
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        // m moves to the start, l adds the segment, S strokes it.
        content.append(x1).append(' ').append(y1).append(" m\n")
                .append(x2).append(' ').append(y2).append(" l\nS\n");
    }

    /**
     * The whole PDF file.
     */
    public String build() {
        PdfHeader header = new PdfHeader();
        PdfBody objects = new PdfBody();
        // Object offsets count from the start of the file, so the body begins after the header.
        objects.setStartOffset(header.length());
        // Creation order fixes the numbers: catalog 1, pages 2, page 3, contents 4, fonts from 5.
        PdfIndirectObject catalog = objects.newObject();
        PdfIndirectObject pages = objects.newObject();
        PdfIndirectObject page = objects.newObject();
        PdfIndirectObject contents = objects.newObject();
        objects.addObject(catalog);
        objects.addObject(pages);
        objects.addObject(page);
        objects.addObject(contents);

        PdfDictionary fontResources = new PdfDictionary();
        for (int i = 0; i < fonts.size(); i++) {
            PdfIndirectObject font = objects.newObject();
            font.setDictionary("/Type /Font\n" + fonts.get(i) + "/Encoding /WinAnsiEncoding\n");
            objects.addObject(font);
            // /F(i + 1) matches the fontIndex setFont gave the same list position.
            fontResources.content.append("/F").append(i + 1).append(' ').append(font.getReference()).append('\n');
        }
        PdfDictionary resources = new PdfDictionary();
        resources.setContent("/Font " + fontResources.build());
        PdfArray kids = new PdfArray();
        kids.setContent(page.getReference() + " ");
        PdfArray mediaBox = new PdfArray();
        mediaBox.setContent("0 0 " + width + " " + height + " ");

        catalog.setDictionary("/Type /Catalog\n/Pages " + pages.getReference() + "\n");
        pages.setDictionary("/Type /Pages\n/Kids " + kids.build() + "\n/Count 1\n");
        page.setDictionary("/Type /Page\n/Parent " + pages.getReference() + "\n/MediaBox " + mediaBox.build()
                + "\n/Resources " + resources.build() + "/Contents " + contents.getReference() + "\n");
        // /Length counts characters; a character outside ISO-8859-1 would make it differ from the
        // written bytes.
        contents.setDictionary("/Length " + content.length() + "\n");
        contents.setStream(content.toString());

        // Must run before the loop below, because rendering sets the offsets the table reads.
        String body = objects.render();
        PdfXrefTable xref = new PdfXrefTable();
        // All numbers 1 to count were added above with no gap, so findObject does not return null
        // here.
        for (int n = 1; n <= objects.getObjectCount(); n++) {
            PdfIndirectObject object = objects.findObject(n);
            xref.addEntry(object.getOffset(), object.getGeneration(), object.isLive());
        }
        String id = "<" + PdfFileId.fromCurrentDate() + ">";
        PdfArray ids = new PdfArray();
        ids.setContent(id + " " + id + " ");
        PdfDictionary trailer = new PdfDictionary();
        // /Size is one more than the highest object number, as the PDF format requires.
        trailer.setContent("/Size " + (objects.getObjectCount() + 1) + "\n/Root " + catalog.getReference()
                + "\n/ID " + ids.build() + "\n");
        // startxref is the offset of the table, which follows the header and body directly.
        return header.getHeader() + body + xref.render() + "trailer\n" + trailer.build()
                + "startxref\n" + (header.length() + body.length()) + "\n%%EOF\n";
    }
}
