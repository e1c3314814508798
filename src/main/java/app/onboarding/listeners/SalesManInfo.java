/*
 * Holds one salesman's name, id and code as plain public fields.
 */
package app.onboarding.listeners;

public class SalesManInfo {
    public String name;
    public String id;
    public String code;
}
