/*
 * Reads and writes browser cookies for the client through the page's document.cookie, reached with
 * JSObject. setCookie and getCookie return early when RealChatClient.hasJsObject is false and
 * swallow JavaScript errors. Semicolons in values are stored as backticks and restored on read.
 */
package rcs.client;

import java.util.Date;

import netscape.javascript.JSObject;

public class cu
{

 
	public void checkCookieSupport( RealChatClient client)
	{

		try
		{

			JSObject win = JSObject.getWindow( client );
			JSObject doc = (JSObject)win.getMember("document");
			String cookie = (String)doc.getMember("cookie");

			System.out.println("Cookie support enabled.");


		}
		catch( Exception e )
		{


			System.out.println("No cookie support.");


		}

	}



	public void setCookie( String name, String value, int days, RealChatClient client )
	{


		if (!RealChatClient.hasJsObject) return;

		try
		{

			JSObject win = JSObject.getWindow( client );
			JSObject doc = (JSObject)win.getMember("document");

			Date now = null;

			long extra = 0;

			String cookievalue = "";

			// An empty value gets zero days, so its expiry is the current moment.
			if (value.equals("")) days = 0;

			now = new Date();
			// Days become milliseconds at 86400000 per day, so 7 days adds 604800000.
			extra = now.getTime() + (days * 86400000L);

			cookievalue = value.replace(';', '`');

			String cookie = (String)doc.getMember("cookie");

			doc.setMember
			(

				"cookie",

				name + "=" + cookievalue + "; expires=" + client.dateFormat.format( new Date(extra)) + " GMT;"


			);

		}
		catch( Exception e )
		{

		}

	}


	public String getCookie( String name, RealChatClient client )
	{

		if (!RealChatClient.hasJsObject) return null;

		String cookievalue = null;

		try
		{

			JSObject win = JSObject.getWindow( client );
			JSObject doc = (JSObject)win.getMember("document");
			// Each pair follows "; ", the first one too once it is put in front.
			String cookie = "; " + (String)doc.getMember("cookie");

			if (cookie.indexOf( "; " + name + "=" ) == -1) return null;

			// The 3 skips the "; " and "=" around the name. In "; a=1; nick=bob; x=2" the match
			// for nick is at index 5, so the value starts at 12 and is cut at the next semicolon,
			// giving bob.
			cookievalue = cookie.substring(

				cookie.indexOf( "; " + name + "=" ) + name.length() + 3

			);

			if (cookievalue.indexOf(";") != -1) cookievalue = cookievalue.substring(

				0,
				cookievalue.indexOf(";")

			);

			cookievalue = cookievalue.replace('`', ';');

		}
		catch( Exception e )
		{

			return null;

		}

		return cookievalue;

	}

}
