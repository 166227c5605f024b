/*
 * Supplies constant game settings: a fixed path prefix and a maximum image width of 1280.
 */
package sh.lilith.lilithchat.config;

class DefaultGameConfig implements UiConfig.GameConfig {
    @Override
    public String getPathPrefix() {
        return "hgame/";
    }

    @Override
    public int getMaxImageWidth() {
        return 1280;
    }
}
