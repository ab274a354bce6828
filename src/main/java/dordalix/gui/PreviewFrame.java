/*
 * Shows a camera preview window. When the camera manager has an active capture source and a visual
 * component, that component fills the frame. When the manager reports type 2, the frame shows a
 * "Connecting..." image with the IP camera URL instead. Otherwise it shows a 320×240 "No device
 * selected." image. The constructor increments main.camUsers and kill() decrements it, so the two
 * calls bracket the window's life. updateSize() rebuilds the content on the event dispatch thread,
 * and createPopupMenu() then re-attaches the right-click menu for aspect ratio and full screen to
 * the visual component.
 */
package dordalix.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import dordalix.Main;

public class PreviewFrame extends javax.swing.JFrame implements YFrame {

	private static final long serialVersionUID = -6897424513413909598L;

	  Main main;
	  /**
	   * Holds this frame so that the anonymous listeners and the Runnable in updateSize can reach
	   * the frame, since inside them "this" means the inner object.
	   */
	  final JFrame prev;
	  /**
	   * Set only by the constructor's first branch; updateSize adds the manager's current
	   * component directly and leaves this field as it was.
	   */
	  Component visComp=null;
	  /**
	   * Replaced on every createPopupMenu call; PopupListener reads this field when it shows the
	   * menu, so it always shows the newest menu.
	   */
	  JPopupMenu popup;
	  
	  public PreviewFrame(Main main_in) {
		  main = main_in;

		  prev = this;
		  
		  if (main.iconImage!=null)this.setIconImage(main.iconImage);

		  System.out.println("&&&&&&&&&&&&&& PreviewFrame: SwingUtilities.isEventDispatchThread(): "+SwingUtilities.isEventDispatchThread());
		  
		  setTitle("Dordalix - "+main.lang.getStr("|.PREVW0|"));
		  
		  // The close button does nothing by itself and calls kill() instead, so the user counter,
		  // the saved position and the frame list are updated on every close.
		  setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		  addWindowListener(new WindowAdapter() {
			  public void windowClosing(WindowEvent e) {
				  kill();
			  }
		  });
		  
		  setAlwaysOnTop(main.setHldr.getAlwaysOnTop());

		  // Paired with main.camUsers.dec() at the end of kill().
		  main.camUsers.inc();

		  prev.getContentPane().setBackground(Color.BLACK);
		  
		  // All three checks must pass before the live component is shown: a capture source
		  // exists, it is active, and it has a visual component.
		  if (main.camMan.getDSFG()!=null && 
				  main.camMan.getDSFG().getActive() &&
				  main.camMan.getVisualComponent()!=null){
			  System.out.println("PreviewFrame: Adding visualComponent!");
			  visComp = main.camMan.getVisualComponent();
			  getContentPane().add(visComp);
			  pack();
		  }else if (main.camMan.getType() == 2){
			  // This scratch image is only a surface for measuring the URL text in the 12 pt font;
			  // nothing is drawn on it.
			  BufferedImage tmp_img = new BufferedImage(320, 240, main.biType);
			  Graphics tmp_gg = tmp_img.getGraphics();
	    		
			  tmp_gg.setFont(new Font("Verdana", Font.PLAIN, 12 ));
			  FontMetrics metrics = tmp_gg.getFontMetrics();
			  
			  // The text is drawn at x=20, so adding 40 leaves 20 px of margin on each side. A 400
			  // px URL gives 440; a 150 px URL gives 190, which is raised to the 320 minimum.
			  int width = metrics.stringWidth(main.setHldr.getIpCameraUrl())+40;
			  if (width<320)width=320;

			  BufferedImage img = new BufferedImage(width, 240, main.biType);
			  JLabel info = new JLabel();
			  Graphics gg = img.getGraphics();
			  gg.setColor(Color.WHITE);
			  gg.setFont(new Font("Verdana", Font.PLAIN, 16 ));
			  gg.drawString("Connecting...", 20, 80);
			  gg.setFont(new Font("Verdana", Font.PLAIN, 12 ));
			  gg.drawString(main.setHldr.getIpCameraUrl(), 20, 110);
			  info.setIcon(new ImageIcon(img));
			  getContentPane().add(info);
			  pack();
		  }else{
			  BufferedImage img = new BufferedImage(320, 240, main.biType);
			  JLabel info = new JLabel();
			  Graphics gg = img.getGraphics();
			  gg.setColor(Color.WHITE);
			  gg.setFont(new Font("Verdana", Font.PLAIN, 16 ));
			  gg.drawString("No device selected.", 80, 120);
			  info.setIcon(new ImageIcon(img));
			  getContentPane().add(info);
			  pack();
		  }

		  // Runs after the content is in place, so the popup listener is attached to whatever
		  // visual component the manager holds now.
		  createPopupMenu();
	  }
	  
	  /**
	   * Swaps the frame content for the current capture state and repacks. Off the event dispatch
	   * thread it blocks in invokeAndWait until the swap is done; any exception from that call is
	   * printed and ignored. Unlike the constructor, the fallback here is always the "No device
	   * selected." image, whatever the camera type.
	   */
	  public void updateSize(){
		  if (!SwingUtilities.isEventDispatchThread()){
			  try {
				  SwingUtilities.invokeAndWait(new Runnable(){

					@Override
					public void run() {
						System.out.println("Update previewFrame: SwingUtilities.isEventDispatchThread(): "+SwingUtilities.isEventDispatchThread());
						System.out.println("@@@ Created EventDispatchThread");
						  if (main.camMan.getDSFG()!=null && 
								  main.camMan.getDSFG().getActive() &&
								  main.camMan.getVisualComponent()!=null){
							  // Clears the old content first, so the component is never added
							  // twice and the placeholder label does not stay beside it.
							  prev.getContentPane().removeAll();
			  				  // Taking the preferred size from the capture display size makes
			  				  // pack() fit the frame to the video.
			  				  main.camMan.getVisualComponent().setPreferredSize(main.camMan.getDSFG().getDisplaySize());
							  prev.getContentPane().add(main.camMan.getVisualComponent());
							  prev.pack();
						  }else{
							  prev.getContentPane().removeAll();
							  BufferedImage img = new BufferedImage(320, 240, main.biType);
							  JLabel info = new JLabel();
							  Graphics gg = img.getGraphics();
							  gg.setColor(Color.WHITE);
							  gg.setFont(new Font("Verdana", Font.PLAIN, 16 ));
							  gg.drawString("No device selected.", 80, 120);
							  info.setIcon(new ImageIcon(img));
							  prev.getContentPane().add(info);
							  prev.pack();
						  }
					}
					  
				  });
			  }catch (Exception ex){ex.printStackTrace();}
		  }else{
			  System.out.println("Update previewFrame: SwingUtilities.isEventDispatchThread(): "+SwingUtilities.isEventDispatchThread());
			  if (main.camMan.getDSFG()!=null && 
					  main.camMan.getDSFG().getActive() &&
					  main.camMan.getVisualComponent()!=null){
				  prev.getContentPane().removeAll();
				  main.camMan.getVisualComponent().setPreferredSize(main.camMan.getDSFG().getDisplaySize());
				  prev.getContentPane().add(main.camMan.getVisualComponent());
				  prev.pack();
			  }else{
				  prev.getContentPane().removeAll();
				  BufferedImage img = new BufferedImage(320, 240, main.biType);
				  JLabel info = new JLabel();
				  Graphics gg = img.getGraphics();
				  gg.setColor(Color.WHITE);
				  gg.setFont(new Font("Verdana", Font.PLAIN, 16 ));
				  gg.drawString("No device selected.", 80, 120);
				  info.setIcon(new ImageIcon(img));
				  this.getContentPane().add(info);
				  this.pack();
			  }
		  }
		  
		  // Runs on the calling thread after the content swap has finished, because invokeAndWait
		  // returns only once the Runnable is done.
		  createPopupMenu();
	  }
	  
	  public String getFrameType(){
		  return "prev";
	  }
	  
	  /**
	   * Hides the frame rather than disposing it. The location is stored and the settings written
	   * to main.base_path before the content is removed, and the camera user count is decremented
	   * last.
	   */
	  public void kill(){
		  setVisible(false);
		  main.gui.frames.remove(this);
		  // Unchecks the main window's preview menu item so that it matches the hidden frame.
		  main.gui.jM_W_Preview.setSelected(false);
		  main.setHldr.setPos_prev(this.getLocation());
		  main.setHldr.savetoXML(main.base_path);
		  getContentPane().removeAll();
		  this.removeAll();
		  System.out.println("Removed: "+toString());
		  System.out.println("frames: "+main.gui.frames.size());
		  main.camUsers.dec();
	  }
	  
	  public void setOnTop(boolean onTop){
		  setAlwaysOnTop(onTop);
		  System.out.println("PreviewWin OnTop: "+onTop);
	  }
	  
	  /**
	   * Re-reads the title from the language table; call it after the language changes.
	   */
	  public void changeLang(){
		  setTitle("Dordalix - "+main.lang.getStr("|.PREVW0|"));
	  }
	  
	  /**
	   * Strips every mouse listener from the visual component, including any added elsewhere,
	   * before building a fresh menu. This keeps repeated calls from piling up PopupListeners, so
	   * one remains at the end.
	   */
	  public void createPopupMenu(){

		  System.out.println("Building popup menu for preview window.");
		  
		  if (main.camMan.getVisualComponent()!=null){
			  MouseListener[] ml = main.camMan.getVisualComponent().getMouseListeners();
			  if (ml!=null){
				  for (MouseListener m : ml){
					  main.camMan.getVisualComponent().removeMouseListener(m);
					  System.out.println("Removing: "+m);
				  }
			  }
		  }
		  
		  popup = new JPopupMenu();
		  JCheckBoxMenuItem menuItemAspect = new JCheckBoxMenuItem("Keep aspect ratio");
		  // The aspect item starts from the saved setting; the full screen item below always
		  // starts unchecked.
		  menuItemAspect.setSelected(main.setHldr.isKeepAspectRatio());
		  menuItemAspect.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  // Applies the lock to the capture source and also stores it in the settings, so
				  // the choice is remembered.
				  main.camMan.getDSFG().lockAspectRatio(menuItemAspect.isSelected());
				  main.setHldr.setKeepAspectRatio(menuItemAspect.isSelected());
				  System.out.println("Aspect ratio: "+menuItemAspect.isSelected());
				  // Growing the frame by one pixel and shrinking it back forces a relayout under
				  // the new aspect rule. A maximized frame is then set back to MAXIMIZED_BOTH so
				  // it ends maximized.
				  int winstate = prev.getExtendedState();
				  System.out.println("window state: "+winstate);
				  if (winstate==Frame.MAXIMIZED_BOTH){
					  prev.setSize(prev.getWidth()+1,prev.getHeight());
					  prev.validate();
					  prev.setSize(prev.getWidth()-1,prev.getHeight());
					  prev.validate();
					  prev.setExtendedState(Frame.MAXIMIZED_BOTH);
				  }else{
					  prev.setSize(prev.getWidth()+1,prev.getHeight());
					  prev.validate();
					  prev.setSize(prev.getWidth()-1,prev.getHeight());
					  prev.validate();
				  }
			  }
		  });
		  popup.add(menuItemAspect);

		  JCheckBoxMenuItem menuItemFullscreen = new JCheckBoxMenuItem("Full screen");
		  menuItemFullscreen.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
                  if (menuItemFullscreen.isSelected()){

                      // With no capture source there is nothing to show full screen, so the check
                      // mark is undone and nothing else happens.
                      if (main.camMan.getDSFG()==null){menuItemFullscreen.setSelected(false);return;}

                      // Turns always-on-top off for all frames before going full screen; this
                      // branch does not turn it back on when full screen is left.
                      if (main.setHldr.getAlwaysOnTop())main.gui.setAllFramesOnTop(false);

                      // The default screen is used unless more than one screen exists.
                      GraphicsDevice myDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

                      GraphicsDevice [] gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
                      // The options are labelled "Screen 1" to "Screen n", and the chosen index
                      // maps straight onto gd. With two screens, picking "Screen 2" returns 1 and
                      // selects gd[1].
                      if (gd.length>1){
                          Object [] options = new String[gd.length];
                          for (int i=0;i<gd.length;i++)options[i] = "Screen "+(i+1);
                          int display = JOptionPane.showOptionDialog(prev,"Select fullscreen display:","Dordalix",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
                          // dialog closed without choosing a screen
                          if (display<0){
                              menuItemFullscreen.setSelected(false);
                              return;
                          }
                          myDevice = gd[display];
                      }

                      main.camMan.getDSFG().goFullScreen(myDevice,0);

                  }else{
                      // Unchecking the item leaves full screen through the same capture source.
                      main.camMan.getDSFG().leaveFullScreen();
                      System.out.println("Leaving fullscreen");
                  }
                  System.out.println("Full screen: "+menuItemFullscreen.isSelected());
			  }
		  });
		  popup.add(menuItemFullscreen);

		  // Without a visual component the menu is built but nothing can open it.
		  if (main.camMan.getVisualComponent()!=null){
			  main.camMan.getVisualComponent().addMouseListener(new PopupListener());
		  }

	  }

	  /**
	   * Checks both press and release because Swing reports the popup trigger on press on some
	   * platforms and on release on others.
	   */
	  class PopupListener extends MouseAdapter {

	        public void mousePressed(MouseEvent e) {
	            maybeShowPopup(e);
	        }

	        public void mouseReleased(MouseEvent e) {
	            maybeShowPopup(e);
	        }

	        private void maybeShowPopup(MouseEvent e) {
	            if (e.isPopupTrigger()) {
	    			System.out.println("PreviewFrame popup menu: SwingUtilities.isEventDispatchThread(): "+SwingUtilities.isEventDispatchThread());
	                // Opens the menu at the click point, relative to the component that was
	                // clicked.
	                popup.show(e.getComponent(),
	                    e.getX(), e.getY());
	                
	            }
	        }
	    }

}
