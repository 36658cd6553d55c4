/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;

/** A search expression: a test of one value, or 1 OR, 2 AND, 3 NOT over sub-expressions. */
public class JCSearchExp
{
    public static final int OR = 1;
    public static final int AND = 2;
    public static final int NOT = 3;

    private JCValue value;
    private int operator;
    private JCSearchSubExp subExpression;

    public JCSearchExp(JCValue value)
    {
        this.value = value;
    }

    public JCSearchExp(int operator, JCSearchSubExp subExpression)
    {
        this.operator = operator;
        this.subExpression = subExpression;
    }

    /** The expression as an LDAP filter. */
    String ldapFilter(NDSNamespaceImpl ns) throws Exception
    {
        if (value == null)
        {
            JCSearchExp[] sub = subExpression.getExpressions();
            StringBuffer sb = new StringBuffer(operator == OR ? "(|" : operator == AND ? "(&" : "(!");
            for (int i = 0; i < sub.length; i++)
                if (sub[i] != null)
                    sb.append(sub[i].ldapFilter(ns));
            return sb.append(')').toString();
        }
        String v = escape(value.ldapValue(ns));
        switch (value.getCompare())
        {
        case 16:
            String name = v.replace("\\.", ".");
            return "(|(cn=" + name + ")(ou=" + name + ")(o=" + name + ")(c=" + name + ")(l=" + name + "))";
        case 17:
            return "(objectClass=" + v + ")";
        case 15:
            return "(" + ns.ldapName(value.getName()) + "=*)";
        case 8:
            return "(" + ns.ldapName(value.getName()) + ">=" + v + ")";
        case 9:
            return "(" + ns.ldapName(value.getName()) + "<=" + v + ")";
        case 10: // approximate: the directory stand-in has no approximate match, its "*" wildcards match as in "="
        default:
            return "(" + ns.ldapName(value.getName()) + "=" + v + ")";
        }
    }

    /** Escapes a filter value, keeping "*" as the wildcard. */
    private static String escape(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '(' || c == ')' || c == 0 || c == '\\' && !(i + 1 < s.length() && s.charAt(i + 1) == '.'))
                sb.append('\\').append(Integer.toHexString(0x100 | c).substring(1));
            else
                sb.append(c);
        }
        return sb.toString();
    }
}
