package com.ai.appframe2.module;

/**
 * A session value paired with the id of the module whose URL wrote it.
 */
public class ModuleSessionValue {
	private String moduleId;
	
	private Object objectValue;

	public ModuleSessionValue(String moduleId,Object objectValue) {
		super();
		this.moduleId = moduleId;
		this.objectValue = objectValue;
	}
	/**
	 * @return Returns the moduleId.
	 */
	public String getModuleId() {
		return moduleId;
	}
	/**
	 * @param moduleId The moduleId to set.
	 */
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	/**
	 * @return Returns the objectValue.
	 */
	public Object getObjectValue() {
		return objectValue;
	}
	/**
	 * @param objectValue The objectValue to set.
	 */
	public void setObjectValue(Object objectValue) {
		this.objectValue = objectValue;
	}
}
