/*
 * Part of the stand-in for the venue's services (see StubServer): a small JSON writer.
 */
package venue;

class Json {
    private final StringBuilder out = new StringBuilder();
    private boolean first = true;

    Json open(char bracket) {
        comma();
        out.append(bracket);
        first = true;
        return this;
    }

    Json close(char bracket) {
        out.append(bracket);
        first = false;
        return this;
    }

    Json key(String name) {
        comma();
        string(name);
        out.append(':');
        first = true;
        return this;
    }

    Json value(String text) {
        comma();
        string(text == null ? "" : text);
        first = false;
        return this;
    }

    Json field(String name, String text) {
        return key(name).value(text);
    }

    private void comma() {
        if (!first) out.append(',');
        first = false;
    }

    private void string(String text) {
        out.append('"');
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        out.append('"');
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
