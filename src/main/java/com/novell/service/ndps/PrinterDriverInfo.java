/*
 * Holds four strings describing a printer driver (type name, manufacturer name, inf file name and
 * device ID), exactly as given to the constructor, with getters and no setters.
 */
package com.novell.service.ndps;

public class PrinterDriverInfo {

	private String printerTypeName;

	private String printerMfrName;

	private String infFileName;

	private String printerDeviceId;

	public PrinterDriverInfo(String name, String mfrName, String infFile, String deviceID) {

		printerTypeName = name;

		printerMfrName = mfrName;

		infFileName = infFile;

		printerDeviceId = deviceID;
	}

	public String getInfFileName() {

		return infFileName;
	}

	public String getMfrName() {

		return printerMfrName;
	}

	public String getName() {

		return printerTypeName;
	}

	public String getPrinterDeviceId() {

		return printerDeviceId;
	}

}
