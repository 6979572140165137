package rcs.client;

/**
 *  <H1>Garbage Collection Class ( GcThread )</H1>
 */
class GcThread extends Thread {
    GcThread(RealChatClient realchatclient) {
        client = realchatclient;
    }

    /**
     *  Runs a garbage collection every minute until the client shuts down.
     *  An interrupt ends the thread unless debugFlag is 0.
     */
    public void run() {
        // The flag is read only after each sleep, so a shutdown is noticed up to a minute late.
        for ( ; !client.cleanedUp; ) {
            try {
                sleep(60000L);
                System.gc();
            } catch ( InterruptedException ie ) {
                if ( RealChatClient.debugFlag != 0 ) {
                    break;
                }
            }
        }

    }

    private final RealChatClient client;
}
