package com.game.mrr.util;

/**
 * Records System.nanoTime() at construction and keeps a counter starting at zero.
 */
public class Timer2 {
	long startNanos = System.nanoTime();
	int count = 0;
}
