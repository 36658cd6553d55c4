package com.novell.nps.gadgetManager;

/**
 * A gadget making up an area of the portal page around the other gadgets. It shares the portal's
 * own resources and is always fetched in the request's thread (see GadgetInfo).
 */
public class ContainerGadget extends BaseGadgetInstance
{
}
