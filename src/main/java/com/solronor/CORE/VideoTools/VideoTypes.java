package com.solronor.CORE.VideoTools;

/**
 * Supported video by App
 */
public enum VideoTypes {
	/**
	 * Order matters only if ordinal values are stored or compared elsewhere.
	 */
	YouTube,
	Vimeo
}
