package com.mibedex.app.editor;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Static helpers shared by the editor's frame and dialogs.
 */
public class CFEditorUtils {

	private CFEditorUtils() {
	}

	/**
	 * Finds an image on the class path, for example "editor/cf.png". Never returns null, because
	 * the frame icon and every button pass the result straight to Toolkit.getImage or ImageIcon:
	 * a name that is not on the class path gives the URL of that relative file, which loads as an
	 * empty image when it does not exist.
	 */
	public static URL getImage(String classpathRelative) {
		URL url = CFEditorUtils.class.getClassLoader().getResource(classpathRelative);
		if (url == null) {
			try {
				url = new File(classpathRelative).toURI().toURL();
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException(classpathRelative, e);
			}
		}
		return url;
	}

	/**
	 * True for null, the empty string and a string of white space only.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}
}
