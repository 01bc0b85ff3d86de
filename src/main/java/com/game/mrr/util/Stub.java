/*
 * Declares an empty package-private class with no members.
 */
package com.game.mrr.util;

class Stub {
}
