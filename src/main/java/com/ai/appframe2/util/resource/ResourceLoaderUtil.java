/*
 * Chooses a ResourceLoader for a path by probing it in turn as a jar, as a zip and then through
 * DirectoryResourceLoader; each probe builds and discards a candidate and reports success as true.
 */
package com.ai.appframe2.util.resource;

import java.util.jar.JarFile;
import java.util.zip.ZipFile;

public class ResourceLoaderUtil {
	public static boolean isZipFile(String name, String owner) {
		try{
			new ZipFile(name).close();
			return true;
		}catch(Exception e){
		}
		return false;
	}

	public static boolean isJarFile(String name, String owner) {
		try{
			new JarFile(name).close();
			return true;
		}catch(Exception e){
		}
		return false;
	}

	public static boolean isDirectoryFile(String name, String owner) {
		try{
			new DirectoryResourceLoader(name,owner);
			return true;
		}catch(Exception e){
		}
		return false;
	}

	public static ResourceLoader getResourceLoader(String name, String owner) throws ResourceLoaderException{
		// A name containing the characters !\ gets no loader, and null also comes back when every
		// probe fails, so callers must check the result.
		int index = name.indexOf("!\\");
		// 暂不支持带有 !\ 的嵌套路径
		if (index < 0) {
			// Jar is tried before zip, so an archive that both can open gets a JarResourceLoader.
			if (isJarFile(name, owner)) {
				return new JarResourceLoader(name);
			} else if (isZipFile(name, owner)) {
				return new ZipResourceLoader(name);
			} else if (isDirectoryFile(name, owner)) {
				return new DirectoryResourceLoader(name, owner);
			}
		}
		return null;
	}
}
