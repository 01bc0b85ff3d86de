/*
 * Records a start time from System.nanoTime at construction and a count that starts at zero, both
 * in package-visible fields.
 */
package com.game.mrr.util;

public class FrameCounter {
	long startNanos = System.nanoTime();
	int count = 0;
}
