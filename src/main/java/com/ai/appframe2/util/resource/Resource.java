/*
 * Holds a resource's location, its root-relative alias and its root, plus objectName: the alias
 * without its last extension and with "/" turned into ".", e.g. "com/x/A.bo" gives "com.x.A".
 */
package com.ai.appframe2.util.resource;

public class Resource {

	private String name;
	private String alias;
	private String owner;
	private String objectName;

	public Resource(String name,String alias,String owner){
		try{
			this.name = name;
			this.alias = alias;
			this.owner = owner;
			int index = alias.lastIndexOf('.');
			if(index>=0){
				objectName = alias.substring(0, index).replace('/', '.');
			}else{
				objectName = alias.replace('/', '.');
			}
		}catch(Exception ex){
			// A null alias lands here, leaving objectName null.
			System.out.println(this.alias);
		}
	}

	public String getObjectName(){
		return objectName;
	}

	public String getName(){
		return name;
	}

	public String getAlias(){
		return alias;
	}

	public String getOwner(){
		return owner;
	}
}
