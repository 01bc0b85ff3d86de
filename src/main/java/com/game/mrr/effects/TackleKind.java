package com.game.mrr.effects;

/**
 * Public; constant order fixes each ordinal().
 */
public enum TackleKind {
	POPL, DONKA, BLESNA, NOTHING
}
