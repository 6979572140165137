package rcs.client;

import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import rcs.comm.cMsg;

/**
 *  <H1>MessageReader Class ( MessageReader )</H1>
 *  <P>
 *  This class is responsible for reading from the server connection via a new instance of an ObjectInputStream
 *  returned from the socket connection.  It runs in its own thread.  If the user is ever disconnected from the server,
 *  the 'run()' method will return and the thread will terminate.
 *  <P>
 *  All 'cMessages' sent from the server come through this input stream.  The 'cMessages' are arranged in a switch statement
 *  which, depending on which command was issued by the server, will do what is needed to handle that data.
 *  When the read loop ends a call is made to 'client.disconnect()' and the method returns, terminating the thread.
 */
class MessageReader extends Thread {
    protected ObjectInputStream is;
    protected RealChatClient client;


    /**
     *  MessageReader Constructor
     *  <P>
     *  This creates a new instance of the ObjectInputStream using the socket connection passed by the client.
     *  If any errors occur in this setup, the client is notified and the thread is not started.
     *  If all went well, the thread that this class runs in will start.  This thread will now read cMessages
     *  from the server.  See 'run()' for more details.
     */
    public MessageReader( Socket socket, RealChatClient client) {
        // This is assigned before the stream is opened because the failure paths below call
        // client.disconnect and read client.strings, host and port. The ObjectInputStream
        // constructor reads the stream header, so it blocks until the server has written one.
        this.client = client;

        // use the socket connection to open the ObjectInputStream. (Server Communication)
        try {
            is = new ObjectInputStream( new BufferedInputStream( socket.getInputStream() ) );
        } catch ( StreamCorruptedException sce ) {
            // an error with the stream occured
            client.disconnect( 3, client.strings.get("E_NOOUTPUT") + "\n[ " + client.host + ":" + client.port + " ]" );
            // Returning here skips start(), so no reader thread runs. A corrupt header gives
            // disconnect type 3 and any other failure gives type 2.
            return;
        } catch ( Exception e ) {
            // any other error
            client.disconnect( 2, client.strings.get("E_NOOUTPUT") + "\n[ " + client.host + ":" + client.port + " ]" );
            return;
        }

        // call run method and start thread
        start();
    }


    /**
     * Interrupting does not wake a read blocked on a plain socket stream. The run loop ends only
     * when readObject fails or client.closed is seen between messages.
     */
    protected void stopReader() {
        try {
            interrupt();
        } catch ( Exception e ) {
            System.err.println("error stoppping reader.");
        }

    }


    /**
     * Every call ends the text with a newline; callers that must not add one write to the canvas
     * directly.
     */
    public void appendText(String s) {
        client.chatPanels.chatTab.canvas.appendText( s + "\n");
    }


    /**
     *  MessageReader Class Does CMessage Processing
     *  <P>
     *  This method is NOT called directly.  It runs when the thread is started.  This method does all the work
     *  involved with reading from the input stream and appropriatly handling incoming 'cMessages' based on what
     *  command was issued by the server.
     */
    public synchronized void run() {
        // run is synchronized, so this reader's monitor is held for the thread's whole life, and
        // any other synchronized call on this instance would wait until it returns.
        cMsg cmsg = null;
        // 0 means normal logout; it also stays 0 when the loop ends on a read error or a null
        // object.
        int disconnectType = 0;


        // loop until the client is disconnected
        while ( ! client.closed ) {
            // clear any old copies
            cmsg = null;

            // wait for incoming messages
            try {
                // try to get a cMsg object (serialized) from the stream and cast it as a cMsg object
                cmsg = (cMsg) is.readObject();
            } catch ( java.lang.Exception e ) {
                // Any failure here, including an object that is not a cMsg, ends the loop and
                // leads to disconnect type 0.
                System.err.println("\ndisconnected: " + e);
                break;
            }

            // if cmsg != null, proceed with command processing...
            // if cmsg == null, stop reading.
            if ( cmsg != null ) {

                // check for arguements in the cmsg
                // if the args are type string, then let the language module convert them
                // so that any incoming data will be transfered properly.
                if ( cmsg.arg != null ) {
                    // go through arguements
                    for ( int i=0; i < cmsg.arg.length; i++ ) {
                        // Only top-level String arguments are converted, and this happens before
                        // any case reads them. Vectors, arrays and Dates pass unchanged, so the
                        // cases for those convert their elements themselves.
                        if ( cmsg.arg[i] instanceof String ) {
                            cmsg.arg[i] = client.strings.convert( (String) cmsg.arg[i] );
                        }
                    } // end arguements for loop
                }

                // the following should be handled first
                if ( cmsg.commandID == 255 ) {
                    // These commands end the session and are tested before the switch, so each
                    // break leaves the while loop. 255 maps to 0, 206 to 1, 251 to 2 and 252 to 3;
                    // see the exit handling after the loop.
                    disconnectType = 0;
                    break;
                } else if ( cmsg.commandID == 206 ) {
                    disconnectType = 1;
                    break;
                } else if ( cmsg.commandID == 251 ) {
                    disconnectType = 2;
                    break;
                } else if ( cmsg.commandID == 252 ) {
                    disconnectType = 3;
                    break;
                }

                // now check for other command types
                try {
                // Only ClassCastException is caught around the switch; cases that expect other
                // failures, such as parse or index errors, wrap those steps in their own try
                // blocks. After a caught cast error the loop reads the next message.
                switch ( cmsg.commandID ) {
                    case 201 : {
                        // data message... send to display
                        String text = "`0";
                        String text2 = "`4" + (String) cmsg.arg[0];
                        appendText( text + text2 );
                        break;
                    }
                    case 202: {
                        // unique user id, passed through the client's text filter
                        client.nick = client.censorWords( (String) cmsg.arg[0] );
                        break;
                    }
                    case 203: {
                        // disable the command controls
                        if ( client.chatPanels.extendedMode ) {
                            client.chatPanels.toolBar.buttons[1].setEnabled( false );
                        }
                        client.chatPanels.commandButton.setEnabled( false );
                        // commandPending is cleared here and in case 204, so either reply ends a
                        // pending command.
                        client.chatPanels.commandPending = false;
                        break;
                    }
                    case 204: {
                        // open room response
                        if ( client.chatPanels.openRoomPending ) {
                            // finishOpenRoom runs only if an open request is pending, but
                            // commandPending is cleared either way.
                            client.chatPanels.finishOpenRoom();
                        }
                        client.chatPanels.commandPending = false;
                        break;
                    }
                    case 205: {
                        // user has now been accepted by the server,
                        // this client displays a message to let the user know.
                        client.statusPanel.setText2("Connected successfully.\n");

                        // display MOTD
                        System.out.println( ( (String) cmsg.arg[0] ).replace( '|', '\n' ) );
                        // Each '|' in the text becomes a line break; the same text is printed to
                        // standard output and shown in the about tab.
                        client.chatPanels.aboutTab.chatServerText.setText( ( (String) cmsg.arg[0] ).replace( '|', '\n' ) );

                        break;
                    }
                    case 207: {
                    // join room response, returns a string containing the current room name and another string containing the
                    // people in that room.  This client posts a message in the chat area only if the client's preferences say to do so.

                        // current room
                        client.channel = ( String ) cmsg.arg[0];

                        // show the in room notice
                        client.setWindowTitle( formatMessage( client.strings.get("M_IN"), client.nick, ( (String) cmsg.arg[0] ) + " - " + client.title ) );

                        // The channel and window title are updated before this test, so turning
                        // showRoomInfo off hides only the chat-area notices.
                        if ( !client.showRoomInfo ) {
                            break;
                        }


                        // display the room and its people in the chat area
                        appendText( formatNotice( client.strings.get("M_YOU_ARE_IN"), (String)cmsg.arg[0] ) );
                        appendText( formatNotice( client.strings.get("M_PEOPLE_IN_ROOM"), (String)cmsg.arg[1] ) );
                        break;
                    }
                    case 208: {
                    // people in rooms
                        if ( client.chatPanels.extendedMode ) {
                            appendText( formatNotice( client.strings.get("M_PEOPLE_IN_ROOMS"), (String)cmsg.arg[0], (String)cmsg.arg[1] ) );
                        }

                        break;
                    }
                    case 209: {
                    // highlighted message, set apart in the chat area
                        client.chatPanels.chatTab.canvas.appendText( "\b" );
                        appendText( "`0" + "`6" + (String)cmsg.arg[0] );
                        client.chatPanels.chatTab.canvas.appendText( "\b" );
                        break;
                    }
                    case 210: {
                    // list of users with their status ( "name|status" )
                        client.chatPanels.userList.clear();

                        // Each element is "name|status" with a decimal status. Example: "alice|2"
                        // gives id "alice", status 2 and color roleColors[3].
                        Enumeration cenum = ( (Vector) cmsg.arg[0] ).elements();

                        while ( cenum.hasMoreElements() ) {
                            // An entry without '|', with a non-numeric status, or whose status+1
                            // falls outside roleColors throws and is skipped; the rest of the list
                            // is still added.
                            try {
                                String sTmp = ( String ) cenum.nextElement();
                                String id = sTmp.substring( 0, sTmp.indexOf('|') );
                                int mstat = Integer.parseInt( sTmp.substring( sTmp.indexOf('|') + 1 ), 10 );
                                // The local user at status 0 is moved to -1, which selects
                                // roleColors[0] and sets its own row apart.
                                if ( id.equals( client.nick ) && mstat == 0 ) {
                                    mstat = -1;
                                }
                                // id is compared with the nick before conversion and is converted
                                // only for display.
                                client.chatPanels.userList.addSingleRowWithColor( client.strings.convert(id), client.roleColors[mstat+1] );
                            } catch ( Exception e ) {
                                // neglect any errors
                                continue;
                            }
                        } // end while enum

                        break;
                    }
                    case 211: {
                    // requested list of room names and information
                        client.chatPanels.roomsTab.roomTable.clear();

                        // Each element is a String[] with at least five entries. Index 3 holds a
                        // type code and index 4 may be null.
                        Enumeration en = ( (Vector) cmsg.arg[0] ).elements();

                        while ( en.hasMoreElements() ) {
                            try {
                                String[] sRoom = (String[])en.nextElement();
                                sRoom[0] = client.strings.convert(sRoom[0]);
                                sRoom[1] = client.strings.convert(sRoom[1]);
                                // A null at index 4 becomes "" before conversion.
                                if ( sRoom[4] == null ) sRoom[4] = "";
                                sRoom[4] = client.strings.convert(sRoom[4]);
                                // Codes "0" and "1" become the public and user room labels, "10"
                                // and "11" both become the protected label, and any other code is
                                // shown as sent. The array is changed in place and then passed to
                                // putRoom.
                                if ( sRoom[3].equals("0") ) sRoom[3] = client.strings.get("L_PUBLIC_ROOM");
                                if ( sRoom[3].equals("1") ) sRoom[3] = client.strings.get("L_USER_ROOM");
                                if ( sRoom[3].equals("10") ) sRoom[3] = client.strings.get("L_PROTECTED_ROOM");
                                if ( sRoom[3].equals("11") ) sRoom[3] = client.strings.get("L_PROTECTED_ROOM");
                                client.chatPanels.roomsTab.roomTable.putRoom( sRoom );
                            } catch (Exception e) {
                                // A bad entry is printed and skipped; the remaining rooms are
                                // still loaded.
                                e.printStackTrace();
                            }
                        } // end while enum
                        // This is set after the loop even if entries failed or the list was empty.
                        client.roomListLoaded = true;

                        break;
                    }
                    case 212 : {
                    // this is used to add all the chatlists to the chatlist panel
                        client.chatPanels.emotionList.clear();

                        String[] l = (String[])cmsg.arg[0];
                        String s;
                        // The loop stops at the first null, so the array must hold a null after
                        // the last emotion name.
                        for (int i=0; ( s = l[i] ) != null; i++) {
                             client.chatPanels.emotionList.addSingleRow( client.strings.convert(s) );
                        }
                        client.emotionsLoaded = true;
                        break;
                    }
                    case 213: {
                    // a user has entered the room
                        String room = ( String ) cmsg.arg[0];
                        int mstat = 0;
                        try {
                            // A status that is not a decimal number stays 0. Example: "3" selects
                            // roleColors[4].
                            mstat = Integer.parseInt( ( String ) cmsg.arg[1], 10 );
                        } catch ( Exception e ) {
                            // neglect any errors
                        }

                        if ( room.equals( client.nick ) && mstat == 0 ) {
                            mstat = -1;
                        }
                        client.chatPanels.userList.addSingleRowWithColor( room, client.roleColors[mstat+1] );

                        // user has entered the room
                        if ( client.showPeopleEntering ) {
                            appendText( formatNotice( client.strings.get("M_ENTERED"), room ) );
                        }

                        // play login sound
                        if ( !client.soundDisabled && client.userEntrySound ) {
                            // The same two flags gate the leave sound in case 214.
                            client.enterSound.play();
                        }

                        break;
                    }
                    case 214: {
                    // received notice that a user has left the room
                        String name = ( String ) cmsg.arg[0];

                        try {
                            // Removing a name that is not in the list is ignored.
                            client.chatPanels.userList.removeRow( name );
                        } catch (Exception e) {
                            // neglect any errors
                        }

                        // private chat < notifiy the user that the other user left
                        PrivateChatDialog tpanel = (PrivateChatDialog) client.windowMap.get(client.strings.convert(name));
                        if ( tpanel != null ) {
                            tpanel.chatArea.appendText( formatNotice( client.strings.get("M_GONE"), name ) );
                        }

                        // user has left the room
                        if ( client.showPeopleEntering ) {
                            appendText( formatNotice( client.strings.get("M_GONE"), name ) );
                        }

                        // play logoff sound
                        if ( !client.soundDisabled && client.userEntrySound ) {
                            client.goneSound.play();
                        }

                        break;
                    }
                    case 215: {
                    // a user was set as a temporary operator
                        String string = (String)cmsg.arg[0];
                        // Row colors by role: 1 regular, 3 moderated, 4 allowed to speak, 5
                        // temporary operator, 6 operator, 7 administrator; index 0 is used for the
                        // local user at status 0. The color changes only if the user is listed,
                        // but the notice is shown either way.
                        int i = client.chatPanels.userList.indexOfRow( string );
                        if ( i != -1 ) {
                            client.chatPanels.userList.setCellColor( 0, i, client.roleColors[5] );
                        }

                        appendText( formatNotice( client.strings.get("L_IS_NOW"),
                                                string,
                                                client.strings.get("L_TEMP_OPERATOR") ) );
                        break;
                    }
                    case 216: {
                    // a user has had their privledges revoked and set as regular user
                        String string = (String)cmsg.arg[0];
                        int i = client.chatPanels.userList.indexOfRow( string );
                        if ( i != -1 ) {
                            client.chatPanels.userList.setCellColor( 0, i, client.roleColors[1] );
                        }

                        appendText( formatNotice( client.strings.get("L_IS_NOW"),
                                                string,
                                                client.strings.get("L_REGULAR_USER") ) );
                        break;
                    }
                    case 217: {
                    // user has been granted operator status
                        String string = (String)cmsg.arg[0];
                        int i = client.chatPanels.userList.indexOfRow( string );
                        if ( i != -1 ) {
                            client.chatPanels.userList.setCellColor( 0, i, client.roleColors[6] );
                        }

                        appendText( formatNotice( client.strings.get("L_IS_NOW"),
                                                string,
                                                client.strings.get("L_OPERATOR") ) );
                        break;
                    }
                    case 218: {
                    // user has been granted administrator status
                        String string = (String)cmsg.arg[0];
                        int i = client.chatPanels.userList.indexOfRow( string );
                        if ( i != -1 ) {
                            client.chatPanels.userList.setCellColor( 0, i, client.roleColors[7] );
                        }

                        appendText( formatNotice( client.strings.get("L_IS_NOW"),
                                                string,
                                                client.strings.get("L_ADMINISTRATOR") ) );
                        break;
                    }
                    case 219: {
                    // user is moderated
                        String string = (String)cmsg.arg[0];
                        int i = client.chatPanels.userList.indexOfRow( string );
                        if ( i != -1 ) {
                            client.chatPanels.userList.setCellColor( 0, i, client.roleColors[3] );
                        }

                        appendText( formatNotice( client.strings.get("M_MODERATED_CHANNEL"), string ) );
                        break;
                    }
                    case 220: {
                    // this is displayed if a user is warned
                        appendText( formatNotice( client.strings.get("M_WAS_WARNED"),
                                                                (String)cmsg.arg[0],
                                                                (String)cmsg.arg[1]
                                                                                    ) );
                        break;
                    }
                    case 221: {
                    // this is displayed if a user is frozen
                        appendText( formatNotice( client.strings.get("M_WAS_FROZEN"),
                                                                (String)cmsg.arg[0],
                                                                (String)cmsg.arg[1]
                                                                                    ) );
                        break;
                    }
                    case 222: {
                    // this is displayed if a user was kicked from the room.
                        appendText( formatNotice( client.strings.get("M_WAS_KICKED"),
                                                                (String)cmsg.arg[0],
                                                                (String)cmsg.arg[1]
                                                                                    ) );
                        break;
                    }
                    // This shows the same kicked text as case 222.
                    case 223: {
                    // this is displayed with the kicked notice as well
                        appendText( formatNotice( client.strings.get("M_WAS_KICKED"),
                                                                (String)cmsg.arg[0],
                                                                (String)cmsg.arg[1]
                                                                                    ) );

                        break;
                    }
                    case 224: {
                    // request to update a room in the room list
                        try {
                            String[] ansstr = (String[]) cmsg.arg[0];

                            // Type codes are mapped as in case 211. Any failure is printed and the
                            // message is otherwise dropped.
                            if ( ansstr[4] == null ) ansstr[4] = "";
                            if ( ansstr[3].equals("0") ) ansstr[3] = client.strings.get("L_PUBLIC_ROOM");
                            if ( ansstr[3].equals("1") ) ansstr[3] = client.strings.get("L_USER_ROOM");
                            if ( ansstr[3].equals("10") ) ansstr[3] = client.strings.get("L_PROTECTED_ROOM");
                            if ( ansstr[3].equals("11") ) ansstr[3] = client.strings.get("L_PROTECTED_ROOM");

                            client.chatPanels.roomsTab.roomTable.putRoom( ansstr );
                        } catch ( Exception ex ) {
                            ex.printStackTrace();
                        }

                        break;
                    }
                    case 225: {
                    // request to remove a room from the room list
                        try {
                            client.chatPanels.roomsTab.roomTable.removeRow( (String) cmsg.arg[0] );
                        } catch (Exception e) {
                            // neglect any errors
                        }

                        break;
                    }
                    case 226: {
                    // user has been frozen
                        appendText( formatNotice( client.strings.get("M_YOU_FROZEN"),
                                                                (String) cmsg.arg[0]
                                                                                    ) );
                        break;
                    }
                    case 227: {
                    // user has been unfrozen
                        appendText( formatNotice( client.strings.get("M_UNFROZEN"),
                                                                (String) cmsg.arg[0]
                                                                                    ) );
                        break;
                    }
                    case 228: {
                    // user has been set as away
                        String user = (String) cmsg.arg[0];

                        // Away changes of ignored users are neither shown in the list nor
                        // announced.
                        if ( client.ignoredUsers.get(user) != null ) {
                            break;
                        }

                        int i = client.chatPanels.userList.indexOfRow( user );
                        if ( i != -1 ) {
                            // The away font is the list's style2 font made bold italic at the same
                            // size; case 229 restores the plain style2 font.
                            Font f = new Font( client.chatPanels.userList.style2.font.getName(),
                                                            Font.BOLD | Font.ITALIC,
                                                            client.chatPanels.userList.style2.font.getSize() );
                            client.chatPanels.userList.setCellFont( 0, i, f );
                        }
                        appendText( formatNotice( client.strings.get("M_AWAY"), user ) );
                        break;
                    }
                    case 229: {
                    // user has come back from away state
                        String user = (String) cmsg.arg[0];

                        if ( client.ignoredUsers.get(user) != null ) {
                            break;
                        }

                        int i = client.chatPanels.userList.indexOfRow( user );
                        if ( i != -1 ) {
                            client.chatPanels.userList.setCellFont( 0, i, client.chatPanels.userList.style2.font );
                        }

                        appendText( formatNotice( client.strings.get("M_BACK"), user ) );
                        break;
                    }
                    case 230: {
                    // user has switched to another room
                        if ( client.showPeopleEntering ) {
                            appendText( formatNotice( client.strings.get("M_GO_TO"),
                                                                (String)cmsg.arg[0],
                                                                (String)cmsg.arg[1] ) );
                        }

                        break;
                    }
                    case 231: {
                    // display a message from a non-ignored user
                        String user = (String)cmsg.arg[0];
                        // Ignored senders are dropped before both display and sound.
                        if ( client.ignoredUsers.get( user ) != null ) {
                            break;
                        }

                        // Only the message text is censored, not the sender's name.
                        appendText( "`1" + "`7" + "_NL_" + user + " " + "`0" + client.censorWords( (String)cmsg.arg[1] ) );
                        if ( !client.soundDisabled && client.messageSoundEnabled ) {
                            client.messageSound.play();
                        }
                        break;
                    }
                    case 233: {
                        // Commands 233, 234 and 235 all reset the away state the same way.
                        client.chatPanels.resetAway();
                        break;
                    }
                    case 234: {
                        client.chatPanels.resetAway();
                        break;
                    }
                    case 235: {
                        client.chatPanels.resetAway();
                        break;
                    }
                    case 236: {
                        // Command 253 clears and hides this dialog, and command 237 hides the
                        // buttons.
                        client.moderatorDialog.setVisible( true );
                        client.chatPanels.showModeratorButtons();
                        break;
                    }
                    case 237: {
                        client.chatPanels.hideModeratorButtons();
                        break;
                    }
                    case 238: {
                        client.errorDialog.show( client.strings.get("L_ERROR"),
                                            client.strings.get("L_INVALID_ROOMPASSWORD"),
                                            client.dialogIcons[0] );
                        break;
                    }
                    case 239: {
                        client.errorDialog.show( client.strings.get("L_WARNING"),
                                            client.strings.get("M_FLOOD_WARNING"),
                                            client.dialogIcons[0] );
                        break;
                    }
                    case 240: {
                        if ( client.chatPanels.extendedMode ) {
                            appendText( formatNotice( client.strings.get("M_ROOM_OWNER"), (String)cmsg.arg[0] ) );
                        }
                        break;
                    }
                    case 241: {
                        client.chatPanels.showAlreadyHere();
                        break;
                    }
                    case 242: {
                        client.chatPanels.showAlreadyInRoom();
                        break;
                    }
                    case 243: {
                        client.errorDialog.show( client.strings.get("L_WARNING"),
                                            client.strings.get("M_INACTIVITY_WARNING"),
                                            client.dialogIcons[0] );
                        break;
                    }
                    case 244: {
                        String string = (String)cmsg.arg[0];
                        int i = client.chatPanels.userList.indexOfRow( string );
                        if ( i != -1 ) {
                            client.chatPanels.userList.setCellColor( 0, i, client.roleColors[4] );
                        }

                        appendText( formatNotice( client.strings.get("L_IS_NOW"), string, client.strings.get("L_ALLOWED_TO_SPEAK") ) );
                        break;
                    }
                    case 245: {
                        // arg[0] is a prefix, arg[1] the sender checked against the ignore list,
                        // and arg[2] the text.
                        String user = (String) cmsg.arg[1];
                        String data = (String) cmsg.arg[2];
                        if ( client.ignoredUsers.get( user ) != null ) {
                            break;
                        }

                        appendText( "`1" + (String)cmsg.arg[0] + "_NL_" + user + ": " + client.censorWords(data) );
                        if ( !client.soundDisabled && client.messageSoundEnabled ) {
                            client.messageSound.play();
                        }
                        break;
                    }
                    case 246: {
                        client.errorDialog.show( client.strings.get("L_ERROR"),
                                            client.strings.get("L_INVALID_ROOMPASSWORD"),
                                            client.dialogIcons[0] );
                        break;
                    }
                    case 247: {
                        // For this command arg[0] is the sender, arg[1] a prefix and arg[2] the
                        // text. Ignoring all private messages, or this sender, drops the message
                        // before any window opens or sound plays.
                        if ( client.ignorePrivateMessages ) {
                            break;
                        }
                        if ( client.ignoredUsers.get( (String)cmsg.arg[0] ) != null ) {
                            break;
                        }

                        PrivateChatDialog panel =
                            (PrivateChatDialog) client.windowMap.get( (String)cmsg.arg[0] );
                        // if the panel isn't already open, and the user
                        // wants to show PMs in separate windows, do that.
                        if ( client.autoPopUpPrivate && panel == null ) {
                            // A new dialog is keyed by arg[0] as received and registered before
                            // command 113 is sent, so later messages from the same sender find it.
                            panel = new PrivateChatDialog(
                                client, (String)cmsg.arg[0] );
                            client.windowMap.put( (String)cmsg.arg[0], panel );
                            panel.chatArea.setAutoScroll( false );
                            panel.chatArea.appendText( "\n" );
                            panel.chatArea.appendText( formatNotice(
                                client.strings.get("M_PRIVATE_CHAT"),
                                (String)cmsg.arg[0] ) + "\n" );
                            client.connection.send( 113, (String)cmsg.arg[0] );
                            panel.show();
                        }
                        // With no dialog open, the message goes to the main chat area instead.
                        if ( panel == null ) {
                            appendText( formatNotice( "`1" + client.strings.get("M_TELLS_YOU"),
                                "`1" + (String)cmsg.arg[0],
                                client.censorWords((String)cmsg.arg[2] ) ) );
                        } else {
                            panel.chatArea.appendText( "`1" +
                                (String)cmsg.arg[1] +
                                (String)cmsg.arg[0] + ": " +
                                client.censorWords((String)cmsg.arg[2] ) + "\n");
                        }
                        // The sound plays whether the message went to a dialog or to the main
                        // chat.
                        if ( !client.soundDisabled && client.privateMessageSound ) {
                            client.privateSound.play();
                        }
                        break;
                    }
                    case 248: {
                        // Layout: 0 name, 1 login time, 2 idle time, 3 optional extra line, 4 to
                        // 11 the eight macro field values. The array needs at least 12 entries.
                        String[] profile = (String[]) cmsg.arg[0];
                        PrivateChatDialog panel = (PrivateChatDialog)
                            client.windowMap.get(client.strings.convert(profile[0]));
                        // A missing dialog is created and keyed by the converted name, so a
                        // profile reply opens a private window even without earlier messages.
                        if ( panel == null) { // create a private chat window
                            panel = new PrivateChatDialog(
                                client,
                                client.strings.convert(profile[0]) );
                            client.windowMap.put( client.strings.convert(profile[0]), panel );
                            panel.chatArea.setAutoScroll( false );
                            panel.chatArea.appendText( "\n" );
                            panel.chatArea.appendText( formatNotice(
                                client.strings.get("M_PRIVATE_CHAT"),
                                client.strings.convert(profile[0]) ) + "\n");
                        }
                        panel.profileArea.setAutoScroll( false );
                        panel.profileArea.appendText( "\n" );
                        panel.profileArea.appendText( "`4" + "`1" +
                            client.strings.get("L_LOGIN_TIME") + ": " +
                            "`6" + "`1" + profile[1] + "\n" );
                        panel.profileArea.appendText( "`4" + "`1" +
                            client.strings.get("L_IDLE_TIME") + ": " +
                            "`6" + "`1" + profile[2] + "\n" );
                        panel.profileArea.appendText( "\n" );
                        // empty user fields are shown as blank
                        for (int ix = 0; ix < 8; ix++) {
                            // Null fields become "" so that none is shown as "null" in the
                            // profile.
                            if ( profile[ix + 4] == null ) {
                                profile[ix + 4] = "";
                            }
                        }
                        panel.profileArea.appendText( "`4" + "`1" +
                            client.chatPanels.profileTab.macroField1.label.getCaption() + " " +
                            "`6" + "`1" + client.strings.convert(profile[4]) + "\n" );
                        panel.profileArea.appendText( "`4" + "`1" +
                            client.chatPanels.profileTab.macroField2.label.getCaption() + " " +
                            "`6" + "`1" + client.strings.convert(profile[5]) + "\n" );
                        panel.profileArea.appendText( "`4" + "`1" +
                            client.chatPanels.profileTab.macroField3.label.getCaption() + " " +
                            "`6" + "`1" + client.strings.convert(profile[6]) + "\n" );
                        panel.profileArea.appendText( "`4" + "`1" +
                            client.chatPanels.profileTab.macroField4.label.getCaption() + " " +
                            "`6" + "`1" + client.strings.convert(profile[7]) + "\n" );
                        panel.profileArea.appendText( "`4" + "`1" +
                            client.chatPanels.profileTab.macroField5.label.getCaption() + " " +
                            "`6" + "`1" + client.strings.convert(profile[8]) + "\n" );
                        panel.profileArea.appendText( "`4" + "`1" +
                            client.chatPanels.profileTab.macroField6.label.getCaption() + " " +
                            "`6" + "`1" + client.strings.convert(profile[9]) + "\n" );
                        panel.profileArea.appendText( "`4" + "`1" +
                            client.chatPanels.profileTab.macroField7.label.getCaption() + " " +
                            "`6" + "`1" + client.strings.convert(profile[10]) + "\n" );
                        panel.profileArea.appendText( "`4" + "`1" +
                            client.chatPanels.profileTab.macroField8.label.getCaption() + " " +
                            "`6" + "`1" + client.strings.convert(profile[11]) + "\n" );
                        // Index 3 is shown only when present.
                        if ( profile[3] != null ) {
                            panel.profileArea.appendText( "`6" + "`1" + profile[3] + "\n" );
                        }
                        panel.show();
                        // pendingPrivate selects tab 1 once; it is cleared whether or not it was
                        // set.
                        if ( client.chatPanels.pendingPrivate ) {
                            panel.tabBar.select( 1 );
                        }
                        client.chatPanels.pendingPrivate = false;
                        break;
                    }
                    case 249: {
                        // Unlike case 247, this never opens a dialog; without an open one the
                        // message is dropped.
                        if ( client.ignorePrivateMessages || client.ignoredUsers.get( (String)cmsg.arg[0] ) != null ) {
                            break;
                        }
                        PrivateChatDialog panel = (PrivateChatDialog) client.windowMap.get( (String)cmsg.arg[0] );
                        if ( panel != null ) {
                            panel.chatArea.appendText( "`1" + "`7" +
                                (String)cmsg.arg[0] + " " + "`0" +
                                client.censorWords( (String)cmsg.arg[1] ) + "\n" );
                            if ( !client.soundDisabled && client.privateMessageSound ) {
                                client.privateSound.play();
                            }
                        }
                        break;
                    }
                    case 253: {
                        client.moderatorDialog.clear();
                        client.moderatorDialog.setVisible( false );
                        break;
                    }
                    case 254: {
                        // The template gets an empty argument, which shows only where the template
                        // uses {0}.
                        appendText( formatNotice( client.strings.get("M_UNMODERATED_CHANNEL"), "" ) );
                        break;
                    }
                    case 257: {
                        client.moderatorDialog.addMessage( cmsg );
                        break;
                    }
                    case 259: {
                        appendText( formatNotice( client.strings.get("M_MODERATED_SENT"), "" ) );
                        break;
                    }
                    case 260: {
                        appendText( formatNotice( client.strings.get("M_MODERATED_NO_ACTIONS"), "" ) );
                        break;
                    }
                    case 261: {
                    // show the user with the allowed-to-speak style
                        String user = (String)cmsg.arg[0];
                        int i = client.chatPanels.userList.indexOfRow( user );
                        if ( i != -1 ) {
                            client.chatPanels.userList.setCellColor( 0, i, client.roleColors[4] );
                        }
                        break;
                    }
                    case 400 : {
                        // deal with latency pings to the chatroom server
                        String sentToName = (String) cmsg.arg[1];
                        if ( sentToName.equals(client.nick) ) {
                            // The round trip is local time minus the Date in arg[0]. Example: a
                            // Date of 1,000 ms and a receive time of 1,085 ms print 85 ms. It is
                            // shown only when arg[1] matches the nick.
                            long timeElapsed = new Date().getTime() - ( (Date)cmsg.arg[0] ).getTime();
                            long rountTrip = timeElapsed;
                            client.chatPanels.chatTab.canvas.appendText( "`0" + "`o -- roundtrip: " + rountTrip + " ms.\n" );
                        }
                        break;
                    }
                    // Unknown command IDs are ignored and reading continues.
                    default: {
                        // doing nothing
                    }
                }
                // end big switch
                } catch ( ClassCastException cce ) {
                    // ignore messages with unexpected argument types
                }

            } else {
                // A null object ends the loop like a read error, so it also ends as a normal
                // logout.
                System.err.println("\nerror reading input stream. ( null received )");
                break;
            } // end cmsg != null

        } // end while

        // determine the needed exit code
        if ( disconnectType == 1 ) {
            // user banned from server
            client.disconnect( 1, client.strings.get("E_BANNED") );
        } else if ( disconnectType == 2 ) {
            // the server has reached it's max connections
            client.disconnect( 1, client.strings.get("E_SERVER_FULL") );
        } else if ( disconnectType == 3 ) {
            // Types 2 and 3 both report the server-full text with code 1, as a ban does with its
            // own text. Everything else, including read errors, logs out with code 0.
            client.disconnect( 1, client.strings.get("E_SERVER_FULL") );
        } else {
            // normal logout
            client.disconnect( 0, client.strings.get("S_LOGOUT") );
        }

    } // end run



    /** 
     *  Formats a notice, wrapping each argument in highlight markers.
     */
    public String formatNotice(String txt, String a1) {
        // Each argument is wrapped as "`8" + value + "`9", and the whole result is prefixed with
        // "`9". Example: template "{0} left" with "bob" gives "`9`8bob`9 left". MessageFormat
        // treats a single quote as a quoting character, so templates must double any apostrophe
        // meant to show.
        return "`9" + MessageFormat.format( txt, new Object[] {
                                                   "`8" + a1 + "`9"
            } );
    }

    public String formatNotice(String txt, String a1, String a2) {
        return "`9" + MessageFormat.format( txt, new Object[] {
                                                   "`8" + a1 + "`9"
                                                   , "`8" + a2 + "`9"
            } );
    }

    public String formatNotice(String txt, String a1, String a2, String a3) {
        return "`9" + MessageFormat.format( txt, new Object[] {
                                                   "`8" + a1 + "`9"
                                                   , "`8" + a2 + "`9"
                                                           , "`8" + a3 + "`9"
            } );
    }

    public String formatNotice(String txt, String a1, String a2, String a3, String a4) {
        return "`9" + MessageFormat.format( txt, new Object[] {
                                                   "`8" + a1 + "`9"
                                                   , "`8" + a2 + "`9"
                                                           , "`8" + a3 + "`9"
                                                           , "`8" + a4 + "`9"
            } );
    }

    /**	
     *	Formats a message with plain arguments.
     */
    public String formatMessage(String txt, String a1) {
        // This is the same formatting without markers, used where plain text is needed, such as
        // the window title.
        return MessageFormat.format(txt, new Object[] { a1 });
    }

    public String formatMessage(String txt, String a1, String a2) {
        return MessageFormat.format(txt, new Object[] { a1, a2 });
    }
}
