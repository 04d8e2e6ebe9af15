/*
 * Treats a text file of key=value lines as a property store, building on TextFile's line reader
 * and its in-memory fullContent. The string constructor opens the file and loads its whole text.
 * findKey and replace work on that text through regular expressions, and replace changes it only
 * in memory. sortProperties and DuplicateItem instead walk the line reader, which is never
 * rewound, so only one of them can traverse the lines on a given instance.
 */
package com.selririx.scientific.lib.file;

import com.selririx.scientific.lib.file.support.SortedProperties;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PropertyFile extends TextFile 
{
  /**
   * Path that sortProperties deletes and recreates; the URI constructor stores the file's path
   * here, not the URI text.
   */
  private String myName               = "";
  
  /**
   * findKey returns caught error text starting with this prefix instead of throwing.
   */
  static final String errorPrefix     = "*** properties ERROR";
 
  public PropertyFile (String pName, String pMode) throws TextFileException{
    super (pName,pMode);
    super.readFullContent();
    myName = pName;
  }

  /**
   * Opens the file for line reading only, so fullContent stays empty: findKey returns "" and
   * replace fails with "not found" on such an instance.
   */
  public PropertyFile (URI pUri) throws TextFileException {
    super (pUri);
    myName = new File(pUri).getPath();
  }
  
  public String getErrorPrefix() {
    return errorPrefix;
  }
  
  /**
   * Builds the non-multiline pattern .*key=(.+) and returns group 1 of its first match in
   * fullContent, which is the rest of that line. With content "x=1\nkey=abc" it returns "abc". The
   * key is inserted as regex text, and "" comes back when nothing matches.
   */
  public String findKey (String pKeyLookingFor) {
    try {
      super.setRegexp(".*"+pKeyLookingFor+"=(.+)",false);
    
      return super.patternRead(1);
    
    } catch (TextFileException tfx) {
      return errorPrefix+tfx.toString();
    }

    catch (RuntimeException rx) {
      return errorPrefix+rx.toString();
    }
  }
  
  public void sortProperties () throws TextFileException {
    
    try {
      
      String line;
      List propAll = new ArrayList();
      
      line = super.readLine();
     
      String textHold = "";
    
      while (!super.EOF()) {
        
        // A line ending in '=' starts a multi-line value. Following lines with no '=' past
        // position 0 are appended after a \n, and the first line that has one is held in textHold
        // as the next record. Example: "b=", "more", "a=1" gives key b with value "\nmore", then
        // key a with value 1.
        int idx = line.indexOf("=");
        if (idx+1==line.length()) {
          if (!super.EOF()){
            textHold = super.readLine();
            
            while( !super.EOF() && textHold.indexOf("=")<=0){
              line = line+"\n"+textHold;
              textHold = super.readLine();
            }
            
          }
        }
        SortedProperties p = new SortedProperties();
        // Every record line needs an '=' here, because idx -1 makes substring throw.
        p.setKey(line.substring(0,idx));
        p.setVal(line.substring(idx+1));
        propAll.add(p);
        // A non-empty textHold means the continuation scan already read the next record, or the
        // [EOF] marker, so that line is reused instead of read again.
        if (textHold.length()==0) {
          line = super.readLine();
        } else {
          line = textHold;
          textHold="";
        }
      }
      
      // Orders keys by String.compareTo, so uppercase keys come before lowercase ones; the sort is
      // stable, so records with equal keys keep their file order.
      Collections.sort(propAll,new SortedProperties());
      
      // The reader is closed and the file deleted before a write-mode PropertyFile recreates it at
      // the same path. The example above is written back as a=1, then b= and more on separate
      // lines.
      super.close();
      new File(myName).delete();
      PropertyFile property = new PropertyFile(myName,"write");
          
      try {
        for (Iterator it = propAll.iterator(); it.hasNext();) {
          SortedProperties sp = (SortedProperties)it.next();
          String key = sp.getKey();
          String val = sp.getVal();
          property.writeLine(new StringBuilder().append(key).append("=").append(val).toString());
        }
      } finally {
        // Lines sit in the writer's buffer until this close, so it must run even if a write fails.
        property.close(); 
      }
    }
    
    catch (TextFileException tfx) {
      throw new TextFileException(1,"PropertyFile.sortProperties",tfx.toString());
    }
   
  }
  /**
   * Reads the remaining lines and collects each key already seen, taking the key as the text
   * before the first '='; a key that occurs three times appears twice in the list. Returns null,
   * not an empty list, when no key repeats. Every line must contain '='.
   */
  public List DuplicateItem () throws TextFileException {
    
   List l1 = null;
   String textHold;
   
    try {
      Map m = new HashMap();
      textHold = super.readLine();
      String key;
      while (!super.EOF()) {
        key=textHold.substring(0, textHold.indexOf("="));
        if (!m.containsKey(key)) m.put(key, Boolean.TRUE);
        else{
          if (l1 == null) l1 = new ArrayList();
          l1.add(key);
        }
        textHold = super.readLine();
      }
      
    } catch (TextFileException tfx) {
      throw new TextFileException(1,"PropertyFile.DuplicateItem",tfx.toString());
    }
    
    return l1;
  }

  /**
   * Rewrites, in fullContent only, the rest of the line after the first unanchored match of the
   * key followed by '='. For example, "a=1\nb=2" with ("b","9") becomes "a=1\nb=9". Nothing is
   * written to the file, and pSetMsg passes through replaceFirst, where $ and \ have special
   * meaning.
   */
  public void replace (String pKey, String pSetMsg) throws TextFileException {
    
    try {
      Pattern pattern = Pattern.compile(pKey+"=(.+)");
      Matcher m = pattern.matcher(this.fullContent);
      if (m.find()) {
        this.fullContent = m.replaceFirst(pKey+"="+pSetMsg); 
      } else {
        // Code 2 marks a missing key, code 1 a malformed key pattern.
        throw new TextFileException (2,"PropertyFile.replace","Property key("+pKey+") is not found.");
      }
    } catch (PatternSyntaxException pse) {
      throw new TextFileException (1,"PropertyFile.replace",pse.toString());
    }
  }
}
