/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.game.fishing;

class PlaceholderThree {
}
