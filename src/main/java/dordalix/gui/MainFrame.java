/*
 * Builds the menu bar and keeps frames, the list of open YFrame windows that CamManager, the
 * language menu and setAllFramesOnTop walk to update each window. The Preview check item is the
 * single switch for the preview: ticking it builds and registers a PreviewFrame, and unticking it
 * kills every frame of type "prev". Other code opens the preview by clicking that item.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import dordalix.Main;

/**
 * The main window: menus Window (Preview), Settings and Language. Keeps the open frames.
 */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = 5409811203346123431L;

	Main main;
	/**
	 * A Vector, whose synchronized methods let the IP camera connector thread copy it while the
	 * event thread changes it.
	 */
	public Vector<YFrame> frames = new Vector<YFrame>();
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jM_Window = new JMenu();
	public JCheckBoxMenuItem jM_W_Preview = new JCheckBoxMenuItem();
	JMenu jM_Settings = new JMenu();
	JMenuItem jM_S_Open = new JMenuItem();
	JMenu jM_Lang = new JMenu();

	public MainFrame(Main main_in) {
		main = main_in;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setTitle("Dordalix");
		if (main.iconImage != null) setIconImage(main.iconImage);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jM_W_Preview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jM_W_Preview_actionPerformed(e);
			}
		});
		jM_S_Open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SettingsDialog(main).setVisible(true);
			}
		});
		// one item per language file in lang/
		String[] files = new File(main.base_path + "lang").list();
		// list() gives null when lang/ is missing or unreadable, which leaves the Language menu
		// empty.
		if (files != null) {
			// File.list promises no order, so sorting keeps the menu alphabetical: "de" comes
			// before "en".
			Arrays.sort(files);
			for (String file : files) {
				if (!file.endsWith(".xml")) continue;
				// Strips ".xml", so "de.xml" gives "de", the code that load and setLang expect.
				final String code = file.substring(0, file.length() - 4);
				JMenuItem item = new JMenuItem(code);
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setLang(code);
					}
				});
				jM_Lang.add(item);
			}
		}
		jM_Window.add(jM_W_Preview);
		jM_Settings.add(jM_S_Open);
		jMenuBar1.add(jM_Window);
		jMenuBar1.add(jM_Settings);
		jMenuBar1.add(jM_Lang);
		setJMenuBar(jMenuBar1);
		// Texts are set after all the menus exist, because changeLang writes to each of them.
		changeLang();
		setSize(400, 120);
	}

	/** Ticked, opens the preview at its saved position; unticked, closes it. */
	void jM_W_Preview_actionPerformed(ActionEvent e) {
		if (jM_W_Preview.isSelected()) {
			PreviewFrame prev = new PreviewFrame(main);
			prev.setLocation(main.setHldr.getPos_prev());
			frames.add(prev);
			prev.setVisible(true);
		} else {
			// Iterates a copy, because kill drops the frame from frames.
			for (YFrame frame : new Vector<YFrame>(frames)) {
				if (frame.getFrameType().equals("prev")) frame.kill();
			}
		}
	}

	void setLang(String code) {
		main.lang.load(main.base_path, code);
		main.setHldr.setLang(code);
		// Saved right away, so the choice survives even if the program ends without another save.
		main.setHldr.savetoXML(main.base_path);
		changeLang();
		for (YFrame frame : frames) frame.changeLang();
	}

	void changeLang() {
		jM_Window.setText(main.lang.getStr("|.MAIN0|"));
		jM_W_Preview.setText(main.lang.getStr("|.PREVW0|"));
		jM_Settings.setText(main.lang.getStr("|.MAIN1|"));
		jM_S_Open.setText(main.lang.getStr("|.MAIN3|"));
		jM_Lang.setText(main.lang.getStr("|.MAIN2|"));
	}

	public void setAllFramesOnTop(boolean onTop) {
		for (YFrame frame : frames) frame.setOnTop(onTop);
	}
}
