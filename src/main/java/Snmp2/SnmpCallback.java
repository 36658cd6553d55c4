/*
 * Worker thread that hands received packets to their sessions one at a time. Receivers call enQ
 * with a packet, its session and its PDU. run() blocks in getPDU or getIpxPDU until the queue has
 * an entry, removes the oldest and calls the session's processPacket. The protocol chosen at
 * construction (0 UDP, 1 IPX) decides which entry type run() expects, so only that kind may be
 * queued. Callback arguments go to the separate responses list.
 */
package Snmp2;

import com.novell.net.IpxDatagramPacket;

import java.net.DatagramPacket;
import java.util.Vector;

class SnmpCallback extends Thread
{
	class CallbackArgs
	{
		SnmpClient client;
		SnmpSession session;
		SnmpPDU pdu;
		int reqid;

		public CallbackArgs(SnmpClient cli,SnmpSession sess,SnmpPDU pd,int req)
		{
			client = cli;
			session = sess;
			pdu = pd;
			reqid = req;
		}
	}

	class PacketArgs
	{
		DatagramPacket packet;
		SnmpSession session;
		SnmpPDU pdu;

		public PacketArgs(DatagramPacket pac, SnmpSession sess,SnmpPDU pd)
		{
			packet = pac;
			session = sess;
			pdu = pd;
		}
	}

	class IpxPacketArgs
	{
		IpxDatagramPacket  packet;
		SnmpSession session;
		SnmpPDU pdu;

		public IpxPacketArgs(IpxDatagramPacket pac, SnmpSession sess,SnmpPDU pd)
		{
			packet = pac;
			session = sess;
			pdu = pd;
		}
	}

	Vector responses=new Vector();
	/**
	 * The initial capacity matches the 10000-entry cap that enQ enforces.
	 */
	Vector packets=new Vector(10000);
	int protocol = 0;
	public SnmpCallback()
	{
	}

	public SnmpCallback(int proto)
	{
		protocol = proto;
	}

	synchronized void enQ(SnmpClient client, SnmpSession session, SnmpPDU pdu, int reqid)
	{
		CallbackArgs callargs;
		if (pdu!=null)
			callargs=new CallbackArgs(client,session,pdu,reqid);
		else
			callargs=new CallbackArgs(client,session,null,reqid);
		responses.addElement(callargs);
		notifyAll();
	}


	/**
	 * Drops the packet when 10000 are already queued. The consumer waits only while the queue is
	 * empty, so waking it when the size reaches one is enough.
	 */
	synchronized void enQ(DatagramPacket packet,SnmpSession session,SnmpPDU pdu)
	{
		PacketArgs pacArgs = new PacketArgs(packet,session,pdu);
        if( packets.size() >= 10000 )
            return;
		packets.addElement(pacArgs);
		if (packets.size()==1) notifyAll();

	}

	synchronized void enQ(IpxDatagramPacket packet,SnmpSession session,SnmpPDU pdu)
	{
		IpxPacketArgs pacArgs = new IpxPacketArgs(packet,session,pdu);
        if( packets.size() >= 10000 )
            return;
		packets.addElement(pacArgs);
		if (packets.size()==1) notifyAll();

	}

	public void run()
	{
        IpxPacketArgs pacArgs;

		while (true)
		{
              if( protocol == 1 )  // IPX
              {
                  pacArgs = getIpxPDU();
                  processPacket(pacArgs.packet,pacArgs.session,pacArgs.pdu);
              }
              else if( protocol == 0 )  // UDP
              {
                  PacketArgs pac = getPDU();
                  processPacket(pac.packet,pac.session,pac.pdu);
               }

		}
	}

	/**
	 * Waits while the queue is empty, then removes and returns the oldest entry; returns null if
	 * interrupted. An IpxPacketArgs entry here would throw ClassCastException.
	 */
	synchronized PacketArgs getPDU()
	{
		try
		{
			while (packets.size()<=0)
				wait();
			PacketArgs temp=(PacketArgs)packets.firstElement();
			packets.removeElementAt(0);
			return temp;
		}
		catch(InterruptedException e){return null;}
	}

	synchronized IpxPacketArgs getIpxPDU()
	{
		try
		{
			while (packets.size()<=0)
				wait();
			IpxPacketArgs temp=(IpxPacketArgs)packets.firstElement();
			packets.removeElementAt(0);
			return temp;
		}
		catch(InterruptedException e){return null;}
	}

	void processPacket(DatagramPacket packet, SnmpSession session, SnmpPDU receivedPDU)
	{
        session.processPacket(packet, receivedPDU);
	}

	void processPacket(IpxDatagramPacket packet, SnmpSession session, SnmpPDU receivedPDU)
	{
        session.processPacket(packet, receivedPDU);
	}
}
