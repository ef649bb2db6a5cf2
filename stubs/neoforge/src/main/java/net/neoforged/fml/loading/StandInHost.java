/* Stand-in for the NeoForge loader and game start: lists the mod files with their annotation scan,
   creates the mod with its mod bus and fires the loader events, then takes host actions from
   standard input, one a line, and prints what the game would show. */
package net.neoforged.fml.loading;

import com.obtarix.launch.Main;
import com.obtarix.launch.StandInServer;
import com.pixelmonmod.pixelmon.battles.tasks.BattleTaskPacket;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;
import com.pixelmonmod.pixelmon.client.render.entity.renderers.entity.RenderContext;
import com.pixelmonmod.pixelmon.entities.pixelmon.AbstractClientEntity;
import io.netty.buffer.Unpooled;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.ElementType;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundTagQueryPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.util.Unit;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.language.ModFileScanData;
import net.neoforged.neoforgespi.locating.IModFile;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class StandInHost {
    private static final Minecraft minecraft = Minecraft.getInstance();
    private static final ClientBattleManager battles = new ClientBattleManager();
    private static ConnectionProtocol protocol = ConnectionProtocol.LOGIN;

    public static void main(String[] args) throws Exception {
        ClassLoader loader = StandInHost.class.getClassLoader();
        // Only the first listed file, and only its first mod, is built and started here, whereas
        // NeoForge constructs every mod it discovers.
        IModFileInfo mod = ModList.get().getModFiles().get(0);
        IEventBus modBus = BusBuilder.builder().build();
        String modClass = mod.getFile().getScanResult().getAnnotations().stream()
                .filter(a -> a.annotationType().getClassName().equals("net.neoforged.fml.common.Mod")).findFirst()
                .map(a -> a.clazz().getClassName()).orElseThrow();
        // Only a public constructor taking exactly (IEventBus, ModContainer) works here, whereas
        // NeoForge also accepts mod constructors that take other injectable arguments such as
        // Dist, or fewer of them.
        Class.forName(modClass, true, loader).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(mod.getMods().get(0)));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        Main.applyAll();
        System.out.println("game: started " + mod.getMods().get(0).getModId());
        Main.takeActions(StandInHost::act);
    }

    private static void act(String action, String args) throws Exception {
        String[] words = args.split(" ");
        switch (action) {
            case "login" -> connect(false);
            case "singleplayer" -> connect(true);
            case "play" -> {
                minecraft.getConnection().getConnection().connecting = false;
                protocol = ConnectionProtocol.PLAY;
            }
            case "wait" -> Thread.sleep(Long.parseLong(words[0]));
            case "tagquery" -> {
                CompoundTag tag = new CompoundTag();
                String[] query = args.split(" ", 3);
                tag.putInt("id", Integer.parseInt(query[1]));
                tag.putByteArray("data", StandInServer.bytes(query.length > 2 ? query[2] : ""));
                minecraft.getConnection().handleTagQueryPacket(new ClientboundTagQueryPacket(Integer.parseInt(words[0]), tag));
            }
            case "screen" -> {
                System.out.println("screen: " + (minecraft.screen == null ? "none" : minecraft.screen.getClass().getSimpleName()));
                if (minecraft.screen != null) minecraft.screen.render(new net.minecraft.client.gui.GuiGraphics(), 0, 0, 0);
            }
            case "press" -> minecraft.screen.buttons.get(Integer.parseInt(words[0])).onPress();
            case "escape" -> {
                if (minecraft.screen != null && minecraft.screen.shouldCloseOnEsc()) minecraft.screen.onClose();
                else System.out.println("screen: escape does not close it");
            }
            case "battle" -> {
                if (words[0].equals("queue")) battles.addBattleMessage(new BattleTaskPacket(words[1]));
                if (words[0].equals("parallel")) battles.addParallelMessage(new BattleTaskPacket(words[1]));
                if (words[0].equals("process")) battles.processBattleTasks();
                System.out.println("game: battle tasks " + battles);
            }
            case "bones" -> System.out.println("game: " + new AbstractClientEntity(Integer.parseInt(words[0]))
                    .boneTransforms(new RenderContext(), Integer.parseInt(words[1])).length + " bone transforms");
            case "packmeta" -> System.out.println("game: pack format " + pack(words).getMetadataSection(PackMetadataSection.TYPE).packFormat());
            case "reload" -> {
                CompletableFuture<Unit> start = new CompletableFuture<>();
                var reload = new ReloadableResourceManager(PackType.CLIENT_RESOURCES).createReload(Runnable::run, Runnable::run, start, List.of(pack(words)));
                start.complete(Unit.INSTANCE);
                reload.done().join();
                System.out.println("game: resources reloaded");
            }
            default -> System.out.println("game: unknown action " + action);
        }
    }

    /** A login as the game does it: the world, player and connection, then the LoggingIn event. */
    private static void connect(boolean singleplayer) {
        minecraft.singleplayer = singleplayer;
        protocol = singleplayer ? ConnectionProtocol.PLAY : ConnectionProtocol.LOGIN;
        Connection connection = new Connection();
        connection.connecting = !singleplayer;
        connection.listener = () -> protocol;
        minecraft.connection = new ClientPacketListener(connection);
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer();
        PacketDistributor.connection = StandInHost::receive;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** The server's side: encodes the payload with its registered codec and reads what it carries. */
    @SuppressWarnings("unchecked")
    private static void receive(CustomPacketPayload payload) {
        ResourceLocation type = payload.type().id();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec<FriendlyByteBuf, CustomPacketPayload>) PayloadRegistrar.CODECS.get(type)).encode(buf, payload);
        System.out.println("server got: " + type + StandInServer.describe(buf.readInt(), buf.readByteArray()));
    }

    /** A resource pack in the minecraft namespace holding the given resource paths. */
    private static AbstractPackResources pack(String[] paths) {
        return new AbstractPackResources() {
            public Set<String> getNamespaces(PackType type) {
                return Set.of("minecraft");
            }

            public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
                for (String resource : paths) output.accept(ResourceLocation.fromNamespaceAndPath(namespace, resource), null);
            }

            public String packId() {
                return "stand-in pack";
            }

            protected String readMetadata() {
                return "{\"pack\": {\"description\": \"Stand-in pack\", \"pack_format\": 34}}";
            }
        };
    }

    /** The loader's mod discovery, run before Mixin selects its configurations (so before any game class loads):
        this mod, then each jar in mods/, on the class path and in the mod list. */
    public static final class Mods {
        public static void discover() throws Exception {
            ModList.get().addFile(modFile(Main.modRoot("META-INF/neoforge.mods.toml")));
            for (Path jar : Main.modJars()) {
                ModList.get().addFile(modFile(jar));
            }
        }

        /** A mod file as the loader lists it: its mods from neoforge.mods.toml and the annotations in its classes. */
        private static IModFileInfo modFile(Path file) throws IOException {
            ModFileScanData scan = new ModFileScanData();
            String modId = file.getFileName().toString().replace(".jar", "");
            String version = "1.0.0";
            try (FileSystem jar = Files.isDirectory(file) ? null : FileSystems.newFileSystem(file);
                 Stream<Path> paths = Files.walk(jar == null ? file : jar.getPath("/"))) {
                for (Path entry : paths.toList()) {
                    if (entry.toString().endsWith(".class")) {
                        try (InputStream bytes = Files.newInputStream(entry)) {
                            scan(new ClassReader(bytes), scan);
                        }
                    } else if (entry.toString().endsWith("META-INF/neoforge.mods.toml")) {
                        String toml = Files.readString(entry);
                        modId = tomlValue(toml, "modId", modId);
                        version = tomlValue(toml, "version", version);
                    }
                }
            }
            return new IModFileInfo(new IModFile(file, scan), List.of(new IModInfo(modId, version)));
        }

        private static String tomlValue(String toml, String key, String otherwise) {
            // Only a double-quoted value at the start of a line is matched, so modId="x" is read
            // but an indented or single-quoted one falls back to the given value, whereas NeoForge
            // parses the file as full TOML.
            Matcher m = Pattern.compile("(?m)^" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
            return m.find() ? m.group(1) : otherwise;
        }

        private static void scan(ClassReader reader, ModFileScanData scan) {
            Type owner = Type.getObjectType(reader.getClassName());
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    return annotation(scan, descriptor, ElementType.TYPE, owner, owner.getClassName());
                }

                public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                    return new FieldVisitor(Opcodes.ASM9) {
                        public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                            return annotation(scan, annotation, ElementType.FIELD, owner, name);
                        }
                    };
                }

                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9) {
                        public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                            return annotation(scan, annotation, ElementType.METHOD, owner, name + descriptor);
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }

        private static AnnotationVisitor annotation(ModFileScanData scan, String descriptor, ElementType target, Type owner, String member) {
            Map<String, Object> values = new HashMap<>();
            scan.getAnnotations().add(new ModFileScanData.AnnotationData(Type.getType(descriptor), target, owner, member, values));
            return new AnnotationVisitor(Opcodes.ASM9) {
                // Only plain values are kept, so enum, array and nested-annotation values are
                // dropped, whereas NeoForge's scan records those too.
                public void visit(String name, Object value) {
                    values.put(name, value);
                }
            };
        }
    }
}
