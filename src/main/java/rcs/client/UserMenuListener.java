/*
 * Dispatches user-list popup menu choices. The chosen item's label is compared with localized
 * labels from the panel's string table, and a match either calls a ChatPanel helper or sends a
 * numeric server command carrying the selected user's name. A click with no user selected does
 * nothing. After any choice, matched or not, the panel switches back to its first tab.
 */
package rcs.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserMenuListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent actionevent)
    {
        String s = actionevent.getActionCommand();
        String s1 = panel.userList.getSelectedText();
        if(s1 == null)
            return;
label0:
        {
            // Menu items are matched by label text, so they must be built from these same
            // string-table keys. With debugFlag at 0, the first match ends the chain.
            if(s.equals(panel.strings.get("UM_PRIVATE"))) { panel.openPrivateChat(0); if(RealChatClient.debugFlag == 0) break label0; }
            if(s.equals(panel.strings.get("UM_INFO"))) { panel.openPrivateChat(1); if(RealChatClient.debugFlag == 0) break label0; }
            if(s.equals(panel.strings.get("UM_MORE"))) { panel.openProfileUrl(); if(RealChatClient.debugFlag == 0) break label0; }
            if(s.equals(panel.strings.get("UM_IGNORE"))) { panel.toggleIgnore(); if(RealChatClient.debugFlag == 0) break label0; }
            if(s.equals(panel.strings.get("UM_EMOTE_USER"))) { panel.sendEmote(); if(RealChatClient.debugFlag == 0) break label0; }
            // These codes equal those Settings.sendMessage sends for /op, /warn, /freeze, /kick
            // and /ban, here with the selected name as the argument.
            if(s.equals(panel.strings.get("UM_OP"))) { panel.client.connection.send(118, s1); if(RealChatClient.debugFlag == 0) break label0; }
            if(s.equals(panel.strings.get("UM_WARN"))) { panel.client.connection.send(119, s1); if(RealChatClient.debugFlag == 0) break label0; }
            if(s.equals(panel.strings.get("UM_FREEZE"))) { panel.client.connection.send(120, s1); if(RealChatClient.debugFlag == 0) break label0; }
            if(s.equals(panel.strings.get("UM_KICK"))) { panel.client.connection.send(121, s1); if(RealChatClient.debugFlag == 0) break label0; }
            if(s.equals(panel.strings.get("UM_BAN"))) { panel.client.connection.send(122, s1); if(RealChatClient.debugFlag == 0) break label0; }
            if(s.equals(panel.strings.get("UM_APPROVE_ALL"))) { panel.client.connection.send(123, s1); if(RealChatClient.debugFlag == 0) break label0; }
            if(s.equals(panel.strings.get("UM_MODERATE"))) { panel.client.connection.send(124, s1); if(RealChatClient.debugFlag == 0) break label0; }
            if(s.equals(panel.strings.get("UM_GUEST_STAR")))
                panel.client.connection.send(149, s1);
        }
        // return to the first tab after a menu action
        if(panel.tabs.getSelectedIndex() != 0)
            panel.tabs.select(0);
    }

    /**
     * Chat panel supplying the user list, strings, connection and tabs used by every action.
     */
    ChatPanel panel;

    UserMenuListener(ChatPanel chatpanel)
    {
        panel = chatpanel;
    }
}
