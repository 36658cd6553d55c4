/*
 * A Timeticks value whose text forms read the count as hundredths of a second and split it into
 * days, hours, minutes and seconds; encode() writes the low 32 bits with the TIMETICKS tag.
 */
package Snmp2;

public class SnmpTimeticks extends SnmpUnsignedInt
{
    public SnmpTimeticks(long s)
    {
	super(s);
	Type = SnmpAPI.TIMETICKS;
    }

    public String toString()
    {
	StringBuffer s = new StringBuffer();
	long timeticks = value;
	timeticks /= 100;
	// For example, 9000000 ticks is 90000 s: that is 1 day, and the remaining 3600 s is 1 hour,
	// giving "1 day, 1 hours, 0 minutes, 0 seconds. ". The day part is left out when it is 0.
	int days = (int)(timeticks/86400);
	timeticks %= 86400;
	int hours = (int)(timeticks/3600);
	timeticks %= 3600;
	int minutes = (int)(timeticks/60);
	int seconds = (int)(timeticks %60);
	if (days == 1)
	    s.append("1 day, ");
	else if (days != 0)
	    s.append(days + " days, ");
	s.append(hours + " hours, ");
	s.append(minutes + " minutes, ");
	s.append(seconds + " seconds. ");
	return s.toString();
    }

    public String toShortString()
    {
	StringBuffer s = new StringBuffer();
	long timeticks = value;
	timeticks /= 100;
	int days = (int)(timeticks/86400);
	timeticks %= 86400;
	int hours = (int)(timeticks/3600);
	timeticks %= 3600;
	int minutes = (int)(timeticks/60);
	int seconds = (int)(timeticks%60);
	if (days == 1)
	    s.append("1d ");
	else if (days != 0)
	    s.append(days + "d ");
	// The same split, with fmt padding each part to two digits, so 9000000 prints as "1d
	// 01:00:00".
	s.append(fmt(hours)+":");
	s.append(fmt(minutes)+":");
	s.append(fmt(seconds));
	return s.toString();
    }

    public String toTagString()
    {
	return "TimeTicks: "+toString();
    }

    int encode(byte buff [], int space) throws ArrayIndexOutOfBoundsException
    {
	return ASNTypes.encodeUInt(buff, space, (int)value, SnmpAPI.TIMETICKS);
    }

    String fmt(int i)
    {
	String s = String.valueOf(i);
	if (s.length() < 2)
	    s = "0" + s;
	return s;
    }
}
