package com.drarato.casino.games;

/**
 * Two betting modes for teen patti: limit and no limit.
 */
public enum TeenPattiMode {
	LIMIT,
	NO_LIMIT
}
