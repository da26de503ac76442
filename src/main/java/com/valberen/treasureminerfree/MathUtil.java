package com.valberen.treasureminerfree;

class MathUtil {
	static int seed;

	// Linear congruential generator; uses the upper 24 bits for a float in [0, 1).
	public static float nextFloat() {
		seed *= 1664525;
		seed += 1013904223;
		seed |= 0;
		// This keeps bits 8 to 31. For example, seed 0x80000000 gives 0x800000, which returns 0.5.
		int bits = (seed >> 8) & 0xFFFFFF;
		return (float) bits / 16777216.0f;
	}

	public static float nextFloatUpTo(float max) {
		return nextFloat() * max;
	}

	public static float nextFloatBetween(float min, float max) {
		return min + nextFloatUpTo(max - min);
	}

	public static int abs(int value) {
		return value < 0 ? -value : value;
	}
}
