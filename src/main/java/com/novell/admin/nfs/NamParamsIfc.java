package com.novell.admin.nfs;

/**
 * The name space parameters of an export.
 */
public interface NamParamsIfc
{
}
