/*
 * Holds static checks run before a partition operation: one on the authenticated identity's rights
 * at the partition above an entry, one on the servers holding the entry's partition. Each walks up
 * parent links to the first partition root and stops there.
 */
package com.novell.emframe.base.partition;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.Replica;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectRights;
import com.novell.admin.ns.nds.NDSPartitionService;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.application.console.snapin.ObjectEntry;

public class Preconditions
{
	// Checks whether the authenticated identity has supervisor rights on the nearest partition root above oe.
	public static boolean hasPartitionSupervisorRights(ObjectEntry oe) throws SPIException
	{
		boolean superRights = false;

		NDSNamespace ns = (NDSNamespace)oe.getObjectType().getNamespace();
		ObjectEntry parent = oe.getParent();
		ObjectEntry authUser = ((AuthenticationNamespace) ns).getAuthenticatedIdentity(oe);

		// The walk starts at the parent, so oe never counts even when it is a partition root;
		// reaching the top with no partition root leaves the result false.
		while (parent != null)
		{
			if (!ObjectFlags.isPartition(parent.getObjectFlags()))
			{
				parent = parent.getParent();
				continue;
			}

			NDSObjectRights objRights = (NDSObjectRights) ((AdminNamespace)ns).getObjectEffectiveRights(parent, authUser);
			if (objRights.hasSupervisorRights())
			{
				superRights = true;
			}

			break;
		}

		return superRights;
	}

	// Checks that every server holding a replica of the partition containing oe is up.
	static boolean areServersInReplicaRingUp(ObjectEntry oe) throws SPIException
	{
		// Starts true, so finding no partition root, or a null or empty replica list, passes the
		// check.
		boolean up = true;

		NDSNamespace ns = (NDSNamespace)oe.getObjectType().getNamespace();
		NDSPartitionService partService = (NDSPartitionService)(ns.getPartitionService(oe));

		// Unlike the rights check this starts at oe itself, so a partition root is checked against
		// its own replicas.
		ObjectEntry partObjEntry = oe;
		while (partObjEntry != null)
		{
			if (!ObjectFlags.isPartition(partObjEntry.getObjectFlags()))
			{
				partObjEntry = partObjEntry.getParent();
				continue;
			}

			Replica[] replicaList = partService.getPartitionReplicaList(partObjEntry, null);
			if (replicaList != null && replicaList.length > 0)
			{
				for (int i = 0; i < replicaList.length; i++)
				{
					// The first server reported down ends the scan with false.
					if (!ns.isServerUp(replicaList[i].getStoredOnServer()))
					{
						up = false;
						break;
					}
				}
			}

			break;
		}

		return up;
	}
}
