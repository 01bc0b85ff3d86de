/*
 * Declares six package-private phase kinds, DEFOULT first and PREDVYVOD last.
 */
package com.game.mrr.effects;

enum PhaseKind {
	DEFOULT,
	WAIT,
	POKL,
	VYVOD,
	NOTHING,
	PREDVYVOD
}
