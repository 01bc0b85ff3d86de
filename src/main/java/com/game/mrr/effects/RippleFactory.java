package com.game.mrr.effects;

import com.game.mrr.util.Factory;

/**
 * Supplies new Ripple instances to the pool in ParticleManager.
 */
final class RippleFactory implements Factory<Ripple> {

	@Override
	public Ripple create() {
		return newRipple();
	}

	public Ripple newRipple() {
		return new Ripple();
	}
}
