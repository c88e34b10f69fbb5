/*
 * Contract shared by the directory, jar and zip loaders: list by suffix, open by name.
 */
package com.ai.appframe2.util.resource;

import java.io.InputStream;

public interface ResourceLoader {
	public Resource[] listResources(String suffix) throws ResourceLoaderException;

	public InputStream loadResource(String name) throws ResourceLoaderException;
}
