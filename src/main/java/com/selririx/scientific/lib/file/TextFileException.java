/*
 * Checked exception for the file classes that carries a numeric code, the failing method's name
 * and a description; toString joins them, for example "TextFileException - readLine(1): ...".
 */
package com.selririx.scientific.lib.file;

public class TextFileException extends Exception
{
  private int 	   exInst;
  private String exMod;
  private String exDesc;

  public TextFileException (int in, String mod, String desc)
  {
     exInst = in;
     exMod = mod;
     exDesc = desc;
  }
  
  public String toString()
  {
    return("TextFileException - "+exMod+"("+exInst+"): "+exDesc);
  }
}
