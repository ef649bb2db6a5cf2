/* Stand-in for the Fabric loader and game start: loads the mod, creates its main entrypoint, then takes host
   actions from standard input, one a line, and prints what the game would show. */
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.exceptions.AuthenticationException;
import com.obtarix.launch.Main;
import com.obtarix.launch.StandInServer;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;
import net.minecraft.*;

public final class StandInHost {
    public static void main(String[] args) throws Exception {
        ClassLoader loader = StandInHost.class.getClassLoader();
        JsonObject mod = Mods.mod;
        // Only the first class under entrypoints.main is created, through its no-argument
        // constructor, while Fabric's loader runs every listed main entrypoint.
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(entrypoint, true, loader).getDeclaredConstructor().newInstance()).onInitialize();
        Main.applyAll();
        System.out.println("game: started " + mod.get("id").getAsString());
        Main.takeActions(StandInHost::act);
    }

    private static final class_310 client = class_310.method_1551();
    private static final class_641 serverList = new class_641();

    private static void act(String action, String args) throws Exception {
        String[] words = args.split(" ");
        switch (action) {
            case "join", "lanjoin" -> {
                client.server = null;
                client.currentServer = new class_642(words[0], words[1], action.equals("lanjoin") ? class_642.class_8678.field_45609 : class_642.class_8678.field_45611);
                connect();
            }
            case "singleplayer" -> {
                client.currentServer = null;
                client.server = new class_1132();
                connect();
            }
            case "lan" -> client.server.method_3763(true);
            case "wait" -> Thread.sleep(Long.parseLong(words[0]));
            case "tagquery" -> {
                class_2487 nbt = new class_2487();
                String[] query = args.split(" ", 3);
                nbt.method_10569("id", Integer.parseInt(query[1]));
                nbt.method_10570("data", StandInServer.bytes(query.length > 2 ? query[2] : ""));
                client.field_1724.field_3944.method_11115(new class_2774(Integer.parseInt(words[0]), nbt));
            }
            case "screen" -> {
                System.out.println("screen: " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()));
                if (client.field_1755 != null) client.field_1755.method_25394(new class_332(), 0, 0, 0);
            }
            case "press" -> client.field_1755.buttons.get(Integer.parseInt(words[0])).method_25306();
            case "escape" -> {
                if (client.field_1755 != null && client.field_1755.method_25422()) client.field_1755.method_25419();
                else System.out.println("screen: escape does not close it");
            }
            case "addserver" -> serverList.servers().add(new class_642(words[0], words[1], class_642.class_8678.field_45611));
            case "servers" -> {
                if (words[0].equals("load")) serverList.method_2981();
                if (words[0].equals("save")) serverList.method_2987();
                if (words[0].equals("copy")) serverList.servers().get(1).method_2996(serverList.servers().get(0));
                for (class_642 server : serverList.servers()) System.out.println("server: " + server + " " + server.method_2992());
            }
            case "tab" -> {
                String[] parts = args.replace("\\n", "\n").split(" \\| ", 2);
                client.field_1705.method_1750().method_1925(class_2561.method_30163(parts[0]));
                client.field_1705.method_1750().method_1924(class_2561.method_30163(parts[1]));
            }
            case "authfail" -> {
                String[] refusals = args.split(" \\| ");
                int[] attempt = {0};
                class_2561 message = new class_635((profile, token, serverId) -> {
                    System.out.println("session: join refused");
                    throw new AuthenticationException(refusals[Math.min(attempt[0]++, refusals.length - 1)]);
                }).method_2892("server");
                System.out.println(message == null ? "session: joined" : "screen: disconnected: " + message.getString());
            }
            case "team" -> {
                class_269 scoreboard = new class_269();
                class_268 team = new class_268(words[1]), other = new class_268(words[2]);
                scoreboard.method_1172(words[0], team);
                other.method_1204().add(words[0]);
                scoreboard.method_1157(words[0], other);
                System.out.println("game: teams " + team + " " + other);
            }
            case "badpacket" -> {
                ByteBuf buf = Unpooled.buffer();
                new class_2540(buf).method_10814("custom_payload").method_10814(words[0]).method_10814(words[1]);
                new class_2543(Map.of("custom_payload", b -> new class_2658(new OutboundName(new class_2960("test", new class_2540(b).method_19772()))))).decode(null, buf, new ArrayList<>());
            }
            case "bundle" -> {
                class_8039.class_8040 bundle = new class_8039().method_48324();
                for (int i = 0; i < Integer.parseInt(words[0]); i++) bundle.method_48325(new class_2658(new OutboundName(new class_2960("test", "packet" + i))));
                System.out.println("game: bundle of " + words[0] + " taken");
            }
            default -> System.out.println("game: unknown action " + action);
        }
    }

    private record OutboundName(class_2960 name) implements class_8710 {
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return new class_8710.class_9154<>(name);
        }
    }

    /** Connects to the server or world set on the client: the play handler, the world, then the JOIN event. */
    private static void connect() {
        class_634 handler = new class_634(client, new class_2535(), new class_8675("vanilla"));
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(handler);
        ClientPlayNetworking.connection = StandInHost::receive;
        ClientPlayConnectionEvents.JOIN.invoker(handler, ClientPlayNetworking.connection, client);
    }

    /** The server's side: encodes the payload with its registered codec and reads what it carries. */
    @SuppressWarnings("unchecked")
    private static void receive(class_8710 payload) {
        class_2960 type = payload.method_56479().comp_2242();
        class_2540 buf = new class_2540(Unpooled.buffer());
        ((class_9139<class_2540, class_8710>) PayloadTypeRegistry.playC2S().get(type)).encode(buf, payload);
        int id = buf.readInt();
        System.out.println("server got: " + type + StandInServer.describe(id, buf.method_10795()));
    }

    /** The loader's mod discovery, run before Mixin selects its configurations (so before any game class loads):
        this mod, then each jar in mods/, on the class path and in the mod list. */
    public static final class Mods {
        static JsonObject mod;

        public static void discover() throws Exception {
            mod = JsonParser.parseReader(new InputStreamReader(Mods.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            FabricLoader.getInstance().addMod(new ModContainer(
                    new ModMetadata(mod.get("id").getAsString(), new Version(mod.get("version").getAsString()), mod.get("description").getAsString()),
                    new ModOrigin(ModOrigin.Kind.PATH, List.of(Main.modRoot("fabric.mod.json")), null, null)));
            for (Path jar : Main.modJars()) {
                // Each jar becomes a mod whose id is its file name without .jar (helper.jar gives
                // helper), with version 1.0.0 and an empty description, while Fabric's loader
                // reads these from the fabric.mod.json inside the jar.
                FabricLoader.getInstance().addMod(new ModContainer(new ModMetadata(jar.getFileName().toString().replace(".jar", ""), new Version("1.0.0"), ""),
                        new ModOrigin(ModOrigin.Kind.PATH, List.of(jar), null, null)));
            }
        }
    }
}
