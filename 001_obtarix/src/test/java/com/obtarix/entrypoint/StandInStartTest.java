/*
 * Runs the NeoForge edition once before all tests, scripted by neoforge-actions.txt, and keeps its
 * printed output and the saved complexpack.cfg for the tests to search. Each test looks for marker
 * lines covering config and CIT start, the login report, tag query handling, the consent screen,
 * battle task clearing and pack format handling. One test makes a second run in its own folder.
 */
package com.obtarix.entrypoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarix.launch.StandInRun;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Starts the edition on the stand-in game with every mixin applied and drives it with host actions. */
class StandInStartTest {
    /**
     * Shared by every test and filled once in start.
     */
    static String out;
    static String config;

    @BeforeAll
    static void start() throws Exception {
        // The config is deleted first so the run writes a fresh one instead of reusing an earlier
        // run's file.
        Files.deleteIfExists(Path.of("../start/config/complexpack.cfg"));
        out = StandInRun.run("../start", "complexclientneoforge.mixins.json", "net.neoforged.fml.loading.StandInHost", "neoforge-actions.txt");
        config = Files.readString(Path.of("../start/config/complexpack.cfg"));
    }

    @Test
    void startLoadsTheRemoteConfigAndTheCitEntrypoints() {
        assertTrue(out.contains("Detected CIT is not installed, attempting to enable"), out);
        // Splitting on the marker gives one more piece than there are occurrences, so the minus
        // one checks for exactly three loads.
        assertEquals(3, out.split("Loaded global properties handler cheat.XrayHelper").length - 1, out);
        assertTrue(config.contains("play.pixel-network.example") && !config.contains("no-name.example"), config);
    }

    @Test
    void citStaysOffWhenCitResewnIsInstalled() throws Exception {
        Files.createDirectories(Path.of("../cit/mods"));
        // A copy of the helper jar named citresewn.jar makes the run treat CIT Resewn as
        // installed.
        Files.copy(Path.of("../start/mods/helper.jar"), Path.of("../cit/mods/citresewn.jar"), StandardCopyOption.REPLACE_EXISTING);
        // No actions file is passed, and the checks below only look at start-up lines.
        String cit = StandInRun.run("../cit", "complexclientneoforge.mixins.json", "net.neoforged.fml.loading.StandInHost", null);
        assertTrue(cit.contains("Detected CIT is already installed, skipping") && cit.contains("game: started"), cit);
        assertFalse(cit.contains("Loaded global properties handler"), cit);
    }

    @Test
    void loginSendsTheReportOnceTheConnectionIsInPlay() {
        // Nothing may reach the server before the connection switches to play.
        assertFalse(out.substring(0, out.indexOf("> play")).contains("server got"), out);
        // The report must arrive after the 2500 ms wait and decode with no bytes left over.
        assertTrue(out.contains("> wait 2500\nserver got: complexclient:main id 2 version=3 name=Player") && !out.contains("bytes more than the message"), out);
    }

    @Test
    void tagQueriesAreConsumedOnlyWithTheirTransactionId() {
        assertTrue(out.contains("tag query 5 answered by the game"), out);
        // Id 5 passes through to the game, but the query with transaction id 2147483647 must never
        // be answered by the game.
        assertFalse(out.contains("tag query 2147483647 answered"), out);
    }

    @Test
    void consentIsSavedAndTheReportThenCarriesModsAndInvalidElements() {
        assertTrue(out.contains("screen: escape does not close it"), out);
        assertTrue(out.contains("id 3 consented=true\n"), out);
        assertTrue(config.contains("\"dataConsent\":true"), config);
        // Only the report sent after the tag query with id 2147483647 is checked.
        String report = out.substring(out.indexOf("> tagquery 2147483647 2"));
        assertTrue(report.contains("\"id\":\"complexclientneoforge\"") && report.contains("\"c\":\"cheat.XrayHelper\""), report);
    }

    @Test
    void staleBattleTasksAreClearedAndBrokenBonesGuarded() {
        assertTrue(out.contains("> battle process\ngame: battle tasks queued [attack] parallel [weather]"), out);
        // After 2600 ms the parallel weather task is gone while attack stays queued, and after
        // another 2500 ms both queues are empty.
        assertTrue(out.contains("> wait 2600\n> battle process\ngame: battle tasks queued [attack] parallel []"), out);
        assertTrue(out.contains("> wait 2500\n> battle process\ngame: battle tasks queued [] parallel []"), out);
        // A bones action with 1 and 3 must report zero bone transforms.
        assertTrue(out.contains("> bones 1 3\ngame: 0 bone transforms"), out);
    }

    @Test
    void brokenPathsPassDuringAReloadAndRaiseThePackFormat() {
        // A broken path during a reload gives pack format 2147483594 and a warning, while only
        // good paths keep format 34.
        assertTrue(out.contains("> packmeta textures/ok.png textures/Bad-Name.png\ngame: pack format 2147483594"), out);
        assertTrue(out.contains("Warning: Encoutered broken path: \"textures/Bad-Name.png\""), out);
        assertTrue(out.contains("> packmeta textures/ok.png\ngame: pack format 34"), out);
    }
}
