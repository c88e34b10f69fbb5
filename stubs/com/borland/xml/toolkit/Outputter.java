/*
 * Stand-in for com.borland.xml.toolkit.Outputter of the Borland XML data-binding toolkit (not served by any
 * registry): the format of a written document (indent, newlines, encoding, XML declaration) and the writer
 * of an Element tree.
 */
package com.borland.xml.toolkit;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Outputter
{
    private String indent = "  ";
    private boolean newlines = true;
    private String encoding = "UTF-8";
    private boolean printEncoding = true;
    private boolean printDeclaration = true;

    public Outputter()
    {
    }

    public Outputter(String indent)
    {
        setIndent(indent);
    }

    public Outputter(String indent, String encoding)
    {
        setIndent(indent);
        setEncoding(encoding);
    }

    public Outputter(String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration)
    {
        setIndent(indent);
        setNewlines(newlines);
        setEncoding(encoding);
        setPrintEncoding(printEncoding);
        setPrintXMLDeclaration(printDeclaration);
    }

    public void setIndent(String indent)
    {
        this.indent = indent == null ? "" : indent;
    }

    public void setIndentSize(int indentSize)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentSize; i++)
        {
            sb.append(' ');
        }
        indent = sb.toString();
    }

    public void setNewlines(boolean newlines)
    {
        this.newlines = newlines;
    }

    public void setEncoding(String encoding)
    {
        this.encoding = encoding == null ? "UTF-8" : encoding;
    }

    String getEncoding()
    {
        return encoding;
    }

    public void setPrintEncoding(boolean printEncoding)
    {
        this.printEncoding = printEncoding;
    }

    public void setPrintXMLDeclaration(boolean printDeclaration)
    {
        this.printDeclaration = printDeclaration;
    }

    /**
     * Writes the document: declaration, DOCTYPE (only when an id is given), then the element tree. An element
     * holding only text is written on one line, so the indentation never becomes part of its text.
     */
    void output(Element root, String publicId, String systemId, Writer out) throws IOException
    {
        CharsetEncoder encoder = null;
        try
        {
            encoder = Charset.forName(encoding).newEncoder();
        }
        catch (Exception e)
        {
            // an encoding Java does not know is only named in the declaration
        }
        if (printDeclaration)
        {
            out.write("<?xml version=\"1.0\"");
            if (printEncoding)
            {
                out.write(" encoding=\"" + encoding + "\"");
            }
            out.write("?>");
            newline(out, 0);
        }
        boolean hasPublic = publicId != null && publicId.length() > 0;
        boolean hasSystem = systemId != null && systemId.length() > 0;
        if (hasPublic || hasSystem)
        {
            out.write("<!DOCTYPE " + root.getName());
            if (hasPublic)
            {
                out.write(" PUBLIC \"" + publicId + "\"");
            }
            else
            {
                out.write(" SYSTEM");
            }
            if (hasSystem)
            {
                out.write(" \"" + systemId + "\"");
            }
            out.write(">");
            newline(out, 0);
        }
        write(root, 0, out, encoder);
        newline(out, 0);
        out.flush();
    }

    private void write(Element e, int level, Writer out, CharsetEncoder encoder) throws IOException
    {
        out.write("<" + e.getName());
        for (Iterator it = e.attributes().entrySet().iterator(); it.hasNext();)
        {
            Map.Entry a = (Map.Entry) it.next();
            out.write(" " + a.getKey() + "=\"" + escape((String) a.getValue(), encoder) + "\"");
        }
        List children = e.getChildObjects();
        if (children.isEmpty() && !e.hasText())
        {
            out.write("/>");
            return;
        }
        out.write(">");
        if (e.hasText())
        {
            out.write(escape(e.getText(), encoder));
        }
        if (!children.isEmpty())
        {
            for (Iterator it = children.iterator(); it.hasNext();)
            {
                Object child = it.next();
                newline(out, level + 1);
                if (child instanceof Element)
                {
                    write((Element) child, level + 1, out, encoder);
                }
                else
                {
                    out.write("<!--" + ((Comment) child).getText() + "-->");
                }
            }
            newline(out, level);
        }
        out.write("</" + e.getName() + ">");
    }

    private void newline(Writer out, int level) throws IOException
    {
        if (!newlines)
        {
            return;
        }
        out.write("\n");
        for (int i = 0; i < level; i++)
        {
            out.write(indent);
        }
    }

    /**
     * Escapes the markup characters, and as character references the carriage return and the characters
     * the encoding cannot hold.
     */
    private static String escape(String s, CharsetEncoder encoder)
    {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length();)
        {
            int cp = s.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += ch.length();
            switch (cp)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default:
                    if (cp > 127 && encoder != null && !encoder.canEncode(ch))
                    {
                        sb.append("&#").append(cp).append(';');
                    }
                    else
                    {
                        sb.append(ch);
                    }
            }
        }
        return sb.toString();
    }
}
