/*
 * Static helpers that write a string, StringBuilder, int or float to standard output followed by a
 * line break; printMust does the same as print for strings.
 */
package com.drarato.casino;

import com.badlogic.gdx.utils.JsonValue;

public class MyPrint {

	public static void print(String string){
		System.out.println(string);
	}
	public static void print(com.badlogic.gdx.utils.StringBuilder string){
		System.out.println(string);
	}
	public static void print(int i){
		System.out.println(i);
	}

	public static void printMust(String string){

			System.out.println(string);
	}

	public static void print(float i) {
			System.out.println(i);
	}
	public static void print(JsonValue jsonValue) {
	}
}
