package com.game.mrr.effects;

import com.game.mrr.util.Factory;

/**
 * Supplies new TrailDot instances to the pool in ParticleManager.
 */
final class TrailDotFactory implements Factory<TrailDot> {

	@Override
	public TrailDot create() {
		return newDot();
	}

	public TrailDot newDot() {
		return new TrailDot();
	}
}
