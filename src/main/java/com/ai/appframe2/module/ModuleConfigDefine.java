/*
 * Holds the list of module entries read from a modules XML document, each with a name, a module
 * file path and a use flag, and writes them back as XML. The stream constructor parses the root's
 * module children into Module objects. The edit methods change that one list in place, and
 * createElement and toString rebuild the XML from whatever the list holds at that moment.
 */
package com.ai.appframe2.module;

import com.ai.appframe2.util.XmlUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class ModuleConfigDefine
{
    /**
     * Holds Module instances only; removeModule(String) and createElement cast every entry to
     * Module.
     */
    private List moduleList;

    /**
     * 构造器
     *
     */
    public ModuleConfigDefine()
    {
        moduleList = new ArrayList();
    }
    
    /**
     * 构造器
     * 
     * @param in
     * @throws Exception
     */
    public ModuleConfigDefine(InputStream in) throws Exception
    {
        // Only direct module children of the root are read; any other elements are ignored.
        Element root = XmlUtil.parseXml(in);
        List l = root.elements("module");
        moduleList = new ArrayList();
        for ( int i=0; i<l.size(); i++ )
        {
            moduleList.add(new Module((Element) l.get(i)));
        }
    }

    public List getModuleList()
    {
        return moduleList;
    }


    /**
     * 增加模块
     * 
     * @param m
     */
    public void addModule(Module m)
    {
        moduleList.add(m);
    }
    
    /**
     * 增加模块
     * 
     * @param name
     * @param value
     */
    public void addModule (String name,String value)
    {
        // A module added this way starts with use set to true.
        Module m = new Module(name,value);
        moduleList.add(m);
    }

    /**
     * 按索引删除模块
     * 
     * @param index
     */
    public void removeModule(int index)
    {
        // index is a list position, so the entries after it shift down by one.
        moduleList.remove(index);
    }

    /**
     * 按名称删除模块
     * 
     * @param name
     */
    public void removeModule(String name)
    {
        for ( int i=0; i<moduleList.size(); i++ )
        {
            // The match ignores case and the loop stops at the first hit, so with duplicate names
            // only the earliest is removed; no match leaves the list unchanged.
            if ( ((Module)moduleList.get(i)).getName().equalsIgnoreCase(name) )
            {
                moduleList.remove(i);
                break;
            }
        }
    }
    
    /**
     * 清除模块
     * 
     *
     */
    public void clear()
    {
        moduleList.clear();
    }

    public Element createElement()
    {
        // Children appear in list order, so the output order follows the history of adds and
        // removes.
        Element e = XmlUtil.createElement("modules","");

        for ( int i=0; i<moduleList.size(); i++ )
        {
            e.add(((Module)moduleList.get(i)).createElement());
        }
        return e;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return XmlUtil.formatElement(createElement());
    }

    /**
     * 模块组件
     * 
     */
    public class Module
    {
        private String name;
        private String moduleFile;
        private boolean isUse;
        /**
         * 构造器
         * 
         * @param name
         * @param moduleFile
         */
        public Module(String name, String moduleFile)
        {
            this.name = name;
            this.moduleFile = moduleFile;
            this.isUse = true;
        }

        /**
         * 构造器
         * 
         * @param e
         */
        public Module(Element e)
        {
            this.name = e.attributeValue("name");
            this.moduleFile = e.attributeValue("value");
            // A missing or empty use attribute counts as enabled; otherwise Boolean.valueOf yields
            // true only for "true" in any case, so "yes" or "1" disables the module.
            if(e.attributeValue("use")!=null &&!e.attributeValue("use").equals("")){
                this.isUse = Boolean.valueOf(e.attributeValue("use")).booleanValue();
            }else{
                this.isUse = true;
            }
        }

        public boolean isUse()
        {
            return isUse;
        }

        public void setUse(boolean isUse)
        {
            this.isUse = isUse;
        }
        
        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getModuleFile()
        {
            return moduleFile;
        }

        public void setModuleFile(String value)
        {
            moduleFile = value;
        }
        
        public Element createElement()
        {
            Element e = XmlUtil.createElement("module","");
            
            e.addAttribute("name",name);
            e.addAttribute("value",moduleFile);
            // use is always written, so a module read without the attribute is written back with
            // use="true".
            e.addAttribute("use",String.valueOf(isUse));
            
            return e;
        }
        /**
         * @see java.lang.Object#toString()
         */
        public String toString()
        {
            return XmlUtil.formatElement(createElement());
        }

    }
}
