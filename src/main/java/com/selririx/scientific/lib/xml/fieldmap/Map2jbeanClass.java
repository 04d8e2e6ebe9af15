/*
 * Sets String values on an object through its public setters, found by reflection from a field
 * name: "set" plus the name with its first letter upper-cased, taking one String. The constructor
 * loads the class by name and keeps the target instance. Load failures are not thrown; they are
 * stored as an error message that getErrMsg reads and clears. With partial mapping on, a name that
 * has no setter is recorded once in a newline-separated list instead of raising
 * NoSuchMethodException, so setPartialFieldMap(true) must be called before such names arrive.
 */
package com.selririx.scientific.lib.xml.fieldmap;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * class Map2jbeanClass
 * 
 * Description
 * Wrapper class for Javabean field mapping
 *
 * Read/Write errMsg data member to set'd any error message inside class functions
 *
 **/
public class Map2jbeanClass {
   static final Logger LOG = Logger.getLogger(Map2jbeanClass.class.getName());
   /**
    * Shared by all instances; it counts the enabling calls so that the warning below prints only
    * on the first one.
    */
   private static int counter;
   private Object classInstance;
   private Class jbeanClass;
   private Field[] classProperties;
   private Method[] classMethods;
   private String errMsg;
   /**
    * Field names listed here get "_" appended before the setter name is built, so "abstract" maps
    * to setAbstract_.
    */
   private HashMap<String, Boolean> comflictFieldNameWithReservedword;
   private boolean partialFieldMap;
   /**
    * Stays null until setPartialFieldMap(true) creates it; each recorded name is followed by a
    * newline.
    */
   private StringBuilder missingMapField;

   public Map2jbeanClass() { ;}  // class init
   public Map2jbeanClass(String className, Object classInstance) { 
      errMsg = "";
      comflictFieldNameWithReservedword = new HashMap<String, Boolean>();
      comflictFieldNameWithReservedword.put("abstract", true);
      
      try {
	 this.classInstance = classInstance;
         // If forName fails, jbeanClass stays null and the reason is kept in errMsg for the caller
         // to check.
         jbeanClass = Class.forName(className);
         classProperties = jbeanClass.getDeclaredFields();
         classMethods = jbeanClass.getDeclaredMethods();
         
         partialFieldMap = false;
         missingMapField = null;
      }
      catch(ClassNotFoundException cnf) { errMsg = "[ERROR] Map2jbeanClass(" + className + ") " + cnf.toString(); }
      catch(SecurityException se) { errMsg = "[ERROR] Map2jbeanClass(" + className + ") " + se.toString(); }

   }  // class init with instance of the jbean class

   //
   // functions
   //
   public void setErrMsg(String sErr) { errMsg = sErr; }
   public String getErrMsg() { 
      String sErr = errMsg;
      // Reading clears the message, so a second call returns an empty string.
      errMsg = "";
      return(sErr); 
   }  
   
   public Object getClassInstance(){ return(classInstance); };

   /*
    * partialFieldMap -- normally true when need to construct a
    * partial field map concept.
    */
   public void setPartialFieldMap(boolean b) {
      partialFieldMap = b;
      if (partialFieldMap){
         // Each enabling call starts an empty list and drops the names gathered before.
         missingMapField = new StringBuilder();
	 counter += 1;
	 if (counter <= 1)
	    System.out.printf("[WARNING] Map2jbeanClass.partialFieldMap sets to true.  It's programmer responsibility to ensure the Javabean class contains all needed information (some XML tags may not found their positions in this Javabean) since map engine's NoSuchMethodException has been turned off!\n");
      }
   }
   public boolean getPartialFieldMap() { return(partialFieldMap); }
   public String getMissingMapField() {
      // Valid only after partial mapping has been enabled; returns names such as "id\nname\n".
      return(missingMapField.toString());
   }

   /*****************************************************************************
   * [FUNCTION] setJbeanValue
   * build setter method and invoke to set value to the specific field
   * [RETURN]
   * NONE
   *
   *************************************************************************** */
   public void setJbeanValue(String fieldName, String value) 
   throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
      LOG.debug("Map2jbeanClass.setJbeanValue(" + fieldName + "," + value + ")");
      
      if(comflictFieldNameWithReservedword.containsKey(fieldName)) {
         System.out.printf("[WARNING] Class field name comflict to Java reserved word found: %s\n", fieldName);
         fieldName += "_";
      }
        
      // build setter method 
      StringBuilder sb = new StringBuilder("set");
      // For "title" the name becomes "setTitle"; an empty field name makes substring throw.
      sb.append(fieldName.substring(0, 1).toUpperCase());
      sb.append(fieldName.substring(1));             
      try {
         // Only a public method with one String parameter matches; an exception thrown by the
         // setter arrives as InvocationTargetException.
         jbeanClass.getMethod(sb.toString(), Class.forName("java.lang.String")).invoke(this.classInstance, value);
      }
      catch(NoSuchMethodException e){
	if (!partialFieldMap)
	  throw e; // throw to caller for handling
	else if (("\n" + missingMapField).indexOf("\n" + fieldName + "\n") == -1) {
	  LOG.debug("Map2jbeanClass.setJbeanValue: missing field=" + fieldName);
	  missingMapField.append(fieldName);
	  missingMapField.append("\n");
	}
      }
   }                              

   /*****************************************************************************
   * [FUNCTION] printDeclared
   * print all class field
   * [RETURN]
   * NONE
   *
   *************************************************************************** */
   private void printDeclared() {
      // Lists only the members this class declares itself, not inherited ones, as read in the
      // constructor.
      for(int i=0; i<classProperties.length; i++) {
         Field f = classProperties[i];
         System.out.printf("Field name:%s, declared class:%s, Modifiers:%d\n",
                            f.getName(), f.getDeclaringClass(), f.getModifiers());
                 
      }                                 
      for(int i=0; i<classMethods.length; i++) {
         Method M = classMethods[i];
         System.out.printf("Method name:%s, declared class:%s, return type:%s\n", 
                            M.getName(), M.getDeclaringClass(), M.getReturnType());
         Class[] params = M.getParameterTypes();
         for(int j=0; j < params.length; ++j)
            System.out.printf("Param #%d %s\n", j, params[j]);
      }
   }                                                            

} // class
