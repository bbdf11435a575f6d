/*
 * Drives the /rfm command through StandInServer, which loads the plug-in under a temporary folder
 * and prints every message into one shared byte buffer; each check then reads the result out of
 * that text. A session opens a fresh server, types its lines and waits for scheduled tasks after
 * each, shuts the server down and returns what was printed. blocks parses the lines that report a
 * block as x, y, z and material, and assertRing checks that those blocks form a closed ring. All
 * sessions of one test share the folder, so a design made in one session can be selected in the
 * next. Where a line must arrive while a drawing or undo still runs, the lines go to server.run in
 * one reader instead of through type, so no awaitTasks call separates them.
 */
package com.obdelio.rotatixforminecraft;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job of /rfm, typed into the stand-in server that loads the plug-in from plugin.yml. */
class CommandsTest {

    /**
     * Matches a whole output line of three integers and an upper-case material name, such as "-3
     * 64 0 STONE"; MULTILINE lets ^ and $ match at each line of the captured text.
     */
    private static final Pattern BLOCK = Pattern.compile("^(-?\\d+) (-?\\d+) (-?\\d+) ([A-Z_]+)$", Pattern.MULTILINE);

    /**
     * Each test gets its own empty folder, and every StandInServer of that test is given it, so
     * files written by one session are read by the next.
     */
    @TempDir
    File dir;
    /**
     * One buffer catches the output of every server of a test; the PrintStream flushes on each
     * println and writes UTF-8, so the § colour codes read back intact through toString(UTF_8).
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final PrintStream out = new PrintStream(bytes, true, UTF_8);
    private StandInServer server;

    private void open() throws Exception {
        // Clearing first means the text read after this server holds none of an earlier session's
        // output.
        bytes.reset();
        server = new StandInServer(dir, out);
    }

    // types each line once the tasks of the lines before it have ended
    private void type(String... lines) throws Exception {
        for (String line : lines) {
            server.type(line);
            // Waiting here lets a drawing started by one line finish before the next line is
            // typed; without it a following start or stop could meet the drawing still running.
            server.getScheduler().awaitTasks();
        }
    }

    private String session(String... lines) throws Exception {
        open();
        type(lines);
        // The buffer is read only after shutdown, so whatever the server prints or writes while
        // shutting down is part of the result.
        server.shutdown();
        return bytes.toString(UTF_8);
    }

    // a design "ring" of one leg, length 5 and speedB 10, then the lines given
    private static String[] ring(String... lines) {
        // By calculateIterations, speedB 10 reaches a whole turn after 36 steps (3600 / gcd(100,
        // 3600)), while speedA stays 0 and sets no bound; assertRing allows one block beyond the
        // length of 5.
        return Stream.concat(Stream.of("/rfm create ring", "/rfm setleg 1 length 5", "/rfm setleg 1 speedB 10"),
                Arrays.stream(lines)).toArray(String[]::new);
    }

    private static Map<List<Integer>, String> blocks(String output) {
        // A later line for the same position replaces the earlier one, so the map holds the last
        // material reported at each block; lines of any other form are skipped.
        Map<List<Integer>, String> blocks = new HashMap<>();
        Matcher m = BLOCK.matcher(output);
        while (m.find()) {
            blocks.put(List.of(Integer.valueOf(m.group(1)), Integer.valueOf(m.group(2)), Integer.valueOf(m.group(3))), m.group(4));
        }
        return blocks;
    }

    // a closed ring of the material around (x, 64, 0): in the plane z = 0, each block next to two others
    private static void assertRing(Map<List<Integer>, String> blocks, int x, String material) {
        // Only blocks within 50 in x of the centre count, which keeps the ring drawn at x = 100
        // apart from the one at x = 0.
        List<List<Integer>> ring = blocks.keySet().stream().filter(b -> Math.abs(b.get(0) - x) < 50).collect(Collectors.toList());
        // More than 20 blocks rules out a drawing that stopped early or never ran.
        assertTrue(ring.size() > 20, "blocks: " + ring);
        for (List<Integer> block : ring) {
            assertEquals(material, blocks.get(block));
            assertEquals(0, block.get(2));
            assertTrue(Math.hypot(block.get(0) - x, block.get(1) - 64) <= 6);
            // At least two neighbours among the eight around a block in the x-y plane means the
            // ring has no loose end; a gap leaves some block with one or none.
            assertTrue(ring.stream().filter(other -> !other.equals(block) && Math.abs(other.get(0) - block.get(0)) <= 1
                    && Math.abs(other.get(1) - block.get(1)) <= 1).count() >= 2, "ends at " + block);
        }
    }

    private static int count(String text, String part) {
        // The limit -1 keeps trailing empty strings, so a text ending in part still counts it:
        // "a-b-" split on "-" gives 3 pieces, count 2. Pattern.quote makes characters such as "."
        // literal.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void enableCreatesTheDataFolderAndLoadsSavedDesigns() throws Exception {
        // An empty session is enough for the plug-in to create its folder, designs.yml, and
        // config.yml with the header shown.
        session();
        Path folder = dir.toPath().resolve("plugins/RotatixForMinecraft");
        assertTrue(Files.exists(folder.resolve("designs.yml")));
        assertTrue(Files.readString(folder.resolve("config.yml")).startsWith(
                "# If you need help with this plugin you can contact exampleuser on teamspeak ip: voice.example\n#  Website"));

        // Length 3 and speedB 0 are YAML integers here; info shows them as doubles, 3.0.
        Files.writeString(folder.resolve("designs.yml"), "tower:\n  leg1:\n    length: 3\n    speedA: 1.5\n    speedB: 0\n");
        String output = session("/rfm info tower");
        assertTrue(output.contains("Length: §e3.0") && output.contains("SpeedA: §e1.5"), output);

        // an unreadable file is kept aside, not overwritten when the plug-in is disabled
        Files.writeString(folder.resolve("designs.yml"), "tower: [\n");
        session("/rfm create alpha");
        assertEquals("tower: [\n", Files.readString(folder.resolve("designs.yml.broken")));
    }

    @Test
    void onlyOpPlayersReachTheCommands() throws Exception {
        open();
        // Typed without a slash and by no player, which the plug-in answers with the in-game
        // message.
        server.type("rfm list");
        // A player that is not op, with no world and no location; the refusal is expected before
        // either would be needed.
        server.command(new Player(false, out, null, null), "rfm list");
        String output = bytes.toString(UTF_8);
        assertTrue(output.contains("Please use this command ingame!"));
        assertTrue(output.contains("§cYou do not have access to this command!"));
    }

    @Test
    void helpAndWrongInput() throws Exception {
        // "fly" is no known sub-command, and five arguments draw the too-many-parameters message.
        String output = session("/rfm", "/rfm help", "/rfm fly", "/rfm a b c d e");
        assertTrue(output.contains("use /rfm help for more information"));
        assertTrue(output.contains("/rfm setleg <leg> <speedA/speedB/length> <value> - "));
        assertTrue(output.contains("saves data to designs.yml."));
        assertTrue(output.contains("§cInvalid Command, use /rfm help for more information."));
        assertTrue(output.contains("§cToo many parameters!"));
    }

    @Test
    void createSelectListAndRemoveDesigns() throws Exception {
        // The first create selects alpha and the second does not select beta, so only alpha is
        // named as selected; removing alpha twice gives one success and one refusal.
        String output = session("/rfm create alpha", "/rfm create beta", "/rfm create alpha", "/rfm select beta",
                "/rfm select gamma", "/rfm removedesign alpha", "/rfm removedesign alpha", "/rfm list");
        assertTrue(output.contains("alpha selected as current design."));
        assertFalse(output.contains("beta selected as current design."));
        assertTrue(output.contains("This design already exists!"));
        assertTrue(output.contains("beta was selected."));
        assertTrue(output.contains("This design does not exist!"));
        assertTrue(output.contains("§aalpha removed.") && output.contains("§calpha is not a valid design."));
        assertTrue(output.contains("1.) §ebeta") && !output.contains(".) §ealpha"), output);
    }

    @Test
    void infoShowsTheSelectedOrNamedDesign() throws Exception {
        // info before any design exists is the very first output, hence startsWith; alpha stays
        // selected after beta is created, so the unnamed info shows alpha's length 4 while beta
        // keeps 0.0.
        String output = session("/rfm info", "/rfm create alpha", "/rfm create beta", "/rfm setleg 1 length 4",
                "/rfm info", "/rfm info beta", "/rfm info gamma");
        assertTrue(output.startsWith("§cNo design selected."));
        assertTrue(output.contains("Current Design: alpha\n§a--------------------------------\n§fLeg 1: \n§f  Length: §e4.0"));
        assertTrue(output.contains("Design: beta\n§a--------------------------------\n§fLeg 1: \n§f  Length: §e0.0"));
        assertTrue(output.contains("§cInvalid design."));
    }

    @Test
    void addAndRemoveLegs() throws Exception {
        // The first two lines come before any design and give the two "No design selected."
        // messages; a new design's single leg cannot be removed, so only the leg added later is
        // deleted, and "Leg 2: " shows once, in the first info.
        String output = session("/rfm addleg", "/rfm removeleg", "/rfm create alpha", "/rfm removeleg",
                "/rfm addleg", "/rfm info", "/rfm removeleg", "/rfm info");
        assertEquals(2, count(output, "No design selected."));
        assertTrue(output.contains("You can not delete Leg 1."));
        assertEquals(1, count(output, "Added a new leg!"));
        assertEquals(1, count(output, "Deleted leg."));
        assertEquals(1, count(output, "Leg 2: "));
    }

    @Test
    void setAndGetLegs() throws Exception {
        // Besides the accepted values (-3 comes back as -3.0), the lines check a length of 0, a
        // setleg and a getleg on a leg 2 that the one-leg design lacks, and "fast", which is no
        // number.
        String output = session("/rfm create alpha", "/rfm setleg 1 speedA 2.5", "/rfm setleg 1 speedB -3",
                "/rfm setleg 1 length 7", "/rfm setleg 1 length 0", "/rfm setleg 2 speedA 1", "/rfm setleg 1 speedB fast", "/rfm getleg 1 speedA",
                "/rfm getleg 1 speedB", "/rfm getleg 1 length", "/rfm getleg 2 length");
        assertTrue(output.contains("Leg1 SpeedA: 2.5"));
        assertTrue(output.contains("Leg1 SpeedB: -3.0"));
        assertTrue(output.contains("Leg1 Length: 7.0"));
        assertTrue(output.contains("Length must be > 0."));
        assertTrue(output.contains("Leg 2 is not a valid leg."));
        assertTrue(output.contains("Leg does not exist."));
        assertTrue(output.contains("Invalid leg or speed"));
    }

    @Test
    void setMaterialByNameAndId() throws Exception {
        // Mixed case is accepted in a name, 35 and 35:14 give WOOL by id, 999 is an id no material
        // has, and iron_spade is an item, not a block, so three sets succeed; output lines carry
        // the material only, so 35:14 shows as WOOL.
        String output = session(ring("/rfm setmaterial Gold_Block", "/rfm start", "/rfm setmaterial 35",
                "/rfm setmaterial 35:14", "/rfm setmaterial 999", "/rfm setmaterial iron_spade", "/rfm start 100 64 0"));
        assertEquals(3, count(output, "Material set."));
        assertTrue(output.contains("Invalid block id.") && output.contains("Invalid block name."));
        assertRing(blocks(output), 0, "GOLD_BLOCK");
        assertRing(blocks(output), 100, "WOOL");
    }

    @Test
    void startDrawsTheSelectedDesign() throws Exception {
        String output = session(ring("/rfm start"));
        assertTrue(output.contains("Creating design."));
        assertRing(blocks(output), 0, "STONE");

        // This session opens with nothing selected, so the first start is refused; ring, created
        // by the session before in the same folder, is then selected, and start takes a material
        // name or coordinates.
        output = session("/rfm start wool", "/rfm select ring", "/rfm start wool", "/rfm start 100 64 0");
        assertTrue(output.startsWith("§cNo design selected."));
        assertRing(blocks(output), 0, "WOOL");
        assertRing(blocks(output), 100, "WOOL");

        // a start while a drawing runs is refused and leaves the drawing as it is
        open();
        // All three lines go in one reader with no wait between them, so the second start comes
        // while the first drawing runs.
        server.run(new BufferedReader(new StringReader("/rfm select ring\n/rfm start\n/rfm start 100 64 0\n")));
        output = bytes.toString(UTF_8);
        assertTrue(output.contains("Design is running or being undone."));
        assertRing(blocks(output), 0, "STONE");
        // The refused start adds no blocks: the count matches a session that draws ring once.
        assertEquals(blocks(output).size(), blocks(session("/rfm select ring", "/rfm start")).size());
    }

    @Test
    void stopEndsADrawing() throws Exception {
        // a stop while nothing draws does not end the next drawing
        Map<List<Integer>, String> full = blocks(session(ring("/rfm stop", "/rfm start")));
        assertRing(full, 0, "STONE");

        open();
        // With time set to 500 before start, the stop, read with no wait after start, is expected
        // to cut the drawing to fewer than half the full ring's blocks.
        server.run(new BufferedReader(new StringReader("/rfm select ring\n/rfm settime 500\n/rfm start\n/rfm stop\n")));
        String output = bytes.toString(UTF_8);
        assertTrue(output.contains("Current task stopped."));
        assertTrue(blocks(output).size() < full.size() / 2, output);
    }

    @Test
    void undoPutsBackWhatTheLastDrawingReplaced() throws Exception {
        // The first undo has no drawing to undo; after a stone ring and then a wool ring, one undo
        // leaves STONE at each block, what stood before the last drawing.
        String output = session(ring("/rfm undo", "/rfm start", "/rfm setmaterial wool", "/rfm start", "/rfm undo"));
        assertTrue(output.contains("Design is running or Nothing left to undo."));
        assertRing(blocks(output), 0, "STONE");

        // while an undo restores blocks (pausing after 51), a second undo and a start are refused
        open();
        // These lines are awaited, so the length-20 ring is fully drawn before the undo begins.
        type("/rfm select ring", "/rfm setleg 1 length 20", "/rfm start", "/rfm settime 500");
        server.run(new BufferedReader(new StringReader("/rfm undo\n/rfm undo\n/rfm start\n")));
        output = bytes.toString(UTF_8);
        assertTrue(output.contains("Design is running or Nothing left to undo.") && output.contains("Design is running or being undone."));
        assertTrue(blocks(output).isEmpty(), output);
    }

    @Test
    void setAndGetTime() throws Exception {
        String output = session("/rfm settime 120", "/rfm gettime", "/rfm settime soon");
        assertTrue(output.contains("Time set.\n§eTime:§f120\n§cInvalid time."), output);
    }

    @Test
    void saveReloadAndDisableKeepDesigns() throws Exception {
        Path designs = dir.toPath().resolve("plugins/RotatixForMinecraft/designs.yml");
        open();
        // beta is selected before addleg, so the second leg and its length 3 go to beta.
        type("/rfm create alpha", "/rfm create beta", "/rfm select beta", "/rfm addleg", "/rfm setleg 2 length 3", "/rfm save");
        String saved = Files.readString(designs);
        assertTrue(saved.contains("alpha:") && saved.contains("beta:\n  leg1:"), saved);
        assertTrue(saved.contains("leg2:") && saved.contains("length: 3.0"), saved);

        // removed designs and legs are gone from the file, and reload does not bring them back
        type("/rfm removedesign alpha", "/rfm removeleg", "/rfm save");
        saved = Files.readString(designs);
        assertFalse(saved.contains("alpha") || saved.contains("leg2"), saved);
        // gamma is written straight into the file, so only reload can make it known to the running
        // plug-in.
        Files.writeString(designs, saved + "gamma:\n  leg1:\n    length: 2\n");
        type("/rfm reload", "/rfm list");
        String output = bytes.toString(UTF_8);
        assertTrue(output.contains("Config files reloaded."));
        assertTrue(output.contains(".) §egamma") && !output.contains(".) §ealpha"));

        // delta is never saved by command; the file holds it only if shutdown saves the designs.
        type("/rfm create delta");
        server.shutdown();
        assertTrue(Files.readString(designs).contains("delta:"));
        assertTrue(session("/rfm info gamma").contains("Length: §e2.0"));
    }
}
