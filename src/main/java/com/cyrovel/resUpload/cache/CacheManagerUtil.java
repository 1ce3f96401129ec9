/*
 * Creates Perseus BasicCacheManager instances through CacheManagerFactory from a size and a policy
 * name. Any exception from the factory is printed and the method returns null.
 */
package com.cyrovel.resUpload.cache;

import org.objectweb.perseus.cache.lib.BasicCacheManager;

public class CacheManagerUtil {
	public BasicCacheManager creatCacheManager() {
		BasicCacheManager cm = null;
		try {
			// With no arguments the manager holds 5000 entries and uses the LRU policy.
			cm = CacheManagerFactory.newCacheManager(5000, "LRU");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cm;
	}

	public BasicCacheManager creatCacheManager(int cacheSize) {
		// A zero or negative size returns null without calling the factory at all.
		if (cacheSize > 0) {
			BasicCacheManager cm = null;
			try {
				cm = CacheManagerFactory.newCacheManager(cacheSize, "LRU");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cm;
		} else {

			return null;
		}
	}

	public BasicCacheManager creatCacheManager(int cacheSize,
			String managerPolicy) {

		if (cacheSize > 0) {
			BasicCacheManager cm = null;
			// The policy name is matched exactly and case-sensitively against LRU, MRU and FIFO.
			// Anything else, including null or "lru", falls through to LRU.
			if ("LRU".equals(managerPolicy)) {
				try {
					cm = CacheManagerFactory.newCacheManager(cacheSize, "LRU");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("MRU".equals(managerPolicy)) {
				try {
					cm = CacheManagerFactory.newCacheManager(cacheSize, "MRU");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("FIFO".equals(managerPolicy)) {
				try {
					cm = CacheManagerFactory.newCacheManager(cacheSize, "FIFO");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				try {
					cm = CacheManagerFactory.newCacheManager(cacheSize, "LRU");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return cm;
		} else {

			return null;
		}
	}

}
