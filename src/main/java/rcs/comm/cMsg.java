package rcs.comm;

import java.io.Serializable;

/**
 * One message between the chat client and the chat server: a command number and its arguments.
 * Both sides write it with an ObjectOutputStream.
 */
public class cMsg implements Serializable
{
	/**
	 * Client and server must agree on this value, or reading a message fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	public int commandID;
	public Object[] arg;

	public cMsg(int commandID, Object... arg)
	{
		this.commandID = commandID;
		this.arg = arg;
	}
}
