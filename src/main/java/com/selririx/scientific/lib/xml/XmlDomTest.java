/*
 * Runs an interactive JUnit test that parses sample XML files with XmlDom and prints what it
 * mapped into data beans. testDomParser reads a menu choice and dispatches to one of three private
 * tests, and promptForFileName turns a second choice into a file path. Each test builds an XmlDom
 * through XmlFile.createInstance and attaches a Map2jbeanClass mapper. It then alternates
 * loadContent with next and fetchData to walk the records and fill the bean, collecting the beans
 * into a list that is printed at the end. Every prompt reads from the single shared STDIN reader.
 */
package com.selririx.scientific.lib.xml;

import com.selririx.scientific.datadomain.gbResultsAnalysis;
import com.selririx.scientific.datadomain.gbResultsAnalysisRow;
import com.selririx.scientific.datadomain.gbResultsREC;
import com.selririx.scientific.datadomain.shsSearch;
import com.selririx.scientific.lib.xml.fieldmap.Map2jbeanClass;
import com.selririx.scientific.lib.xml.helper.LoadContentParam;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.AssertionFailedError;
import junit.framework.TestCase;

/**
 * Interactive JUnit test: it reads a menu choice from standard input, so it blocks until a line is
 * typed; at the end of the input it runs nothing.
 */
public class XmlDomTest extends TestCase{

  /**
   * In expressions this name resolves to this int, which is both menu choice 1 and the prompt
   * selector. In new expressions and casts the same name means the imported bean class.
   */
  private static final int gbResultsREC=1;
  /**
   * Selects the shs prompt and path in promptForFileName; menu choice 3 reaches testShsSearch,
   * which uses this constant rather than its iType argument.
   */
  private static final int shs_get_search=2;
  // Folder of the sample XML files; the system property xmldomtest.dir points it elsewhere.
  private static final String TESTXML_DIR=System.getProperty("xmldomtest.dir", "src/main/resources/testXML/");
  // One reader for every prompt, so answers typed or piped ahead stay in its buffer; the end of
  // the input reads as an empty answer.
  private static final BufferedReader STDIN=new BufferedReader(new InputStreamReader(System.in)) {
    // Mapping null to "" lets callers call length() or toLowerCase() without null checks, so end
    // of input takes the same path as an empty answer.
    public String readLine() throws IOException { String line=super.readLine(); return line==null?"":line; }
  };
    
  public void testDomParser() throws junit.framework.AssertionFailedError {
    Integer inOpt;
    String strInOpt="";
      BufferedReader  br = STDIN;
      System.err.print("\nTest target: [1] gbResultsREC  [2] gbResultsAnalysis  [3] shsSearch (1-3) >> ");      
    try {
      strInOpt = br.readLine();
      // An empty answer returns before any assertion, so the test passes without running anything.
      if (strInOpt.length()<=0) return;
      // Only the first character counts; for example "2x" is kept as "2" and runs the analysis
      // test.
      strInOpt=strInOpt.substring(0,1);
      if (strInOpt.equals("1") || strInOpt.equals("2") || strInOpt.equals("3")) {
        inOpt=Integer.valueOf(strInOpt);
        
        // Choice 1 is matched against the constant, 2 against a literal, and 3 is the remaining
        // case because 1 to 3 were checked above.
        if (inOpt.intValue()==gbResultsREC) testGbResultsREC(inOpt);
        else if (inOpt.intValue()==2) testSearchDbAnalysis(inOpt);
        else testShsSearch(inOpt);
      }
      else {
          System.err.printf("[ERROR] Invalid option! (1,2,3 only)\n");
          return;
      }
    } catch (IOException e) {
        // A read error is printed and the test returns normally instead of failing.
        System.err.printf("[ERROR] %s.\n",e.toString()); return;
    }
  }

  /**
   * test on <gb_results> REC items
   * @throws junit.framework.AssertionFailedError
   */
  private void testGbResultsREC(int iType) {
    XmlDom xmlDom=null;
    Map2jbeanClass map2JbeanClass=null;

    // The same list is handed to the parser as its result set and also receives each finished
    // bean.
    List    lstCurrDoc=new ArrayList();
    StringBuilder sb=new StringBuilder(1024);
    // sb comes back holding the file's text only when the user answered Y; otherwise it stays
    // empty.
    String sFileXml=promptForFileName(gbResultsREC,sb);
    // An empty name means an empty or invalid option or a read error, so nothing is parsed.
    if (sFileXml.length()==0) return;
    
    // The small file ("s.xml") has the REC/category layout; any other name selects the
    // REC/item/keyword layout.
    boolean bSmall=sFileXml.endsWith("s.xml");
    
    try {

      // With an empty sb the parser is given the path plus a feature string. Otherwise it is given
      // the text itself with namespace awareness off.
      if (sb.length()==0)
        xmlDom=(XmlDom) XmlFile.createInstance(XmlFile.ParseMethod.DOM, lstCurrDoc, sFileXml,"+NAMESPACEAWARE-EXPANDENTITYREF");
      else
        xmlDom=(XmlDom) XmlFile.createInstance(XmlFile.ParseMethod.DOM, lstCurrDoc, sb.toString(),false);
      xmlDom.setAllowedInnerTag("p");
      xmlDom.setNodeWithInnerTag("abstract");

      // Registers the REC nodes under the label "gb_results", which the loop below advances with
      // next("gb_results").
      xmlDom.loadContent(new LoadContentParam("/gb_results/REC", "gb_results", null, true, false));
        while (xmlDom.next("gb_results")) {
            // A new mapper and bean are built for each record so every list entry is a distinct
            // object. The mapper must be set on xmlDom before the nested loadContent calls,
            // because those calls fill whichever bean is attached.
            map2JbeanClass=new Map2jbeanClass("com.selririx.scientific.datadomain.gbResultsREC",new gbResultsREC());
            if (map2JbeanClass.getErrMsg().length()>0) throw new junit.framework.AssertionFailedError(map2JbeanClass.getErrMsg());
            // With partial mapping, fields without a match do not fail; they are listed after the
            // loop.
            map2JbeanClass.setPartialFieldMap(true);
            xmlDom.setJbeanClass(map2JbeanClass);
            // find rec item
            String sXPath;
            if (bSmall) {
              xmlDom.loadContent(new LoadContentParam("gb_results", "REC", null, false, true));
              sXPath="/gb_results/REC[@recid=\""+((gbResultsREC)map2JbeanClass.getClassInstance()).getRec$recid()+"\"]";
            } else {
              // Here recid is read straight from the current node before the item is loaded, so no
              // bean value is needed yet.
              sXPath="/gb_results/REC/item[@recid=\""+xmlDom.fetchData("gb_results", "recid")+"\"]";
              xmlDom.loadContent(new LoadContentParam(sXPath,"REC",null,true,true));
            }
            // process author data
            xmlDom.loadContent(new LoadContentParam(sXPath,"author","authors", true, true));
            // process category or keyword data
            if (bSmall)
              xmlDom.loadContent(new LoadContentParam(sXPath,"category","categories", true, true));
            else
              xmlDom.loadContent(new LoadContentParam(sXPath,"keyword","keywords",true,true));

            // The bean is added only after all loads for the record have filled it.
            lstCurrDoc.add(map2JbeanClass.getClassInstance());
            System.err.print(".");
            // Prints one progress dot per record and starts a new line after every 80.
            if ((lstCurrDoc.size() % 80)== 0) System.err.println();
       }
    } catch (XmlFileException e) {
        throw new junit.framework.AssertionFailedError(e.toString());
    }

      // map2JbeanClass is the last record's mapper and is still null when no record was found, so
      // the report is then skipped.
      if (map2JbeanClass!=null && map2JbeanClass.getPartialFieldMap()) System.out.printf("\n** Partial field mapping is setted.  Those mapping fields are:\n%s\n",map2JbeanClass.getMissingMapField());
      for (Iterator itCurrObj = lstCurrDoc.iterator(); itCurrObj.hasNext();) {
        ((gbResultsREC)itCurrObj.next()).printMe();
      }
      System.out.printf("\n\nTotal %d gbResultsREC items in result set\n",lstCurrDoc.size());
  }
  
  /**
   * test on <gb_results_analysis> table
   * @throws junit.framework.AssertionFailedError
   */
  private void testSearchDbAnalysis(int iType) {
    XmlDom xmlDom=null;
    String sFileXml="";
    try {
      // When the file is missing the test fails through FileNotFoundException.
      sFileXml=readFile(TESTXML_DIR+"gb_results_analysis.xml");
      Map2jbeanClass map2JbeanClass=null;
      // A single mapper is used for the whole file, since the table holds one bean whose rows are
      // nested inside it.
      map2JbeanClass=new Map2jbeanClass("com.selririx.scientific.datadomain.gbResultsAnalysis",new gbResultsAnalysis());
      if (map2JbeanClass.getErrMsg().length()>0) throw new junit.framework.AssertionFailedError(map2JbeanClass.getErrMsg());
      List    lstCurrDoc=new ArrayList();
      xmlDom=(XmlDom) XmlFile.createInstance(XmlFile.ParseMethod.DOM, lstCurrDoc, sFileXml,false);
      xmlDom.setDebug(true);
      xmlDom.setJbeanClass(map2JbeanClass);

        // The table is loaded as "ra_table" first, and its rows are then loaded relative to that
        // label; the bean is read only after both steps.
        xmlDom.loadContent(new LoadContentParam("/gb_results_analysis/table","ra_table",null,true,false));
        xmlDom.loadContent(new LoadContentParam("ra_table","ra_row",null,false,true));       
        gbResultsAnalysis o=((gbResultsAnalysis)map2JbeanClass.getClassInstance());
        System.out.printf("[INFO] table name=%s allvalues=%s\n",o.getTable$name(),o.getTable$allvalues());
        for (Iterator itCurrObj = o.getRows().iterator(); itCurrObj.hasNext();) {
          gbResultsAnalysisRow orow=((gbResultsAnalysisRow)itCurrObj.next());
          System.out.printf("    [INFO] row count=%s, row=%s\n",orow.getRow$count(),orow.getRow());
        }

      } catch (com.selririx.scientific.lib.xml.XmlFileException e) {
        throw new junit.framework.AssertionFailedError(e.toString());
      } catch (java.io.FileNotFoundException e) {
        throw new junit.framework.AssertionFailedError(e.toString());
      } catch (java.io.IOException e) {
        throw new junit.framework.AssertionFailedError(e.toString());
      }
  }

  /**
   * test on <search> and <shsdata> tags
   * @throws junit.framework.AssertionFailedError
   */
  private void testShsSearch(int iType) {
    XmlDom xmlDom=null;
    String sFileXml=promptForFileName(shs_get_search,new StringBuilder(1024));
    if (sFileXml.length()==0) return;
    
    try {
      // The content is always read from the file here and parsed as a string.
      String sContent=readFile(sFileXml);
      List    lstCurrDoc=new ArrayList();
      xmlDom=(XmlDom) XmlFile.createInstance(XmlFile.ParseMethod.DOM, lstCurrDoc, sContent,false);
      xmlDom.setDebug(true);

      // The outer loop visits each search node under /response/fn/search.
      xmlDom.loadContent(new LoadContentParam("/response/fn/search", "search", null, true, false));
      while (xmlDom.next("search")) {
        Map2jbeanClass map2JbeanClass;
        // A fresh mapper and bean are made per search so each one gets its own sets.
        map2JbeanClass=new Map2jbeanClass("com.selririx.scientific.datadomain.shsSearch",new shsSearch());
        shsSearch obj=(shsSearch)map2JbeanClass.getClassInstance();
        if (map2JbeanClass.getErrMsg().length()>0) throw new junit.framework.AssertionFailedError(map2JbeanClass.getErrMsg());
        xmlDom.setJbeanClass(map2JbeanClass);

        xmlDom.loadContent(new LoadContentParam("search", "shsdata", null, false, true));     
        // The search_id goes into the XPath predicates unquoted; for example, 42 gives
        // /response/fn/search[search_id=42]/... .
        String sSearchId=xmlDom.fetchData("shsdata", "search_id","");

        // The alerting data is loaded first, then its alertData children are mapped into the
        // current bean.
        xmlDom.loadContent(new LoadContentParam("/response/fn/search[search_id="+sSearchId+"]/alerting_data/alerting_data", "alert", null, true, false));     
        xmlDom.loadContent(new LoadContentParam("alert", "alertData", null, false, true));  

        xmlDom.loadContent(new LoadContentParam("/response/fn/search[search_id="+sSearchId+"]/sets/set", "sets", null, true, false));     
        // The inner loop runs once per set of the current search; the set_number read next narrows
        // the application_data XPath to that set.
        while (xmlDom.next("sets")) {
          xmlDom.loadContent(new LoadContentParam("sets", "setsData", null, false, true));     
          String sSetNumber=xmlDom.fetchData("setsData", "set_number","");

          xmlDom.loadContent(new LoadContentParam("/response/fn/search[search_id="+sSearchId+"]/sets/set[set_number="+sSetNumber+"]/application_data", "appdata", null, true, true));     

          // This runs once per set iteration, after its application data is loaded into the bean.
          obj.setSets(obj.getCurrSet());
        }

        lstCurrDoc.add(obj);
      }
    
      // The beans are printed only after every search has been mapped.
      for (Iterator itDoc = lstCurrDoc.iterator(); itDoc.hasNext();) {
        shsSearch obj = ((shsSearch)itDoc.next());
        System.out.printf("  [INFO] id:%s, search_desc=%s, title=%s, alert_type=%s\n",obj.getSearch_id(),obj.getSearch_desc(),obj.getTitle(),obj.getAlert_type());
  
        System.out.printf("  [INFO] It contains %d <set> data\n",obj.getSets().size());
        for (int i=0;i<obj.getSets().size();i++) {
          System.out.printf("    [INFO] id:%s, set:%s, query_desc:%s, query=%s\n",obj.getSets(i).getSearch_id(),obj.getSets(i).getSet_number(),obj.getSets(i).getQuery_desc(),obj.getSets(i).getParsed_query_string());
        }
      }
    

    } catch (XmlFileException e) {
        // Each failure is echoed to stderr before it is turned into a test failure.
        System.err.printf("[ERROR] testShsSearch - %s\n",e.toString());
        throw new junit.framework.AssertionFailedError(e.toString());
    } catch (FileNotFoundException e) {
        System.err.printf("[ERROR] testShsSearch - %s\n",e.toString());
        throw new junit.framework.AssertionFailedError(e.toString());
    } catch (IOException e) {
        System.err.printf("[ERROR] testShsSearch - %s\n",e.toString());
        throw new junit.framework.AssertionFailedError(e.toString());
    }
  }
  
/**
 * Returns "" for an empty or invalid answer or a read error. Otherwise it returns the built path,
 * and it fills sb with the file's text only when the answer is Y.
 */
private String promptForFileName(int iType, StringBuilder sb) {
  String sOption;
  String sFileXml="";
  BufferedReader  br = STDIN;
    // Any iType other than the two constants prints no prompt and builds no path.
    System.err.print(iType==gbResultsREC?"\nEnter [o] old format  [s] small size  [m] medium size  [l] large size test XML file >> ":
                     iType==shs_get_search?"\nEnter [1] Single record  [2] Multi-Searches  [3] Single with sets  [4] Full records >> ":
                     "");
    try {
        // Lower-casing makes option letters case-insensitive.
        sOption=br.readLine().toLowerCase();
        if (sOption.length()>0) {
          // Only the first character is checked, so "small" counts as "s".
          sOption=sOption.substring(0,1);
          if (iType==gbResultsREC && !(sOption.equals("o") ||sOption.equals("s") ||sOption.equals("m") ||sOption.equals("l"))) {
              System.err.printf("%s'o', 's', 'm' or 'l'.\n","[ERROR] Valid options are: ");
              return "";
          }
          if (iType==shs_get_search && !(sOption.equals("1") ||sOption.equals("2") ||sOption.equals("3") ||sOption.equals("4"))) {
              System.err.printf("%s'1', '2', '3' or '4'.\n","[ERROR] Valid options are: ");
              return "";
          }
          // The prefix plus the option, e.g. "s" gives gb_results_s.xml.
          if (iType==gbResultsREC) sFileXml=TESTXML_DIR+"gb_results_"+sOption+".xml";
          // For example, "3" gives shs_get_search_3.xml under TESTXML_DIR.
          if (iType==shs_get_search) sFileXml=TESTXML_DIR+"shs_get_search_"+sOption+".xml";
         
          // Prints the default "N" and backspaces the cursor onto it; an empty answer is treated
          // as "n".
          System.err.print("\nDo you want to initiate XmlDom with XML string (a content) intead of file? (Y/N) >> N\b");      
          String sAns=br.readLine();
          if (sAns.length()==0) sAns="n";
          if (sAns.startsWith("y") || sAns.startsWith("Y")) {
            // If the file cannot be read, the IOException is caught below and "" is returned, so
            // the caller parses nothing.
            sb.append(readFile(sFileXml));
          } else sb.append("");
        }
    } catch (IOException e) {
        System.err.printf("[ERROR] %s.\n",e.toString());
        return "";
    }
    return sFileXml;
  }
  
  /**
   * Read xml file 
   * @param sFile
   * @return a string containing XML data
   * @throws java.io.IOException
   */
  private String readFile(String sFile) throws IOException {
    InputStream inputStream = null;
    inputStream = new FileInputStream(sFile);
    // available() is taken as the whole file size and the file is read in a single call.
    int iLength = inputStream.available();
    byte[] buffer = new byte[iLength];
    inputStream.read(buffer);
    inputStream.close();
    // The bytes are decoded with the platform's default charset.
    return new String(buffer,0,iLength);
  }

}
