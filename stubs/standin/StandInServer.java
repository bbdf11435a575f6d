/*
 * Stand-in for the Minecraft server that hosts the plug-in, not a rebuild of it. It loads the
 * plug-in that plugin.yml names, holds one world and one op player standing at (0, 64, 0), passes
 * each line of input to the plug-in as a command, runs its tasks, and when input ends disables it
 * and prints the blocks that are not AIR as "x y z MATERIAL".
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Server {

    private final PrintStream out;
    private final World world = new World();
    private final Player player;
    private final CommandSender console;
    private final Map<String, Object> description;
    private final JavaPlugin plugin;

    // loads the plug-in, with its data folder plugins/<name> under workingDirectory, and enables it
    public StandInServer(File workingDirectory, PrintStream out) throws Exception {
        this.out = out;
        player = new Player(true, out, world, new Location(0, 64, 0));
        console = new CommandSender(true, out);
        Bukkit.setServer(this);
        try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.setDataFolder(new File(workingDirectory, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    // a line that starts with / is typed by the player, any other by the console
    public void type(String line) {
        if (line.startsWith("/")) {
            command(player, line.substring(1));
        } else {
            command(console, line);
        }
    }

    public void command(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        if (!commands.containsKey(words[0])) {
            sender.sendMessage("Unknown command");
            return;
        }
        try {
            plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Exception ex) {
            sender.sendMessage("An internal error occurred while performing this command: " + ex);
        }
    }

    // waits for the running tasks, disables the plug-in and prints the world's blocks
    public void shutdown() throws InterruptedException {
        getScheduler().awaitTasks();
        plugin.onDisable();
        for (Map.Entry<List<Integer>, Block> entry : world.getBlocks().entrySet()) {
            if (entry.getValue().getType() != Material.AIR) {
                List<Integer> at = entry.getKey();
                out.println(at.get(0) + " " + at.get(1) + " " + at.get(2) + " " + entry.getValue().getType());
            }
        }
    }

    public void run(BufferedReader input) throws IOException, InterruptedException {
        String line;
        while ((line = input.readLine()) != null) {
            type(line);
        }
        shutdown();
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        new StandInServer(new File(System.getProperty("user.dir")), out)
                .run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }
}
