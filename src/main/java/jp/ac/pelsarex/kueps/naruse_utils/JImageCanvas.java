/*
 * Draws one image scaled by a magnification and converts points between canvas and image
 * coordinates. When the scaled image is smaller than the visible extent set by the owning scroll
 * view, it is centered and the canvas grows to fill the extent. The preferred size is updated on
 * each change so that an enclosing scroll pane can scroll to the image edges.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * 画像を表示するためのカンバス
 * 
 */
public class JImageCanvas extends JPanel
{
	BorderLayout borderLayout1 = new BorderLayout();
	Dimension extent;
	Image image = null;
	double magnification = 1.0;
	/**
	 * Top-left corner of the drawn image on the canvas; it is non-zero only on an axis where the
	 * scaled image is smaller than the extent.
	 */
	Point position;
	
	public JImageCanvas(Image image)
	{
		this();
		this.image = image;
	}

	public JImageCanvas()
	{
		extent = new Dimension(0,0);
		position = new Point();
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 画面上の座標を画像データ上での座標に変換する
	 * 
	 * @param pos Point 画面上の点の座標 (JImageCanvas座標系)
	 * @return Point 画像データ上での座標
	 */
	public Point getImageCoordinates(Point pos)
	{
		// Example: a 400x300 image at 0.5 in an 800x600 extent sits at (300, 225), so the canvas
		// point (400, 300) becomes (100, 75) and then (200, 150), the image center; int casts
		// truncate toward zero.
		Point image_position = new Point(pos);
		// 画像の原点の座標を差し引く
		image_position.x -= position.x;
		image_position.y -= position.y;
		// 倍率で割って，画像座標にする．
		image_position.x = (int)(image_position.x / magnification);
		image_position.y = (int)(image_position.y / magnification);
		return image_position;
	}

	/**
	 * 拡大率を返す
	 * 
	 * @return 拡大率
	 */
	public double getMagnification()
	{
		return magnification;
	}

	/**
	 * 画像上の座標を画面上での座標に変換する
	 * 
	 * @param pos Point 画像上の点の座標
	 * @return Point 画面上での座標 (JImageCanvas座標系)
	 */
	public Point getViewCoordinates(Point pos)
	{
		Point view_position = new Point(pos);
		// 倍率を掛けて画面座標に変換
		view_position.x = (int)(view_position.x * magnification);
		view_position.y = (int)(view_position.y * magnification);
		// 画像の原点の座標を加える
		view_position.x += position.x;
		view_position.y += position.y;
		return view_position;
	}

	void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
	}

	/**
	 * 画像を描画する
	 * 
	 * @param g Graphics グラフィックコンテキスト
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		if (image != null)
		{
			int width = (int)(image.getWidth(this) * magnification);
			int height = (int)(image.getHeight(this) * magnification);
			g.drawImage(image,position.x, position.y, width, height, this);
		}
	}
	/**
	 * カンバス上に表示する画像を指定する
	 * 
	 * @param image Image 表示する画像
	 */
	public void setImage(Image image)
	{
		this.image = image;
		magnification = 1.0;
		setPreferredSize(new Dimension(image.getWidth(this), image.getHeight(this)));
	}
	/**
	 * カンバス上での画像の拡大率を設定する
	 * 
	 * @param mag double 拡大率
	 */
	public void setMagnification(double mag)
	{
		magnification = mag;
		if (image != null)
		{
			Dimension size = new Dimension((int)(image.getWidth(this) * magnification),(int)(image.getHeight(this) * magnification));
			// Example: a 400x300 image at magnification 1 in an 800x600 extent gets position (200,
			// 150) and preferred size 800x600, so no scrollbars are needed; at magnification 3 the
			// position is (0, 0) and the size is 1200x900.
			if (size.width < extent.width)
			{
				position.x = (extent.width-size.width) / 2;
				size.width = extent.width;
			}
			else
			{
				position.x = 0;
			}
			if (size.height < extent.height)
			{
				position.y = (extent.height-size.height) / 2;
				size.height = extent.height;
			}
			else
			{
				position.y = 0;
			}
			setPreferredSize(size);
			repaint();
		}
	}

	/**
	 * スクロールパネル上に表示されている部分の大きさをセットする
	 * 
	 * @param ex Dimension ビューポートのサイズ
	 */
	public void setScrollExtentSize(Dimension ex)
	{
		extent = ex;
		// Reapplies the current magnification so that the centering and preferred size are
		// recomputed against the new extent.
		setMagnification(magnification);
	}
}
