/*
 * Checks a hand-built PDF writer by having sample() draw three texts and a line on one page, then
 * inspecting the raw output string: the cross-reference table, the trailer /Size and the content
 * stream /Length must match where things really sit. The same output is parsed by PDFBox to
 * confirm page size, font count and the extracted text. A last test checks that PdfBody numbers
 * objects from a given base and offset.
 */
package fi.beltavio.invoice2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class PdfDocumentTest {

    /**
     * The texts contain parentheses, backslashes and Latin-1 letters that PDF literal strings must
     * escape or encode. Helvetica-Bold is set twice, yet the second test expects only two fonts.
     */
    private static String sample() {
        PdfDocument document = new PdfDocument(595, 842);
        document.setFont("Type1", "Helvetica-Bold");
        document.drawText(30, 800, 20, "Häyrynen (Öljy) \\ Oy");
        document.setFont("Type1", "Helvetica");
        document.drawText(30, 700, 12, "Söderström (a\\b)");
        document.drawLine(30, 690, 565, 690);
        document.setFont("Type1", "Helvetica-Bold");
        document.drawText(30, 600, 12, "Total");
        return document.build();
    }

    @Test
    public void xrefOffsetsPointAtTheirObjectsAndStreamLengthsAtEndstream() {
        String pdf = sample();
        // The offset sits between "startxref\n" (10 characters) and the final "\n%%EOF".
        int xref = Integer.parseInt(pdf.substring(pdf.lastIndexOf("startxref\n") + 10, pdf.lastIndexOf("\n%%EOF")));
        String[] lines = pdf.substring(xref).split("\r\n");
        assertEquals("xref", lines[0]);
        assertEquals("0 7", lines[1]);
        assertEquals("0000000000 65535 f", lines[2]);
        for (int number = 1; number < 7; number++) {
            String entry = lines[2 + number];
            // Each entry is a 10-digit offset, a space, a 5-digit generation, a space and "n",
            // which is 18 characters once the CRLF is split off.
            assertEquals(18, entry.length());
            assertTrue(entry, entry.endsWith(" 00000 n"));
            int offset = Integer.parseInt(entry.substring(0, 10));
            assertTrue(entry, pdf.startsWith(number + " 0 obj\n", offset));
        }
        assertTrue(pdf.contains("/Size 7\n"));

        // This reads only the first stream. Its Length must count the bytes from after "stream\n"
        // up to, but not including, the newline before "endstream".
        int length = Integer.parseInt(pdf.substring(pdf.indexOf("/Length ") + 8, pdf.indexOf("\n>>\nstream\n")));
        int start = pdf.indexOf("stream\n") + 7;
        assertEquals(start + length, pdf.indexOf("\nendstream"));
    }

    @Test
    public void escapedAndLatin1TextReadsBackAsWrittenInTwoFonts() throws IOException {
        // ISO-8859-1 turns each character into one byte, so the character offsets checked above
        // are also byte offsets.
        try (PDDocument document = Loader.loadPDF(sample().getBytes(StandardCharsets.ISO_8859_1))) {
            PDPage page = document.getPage(0);
            assertEquals(595f, page.getMediaBox().getWidth(), 0f);
            assertEquals(842f, page.getMediaBox().getHeight(), 0f);
            int fonts = 0;
            for (Object ignored : page.getResources().getFontNames()) {
                fonts++;
            }
            assertEquals(2, fonts);
            assertEquals("Häyrynen (Öljy) \\ Oy\nSöderström (a\\b)\nTotal\n",
                    new PDFTextStripper().getText(document));
        }
    }

    @Test
    public void theBodyFindsObjectsNumberedAboveItsBase() {
        // With base 10, the first new object is numbered 11. With start offset 15, that object
        // begins at 15.
        PdfBody body = new PdfBody();
        body.setObjectNumberBase(10);
        body.setStartOffset(15);
        PdfIndirectObject catalog = body.newObject();
        catalog.setDictionary("/Type /Catalog\n");
        body.addObject(catalog);
        assertTrue(body.render().startsWith("11 0 obj\n<<\n/Type /Catalog\n>>"));
        assertEquals(15, catalog.getOffset());
    }
}
