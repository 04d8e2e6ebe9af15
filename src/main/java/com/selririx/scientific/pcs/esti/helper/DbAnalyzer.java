package com.selririx.scientific.pcs.esti.helper;

import com.selririx.scientific.datadomain.gbResultsAnalysis;
import com.selririx.scientific.lib.xml.XmlDom;
import com.selririx.scientific.lib.xml.XmlFile;
import com.selririx.scientific.lib.xml.XmlFileException;
import com.selririx.scientific.lib.xml.fieldmap.Map2jbeanClass;
import com.selririx.scientific.lib.xml.helper.LoadContentParam;
import com.selririx.scientific.pcs.esti.EstiEnumType;
import com.selririx.scientific.pcs.esti.PcsEstiClientException;
import com.selririx.scientific.pcs.util.PcsDataValidation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class supports GB and FAST database analyzer functions.<br>
 * <p>
 * The DatabaseAnalyze instance only acts like a messager who delivers messages
 * to the communication peers. The DatabaseAnalyze instance does NOT respond to
 * any errors. It throws all exceptions to the client.
 * The client must call setResource() method first to tell DbAnalyzer which
 * usage (resource) this instance will be dealing with.
 * Usage:<br>
 * DbAnalyzer()<br>
 * 1. setResource()<br>
 * 2. setResultSetId/setQueryId()<br>
 * 3. setName/setAnalyzeId(). Only used for FAST<br>
 * 4. setThreshold()<br>
 * 5. setMaxRows()<br>
 * 6. setSortType()<br>
 * 7. setDbFields()<br>
 * 8. toArray()<br>
 * 9. XRPCCall<br>
 * 10.setXmlResult()<br>
 * 11. getBeanResult()<br>
 * Note that content of DB field list=Field0;Field1;...;Fieldn.<br>
 * The <code>field</code> pattern for each name<br>
 * <code>&lt;field name="1" threshold="5" key="AU"/&gt</code>
 */

public class DbAnalyzer {
	// Parameters for GB
	private String[] gbFields = { "ResultSetID", "Threshold", "MaxRecs",
			"MaxRows", "SortType", "Fields" };

	private Object[] gbValues;

	// Parameters for FAST
	private String[] fastFields = { "QueryID", "AnalyzeParameters" };
	private String[] fastMapFields = { "Analyze", "Field", "Name", "Threshold",
			"MaxRows", "Sort" };
	private EstiEnumType.DbSource resource = EstiEnumType.DbSource.GB;

	private String resultSetId;

	private String queryId;

	private String analyzeId = "";

	private String name;

	private String threshold;

	private String maxRecs;

	private String maxRows;

	private String sortType;

	private String[] dbFields;

	private HashMap<String, Object> mapAnaParam;

	private HashMap<String, String> mapField;

	private String xmlResult;

	private gbResultsAnalysis beanResult;

	private ArrayList collResult;

	public DbAnalyzer() {
		queryId = "";
		sortType = "";
		resultSetId = "";
		dbFields = null;
		// gbValues is built as a String[], so storing dbFields (a String[]) into it throws
		// ArrayStoreException unless the value is null, as it is here.
		gbValues = new String[gbFields.length];
		gbValues[0] = resultSetId;
		gbValues[1] = threshold;
		gbValues[2] = maxRecs;
		gbValues[3] = maxRows;
		gbValues[4] = sortType;
		gbValues[5] = dbFields;
		mapField = null;
		mapAnaParam = null;

		// Defaults are applied while resource is still GB, so they go into gbValues;
		// setResource(FAST) then writes its own defaults into the FAST maps.
		setThreshold("0");
		setMaxRecs("500");
		setMaxRows("10");

		beanResult = null;
		collResult = null;
	}

	/**
	 * Set usage of database analyze for logical process.
	 * Once the DatabaseAnalyze is in GB mode, the default settings are
	 * threshold=0, maxRecords=500 and maxRows=10.
     * Once the DatabaseAnalyze is in FAST mode, the default settings are
     * analyzeId=1, sortType=A, threshold=0 and maxRows=10.
	 * @param resource  The usage of database analyze.
	 */
	public void setResource(EstiEnumType.DbSource resource) {
		this.resource = resource;

		// Switching to FAST resets analyzeId, sortType, threshold and maxRows, so call setResource
		// before any other setter.
		if (this.resource == EstiEnumType.DbSource.FAST) {
			setAnalyzeId("1");
			setSortType("A");
			setThreshold("0");
			setMaxRows("10");
		}
	}

	/**
	 * Get the usage of the database analyze for logical process.
	 * @return resource The usage of database analyze.
	 */
	public EstiEnumType.DbSource getResource() {
		return resource;
	}

	/**
	 * Set resultsetId.
	 * If resource has set as FAST, it will be always ignored.
	 * @param resultSetId
	 */
	public void setResultSetId(String resultSetId) {
		// Ignored under FAST; setters that check the mode must come after setResource to take
		// effect.
		if (resource == EstiEnumType.DbSource.FAST) {
			return;
		}
		this.resultSetId = resultSetId;
		gbValues[0] = this.resultSetId;
	}

	/**
	 * Set queryId.
	 * If resource has set as GB, it will be always ignored.
	 * @param queryId
	 */
	public void setQueryId(String queryId) {
		if (resource == EstiEnumType.DbSource.GB) {
			return;
		}
		this.queryId = queryId;
	}

	/**
	 * Set value of name.
	 * If resource has set as GB, it will be always ignored.
	 * @param name
	 */
	public void setName(String name) {
		if (resource == EstiEnumType.DbSource.GB) {
			return;
		}
		this.name = name;
		if (mapField == null) {
			mapField = new HashMap<String, String>();
		}
		mapField.put(fastMapFields[2], this.name);
	}

	/**
	 * Set value of analyzeId.
	 * If resource has set as GB, it will be always ignored.
	 * @param analyzeId
	 */
	public void setAnalyzeId(String analyzeId) {
		if (resource == EstiEnumType.DbSource.GB) {
			return;
		}
		this.analyzeId = analyzeId;

		if (mapAnaParam == null) {
			mapAnaParam = new HashMap<String, Object>();
		}
		mapAnaParam.put(fastMapFields[0], this.analyzeId);
	}

	/**
	 * Set value of threshold.
	 * @param threshold
	 */
	public void setThreshold(String threshold) {
		// The field is always kept for toString, but only the store for the current mode is
		// updated; the other mode's copy is not.
		this.threshold = threshold;
		if (resource == EstiEnumType.DbSource.GB) {
			gbValues[1] = this.threshold;
		} else {
			if (mapField == null) {
				mapField = new HashMap<String, String>();
			}
			mapField.put(fastMapFields[3], this.threshold);
		}
	}

	/**
	 * Set value of maxRecords.
	 * @param maxRecs
	 */
	public void setMaxRecs(String maxRecs) {
		if (resource == EstiEnumType.DbSource.FAST) {
			return;
		}
		this.maxRecs = maxRecs;
		gbValues[2] = this.maxRecs;
	}

	/**
	 * Set value of maxRows.
	 * @param maxRows
	 */
	public void setMaxRows(String maxRows) {
		this.maxRows = maxRows;
		if (resource == EstiEnumType.DbSource.GB) {
			gbValues[3] = this.maxRows;
		} else {
			if (mapField == null) {
				mapField = new HashMap<String, String>();
			}
			mapField.put(fastMapFields[4], this.maxRows);
		}

	}

	/**
	 * Set value of sortType.
	 * @param sortType
	 */
	public void setSortType(String sortType) {
		this.sortType = sortType;
		if (resource == EstiEnumType.DbSource.GB) {
			gbValues[4] = this.sortType;
		} else {
			if (mapField == null) {
				mapField = new HashMap<String, String>();
			}
			mapField.put(fastMapFields[5], this.sortType);
		}

	}

	/**
	 * Set value of dbFields.
	 * @param dbFields
	 */
	public void setDbFields(String[] dbFields) {
		this.dbFields = dbFields;
	}

	/**
	 * Set value of xmlResult.
	 * @param xmlResult
	 * @throws PcsEstiClientException
	 */
	public void setXmlResult(String xmlResult) throws PcsEstiClientException {
		this.xmlResult = xmlResult;
		if (resource == EstiEnumType.DbSource.GB) {
			// Only GB results are parsed into beanResult; under FAST beanResult keeps its previous
			// value.
			loadXmlDataToBean(this.xmlResult);
		} else {
			loadXmlDataToBean();
		}
	}

	/**
	 * Get xmlResult.
	 * @return xmlResult
	 */
	public String getXmlResult() {
		return xmlResult;
	}

	/**
	 * Get beanResult
	 * @return beanResult
	 */
	public gbResultsAnalysis getBeanResult() {
		return beanResult;
	}

	/**
	 * Set value of collResult.
	 * @param collResult
	 */
	public void setCollResult(ArrayList collResult) {
		this.collResult = collResult;
	}

	/**
	 * Get collResult.
	 * @return collResult
	 */
	public ArrayList getCollResult() {
		return collResult;
	}

	/**
	 * Transform the arguments to arrayList.
	 * @return the arrayList contains the value of queryId or resultsetId
	 *         maxRecords and other arguments.
	 * @throws PcsEstiClientException
	 */
	public ArrayList<Object> toArray() throws PcsEstiClientException {
		ArrayList list = new ArrayList<Object>();
		int i = 0;
		if (resource == EstiEnumType.DbSource.GB) {
			for (String fieldName : gbFields) {
				list.add(fieldName);
				if (!fieldName.equals("Fields")) {
					list.add(gbValues[i]);
				} else {
					// Fields is sent from dbFields rather than gbValues, which never holds it
					// after construction.
					list.add(dbFields);
				}
				i++;
			}
		} else {
			// Validation runs before the field map is nested inside the analyze parameters, and
			// repeated calls overwrite the same nested entry.
			PcsDataValidation.validateFastAnalyze(queryId, name, mapAnaParam,
					mapField);
			mapAnaParam.put(fastMapFields[1], mapField);

			list.add(fastFields[0]);
			list.add(queryId);
			list.add(fastFields[1]);
			list.add(mapAnaParam);
		}
		return list;
	}

	/**
	 * Display all settings in a text format.
	 * @return settings The string type settings
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer(1024);

		buffer.append("resource=");
		buffer.append(resource.toString());

		buffer.append(";resultSetId=");
		buffer.append(resultSetId);

		buffer.append(";queryId=");
		buffer.append(queryId);

		buffer.append(";analyzeId=");
		buffer.append(analyzeId);

		buffer.append(";name=");
		buffer.append(name);

		buffer.append(";threshold=");
		buffer.append(threshold);

		buffer.append(";maxRecs=");
		buffer.append(maxRecs);

		buffer.append(";maxRows=");
		buffer.append(maxRows);

		buffer.append(";sortType=");
		buffer.append(sortType);

		if (mapAnaParam != null) {
			buffer.append(";AnalyzeParam=");
			buffer.append(mapAnaParam.toString());
		}

		return buffer.toString();
	}

	private void loadXmlDataToBean(String xmlVal) throws PcsEstiClientException {
		Map2jbeanClass mc = new Map2jbeanClass(
				"com.selririx.scientific.datadomain.gbResultsAnalysis",
				new gbResultsAnalysis());
		String err = mc.getErrMsg();
		// An empty message from the mapper means the bean class was set up.
		if (err.length() > 0) {
			throw new PcsEstiClientException(1, "loadXmlDataToBean(String)", err);
		}

		LoadContentParam param;
		ArrayList errList = new ArrayList();
		try {
			XmlDom xmlDom = (XmlDom) XmlFile.createInstance(
					XmlFile.ParseMethod.DOM, errList, xmlVal, false);
			xmlDom.setJbeanClass(mc);
			// Loads the analysis tables
			param = new LoadContentParam("/gb_results_analysis/table",
					"ra_table", null, true, false);
			// Tables must be loaded before their rows, since the row load is keyed on the
			// "ra_table" entries just created.
			xmlDom.loadContent(param);

			// Loads the rows of each table
			param = new LoadContentParam("ra_table", "ra_row", null, false,
					true);
			xmlDom.loadContent(param);

			beanResult = (gbResultsAnalysis) mc.getClassInstance();
		} catch (XmlFileException x) {
			throw new PcsEstiClientException(2, "loadXmlDataToBean(String)", x
					.toString());
		}

	}

	private void loadXmlDataToBean() {
		// Nothing is loaded for FAST results
	}

}
