/*
 * Accepts file names ending in .png, case ignored.
 */
package net.eldatia.jump.editors;

import java.io.File;
import java.io.FilenameFilter;

class PNGFilenameFilter implements FilenameFilter {
	public boolean accept(File f, String s) {
		return s.toLowerCase().endsWith(".png");
	}
}
