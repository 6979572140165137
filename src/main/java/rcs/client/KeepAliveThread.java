package rcs.client;

import java.io.ObjectOutputStream;

/**
 *  <H1>KeepAliveThread Class ( KeepAliveThread )</H1>
 *  <P>
 *  This class tries to keep the connection to the server alive.  It sleeps for 10 seconds, then sends a packet to the server.
 */
class KeepAliveThread extends Thread {
    protected ObjectOutputStream output;
    protected int interval;
    /**
     *  KeepAliveThread Constructor
     *  <P>
     *  Creates a new keep alive thread which will send keep alive packets to the server every 10 seconds.
     */
    public KeepAliveThread( ChatConnection connection, ObjectOutputStream os) {
        this.connection = connection;
        output = os;
    }

    /**
     *  KeepAliveThread Class Processing
     *  <P>
     *  Waits 10 seconds, then sends a keep alive packet to the server, until the client disconnects or is interrupted.
     */
    public void run() {
        // Both flags are read only between sleeps, so a close or shutdown is noticed up to 10
        // seconds late.
        while ( true ) {
            // check on disconnect
            if ( connection.client.closed ) {
                break;
            }
            // end when the client is shutting down
            if ( connection.client.cleanedUp ) {
                break;
            }

            // The keep-alive goes out after every sleep, even if the client closed during it; the
            // flags are read again only afterward.
            try {
                // wait for 10 seconds
                Thread.sleep(10*1000);
                // after waking up send a keep alive request to the server
                connection.send( 102 );
                // try to do some garbage collection
                System.gc();
            } catch ( InterruptedException ie ) {
                // An interrupt ends the thread at once instead of waiting for the next flag check.
                break;
            } // end try

            // reactivated, run again
        } // end keep alive while loop

        // terminate this thread
        return;
    }
    private final ChatConnection connection;
} // end KeepAliveThread
