/*
 * Passes a patch file path and old and new file paths to the native applyPatch method, then
 * returns the new path.
 */
package com.special.AndroidSmartUpdates.helper;

import android.content.Context;

public class PatchHelper {
	private final Context context;


	public PatchHelper(Context context) {
		this.context = context;
	}


	public native void applyPatch(String patchPath, String oldFile, String newFile);

	
	public String runPatch(String oldFile, String newFile, String patchFile) {
		// Loads the Patcher library on every call, before the native method is invoked.
		System.loadLibrary("Patcher");
		applyPatch(patchFile, oldFile, newFile);
		return newFile;
	}


}
