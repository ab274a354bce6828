/*
 * A modal dialog over the main window that shows SetPan_Cam and SetPan_Announce in tabs. Only the
 * device choice of the camera page is read back, by OK, which saves the choice and restarts the
 * camera; Cancel only disposes the dialog.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import dordalix.Main;

/**
 * The Settings dialog with the camera and announce pages. OK applies the chosen camera device.
 */
public class SettingsDialog extends JDialog {

	private static final long serialVersionUID = 7046395271263551183L;

	Main main;
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	SetPan_Cam setPan_Cam;
	SetPan_Announce setPan_Announce;
	JPanel jPanelButtons = new JPanel();
	JButton jButtonOK = new JButton();
	JButton jButtonCancel = new JButton();

	public SettingsDialog(Main main_in) {
		// Modal with the main window as its owner, so setVisible blocks the caller until the
		// dialog is disposed.
		super(main_in.gui, true);
		main = main_in;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setTitle("Dordalix - " + main.lang.getStr("|.MAIN1|"));
		setPan_Cam = new SetPan_Cam(main.setHldr, main.lang, main.camMan);
		setPan_Announce = new SetPan_Announce(main);
		jTabbedPane1.add(main.lang.getStr("|.SCAM0|"), setPan_Cam);
		jTabbedPane1.add(main.lang.getStr("|.SANN0|"), setPan_Announce);
		jButtonOK.setText("OK");
		jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonOK_actionPerformed(e);
			}
		});
		jButtonCancel.setText(main.lang.getStr("|.SET0|"));
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		jPanelButtons.add(jButtonOK);
		jPanelButtons.add(jButtonCancel);
		getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
		getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
		// pack sizes the dialog to its pages' preferred sizes first, because setLocationRelativeTo
		// centers it by its final size.
		pack();
		setLocationRelativeTo(main.gui);
	}

	/** Saves the chosen device and restarts a running camera on it. */
	void jButtonOK_actionPerformed(ActionEvent e) {
		// This is -1 when nothing is selected, for example with no devices, and the check below
		// ignores that case.
		int cam = setPan_Cam.jComboBox_Cam.getSelectedIndex();
		// An unchanged device saves nothing and keeps the running graph.
		if (cam >= 0 && cam != main.setHldr.getCam()) {
			main.setHldr.setCam(cam);
			main.setHldr.savetoXML(main.base_path);
			// restart does nothing when no window uses the camera, and the saved choice is then
			// used at the next start.
			main.camMan.restart();
		}
		dispose();
	}
}
