/*
 * A modal dialog that lets the user pick a font family, a size from 1 to 144, and bold or italic
 * style, and shows sample text in the chosen font. Every control's listener calls changeState,
 * which rebuilds selectedfont from the combo box, spinner and check boxes and then applies it to
 * the preview area. Callers seed the controls with setSelectedFont, call showDialog, which blocks
 * until OK, Cancel or a window close hides the dialog, and then read getSelectedFont when the
 * returned status is APPROVE_OPTION. setPreviewVisible removes or restores the preview label and
 * area and repacks the dialog.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NFontChooser
    extends JDialog {
  /**
   * Return values of showDialog; status always holds one of these two.
   */
  public static int APPROVE_OPTION = 1;
  public static int CANCEL_OPTION = 2;
  JButton button_cancel;
  JButton button_ok;
  JComboBox combobox_fontname;
  /**
   * Family names installed in the local graphics environment, used as the combo box's item list.
   */
  private String[] fontlist;
  /**
   * fontname and fontsize mirror the values last read by getSelectedFont.
   */
  protected String fontname;
  protected int fontsize;
  GridBagLayout gridBagLayout1;
  GridBagLayout gridBagLayout2;
  protected JCheckBox isbold;
  protected JCheckBox isitalic;
  /**
   * Tracks whether the preview label and area are currently in mainpanel, so setPreviewVisible
   * adds or removes them only on a real change.
   */
  protected boolean ispreview_visible;
  JPanel mainpanel;
  JPanel ok_cancel_panel;
  JTextArea preview;
  JLabel preview_explanation;
  /**
   * Font last built by getSelectedFont; updatePreview applies it to the preview area.
   */
  protected Font selectedfont;
  JSpinner spinner_fontsize;
  SpinnerNumberModel spmodel;
  /**
   * showDialog resets this to CANCEL_OPTION and only the OK button sets APPROVE_OPTION, so closing
   * the window reports a cancel.
   */
  protected int status = CANCEL_OPTION;

  /**
   * Builds the dialog owned by the given frame; the no-argument constructor repeats the same steps
   * without an owner.
   */
  public NFontChooser(Frame owner) throws HeadlessException {
    super(owner);
    // Defaults are SansSerif, plain, size 11; setSelectedFont below pushes them into the controls.
    selectedfont = new Font("SansSerif", Font.PLAIN, 11);
    fontname = "SansSerif";
    fontsize = 11;
    isbold = new JCheckBox("Bold", false);
    isitalic = new JCheckBox("Italic", false);
    mainpanel = new JPanel();
    gridBagLayout1 = new GridBagLayout();
    ispreview_visible = true;
    // Spinner starts at 11, is bounded to 1 through 144 and steps by 1.
    spmodel = new SpinnerNumberModel(11, 1, 144, 1);
    spinner_fontsize = new JSpinner(spmodel);
    preview = new JTextArea();
    preview_explanation = new JLabel();
    ok_cancel_panel = new JPanel();
    button_cancel = new JButton();
    button_ok = new JButton();
    gridBagLayout2 = new GridBagLayout();
    try {
      // setting available font family names
      fontlist = GraphicsEnvironment.getLocalGraphicsEnvironment().
          getAvailableFontFamilyNames();
      combobox_fontname = new JComboBox(fontlist);
      // Runs before jbInit attaches the listeners, so no listener fires here; the explicit
      // changeState at the end of setSelectedFont still sets the preview font.
      setSelectedFont(selectedfont);
      // jbInit wires listeners and lays out the panels; pack then sizes the dialog to their
      // preferred sizes, which showDialog uses for centering.
      jbInit();
      pack();

    }
    catch (Exception e) {
      // An exception from the font lookup or layout is printed and the constructor returns
      // normally.
      e.printStackTrace();
    }
  }

  public NFontChooser() throws HeadlessException {
    selectedfont = new Font("SansSerif", Font.PLAIN, 11);
    fontname = "SansSerif";
    fontsize = 11;
    isbold = new JCheckBox("Bold", false);
    isitalic = new JCheckBox("Italic", false);
    mainpanel = new JPanel();
    gridBagLayout1 = new GridBagLayout();
    ispreview_visible = true;
    spmodel = new SpinnerNumberModel(11, 1, 144, 1);
    spinner_fontsize = new JSpinner(spmodel);
    preview = new JTextArea();
    preview_explanation = new JLabel();
    ok_cancel_panel = new JPanel();
    button_cancel = new JButton();
    button_ok = new JButton();
    gridBagLayout2 = new GridBagLayout();
    try {
      // setting available font family names
      fontlist = GraphicsEnvironment.getLocalGraphicsEnvironment().
          getAvailableFontFamilyNames();
      combobox_fontname = new JComboBox(fontlist);
      setSelectedFont(selectedfont);
      jbInit();
      pack();

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void button_cancel_actionPerformed(ActionEvent e) {
    // Status must be set before hiding, because hiding the modal dialog is what lets showDialog
    // return it.
    status = CANCEL_OPTION;
    setVisible(false);
  }

  void button_ok_actionPerformed(ActionEvent e) {
    status = APPROVE_OPTION;
    setVisible(false);
  }

  /**
   * Order matters: getSelectedFont refreshes selectedfont, which updatePreview then reads; the
   * returned font is not needed here.
   */
  protected void changeState() {
    getSelectedFont();
    updatePreview();
  }

  void combobox_fontname_actionPerformed(ActionEvent e) {
    changeState();
  }

  /**
   * Builds a new Font from the controls' current state on each call and caches it in selectedfont,
   * fontname and fontsize. Example: family Serif, spinner at 14 and both boxes checked gives style
   * Font.BOLD | Font.ITALIC, that is 1 | 2 = 3, so new Font("Serif", 3, 14).
   */
  public Font getSelectedFont() {
    fontname = (String) combobox_fontname.getSelectedItem();
    fontsize = spmodel.getNumber().intValue();
    int fontstyle = Font.PLAIN;
    // Bold replaces PLAIN; italic is OR-ed in so both flags can combine.
    if (isbold.isSelected())fontstyle = Font.BOLD;
    if (isitalic.isSelected()) {
      fontstyle = fontstyle | Font.ITALIC;
    }
    selectedfont = new Font(fontname, fontstyle, fontsize);
    return selectedfont;
  }

  void isbold_stateChanged(ChangeEvent e) {
    changeState();
  }

  void isitalic_stateChanged(ChangeEvent e) {
    changeState();
  }

  private void jbInit() throws Exception {
    mainpanel.setLayout(gridBagLayout1);
    // Fixed 66 by 48 sizes keep the preview's height constant whatever the font size, while
    // HORIZONTAL fill in the layout can still widen it.
    preview.setMaximumSize(new Dimension(66, 48));
    preview.setMinimumSize(new Dimension(66, 48));
    preview.setPreferredSize(new Dimension(66, 48));
    // Editable, so the user can type their own sample text to preview.
    preview.setEditable(true);
    preview.setText("ABCabc12345");
    combobox_fontname.setEditable(false);
    combobox_fontname.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        combobox_fontname_actionPerformed(e);
      }
    });
    preview_explanation.setText("Preview:");
    button_cancel.setText("Cancel");
    button_cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        button_cancel_actionPerformed(e);
      }
    });
    button_ok.setText("OK");
    button_ok.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        button_ok_actionPerformed(e);
      }
    });
    ok_cancel_panel.setLayout(gridBagLayout2);
    this.setModal(true);
    this.setTitle("Font Chooser");
    spinner_fontsize.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        spinner_fontsize_stateChanged(e);
      }
    });
    isbold.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        isbold_stateChanged(e);
      }
    });
    isitalic.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        isitalic_stateChanged(e);
      }
    });
    // ipadx of 18 widens the OK button beyond its text.
    ok_cancel_panel.add(button_ok, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 18, 0));
    ok_cancel_panel.add(button_cancel, new GridBagConstraints(1, 0, 1, 1, 0.0,
        0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    // Grid of mainpanel: row 0 holds the family, size and Bold; row 1 the Preview label and
    // Italic; rows 2 to 3 the preview spanning three columns; row 5 the button panel spanning
    // three columns.
    mainpanel.add(combobox_fontname, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(6, 6, 0, 0), 0, 0));
    mainpanel.add(spinner_fontsize, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(6, 0, 0, 0), 0, 0));
    this.getContentPane().add(mainpanel, BorderLayout.CENTER);
    mainpanel.add(preview, new GridBagConstraints(0, 2, 3, 2, 0.0, 0.0
                                                  , GridBagConstraints.CENTER,
                                                  GridBagConstraints.
                                                  HORIZONTAL,
                                                  new Insets(0, 6, 6, 6), 0, 0));
    mainpanel.add(isbold, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE,
                                                 new Insets(6, 0, 0, 6), 0, 0));
    mainpanel.add(isitalic, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.CENTER,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0, 0, 0, 6), 0,
                                                   0));
    mainpanel.add(preview_explanation,
                  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                         , GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 6, 0, 0), 0, 0));
    mainpanel.add(ok_cancel_panel, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 6, 0), 0, 0));
  }

  public void setPreviewVisible(boolean isvisible) {
    // Only a change of state acts, so repeated calls with the same value do nothing; pack resizes
    // the dialog to its new contents.
    if (ispreview_visible && !isvisible) {
      mainpanel.remove(preview_explanation);
      mainpanel.remove(preview);
      pack();
      ispreview_visible = false;
    }
    else if (!ispreview_visible && isvisible) {
      // Same constraints as in jbInit, so the preview and its label return to their original
      // cells.
      mainpanel.add(preview, new GridBagConstraints(0, 2, 3, 2, 0.0, 0.0
                                                    , GridBagConstraints.CENTER,
                                                    GridBagConstraints.
                                                    HORIZONTAL,
                                                    new Insets(0, 6, 6, 6), 0,
                                                    0));
      mainpanel.add(preview_explanation,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 6, 0, 0), 0, 0));
      pack();
      ispreview_visible = true;
    }
  }

  /**
   * The combo box is not editable, so a family missing from the installed list leaves the previous
   * selection in place. After jbInit each setter can fire a listener; the closing changeState
   * still updates the preview when no control value changed.
   */
  public void setSelectedFont(Font font) {
    combobox_fontname.setSelectedItem(font.getFamily());
    spinner_fontsize.setValue(new Integer(font.getSize()));
    isbold.setSelected(font.isBold());
    isitalic.setSelected(font.isItalic());
    changeState();
  }

  public int showDialog() {
    // Centers the packed dialog on the screen; the size is clamped only for computing the location
    // and is never applied back. Example: a 400 by 300 dialog on a 1920 by 1080 screen goes to
    // (760, 390); a 2000-wide dialog is clamped to 1920, giving x of 0.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogsize = this.getSize();
    if (dialogsize.height > screenSize.height)dialogsize.height = screenSize.
        height;
    if (dialogsize.width > screenSize.width)dialogsize.width = screenSize.width;
    this.setLocation( (screenSize.width - dialogsize.width) / 2,
                     (screenSize.height - dialogsize.height) / 2);
    status = CANCEL_OPTION;
    // Because the dialog is modal, this call blocks until a button handler or a window close hides
    // it.
    this.setVisible(true);
    return status;
  }

  void spinner_fontsize_stateChanged(ChangeEvent e) {
    changeState();
  }

  private void updatePreview() {
    // Repaint so the new font shows at once.
    preview.setFont(selectedfont);
    preview.repaint();
  }

}
