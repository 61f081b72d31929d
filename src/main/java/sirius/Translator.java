/*
 * Looks up display strings in a ResourceBundle and falls back to the key itself when the key is
 * missing or the no-arg constructor left no bundle. Both translate variants fall back the same
 * way, but the one-argument form also reports each miss.
 */
package sirius;

import java.util.ResourceBundle;

public final class Translator {
    private ResourceBundle bundle = null;

    public Translator(String bundlePath) {
        this.bundle = ResourceBundle.getBundle(bundlePath);
    }

    public Translator() {
    }

    public final String translate(String name) {
        String result;
        try {
            result = this.bundle.getString(name);
        } catch (Exception e) {
            result = name;
            // The miss is printed as "name =" on standard output, once per lookup.
            System.out.println(name + " =");
        }

        return result;
    }

    public final String translate(String name, boolean required) {
        String result;
        try {
            result = this.bundle.getString(name);
        } catch (Exception e) {
            result = name;
        }

        return result;
    }
}
