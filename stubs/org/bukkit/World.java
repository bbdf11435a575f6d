/* Stand-in for the Bukkit API's World: every block is AIR until set. */
package org.bukkit;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import org.bukkit.block.Block;

public class World {

    // blocks by [x, y, z], sorted by x, then y, then z
    private final ConcurrentSkipListMap<List<Integer>, Block> blocks = new ConcurrentSkipListMap<>(
            Comparator.comparing((List<Integer> key) -> key.get(0)).thenComparing(key -> key.get(1)).thenComparing(key -> key.get(2)));

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block());
    }

    public ConcurrentSkipListMap<List<Integer>, Block> getBlocks() {
        return blocks;
    }
}
