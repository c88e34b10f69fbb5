/*
 * Lists and opens files under a directory tree. A child whose name ends in the suffix becomes a
 * Resource. Any other child goes to ResourceLoaderUtil: sub-directories recurse with the same
 * owner, while jar or zip files add their own entries, owned by the archive path.
 */
package com.ai.appframe2.util.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class DirectoryResourceLoader implements ResourceLoader{
	private File f;
	private String owner;

	public DirectoryResourceLoader(String name, String owner) throws ResourceLoaderException {
		f = new File(name);
		this.owner = owner;
		if (!f.exists())
			throw new ResourceLoaderException("The file is not existed!");
		if (!f.isDirectory())
			throw new ResourceLoaderException("The file is not a directory!");
	}

	/**
	 * Strips the owner prefix to give a root-relative alias: owner "/app/classes" and name
	 * "/app/classes/com/x/A.bo" give source "/app/classes/", index 0 and alias "com/x/A.bo". A
	 * name not under the owner comes back with its slashes normalised.
	 */
	private String getAlias(String name) {
		// 文件的alias就是相对于classpath的路径
		StringBuilder source = new StringBuilder(owner.replace('\\', '/'));
		if (!source.toString().endsWith("/"))
			source = source.append("/");
		String n1 = name.replace('\\', '/');
		if (!n1.startsWith("/") && source.toString().startsWith("/"))
			n1 = "/" + n1;

		int index = n1.indexOf(source.toString());
		if (index >= 0)
			return n1.substring(index + source.toString().length());
		else
			return n1;
	}

	public Resource[] listResources(String suffix) throws ResourceLoaderException {
		File[] files = f.listFiles();
		ArrayList list = new ArrayList();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				// The suffix test runs before any file-type check, so a directory whose name ends
				// in the suffix is listed itself and not entered.
				if (files[i].getName().endsWith(suffix)) {
					list.add(new Resource(files[i].getAbsolutePath(),getAlias(files[i].getAbsolutePath()), owner));
				} else {
					ResourceLoader loader = ResourceLoaderUtil.getResourceLoader(files[i].getAbsolutePath(),owner);
					if (loader == null)
						continue;
					Resource[] matched = loader.listResources(suffix);
					if (matched != null && matched.length > 0) {
						for (int j = 0; j < matched.length; j++) {
							list.add(matched[j]);
						}
					}
				}
			}
			return (Resource[]) list.toArray(new Resource[0]);
		} else {
			return new Resource[0];
		}
	}

	public InputStream loadResource(String name)throws ResourceLoaderException{
		File[] files = f.listFiles();
		ArrayList list = new ArrayList();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				// A name must equal an absolute path to match a file here; a relative name can
				// still match a jar or zip entry further down.
				if (StringUtils.equals(files[i].getAbsolutePath(), name)) {
					try{
						FileInputStream fis = new FileInputStream(name);
						return fis;
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				ResourceLoader loader = ResourceLoaderUtil.getResourceLoader(files[i].getAbsolutePath(),owner);
				if (loader == null)
					continue;
				// A child lacking the name throws, and that is swallowed so the scan goes on to
				// the next child.
				InputStream is = null;
				try{
					is = loader.loadResource(name);
				}catch(Exception e){}
				if (is != null) return is;
			}
			throw new ResourceLoaderException("The specified resource has not found!");
		} else {
			throw new ResourceLoaderException("The specified resource has not found!");
		}
	}
}
