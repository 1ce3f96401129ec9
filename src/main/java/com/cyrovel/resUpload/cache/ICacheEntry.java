/*
 * Declares what any cache entry exposes: its cached object and its identifier.
 */
package com.cyrovel.resUpload.cache;

public interface ICacheEntry {

	public Object getCeObject();

	public Object getCeIdentifier();
}
