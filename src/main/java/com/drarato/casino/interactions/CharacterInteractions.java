/*
 * Plays scripted character conversations as typewriter-style dialogue through one lazily created
 * instance. setCount picks a script and splits it into speaker:text lines. Each drawChat call then
 * reveals at most one more character, paced by msgTimer, before drawing the background and both
 * panels. Lines spoken by Player fill the lower-right panel, and any other speaker fills the
 * upper-left panel with a portrait, name and relation label.
 */
package com.drarato.casino.interactions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.Timer;

import java.util.HashMap;

public class CharacterInteractions {
	private static CharacterInteractions inst;
	/**
	 * Each convo entry is one script made of Speaker:text lines. Every speaker name must be a key
	 * in charPic, and every non-Player name must also be a key in relations, because the draw
	 * methods look them up directly.
	 */
	private String otherPersonName,convo[];
	public HashMap<String,Sprite> charPic;
	private Sprite chatBox,nameBox,bg,relationBox;
	private BitmapFont nameFont,textFont,relationFont;
	private Timer msgTimer;
	private String[] chat;
	/**
	 * charCount is the next character to reveal in the current line and is shared by both panels.
	 * chatCount indexes chat. count is the script last chosen by setCount.
	 */
	private int charCount,chatCount,count;
	private String upperChat,lowerChat;
	/**
	 * Set when a panel's line has finished, so that panel's next line starts from an empty string.
	 */
	private boolean upperMsgOver,lowerMsgOver;
	public HashMap<String,String> relations;
	public boolean interactionOver;
	
	private CharacterInteractions() {
		otherPersonName="";
		msgTimer=new Timer(100, false);
		upperChat="";
		lowerChat="";
		convo=new String[] {/*1*/"Glover:Hey, Wazzup!!."
				+ "\nPlayer:Nothing much, just gambling is in my mind."
				+ "\nGlover:We can go to Uncle's Bar and play some Poker Hand, what do you say?"
				+ "\nPlayer:Sure man, lets go.\n",
				/*2*/"Glover:Man you always win, I lost the last money I got.\nPlayer:Don't worry bro, here, take back your last money.\nGlover:You are a real friend.\nPlayer:Don't mention it bro.\nTony:Good Game!!\nPlayer:Yeah it is.\nTony:Where you from?\nGlover:We are from here, its our hometown.\nTony:You are a good player.\nPlayer:Really, I don't know. Who are you?\nTony:I am a star player in K-Casino in Dubai, and you defeated me, this makes you a good player.\nGlover:Really, lol!.\nTony:Yeah I am. And I think you should try some hands in K-Casino, if you want to win some big money. This is my card.\nPlayer:I will see.\nGlover:Lets go home.\n",
				/*3*/"Jacob:Get out of my house, I have no room for a Gambler in my home. I thought you will become something in your life and make me rich, but you are useless.\nPlayer:I am glad that you just said it, I was waiting for it, and don't worry I will repay you with some good amount in future.\nJacob:Really, I will see.\n",
				/*4*/"Glover:Woof, we won over 100k, yeah we have become rich, lets party.\nPlayer:Sure.\n",
				/*5*/"Glover:Lets start playing some big tables with professional.\nPlayer:But for big tables, we have to put all on the line that we have won till now.\nGlover:But we have won 175K in the last game.\nPlayer:Ya, but I have transferred 75K to dad, now only 100K is left.\nGlover:Ohk, You never loose, you are invincible.\nPlayer:We shouldn't be too confident.\nGlover:Don’t worry, I have some money too, saved it for backup, you just try your luck, you will win, I know it.\nPlayer:Alright, if you think so, we will play tomorrow on 100K table.\n",
				/*6*/"Glover:See, you are invincible.\nPlayer:Lets buy some of our own stuff.\nGlover:Yeah, like what?\nPlayer:Lets buy one home and a car.\nGlover:Lets do this.\n",
				/*7*/"Glover:That last game was a very tough one.\nPlayer:Ya that was a tough one.\nGlover:The level of players play on 100K table is high.\nGlover:I have one strategy that can increase our probability of winning.\nPlayer:Strategy?\nGlover:Ya, I will also play with you on the table, and I will tell you my hand, this will increase our probability of winning.\nPlayer:You don’t need to do this, I will manage to win, I don't want to cheat.\nGlover:Come on man, this will increase our probability of winning and more than that, I also want to win.\nPlayer:Ok man, no problem.\n",
				/*8*/"Glover:Now, lets play to become Millionaire.\nPlayer:Lets do this.\n",
				/*9*/"Glover:Yeah, we have become Millionaire now.\nPlayer:Lets party in Millionaire Style.\n",
				/*10*/"Jayden:Hi there!!\nPlayer:Hi, wazzup!!\nJayden:Nothing much, that was a very nice game, you played well today, I enjoyed watching your game.\nPlayer:Thanks dear, no one has ever said to me anything like that.\nJayden:My name is Jayden, be in touch, babye.\nPlayer:Sure, nice meeting you, see ya.\n",
		};
		
		relations=new HashMap<>();
		relations.put("Glover", "Friend");
		relations.put("Tony", "K-Casino Gambler");
		relations.put("Jacob", "Step Dad");
		relations.put("Jayden", "Friend");
	
		setSprite();
	}
	
	/**
	 * The first call needs the atlas loaded and an avatar already selected in DataStore, because
	 * the constructor builds every sprite.
	 */
	public static CharacterInteractions getInstance() {
		if(inst==null)
			inst=new CharacterInteractions();
		return inst;
	}
	
	/**
	 * Rebuilds all sprites and fonts from the atlas, so calling it again also picks up the player
	 * avatar currently selected.
	 */
	public void setSprite() {
		TextureAtlas assets=MyAssetManager.getInstance().getGraphics();
		bg=assets.createSprite("interaction bg");
		setCharPics(assets);
		chatBox=assets.createSprite("pop");
		chatBox.setSize(600, 200);
		nameBox=assets.createSprite("balance");
		relationBox=assets.createSprite("balanceselec");
		setFonts();
	}
	
	private void setFonts() {
		nameFont=setFont(35, Color.GOLD);
		relationFont=setFont(22, Color.GREEN);
		textFont=setFont(30, Color.WHITE);
	}
	
	/**
	 * count must be a valid index into convo, 0 to 9. Java's split drops the trailing empty piece,
	 * so script 0 yields four lines. Resetting chatCount and interactionOver restarts playback at
	 * the first line.
	 */
	public void setCount(int count) {
		upperChat="";
		lowerChat="";
		this.count=count;
		chat=convo[count].split("\n");
		chatCount=0;
		interactionOver=false;
	}
	public int getCount() {
		return count;
	}
	/**
	 * setMessage is skipped once interactionOver is set, so chatCount never indexes past the end
	 * of chat.
	 */
	public void drawChat(SpriteBatch sb) {
		if(!interactionOver)
			setMessage();
		bg.draw(sb);
		drawUpperChat(sb);
		drawLowerChat(sb);
	}
	
	/**
	 * The text before the first colon picks the panel. A step happens only after msgTimer reports
	 * its time is over. The timer is then reset, so text grows by one character per timer period
	 * rather than one per frame.
	 */
	private void setMessage() {
		String msg[]=chat[chatCount].split(":");
		if(msg[0].equals("Player")) {
			if(lowerMsgOver) {
				lowerMsgOver=false;
				lowerChat="";
			}
			if(!msgTimer.isTimerStarted())
				msgTimer.start();
			if(!msgTimer.isTimeOver()) {
				return;
			}else {
				msgTimer.reset();
				setLowerMsg(msg[1]);
			}
		}else {
			if(upperMsgOver) {
				upperMsgOver=false;
				upperChat="";
			}
			otherPersonName=msg[0];
			if(!msgTimer.isTimerStarted())
				msgTimer.start();
			if(!msgTimer.isTimeOver()) {
				return;
			}else {
				msgTimer.reset();
				setUpperMsg(msg[1]);
			}
		}
	}
	
	/**
	 * When every character has been shown, the next step moves to the following line, empties this
	 * panel and sets lowerMsgOver. For example, "Sure." takes five steps to appear and a sixth to
	 * finish.
	 */
	private void setLowerMsg(String str) {
		if(charCount==str.length()) {
			chatCount++;charCount=0;
			if(chatCount==chat.length) {
				interactionOver=true;
			}
			lowerChat="";
			lowerMsgOver=true;
			return;
		}
		lowerChat+=str.charAt(charCount++);
	}
	
	/**
	 * Works the same way as setLowerMsg, but for the upper panel. Sharing charCount works because
	 * only one line is revealed at a time.
	 */
	private void setUpperMsg(String str) {
		if(charCount==str.length()) {
			chatCount++;charCount=0;
			if(chatCount==chat.length) {
				interactionOver=true;
			}
			upperChat="";
			upperMsgOver=true;
			return;
		}
		upperChat+=str.charAt(charCount++);
	}
	
	/**
	 * The portrait's right edge sits at x 790 with its top at y 225. The 600x200 chat box sits 10
	 * px to its left with the same top. Text is inset 20 px on each side, so it is 560 px wide,
	 * and starts at 90% of the box height.
	 */
	private void drawLowerChat(SpriteBatch sb) {
		Sprite ava=charPic.get("Player");
		ava.setPosition(790-ava.getWidth(), 225-ava.getHeight());
		ava.draw(sb);
		nameBox.setPosition(ava.getX()+ava.getWidth()/2-nameBox.getWidth()/2, ava.getY()-5-nameBox.getHeight());
		nameBox.draw(sb);
		nameFont.draw(sb, DataStore.getInstance().getFBName(), nameBox.getX(), nameBox.getY()+nameBox.getHeight()*.7f, nameBox.getWidth(), Align.center, true);
		chatBox.setPosition(ava.getX()-chatBox.getWidth()-10, 225-chatBox.getHeight());
		chatBox.draw(sb);
		textFont.draw(sb, lowerChat, chatBox.getX()+20,chatBox.getY()+chatBox.getHeight()*0.90f,chatBox.getWidth()-40,Align.left,true);
	}
	
	/**
	 * Nothing is drawn until the first non-Player line sets otherPersonName. The portrait's left
	 * edge is at x 10 and its top at y 470. The name and relation boxes stack below it, 5 px
	 * apart, and the chat box sits 10 px to its right.
	 */
	private void drawUpperChat(SpriteBatch sb) {
		if(otherPersonName.length()==0)
			return;
		Sprite ava=charPic.get(otherPersonName);
		ava.setPosition(10, 470-ava.getHeight());
		ava.draw(sb);
		nameBox.setPosition(ava.getX()+ava.getWidth()/2-nameBox.getWidth()/2, ava.getY()-5-nameBox.getHeight());
		nameBox.draw(sb);
		nameFont.draw(sb, otherPersonName, nameBox.getX(), nameBox.getY()+nameBox.getHeight()*.7f, nameBox.getWidth(), Align.center, true);
		relationBox.setPosition(ava.getX()+ava.getWidth()/2-relationBox.getWidth()/2, nameBox.getY()-5-relationBox.getHeight());
		relationBox.draw(sb);
		relationFont.draw(sb, relations.get(otherPersonName), relationBox.getX(), relationBox.getY()+relationBox.getHeight()*.7f, relationBox.getWidth(), Align.center, true);
		chatBox.setPosition(ava.getX()+ava.getWidth()+10, 470-chatBox.getHeight());
		chatBox.draw(sb);
		textFont.draw(sb, upperChat, chatBox.getX()+20,chatBox.getY()+chatBox.getHeight()*0.90f,chatBox.getWidth()-40,Align.left,true);
	}
	
	/**
	 * Builds a new array on each call, so callers may change the array they get.
	 */
	public static int[] getCharacterAvatarsNotToInclude() {
		return new int[] {6,18,33,32};
	}
	
	private void setCharPics(TextureAtlas assets) {
		charPic=new HashMap<>();
		charPic.put("Glover", assets.createSprite("ava7"));
		charPic.put("Tony", assets.createSprite("ava19"));
		charPic.put("Jacob", assets.createSprite("ava34"));
		charPic.put("Jayden", assets.createSprite("ava33"));
		charPic.put("Player", new Sprite(CasinoStore.getInstance().getAllAvatar(assets).get(DataStore.getInstance().getSelectedAvatar())));
	}
	
	/**
	 * Interaction 0 returns two indices. Every other value, including values not listed, returns
	 * an empty array.
	 */
	public static int[] getCharacterAvatars(int interaction) {
		switch(interaction) {
		case 0:
			return new int[] {6,18};
		case 1:
			return new int[] {};
		case 2:
			return new int[] {};
		case 3:
			return new int[] {};
		case 4:
			return new int[] {};
		}
		return new int[] {};
	}
	
	/**
	 * Linear filtering on the font texture smooths the glyphs when the font is scaled. The colour
	 * set here becomes the default for later draw calls.
	 */
	public BitmapFont setFont(int fontSize,Color color) {
			BitmapFont font=CasinoStore.getNewFont(fontSize);
			font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			font.setColor(color);
			return font;
		}
}
