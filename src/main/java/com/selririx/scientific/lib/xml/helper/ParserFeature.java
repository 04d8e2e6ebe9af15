package com.selririx.scientific.lib.xml.helper;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * class ParserFeature
 * 
 * Description
 * Wrapper class for DOM parser features
 *
 * Read/Write errMsg data member to set'd any error message inside class functions
 * Read/Write bit flag data member to determine what parser features is enabled 
 *
 **/
public class ParserFeature {
   /**
    * Space-separated list used for validity checks by whole name.
    */
   private static final String VALIDFEATURE = "NAMESPACEAWARE VALIDATING IGNORINGWHITESPACE EXPANDENTITYREF IGNORINGCOMMENT COALESCING";

   /**
    * Each feature owns one bit, so several can be combined in one int.
    */
   private static final int NAMESPACEAWARE = 0x01;
   private static final int VALIDATING = 0x02;
   private static final int IGNORINGWHITESPACE = 0x04;
   private static final int EXPANDENTITYREF = 0x08;
   private static final int IGNORINGCOMMENT = 0x10;
   private static final int COALESCING = 0x20;

   private DocumentBuilderFactory xmlDocFac;
   private String validFeature;
   private int features;
   private String errMsg;

   public ParserFeature(DocumentBuilderFactory xdf) { 
      xmlDocFac = xdf;
      validFeature = VALIDFEATURE;
      // Only entity-reference expansion starts on, which matches the DocumentBuilderFactory
      // default.
      features = EXPANDENTITYREF;  // default: XMLDocFac.setExpandEntityReferences == True
      errMsg = "";
   }

   //
   // functions
   //
   public String getValidFeature() { return(validFeature); }     // get valid features tag name
   public int getFeatures() { return(features); }                // get all features value

   public void setErrMsg(String sErr) { errMsg = sErr; }    // set error message
   public String getErrMsg() {                              // get error message
      String sErr = errMsg;
      errMsg = "";
      return(sErr);
   }

   /**
    * Returns 0 for unknown tags, a fragment of a name included.
    */
   public static int valueOf(String tag) {   // STATIC
      if ((" " + VALIDFEATURE + " ").indexOf(" " + tag + " ") == -1)
         return(0);
      if (tag.equals("NAMESPACEAWARE"))
         return(NAMESPACEAWARE);
      else if (tag.equals("VALIDATING"))
         return(VALIDATING);
      else if (tag.equals("IGNORINGWHITESPACE"))
         return(IGNORINGWHITESPACE);
      else if (tag.equals("EXPANDENTITYREF"))
         return(EXPANDENTITYREF);
      else if (tag.equals("IGNORINGCOMMENT"))
         return(IGNORINGCOMMENT);
      else
         return(COALESCING);
   }

   /*****************************************************************************
   * [FUNCTION] setFeature
   * enable or disable specific parser feature
   *
   * [RETURN] False on Invalid parser features
   *
   * {NOTE}: default: only entity reference expansion is enabled
   *************************************************************************** */
   public boolean setFeature(String feature, boolean enable){
      // Whole names only, so a partial name such as "ING" is refused.
      if ((" " + validFeature + " ").indexOf(" " + feature + " ") == -1){
         errMsg = "Invalid parser feature [" + feature + "] to be set!\n" +
                  "Valid parser feature (case sensitive) is one of: " + validFeature;
         return(false);
      }
      int feaVal = getFeatureValue(feature);
      // Add and subtract are guarded by the bit test, so repeated calls never carry into another
      // bit; e.g. 0x08 enabled twice stays 0x08.
      if (enable){  // to enable
         if (!isFeatureSet(feaVal))
            features += feaVal;
      }
      else{         // set to disable
         if (isFeatureSet(feaVal))
            features -= feaVal;
      }
      
      return(true);
   }

   public boolean isFeatureSet(String feature){ return(isFeatureSet(getFeatureValue(feature))); }
   /**
    * Pushes every flag to the factory; it must run before the factory builds a parser for the
    * flags to apply.
    */
   public void set(){
      xmlDocFac.setNamespaceAware(isFeatureSet(NAMESPACEAWARE));  // [False]
      xmlDocFac.setValidating(isFeatureSet(VALIDATING));          // [False]
      xmlDocFac.setIgnoringElementContentWhitespace(isFeatureSet(IGNORINGWHITESPACE));  // [False]
      xmlDocFac.setExpandEntityReferences(isFeatureSet(EXPANDENTITYREF));               // [True]
      xmlDocFac.setIgnoringComments(isFeatureSet(IGNORINGCOMMENT));  // [False]
      xmlDocFac.setCoalescing(isFeatureSet(COALESCING));             // [False]

      return;
   }  // xmlDocFac ready to use


   //
   // private functions
   //
   private boolean isFeatureSet(int flag){ return( (flag & features) > 0 ); }

   private int getFeatureValue(String feature){
      if (feature.equals("NAMESPACEAWARE"))
         return(NAMESPACEAWARE);
      else if (feature.equals("VALIDATING"))
         return(VALIDATING);
      else if (feature.equals("IGNORINGWHITESPACE"))
         return(IGNORINGWHITESPACE);
      else if (feature.equals("EXPANDENTITYREF"))
         return(EXPANDENTITYREF);
      else if (feature.equals("IGNORINGCOMMENT"))
         return(IGNORINGCOMMENT);
      else
         return(COALESCING);
   }

} // class
