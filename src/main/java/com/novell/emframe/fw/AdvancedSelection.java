package com.novell.emframe.fw;

import com.novell.emframe.dev.AdvSelTypeInfo;
import com.novell.emframe.dev.AdvSelTypeInfoCallback;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;

import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * The <code>AdvancedSelection</code> task implements simple search
 * function against a single Advanced Selection Callback module.
 * @see AdvSelTypeInfoCallback for the kinds of services that the callback can provide
 */

public class AdvancedSelection extends Task {
	
    /**
     * URL parameter passed to servlet specifying the type to start searching in
     */
    public static final String TYPES_PARAM = "AS.Types";

    /**
     * URL parameter passed to servlet specifying the type callback that defines services
     */
    public static final String TYPE_INFO_CALLBACK_PARAM = "AS.TypeInfoCallBack";
    	
	/**
	 * Attribute and operation metadata provider module
	 * @see AdvSelTypeInfoCallback.getInfo
	 */
	private AdvSelTypeInfo m_attributeInfo = null;

	private HttpServletRequest m_req;
   
    private TaskContext m_context;

    private Properties m_resultStrings;

	/**
	 *  Main entry point for task components
	 */
    public boolean execute(TaskContext context, Properties resultStrings) {
    	// The fields hold per-request state; the finally block clears them on every exit, returns
    	// and exceptions included.
    	try {
            m_context = context;
            m_resultStrings = resultStrings;

	        // nextState picks the step: missing, "initialState" or any unknown value shows the
	        // form.
	        m_req = m_context.getHttpServletRequest();
	
	        //Needs to be set
	        String nextState = m_req.getParameter("nextState");
	        //everything comes back to this task so we need to check which dialog we should display
	        if( nextState == null || nextState.equalsIgnoreCase("initialState") ) {
	            return showInitialForm();
	        } else if ( nextState.equalsIgnoreCase("doReturnCriterion")) {
	            return doReturnCriterion();
	        }

            return showInitialForm();
	    }
    	finally {
		    D.out("AdvSel.execute: clearing memory references...");

        	//this is important!!!
	    	m_context = null;
		    m_resultStrings = null;
		    m_req = null;
		    m_attributeInfo = null;
	    }
	}


    // --- Action Dispatch handlers ------------------------------------------

	/**
	 * Read parameter values that were passed to the task
	 * and process them as needed. Then put parameters into the
	 * resultStrings Properties object. This then renders the java page
	 * with income data.
	 */
	private boolean showInitialForm() {

        // type to start searching in
        String type = m_req.getParameter(TYPES_PARAM); 

        // our callback is input as a parameter
    	String typeInfoCallback = m_req.getParameter(TYPE_INFO_CALLBACK_PARAM);
    	D.out("AdvSel.showInitialForm: type=" + type + "  infoCallback=" + typeInfoCallback);
        
    	// but if there is none, assume NDS
        if( (typeInfoCallback == null) || (typeInfoCallback.length() == 0)) {
	    	D.out("AdvSel.showInitialForm: no AdvSelTypeInfoCallback specified. using NDS default.");
            // Used when the request names no callback or an empty one.
            typeInfoCallback = "com.novell.emframe.fw.NDSTypeInfoCallback";
        }
        else {	    	D.out("AdvSel.showInitialForm: using custom AdvSelTypeInfoCallback=" + typeInfoCallback);
        }

        // Now call the class defined by the callback
		try {
			// Reset so a failed load below leaves no earlier info behind.
			m_attributeInfo = null;	// make sure its null to begin with
			// The class must implement AdvSelTypeInfoCallback, or asSubclass throws. newInstance
			// needs a public no-argument constructor. Any failure returns false.
			Class objClass = Class.forName(typeInfoCallback, false, AdvancedSelection.class.getClassLoader()).asSubclass(AdvSelTypeInfoCallback.class);
			Object callback = objClass.newInstance();
	        m_attributeInfo = ((AdvSelTypeInfoCallback) callback).getInfo(m_context, type);
       	}
       	catch( Throwable t) {
	    	D.out("AdvSel.showInitialForm: couldn't call callback.getInfo(). reason=" + t.toString());
			return false;
       	}

		// No info or no attributes returns false with nothing put.
		if( m_attributeInfo == null || m_attributeInfo.length() < 1) {
        	return false;
        }
        
        int count = 0;
    	count = m_attributeInfo.length();

        // Keys AS.Attrib.count and AS.Attrib.0 to AS.Attrib.<count-1>, one per attribute.
        m_resultStrings.put("AS.Attrib.count", "" + count);
        
	    for (int i = 0; i < count; i++) {
        	m_resultStrings.put("AS.Attrib." + i, m_attributeInfo.getAttributeName(i));
        }

    	// Get default operations
        m_resultStrings.put("AS.AttribOps.0.key", m_attributeInfo.getDefaultName());
        m_resultStrings.put("AS.AttribOps.0.cnt", "" + m_attributeInfo.getDefaultOpsLength());
        String [] ops = m_attributeInfo.getDefaultOps();
        // The ops are put only when the array is non-null; the cnt above comes from
        // getDefaultOpsLength.
        if (ops != null) {
			for (int j = 0; j < ops.length; j++) {
				m_resultStrings.put("AS.AttribOps.0." + j, ops [j]);
			}
        }

		// Get specialized operations
        count = 1; // 0 is default operations
        // Slot 0 holds the defaults, so attribute slots start at 1. Attributes without ops get no
        // slot: ops on attributes 0 and 2 fill slots 1 and 2, and count is "3".
        for( int i = 0; i < m_attributeInfo.length(); i++) {
        
            // operations
            ops = m_attributeInfo.getAttributeOps(i); 
            if(ops != null){
        
                m_resultStrings.put("AS.AttribOps." + count + ".key",
                        m_attributeInfo.getAttributeName(i));
                m_resultStrings.put("AS.AttribOps." + count + ".cnt", "" + ops.length);
                for( int j = 0; j < ops.length; j++) {
                    m_resultStrings.put("AS.AttribOps." + count + "." + j, ops[j]);
                }
                count++;
            }
        } 
        m_resultStrings.put("AS.AttribOps.count", ""+count);

        // extract values
        count = 0;
        // Value slots start at 0 and exist only for attributes with values; each .key names its
        // attribute, since slot and attribute index differ.
        for( int i = 0; i < m_attributeInfo.length(); i++ ) {
            
            // values
            String[] values = m_attributeInfo.getAttributeValues(i); 
            if(values != null){
                
                m_resultStrings.put("AS.AttribVals." + count + ".key", 
                        m_attributeInfo.getAttributeName(i));
                m_resultStrings.put("AS.AttribVals." + count + ".cnt", "" + values.length);
                for( int j = 0; j < values.length; j++) {
                    m_resultStrings.put("AS.AttribVals." + count + "." + j, values[j]);
                }
                count++;
            }
            
        }
        m_resultStrings.put("AS.AttribVals.count", ""+count);

        return true;        
    }
        
    /**
     * Puts nothing and reports success.
     */
    private boolean doReturnCriterion() {
        return true;
    }

}
