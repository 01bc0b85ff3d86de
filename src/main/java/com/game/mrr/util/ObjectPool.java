/*
 * Reuses objects: acquire returns the most recently released one, or asks the Factory for a new
 * one when the pool is empty. release keeps an object only while fewer than maxSize are stored,
 * and the class does no locking.
 */
package com.game.mrr.util;

import java.util.ArrayList;
import java.util.List;

public class ObjectPool<T> {
	private final Factory<T> factory;
	private final List<T> pool;
	private final int maxSize;

	public ObjectPool(Factory<T> factory, int maxSize) {
		this.factory = factory;
		this.pool = new ArrayList<T>();
		this.maxSize = maxSize;
	}

	public T acquire() {
		return pool.size() == 0 ? factory.create() : pool.remove(pool.size() - 1);
	}

	public void release(T object) {
		if (pool.size() < maxSize) {
			pool.add(object);
		}
	}
}
