// Stand-in for the Fabric loader: written from this project's callers.
package net.fabricmc.api;

/** What a Fabric host calls to start a mod named as a main entrypoint. */
public interface ModInitializer {
    void onInitialize();
}
