package rcs.client;

/**
 * Thread that destroys the client two seconds after it is started, if it is still stopped then.
 */
class DelayedDestroyTask extends Thread
{
    RealChatClient client;

    public DelayedDestroyTask(RealChatClient c, RealChatClient client)
    {
        this.client = client;
    }
    /**
     * This runs on its own thread once started, so destroy is called away from the thread that
     * started it.
     */
    public void run()
    {
        try
        {
            // An interrupt ends the 2000 ms wait early without skipping the check below.
            Thread.sleep(2000);
        }
        catch (InterruptedException ie)
        {
        }
        
        // The flag is read after the wait, so clearing it in the meantime cancels the delayed
        // destroy.
        if (client.stopped)
            client.destroy();
    }
}
