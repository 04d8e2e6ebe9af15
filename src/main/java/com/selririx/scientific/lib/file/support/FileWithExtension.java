/*
 * Lists the names in a directory that end with a dot plus a given extension and hands them out one
 * per next() call, returning "" after the last one.
 */
package com.selririx.scientific.lib.file.support;

import java.io.File;
import java.io.FilenameFilter;

public class FileWithExtension {

  public FileWithExtension () {}
  
  /**
   * The directory must exist and be readable, because File.list returns null otherwise.
   */
  public FileWithExtension (String pWorkingDir, String pExtension) 
  {
    dir = new File(pWorkingDir);
    fnf = new onlyExt(pExtension);
	filarr = dir.list(fnf);
	total = filarr.length;
	idx = -1;
  };
    
   public class onlyExt implements FilenameFilter
   {

     public onlyExt(String ex) 
     { 
       ext = "." + ex;
     }

     public boolean accept(File dir, String name)
     {
       return(name.endsWith(ext));
     }
    
     private String ext;
   }; 
   
   
   /**
    * On an instance built with the no-arg constructor, total is 0, so this always returns "".
    */
   public String next()
   {
     idx++;
     return(idx < total ? filarr[idx] : "");
   }
   
   File dir=null;
   FilenameFilter fnf=null;
   String[] filarr=null;
   int idx,total;
}
