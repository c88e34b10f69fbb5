/*
 * Lets a Javassist ClassPool read class files through a given ClassLoader by turning a dotted
 * class name into a resource path such as com/x/Foo.class. That path is opened as a stream or
 * located as a URL, and either result is null when the loader lacks it.
 */
package com.ai.appframe2.service.proxy;

import java.io.InputStream;
import java.net.URL;

import javassist.ClassPath;

public class ClassLoaderClassPath implements ClassPath
{
    private ClassLoader thisClassLoader;
    public ClassLoaderClassPath(ClassLoader loader){
        thisClassLoader=loader;
    }
    public InputStream openClassfile(String classname)
    {
        String jarname=classname.replace('.','/') + ".class";
        return thisClassLoader.getResourceAsStream(jarname); //may return null
    }

    public URL find(String classname)
    {
        String jarname = classname.replace('.', '/') + ".class";
        return thisClassLoader.getResource(jarname);
    }

    public void close()
    {
    }
    public String toString()
    {
        return "ClassLoader:"+thisClassLoader.getClass().getName();
    }
}
