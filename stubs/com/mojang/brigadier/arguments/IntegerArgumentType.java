// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;

    private IntegerArgumentType(int minimum) { this.minimum = minimum; }

    public static IntegerArgumentType integer() { return new IntegerArgumentType(Integer.MIN_VALUE); }

    public static IntegerArgumentType integer(int min) { return new IntegerArgumentType(min); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override
    public Integer parse(String word) {
        try {
            int value = Integer.parseInt(word);
            // A value below the minimum gives null here, whereas Brigadier throws an
            // integer-too-low syntax error.
            return value >= minimum ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
