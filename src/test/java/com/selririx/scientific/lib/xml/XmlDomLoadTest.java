package com.selririx.scientific.lib.xml;

import com.selririx.scientific.datadomain.gbResultsAnalysis;
import com.selririx.scientific.datadomain.gbResultsAuthors;
import com.selririx.scientific.datadomain.gbResultsREC;
import com.selririx.scientific.datadomain.shsSearch;
import com.selririx.scientific.lib.xml.fieldmap.Map2jbeanClass;
import com.selririx.scientific.lib.xml.helper.LoadContentParam;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * XmlDom loads as XmlDomTest and DbAnalyzer join it.
 */
public class XmlDomLoadTest extends TestCase {

  public void testGbResultsRecordFromFile() throws Exception {
    File f = File.createTempFile("gb_results", ".xml");
    f.deleteOnExit();
    Files.writeString(f.toPath(), "<gb_results>\n"
        + "<REC inst_id=\"1\" recid=\"7\"><item recid=\"7\" dbyear=\"2001\">"
        + "<ut>000007</ut><item_title>Films</item_title><doctype>Article</doctype><type>J</type>"
        + "<abstract avail=\"Y\" count=\"2\"><p>one</p> <p>two</p></abstract>"
        + "<authors count=\"2\"><primaryauthor>Lee, K</primaryauthor><author key=\"A1\">Park, J</author></authors>"
        + "<keywords count=\"2\"><keyword>SILICON</keyword><keyword>OXIDE</keyword></keywords>"
        + "</item></REC>\n<REC inst_id=\"1\" recid=\"8\"><item recid=\"8\"><ut>000008</ut></item></REC>\n</gb_results>");
    // The DOM parse method yields an XmlDom, hence the cast; the inner-tag settings come before
    // any load so that abstract is treated as a leaf.
    XmlDom xmlDom = (XmlDom) XmlFile.createInstance(XmlFile.ParseMethod.DOM, new ArrayList<Object>(), f.getPath(), "+NAMESPACEAWARE-EXPANDENTITYREF");
    xmlDom.setAllowedInnerTag("p");
    xmlDom.setNodeWithInnerTag("abstract");
    // A non-leaf load: section gb_results holds both REC elements at position -1 and nothing is
    // mapped, so no mapper is needed yet.
    xmlDom.loadContent(new LoadContentParam("/gb_results/REC", "gb_results", null, true, false));
    // The first next moves from -1 to 0, still the first REC, whose recid attribute fetchData
    // reads as "7".
    assertTrue(xmlDom.next("gb_results"));

    Map2jbeanClass map = new Map2jbeanClass("com.selririx.scientific.datadomain.gbResultsREC", new gbResultsREC());
    // With partial mapping, fields the bean cannot take are recorded instead of failing;
    // testErrors shows the failure without it.
    map.setPartialFieldMap(true);
    xmlDom.setJbeanClass(map);
    String sXPath = "/gb_results/REC/item[@recid=\"" + xmlDom.fetchData("gb_results", "recid") + "\"]";
    // Maps the item's attributes and its leaf children, including abstract through the inner-tag
    // rule; authors and keywords hold elements, so they are skipped here.
    xmlDom.loadContent(new LoadContentParam(sXPath, "REC", null, true, true));
    // The child tag swaps the item for its authors element, mapped as authors$count then
    // primaryauthor, author and author$key.
    xmlDom.loadContent(new LoadContentParam(sXPath, "author", "authors", true, true));
    xmlDom.loadContent(new LoadContentParam(sXPath, "keyword", "keywords", true, true));

    gbResultsREC rec = (gbResultsREC) map.getClassInstance();
    assertEquals("7", rec.getRec$recid());
    assertEquals("000007", rec.getUt());
    // The space between the two p elements is gone because each child is trimmed before joining.
    assertEquals("<p>one</p><p>two</p>", rec.getAbstract_());
    assertEquals("2", rec.getAbstract$count());
    assertEquals("2", rec.getAuthors$count());
    ArrayList<gbResultsAuthors> authors = rec.getAuthors();
    assertEquals("Lee, K", authors.get(0).getPrimaryauthor());
    assertEquals("Park, J", authors.get(1).getAuthor());
    assertEquals("A1", authors.get(1).getAuthor$key());
    assertEquals(Arrays.asList("SILICON", "OXIDE"), rec.getCategories());
    // The fields the bean had no place for, in the order they were met across the three loads.
    assertEquals("doctype\ntype\nkeywords$count\n", map.getMissingMapField());

    // Second next reaches REC 8; with two nodes the third returns false.
    assertTrue(xmlDom.next("gb_results"));
    assertEquals("8", xmlDom.fetchData("gb_results", "recid"));
    assertFalse(xmlDom.next("gb_results"));
  }

  public void testAnalysisTableRows() throws Exception {
    XmlDom xmlDom = (XmlDom) XmlFile.createInstance(XmlFile.ParseMethod.DOM, new ArrayList<Object>(),
        "<gb_results_analysis><table name=\"keyword\" allvalues=\"5\"><row count=\"3\">SILICON</row><row count=\"1\">OXIDE</row></table></gb_results_analysis>", false);
    Map2jbeanClass map = new Map2jbeanClass("com.selririx.scientific.datadomain.gbResultsAnalysis", new gbResultsAnalysis());
    xmlDom.setJbeanClass(map);
    // Section ra_table holds the single table element, unmapped.
    xmlDom.loadContent(new LoadContentParam("/gb_results_analysis/table", "ra_table", null, true, false));
    // Not an XPath: ra_table's current node is mapped with its rows, giving table$name and
    // table$allvalues, then row$count and row for each of the two rows.
    xmlDom.loadContent(new LoadContentParam("ra_table", "ra_row", null, false, true));
    gbResultsAnalysis a = (gbResultsAnalysis) map.getClassInstance();
    assertEquals("keyword", a.getTable$name());
    assertEquals("5", a.getTable$allvalues());
    assertEquals(2, a.getRows().size());
    assertEquals("3", a.getRows().get(0).getRow$count());
    assertEquals("SILICON", a.getRows().get(0).getRow());
    assertEquals("1", a.getRows().get(1).getRow$count());
  }

  public void testSearchWithSets() throws Exception {
    XmlDom xmlDom = (XmlDom) XmlFile.createInstance(XmlFile.ParseMethod.DOM, new ArrayList<Object>(),
        "<response><fn><search><search_id>5</search_id><title>Films</title>"
        + "<alerting_data><alerting_data><frequency>weekly</frequency></alerting_data></alerting_data>"
        + "<sets><set><tns_id>1</tns_id><set_number>1</set_number><query_desc>TS=(a)</query_desc></set>"
        + "<set><tns_id>2</tns_id><set_number>2</set_number><query_desc>TS=(b)</query_desc></set></sets>"
        + "</search></fn></response>", false);
    // Non-leaf load of the one search element, then next puts the section at position 0.
    xmlDom.loadContent(new LoadContentParam("/response/fn/search", "search", null, true, false));
    assertTrue(xmlDom.next("search"));
    Map2jbeanClass map = new Map2jbeanClass("com.selririx.scientific.datadomain.shsSearch", new shsSearch());
    // The later asserts read from obj, so the mapper fills this same instance.
    shsSearch obj = (shsSearch) map.getClassInstance();
    xmlDom.setJbeanClass(map);
    // Maps search_id and title; alerting_data and sets hold elements, so they are left for the
    // loads below.
    xmlDom.loadContent(new LoadContentParam("search", "shsdata", null, false, true));
    String sSearchId = xmlDom.fetchData("shsdata", "search_id", "");
    // The predicate compares the search_id child with 5, and the nested path picks the inner
    // alerting_data, whose frequency is a leaf.
    xmlDom.loadContent(new LoadContentParam("/response/fn/search[search_id=" + sSearchId + "]/alerting_data/alerting_data", "alert", null, true, false));
    xmlDom.loadContent(new LoadContentParam("alert", "alertData", null, false, true));
    xmlDom.loadContent(new LoadContentParam("/response/fn/search[search_id=" + sSearchId + "]/sets/set", "sets", null, true, false));
    // Two set elements: the first next stays on set 0 and the second moves to set 1, so the body
    // runs twice; each load maps the current set and hands it to setSets.
    while (xmlDom.next("sets")) {
      xmlDom.loadContent(new LoadContentParam("sets", "setsData", null, false, true));
      obj.setSets(obj.getCurrSet());
    }
    // The search section has one node and is already at position 0.
    assertFalse(xmlDom.next("search"));

    assertEquals("5", obj.getSearch_id());
    assertEquals("Films", obj.getTitle());
    assertEquals("weekly", obj.getFrequency());
    assertEquals(2, obj.getSets().size());
    assertEquals("2", obj.getSets(1).getSet_number());
    assertEquals("TS=(b)", obj.getSets(1).getQuery_desc());
  }

  public void testErrors() throws Exception {
    XmlDom xmlDom = (XmlDom) XmlFile.createInstance(XmlFile.ParseMethod.DOM, new ArrayList<Object>(), "<a><nosuch>x</nosuch></a>", false);
    xmlDom.setJbeanClass(new Map2jbeanClass("com.selririx.scientific.datadomain.shsSearch", new shsSearch()));
    try {
      // nosuch is a leaf child with no setter, and without partial mapping the wrapped error names
      // setNosuch.
      xmlDom.loadContent(new LoadContentParam("/a", "a", null, true, true));
      fail("a field with no setter is refused without partial mapping");
    } catch (XmlFileException expected) {
      assertTrue(expected.toString().contains("setNosuch"));
    }
    try {
      // The feature string is checked name by name, and CACHING is rejected with its name in the
      // message.
      XmlFile.createInstance(XmlFile.ParseMethod.DOM, new ArrayList<Object>(), "<a/>", "+NAMESPACEAWARE+CACHING");
      fail("an unknown parser feature is refused");
    } catch (XmlFileException expected) {
      assertTrue(expected.toString().contains("Invalid parser feature [CACHING]"));
    }
    try {
      // Malformed XML fails inside parse and is wrapped as an XmlFileException.
      new XmlDom(new ArrayList<Object>(), "<a><b></a>");
      fail("XML that is not well formed is refused");
    } catch (XmlFileException expected) {
    }
  }
}
