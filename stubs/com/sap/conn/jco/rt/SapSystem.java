/*
 * Stands in for the SAP system behind SAP JCo: the function modules the definition file names
 * by handler, each computing its results from its imports.
 */
package com.sap.conn.jco.rt;

import com.sap.conn.jco.JCoException;

import java.util.Date;
import java.util.regex.Pattern;

class SapSystem {

	private SapSystem() {
	}

	static void run(StandInFunction function, StandInDestination destination) throws JCoException {
		switch (function.getHandler()) {
		case "echo":
			echo(function, destination);
			break;
		case "split":
			split(function);
			break;
		case "sum":
			sum(function);
			break;
		default:
			throw new JCoException(String.format("function %s: handler %s is not implemented", function.getName(), function.getHandler()));
		}
	}

	/**
	 * Connection test: ECHOTEXT repeats REQUTEXT, RESPTEXT tells which system answered and what
	 * it received.
	 */
	private static void echo(StandInFunction function, StandInDestination destination) throws JCoException {
		String text = (String) function.getImportParameterList().getValue("REQUTEXT");
		StandInRecord exports = function.getExportParameterList();
		exports.setValue("ECHOTEXT", text);
		exports.setValue("RESPTEXT", String.format("system %s client %s on %s for %s: %d chars, reversed %s",
			destination.getProperties().getProperty("jco.client.sysid", "-"), destination.getProperties().getProperty("jco.client.client", "-"),
			destination.getHost(), destination.getName(), text.length(), new StringBuilder(text).reverse()));
	}

	/**
	 * Splits TEXT at SEPARATOR (blank: at white space) into one WORDS row per word, keeping words of
	 * at least OPTIONS-MIN_LENGTH characters, upper-cased when OPTIONS-UPPERCASE is X; exports the
	 * count, the longest word and the summed length.
	 */
	private static void split(StandInFunction function) {
		StandInRecord imports = function.getImportParameterList();
		String text = (String) imports.getValue("TEXT");
		String separator = (String) imports.getValue("SEPARATOR");
		StandInRecord options = (StandInRecord) imports.getValue("OPTIONS");
		boolean upperCase = "X".equals(options.getValue("UPPERCASE"));
		int minLength = (Integer) options.getValue("MIN_LENGTH");
		StandInRecord words = (StandInRecord) function.getTableParameterList().getValue("WORDS");
		// WORDS is an output table: rows sent in are dropped first.
		words.deleteAllRows();

		int count = 0;
		int totalLength = 0;
		String longest = "";
		for (String part : text.trim().split(separator.isEmpty() ? "\\s+" : Pattern.quote(separator))) {
			String word = upperCase ? part.trim().toUpperCase() : part.trim();
			if (word.isEmpty() || word.length() < minLength) {
				continue;
			}
			count++;
			totalLength += word.length();
			longest = word.length() > longest.length() ? word : longest;
			words.appendRow();
			words.setValue("POS", count);
			words.setValue("WORD", word);
			words.setValue("LENGTH", word.length());
		}
		StandInRecord exports = function.getExportParameterList();
		exports.setValue("WORD_COUNT", count);
		exports.setValue("LONGEST", longest);
		exports.setValue("TOTAL_LENGTH", totalLength);
	}

	/**
	 * Adds up the VALUE of every AMOUNTS row into TOTAL, counts the rows in ROWS and exports the
	 * latest BOOKED date as LATEST.
	 */
	private static void sum(StandInFunction function) {
		StandInRecord amounts = function.getTableParameterList();
		StandInRecord rows = (StandInRecord) amounts.getValue("AMOUNTS");
		double total = 0;
		Date latest = null;
		for (int i = 0; i < rows.getNumRows(); i++) {
			rows.setRow(i);
			total += (Double) rows.getValue("VALUE");
			Date booked = (Date) rows.getValue("BOOKED");
			latest = booked != null && (latest == null || booked.after(latest)) ? booked : latest;
		}
		StandInRecord exports = function.getExportParameterList();
		exports.setValue("TOTAL", total);
		exports.setValue("ROWS", rows.getNumRows());
		exports.setValue("LATEST", latest);
	}
}
