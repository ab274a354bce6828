/*
 * Forwards the camera combo box's action events to SetPan_Cam.jComboBox_Cam_actionPerformed for
 * the panel to handle.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetPan_Cam_jComboBox_Cam_actionAdapter implements ActionListener {
  SetPan_Cam adaptee;

  SetPan_Cam_jComboBox_Cam_actionAdapter(SetPan_Cam adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jComboBox_Cam_actionPerformed(e);
  }
}
