// Stand-in for the TextDrawable library's ColorGenerator (com.amulyakhare.textdrawable.util): the
// library isn't served by any registry here. Picks a colour of a fixed palette by the key's hash,
// so one key always gets one colour.
package com.amulyakhare.textdrawable.util;

public final class ColorGenerator {
    /** Material design 500 shades. */
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[] {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
            0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFFF9800,
            0xFFFF5722, 0xFF795548, 0xFF607D8B});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors[Math.floorMod(key.hashCode(), colors.length)];
    }
}
