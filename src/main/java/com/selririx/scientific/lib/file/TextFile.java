/*
 * Wraps a text file for either line-by-line reading or line writing, chosen by the first letter of
 * a mode string. Reading loads the whole file into memory when it opens, then serves lines from a
 * BufferedReader over that char array; the end is marked by setting textLine to "[EOF]", which
 * EOF() tests. Separately, readFullContent loads the file again into fullContent, which setRegexp,
 * patternRead and patternMatched search, and setRegexp must run before patternRead. close releases
 * whichever stream the mode opened and flushes written lines.
 */
package com.selririx.scientific.lib.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.CharArrayReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextFile 
{  
  
  /**
   * At most one of the reader and the writer is created, the one that matches the mode.
   */
  private BufferedReader tfin   = null;
  private BufferedWriter tfout  = null;
  private CharArrayReader car   = null;
  
  /**
   * Last line returned by readLine, or "[EOF]" once input is exhausted; it starts empty, so EOF()
   * is false before the first read.
   */
  private String textLine       = "";
  private String meName;
  private String mode;
  private String regexp         = "";
  /**
   * Whole-file text filled by readFullContent; it is protected so subclasses can edit it in place.
   */
  protected String fullContent     = "";
  private Pattern regPat = null;
   
  public  TextFile (String tfname, String tfmode) 
    throws TextFileException  {
    
    meName=tfname;
      
    // The mode must be non-empty; only its upper-cased first letter counts, so "read", "r" and
    // "Write" are all accepted.
    mode=tfmode.toUpperCase().substring(0,1);
    
    if( !mode.equals("R") && !mode.equals("W")) {
      throw new TextFileException(1,"TextFile(String, String)", "Unexpected TextFile mode. Supported for [R]ead or [W]rite.");    
    } else {
      if (mode.equals("R")) 
        openTextInput(tfname);
      else 
        createTextOutput(tfname);
    }
  }
  
  public TextFile (URI pUri) 
    throws TextFileException {
    meName = pUri.toString();
    mode = "R";
    openTextInput(new File(pUri));
  }
  
  
  
  /**
   * With pNoOpen true no stream is opened and the mode is not checked, which leaves only
   * readFullContent and the pattern methods usable.
   */
  public TextFile (String tfName, String tfMode, boolean pNoOpen) 
    throws TextFileException {
      
      meName = tfName;
      mode=tfMode.toUpperCase().substring(0,1);
      
      if (!pNoOpen) {
        if( !mode.equals("R") && !mode.equals("W")) {
          throw new TextFileException(1,"TextFile(String, String, boolean)", "Unexpected TextFile mode. Supported for [R]ead or [W]rite.");    
        } else {
          if (mode.equals("R")) 
            openTextInput(tfName);
          else 
            createTextOutput(tfName);
        }
      }
  }
  
  public String getFullContent(){
    return fullContent;
  }
  
  public void setRegexp(String pReg) throws TextFileException {
    
     regexp = pReg;
     
    try {

      // MULTILINE lets ^ and $ match at each line break within fullContent.
      regPat=Pattern.compile(pReg,Pattern.MULTILINE);
        
    } catch (PatternSyntaxException pse) {
      throw new TextFileException (1,"TextFile.setRegexp",pse.toString());
    }
  }
    
    public void setRegexp(String pReg, boolean pMulti) throws TextFileException {
      
     regexp = pReg;
     
      try {
        if (pMulti) {
          regPat=Pattern.compile(pReg,Pattern.MULTILINE);
        } else {
          regPat=Pattern.compile(pReg);
        }
        
      } catch (PatternSyntaxException pse) {
        throw new TextFileException (1,"TextFile.setRegexp",pse.toString());
      }
    }
    
  
  public String getRegexp() {
     return regexp;
  }
  
  public boolean EOF()
  {
     // A file line whose text is exactly "[EOF]" also reads as end of input.
     return(textLine.equals("[EOF]"));
  }  

  /**
   * Needs read mode; returns each line without its terminator, then "[EOF]" on every call after
   * the last line.
   */
  public String readLine()
  throws TextFileException  
  {  
    try 
    {
      String iline = tfin.readLine();
      if(iline == null) textLine = "[EOF]";
      else textLine = iline;
    }

    catch (IOException ioe) 
    {
      throw new TextFileException(1,"readLine", ioe.toString());
    } 
    
    return textLine;
  }
  
  public void writeLine(String pData)
  throws TextFileException{
    try {
      tfout.write(pData,0,pData.length());
      // newLine writes the platform line separator, not always \n.
      tfout.newLine();
    }   
    
    catch (IOException ioe) {
      throw new TextFileException(1,"writeLine", ioe.toString());
    }
  }

  /**
   * Opens a second stream by meName, separate from the line reader, sizes the buffer from
   * available() and decodes with the platform default charset.
   */
  public void readFullContent() throws TextFileException{
    
    try (InputStream is = new FileInputStream(meName)) {
      byte buf[] = new byte[is.available()];
      
      is.read(buf);
      fullContent = new String(buf,0,buf.length);  
    }  catch (IOException ioe) {
      throw new TextFileException(1,"readFullContent", ioe.toString());
    }  
  }
  
  public boolean patternMatched(String pReg) throws TextFileException {
    
    try{
      // String.matches requires the whole content to match, whereas patternRead accepts a match
      // anywhere.
      return fullContent.matches(pReg);
    }catch ( PatternSyntaxException pse ) {
      throw new TextFileException(1,"patternMatched", pse.toString());
    }
  }
  
  /**
   * Returns the requested group of the first match of the pattern set by setRegexp, or "" when
   * nothing matches; a group that exists but did not take part in the match gives null.
   */
  public String patternRead( int pGroup) throws RuntimeException {
    try {
      if (regexp.length() == 0) {
        throw new RuntimeException ("[TextFile.patternRead] no regular expression defined.");
      }
      Matcher m = regPat.matcher(fullContent);
      if (m.find())  {
        return m.group(pGroup);
      } 
      else return "";
    }
    
    catch (NullPointerException npe) {
      // regPat is still null here when no pattern has ever compiled.
      throw new RuntimeException ("[TextFile.patternRead] no regular pattern defined.");
    } 
    
    catch (IndexOutOfBoundsException ioe) {
      // Group numbers outside 0 to groupCount end up here.
      throw new RuntimeException ("[TextFile.patternRead] group #"+pGroup+" is not valid.");
    } 
  }

  public void close()
  throws TextFileException  
  {
     try 
    {
      // In read mode the file stream was already closed in openTextInput, so this only releases
      // the in-memory readers; in write mode closing flushes buffered lines to disk.
      if(mode.equals("R")) 
      {
        tfin.close();
        car.close();
      }
      else tfout.close();
    }

    catch (IOException closee) 
    {
      throw new TextFileException(1,"TextFile.close", closee.toString());
    }
  }

  private void openTextInput(String fileName)
  throws TextFileException  
  {
    try (FileInputStream fis = new FileInputStream(fileName))
    {
      // The array is sized from available(), and the bytes are decoded with the default charset.
      byte[] file = new byte[fis.available()];
      fis.read(file);

      // The whole content is copied into a char array so reading lines never touches the file
      // again; the stream is closed at the end of this block.
      String cfile = new String(file);
      char[] rfile = new char[cfile.length()];

      cfile.getChars(0, cfile.length(), rfile, 0);
     
      car = new CharArrayReader(rfile);
   
      tfin = new BufferedReader(car);
 

    }

    catch(FileNotFoundException fe) {
      throw new TextFileException(1,"openTextInput(String)", fe.toString());
    }

    catch(IOException ioe)  {
      throw new TextFileException(2,"openTextInput(String)",  ioe.toString());
    }
  }
  
  /**
   * Same as the String version, but takes the File that the URI constructor supplies.
   */
  private void openTextInput(File fi) throws TextFileException {
    try (FileInputStream fis = new FileInputStream(fi)) {
    
      byte[] file = new byte[fis.available()];
      fis.read(file);
      
      String cfile = new String(file);
      char[] rfile = new char[cfile.length()];

      cfile.getChars(0, cfile.length(), rfile, 0);
     
      car = new CharArrayReader(rfile);
   
      tfin = new BufferedReader(car);
    }
     
    catch(FileNotFoundException fe) {
      throw new TextFileException(1,"openTextInput(File)", fe.toString());
    }

    catch(IOException ioe)  {
      throw new TextFileException(2,"openTextInput(File)",  ioe.toString());
    }
  }

  private void createTextOutput(String fileName)
  throws TextFileException  
  {
    try 
    {
      // FileWriter creates the file or truncates an existing one.
      tfout = new BufferedWriter(new FileWriter(fileName));
    }

    catch(IOException ioe) 
    {
      throw new TextFileException(1,"createTextOutput", ioe.toString());
    }
  }
  
  
}
