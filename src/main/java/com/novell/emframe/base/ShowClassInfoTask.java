/*
 * Publishes the directory's schema class list on every request and, when asked, the schema details
 * of one chosen class: its ASN.1 OID, class flags, containment classes, and naming, mandatory and
 * optional attributes. execute stores the request, context, result properties, namespace and
 * locale collator in fields that getSelectedClass and FindDupSort later read, so execute must run
 * first on each request. Each name list is deduplicated and sorted by the browser locale, then
 * written both as one newline-joined string and, for attributes, as indexed count/element keys. A
 * namespace or SPI failure is turned into a general error message in the result properties.
 */
package com.novell.emframe.base;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.Collator;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Fields hold per-request state that execute overwrites at the start of every call, so one
 * instance serves one request at a time.
 */
public class ShowClassInfoTask extends Task
{

	HttpServletRequest  m_req;
	TaskContext	m_context;
	Properties m_resultStrings;
	
	ObjectEntry m_treeOE;
	NDSNamespace m_ns;
	NDSSchemaDefinition m_schemaDef;
	/**
	 * Class names already sorted by DirUtils; getSchemaClasses publishes them in this order
	 * without sorting again.
	 */
	String m_sortedSchemaClasses[];
	String m_sortedSchemaAttrs[];
	DirUtils    m_dirUtils;
	Locale	m_locale;
	Collator m_localeCollator;	// for locale specific sorting

	/**
	 * Writes a count key and one key per index, e.g. three classes give AvailableClassList.Count=3
	 * and AvailableClassList.Element.0 through .2; m_sortedSchemaClasses must be set first.
	 */
	private void getSchemaClasses()
	{
		java.lang.String schemaClasses[];
	
		schemaClasses = m_sortedSchemaClasses;

		///// List Box Values////
		m_resultStrings.put("AvailableClassList.Count",Integer.toString(
														schemaClasses.length));
		for( int i = 0; i < schemaClasses.length; i++)
		{
			m_resultStrings.put( "AvailableClassList.Element." + i, 
																schemaClasses[i]);
		}
		return;
	}

	private boolean showInitialForm()
	{
		return true;
	}


	/**
	 * Every path returns true, including a failed class lookup, whose error is reported only
	 * through the result properties.
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{
		//
		// Called by the framework to drive the task.
		//
		m_context = context;
		m_resultStrings = resultStrings;
		// The casts assume the framework passes a PluginContext; the tree entry and namespace come
		// from its authentication broker.
		m_req = ((PluginContext)context).getHttpServletRequest();

		
		AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
   		m_treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
		m_ns = (NDSNamespace)m_treeOE.getNamespace();
   
		String nextState = m_req.getParameter( "nextState" );
		String selectedButton =  m_req.getParameter( "Task.SelectedButton" );
		m_locale = ((PluginContext)context).getBrowserLocale().getLocale();  
		// FindDupSort uses this collator, so the detail lists follow the browser locale's
		// ordering, not plain String order.
		m_localeCollator = Collator.getInstance( m_locale);  //for the specific locale 

		m_dirUtils = ((PluginContext)context).getDirUtils();

		m_sortedSchemaClasses = m_dirUtils.getSortedClasses();
		m_sortedSchemaAttrs = m_dirUtils.getSortedAttrs();
		// The class list is published before the state is checked, so every state, including the
		// initial one, gets the list box values.
		getSchemaClasses();
                                                                     
		// A missing nextState parameter or any unknown state falls back to the initial form.
		if ( nextState == null || nextState.equalsIgnoreCase( "initialState" ) )
		{
			return showInitialForm();
		}
		else if ( nextState.equalsIgnoreCase( "getSelectedClass" ) )
		{
			// Reached only for the getSelectedClass state; the button value decides inside
			// getSelectedClass whether anything is looked up.
			getSelectedClass(selectedButton);
			return true;
		}
		return showInitialForm();
	}




	/**
	 * Only the nextSelected button triggers the lookup; any other button value leaves the result
	 * properties without class details.
	 */
	private void getSelectedClass(String selectedButton)
	{
		
		if ( selectedButton.equalsIgnoreCase( "nextSelected" ) )
		{
			java.lang.String strException = null;
			java.lang.String strAsn1ID = null;
			java.lang.String strFlags = null;


			String strSelectedClass = m_req.getParameter( "SelectedClass" );

			// Keys written before an exception stay in the result properties, so a failure partway
			// through can leave partial details next to the error message.
			try
			{
				//pointer to schema
				m_schemaDef = (NDSSchemaDefinition) ((AdminNamespace) m_ns).
														getSchemaDefinition(m_treeOE);

				//call for this class definition (unexpanded)
				NDSClassDefinition classDef = (NDSClassDefinition) m_schemaDef.
															getUnexpandedClassDefinition(strSelectedClass);
				// Only the OID and flags depend on the unexpanded definition; the containment and
				// attribute queries below run even when it is null.
				if (null != classDef)
				{
					//asn1 def for this class 
					ASNOne asn1 = new ASNOne(classDef.getASN1Data());
					// The ASNID key is set only for a non-empty OID, so the page must cope with
					// the key being absent.
					strAsn1ID = asn1.getOid();
					if ((null != strAsn1ID) && ((strAsn1ID.length() > 0)))
					{
						m_resultStrings.put("ASNID", strAsn1ID);
					}

					String[] flags = classDef.getClassFlags().getStrings();
					if (null != flags)
					{
						if (flags.length > 0)
						{
							// Each flag is followed by a newline, trailing one included, e.g.
							// flags A and B give "A\nB\n".
							strFlags = flags[0]+ "\n"; //new line for next value
							for (int i = 1; i < flags.length; i++)
							{
								strFlags = strFlags + flags[i]+ "\n";
							}
							m_resultStrings.put("ClassFlags", strFlags);
						}
					}
				}

				//call for the containment array
				ClassDefinition[] containment = m_schemaDef.
											getContainmentClasses( strSelectedClass);
				String strContainment =  null;
				if (null != containment)
				{
					if (containment.length > 0)
					{
						Vector containmentList = new Vector();

						for (int i = 0; i < containment.length; i++)
						{
							containmentList.addElement(containment[i].getName());
						}

						// Deduplicating before joining lists each container once, in collator
						// order; the length check above guarantees at least one element remains
						// for get(0).
						FindDupSort(containmentList);

						strContainment = (String)containmentList.get(0)+"\n";
						for (int i = 1; i < containmentList.size(); i++)
						{
							strContainment = strContainment + 
										(String)containmentList.get(i)+"\n";
						}
						// Containers are published only as the joined string, with no indexed
						// count or element keys.
						m_resultStrings.put("Containers", strContainment);
					}
				}

				//call for the naming array;
				AttributeDefinition[] naming = m_schemaDef.
											getNamingAttributes(strSelectedClass);

				String strNaming = null;

				if (null != naming)
				{
					if (naming.length > 0)
					{
						Vector namingList = new Vector();

						for (int i = 0; i < naming.length; i++)
						{
							namingList.addElement(naming[i].getName());
						}

						FindDupSort(namingList);
						strNaming = namingList.elementAt(0).toString()+ "\n";
						// The count is taken after deduplication, e.g. naming names CN, CN, OU
						// give Count=2, Element.0=CN and Element.1=OU, and NamingAttrs "CN\nOU\n".
						m_resultStrings.put("NamingAttrList.Count", 
							Integer.toString(namingList.size()));
						m_resultStrings.put( "NamingAttrList.Element.0", 
							namingList.elementAt(0).toString());

						for (int i = 1; i < namingList.size(); i++)
						{
								strNaming = strNaming + 
										namingList.get(i).toString() + "\n";


							m_resultStrings.put( "NamingAttrList.Element." + i, 
												namingList.get(i).toString());

						}

						m_resultStrings.put("NamingAttrs", strNaming);
					}
				}


				//call for the mandatory array;
				AttributeDefinition[] mandatory = m_schemaDef.
									getMandatoryAttributes(strSelectedClass);

				if (null != mandatory)
				{
					String strMandatory = null;
					if (mandatory.length > 0)
					{
						Vector mandatoryVect = new Vector();
						for (int i = 0; i < mandatory.length; i++)
						{
							mandatoryVect.addElement(mandatory[i].getName());
						}


						// Same dedupe, sort and publish steps as the naming list, written under
						// the MandatoryAttrList and MandatoryAttrs keys.
						FindDupSort(mandatoryVect);
						strMandatory = mandatoryVect.elementAt(0).toString()+"\n";
						m_resultStrings.put("MandatoryAttrList.Count", 
												Integer.toString(mandatoryVect.size()));
						m_resultStrings.put("MandatoryAttrList.Element.0", 
												mandatoryVect.elementAt(0).toString());

						for (int i = 1; i < mandatoryVect.size(); i++)
						{
								strMandatory =strMandatory + 
										mandatoryVect.elementAt(i).toString()+"\n";

							m_resultStrings.put("MandatoryAttrList.Element." + i, 
												mandatoryVect.elementAt(i).toString());

						}

						m_resultStrings.put("MandatoryAttrs", strMandatory);
					}

				}

				//call for the optional array;
				AttributeDefinition[] optional = m_schemaDef.
												getOptionalAttributes(strSelectedClass);

				String strOptional = null;
				if (null != optional)
				{
					if (optional.length > 0)
					{
						Vector optionalVect = new Vector();
						for (int i = 0; i < optional.length; i++)
						{
							optionalVect.addElement(optional[i].getName());
						}
						// Optional attributes follow the same pattern under the OptionalAttrList
						// and OptionalAttrs keys.
						FindDupSort(optionalVect);
						strOptional =optionalVect.elementAt(0).toString()+
																			"\n";
						m_resultStrings.put("OptionalAttrList.Count", 
												Integer.toString(optionalVect.size()));
						m_resultStrings.put( "OptionalAttrList.Element.0", 
													optionalVect.elementAt(0).toString());
						for (int i = 1; i < optionalVect.size(); i++)
						{
							strOptional = strOptional +      
										optionalVect.elementAt(i).toString() + "\n";

							m_resultStrings.put( "OptionalAttrList.Element." + i, 
														optionalVect.elementAt(i).toString());

						}

						m_resultStrings.put( "OptionalAttrs", strOptional);
					}

				}
			}
			catch (com.novell.admin.ns.NamespaceException nex)
			{
				// Both exception types are turned into a readable message through the task context
				// and reported together below.
				strException = eMFrameUtils.getExceptionMessage(nex, m_context);
			}
			catch (com.novell.admin.common.exceptions.SPIException spie)
			{
				strException = eMFrameUtils.getExceptionMessage(spie, m_context);
			}

			// A non-null message means a lookup failed; the request's merge parameter is set to
			// dev.GenErr along with the message title and body.
			if (null != strException)
			{
				m_resultStrings.put("GeneralMsg.MsgTitle", "Internal Error");
				m_resultStrings.put("GeneralMsg.MsgBody", strException);
				((PluginContext)m_context).getHttpServletRequest().setParameter("merge", "dev.GenErr");
			}
		}
	}

	/**
	*
	*	Convert JavaScript string to String array
	*/
	private String[] spliceJavaScriptString(String joinedString, 
														String delimiter)
	{
		//Separate JavaScript Array
		StringTokenizer izer = new StringTokenizer(joinedString,
												delimiter, false);
		// The array is sized by countTokens before any token is consumed; delimiters are not
		// returned, so empty fields are dropped, e.g. "a,,b" with "," gives ["a","b"].
		String stringArray[] = new String[ izer.countTokens()];
		int tokenCount = 0;
		while( izer.hasMoreTokens())
		{
			stringArray[tokenCount] = izer.nextToken();
			tokenCount++;
		}
		return stringArray;
	}

	/**
	 * Changes the given vector in place: the HashSet drops duplicate names but loses their order,
	 * and the collator sort then restores a locale order; every element must be a String for the
	 * collator to compare it.
	 */
	private void FindDupSort( Vector vector)
	{
		Set s = new HashSet(vector);
		vector.clear();
		vector.addAll(0, s);

		
		Collections.sort(vector, m_localeCollator);
		return;
	}
}
