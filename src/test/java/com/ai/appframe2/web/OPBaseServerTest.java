/*
 * WebAppServer.request returns the status code, a newline and the body. Each Op in the request
 * gets an Op in the answer that echoes its RowSetName and Name, with a Message result.
 */
package com.ai.appframe2.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ai.appframe2.test.WebAppServer;

/**
 * An operation request (RootInfo/Op) posted to OPBaseServer on the running web app, on the operator of the set
 * com.ai.frame.desktopui.bo.SysUserRecentFunc.
 */
public class OPBaseServerTest {
    @Test
    public void operationRequestIsAnsweredPerOperation() throws Exception {
        String set = "com.ai.frame.desktopui.bo.SysUserRecentFunc";
        // The second Op's name holds an escaped ampersand, which must come back escaped in the
        // response XML.
        String request = "<RootInfo><Op ID=\"1\" Name=\"updateUserRecentFunc\" RowSetName=\"" + set + "\">"
                + "<Parameter Name=\"MENU_ID\" Value=\"101\"/></Op>"
                + "<Op ID=\"2\" Name=\"a&amp;b\" RowSetName=\"" + set + "\"/></RootInfo>";
        // Both operations answer "No data oper!", including the one that carries the MENU_ID
        // parameter.
        assertEquals("200\n<?xml version=\"1.0\" encoding=\"UTF-8\"?><RootInfo>"
                + "<Op RowSetName='" + set + "'  Name ='updateUserRecentFunc' ResultType='Message'>"
                + " <ResultData>No data oper!</ResultData></Op>"
                + "<Op RowSetName='" + set + "'  Name ='a&amp;b' ResultType='Message'>"
                + " <ResultData>No data oper!</ResultData></Op></RootInfo>",
                WebAppServer.request("POST", "/OPBaseServer", request, null));
    }
}
