/* Stand-in for the Bukkit API's Material: a short list of real block ids and one item. */
package org.bukkit;

public enum Material {
    AIR(0, 0, true), STONE(1, 0, true), DIRT(3, 0, true), WOOD(5, 0, true), WOOL(35, 0, true),
    GOLD_BLOCK(41, 0, true), IRON_SPADE(256, 250, false);

    private final int id;
    private final short maxDurability;
    private final boolean block;

    Material(int id, int maxDurability, boolean block) {
        this.id = id;
        this.maxDurability = (short) maxDurability;
        this.block = block;
    }

    public int getId() {
        return id;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public boolean isBlock() {
        return block;
    }

    // null for an id that no material has
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
