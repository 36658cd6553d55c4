package com.novell.rbs;

/**
 * An error in the role-based-services objects; the code tells which:
 * 1 not an RBS object, 2 no NSObject, 3 a role without members, 4 no free interval,
 * 5 the schema could not be extended.
 */
public class RBSException extends Exception
{
  /**
   * The codes in use are listed above; the message embeds the code, e.g. code 4 gives "RBS error
   * 4".
   */
  private int code;

  public RBSException(int code)
  {
    super("RBS error " + code);
    this.code = code;
  }

  public int getCode()
  {
    return code;
  }
}
