/*
 * Prints SSLib special-function and distribution values, then finds the root of x*x - 2 by regula
 * falsi. It deep-copies an array, lets the user pick a font, writes one PostScript page in that
 * font to args[1], and then shows the image named by args[0] in a frame. The Printable lambda
 * captures the chosen font, so the font must be picked before the page is built. Fewer than two
 * arguments end the run with an ArrayIndexOutOfBoundsException at args[1].
 */
import java.awt.Font;
import java.awt.print.Printable;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import cern.colt.function.DoubleFunction;
import jp.ac.pelsarex.kueps.naruse_utils.ImageFrame;
import jp.ac.pelsarex.kueps.naruse_utils.NFontChooser;
import jp.ac.pelsarex.kueps.naruse_utils.ObjectDuplicator;
import jp.ac.pelsarex.kueps.naruse_utils.PSExporter;
import jp.ac.pelsarex.kueps.naruse_utils.SSLib;

/**
 * Uses each part of the library once. Arguments: an image file to show, and the PostScript file to
 * write.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		System.out.println("J0(2)        = " + SSLib.besj0(2.0));
		System.out.println("qnorm(1.96)  = " + SSLib.qnorm(1.96));
		System.out.println("pnorm(0.975) = " + SSLib.pnorm(0.975));
		System.out.println("pt(0.05, 10) = " + SSLib.pt(0.05, 10));
		DoubleFunction f = x -> x * x - 2.0;
		// f(0) = -2 and f(3) = 7 differ in sign on [0, 3], so the printed root should be close to
		// 1.41421356; a function with no sign change on the interval makes regula throw
		// ArithmeticException.
		System.out.println("root of x*x - 2 on [0, 3] = " + SSLib.regula(f, 0.0, 3.0, 0.1, 1e-10, 100));

		int[][] original = { { 1, 2, 3 } };
		// duplicate returns Object, hence the cast; because the copy is deep, the inner row is a
		// separate array and writing 100 into it leaves original[0][0] at 1.
		int[][] copy = (int[][]) ObjectDuplicator.duplicate(original);
		copy[0][0] = 100;
		System.out.println("copy changed to " + copy[0][0] + ", original still " + original[0][0]);

		NFontChooser chooser = new NFontChooser();
		// Cancelling or closing the chooser falls back to a 24-point plain Serif font.
		Font font = (chooser.showDialog() == NFontChooser.APPROVE_OPTION)
			? chooser.getSelectedFont() : new Font("Serif", Font.PLAIN, 24);
		System.out.println("font: " + font);

		Printable page = (g, format, index) -> {
			// Only index 0 reports PAGE_EXISTS, so the exporter writes exactly one page.
			if (index > 0) return Printable.NO_SUCH_PAGE;
			g.setFont(font);
			// Drawing is offset from the imageable origin rather than from (0, 0), so the text
			// stays inside the page margins.
			g.drawString("naruse_utils example", (int) format.getImageableX() + 20,
						 (int) format.getImageableY() + 60);
			return Printable.PAGE_EXISTS;
		};
		new PSExporter(page, new File(args[1])).exportGraphic();
		System.out.println("wrote " + args[1]);

		ImageFrame frame = new ImageFrame(new ImageIcon(args[0]).getImage());
		// With EXIT_ON_CLOSE, closing this frame ends the JVM; main has already returned by then.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setTitle(args[0]);
		frame.setVisible(true);
	}
}
