/*
 * Runs the Fabric edition once with fabric-actions.txt and a discord.user property of 7:Ash, and
 * keeps the printed output and the saved complexpack.cfg. Each test searches them for marker
 * lines. The checks cover config loading and versioning, when the join report is sent and when
 * Discord data joins it, tag queries, the consent screen, server list merging, rich presence text,
 * failed logins, scoreboards and bundles. One test makes a second run in its own folder.
 */
package com.obtarix.entrypoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarix.launch.StandInRun;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Starts the edition on the stand-in game with every mixin applied and drives it with host actions. */
class StandInStartTest {
    static String out;
    static String config;

    @BeforeAll
    static void start() throws Exception {
        // The config is deleted first so the run writes a fresh one.
        Files.deleteIfExists(Path.of("../start/config/complexpack.cfg"));
        out = StandInRun.run("../start", "complexclient.mixins.json", "net.fabricmc.loader.impl.StandInHost", "fabric-actions.txt", "-Ddiscord.user=7:Ash");
        config = Files.readString(Path.of("../start/config/complexpack.cfg"));
    }

    @Test
    void startLoadsTheRemoteConfigAndRichPresence() {
        assertTrue(out.contains("Discord Rich Presence ready. User 7."), out);
        assertTrue(out.contains("Detected CIT is not installed"), out);
        assertEquals(3, out.split("Loaded global properties handler cheat.XrayHelper").length - 1, out);
        // The saved config must carry version 1 and the second server, and must drop the broken
        // entry.
        assertTrue(config.contains("\"version\":1") && config.contains("mc.second.example") && !config.contains("Broken entry"), config);
    }

    @Test
    void aConfigOfAnotherVersionIsReplacedByTheDefaults() throws Exception {
        Files.createDirectories(Path.of("../badconfig/config"));
        // Only the version number changes, so any rejection comes from the version check alone.
        Files.writeString(Path.of("../badconfig/config/complexpack.cfg"), config.replace("\"version\":1", "\"version\":0"));
        String bad = StandInRun.run("../badconfig", "complexclient.mixins.json", "net.fabricmc.loader.impl.StandInHost", null);
        assertTrue(bad.contains("Failed to parse complex config: Invalid config version"), bad);
        // After the rejection the run writes the defaults back, which have version 1 again.
        assertTrue(Files.readString(Path.of("../badconfig/config/complexpack.cfg")).contains("\"version\":1"));
    }

    @Test
    void joinSendsTheReportOnlyOnAServerAndWithDiscordOnlyAfterConsent() {
        // The slice runs from the singleplayer action up to the LAN join, and no report may be
        // sent inside it.
        String singleplayer = out.substring(out.indexOf("> singleplayer"), out.indexOf("> lanjoin"));
        assertFalse(singleplayer.contains("server got"), singleplayer);
        assertTrue(out.contains("id 2 version=3 name=Player") && !out.contains("bytes more than the message"), out);
        // Before button 0 is pressed the report shows discord=none. After the press it shows 7/Ash
        // from the system property.
        assertTrue(out.indexOf("discord=none") < out.indexOf("> press 0") && out.indexOf("discord=7/Ash") > out.indexOf("> press 0"), out);
        String report = out.substring(out.indexOf("> tagquery 2147483647 2"));
        assertTrue(report.contains("\"c\":\"cheat.XrayHelper\""), report);
    }

    @Test
    void tagQueriesAreConsumedOnlyWithTheirTransactionId() {
        assertTrue(out.contains("tag query 5 answered by the game"), out);
        assertFalse(out.contains("tag query 2147483647 answered"), out);
    }

    @Test
    void consentWindowIgnoresEscapeAndSavesThePress() {
        assertTrue(out.contains("screen: escape does not close it"), out);
        assertTrue(out.contains("id 3 consented=true\n"), out);
        // After the press, the next screen query finds no screen open.
        assertTrue(out.contains("> screen\nscreen: none"), out);
        assertTrue(config.contains("\"dataConsent\":true"), config);
    }

    @Test
    void serverListPutsRemoteServersFirstAndKeepsTheFlags() {
        // The slice runs from the first servers load up to the servers copy action.
        String list = out.substring(out.indexOf("> servers load"), out.indexOf("> servers copy"));
        assertTrue(list.indexOf("Network One") < list.indexOf("My-Server"), list);
        assertTrue(list.contains("ip=play.network-one.example, inserted=true"), list);
        // Two pieces mean Network One appears once, so a repeated load does not add it twice.
        String reloaded = list.substring(list.lastIndexOf("> servers load"));
        assertEquals(2, reloaded.split("name=Network One").length, reloaded);
        String copied = out.substring(out.indexOf("> servers copy"), out.indexOf("> singleplayer"));
        assertFalse(copied.contains("name=Second Network"), copied);
        // Three pieces mean two entries still have inserted=true after the copy, and Second
        // Network is absent from it.
        assertEquals(3, copied.split("inserted=true").length, copied);
    }

    @Test
    void richPresenceFollowsWorldsAndTheNetworkTabList() {
        assertTrue(out.contains("Singleplayer (Unknown)"), out);
        assertTrue(out.contains("Local Multiplayer (Unknown)"), out);
        // The world kind and the server part are joined by " | ", and players show as count/max,
        // such as 0/100 or 42/10000.
        assertTrue(out.contains("Multiplayer (Unknown) | Playing on Friends (0/100)"), out);
        assertTrue(out.contains("Playing on Complex-Cobblemon! | Exploring the Wild (42/10000)"), out);
    }

    @Test
    void failedSessionLoginShowsThePageTitle() {
        assertTrue(out.contains("disconnect.loginFailedInfo Mojang Auth Error!"), out);
        assertTrue(out.contains("Reason: 502 Bad Gateway"), out);
        // Six pieces mean five refused joins, and no attempt succeeded.
        assertEquals(6, out.split("session: join refused").length, out);
        assertTrue(out.contains("Reason: 503 Service Unavailable") && !out.contains("session: joined"), out);
    }

    @Test
    void scoreboardDecodeAndBundleFixesDoWhatTheySay() {
        assertTrue(out.contains("game: teams red[Steve] blue[]"), out);
        // A custom payload with id test:hello is logged as invalid.
        assertTrue(out.contains("Got Invalid Packet as class_2658 with id minecraft:custom_payload and payload id test:hello"), out);
        // A bundle of 4 packets is flagged as too many, with each packet listed under its index.
        assertTrue(out.contains("Got too many packets in a bundle: 4") && out.contains("4: net.minecraft.class_2658"), out);
    }
}
