package com.novell.sql;

//=====================================================================================
class ISAMUtil {

  //---------------------------
  // private constructor
  private ISAMUtil() {
  }

  //--------------------------------------------------------------------------------
  private static final int MAX_COMPARE_LENGTH = 256;

  //--------------------------------------------------------------------------------
  private static boolean PatternMatch(boolean fEscape, final String candidate, int cbCandidate, int idxCandidate, final String pattern, int cbPattern, int idxPattern, boolean fCaseSensitive) {
    // cbCandidate and cbPattern count the characters left from idxCandidate and idxPattern. An
    // exhausted pattern matches only an exhausted candidate.
    if (cbPattern == 0) {
      if (cbCandidate == 0) {
        return true;
      } else {
        return false;
      }
    }

    switch (pattern.charAt(idxPattern)) {
    case '%':
    case '*': { // match 0 or more characters
       // optimize for simple case
      if (cbCandidate == 0) {
        // With no candidate left, the wildcard can only match nothing, so step past it in the
        // pattern.
        return PatternMatch(fEscape, candidate, cbCandidate, idxCandidate, pattern, cbPattern - 1, idxPattern + 1, fCaseSensitive);
      }

      // Let the wildcard take one more candidate character while staying on the same pattern
      // position. The recursion depth grows with the candidate length.
      if (PatternMatch(fEscape, candidate, cbCandidate - 1, idxCandidate + 1, pattern, cbPattern, idxPattern, fCaseSensitive)) {
        return true;
      }
      else if (PatternMatch(fEscape, candidate, cbCandidate, idxCandidate, pattern + 1, cbPattern - 1, idxPattern + 1, fCaseSensitive)) {
        return true;
      }

      return false;
    }

    case '?': { // match exactly one character
      if (cbCandidate == 0) {
        return false;
      }

      return PatternMatch(fEscape, candidate, cbCandidate - 1, idxCandidate + 1, pattern, cbPattern - 1, idxPattern + 1, fCaseSensitive);
    }

    default:
      // A backslash escapes the next pattern character only when fEscape is set and another
      // character follows it. The escaped character, even %, * or ?, is then compared literally. A
      // lone trailing backslash is compared as itself.
      if (fEscape && (cbPattern > 1)) {
        if (pattern.charAt(idxPattern) == '\\') {
          -- cbPattern;
          ++ idxPattern;
        }
      }

      if (cbCandidate == 0) {
        return false;
      }

      if (candidate.charAt(idxCandidate) == pattern.charAt(idxPattern)) {
        return PatternMatch(fEscape, candidate, cbCandidate - 1, idxCandidate + 1, pattern, cbPattern - 1, idxPattern + 1, fCaseSensitive);
      }
      // Case-insensitive fallback compares the upper-case forms of the two characters.
      if (fCaseSensitive == false) {
        if (Character.toUpperCase(candidate.charAt(idxCandidate)) == Character.toUpperCase(pattern.charAt(idxPattern))) {
          return PatternMatch(fEscape, candidate, cbCandidate - 1, idxCandidate + 1, pattern, cbPattern - 1, idxPattern + 1, fCaseSensitive);
        }
      }

      return false;
    }
  } // PatternMatch()

  //--------------------------------------------------------------------------------
  //
  // Wildcard comparison. The semantics of wild card comparisons are as follows:
  //
  // '%' or '*' Matches any sequence of zero or more characters
  // '?'        Matches any single character
  // '\'        When fEscape is set, makes the following character match literally
  //
  // Trailing whitespace on both the candidate and the pattern is ignored.
  //
  public static boolean PatternMatch(boolean fEscape, final String candidate, final String pattern, boolean fCaseSensitive) {
    int cbCandidate = candidate.length();
    int cbPattern = pattern.length();

    // remove trailing space on pattern
    int idx = cbPattern - 1;
    // Any character at or below ' ' counts as trailing space, so tabs and control characters are
    // dropped too. For example, "ab%" followed by a tab and a space is matched as "ab%".
    while ( (idx >= 0) && (pattern.charAt(idx) <= ' ')) {
      cbPattern = idx;
      --idx;
    }

    // remove trailing space on candidate
    idx = cbCandidate - 1;
    while ( (idx >= 0) && (candidate.charAt(idx) <= ' ')) {
      cbCandidate = idx;
      --idx;
    }
    // Both counts now leave out the trailing space. Matching starts at index 0 of each string.
    return PatternMatch(fEscape, candidate, cbCandidate, 0, pattern, cbPattern, 0, fCaseSensitive);
  } // PatternMatch()

  //--------------------------------------------------------------------------------
  // Compares the first MAX_COMPARE_LENGTH characters of both strings, ignoring case.
  public static int compareIgnoreCase(final String string1, final String string2) {
    int length1 = string1.length();
    int length2 = string2.length();

    length1 = Math.min(length1, MAX_COMPARE_LENGTH);
    length2 = Math.min(length2, MAX_COMPARE_LENGTH);
    // Only the first 256 characters take part. A 300-character and a 400-character string that
    // agree there compare as 0.
    int count = Math.min(length1, length2);
    for (int i = 0; i < count; i++) {
      char char1 = string1.charAt(i);
      char char2 = string2.charAt(i);

      if (char1 != char2) {
        // Lower-casing happens only on a mismatch. The result is the difference of the lower-cased
        // characters, so only its sign is meaningful.
        char1 = Character.toLowerCase(char1);
        char2 = Character.toLowerCase(char2);
        if (char1 != char2) {
          return (char1 - char2);
        }
      }
    }
    // When one prefix matches the other, the shorter string sorts first. For example, "ab" against
    // "ABC" gives 2 - 3 = -1.
    return length1 - length2;
  }
}
