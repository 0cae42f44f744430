/*
 * Writes one-page PostScript files with PSExporter into a temporary directory and inspects their
 * text. The output starts with the PostScript header, and the page size is A4 unless setMediaSize
 * changes it. An exporter given only a file and no Printable creates no file at all.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.print.attribute.standard.MediaSizeName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PSExporterTest
{
	@TempDir
	Path dir;

	/**
	 * Shared Printable that draws a single page at index 0.
	 */
	static final Printable PAGE = (g, format, index) -> {
		if (index > 0) return Printable.NO_SUCH_PAGE;
		g.drawString("hello", 100, 100);
		return Printable.PAGE_EXISTS;
	};

	@Test
	void writesPostScriptInTheChosenMediaSize() throws Exception
	{
		File a4 = dir.resolve("a4.ps").toFile();
		new PSExporter(PAGE, a4).exportGraphic();
		String text = Files.readString(a4.toPath());
		assertTrue(text.startsWith("%!PS"));
		// A4 is 595 points wide (210 mm at 72 points per inch), and Letter is 612 (8.5 in x 72).
		assertTrue(text.contains("/PageSize [595"), "A4 by default");

		File letter = dir.resolve("letter.ps").toFile();
		PSExporter exporter = new PSExporter(PAGE, letter);
		exporter.setMediaSize(MediaSizeName.NA_LETTER);
		exporter.exportGraphic();
		assertTrue(Files.readString(letter.toPath()).contains("/PageSize [612"));
	}

	@Test
	void writesNothingWithoutADocument() throws Exception
	{
		File file = dir.resolve("none.ps").toFile();
		PSExporter exporter = new PSExporter();
		exporter.setFile(file);
		exporter.exportGraphic();
		// Only the file's existence is checked: with no Printable, nothing is written.
		assertFalse(file.exists());
	}
}
