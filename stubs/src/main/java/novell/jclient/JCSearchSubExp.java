/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

/** The operands of a search expression's AND, OR or NOT. */
public class JCSearchSubExp
{
    private JCSearchExp[] expressions;

    public JCSearchSubExp(JCSearchExp[] expressions)
    {
        this.expressions = expressions;
    }

    public JCSearchExp[] getExpressions()
    {
        return expressions;
    }
}
