/*
 * Collects an analysis table's name and its value string, plus a growing list of rows. Each setRow
 * call turns the count stored last and the row text it receives into a new gbResultsAnalysisRow
 * appended to that list.
 */
package com.selririx.scientific.datadomain;

import java.io.Serializable;
import java.util.ArrayList;

/*
 *Analysis Acting as a container for the analysis block
 */
public class gbResultsAnalysis implements Serializable {
    private static final long serialVersionUID = 456122374L;


    public gbResultsAnalysis() {
        buffRow = null;
    }

    public void setTable$name(String name) {
        table$name = name;
    }

    public String getTable$name() {
        return table$name;
    }

    public void setTable$allvalues(String allvalues) {
        table$allvalues = allvalues;
    }

    public String getTable$allvalues() {
        return table$allvalues;
    }

    /**
     * Appends one row per call, pairing r with whatever setRow$count stored last, so the count
     * must be set before the text. For example setRow$count("3") then setRow("x") adds a row with
     * count "3" and text "x". buffRow only holds the new row briefly and is cleared again.
     */
    public void setRow(String r) {
        row = r;
        buffRow = new gbResultsAnalysisRow(row$count, row);
        rows.add(buffRow);
        buffRow = null;
    }

    public void setRow$count(String count) {
        row$count = count;
    }

    /**
     * Replaces the list that later setRow calls append to; rows added earlier stay only in the old
     * list.
     */
    public void setRows(ArrayList<gbResultsAnalysisRow> rows) {
        this.rows = rows;
    }

    public ArrayList<gbResultsAnalysisRow> getRows() {
        return rows;
    }

    //
    // private members
    //
    private String table$name;
    private String table$allvalues;
    private ArrayList<gbResultsAnalysisRow> rows = new ArrayList<gbResultsAnalysisRow>();
    private String row;
    private String row$count;
    private gbResultsAnalysisRow buffRow;
}
