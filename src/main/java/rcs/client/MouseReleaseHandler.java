/*
 * Sends mouse releases on the chat panel's buttons, lists and about link to the matching ChatPanel
 * action by comparing the event source with each component field of the owner. While
 * RealChatClient.debugFlag is zero, the first matching source runs its action and the method
 * returns. Otherwise the checks go on through the remaining components.
 */
package rcs.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseReleaseHandler extends MouseAdapter {
	/**
	 * Panel whose component fields are compared with each event source and whose methods do the
	 * work.
	 */
	private final ChatPanel owner;
	MouseReleaseHandler(ChatPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		// Read once, so every check in this call sees the same value.
		final int N = RealChatClient.debugFlag;

		Object source = event.getSource();

		if (source == owner.whoWhereButton) {
			owner.sendHelpCommand();
			if (N == 0) return;
		}
		if (source == owner.awayButton) {
			owner.toggleAway();
			if (N == 0) return;
		}
		if (source == owner.emotionsButton) {
			owner.toggleEmotionsView();
			if (N == 0) return;
		}
		if (source == owner.helpButton) {
			owner.openLogoLink();
			if (N == 0) return;
		}
		if (source == owner.logoutButton) {
			owner.confirmLogout();
			if (N == 0) return;
		}
		if (source == owner.infoButton) {
			owner.openPrivateChat(1);
			if (N == 0) return;
		}
		if (source == owner.privateButton) {
			owner.openPrivateChat(0);
			if (N == 0) return;
		}
		if (source == owner.ignoreButton) {
			owner.toggleIgnore();
			if (N == 0) return;
		}
		if (source == owner.emoteButton) {
			owner.sendEmote();
			if (N == 0) return;
		}
		if (source == owner.warnButton) {
			owner.warnSelectedUser();
			if (N == 0) return;
		}
		if (source == owner.kickButton) {
			owner.kickSelectedUser();
			if (N == 0) return;
		}
		if (source == owner.clearButton) {
			owner.clearChat();
			if (N == 0) return;
		}
		if (source == owner.saveButton) {
			owner.showSessionLog();
			if (N == 0) return;
		}
		if (source == owner.exploreButton) {
			// The only action that is passed the event itself.
			owner.showUserMenu(event);
			if (N == 0) return;
		}
		if (source == owner.emotionList) {
			owner.onEmoticonDoubleClick();
			if (N == 0) return;
		}
		if (source == owner.userList) {
			owner.onUserDoubleClick();
			if (N == 0) return;
		}
		// Only this exact modifier value triggers anything; any other combination held on release
		// does nothing.
		if (source == owner.aboutTab.linkArea) {
			// shift, ctrl, meta and alt held while releasing the first button
			if (event.getModifiers() == 31) {
				owner.chatTab.canvas.appendText("\n\nCopyright © 1998-2002 Jane Roe,"
						+ " Acme Labs.\nVisit http://www.acme-labs.example/"
						+ " for details.\n\n");
				// Sent after the text is appended, through the client's connection.
				owner.client.connection.send(117);
			}
		}
	}
}
