package com.novell.emframe.fw;

import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;

/*
Looks up the task for a taskId, reuses a live instance or creates a new one
(running its init(context, doc) method), records the "onComplete" string when
the task is launched, and runs the task's execute method.  When the task is
complete or cancelled, the onComplete (or onCancel) action is performed.
*/

public class Executor {

    int instanceCtr = 0;

    Hashtable cachedClasses = new Hashtable();
    Hashtable liveTasks = new Hashtable();


    /**
     * @param taskId the id of the task descriptor.
     * @param fullTaskId the id under which the task instance is kept; when the
     *   newInstance parameter is true a unique id is created from the given taskId instead.
     * @param context the task context.
     * @param resultStrings the result strings.
     * @return the result of running the task, false if it could not be found.
     */
    public boolean execute(String taskId, String fullTaskId, TaskContext context, Properties resultStrings ) {
        String merge = context.getHttpServletRequest().getParameter("merge");
        if( merge!= null && merge.equals("dev.WizardFrameSet") ) {
            return true;    //don't run the task while the frameset page is being drawn.
        }

        //Get the document so we can find the class name.
        Document doc = GlobalRegistry.getPluginDocument( taskId );
        if( doc==null ) {
            //Try to load the task descriptor from the principal's roles.
            PrincipalRoleList roleList = (PrincipalRoleList)context.getSessionCache().get("authentication.authenticatedroles");
            if( roleList != null ) {
                doc = roleList.getTask( taskId );
            }
        }
        //Did we find the document?  If so then look for the classname.
        String strEntryPoint=null;
        if( doc!=null ) {
            strEntryPoint = doc.getRootElement().getChildTextTrim("class-name");
        }
        //Did we get the classname?
        if( strEntryPoint==null ) {
            D.out("Executor::Could not find XML document for:" + taskId);
            return false;
        }

        return execute( strEntryPoint, taskId, fullTaskId, context, resultStrings, doc );
    }

    /**
     * @param strEntryPoint the class name of the task.
     * @param taskId the id of the task descriptor.
     * @param fullTaskId the id under which the task instance is kept; when the
     *   newInstance parameter is true a unique id is created from the given taskId instead.
     * @param context the task context.
     * @param resultStrings the result strings.
     * @param doc the task descriptor.
     * @return the result of running the task, false on error.
     */
    public boolean execute(String strEntryPoint, String taskId, String fullTaskId, TaskContext context, Properties resultStrings, Document doc) {
        try {
            I18NServletRequest req = context.getHttpServletRequest();

            String repeatFlag = req.getParameter("repeatTask");
            if( repeatFlag !=null) {
                //Store the given repeat flag as the session default.
                Boolean sessionFlag = (Boolean)context.getSessionCache().get("fw.RepeatFlagDefault" );
                if(sessionFlag == null) {
                    sessionFlag = new Boolean("true");
                }
                if(repeatFlag.equals("true")) {
                    if(!sessionFlag.booleanValue()) {
                        context.getSessionCache().put("fw.RepeatFlagDefault", new Boolean(true) );
                    }
                } else if(repeatFlag.equals("false")) {
                    if(sessionFlag.booleanValue()) {
                        context.getSessionCache().put("fw.RepeatFlagDefault", new Boolean(false) );
                    }
                }
            }

            boolean reuse = true;
            boolean launching = false;

            if( req.getParameter("onComplete") != null ) {
                launching = true;
                reuse = false;
            }

            String nextState = req.getParameter("nextState");
            if( nextState != null && nextState.equalsIgnoreCase( "initialState") ) {
                //On the initial state, fill in missing request parameters from the task descriptor.
                Element root = doc.getRootElement();

                if( req.getParameter("merge")==null ) {
                    Element el = root.getChild( "merge-template" );
                    if( el!=null){
                        String merge = el.getTextTrim();
                        req.setParameter("merge", merge);
                    }
                }

                if( req.getParameter("error")==null ) {
                    Element el = root.getChild( "error-template" );
                    if( el!=null){
                        String error = el.getTextTrim();
                        req.setParameter("error", error);
                    }
                }

                if( req.getParameter("initialState")==null ) {
                    Element el = root.getChild( "initial-state" );
                    if( el!=null){
                        String initialState = el.getTextTrim();
                        req.setParameter("nextState", initialState );
                    }
                }

                //Process all "url-params".
                Properties params = eMFrameUtils.getUrlParams(doc);
                for(Enumeration keys=params.keys(); keys.hasMoreElements(); ) {
                    String key = (String)keys.nextElement();
                    if( !key.equals("") ) {
                        String value = params.getProperty( key );
                        req.setParameter(key, value);
                    }
                }
            }


            if ( FwUtils.isParamTrue("newInstance", context) ) {
                if( !launching ) {
                    D.out("Executor::Error, cannot have newInstance=true without specifying the onComplete parameter as well.");
                    return false;
                }
                fullTaskId = taskId + "~" + (instanceCtr++);
            }

            Task task = getInstance(fullTaskId, strEntryPoint, context, doc, reuse);
            if( task==null ) {
                resultStrings.put( "GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Executor.TaskNotFoundError.Header", context) );
                resultStrings.put( "GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "Executor.TaskNotFoundError.Body", context) );
                req.setParameter("error", "dev.GenConf");
                return false;
            }


            //If this task is newly launching, work out what its "onComplete" will be.
            if( launching ) {
                String onCompleteString = req.getParameter( "onComplete" );
                //Remember the request parameters so that the task can repeat itself.
                if( onCompleteString.startsWith("repeat|") ) {

                    task.repeatable = true;
                    task.repeatParams = new Hashtable();
                    for( Enumeration names=req.getParameterNames(); names.hasMoreElements(); ) {
                        String name = (String)names.nextElement();
                        String values[] = req.getParameterValues(name);
                        task.repeatParams.put(name, values);
                    }

                    //Clip off the "repeat|".
                    onCompleteString = onCompleteString.substring(new String("repeat|").length());
                }

                if( onCompleteString.startsWith("return") ) {
                    //Calculate what the "return" string will be.
                    String oldTaskId = req.getParameter( "oldTaskId" );
                    String userContext = req.getParameter( "User.context" );
                    String s = "launch:" + "webacc?"
                        + "taskId" + "=" + oldTaskId
                        + "&" + "User.context" + "=" + userContext;

                    if( onCompleteString.startsWith( "return:" ) ) {
                        String extraParams = onCompleteString.substring(new String("return:").length());
                        if( extraParams.length()>0 ){
                            s = s + "&" + extraParams;
                        }
                    }
                    onCompleteString = s;   //use this string.
                }

                if( onCompleteString.equals("done") ) {
                    //Take over the onComplete of the task that launched this one.
                    String oldTaskId = req.getParameter( "oldTaskId" );
                    if( oldTaskId!=null ) {
                        Task oldTask = getLiveTask( oldTaskId );
                        if( oldTask==null ) {
                            onCompleteString = "home";
                        } else {
                            onCompleteString = oldTask.onCompleteString;
                        }
                    } else {
                        D.assert_(false);
                        //Fall back to the home page.
                        onCompleteString = "home";
                    }
                }
                task.onCompleteString = onCompleteString;
            }

            resultStrings.put( "taskId", fullTaskId );

            //Report whether the task is repeatable and the session's repeat flag default.
            resultStrings.put("Task.Repeat.repeatable", String.valueOf(task.repeatable) );
            Boolean repeatDefault = (Boolean)context.getSessionCache().get("fw.RepeatFlagDefault");
            if( repeatDefault == null ) {
                repeatDefault = new Boolean(true);
            }
            resultStrings.put("Task.Repeat.default", repeatDefault.toString() );

            //See if the task is complete, has been cancelled or is running...
            if( FwUtils.isParamTrue( "taskComplete", context ) ||
                    FwUtils.isParamTrue( "taskCancelled", context) ) {
                //The task is complete so finish up...
                return taskFinished( task, taskId, fullTaskId, context, resultStrings );
            } else {
                boolean ret = task.execute(context, resultStrings);
                if( task.taskCompleteFlag ) {
                    //Cleanup if the task is done.
                    return taskFinished( task, taskId, fullTaskId, context, resultStrings );
                } else {
                    //leave it be if the task is still running.
                    return ret;
                }
            }
        } catch( Throwable e ) {
            D.out(e);
            return false;
        }
    }


    /**
     * Removes the finished task and performs its onCancel or onComplete action,
     * or repeats the task when requested.
     * @param task the finished task.
     * @param taskId the id of the task descriptor.
     * @param fullTaskId the id under which the task instance is kept.
     * @param context the task context.
     * @param resultStrings the result strings.
     * @return always true.
     */
    boolean taskFinished(Task task, String taskId, String fullTaskId, TaskContext context, Properties resultStrings ){
        I18NServletRequest req = context.getHttpServletRequest();
        liveTasks.remove( fullTaskId );  //Remove the task.

        String urlToExecute = null;
        ArrayList parametersToAdd = new ArrayList();
        if( FwUtils.isParamTrue("taskCancelled", context) ) {
            //Cancelled!
            parametersToAdd.add("taskCancelled" + "=true");
            urlToExecute = task.onCancelString;
        }

        //If urlToExecute==null then use the standard onComplete
        if( urlToExecute==null ) {
            urlToExecute = task.onCompleteString;
        }

        D.assert_(urlToExecute!=null);
        if( urlToExecute==null ) {
            urlToExecute="home";
        }

        if( FwUtils.isParamTrue( "repeatTask", context ) ) {
            //Rebuild the url from all the stored task parameters so that the task is executed again.
            StringBuffer url = new StringBuffer(30);
            url.append( "webacc?" );
            Hashtable repeatParams = task.repeatParams;
            Enumeration keys = repeatParams.keys();
            boolean first = true;
            while( keys.hasMoreElements() ) {
                String key = (String)keys.nextElement();
                String values[] = (String[])repeatParams.get(key);
                for( int i=0; i<values.length; i++){
                    if( first ) {
                        first = false;
                    } else {
                        url.append("&");
                    }
                    url.append(key).append("=").append(eMFrameUtils.URLEncode(values[i], req));
                }
            }
            req.setParameter("GoUrl.RedirectUrl", url.toString());
            req.setParameter("merge", "fw.GoUrl");
            return true;
        }

        //Now execute the onComplete string.
        if( urlToExecute.equals("close") ) {
            req.setParameter("merge", "fw.Close" );
        } else if (urlToExecute.startsWith( "launch:")) {
            String url = urlToExecute.substring(new String("launch:").length());
            if( url.startsWith("webacc?") ) {
                //If this is a WebAccess URL...
                for( int i=0; i<parametersToAdd.size(); i++ ) {
                    url += "&" + (String)parametersToAdd.get(i);
                }
            } else {
                //Should only get here when executing a non WebAccess URL...
                D.assert_(false);
                D.out("WARNING: Not adding extra parameters to url being launched on completion of task, if this url is an eMFrame url, this is an error.");
            }
            resultStrings.put( "GoUrl.RedirectUrl", url );
            req.setParameter("merge", "fw.GoUrl" );
        } else if (urlToExecute.equals("home") ) {
            req.setParameter("merge", "fw.GoHome" );
        } else {
            D.out( "Executor::Error, onComplete for task " + fullTaskId + " is invalid, onComplete = " + urlToExecute + ", returning.");
        }

        return true;
    }


    public Task getLiveTask(String taskId) {
        return (Task)liveTasks.get(taskId);
    }


    private Task getInstance(String taskId, String strEntryPoint, TaskContext context, Document doc, boolean reuse ) {
        Task task = null;
        if( reuse ) {
            task = (Task)liveTasks.get(taskId);
            if(task != null) {
                D.out("Executor::Using cached task for " + taskId + ", reuse = " + reuse);
            }
        }
        if( task == null ){
            task = createTask( taskId, strEntryPoint, context, doc );
        }
        return task;
    }

    private Task createTask( String taskId, String strEntryPoint,
                             TaskContext context, Document doc ) {
        Object task = null;
        try {
            D.out("Executor::Creating new task for " + taskId);
            Class taskClass = Class.forName( strEntryPoint );
            cachedClasses.put(strEntryPoint, taskClass);
            task = taskClass.newInstance();
            if ( task instanceof Task ){
                ((Task)task).init( context, doc );
                liveTasks.put( taskId, task );
                return (Task)task;
            }
            D.out("Executor::Task does not implement Task class, taskId = " + taskId );
            return null;
        } catch(Throwable t) {
            D.out(t);
        }
        return null;
    }
}
