/*
 * Property book for these pages; adds nothing to DirPropertyBook.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.emframe.dev.DirPropertyBook;

public class NLSPropertyBook extends DirPropertyBook
{
}
