package com.ai.appframe2.util;

public class DefaultTreeValueChangeListener implements TreeValueChangeListener 
{
    public DefaultTreeValueChangeListener(){
    }
    /**
     * Prints each changed node with its id and parent id to standard output.
     */
    public void execute(TreeNodeObject eventObj) throws Exception 
    {
        System.out.println(eventObj.toString()+"("+eventObj.getId()+","+eventObj.getParentId()+")");
    }
}
