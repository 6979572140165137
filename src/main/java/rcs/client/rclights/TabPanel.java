package rcs.client.rclights;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;

// A row of tab buttons over the tab contents, one card per tab. The
// buttons are blocked (they draw as tabs and ignore presses); the
// selected one is highlighted, and a filler that only shows the edge
// closes the row to the right.

public class TabPanel extends BufferedPanel implements MouseTarget {
  /**
   * Replaced by a new array on every addTab, so a reference held earlier misses later tabs.
   */
  public LightButton[] tabButtons = new LightButton[0];

  private BufferedPanel tabRow = new BufferedPanel();
  private BufferedPanel buttonRow =
    new BufferedPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
  private LightButton filler = new LightButton();

  private CardLayout cards = new CardLayout();
  private BufferedPanel cardPanel = new BufferedPanel(cards);

  private int selected = -1;

  public TabPanel() {
    // A button without a caption or image stays 20 wide, so the filler
    // gets a blank one to take the width the layout gives it.
    filler.setText(" ");
    filler.setBlocked(true);
    filler.setShowsEdge(true);

    tabRow.add(buttonRow, BorderLayout.WEST);
    tabRow.add(filler, BorderLayout.CENTER);

    add(tabRow, BorderLayout.NORTH);
    add(cardPanel, BorderLayout.CENTER);
  }

  public void addTab(String title, Component c, Image image) {
    int n = tabButtons.length;

    LightButton[] b = new LightButton[n + 1];
    System.arraycopy(tabButtons, 0, b, 0, n);

    b[n] = new LightButton();
    b[n].setText(title);
    b[n].setImage(image);
    b[n].setBlocked(true);
    // Only the first tab drops its left strip.
    b[n].setNoLeftEdge(n == 0);
    b[n].addMouseListener(new ReleaseHandler(this, n));

    tabButtons = b;

    buttonRow.add(b[n]);
    // Cards are named by the tab index as a string, matching the name select shows.
    cardPanel.add(c, String.valueOf(n));

    // The first tab selects 0. Later tabs select the current one again, which also highlights the
    // new button.
    select(selected < 0 ? 0 : selected);
  }

  public int getLastTabIndex() {
    return tabButtons.length - 1;
  }

  public int getSelectedIndex() {
    return selected;
  }

  /**
   * An index with no tab highlights no button, and CardLayout.show ignores the unknown name, so
   * the current card stays.
   */
  public void select(int i) {
    selected = i;

    for (int j = 0; j < tabButtons.length; j++) {
      tabButtons[j].setHighlighted(j == i);
      tabButtons[j].repaint();
    }

    cards.show(cardPanel, String.valueOf(i));
    // The card panel alone is laid out by show, which leaves the
    // heavyweight parts of the shown card (a scroll pane, a text field)
    // cut away where the hidden card lay over them; laying out the
    // window gives them their shape back.
    Component top = this;
    // Outside a Window, the topmost parent is validated instead.
    while (!(top instanceof Window) && top.getParent() != null)
      top = top.getParent();
    top.validate();
  }

  public void handleRelease(MouseEvent e, int i) {
    select(i);
  }
}
