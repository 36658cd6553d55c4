package com.novell.nps.gadgetManager;

import com.novell.nps.configManager.ConfigManager;
import com.novell.nps.configManager.GadgetAssignment;
import com.novell.nps.configManager.GadgetConfig;
import com.novell.nps.debug.Debug;
import com.novell.nps.event.GadgetCreateFailureClassNotFoundEvent;
import com.novell.nps.event.GadgetCreateFailureIllegalAccessEvent;
import com.novell.nps.event.GadgetCreateFailureInstantiationEvent;
import com.novell.nps.event.PortalEventManager;
import com.novell.nps.i18n.ResourceFileMap;
import com.novell.nps.sessionManager.PortalSession;

import java.util.Collection;
import java.util.Locale;

/**
 * DefaultGadgetImpl is the implementation of the Gadget interface responsible for creating the instance of
 * the gadget associated with the GadgetAssignment.
 *
 */
public class DefaultGadgetImpl implements Gadget
{
    /**
     * createGadgetInstance() function is responsible for creating an
     * object instance of the gadget class for a specific GadgetAssignment.
     * This function also handles the initialization of the NPS "system" gadgets automatically.
     *
     * @param ga A GadgetAssignment which represents the gadget to be added.
     *
     * @param session
     * @return The instance object of the gadget, null if it cannot be created.
     */
    public GadgetInstance createGadgetInstance(
        GadgetAssignment ga,
        PortalSession session)
    {
        String instanceClass = null;
        String instanceArgs[] = null;
        GadgetInstance instance = null;

        instanceClass = ga.getGadgetInstanceClass();
        instanceArgs = ga.getGadgetInstanceArgs();

        // Check to see if this GA is one of the NPS "system" gadgets, then make
        //  sure we use up to date instanceclass and instanceargs.
        String gadgetDN = ga.getGadgetDN();
        // The system-gadget lookup only runs when the assignment has no instance class; an
        // explicit class on the assignment always wins and its own args are kept.
        if (instanceClass == null)
        {
            if (gadgetDN != null)
            {
                // A system gadget is recognised by its DN being exactly the setting name, so the
                // class comes from current configuration with a built-in default rather than from
                // the stored assignment.
                if (gadgetDN.equals("System.GadgetManagerMainPageGadgetInstanceClass"))
                {
                    instanceClass = ConfigManager.getSingleSetting("System.GadgetManagerMainPageGadgetInstanceClass", "com.novell.nps.gadgetManager.BrandingAreaGadget");
                    instanceArgs = ConfigManager.getSetting("System.GadgetManagerMainPageGadgetInstanceArgs");
                }
                else
                if (gadgetDN.equals("System.GadgetManagerInheritableAreaGadgetInstanceClass"))
                {
                    instanceClass = ConfigManager.getSingleSetting("System.GadgetManagerInheritableAreaGadgetInstanceClass", "com.novell.nps.gadgetManager.InheritableAreaGadget");
                    instanceArgs = ConfigManager.getSetting("System.GadgetManagerInheritableAreaGadgetInstanceArgs");
                }
                else
                if (gadgetDN.equals("System.ObjectSchemeGadgetInstanceClass"))
                {
                    instanceClass = ConfigManager.getSingleSetting("System.ObjectSchemeGadgetInstanceClass", "com.novell.nps.gadgetManager.ObjectSchemeGadget");
                    // This system gadget keeps the assignment's own args; only its class is looked
                    // up from configuration.
                    instanceArgs = ga.getGadgetInstanceArgs();
                }
                else
                {
                    // Any other DN falls back to the assignment's values, which here leaves
                    // instanceClass null and skips creation.
                    instanceClass = ga.getGadgetInstanceClass();
                    instanceArgs = ga.getGadgetInstanceArgs();
                }
            }
            else
            {
                instanceClass = ga.getGadgetInstanceClass();
                instanceArgs = ga.getGadgetInstanceArgs();
            }
        }

        // A null class means nothing is created and null is returned without posting any failure
        // event.
        if (null != instanceClass)
        {
            try
            {
                instance = createGadgetInstance(instanceClass);
                if (instance != null)
                {
                    // Assignment and session must be set before setupLocale, which reads the
                    // session to pick a locale, and before init, so the gadget sees both while
                    // initialising.
                    instance.setGadgetAssignment(ga);
                    instance.setSession(session);

                    setupLocale(instance);

                    instance.init(instanceArgs);
                    // The gadget listens to its own actions; it is registered after init so it is
                    // not driven before it is initialised.
                    instance.addActionListener(instance, "Configurable");
                    instance.addActionListener(instance, "ShowUserConfig");
                    instance.addActionListener(instance, "UserConfigComplete");
                }
            }
            catch (ClassNotFoundException e)
            {
                // Each failure is logged and posted as an event keyed by the DN, and null is
                // returned; the DN may be null for gadgets without one.
                Debug.log(1, "DefaultGadgetImpl", e.getLocalizedMessage());
                PortalEventManager.postEvent(new GadgetCreateFailureClassNotFoundEvent(gadgetDN));
            }
            catch (InstantiationException e)
            {
                Debug.log(1, "DefaultGadgetImpl", e.getLocalizedMessage());
                PortalEventManager.postEvent(new GadgetCreateFailureInstantiationEvent(gadgetDN));
            }
            catch (IllegalAccessException e)
            {
                Debug.log(1, "DefaultGadgetImpl", e.getLocalizedMessage());
                PortalEventManager.postEvent(new GadgetCreateFailureIllegalAccessEvent(gadgetDN));
            }
        }

        return instance;
    }


    /**
     * setupLocale()
     *
     * Each gadget gets its own locale.
     * The user could have several locales set in their session.
     * Some gadgets won't support that locale.
     * Select the most appropriate supported locale for the gadget.
     *
     * @param instance GadgetInstance
     */
    private void setupLocale(GadgetInstance instance)
    {
        boolean localeFound = false;

        if (instance != null)
        {
            // Get locales from current user session.
            PortalSession portalSession = instance.getSession();
            if (portalSession != null)
            {
                Locale[] locales = portalSession.getLocales();
                if (locales != null && locales.length > 0)
                {
                    ResourceFileMap gadgetResourceFileMap = null;

                    // These gadget types are checked by class rather than by configured name, so a
                    // configured subclass also gets the system resources.
                    if (instance instanceof BrandingAreaGadget ||
                        instance instanceof ContainerGadget ||
                        instance instanceof ObjectSchemeGadget)
                    {
                        // Portal system gadgets have the same resources as the system.
                        gadgetResourceFileMap = GadgetManager.getSystemResourceFileMap();
                    }
                    else
                    {
                        // Get resources used for this regular gadget.
                        gadgetResourceFileMap = GadgetManager.getGadgetResourceFileMap(instance);
                    }

                    if (gadgetResourceFileMap != null)
                    {
                        // Find out which locales this gadget supports.
                        Collection availableLocales = gadgetResourceFileMap.getAvailableLocales();

                        // Iterate through users' locales and find the first one this gadget supports.
                        for (int x=0; x<locales.length; x++)
                        {
                            if (availableLocales.contains(locales[x]))
                            {
                                instance.setLocale(locales[x]);
                                localeFound = true;
                                break;
                            }
                            else
                            {
                                // Not found by a particular language/country
                                // so, try just the language.
                                String country = locales[x].getCountry();
                                // The language-only retry is skipped when the locale has no
                                // country, since it would repeat the exact match.
                                if (country != null && country.length() > 0)
                                {
                                    Locale testLocale = new Locale(locales[x].getLanguage(), "");
                                    if (availableLocales.contains(testLocale))
                                    {
                                        instance.setLocale(testLocale);
                                        localeFound = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Also reached when the session, locale list or resource map is missing. A null instance
        // passed in would fail here, although the checks above allow it.
        if (!localeFound)
        {
            // No match.  Set to default
            instance.setLocale(new Locale("en", ""));
        }
    }

    public void init(GadgetConfig config) { }

  public String getGadgetDN() {
    return theGadgetDN;
  }
  
  public void setGadgetDN(String theGadgetDN) {
    this.theGadgetDN = theGadgetDN;
  }

     private static GadgetInstance createGadgetInstance(String className) throws ClassNotFoundException,
        InstantiationException, IllegalAccessException
    {
        // The class needs an accessible no-argument constructor; the cast throws
        // ClassCastException, which createGadgetInstance(ga, session) does not catch, if it is not
        // a GadgetInstance.
        return (GadgetInstance)(Class.forName(className).newInstance());
    }

  //
  // Private instance data
  //

  private String theGadgetDN = null;
}
