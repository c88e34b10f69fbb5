package com.ai.appframe2.util;

import com.ai.appframe2.common.AIConfigManager;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes rows either as separated text (csv, xls, txt) through fileWriter or, with the
 * column-count constructor, as a PDF table. A null fileWriter is what selects the PDF path.
 */
public class AIExcelWriter
{
    private static transient Log log = LogFactory.getLog(AIExcelWriter.class);

    private BufferedWriter fileWriter;

    private String seperator = ",";

    private static final Map FILE_SEPERATOR_MAP = new HashMap();

    private static boolean AVOID_SCIENCE_COUNT_TO_EXCEL = false;
 
	private boolean IF_PDF_EXPORT = false;
	
	private static int PDF_EXPORT_STREAM_SIZE = 5000;
	
	private int total_rows = 0;
	
	private Rectangle rect = new Rectangle(PageSize.A4);
	
	List<ByteArrayOutputStream> ByteArrayList = new ArrayList<ByteArrayOutputStream>();
	
	List<Document> doclist = new ArrayList<Document>();
	
	List<PdfPTable> tablelist = new ArrayList<PdfPTable>();
	
	private OutputStream pdfOutputStream = null;
	
	private PdfPTable pTable;
	
	private Font headFont;
	
	private float[] widths;
	
    static {
        // An unknown file type maps to nothing, which leaves seperator null in
        // setSeperatorOnFileType.
        FILE_SEPERATOR_MAP.put("xls", "\t");
        FILE_SEPERATOR_MAP.put("csv", ",");
        FILE_SEPERATOR_MAP.put("txt", "\t\t");
        
        try {
            String default_state = AIConfigManager.getConfigItem("AVOID_SCIENCE_COUNT_TO_EXCEL");
            if (default_state != null)
            {
                AVOID_SCIENCE_COUNT_TO_EXCEL = Boolean.parseBoolean(default_state);
                log.error("AVOID_SCIENCE_COUNT_TO_EXCEL:"+AVOID_SCIENCE_COUNT_TO_EXCEL);
            }
            String stream_size=AIConfigManager.getConfigItem("PDF_EXPORT_STREAM_SIZE");
            // isNumeric also accepts an empty string, hence the blank check first. A digit string
            // too large for an int throws inside this try, is caught below and leaves the default
            // 5000.
            if(org.apache.commons.lang.StringUtils.isNotBlank(stream_size)&&isNumeric(stream_size))
            {
            	PDF_EXPORT_STREAM_SIZE=Integer.parseInt(stream_size);
            }
        }
        catch (Exception e) {
        	log.error("Can not get AVOID_SCIENCE_COUNT_TO_EXCEL or PDF_EXPORT_STREAM_SIZE from aiconfig.xml");
        }
    }

    public AIExcelWriter(OutputStream outputStream) {
        fileWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
    }

    public AIExcelWriter(OutputStream outputStream, String fileType) {
        this(outputStream);
        setSeperatorOnFileType(fileType);
    }   
    
    /**
     * PDF mode: width is the column count, every column gets the same relative width of 25, and
     * fileWriter stays null.
     */
    public AIExcelWriter(OutputStream outputStream,int width) {
		IF_PDF_EXPORT = true;
		
		Rectangle rect = new Rectangle(PageSize.A4);
		
		rect.setBackgroundColor(BaseColor.WHITE);
		pdfOutputStream = outputStream;
		widths = new float[width];
		for(int j=0;j<width;j++)
		{
			widths[j]=25.0f;
		}
		try
		{
			BaseFont bfChinese = BaseFont.createFont("STSong-Light",
					"UniGB-UCS2-H", false);
			// Cell font is 10 pt bold in a CJK font, so Chinese cell text can render.
			headFont = new Font(bfChinese, 10.0F, 1);
		}
		catch(Exception ex)
		{
			log.error("Init pdf font error!");
			throw new RuntimeException("Init pdf font error!",ex);
		}
	}
   
    
    /**
     * Text mode only; writes one cell with no separator after it.
     */
    public void writeString(String strValue) throws Exception {
        fileWriter.write(checkString(strValue));
    }

    public void writeStringAndMoveToNextCell(String strValue) throws Exception
    {
        writeString(strValue);
        fileWriter.write(seperator);
    }

    public void writeStringAndNewLine(String strValue) throws Exception {
        writeString(strValue);
        fileWriter.write('\n');
    }

    /**
     * Cleaned values are written back into the caller's array. A null or empty array writes
     * nothing, not even a line break.
     */
    public void writeStringArray(String[] strValues)  throws Exception
    {
        if (strValues == null || strValues.length == 0) {
            return;
        }
        
        for (int i = 0; i < strValues.length; i++) 
        {
            strValues[i] = checkString(strValues[i]);
        }
        
        if(fileWriter != null)
        {
	        String completContent = org.apache.commons.lang.StringUtils.join(strValues, seperator);
	        fileWriter.write(completContent + '\n');
        }
        else if(IF_PDF_EXPORT)
        {
			// every PDF_EXPORT_STREAM_SIZE rows go into a separate in-memory document
			if(total_rows++%PDF_EXPORT_STREAM_SIZE==0)
			{
				// Before a new chunk starts, the previous table is added to its document and that
				// document is closed. With the default 5000, rows 0 to 4999 fill the first
				// document and row 5000 starts the second.
				if(doclist.size()>0)
				{
					doclist.get(doclist.size()-1).add(tablelist.get(tablelist.size()-1));
					doclist.get(doclist.size()-1).close();
					tablelist.get(tablelist.size()-1).deleteBodyRows();
				}
				ByteArrayOutputStream Ba = new ByteArrayOutputStream();
				Document ndoc = new Document(rect);
				PdfWriter.getInstance(ndoc, Ba);
				ndoc.open();
				ByteArrayList.add(Ba);
				PdfPTable nTable = new PdfPTable(widths);
				nTable.setSpacingBefore(20.0f);
				nTable.setWidthPercentage(100);
				doclist.add(ndoc);
				tablelist.add(nTable);
			}
        	for(int i = 0; i < strValues.length; i++)
        	{
            	// Cells fill the table left to right and wrap every widths.length cells. Each
            	// array should hold exactly that many values to keep rows aligned.
            	tablelist.get(tablelist.size()-1).addCell(new Paragraph(strValues[i],headFont));
			}
        }
    }
    
	/**
	 * PDF mode needs at least one row written, since the last document and table are taken from
	 * the lists. Text mode only flushes; close() closes the writer.
	 */
	public void save() throws Exception
	{
		if(fileWriter!=null)
		{
			fileWriter.flush();
		}else{
			doclist.get(doclist.size()-1).add(tablelist.get(tablelist.size()-1));
			doclist.get(doclist.size()-1).close();
			mergePdfStream(ByteArrayList,pdfOutputStream);
			ByteArrayList.clear();
			doclist.clear();
			tablelist.clear();
		}

	}
	
    /**
     * Page size comes from page 1 of the first chunk, and chunks are copied in list order. I/O and
     * document errors are logged and not rethrown, so the caller sees no exception.
     */
    public void mergePdfStream(List<ByteArrayOutputStream> baoLists, OutputStream ops) {  
	    if(baoLists == null || baoLists.size() < 1) { 
	        return;  
	    }  
	    try {  
	        Document document = new Document(new PdfReader(baoLists.get(0).toByteArray()).getPageSize(1));
	        PdfCopy copy = new PdfCopy(document, ops);
	        document.open();  
	        for(int i=0;i<baoLists.size();i++) {  
	            PdfReader reader = new PdfReader(baoLists.get(i).toByteArray());  
	            int n = reader.getNumberOfPages();  
	            for (int j = 1; j <= n; j++) {  
	                document.newPage();  
	                PdfImportedPage page = copy.getImportedPage(reader, j);  
	                copy.addPage(page);  
	            }  
	        }  
	        document.close();  
	    } catch (IOException e) { 
	    	log.error("I/O Exception while merging Pdf stream.", e);
	    } catch (DocumentException ex) {  
	    	log.error("File Exception while merging Pdf stream.", ex);
	    }  
	} 
    
    public void close()  throws Exception
    {
        fileWriter.close();
    }

    public void setSeperatorOnFileType(String fileType)
    {
        seperator = (String) FILE_SEPERATOR_MAP.get(fileType);
    }

    private String checkString(String strValue)
    {
        // Blank input, including null and whitespace only, becomes an empty string. A value
        // holding a line break or the separator is quoted with inner quotes doubled: a,"b" with a
        // comma separator becomes "a,""b""".
        if (org.apache.commons.lang.StringUtils.isNotBlank(strValue)) {
            
            if (strValue.indexOf('\n') >= 0 || 
                    (org.apache.commons.lang.StringUtils.isNotEmpty(seperator)) && (strValue.indexOf(seperator) >= 0)) {
                strValue = "\"" + strValue.replaceAll("\"", "\"\"") + "\"";
            }
            
            // Only plain digit strings over 6 characters qualify, since quoted values already fail
            // isNumeric. Example: 1234567 becomes "1234567" plus a tab, so a spreadsheet keeps it
            // as text rather than scientific notation.
            if (AVOID_SCIENCE_COUNT_TO_EXCEL && strValue.length() > 6 && isNumeric(strValue)) {
                strValue = "\"" + strValue + "\"" + '\t';
            }
        }
        else {
            strValue = "";
        }
        return strValue;
    }

    /**
     * Manual timing check: writes 18 cells through the text writer and prints the elapsed
     * milliseconds.
     */
    public static void main(String[] args)
    {
        try
        {
        	long t1 = System.currentTimeMillis();
            BufferedOutputStream _BufferedWriter = new BufferedOutputStream(
                    new FileOutputStream("c:/1.zip")); 
            AIExcelWriter excel = new AIExcelWriter(_BufferedWriter); 
            for (int i = 0; i < 6; i++)
            {
            	for(int j=0;j<3;j++){
            		excel.writeString("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
            	}
                if ((i % 1000) == 0)
                    System.out.println(i);
            }
            excel.save();
            _BufferedWriter.flush();
            _BufferedWriter.close();
            long t2 = System.currentTimeMillis();
            System.out.println("write file ok:"+(t2-t1));
            
            	
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Matches ASCII digits only, with no sign or decimal point, and also matches the empty string.
     */
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

	public boolean isPdfExport()
	{
		return IF_PDF_EXPORT;
	}
    
}
