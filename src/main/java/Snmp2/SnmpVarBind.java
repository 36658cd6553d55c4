/*
 * Holds one SNMP variable binding, an OID paired with a value, and turns it into text or BER
 * bytes. Both text methods return null when either part is missing. They show INTEGER values
 * through an enum-aware form and switch address-like STRING values to a byte rendering. Each then
 * fills in the OID's node if needed and puts the OID text first.
 */
package Snmp2;

import java.io.Serializable;

public class SnmpVarBind implements Serializable {

    /**
     * Returns "<short OID>: <value>", or null if the OID or the value is unset.
     */
    public java.lang.String toString() {

        String value  = null;

        if (this.oid == null || this.variable == null) {
            return null;
        }

        if (this.variable.Type == SnmpAPI.INTEGER) {
            // Integers are rendered by toEnumString, with the OID passed in as context.
            value = ((SnmpInt)this.variable).toEnumString(this.oid);
        }
        else {
            value = this.variable.toString();
        }

        //If it is a byte stream, then convert the string.
        if (this.variable.Type == SnmpAPI.STRING &&
                (value.indexOf(0) > -1 ||
                (this.oid.node != null && this.oid.node.syntax.name.equals("PhysAddress"))||
                this.oid.toString().startsWith(".1.3.6.1.2.1.3.1.1.2") ||
                this.oid.toString().startsWith(".1.3.6.1.2.1.4.22.1.2") ||
                this.oid.toString().startsWith(".1.3.6.1.2.1.2.2.1.6"))) {
            // The byte form is chosen when the text contains a NUL character, the node's syntax is
            // PhysAddress, or the OID starts with one of three fixed prefixes.
            value = ((SnmpString)this.variable).toByteString();
        }


        if (this.oid == null || this.variable == null) {
            return null;
        }

        // Fills in the missing MIB node only when global node lookup is on and the OID carries an
        // API reference.
        if (this.oid.node == null && SnmpOID.getNodeLookup() && this.oid.API != null) {
            this.oid.getNode(this.oid.API);
        }

        return (new StringBuffer(String.valueOf(this.oid.toShortString()))).append(": ").append(value).toString();

    }

    public java.lang.String toTagString() {
        String  string = null;

        if ((this.oid == null) || (this.variable == null)) {
            return null;
        }

        if (this.variable.Type == SnmpAPI.INTEGER) {
            string = ((SnmpInt)this.variable).toEnumTagString(this.oid);
        }
        else {
            string = this.variable.toTagString();
        }

        // A PhysAddress match is checked before the NUL-character test, so it decides the label:
        // "PhysAddress: " rather than "STRING: ".
        if (this.variable.Type == SnmpAPI.STRING) {
            if ((this.oid.node != null && this.oid.node.syntax.name.equals("PhysAddress"))||
                    this.oid.toString().startsWith(".1.3.6.1.2.1.3.1.1.2") ||
                    this.oid.toString().startsWith(".1.3.6.1.2.1.4.22.1.2") ||
                    this.oid.toString().startsWith(".1.3.6.1.2.1.2.2.1.6")) {
                string = (new StringBuffer("PhysAddress: ")).append(((SnmpString)this.variable).toByteString()).toString();
            }
            else
                if (string.indexOf(0) != -1) {
                    string = (new StringBuffer("STRING: ")).append(((SnmpString)this.variable).toByteString()).toString();
                }

        }

        if ((this.oid == null) || (this.variable == null)) {
            return null;
        }

        if ((this.oid.node == null) && (SnmpOID.getNodeLookup()) && (this.oid.API != null)) {
            this.oid.getNode(this.oid.API);
        }

        return (new StringBuffer(String.valueOf(this.oid.toTagString()))).append("\n").append(string).toString();
    }

    /**
     * Writes backwards from index space: first the value (ASN.1 NULL if unset), then the OID in
     * front of it. It returns the new lower start. ovr - space is therefore the byte length that
     * the SEQUENCE header (tag 48, 0x30) wraps. Overflow surfaces as
     * ArrayIndexOutOfBoundsException.
     */
    int encode(byte[] buff, int space) throws ArrayIndexOutOfBoundsException {
        int ovr = space;
        if (this.variable == null) {
            space = ASNTypes.encodeNull(buff, space, SnmpAPI.NULLOBJ);
        }
        else {
            space = this.variable.encode(buff, space);
        }
        space = this.oid.encode(buff, space);
        space = ASNTypes.encodeSequence(buff, space, ovr - space, 48);
        return space;
    }

    public SnmpOID oid;
    public SnmpVar variable;
    public int varbindErrindex;
}
