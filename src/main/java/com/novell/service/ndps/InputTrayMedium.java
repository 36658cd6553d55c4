package com.novell.service.ndps;

/**
 * Tray and medium pair with no setters. The getters return the copies made in the constructor.
 */
public class InputTrayMedium {

   private NameOrOid inputTray;
   private NameOrOid medium;


   /**
    * This constructor is used to create an InputTrayMedium pair.
    * @param   NameOrOid inputTray,
    * @param   NameOrOid medium
    */
   public InputTrayMedium(NameOrOid inputTray, NameOrOid medium)
   {
      // keep copies of the arguments
      this.inputTray = new NameOrOid(inputTray);
      this.medium = new NameOrOid(medium);
   }

   public NameOrOid getInputTray()
   {
      return inputTray;   
   } 

   public NameOrOid getMedium()
   {
      return medium;   
   } 

}
