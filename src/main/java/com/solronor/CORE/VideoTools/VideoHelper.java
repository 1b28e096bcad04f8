package com.solronor.CORE.VideoTools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Video helpers
 */
public class VideoHelper {
	/**
	 * Detect supported video's names
	 * @param pVideo video's link
	 * @return video's codename, or null if unsupported
	 */
	public static VideoTypes DetectVideoType(String pVideo){
		if(pVideo.toLowerCase().contains("http://www.youtube.com")){
			return VideoTypes.YouTube;
		}else if(pVideo.toLowerCase().contains("http://player.vimeo.com")){
			return VideoTypes.Vimeo;
		}else{
			return null;
		}
	}
	
	/**
	 * Is a video embedable?
	 * @param pVideo video's link
	 * @return true or false
	 */
	public static boolean IsEmbedable(String pVideo){
		// Every branch leaves this false, so the result is false for YouTube, Vimeo and
		// unsupported links alike.
		boolean SupportEmbedded = false;
		
		VideoTypes VidType = VideoHelper.DetectVideoType(pVideo);
		if(VidType == VideoTypes.YouTube){
			SupportEmbedded = false;
		}else if(VidType == VideoTypes.Vimeo){
			SupportEmbedded = false;
		}
		
		return SupportEmbedded;		
	}
	
	/**
	 * Embed a video
	 * @param pVideo    video's link
	 * @return video's embedded code
	 */
	public static String EmbedVideo(String pVideo){
		String EmbeddedStr = "";
		
		VideoTypes VidType = DetectVideoType(pVideo);
		// the Vimeo player is always embedded, whatever the detected type
		VidType = VideoTypes.Vimeo;
		// After the override above, only the Vimeo branch can run, so the returned markup never
		// depends on the link passed in.
		if(VidType == VideoTypes.YouTube){
			EmbeddedStr = "<object style=\"height: 200px; width: 240px\"><param name=\"movie\" value=\"http://www.youtube.com/v/VPXyP6MtO_Y?version=3\"><param name=\"allowFullScreen\" value=\"true\"><param name=\"allowScriptAccess\" value=\"always\"><embed src=\"http://www.youtube.com/v/VPXyP6MtO_Y?version=3\" type=\"application/x-shockwave-flash\" allowfullscreen=\"true\" allowScriptAccess=\"always\" width=\"240\" height=\"200\"></object>";
		}else if(VidType == VideoTypes.Vimeo){
			EmbeddedStr = "<html><head><style type=\"text/css\"> body{ background-color: transparent; color: white; } </style></head><body style=\"margin:0\"> <iframe src=\"http://player.vimeo.com/video/25811578\" type=\"application/x-shockwave-flash\" width=\"240\" height=\"200\"></iframe></body></html>";
		}
		
		return EmbeddedStr;
	}
	
	/**
	 * Open a video with a VIEW intent
	 * @param pCtx Context
	 * @param pVideo video's link
	 */
	public static void OpenVideo(Context pCtx, String pVideo){
		// Unsupported links start no activity at all; the context must be an Activity or the cast
		// throws ClassCastException.
		VideoTypes VidType = DetectVideoType(pVideo);
		
		if(VidType == VideoTypes.YouTube){
			((Activity)pCtx).startActivity(new Intent(Intent.ACTION_VIEW,
			    Uri.parse(pVideo)));
		}else if(VidType == VideoTypes.Vimeo){
			((Activity)pCtx).startActivity(new Intent(Intent.ACTION_VIEW,
				    Uri.parse(pVideo)));
		}
	}
}
