/* Stand-in for the Fabric loader and game start: loads the mod, creates its main entrypoint, then takes host actions. */
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public final class StandInHost {
    public static void main(String[] args) throws Exception {
        Files.createDirectories(Path.of("config"));
        ClassLoader loader = StandInHost.class.getClassLoader();
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        FabricLoader.getInstance().addMod(new ModContainer(
                new ModMetadata(mod.get("id").getAsString(), new Version(mod.get("version").getAsString()), mod.get("description").getAsString()),
                new ModOrigin(ModOrigin.Kind.PATH, List.of(root(loader.getResource("fabric.mod.json"))), null, null)));
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(entrypoint, true, loader).getDeclaredConstructor().newInstance()).onInitialize();
        Class.forName("com.obtarix.launch.Main").getMethod("applyAll").invoke(null);
        System.out.println("game: started " + mod.get("id").getAsString());
    }

    private static Path root(URL resource) throws Exception {
        String path = resource.getPath();
        return resource.getProtocol().equals("jar") ? Path.of(URI.create(path.substring(0, path.indexOf('!')))) : Path.of(resource.toURI()).getParent();
    }
}
