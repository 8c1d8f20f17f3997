/*
 * Maps string keys to softly referenced values, which garbage collection may clear; get then
 * returns null for a key whose entry remains.
 */
package com.privaria.zuimei.downloadcenter;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public final class SoftReferenceCache {
	private Hashtable cache = null;
	private ReferenceQueue queue = null;

	public SoftReferenceCache() {
		cache = new Hashtable();
		queue = new ReferenceQueue();
	}

	public final Object get(String key) {
		Object result = null;
		if (cache.containsKey(key)) {
			SoftReference sr = (SoftReference) cache.get(key);
			result = sr.get();
		}
		return result;
	}

	public final boolean put(String key, Object value) {
		// 清理softcache
		SoftReference sr = null;
		// References cleared by the collector are removed before any new entry is added.
		while ((sr = (SoftReference) queue.poll()) != null) {
			cache.values().remove(sr);
		}

		// An existing key is never replaced, and put returns false even if that value was cleared
		// but not yet purged.
		if (cache.containsKey(key)) {
			return false;
		}
		sr = new SoftReference(value, queue);
		cache.put(key, sr);
		sr = null;
		return true;
	}
}
