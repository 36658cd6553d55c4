package com.novell.emframe.fw;

import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.emframe.dev.BookException;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.PropertyBookPage;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;

/**
 * Property book for a directory object. Its pages are gathered per object class, in the class
 * order worked out below.
 */
public class ModifyObjectTask extends DirPropertyBook
{
	
	/**
	 * Returns structural class names with their superclasses first, then auxiliary classes
	 * appended without duplicates. For example, classes [User, aux A] with User's superclasses
	 * [Person, Top] give [User, Person, Top, A, ...].
	 */
	protected ArrayList getAllClassesInOrder( NSObject nsobj )	
	{
		ClassDefinition[]	allClasses = nsobj.getClassDefinitions();
		ArrayList auxClasses = new ArrayList();
		ArrayList classes = new ArrayList();

		if( allClasses != null )
		{
			int j = 0;
			String[] superClasses = null;
			for(int i = 0; i < allClasses.length; i++ )
			{	
				// handle auxillary classes
				if( allClasses[i].isAuxiliary() )
				{	// add this to auxClasses, followed by its superclasses
					auxClasses.add( allClasses[i].getName() );
					
					// The cast to NDSClassDefinition assumes that every class definition comes
					// from an NDS namespace.
					superClasses = ((NDSClassDefinition)allClasses[i]).getSuperClasses();
					if( superClasses != null )
					{
						for( j = 0; j < superClasses.length; j++)
							if( !auxClasses.contains( superClasses[j] ) )
								auxClasses.add( superClasses[j]);
					}					
				}
				else
				{
					if (!classes.contains(allClasses[i].getName()))
						classes.add(allClasses[i].getName());
					superClasses = ((NDSClassDefinition)allClasses[i]).getSuperClasses();
					if(superClasses != null)
					{
						for(j = 0; j < superClasses.length; j++)
							if (!classes.contains(superClasses[j]))
								classes.add(superClasses[j]);
					}
				}								
			}
		}
		// Auxiliary names that already appear among the structural classes are not added twice, so
		// each class contributes its pages only once.
		eMFrameUtils.addUnique( classes, auxClasses );
   		return classes;
	}
	
	public void instantiatePages() throws BookException 
	{ 
		List classes = null;
		//The ordering algorithm seems to be wacked in moo. For now reorder the classes in moo to make things work
		if(isMoo())
		{
			try
			{
				// In moo mode the list is the target type followed by its superclasses as the
				// directory returns them. Auxiliary classes cannot be told apart here, so none are
				// added separately.
				String []superTypes=  m_context.getDirUtils().getSuperClasses(m_targetType);
				//For mooing put auxillary class in the end of the class list because as
				//we are getting super classes from the directly, we dont know which classes are auxillary
				classes = new ArrayList();
				classes.add(m_targetType);
				for(int i=0;i<superTypes.length;i++)
					classes.add(superTypes[i]);
			}
			catch(Exception e){throw new BookException("Internal Error","Could not read schemea");}
		}
		else
		{
			classes = getAllClassesInOrder( getNSObject() );							
		}

		// list of PropertyBookPage document schemes (XML), in DYNAMIC ORDER !
			 
		PageComparator pageCompare = new PageComparator();
		// Pages are added class by class in list order, and within a class sorted by
		// PageComparator. Together these set the tab order of the book.
		for(Iterator iter = classes.iterator();iter.hasNext();)
		{
			Vector vPagesFromType = GlobalRegistry.getPageDocs((String)iter.next());					
			if(vPagesFromType != null && vPagesFromType.size() > 0)
			{
				// order by index
				Collections.sort( vPagesFromType, pageCompare );	
				// if any cached in GlobarRegistry ...
				for(int pageIndex = 0; pageIndex < vPagesFromType.size(); pageIndex++)
				{
					PropertyBookPage p = getInstance((Document)vPagesFromType.get(pageIndex));
					// getInstance can return null for a page document. Such pages are skipped and
					// do not abort the book.
					if(p!=null)
					{	
						addPage( p );					
					}
				}
			}
		}
	}

	public static boolean isDeviceSupported( PluginContext context, Document doc )
	{
		// The doc argument is ignored. Support depends only on a "dev.TC" template existing for
		// the device.
		return eMFrameUtils.verifyTemplateExistsForDevice(context,"dev.TC");
	}

}
