/*
 * A Bukkit plugin main class that prepares its config.yml and a designs.yml store in the plugin's
 * data folder on enable, loads the stored designs into a Design instance, and writes them back on
 * disable or when asked. Commands from operator players are routed first by argument count and
 * then by the first word. Design and leg editing, listing and selection go to Design, while
 * origin, material, timing and the start, stop and undo of a drawing go to Interactions. The
 * static file and configuration fields are set in onEnable, and every later load or save reuses
 * that same designConfig object.
 */
package com.obdelio.rotatixforminecraft;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds one Design, Help and Interactions each for the plugin's lifetime, so a selection, origin
 * or material set by one command stays in place for the next.
 */
public class RotatixForMinecraft extends JavaPlugin {

    /**
     * One shared logger used by every message this class writes to the server log.
     */
    public static final Logger logger = Logger.getLogger("minecraft");

    /**
     * These three are null until onEnable assigns them, so the save and reload commands and
     * onDisable depend on onEnable having run first.
     */
    public static File pluginFolder;
    public static File configFile;
    public static FileConfiguration designConfig;

    Design design = new Design();
    Help help = new Help();
    /**
     * Interactions gets this plugin instance at construction time, before onEnable has run.
     */
    Interactions interactions = new Interactions(this);

    @Override
    public void onEnable() {
        // Copying defaults and then calling saveConfig writes any default keys missing from
        // config.yml back into the file on each enable.
        getConfig().options().copyDefaults(true);
        getConfig().options().header("If you need help with this plugin you can contact exampleuser on teamspeak ip: voice.example\n Website http://www.website.example");
        saveConfig();

        logger.info("[RotatixForMinecraft] RotatixForMinecraft!");

        // designs.yml is kept in the plugin's data folder, next to config.yml.
        pluginFolder = this.getDataFolder();
        configFile = new File(pluginFolder, "designs.yml");
        designConfig = new YamlConfiguration();

        // The result of mkdir is not checked, so a folder that could not be created only shows up
        // when the file below cannot be created or loaded.
        if (!(pluginFolder.exists())) {
            try {
                pluginFolder.mkdir();
            } catch (Exception ex) {
            }
        }

        // A newly created, empty designs.yml loads as an empty configuration, so a first start
        // gives loadData no designs rather than an error.
        if (!(configFile.exists())) {
            try {
                configFile.createNewFile();
            } catch (Exception ex) {
            }
        }
        // On a load error loadData still runs, with designConfig left empty, and the unreadable
        // file is moved aside so that saving the designs does not overwrite it.
        try {
            designConfig.load(configFile);
        } catch (IOException | InvalidConfigurationException ex) {
            logger.warning("[RotatixForMinecraft] designs.yml could not be loaded and is moved to designs.yml.broken: " + ex.getMessage());
            configFile.renameTo(new File(pluginFolder, "designs.yml.broken"));
        }

        // Runs after both the success and the failure branch, so Design always gets designConfig,
        // whatever it holds.
        design.loadData(designConfig);

        // A Metrics failure is ignored and does not stop the plugin from enabling.
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
        }
    }

    @Override
    public void onDisable() {
        try {
            // save replaces the file's content with the current designs, so a failed save leaves
            // the file as it was. Any exception skips the remaining steps, including cancelling
            // this plugin's scheduled tasks.
            design.saveData(designConfig).save(configFile);
            getServer().getScheduler().cancelTasks(this);
        } catch (Exception ex) {
            logger.severe("[RotatixForMinecraft] Designs were not saved to designs.yml: " + ex);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a player with operator status may run commands. An operator on the console is told
        // to use the command in game, and anyone else is refused.
        if (sender instanceof Player && sender.isOp()) {
            Player player = (Player) sender;

            // With no arguments the sender only gets a hint to use the help command.
            if (args.length == 0) {
                player.sendMessage("use /rfm help for more information");
            } else if (args[0].equalsIgnoreCase("start") && interactions.isRunning()) {
                // While a drawing or undo runs, its origin, material and legs stay as they are.
                player.sendMessage(ChatColor.RED + "Design is running or being undone.");
            } else if (args.length == 1) {
                // Single-word commands.
                if (args[0].equalsIgnoreCase("addleg")) {
                    design.addLeg(player);
                } else if (args[0].equalsIgnoreCase("info")) {
                    design.displayInfo(player);
                } else if (args[0].equalsIgnoreCase("gettime")) {
                    player.sendMessage(ChatColor.YELLOW + "Time:" + ChatColor.WHITE + interactions.getTime());
                } else if (args[0].equalsIgnoreCase("removeleg")) {
                    // Any exception from deleteLeg, for example when there is no leg to remove,
                    // becomes a chat message instead of reaching the server.
                    try {
                        design.deleteLeg(player);
                    } catch (Exception ex) {
                        player.sendMessage(ChatColor.RED + "Could not remove leg.");
                    }
                } else if (args[0].equalsIgnoreCase("help")) {
                    help.displayHelp(player);
                } else if (args[0].equalsIgnoreCase("start")) {
                    // An empty string means no design is selected. Otherwise the name is used to
                    // look up the design's data in getData().
                    String cd = design.getCurrentDesign();
                    if (!cd.isEmpty()) {
                        // The origin is the block the player stands in. The block coordinates are
                        // floored, so x = -0.5 gives -1. The origin must be set before start so
                        // that the new drawing uses it.
                        interactions.setOrigin(player.getLocation().getBlockX(), player.getLocation().getBlockY(), player.getLocation().getBlockZ());
                        interactions.start(design.getData().get(cd), player.getWorld());
                        player.sendMessage(ChatColor.GREEN + "Creating design.");
                    } else {
                        player.sendMessage(ChatColor.RED + "No design selected.");
                    }
                } else if (args[0].equalsIgnoreCase("stop")) {
                    interactions.stop();
                    player.sendMessage(ChatColor.GREEN + "Current task stopped.");
                } else if (args[0].equalsIgnoreCase("list")) {
                    design.listDesigns(player);
                } else if (args[0].equalsIgnoreCase("save")) {
                    try {
                        // As in onDisable, the designs held in memory replace the file's content.
                        design.saveData(designConfig).save(configFile);
                        player.sendMessage(ChatColor.GREEN + "Saved data to designs.");
                    } catch (IOException ex) {
                        player.sendMessage(ChatColor.RED + "Data was not saved to designs.");
                    }
                } else if (args[0].equalsIgnoreCase("undo")) {
                    // undo reports false both while a design is running and when there is nothing
                    // to undo, so a single message covers both cases.
                    if (!interactions.undo()) {
                        player.sendMessage(ChatColor.RED + "Design is running or Nothing left to undo.");
                    }
                } else if (args[0].equalsIgnoreCase("reload")) {
                    // A failed load keeps the designs in memory as they are.
                    try {
                        // loadData runs only after load succeeds, because an exception skips the
                        // two lines that follow it.
                        designConfig.load(configFile);
                        design.loadData(designConfig);
                        player.sendMessage(ChatColor.GREEN + "Config files reloaded.");
                    } catch (IOException | InvalidConfigurationException ex) {
                        player.sendMessage(ChatColor.RED + "Config files were not reloaded.");
                    }
                } else {
                    player.sendMessage(ChatColor.RED + "Invalid Command, use /rfm help for more information.");
                }
            } else if (args.length == 2) {
                if (args[0].equalsIgnoreCase("info")) {
                    design.displayInfo(player, args[1]);
                } else if (args[0].equalsIgnoreCase("create")) {
                    design.addDesign(player, args[1]);
                } else if (args[0].equalsIgnoreCase("removedesign")) {
                    design.removeDesign(player, args[1]);
                } else if (args[0].equalsIgnoreCase("select")) {
                    design.selectDesign(player, args[1]);
                } else if (args[0].equalsIgnoreCase("settime")) {
                    try {
                        // A non-numeric time throws NumberFormatException, which the catch turns
                        // into the invalid-time message together with anything setTime throws.
                        interactions.setTime(Integer.parseInt(args[1]));
                        player.sendMessage(ChatColor.GREEN + "Time set.");
                    } catch (Exception ex) {
                        player.sendMessage(ChatColor.RED + "Invalid time.");
                    }
                } else if (args[0].equalsIgnoreCase("setmaterial")) {
                    boolean isName = false;
                    // Any letter in the argument marks it as a block name. For example, "stone" is
                    // treated as a name, while "1" is treated as a numeric id.
                    if(args[1].matches(".*[a-zA-Z]+.*")) {
                        isName = true;
                    }
                    // setMaterial returns false when it rejects the value, and isName only chooses
                    // which error message the player sees.
                    boolean flag = interactions.setMaterial(args[1], isName);
                    if(!flag && isName) {
                        player.sendMessage(ChatColor.RED + "Invalid block name.");
                        
                    } else if(!flag) {
                        player.sendMessage(ChatColor.RED + "Invalid block id.");
                    } else {
                        player.sendMessage(ChatColor.GREEN + "Material set.");
                    }
                } else if (args[0].equalsIgnoreCase("start")) {
                    String cd = design.getCurrentDesign();
                    if (!cd.isEmpty()) {
                        boolean isName = false;
                        if(args[1].matches(".*[a-zA-Z]+.*")) {
                            isName = true;
                        }
                        boolean flag = interactions.setMaterial(args[1], isName);
                        if(flag) {
                            interactions.setOrigin(player.getLocation().getBlockX(), player.getLocation().getBlockY(), player.getLocation().getBlockZ());
                            interactions.start(design.getData().get(cd), player.getWorld());
                            player.sendMessage(ChatColor.GREEN + "Creating design.");
                        } else {
                            player.sendMessage(ChatColor.RED + "Invalid block ID/Material");
                        }
                    } else {
                        player.sendMessage(ChatColor.RED + "No design selected.");
                    }
                } else {
                    player.sendMessage(ChatColor.RED + "Invalid Command, use /rfm help for more information.");
                }
            } else if (args.length == 3) {
                if (args[0].equalsIgnoreCase("getleg")) {
                    if (args[2].equalsIgnoreCase("speedA")) {
                        try {
                            design.getLegSpeed(player, args[2], Integer.parseInt(args[1]));
                        } catch (Exception ex) {
                            player.sendMessage(ChatColor.RED + "Invalid leg");
                        }
                    } else if (args[2].equalsIgnoreCase("speedB")) {
                        try {
                            design.getLegSpeed(player, args[2], Integer.parseInt(args[1]));
                        } catch (Exception ex) {
                            player.sendMessage(ChatColor.RED + "Invalid leg.");
                        }
                    } else if (args[2].equalsIgnoreCase("length")) {
                        try {
                            design.getLegLength(player, Integer.parseInt(args[1]));
                        } catch (Exception ex) {
                            player.sendMessage(ChatColor.RED + "Invalid leg.");
                        }
                    } else {
                        player.sendMessage(ChatColor.RED + "Invalid Command, use /rfm help for more information.");
                    }
                }
            } else if (args.length == 4) {
                // start <x> <y> <z> draws at the given block coordinates instead of the player's
                // position. All three numbers are parsed before anything changes, so one bad value
                // leaves the origin as it was.
                if (args[0].equalsIgnoreCase("start")) {
                    try {
                        int x = Integer.parseInt(args[1]);
                        int y = Integer.parseInt(args[2]);
                        int z = Integer.parseInt(args[3]);
                        String cd = design.getCurrentDesign();
                        if (!cd.isEmpty()) {
                            interactions.setOrigin(x, y, z);
                            interactions.start(design.getData().get(cd), player.getWorld());
                            player.sendMessage(ChatColor.GREEN + "Creating design.");
                        } else {
                            player.sendMessage(ChatColor.RED + "No design selected.");
                        }
                    } catch (Exception ex) {
                        player.sendMessage(ChatColor.RED + "Coordinates must be whole numbers.");
                    }
                } else if (args[0].equalsIgnoreCase("setleg")) {
                    if (args[2].equalsIgnoreCase("speedA")) {
                        try {

                            design.setLegSpeed(player, args[2], Integer.parseInt(args[1]), Double.parseDouble(args[3]));
                        } catch (Exception ex) {
                            player.sendMessage(ChatColor.RED + "Invalid leg or speed");
                        }
                    } else if (args[2].equalsIgnoreCase("speedB")) {
                        try {

                            design.setLegSpeed(player, args[2], Integer.parseInt(args[1]), Double.parseDouble(args[3]));
                        } catch (Exception ex) {
                            player.sendMessage(ChatColor.RED + "Invalid leg or speed");
                        }
                    } else if (args[2].equalsIgnoreCase("length")) {
                        try {

                            design.setLegLength(player, Integer.parseInt(args[1]), Integer.parseInt(args[3]));
                        } catch (Exception ex) {
                            player.sendMessage(ChatColor.RED + "Invalid leg or length");
                        }
                    } else {
                        player.sendMessage(ChatColor.RED + "Invalid Command, use /rfm help for more information.");
                    }
                }
            } else {
                player.sendMessage(ChatColor.RED + "Too many parameters!");
            }
        } else {
            if (sender.isOp()) {
                sender.sendMessage("Please use this command ingame!");
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have access to this command!");
            }
        }
        // Returning true in every case tells Bukkit the command was handled, so it never shows the
        // command's usage text, even for invalid input.
        return true;
    }
}
