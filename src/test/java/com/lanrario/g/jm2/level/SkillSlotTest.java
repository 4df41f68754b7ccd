/*
 * Covers the four HUD skill slots. A slot spends stocked items when its rule allows, and an empty
 * slot opens a pausing shop for that item. The shop buys with bananas and sends a player who is
 * short of them on to a banana shop, returning to the item shop afterwards. The bonus box grants
 * one free use. A slot is found by its item type and tapped on its background picture, and stock
 * is set through GameHelper.Util before the level starts.
 */
package com.lanrario.g.jm2.level;

import static com.lanrario.g.jm2.level.LevelTest.*;
import static org.junit.Assert.*;

import android.support.graphics.drawable.GameHelper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lanrario.g.jm2.actor.dialog.SkillSlot;
import com.lanrario.g.jm2.data.types.ItemType;
import com.lanrario.g.jm2.dialog.ShopDialog;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.game.jm2.GameTest;

import org.junit.Test;

/** The four skill slots of the level HUD. */
public class SkillSlotTest extends GameTest {
    static SkillSlot slot(Group root, ItemType type) {
        // Only visible slots are found, and the first one of that item type wins.
        return (SkillSlot) find(root, actor -> actor instanceof SkillSlot && ((SkillSlot) actor).getItemType() == type);
    }

    static void use(GameLayer layer, ItemType type) {
        // The slot is tapped on its background picture, and the tap reaches the slot through the
        // stage's touch input.
        tap(image(slot(layer, type), "dialog/jineng-di.png"));
    }

    @Test
    public void aStockedSlotUsesOneItemWhenItsRuleAllows() {
        GameHelper.Util.itemStock(ItemType.Shield.getItemId()).add(2);
        GameHelper.Util.itemStock(ItemType.ColorBanana.getItemId()).add(1);
        GameHelper.Util.itemStock(ItemType.SpeedUp.getItemId()).add(1);
        GameLayer layer = play(1);
        use(layer, ItemType.Shield);
        assertEquals(1, GameState.shieldCounter.get());
        assertEquals(1, GameHelper.Util.itemCount(ItemType.Shield));
        // A second shield is refused while the first is active, so the stock stays at 1.
        use(layer, ItemType.Shield);
        assertEquals("one shield at a time", 1, GameHelper.Util.itemCount(ItemType.Shield));

        use(layer, ItemType.ColorBanana);
        assertEquals(1, GameState.storedRevives.get());
        assertEquals(0, GameHelper.Util.itemCount(ItemType.ColorBanana));

        use(layer, ItemType.SpeedUp);
        seconds(0.2f);
        assertEquals(575, speedX(layer), 1);
    }

    @Test
    public void anEmptySlotOpensTheShopForItsItemAndPausesTheGame() {
        GameLayer layer = play(1);
        use(layer, ItemType.GlideUp);
        ShopDialog shop = child(layer, ShopDialog.class);
        assertTrue(shop.isVisible());
        assertNotNull(image(shop, "dialog/glide.png"));
        assertTrue(layer.paused);
        tap(image(shop, "dialog/guanbi-anniu.png"));
        assertFalse(layer.paused);
    }

    @Test
    public void theShopSellsItemsForBananasAndSendsThePlayerShortOfThemToTheBananaShop() {
        // The 600 bananas cover one GlideUp at 500, leaving 100. The second try costs nothing,
        // hides the item shop and opens a banana shop as the layer's last child. Closing that shop
        // brings the item shop back.
        GameHelper.Util.bananaStock().add(600);
        GameLayer layer = play(1);
        use(layer, ItemType.GlideUp);
        ShopDialog shop = child(layer, ShopDialog.class);
        tap(image(shop, "dialog/shangpin-anniu.png"));
        assertEquals(100, GameHelper.Util.bananaCount());
        assertEquals(1, GameHelper.Util.itemCount(ItemType.GlideUp));
        seconds(2);

        tap(image(shop, "dialog/shangpin-anniu.png"));
        assertEquals(100, GameHelper.Util.bananaCount());
        assertFalse(shop.isVisible());
        ShopDialog bananaShop = (ShopDialog) layer.getChildren().peek();
        assertNotSame(shop, bananaShop);
        assertTrue(bananaShop.isVisible());
        tap(image(bananaShop, "dialog/guanbi-anniu.png"));
        assertTrue(shop.isVisible());
        tap(image(shop, "dialog/guanbi-anniu.png"));
        assertEquals("the slot shows the stock bought", "1", countText(slot(layer, ItemType.GlideUp)));
    }

    static String countText(SkillSlot slot) {
        // The slot's count is taken from the first visible label among its children, or null if
        // there is none.
        for (Actor actor : slot.getChildren()) {
            if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Label && actor.isVisible()) {
                return ((com.badlogic.gdx.scenes.scene2d.ui.Label) actor).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theBonusBoxGivesOneFreeUseOfARandomItem() {
        GameLayer layer = start(1);
        // Tapping the box instead of START draws the item. 3.5 s lets the draw finish and the game
        // resume. The first use is free, and the second, with no stock, opens the shop.
        tap("dialog/hezi.png");
        seconds(3.5f);
        ItemType won = GameState.selectedItem;
        assertNotNull(won);
        assertFalse(layer.paused);
        use(layer, won);
        assertFalse("the free use needs no stock", child(layer, ShopDialog.class).isVisible());
        use(layer, won);
        assertTrue("it is used up", child(layer, ShopDialog.class).isVisible());
    }
}
