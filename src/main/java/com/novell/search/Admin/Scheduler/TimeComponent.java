package com.novell.search.Admin.Scheduler;

//========================================================================
// Support TimeComponent of the Scheduler
//========================================================================

public class TimeComponent
{

	//========================================================================
	// Static variables and methods
	//========================================================================

	private static boolean m_Debug = false;
	private static final String DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_TIMECOMPONENT_DEBUG";

	//========================================================================
	// Member Variables
	//========================================================================

	private String m_TimeString = "*";
	/**
	 * One flag per value in the component's range. Index 0 is the lowest value; for a one-based
	 * component, value v is stored at v - 1.
	 */
	private boolean [] m_aTimeElements = null;
	private int m_NumElements;
	private boolean m_bZeroBased = true;
	/**
	 * Set when the string was "*", held a "*" anywhere, or was invalid. isAMatch then returns true
	 * for every value, whatever the array holds.
	 */
	private boolean m_bAllExplicitlySelected = false;

	// Static range limits for "standard" arrays
	final static protected int NUM_MONTHS = 12;
	final static protected int NUM_MONTH_DAYS = 31;
	final static protected int NUM_WEEK_DAYS = 7;
	final static protected int NUM_HOURS = 24;
	final static protected int NUM_MINUTES = 60;
	/**
	 * Invalid input falls back to 31 elements, the largest standard size. A one-based day of month
	 * up to 31 still has a slot.
	 */
	final static private int MAX_ELEMENTS = NUM_MONTH_DAYS;

	//========================================================================
	// Constructors and initializers
	//========================================================================

	//========================================================================
	// Constructor 1: Normal constructor
	//========================================================================
	public TimeComponent(String timeString, int numElements, boolean bZeroBased)
	{
		// Initialize state information variables and break out the
		// constructor parameters.
		boolean bSuccessfullyInitialized = true;
		boolean bAllElementsSelected = false;
		final String TEMP_SUBSTRING = "";
		m_TimeString = timeString;
		m_NumElements = numElements;
		m_bZeroBased = bZeroBased;
		String subString = TEMP_SUBSTRING;

		//========================================================================
		// Parameter validation
		//  (Always treat invalid options as signalling an 'all times selected' scenario.)
		//========================================================================
		if ((m_TimeString != null) &&
		   (m_TimeString.trim().length() != 0) &&
		   ((m_NumElements == NUM_MONTHS) ||
		   (m_NumElements == NUM_MONTH_DAYS) ||
		   (m_NumElements == NUM_WEEK_DAYS) ||
		   (m_NumElements == NUM_HOURS) ||
		   (m_NumElements == NUM_MINUTES)))
		{
			// The passed-in parameters are valid
		}
		else
		{
			// The passed-in parameters are invalid.
			//  Set the time string to indicate 'all time selected'.
			//  Assume we have the maximum elements to be safe.
			m_TimeString = "*";
			// The fallback size is used even when the caller's count was, for example, 60 minutes.
			// getNumElements then reports 31.
			m_NumElements = MAX_ELEMENTS;
			m_bAllExplicitlySelected = true;
		}

		//========================================================================
		// Done with parameter validation.
		//========================================================================

		//========================================================================
		// Create the parallel real array of elements.
		//========================================================================
		m_aTimeElements = new boolean [m_NumElements];
		// Array creation in Java either succeeds or throws, so this branch does not run in
		// practice.
		if (m_aTimeElements == null)
		{
			// No memory for the core array.
			bSuccessfullyInitialized = false;
		}
		else
		{
			//========================================================================
			// There's room for the array.
			//  Determine if we need to initialize it for an 'all elements selected' scenario.
			//========================================================================

			if ((m_TimeString.equals("*")) || (m_TimeString.indexOf("*") != -1))
			{
				// The string contains the wildcard, so everything is valid
				//  and no parsing is needed.

				// Re-initialize our state information.
				m_bAllExplicitlySelected = true;
				// This flag stops the parse loop below. The wildcard string is never parsed, and
				// the array stays all false.
				bAllElementsSelected = true;

				for (int i = 0; i < m_NumElements; i++)
				{
					// The array is left all false on purpose. Matching for a wildcard goes through
					// m_bAllExplicitlySelected, not through these flags.
					m_aTimeElements[i] = false;
				}
			}
		}

		//========================================================================
		// Time string parsing and processing.
		//========================================================================

		//========================================================================
		// Work on a copy of the time string without leading and trailing spaces.
		//========================================================================
		String parseString = m_TimeString.trim();

		int leadCommaPosition = -1;
		int leadDashPosition	= -1;
		int nextCommaPosition	= -1;
		int nextDashPosition	= -1;
		String leftBoundaryString = TEMP_SUBSTRING;
		String rightBoundaryString = TEMP_SUBSTRING;
		// The positions and workingOffset above are declared but not read by the loop.
		int workingOffset = 0;

		// Loop until you've processed every set of parameters.
		while ((bSuccessfullyInitialized) && (!bAllElementsSelected) && (parseString.length() > 0))
		{
			boolean bParsedRange = false;

			// Capture the comma and dash positions.
			int commaPosition = parseString.indexOf(",");
			int dashPosition = parseString.indexOf("-");

			// A leading "," or "-" is dropped one character at a time. Input such as ",,5"
			// therefore reduces to "5". A leading "-" never starts a negative number, because it
			// is removed here first.
			if ((commaPosition == 0) || (dashPosition == 0))
			{
				// The string begins with a separator.
				//	Skip the separator.
				if (parseString.length() > 1)
				{
					parseString = parseString.substring(1);
				}
				else
				{
					parseString = TEMP_SUBSTRING;
				}
			}
			else
			{
				// Only the first comma and the first dash are located on each pass. Which one
				// comes first decides whether the head of the string is a single value or a range.
				if (dashPosition == -1)
				{
					// We have no dash.
					// FORMAT: X, Y
					// subString = chars up to comma
					// parseString = remainder

					if (commaPosition == -1)
					{
						// This is the very last piece to process.
						subString = parseString.trim();
						parseString = TEMP_SUBSTRING;
					}
					else
					{
						// There are values behind this one in the string.
						//	=> Grab this one
						//	=> Chomp the head,
						//	=> Leave the remainder in parseString.
						subString = parseString.substring(0, commaPosition);
						if ((commaPosition + 1) < parseString.length())
						{
							parseString = parseString.substring(commaPosition + 1);
						}
						else
						{
							parseString = TEMP_SUBSTRING;
						}
					}
				}
				else if (commaPosition == -1)
				{
					// There is a dash and no comma.
					//	FORMAT: X - Y
					leftBoundaryString = parseString.substring(0, dashPosition);

					if ((dashPosition + 1) < parseString.length())
					{
						// A right boundary follows the dash.
						rightBoundaryString = parseString.substring(dashPosition + 1);
						parseString = TEMP_SUBSTRING;
						// In "X-Y" with no comma, everything after the dash is the right bound.
						// "3-5-7" would therefore try to parse "5-7" and fail.
						bParsedRange = true;
					}
					else
					{
						// The dash is the last character.
						//	Treat the left boundary as a single value.
						subString = leftBoundaryString;
						// A trailing dash, as in "4-", is read as the single value 4.
						leftBoundaryString = TEMP_SUBSTRING;
						parseString = TEMP_SUBSTRING;
					}
				}
				else if (commaPosition < dashPosition)
				{
					// The comma comes first.
					//	Grab the single value ahead of it and chomp the comma.
					subString = parseString.substring(0, commaPosition);
					// This branch runs only when a dash follows the comma. Because a dash exists
					// after this point, the comma is never the last character, so
					// substring(commaPosition + 1) stays in range.
					parseString = parseString.substring(commaPosition + 1);
				}
				else
				{
					// There is a dash BEFORE a comma.
					//	FORMAT: A - B , <REST>
					leftBoundaryString = parseString.substring(0, dashPosition);
					// For "1-3,7,9", the left bound is "1", the right bound is "3", and parsing
					// continues with "7,9".
					String remainder = parseString.substring(dashPosition + 1);
					int remainderCommaPosition = remainder.indexOf(",");

					if (remainderCommaPosition == -1)
					{
						rightBoundaryString = remainder;
						parseString = TEMP_SUBSTRING;
					}
					else
					{
						rightBoundaryString = remainder.substring(0, remainderCommaPosition);
						if ((remainderCommaPosition + 1) < remainder.length())
						{
							// There are additional elements after the next comma.
							parseString = remainder.substring(remainderCommaPosition + 1);
						}
						else
						{
							parseString = TEMP_SUBSTRING;
						}
					}

					bParsedRange = true;
				}

				if (bParsedRange)
				{
					try
					{
						// The Integer(String) parser does not trim, so each bound is trimmed
						// first; spaces around a bound, as in "1 - 3", are allowed.
						Integer leftBoundaryValue = new Integer(leftBoundaryString.trim());
						Integer rightBoundaryValue = new Integer(rightBoundaryString.trim());

						int leftBoundary = leftBoundaryValue.intValue();
						int rightBoundary = rightBoundaryValue.intValue();

						if (!m_bZeroBased)
						{
							// One-based values are moved to array indexes. For example, months
							// "1-3" set indexes 0, 1 and 2.
							leftBoundary--;
							rightBoundary--;
						}

						// Set all elements between the two Integer values inclusive.
						for (int k = leftBoundary; k <= rightBoundary; k++)
						{
							// A reversed range such as "5-2" sets nothing. An out-of-range bound
							// throws part way through, so the indexes already set stay set and the
							// rest are skipped.
							m_aTimeElements [k] = true;
						}
					}
					catch (Throwable throwable)
					{
						if (m_Debug)
						{
							System.err.println ("(TimeComponent.TimeComponent:) " +
							"Exception while setting range of time values.");
							throwable.printStackTrace();
						}
					}
				}
				else
				{
					try
					{
						// Mark the element as 'selected'.
						Integer itemInteger = new Integer(subString.trim());
						// A malformed or out-of-range single value is ignored quietly; only the
						// debug flag reports it.
						int itemValue = itemInteger.intValue();
						if (m_bZeroBased)
						{
							m_aTimeElements [itemValue] = true;
						}
						else
						{
							m_aTimeElements [(itemValue - 1)] = true;
						}
					}
					catch (Throwable throwable)
					{
						if (m_Debug)
						{
							System.err.println ("(TimeComponent.TimeComponent:) " +
							"Exception while setting a time element array value.");
							throwable.printStackTrace();
						}
					}
				}
			}
		} // While more elements to process.
	} // TimeComponent Constructor

	//========================================================================
	// addValue(String):
	//		Add the passed-in string numeric value to the selected elements.
	//========================================================================
	public void addVal(String valueString)
	{
		// Null and empty input leave the state unchanged.
		if ((valueString == null) || (valueString.length() == 0))
		{
			// Bad parameter (quietly)
		}
		else
		{
			//========================================================================
			// All elements are already selected
			//========================================================================
			if (m_TimeString.equals("*"))
			{
				// There are no values to add
			}
			//========================================================================
			// The set of elements isn't already all selected.
			//========================================================================
			else
			{
				//========================================================================
				// The string is the wildcard or a value.
				//========================================================================
				if (valueString.equals("*"))
				{
					// This test is always true, because the enclosing branch has already excluded
					// "*".
					if (!m_TimeString.equals("*"))
					{
						// There are singles, but the wildcard is being added.
	
						m_TimeString = "*";
						// Turning on the wildcard clears every explicit selection. The component
						// then matches every value through the flag alone.
						m_bAllExplicitlySelected = true;
	
						for (int i = 0; i < m_NumElements; i++)
						{
							m_aTimeElements [i] = false;
						}
					}
					else
					{
						// No change.
					}
				}
				else
				{
					// We have a numeric value.
					try
					{
						// Mark the element as 'selected'.
						Integer itemInteger = new Integer(valueString);
						int itemValue = itemInteger.intValue();
						if (m_bZeroBased)
						{
							m_aTimeElements [itemValue] = true;
						}
						else
						{
							m_aTimeElements [(itemValue - 1)] = true;
						}
						// Clearing the string makes later calls treat the set as no longer
						// wildcard-only. It does not clear m_bAllExplicitlySelected, so isAMatch
						// still matches everything if the flag was already set.
						m_TimeString = "";
					}
					catch (Throwable throwable)
					{
						if (m_Debug)
						{
							System.err.println ("(TimeComponent.addVal:) " +
							"Exception while adding a time element array value.");
							throwable.printStackTrace();
						}
					}
				}
			} // (!m_TimeString.equals("*"))
		}
	}

	//========================================================================
	// areAllElementsSelected:  Returns whether all elements are selected.
	//========================================================================
	public boolean areAllElementsSelected()
	{
		return(m_bAllExplicitlySelected);
	}

	//================================================================
	// Accessors
	//================================================================
	public int getNumElements()
	{
		return (m_NumElements);
	}

	//========================================================================
	// Computes and returns a String that represents the days selected
	// in an abbreviated form.
	//========================================================================
	public String getTimeString(boolean bNoRanges)
	{
		int i;
		String tempStr = "";
		boolean bFoundSelected = false;
		int firstSelected = -1;

		// Find the first selected element in the array
		for (i = 0; ((i < m_NumElements) && (!bFoundSelected)); i++)
		{
			if (m_aTimeElements[i])
			{
				bFoundSelected = true;
				firstSelected = i;
			}
		}

		// Bump the value if we're not dealing with a 0-based index, and add it.
		if (bFoundSelected)
		{
			// A one-based value is reported as index + 1. For example, index 0 of a month
			// component prints as "1".
			tempStr = (Integer.toString(m_bZeroBased ? firstSelected : firstSelected + 1));
		}

		// If nothing is selected, firstSelected is -1 and the loop starts at 0. Every flag is
		// false, so nothing is appended, and the "*" fallback below applies.
		for (i = firstSelected + 1; i < m_NumElements; i++)
		{
			if (m_aTimeElements[i])
			{
				// A value starts a new comma-separated entry when its left neighbour is unselected
				// or ranges are disabled. Otherwise it only extends the current run, and the run's
				// last member is written after a "-". For example, flags 1, 2, 3 and 5 in a
				// zero-based component give "1-3,5".
				if (!((m_aTimeElements[i-1]) && (!bNoRanges)))
				{
					// Add the value to the string
					tempStr += ("," + Integer.toString(m_bZeroBased ? i : i + 1));
				}
				else
				{
					// The value to the left is selected.  Find out if the value to the right
					//	is selected.
					if ((i != m_NumElements - 1) && (m_aTimeElements[i+1]))
					{
						// The range continues
					}
					else
					{
						// The range ends here.  Add the range.
						tempStr += ("-" + Integer.toString(m_bZeroBased ? i : i + 1));
					}
				}
			}
		}

		if (tempStr.length() == 0)
		{
			// An empty selection is reported as "*", the same as the wildcard.
			tempStr = "*";
		}

		// Return the computed string.
		return (tempStr);
	}


	//========================================================================
	// isAMatch:
	//		Return whether or not the passed-in value represents a currently
	//	active match.
	//========================================================================
	public boolean isAMatch(int aTimeElement)
	{
		// The wildcard flag takes priority over the array, which is all false when the wildcard is
		// set.
		if (m_bAllExplicitlySelected)
		{
			return (true);
		}
		else
		{
			return (isSelected(aTimeElement));
		}
	}

	//========================================================================
	// isSelected:
	//		Return whether or not the passed-in value represents a set value.
	//	This method ignores the state of m_bAllExplicitlySelected, and its value
	//	should be overridden by any code making actual matching decisions.
	//		The method is defense-coded against low,
	//	high, or unselected indices.
	//========================================================================
	public boolean isSelected(int aTimeElement)
	{
		// Out-of-range values return false rather than throwing. Zero-based accepts 0 to n-1;
		// one-based accepts 1 to n.
		if ((m_bZeroBased) && ((aTimeElement >= 0) && (aTimeElement < m_NumElements)))
		{
			if (m_aTimeElements [aTimeElement])
			{
				return (true);
			}
		}
		else if ((!m_bZeroBased) && ((aTimeElement > 0) && (aTimeElement <= m_NumElements)))
		{
			if (m_aTimeElements [aTimeElement - 1])
			{
				return (true);
			}
		}

		return (false);
	}

	//========================================================================
	// showObjectState()
	//========================================================================
	public void showObjectState()
	{
	}


}
