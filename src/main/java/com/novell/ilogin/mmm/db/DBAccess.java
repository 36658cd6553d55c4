package com.novell.ilogin.mmm.db;

import com.novell.ilogin.mmm.base.AgentCommonLog;
import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

/**
 *
 * <p>Title: DBAccess</p>
 * <p>Description: Inserts alerts into the database.</p>
 */
public class DBAccess {
    /**
     * These settings are static, so they are shared by all instances. Each connectToDB call
     * reloads and overwrites them.
     */
    private static String DRIVER_KEY = "driver";
    private static String TABLE_KEY = "table";

    private static String url;
    private static String user;
    private static String password;
    private static String driver;
    private static String m_Table;

    private static final String DB_DOWN_MSG="Connection reset by peer: socket write error";
    /**
     * An SQLException whose vendor code equals this value triggers the single reconnect attempt in
     * addEvent.
     */
    private static final int ORCL_DB_DISCONNECTED_ERR_CODE=0; // this is the SQL error code for losing connection.

    private Tracer tracer=null;
    private String observerAddress;

    private Connection conn;
    private Statement stmt;
    private String propDir; // Directory holding the properties file.

    private static final String DB_PROPERTIES="mmmdb.properties";
    private static final String URL_KEY= "url";
    private static final String USER_KEY="user";
    private static final String PASSWORD_KEY="password";

    /**
     *
     * @param tracer Tracer
     * @param propDir String
     */
    public DBAccess(Tracer tracer, String propDir)
    {
        this.tracer=tracer;
        this.propDir=propDir;
    }

    /**
     *
     * @param log AgentCommonLog
     * @throws SQLException
     */
    private void addEvent(AgentCommonLog log) throws SQLException {

        // The column list and the values list must stay in the same order. Numbers go in bare, and
        // strings go through getStringInQuotes. A null string concatenates as the word null, which
        // the SQL reads as NULL.
        String sql="INSERT INTO " + m_Table + " (" +
                getDBVar("Event_Id")+ "," +
                getDBVar("Affected_Date") + "," +
                getDBVar("Agent_Id") + "," +
                getDBVar("Agent_Address") + "," +
                getDBVar("Agent_Type") + "," +
                getDBVar("Observer_Id") + "," +
                getDBVar("Observer_Address") + "," +
                getDBVar("Metric_Type") + "," +
                getDBVar("TimeZone") + "," +
                getDBVar("Category") + "," +
                getDBVar("Affected_Address") + "," +
                getDBVar("Affected_Service") + "," +
                getDBVar("Affected_Service_Port") + "," +
                getDBVar("State") + "," +
                getDBVar("Severity") + "," +
                getDBVar("Metric") + "," +
                getDBVar("Message") + ") " +
                "values" +
                "(" + log.getEventIDInt() + "," +
                getFormattedORCLDate(log.getAffectedDateLong(),log.getTimeZone()) + "," +
                log.getAgentIDInt() + "," +
                getStringInQuotes(log.getAgentAddress()) + "," +
                getStringInQuotes(log.getAgentType()) + "," +
                log.getObserverIDInt() + "," +
                getStringInQuotes(log.getObserverAddress()) + "," +
                getStringInQuotes(log.getMetricType()) + "," +
                getStringInQuotes(log.getTimeZone()) + "," +
                getStringInQuotes(log.getCategory()) + "," +
                getStringInQuotes(log.getAffectedAddress()) + "," +
                getStringInQuotes(log.getAffectedService()) + "," +
                log.getAffectedServicePortInt() + "," +
                getStringInQuotes(log.getState()) + "," +
                getStringInQuotes(log.getSeverity()) + "," +
                log.getMetricInt() + "," +
                getStringInQuotes(log.getMessage()) + ")";

        tracer.out(Tracer.DEBUG,observerAddress + " sql for addEvent = " + sql);
        stmt.executeUpdate(sql);
    }

    /**
     *
     * @param ev Vector
     * @throws SQLException
     */
    public synchronized void addEvent(Vector ev) throws SQLException {
        // Only one reconnect is allowed per call, across all records. If the retried insert fails
        // again, the exception propagates.
        boolean reconnected=false; // make sure we don't go into a loop.

        Enumeration evEnum=ev.elements();

        while(evEnum.hasMoreElements()) {
            AgentCommonLog log=(AgentCommonLog)evEnum.nextElement();
            try {
                addEvent(log);
            } catch(SQLException e) {
                if (reconnected==false && (e.getErrorCode() == ORCL_DB_DISCONNECTED_ERR_CODE))
                {
                    // Now we may have a DB that just went down. Try to reconnect to the DB.
                    reconnected=true;
                    tracer.out(Tracer.INFO, "Trying to reconnect to Database..");
                    try{
                        connectToDB();
                    } catch(Exception ex){
                        // If we catch an exception here just pass it over. The
                        // error will occur when we try to execute the query below,
                        // with exception.
                    }
                    addEvent(log);

                } else {
                    conn.rollback();
                    throw e;
                }
            }
        }

        // Auto-commit is off, so nothing in the batch is committed unless every record was
        // inserted.
        conn.commit();

    }

    /**
     *
     * @param alerts Collection
     * @throws SQLException
     */
    public synchronized void addEvent(Collection alerts) throws SQLException {
               boolean reconnected=false; // make sure we don't go into a loop.

               Iterator alertItr=alerts.iterator();

               while(alertItr.hasNext())
               {
                   AgentCommonLog log=(AgentCommonLog)alertItr.next();
                   try {
                            addEvent(log);
                        } catch(SQLException e) {
                            if (reconnected==false && (e.getErrorCode() == ORCL_DB_DISCONNECTED_ERR_CODE))
                            {
                               // Now we may have a DB that just went down. Try to reconnect to the DB.
                                reconnected=true;
                                tracer.out(Tracer.INFO, "Trying to recohnect to Database..");
                                try{
                                    connectToDB();
                                } catch(Exception ex){
                                    // If we catch an exception here just pass it over. The
                                    // error will occur when we try to execute the query below,
                                    // with exception.
                                }
                                addEvent(log);

                             } else {
                                throw e;
                             }
                        }
               }

               conn.commit();

  }

  /**
   * Once the class is instantiated you must connect to the database before adding alerts.
   * @return boolean
   * @throws SQLException
   * @throws ClassNotFoundException
   * @throws FileNotFoundException
   */
  public synchronized boolean connectToDB() throws SQLException, ClassNotFoundException, FileNotFoundException, IOException {
    // Cleared first so that if loading fails, disconnect reports "not connected".
    conn=null;

    // Read the Database params from properties file.
    getDBProperties();
    //Load the driver
    try {
        Class.forName(driver);
    } catch (ClassNotFoundException e) {
       tracer.out(Tracer.INFO, "Could not find JDBC driver..");
       throw e;
    }

    // Connect to the database
    conn = DriverManager.getConnection(url, user, password);

    if (conn == null) {
        tracer.out(Tracer.INFO, "Could not connect to Database ...");
        return false;
    }

    // Auto-commit is disabled so that addEvent controls when records are committed.
    conn.setAutoCommit(false);
    // create Statement object
    stmt = conn.createStatement();

    if (stmt == null) {
        tracer.out(Tracer.INFO, "Error creating Statement in Database ...");
        return false;
    }

    else {
       tracer.out(Tracer.INFO,"Connected to Database ...");

       return true;
    }


  }

  /**
   * Reads the database params from a properties file
   */
  private void getDBProperties() throws FileNotFoundException, IOException
  {
      Properties props= new Properties();
      // The file is read from propDir.
      props.load(new FileInputStream(propDir + "/" + this.DB_PROPERTIES));

    url=props.getProperty(URL_KEY);
    user=props.getProperty(USER_KEY);
    password=props.getProperty(PASSWORD_KEY);
    driver=props.getProperty(DRIVER_KEY);
    m_Table=props.getProperty(TABLE_KEY);

    tracer.out(Tracer.DEBUG,"url = " + url);
    tracer.out(Tracer.DEBUG,"user = " + user);
    // The password is masked in the trace; only whether it is set is shown.
    tracer.out(Tracer.DEBUG,"password = " + (password == null ? null : "****"));
    tracer.out(Tracer.DEBUG,"driver = " + driver);
    tracer.out(Tracer.DEBUG,"m_Table = " + m_Table);
  }

  /**
   * Once you are finished be sure to call this method to disconnect from the database.
   */

  public synchronized void disconnect() throws SQLException {

    if (conn == null) {
        tracer.out(Tracer.INFO,"Not connected to the Database.");
        return;
    }
    // The statement is closed before its connection.
    stmt.close();
    conn.close();
    tracer.out(Tracer.INFO,"Closing Database connections.");
  }

  /**
   *
   * @param var String
   * @return String
   */
  private String getDBVar(String var)
  {
      // Returns the column name unchanged, so SQL column names equal the names passed in.
     return var;
  }

  /**
   * Wraps the string in single quotes, doubling any quotes it contains.
   * @param inStr String
   * @return String
   */
  private String getStringInQuotes(String inStr)
  {
    if (inStr==null)
       return inStr;
    // Doubling quotes keeps the literal intact: it's becomes 'it''s'.
    return ("'" + inStr.replace("'", "''") + "'");
  }

  /**
   *
   * @param sqle SQLException
   * @return String
   */
  private String getDetailedSQLException(SQLException sqle)
  {
      String errorMsg="";

      // Walks the whole chained-exception list, adding one line per exception.
      while (sqle != null) {
        errorMsg = errorMsg + "\n";

            errorMsg = errorMsg + "SQLState: " +
                                    sqle.getSQLState() + " ";
            errorMsg = errorMsg + "Message:  "  +
                                    sqle.getMessage() + " ";
            errorMsg = errorMsg + "Vendor:   " +
                                    sqle.getErrorCode();
          sqle = sqle.getNextException();
        }

      return (errorMsg);
  }
  /**
   * Formats the dates to Oracle compatible format so that the events may be sorted by date in the DB.
   * @param timeInLong long
   * @param timeZone String
   * @return String
   */
  private String getFormattedORCLDate(long timeInLong, String timeZone)
  {
      java.sql.Date tmpDate= new java.sql.Date(timeInLong);
      // This pattern pairs with the Oracle mask below. For example, 0 ms in UTC gives
      // to_date('01-Jan-70 00:00:00','DD-MON-YY HH24:MI:SS').
      DateFormat formatter = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.ENGLISH);
      if (timeZone != null && timeZone.length() > 0) {
        // An unrecognised ID makes TimeZone.getTimeZone return GMT.
        formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
      }

      String dateStrTmp=formatter.format(tmpDate);
      String dateStr="to_date('" + dateStrTmp + "','DD-MON-YY HH24:MI:SS')";

      return dateStr;
  }

  /**
   * Used only as a prefix on trace lines.
   */
  public void setObserverAddress(String observerAddress) {
      this.observerAddress = observerAddress;
  }
}
