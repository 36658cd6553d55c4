package com.novell.emframe.dev;

/**
 * Base class of the handlers that registry documents name (Loader.getRegistryHandlerInstance);
 * an instance is created once per document id and initialized with its document.
 */
public abstract class RegistryHandler extends Plugin
{
}
