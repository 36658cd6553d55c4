/*
 * Central access point for the package's localized resources and images. Strings and objects are
 * read from RWizResourceBundle by key, and missing keys become AdminError. Images come from the
 * package's images folder through one shared ImageLoader. Loaded images are kept in a shared
 * ImageCache, and ImageIcons built from them in a separate table. All state is static and shared
 * by every caller, so a name cached once is reused for the life of the class.
 */
package com.novell.admin.rwiz;

import com.novell.admin.common.exceptions.AdminError;
import com.novell.admin.common.ui.ImageCache;
import com.novell.admin.common.ui.ImageLoader;
import com.novell.utility.localization.Loc;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class RWizCommon {
   //****************************************************************************
   // Fields
   //****************************************************************************

   // fields

   private static final String fileName = "snapins.rwiz.RWizCommon";
   public  static final String m_packageName = "com.novell.admin.rwiz";
   private final static ImageLoader m_imageLoader = new ImageLoader("/com/novell/admin/rwiz/images/");
   /**
    * Shared caches: m_cache holds loaded Images by name and m_imageIconCache holds the ImageIcons
    * wrapped around them, so repeated requests for one name reuse the same object.
    */
   private final static ImageCache m_cache = new ImageCache(40);
   private final static Hashtable m_imageIconCache = new Hashtable(40);
   /**
    * Loaded when the class initializes; if the bundle cannot be found, that initialization fails
    * and the class cannot be used.
    */
   private final static ResourceBundle m_res = ResourceBundle.getBundle(m_packageName + ".RWizResourceBundle");

   // constants

   public final static String COMMON_BROWSE = "COMMON_BROWSE";
   public final static String COMMON_CANCEL = "COMMON_CANCEL";
   public final static String COMMON_CLOSE = "COMMON_CLOSE";
   public final static String COMMON_HELP = "COMMON_HELP";
   public final static String COMMON_INFO_SERVER_LABEL = "COMMON_INFO_SERVER_LABEL";
   public final static String COMMON_NEXT = "COMMON_NEXT";
   public final static String COMMON_OK = "COMMON_OK";
   public final static String COMMON_RIGHT_PANEL_SIZE = "COMMON_RIGHT_PANEL_SIZE";
   public final static String COMMON_SERVER_PROTOTYPE = "COMMON_SERVER_PROTOTYPE";
   public final static String WIZARD_CONFIRM_CLOSE_QUESTION = "WIZARD_CONFIRM_CLOSE_QUESTION";
   public final static String WIZARD_SIZE = "WIZARD_SIZE";
   public final static String WIZARD_TITLE = "WIZARD_TITLE";
   public final static String FILTER_DEFINE = "FILTER_DEFINE";
   public final static String FILTER_TEXT = "FILTER_TEXT";
   public final static String PARTITION_SCOPE_DEFINE = "PARTITION_SCOPE_DEFINE";
   public final static String PARTITION_SCOPE_TEXT = "PARTITION_SCOPE_TEXT";
   public final static String SERVER_BAD_VERSION = "SERVER_BAD_VERSION";
   public final static String SERVER_ERROR_CAPTION = "SERVER_ERROR_CAPTION";
   public final static String SERVER_LABEL = "SERVER_LABEL";
   public final static String SNAPIN_DESCRIPTION = "SNAPIN_DESCRIPTION";
   public final static String SNAPIN_ERROR_CAPTION = "SNAPIN_ERROR_CAPTION";
   public final static String SNAPIN_FILTERED_REPLICA = "SNAPIN_FILTERED_REPLICA";
   public final static String SNAPIN_MENU = "SNAPIN_MENU";
   public final static String SNAPIN_MENU_ITEM = "SNAPIN_MENU_ITEM";
   public final static String SNAPIN_MULTIPLE_ITEMS = "SNAPIN_MULTIPLE_ITEMS";
   public final static String SNAPIN_NO_FILTERED_REPLICA = "SNAPIN_NO_FILTERED_REPLICA";
   public final static String SUMMARY_FINISH = "SUMMARY_FINISH"; 
   
   //****************************************************************************
   // Methods
   //****************************************************************************

   // methods

      static
   public Image
   getCachedImage(final String imageName) {

      // Checks the cache first, then the loader; a name the loader cannot supply falls back to
      // UnknownDSObject.gif, so null comes back only when both images fail to load.
      Image result = m_cache.find(imageName);

      if (result == null) {

         result = m_imageLoader.get(imageName);
         if (result != null) {

            m_cache.add(result, imageName);
         }
         else {

            // The fallback is cached under its own name, not under imageName, so every later call
            // for the missing name tries the loader again before reaching the fallback.
            result = m_cache.find("UnknownDSObject.gif");

            if (result == null) {

               result = m_imageLoader.get("UnknownDSObject.gif");

               if (result != null) {

                  m_cache.add(result, "UnknownDSObject.gif");
               }
            }
         }
      }

      return result;
   }

      /**
       * Same cache lookup as getCachedImage, but it loads through getAsync and has no
       * UnknownDSObject.gif fallback, so it can return null.
       */
      static
   public Image
   getCachedImageAsync (final String imageName) {

      Image result = m_cache.find(imageName);

      if (result == null) {

         result = m_imageLoader.getAsync(imageName);
         if (result != null) {

            m_cache.add(result, imageName);
         }
      }

      return result;
   }

      /**
       * The resource string is a MessageFormat pattern whose {n} placeholders are filled from
       * objects[n]; for example, a pattern "{0} on {1}" with {"A", "B"} yields "A on B". A missing
       * key raises AdminError through getString.
       */
      static
   public String
   getFormattedString(final String name, final Object[] objects) {

      MessageFormat messageFormat = null;
      String string = null;

      messageFormat = new MessageFormat(getString(name));
      string = messageFormat.format(objects);

      return string;
   }

      /**
       * Bypasses both caches; each call goes straight to the loader.
       */
      public static
   Image
   getImage(final String imageName) {

      return m_imageLoader.get(imageName);
   }

      public static
   Image
   getImageAsync(final String imageName) {

      return m_imageLoader.getAsync(imageName);
   }

      /**
       * Icons are wrapped once per requested name; when that name fell back to
       * UnknownDSObject.gif, the fallback icon is stored under the requested name. Null is
       * returned and nothing is cached when no image loads.
       */
      static
   public ImageIcon
   getImageIcon(final String imageName) {

      ImageIcon result = (ImageIcon) m_imageIconCache.get(imageName);

      if (result == null) {

         final Image image = getCachedImage(imageName);

         if (image != null) {

            result = new ImageIcon(image);
            m_imageIconCache.put(imageName, result);
         }
      }

      return result;
   }

      /**
       * Same missing-key conversion as getString; callers cast the result, for example to
       * Dimension for the size keys.
       */
      static
   public Object
   getObject(final String name) {

      Object object = null;

      try {

         object = m_res.getObject(name);
      }
      catch (MissingResourceException mre) {

         throw new AdminError(RWizExceptions.MISSING_RESOURCE_EXCEPTION, fileName);
      }

      return object;
   }

      /**
       * A missing key becomes an AdminError carrying MISSING_RESOURCE_EXCEPTION and this class's
       * fileName; the key itself is not part of the error.
       */
      static
   public String
   getString(final String name) {

      String string = null;

      try {

         string = m_res.getString(name);
      }
      catch (MissingResourceException mre) {

         throw new AdminError(RWizExceptions.MISSING_RESOURCE_EXCEPTION, fileName);
      }

      return string;
   }

      /**
       * Looks the key up as getString does, then passes the text through Loc.removeHotChar before
       * returning it.
       */
      static
   public String
   getStringWithoutMnemonics(final String name) {

      final String localeString = getString(name);

      return Loc.removeHotChar(localeString);
   }
}
