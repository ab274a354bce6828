/*
 * Builds a settings panel with a camera list filled from CamManager.getDevices() and a format list
 * below it. The panel is laid out in nested BorderLayout panels, and its labels and help text come
 * from the language table. jbInit first loads the formats of the saved camera, then replaces them
 * with a single hint line and disables the format label. Choosing another camera later clears the
 * format list and refills it with that camera's formats through the listener registered at the top
 * of jbInit.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.DefaultEditorKit;

import dordalix.CamManager;
import dordalix.LangXMLParser;
import dordalix.SettingsHolder;

public class SetPan_Cam extends JPanel {
	private static final long serialVersionUID = 1160640533417008311L;
	SettingsHolder setHldr;
    LangXMLParser lang;
    CamManager camMan;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JLabel jLabel2 = new JLabel();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel3 = new JLabel();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel jLabel_Cam = new JLabel();
    JPanel jPanel5 = new JPanel();
    JComboBox jComboBox_Cam;
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    BorderLayout borderLayout7 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    BorderLayout borderLayout8 = new BorderLayout();
    JLabel jLabel_Format = new JLabel();
    JPanel jPanel8 = new JPanel();
    JComboBox jComboBox_Format;
    BorderLayout borderLayout9 = new BorderLayout();
    JPanel jPanel9 = new JPanel();
    JLabel jLabel4 = new JLabel();
    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout10 = new BorderLayout();
    JLabel jLabel7 = new JLabel();
    BorderLayout borderLayout11 = new BorderLayout();
    JPanel jPanel11 = new JPanel();
    DefaultEditorKit kit = new DefaultEditorKit();
    JTextArea jTextArea1 = new JTextArea();
    /**
     * Verdana 12 by default; jbInit replaces it before the combo boxes use it.
     */
    Font fnt = new Font("Verdana", Font.PLAIN, 12 );

    /**
     * Stores the three dependencies before jbInit, which reads all of them. Any exception from
     * jbInit is printed, and the panel then stays partly built.
     */
    public SetPan_Cam(SettingsHolder setHldr_in, LangXMLParser lang_in,CamManager camMan_in) {
        setHldr = setHldr_in;
        lang = lang_in;
        camMan = camMan_in;
        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {

      // For Chinese and Japanese default locales, the logical SansSerif font is used for both
      // combo boxes instead of Verdana.
      String locallang = Locale.getDefault().getLanguage();
      if ("zh".equals(locallang) || "ja".equals(locallang)) {
        fnt = new Font("SansSerif", Font.PLAIN, 12);
      }

      Vector d = camMan.getDevices();
      jComboBox_Cam = new JComboBox(d);
      jComboBox_Cam.setFont(fnt);
      // Registered before the saved selection is restored. The setSelectedIndex call below fires
      // this listener while jComboBox_Format is still null, and the null check makes that first
      // call a no-op.
      jComboBox_Cam.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          System.out.println("actionlisterner - cam");

          if (jComboBox_Format!=null){
              jComboBox_Format.removeAllItems();
              int sel = jComboBox_Cam.getSelectedIndex();
              // Index -1 means nothing is selected, and the list stays empty.
              if (sel==-1)return;
              Vector fv = camMan.getFormatsFor(sel);
              for (int i=0;i<fv.size();i++){
                  jComboBox_Format.addItem(fv.elementAt(i));
              }
          }
        }
      });

      if (d.size()>0){
          if (setHldr.getCam()>=0 && setHldr.getCam()<d.size())jComboBox_Cam.setSelectedIndex(setHldr.getCam());
          // The formats are fetched for the saved camera index, even when the range check above
          // left the combo on its default first entry.
          Vector fv = camMan.getFormatsFor(setHldr.getCam());
          jComboBox_Format = new JComboBox(fv);
          if (jComboBox_Format.getItemCount()!=0){
              // The saved format is restored only when it is in range. With 3 formats a saved
              // index of 2 is selected, while a saved index of 3 leaves the default.
              if (jComboBox_Format.getItemCount()>setHldr.getCamFormat())jComboBox_Format.setSelectedIndex(setHldr.getCamFormat());
          }
      }else{
          // With no devices the format combo starts empty, so the font and listener calls below
          // still have an object to work on.
          jComboBox_Format = new JComboBox();
      }

      jComboBox_Format.setFont(fnt);

        this.setLayout(borderLayout1);
        jLabel1.setForeground(Color.white);
        jLabel1.setText(" "+lang.getStr("|.SCAM0|"));
        this.setBorder(BorderFactory.createLineBorder(SystemColor.controlText,1));
        jPanel1.setBackground(Color.black);
        jPanel1.setLayout(borderLayout2);
        jPanel2.setLayout(borderLayout3);
        jLabel2.setText("     ");
        jLabel3.setText(" ");
        jPanel3.setLayout(borderLayout4);
        jPanel4.setLayout(borderLayout5);
        jLabel_Cam.setVerifyInputWhenFocusTarget(true);
        jLabel_Cam.setText(lang.getStr("|.SCAM1|"));
        jPanel5.setLayout(borderLayout6);
        // The camera combo may grow only to 200 px wide and keeps at least 150 px.
        jComboBox_Cam.setMaximumSize(new Dimension(200,32767));
        jComboBox_Cam.setMinimumSize(new Dimension(150,21));
        jComboBox_Cam.setPreferredSize(new Dimension(26, 21));
        // Each camera change also reaches jComboBox_Cam_actionPerformed through the adapter, after
        // the listener added in the first part of jbInit.
        jComboBox_Cam.addActionListener(new dordalix.gui.SetPan_Cam_jComboBox_Cam_actionAdapter(this));
        jLabel5.setText("     ");
        jLabel6.setText(" ");
        jPanel6.setLayout(borderLayout7);
        jPanel7.setLayout(borderLayout8);
        jLabel_Format.setText(lang.getStr("|.SCAM2|"));
        jPanel8.setLayout(borderLayout9);
        jComboBox_Format.addActionListener(new dordalix.gui.SetPan_Cam_jComboBox_Format_actionAdapter(this));
        jLabel4.setText(" ");
        jPanel9.setLayout(borderLayout10);
        jLabel7.setText(" ");
        jPanel10.setLayout(borderLayout11);
        // A transparent, read-only, word-wrapped text area shows the help text from |.SCAM3| over
        // 7 rows.
        jTextArea1.setOpaque(false);
        jTextArea1.setPreferredSize(new Dimension(200, 17));
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setText(lang.getStr("|.SCAM3|"));
        jTextArea1.setRows(7);
        jTextArea1.setWrapStyleWord(true);
        // The tree is a black title strip on top, spacer labels at west and east, then the camera
        // label and combo, the format label and combo, and the help text lowest.
        this.add(jPanel1,BorderLayout.NORTH);
        jPanel1.add(jLabel1,BorderLayout.CENTER);
        this.add(jPanel2,BorderLayout.CENTER);
        jPanel2.add(jLabel2,BorderLayout.WEST);
        jPanel2.add(jPanel3,BorderLayout.CENTER);
        jPanel3.add(jLabel3,BorderLayout.NORTH);
        jPanel3.add(jPanel4,BorderLayout.CENTER);
        jPanel4.add(jLabel_Cam,BorderLayout.NORTH);
        jPanel4.add(jPanel5,BorderLayout.CENTER);
        jPanel5.add(jPanel6,BorderLayout.CENTER);
        jPanel6.add(jLabel6,BorderLayout.NORTH);
        jPanel6.add(jPanel7,BorderLayout.CENTER);
        jPanel7.add(jLabel_Format,BorderLayout.NORTH);
        jPanel7.add(jPanel8,BorderLayout.CENTER);
        jPanel8.add(jComboBox_Format,BorderLayout.NORTH);
        jPanel5.add(jComboBox_Cam,BorderLayout.NORTH);
        jPanel2.add(jLabel5,BorderLayout.EAST);
        jPanel8.add(jPanel9,BorderLayout.CENTER);
        jPanel9.add(jPanel10,BorderLayout.CENTER);
        jPanel10.add(jLabel7,BorderLayout.NORTH);
        jPanel10.add(jPanel11,BorderLayout.CENTER);
        jPanel11.add(jTextArea1, null);
        jPanel9.add(jLabel4,BorderLayout.NORTH);

        // Overrides the formats loaded above with one hint entry. The format label is disabled,
        // but the combo itself stays enabled.
        jComboBox_Format.removeAllItems();
        jComboBox_Format.addItem("Change in: Settings > Device(x) > Format control");
        jLabel_Format.setEnabled(false);
    }

    void jComboBox_Cam_actionPerformed(ActionEvent e) {
    }

    void jComboBox_Format_actionPerformed(ActionEvent e) {
    }

}
