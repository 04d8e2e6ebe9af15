package com.selririx.scientific.lib.xml;

import com.selririx.scientific.lib.xml.helper.LoadContentParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 *  This is an abstract class for XML parser using various methods
 *  DOM, SAX etc.
 *  @see com.selririx.scientific.lib.xml.XmlDom
 *
 */
public abstract class XmlFile {
  /**
   * Shared logger; XslFile declares its own logger, which hides this one.
   */
  static final Logger LOG=Logger.getLogger(XmlFile.class.getName());

  public enum ParseMethod {
    DOM,
    SAX,
    JDOM,
    STAX,
    DIGESTER
  }
  
  private String xmlName;
  private ParseMethod parseMethod;
  
  /**
    * Store error description when exception caught
  */
  private String errMsg;
  
  /**
   * Place for a result map object
   */
  private Map mapParseResult;
  
  // Buffer for parsed content
  private String strParseResult;

  // Page size of loaded content, 0 by default
  private int pagesize;
  
  /**
     * Store parsed data in here.
  */
  protected List<Object> lstParseResult;
  
  public XmlFile() {
    this.errMsg="";
    this.parseMethod=ParseMethod.DOM;
    this.mapParseResult=null;
    this.strParseResult="";
    this.pagesize=0;
    this.lstParseResult=new ArrayList<>();
  }
  
  public XmlFile(ParseMethod parseMethod) {
    this();    
    this.parseMethod=parseMethod;
  }

  /**
   * Unlike the other constructors this one does not call this(), so errMsg, parseMethod and
   * strParseResult stay null and pagesize is 0.
   */
  public XmlFile(List<Object> lstParseResult) {  
    this.lstParseResult=lstParseResult;
  }

  public void setXmlName(String xmlName) {
    this.xmlName=xmlName;
  }

  public String getXmlName() {
    return this.xmlName;
  }

  public void setParseMethod(ParseMethod parseMethod) {
    this.parseMethod=parseMethod;
  }

  public ParseMethod getParseMethod() {
    return this.parseMethod;
  }

  public void setErrMsg(String errMsg) {
      this.errMsg=errMsg;
  }

  public String getErrMsg() {
      return this.errMsg;
  }  
  
  /**
   * Entry point to XSL translating 
   */
  abstract String translate(String xslName) throws XmlFileException;

  /**
   * Search the node(s) specified by the given XPath statement(XPath). If
   * more then one node is found (this depends on what ever XML parser you
   * are using), the position pointer points to the first
   * node of its children.
   * @param strXPath must terminated by a forward slash standing for the root of your xml file.
   * @return true if found;
   *         false if parameter is empty of nothing found.
   */
  abstract boolean search(String strXPath) throws com.selririx.scientific.lib.xml.XmlFileException;

  /**
   * Look into the xml doc and find out where the start point is.
   * This method is used to specifically locate the starting point (or node)
   * of iterating for the given <tag name>. 
   * @param obj - the locating parameters
   */
  abstract void loadContent(LoadContentParam obj) throws com.selririx.scientific.lib.xml.XmlFileException;

  /**
   * Retrieve data from the Content buffer. The position pointer instant will
   * point to next Element node
   * @param strCurTag - null or a tag name if access data node by node.
   * @return true for data available  <br/>
   *         false for no data
   */
  abstract boolean next(String strCurTag);
  
  abstract boolean next(Object node, Object attributes);
  
  abstract String fetchData(String strTag, String strField);
  
  abstract Object children(Object node);
  
  abstract String getCurrentContent();
  
  abstract String getCurrentContent(String strCurTag);
  
  /**
   * Instantize the proper xml parser object starts here
   */
  public static XmlFile createInstance(ParseMethod parseMethod, List<Object> resultSet, String strBuffer, boolean isNameSpaceAware) throws XmlFileException {
    // Only DOM is built; every other method logs a warning and returns null, which callers cast
    // and use directly.
    switch (parseMethod) {
      case DOM:
        return new XmlDom(resultSet, strBuffer, isNameSpaceAware);
      default: 
          LOG.warn("Not yet implemented for specified ParseMethod - "+parseMethod.toString());
          return null;
    }
  }
  
  public static XmlFile createInstance(ParseMethod parseMethod, List<Object> resultSet, String strBuffer, String strFeatures) throws XmlFileException {
    switch (parseMethod) {
      case DOM:
        // A null or empty feature string falls back to the XmlDom constructor without features.
        if (strFeatures!=null && strFeatures.length()!=0)
          return new XmlDom(resultSet, strBuffer, strFeatures);
        return new XmlDom(resultSet, strBuffer);
      default: 
          LOG.warn("Not yet implemented for specified ParseMethod - "+parseMethod.toString());
          return null;
    }
  }

}
