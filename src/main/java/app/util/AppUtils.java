/*
 * Static helpers with no state between calls. The string helpers return a builder followed by two
 * strings, or return new builders. The text helpers read the length or content of CharSequence and
 * TextView values. The request helpers show a LoadingDialog before returning a new ApiRequest. No
 * argument is null-checked.
 */
package app.util;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.network.ApiRequest;
import app.ui.util.LoadingDialog;
import ui.terms.TermsItem;

/**
 * Small helpers the screens share: string and URL building, text checks on input boxes, adapter
 * inflation, the request factory and preference writes. Several names do the same thing; each
 * caller keeps the one it was written with.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** Returns {@code builder} + {@code first} + {@code second}, e.g. the base URL and a PHP name. */
    public static String concat(StringBuilder builder, String first, String second) {
        // The builder is appended to, not copied. With builder "a", concat(b, "x", "y") returns
        // "axy", and a second identical call returns "axyxy".
        return builder.append(first).append(second).toString();
    }

    public static String append(StringBuilder builder, String first, String second) {
        return concat(builder, first, second);
    }

    public static String appendAll(StringBuilder builder, String first, String second) {
        return concat(builder, first, second);
    }

    public static String buildString(StringBuilder builder, String first, String second) {
        return concat(builder, first, second);
    }

    public static String buildUrl(StringBuilder builder, String first, String second) {
        return concat(builder, first, second);
    }

    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder createBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newUrlBuilder(String start) {
        return new StringBuilder(start);
    }

    public static void appendQuoted(StringBuilder builder, String value, char quote, String next) {
        // Writes value, then the quote character, then next, with no opening quote.
        // appendQuoted(b, "id", '\'', ",") adds id', to the builder.
        builder.append(value).append(quote).append(next);
    }

    public static String joinNumbers(String first, int firstNumber, String second, int secondNumber) {
        // The numbers are joined by string concatenation, so joinNumbers("p", 1, "q", 20) gives
        // "p1q20".
        return first + firstNumber + second + secondNumber;
    }

    /** True when the box holds nothing but white space. */
    public static boolean isEmpty(TextView box) {
        return box.getText().toString().trim().isEmpty();
    }

    /**
     * There is no trimming here, so a box holding two spaces is not empty, although isEmpty
     * reports it as empty.
     */
    public static boolean isEmptyText(TextView box) {
        return box.getText().toString().isEmpty();
    }

    public static boolean isEmptyText(TextView box, String text) {
        // Compares the whole box text with text exactly, the same test as textEquals.
        return box.getText().toString().equals(text);
    }

    public static boolean textEquals(TextView box, String text) {
        return box.getText().toString().equals(text);
    }

    public static boolean isPinInvalid(TextView box) {
        // True only for zero characters, so a single space returns false.
        return box.getText().toString().isEmpty();
    }

    public static int textLength(CharSequence text) {
        // getTextState, digitState, pinLength, length and getLength all return this same character
        // count. The pin watchers compare it with 0 and 1.
        return text.length();
    }

    public static int textLength(TextView box) {
        return box.length();
    }

    public static int getLength(CharSequence text) {
        return text.length();
    }

    public static int length(CharSequence text) {
        return text.length();
    }

    public static int lengthOf(TextView box) {
        return box.length();
    }

    public static int pinLength(CharSequence text) {
        return text.length();
    }

    public static int digitState(CharSequence text) {
        return text.length();
    }

    public static int getTextState(CharSequence text) {
        return text.length();
    }

    public static String getText(TextView box) {
        return box.getText().toString();
    }

    public static String textOf(TextView box) {
        return box.getText().toString();
    }

    public static String getTrimmedText(TextView box) {
        return box.getText().toString().trim();
    }

    /** Adds the box's text to {@code builder}, e.g. to join the digits of a PIN. */
    public static void appendText(TextView box, StringBuilder builder) {
        builder.append(box.getText().toString());
    }

    public static void appendTrimmed(TextView box, StringBuilder builder) {
        builder.append(box.getText().toString().trim());
    }

    public static void appendTrimmedText(TextView box, StringBuilder builder) {
        builder.append(box.getText().toString().trim());
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // The inflater comes from the parent's context. root supplies the layout params, and
        // attach decides whether the view is added to root at once.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** Shows the loading dialog and returns a new request; the request's callbacks dismiss it. */
    public static ApiRequest createRequest(LoadingDialog dialog) {
        // newRequest, withDialog and newRequestWithDialog all route here, so every call through
        // any of the four shows the dialog.
        dialog.show();
        return new ApiRequest();
    }

    public static ApiRequest newRequest(LoadingDialog dialog) {
        return createRequest(dialog);
    }

    public static ApiRequest withDialog(LoadingDialog dialog) {
        return createRequest(dialog);
    }

    public static ApiRequest newRequestWithDialog(LoadingDialog dialog) {
        return createRequest(dialog);
    }

    public static void addTerm(String text, ArrayList<TermsItem> terms) {
        // Wraps the text in a new TermsItem and appends it at the end of terms. Insertion order is
        // kept, and a duplicate text is added again.
        terms.add(new TermsItem(text));
    }

    public static void putPreference(SharedPreferences prefs, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value. savePref delegates here.
        prefs.edit().putString(key, value).apply();
    }

    public static void savePref(SharedPreferences prefs, String key, String value) {
        putPreference(prefs, key, value);
    }
}
