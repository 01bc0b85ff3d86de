/*
 * Declares a package-private class with no fields, methods or behaviour.
 */
package com.game.fishing;

class EmptyStub {
}
