/*
 * Keeps player-made designs in memory as nested maps, from design name to leg name ("leg1",
 * "leg2", ...) to the values speedA, speedB and length, and answers each command with chat
 * messages instead of return values. loadData fills the maps from a config section and counts each
 * design's legs into legCount; saveData writes the maps back under "design.leg.key" paths. Leg
 * commands act only on currentDesign, where an empty string means none is selected. addLeg and
 * deleteLeg work only at the end of a design, naming legs from legCount, so leg names are expected
 * to run leg1 to legN with no gaps.
 */
package com.obdelio.rotatixforminecraft;

import java.util.HashMap;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Design {
    /**
     * The innermost map holds at most the three keys speedA, speedB and length; loadData skips any
     * other key found in the config.
     */
    private final HashMap<String, HashMap<String, HashMap<String, Double>>> data;
    // map <designName, map<legName, map <legVars, legvars>>

    private final double defaultLength = 0, defaultSpeed = 0;
    /**
     * Empty, never null, while nothing is selected; each leg command tests isEmpty before touching
     * data.
     */
    private String currentDesign;
    /**
     * Leg count per design, used as the highest leg number: with a count of 3, addLeg creates leg4
     * and deleteLeg removes leg3.
     */
    private final HashMap<String, Integer> legCount;

    /**
     * Static, so every Design instance shares it; saveData takes its config as a parameter of the
     * same name, which hides this field inside that method.
     */
    public static FileConfiguration designConfig;

    // Constructor - initializes vars
    public Design() {
        legCount = new HashMap();
        data = new HashMap();
        // Starts empty, so no design is selected until addDesign or selectDesign picks one.
        currentDesign = "";
    }

    // writes HashMap data to config
    public FileConfiguration saveData(FileConfiguration designConfig) {
        // Each value goes under the path "design.leg.key", e.g. "tower.leg2.speedA". Bukkit splits
        // paths on '.', so a dot inside a design or leg name would nest deeper sections. What was
        // loaded or saved before is dropped first, so removed designs and legs are not written back.
        for (String designName : designConfig.getKeys(false)) {
            designConfig.set(designName, null);
        }
        Set<String> designNames = data.keySet();

        for (String designName : designNames) {
            Set<String> legNames = data.get(designName).keySet();

            for (String legName : legNames) {
                // A key missing from the leg map gives null, and Bukkit's set with null removes
                // that path, so the leg is written without that value.
                designConfig.set(designName + "." + legName + ".speedA", data.get(designName).get(legName).get("speedA"));
                designConfig.set(designName + "." + legName + ".speedB", data.get(designName).get(legName).get("speedB"));
                designConfig.set(designName + "." + legName + ".length", data.get(designName).get(legName).get("length"));
            }
        }
        // Returns the same object it was given, now changed, so the caller can save it to disk.
        return designConfig;
    }

    // reads data from config into hashmap
    public void loadData(ConfigurationSection section) {
        // Each top-level key is a design and each of its child sections a leg; data is not cleared
        // first, so designs already in memory and absent from the section stay.
        for (String designName : section.getKeys(false)) {
            // Counts leg keys, not leg numbers: a design with leg1 and leg2 ends with a count of
            // 2.
            legCount.put(designName, 0);
            HashMap<String, HashMap<String, Double>> designMap = new HashMap();

            ConfigurationSection designSection = section.getConfigurationSection(designName);

            for (String legName : designSection.getKeys(false)) {
                legCount.put(designName, legCount.get(designName) + 1);
                HashMap<String, Double> legMap = new HashMap();
                ConfigurationSection legSection = designSection.getConfigurationSection(legName);

                for (String key : legSection.getKeys(false)) {
                    switch (key) {
                        case "speedA":
                            // getDouble returns the default 0 when the value is not a number, so a
                            // text value loads as 0.
                            legMap.put(key, legSection.getDouble(key, defaultSpeed));
                            break;
                        case "speedB":
                            legMap.put(key, legSection.getDouble(key, defaultSpeed));
                            break;
                        case "length":
                            legMap.put(key, legSection.getDouble(key, defaultLength));
                            break;
                        default:
                            break;
                    }
                }
                designMap.put(legName, legMap);
            }
            // Replaces any design of the same name already in memory.
            data.put(designName, designMap);
        }
    }

    // returns hashmap of all designs
    public HashMap<String, HashMap<String, HashMap<String, Double>>> getData() {
        // Returns the field itself, so changes made through it appear in later commands and in the
        // next saveData.
        return data;
    }

    // sets speed of specified leg
    public void setLegSpeed(Player player, String argument, int legNumber, double speed) {
        // if there is a current design
        if (!currentDesign.isEmpty()) {
            // retrieve leg from data
            HashMap<String, Double> inner = data.get(currentDesign).get("leg" + legNumber);
            // if it exists
            if (data.get(currentDesign).containsKey("leg" + legNumber)) {
                // if speedA/speedB is specified change to that
                if (argument.equalsIgnoreCase("speedA")) {
                    inner.put("speedA", speed);
                    player.sendMessage(ChatColor.YELLOW + "Leg " + legNumber + " speedA was changed to " + speed);
                } else {
                    // Any argument other than speedA, matched ignoring case, sets speedB.
                    inner.put("speedB", speed);
                    player.sendMessage(ChatColor.YELLOW + "Leg " + legNumber + " speedB was changed to " + speed);
                }
            } else {
                player.sendMessage(ChatColor.RED + "Leg " + legNumber + " is not a valid leg.");
            }
        } else {
            player.sendMessage(ChatColor.RED + "No design selected.");
        }
    }

    // sets length of specified leg
    public void setLegLength(Player player, int legNumber, double length) {
        if (!currentDesign.isEmpty()) {
            // Refuses zero and negative lengths; a NaN length passes, since NaN <= 0 is false.
            if (!(length <= 0)) {
                // Fetched before the containsKey check; for a missing leg it is null but is never
                // used.
                HashMap<String, Double> inner = data.get(currentDesign).get("leg" + legNumber);
                if (data.get(currentDesign).containsKey("leg" + legNumber)) {
                    inner.put("length", length);
                    player.sendMessage(ChatColor.YELLOW + "Leg " + legNumber + " length was changed to " + length + ".");
                } else {
                    player.sendMessage(ChatColor.RED + "Leg " + legNumber + " is not a valid leg.");
                }
            } else {
                player.sendMessage(ChatColor.RED + "Length must be > 0.");
            }
        } else {
            player.sendMessage(ChatColor.RED + "No design selected.");
        }
    }

    // returns current designName
    public String getCurrentDesign() {
        return currentDesign;
    }

    // sends SpeedA or SpeedB of specified leg to the player
    public void getLegSpeed(Player player, String argument, int legNumber) {
        if (!currentDesign.isEmpty()) {
            if (data.get(currentDesign).containsKey("leg" + legNumber)) {
                if (argument.equalsIgnoreCase("speedA")) {
                    // A leg loaded without this key prints "null", since concatenation turns the
                    // missing value into that text.
                    player.sendMessage("Leg" + legNumber + " SpeedA: " + data.get(currentDesign).get("leg" + legNumber).get("speedA"));
                } else {
                    player.sendMessage("Leg" + legNumber + " SpeedB: " + data.get(currentDesign).get("leg" + legNumber).get("speedB"));
                }
            } else {
                player.sendMessage(ChatColor.RED + "Leg does not exist.");
            }
        } else {
            player.sendMessage(ChatColor.RED + "Please select a design (/rfm select <design>).");
        }
    }

    // sends length of specified leg to the player
    public void getLegLength(Player player, int legNumber) {
        if (!currentDesign.isEmpty()) {
            if (data.get(currentDesign).containsKey("leg" + legNumber)) {
                player.sendMessage("Leg" + legNumber + " Length: " + data.get(currentDesign).get("leg" + legNumber).get("length"));
            } else {
                player.sendMessage(ChatColor.RED + "Leg does not exist.");
            }
        } else {
            player.sendMessage(ChatColor.RED + "Please select a design (/rfm select <design>).");
        }
    }

    // adds a leg to current design
    public void addLeg(final Player player) {
        if (!currentDesign.isEmpty()) {

            // The count is raised first, so the new leg is named one past the old count: a count
            // of 2 gives leg3.
            legCount.put(currentDesign, legCount.get(currentDesign) + 1);

            // The anonymous HashMap subclass puts length in its initializer; speedA and speedB are
            // added through the map read back on the next line.
            data.get(currentDesign).put("leg" + legCount.get(currentDesign), new HashMap() {
                {
                    put("length", defaultLength);
                }
            });

            HashMap<String, Double> inner = data.get(currentDesign).get("leg" + legCount.get(currentDesign));
            inner.put("speedA", defaultSpeed);
            inner.put("speedB", defaultSpeed);
            player.sendMessage(ChatColor.YELLOW + "Added a new leg!");
        } else {
            player.sendMessage(ChatColor.RED + "No design selected.");
        }
    }

    // adds a design to data hashmap
    public void addDesign(Player player, String designName) {
        // Duplicate names are refused, so an existing design's legs are never replaced here.
        if (!data.containsKey(designName)) {
            // Starts at 1 to match the single leg1 built below.
            legCount.put(designName, 1);

            data.put(designName, new HashMap() {
                {
                    put("leg1", new HashMap() {
                        {
                            put("length", defaultLength);
                        }
                    });
                }
            });

            HashMap<String, Double> inner = data.get(designName).get("leg1");
            inner.put("speedA", defaultSpeed);
            inner.put("speedB", defaultSpeed);

            player.sendMessage(ChatColor.GREEN + "Design created!");

            // Selects the new design only when nothing is selected; an existing selection is kept.
            if (currentDesign.isEmpty()) {
                currentDesign = designName;
                player.sendMessage(ChatColor.GREEN + designName + " selected as current design.");
            }
        } else {
            player.sendMessage(ChatColor.RED + "This design already exists!");
        }
    }

    // removes design from data hashmap
    public void removeDesign(Player player, String design) {
        if (data.containsKey(design)) {
            // The selection is cleared first, so later leg commands report that no design is
            // selected.
            if (currentDesign.equals(design)) {
                currentDesign = "";
            }
            // legCount keeps its entry for this name; addDesign with the same name later sets it
            // back to 1.
            data.remove(design);
            player.sendMessage(ChatColor.GREEN + design + " removed.");
        } else {
            player.sendMessage(ChatColor.RED + design + " is not a valid design.");
        }
    }

    // deletes a leg from currentDesign
    public void deleteLeg(Player player) {
        if (!currentDesign.isEmpty()) {

            // A count of 1 means only leg1 is left, and that leg is kept.
            if (legCount.get(currentDesign) != 1) {

                // Removes the leg named by the count, e.g. leg3 for a count of 3, after which the
                // count drops to 2.
                if (data.get(currentDesign).containsKey("leg" + legCount.get(currentDesign))) {
                    data.get(currentDesign).remove("leg" + legCount.get(currentDesign));
                    legCount.put(currentDesign, legCount.get(currentDesign) - 1);
                    player.sendMessage(ChatColor.YELLOW + "Deleted leg.");
                } else {
                    player.sendMessage(ChatColor.RED + "Leg " + legCount.get(currentDesign) + " does not exist.");
                }
            } else {
                player.sendMessage(ChatColor.RED + "You can not delete Leg 1.");
            }
        } else {
            player.sendMessage(ChatColor.RED + "No design selected.");
        }
    }

    // selects a specified design
    public void selectDesign(Player player, String design) {
        if (data.containsKey(design)) {
            currentDesign = design;
            player.sendMessage(ChatColor.YELLOW + design + " was selected.");
        } else {
            player.sendMessage(ChatColor.RED + "This design does not exist!");
        }
    }

    // lists all designs in data hashmap
    public void listDesigns(Player player) {
        // HashMap key order, so the numbering is not creation order and can shift as designs are
        // added or removed.
        Set<String> set = data.keySet();
        if (!set.isEmpty()) {

            int counter = 1;

            player.sendMessage(ChatColor.GREEN + "             Designs");
            player.sendMessage(ChatColor.GREEN + "--------------------------------");

            for (String designName : set) {
                player.sendMessage(ChatColor.WHITE + "     " + counter + ".) " + ChatColor.YELLOW + designName);
                counter++;
            }
        } else {
            player.sendMessage(ChatColor.GREEN + "You have no designs!");
        }
    }

    // displays the info of currentdesign
    public void displayInfo(Player player) {
        if (!currentDesign.isEmpty()) {
            player.sendMessage(ChatColor.GREEN + "         Current Design: " + currentDesign);
            player.sendMessage(ChatColor.GREEN + "--------------------------------");

            // Walks leg1 up to the stored count, reading each leg by name, so it relies on leg
            // names having no gaps.
            for (int i = 1; i <= legCount.get(currentDesign); i++) {
                player.sendMessage(ChatColor.WHITE + "Leg " + i + ": ");
                player.sendMessage(ChatColor.WHITE + "  Length: " + ChatColor.YELLOW + data.get(currentDesign).get("leg" + i).get("length"));
                player.sendMessage(ChatColor.WHITE + "  SpeedA: " + ChatColor.YELLOW + data.get(currentDesign).get("leg" + i).get("speedA"));
                player.sendMessage(ChatColor.WHITE + "  SpeedB: " + ChatColor.YELLOW + data.get(currentDesign).get("leg" + i).get("speedB"));
            }
        } else {
            player.sendMessage(ChatColor.RED + "No design selected.");
        }
    }

    // displays the info of the specifed design
    public void displayInfo(Player player, String design) {
        if (data.containsKey(design)) {
            player.sendMessage(ChatColor.GREEN + "Design: " + design);
            player.sendMessage(ChatColor.GREEN + "--------------------------------");

            // Same listing as the other displayInfo, but for any design by name, selected or not.
            for (int i = 1; i <= legCount.get(design); i++) {
                player.sendMessage(ChatColor.WHITE + "Leg " + i + ": ");
                player.sendMessage(ChatColor.WHITE + "  Length: " + ChatColor.YELLOW + data.get(design).get("leg" + i).get("length"));
                player.sendMessage(ChatColor.WHITE + "  SpeedA: " + ChatColor.YELLOW + data.get(design).get("leg" + i).get("speedA"));
                player.sendMessage(ChatColor.WHITE + "  SpeedB: " + ChatColor.YELLOW + data.get(design).get("leg" + i).get("speedB"));

            }
        } else {
            player.sendMessage(ChatColor.RED + "Invalid design.");
        }
    }
}
