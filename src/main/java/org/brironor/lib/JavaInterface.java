/*
 * Declares the native call that hands the game each pay point's result.
 */
package org.brironor.lib;

// JNI bridge to the game's C++ code in the native library "megjb".
public class JavaInterface {
	public static native void GameContinue(int payPoint, boolean success,
			boolean isMall);
}
