/*
 * Holds the editor's look-and-feel name; the class cannot be instantiated.
 */
package com.mibedex.app.editor;

public class CFEditorContants {

	private CFEditorContants() {};
	public static String LAF = "Nimbus";
}
