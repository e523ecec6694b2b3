// Stand-in for Brigadier's ArgumentType.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** The value read from one word, or null when the word doesn't fit. */
    T parse(String word);
}
