/*
 * Drives ImageFrame on the Swing event thread with a blank 500 by 333 image. Each test gets a
 * freshly shown frame, which is disposed afterwards, and clicks arrive as synthetic MOUSE_CLICKED
 * events on the scroll pane. The tests check that fit-to-window uses the smaller of the width and
 * height ratios, and that the title carries the truncated percentage. They also check the zoom
 * steps: in the default mode a click at 100% gives 200%, while zoom-out mode steps by tenths and
 * then hundredths and stops at 0.01. After zooming in, the clicked image point must sit at the
 * middle of the viewport.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ImageFrameTest
{
	ImageFrame frame;

	/**
	 * Loads MouseEvent while no window is up: loaded on the event thread while the toolkit thread
	 * reports the pointer entering a new window, the JDK deadlocks on the class's lock.
	 */
	@BeforeAll
	static void loadMouseEvent()
	{
		MouseEvent.getMouseModifiersText(0);
	}

	@BeforeEach
	void showFrame() throws Exception
	{
		// invokeAndWait builds and shows the frame on the event thread and blocks until it is
		// done, so the field is set before any test reads it.
		SwingUtilities.invokeAndWait(() -> {
			frame = new ImageFrame(new BufferedImage(500, 333, BufferedImage.TYPE_INT_RGB));
			frame.setVisible(true);
		});
	}

	@AfterEach
	void closeFrame() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	void click(int x, int y) throws Exception
	{
		// Coordinates are in the scroll pane's space; invokeAndWait lets the handler finish before
		// the test reads magnification or the title.
		SwingUtilities.invokeAndWait(() -> frame.jscrollpane.dispatchEvent(new MouseEvent(
			frame.jscrollpane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false)));
	}

	@Test
	void fitToWindowThenZoomOutStaysVisible() throws Exception
	{
		// A one-element array, because the lambda cannot assign a local variable.
		double[] expected = new double[1];
		SwingUtilities.invokeAndWait(() -> {
			// The ratio is computed from the scroll pane's actual size, so it depends on the
			// frame's default size; the next assert fails if the frame is sized so the ratio falls
			// outside (1, 2).
			expected[0] = Math.min(frame.jscrollpane.getWidth() / 500.0, frame.jscrollpane.getHeight() / 333.0);
			frame.jbutton_fittowindow.doClick();
		});
		assertTrue(expected[0] > 1 && expected[0] < 2, "fitted " + expected[0]);
		assertEquals(expected[0], frame.magnification, 1e-12);
		assertEquals(expected[0], frame.image_canvas.getMagnification(), 1e-12);
		// The title truncates, so a fitted factor of 1.5015 shows as 150%.
		assertTrue(frame.getTitle().endsWith("(" + (int) (expected[0] * 100) + "%)"), frame.getTitle());

		SwingUtilities.invokeAndWait(() -> frame.jbutton_zoomout.doClick());
		click(100, 100);
		// From any fitted factor in (1, 2), the zoom-out click lands on 0.9 rather than on the
		// fitted factor minus 0.1.
		assertEquals(0.9, frame.magnification, 1e-9);
		assertTrue(frame.getTitle().endsWith("(90%)"), frame.getTitle());
	}

	@Test
	void clicksZoomInAndOutInStepsAroundTheClickedPoint() throws Exception
	{
		click(250, 167);
		assertEquals(2.0, frame.magnification);
		assertTrue(frame.getTitle().endsWith("(200%)"), frame.getTitle());
		// The clicked image point comes to the middle of the viewport.
		SwingUtilities.invokeAndWait(() -> {
			// Adding half the extent to the view position gives the viewport centre in canvas
			// coordinates, which is then mapped back to image pixels.
			Point position = frame.jscrollpane.getViewport().getViewPosition();
			position.translate(frame.jscrollpane.getViewport().getExtentSize().width / 2,
							   frame.jscrollpane.getViewport().getExtentSize().height / 2);
			assertEquals(new Point(250, 167), frame.image_canvas.getImageCoordinates(position));
		});

		SwingUtilities.invokeAndWait(() -> frame.jbutton_zoomout.doClick());
		// In zoom-out mode, one click takes 200% back to 100%.
		click(300, 200);
		assertEquals(1.0, frame.magnification);
		// Down from 100% every click takes one step: 0.9 ... 0.1, then 0.09 ... 0.01, and no lower.
		for (int step = 1; step <= 20; step++)
		{
			double before = frame.magnification;
			click(300, 200);
			// Step 9 gives 1.0 - 0.9 = 0.1, step 10 gives 0.1 - 0.01 = 0.09 and step 18 gives
			// 0.01; steps 19 and 20 are clamped by max and stay at 0.01.
			double expected = (step <= 9) ? 1.0 - step * 0.1 : Math.max(0.01, 0.1 - (step - 9) * 0.01);
			assertEquals(expected, frame.magnification, 1e-9, "click " + step + " from " + before);
		}
	}
}
