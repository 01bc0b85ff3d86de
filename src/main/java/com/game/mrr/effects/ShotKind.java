package com.game.mrr.effects;

/**
 * Public; constant order fixes each ordinal().
 */
public enum ShotKind {
	POPL, DONKA, BLESNA, NOTHING
}
