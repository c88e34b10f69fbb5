/*
 * Exposes the entries of one jar archive as resources: the constructor opens the archive,
 * listResources names the entries whose names end with a suffix, and loadResource returns a stream
 * over one named entry. Both methods close the archive before they return or throw, except when
 * loadResource returns a stream, which closes the archive when that stream is closed; so a loader
 * serves a single listing or load.
 */
package com.ai.appframe2.util.resource;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.lang.StringUtils;

public class JarResourceLoader implements ResourceLoader{
	private JarFile f;

	/**
	 * The existence check runs first so that a missing path and a file JarFile cannot open give
	 * different messages; the cause from JarFile is dropped.
	 */
	public JarResourceLoader(String name) throws ResourceLoaderException {
		File file = new File(name);
		if (!file.exists())
			throw new ResourceLoaderException("The file is not existed!");
		try {
			f = new JarFile(name);
		} catch (Exception e) {
			throw new ResourceLoaderException("The file isn't a jar file!");
		}
	}

	public Resource[] listResources(String suffix)throws ResourceLoaderException{
        ArrayList list = new ArrayList();
        try{
            Enumeration enu =  f.entries();
            while(enu.hasMoreElements()){
                JarEntry entry = (JarEntry)enu.nextElement();
                // The match is case-sensitive, and an empty suffix matches every entry, directory
                // entries ending in a slash included.
                if(entry!=null&&
                        entry.getName().endsWith(suffix)){
                    list.add(entry.getName());
                }
            }
        }catch(Exception e){
        	throw new ResourceLoaderException(e.getMessage());
        }finally{
        	// Runs on success and on failure, so the archive is already shut when the results are
        	// built; getName below only reads the stored path.
        	close();
        }
        // For example, suffix ".xml" over entries a/b.xml and c.txt yields one Resource whose
        // first two arguments are a/b.xml.
        String[] rs = (String[])list.toArray(new String[0]);
        if(rs!=null&&rs.length>0){
        	Resource[] r = new Resource[rs.length];
        	for(int i=0;i<rs.length;i++){
        		// JarResource的alias为相对于owner的路径
        		r[i] = new Resource(rs[i],rs[i],f.getName());
        	}
            return r;
        }else{
            return new Resource[0];
        }
	}

	public InputStream loadResource(String name)throws ResourceLoaderException{
		try{
            Enumeration enu =  f.entries();
            while(enu.hasMoreElements()){
            	JarEntry entry = (JarEntry)enu.nextElement();
                // Compares the full entry path exactly; a null name matches nothing.
                if(entry!=null&&StringUtils.equals(entry.getName(), name)){
                	// the archive is closed with the stream of its entry
                	return new FilterInputStream(f.getInputStream(entry)){
                		public void close() throws IOException{
                			super.close();
                			f.close();
                		}
                	};
                }
            }
        }catch(Exception e){
        	// No stream will own the archive on this path, so it is shut here.
        	close();
        	throw new ResourceLoaderException(e.getMessage());
        }
        // Reached only when no entry name matches.
        close();
        throw new ResourceLoaderException("The specified resource has not found!");
	}

	/**
	 * Errors from closing are swallowed so they never replace the caller's result or exception.
	 */
	private void close(){
		try{
			f.close();
		}catch(IOException e){
		}
	}
}
