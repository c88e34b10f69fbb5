package com.ai.appframe2.common;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * A form (web.tag.DBFormImpl): one row of a field-type set, what its builder and the form refresh read of it.
 */
public interface DBFormInterface extends DBGFInterface {
    public String getFormid();

    /** The id under which the form is kept in the session cache; blank for a new key each time. */
    public String getCacheid();

    public boolean isFormEditable();

    /** The name of the condition the data model reads. */
    public String getConditionname();

    /** The page events of the form's fields (script bodies); null when not set. */
    public String getOnvalchange();

    public String getOndblink();

    public String getOnfocusin();

    public String getOnfocusout();

    public String getOnkeypress();

    public String getOnkeydown();

    public String getOnbeforepaste();

    /** Reads the row again for the request and writes the fields' values as CustomProperty XML. */
    public void refresh(Writer writer, ServletRequest request) throws Exception;
}
