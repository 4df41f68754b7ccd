/*
 * Plain stand-in for the ad, billing and analytics SDK (com.coolstudios), which is not rebuilt:
 * no ad is shown, rewarded ads count as watched, purchases are never made.
 */
package com.coolstudios.ad;

import com.badlogic.gdx.scenes.scene2d.Group;

/** The cross-promotion icon column: shows nothing. */
public class IconAdBtns extends Group {
    public enum IconAdLayout {
        Vertical
    }

    public IconAdBtns(String placement) {
    }

    public void setLayout(IconAdLayout layout, float spacing) {
    }
}
