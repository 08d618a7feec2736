/*
 * Holds one leaderboard row: name, win percentage, points, and either a local index or an online
 * link. Both constructors format the percentage as text cut to one decimal place. The online
 * constructor also shortens long names and allows setAvatar to fetch a profile picture once. The
 * picture arrives through a listener that crops it and sizes it to 120 by 120.
 */
package com.drarato.casino.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.interfaces.FbBmpData;

public class PlayerRanking
{
	public final String name;
	public final float winPercentage;
	public String winPer;
	public int index;
	public final double points;
	public final boolean online;
	public Sprite avatar;
	
	public PlayerRanking(String n,float w,int i,double points){
		this.name= n;
		this.winPercentage= w;
		this.winPer= winPercentage+ "";
		// The text is cut, not rounded: 66.666f becomes "66.666", then "66.6".
		this.winPer= winPer.substring(0, winPer.indexOf(".")+ 2);
		this.index= i;
		this.points= points;
		online= false;
	}
	
	private String link;
	public PlayerRanking(String n, float w, String l, double points){
		// Words are dropped from the end while the name is over 13 characters, with a hard cut
		// only if that fails: "alpha beta gammadelta" (21) becomes "alpha beta" (10).
		if(n.length()> 13){
			if(n.contains(" "))
				while(n.contains(" ")&& n.length()> 13)
					n= n.substring(0, n.lastIndexOf(" "));
			if(n.length()> 13)
				n= n.substring(0, 13);
		}
		this.name= n;
		// No plays give 0/0, NaN, shown as 0.0.
		this.winPercentage= Float.isNaN(w)? 0: w;
		this.winPer= winPercentage+ "";
		this.winPer= winPer.substring(0, winPer.indexOf(".")+ 2);
		this.link= l;
		this.points= points;
		online= true;
	}
	
	
	public void setAvatar(Casino game){
		// The flag is never cleared, so each object issues at most one image request, even if no
		// picture comes back.
		if(!settingImage){
			settingImage= true;
			game.getImage(imageListener, "http://graph.facebook.com/"+ link+ "/picture?type=normal");
		}
	}
	
	
	private boolean settingImage;
	private FbBmpData imageListener= new FbBmpData(){
		@Override
		public void onComplete(final Sprite img){
			// A null image leaves avatar unchanged, so the row keeps drawing without a picture.
			if(img!= null){
				try{
					Sprite sprite= CasinoStore.clip(img, -1);
					sprite.setSize(120, 120);
					sprite.setOrigin(sprite.getWidth()/ 2, sprite.getHeight()/ 2);
					avatar= sprite;
				}catch(Exception e){}
			}
		}
	};
}
