package com.game.mrr.effects;

import android.graphics.Canvas;

import com.game.fishing.GameSettings;
import com.game.mrr.util.Factory;
import com.game.mrr.util.ObjectPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParticleManager {
	private static List<TrailDot> active = new ArrayList<TrailDot>();
	private static List<TrailDot> pending = new ArrayList<TrailDot>();

	private static Factory<TrailDot> factory = new TrailDotFactory();
	private static ObjectPool<TrailDot> pool = new ObjectPool<TrailDot>(factory, 100);

	/**
	 * Finished dots go back to the pool. Live dots are collected in pending and swapped in after
	 * the loop, so active is never changed while it is being iterated.
	 */
	public synchronized static void drawAll(Canvas canvas) {
		if (active.size() == 0) {
			return;
		}
		TrailDot dot;
		for (Iterator<TrailDot> iterator = active.iterator(); iterator.hasNext();) {
			dot = iterator.next();
			if (dot != null && !dot.isFinished()) {
				pending.add(dot);
				dot.draw(canvas);
			} else {
				pool.release(dot);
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
			TrailDot dot = pool.acquire();
			// Pooled dots keep their old state, so each one is reset before use.
			dot.reset(x, y);
			active.add(dot);
		}
	}

	/**
	 * Cleared dots are not returned to the pool.
	 */
	public static synchronized void clear() {
		active.clear();
	}
}
