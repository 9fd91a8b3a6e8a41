/*
 * Models a "room" node whose only data is the room-name value, kept as a String that is null until
 * filled.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

/**
 * 
 * 名称：Room <br>
 * 描述：房间名<room-name>救争分</room-name>
 * 
 */
public class Room extends XMPPNode
{
    public Room()
    {
        super("room");
    }

    @Xml("room-name")
    public String roomName;
}
