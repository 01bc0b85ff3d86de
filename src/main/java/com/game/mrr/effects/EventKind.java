package com.game.mrr.effects;

/**
 * Package-private, so it is only visible within com.game.mrr.effects.
 */
enum EventKind {
	ZABROS,
	DOSTAT,
	PODSECHKA,
	VYVAGIVANIE,
	DEFOULT
}
