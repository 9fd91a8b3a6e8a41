/*
 * Models an "x" node that can hold item children, one info, error or room child, and prefix, xmlns
 * and version strings.
 */
package com.meltavex.concept.android.network.talk.xmpp.node;

import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.Xml;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 名称： <br>
 * 描述：x元素中的可能的子元素
 * 1.房间列表中<item jid="..." />
 * 2.room列表中<room>3.房间邀请中<info>多用户群聊中的 具体
 * <item jid='...' affiliation='member'
 * role='participant' />
 * 
 */
public class X extends XMPPNode {
    public X() {
        super("x");
    }

    /**
     * Items keep their arrival order in a LinkedList that starts empty, so a node without items
     * yields an empty list rather than null.
     */
    @Xml("item")
    public List items = new LinkedList();

    @Xml("info")
    public Info info;

    @Xml("error")
    public Error error;

    @Xml("room")
    public Room room;

    @Xml("prefix")
    public String prefix;

    @Xml("xmlns")
    public String xmlns;
    
    @Xml("version")
    public String version;
}
