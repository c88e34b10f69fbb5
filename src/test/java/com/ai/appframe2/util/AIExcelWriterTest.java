/*
 * Writes the same rows through AIExcelWriter as csv, xls and txt, and once more as a PDF, then
 * reads back what was written. The three text types are compared character for character. The PDF
 * bytes are parsed with iText to check the page count and the text on the page.
 */
package com.ai.appframe2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

public class AIExcelWriterTest {
    /**
     * Writes one row of three cells, then x and y as a second row, calls save and then close, and
     * returns the bytes decoded as UTF-8.
     */
    private static String export(String fileType) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AIExcelWriter writer = new AIExcelWriter(out, fileType);
        writer.writeStringArray(new String[] {"12345678", "a,\"b\"", "c\td"});
        writer.writeStringAndMoveToNextCell("x");
        writer.writeStringAndNewLine("y");
        writer.save();
        writer.close();
        return out.toString("UTF-8");
    }

    @Test
    public void writesDelimitedTextQuotingWhereNeeded() throws Exception {
        // The digits-only cell is quoted and gets a trailing tab in every type. Separators differ:
        // a comma for csv, one tab for xls and two tabs for txt. Only csv quotes the comma cell
        // and doubles its quotes, and only xls quotes the cell that holds a tab.
        assertEquals("\"12345678\"\t,\"a,\"\"b\"\"\",c\td\nx,y\n", export("csv"));
        assertEquals("\"12345678\"\t\ta,\"b\"\t\"c\td\"\nx\ty\n", export("xls"));
        assertEquals("\"12345678\"\t\t\ta,\"b\"\t\tc\td\nx\t\ty\n", export("txt"));
    }

    @Test
    public void writesRowsAsAPdfTableInTheChineseFont() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Type 2 makes the writer produce a PDF, as the PdfReader parse below shows; only save is
        // called here.
        AIExcelWriter writer = new AIExcelWriter(out, 2);
        writer.writeStringArray(new String[] {"\u540d\u79f0", "\u6570\u91cf"});
        writer.writeStringArray(new String[] {"\u82f9\u679c", "3"});
        writer.save();
        PdfReader reader = new PdfReader(out.toByteArray());
        assertEquals(1, reader.getNumberOfPages());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        // The extracted text is the failure message, so a failure shows what the page held.
        assertTrue(text, text.contains("\u540d\u79f0") && text.contains("\u82f9\u679c"));
    }
}
