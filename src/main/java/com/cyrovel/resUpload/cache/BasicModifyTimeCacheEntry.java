/*
 * Holds one cache entry: an identifier, the cached object and a modification time, all set in the
 * constructor and returned as they are by the getters.
 */
package com.cyrovel.resUpload.cache;

public class BasicModifyTimeCacheEntry implements IModifyTimeCacheEntry {
	private long modifyTime;
	private final Object object;
	private final Object id;

	public BasicModifyTimeCacheEntry(Object id, Object object, long time) {
		this.object = object;
		this.id = id;
		this.modifyTime = time;
	}

	public long getCeObjectModifyTime() {
		return modifyTime;
	}

	public Object getCeIdentifier() {
		return this.id;
	}

	public Object getCeObject() {
		return this.object;
	}

}
