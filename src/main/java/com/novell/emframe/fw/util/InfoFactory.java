/*
 * Turns role-based-services objects into JDOM plugin documents and a RoleInfo. createRoleInfo
 * reads a role's content, turns each book into a "book" document and each task into a "task" or
 * "url-task" document, and takes the resource file, display-name key and order from the role's
 * parameters. processParams is shared by both document builders: it maps known parameter keys to
 * their own elements and all others to url-param entries. Service-layer exceptions are logged
 * through D.out, and processing continues with whatever was built.
 */
package com.novell.emframe.fw.util;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NamespaceException;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.infos.RoleInfo;
import com.novell.rbs.RBSBook;
import com.novell.rbs.RBSObject;
import com.novell.rbs.RBSRole;
import com.novell.rbs.RBSTask;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

public class InfoFactory
{
  /**
   * Entry-point prefix that marks a task as URL-based; createSnapinTaskDoc strips it off.
   */
  public static final String URL_PREFIX= "url:";


  public static RoleInfo createRoleInfo(RBSRole rbsRole){

    String id = eMFrameUtils.getUniqueString( "ROLE", "ID" );
    // Default display name is the leftmost component of the role's entry name.
    String defaultDisplayName=eMFrameUtils.getLeftMostName( ((RBSObject) rbsRole).getObjectEntry().getName() );
    // Starts as an empty array, so if getContent throws, the loop runs zero times and the role has
    // no tasks.
    RBSObject [] rbsTasks = new RBSObject[0];
    try{
      rbsTasks = rbsRole.getContent();
    }catch( SPIException spie ){
      D.out( "Role: Exception: "+spie.toString());
    }

    Vector tasks = new Vector();

    //Map all the sub objects so that the browser plugin can decide on what to do with them.
    if( rbsTasks != null ){
      Document doc;

      for( int i = 0; i < rbsTasks.length; i++ ){
        // Books are tested first, so an object that is both is built as a book; objects of neither
        // type are skipped.
        if( rbsTasks[i] instanceof RBSBook ){
          doc = createDirPropertyBookDoc( (RBSBook)rbsTasks[i] );
          tasks.addElement( doc );
          } else if( rbsTasks[i] instanceof RBSTask ){
            doc = createSnapinTaskDoc( (RBSTask)rbsTasks[i] );
            tasks.addElement( doc );
          }
      }
    }

    //Get the params for the resource-properties-file, display-name-key, and order
    Properties parameters  = null;
    String resourceFile    = null;
    String displayNameKey  = null;
    int order=PluginDocComparator.ORDER_DEFAULT;

    //Base roles get a lower default order
    if(id.startsWith( "base." )){
      order=PluginDocComparator.BASE_DEFAULT;
    }

    try{
      parameters=eMFrameUtils.parseParameters(rbsRole.getParameters());
    }catch( SPIException spie ){
      D.out("processParams: Exception: ");
      D.out(spie);
    }

    //Extract the resource-file parameter
    if( parameters != null ){
      String strKey, strValue;
      // The first two keys match case-insensitively and "order" matches exactly. An unparsable
      // order such as "abc" keeps the default, and the value is not clamped here, so "2000" is
      // stored as 2000.
      for( Enumeration keys = parameters.keys(); keys.hasMoreElements();) {
        strKey = (String)keys.nextElement();
        strValue=(String)parameters.get(strKey);

        if( strKey.equalsIgnoreCase( "resource-properties-file" ) ){
          resourceFile=strValue;
          }else if(strKey.equalsIgnoreCase( "display-name-key" )){
            displayNameKey=strValue;
            }else if(strKey.equals("order")){
              try{
                order=Integer.parseInt(strValue);
                }catch(Exception e){
                  //Keep the default order
                }
        }
      }
    }


    return new RoleInfo(id,resourceFile,displayNameKey,defaultDisplayName,tasks,order);
  }




  public static Document createSnapinTaskDoc( RBSTask rbsTask ){

    Document doc = null;
    Properties parameters  = null;

    try{
      String entryPoint = rbsTask.getEntryPoint();
      // "url:/tasks/run" gives a url-task whose class-name is "/tasks/run"; any other entry point
      // gives a task whose class-name is the unchanged entry point.
      if( entryPoint.startsWith( InfoFactory.URL_PREFIX ) ){

        doc = new Document( new Element( "url-task" ) );

        //Remove the url marker and store the url value:
        entryPoint=entryPoint.substring( InfoFactory.URL_PREFIX.length() );
        doc.getRootElement().addContent( new Element( "class-name" ).setText( entryPoint ) );

      }else{
        doc = new Document( new Element( "task" ) );
        doc.getRootElement().addContent( new Element( "class-name" ).setText( entryPoint ) );
      }


      //Add the extra parameters...
      processParams(rbsTask,doc);

      //Add a unique id
      ObjectEntry oe = ((RBSObject)rbsTask).getObjectEntry();
      // The id is the parent name, a dot, then the entry name, with spaces and tildes turned into
      // underscores: parent "Admin Tasks" and name "Reset~1" give "Admin_Tasks.Reset_1".
      String id=new StringBuffer().append(oe.getParent().getName()).append(".").append(oe.getName()).toString();
      id=id.replace(' ','_');
      id=id.replace('~','_');
      doc.getRootElement().addContent(new Element("id").setText(id));

    }catch( NamespaceException ne ){
      D.out( "createSnapinTaskDoc: Exception: "+ne.toString());
    }catch( SPIException spie ){
      D.out( "createSnapinTaskDoc: Exception: "+ spie.toString());
    }catch(ComponentCreationException cce){
      D.out( "SnacreateSnapinTaskDocF: Exception: "+cce.toString());
    }

    // Null if getEntryPoint throws before a document exists; a later exception returns a partly
    // filled document.
    return doc;
  }



  public static Document createDirPropertyBookDoc( RBSBook rbsBook ){
    Document doc = new Document( new Element( "book" ) );
    Properties parameters  = null;

    //Add the id...
    Element eId =new Element("id");
    // The first id is added before the try, so the method never returns null and always has a root
    // with at least this id.
    eId.setText(eMFrameUtils.getLeftMostName( ((RBSObject) rbsBook).getObjectEntry().getName()));
    doc.getRootElement().addContent( eId );

    try{
      //Get the class name associated with this task...
      String entryPoint = ((RBSTask)rbsBook).getEntryPoint();
      doc.getRootElement().addContent( new Element( "class-name" ).setText( entryPoint ) );

      //Get the target objects associated with the task
      String[] strValidTargetTypes = rbsBook.getTargetObjectType();
      // One object-type-name element per target type; a null or empty array adds none.
      if( strValidTargetTypes != null && strValidTargetTypes.length > 0 ){
        for( int index = 0; index < strValidTargetTypes.length; index++ ){
          doc.getRootElement().addContent( new Element( "object-type-name" ).setText( strValidTargetTypes[index] ) );
        }
      }
      //Add the extra parameters...
      processParams( rbsBook, doc );

      //Add the target pages to which the dir property page will be assigned
      try{
        // A separate try block lets a failure when reading pages be logged while the unique id
        // below is still added.
        String[] aPages = rbsBook.getPageMemebership();

        if( aPages != null ){
          for( int index = 0; index < aPages.length; index++ ){
            Element newPage = new Element( "page-assignment" );
            newPage.setText( aPages[index] );
            doc.getRootElement().addContent( newPage );
          }
        }
      }catch(SPIException e){
        D.out(e);
        D.out("PropertyBook: could not read pages for RBSBook");
      }


      //Add a unique id
      ObjectEntry oe = ((RBSObject)rbsBook).getObjectEntry();

      // A second id is added, made of the parent name and the entry name joined with no separator
      // or replacement: "Books" and "Page1" give "BooksPage1". JDOM getChild and getChildTextTrim
      // lookups of "id" return the first one.
      String id=new StringBuffer().append(oe.getParent().getName()).append(oe.getName()).toString();
      doc.getRootElement().addContent(new Element("id").setText(id));

    }catch( NamespaceException ne ){
      D.out( "createDirPropertyBookDoc: Exception: "+ne.toString());
    }catch( SPIException spie ){
      D.out( "createDirPropertyBookDoc: Exception: "+ spie.toString());
    }catch(ComponentCreationException cce){
      D.out( "createDirPropertyBookDoc: Exception: "+cce.toString());
    }

    return doc;
  }


  /**
   * If parameter parsing throws, the method returns before adding anything to the document.
   */
  private static void processParams(RBSTask rbsTask,Document doc){

    Properties parameters  = null;

    try{
      parameters=eMFrameUtils.parseParameters(rbsTask.getParameters());
    }catch( SPIException spie ){
      D.out("processParams: Exception: ");
      D.out(spie);
      return; //No parameters to add.
    }

    //Known keys get their own elements; all others are added as url parameters.
    String strKey, strValue;
    // Elements appear in the Properties enumeration order, which is hash order, not the order the
    // parameters were written in. "order" is copied as text here, and PluginDocComparator parses
    // and clamps it later.
    for( Enumeration keys = parameters.keys(); keys.hasMoreElements();) {
      strKey = (String)keys.nextElement();
      strValue=(String)parameters.get(strKey);

      if( strKey.equalsIgnoreCase( "resource-properties-file" ) ){

        doc.getRootElement().addContent( new Element( "resource-properties-file" ).setText(strValue) );

        }else if(strKey.equalsIgnoreCase( "display-name-key" )){

          doc.getRootElement().addContent( new Element( "display-name-key" ).setText( strValue ) );

          }else if(strKey.equalsIgnoreCase( "merge-template" )){

            doc.getRootElement().addContent( new Element( "merge-template" ).setText( strValue ) );

            }else if(strKey.equalsIgnoreCase( "error-template" )){

              doc.getRootElement().addContent( new Element( "error-template" ).setText( strValue ) );

              }else if(strKey.equalsIgnoreCase( "order" )){
                 doc.getRootElement().addContent(new Element("order").setText(strValue));
                }else{
                  // Any other key becomes a url-param; key "mode" with value "edit" gives a
                  // url-param holding param-key "mode" and param-value "edit".
                  Element eKey = new Element("param-key");
                  eKey.setText(strKey);

                  Element eVal = new Element("param-value");
                  eVal.setText(strValue);

                  Element param = new Element("url-param");
                  param.addContent(eKey);
                  param.addContent(eVal);
                  doc.getRootElement().addContent(param);
                }
    }
  }
}
