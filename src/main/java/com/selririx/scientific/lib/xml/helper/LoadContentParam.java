package com.selririx.scientific.lib.xml.helper;

/**
 * class LoadContentParam
 * 
 * Description
 * container of data xpath, descendant tag, child tag, xpath search or not, is leaf node or not
 *
 * Read/Write data items
 *
 **/
public class LoadContentParam {
   /**
    * Plain holder with no checks; any field may be null or left at its default.
    */
   private String xpath;
   private String tagSection;
   private String childTag;
   private boolean isXpathSearch;
   private boolean isLeafNode;

   /**  instance initial **/
   public LoadContentParam(){;}
   /**
    * Argument order is key xpath, descendant tag, child tag, search mode, leaf flag; the two
    * booleans are easy to swap.
    */
   public LoadContentParam(String xpathKey, String section, String child, boolean xpathSearch, boolean leafNode){
      xpath = xpathKey;             // element's key xpath
      tagSection = section;         // descendant tag
      childTag = child;             // child tag
      isXpathSearch = xpathSearch;  // is xpath search mode
      isLeafNode = leafNode;        // is leaf node or not
   }

   //
   // accessors
   //
   public void setXpath(String xpathKey){ xpath = xpathKey; }  // set xpath
   public String getXpath(){ return(xpath); }                  // get xpath

   public void setTagSection(String section){ tagSection = section; }  // set descendant tag
   public String getTagSection(){ return(tagSection); }                // get descendant tag

   public void setChildTag(String child){ childTag = child; }  // set child tag
   public String getChildTag(){ return(childTag); }            // get child tag

   public void setIsXpathSearch(boolean xpathSearch){ isXpathSearch = xpathSearch; }  // set searh mode
   public boolean getIsXpathSearch(){ return(isXpathSearch); }                        // get search mode

   public void setIsLeafNode(boolean leafNode){ isLeafNode = leafNode; }  // set leaf node property
   public boolean getIsLeafNode(){ return(isLeafNode); }                  // get leaf node property

}  // class
