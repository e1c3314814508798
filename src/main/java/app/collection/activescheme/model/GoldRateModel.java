/*
 * Holds a gold rate with its date, time, weight and total price, all as strings.
 */
package app.collection.activescheme.model;

import app.util.AppUtils;

public class GoldRateModel {
	public String goldRate, goldRateDate, goldRateTime, goldRateWeight, goldRateTotalPrice;

	/**
	 * Every label in the output carries underscores, such as gold_Rate_Date, so it does not match
	 * the field names.
	 */
	@Override
	public String toString() {
		StringBuilder builder = AppUtils.startBuilder("GoldRateModel{gold_Rate='");
		AppUtils.appendQuoted(builder, goldRate, '\'', ", gold_Rate_Date='");
		AppUtils.appendQuoted(builder, goldRateDate, '\'', ", gold_Rate_Time='");
		AppUtils.appendQuoted(builder, goldRateTime, '\'', ", gold_Rate_Weight='");
		AppUtils.appendQuoted(builder, goldRateWeight, '\'', ", gold_rate_Total_Price='");
		return builder.append(goldRateTotalPrice).append('\'').append('}').toString();
	}
}
