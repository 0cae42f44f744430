/*
 * Static helpers for Swing windows: they center a window over a container and show open or save
 * file choosers filtered by a file-name suffix. Both chooser methods store the suffix and
 * description in shared static fields that their filters read, and they return the chosen File or
 * null. The save dialog also adds the suffix when it is missing and asks for confirmation before
 * returning an existing file.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * ユーティリティクラス
 */
public class MiscUtils
{
	public MiscUtils()
	{
	}
	
	/**
	 * フレーム上にダイアログを中心に配置する
	 * 
	 * @param dlg
	 * @param pframe
	 */

    public final static void locateDialog(Window dlg,Container pframe) {
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = pframe.getSize();
		// Centers by the dialog's preferred size. Example: a 400x300 dialog over an 800x600 frame
		// at (100, 50) goes to (300, 200); negative results are clamped to 0 so the dialog stays
		// on screen at the top or left.
		Point loc = new Point(( frmSize.width - dlgSize.width ) / 2 + pframe.getLocation().x,
		                      ( frmSize.height - dlgSize.height  ) / 2 +  pframe.getLocation().y);
		loc.x = (loc.x > 0)?loc.x:0;
	    loc.y = (loc.y > 0)?loc.y:0;
	    dlg.setLocation(loc);
	    
	}
	
	/**
	 * Shared by both dialog methods; the filters read these on every accept call, so the values
	 * from the most recent call apply.
	 */
	static String extension;
	static String description;
	/** ファイルダイアログを用いて、特定の拡張子のファイルを選択させて返す
	 * 
	 * @param parent Component
	 * @param ext String
	 * @param desc String
	 * @return File
	 */
	public final static File showOpenDialog(Component parent, String ext, String desc)
	{
		extension = ext;
		description = desc;
		JFileChooser fchooser = new JFileChooser();
		fchooser.setFileFilter(new FileFilter()
		{
			public boolean accept(File f)
			{
				// A plain case-sensitive suffix test: with ext ".csv", "data.csv" passes and
				// "data.CSV" does not. Directories always pass so the user can navigate.
				if (f.getPath().endsWith(extension) || f.isDirectory())
				{
					return true;
				}
				else
				{
					return false;
				}
			}

			public String getDescription()
			{
				return description;
			}
		}
		);
		
		if(fchooser.showOpenDialog(parent) ==  JFileChooser.APPROVE_OPTION) {
			String filename = fchooser.getSelectedFile().getPath();
			File file = new File(filename);
			return file;
		}
		return null;
	}
    /** ファイルへ保存するための問い合わせダイアログを表示し，選択されたファイルを返す．
     */
    public final static File showSaveDialog(JFrame frame, String ext, String desc) throws HeadlessException {
    	extension = ext;
    	description = desc;
		JFileChooser fchooser = new JFileChooser();
		fchooser.setFileFilter(new FileFilter(){
		    public boolean accept(File f){
		    	if (f.getPath().endsWith(extension) || f.isDirectory())
				{
		    		return true;
				}
				else
				{
					return false;
				}
			}
		    public String getDescription()
		    {
		    	return description;
			}
		}
		);
		if(fchooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION){
			String filename =
				fchooser.getSelectedFile().getPath();
			// With ext ".csv", a typed "out" becomes "out.csv", and "out.csv" is left as it is.
			filename =
				(filename.endsWith(extension)) ? filename : (filename+extension);
			File file = new File(filename);
			if(file.exists()) { // 存在すれば、上書き確認のダイアログ
				// If the user answers No, control falls through to return null, the same result as
				// cancelling the dialog.
				if(JOptionPane.showConfirmDialog(frame,"ファイルが存在します．上書きしてよろしいですか？","確認",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
					return file;
				}
			} else {
					return file;
			}
		}
		return null;
	} 
}
