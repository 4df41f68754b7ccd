/*
 * Shows up to three achievement tasks in a dialog, with a progress bar and a reward for each. A
 * static id list is shared by every instance and by the static helpers. It is built by
 * refreshDisplayedIds from the task states, and onShow only redraws the rows from it. Progress
 * from gameplay reaches displayed tasks through addProgress. A finished task offers a receive
 * button. An unfinished one can be completed by a rewarded video, when one is ready, or by paying
 * bananas. Each of these paths marks the task state 2, rebuilds the list and redraws the rows.
 */
package com.lanrario.g.jm2.dialog;

import android.support.graphics.drawable.GameHelper.Util;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.lanrario.g.jm2.data.config.AchievementConfig;
import com.lanrario.g.jm2.data.types.ItemType;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import com.coolstudios.sdk.AdService;

import per.sunmes.lesrb.actor.HpBar;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.manager.ConfigTable;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.manager.ScreenEffects;
import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.util.Assets;

public final class TaskRewardPanel extends BaseDialog {
    /**
     * Static, so the list survives between panels and addProgress can credit the displayed tasks
     * even while no panel is open.
     */
    private static Array<Integer> displayedIds = new Array<Integer>();

    /**
     * Three fixed row slots, built once in the constructor and refilled on every redraw; a slot
     * with no task left stays empty.
     */
    private Group[] rows = new Group[3];
    private Image background;
    private Image closeButton;

    public TaskRewardPanel() {
        initDialog();

        background = Assets.createImage("xpic/tongyongdiban-da.png");
        addActor(background);
        background.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);

        Image titleIcon = Assets.createImage("dialog/chengjiu.png");
        addActor(titleIcon);
        titleIcon.setPosition(this.background.getX() + this.background.getWidth() / 2.0f, this.background.getY() + this.background.getHeight() - 40, Align.top);

        closeButton = Assets.createImage("dialog/guanbi-anniu.png");
        addActor(closeButton);
        closeButton.setPosition(this.background.getX() + this.background.getWidth() - 25,
                this.background.getY() + this.background.getHeight() - 75, Align.center);

        final TaskRewardPanel panel = this;
        closeButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                panel.close();
            }
        }));

        for (int i = 0; i < this.rows.length; ++i) {
            Group row = Assets.newGroup();
            row.setSize(730, 115);
            addActor(row);
            this.rows[i] = row;

            // Rows are stacked upward from the background's bottom: with a height of 115 and a gap
            // of 20, row 0 sits 75+270=345 above it, row 1 sits 210 above and row 2 sits 75 above,
            // so index 0 is the top row.
            row.setPosition(getWidth() / 2, this.background.getY() + 75 + (2 - i) * (row.getHeight() + 20), Align.bottom);
        }
    }

    public static Array<Integer> getDisplayedIds() {
        return displayedIds;
    }

    /**
     * Rebuilds the list with the first three ids, in ascending order, whose taskState is not above
     * 1. Ids are walked from 1 to the config count, so they must be numbered 1..n with no gaps.
     */
    public static void refreshDisplayedIds() {
        int maxId = ConfigTable.getAll(AchievementConfig.class).size();
        // The list is cleared first, so fewer than three ids remain when few tasks are left, and
        // none when every state is above 1.
        displayedIds.clear();
        int index = 1;
        for (int i = 0; i < 3; ++i) {
            // Worked case: states 2,0,2,1,0 for ids 1 to 5 give the list 2,4,5.
            while (index <= maxId && Util.taskState(index) > 1) {// skip tasks that are already done
                ++index;
            }
            if (index <= maxId) {
                displayedIds.add(index);
                ++index;
            } else {
                break;
            }
        }
    }

    @Override
    protected void onShow() {
        // Only redraws from the list as last built; callers rebuild it with refreshDisplayedIds
        // when the task states may have changed.
        refreshRows();
    }

    private void refreshRows() {
        for (int i = 0; i < this.rows.length; ++i) {
            Group row = this.rows[i];
            // Removes every actor from the row, so a redraw does not stack on the previous one.
            row.clear();
            // 任务
            if (displayedIds.size > i) {
                int id = displayedIds.get(i);
                final AchievementConfig config = ConfigTable.get(AchievementConfig.class, id);
                int progress = Util.taskProgress(id);
                // 任务是否已完成
                final boolean completed = progress >= config.getTargetCount();
                // 已完成
                if (completed) {
                    Image gray = new Image(new NinePatch(Assets.getRegion("dialog/ditiao2.png"), 80, 80, 0, 0));
                    // The finished-task nine-patch is drawn 54 units wider and 45 units taller
                    // than the row and centred on it, while the unfinished one matches the row
                    // size.
                    gray.setSize(row.getWidth() + 54, row.getHeight() + 45);
                    row.addActor(gray);
                    Assets.centerIn(gray, row);
                    gray.moveBy(0, -2);
                }
                // 未完成
                else {
                    Image color = new Image(new NinePatch(Assets.getRegion("dialog/ditiao.png"), 60, 60, 0, 0));
                    color.setSize(row.getWidth(), row.getHeight());
                    row.addActor(color);
                    Assets.centerIn(color, row);
                    color.moveBy(0, -2);
                }
                // 任务图标
                Image icon = Assets.createImage("dialog/chengji-icon.png");
                row.addActor(icon);
                icon.setPosition(5, row.getHeight() / 2, Align.left);

                // 任务描述
                Label description = Util.label(config.getDescription());
                row.addActor(description);
                Util.pack(description);
                description.setPosition(115, 80);
                if (description.getWidth() > 422) {
                    // Shrinks text wider than 422 units to fit: a width of 500 gives a scale of
                    // 0.844.
                    description.setFontScale(422 / description.getWidth());
                }

                final Image progressBar = Assets.createImage("dialog/jintutiao-di.png");
                row.addActor(progressBar);
                progressBar.setPosition(description.getX(), description.getY() - 13, Align.topLeft);

                HpBar progressFill;
                progressFill = new HpBar(Assets.getRegion("dialog/jindutiao.png"), HpBar.BarType.Horizon);
                row.addActor(progressFill);
                Assets.alignTo(progressFill, progressBar);
                // The fill fraction is progress over target: 3 of 10 draws 30 percent.
                progressFill.setPercent((float) progress / config.getTargetCount(), true);

                // 进度文本
                Label progressLabel = Util.smallLabel(String.format("%d/%d", progress, config.getTargetCount()));
                Util.pack(progressLabel);
                row.addActor(progressLabel);
                progressLabel.setPosition(progressBar.getX() + progressBar.getWidth() + 10, progressBar.getY() + progressBar.getHeight() / 2, Align.left);

                // 奖励文本
                Label rewardLabel = Util.smallLabel("Reward:");
                Util.pack(rewardLabel);
                row.addActor(rewardLabel);
                rewardLabel.setPosition(progressBar.getX(), progressBar.getY() - 10, Align.topLeft);

                // 奖励图标
                Image rewardIcon = Assets.createImage(ItemType.getItemTypeByID(config.getRewardItemId()).getIconPath());
                rewardIcon.setSize(35, 35);
                rewardIcon.setScaling(Scaling.fit);
                row.addActor(rewardIcon);
                rewardIcon.setPosition(rewardLabel.getX() + rewardLabel.getWidth() + 10, rewardLabel.getY() + rewardLabel.getHeight() / 2, Align.left);

                // 奖励数量
                Label rewardCount = Util.smallLabel(String.format("x%d", config.getRewardAmount()));
                Util.pack(rewardCount);
                row.addActor(rewardCount);
                rewardCount.setPosition(rewardIcon.getX() + rewardIcon.getWidth() + 5, rewardIcon.getY() + rewardIcon.getHeight() / 2, Align.left);

                // 完成任务
                if (completed) {
                    Image receive = Assets.createImage("dialog/receive.png");
                    row.addActor(receive);
                    receive.setPosition(row.getWidth() - 20, row.getHeight() / 2, Align.right);
                    // The config rides on the button itself; the listener reads it back from the
                    // actor it receives, rather than from the loop variable.
                    receive.setUserObject(config);
                    receive.addListener(new CallbackListener(new Callback() {
                        @Override
                        public void call(Object object) {
                            collectReward((AchievementConfig) ((Actor) object).getUserObject());
                        }
                    }));
                }
                // 未完成任务
                else {
                    // 可以看广告跳过
                    if (AdService.isRewardedVideoReady()) {
                        Image watch = Assets.createImage("dialog/watch.png");
                        row.addActor(watch);
                        watch.setPosition(row.getWidth() - 20, row.getHeight() / 2, Align.right);
                        watch.addListener(new CallbackListener(new Callback() {
                            @Override
                            public void call(Object object) {
                                // The result of the video is delivered to this callback.
                                AdService.showRewardedVideo("Home", new Callback() {
                                    @Override
                                    public void call(Object object) {
                                        Boolean watched = (Boolean) object;
                                        // 看完广告 完成任务
                                        if (watched != null && watched) {
                                            // The task is completed only when the callback reports
                                            // true; a null or false result leaves it unchanged.
                                            complete(config);
                                            AdService.logVideoReward("Home");
                                        }
                                    }
                                });
                            }
                        }));
                    }
                    // 香蕉跳过
                    else {
                        Image skip = Assets.createImage("dialog/shangpin-anniu.png");
                        row.addActor(skip);
                        skip.setPosition(row.getWidth() - 20, row.getHeight() / 2, Align.right);
                        skip.addListener(new CallbackListener(new Callback() {
                            @Override
                            public void call(Object object) {
                                purchase(config);
                            }
                        }));

                        Label replace = Util.label("Replace");
                        Util.pack(replace);
                        row.addActor(replace);
                        replace.setPosition(skip.getX() + skip.getWidth() / 2, skip.getY() + skip.getHeight() / 2 + 2, Align.bottom);

                        Image skipIcon = Assets.createImage(ItemType.Banana.getIconPath());
                        skipIcon.setSize(35, 35);
                        skipIcon.setScaling(Scaling.fit);
                        row.addActor(skipIcon);
                        skipIcon.setPosition(skip.getX(), skip.getY() + skip.getHeight() / 2 - 2, Align.topLeft);

                        Label skipLabel = Util.label(String.format("-%d", config.getSkipCost()));
                        Util.pack(skipLabel);
                        row.addActor(skipLabel);
                        // Centres the icon and the cost label as a pair on the button: with a
                        // width of 200, an icon of 35 and a label of 40, the icon moves
                        // 100-37.5=62.5 from the button's left edge.
                        skipIcon.moveBy(skip.getWidth() / 2 - (skipIcon.getWidth() + skipLabel.getWidth()) / 2, 0);
                        skipLabel.setPosition(skipIcon.getX() + skipIcon.getWidth(), skipIcon.getY() + skipIcon.getHeight() / 2, Align.left);
                    }
                }
            }
        }
    }

    public static void resetProgress() {// reset progress of tasks whose type is at most 9
        for (int id = 1; id <= ConfigTable.getAll(AchievementConfig.class).size(); ++id) {
            // Progress is reset by table id from 1 to the config count, so the ids must run 1..n
            // here as well.
            if (ConfigTable.get(AchievementConfig.class, id).getType() <= 9) {
                Util.setTaskProgress(id, 0);
            }
        }
    }

    public static void addProgress(TaskTargetType target, int amount) {// add progress to the shown tasks of this target and to its total
        for (Integer id : displayedIds) {
            AchievementConfig task = ConfigTable.get(AchievementConfig.class, id);
            // A task matches when its type equals the target's ordinal plus one, so ordinal 0
            // matches type 1. Tasks not in the displayed list get nothing here.
            if (task.getType() == target.ordinal() + 1) {
                Util.setTaskProgress(id, Util.taskProgress(id) + amount);
            }
        }
        // The running total for the target is raised for every call, whether or not a displayed
        // task matched.
        Util.setTaskTotal(target, Util.taskTotal(target) + amount);
    }

    @Override
    protected void onClose() {
    }

    protected void purchase(final AchievementConfig task) {// 购买完成任务
        // The false flag makes contains compare with equals, so a boxed id matches by value. A
        // task that is no longer displayed is ignored.
        if (displayedIds.contains(task.getId(), false)) {
            // 香蕉不够
            if (Util.bananaCount() < task.getSkipCost()) {
                final ShopDialog shop = new ShopDialog();
                SceneManager.getTopLayer().addActor(shop);
                shop.setItemType(ItemType.Banana);
                // When a purchase is made, the shop passed in is removed. No skip happens then;
                // the player presses the button again.
                shop.setPurchaseCallback(new Callback() {
                    @Override
                    public void call(Object object) {
                        ((BaseDialog) object).remove();
                    }
                });
            }
            // 完成任务
            else {
                Util.bananaStock().spend(task.getSkipCost());// 付款
                // Paying for a skip goes through complete(), which sets state 2 directly, so no
                // reward item is added on this path.
                complete(task);
            }
        }
    }

    /**
     * Used by both the video and the banana skip. Setting state 2 drops the task from the rebuilt
     * list, and the next qualifying id moves into its row.
     */
    final void complete(AchievementConfig task) {// 完成任务
        if (displayedIds.contains(task.getId(), false)) {
            Util.setTaskState(task.getId(), 2);
            refreshDisplayedIds();
            refreshRows();
            ScreenEffects.play();
        }
    }

    protected void collectReward(AchievementConfig task) {// 领取奖励
        if (displayedIds.contains(task.getId(), false)) {
            // The reward is added only when progress has reached the target. The state is set to 2
            // on the next line either way, so the task then leaves the list.
            if (Util.taskProgress(task.getId()) >= task.getTargetCount()) {// 完成任务 加奖励
                Util.itemStock(task.getRewardItemId()).add(task.getRewardAmount());
            }
            Util.setTaskState(task.getId(), 2);
            refreshDisplayedIds();
            refreshRows();
            ScreenEffects.play();
        }
    }
}
