/*
 * Thread that, once started, sleeps five minutes (300000 ms) and then disconnects the client with
 * code -1; an interrupt only ends the wait early.
 */
package rcs.client;

class LogoutTimer extends Thread
{
    RealChatClient client;

    public LogoutTimer(RealChatClient c, RealChatClient client)
    {
        this.client = client;
    }
    public void run()
    {
        try
        {
            Thread.sleep(300000);
        }
        catch (InterruptedException ie)
        {
        }
        client.disconnect(-1, "n/a");
    }
}
