/*
 * Creates a tab-separated text download file for a DNS or DHCP audit or event log under the web
 * application's home directory, writes a header row of column names, and then writes data rows.
 * taskSelectID decides which column set, directory and default base name are used: 1 and 2 are DNS
 * audit and event, and 3 and 4 are DHCP audit and event. The caller must call setFileName before
 * fileCreation. fileCreation opens the shared PrintStream, fixes the column array and writes the
 * header, and only after that can writeRowData run. deleteFileObject closes the stream and removes
 * the file.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * This is AuditEventFile class to handle logging of file i.e. creating Auditfile, and Eventfile
 * for both Dns and Dhcp services.
 *
 */
public class AuditEventFile {
    private PrintStream ps;
    private Vector vecColumn;
    private Vector vecRowData;
    private String fileName;
    private int taskSelectID;
    /**
     * Column names for the current task, assigned in selectColumn. writeRowData takes its length
     * as the number of cells per line, so it is null until fileCreation has run.
     */
    private String coulmnDetail[];
    private TaskContext context;
    private File fp;
    String dirName="";
    

    private String dnsAudit[] = {
        "EntryTime",
        "Type",
        "IPAddress",
        "DomainName"
        
    };
    private String dnsEvent[] = {
        "EntryTime",
        "Severity",
        "State",
        "Description"
    };
    private String dhcpAudit[] = {
           "EntryTime",
           "IPAddress",
           "Type",
           "Status",
           "HostName",
           "HardwareAddress",
           "ClientID",
           "LeaseType"
                               };
    private String dhcpEvent[] = {
             "EntryTime",
             "Severity",
             "State",
             "Description"
                                    };
    private static int NoOfTimeFunctionCall = 0;

    /**
     * taskSelectID should be 1 to 4. With any other value the column array stays null and both
     * name getters return an empty string.
     */
    public AuditEventFile(int taskSelectID, TaskContext context) {
        this.taskSelectID = taskSelectID;
        this.context = context;

    }

    /**
     * Maps taskSelectID to a base name: 1 and 3 give dnsAuditFile, 2 and 4 give dnsEventFile,
     * anything else gives "". The fileName field is not touched; fileCreation uses only the value
     * passed to setFileName.
     */
    public String getFileName() {
        String strFileName="";
        switch(taskSelectID) {
            case 1:
                strFileName="dnsAuditFile";
                break;
            case 2:
                strFileName="dnsEventFile";
                break;
            case 3:
                strFileName="dnsAuditFile";
                break;
            case 4:
                strFileName="dnsEventFile";
                break;
            default:
                break;
        }
        return strFileName;
       
    }
    public void setFileName(String fileName){
        this.fileName = fileName;
    }

     /**
      * This is the directory that fileCreation actually writes into, under the web application
      * home. It is separate from the dirName field.
      */
     public String getDirectoryName() {
            String strDirectoryName="";
            switch(taskSelectID) {
                case 1:
                case 2:
                    strDirectoryName="DnsDownLoad";
                    break;
                case 3:
                case 4:
                    strDirectoryName="DhcpDownLoad";
                    break;
                default:
                    break;
            }
            return strDirectoryName;
          
     }
      /**
       * dirName is read only by getDownLoadFilePath, so it should name the same directory that
       * getDirectoryName returns.
       */
      public void setDirectoryName(String dirName){
        this.dirName = dirName;
      }
    public String getFileExtn() {
        return ("txt");
    }
    public String getDownLoadFilePath(){
        // Builds a path relative to the web application root, so dirName and fileName must both
        // be set before this is called.
        return ("/"+dirName+"/"+fileName);
    }
    private void selectColumn() {
        switch (taskSelectID) {
            case 1:
                coulmnDetail = dnsAudit;
                break;
            case 2:
                coulmnDetail = dnsEvent;
                break;
            case 3:
                coulmnDetail=dhcpAudit;
                break;
            case 4:
                coulmnDetail = dhcpEvent;
                break;
            default:
                break;
        }
        writeColumnData();
    }

    /**
     * Builds the header line in memory and prints it once. For task 1 it gives
     * "\tEntryTime\t\t\t\tType\t\tIPAddress\t\tDomainName\t\t\r\n". For task 3 the first name gets
     * two tabs, later names get one, and there is no leading tab.
     */
    private void writeColumnData() {

            String columnData="";
            for (int i = 0; i < coulmnDetail.length; i++) {
                if (i==0){
                    if(taskSelectID != 3){
                        columnData = columnData + coulmnDetail[i]+"\t\t\t\t";
                    }else{
                        columnData = columnData + coulmnDetail[i]+"\t\t";
                    }
                 }
                else{
                    if (taskSelectID != 3) {
                    columnData = columnData +coulmnDetail[i]+ "\t\t";
                    }else{
                        columnData = columnData +coulmnDetail[i]+ "\t";
                    }
                }
            }
        if (taskSelectID != 3) {
              columnData = "\t"+columnData+"\r\n";
        }else{
                columnData = columnData+"\r\n";
            }

        ps.print(columnData);
    }

    /**
     * Each element of vecRowData must itself be a Vector holding one row's cell values. Each cell
     * is written through toString followed by one tab (task 3) or two tabs. The whole text is
     * printed with a single call.
     */
    public void writeRowData(Vector vecRowData) {
            int j=0;
            String rowData="";
            Vector columnVector = new Vector();
            int col = coulmnDetail.length;
            int row = vecRowData.size();
           for(int i=0;i<vecRowData.size();i++) {
                columnVector = (Vector) vecRowData.elementAt(i);
                for(int k=0; k<columnVector.size();k++){
                    if(k==0){
                        if (taskSelectID != 3) {
                            rowData = rowData+ columnVector.elementAt(k).toString()+"\t\t";
                        }
                        else{
                            rowData = rowData+ columnVector.elementAt(k).toString()+"\t";
                        }
                   }else{
                        if (taskSelectID != 3) {
                            rowData = rowData+ columnVector.elementAt(k).toString()+"\t\t";
                    }else{
                            rowData = rowData+ columnVector.elementAt(k).toString()+"\t";
                                            }
                    }
                    // k restarts at 0 for every row, so the CRLF falls after the col-th cell of
                    // that row. For example, with col = 4 the line break follows the cell at k =
                    // 3. A row holding fewer than col cells gets no line break, so the next row
                    // continues on the same line.
                    if(((k+1)%col)==0){
                        rowData = rowData+"\r\n";
                    }
                }

            }

          ps.print(rowData);

    }

    /**
     * Target directory is the webapp home's absolute path + "/" + getDirectoryName(). If it is
     * missing it is created, and failure throws DNSDHCPException(25). FileOutputStream truncates
     * any existing file with that name, and the header is then written at once.
     */
    public void fileCreation() throws Exception {
        String fileLocation =
                             ((PluginContext) context).getWebappHome().
                             getAbsolutePath() + "/" +getDirectoryName();
        fp = new File(fileLocation);

        if (fp.isDirectory()) {
            fp = new File(fileLocation, this.fileName);
            ps = new PrintStream(new FileOutputStream(fp));
            this.selectColumn();
        } else {
            // mkdir creates only the last path element and returns false if that element cannot be
            // created, for example when its parent is missing.
            if (fp.mkdir()) {
                fp = new File(fileLocation, this.fileName);
                ps = new PrintStream(new FileOutputStream(fp));
                this.selectColumn();
            }else{
                throw new DNSDHCPException(25);
            }

        }
    }
    /**
     * Needs fileCreation to have succeeded first, because both ps and fp are set there. The stream
     * is closed before the delete, and the result of delete is not acted on.
     */
    public void deleteFileObject(){
        ps.close();
        if(fp.delete()){
        }
     }
}
