/*
 * Parses XML text or a named file into one DOM document, then lets callers pick node lists, called
 * sections, either by XPath or from another section's current node. Callers walk each section with
 * next, read values with fetchData, and push leaf values into a JavaBean through the mapper.
 * loadContent is the hub: it selects the nodes, may swap them for descendants with a child tag,
 * and stores them under the section name at position -1. For leaf loads it then sends each node
 * through mapNode, isLeaf, text and setValue. The sections and positions maps are shared by name,
 * so a section must be loaded or searched before next, current or fetchData can see it.
 */
package com.selririx.scientific.lib.xml;

import com.selririx.scientific.lib.xml.fieldmap.Map2jbeanClass;
import com.selririx.scientific.lib.xml.helper.LoadContentParam;
import com.selririx.scientific.lib.xml.helper.ParserFeature;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *  DOM implementation of XmlFile. Nodes are kept in named sections, each with its own position,
 *  and leaf nodes are mapped into a JavaBean through Map2jbeanClass.
 */
public class XmlDom extends XmlFile {
  /**
   * Set only by parse; every XPath search, translate and getCurrentContent read this one document.
   */
  private Document doc;
  /**
   * A new load or search under an existing name replaces its list and resets its position; search
   * keys its section by the XPath text itself.
   */
  private Map<String, List<Node>> sections = new HashMap<>();
  // -1 until the first next() on the section; a section not moved yet reads as its first node
  private Map<String, Integer> positions = new HashMap<>();
  /**
   * Null until setJbeanClass, so any value reached by a leaf load before then makes setValue fail
   * with code 4.
   */
  private Map2jbeanClass jbeanClass;
  private boolean debug;
  /**
   * Element name, matched ignoring case, that counts as a leaf even with child elements; its text
   * keeps allowedInnerTag children as markup.
   */
  private String nodeWithInnerTag = "";
  /**
   * Matched case-sensitively, unlike nodeWithInnerTag.
   */
  private String allowedInnerTag = "";

  /**
   * @param strBuffer XML content when it starts with '<', else the name of a file
   */
  public XmlDom(List<Object> resultSet, String strBuffer, boolean isNameSpaceAware) throws XmlFileException {
    super(resultSet);
    // Each instance gets its own factory, so the settings applied here affect this parse only.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(isNameSpaceAware);
    parse(factory, strBuffer);
  }

  /**
   * @param strFeatures parser features, each with its sign, e.g. "+NAMESPACEAWARE-EXPANDENTITYREF"
   */
  public XmlDom(List<Object> resultSet, String strBuffer, String strFeatures) throws XmlFileException {
    super(resultSet);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    ParserFeature feature = new ParserFeature(factory);
    // Each match is an optional sign and a run of non-sign characters:
    // "+NAMESPACEAWARE-EXPANDENTITYREF" gives ("+", "NAMESPACEAWARE") and ("-",
    // "EXPANDENTITYREF").
    Matcher m = Pattern.compile("([+-]?)([^+-]+)").matcher(strFeatures);
    while (m.find()) {
      // Only "-" turns a feature off, so a name with no sign is turned on; the first name
      // ParserFeature rejects ends the loop with code 1.
      if (!feature.setFeature(m.group(2), !m.group(1).equals("-")))
        throw new XmlFileException(1, "XmlDom(List,String,String)", feature.getErrMsg());
    }
    // Called once, after every name in the string has been accepted.
    feature.set();
    parse(factory, strBuffer);
  }

  public XmlDom(List<Object> resultSet, String strBuffer) throws XmlFileException {
    this(resultSet, strBuffer, false);
  }

  private void parse(DocumentBuilderFactory factory, String strBuffer) throws XmlFileException {
    try {
      // Leading whitespace is ignored when deciding, so "  <a/>" is parsed as text; anything else
      // is read as a file path, and only a file path is recorded as the XML name.
      if (strBuffer.trim().startsWith("<")) {
        doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(strBuffer)));
      } else {
        setXmlName(strBuffer);
        doc = factory.newDocumentBuilder().parse(new File(strBuffer));
      }
    } catch (ParserConfigurationException | SAXException | IOException e) {
      // Configuration, parse and I/O errors all become code 2 carrying the cause's text.
      throw new XmlFileException(2, "XmlDom.parse", e.toString());
    }
  }

  public void setJbeanClass(Map2jbeanClass jbeanClass) {
    this.jbeanClass = jbeanClass;
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  public void setNodeWithInnerTag(String tag) {
    this.nodeWithInnerTag = tag;
  }

  public void setAllowedInnerTag(String tag) {
    this.allowedInnerTag = tag;
  }

  public void loadContent(LoadContentParam p) throws XmlFileException {
    List<Node> nodes;
    // An XPath search runs against the whole document; otherwise getXpath names a section whose
    // current node is the only base, so an unknown or empty section yields an empty list.
    if (p.getIsXpathSearch()) {
      nodes = evaluate(p.getXpath());
    } else {
      nodes = new ArrayList<>();
      Node base = current(p.getXpath());
      if (base != null) nodes.add(base);
    }
    if (p.getChildTag() != null) {
      List<Node> children = new ArrayList<>();
      for (Node base : nodes) {
        // The cast needs each base to be an element; getElementsByTagName collects matches at any
        // depth, in document order, base after base.
        NodeList nl = ((Element) base).getElementsByTagName(p.getChildTag());
        for (int i = 0; i < nl.getLength(); i++) children.add(nl.item(i));
      }
      nodes = children;
    }
    sections.put(p.getTagSection(), nodes);
    positions.put(p.getTagSection(), -1);
    if (p.getIsLeafNode()) {
      // Each selected node is mapped with its leaf children: a table node with row children gives
      // table$name, then row$count and row for each row.
      for (Node node : nodes) mapNode(node, true);
    }
  }

  private List<Node> evaluate(String strXPath) throws XmlFileException {
    List<Node> nodes = new ArrayList<>();
    try {
      NodeList nl = (NodeList) XPathFactory.newInstance().newXPath().evaluate(strXPath, doc, XPathConstants.NODESET);
      for (int i = 0; i < nl.getLength(); i++) nodes.add(nl.item(i));
    } catch (XPathExpressionException e) {
      // Malformed expressions end up here as code 3.
      throw new XmlFileException(3, "XmlDom.evaluate", e.toString());
    }
    return nodes;
  }

  /**
   * Attributes first, as "tag$attribute", then the text of a leaf as "tag"; a node with child
   * elements maps those of its children that are leaves instead.
   */
  private void mapNode(Node node, boolean withChildren) throws XmlFileException {
    // Only the element name is lowercased; attribute names keep their case, so <REC recid="7">
    // gives "rec$recid".
    String tag = node.getNodeName().toLowerCase();
    NamedNodeMap attrs = node.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      setValue(tag + "$" + attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
    }
    if (isLeaf(node)) {
      setValue(tag, text(node));
    } else if (withChildren) {
      for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child.getNodeType() == Node.ELEMENT_NODE && isLeaf(child)) mapNode(child, false);
      }
    }
  }

  private boolean isLeaf(Node node) {
    // The inner-tag element is a leaf whatever it holds; any other node is a leaf when no child is
    // an element, so an empty element is a leaf and maps to "".
    if (node.getNodeName().equalsIgnoreCase(nodeWithInnerTag)) return true;
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE) return false;
    }
    return true;
  }

  // The node with inner tag keeps its allowed inner elements as markup, e.g. "<p>one</p><p>two</p>".
  private String text(Node node) {
    if (!node.getNodeName().equalsIgnoreCase(nodeWithInnerTag)) return node.getTextContent().trim();
    StringBuilder sb = new StringBuilder();
    // Each child is trimmed on its own and the pieces are joined with nothing, so whitespace
    // between two p elements vanishes. Other child elements are flattened to their text without
    // tags, and attributes of the allowed tag are dropped.
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(allowedInnerTag))
        sb.append("<").append(allowedInnerTag).append(">").append(child.getTextContent().trim())
          .append("</").append(allowedInnerTag).append(">");
      else
        sb.append(child.getTextContent().trim());
    }
    return sb.toString();
  }

  private void setValue(String field, String value) throws XmlFileException {
    if (debug) System.out.printf("[DEBUG] XmlDom map %s=%s\n", field, value);
    try {
      // Any exception from the mapper, such as a field with no setter, becomes code 4 carrying its
      // text.
      jbeanClass.setJbeanValue(field, value);
    } catch (Exception e) {
      throw new XmlFileException(4, "XmlDom.setValue", e.toString());
    }
  }

  private Node current(String section) {
    List<Node> nodes = sections.get(section);
    if (nodes == null || nodes.isEmpty()) return null;
    // Position -1 reads as 0, so fetchData works right after a load. With two nodes, three next
    // calls return true, true, false while current reads node 0, then 1, then 1.
    return nodes.get(Math.max(positions.get(section), 0));
  }

  public boolean next(String section) {
    List<Node> nodes = sections.get(section);
    // A failing next leaves the position unchanged, so current keeps reading the last node.
    if (nodes == null || positions.get(section) + 1 >= nodes.size()) return false;
    positions.put(section, positions.get(section) + 1);
    return true;
  }

  /**
   * Of the section's current node: the attribute strField, else the text of its first child
   * element strField, else "".
   */
  public String fetchData(String strTag, String strField) {
    return fetchData(strTag, strField, "");
  }

  public String fetchData(String strTag, String strField, String dflt) {
    Node node = current(strTag);
    if (node == null) return dflt;
    // The cast needs the section's current node to be an element.
    Element element = (Element) node;
    // An attribute wins over a child element of the same name, and an attribute with an empty
    // value returns "" rather than dflt.
    if (element.hasAttribute(strField)) return element.getAttribute(strField);
    // Only direct children are searched, with names compared exactly; the first match is returned.
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(strField))
        return child.getTextContent().trim();
    }
    return dflt;
  }

  /**
   * The parsed document through the given XSL file.
   */
  public String translate(String xslName) throws XmlFileException {
    StringWriter out = new StringWriter();
    try {
      TransformerFactory.newInstance().newTransformer(new StreamSource(xslName))
        .transform(new DOMSource(doc), new StreamResult(out));
    } catch (TransformerException te) {
      // The message is also kept with setErrMsg; only TransformerException is caught here.
      setErrMsg("XmlDom.translate " + te.toString());
      throw new XmlFileException(2, "XmlDom.translate", te.toString());
    }
    return out.toString();
  }

  /**
   * Keeps the nodes found as the section named by the XPath, positioned before the first.
   */
  public boolean search(String strXPath) throws XmlFileException {
    // A null or empty XPath returns false without touching any section.
    if (strXPath == null || strXPath.length() == 0) return false;
    sections.put(strXPath, evaluate(strXPath));
    positions.put(strXPath, -1);
    return !sections.get(strXPath).isEmpty();
  }

  public boolean next(Object node, Object attributes) {
    return false;
  }

  public Object children(Object node) {
    return ((Node) node).getChildNodes();
  }

  public String getCurrentContent() {
    // The text of the whole document, untrimmed and not tied to any section.
    return doc.getDocumentElement().getTextContent();
  }

  public String getCurrentContent(String strCurTag) {
    Node node = current(strCurTag);
    // Untrimmed text of the section's current node, or "" when the section is unknown or empty.
    return node == null ? "" : node.getTextContent();
  }
}
