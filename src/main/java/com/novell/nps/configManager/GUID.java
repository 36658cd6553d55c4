package com.novell.nps.configManager;

import java.util.UUID;

/**
 * A new globally unique ID, written as {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}
 * (ObjectConfigRecord.GUID_LEN characters).
 */
public class GUID
{
    /**
     * A random UUID, so two GUIDs differ with overwhelming likelihood.
     */
    private UUID m_uuid = UUID.randomUUID();

    public GUID()
    {
    }

    public int hashCode()
    {
        return m_uuid.hashCode();
    }

    public String toString()
    {
        // 36 UUID characters plus two braces gives 38.
        return "{" + m_uuid.toString().toUpperCase() + "}";
    }
}
