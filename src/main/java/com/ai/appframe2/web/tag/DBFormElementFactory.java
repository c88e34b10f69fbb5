package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.AIDataBase;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.set.EditType;
import com.ai.appframe2.set.FieldTypeDB;
import com.ai.appframe2.set.GenFieldTypeSetImpl;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.Span;

/**
 * Writes the HTML of one field of a form (DBFormBuilder) by its edit type: a &lt;span&gt; with id
 * FormRowSet_&lt;formid&gt;_&lt;FIELD&gt;_SPAN that holds the element with id FormRowSet_&lt;formid&gt;_&lt;FIELD&gt;.
 * <ul>
 * <li>DBEdit (and any other type): a text input showing the display text, the value in attribute dbvalue;</li>
 * <li>DBListBox: a select (attribute ds names its list box in the form's head) with the current option;</li>
 * <li>DBCheckBox: a checkbox, checked when the value is the edit type's check value;</li>
 * <li>DBOpenWin: a read-only text input and a "..." button;</li>
 * <li>DBFile: a file input after the display text;</li>
 * <li>DBSpan, DBLable: the display text; DBHtml: the display text as HTML.</li>
 * </ul>
 * A field that may not be edited is read-only (disabled for select and checkbox); an invisible one is hidden.
 * The value and text given are already escaped for HTML (but for DBHtml).
 */
public class DBFormElementFactory {
    /** The width of a field (px) when neither the tag nor the field sets one. */
    public static final String DEFAULT_WIDTH = "150";

    /** The height of a field (px) when neither the tag nor the field sets one. */
    public static final String DEFAULT_HEIGHT = "20";

    private DBFormElementFactory() {
    }

    /**
     * The value of the field in the row, as text in the field's data type; with no row, the field's default
     * value; null when there is none.
     */
    public static String getFormElementValue(FieldTypeDB field, AIDataBase row) throws Exception {
        if (field == null) {
            return null;
        }
        if (row == null) {
            return StringUtils.isEmpty(field.getDefaultValue()) ? null : field.getDefaultValue();
        }
        String attr = StringUtils.isBlank(field.getBOAttrName()) ? field.getName() : field.getBOAttrName();
        Object value = row.get(attr);
        if (value == null) {
            return null;
        }
        return GenFieldTypeSetImpl.transFieldTypeValueToString(value, field);
    }

    /**
     * The width (suffix "_WIDTH") or height (suffix "_HEIGHT") of a field of an edit type: the given one
     * without "px", else the default (a check box is 20 wide).
     */
    public static String getFieldLength(String editTypeName, String length, String suffix) {
        if (StringUtils.isNotBlank(length)) {
            return StringUtils.replace(length.trim().toLowerCase(), "px", "");
        }
        if ("_HEIGHT".equalsIgnoreCase(suffix)) {
            return DEFAULT_HEIGHT;
        }
        return "DBCheckBox".equalsIgnoreCase(editTypeName) ? "20" : DEFAULT_WIDTH;
    }

    /** The HTML of a field of a form: see the class comment. sts is the row state (O, or NN for no row). */
    public static Span getElementByType(String formId, FieldTypeDB field, DBFormFieldInterface formField, String sts,
            String val, String disValue, String editTypeName) throws Exception {
        String id = "FormRowSet_" + formId + "_" + field.getName();
        // the builder escapes the value but for DBHtml
        String value = "DBHtml".equalsIgnoreCase(editTypeName) ? Util.checkAndTransStrForHTML(val)
                : val == null ? "" : val;
        String text = disValue == null ? "" : disValue;
        boolean editable = formField.isEditable();
        String style = "width:" + formField.getWidth() + "px;height:" + formField.getHeight() + "px";

        StringBuilder sb = new StringBuilder();
        if ("DBListBox".equalsIgnoreCase(editTypeName)) {
            sb.append("<select id=\"").append(id).append("\" name=\"").append(field.getName()).append("\"");
            appendAttr(sb, "ds", formField.getListDataSourceName());
            appendCommon(sb, formField, style);
            sb.append(editable ? "" : " disabled").append(">");
            if (!StringUtils.isEmpty(val)) {
                sb.append("<option value=\"").append(value).append("\" selected>").append(text).append("</option>");
            }
            sb.append("</select>");
        } else if ("DBCheckBox".equalsIgnoreCase(editTypeName)) {
            EditType editType = field.getDefaultEditType();
            String checkValue = editType == null || editType.getCheckValue() == null ? "1" : editType.getCheckValue();
            sb.append("<input type=\"checkbox\" id=\"").append(id).append("\" name=\"").append(field.getName())
                    .append("\" value=\"").append(Util.checkAndTransStrForHTML(checkValue)).append("\"");
            appendCommon(sb, formField, null);
            sb.append(checkValue.equals(val) ? " checked" : "").append(editable ? "" : " disabled").append("/>");
        } else if ("DBSpan".equalsIgnoreCase(editTypeName) || "DBLable".equalsIgnoreCase(editTypeName)
                || "DBHtml".equalsIgnoreCase(editTypeName)) {
            sb.append("<span id=\"").append(id).append("\" dbvalue=\"").append(value).append("\">").append(text)
                    .append("</span>");
        } else if ("DBFile".equalsIgnoreCase(editTypeName)) {
            sb.append("<span id=\"").append(id).append("_TEXT\">").append(text).append("</span>");
            sb.append("<input type=\"file\" id=\"").append(id).append("\" name=\"").append(field.getName())
                    .append("\"");
            appendCommon(sb, formField, style);
            sb.append(editable ? "" : " disabled").append("/>");
        } else {
            sb.append("<input type=\"text\" id=\"").append(id).append("\" name=\"").append(field.getName())
                    .append("\" value=\"").append(text).append("\" dbvalue=\"").append(value).append("\"");
            if (field.getDataType() != null && StringUtils.isNumeric(field.getDataType().getMaxLength())
                    && field.getDataType().getMaxLength().length() > 0) {
                appendAttr(sb, "maxlength", field.getDataType().getMaxLength());
            }
            appendCommon(sb, formField, style);
            sb.append(editable && !"DBOpenWin".equalsIgnoreCase(editTypeName) ? "" : " readonly").append("/>");
            if ("DBOpenWin".equalsIgnoreCase(editTypeName)) {
                sb.append("<input type=\"button\" id=\"").append(id).append("_BUTTON\" value=\"...\"")
                        .append(editable ? "" : " disabled").append("/>");
            }
        }

        Span span = new Span();
        span.setID(id + "_SPAN");
        span.addAttribute("fieldname", field.getName());
        span.addAttribute("edittype", editTypeName);
        span.addAttribute("sts", sts);
        if (!formField.isVisible()) {
            span.setStyle("display:none");
        }
        span.addElement(sb.toString());
        return span;
    }

    private static void appendCommon(StringBuilder sb, DBFormFieldInterface formField, String style) {
        if (style != null) {
            appendAttr(sb, "style", style);
        }
        appendAttr(sb, "tabindex", formField.getTabindex());
        appendAttr(sb, "placeholder", formField.getPlaceholder());
    }

    private static void appendAttr(StringBuilder sb, String name, String value) {
        if (StringUtils.isNotBlank(value)) {
            sb.append(" ").append(name).append("=\"").append(Util.checkAndTransStrForHTML(value)).append("\"");
        }
    }
}
