/*
 * Draws a design in the world by chaining rotating legs and placing blocks along the path the last
 * leg's tip traces, and can undo the newest drawing. start builds Leg objects from a design's leg
 * map and runs br off the main thread; each step turns every leg by its speeds, places each leg's
 * end relative to the previous one, the first relative to origin, then fills the blocks between
 * the tip's old and new positions. Before each block is changed its coordinates and type are
 * stored, one list per run in storedPoints, and undo restores the newest list and drops it.
 * isRunning is shared by the draw and undo tasks, and stop asks the draw loop to end at its next
 * step.
 */
package com.obdelio.rotatixforminecraft;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitScheduler;

public class Interactions {

    /**
     * Block id written by each drawing; setMaterial changes it.
     */
    private int id = 1;
    /**
     * Data value written together with id; setMaterial accepts 0 to 15 for blocks.
     */
    private byte durabillity = 0;
    /**
     * Centre of the design, set by setOrigin; only the first leg is placed relative to it.
     */
    SpherePoint origin = new SpherePoint();
    /**
     * Tip block before the current step, the far end of each drawn line.
     */
    private int prevX, prevY, prevZ;

    /**
     * Milliseconds: each draw step sleeps time / 5 (50 gives 10), and undo pauses for the full
     * time after more than 50 changed blocks.
     */
    private int time = 50;
    // set on the command thread and read by the tasks, and the other way round
    private volatile boolean stopThread = false, isRunning = false;
    Utilities util = new Utilities();
    BukkitScheduler scheduler;
    private int blockCounter = 0;
    private final Plugin plugin;
    private World world;
    /**
     * One list per run, each entry holding a changed block's coordinates and its type before the
     * change.
     */
    private final ArrayList<ArrayList<SpherePoint>> storedPoints;
    private ArrayList<Leg> legs;

    
    public Interactions(Plugin plugin) {
        legs = new ArrayList();
        storedPoints = new ArrayList();
        this.plugin = plugin;
    }

    public void setOrigin(int x, int y, int z) {
        origin.setX(x);
        origin.setY(y);
        origin.setZ(z);
    }

    public void start(final HashMap<String, HashMap<String, Double>> legData, World targetWorld) {
        double speedA, speedB;
        int length, designRadius = 0;
        SpherePoint point;
        // legs from a previous run must not be chained onto this design
        legs.clear();
        // Reads leg1 up to legN, where N is the map size, so the legs must be named with no gaps.
        for (int i = 1; i <= legData.size(); i++) {
            String key = "leg" + i;
            speedA = legData.get(key).get("speedA");
            speedB = legData.get(key).get("speedB");
            length = legData.get(key).get("length").intValue();

            // Starting ends lie along x at the running total of lengths plus .5, e.g. lengths 3
            // and 2 give 3.5 and 5.5; the first step moves every leg before any block is drawn.
            designRadius += length;

            point = new SpherePoint(designRadius + .5, origin.getY() + .5, origin.getZ() + .5);

            legs.add(new Leg(speedA, speedB, length, point));
        }

        world = targetWorld;
        // a stop typed while nothing was drawing must not end this run
        stopThread = false;
        // set before the task begins, so a start or undo typed meanwhile is refused at once
        isRunning = true;
        // The new list is added before the task starts, and the task always writes into the last
        // list.
        storedPoints.add(new ArrayList());
        scheduler = Bukkit.getServer().getScheduler();
        scheduler.runTaskAsynchronously(plugin, br);
    }

    public void stop() {
        stopThread = true;
    }

    BukkitRunnable br = new BukkitRunnable() {
        @Override
        public void run() {
            blockCounter = 0;
            isRunning = true;
            int iteration = 0;
            // One more than util.calculateIterations, because the first step only positions the
            // legs and draws nothing.
            int maxIterations = util.calculateIterations(legs) + 1;

            do {
                // Checked at the start of each step; the flag is reset so the next run is not
                // stopped at once.
                if (stopThread) {
                    stopThread = false;
                    try {
                        scheduler.cancelTask(br.getTaskId());
                    } catch (Exception ex) {
                    }
                    // cancelling does not end an already running async task
                    break;
                }

                iteration++;
                // Saves the tip's block before moving, so the line below joins the old and new tip
                // positions.
                prevX = legs.get(legs.size() - 1).XIntValue();
                prevY = legs.get(legs.size() - 1).YIntValue();
                prevZ = legs.get(legs.size() - 1).ZIntValue();

                for (int legIndex = 0; legIndex < legs.size(); legIndex++) {
                    // Angles grow by the speed each step without wrapping: speedA 5 gives 5, 10,
                    // 15 degrees.
                    legs.get(legIndex).degreeA = legs.get(legIndex).degreeA + legs.get(legIndex).speedA;
                    legs.get(legIndex).degreeB = legs.get(legIndex).degreeB + legs.get(legIndex).speedB;

                    if (legIndex == 0) { // origin
                        // Spherical placement: y = length·cos(B), z = length·sin(B)·sin(A), x =
                        // length·cos(A)·sin(B); with B 90 and A 0 the leg points length blocks
                        // along +x.
                        legs.get(legIndex).Y(origin.getY() + legs.get(legIndex).length * Math.cos(Math.toRadians(legs.get(legIndex).degreeB)));
                        legs.get(legIndex).Z(origin.getZ()
                                + legs.get(legIndex).length * Math.sin(Math.toRadians(legs.get(legIndex).degreeB))
                                * Math.sin(Math.toRadians(legs.get(legIndex).degreeA)));
                        legs.get(legIndex).X(origin.getX()
                                + legs.get(legIndex).length * Math.cos(Math.toRadians(legs.get(legIndex).degreeA))
                                * Math.sin(Math.toRadians(legs.get(legIndex).degreeB)));
                    } else {
                        // The previous leg has already moved this step, since legs are updated in
                        // order.
                        legs.get(legIndex).Y(legs.get(legIndex - 1).Y() + legs.get(legIndex).length * Math.cos(Math.toRadians(legs.get(legIndex).degreeB)));
                        legs.get(legIndex).Z(legs.get(legIndex - 1).Z()
                                + legs.get(legIndex).length * Math.sin(Math.toRadians(legs.get(legIndex).degreeB))
                                * Math.sin(Math.toRadians(legs.get(legIndex).degreeA)));
                        legs.get(legIndex).X(legs.get(legIndex - 1).X()
                                + legs.get(legIndex).length * Math.cos(Math.toRadians(legs.get(legIndex).degreeA))
                                * Math.sin(Math.toRadians(legs.get(legIndex).degreeB)));
                    }
                }

                if (iteration != 1) {
                    ArrayList<SpherePoint> points;
                    // Joins the new tip block to the old one using the points util.bresenham3D
                    // returns for those two ends.
                    points = util.bresenham3D(
                            legs.get(legs.size() - 1).XIntValue(), legs.get(legs.size() - 1).YIntValue(), legs.get(legs.size() - 1).ZIntValue(),
                            prevX, prevY, prevZ);

                    for (SpherePoint point : points) {
                        // The current type is stored before the block is overwritten on the next
                        // line, which is what undo later restores.
                        storedPoints.get(storedPoints.size()-1).add(new SpherePoint(point.getX(), point.getY(), point.getZ(),
                                world.getBlockAt((int) point.getX(), (int) point.getY(), (int) point.getZ()).getType()));
                        world.getBlockAt((int) point.getX(), (int) point.getY(), (int) point.getZ()).setTypeIdAndData(id, durabillity, true);
                    }
                }

                try {
                    // Integer division, so any time below 5 gives no pause.
                    Thread.sleep(time / 5);
                } catch (Exception ex) {
                }
            } while (iteration != maxIterations);
            // Cleared when the loop ends, whether by reaching maxIterations or by stop.
            isRunning = false;
        }
    };

    public boolean setMaterial(String argument, boolean isName) {
        if (isName) {
            for (Material mat : Material.values()) {
                // Matching ignores underscores and case, so "Stone_Brick" and "stonebrick" both
                // match STONE_BRICK; only block materials qualify, and data is left unchanged.
                if (mat.name().replace("_", "").toLowerCase().equals(argument.replace("_", "").toLowerCase())
                        && mat.isBlock()) {
                    id = mat.getId();
                    return true;
                }
            }
        } else {
            int oldID = id;
            byte oldDurabillity = durabillity;

            // The "id:data" form, e.g. "5:2", sets both values; a bare number sets data to 0;
            // parts that are not numbers throw NumberFormatException to the caller.
            if (argument.contains(":")) {
                id = Integer.parseInt(argument.split(":")[0]);
                durabillity = Byte.parseByte(argument.split(":")[1]);
            } else {
                id = Integer.parseInt(argument);
                durabillity = 0;
            }

            // An unknown id, or data outside 0..15 for a block or 0..max durability for an item,
            // puts back both old values and returns false.
            if (Material.getMaterial(id) == null) {
                id = oldID;
                durabillity = oldDurabillity;
                return false;
            } else {
                if (0 <= durabillity && durabillity <= (Material.getMaterial(id).isBlock() ? 15 : Material.getMaterial(id).getMaxDurability())) {
                    return true;
                } else {
                    id = oldID;
                    durabillity = oldDurabillity;
                    return false;
                }
            }
        }
        // Reached when no block material matches the given name.
        return false;
    }

    public boolean undo() {
        // Refused while a run is drawing or undoing or nothing is stored. Returns true once the
        // task is scheduled, not when it finishes; the list is removed only after all blocks are
        // restored, and no start or undo runs until then.
        if (!storedPoints.isEmpty() && !isRunning) {
            // Set before scheduling, so a second undo called meanwhile is refused.
            isRunning = true;
            // The newest run's list, read on the calling thread before the task starts.
            ArrayList<SpherePoint> pointsToRestore = storedPoints.get(storedPoints.size() - 1);

            BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
            scheduler.runTaskAsynchronously(plugin, new BukkitRunnable() {

                @Override
                public void run() {
                    int count = 0;
                    // Reverse order: if one run overwrote a block twice, the first stored type,
                    // the one from before the run, is written last.
                    for (int i = pointsToRestore.size() - 1; i >= 0; i--) {
                        // Blocks already of the stored type are skipped and do not count toward
                        // the pause.
                        if(!world.getBlockAt((int) pointsToRestore.get(i).getX(),(int) pointsToRestore.get(i).getY(), (int) pointsToRestore.get(i).getZ()).getType().equals(pointsToRestore.get(i).getB())){
                            
                        world.getBlockAt((int) pointsToRestore.get(i).getX(),
                                (int) pointsToRestore.get(i).getY(), (int) pointsToRestore.get(i).getZ()).setType(pointsToRestore.get(i).getB());
                        count++;
                        
                        // Pauses time milliseconds after every 51 changed blocks.
                        if(count>50){
                            count=0;
                            try{
                                Thread.sleep(time);
                            }catch(Exception ex){
                            }
                        }
                        }
                    }
                    storedPoints.remove(storedPoints.size()-1);
                    isRunning = false;
                }
            });
            return true;
        }
        return false;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int t) {
        // No range check; a negative value makes Thread.sleep throw, which the empty catch blocks
        // ignore, so no pause happens.
        time = t;
    }

    public void countBlocks() {
        blockCounter++;
        // Same pacing as undo: after more than 50 calls it sleeps time milliseconds; if that sleep
        // is interrupted the counter is not reset.
        if (blockCounter > 50) {
            try {
                Thread.sleep(time);
                blockCounter = 0;
            } catch (Exception ex) {
            }
        }
    }
}
