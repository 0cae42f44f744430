/*
 * Checks JImageCanvas layout without showing it. A scaled image smaller than the scroll extent is
 * centred and the preferred size is the extent. A larger one sits at the origin and the preferred
 * size is the scaled image size.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class JImageCanvasTest
{
	@Test
	void smallImageIsCentredAndCoordinatesRoundTrip()
	{
		JImageCanvas canvas = new JImageCanvas();
		canvas.setImage(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB));
		canvas.setScrollExtentSize(new Dimension(800, 600));
		// (800 - 200) / 2 = 300 and (600 - 100) / 2 = 250.
		assertEquals(new Point(300, 250), canvas.position);
		assertEquals(new Dimension(800, 600), canvas.getPreferredSize());

		canvas.setMagnification(2.0);
		// At 2x the image is 400 by 200, so both offsets become 200.
		assertEquals(new Point(200, 200), canvas.position);
		Point view = canvas.getViewCoordinates(new Point(10, 20));
		// View point = position + 2 x image point: 200 + 20 = 220 and 200 + 40 = 240.
		assertEquals(new Point(220, 240), view);
		assertEquals(new Point(10, 20), canvas.getImageCoordinates(view));
	}

	@Test
	void largeImageStartsAtTheOrigin()
	{
		JImageCanvas canvas = new JImageCanvas(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB));
		canvas.setScrollExtentSize(new Dimension(300, 150));
		canvas.setMagnification(3.0);
		assertEquals(new Point(0, 0), canvas.position);
		// At 3x the image is 600 by 300, which exceeds the 300 by 150 extent in both directions.
		assertEquals(new Dimension(600, 300), canvas.getPreferredSize());
	}
}
