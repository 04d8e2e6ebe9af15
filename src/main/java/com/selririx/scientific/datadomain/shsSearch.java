/*
 * Holds one saved search as strings: search columns, article lookup columns, a last alert run
 * value, and an ordered list of shsSet rows. Rows are built one at a time in currSet. Most
 * set-level setters open currSet on first use and forward each value to it. setSets(shsSet)
 * appends a row and closes currSet, so the next value starts a fresh row. setSearch_id joins this
 * flow, since only its first non-null value belongs to the search itself. Nothing is parsed or
 * checked, and each getter returns exactly what was stored, or null if its setter never ran.
 */
package com.selririx.scientific.datadomain;

import java.util.ArrayList;

/** 
 * Class contains getter and setter methods for the saved history search table.
 */
public class shsSearch implements java.io.Serializable 
{

        /*********************************************************
        *              saved_history_search table fields        *
        *********************************************************/
        private String warned;
        /**
         * Each column is held as a String with no parsing or checks, so any number, flag or date
         * inside it is left for callers to interpret.
         */
        private String application_version;
        private String portal_home_page;
        private String limit_type;
        private String search_id;
        private String search_desc;
        private String send_empty_alert;
        /**
         * This is separate from last_search_run below, and setting one never updates the other, so
         * any agreement between the two values is up to the caller.
         */
        private String last_search_run_utc;
        private String last_search_run;
        private String hk_group_id;
        private String alert_type;
        private String user_id;
        private String email_address;
        private String frequency;
        private String email_split_flag;
        private String application_name;
        private String application_data;
        private String alert_status;
        /**
         * sid and search_id are distinct fields; setSid is a plain store with none of the
         * first-call routing that setSearch_id applies.
         */
        private String sid;
        private String search_name;
        private String email_format;
        /**
         * Date columns are kept as the given text; nothing here compares creation, modification
         * and expiry values or checks their format.
         */
        private String mod_date;
        private String creation_date;
        private String alert_expire_date;


        /*********************************************************
        *                shs_article_lookup table fields        *
        *********************************************************/

        private String title;
        /**
         * Article lookup columns live on the search object itself, not on a row, so a search
         * carries one set of these values at a time and each setter overwrites the last one.
         */
        private String source_application;
        private String s_appl_version;
        private String i_ckey;
        private String year_published;
        private String author;
        private String ut;

        /*********************************************************
        *                shs_search_run_update table fields      *
        *********************************************************/
        private String last_alert_run;


        /*********************************************************
        * ArrayList that will hold my Set class data             *
        *********************************************************/

        private ArrayList<shsSet> sets = new ArrayList<shsSet>();
        /**
         * This is the row under construction, and it is shared by the set-level setters below;
         * null means no row is open. A row-opening setter or a repeated setSearch_id creates it,
         * and setSets(shsSet) sets it back to null. The sets list above keeps rows in the order
         * setSets(shsSet) added them.
         */
        private shsSet currSet = null;


        /*********************************************************
        *                saved_history_search_set table fields   *
        *********************************************************/

        private String tns_id;
        private String field_id;
        private String parsed_dblimits_string;
        private String user_editions_string;
        private String set_number;
        private String user_timespan_string;
        private String user_limits_string;
        private String user_query_string;
        private String parsed_query_string;
        private String query_desc;
        private String query_type;
        private String natural;
        private String preparsed;
        private String molecule;
        private String frag_codes;
        private String querytype;
        private String hit_count;


        /** Creates a new instance of the shsSearch class. */
        public shsSearch() 
        {
        } // end constructor

        /***********************************************************************
        *                                                                      *
        *                Getters and setters for the class                     *
        *                                                                      *
        ***********************************************************************/

        public String getAlert_expire_date() 
        {
                return alert_expire_date;
        }

        public void setAlert_expire_date(String alert_expire_date) 
        {
                this.alert_expire_date = alert_expire_date;
        }

        public String getAlert_status() 
        {
                return alert_status;
        }

        public void setAlert_status(String alert_status) {
                this.alert_status = alert_status;
        }

        public String getAlert_type() 
        {
                return alert_type;
        }

        public void setAlert_type(String alert_type) 
        {
                this.alert_type = alert_type;
        }

        public String getApplication_name() 
        {
                return application_name;
        }

        public void setApplication_name(String application_name) 
        {
                this.application_name = application_name;
        }

        public String getApplication_data() 
        {
                return application_data;
        }

        public void setApplication_data(String application_data) 
        {
               
                this.application_data = application_data;
        }

        public String getApplication_version() 
        {
                return application_version;
        }

        public void setApplication_version(String application_version) 
        {
                this.application_version = application_version;
        }

        public String getCreation_date() 
        {
                return creation_date;
        }

        public void setCreation_date(String creation_date) 
        {
                this.creation_date = creation_date;
        }

        public String getEmail_address() 
        {
                return email_address;
        }

        public void setEmail_address(String email_address) 
        {
                this.email_address = email_address;
        }

        public String getEmail_format() 
        {
                return email_format;
        }

        public void setEmail_format(String email_format) 
        {
                this.email_format = email_format;
        }

        public String getEmail_split_flag() 
        {
                return email_split_flag;
        }

        public void setEmail_split_flag(String email_split_flag) 
        {
                this.email_split_flag = email_split_flag;
        }

        public String getFrequency() 
        {
                return frequency;
        }

        public void setFrequency(String frequency) 
        {
                this.frequency = frequency;
        }

        public String getHk_group_id() 
        {
                return hk_group_id;
        }

        public void setHk_group_id(String hk_group_id) 
        {
                this.hk_group_id = hk_group_id;
        }

        public String getLast_search_run() 
        {
                return last_search_run;
        }

        public void setLast_search_run(String last_search_run) 
        {
                this.last_search_run = last_search_run;
        }

        public String getLast_search_run_utc() 
        {
                return last_search_run_utc;
        }

        public void setLast_search_run_utc(String last_search_run_utc) 
        {
                this.last_search_run_utc = last_search_run_utc;
        }

        public String getLimit_type() 
        {
                return limit_type;
        }

        public void setLimit_type(String limit_type) 
        {
                this.limit_type = limit_type;
        }

        public String getMod_date() 
        {
                return mod_date;
        }

        public void setMod_date(String mod_date) 
        {
                this.mod_date = mod_date;
        }

        public String getPortal_home_page() 
        {
                return portal_home_page;
        }

        public void setPortal_home_page(String portal_home_page) 
        {
                this.portal_home_page = portal_home_page;
        }

        public String getSearch_desc() 
        {
                return search_desc;
        }

        public void setSearch_desc(String search_desc) 
        {
	        
                  this.search_desc = search_desc;
                  
        }

        /**
         * Returns only the search-level id, taken from the first non-null setSearch_id call; ids
         * passed in later calls are read from each shsSet instead.
         */
        public String getSearch_id() 
        {
                return search_id;
        }

        /**
         * What a call does depends on state: the first non-null value becomes the search's id, and
         * every later call is routed to the row being built.
         */
        public void setSearch_id(String search_id) 
        {
                // checks if the search_id field for shsSearch has been set
               
                if (this.search_id == null)
                {
                        // If the first value passed is null, search_id stays null and the next
                        // call is again treated as the search's own id. Once search_id is
                        // non-null, this method never replaces it.
                        this.search_id = search_id;
                }
                else
                {
                        
                        // create a new set class and save the field
                     
                        if (this.currSet == null)
                        {
                              
                                // Every later call belongs to a row, so a row is opened here if
                                // none is in progress, for example right after setSets(shsSet)
                                // closed the previous one.
                                this.currSet = new shsSet();
                           
                        }
                
                        // Example: setSearch_id("7") stores 7 on the search; a second
                        // setSearch_id("7") opens currSet and stores 7 there; setTns_id("x") then
                        // fills the same row; setSets(getCurrSet()) leaves getSearch_id() as 7 and
                        // getSets(0) holding search_id 7 and tns_id x.
                        this.currSet.setSearch_id(search_id);
                       
                      
                } // end if/else checks
                
        } // end setSearch_id

        public String getSearch_name() 
        {
                return search_name;
        }

        public void setSearch_name(String search_name) 
        {
                this.search_name = search_name;
        }

        public String getSend_empty_alert() 
        {
                return send_empty_alert;
        }

        public void setSend_empty_alert(String send_empty_alert) 
        {
                this.send_empty_alert = send_empty_alert;
        }

        public String getSid() 
        {
                return sid;
        }

        public void setSid(String sid) 
        {
                this.sid = sid;
        }

        public String getUser_id() 
        {
                return user_id;
        }

        public void setUser_id(String user_id) 
        {
                this.user_id = user_id;
        }

        public String getWarned() 
        {
                return warned;
        }

        public void setWarned(String warned) 
        {
                this.warned = warned;
        }

       /***************************************************************
        *                                                              *
        *      Getters and setters for the shs_article_lookup table    *
        *                                                              *
        ***************************************************************/      
        
        public String getAuthor() 
        {
                return author;
        }

        public void setAuthor(String author) 
        {
                this.author = author;
        }

        public String getI_ckey() 
        {
                return i_ckey;
        }

        public void setI_ckey(String i_ckey) 
        {
                this.i_ckey = i_ckey;
        }

        public String getS_appl_version() 
        {
                return s_appl_version;
        }

        public void setS_appl_version(String s_appl_version) 
        {
                this.s_appl_version = s_appl_version;
        }

        public String getSource_application() 
        {
                return source_application;
        }

        public void setSource_application(String source_application) 
        {
                this.source_application = source_application;
        }

        public String getTitle() 
        {
                return title;
        }

        public void setTitle(String title) 
        {
                this.title = title;
        }

        public String getUt() 
        {
                return ut;
        }

        public void setUt(String ut) 
        {
                this.ut = ut;
        }

        public String getYear_published() 
        {
                return year_published;
        }

        public void setYear_published(String year_published) 
        {
                this.year_published = year_published;
        }

       /***************************************************************
        *                                                              *
        *           Getters and setters for the shs_search_run_update   *
        *           table                                              *
        *                                                              *
        ***************************************************************/      
        
        public void setLast_alert_run (String last_alert_run)
        {
                        // last_alert_run is independent of last_search_run and
                        // last_search_run_utc; none of the three is set from another.
                        this.last_alert_run = last_alert_run;
                
        } // end setLast_alert_run
        
        public String getLast_alert_run()
        {
        	return this.last_alert_run;       	
        } // end getLast_alert_run
        

       /***************************************************************
        *                                                              *
        *           Getters and setters for the shsSet class           *
        *                                                              *
        ***************************************************************/      
        
        public ArrayList<shsSet> getSets () 
        {
       	
                // Returns the live list, not a copy, so adding to or removing from it changes this
                // search's rows directly.
                return this.sets;
        } // end getSets
        
        public shsSet getSets ( int i) 
        {
		// The index is zero-based in the order rows were added. An index outside 0 to size minus
		// one makes ArrayList.get throw IndexOutOfBoundsException.
		return this.sets.get(i);        	
        } // end getSets
        
   
        public void setSets( ArrayList<shsSet> s)
        {
                // Stores the caller's own list instance, so later setSets(shsSet) calls add to
                // that same object. currSet is left as it is, so an open row stays open.
                this.sets = s;
        }
      
        
        public void setSets (shsSet s)
        {        	
              
		// ArrayList accepts null and duplicates, so s is appended as given, even if the same
		// object is already in the list.
		this.sets.add(s);
		
		// if we are adding this shsSet object to the arrayList, then clear the currSet object
                // to prepare for new data to come in
                if (this.currSet != null) this.currSet = null;
                
                
         } // end setSets
        
        /**
         * Opens a row lazily so set-level values can arrive in any order. The first row-opening
         * setter after construction or after setSets(shsSet) starts a new shsSet, and the rest
         * fill that same one.
         */
        public void setTns_id(String t)
        {
                if (this.currSet == null)
                {
                        this.currSet = new shsSet();
                }
                
                // Calling this again before setSets(shsSet) overwrites the value in the current
                // row; it does not start a new row.
                this.currSet.setTns_id(t);
        }
        
        public void setField_id(String f)
        {
                if (this.currSet == null)
                {
                        this.currSet = new shsSet();
                }
                
                this.currSet.setField_id(f);
        }
        
        public void setQuery_desc(String q)
        {
                 if (this.currSet == null)
                 {
                         this.currSet = new shsSet();
                 }
                
                 this.currSet.setQuery_desc(q);
        }

        /**
         * This writes query_type in the row. setQuerytype below writes the separate querytype
         * field, so the two values never overwrite each other.
         */
        public void setQuery_type(String q)
        {
                if (this.currSet == null)
                {
                        this.currSet = new shsSet();
                }
                
                this.currSet.setQuery_type(q);
        }

       public void setNatural(String n)
        {

                if (this.currSet == null)
                {
                        this.currSet = new shsSet();
                        
                }
                
                this.currSet.setNatural(n);
        }

        public void setPreparsed(String p)
        {
                        
                        if (this.currSet == null)
                        {
                                this.currSet = new shsSet();
                        }
                
                        this.currSet.setPreparsed(p);
               
        } // end setPreparsed

        public void setMolecule(String s)
        {
                if (this.currSet == null)
                {
                        this.currSet = new shsSet();
                }
                
                this.currSet.setMolecule(s);
        }

        public void setFrag_codes(String f)
        {
                        if (this.currSet == null)
                        {
                                this.currSet = new shsSet();
                               
                        }
                
                        this.currSet.setFrag_codes(f);
               
        } // end setFrag_codes

        public void setQuerytype(String q)
        {
                        if (this.currSet == null)
                        {
                                this.currSet = new shsSet();
                               
                        }
        
                this.currSet.setQuerytype(q);
              
        } // end setQuerytype

        /**
         * This setter and the ones after it forward without opening a row. A row-opening setter or
         * a repeated setSearch_id must run first for the current row; if currSet is null, as it is
         * right after setSets(shsSet), this call throws NullPointerException.
         */
        public void setParsed_dblimits_string(String p)
        {
                this.currSet.setParsed_dblimits_string(p);
        }

        public void setUser_editions_string(String u)
        {
                  
                this.currSet.setUser_editions_string(u);
                 
        }

        /**
         * The set number is stored as given; nothing assigns it from, or checks it against, the
         * row's position in sets.
         */
        public void setSet_number(String s)
        {
                this.currSet.setSet_number(s);
	            
        } 

        public void setUser_timespan_string(String u)
        {
                this.currSet.setUser_timespan_string(u);  
        }

        public void setUser_limits_string(String u)
        {
                this.currSet.setUser_limits_string(u);
        } 

        public void setUser_query_string(String u)
        {
                this.currSet.setUser_query_string(u); 
        } 

        public void setParsed_query_string(String p)
        {
                this.currSet.setParsed_query_string(p); 
        } 

        public void setHit_count(String h)
        {
          
                this.currSet.setHit_count(h);
        }
        
        /**
         * Returns the open row, or null if none is open. Passing the result to setSets(shsSet)
         * appends that same object and closes it; passing null appends a null entry.
         */
        public shsSet getCurrSet()
        {
                return this.currSet;
        }
        
        /** 
         * An inner class that has all the getters and setters required for
         * the Saved History Search set table.
         */        
        
        public class shsSet implements java.io.Serializable
        { 
                /**********************************************************
                * Fields that will hold the data for a set.               *
                **********************************************************/

                private String tns_id;
                /**
                 * shsSet is a non-static inner class, so every instance holds a reference to the
                 * shsSearch that created it, and serializing a row also serializes that search.
                 * Code outside shsSearch needs an outer instance to construct one.
                 */
                private String field_id;
                /**
                 * This is the row's own copy of the id, filled by the outer setSearch_id on its
                 * second and later calls.
                 */
                private String search_id;
                private String query_desc;
                private String query_type;
                private String natural;
                private String preparsed;
                private String molecule;
                private String frag_codes;
                private String querytype;
                private String parsed_dblimits_string;
                private String user_editions_string;
                private String set_number;
                private String user_timespan_string;
                private String user_limits_string;
                private String user_query_string;
                private String parsed_query_string;
                private String hit_count;
                
                /*********************
                 * getter and setters
                 *********************/

                public void setTns_id(String tns_id) 
                {
                        this.tns_id = tns_id;
                }

                public String getTns_id() 
                {
                        return tns_id;
                }

                public void setField_id(String field_id) 
                {
                        this.field_id = field_id;
                }

                public String getField_id() 
                {
                        return field_id;
                }

                public void setSearch_id(String search_id) 
                {
                        // Plain store with no first-call rule, unlike the outer setSearch_id, so a
                        // later value replaces the earlier one.
                        this.search_id = search_id;
                }

                public String getSearch_id() 
                {
                        return search_id;
                }

                public void setQuery_desc(String query_desc) 
                {
                        this.query_desc = query_desc;
                }

                public String getQuery_desc() 
                {
                        return query_desc;
                }

                public void setQuery_type(String query_type) 
                {
                        this.query_type = query_type;
                }

                public String getQuery_type() 
                {
                        return query_type;
                }

                public void setNatural(String natural) 
                {
                        this.natural = natural;
                }

                public String getNatural() 
                {
                        return natural;
                }

                public void setPreparsed(String preparsed) 
                {       
                      this.preparsed = preparsed;
                } // end setPreparsed

                public String getPreparsed() 
                {
                        return preparsed;
                }

                public void setMolecule(String molecule) 
                {
                        this.molecule = molecule;
                }

                public String getMolecule() 
                {
                        return molecule;
                }

                public void setFrag_codes(String frag_codes) 
                {                        
                        this.frag_codes = frag_codes;
                } // end setFrag_codes

                public String getFrag_codes() 
                {
                        return frag_codes;
                }

                public void setQuerytype(String querytype) 
                {
                        this.querytype = querytype;
                }

                public String getQuerytype() 
                {
                        return querytype;
                }

                public void setParsed_dblimits_string(String parsed_dblimits_string) 
                {
                         this.parsed_dblimits_string = parsed_dblimits_string;
                } // end setParsed_dblimits_string

                public String getParsed_dblimits_string() 
                {
                        return parsed_dblimits_string;
                }

                public void setUser_editions_string(String user_editions_string) 
                {        
                       this.user_editions_string = user_editions_string;
                } // end setUser_editions_string

                public String getUser_editions_string() 
                {
                        return user_editions_string;
                }

                public void setSet_number(String set_number) 
                {
                        this.set_number = set_number;
	                
                } // end setSet_number

                public String getSet_number() 
                {
                        return set_number;
                }

                public void setUser_timespan_string(String user_timespan_string) 
                {        
                        this.user_timespan_string = user_timespan_string;
                               
                } // end setUser_timespan_string

                public String getUser_timespan_string() 
                {
                        return user_timespan_string;
                }

                public void setUser_limits_string(String user_limits_string) 
                {
                        this.user_limits_string = user_limits_string;
                } // end setUser_limits_string

                public String getUser_limits_string() 
                {
                        return user_limits_string;
                }

                public void setUser_query_string(String user_query_string) 
                {
                        this.user_query_string = user_query_string;
                } // end setUser_query_string

                public String getUser_query_string() 
                {
                        return user_query_string;
                }

                public void setParsed_query_string(String parsed_query_string) 
                {
                        this.parsed_query_string = parsed_query_string;
                } 

                public String getParsed_query_string() 
                {
                        return parsed_query_string;
                }

                public void setHit_count(String hit_count) 
                {                
                        this.hit_count = hit_count;
                } // end setHit_count

                public String getHit_count() 
                {
                        return hit_count;
                }
                
                
                /** resets all fields of the set to null
                 */
          
                protected void reset()
                {
                        // Clears all 18 row fields and leaves the outer shsSearch untouched, so a
                        // row already in sets is emptied in place and stays in the list.
                        this.hit_count = null;
                        this.parsed_query_string = null;
                        this.user_query_string = null;
                        this.user_limits_string = null;
                        this.user_timespan_string = null;
                        this.set_number = null;
                        this.user_editions_string = null;
                        this.parsed_dblimits_string = null;
                        this.querytype = null;
                        this.frag_codes = null;
                        this.molecule = null;
                        this.preparsed = null;
                        this.natural = null;
                        this.query_type = null;
                        this.query_desc = null;
                        this.search_id = null;
                        this.field_id = null;
                        this.tns_id = null;         
                } // end reset()
                
        } // end inner class shsSet
        
 
} // end class shsSearch
