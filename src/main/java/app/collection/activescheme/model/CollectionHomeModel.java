/*
 * Holds one scheme a customer has joined, with every value except the two image resource ids
 * stored as a string.
 */
package app.collection.activescheme.model;

import app.util.AppUtils;

public class CollectionHomeModel {
	/**
	 * The adapter loads schemeImage for ordinary rows and schemeImageSelected for the highlighted
	 * row.
	 */
	public int schemeImage, schemeImageSelected;
	/**
	 * schemeTotalPrice is parsed as a double when a row is bound, so it has to hold a plain
	 * number.
	 */
	public String joinId, schemeNo, schemeName, schemeTotalPrice, mobile, branchId, branchName, noOfInstallments,
			installAmount, subId, merchantCode;
	/**
	 * Labels do not always match field names (schemeImageSel, joinID, branchID, subID), and
	 * merchantCode is not printed.
	 */
	@Override
	public String toString() {
		StringBuilder builder = AppUtils.startBuilder("CollectionHomeModel{schemeImage=");
		builder.append(schemeImage);
		builder.append(", schemeImageSel=");
		builder.append(schemeImageSelected);
		builder.append(", joinID='");
		AppUtils.appendQuoted(builder, joinId, '\'', ", schemeNo='");
		AppUtils.appendQuoted(builder, schemeNo, '\'', ", schemeName='");
		AppUtils.appendQuoted(builder, schemeName, '\'', ", schemeTotalPrice='");
		AppUtils.appendQuoted(builder, schemeTotalPrice, '\'', ", mobile='");
		AppUtils.appendQuoted(builder, mobile, '\'', ", branchID='");
		AppUtils.appendQuoted(builder, branchId, '\'', ", branchName='");
		AppUtils.appendQuoted(builder, branchName, '\'', ", noOfInstallments='");
		AppUtils.appendQuoted(builder, noOfInstallments, '\'', ", installAmount='");
		AppUtils.appendQuoted(builder, installAmount, '\'', ", subID='");
		return builder.append(subId).append('\'').append('}').toString();
	}
}
