/*
 * Single-method supplier of new instances, which ObjectPool calls when its pool is empty.
 */
package com.game.mrr.util;

public interface Factory<T> {
	public T create();
}
