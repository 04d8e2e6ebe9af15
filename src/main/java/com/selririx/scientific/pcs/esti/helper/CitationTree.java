package com.selririx.scientific.pcs.esti.helper;

import com.isinet.esti.xrpc.ESTIClient;
import com.isinet.esti.xrpc.protocol.XRPCCall;
import com.isinet.esti.xrpc.protocol.XRPCCallListener;
import com.selririx.scientific.pcs.esti.EstiEnumType;
import com.selririx.scientific.pcs.esti.PcsAPI;
import com.selririx.scientific.pcs.esti.PcsEstiClientException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class is used to obtain complete citation tree (forward/backward). It
 * allows users to enter the GB database ids of a reference, choose either a
 * forward or backward citation tree, and then generate the chosen tree.
 */
public class CitationTree {
	static final Logger LOG = Logger.getLogger(CitationTree.class.getName());

	/**
	 * Obtain the first level cited reference XML data.
	 * @param client
	 * @param dbId
	 * @param recId
	 * @param yearSpan
	 * @param dirType
	 * @param handler
	 * @param mapCache
	 * @throws PcsEstiClientException
	 */
	public static void firstLevelCitedRefCall(ESTIClient client, String dbId,
			String recId, String yearSpan, EstiEnumType.CitationTreeDirection dirType,
			XRPCCallListener handler, HashMap<String, String> mapCache)
			throws PcsEstiClientException {
		LOG.debug("The scope for forward citation [Times Cited] is:" + yearSpan);
		// Passing true for isMain makes this store only the "main" record XML and return before
		// any backward lookup.
		firstLevelCitingRefCall(client, dbId, recId, dirType, true, mapCache,
				null);

		HashMap paramMap = new HashMap(2);
		StringBuffer queryBuf = new StringBuffer("<query><cedge>");
		queryBuf.append(recId);
		queryBuf.append("</cedge></query>");

		paramMap.put("DatabaseID", dbId);
		paramMap.put("QueryString", queryBuf.toString());
		paramMap.put("Editions", null);
		paramMap.put("TimeSpan", yearSpan);
		paramMap.put("TimeSpanType", "years");
		// Search results are capped at 100000 records.
		paramMap.put("MaxSearch", "100000");

		XRPCCall call = PcsAPI.databaseSearchDb(paramMap, handler);
		String el;
		if ((el = call.getErrorCode()) != null)
			throw new PcsEstiClientException(1,
					"firstLevelCitedRefCall(ESTIClient, String, String, String, String, EstiEnumType.CitationTreeDirection, XRPCCallListener)",
					"(" + el + ") " + call.getErrorMessage());
		if (client.invoke(call) == false) {
			throw new PcsEstiClientException(2,
					"firstLevelCitedRefCall(ESTIClient, String, String, String, String, EstiEnumType.CitationTreeDirection, XRPCCallListener)",
					"(" + client.getFirstErrorCode() + ") "
							+ client.getFirstError());
		}
		// Stores null when the search status is missing or non-zero or no record count comes back,
		// and "" when zero records are available.
		mapCache.put("forward", secondLevelCitedRefCall(client, call, recId));
	}

	/**
	 * Obtain the first level citing reference XML data.
	 * @param client
	 * @param dbId
	 * @param recId
	 * @param dirType
	 * @param isMain
	 * @param mapCache
	 * @param loopList
	 * @throws PcsEstiClientException
	 */
	public static void firstLevelCitingRefCall(ESTIClient client, String dbId,
			String recId, EstiEnumType.CitationTreeDirection dirType, boolean isMain,
			HashMap mapCache, ArrayList loopList) throws PcsEstiClientException {
		String[] info = { "times_cited", "nowait", "get_parent" };

		// The record itself is fetched for backward trees or when called as the main record;
		// forward non-main calls skip straight to the backward lookup.
		if ((dirType == EstiEnumType.CitationTreeDirection.backward) || isMain) {
			XRPCCall call = PcsAPI.databaseRetrieveById("records", dbId, recId,
					null, info);
			String el;
			if ((el = call.getErrorCode()) != null) {
				throw new PcsEstiClientException(1,
						"firstLevelCitingRefCall(String, String, EstiEnumType.CitationTreeDirection, boolean)",
						"(" + el + ") " + call.getErrorMessage());
			}
			if (client.invoke(call) == false)
				throw new PcsEstiClientException(2,
						"firstLevelCitingRefCall(String, String, EstiEnumType.CitationTreeDirection, boolean)",
						"(" + client.getFirstErrorCode() + ") "
								+ client.getFirstError());
			mapCache.put("main", call.getReturnValue().toString());
		}
		if (isMain) {
			return;
		}
		mapCache.put("backward",
				secondLevelCitingRefCall(client, dbId, recId, loopList));
	}

	/**
	 * Get the next generation record IDs.
	 * This logic may non-complete, please check and enhance by oneself.
	 * @param xmlForward
	 * @param xmlBackward
	 * @param arrayForward
	 * @param arrayBackward
	 */
	public static void getNextGenerationRefRecid(String xmlForward,
			String xmlBackward, ArrayList arrayForward, ArrayList arrayBackward) {
		try {
			if (arrayBackward != null) {
				int indexRef1 = xmlBackward.indexOf("<refs");
				if (indexRef1 == -1) {
					return;
				}
				int indexRef2 = xmlBackward.indexOf("</refs>", indexRef1);
				indexRef1 = xmlBackward.indexOf("<ref>", indexRef1);
				// If "</refs>" is missing or lies before the first "<ref>", substring throws and
				// the catch below only logs it, leaving the list as filled so far.
				String xmlTemp = xmlBackward.substring(indexRef1, indexRef2);
				// StringTokenizer treats "<ref>" as a set of single delimiter characters, so any
				// of '<', 'r', 'e', 'f', '>' splits a token; tokens of one character or less are
				// dropped.
				StringTokenizer st = new StringTokenizer(xmlTemp, "<ref>");

				while (st.hasMoreTokens()) {
					xmlTemp = st.nextToken().trim();
					if (xmlTemp.length() > 1) {
						arrayBackward.add(xmlTemp);
					}
				}
				LOG.debug("Backward ArrayList:" + arrayBackward.toString());
			}
			if (arrayForward != null) {
				String tag = "\" recid=\"";
				int indexRef1 = xmlForward.indexOf(tag);
				int indexRef2 = 0;
				// Each recid value follows a closing quote of the previous attribute; duplicates
				// are skipped so the forward list keeps first-seen order.
				while (indexRef1 > -1) {
					indexRef2 = xmlForward.indexOf("\"", indexRef1 + tag.length());
					String xmlTemp = xmlForward.substring(indexRef1 + tag.length(), indexRef2);
					if (!arrayForward.contains(xmlTemp)) {
						arrayForward.add(xmlTemp);
					}
					indexRef1 = xmlForward.indexOf(tag, indexRef2);
				}
				LOG.debug("Forward ArrayList:" + arrayForward.toString());
			}
		} catch (StringIndexOutOfBoundsException e) {
			LOG.warn(e.toString() + "\nThe XML:" + xmlForward + "\n"
					+ xmlBackward);
		}
	}

	/**
	 * Call the cited references for loop call.
	 * @param client
	 * @param dbId
	 * @param loopList
	 * @param mapCache
	 * @throws PcsEstiClientException
	 */
	public static void loopCitingRefCall(ESTIClient client, String dbId,
			ArrayList loopList, HashMap<String, String> mapCache)
			throws PcsEstiClientException {
		String[] info = { "times_cited", "nowait", "get_parent" };

		int len = loopList.size();
		int counter = 1;
		// One call per id in loopList is built and invoked as a batch; an empty loopList makes
		// counter==1 never reached and appends nothing.
		ArrayList callList = PcsAPI.databaseRetrieveById("records", dbId,
				loopList, null, info);
		if (client.invoke(callList) == false) {
			throw new PcsEstiClientException(2,
					"loopCitingRefCall(ESTIClient, String, ArrayList)",
					"(" + client.getFirstErrorCode() + ") "
							+ client.getFirstError());
		}
		StringBuffer buffer = new StringBuffer();
		for (Iterator it = callList.iterator(); it.hasNext();) {
			XRPCCall call = (XRPCCall) it.next();
			String xmlTemp = call.getReturnValue().toString();
			if (len > 1 && xmlTemp.indexOf("<gb_results>") > -1) {
				int i = xmlTemp.indexOf("</gb_results>");
				// Results are spliced into one document: the first keeps its opening tag and drops
				// its closing one, the last drops its opening tag and keeps its closing one,
				// middle ones drop both. A single result is already the whole document and is
				// kept as it came.
				if (counter == 1)
					xmlTemp = xmlTemp.substring(0, i);
				else if (counter == len) {
					xmlTemp = xmlTemp
							.substring("<gb_results>".length() + 1, xmlTemp
									.lastIndexOf("</gb_results>")
									+ "</gb_results>".length());
				} else {
					xmlTemp = xmlTemp.substring("<gb_results>".length() + 1, i);
				}
			}
			buffer.append(xmlTemp);
			counter++;
		}
		String leftXml = "";
		if (mapCache.containsKey("backward"))
			leftXml = mapCache.get("backward");
		// New XML is appended after any existing backward XML rather than replacing it.
		mapCache.put("backward", leftXml + buffer.toString());
	}

	/**
	 * Do usage report
	 * @param client      The ESTI client.
	 * @param forwardNum  The recId number of forward this time.
	 * @param backwardNum The recId number of backward this time.
	 * @return int, times of reported.
	 * @throws PcsEstiClientException
	 */
	public static int usageReport(ESTIClient client, int forwardNum,
			int backwardNum) throws PcsEstiClientException {
		// A backwardNum of 9999 reports a view of forwardNum records
		if (backwardNum == 9999) {
			HashMap events = new HashMap();
			events.put("count", new Integer(forwardNum));
			if (client.invoke(PcsAPI.logEvents("event_record_view", events)) == false) {
				throw new PcsEstiClientException(3,
						"usageReport(ESTIClient, int, int)", "("
								+ client.getFirstErrorCode() + ") "
								+ client.getFirstError());
			}
			return 1;
		}
		int num = 0;
		// Citation events: 1 for (1,0) or (0,1), 2 for (1,1), (2,0) or (0,2), and 4 for every
		// other pair, including (0,0). Example: (3,1) gives 4 citation and 2 query events,
		// returning 6.
		if (((forwardNum == 1) && (backwardNum == 0))
				|| ((forwardNum == 0) && (backwardNum == 1))) {
			num = 1;
		} else if ((forwardNum == 1) && (backwardNum == 1)) {
			num = 2;
		}
		if (num == 0) {
			if (((forwardNum == 2) && (backwardNum == 0))
					|| ((forwardNum == 0) && (backwardNum == 2))) {
				num = 2;
			} else {
				num = 4;
			}
		}

		XRPCCall citation = PcsAPI.logEvents("event_citation", null);
		for (int i = 0; i < num; i++) {
			if (client.invoke(citation) == false) {
				throw new PcsEstiClientException(1,
						"usageReport(ESTIClient, int, int)", "("
								+ client.getFirstErrorCode() + ") "
								+ client.getFirstError());
			}
		}
		// One query event when either side is zero or negative, otherwise two.
		int queryNum = ((forwardNum <= 0) || (backwardNum <= 0)) ? 1 : 2;
		citation = PcsAPI.logEvents("event_query", null);
		for (int j = 0; j < queryNum; j++) {
			if (client.invoke(citation) == false) {
				throw new PcsEstiClientException(2,
						"usageReport(ESTIClient, int, int)", "("
								+ client.getFirstErrorCode() + ") "
								+ client.getFirstError());
			}
		}
		return num + queryNum;
	}

	/**
	 * Obtain the second level cited reference XML data.
	 * @param client
	 * @param call
	 * @param recId
	 * @return
	 * @throws PcsEstiClientException
	 */
	static String secondLevelCitedRefCall(ESTIClient client, XRPCCall call,
			String recId) throws PcsEstiClientException {
		String[] info = { "times_cited", "nowait", "get_parent" };
		String[] none = new String[0];
		try {
			HashMap map = (HashMap) call.getReturnValue();
			Object obj = map.get("Status");
			int recordAvailable = 0;

			// Only a Status of 0 leads to a retrieve; any other status, or no status, returns
			// null.
			if (obj != null && Integer.parseInt(obj.toString()) == 0) {
				obj = map.get("RecordsAvailable");

				if (obj == null)
					return null;

				recordAvailable = Integer.parseInt(obj.toString());
				obj = map.get("ResultSetID");
				String databaseSetId = obj.toString();
				LOG.info("Recid=" + recId + ", RecordsAvailable="
						+ recordAvailable + ", ResultSetID=" + databaseSetId);

				if (recordAvailable == 0)
					return "";

				HashMap maxRecords = new HashMap();
				maxRecords.put("FirstRecord", new Integer(1));
				// All available records are retrieved in a single range from 1 to the count.
				maxRecords.put("LastRecord", new Integer(recordAvailable));

				XRPCCall next = PcsAPI.databaseRetrieve(databaseSetId,
						maxRecords, info, none);
				String el;
				if ((el = next.getErrorCode()) != null) {
					throw new PcsEstiClientException(1,
							"secondLevelCitedRefCall(XRPCCall)",
							"(" + el + ") " + next.getErrorMessage());
				} else if (client.invoke(next) == false) {
					throw new PcsEstiClientException(2,
							"secondLevelCitedRefCall(XRPCCall)", "("
									+ client.getFirstErrorCode() + ") "
									+ client.getFirstError());
				}
				return next.getReturnValue().toString();
			}

		} catch (ClassCastException cex) {
			throw new PcsEstiClientException(1,
					"secondLevelCitedRefCall(XRPCCall)", "(PEC-0005) "
							+ cex.toString());
		} catch (NumberFormatException nex) {
			throw new PcsEstiClientException(2,
					"secondLevelCitedRefCall(XRPCCall)", "(PEC-0005) "
							+ nex.toString());
		}

		return null;
	}

	/**
	 * Obtain the second level citing reference XML data.
	 * @param client
	 * @param dbId
	 * @param recId
	 * @param loopList
	 * @return
	 * @throws PcsEstiClientException
	 */
	static String secondLevelCitingRefCall(ESTIClient client, String dbId,
			String recId, ArrayList loopList) throws PcsEstiClientException {
		XRPCCall call = PcsAPI.databaseRetrieveById("references", dbId, recId,
				null, new String[] { "times_cited", "cited_title", "cited_work" });

		String el;
		if ((el = call.getErrorCode()) != null) {
			throw new PcsEstiClientException(1,
					"secondLevelCitingRefCall(XRPCCall)",
					"(" + el + ") " + call.getErrorMessage());
		} else if (client.invoke(call) == false) {
			throw new PcsEstiClientException(2,
					"secondLevelCitingRefCall(XRPCCall)",
					"(" + client.getFirstErrorCode() + ") "
							+ client.getFirstError());
		}

		String xml = call.getReturnValue().toString();
		String workVal = analyzeRtrvByIdRef(xml, loopList);
		// When no hot record is present, the raw reference XML is returned unchanged.
		if (workVal == null) {
			workVal = xml;
		}
		return workVal;
	}

	private static String analyzeRtrvByIdRef(String xml, ArrayList loopList) {
		String retval = null;

		// Without a loop list or any hot="yes" marker the method returns null, so the references
		// are kept as they came.
		if (loopList == null || (xml.indexOf("hot=\"yes\"")) == -1) {
			return retval;
		}
		StringBuffer buffer = new StringBuffer("<gb_results>");

		int idx1, idx2;
		String rWord = "recid=\"";
		String temp;
		for (idx1 = xml.indexOf("<REC"); idx1 > -1; idx1 = xml.indexOf(
				"<REC", idx2)) {
			idx2 = xml.indexOf("</REC>", idx1);
			temp = xml.substring(idx1, idx2 + "</REC>".length());
			// Records marked hot="no" are kept in the output; the rest only contribute their recid
			// to loopList.
			if (temp.indexOf("hot=\"no\"") > -1) {
				buffer.append("\n").append(temp);
			} else {
				// Hot records are collected for the next loop call
				int idStart = temp.indexOf(rWord) + rWord.length();
				loopList.add(temp.substring(idStart, temp.indexOf("\"", idStart)));
			}
		}
		LOG.info("backward package list:" + loopList.toString());
		LOG.debug("size of retval = " + buffer.length() + " vs. "
				+ "<gb_results>".length());
		// Only the opening tag in the buffer means every record was hot, so "" is returned instead
		// of an empty wrapper.
		if (buffer.length() == "<gb_results>".length())
			return "";
		buffer.append("\n").append("</gb_results>");
		return buffer.toString();
	}

}
