/*
 * Formats the current time as text using a SimpleDateFormat pattern, yyyy-MM-dd HH:mm:ss,SSS by
 * default, and gives an empty result when the pattern was rejected.
 */
package com.selririx.scientific.lib.commonutil;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Timestamp 
{
  private String dateFormat, errMsg;
  private SimpleDateFormat sdf = null;

  public Timestamp()
  {
    errMsg = "";
    
    setDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
  }

  public Timestamp(String df)
  {
    errMsg = "";
    
    setDateFormat(df);
  }

  public void setDateFormat(String df)
  {
    try 
    {
      // SimpleDateFormat throws NullPointerException for a null pattern and
      // IllegalArgumentException for an invalid one; both are caught below.
      sdf = new SimpleDateFormat(df);
      dateFormat = df;
    }
    catch(NullPointerException ex) 
    {
      errMsg = ex.toString();
      dateFormat = "";
    }
    catch (IllegalArgumentException ex2) 
    {
      errMsg = ex2.toString();
      dateFormat = "";
    }
  }

  public String getDateFormat() {
    return this.dateFormat;
  }

  public String getCurrTimestamp() 
  {
    // A failed setDateFormat keeps the previous formatter in sdf but blanks dateFormat, so this
    // check returns an empty string instead of formatting with the old pattern.
    if ((this.sdf == null) || (this.dateFormat.length() == 0)) {return "";
    }
    FieldPosition fp = new FieldPosition(0);
    StringBuffer sb = new StringBuffer();
    return this.sdf.format(new Date(System.currentTimeMillis()), sb, fp).toString();
  }

  
}
