// Stand-in for the game: a chat text, kept as the plain string with its colour codes.
package net.minecraft.network.chat;

public final class Component {

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() { return text; }
}
