/*
 * Searches a shared set of root paths, seeded from java.class.path split on path.separator. Each
 * root is handed to ResourceLoaderUtil, and the jar, zip or directory loader it returns is asked
 * for every resource with a suffix or for the first stream matching a name. The map serves as a
 * set, so repeated entries collapse, and HashMap key order decides which root is searched first.
 */
package com.ai.appframe2.util.resource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 *
 * ClassName: ClasspathResourceLoading
 * Description: 在classpath的各个路径中查找和加载资源
 */
public class ClasspathResourceLoading {
	private static HashMap pathsMap = new HashMap();
	static{
		String classpath = System.getProperty("java.class.path");
		String[] tmppaths = StringUtils.split(
				classpath, System.getProperty("path.separator"));

		for (int i = 0; i < tmppaths.length; i++) {
			pathsMap.put(tmppaths[i],tmppaths[i]);
		}
	}

	public static void clear(){
		pathsMap.clear();
	}

	public static void addPath(String path){
		pathsMap.put(path, path);
	}

	//加载classpath下所有指定后缀的资源
	public static Resource[] loadAllClassPathResources(String suffix){
		String[] paths = (String[])pathsMap.keySet().toArray(new String[0]);
		if(paths!=null&&paths.length>0){
			ArrayList list = new ArrayList();

			for(int i=0;i<paths.length;i++){
				try{
					ResourceLoader loader = ResourceLoaderUtil.getResourceLoader(paths[i],paths[i]);
					// Roots that contain "!\" or are neither archive nor directory yield no loader
					// and are skipped.
					if(loader==null )continue;
					Resource[] re = loader.listResources(suffix);
					if(re!=null&&re.length>0){
						for(int j=0;j<re.length;j++){
							list.add(re[j]);
						}
					}
				}catch(Exception e){
					// A failing root is printed and skipped, so the remaining roots are still
					// scanned.
					e.printStackTrace();
				}
			}
			return (Resource[])list.toArray(new Resource[0]);
		}
		// Null means there are no roots at all, as after clear(); roots that hold no match give an
		// empty array instead.
		return null;
	}

	public InputStream loadResource(String name)throws ResourceLoaderException{
		String[] paths = (String[])pathsMap.keySet().toArray(new String[0]);
		if(paths!=null&&paths.length>0){
			InputStream in = null;

			for(int i=0;i<paths.length;i++){
				try{
					ResourceLoader loader = ResourceLoaderUtil.getResourceLoader(paths[i],paths[i]);
					if(loader==null )continue;
					in = loader.loadResource(name);
					if(in==null)continue;
					else return in;
				}catch(Exception e){
					// The loaders throw on a miss rather than return null, so each root lacking
					// the name prints a trace here before the next root is tried.
					e.printStackTrace();
				}
			}
			throw new ResourceLoaderException("The specified resource has not found!");
		}else{
			throw new ResourceLoaderException("The specified resource has not found!");
		}
	}

	public static String[] getAllClassPath() {
		return (String[])pathsMap.keySet().toArray(new String[0]);
	}
	
	public static void main(String[] args){
		Resource[] resources = loadAllClassPathResources(".bo");
		if(resources!=null&&resources.length>0){
			for(int i=0;i<resources.length;i++){
				System.out.println(resources[i].getAlias()+" -- "+resources[i].getOwner()+" -- "+resources[i].getName());
			}
		}else{
			System.out.println("There are no specified resources!");
		}
	}
}
