/*
 * Builds a button that adds its LevelUpDialog to the stage and shows it, with a badge counting the
 * props that could be upgraded now. The count runs at construction and when the dialog closes, so
 * a balance change while the dialog is closed does not update it. Props are matched to
 * LevelUpConfig by position, ordinal plus one.
 */
package com.lanrario.g.jm2.actor.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.data.config.LevelUpConfig;
import com.lanrario.g.jm2.data.types.LevelUpPropType;
import com.lanrario.g.jm2.dialog.LevelUpDialog;

import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.manager.ConfigTable;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.util.Assets;

/**
 * Opens a LevelUpDialog and shows a badge with the number of LevelUpPropType values whose next
 * level costs no more than bananaCount().
 */
public final class LevelUpButton extends Group {
    private Image badge;
    private com.badlogic.gdx.scenes.scene2d.ui.Label badgeCount;
    /**
     * Package-visible; the tap listener reads it through button.
     */
    LevelUpDialog levelUpDialog;

    public LevelUpButton() {
        setTransform(false);

        levelUpDialog = new LevelUpDialog();
        final LevelUpButton button = this;
        levelUpDialog.setOnClose(new Callback() {
            @Override
            public final void call(Object data) {
                updateBadge();
            }
        });

        Image button1 = Assets.createImage("dialog/btn_shengji.png");
        addActor(button1);
        setSize(button1.getWidth(), button1.getHeight());

        button1.addListener(new CallbackListener(new Callback() {
            @Override
            public final void call(Object data) {
                // The same dialog instance is used on each tap, and re-adding it brings it to the
                // front.
                LevelUpDialog levelUpDialog = button.levelUpDialog;
                SceneManager.getStage().addActor(levelUpDialog);
                levelUpDialog.show();
            }
        }));

        badge = Assets.createImage("dialog/tishi.png");
        addActor(badge);
        badge.setPosition(getWidth(), 0, Align.bottomRight);
        Assets.disableTouch(badge);

        badgeCount = android.support.graphics.drawable.GameHelper.Util.label("9");
        addActor(badgeCount);
        badgeCount.setAlignment(Align.center);
        Assets.alignTo(badgeCount, badge);

        updateBadge();
    }

    private void updateBadge() {
        int affordableCount = 0;
        for (int i = 0; i < LevelUpPropType.values().length; i++) {
            // Config ids start at 1, so the first enum value uses config 1.
            LevelUpConfig config = ConfigTable.get(LevelUpConfig.class, i + 1);
            int propLevel = android.support.graphics.drawable.GameHelper.Util.propLevel(LevelUpPropType.values()[i]);

            // Levels 4 and up count as fully upgraded and are skipped, so levelValues needs rows
            // up to index 4.
            if (propLevel < 4) {
                // Column 1 of the next level's row is its cost, cut to int; with propLevel 2 and
                // levelValues[3][1] of 500, a balance of 600 counts the prop.
                int cost = (int) config.getLevelValues()[propLevel + 1][1];
                if (android.support.graphics.drawable.GameHelper.Util.bananaCount() >= cost) {
                    affordableCount++;
                }
            }
        }
        // With nothing affordable, the badge and its number are hidden.
        if (affordableCount > 0) {
            badge.setVisible(true);
            badgeCount.setVisible(true);
            badgeCount.setText(String.valueOf(affordableCount));
        } else {
            badge.setVisible(false);
            badgeCount.setVisible(false);
        }
    }
}
