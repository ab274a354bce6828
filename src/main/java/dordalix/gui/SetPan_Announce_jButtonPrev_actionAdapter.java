/*
 * Forwards action events from the previous button to SetPan_Announce.jButtonPrev_actionPerformed,
 * so the panel handles them in a named method.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetPan_Announce_jButtonPrev_actionAdapter implements ActionListener {
  SetPan_Announce adaptee;

  SetPan_Announce_jButtonPrev_actionAdapter(SetPan_Announce adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonPrev_actionPerformed(e);
  }
}
