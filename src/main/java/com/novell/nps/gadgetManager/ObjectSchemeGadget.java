package com.novell.nps.gadgetManager;

/**
 * The page area laid out by the scheme of a directory object; hits on it are scheme hits.
 */
public class ObjectSchemeGadget extends ContainerGadget
{
}
