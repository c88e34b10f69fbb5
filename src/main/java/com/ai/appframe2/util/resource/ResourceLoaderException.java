/*
 * Checked exception the loaders throw for missing, unopenable or unmatched paths.
 */
package com.ai.appframe2.util.resource;

public class ResourceLoaderException extends Exception {
    public ResourceLoaderException() {
        super();
    }

    public ResourceLoaderException(String message) {
        super(message);
    }
}
