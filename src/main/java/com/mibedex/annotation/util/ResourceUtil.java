package com.mibedex.annotation.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.tools.JavaFileManager;
import javax.tools.StandardLocation;

/**
 * Opens a resource while javac runs, through the processor's Filer.
 */
public class ResourceUtil {

	private static final JavaFileManager.Location[] LOCATIONS = { StandardLocation.CLASS_PATH,
	        StandardLocation.SOURCE_PATH, StandardLocation.CLASS_OUTPUT };

	private ResourceUtil() {
	}

	/**
	 * Looks for path on the class path, then the source path, then the class output folder.
	 *
	 * @throws FileNotFoundException when no location holds it
	 */
	public static InputStream getResourceAtCompile(String path, ProcessingEnvironment processingEnv)
	        throws IOException {
		Filer filer = processingEnv.getFiler();
		for (JavaFileManager.Location location : LOCATIONS) {
			try {
				return filer.getResource(location, "", path).openInputStream();
			} catch (IOException | IllegalArgumentException e) {
				// not in this location, try the next one
			}
		}
		throw new FileNotFoundException(path);
	}
}
