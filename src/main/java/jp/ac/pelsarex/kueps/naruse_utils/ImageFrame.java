/*
 * Shows an image in a scrollable window with a toolbar for zooming in, zooming out or fitting the
 * window, and shows the zoom percentage in the title. The frame keeps its own magnification and
 * passes it, along with the viewport's visible size, to a JImageCanvas that scales and centers the
 * image. A click on the scroll pane zooms in or out depending on which toggle button is selected.
 * It then scrolls so the clicked image point sits in the middle of the view. The toggle buttons
 * themselves only change the cursor.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ImageFrame extends JFrame
{
	BorderLayout borderLayout1;
	ImageIcon fittowindow;
	String frametitle;
	Image image;
	JImageCanvas image_canvas;
	JButton jbutton_fittowindow;
	JToggleButton jbutton_zoomin;
	JToggleButton jbutton_zoomout;
	JScrollPane jscrollpane;
	JToolBar jtoolbar;
	/**
	 * The frame's scale factor, passed to the canvas after every zoom or fit; 1.0 draws the image
	 * at its natural size.
	 */
	double magnification;
	JFrame parent = null;
	ButtonGroup zoom_buttons;
	ImageIcon zoomin;
	ImageIcon zoomout;

	/**
	 * The constructor chain runs this(image) and then this(), so frm must be non-null here,
	 * because its icon is read at once before the frame is centered over it.
	 */
	public ImageFrame(JFrame frm, Image image)
	{
		this(image);
		parent = frm;
		setIconImage(parent.getIconImage());
		MiscUtils.locateDialog(this,parent);
	}

	public ImageFrame(Image image)
	{
		this();
		setImage(image);
	}

	public ImageFrame()
	{
		image_canvas = new JImageCanvas();
		image = null;
		magnification = 1.0;
		frametitle = "";
		jscrollpane = new JScrollPane();
		jtoolbar = new JToolBar();
		jbutton_zoomin = new JToggleButton();
		jbutton_zoomout = new JToggleButton();
		borderLayout1 = new BorderLayout();
		zoom_buttons = new ButtonGroup();
		jbutton_fittowindow = new JButton();
		try
		{
			setSize(new Dimension(800, 600));
			// jbInit must run before the cursor is set, since it loads the zoomin icon the cursor
			// is made from; any exception in this block is only printed, leaving the frame built
			// as far as it got.
			jbInit();
			jscrollpane.getViewport().setView(image_canvas);
			jscrollpane.getViewport().setCursor(
				Toolkit.getDefaultToolkit().createCustomCursor(zoomin.getImage(),
															   new Point(12, 15), "Zoom In"));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		// Icons are resolved relative to this package.
		zoomin = new ImageIcon(ImageFrame.class.getResource("ZoomIn.png"));
		zoomout = new ImageIcon(ImageFrame.class.getResource("ZoomOut.png"));
		fittowindow = new ImageIcon(ImageFrame.class.getResource("FitToWindow.png"));
		getContentPane().setLayout(borderLayout1);
		jbutton_zoomin.setIcon(zoomin);
		jbutton_zoomin.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jbutton_zoomin_actionPerformed(e);
			}
		});
		jbutton_zoomout.setIcon(zoomout);
		jbutton_zoomout.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jbutton_zoomout_actionPerformed(e);
			}
		});
		jbutton_fittowindow.setMaximumSize(new Dimension(37, 39));
		jbutton_fittowindow.setMinimumSize(new Dimension(37, 39));
		jbutton_fittowindow.setPreferredSize(new Dimension(37, 39));
		jbutton_fittowindow.setToolTipText("ウィンドウサイズに合わせる");
		jbutton_fittowindow.setIcon(fittowindow);
		jbutton_fittowindow.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jbutton_fittowindow_actionPerformed(e);
			}
		});
		// Grouping makes the two toggles mutually exclusive, so the click handler always finds
		// exactly one zoom direction selected once zoom in is preselected below.
		zoom_buttons.add(jbutton_zoomin);
		zoom_buttons.add(jbutton_zoomout);
		jscrollpane.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				jscrollpane_mouseClicked(e);
			}
		});
		jtoolbar.add(jbutton_zoomin, null);
		jtoolbar.add(jbutton_zoomout, null);
		jtoolbar.add(jbutton_fittowindow, null);
		// Starts in zoom-in mode to match the zoom-in cursor the constructor sets.
		jbutton_zoomin.setSelected(true);
		getContentPane().add(jscrollpane, BorderLayout.CENTER);
		getContentPane().add(jtoolbar, BorderLayout.NORTH);
	}

	/**
	 * 画像が画像窓に合わせるボタンが押された時に実行される
	 * 
	 * @param e ActionEvent
	 */
	void jbutton_fittowindow_actionPerformed(ActionEvent e)
	{
		// The smaller ratio lets the whole image fit, e.g. a 1600x800 image in an 800x600 pane
		// gives 0.75 and 0.5, so 0.5. Without an image there is nothing to fit.
		if (image == null) return;
		double height = jscrollpane.getSize().getHeight() / image.getHeight(this);
		double width = jscrollpane.getSize().getWidth() / image.getWidth(this);
		magnification = (width < height) ? width : height;
		setTitle(frametitle);
		image_canvas.setScrollExtentSize(jscrollpane.getViewport().getExtentSize());
		image_canvas.setMagnification(magnification);
		image_canvas.revalidate();
		jscrollpane.revalidate();
		// pack resizes the frame to the preferred sizes of its contents, which the canvas has just
		// updated.
		pack();
	}

	/**
	 * Zoom Inボタンが押された時に実行される
	 * 
	 * @param e ActionEvent
	 */
	void jbutton_zoomin_actionPerformed(ActionEvent e)
	{
		jscrollpane.getViewport().setCursor(
			Toolkit.getDefaultToolkit().createCustomCursor(zoomin.getImage(),
														   new Point(12, 15), "Zoom In"));
	}

	/**
	 * Zoom Outボタンが押された時に実行される
	 * 
	 * @param e ActionEvent
	 */
	void jbutton_zoomout_actionPerformed(ActionEvent e)
	{
		jscrollpane.getViewport().setCursor(
			Toolkit.getDefaultToolkit().createCustomCursor(zoomout.getImage(),
														   new Point(12, 15), "Zoom Out"));
	}

	/**
	 * クリック時に拡大縮小する
	 * 
	 * @param e MouseEvent
	 */
	void jscrollpane_mouseClicked(MouseEvent e)
	{
		// The view position plus the click point gives the click in canvas coordinates; it is
		// mapped to image coordinates before zooming because the mapping changes with the
		// magnification.
		Point clicked_point = jscrollpane.getViewport().getViewPosition();
		clicked_point.x += e.getPoint().x;
		clicked_point.y += e.getPoint().y;
		Point clicked_point_onimage = image_canvas.getImageCoordinates(clicked_point);
		if (jbutton_zoomin.isSelected())
		{
			zoom(true);
		}
		else
		{
			zoom(false);
		}
		// Lays out the zoomed canvas now, so the view position below is not clamped to the old size.
		jscrollpane.validate();
		// 拡大縮小後のクリックした点をの画面座標をもとめ，それが画像窓の中央に来る様にviewportを移動する
		Point center = image_canvas.getViewCoordinates(clicked_point_onimage);
		center.x -= jscrollpane.getViewport().getExtentSize().width / 2;
		center.y -= jscrollpane.getViewport().getExtentSize().height / 2;
		jscrollpane.getViewport().setViewPosition(center);
	}

	// テスト用
	public static void main(String[] args)
	{
		ImageFrame frm = new ImageFrame();
		JFileChooser jf = new JFileChooser();
		if (jf.showOpenDialog(frm) == jf.APPROVE_OPTION)
		{
			ImageIcon icon = new ImageIcon(jf.getSelectedFile().getPath());
			frm.setImage(icon.getImage());
		}
		frm.setVisible(true);
	}   
	/**
	 * The canvas resets its own scale to 1.0 and sizes itself to the image.
	 */
	public void setImage(Image image)
	{
		this.image = image;
		image_canvas.setImage(this.image);
	}

	/**
	 * Keeps the base title and shows it with the magnification as a truncated whole percent, so
	 * "img" at 0.5 appears as "img (50%)"; each zoom calls this with frametitle to refresh the
	 * percentage.
	 */
	public void setTitle(String title)
	{
		frametitle = title;
		String mag = Integer.toString((int) (magnification * 100));
		super.setTitle(frametitle + " (" + mag + "%)");
	}

	/**
	 * 拡大縮小する
	 * 
	 * @param zoomin boolean 拡大するときにtrue，縮小する時はfalse
	 */
	void zoom(boolean zoomin)
	{
		// Zoom out snaps down to the current step, then subtracts one step: 2.5 becomes 1, and
		// 0.85 becomes 0.7. From the foot of a range it subtracts the next smaller step, so 1.6
		// becomes 0.9 and 0.15 becomes 0.09, and it never goes below 0.01.
		if (!zoomin)
		{
			// The thresholds sit just off the round values, so a floating-point result such as
			// 0.1000001 still selects the expected step. The 1e-9 in the snaps keeps a quotient such
			// as 0.019999999999999997 / 0.01 on its step.
			if (magnification > 1)
			{
				magnification = Math.floor(magnification
										   / 1) * 1;
				magnification -= (magnification > 1) ? 1 : 0.1;
			}
			else if (magnification > 0.11)
			{
				magnification = Math.floor(magnification
										   / 0.1 + 1e-9) * 0.1;
				magnification -= (magnification > 0.11) ? 0.1 : 0.01;
			}
			else if (magnification > 0.011)
			{
				magnification = Math.floor(magnification
										   / 0.01 + 1e-9) * 0.01;
				magnification -= (magnification > 0.011) ? 0.01 : 0;
			}
		}
		// Zoom in rounds up to the current step and then adds one step, so 1.5 becomes 2 and then
		// 3; below 0.099 the step is 0.01, and at 9.99 or above nothing changes.
		if (zoomin)
		{
			if (magnification < 0.099)
			{
				magnification = Math.ceil(magnification
										  / 0.01) * 0.01;
				magnification += 0.01;
			}
			else if (magnification < 0.99)
			{
				magnification = Math.ceil(magnification
										  / 0.1) * 0.1;
				magnification += 0.1;
			}
			else if (magnification < 9.99)
			{
				magnification = Math.ceil(magnification
										  / 1) * 1;
				magnification += 1;
			}
		}
		// The extent is handed over before the magnification, so the canvas centers the resized
		// image against the current visible area.
		setTitle(frametitle);
		image_canvas.setScrollExtentSize(jscrollpane.getViewport().getExtentSize());
		image_canvas.setMagnification(magnification);
		image_canvas.revalidate();
	}
}
