package com.novell.application.console.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

/**
 * The wizard's page order. A wizard is a dialog, so this needs a display: it is skipped without one
 * (run it with xvfb-run -a mvn -B test -Dtest=NWizardTest).
 */
public class NWizardTest
{
    /** A page that goes where it is told, and may refuse Finish. */
    static class Page extends NWizardPage
    {
        /**
         * -2 means "use the default nextPage"; the test sets -1 to stay, 0 for the following page,
         * or a page ID.
         */
        int next = -2;
        boolean canFinish = true;
        int direction = -1;

        Page(NWizard wizard)
        {
            super(wizard);
        }

        public int onActivate(int direction)
        {
            this.direction = direction;
            return super.onActivate(direction);
        }

        public int nextPage()
        {
            return next == -2 ? super.nextPage() : next;
        }

        public boolean finish()
        {
            return canFinish;
        }
    }

    @Test
    public void nextBackAndFinishFollowThePages()
    {
        // Skipped when there is no display.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        NWizard wizard = new NWizard(null, "test", null, false);
        Page[] p = new Page[4];
        for (int i = 0; i < p.length; i++)
            wizard.addPage(p[i] = new Page(wizard));
        // Page IDs start at 1, so p[1] is page 2.
        p[1].next = 4;
        wizard.launch();
        assertEquals(1, wizard.getCurrentPageID());
        assertEquals(NWizard.FORWARD, p[0].direction);
        // The first page has no Back and no Finish.
        assertFalse(wizard.backButton.isEnabled());
        assertFalse(wizard.finishButton.isEnabled());
        wizard.next();
        wizard.next();
        // page 2 named page 4: page 3 is skipped, and Back returns along the pages shown
        assertEquals(4, wizard.getCurrentPageID());
        assertEquals(NWizard.FORWARD, p[3].direction);
        // The last page offers Finish but no Next.
        assertTrue(wizard.finishButton.isEnabled());
        assertFalse(wizard.nextButton.isEnabled());
        wizard.back();
        assertEquals(2, wizard.getCurrentPageID());
        assertEquals(NWizard.BACK, p[1].direction);
        // -1 refuses Next: the wizard stays on page 2.
        p[1].next = -1;
        wizard.next();
        assertEquals(2, wizard.getCurrentPageID());
        // 0: the page after it
        p[1].next = 0;
        wizard.next();
        assertEquals(3, wizard.getCurrentPageID());
        wizard.next();
        p[3].canFinish = false;
        wizard.finish();
        // A refused Finish keeps the dialog open.
        assertTrue(wizard.isVisible());
        p[3].canFinish = true;
        wizard.finish();
        assertFalse(wizard.isVisible());
    }
}
