/*
 * Creates and starts a Perseus BasicCacheManager whose replacement manager is chosen by policy
 * name, with both components sharing one Monolog logger.
 */
package com.cyrovel.resUpload.cache;

import org.objectweb.perseus.cache.lib.BasicCacheEntryFactory;
import org.objectweb.perseus.cache.lib.BasicCacheManager;
import org.objectweb.perseus.cache.replacement.lib.AbstractReplacementManager;
import org.objectweb.perseus.cache.replacement.lib.FIFOReplacementManager;
import org.objectweb.perseus.cache.replacement.lib.LRUReplacementManager;
import org.objectweb.perseus.cache.replacement.lib.MRUReplacementManager;
import org.objectweb.util.monolog.Monolog;
import org.objectweb.util.monolog.api.Logger;

/**
 * Builds a Perseus cache manager of a given size, wired by hand to a replacement manager of the
 * named policy: "MRU", "FIFO", anything else LRU.
 */
public class CacheManagerFactory {
	public static BasicCacheManager newCacheManager(int cacheSize, String managerPolicy) throws Exception {
		AbstractReplacementManager rm;
		// Names compare case-sensitively and null matches neither, so "mru" or null get LRU.
		if ("MRU".equals(managerPolicy)) {
			rm = new MRUReplacementManager();
		} else if ("FIFO".equals(managerPolicy)) {
			rm = new FIFOReplacementManager();
		} else {
			rm = new LRUReplacementManager();
		}
		BasicCacheManager cm = new BasicCacheManager();
		Logger logger = Monolog.initialize().getLogger(CacheManagerFactory.class.getName());
		cm.bindFc("logger", logger);
		rm.bindFc("logger", logger);
		cm.bindFc(BasicCacheManager.CACHE_ENTRY_FACTORY_BINDING, new BasicCacheEntryFactory());
		cm.bindFc(BasicCacheManager.REPLACEMENT_MANAGER_BINDING, rm);
		// The replacement manager is bound back to the cache manager under the unbind binding, so
		// each of the two refers to the other.
		rm.bindFc(AbstractReplacementManager.UNBIND_MANAGER_BINDING, cm);
		cm.setMaxObjects(cacheSize);
		// startFc runs last, after every binding and the size limit are in place.
		cm.startFc();
		return cm;
	}
}
