package com.novell.service.licensing;

/**
 * The NotifyInfo class holds an object name and a notification type.
 */
public class NotifyInfo
{

    /**
     * Public fields, so callers can bypass the setters and write them directly.
     */
    public String object;
    public int notifyType;
        
    /**
     * Sets the Object name
     * @param	object as a String
     */
    public void setObject(String object) {
        this.object = object;
    }
        
     /**
     * Returns the Object name
         * @return	string
     */
    public String getObject() {
        return object;
    }
        
    /**
     * Sets the Notification type
     * @param	notifyType as an int
     */
    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;    
    }
        
     /**
     * Returns the Notification Type
         * @return	int
     */
    public int getNotifyType() {
        return notifyType;    
    }    
}
