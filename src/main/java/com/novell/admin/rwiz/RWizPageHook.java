/*
 * One-method hook that wizard pages implement to refresh their navigation buttons.
 */
package com.novell.admin.rwiz;

public interface RWizPageHook {
    public void validateControls();
}
