/*
 * Builds a button whose tap puts one reused TaskRewardPanel on the stage and shows it, with a
 * badge in the lower-right corner. The badge count is computed once at construction and again each
 * time the panel closes, through its onClose callback. badge and badgeCount must exist before
 * updateBadge runs, since it sets their visibility and text.
 */
package com.lanrario.g.jm2.actor.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.data.config.AchievementConfig;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;

import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.manager.ConfigTable;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.util.Assets;

/**
 * Opens a TaskRewardPanel and shows a badge with the number of tasks whose taskProgress has reached
 * the configured target.
 */
public final class AchievementButton extends Group {
    private Image badge;
    private com.badlogic.gdx.scenes.scene2d.ui.Label badgeCount;
    private TaskRewardPanel achievementPanel;

    public AchievementButton() {
        // Without transform, rotation and scale set on this group are not applied to its children.
        setTransform(false);

        achievementPanel = new TaskRewardPanel();
        final AchievementButton button = this;
        achievementPanel.setOnClose(new Callback() {
            @Override
            public final void call(Object data) {
                button.updateBadge();
            }
        });

        Image button1 = Assets.createImage("dialog/btn_chengjiu.png");
        addActor(button1);
        // The group takes the button image's size; the badge position below depends on it.
        setSize(button1.getWidth(), button1.getHeight());

        button1.addListener(new CallbackListener(new Callback() {
            @Override
            public final void call(Object data) {
                // Adding an actor that already has a parent moves it, so repeated taps reuse the
                // same panel and bring it to the front.
                SceneManager.getStage().addActor(achievementPanel);
                achievementPanel.show();
            }
        }));

        badge = Assets.createImage("dialog/tishi.png");
        addActor(badge);
        // The badge's bottom-right corner sits on the group's bottom-right corner.
        badge.setPosition(getWidth(), 0, Align.bottomRight);
        Assets.disableTouch(badge);

        // The initial text is replaced by updateBadge whenever the badge is shown.
        badgeCount = android.support.graphics.drawable.GameHelper.Util.label("9");
        addActor(badgeCount);
        badgeCount.setAlignment(Align.center);
        Assets.alignTo(badgeCount, badge);

        updateBadge();
    }

    /**
     * A task counts when taskProgress(id) is at least the target count of its AchievementConfig. Task ids
     * double as config ids.
     */
    protected final void updateBadge() {
        System.out.println(TaskRewardPanel.getDisplayedIds());

        int completedTaskAmount = 0;
        // Each displayed id must have an AchievementConfig entry; for three tasks at 5 of 5, 2 of
        // 10 and 12 of 10 the count is 2 and the badge shows "2".
        for (int taskId : TaskRewardPanel.getDisplayedIds()) {
            AchievementConfig taskConfig = ConfigTable.get(AchievementConfig.class, taskId);
            if (android.support.graphics.drawable.GameHelper.Util.taskProgress(taskId) >= taskConfig.getTargetCount()) {
                completedTaskAmount++;
            }
        }
        // With no completed task, the badge and its number are both hidden.
        if (completedTaskAmount > 0) {
            badge.setVisible(true);
            badgeCount.setVisible(true);
            badgeCount.setText(String.valueOf(completedTaskAmount));
        } else {
            badge.setVisible(false);
            badgeCount.setVisible(false);
        }
    }
}
