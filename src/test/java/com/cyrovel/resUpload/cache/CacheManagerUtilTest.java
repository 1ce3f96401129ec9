/*
 * Checks that CacheManagerUtil builds cache managers of the requested size and replacement policy,
 * and that they store and find entries. The defaults are 5000 entries and LRU, and a size of zero
 * or below gives no manager.
 */
package com.cyrovel.resUpload.cache;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.objectweb.perseus.cache.lib.BasicCacheManager;
import org.objectweb.perseus.cache.replacement.lib.FIFOReplacementManager;
import org.objectweb.perseus.cache.replacement.lib.LRUReplacementManager;
import org.objectweb.perseus.cache.replacement.lib.MRUReplacementManager;

class CacheManagerUtilTest {
	/** A manager of that size and policy that binds and finds entries. */
	static void assertCache(BasicCacheManager cm, int size, Class<?> policy) throws Exception {
		assertEquals(size, cm.getMaxObjects());
		assertEquals(policy, cm.lookupFc(BasicCacheManager.REPLACEMENT_MANAGER_BINDING).getClass());
		// An entry is bound and looked up again; a key that was never bound gives null.
		BasicModifyTimeCacheEntry resource = new BasicModifyTimeCacheEntry("p1", "cover", 7L);
		cm.bind("p1", resource);
		assertSame(resource, cm.lookup("p1").getCeObject());
		assertNull(cm.lookup("p2"));
	}

	@Test
	void managersOfEachPolicy() throws Exception {
		CacheManagerUtil util = new CacheManagerUtil();
		assertCache(util.creatCacheManager(), 5000, LRUReplacementManager.class);
		assertCache(util.creatCacheManager(30), 30, LRUReplacementManager.class);
		assertCache(util.creatCacheManager(20, "LRU"), 20, LRUReplacementManager.class);
		assertCache(util.creatCacheManager(20, "MRU"), 20, MRUReplacementManager.class);
		assertCache(util.creatCacheManager(20, "FIFO"), 20, FIFOReplacementManager.class);
		// An unknown policy name falls back to LRU.
		assertCache(util.creatCacheManager(20, "other"), 20, LRUReplacementManager.class);
		assertNull(util.creatCacheManager(0));
		assertNull(util.creatCacheManager(-1, "MRU"));
	}
}
