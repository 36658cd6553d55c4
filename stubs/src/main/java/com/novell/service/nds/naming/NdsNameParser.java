/*
 * Stands in for the Novell client SDK's parser of NDS names: "SERVER1.sales.novell" (typed parts,
 * CN=SERVER1.OU=sales.O=novell, stand for their values) as a name from the tree's root down, so its
 * last component is the object's own name.
 */
package com.novell.service.nds.naming;

import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

public class NdsNameParser implements NameParser {
    public Name parse(String name) throws NamingException {
        Properties syntax = new Properties();
        syntax.put("jndi.syntax.direction", "right_to_left");
        syntax.put("jndi.syntax.separator", ".");
        syntax.put("jndi.syntax.ignorecase", "true");
        String plain = name.startsWith(".") ? name.substring(1) : name;
        return new CompoundName(plain.replaceAll("(^|\\.)[A-Za-z]+=", "$1"), syntax);
    }
}
