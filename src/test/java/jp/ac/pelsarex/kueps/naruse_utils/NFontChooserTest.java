/*
 * Exercises NFontChooser as a modal dialog. A font set with setSelectedFont comes back with the
 * same family, size and style and is also applied to the preview label. showDialog's return code
 * follows the button that ModalDriver presses. Hiding the preview detaches its two components and
 * makes the window shorter. Each test disposes its chooser.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;

class NFontChooserTest
{
	@Test
	void selectedFontComesBack()
	{
		NFontChooser chooser = new NFontChooser();
		chooser.setSelectedFont(new Font("Serif", Font.BOLD | Font.ITALIC, 20));
		Font font = chooser.getSelectedFont();
		assertEquals("Serif", font.getFamily());
		assertEquals(20, font.getSize());
		assertTrue(font.isBold() && font.isItalic());
		// Setting the selected font also updates the preview label's font.
		assertEquals(font, chooser.preview.getFont());
		chooser.dispose();
	}

	@Test
	void showDialogReportsTheButtonPressed()
	{
		NFontChooser chooser = new NFontChooser();
		// Registered before showDialog, since that call blocks until the dialog closes.
		ModalDriver.whenShowing(NFontChooser.class, dialog -> dialog.button_ok.doClick());
		assertEquals(NFontChooser.APPROVE_OPTION, chooser.showDialog());
		ModalDriver.whenShowing(NFontChooser.class, dialog -> dialog.button_cancel.doClick());
		assertEquals(NFontChooser.CANCEL_OPTION, chooser.showDialog());
		// After an OK, closing the window is still a cancel.
		ModalDriver.whenShowing(NFontChooser.class, dialog -> dialog.button_ok.doClick());
		// The result is ignored; this call only leaves an approved state behind, so the next check
		// shows it is reset.
		chooser.showDialog();
		ModalDriver.whenShowing(NFontChooser.class,
			dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertEquals(NFontChooser.CANCEL_OPTION, chooser.showDialog());
		chooser.dispose();
	}

	@Test
	void previewCanBeHidden()
	{
		NFontChooser chooser = new NFontChooser();
		int height = chooser.getHeight();
		chooser.setPreviewVisible(false);
		assertNull(chooser.preview.getParent());
		assertNull(chooser.preview_explanation.getParent());
		// The height is compared with the value taken before hiding, so the window itself must
		// shrink, not just lose the two components.
		assertTrue(chooser.getHeight() < height);
		chooser.dispose();
	}
}
