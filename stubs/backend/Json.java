// Part of a stand-in for the recharge app's back-end server, which can't be had.
// Hand-written JSON output: objects whose values are all strings, and arrays of such objects.
package backend;

import java.util.List;

final class Json {
    private Json() {
    }

    /** A JSON string literal. */
    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : (s == null ? "" : s).toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.append('"').toString();
    }

    /** An object from key, value, key, value, ...; every value is written as a string. */
    static String obj(String... keyValues) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (i > 0) {
                b.append(',');
            }
            b.append(str(keyValues[i])).append(':').append(str(keyValues[i + 1]));
        }
        return b.append('}').toString();
    }

    /** An array of already written JSON values. */
    static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }
}
