/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.MOOManager;
import com.novell.admin.ns.MOOManagerCallBack;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectOperation;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryCollection;
import com.novell.application.console.snapin.ObjectEntryEnumeration;

/** Applies the same attribute changes to every object of a collection. */
public class NDSMOOManagerImpl extends MOOManager
{
    public NDSMOOManagerImpl(ObjectEntryCollection collection)
    {
        super(collection);
    }

    /**
     * Reads each object, applies the operations and writes it. The callback hears of each object
     * written (every getUpdateInterval() objects) and of each failure; ABORT_UPDATE from it stops.
     */
    public void updateObjects(MOOManagerCallBack callBack)
    {
        ObjectOperation[] ops = getAllObjectOperations();
        int position = 0;
        for (ObjectEntryEnumeration en = oeCollection.elements(); en.hasMoreElements();)
        {
            ObjectEntry oe = en.next();
            position++;
            try
            {
                AdminNamespace ns = (AdminNamespace) oe.getObjectType().getNamespace();
                NSObject object = ns.getDetails(oe);
                for (int i = 0; i < ops.length; i++)
                    ops[i].apply(object);
                ns.update(object);
                if (callBack != null && (callBack.getUpdateInterval() <= 1 || position % callBack.getUpdateInterval() == 0)
                        && callBack.update(oe, position) == MOOManagerCallBack.ABORT_UPDATE)
                    return;
            }
            catch (Exception e)
            {
                if (callBack == null || callBack.handleException(e, oe) == MOOManagerCallBack.ABORT_UPDATE)
                    return;
            }
        }
    }
}
