/*
 * Checks that ObjectConfigRecord, built from XML text, writes its PCO, object GUID, scheme id and
 * record data to bytes, and that read restores each of them and the parsed elements. It also
 * checks that an oversized length in the byte form, or XML that does not parse, marks the record
 * invalid.
 */
package com.novell.nps.configManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.StringReader;
import java.util.Vector;

import org.junit.Test;

public class ObjectConfigRecordTest
{
    static final String XML = "<settings>\n  <door>4</door>\n  <name>a</name>\n  <name>b</name>\n</settings>";

    @Test
    public void recordWrittenFromDomReadsBackWithPaddedGuids() throws Exception
    {
        ObjectConfigRecord rec = new ObjectConfigRecord(new StringReader(XML));
        assertTrue(rec.isValid());
        rec.setPCO("{11111111-2222-3333-4444-555555555555}");
        rec.setObjectGUID("obj-1");
        rec.setSchemeID(7);
        // The record data of both objects is compared after the round trip, so write must carry
        // the data produced here from the DOM.
        rec.convertDOMtoXML();

        ObjectConfigRecord back = new ObjectConfigRecord();
        back.read(rec.write());
        assertTrue(back.isValid());
        assertEquals("{11111111-2222-3333-4444-555555555555}", back.getPCO());
        assertEquals("obj-1", back.getObjectGUID());
        assertEquals(7, back.getSchemeID());
        assertArrayEquals(rec.getRecordData(), back.getRecordData());
        // getNodeValue returns the text of the door child; getNodeValues collects every name child
        // in document order, so a and then b.
        assertEquals("4", ObjectConfigRecord.getNodeValue(back.findFirstElement("settings"), "door"));
        Vector names = ObjectConfigRecord.getNodeValues(back.findFirstElement("settings"), "name");
        assertEquals(2, names.size());
        assertEquals("b", names.elementAt(1));
    }

    @Test
    public void oversizedOrMalformedRecordIsInvalid() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bytes);
        // The header is one int, two GUID_LEN blocks of zero bytes, two zero ints, and then a
        // length of 0x10001 = 65537 with no data after it; read must mark the record invalid.
        dos.writeInt(1);
        dos.write(new byte[2 * ObjectConfigRecord.GUID_LEN]);
        dos.writeInt(0);
        dos.writeInt(0);
        dos.writeInt(0x10001);
        ObjectConfigRecord rec = new ObjectConfigRecord();
        rec.read(bytes.toByteArray());
        assertFalse(rec.isValid());

        ObjectConfigRecord bad = new ObjectConfigRecord(new StringReader("<settings><door>"));
        assertFalse(bad.isValid());
        // XML that fails to parse leaves the record with no DOM.
        assertNull(bad.getDOM());
    }
}
