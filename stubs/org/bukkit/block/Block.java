/* Stand-in for the Bukkit API's Block: one block of a World, which holds it. */
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

    private volatile Material type = Material.AIR;

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    // the stand-in world keeps no data values, and has no physics to apply
    public void setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        setType(Material.getMaterial(type));
    }
}
