// Stand-in for the game's Identifier, "namespace:path".
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    /** Null on a character outside the identifier alphabet; the namespace defaults to minecraft. */
    public static Identifier tryParse(String id) {
        if (!id.matches("([a-z0-9_.-]*:)?[a-z0-9_./-]*")) {
            return null;
        }
        int colon = id.indexOf(':');
        return new Identifier(colon > 0 ? id.substring(0, colon) : "minecraft", id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
