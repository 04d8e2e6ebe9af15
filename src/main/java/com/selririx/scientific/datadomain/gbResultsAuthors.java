/*
 * Holds one author entry of a record: either a primary author name, or an author name with its
 * key. gbResultsREC builds entries through the protected three-argument constructor, passing null
 * for whichever part does not apply, and the setters let each part be changed later.
 */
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

    protected gbResultsAuthors() {

    }

    protected gbResultsAuthors(String primaryauthor, String author, String key) {
        setPrimaryauthor(primaryauthor);
        setAuthor(author);
        setAuthor$key(key);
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


    public void setAuthor$key(String key) {
        author$key = key;
    }


    public String getPrimaryauthor() {
        return primaryauthor;
    }


    public void setPrimaryauthor(String author) {
        primaryauthor = author;
    }


}
