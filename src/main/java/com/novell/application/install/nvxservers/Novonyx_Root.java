/*
 * Root product node. It logs when complete runs and has a destination check that accepts a path
 * only if System\autoexec.ncf is there. That check then reads the NetWare server name from the
 * "file server name " line of AUTOEXEC.NCF into Novonyx_Root_serverName, using "webserver" when
 * the line can't be read.
 */
package com.novell.application.install.nvxservers;

import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.util.FileLocation;

public class Novonyx_Root extends InstallProduct
{
	/**
	 * Set only by xxx_validateDestinationLocation, and stays null until that check passes the
	 * autoexec.ncf test.
	 */
	String Novonyx_Root_serverName;

	public void complete(InstallLocationProxy locationProxy)
		{
		WebUtil WebTool = new WebUtil();
		WebTool.WebCon("NVX>> Novonyx_Root.complete");
		WebTool.WebLog("NVX>> Novonyx_Root.complete");

	super.complete(locationProxy);
	}

	public boolean xxx_validateDestinationLocation(String path)
		{
	 /*
	 The destination must be the root of the SYS volume, which is
	 recognised by System\autoexec.ncf being present there.
	 The NetWare server name is then read from AUTOEXEC.NCF;
	 if it can't be found, "webserver" is used.
	  */

		WebUtil WebTool = new WebUtil();
		int MustChooseRootSys, MustChooseRootSys2;
		MustChooseRootSys = MustChooseRootSys2 = 0;
		boolean ReturnFlag = true;
		String AutoexecFileStr, InfoFieldLocStr;
		String InfoField, ErrStr;

		super.validateDestinationLocation(path);

	try{

		FileLocation DestFileLoc = new FileLocation( path );
		DestFileLoc.append("System");
		AutoexecFileStr = new String("autoexec.ncf");

		// A missing autoexec.ncf is the only case that rejects the path without an exception.
		if(DestFileLoc.fileExists(AutoexecFileStr)== false) {
			ErrStr = "This server can only be installed at the root of the SYS directory.  Please choose such a location.";
			WebTool.WebUtilMessageBox( "ERROR!!!", ErrStr);
			ReturnFlag = false;
			}
		else
			{
			// look for file server name line
			InfoFieldLocStr = new String("AUTOEXEC.NCF");
			InfoField = new String("file server name ");
			StringBuffer InfoFieldTar = new StringBuffer();
			WebUtil WebTool1 = new WebUtil();

			// When the field can't be read, the default name is used, but the method still returns
			// true because the location itself passed.
			if(WebTool1.GetInfoField(DestFileLoc, InfoFieldLocStr, InfoField, InfoFieldTar) == false)
			{
			ErrStr = "Could not get NetWare server name -- using default name \"WebServer\"";
			WebTool.WebUtilMessageBox( "ERROR!!!", ErrStr);
			Novonyx_Root_serverName = new String("webserver");
			}
			else
			Novonyx_Root_serverName = new String(InfoFieldTar);
			}
		}
	catch(com.novell.application.install.util.InstallException myerror)
		{
		// Any InstallException while building or probing the path rejects the location.
		ReturnFlag = false;
		ErrStr = "slm-Error in verifying server";
		WebTool.WebUtilMessageBox( "ERROR!!!", ErrStr);

	}

		return ReturnFlag;

	}


   public Novonyx_Root()
	 {
	new WebUtil();
	System.out.println("NVX>> Novonyx_Root");
	}

	   static final long serialVersionUID = 4164721980153715742L;
	}
