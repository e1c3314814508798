/*
 * Holds the details of one scheme: its number, gold weight and rate, amounts, instalment count and
 * dates. Every value is kept as a string and nothing here parses or checks it.
 */
package app.collection.activescheme.model;

import app.util.AppUtils;

/**
 * All scheme details are held as strings. toString leaves out schemeMode, schemeGroupCode,
 * lastPaidDate and convWt.
 */
public class SchemeDetailsModel {
	public String schemeNo, goldWeight, closingDate, goldRate, schemeMode, schemeGroupCode, lastPaidDate, convWt, totalAmount,
			oneTimePayAmount, noOfInstallments, dueDate, issueDate;

	/**
	 * Fields are printed in a different order from their declaration, with dueDate before
	 * noOfInstallments and closingDate last. Some labels are shortened, such as oneTimePayAmt and
	 * noOfInst.
	 */
	@Override
	public String toString() {
		StringBuilder builder = AppUtils.startBuilder("SchemeDetailsModel{schemeNo='");
		AppUtils.appendQuoted(builder, schemeNo, '\'', ", goldWeight='");
		AppUtils.appendQuoted(builder, goldWeight, '\'', ", goldRate='");
		AppUtils.appendQuoted(builder, goldRate, '\'', ", totalAmount='");
		AppUtils.appendQuoted(builder, totalAmount, '\'', ", oneTimePayAmt='");
		AppUtils.appendQuoted(builder, oneTimePayAmount, '\'', ", DueDate='");
		AppUtils.appendQuoted(builder, dueDate, '\'', ", noOfInst='");
		AppUtils.appendQuoted(builder, noOfInstallments, '\'', ", issueDate='");
		AppUtils.appendQuoted(builder, issueDate, '\'', ", closingDate='");
		return builder.append(closingDate).append('\'').append('}').toString();
	}
}
