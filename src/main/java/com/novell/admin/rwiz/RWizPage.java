/*
 * Abstract base for wizard pages that wraps the page in a BorderLayout with one inner panel at its
 * centre. Once construction is done, add(Component, Object) and setLayout on the page throw
 * AdminError, so subclasses must place their content in getReplicaWizardPanel. The preferred size
 * enlarges the owning wizard's page size when the inner panel needs more room.
 */
package com.novell.admin.rwiz;

import com.novell.admin.common.exceptions.AdminError;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

      public abstract
   class RWizPage extends NWizardPage {

   //****************************************************************************
   // Fields
   //****************************************************************************

   // fields

   private static final String fileName = "snapins.rwiz.RWizPage";

   private JPanel           m_replicaWizardPanel;
   /**
    * False while NWizardPage's constructor runs, so the superclass can still add components and
    * set a layout; true from then on.
    */
   private boolean          m_superConstructed;

   //****************************************************************************
   // Constructors
   //****************************************************************************

      public
   RWizPage(NWizard wizard) {

      super(wizard);

      m_superConstructed = true;

      // These super calls bypass the guarded overrides below, which would already throw at this
      // point.
      super.setLayout(new BorderLayout(0, 0));
      m_replicaWizardPanel = new JPanel();
      super.add(m_replicaWizardPanel, BorderLayout.CENTER);
   }

   //****************************************************************************
   // Methods
   //****************************************************************************

      public void
   add(Component component, Object constraints) {

      if (m_superConstructed) {

         throw new AdminError(RWizExceptions.BOGUS_WIZARD_PAGE_ADD, fileName);
      }
      else {

         super.add(component, constraints);
      }
   }

      public Dimension
   getPreferredSize() {

      final Dimension replicaWizardPanelSize = m_replicaWizardPanel.getPreferredSize();
      final Dimension superSize = super.getPreferredSize();
      final int width = Math.max(superSize.width, replicaWizardPanelSize.width);
      final int height = Math.max(superSize.height, replicaWizardPanelSize.height);
      final Dimension newSize = new Dimension(width, height);

      // For example, a super size of 400x300 and a panel size of 450x280 give 450x300; the width
      // grew, so the wizard is told to use 450x300 as its page size. Nothing is resized when the
      // page already fits or there is no wizard.
      if ((newSize.width > superSize.width || newSize.height > superSize.height) && super.wizard != null) {

         // size of page is greater than size of wizard, so resize wizard
         super.wizard.setWizardPageSize(new Dimension(newSize.width, newSize.height));
      }

      return newSize;
   }

      public JPanel
   getReplicaWizardPanel() {

      return m_replicaWizardPanel;
   }

      public void
   setLayout(LayoutManager layout) {

      if (m_superConstructed) {

         throw new AdminError(RWizExceptions.BOGUS_WIZARD_PAGE_SETLAYOUT, fileName);
      }
      else {

         super.setLayout(layout);
      }
   }
}
