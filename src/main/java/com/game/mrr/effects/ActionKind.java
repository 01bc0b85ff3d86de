/*
 * Declares five package-private action kinds, ZABROS first and DEFOULT last.
 */
package com.game.mrr.effects;

enum ActionKind {
	ZABROS,
	DOSTAT,
	PODSECHKA,
	VYVAGIVANIE,
	DEFOULT
}
