/*
 * Holds the SDK's shared constants, including the version string that UnityAPI reports to Unity.
 */
package com.zaldenia.playads.contract;

/**
 * The SDK constants
 */
public interface Constants {

	public static final String PLAY_ADS = "PlayAds";

	/**
	 * Interface fields are implicitly public static final, so this is a constant too.
	 */
	public int WAIT_TIMEOUT = 10000;

	public static final String VERSION = "2.7.1";
	public static final String COMMIT = "04c032f3deaf1069a6c8569f30c390f34d581e55";
	public static final String TIMESTAMP = "1387365996895";
}
