/*
 * Describes one menu entry by text, icon, count, action id and color, with chained setters that
 * return the same instance.
 */
package ir.zallenix.app.models;

public class MenuModel {

    String text;
    String icon;
    int count;
    int actionId;
    int color;

    public String getText() {
        // A null text reads as a single space rather than null, so callers can use the result
        // without a null check.
        return text != null ? text : " ";
    }

    public MenuModel setText(String text) {
        this.text = text;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public MenuModel setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public int getActionId() {
        return actionId;
    }

    public MenuModel setActionId(int actionId) {
        this.actionId = actionId;
        return this;
    }

    public int getCount() {
        return count;
    }

    public MenuModel setCount(int count) {
        this.count = count;
        return this;
    }

    public int getColor() {
        return color;
    }

    public MenuModel setColor(int color) {
        this.color = color;
        return this;
    }
}
