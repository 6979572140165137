/*
 * Plain holder that pairs a command string with a URL and a target, all set once by the
 * constructor.
 */
package rcs.client;

class LinkEntry
{

    public LinkEntry(ChatPanel chatpanel, String s, String s1, String s2)
    {
        command = s;
        url = s1;
        target = s2;
    }

    String command;
    String url;
    String target;
}
