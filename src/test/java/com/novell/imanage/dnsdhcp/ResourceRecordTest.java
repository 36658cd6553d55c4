/*
 * Checks that RRFactory returns, for each type number, an object whose vectorToOctet and
 * octetToVector undo each other, and that it refuses a type it does not know. roundTrip encodes
 * with one factory object and decodes with a second, fresh one, so only the octets can carry the
 * fields across.
 */
package com.novell.imanage.dnsdhcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * Resource records as the directory holds them: each type's fields to octets and back, through
 * the classes RRFactory loads by type.
 */
public class ResourceRecordTest
{
    private static Vector<String> roundTrip(String... fields) throws DNSDHCPException
    {
        Vector<String> in = new Vector<String>(Arrays.asList(fields));
        // fields[0] serves twice: as the type number given to the factory and as the first field
        // encoded, so every test record begins with its own type.
        RRBase rr = new RRFactory().getRRObject(Integer.parseInt(fields[0]));
        // vectorToOctet returns the record as several byte arrays; the two loops below size and
        // join them in order, e.g. pieces of 2 and 4 bytes give a 6-byte array with the second
        // piece starting at offset 2.
        byte[][] parts = rr.vectorToOctet("1", in);
        int length = 0;
        for (int i = 0; i < parts.length; i++)
            length += parts[i].length;
        byte[] octets = new byte[length];
        for (int i = 0, at = 0; i < parts.length; at += parts[i].length, i++)
            System.arraycopy(parts[i], 0, octets, at, parts[i].length);
        return new RRFactory().getRRObject(Integer.parseInt(fields[0])).octetToVector(octets);
    }

    @Test
    public void recordsOfEachTypeSurviveTheDirectoryForm() throws Exception
    {
        String[][] records = {
            {"1", "3600", "10.0.0.5"},
            {"15", "3600", "10", "mail.example.com."},
            {"5", "3600", "www.example.com."},
            {"12", "3600", "host.example.com."},
            {"33", "3600", "0", "5", "389", "ldap.example.com."},
            {"16", "3600", "some text"},
            {"6", "3600", "ns1.example.com.", "admin.example.com.", "1", "10800", "3600", "604800", "86400"},
        };
        // Each record must come back as the same list of strings, in the same order, as went in.
        for (int i = 0; i < records.length; i++)
            assertEquals(Arrays.asList(records[i]), roundTrip(records[i]));
    }

    @Test
    public void unknownRecordTypeIsRefused()
    {
        try
        {
            new RRFactory().getRRObject(99);
            fail();
        }
        catch (DNSDHCPException e)
        {
            // The refusal is reported through the exception code, and that code must be 18.
            assertEquals(18, e.getExceptionCode());
        }
    }
}
