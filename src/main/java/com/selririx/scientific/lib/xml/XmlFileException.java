package com.selririx.scientific.lib.xml;

/**
 * This is a specific exception for reading / parsing XML file
 */
public class XmlFileException extends Exception {
  private int exInst;
  private String exMod;  
  private String exDesc;
  
  /**
   * exInst is a numeric code within module exMod; XslFile uses 1 for configuration errors and 2
   * for transform errors.
   */
  public XmlFileException(int exInst, String exMod, String exDesc) {
      super();
      this.exInst=exInst; this.exMod=exMod; this.exDesc=exDesc;
  }
  
  /**
   * Format: "XmlFileException - module(code): description"; the tests use this text as the
   * assertion message.
   */
  public String toString() {
      return "XmlFileException - "+exMod+"("+exInst+"): "+exDesc;
  }
}
