/*
 * Gathers one bibliographic record from string fields that are set one at a time, most of them
 * plain stored values. A few setters do more: setAuthor and setPrimaryauthor add entries to the
 * authors list and extend a "; "-joined author string, and setCategory and setKeyword add to one
 * shared categories list and a ":"-joined string. The two title setters build a combined title
 * once both titles are known, and setItem$recid also overwrites the record id. printMe writes
 * every field, both lists, the abstract and the combined strings to standard output. Because the
 * derived strings only grow, each value should be set once per record, and an author's key before
 * the author.
 */
package com.selririx.scientific.datadomain;

import java.io.Serializable;
import java.util.ArrayList;

/*
REC object containing item structure
 */
public class gbResultsREC implements Serializable {


    private static final long serialVersionUID = 365271471L;



    private String rec$recid;


    private String rec$inst_id;


    private String rec$hot;


    private String rec$sortkey;


    private String rec$sharedrefs;


    private String rec$inpi;


    private String item$issue;


    private String item$dbyear;


    private String item$recid;


    private String item$sortkey;


    private String citing_years;


    private String citing_years$start;


    private String citing_years$end;


    private String citing_years$avg_per_year;


    private String ut;


    private String source_title;

    private String item_title;


    private String bib_id;


    private String article_no;


    private String bib_pages;


    private String bib_pages$begin;


    private String bib_pages$end;


    private String authors$count;


    private String categories$count;


    private String keywords$count;

    private String sq;


    private String bib_vol;


    private String bib_vol$issue;


    private String bib_vol$volume;


    private String bib_misc;


    private String bib_misc$specialissue;


    private String bib_date;


    private String bib_date$date;


    private String bib_date$year;


    private String pubtype;


    private String pubtype$code;


    private String primaryauthor;


    private String author;


    private String author$key;


    private String category;


    private String keyword;

    private String abstract_;


    private String abstract$avail;


    private String abstract$count;


    /**
     * Author entries in list order: setPrimaryauthor puts entries at the front and setAuthor puts
     * them at the end.
     */
    private ArrayList<gbResultsAuthors> authors = new ArrayList<gbResultsAuthors>();


    /**
     * Shared by categories and keywords; both setters append, so the list holds the two kinds
     * mixed in call order.
     */
    private ArrayList<String> categories = new ArrayList<String>();

    /**
     * fullAuthor and fullCategory grow with every author, primary author, category or keyword
     * setter call and are never cleared. setAuthors(ArrayList) and setCategories(ArrayList)
     * replace only the lists, not these strings.
     */
    private StringBuilder fullAuthor = new StringBuilder(1024);
    private StringBuilder fullCategory = new StringBuilder(1024);
    /**
     * Starts as "" rather than null because the title setters test its length to tell whether the
     * combined title has been built yet.
     */
    private String fullTitle = "";

    public gbResultsREC() {
    }

    public String getArticle_no() {
        return article_no;
    }

    public void setArticle_no(String article_no) {
        this.article_no = article_no;
    }

    public ArrayList<gbResultsAuthors> getAuthors() {
        return authors;
    }

    /**
     * Later setAuthor and setPrimaryauthor calls add into the list passed here; fullAuthor is not
     * rebuilt from it.
     */
    public void setAuthors(ArrayList<gbResultsAuthors> a) {
        this.authors = a;
    }

    /**
     * With two entries, pos 0 puts a in front and shifts the others to indexes 1 and 2, while pos
     * 2 or -1 adds it last. setPrimaryauthor relies on pos 0 and setAuthor on -1.
     */
    public void setAuthors(gbResultsAuthors a, int pos) {
        if ((pos < 0) || (pos >= authors.size()))          //out-of-range position appends at the end
        {
            authors.add(a);
        } else {
            authors.add(pos, a);
        }
    }

    public String getBib_date() {
        return bib_date;
    }

    public void setBib_date(String bib_date) {
        this.bib_date = bib_date;
    }

    public String getBib_date$date() {
        return bib_date$date;
    }

    public void setBib_date$date(String bib_date$date) {
        this.bib_date$date = bib_date$date;
    }

    public String getBib_date$year() {
        return bib_date$year;
    }

    public void setBib_date$year(String bib_date$year) {
        this.bib_date$year = bib_date$year;
    }

    public String getBib_id() {
        return bib_id;
    }

    public void setBib_id(String bib_id) {
        this.bib_id = bib_id;
    }

    public String getBib_pages() {
        return bib_pages;
    }

    public void setBib_pages(String bib_pages) {
        this.bib_pages = bib_pages;
    }

    public String getBib_pages$begin() {
        return bib_pages$begin;
    }

    public void setBib_pages$begin(String bib_pages$begin) {
        this.bib_pages$begin = bib_pages$begin;
    }

    public String getBib_pages$end() {
        return bib_pages$end;
    }

    public void setBib_pages$end(String bib_pages$end) {
        this.bib_pages$end = bib_pages$end;
    }

    public String getAuthors$count() {
        return authors$count;
    }

    public void setAuthors$count(String authors$count) {
        this.authors$count = authors$count;
    }

    public String getCategories$count() {
        return categories$count;
    }

    public void setCategories$count(String categories$count) {
        this.categories$count = categories$count;
    }

    public String getBib_vol() {
        return bib_vol;
    }

    public void setBib_vol(String bib_vol) {
        this.bib_vol = bib_vol;
    }

    public String getBib_vol$issue() {
        return bib_vol$issue;
    }

    public void setBib_vol$issue(String bib_vol$issue) {
        this.bib_vol$issue = bib_vol$issue;
    }

    public String getBib_vol$volume() {
        return bib_vol$volume;
    }

    public void setBib_vol$volume(String bib_vol$volume) {
        this.bib_vol$volume = bib_vol$volume;
    }

    public void setBib_misc(String bib_misc) {
        this.bib_misc = bib_misc;
    }

    public String getBib_misc() {
        return bib_misc;
    }

    public void setBib_misc$specialissue(String s) {
        bib_misc$specialissue = s;
    }

    public String getBib_misc$specialissue() {
        return bib_misc$specialissue;
    }

    /**
     * Returns the record's own list, so changes made by the caller show up in this record and in
     * printMe.
     */
    public ArrayList getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    /**
     * Follows the same position rule as setAuthors(gbResultsAuthors, int); setCategory and
     * setKeyword both pass -1, so they always append.
     */
    public void setCategories(String category, int pos) {
        if ((pos < 0) || (pos >= categories.size()))          //out-of-range position appends at the end
        {
            categories.add(category);
        } else {
            categories.add(pos, category);
        }
    }

    public String getCiting_years() {
        return citing_years;
    }

    public void setCiting_years(String citing_years) {
        this.citing_years = citing_years;
    }

    public String getCiting_years$avg_per_year() {
        return citing_years$avg_per_year;
    }

    public void setCiting_years$avg_per_year(String citing_years$avg_per_year) {
        this.citing_years$avg_per_year = citing_years$avg_per_year;
    }

    public String getCiting_years$end() {
        return citing_years$end;
    }

    public void setCiting_years$end(String citing_years$end) {
        this.citing_years$end = citing_years$end;
    }

    public String getCiting_years$start() {
        return citing_years$start;
    }

    public void setCiting_years$start(String citing_years$start) {
        this.citing_years$start = citing_years$start;
    }

    public String getItem_title() {
        return item_title;
    }

    /**
     * Builds fullTitle only while it is still empty and source_title is already set. For example,
     * source_title "S" followed by item_title "T" gives "S (T)". Later calls to either title
     * setter change the field but not fullTitle.
     */
    public void setItem_title(String item_title) {
        this.item_title = item_title;
        if (fullTitle.length() == 0 && source_title != null) {
            fullTitle = this.source_title + " (" + this.item_title + ")";
        }

    }

    public String getPubtype() {
        return pubtype;
    }

    public void setPubtype(String pubtype) {
        this.pubtype = pubtype;
    }

    public String getPubtype$code() {
        return pubtype$code;
    }

    public void setPubtype$code(String pubtype$code) {
        this.pubtype$code = pubtype$code;
    }

    public String getRec$hot() {
        return rec$hot;
    }

    public void setRec$hot(String rec$hot) {
        this.rec$hot = rec$hot;
    }

    public String getRec$inpi() {
        return rec$inpi;
    }

    public void setRec$inpi(String rec$inpi) {
        this.rec$inpi = rec$inpi;
    }

    public String getRec$inst_id() {
        return rec$inst_id;
    }

    public void setRec$inst_id(String rec$inst_id) {
        this.rec$inst_id = rec$inst_id;
    }

    public String getRec$recid() {
        return rec$recid;
    }

    public void setRec$recid(String rec$recid) {
        this.rec$recid = rec$recid;
    }

    public String getRec$sharedrefs() {
        return rec$sharedrefs;
    }

    public void setRec$sharedrefs(String rec$sharedrefs) {
        this.rec$sharedrefs = rec$sharedrefs;
    }

    public String getRec$sortkey() {
        return rec$sortkey;
    }

    public void setRec$sortkey(String rec$sortkey) {
        this.rec$sortkey = rec$sortkey;
    }

    public String getItem$issue() {
        return item$issue;
    }

    public void setItem$issue(String item$issue) {
        this.item$issue = item$issue;
    }

    public String getItem$dbyear() {
        return item$dbyear;
    }

    public void setItem$dbyear(String item$dbyear) {
        this.item$dbyear = item$dbyear;
    }

    public String getItem$recid() {
        return item$recid;
    }

    /**
     * Also copies the value into rec$recid, replacing anything stored by setRec$recid; whichever
     * of the two setters runs last decides rec$recid.
     */
    public void setItem$recid(String item$recid) {
        this.item$recid = item$recid;
        rec$recid = item$recid;
    }

    public String getItem$sortkey() {
        return item$sortkey;
    }

    public void setItem$sortkey(String item$sortkey) {
        this.item$sortkey = item$sortkey;
    }

    public String getSource_title() {
        return source_title;
    }

    /**
     * Mirrors setItem_title, so the combined title is built by whichever of the two titles is set
     * second. While item_title is null, fullTitle stays empty.
     */
    public void setSource_title(String source_title) {
        this.source_title = source_title;
        if (fullTitle.length() == 0 && item_title != null) {
            fullTitle = this.source_title + " (" + item_title + ")";
        }
    }

    public String getSq() {
        return sq;
    }

    public void setSq(String sq) {
        this.sq = sq;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public String getAuthor() {
        return author;
    }


    /**
     * Appends a new entry carrying this name and the key currently held in author$key, so
     * setAuthor$key must run first or the entry gets the previous key or null. For example,
     * setAuthor$key("k1"), setAuthor("A"), setAuthor$key("k2"), setAuthor("B") gives entries
     * (A,k1) and (B,k2) and fullAuthor "A; B".
     */
    public void setAuthor(String author) {
        this.author = author;
        setAuthors(new gbResultsAuthors(null, this.author, this.author$key), -1);
        if (fullAuthor.length() > 0)
            fullAuthor.append("; ");
        fullAuthor.append(author);
    }


    public String getAuthor$key() {
        return author$key;
    }


    /**
     * Only stores the key; it takes effect at the next setAuthor call and does not change entries
     * already added.
     */
    public void setAuthor$key(String author$key) {
        this.author$key = author$key;
    }

    public String getPrimaryauthor() {
        return primaryauthor;
    }


    /**
     * Inserts an entry with null author and key at the front of the list, but appends the name to
     * the end of fullAuthor. List order and string order can therefore differ: setAuthor("A") then
     * setPrimaryauthor("P") gives the list [P, A] but fullAuthor "A; P".
     */
    public void setPrimaryauthor(String primaryauthor) {
        this.primaryauthor = primaryauthor;
        setAuthors(new gbResultsAuthors(this.primaryauthor, null, null), 0);
        if (fullAuthor.length() > 0)
            fullAuthor.append("; ");
        fullAuthor.append(primaryauthor);
    }

    public String getCategory() {
        return category;
    }


    /**
     * Adds the value to the shared list and to fullCategory with ":" between entries. For example,
     * category "C1" then keyword "K1" gives "C1:K1".
     */
    public void setCategory(String category) {
        this.category = category;
        setCategories(this.category, -1);
        if (fullCategory.length() > 0)
            fullCategory.append(":");
        fullCategory.append(category);
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Works exactly like setCategory, so afterwards keywords cannot be told apart from categories
     * in either the list or fullCategory.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        setCategories(this.keyword, -1);
        if (fullCategory.length() > 0)
            fullCategory.append(":");
        fullCategory.append(keyword);
    }

    public String getAbstract_() {
        return abstract_;
    }


    public void setAbstract_(String abstract_) {
        this.abstract_ = abstract_;
    }


    public String getAbstract$avail() {
        return abstract$avail;
    }


    public void setAbstract$avail(String abstract$avail) {
        this.abstract$avail = abstract$avail;
    }


    public String getAbstract$count() {
        return abstract$count;
    }


    public void setAbstract$count(String abstract$count) {
        this.abstract$count = abstract$count;
    }


    /**
     * Returns a new String of the joined names; it is empty while no author or primary author has
     * been set.
     */
    public String getFullAuthor() {
        return fullAuthor.toString();
    }

    public String getFullCategory() {
        return fullCategory.toString();
    }

    /**
     * Stays "" until both titles have been set.
     */
    public String getFullTitle() {
        return fullTitle;
    }

    /**
     * Prints the sections in a fixed order, and a null field prints as "null" through %s. In the
     * author loop, primary-author entries show a null author and key, and the other entries show a
     * null primaryauthor.
     */
    public void printMe() {
        System.out.printf("\n\nREC recid=%s inst_id=%s hot=%s sortkey=%s sharedrefs=%s inpi=%s\n",
                rec$recid,
                rec$inst_id,
                rec$hot,
                rec$sortkey,
                rec$sharedrefs,
                rec$inpi);
        System.out.printf("item recid=%s issue=%s dbyear=%s sortkey=%s\n",
                item$recid,
                item$issue,
                item$dbyear,
                item$sortkey);
        System.out.printf("citing_years:%s start=%s end=%s avg_per_year=%s\n",
                citing_years,
                citing_years$start,
                citing_years$end,
                citing_years$avg_per_year);

        System.out.printf("ut:%s\n", ut);
        System.out.printf("source_title:%s\n", source_title);
        System.out.printf("item_title:%s\n", item_title);
        System.out.printf("bib_id:%s\n", bib_id);
        System.out.printf("article_no:%s\n", article_no);
        System.out.printf("bib_pages:%s begin=%s end=%s\n", bib_pages, bib_pages$begin, bib_pages$end);
        System.out.printf("authors count=%s\n", authors$count);
        for (gbResultsAuthors spam : authors) {
            System.out.printf("    primaryauthor:%s  author:%s key=%s\n",
                    spam.getPrimaryauthor(), spam.getAuthor(), spam.getAuthor$key());
        }

        System.out.printf("categories count=%s\n", categories$count);
        for (String category : categories) {
            System.out.printf("    %s\n", category);
        }

        System.out.printf("sq:%s\n", sq);
        System.out.printf("bib_vol:%s issue=%s volume=%s\n",
                bib_vol,
                bib_vol$issue,
                bib_vol$volume);

        System.out.printf("bib_misc:%s specialissue=%s\n",
                bib_misc,
                bib_misc$specialissue);
        System.out.printf("bib_date:%s date=%s year=%s\n",
                bib_date,
                bib_date$date,
                bib_date$year);

        System.out.printf("pubtype:%s code=%s\n",
                pubtype,
                pubtype$code);
        printAbstract();
        // Prints fullTitle, fullAuthor and fullCategory on three lines, the last two indented
        // under the first.
        System.out.printf("-----Appended extra info:%s\n                         %s\n                         %s\n",
                fullTitle, fullAuthor, fullCategory);
    }

    /**
     * Writes the abstract after the label "Abstract:", either as one block or split into numbered
     * paragraphs, depending on abstract$count.
     */
    private void printAbstract() {

        System.out.printf("Abstract:");
        if (abstract_ == null) {
            System.out.printf(" N/A\n");
            return;
        }

        // Once an abstract is set, abstract$count must hold an integer, because Integer.parseInt
        // throws NumberFormatException on null or non-numeric text.
        int num = Integer.parseInt(abstract$count);

        // A count of 1 or less prints the whole abstract text as it is.
        if (num <= 1) {
            System.out.printf("\n%s\n", abstract_);
        }else {
            int begin;
            // end starts at 0 so the first search scans from the start of the text. After each
            // pass it points at the "</p>" just found, so the next "<p>" is searched from there.
            int end = 0;
            System.out.println();
            // print each <p>...</p> paragraph on its own line
            for (int i = 0; i < num; i++) {

                // A count of n needs at least n "<p>...</p>" pairs in the text, because a missing
                // tag makes indexOf return -1 and substring then throws.
                begin = abstract_.indexOf("<p>", end);
                end = abstract_.indexOf("</p>", begin);
                // begin + 3 skips the three characters of "<p>". For example, "<p>A</p><p>B</p>"
                // with a count of 2 prints "(1) A" and "(2) B".
                System.out.printf("(%d) %s\n", i + 1, abstract_.substring(begin + 3, end));
            }
        }


    }
}
