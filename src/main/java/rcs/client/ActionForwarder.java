/*
 * Passes every action event to the login panel's nickname submission; the event's own details are
 * ignored.
 */
package rcs.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{

    	private final LoginPanel target;

	ActionForwarder(LoginPanel target)
	{
		this.target = target;
	}

	public void actionPerformed (ActionEvent e)
	{
		target.submitNickname();
	}

}
