package com.novell.nps.authentication;

/**
 * A gadget that keeps its users' credentials for other sites in the secret store.
 */
public interface SecretStoreGadget
{
    /**
     * Not part of the secret store keys, which use the gadget's class name.
     */
    public String getGadgetInstanceID();

    public boolean usesSecretStore();
}
