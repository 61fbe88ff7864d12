/*
 * Loads each piece of game art as a PNG from the jar's root by a fixed name, and holds the frame
 * sequences that pick which frames of a sheet a sprite cycles through. Every getter goes through
 * load(), and nothing here is cached, so each call reads and decodes its file again. A missing or
 * unreadable file surfaces as the IOException the getter declares. The sequence arrays are plain
 * mutable instance fields, so any code holding this Assets sees changes made to them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game screen's art: each getter loads its PNG from the jar's root, and the frame sequences
 * say which frames of a sheet its sprites show.
 */
public final class Assets {
    /**
     * Plays frames 0, 1, 2 and then back to 1, so a looping sprite swings to and fro over three
     * frames instead of jumping from the last frame to the first.
     */
    int[] arrowFrames = {0, 1, 2, 1};
    int[] cursorFrames = {0, 1};
    int[] playerFrames = {0, 1};
    int[] panelFrames = {0};
    /**
     * The A and B pairs split one four-frame sheet: A cycles frames 0 and 1, B cycles frames 2 and
     * 3, so two sprites built from the same image can show different halves of it.
     */
    int[] iconFramesA = {0, 1};
    int[] iconFramesB = {2, 3};
    int[] markerFramesA = {0, 1};
    int[] markerFramesB = {2, 3};

    /**
     * Builds the resource name as a slash, the name and .png, so getIconSheet reads /icons.png
     * from the jar's root.
     */
    private static Image load(String name) throws IOException {
        return Image.createImage("/" + name + ".png");
    }

    Image getIconSheet() throws IOException { return load("icons"); }
    Image getHeroSheet() throws IOException { return load("hero"); }
    /**
     * Unlike the other getters this returns a Sprite made with the one-argument constructor, so
     * the whole banner image is a single frame.
     */
    Sprite getBannerSheet() throws IOException { return new Sprite(load("banner")); }
    Image getEnemySheet() throws IOException { return load("enemy"); }
    Image getItemSheet() throws IOException { return load("item"); }
    Image getButtonSheet() throws IOException { return load("button"); }
    Image getBarSheet() throws IOException { return load("bar"); }
    Image getBackdrop() throws IOException { return load("backdrop"); }
    Image getBgImage() throws IOException { return load("bg"); }
    Image getSkyImage() throws IOException { return load("sky"); }
    Image getCloudImage() throws IOException { return load("cloud"); }
    Image getCursorSheet() throws IOException { return load("cursor"); }
    Image getCastle() throws IOException { return load("castle"); }
    Image getTower() throws IOException { return load("tower"); }
    Image getBridge() throws IOException { return load("bridge"); }
    Image getTileSheet() throws IOException { return load("tiles"); }
    Image getWallImage() throws IOException { return load("wall"); }
    Image getDoorImage() throws IOException { return load("door"); }
    Image getPlayerSheet() throws IOException { return load("player"); }
    Image getPlayerSheetImage() throws IOException { return load("playersheet"); }
    Image getPlayerImage() throws IOException { return load("playerimage"); }
    Image getPlayerBack() throws IOException { return load("playerback"); }
    Image getPlayerFront() throws IOException { return load("playerfront"); }
    Image getPlayerLeft() throws IOException { return load("playerleft"); }
    Image getPlayerRight() throws IOException { return load("playerright"); }
    Image getArrowSheet() throws IOException { return load("arrow"); }
    Image getEffectSheet() throws IOException { return load("effect"); }
    Image getDialogImage() throws IOException { return load("dialog"); }
    Image getDialogText() throws IOException { return load("dialogtext"); }
    Image getPanelSheet() throws IOException { return load("panel"); }
    Image getPanelText() throws IOException { return load("paneltext"); }
    Image getIconSheetB() throws IOException { return load("iconsb"); }
    Image getOverlaySheet() throws IOException { return load("overlay"); }
    Image getFadeImage() throws IOException { return load("fade"); }
    Image getFadeColor() throws IOException { return load("fadecolor"); }
    Image getPointerA() throws IOException { return load("pointera"); }
    Image getPointerB() throws IOException { return load("pointerb"); }
    Image getMarkerSheet() throws IOException { return load("marker"); }
    Image getHudLeft() throws IOException { return load("hudleft"); }
    Image getHudRight() throws IOException { return load("hudright"); }
    Image getHudTop() throws IOException { return load("hudtop"); }
    Image getSmallSheet() throws IOException { return load("small"); }
    Image getSmallMidSheet() throws IOException { return load("smallmid"); }
    Image getMidSheet() throws IOException { return load("mid"); }
    Image getBigSmallSheet() throws IOException { return load("bigsmall"); }
    Image getBigSheet() throws IOException { return load("big"); }
    Image getHugeSmallSheet() throws IOException { return load("hugesmall"); }
    Image getHugeSheet() throws IOException { return load("huge"); }
}
