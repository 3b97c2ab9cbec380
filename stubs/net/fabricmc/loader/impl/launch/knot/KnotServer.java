// Stand-in for Fabric Loader's server launcher, which no registry here serves. It does the
// loader's part and no more: boots Mixin, adds the mixin configs of every fabric.mod.json,
// loads game and mod classes through Mixin's transformer, calls the mods' main entrypoints and
// starts the game.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class KnotServer extends ClassLoader {
    /** Packages that stay with the parent loader: the loader API, Mixin and the libraries. */
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.",
            "net.fabricmc.", "org.spongepowered.", "org.objectweb.", "com.google.", "kotlin.",
            "io.netty.", "org.slf4j.", "org.junit.", "org.opentest4j.", "org.apiguardian."};

    private static KnotServer instance;
    private final IMixinTransformer transformer;

    private KnotServer(IMixinTransformer transformer) {
        super(KnotServer.class.getClassLoader());
        this.transformer = transformer;
    }

    public static void main(String[] args) throws Exception {
        launch().loadClass("net.minecraft.server.Main").getMethod("main", String[].class)
                .invoke(null, (Object) args);
    }

    /** Boots Mixin, creates the game class loader and runs every mod's main entrypoint. */
    public static synchronized ClassLoader launch() throws Exception {
        MixinBootstrap.init();
        List<String> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(KnotServer.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = new JsonParser().parse(in).getAsJsonObject();
            }
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
            for (JsonElement main : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                entrypoints.add(main.getAsString());
            }
        }
        MixinServiceKnot service = (MixinServiceKnot) MixinService.getService();
        service.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        instance = new KnotServer(service.transformerFactory.createTransformer());
        for (String entrypoint : entrypoints) {
            ((ModInitializer) instance.loadClass(entrypoint).getConstructor().newInstance()).onInitialize();
        }
        return instance;
    }

    static KnotServer instance() {
        return instance;
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    static byte[] readClass(String name) throws IOException {
        String resource = name.replace('.', '/') + ".class";
        try (InputStream in = KnotServer.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return getParent().loadClass(name);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                try {
                    // A class with no bytes of its own may be one that Mixin generates.
                    bytes = transformer.transformClassBytes(name, name, readClass(name));
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }
}
