/*
 * Tests the MiscUtils dialog helpers. locateDialog centres a dialog's preferred size on the owner
 * frame and pulls an off-screen result back to the origin. The file dialogs are answered by
 * ModalDriver, which acts on the JFileChooser from a timer on the event thread while the blocking
 * call waits.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiscUtilsTest
{
	@TempDir
	Path dir;

	@Test
	void locateDialogCentresOnTheFrameAndStaysOnScreen()
	{
		JFrame frame = new JFrame();
		JDialog dialog = new JDialog(frame);
		dialog.setPreferredSize(new Dimension(400, 300));
		frame.setBounds(100, 50, 800, 600);
		MiscUtils.locateDialog(dialog, frame);
		// The frame centre (500, 350) minus half of 400 by 300 gives (300, 200).
		assertEquals(new Point(300, 200), dialog.getLocation());

		frame.setBounds(-500, -400, 800, 600);
		MiscUtils.locateDialog(dialog, frame);
		// The centred position would be (-300, -250), so it is clamped to (0, 0).
		assertEquals(new Point(0, 0), dialog.getLocation());
		frame.dispose();
	}

	@Test
	void openDialogReturnsTheChosenFileOrNull()
	{
		File chosen = dir.resolve("notes.txt").toFile();
		// The action must be registered before showOpenDialog, because that call blocks until the
		// chooser closes.
		ModalDriver.whenShowing(JFileChooser.class, chooser -> {
			chooser.setSelectedFile(chosen);
			chooser.approveSelection();
		});
		assertEquals(chosen, MiscUtils.showOpenDialog(null, ".txt", "Text"));

		ModalDriver.whenShowing(JFileChooser.class, JFileChooser::cancelSelection);
		assertNull(MiscUtils.showOpenDialog(null, ".txt", "Text"));
	}

	@Test
	void saveDialogAppendsTheExtension()
	{
		ModalDriver.whenShowing(JFileChooser.class, chooser -> {
			chooser.setSelectedFile(dir.resolve("data").toFile());
			chooser.approveSelection();
		});
		// A name chosen without an extension comes back with ".txt" appended.
		assertEquals(dir.resolve("data.txt").toFile(), MiscUtils.showSaveDialog(null, ".txt", "Text"));
	}
}
