package com.game.mrr.effects;

import android.graphics.Canvas;

import com.game.fishing.GameSettings;
import com.game.mrr.util.Factory;
import com.game.mrr.util.ObjectPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParticleManager {
	private static List<Ripple> active = new ArrayList<Ripple>();
	private static List<Ripple> pending = new ArrayList<Ripple>();

	private static Factory<Ripple> factory = new RippleFactory();
	private static ObjectPool<Ripple> pool = new ObjectPool<Ripple>(factory, 100);

	/**
	 * Finished ripples go back to the pool. Live ripples are collected in pending and swapped in
	 * after the loop, so active is never changed while it is being iterated.
	 */
	public synchronized static void drawAll(Canvas canvas) {
		if (active.size() == 0) {
			return;
		}
		Ripple ripple;
		for (Iterator<Ripple> iterator = active.iterator(); iterator.hasNext();) {
			ripple = iterator.next();
			if (ripple != null && !ripple.isFinished()) {
				pending.add(ripple);
				ripple.draw(canvas);
			} else {
				pool.release(ripple);
			}
		}
		active.clear();
		active.addAll(pending);
		pending.clear();
	}

	/**
	 * power is not used, and nothing spawns unless GameSettings.circleAnimation is set.
	 */
	public synchronized static void spawn(int x, int y, int power) {
		if (GameSettings.circleAnimation) {
			Ripple ripple = pool.acquire();
			// Pooled ripples keep their old state, so each one is reset before use.
			ripple.reset(x, y);
			active.add(ripple);
		}
	}

	/**
	 * Cleared ripples are not returned to the pool.
	 */
	public static synchronized void clear() {
		active.clear();
	}
}
