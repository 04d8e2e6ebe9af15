package com.selririx.scientific.datadomain;

import java.io.Serializable;

/*
 * Authors block helper class
 */
public class gbResultsAuthors implements Serializable {


    private static final long serialVersionUID = 365271472L;

    private String author;


    private String author$key;

    private String primaryauthor;

    /**
     * Protected, so outside the package and its subclasses entries are made by gbResultsREC.
     */
    protected gbResultsAuthors() {

    }

    /**
     * Argument order is primary author, author, then key. gbResultsREC fills either the
     * primary-author slot or the author and key slots, and leaves the other side null.
     */
    protected gbResultsAuthors(String a, String b, String c) {
        setPrimaryauthor(a);
        setAuthor(b);
        setAuthor$key(c);
    }

    public String getAuthor() {
        return author;
    }


    public void setAuthor(String author) {
        this.author = author;
    }


    public String getAuthor$key() {
        return author$key;
    }


    /**
     * Sets the key, although the parameter is named author.
     */
    public void setAuthor$key(String author) {
        author$key = author;
    }


    public String getPrimaryauthor() {
        return primaryauthor;
    }


    public void setPrimaryauthor(String author) {
        primaryauthor = author;
    }


}
