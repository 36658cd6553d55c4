/*
 * Parameter-marker node with an Id and a Next link, so markers can form the chain that
 * SQLNodeRoot.parameters heads.
 */
package com.novell.sql;

//=================================================================================================
//	SQLNodeParameter - ? parameter
//=================================================================================================
class SQLNodeParameter extends SQLNode implements DRDBConstants {
	SQLNodeParameter() {
		super(NODE_TYPE_PARAMETER);
	}
	int              Id = 0;
	SQLNodeParameter Next = null;
}
