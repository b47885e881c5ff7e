// Stand-in for the goose article extractor's Configuration (a small jsoup-based replacement).
package me.angrybyte.goose;

public class Configuration {
    final String cacheDirPath;

    public Configuration(String cacheDirPath) {
        this.cacheDirPath = cacheDirPath;
    }
}
