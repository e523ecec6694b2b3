// Stand-in for Minecraft's ChatFormatting.
package net.minecraft;

public enum ChatFormatting { GREEN, RED, DARK_RED, DARK_PURPLE, AQUA, DARK_GRAY, WHITE, GRAY, BOLD, LIGHT_PURPLE }
