package rcs.client;

/**
 * Thread that runs the client's delayed start two seconds after it is started.
 */
class DelayedStartTask extends Thread
{
    RealChatClient client;

    public DelayedStartTask(RealChatClient c, RealChatClient client)
    {
        this.client = client;
    }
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
        // start.
        if (client.stopped)
            client.destroy();
    }
}
