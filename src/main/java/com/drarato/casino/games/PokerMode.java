/*
 * Names the poker variants a table can be set up to play.
 */
package com.drarato.casino.games;

public enum PokerMode {
	Holdem,
	Sit_N_Go,
	All_In,
	Normal,
	Skip_Poker,
	All_In_Sit_N_Go,
	CAREER,
	All_In_Holdem
}
