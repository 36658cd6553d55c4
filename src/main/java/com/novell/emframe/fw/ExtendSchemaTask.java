/*
 * Runs a two-step schema flow chosen by the "nextState" request parameter. Any state other than
 * "doExtendSchema" shows the initial form. That form builds an RBSSchemaVerifier from the
 * authentication broker's "NDSNamespace" object, stores it in the session cache and reports
 * "Schema.Extended" as "True" or "False". The "doExtendSchema" state reads that stored verifier
 * back and calls extendSchema, so it depends on the initial form having run earlier in the same
 * session. Both steps report failures through the GeneralMsg title and body entries and return
 * false.
 */
package com.novell.emframe.fw;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSSchemaVerifier;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * This task extends the schema.
 */
public class ExtendSchemaTask extends Task
{
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;
    Hashtable userObjects;

    /**
     * The fields are assigned before dispatch because both private steps read them, so neither
     * step may run before execute.
     */
    public boolean execute( TaskContext context, Properties resultStrings ) {
        this.context = context;
        this.resultStrings = resultStrings;
        req = context.getHttpServletRequest();
        userObjects = context.getSessionCache();

        String nextState = req.getParameter( "nextState" );
        // Calling equalsIgnoreCase on the literal tolerates a null nextState, which falls through
        // to the last branch.
        if ( "initialState".equalsIgnoreCase(nextState) ) {
            return showInitialForm();
        } else if ( "doExtendSchema".equalsIgnoreCase(nextState) ) {
            return doExtendSchema();
        } else {
            return showInitialForm();
        }
    }

    /**
     * Show the initial form, reporting whether the schema is already extended.
     */
    private boolean showInitialForm()
    {
        AuthenticationBroker broker = context.getAuthenticationBroker();
        ObjectEntry treeOE = (ObjectEntry) broker.getAPIObject( "NDSNamespace" );

        try
        {
            RBSSchemaVerifier rbsVerifier = new RBSSchemaVerifier( treeOE );
            // Stored under "RBSSchemaVerifier" so a later doExtendSchema request in the same
            // session can reuse it.
            userObjects.put( "RBSSchemaVerifier", rbsVerifier );

            if ( !rbsVerifier.isSchemaValid() )
            {
                resultStrings.put("Schema.Extended", "False");
            }
            else
            {
                resultStrings.put("Schema.Extended", "True");
            }
            return true;

        }
        catch (Exception e)
        {
            D.out( e );
            resultStrings.put( "GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString( "FwResources", "eMFrameConsts.READ_SCHEMA_FAILURE", context ) );
            resultStrings.put( "GeneralMsg.MsgBody", eMFrameUtils.getExceptionMessage( e, context ) );
            return false;
        }
    }

    /**
     * Extends the schema with the verifier stored by the initial form.
     */
    private boolean doExtendSchema()
    {
        // Set before the try so the confirmation page leads to fw.HomePage whether the extension
        // succeeds or fails.
        resultStrings.put("TaskAfterGenConf", "fw.HomePage");
        resultStrings.put("MergeAfterGenConf", "fw.HomePage");

        try
        {
            // If the initial form never ran in this session, the Hashtable lookup yields null and
            // the call below throws, which the catch reports as an extend failure.
            RBSSchemaVerifier rbsVerifier = (RBSSchemaVerifier) userObjects.get( "RBSSchemaVerifier" );
           rbsVerifier.extendSchema();

            resultStrings.put( "GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString( "FwResources", "eMFrameConsts.EXTEND_SCHEMA_SUCCESS", context ) );
            resultStrings.put( "GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString( "FwResources", "eMFrameConsts.EXTEND_SCHEMA", context ) );
            return true;
        }
        catch (Exception e)
        {
            D.out( e );
            resultStrings.put( "GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString( "FwResources", "eMFrameConsts.EXTEND_SCHEMA_FAILURE", context ) );
            resultStrings.put( "GeneralMsg.MsgBody", eMFrameUtils.getExceptionMessage( e, context ) );
            return false;
        }

    }
}
