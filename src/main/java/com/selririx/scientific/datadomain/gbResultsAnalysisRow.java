/*
 * Holds one analysis row as a count string and a row text. Its constructors are protected, so
 * instances are built inside this package, as gbResultsAnalysis.setRow does, or by subclasses.
 */
package com.selririx.scientific.datadomain;

import java.io.Serializable;

public class gbResultsAnalysisRow implements Serializable {
    private static final long serialVersionUID = 456122375L;

    protected gbResultsAnalysisRow() {
    }

    protected gbResultsAnalysisRow(String c, String r) {
        row$count = c;
        row = r;
    }

    public void setRow$count(String value) {
        row$count = value;
    }

    public String getRow$count() {
        return row$count;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getRow() {
        return row;
    }

    private String row$count;
    private String row;

}
