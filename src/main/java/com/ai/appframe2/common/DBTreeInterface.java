package com.ai.appframe2.common;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * A tree (web.tag.AIDBTreeImpl) kept in the session for DBTreeRefreshServlet.
 */
public interface DBTreeInterface extends DBGFInterface {
    /** Reads the nodes again for the request and writes them as RowSet XML. */
    public void refresh(Writer writer, ServletRequest request) throws Exception;
}
