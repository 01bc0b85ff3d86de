/*
 * Holds MD5 hashing state: four chaining words, a 64-byte block buffer and a count. The copy
 * constructor fills a new context with the same state, buffer and count values.
 */
package com.game.mrr.util;

class Md5Context {
	int[] state = new int[4]; // state (ABCD)
	long count = 0;
	byte[] buffer = new byte[64]; // input buffer

	public Md5Context() {
		// Load magic initialization constants.
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
	}

	public Md5Context(Md5Context ctx) {

		this();

		for (int i = 0; i < buffer.length; i++)
			this.buffer[i] = ctx.buffer[i];

		for (int i = 0; i < state.length; i++)
			this.state[i] = ctx.state[i];

		count = ctx.count;
	}
}
