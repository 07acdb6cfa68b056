/*
 * Holds three int values for text, title and icon, set through chained setters that return the
 * same instance; any value never set stays 0.
 */
package ir.zallenix.app.models;

public class IntroModel {
    int text;
    int title;
    int icon;

    public int getText() {
        return text;
    }

    public IntroModel setText(int text) {
        this.text = text;
        return this;
    }
    public int getTitle() {
        return title;
    }

    public IntroModel setTitle(int title) {
        this.title = title;
        return this;
    }
    public int getIcon() {
        return icon;
    }

    public IntroModel setIcon(int icon) {
        this.icon = icon;
        return this;
    }
}
