/*
 * Renders a Printable into a PostScript file through the Java print service API. The target
 * document, output file, paper size (A4 by default) and orientation (portrait by default) are held
 * in fields that the constructor or setters fill in any order; exportGraphic then reads them all
 * in one pass. The Printable's own print method is what the stream print service invokes to
 * produce the pages.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import java.awt.print.Printable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

/**
 * 印刷可能なオブジェクトをPostScriptファイルにエクスポートするクラス．
 */
public class PSExporter
{
  Printable document = null;
  File file = null;
  MediaSizeName mediasize_name = MediaSizeName.ISO_A4;
  OrientationRequested o_requested = OrientationRequested.PORTRAIT;

  /**
   * 新しい PSExporter オブジェクトを作成する．
   * @param doc Printableオブジェクト
   * @param o_file ファイルの場所
   */
  public PSExporter(Printable doc, File o_file)
  {
    document = doc;
    file = o_file;
  }

  /**
   * 新しい PSExporter オブジェクトを作成する．パラメータは後で設定する．
   */
  public PSExporter()
  {
  }

  /**
   * エクスポートを実行する．
   * @throws FileNotFoundException ファイル指定が間違っている場合
   * @throws PrintException 印刷エラーが起こった場合
   * @throws IOException ファイル書き出し失敗
   */
  public void exportGraphic()
    throws FileNotFoundException, PrintException, IOException
  {
    // Without a document or a file the method returns silently and writes nothing.
    if (document == null || file == null)return;
    DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
    // 出力ファイルの形式をチェック
    String psmimetype = DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType();
    StreamPrintServiceFactory[] psfactories =
        StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            flavor, psmimetype);
    // If no factory can turn a Printable into PostScript, the method returns without creating the
    // file.
    if (psfactories.length > 0) // 見つかった場合
    {
      // The file is created or truncated only once a factory exists; the finally block closes it
      // even when printing throws.
      FileOutputStream fos = new FileOutputStream(file); // 出力ファイルを用意
      try
      {
        // Takes the first matching factory when several are found.
        StreamPrintService psservice = psfactories[0].getPrintService(fos); // 一番
        // 上で見つかった形式のサービスを選択
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        aset.add(mediasize_name); // 用紙サイズの設定
        aset.add(o_requested); // 縦向き・横向きの設定
        // No per-document attributes; paper size and orientation travel in aset instead.
        Doc doc = new SimpleDoc(document, flavor, null); // Printableを用意
        DocPrintJob pj = psservice.createPrintJob(); // 印刷準備
        pj.print(doc, aset); // 印刷実行
      }
      finally
      {
        fos.close();
      }
    } // end of if
  }

  /**
   * 目的のPrintableオブジェクトをセットする．
   * @param doc Printable
   */
  public void setDocument(Printable doc)
  {
    document = doc;
  }

  /**
   * 出力されるPostScriptファイル（File）をセットする．
   * @param o_file File
   */
  public void setFile(File o_file)
  {
    file = o_file;
  }

  /**
   * 用紙サイズをセットする．デフォルトでA4
   * @param msize MediaSizeName
   */
  public void setMediaSize(MediaSizeName msize)
  {
    mediasize_name = msize;
  }

  /**
   * 縦・横の設定：横の場合はOrientationRequested.LANDSCAPE，縦の場合はOrientationRequested.
   * PORTRAIT
   * @param o_req OrientationRequested
   */
  public void setOrientation(OrientationRequested o_req)
  {
    o_requested = o_req;
  }
}
