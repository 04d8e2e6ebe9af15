package com.selririx.scientific.lib.xml;

import com.selririx.scientific.lib.xml.helper.LoadContentParam;

import java.io.File;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

/**
 *  XSL translation of an XML file. The parsing methods are not supported here.
 */
public class XslFile extends XmlFile {
  static final Logger LOG=Logger.getLogger(XslFile.class.getName());

  private String xslName; 

  
  public XslFile() {
    xslName="";
  }
  
  public XslFile(String xslName) {
    this();    
    this.xslName=xslName;
  }

  public String getXslName() {
    return this.xslName;
  }
  
  /**
   * Using a given XSL file to process the xml file & return the result.
   * @param xslName - path of xsl, used when none is set yet
   * @return the translated content
   */
  public String translate(String xslName) throws XmlFileException {
    
    // The argument is used only while no XSL path is set; once set it is kept for every later
    // call.
    if (this.xslName.length()==0) this.xslName=xslName;

    String strResult="";

    // Use the static TransformerFactory.newInstance() method to instantiate
    // a TransformerFactory. The javax.xml.transform.TransformerFactory
    // system property setting determines the actual class to instantiate.

    // Get a Transformer for the specific XSL transformation.
    try {
      // A new factory and transformer are built on each call; nothing is cached between
      // translations.
      Transformer curTransParser = TransformerFactory.newInstance().newTransformer(new StreamSource(this.xslName));
      StringWriter aresult=new StringWriter();
      StreamResult result = new StreamResult(aresult);
      // The input is always read from the file named by getXmlName, so that name has to be set
      // before calling translate.
      curTransParser.transform(new StreamSource(new File(super.getXmlName())), result);
      // The transformer writes characters, so no charset stands between it and the text.
      strResult=result.getWriter().toString();
    } catch (javax.xml.transform.TransformerConfigurationException tce) {
      // The message is stored for getErrMsg and also thrown, so callers can use either one.
      super.setErrMsg("XslFile.translate "+tce.toString());
      throw new XmlFileException(1,"XslFile.translate",tce.toString());
    } catch (javax.xml.transform.TransformerException te) {
      super.setErrMsg("XslFile.translate "+te.toString());
      throw new XmlFileException(2,"XslFile.translate",te.toString());
    }
    LOG.debug("Result String:\n"+strResult);

    return strResult;
  }

  // Not supported; does nothing.
  public void loadContent(LoadContentParam obj) {
  }

  // Not supported; always false.
  public boolean next(String tag_list_str) {
    return false;
  }
  
  public boolean next(Object node, Object attributes) {return false;}
  
  public Object children(Object node) { return null; } 
  
  public String getCurrentContent() {return "";}
  
  public String getCurrentContent(String strCurTag) {return "";}

  // Not supported; always false.
  public boolean search(String XPath) {
    return false;
  }

  public String fetchData(String strTag, String strField) {
    return "";
  }

}
