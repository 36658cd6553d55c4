/*
 * Stands in for the desktop management console's snap-in API: what every snap-in the console loads answers.
 */
package com.novell.application.console.snapin;

public interface Snapin
{
    /** Called once after the console created the snap-in; false: the snap-in is not used. */
    boolean initSnapin(InitSnapinInfo info);

    String getSnapinName();

    String getSnapinDescription();

    void shutdownSnapin();
}
