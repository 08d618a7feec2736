/*
 * Ranks a group of players that share one hand category, holding their positions in the player
 * vector. sort works as an insertion sort: each new player is given the next rank, then moved up
 * past weaker hands, swapping ranks as it goes. Players with equal hands share a rank. compare
 * checks the pair value first for pairs, and otherwise the three card values from high to low.
 * sort returns the last rank it handed out.
 */
package com.drarato.casino.games;

import java.util.Vector;

class TeenPattiHands {
	
	public static final int TRAIL= 1, PURE_SEQUENCE= 2, SEQUENCE= 3, COLOR= 4, PAIR= 5, HIGHCARD= 6;
	Vector<Integer> indexes= new Vector<Integer>();
	
	public TeenPattiHands(){}
	
	public void add(int i){
		indexes.add(i);
	}
	
	public int getSize(){
		return indexes.size();
	}
	
	public void clear() {
		indexes.clear();
	}
	
	public int sort(Vector<TeenPattiPlayer> g, Vector<Cards> c, int name, int rank){
		System.out.println("GameHands.sort()"+ name);
		Decision check;
		// The group must not be empty, or get(0) throws. The first player takes the rank after the
		// one passed in.
		g.get(indexes.get(0)).rank= ++rank;
		for(int i= 1;i< indexes.size();i++){
			g.get(indexes.get(i)).rank= ++rank;
			
			if((check= compare(g, name, i))== Decision.CHANGE){
				for(int j= i;j> 0;j--){
					if((check= compare(g, name, j))== Decision.CHANGE){
						g.get(indexes.get(j)).rank= g.get(indexes.get(j- 1)).rank;
						g.get(indexes.get(j- 1)).rank= g.get(indexes.get(j)).rank+ 1;
						// set(j-1, x) returns the old value at j-1, which is then stored at j, so
						// this one line swaps the two players.
						indexes.set(j, indexes.set(j- 1, indexes.get(j)));
					}else{
						if(check== Decision.EQUAL){
							// On a tie part-way up, this player shares the rank above it, and
							// every player it passed drops back by one. Lowering rank lets the
							// next player reuse the freed number.
							g.get(indexes.get(j)).rank= g.get(indexes.get(j- 1)).rank;
							for(int k= j+ 1;k<= i;k++)
								g.get(indexes.get(k)).rank--;
							rank--;
						}
						break;
					}
				}
			}else if(check== Decision.EQUAL){
				// Ranks 4 then a tie give the second player 4 as well. rank goes back to 4, so the
				// next player gets 5.
				g.get(indexes.get(i)).rank= g.get(indexes.get(i- 1)).rank;
				rank--;
			}
		}
		return rank;
	}

	private Decision compare(Vector<TeenPattiPlayer> g, int name, int i) {
		Decision check;
		if(name== PAIR)
			check= comparePair(g, indexes.get(i), indexes.get(i- 1));
		else
			check= compareCard(g, indexes.get(i), indexes.get(i- 1));
		System.out.println(check);
		return check;
	}
	
	private static enum Decision{
		CHANGE, NO_CHANGE, EQUAL;
	}
	
	private Decision comparePair(Vector<TeenPattiPlayer> g, int i, int j) {
		System.out.println("Comparing Pair"+ i+ " and "+ j);
		if(g.get(i).getPairVal()> g.get(j).getPairVal())
			return Decision.CHANGE;
		if(g.get(i).getPairVal()== g.get(j).getPairVal()){
			// Equal pairs leave compareCard only the odd cards to decide.
			return compareCard(g, i, j);
		}
		return Decision.NO_CHANGE;
	}
	
	private Decision compareCard(Vector<TeenPattiPlayer> g, int i, int j) {
		System.out.println("Comparing "+ i+ " and "+ j);
		// The first of the three card positions that differs decides the result, and three equal
		// cards give EQUAL.
		for (int k= 0; k< 3; k++) {
			if(g.get(i).getHighestCardVal(k)> g.get(j).getHighestCardVal(k))
				return Decision.CHANGE;
			else if(g.get(i).getHighestCardVal(k)< g.get(j).getHighestCardVal(k))
				return Decision.NO_CHANGE;
		}
		return Decision.EQUAL;
	}
}
