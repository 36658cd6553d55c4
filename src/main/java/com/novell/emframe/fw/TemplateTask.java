/*
 * Runs a multi-step builder, one step per request, that turns a chosen directory schema class and
 * a set of its attributes into an HTML template plus an XML plugin description, then installs them
 * as a page or a role-based task. execute reads the nextState parameter and dispatches to one step
 * method. The steps pass state through instance fields: the schema, the attribute list, the chosen
 * UI handlers, the chapter list and the XML document. Later steps read fields that earlier ones
 * set, so the steps must run in wizard order on the same instance: initial, attributes, ordering,
 * writing, then install. Results and errors go back as keys in the caller's result Properties.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DefaultClassDefinition;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Chapter;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginException;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.UiHandler;
import com.novell.emframe.dev.UiHandlerContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.emframe.fw.util.RBSObjectInstaller;
import com.novell.emframe.fw.xmlinfos.ModuleClassObject;
import com.novell.emframe.fw.xmlinfos.XMLFileReader;
import com.novell.webaccess.common.I18NServletRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;


/**
 * A Task whose execute call handles a single wizard step; the fields below carry state from one
 * step's request to the next.
 */
public class TemplateTask extends Task
{
    /**
     * Request of the current step, replaced on every execute call before any step method reads
     * parameters from it.
     */
    private I18NServletRequest m_req = null;
    private TaskContext m_context = null;
    /**
     * Output map for the current step; each step writes its display keys and error or success
     * messages here.
     */
    private Properties m_resultStrings = null;
    /**
     * Set only by the initial state; every later step that reads classes or attributes depends on
     * it.
     */
    private NDSSchemaDefinition m_schema = null;
    /**
     * Attributes of the chosen class, sorted for display by getAttributes and then looked up by
     * name in the details, control-select and ordering steps.
     */
    private AttributeInfo[] m_attributeInfos = null;
	/**
	 * Set by createXmlFile and then edited in place by installPage or installTask, so an install
	 * step must follow a successful WriteTemplate.
	 */
	public Document m_document = null;
    /**
     * Chapters listed by preInstallPage; installPage picks one by the numeric index the page posts
     * back.
     */
    private Chapter[] m_chapters = null;

	/**
	 * Attribute name to initialised UiHandler, rebuilt by readAttributeOptions and read by
	 * writeTemplate and createPageXml.
	 */
	private Hashtable m_handlers = null;

    /**
     * Dispatches on nextState; each branch returns its step's success flag, and any exception
     * escaping a step is turned into an "Internal Error" message with false.
     */
    public boolean execute( TaskContext context, Properties resultStrings )
    {
    	try
        {
    		m_context = context;
    		m_resultStrings = resultStrings;
            m_req = context.getHttpServletRequest();

            String nextState = m_req.getParameter( "nextState" );
			if ( null == nextState )
			{
				// A request with no nextState at all is rejected before any state is touched.
				eMFrameUtils.setErrorMessage( resultStrings, "Internal Error", "Missing taskid" );
				return false;
			}
			else if ( nextState.equals( "initialState" ) )
			{
                // The schema is fetched only in this branch, through the namespace object that the
                // authentication broker hands out under "NDSNamespace".
                AuthenticationBroker broker = context.getAuthenticationBroker();
                ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject( "NDSNamespace");
                NDSNamespace ns = ( NDSNamespace )treeOE.getNamespace();
                m_schema = (NDSSchemaDefinition)(( AdminNamespace )ns).getSchemaDefinition( treeOE );
				return getObjects();
            }
            else if ( nextState.equals( "GetAttributes" ) )
			{
				return getAttributes();
            }
            else if ( nextState.equals( "AttributesDetails" ) )
			{
				return getAttributesDetails();
            }
            else if ( nextState.equals( "orderAttributes" ) )
			{
				return readAttributeOptions();
			}
            else if ( nextState.equals( "WriteTemplate" ) )
			{
				// The && makes createXmlFile run only after writeTemplate succeeds; it needs the
				// templateName key that writeTemplate puts into the results.
				return writeTemplate() && createXmlFile();
            }
            else if ( nextState.equals( "AdvancedControlSelect" ) )
			{
				return advancedControlSelect();
            }
            else if ( nextState.equals( "PreInstallTask" ) )
			{
				// Nothing to prepare for the task install page, so this step just reports success.
				return true;
            }
            else if ( nextState.equals( "PreInstallPage" ) )
			{
				return preInstallPage();
            }
            else if ( nextState.equals( "InstallTask" ) )
			{
				return installTask();
            }
            else if ( nextState.equals( "InstallPage" ) )
			{
				return installPage();
			}
            else
			{
				eMFrameUtils.setErrorMessage( resultStrings, "Internal Error", "Unsupported TaskID : " + nextState );
                return false;
            }
        }
        catch ( Exception e )
		{
			D.out(e);
			eMFrameUtils.setErrorMessage( resultStrings, "Internal Error", e.getMessage());
            return false;
        }
    }

	/**
	 * Lists every class in the schema by name, sorted for the browser's locale, as indexed result
	 * keys. With three classes the keys are TemplateObjects.0 to TemplateObjects.2 and
	 * TemplateObjects.Count is "3".
	 */
	private boolean getObjects()
	{
		Vector classNames = new Vector();

		try
		{
            NDSClassDefinition classDefinition = null;
        
            ClassDefinition[] classes = (( DefaultSchemaDefinition )m_schema ).getClassDefinitions();
            for ( int i = 0; i < classes.length; i++ )
            {
                classDefinition = (NDSClassDefinition)classes[i];

				// Null definitions are skipped before they reach the list, so the published
				// indexes stay consecutive.
				if (classDefinition != null)
				{
					classNames.addElement(new String( ((DefaultClassDefinition)classDefinition).getName() ));
				}
            }
		}
		catch (Exception e)
		{
			D.out(e);
			eMFrameUtils.setErrorMessage( m_resultStrings, "Template Error", e.getMessage());
			return false;
		}

        Locale locale = m_context.getBrowserLocale().getLocale();
		// A Collator for the browser locale orders the names by that language's rules rather than
		// by raw character codes.
		Collections.sort( classNames, Collator.getInstance(locale) );

		Enumeration enumeration = classNames.elements();
        int index = 0;
		while (enumeration.hasMoreElements()) 
		{
			m_resultStrings.put( "TemplateObjects." + index,(String)enumeration.nextElement());
			index++;
        }
		m_resultStrings.put( "TemplateObjects.Count", Integer.toString(index));

		return true;
	}

    /**
     * Builds the attribute list of the chosen class and, for each attribute, the UI handlers that
     * can edit it, published as attributes.N.* keys. It stores the list in m_attributeInfos for
     * the following steps.
     */
    private boolean getAttributes()
    {
        try
        {
		    String className = m_req.getParameter( "objectTypeName" );
		    String client = m_req.getParameter("client");

            m_attributeInfos = getAttributeInfos( className );
            NDSClassDefinition classDefinition = (NDSClassDefinition)m_schema.getClassDefinition( className );
            String[] classes = classDefinition.getSuperClasses();

            Locale locale = m_context.getBrowserLocale().getLocale();
            // Position 0 is the chosen class and the superclasses follow in the order the schema
            // returns them; the comparator sorts by this position. For class C with superclasses B
            // and A the positions are C=0, B=1, A=2, so C's own attributes are listed first.
            String[] allClasses = new String[classes.length + 1];
            for ( int i = 0; i < classes.length; i++ )
            {
                allClasses[i+1] = classes[i];
            }
            allClasses[0] = className;

			Arrays.sort(m_attributeInfos, new AttributeComparator(locale, allClasses));

            int index = 0;

			Properties providerProperties = m_context.getProviderProperties();
			// The image base URL comes from the provider properties; a missing trailing slash is
			// added, so "img" becomes "img/" before "dir/" and the image name are appended.
			String baseImagesDir = (String) providerProperties.get("Templates.Images.url");
			if (!baseImagesDir.endsWith("/")) {
				baseImagesDir = baseImagesDir + "/";
			}

            for ( index = 0; index < m_attributeInfos.length; index++ )
            {
                AttributeDefinition attr = m_attributeInfos[index].m_attributeDefinition;

			    m_resultStrings.put( "attributes." + index + ".name", attr.getName() );

				// The icon shown is the one for the class that defines the attribute, not for the
				// chosen class.
				m_resultStrings.put( "attributes." + index + ".image", baseImagesDir + "dir/" + m_context.getDirUtils().getObjectTypeImageName(m_attributeInfos[index].m_className));


                // Candidate handlers are matched on the attribute's syntax and name, the class and
                // its superclasses, whether it is multi-valued, whether it is read-only and the
                // client type.
                Document[] docs = GlobalRegistry.getUiHandlerDocs( 
                       	attr.getSyntax().getName(), 
                           attr.getName(),
                           className,
                           classes,
                           !attr.isSingleValued(),
                           attr.isReadOnly(),
						   client
                       	);

                if ( docs != null )
                {
                    for ( int i = 0; i < docs.length; i++ )
                    {
		                m_resultStrings.put( "attributes." + index + ".uihandler." + i + ".name", eMFrameUtils.getDisplayName( docs[i], m_context ));
						m_resultStrings.put( "attributes." + index + ".uihandler." + i + ".id", docs[i].getRootElement().getChildTextTrim("id"));

						// The four-character option string tells the page which read-only and
						// single-valued choices the handler allows; see getOptionsString.
						m_resultStrings.put( "attributes." + index + ".uihandler." + i + ".options", getOptionsString(docs[i], attr));
					}

					m_resultStrings.put( "attributes." + index + ".uihandler.count", "" + docs.length);
				}
                else
                {
                    m_resultStrings.put( "attributes." + index + ".uihandler.count", "0");
                }
            }

			// When the loop ends, index equals the number of attributes.
			m_resultStrings.put( "attributes.count", "" + index);
            return true;
        }
        catch (Exception e)
		{
			D.out(e);
			eMFrameUtils.setErrorMessage( m_resultStrings, "Template Error", e.getMessage());
			return false;
		}
    }

    /**
     * Reports the schema facts of one attribute for a details view. The attribute must be in the
     * list built by getAttributes, and the step returns true once the keys are written.
     */
    private boolean getAttributesDetails()
    {
        String attrName = m_req.getParameter( "AttributeName" );
        int attrIndex = findAttribute( m_attributeInfos, attrName );
        D.assert_( attrIndex >= 0, "PluginBuilder: Could not find attribute" );
        AttributeDefinition attrDefinition = m_attributeInfos[attrIndex].m_attributeDefinition;

        m_resultStrings.put("AttributeDetails.name", attrDefinition.getName());
        m_resultStrings.put("AttributeDetails.syntax", attrDefinition.getSyntax().getName());
        m_resultStrings.put("AttributeDetails.readOnly", "" + attrDefinition.isReadOnly());
        m_resultStrings.put("AttributeDetails.singleValued", "" + attrDefinition.isSingleValued());
        m_resultStrings.put("AttributeDetails.naming", "" + m_attributeInfos[attrIndex].m_naming);
        m_resultStrings.put("AttributeDetails.mandatory", "" + m_attributeInfos[attrIndex].m_mandatory);

        return true;
    }

    /**
     * Shows one attribute's details plus every handler available for it, with a flag per device
     * type. The client is fixed to "browser" here whatever the request says.
     */
    private boolean advancedControlSelect()
    {
		String className = m_req.getParameter( "objectTypeName" );
		String client = "browser";

        String attrName = m_req.getParameter( "AttributeName" );
        int attrIndex = findAttribute( m_attributeInfos, attrName );
        D.assert_( attrIndex >= 0, "PluginBuilder: Could not find attribute" );
        AttributeDefinition attrDefinition = m_attributeInfos[attrIndex].m_attributeDefinition;

        m_resultStrings.put("AttributeDetails.name", attrDefinition.getName());
        m_resultStrings.put("AttributeDetails.syntax", attrDefinition.getSyntax().getName());
        m_resultStrings.put("AttributeDetails.readOnly", "" + attrDefinition.isReadOnly());
        m_resultStrings.put("AttributeDetails.singleValued", "" + attrDefinition.isSingleValued());
        m_resultStrings.put("AttributeDetails.naming", "" + m_attributeInfos[attrIndex].m_naming);
        m_resultStrings.put("AttributeDetails.mandatory", "" + m_attributeInfos[attrIndex].m_mandatory);

        Document[] docs = null;
        try
        {
            NDSClassDefinition classDefinition = (NDSClassDefinition)m_schema.getClassDefinition( className );
            String[] classes = classDefinition.getSuperClasses();
            docs = GlobalRegistry.getUiHandlerDocs( 
                    attrDefinition.getSyntax().getName(), 
                    attrDefinition.getName(),
                    className,
                    classes,
                    !attrDefinition.isSingleValued(),
                    attrDefinition.isReadOnly(),
					client
                    );
        }
        catch ( Exception e )
        {
			D.out(e);
			// A schema failure is recorded as an error message, yet the step still returns true
			// below, with no uihandler keys.
			eMFrameUtils.setErrorMessage( m_resultStrings, "Internal Error", "Could not read schema");
        }

        if ( docs != null )
        {
            for ( int i = 0; i < docs.length; i++ )
            {
		        Element root = docs[i].getRootElement();
		        m_resultStrings.put( "uihandler." + i + ".name", eMFrameUtils.getDisplayName( docs[i], m_context ));
       			m_resultStrings.put( "uihandler." + i + ".id", docs[i].getRootElement().getChildTextTrim("id"));
     			// Each device flag is "true" or "false", as reported by doesSupportDevice for that
     			// device name.
     			m_resultStrings.put( "uihandler." + i + ".browser", "" + doesSupportDevice( docs[i], "browser" )); 
     			m_resultStrings.put( "uihandler." + i + ".simple", "" + doesSupportDevice( docs[i], "simple" ));
     			m_resultStrings.put( "uihandler." + i + ".pocket", "" + doesSupportDevice( docs[i], "pocket" ));
            }
    	    m_resultStrings.put( "uihandler.count", "" + docs.length);
            return true;
        }
        else
        {
    	    return true;
        }
    }

    /**
     * Lists the chapters available for the chosen class and keeps them in m_chapters so
     * installPage can resolve the chapter index the user picks.
     */
    boolean preInstallPage()
    {
		String className = m_req.getParameter( "objectTypeName" );
    
        try
        {
            m_chapters = FwUtils.getChapterIds( m_context, className );
        }
        catch ( Exception e )
        {
			D.out(e);
			eMFrameUtils.setErrorMessage( m_resultStrings, "Error", "Could not read schema.");
            return false;
        }

        if ( m_chapters != null )
        {
            for ( int i = 0; i < m_chapters.length; i++ )
            {
                m_resultStrings.put("chapters." + i + ".name", m_chapters[i].getName(m_context));
                m_resultStrings.put("chapters." + i + ".id", m_chapters[i].getId() );
            }

    	    m_resultStrings.put("chapters.length", "" + m_chapters.length );
            return true;
        }
        else
        {
    	    // No chapters still counts as success; the page receives a length of "0".
    	    m_resultStrings.put("chapters.length", "0" );
       	    return true;
        }
    }

    /**
     * Installs the previewed page into the "custom" module. It copies the temporary template into
     * that module's template folder, rewrites the ids in m_document, registers the document and
     * writes it as an XML file under the plugins path.
     */
    boolean installPage()
    {
		String moduleName = "custom";


		String pageName = m_req.getParameter("pageName");
		String client = m_req.getParameter("client");

		String chapterSrc = m_req.getParameter("chapterSrc");
		String chapterDisplayNameKey = null;
		String chapterId = null;
		String chapterResourceFile = null;
		String isPublic = m_req.getParameter("public");

		// "existing" takes a chapter from m_chapters by the index in chapterName1; any other value
		// makes a new chapter from the name in chapterName2.
		if ( chapterSrc.equals( "existing" ))
		{
			int index = Integer.parseInt( m_req.getParameter("chapterName1"));
			chapterId = m_chapters[index].getId();
			chapterDisplayNameKey = m_chapters[index].getDisplayNameKey();
			chapterResourceFile = m_chapters[index].getResourcePropertiesFile();
		}
		else
		{
			chapterDisplayNameKey = m_req.getParameter("chapterName2");
			// A new chapter uses its display name key as its id too, and has no resource
			// properties file.
			chapterId = chapterDisplayNameKey;
			chapterResourceFile = "";
		}

		String templateName = m_req.getParameter( "templateName" );

        // Drops everything up to and including the first "/". For "temp/abc" this gives "abc";
        // with no slash, indexOf returns -1 and the whole name is kept.
        templateName = templateName.substring( templateName.indexOf( "/" ) + 1, templateName.length() );
        String newTemplateName = templateName;

        String templatesPath = m_context.getProviderProperties().getProperty("Templates.path");
        String baseTemplateDir = templatesPath + "/" + client;
        File tmpFile = new File(baseTemplateDir + "/temp/" + templateName + ".htt");
		File newFile = new File(baseTemplateDir + "/" + moduleName + "/" + newTemplateName + ".htt");

		try
		{
			File templateDirectory = new File(baseTemplateDir + "/" + moduleName);
			// Each check compares canonical paths, so a client or template name that resolves
			// outside its folder, for example through "..", is refused before any copy.
			if ( !isInside( new File( templatesPath + "/" ), new File( baseTemplateDir ) )
				|| !isInside( new File( baseTemplateDir + "/temp" ), tmpFile )
				|| !isInside( templateDirectory, newFile ) )
			{
				throw new IOException( "Invalid template path" );
			}
			if (!templateDirectory.exists())
			{
				// mkdir creates only the last level; the client folder is expected to exist
				// already.
				templateDirectory.mkdir();
			}
			copyFile(tmpFile, newFile);
		}
		catch (Exception e)
		{
			eMFrameUtils.setErrorMessage( m_resultStrings, "Error", "Could not copy template file");
			return false;
		}

		// m_document here has the "page" element as its root, as built by createXmlFile when the
		// property book option was on.
		Element page = m_document.getRootElement();

		Element taskId = page.getChild("id");
		// The preview placeholders from createPageXml are replaced: the page id becomes
		// "custom.<pageName>" and the merge template becomes "custom.<templateName>".
		taskId.setText( moduleName + "." + pageName );

        Element merge = page.getChild("merge-template");
        merge.setText( moduleName + "." + newTemplateName );


        Element chapter = page.getChild("chapter");
		chapter.getChild("id").setText( chapterId );
		chapter.getChild("display-name-key").setText( chapterDisplayNameKey );
		chapter.getChild("resource-properties-file").setText( chapterResourceFile );

		// Without the "public" parameter the root element is renamed, making the page a
		// private-page.
		if ( isPublic == null )
		{
			page.setName("private-page");
		}

		
		GlobalRegistry.addNode(m_document);

        String xmlDirPath = m_context.getProviderProperties().getProperty("Provider.eMFrame.Plugins.path");

		File xmlDirectory = new File(xmlDirPath + "/" + moduleName);
		File xmlFile = null;

		try
		{
        	if (!xmlDirectory.exists())
			{
            	xmlDirectory.mkdir();
			}
			// createTempFile gives each install a new unique name beginning with "page" and ending
			// in ".xml", so an earlier install's file is not overwritten.
			xmlFile = File.createTempFile("page", ".xml", xmlDirectory);
		}
		catch (Exception e)
		{
			eMFrameUtils.setErrorMessage( m_resultStrings, "Error", "Could not create xml file");
			return false;
		}

		// outputXmlFile writes its own error message when it fails, so only the success message is
		// set here.
		boolean success = outputXmlFile( m_document, xmlFile );
		if ( success ) 
		{
			eMFrameUtils.setSuccessMessage( m_resultStrings, "Success", "The page has been installed.");
			return true;
		}

		return false;
    }

	/**
	 * Tells whether file lies under base once both paths are made canonical, which resolves "."
	 * and ".." parts. The separator is added so that base "/t/a" accepts "/t/a/x" but not "/t/ab".
	 */
	private static boolean isInside( File base, File file ) throws IOException
	{
		String basePath = base.getCanonicalPath();
		if ( !basePath.endsWith( File.separator ) )
		{
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith( basePath );
	}

	/**
	 * Copies a text file character by character through FileReader and FileWriter, which use the
	 * platform's default encoding, until read reports the end of the stream.
	 */
	void copyFile( File src, File dst ) throws FileNotFoundException, IOException
	{
		FileReader reader = new FileReader( src );
		FileWriter writer  = new FileWriter( dst );
		int ch = reader.read();
		while( ch > 0 )
		{
			writer.write( (char)ch );
			ch = reader.read();
		}
		reader.close();
		writer.close();
	}

    /**
     * Installs the standalone task: checks the names, copies the temporary template into the
     * "custom" module, fills the placeholders in m_document and installs the resulting objects
     * into the chosen role-based collection.
     */
    boolean installTask()
    {
		String moduleName = "custom";
		String rbsCollectionName = m_req.getParameter("rbsCollection");
		String taskName = m_req.getParameter("taskName");
		String roleName = m_req.getParameter("role");
		String client = m_req.getParameter("client");
		String objectTypeName = m_req.getParameter("objectTypeName");
		boolean mooEnabled = m_req.getParameter("mooEnabled") != null;
                
		// The role value is the role's name followed by one separator character and the collection
		// name. For role "Admin.Coll" in collection "Coll", the length is 10 - 4 - 1 = 5, which
		// leaves "Admin".
		D.assert_( roleName.endsWith( rbsCollectionName ), "TaskBuilder: The role must be in the collection" );
		roleName = roleName.substring( 0, roleName.length() - rbsCollectionName.length() - 1 );

    	try
    	{
            // Refuses an empty task name, an empty or missing collection, an object that is not an
            // rbsCollection, and a task name already used in that collection.
            validateContainment(m_context, rbsCollectionName, taskName, "rbsTask" );
        }
		catch ( PluginException e )
		{
			eMFrameUtils.setErrorMessage(m_resultStrings, e);
            return false;
		}
		catch ( NamespaceException e )
		{
			D.out(e);
			eMFrameUtils.setErrorMessage( m_resultStrings, "Error", "Internal error");
            return false;
		}


		String templateName = m_req.getParameter( "templateName" );
		// Unlike installPage, the ".htt" extension is kept on the name here: "temp/abc" becomes
		// "abc.htt".
		templateName = templateName.substring( templateName.indexOf( "/" ) + 1, templateName.length() ) + ".htt";
		String newTemplateName = templateName;

		String templatesPath = (String)m_context.getProviderProperties().get("Templates.path");
		String baseTemplateDir = templatesPath + "/" + client;
		File tmpFile = new File(baseTemplateDir + "/temp/" + templateName );
		File newFile = new File(baseTemplateDir + "/" + moduleName + "/" + newTemplateName );

		try
		{
			File templateDirectory = new File(baseTemplateDir + "/" + moduleName);
			if ( !isInside( new File( templatesPath + "/" ), new File( baseTemplateDir ) )
				|| !isInside( new File( baseTemplateDir + "/temp" ), tmpFile )
				|| !isInside( templateDirectory, newFile ) )
			{
				throw new IOException( "Invalid template path" );
			}
			if (!templateDirectory.exists())
			{
				templateDirectory.mkdir();
			}
			copyFile(tmpFile, newFile);
        } catch (FileNotFoundException e) {
            D.out(e);
            return false;
        } catch (IOException e) {
            D.out(e);
            return false;
        }    

		// m_document here is the "install" document from createXmlForStandAlone, with "module" and
		// "task" children.
		Element root = m_document.getRootElement();
        
        Element module = root.getChild("module"); 
        Element moduleId = module.getChild("id");
        moduleId.setText(moduleName);

        Element task = root.getChild("task");
        Element taskId = task.getChild("id");
        taskId.setText(moduleName + "." + taskName);

        // Strip the ".htt" extension for the merge-template id
        Element merge = task.getChild("merge-template");
        // "abc.htt" has length 7, so the substring is "abc" and the merge template becomes
        // "custom.abc".
        String tmp = newTemplateName.substring(0, newTemplateName.length() - 4);
        merge.setText( moduleName + "." + tmp);

        Element role = task.getChild("role-assignment");
        role.setText(roleName);

		// The multiple-object option is passed to the task as a url-param that sets
		// TC.multipleObjectEnabled to true.
		if (mooEnabled)
		{
			Element param = new Element("url-param");
			param.addContent(newElement("param-key", "TC.multipleObjectEnabled"));
			param.addContent(newElement("param-value", "true"));

			task.addContent(param);
		}

		ModuleClassObject moduleClassObject = null;
		XMLFileReader xmlFileReader = new XMLFileReader(); 

		try
		{
			// The edited document is parsed into a module description; a parse failure is reported
			// with the localized READ_XML_FILE_FAILURE title.
			moduleClassObject = xmlFileReader.readFile(m_document);
		}
		catch (JDOMException e)
		{
			D.out(e);
			m_resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.READ_XML_FILE_FAILURE", m_context));
			m_resultStrings.put("GeneralMsg.MsgBody", e.getMessage());
			return false;
		}

		AuthenticationBroker broker = m_context.getAuthenticationBroker();
		ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");       

		// The installer creates the task's directory objects from the module description through
		// the tree's namespace entry.
		RBSObjectInstaller installer = new RBSObjectInstaller(treeOE, moduleClassObject);

		try
		{
			installer.install(rbsCollectionName, "");

			m_resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.INSTALL_PACKAGE_SUCCESS", m_context));
			m_resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.INSTALL_PACKAGE", m_context));
			return true;
		}
		catch (Exception e)
		{
			D.out(e);
			m_resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.INSTALL_PACKAGE_FAILURE", m_context));
			m_resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getExceptionMessage(e, m_context));
			return false;
		}
	}

    /**
     * True when any "client" child of the handler document has trimmed text exactly equal to
     * deviceName; the match is case-sensitive.
     */
    private final static boolean doesSupportDevice( Document doc, String deviceName )
    {
        List list = doc.getRootElement().getChildren("client");
        for ( int k = 0; k < list.size(); k++ )
        {
            Element element = (Element)list.get(k);
            if ( element.getTextTrim().equals(deviceName) )
            {
                return true;
            }
        }
        return false;
	}

    // Two flag pairs, read-only then single-valued: "10" forced by the attribute,
    // "01" optional in the handler, "00" not supported.
    private final static String getOptionsString( Document doc, AttributeDefinition attribute )
    {
        // For a read-only, multi-valued attribute whose handler has single-valued-enabled, the
        // result is "10" + "01" = "1001". readAttributeOptions reads characters 0 and 2 of the
        // posted string as the read-only and single-valued choices.
        String options = "";

        Element root = doc.getRootElement();
        if ( attribute.isReadOnly())
        {
            options = options + "10";
        }
        else if ( root.getChild( "read-only-enabled" ) != null )
        {
            options = options + "01";
        }
        else
        {
            options = options + "00";
        }

        if ( attribute.isSingleValued())
        {
            options = options + "10";
        }
        else if ( root.getChild( "single-valued-enabled" ) != null )
        {
            options = options + "01";
        }
        else
        {
            options = options + "00";
        }

        return options;
    }

    /**
     * For each ticked attribute, creates and initialises the UI handler the user picked and stores
     * it in m_handlers under the attribute's name. It fails only if no handler at all could be
     * created.
     */
    private boolean readAttributeOptions()
    {
        String className = m_req.getParameter( "objectTypeName" );

        // The ticked checkboxes named "CB" carry attribute names; the chosen handler id and the
        // option string come from parameters named after each attribute.
        String[] attributes = m_req.getParameterValues( "CB" );
        if (( attributes == null ) || ( attributes.length < 1 ))
        {
            String body = eMFrameUtils.getLocalizedString("FwUtils", "TaskBuilder.SelectAnAttribute", m_context);
            String header = eMFrameUtils.getLocalizedString("FwUtils", "Error", m_context);

            eMFrameUtils.setErrorMessage( m_resultStrings, header, body );
            return false;
        }

		String id = null;
		String classname = null;
        UiHandler[] handlers = new UiHandler[attributes.length];
		Document d = null;
		Class c = null;
        List matchingParam = new ArrayList();
        Constructor constructor = null;
		UiHandler uihandler = null;
		boolean readonly = false;
		boolean singlevalued = false;
        String options = null;

		// The map is rebuilt on every call, so handler choices from an earlier pass are dropped.
		m_handlers = new Hashtable();

		DirUtils dirUtils = m_context.getDirUtils();

        int index = 0;
        for ( index = 0; index < attributes.length; index++ )
        {
			id = m_req.getParameter( attributes[index] + "_handler" );
			d = GlobalRegistry.getPluginDocument( id );
			D.assert_( d != null, "PluginBuilder: no uihandler doc for id" );

            int attrIndex = findAttribute( m_attributeInfos, attributes[index] );
            D.assert_( attrIndex >= 0, "PluginBuilder: can't find attrib info" );
			AttributeDefinition attrDefinition = m_attributeInfos[attrIndex].m_attributeDefinition;

            options = m_req.getParameter( attributes[index] + "+" + id); 
            // Characters 0 and 2 are the first of each flag pair. For "1001" the handler is
            // read-only (position 0 is '1') and not single-valued (position 2 is '0').
            readonly = (options.charAt(0) == '1');
            singlevalued = (options.charAt(2) == '1');

			m_resultStrings.put( "attributes." + index, attributes[index]);

			try
			{
	            classname = d.getRootElement().getChildTextTrim("class-name");
		        // The handler class named in the plugin document is loaded by name and created
		        // with its no-argument constructor.
		        c = Class.forName(classname);

		        uihandler = (UiHandler)c.newInstance();
        
				String attrName = attrDefinition.getName();

				// The context gives the handler the attribute's definition, name, the DirUtils
				// form of that name, its syntax, the class and the flags chosen above, always for
				// the browser client.
				UiHandlerContext uiHandlerContext = new UiHandlerContext(
            		attrDefinition,
					attrName,
					dirUtils.getSafeName( attrName ),
					attrDefinition.getSyntax().getName(),
					className,
					"browser",
					readonly,
					singlevalued
					);
				uiHandlerContext.makeLike( m_context );

				uihandler.init( uiHandlerContext, d );
			}
			catch (Exception e)
			{
				D.out(e);
				// Any failure to load or initialise a handler leaves that attribute out of
				// m_handlers rather than failing the step.
				uihandler = null;
        	}

			// Handlers are keyed by attribute name. writeTemplate and createPageXml later look
			// them up by the same names; writeTemplate refuses a name missing from this map.
			if (uihandler != null)
			{
				m_handlers.put( attrDefinition.getName(), uihandler );
        	}
		}

		// The count is of ticked attributes, including any whose handler failed, not of created
		// handlers.
		m_resultStrings.put( "attributes.count", "" + index );

		if ( m_handlers.size() == 0 )
		{
            eMFrameUtils.setErrorMessage( m_resultStrings, "Error", "No valid attributes");
			return false;
		}

        return true;
	}

    /**
     * Linear search by exact, case-sensitive attribute name; returns -1 when no entry matches, and
     * callers then assert on the index.
     */
    private int findAttribute( AttributeInfo[] list, String attributeName )
    {
        for ( int i = 0; i < list.length; i++ )
        {
            if ( list[i].m_attributeDefinition.getName().equals( attributeName ) )
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a temporary template from the handlers in the order the user arranged the attributes,
     * and stores its file name as templateName. A layout of "above" puts labels over the controls;
     * any other layout puts them elsewhere.
     */
    private boolean writeTemplate()
    {
        String layout = m_req.getParameter("layout");
		boolean labelAboveControl = layout.equals("above");

		String client = m_req.getParameter("client"); 

        String propertyBookEnabled = m_req.getParameter("propertyBookEnabled");
        String templateType = null;
        // propertyBookEnabled "true", in any case, makes a page template; any other value makes a
        // task template.
        if (propertyBookEnabled.equalsIgnoreCase("true"))
        {
            templateType = "page";
		}
        else
        {
            templateType = "task";
        }

        String[] attributes = getAttributeOrder(); 
                
        D.assert_( attributes != null, "TaskBuilder: must have atleast one attribute" );
 
        // Handler order follows the unpacked attribute list, which sets the order of the controls
        // in the template. Each name must be one whose editor the ordering step chose.
        List list = new ArrayList();
        for ( int i = 0; i < attributes.length; i++ )
        {
            if ( m_handlers == null || m_handlers.get( attributes[i] ) == null )
            {
                eMFrameUtils.setErrorMessage( m_resultStrings, "Error during template creation",
                    "No editor was chosen for \"" + attributes[i] + "\": list only the attributes ticked on the attributes page." );
                return false;
            }
            list.add( m_handlers.get( attributes[i] ));
		}
        UiHandler[] handlers = (UiHandler[])list.toArray(new UiHandler[list.size()]);

		try
		{
            // The returned file name is read back by createXmlFile through the templateName key.
            String templateFileName = TemplateBuilder.createTempTemplate(m_context, handlers, client, labelAboveControl, templateType);
	        m_resultStrings.put("templateName", templateFileName);
		    return true;
        }
		catch ( Exception e )
		{
            D.out(e);
            eMFrameUtils.setErrorMessage( m_resultStrings, "Error during template creation", e.getMessage());
		}
		return false;
	}

    /**
     * The attribute names in the order of the fields, as packed by the page; a name typed after
     * a comma and a space counts without the space.
     */
    private String[] getAttributeOrder()
    {
        String[] attributes = eMFrameUtils.unpack( m_req.getParameter("attributes"), m_context );
        for ( int i = 0; i < attributes.length; i++ )
        {
            attributes[i] = attributes[i].trim();
        }
        return attributes;
    }

    /**
     * Writes a preview XML file for the template into the client's temp folder, adds it to the
     * session's downloadable files, and keeps an editable copy in m_document for the install
     * steps.
     */
    private boolean createXmlFile()
    {
		String className = m_req.getParameter("objectTypeName");
        String client = m_req.getParameter("client");
		
		String templatesPath = (String)m_context.getProviderProperties().get("Templates.path");
		String baseTemplateDir = templatesPath + "/" + client;

		File xmlFile = null;
		try
		{
			if ( !isInside( new File( templatesPath + "/" ), new File( baseTemplateDir ) ) )
			{
				throw new IOException( "Invalid template path" );
			}
			File templateDirectory = new File(baseTemplateDir + "/temp");
			// The file name is unique and the file is marked for deletion when the JVM exits.
			xmlFile = File.createTempFile("testXml", ".xml", templateDirectory);
			xmlFile.deleteOnExit();
			m_resultStrings.put("xmlName", "temp/" + xmlFile.getName());
		}
		catch (IOException e)
		{
			D.out(e);
			eMFrameUtils.setErrorMessage( m_resultStrings, "Error", "Could not create xml file.");
			return false;
		}

		// The session cache must already hold a Vector under "dev.DownloadableFiles"; the entry
		// added is the path of the new file under the web application's classes folder.
		Vector v = (Vector)m_context.getSessionCache().get( "dev.DownloadableFiles" );
		v.add("WEB-INF/classes/templates/" + client + "/temp/" + xmlFile.getName());

		// The same parameter is parsed again as in writeTemplate, so the XML lists the attributes
		// in the same order as the template.
		String[] attributes = getAttributeOrder();
		Document doc = null;

        String propertyBookEnabled = m_req.getParameter("propertyBookEnabled");
        String templateFileName = (String)m_resultStrings.get("templateName");

        if (propertyBookEnabled.equalsIgnoreCase("true"))
		{
            // createPageXml is called twice because a JDOM element can have only one parent. One
            // element becomes the root of m_document for installPage; the other goes under a
            // "plugins" root for the preview file.
            m_document = new Document( createPageXml(attributes, templateFileName, className) );
			
			Element page = createPageXml(attributes, templateFileName, className);
			Element root = new Element("plugins");
			root.addContent(page);
			doc = new Document(root);
        }
        else
        {
            // A separate document is built for the file, so the edits installTask later makes to
            // m_document do not touch what was written here.
            m_document = createXmlForStandAlone(attributes, templateFileName, className);
			doc = createXmlForStandAlone(attributes, templateFileName, className);
        }

		return outputXmlFile( doc, xmlFile );
	}

	/**
	 * Writes doc to xmlFile with three-space indentation and new lines. A failure sets an error
	 * message and returns false.
	 */
	private boolean outputXmlFile( Document doc, File xmlFile )
	{
        XMLOutputter outputter = new XMLOutputter("   ", true);

		try
		{
	        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(xmlFile));
			outputter.output(doc, outputStream);
			outputStream.close();
		}
		catch (FileNotFoundException e)
		{
			D.out(e);
			eMFrameUtils.setErrorMessage( m_resultStrings, "Error", "Could not file xml file.");
			return false;
		}
		catch (IOException e)
		{
			D.out(e);
			eMFrameUtils.setErrorMessage( m_resultStrings, "Error", "Could not write to xml file.");
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the preview page description: fixed preview ids, the merge template, and one rights
	 * entry per attribute. Every name must have a handler in m_handlers; writeTemplate checked
	 * this for the same list.
	 */
	private Element createPageXml(String[] attributes, String templateFileName, String objectTypeName)
	{
		boolean mooEnabled = true;

		// moo-enabled is added only if every handler's plugin document declares it; the first
		// handler without it ends the search.
		for (int i = 0; i < attributes.length; i++)
		{
			UiHandler handler = (UiHandler)m_handlers.get( attributes[i] );
			
			if (handler.m_doc.getRootElement().getChild("moo-enabled") == null)
			{
				mooEnabled = false;
				break;
			}
		}

		Element page = new Element("page");
		// These preview ids, the merge template and the chapter are the values installPage
		// overwrites when the page is installed.
		page.addContent(newElement("id", "fw.previewPage"));
		page.addContent(newElement("version", "1.0"));
		page.addContent(newElement("required-version", "1.0"));
		page.addContent(newElement("class-name", "com.novell.emframe.dev.DirPropertyBookPage"));
		page.addContent(newElement("merge-template", templateFileName));
		page.addContent(newElement("description", ""));
		page.addContent(newElement("resource-properties-file", "FwResources"));
		page.addContent(newElement("display-name-key", "previewPage"));
		page.addContent(newElement("object-type-name", objectTypeName));

		Element chapter = new Element("chapter");
		chapter.addContent(newElement("id", "fw.previewChapter"));
		chapter.addContent(newElement("display-name-key", "previewChapter"));
		chapter.addContent(newElement("resource-properties-file", "FwResources"));
		page.addContent(chapter);

		for (int i = 0; i < attributes.length; i++)
		{
			Element rights = new Element("rights-assignment");
			rights.addContent(newElement("attribute-name", attributes[i]));

			UiHandler handler = (UiHandler)m_handlers.get( attributes[i] );
			// A read-only handler asks only for Read on its attribute; any other asks for
			// Supervisor.
			if (handler.m_readOnly)
			{
				rights.addContent(newElement("privilege", "Read"));
			}
			else
			{
				rights.addContent(newElement("privilege", "Supervisor"));
			}
			page.addContent(rights);
		}
		
		if (mooEnabled)
		{
			page.addContent(newElement("moo-enabled", "true"));
		}
		return page;
	}

	/**
	 * Builds the standalone install document: a "module" and a "task" under an "install" root. The
	 * placeholders MyModuleId, MyTaskId and the empty merge-template and role-assignment are
	 * filled in by installTask.
	 */
	private static Document createXmlForStandAlone(String[] attributes, String templateFileName, String className)
	{
		Element task = new Element("task");

		Element module = new Element("module");
		module.addContent(newElement("id", "MyModuleId"));
		module.addContent(newElement("required-version", "1.0"));
		module.addContent(newElement("resource-properties-file", ""));
		module.addContent(newElement("description", ""));

		task.addContent(newElement("id", "MyTaskId"));
		task.addContent(newElement("version", "1.0"));
		task.addContent(newElement("required-version", "1.0"));
		task.addContent(newElement("class-name", "com.novell.emframe.dev.eDirAccessService"));
		task.addContent(newElement("merge-template", ""));
		task.addContent(newElement("error-template", "dev.GenError"));
		task.addContent(newElement("description", ""));
		task.addContent(newElement("resource-properties-file", "FwResources"));
		task.addContent(newElement("display-name-key", "TempateBuilder.TempTaskName"));
		task.addContent(newElement("role-assignment", ""));

		// Every attribute asks for Supervisor here; handler read-only settings are not consulted.
		for (int i = 0; i < attributes.length; i++)
		{
			Element rights = new Element("rights-assignment");
			rights.addContent(newElement("attribute-name", attributes[i]));
			rights.addContent(newElement("privilege", "Supervisor"));
			task.addContent(rights);
		}

		// The class name is passed to the task through the eDirSearch url-param.
		Element param = new Element("url-param");
		param.addContent(newElement("param-key", "eDirSearch"));
		param.addContent(newElement("param-value", className));
		task.addContent(param);
		
		Element root = new Element("install");
		root.addContent(module);
    	root.addContent(task);
		return new Document(root);		
	}
	
	/**
	 * Creates an element holding only the given text.
	 */
	private static Element newElement(String name, String text)
	{
		Element ret = new Element(name);
		ret.setText(text);
		return ret;
	}

    /**
     * Throws a PageException with a localized header and body when a check fails. The checks run
     * in order: task name, collection name, collection lookup and type, then whether the name is
     * already taken.
     */
    public void validateContainment( TaskContext context, String strRbsCollection, String strObject, String strObjectType ) throws PluginException, NamespaceException
    {
        if ( strObject == null || strObject.length() == 0 )
        {
            String strHeader = eMFrameUtils.getLocalizedString("FwResources", "TaskBuilder.Error", m_context);
            String strBody = eMFrameUtils.getLocalizedString("FwResources", "TaskBuilder.MustEnterTaskName", m_context);
            throw new PageException(strHeader, strBody);
        }

        if ( strRbsCollection == null || strRbsCollection.length() == 0 )
        {
            String strHeader = eMFrameUtils.getLocalizedString("FwResources", "TaskBuilder.Error", m_context);
            String strBody = eMFrameUtils.getLocalizedString("FwResources", "TaskBuilder.MustEnterRbsCollectionName", m_context);
            throw new PageException(strHeader, strBody);
        }

        D.assert_( strObjectType != null && strObjectType.length() > 0, "NO Object Type Name" );

        AuthenticationBroker broker = context.getAuthenticationBroker();
        ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject( "NDSNamespace" );
        NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();

        ObjectEntry oeContainer = null;
        try
        {
            // Both a failed lookup and a wrong object type end in the same "collection does not
            // exist" message; the bare Exception below only routes the wrong-type case into that
            // handler.
            oeContainer = ((AdminNamespace)namespace).getObjectEntry( treeOE, strRbsCollection );
            if ( !oeContainer.getObjectType().getName().equals( "rbsCollection" ))
            {
                throw new Exception();
            }
        }
        catch ( SPIException e )
        {
            String strHeader = eMFrameUtils.getLocalizedString("FwResources", "TaskBuilder.Error", m_context);
            String strBody = eMFrameUtils.getLocalizedString("FwResources", "TaskBuilder.RbsCollectionDoesNotExist", m_context );
            throw new PageException(strHeader, strBody);
        }
        catch ( Exception e )
        {
            String strHeader = eMFrameUtils.getLocalizedString("FwResources", "TaskBuilder.Error", m_context);
            String strBody = eMFrameUtils.getLocalizedString("FwResources", "TaskBuilder.RbsCollectionDoesNotExist", m_context );
            throw new PageException(strHeader, strBody);
        }
                        
        boolean doesExist = false;
        try
        {
            doesExist = ((AdminNamespace)namespace).doesExist( oeContainer, strObject );
        }
        catch ( SPIException e )
        {
            // A lookup failure here is treated as the name being free.
            doesExist = false;
        }
                        
        if ( doesExist == true )
        {
            Object[] args = new Object[1];
            args[0] = strObject;
            String strHeader = eMFrameUtils.getLocalizedString("FwResources", "TaskBuilder.Error", m_context);
            String strBody = eMFrameUtils.getLocalizedString("FwResources", "TaskBuilder.AlreadyExists", m_context );
            // The message's {0} placeholder is filled with the task name.
            strBody = MessageFormat.format( strBody, args );
            throw new PageException(strHeader, strBody);
        }
    }

	/**
	 * One attribute of the chosen class, with the class that first defined it and its naming and
	 * mandatory flags. Equality is by attribute name alone, so the list checks in
	 * getAttributeInfosImpl keep a single entry per name.
	 */
	class AttributeInfo
	{
        public AttributeDefinition m_attributeDefinition = null;
        public String m_className = null;
        public boolean m_naming = false;
        public boolean m_mandatory = false;

        public AttributeInfo( AttributeDefinition attributeDefinition, String className, boolean naming, boolean mandatory )
        {
            m_attributeDefinition = attributeDefinition;
            m_className = className;
            m_naming = naming;
            m_mandatory = mandatory;
        }

        public boolean equals( Object o )
        {
            if (( o instanceof AttributeInfo ))
            {
                AttributeDefinition def = ((AttributeInfo)o).m_attributeDefinition;
                return m_attributeDefinition.getName().equals( def.getName() );
            }
            else
            {
                return false;
            }
        }
    }

	/**
	 * Gathers attributes from the unexpanded definition of the class itself, then from each
	 * superclass in the order the expanded definition lists them. The first entry for a name wins,
	 * so an attribute records the nearest class that declares it. Returns null when no attributes
	 * are found.
	 */
	private AttributeInfo[] getAttributeInfos( String className ) throws SPIException, NamespaceException
	{
            ArrayList list = new ArrayList();

            NDSClassDefinition classDefinition = m_schema.getUnexpandedClassDefinition( className );
            NDSClassDefinition expandedClassDefinition = (NDSClassDefinition)m_schema.getClassDefinition( className );

            getAttributeInfosImpl( classDefinition, list );

            String[] superclasses = expandedClassDefinition.getSuperClasses();
            for ( int i = 0; i < superclasses.length; i++ )
            {
                NDSClassDefinition parent = m_schema.getUnexpandedClassDefinition( superclasses[i] );
                getAttributeInfosImpl( parent, list );
            }

            if ( list.size() > 0 )
            {
                return (AttributeInfo[])list.toArray( new AttributeInfo[list.size()] );
            }
            else
            {
                return null;
            }
    }

	/**
	 * Adds the mandatory, then optional, then naming attributes of one class definition, skipping
	 * any name already in the list.
	 */
	private void getAttributeInfosImpl( NDSClassDefinition classDefinition, ArrayList list ) throws SPIException, NamespaceException
	{
        String className = ((DefaultClassDefinition)classDefinition).getName();
        AttributeDefinition[] ad = ((DefaultClassDefinition)classDefinition).getMandatoryAttributes();
        for ( int i = 0; i < ad.length; i++ )
        {
            AttributeInfo info = new AttributeInfo( ad[i], className, false, true );
            if ( ! list.contains( info ))
            {
                list.add( info );
            }
        }

        ad = ((DefaultClassDefinition)classDefinition).getOptionalAttributes();
        for ( int i = 0; i < ad.length; i++ )
        {
            AttributeInfo info = new AttributeInfo( ad[i], className, false, false );
            if ( ! list.contains( info ))
            {
                list.add( info );
            }
        }

        ad = ((DefaultClassDefinition)classDefinition).getNamingAttributes();
        for ( int i = 0; i < ad.length; i++ )
        {
            AttributeInfo info = new AttributeInfo( ad[i], className, true, true );
            if ( ! list.contains( info ))
            {
                list.add( info );
            }
        }
    }

    // Orders attributes by the position of their defining class, then by name
    class AttributeComparator implements Comparator
    {
        /**
         * Compares attribute names under the locale's rules.
         */
        Collator m_collator = null;
        /**
         * Class name to its position in the order passed in, stored as a decimal string.
         */
        Hashtable m_hash = new Hashtable();

        public AttributeComparator( Locale locale, String[] classOrder )
        {
            m_collator = Collator.getInstance(locale);

            for ( int index = 0; index < classOrder.length; index++ )
            {
                m_hash.put( classOrder[index], "" + index );
            }        
        }

        /**
         * Two AttributeInfo objects compare first by their class positions, then by name. With C=0
         * and B=1, attribute "z" of C sorts before "a" of B because 0 - 1 = -1. If either argument
         * is a plain String, only the names are compared.
         */
        public int compare( Object o1, Object o2 )
        {
            String name1 = "";
            String name2 = "";
            String type1 = null;
            String type2 = null;

            if (( o1 instanceof AttributeInfo ))
            {
                name1 = ((AttributeInfo)o1).m_attributeDefinition.getName();
                type1 = ((AttributeInfo)o1).m_className;
            }
            else
            {
                D.assert_( o1 instanceof String, "PluginBuilder: Invalid object to be compared" );
                name1 = (String)o1;
            }

            if (( o2 instanceof AttributeInfo ))
            {
                name2 = ((AttributeInfo)o2).m_attributeDefinition.getName();
                type2 = ((AttributeInfo)o2).m_className;
            }
            else
            {
                D.assert_( o2 instanceof String, "PluginBuilder: Invalid object to be compared" );
                name2 = (String)o2;
            }

            if (( type1 != null ) && ( type2 != null ))
            {
                int type1Order = Integer.parseInt((String)m_hash.get( type1 ));
                int type2Order = Integer.parseInt((String)m_hash.get( type2 ));
                int tmp = type1Order - type2Order;
                if ( tmp == 0 )
                {
                    return m_collator.compare(name1, name2);
                }
                else
                {
                    return tmp;
                }
            }
            else
            {
                return m_collator.compare(name1, name2);
            }
        }
    }
}
