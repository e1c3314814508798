package app.collection.notification;

import app.util.AppUtils;

/**
 * Holds one notification: an int image resource plus its time, code, heading, description, id,
 * scheme and read flag as strings.
 */
public class NotificationModel {
	public int image;
	public String time, code, heading, desc, id, scheme, readFlag;

	/**
	 * Labels use a "not" prefix, such as notTime and notReadFlag, rather than the field names.
	 */
	@Override
	public String toString() {
		StringBuilder builder = AppUtils.startBuilder("NotificationModel{notImage=");
		builder.append(image);
		builder.append(", notTime='");
		AppUtils.appendQuoted(builder, time, '\'', ", notCode='");
		AppUtils.appendQuoted(builder, code, '\'', ", notHead='");
		AppUtils.appendQuoted(builder, heading, '\'', ", notDesc='");
		AppUtils.appendQuoted(builder, desc, '\'', ", notID='");
		AppUtils.appendQuoted(builder, id, '\'', ", notScheme='");
		AppUtils.appendQuoted(builder, scheme, '\'', ", notReadFlag='");
		return builder.append(readFlag).append('\'').append('}').toString();
	}
}
