package com.novell.search.Client;

import com.novell.search.Common.I18N.I18N;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * ImageList amalgamates all the methods for reading image files and then
 * setting the corresponding image location.
 */
public class ImageList extends Vector {

    /** A node that does not have a check box. */
    public static final int UNCHECKED = 0;
    
    /** A node that has a check box that is checked. */
    public static final int CHECKED = 1;
    
    /** A node that has a check box that is partly checked. */
    public static final int GRAYCHECKED = 2;

    // Index of the images for UNCHECKED, CHECKED, and DEFAULT nodes
    // respectively.
    /** ID of the image used to represent an unchecked node. */
    protected static int UNCHECKED_ID = UNCHECKED ;

    /** ID of the image used to represent a checked node. */
    protected static int CHECKED_ID = CHECKED ;

    /** ID of the image used to represent a partially checked node. */
    protected static int GRAYCHECKED_ID = GRAYCHECKED ;

    /** ID of the image used to represent a default node. */
    protected static int DEFAULT_ID = GRAYCHECKED + 1 ;

    /** ID of the image used to represent a temporary node. */
    protected static int TEMP_ID = DEFAULT_ID + 1;

    protected String   image_base = null;

    private I18N    nsrchMsgs = null;

    public ImageList(String image_base) {
        this.image_base = image_base;
    }

    /**
     * Loads an image that is represented by an image file on the web.
     *
     * @param icon_name The name of the image (or icon).
     * @return The ID that matches the given icon name.
     */
    public final synchronized int addImage(String icon_name) {
      return getImageID(icon_name);
    }

    /**
     * Adds an image that is represented by an image file on the web.
     *
     * @param url The URL of the image to add.
     * @return The ID that matches the image given.
     */
    public final synchronized int addImage(URL url) {
       int loc;
       if (url != null) {

           /* check if the image is already in the vector */
           loc = indexOf(url);
           if (loc == -1) {
               super.addElement(new ImageListIcon(url));
               return size()-1;
           }
           return loc;
       }
       return getDefaultImage();
    }

    /**
     * Determines whether a given image is already in the image array table.
     *
     * @param url The URL of the image in question.
     * @return  true if the image given is present in the table, false otherwise.
     */
    public final boolean contains(URL url) {
       return super.contains(new ImageListIcon(url));
    }

    /**
     * Returns the first image in the image array table.
     *
     * @return The first image in the table, in Image format.
     */
    public final synchronized Image firstImage()  {
      return ((ImageListIcon)super.firstElement()).getImage();
    }

    /**
     * Returns the ID representing the default image.
     *
     * @return The default image display ID (an integer).
     */
    public final int getDefaultImage() {
       return DEFAULT_ID;
    }

    /**
     * Gets the ID matching the image that corresponds to the given icon name.
     *
     * @param icon_name The name of an image.
     * @return The default ID that matches the icon name.
     */
    public final synchronized int getImageID(String icon_name) {
          URL url;
        String file_location;

          file_location = (image_base == null) ? icon_name : image_base + icon_name;

        try  {
            url = new URL(file_location);
        }
        catch (MalformedURLException e) {
          loadMessages();
          System.err.println(nsrchMsgs.getString("2", new Object[] { file_location, e.toString() }, null));
          return getDefaultImage();
        }

        return addImage(url);
    }

    /**
     * Gets the image ID that matches the given image array ID.
     *
     * @param image The image array ID.
     * @return The ID corresponding to the given image array ID.
     */
    public final int getStateImage(int image) {
       switch(image) {
          case ImageList.UNCHECKED: return UNCHECKED_ID;
          case ImageList.CHECKED: return CHECKED_ID;
          case ImageList.GRAYCHECKED: return GRAYCHECKED_ID;
        }
       return UNCHECKED_ID;
    }//end getStateImage

    /**
     * Get the ID representing the temporary image.
     *
     * @return The current temporary image ID (an integer).
     */
    public int getTempImage() {
       return TEMP_ID;
    }

    /**
     * Gets the image for the specified ID from the array structure.
     *
     * @param index An image array ID.
     * @return The image represented by that ID, in Image format.
     */
    public final synchronized Image imageAt(int index) {
       if ((index < 0) || (index >= size())) return null;
       return ((ImageListIcon)super.elementAt(index)).getImage();
    }

    /**
     * Gets the index of the specified image in the table.
     *
     * @param url The URL of the image.
     * @return The image location in the table.
     */
    public final int indexOf(URL url) {
       return super.indexOf(new ImageListIcon(url));
    }
    /**
    * Returns the index of the image in the image array table
    * from the given index onwards.
    *
    * @param url The URL of the image to search for.
    * @param index The starting index of the image array table
    * @return The index of the image from a starting point in the table.
    */
    public final int indexOf(URL url, int index) {
       if (index < 0) index = 0;
         else if (index >= size()) {index = size() - 1;}
       return super.indexOf(new ImageListIcon(url), index);
    }
    /**
    * Inserts, at the specified index, the URL of an image
    * to the image array table.
    *
    * @param url The URL of the given image.
    * @param index The index in the image array table at which to insert the
    *        given image.
    */
    public final synchronized int insertImageAt(URL url, int index) {
      int size = size();

      if (index < 0) index = 0;
      else if (index>size) { index = size; }
      super.insertElementAt(new ImageListIcon(url), index);

      return index;
    }

    /**
     * Returns the URL of the last image in the image array table.
     *
     * @return The URL of the last image in the table, in Image format.
     */
    public final synchronized Image lastImage() {
     return ((ImageListIcon)super.lastElement()).getImage();
    }

    /**
     * Load all of the error messages resources for component.
     * If I18N has not yet been instantiated then instantiate it.
     */
    private void loadMessages() {
        if (nsrchMsgs == null) {
            nsrchMsgs = new I18N("com.novell.search.Client.I18N.ClientMessages");
        }
        return;
    }

    /**
     * Removes all the elements from the image array table.
     */
    public final synchronized void removeAllImages() {
     super.removeAllElements();
    }

    /**
     * Remove the specified image from the array table.
     *
     * @param url The URL of the image to delete.
     * @return true if successful, false otherwise.
     */
    public final synchronized boolean removeImage(URL url) {
      return super.removeElement(new ImageListIcon(url));
    }

    /**
     * Remove the image from the specified table array index.
     *
     * @param index The image array (table) index.
     */
    public final synchronized void removeImageAt(int index) {
       if ((index < 0) || (index >= size())) return;
       super.removeElementAt(index);
    }

        /**
         * Sets the default image for all nodes.
         * Enforces boundaries when assigning new index value
         * for default image.
         *
         * @param index The new default image index.
         */
    synchronized public void setDefaultImage(int index) {
      if ((index < 0) || (index >= size())) return;
      DEFAULT_ID = index;
    }

    /**
     * Sets the image at the specified index in the table array.
     *
     * @param url The URL of the image.
     * @param index The index number in the image table.
     */
    public final synchronized void setElementAt(URL url, int index) {
       if (index < 0) index = 0;
       else if (index > size()) {index = size();}
       super.setElementAt(new ImageListIcon(url), index);
    }

    /**
     * Sets the node state image.
     * Enforces boundaries when simultaneously setting
     * a new icon value for different node states.
     *
     * @param state The state of the node.
     * @param index The corresponding new image index.
     */
    synchronized public void setStateID(int state, int index) {
       switch(state) {
          case ImageList.UNCHECKED:
            if (index < 0 || index >= size()) return;
            UNCHECKED_ID = index;
            break;
          case ImageList.CHECKED:
            if (index < 0 || index >= size()) return;
             CHECKED_ID = index;
            break;
          case ImageList.GRAYCHECKED:
                if (index < 0 || index >= size()) return;
             GRAYCHECKED_ID = index;
            break;
        }
    }
    /**
     * Sets the image for some state (state of the node is the current node
     * icon state).
     * Enforces the boundary check on the states for the images.
     *
     * @param state The state of the node.
     * @param index The current node icon index.
     */
    synchronized public void setStateImage(int state, int index) {
       if (index < 0 || index >= size()) return;

       switch(state) {
          case ImageList.UNCHECKED:
            UNCHECKED_ID = index;
            break;
          case ImageList.CHECKED:
            CHECKED_ID = index;
            break;
          case ImageList.GRAYCHECKED:
            GRAYCHECKED_ID = index;
            break;
        }
    }

    /**
     * Sets the image used for the given node state.
     *
     * @param url  The URL of the image.
     * @param state The state of the node.
     */
    synchronized public void setStateImage(URL url, int state) {
       switch(state) {
          case ImageList.UNCHECKED:
            setElementAt(url, UNCHECKED_ID); break;
          case ImageList.CHECKED:
            setElementAt(url, CHECKED_ID); break;
          case ImageList.GRAYCHECKED:
            setElementAt(url, GRAYCHECKED_ID); break;
        }
    }

    /**
     * Sets the ID of the image for the temporary node (displayed during search).
     * Restricts the boundary checks for setting the new ID of temporary node.
     *
     * @param index The new TEMP_ID to be set to.
     */
    synchronized public void setTempImage(int index) {
      if ((index < 0) || (index >= size())) return;
      TEMP_ID = index;
    }
}
