/*
 * Adds to the cache entry contract the time at which its object was last modified.
 */
package com.cyrovel.resUpload.cache;

public interface IModifyTimeCacheEntry extends ICacheEntry {

	public long getCeObjectModifyTime();
}
