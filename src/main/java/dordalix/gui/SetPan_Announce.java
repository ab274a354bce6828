/*
 * Builds a bordered panel from Swing parts: a black title bar, a wrapped read-only text between
 * two blank spacer labels, and a row with the info and preview buttons. Its texts are read from
 * the language once, when the panel is built, so an open panel keeps its texts after a language
 * switch until it is built anew. Each button gets a listener of the class named after it, built
 * with this panel.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import dordalix.Main;

/**
 * Settings panel for showing the camera to others: an information message and a button that opens
 * the preview window as Window > Preview does.
 */
public class SetPan_Announce extends JPanel {
	private static final long serialVersionUID = -2315377466183725104L;
	Main main;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JTextArea jTextArea1 = new JTextArea();
    JPanel jPanel3 = new JPanel();
    JButton jButtonInfo = new JButton();
    JButton jButtonPrev = new JButton();
    /**
     * Used only for the information text.
     */
    Font fnt = new Font("Verdana", Font.PLAIN, 12 );

    public SetPan_Announce(Main main_in) {
        main = main_in;
        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jLabel1.setForeground(Color.white);
        // The leading space keeps the title off the left edge of the black bar.
        jLabel1.setText(" "+main.lang.getStr("|.SANN0|"));
        this.setBorder(BorderFactory.createLineBorder(SystemColor.controlText,1));
        jPanel1.setBackground(Color.black);
        jPanel1.setLayout(borderLayout2);
        jPanel2.setLayout(borderLayout3);
        // Five spaces each make blank labels that pad the text on the left and right.
        jLabel2.setText("     ");
        jLabel3.setText("     ");
        // Not opaque, so the panel's background shows through and the text reads like a label.
        jTextArea1.setOpaque(false);
        // A preferred size set here overrides the size Swing would compute from the rows and the
        // wrapped text. In the center of its BorderLayout the area still stretches over the space
        // that is left.
        jTextArea1.setPreferredSize(new Dimension(200, 17));
        jTextArea1.setEditable(false);
        // Wrapping by words needs both settings, because line wrap alone breaks words at the edge.
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setFont(fnt);
        jTextArea1.setText(main.lang.getStr("|.SANN1|"));
        jTextArea1.setRows(7);
        jButtonInfo.setText(main.lang.getStr("|.SANN2|"));
        jButtonInfo.addActionListener(new dordalix.gui.SetPan_Announce_jButtonInfo_actionAdapter(this));
        jButtonPrev.setText(main.lang.getStr("|.PREVW0|"));
        jButtonPrev.addActionListener(new dordalix.gui.SetPan_Announce_jButtonPrev_actionAdapter(this));
        this.add(jPanel1,BorderLayout.NORTH);
        jPanel1.add(jLabel1,BorderLayout.CENTER);
        this.add(jPanel2,BorderLayout.CENTER);
        jPanel2.add(jLabel2,BorderLayout.WEST);
        jPanel2.add(jTextArea1,BorderLayout.CENTER);
        jPanel2.add(jLabel3,BorderLayout.EAST);
        // The buttons sit in jPanel3, whose default FlowLayout centers them in one row.
        jPanel2.add(jPanel3,BorderLayout.SOUTH);
        jPanel3.add(jButtonInfo, null);
        jPanel3.add(jButtonPrev, null);
    }

    void jButtonInfo_actionPerformed(ActionEvent e) {
        // Modal over this panel's window, and returns when the user closes the message.
        JOptionPane.showMessageDialog(this, main.lang.getStr("|.SANN3|"), "Dordalix", JOptionPane.INFORMATION_MESSAGE);
    }

    /** Ticks Window > Preview, which opens the preview; nothing when it is open already. */
    void jButtonPrev_actionPerformed(ActionEvent e) {
        // doClick toggles the item and fires its listeners, so the main window opens and registers
        // the preview itself. The check is needed because a click on an item that is already
        // ticked would untick it and close the preview.
        if (!main.gui.jM_W_Preview.isSelected()) main.gui.jM_W_Preview.doClick();
    }

}
