/*
 * Empty marker interface that declares no methods, so implementing it adds no behaviour.
 */
package com.ai.appframe2.complex.cache;

public interface INoneAccelerateCache {
}
