package rcs.client;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;

import rcs.comm.cMsg;

/**
 * Client side of the server link. It serializes cMsg objects onto the socket's output stream.
 */
class ChatConnection
{

	protected ObjectOutputStream         output;
	protected RealChatClient                   client;
	protected KeepAliveThread                keepAlive;


	/**
	* 
	* ChatConnection() - Sets up the output stream to the server.
	*
	*/ 
	public ChatConnection(Socket socket, RealChatClient client)
	{

		this.client = client;

		try
		{
	
			// The stream is buffered, so every send must flush after writeObject for the message
			// to leave.
			output = new ObjectOutputStream
			(

				new BufferedOutputStream
				(

					socket.getOutputStream()

				)

			);

		}
		catch (IOException e)
		{

			//-- Disconnect.

			client.disconnect

			(

				3,
				client.strings.get("E_NOINPUT") +
				"\n[ " + client.host + ":" + client.port + " ]"

			);

			// After a failed setup, output stays null and no keep-alive thread starts. Later sends do
			// nothing.
			return;

		}

		//-- Start the keep-alive thread on the output stream.

		keepAlive = new KeepAliveThread(this, output);
		keepAlive.start();

	}


 
	/**
	* 
	* Closes the output stream.
	*
	*/
	protected void close2()
    	{

		try
		{ 
		
			if (output != null)
			{

	 			output.close();

			}

			// Clearing output makes subsequent sends no-ops.
			output  =  null;

		}
		catch (Exception e)
		{

			client.showError( -1, "Send close(): IO Error" );
			e.printStackTrace();

		}

	}


    
	/**
	*
	* Called to send a message to the server.
	*
	*/
	public void send(cMsg msg)
    	{

		//-- Apply the translation table.

		if (msg.arg != null)
		{

			// String arguments are replaced in place with their translated form, so the caller's
			// cMsg is modified.
			for (int i = 0; i < msg.arg.length; i++)
			{

				if (msg.arg[i] instanceof String)
				{

					msg.arg[i] = client.strings.translate( (String) msg.arg[i] );

				}

			}

		}

		if (output != null)
		{

	  		try
			{

				output.writeObject( msg );
				output.flush();

	  		}
	  		catch( Exception e )
			{

				// Write errors are reported only while the client has not cleaned up, which keeps
				// shutdown quiet.
				if (!client.cleanedUp)
		  		{

					client.showError( -1, "Send: IO Error" );
					e.printStackTrace();

	  			}

			}

		}

	}
   

	public void send( int packetid, Object arg0, Object arg1, Object arg2, Object arg3)
	{

		send( new cMsg(packetid, arg0, arg1, arg2, arg3) );

	}

	public void send( int packetid, Object arg0, Object arg1, Object arg2 )
	{

		send( new cMsg(packetid, arg0, arg1, arg2) );

	}

	public void send( int packetid, Object arg0, Object arg1 )
	{

		send( new cMsg(packetid, arg0, arg1) );

	}   

	public void send( int packetid, Object arg0 )
	{

		send( new cMsg(packetid, arg0) );

	}

	public void send( int packetid )
	{

		send( new cMsg(packetid) );

	}
   
  
}
