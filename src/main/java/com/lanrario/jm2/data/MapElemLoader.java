/*
 * Reads a Tiled map into level data: it cuts one texture region per element config from the tile
 * sheets, measures the map from its first tile layer, and collects stage-zone rectangles from the
 * land layers. It also records element cells from the elemBack and elem layers, plus turnback,
 * revive and platform markers from the param object layer. The constructor does all loading
 * through loadMap. addElems later turns each recorded element into a physics actor through
 * createActor, which reads the static texture map that loadMap filled. The static fields are
 * shared by every loader instance, so textures cut for one map are reused by the next.
 */
package com.lanrario.jm2.data;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.g.jm2.actor.gameobject.HomingBonus;
import com.lanrario.g.jm2.actor.gameobject.PhysicActor;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.actor.floating.Bubble;
import com.lanrario.g.jm2.actor.floating.Coconut;
import com.lanrario.g.jm2.actor.floating.EdgePlatform;
import com.lanrario.g.jm2.actor.floating.ElevatorPlatform;
import com.lanrario.g.jm2.actor.floating.FlowerPlatform;
import com.lanrario.g.jm2.actor.floating.FlyPad;
import com.lanrario.g.jm2.actor.floating.LeafPlatform;
import com.lanrario.g.jm2.actor.floating.RotatingBlade;
import com.lanrario.g.jm2.actor.floating.SpiderNet;
import com.lanrario.g.jm2.actor.floating.Vine;
import com.lanrario.g.jm2.actor.floating.WaterSurface;
import com.lanrario.g.jm2.actor.floating.WoodBoxPlatform;
import com.lanrario.g.jm2.actor.floating.WoodBucket;
import com.lanrario.g.jm2.actor.pickup.BananaPickup;
import com.lanrario.g.jm2.actor.pickup.BananaWave;
import com.lanrario.g.jm2.actor.pickup.MagnetPickup;
import com.lanrario.g.jm2.actor.pickup.MushroomPickup;
import com.lanrario.g.jm2.actor.pickup.GlideUpPickup;
import com.lanrario.g.jm2.actor.pickup.SpeedUpPickup;
import com.lanrario.g.jm2.actor.pickup.ShieldPickup;
import com.lanrario.g.jm2.actor.enemy.BirdEnemy;
import com.lanrario.g.jm2.actor.enemy.BiteTrap;
import com.lanrario.g.jm2.actor.enemy.CrabEffectEnemy;
import com.lanrario.g.jm2.actor.enemy.CrabEnemy;
import com.lanrario.g.jm2.actor.enemy.ScorpionEnemy;
import com.lanrario.g.jm2.actor.enemy.FishFaller;
import com.lanrario.g.jm2.actor.enemy.FrogJumper;
import com.lanrario.g.jm2.actor.enemy.ShellTrap;
import com.lanrario.g.jm2.actor.enemy.Shooter;
import com.lanrario.g.jm2.actor.enemy.SplashDropper;
import com.lanrario.g.jm2.actor.g.obstacle.DebrisBoulder;
import com.lanrario.g.jm2.actor.g.obstacle.DebrisStone;
import com.lanrario.g.jm2.actor.g.obstacle.LongWoodBlock;
import com.lanrario.g.jm2.actor.g.obstacle.MovingPlatform;
import com.lanrario.g.jm2.actor.g.obstacle.WoodBlock;
import com.lanrario.g.jm2.actor.g.obstacle.PillarRock;
import com.lanrario.g.jm2.actor.g.obstacle.SmallStone;
import com.lanrario.g.jm2.actor.g.obstacle.TallDebrisRock;
import com.lanrario.g.jm2.actor.g.obstacle.TinyDebrisRock;
import com.lanrario.g.jm2.actor.g.obstacle.WideDebrisRock;
import com.lanrario.g.jm2.data.config.MapElemConfig;
import com.lanrario.g.jm2.data.mapelem.LandElemInfo;
import com.lanrario.g.jm2.data.mapelem.MapElemInfo;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.MapElemActiveElemType;
import com.lanrario.g.jm2.data.types.MapElemCollectItemType;
import com.lanrario.g.jm2.data.types.MapElemMonsterType;
import com.lanrario.g.jm2.data.types.MapElemObstacleType;
import com.lanrario.g.jm2.data.types.MapElemStageZoneType;
import com.lanrario.g.jm2.data.types.MapElementType;
import per.sunmes.lesrb.manager.ConfigTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MapElemLoader {
    /**
     * Set while textures load to the ActiveStonePillarDown config; createActor gives both the Down
     * and the Up moving pillars the texture of this config.
     */
    private static MapElemConfig stonePillarElem;
    /**
     * Set to the Banana collect-item config when its texture is first cut, and readable from
     * outside the class.
     */
    public static MapElemConfig bananaElem;
    /**
     * One region per config, written only the first time a config is met in loadMap; entries from
     * earlier loaders stay in place.
     */
    private static Map<MapElemConfig, TextureRegion> textures = new HashMap<MapElemConfig, TextureRegion>();
    /**
     * Maps each collect-item type to the config that was decoded for it while textures load.
     */
    private static Map<MapElemCollectItemType, MapElemConfig> collectItemElems = new HashMap<MapElemCollectItemType, MapElemConfig>();
    /**
     * Replaced in loadMap with the whole MapElemConfig table, which is looked up by tile id.
     */
    private Map<Integer, MapElemConfig> elemsById = new HashMap<Integer, MapElemConfig>();
    private TiledMap map;
    /**
     * Added to the x of every position this loader records: stage zones, turnbacks, revive and
     * platform points, and element records.
     */
    private float xOffset;
    private Array<LandElemInfo> stageZones = new Array<LandElemInfo>();
    private Array<LandElemInfo> turnbacks = new Array<LandElemInfo>();
    /**
     * Kept in ascending x order by the insertion in loadObjectLayer.
     */
    private Array<Vector2> revivePoints = new Array<Vector2>();
    private Array<MapElemInfo> frontElems = new Array<MapElemInfo>();
    private Array<MapElemInfo> backElems = new Array<MapElemInfo>();
    /**
     * Filled in param-layer order, with no sorting, as are the down points below.
     */
    private Array<Vector2> platformUpPoints = new Array<Vector2>();
    private Array<Vector2> platformDownPoints = new Array<Vector2>();
    /**
     * Pixel size taken from the first tile layer; it stays 0 until loadMap measures it.
     */
    private float mapHeight;
    private float mapWidth;

    /**
     * All parsing runs here, once, so the getters are valid as soon as the loader exists.
     */
    public MapElemLoader(TiledMap map, float xOffset) {
        this.map = map;
        this.xOffset = xOffset;

        loadMap(map);
    }

    public final TiledMap getMap() {
        return this.map;
    }

    /**
     * Returns the live static map itself, shared by all loaders.
     */
    public static Map<MapElemConfig, TextureRegion> getTextures() {
        return textures;
    }

    public final Array<Vector2> getRevivePoints() {
        return revivePoints;
    }

    /**
     * Builds a new Image on each call, all over the same shared region; the config must already
     * have been met by some loader's loadMap to have an entry.
     */
    public static Image newElemImage(MapElemConfig elem) {
        return new Image(textures.get(elem));
    }

    public final Array<LandElemInfo> getTurnbacks() {
        return turnbacks;
    }

    public final Array<LandElemInfo> getStageZones() {
        return stageZones;
    }

    public final float getMapHeight() {
        return mapHeight;
    }

    public final float getMapWidth() {
        return mapWidth;
    }

    /**
     * The steps run in a fixed order: texture cutting, map size, land layers, element layers, then
     * the param layer. Stage zones and elements both look up configs by tile id, so they depend on
     * elemsById being loaded first.
     */
    private void loadMap(TiledMap map) {
        elemsById = ConfigTable.getAll(MapElemConfig.class);
        //加载每一个元素的纹理
        for (final TiledMapTileSet tileSet : map.getTileSets()) {
            // Tiles whose id has no config are skipped, so only configured tiles get a region.
            for (TiledMapTile tile : tileSet) {
                int tileId = tile.getId();
                final MapElemConfig elemConfig = elemsById.get(tileId);
                if (elemConfig == null) {
                    continue;
                }
                if (textures.containsKey(elemConfig)) { //每一个元素type只需要加载一张纹理图
                    continue;
                }
                // The tile's region is one 48 px cell and marks the bottom-left cell of the
                // element's image in the sheet.
                TextureRegion elemRegion = tile.getTextureRegion();

                int x = elemRegion.getRegionX();
                int width = elemConfig.getWidth() * 48;
                int height = elemConfig.getHeight() * 48;
                // Texture y grows downward, so the region starts (height - 48) above the tile. For
                // a 2x3 config on a tile at (96, 480): width 96, height 144, y 480 - 144 + 48 =
                // 384, so rows 384 to 528 end with the tile's own row.
                int y = elemRegion.getRegionY() - height + 48;
                TextureRegion textureRegion = new TextureRegion(elemRegion.getTexture(), x, y, width, height);
                textures.put(elemConfig, textureRegion);
                if (elemConfig.getElemType() == MapElementType.CollectItems) {
                    // param1 is a 1-based index into the enum: 1 picks the first constant, and 0
                    // or a value past the count throws ArrayIndexOutOfBoundsException.
                    MapElemCollectItemType collectType = MapElemCollectItemType.values()[elemConfig.getParam1() - 1];
                    collectItemElems.put(collectType, elemConfig);

                    //处理手工调边
                    switch (collectType) {
                        case Banana:
                            bananaElem = elemConfig;
                            // Trims the banana region at its left edge and then narrows it by one
                            // more pixel. The region object is the one stored in textures, so the
                            // change applies to every banana image.
                            textureRegion.setRegionX(textureRegion.getRegionX() + 2);
                            textureRegion.setRegionWidth(textureRegion.getRegionWidth() - 1);
                            break;
                    }

                } else if (elemConfig.getElemType() == MapElementType.ActiveElem) {
                    MapElemActiveElemType activeType = MapElemActiveElemType.values()[elemConfig.getParam1() - 1];
                } else if (elemConfig.getElemType() == MapElementType.Obstacles) { //碍障物
                    MapElemObstacleType obstacleType = MapElemObstacleType.values()[elemConfig.getParam1() - 1];
                    switch (obstacleType) {
                        // Only the Down pillar config is remembered; createActor later reuses its
                        // texture for the Up pillar too.
                        case ActiveStonePillarDown:
                            stonePillarElem = elemConfig;
                            break;
                    }
                } else if (elemConfig.getElemType() == MapElementType.Monster) { //敌人
                    MapElemMonsterType monsterType = MapElemMonsterType.values()[elemConfig.getParam1() - 1];
                }
            }
        }

        //开始加载地图
        for (MapLayer layer : map.getLayers()) {
            // Object layers are skipped. The first tile layer sets the size and the loop stops
            // there, e.g. 200 columns of 48 px give a width of 9600.
            if (!(layer instanceof TiledMapTileLayer)) {
                continue;
            }
            TiledMapTileLayer tiledLayer = (TiledMapTileLayer) layer;
            int sum_width = tiledLayer.getWidth();
            int sum_height = tiledLayer.getHeight();
            mapWidth = tiledLayer.getTileWidth() * tiledLayer.getWidth();
            mapHeight = tiledLayer.getTileHeight() * tiledLayer.getHeight();
            break;
        }
        // A map with no tile layer, or one whose first tile layer has zero width, leaves mapWidth
        // at 0 and aborts loading here.
        if (mapWidth == 0) {
            throw new RuntimeException("地图配置错误！！ 没有TiledLayer!无法获取地图宽度！");
        }

        //加载舞台功能区
        for (int i = 1; i < 4; i++) {
            // Looks up layers whose names come from formatting land%d with i from 1 to 3. A
            // missing one is skipped, but a layer with that name that is not a tile layer makes
            // the cast throw.
            TiledMapTileLayer landLayer = (TiledMapTileLayer) map.getLayers()
                    .get(android.support.graphics.drawable.GameHelper.Util.format("land%d", new Object[]{i}));
            if (landLayer != null) {
                loadStageZones(landLayer);
            }
        }

        // Back elements are recorded before front ones, and the layer is then hidden so the map
        // renderer no longer draws its tiles.
        TiledMapTileLayer backElemLayer = (TiledMapTileLayer) map.getLayers().get("elemBack");
        if (backElemLayer != null) {
            loadTileElems(backElemLayer, true);
            backElemLayer.setVisible(false);
        }

        TiledMapTileLayer elemLayer = (TiledMapTileLayer) map.getLayers().get("elem");
        if (elemLayer != null) {
            loadTileElems(elemLayer, false);
            elemLayer.setVisible(false);
        }

        //加载所有参数层的对象....
        final MapLayer paramLayer = map.getLayers().get("param");
        if (paramLayer != null) {
            loadObjectLayer(paramLayer);
        }
    }

    /**
     * Sorts objects by name into the turnback, revive, platform_up and platform_down lists, and
     * ignores any other object. A named object that is not a RectangleMapObject makes the cast
     * throw ClassCastException.
     */
    private void loadObjectLayer(MapLayer paramLayer) {
        for (MapObject mapObject : paramLayer.getObjects()) {
            if ("turnback".equals(mapObject.getName())) {
                final RectangleMapObject rectObj = (RectangleMapObject) mapObject;
                LandElemInfo landInfo = new LandElemInfo();
                // A turnback reuses LandElemInfo with a null type, so it can be told apart from
                // stage zones, which always have one.
                landInfo.type = null;
                landInfo.x = rectObj.getRectangle().x + xOffset;
                landInfo.y = rectObj.getRectangle().y;
                landInfo.width = rectObj.getRectangle().width;
                landInfo.height = rectObj.getRectangle().height;
                turnbacks.add(landInfo);
                continue;
            }

            if ("revive".equals(mapObject.getName())) { //解析复活点
                final RectangleMapObject rectObj = (RectangleMapObject) mapObject;
                final Vector2 recordPoint = new Vector2(rectObj.getRectangle().x + xOffset, rectObj.getRectangle().y);
                // Insertion keeps the list sorted by x. With points at 100 and 300, a new 200 gets
                // pos 1, giving 100, 200, 300. A new 500 finds no larger x, keeps pos -1 and is
                // appended. On equal x the strict < puts the new point after the old one.
                int pos = -1;
                for (int i = 0; i < revivePoints.size; i++) {
                    if (recordPoint.x < revivePoints.get(i).x) {
                        pos = i;
                        break;
                    }
                }
                if (pos < 0) {
                    revivePoints.add(recordPoint);
                } else {
                    revivePoints.insert(pos, recordPoint);
                }
                continue;
            }

            if ("platform_up".equals(mapObject.getName())) {
                final RectangleMapObject rectObj = (RectangleMapObject) mapObject;
                final Vector2 recordPoint = new Vector2(rectObj.getRectangle().x + xOffset, rectObj.getRectangle().y);
                platformUpPoints.add(recordPoint);
                continue;
            }
            if ("platform_down".equals(mapObject.getName())) {
                final RectangleMapObject rectObj = (RectangleMapObject) mapObject;
                final Vector2 recordPoint = new Vector2(rectObj.getRectangle().x + xOffset, rectObj.getRectangle().y);
                platformDownPoints.add(recordPoint);
                continue;
            }

        }
    }

    /**
     * Scans rows from y = 0 and columns left to right, so each zone is found first at its
     * lowest-row, leftmost cell. Cells already in the set were claimed by an earlier zone and are
     * skipped, which records each rectangle only once.
     */
    private void loadStageZones(TiledMapTileLayer landLayer) {
        Set<TiledMapTileLayer.Cell> cells = new HashSet<TiledMapTileLayer.Cell>();
        for (int y = 0; y < landLayer.getHeight(); y++) {
            for (int x = 0; x < landLayer.getWidth(); x++) {
                Cell cell = landLayer.getCell(x, y);
                if (cell == null || cells.contains(cell)) {
                    continue;
                }
                int tileId = cell.getTile().getId();
                MapElemConfig buffRecord = elemsById.get(tileId);
                if (buffRecord == null) {
                    continue;
                }
                if (buffRecord.getElemType() != MapElementType.StageZone) {
                    continue;
                }
                // param1 is 1-based here as well; addStageZone compares neighbours against ordinal
                // + 1 to keep this same type.
                MapElemStageZoneType buffType = MapElemStageZoneType.values()[buffRecord.getParam1() - 1];

                addStageZone(buffType, x, y, landLayer, cells);
            }
        }
    }

    /**
     * Grows the zone right along row y and up along column x. Each direction stops at the first
     * cell that is empty, has no config, is not a StageZone or is of another zone type. Only that
     * row and that column are checked, so the zone is taken to be the full rectangle they bound.
     */
    private void addStageZone(MapElemStageZoneType buffType, int x, int y, TiledMapTileLayer landLayer, Set<Cell> cells) {
        final LandElemInfo landInfo = new LandElemInfo();
        landInfo.type = buffType;

        // These defaults hold when a scan reaches the layer edge without a break, and they make
        // the zone run to the edge.
        int realWidth = landLayer.getWidth() - x;
        int realHeight = landLayer.getHeight() - y;

        for (int ix = x + 1; ix < landLayer.getWidth(); ix++) {
            Cell nc = landLayer.getCell(ix, y);
            if (nc == null) {
                realWidth = ix - x;
                break;
            }
            int tileId = nc.getTile().getId();
            MapElemConfig buffRecord = elemsById.get(tileId);
            if (buffRecord == null) {
                realWidth = ix - x;
                break;
            }
            if (buffRecord.getElemType() != MapElementType.StageZone) {
                realWidth = ix - x;
                break;
            }
            if (buffRecord.getParam1() != buffType.ordinal() + 1) {
                realWidth = ix - x;
                break;
            }
            cells.add(nc);
        }

        for (int iy = y + 1; iy < landLayer.getHeight(); iy++) {
            Cell nc = landLayer.getCell(x, iy);
            if (nc == null) {
                realHeight = iy - y;
                break;
            }
            int tileId = nc.getTile().getId();
            MapElemConfig buffRecord = elemsById.get(tileId);
            if (buffRecord == null) {
                realHeight = iy - y;
                break;
            }
            if (buffRecord.getElemType() != MapElementType.StageZone) {
                realHeight = iy - y;
                break;
            }
            if (buffRecord.getParam1() != buffType.ordinal() + 1) {
                realHeight = iy - y;
                break;
            }
            cells.add(nc);
        }

        // Claims every non-null cell inside the rectangle, whatever its type, so no later zone can
        // start from a cell inside it.
        for (int ix = 0; ix < realWidth; ix++) {
            for (int iy = 0; iy < realHeight; iy++) {
                Cell nc = landLayer.getCell(x + ix, y + iy);
                if (nc != null && !cells.contains(nc)) {
                    cells.add(nc);
                }
            }
        }

        // For a 3x2 zone found at cell (4, 2) with 48 px tiles and xOffset 0, this gives width
        // 144, height 96, x 192 and y 96.
        landInfo.width = realWidth * landLayer.getTileWidth();
        landInfo.height = realHeight * landLayer.getTileHeight();
        landInfo.x = x * landLayer.getTileWidth() + xOffset;
        landInfo.y = y * landLayer.getTileHeight();

        // An AirStageLand becomes a zero-height line on the zone's top edge: in the example above,
        // y becomes 96 + 96 = 192 and height 0.
        if (buffType == MapElemStageZoneType.AirStageLand) {
            landInfo.y += landInfo.height;
            landInfo.height = 0;
        } else if (buffType == MapElemStageZoneType.SlowDownZone) {
            // SlowDownZone keeps its height, but its y moves up by 24 px, half of a 48 px tile.
            landInfo.y += 24;
        }

        // Prints every recorded zone to standard output.
        System.out.println("recordLand:" + landInfo);
        stageZones.add(landInfo);
    }

    /**
     * Sends every cell through createElem in row order from y = 0, and files each non-null record
     * into the back or the front list.
     */
    private void loadTileElems(TiledMapTileLayer tileLayer, boolean isBack) {
        for (int y = 0; y < tileLayer.getHeight(); y++) {
            for (int x = 0; x < tileLayer.getWidth(); x++) {
                MapElemInfo elemRec = createElem(x, y, xOffset, tileLayer);
                if (elemRec != null) {
                    if (isBack) {
                        backElems.add(elemRec);
                    } else {
                        frontElems.add(elemRec);
                    }
                }
            }
        }
    }

    /**
     * Positions use a fixed 48 px grid rather than the layer's tile size, and the config table is
     * fetched again on every call. For cell (5, 3), xOffset 1000 and a 2x1 config, the record is x
     * 1240, y 144, width 96, height 48.
     */
    private static MapElemInfo createElem(int x, int y, float xOffset, TiledMapTileLayer tileLayer) {
        final Cell cell = tileLayer.getCell(x, y);
        // An empty cell, or a cell with no tile, yields no record; so does a tile id with no
        // config.
        final TiledMapTile tile = cell == null ? null : cell.getTile();
        if (tile == null) {
            return null;
        }
        float tmpx = x * 48;
        float tmpy = y * 48;
        int tileId = tile.getId();
        MapElemConfig elem = ConfigTable.getAll(MapElemConfig.class).get(tileId);
        if (elem == null) {
            return null;
        }
        int elemWidth = elem.getWidth() * 48;
        int elemHeight = elem.getHeight() * 48;

        final MapElemInfo elemRecord = new MapElemInfo();
        elemRecord.x = xOffset + tmpx;
        elemRecord.y = tmpy;
        elemRecord.width = elemWidth;
        elemRecord.height = elemHeight;
        elemRecord.config = elem;

        return elemRecord;
    }

    /**
     * Picks a concrete actor from the element type and its 1-based param1 subtype, passing the
     * world and, for most types, the config's region from textures. Some constructors also take
     * the player. Any type or subtype with no case here gets the static fallback box instead, so
     * the result is never null.
     */
    private static PhysicActor createActor(World world, Group bottomGroup, float offsetX, float offsetY,
                                           Player player, MapElemInfo elemRec) {
        PhysicActor physicActor = null;
        MapElemConfig elem = elemRec.config;
        switch (elem.getElemType()) {
            case ActiveElem: {
                MapElemActiveElemType activeType = MapElemActiveElemType.values()[elemRec.config.getParam1() - 1];
                TextureRegion elemRegion = textures.get(elemRec.config);
                switch (activeType) {
                    case BigLeaf:
                        physicActor = new LeafPlatform(world, elemRegion);
                        break;
                    case JumpFlower:
                        physicActor = new FlowerPlatform(world, elemRegion);
                        break;
                    case WoodBox:
                        physicActor = new WoodBoxPlatform(world, elemRegion);
                        break;
                    case WoodBucker:
                        physicActor = new WoodBucket(world, elemRegion);
                        break;
                    case FlyBlanket:
                        physicActor = new FlyPad(world, elemRegion);
                        break;
                    case FlyWood:
                        physicActor = new EdgePlatform(world, elemRegion);
                        break;
                    case RollStone:
                        physicActor = new RotatingBlade(world, elemRegion, player);
                        break;
                    case SpideNet:
                        physicActor = new SpiderNet(world, elemRegion);
                        break;
                    case Vives:
                        physicActor = new Vine(world, elemRegion);
                        break;
                    case waterPillar:
                        physicActor = new WaterSurface(world, elemRegion);
                        break;
                    case Bubble:
                        physicActor = new Bubble(world, elemRegion);
                        break;
                    case Coco:
                        physicActor = new Coconut(world, elemRegion, player);
                        break;
                    case MovePlatformDown:
                        physicActor = new ElevatorPlatform(world, elemRegion, false);
                        break;
                    case MovePlatformUp:
                        physicActor = new ElevatorPlatform(world, elemRegion, true);
                        break;
                }
                break;
            }
            case CollectItems: {
                MapElemCollectItemType collectType = MapElemCollectItemType.values()[elemRec.config.getParam1() - 1];
                TextureRegion elemRegion = textures.get(elemRec.config);
                // p points at the same object as physicActor so that setPlayer can be called once
                // after the switch. Each case sets both, so a non-null physicActor means p is set.
                HomingBonus p = null;
                switch (collectType) {
                    case Banana:
                        physicActor = p = new BananaPickup(world, elemRegion);
                        break;
                    case BananaLine:
                        physicActor = p = new BananaWave(world, elemRegion);
                        break;
                    case ColorfulBanana:
                        physicActor = p = new MushroomPickup(world, elemRegion);
                        break;
                    case Magnet:
                        physicActor = p = new MagnetPickup(world, elemRegion);
                        break;
                    case SuperShield:
                        physicActor = p = new ShieldPickup(world, elemRegion);
                        break;
                    case GlideUpBuff:
                        physicActor = p = new GlideUpPickup(world, elemRegion);
                        break;
                    case SpeedUpBuff:
                        physicActor = p = new SpeedUpPickup(world, elemRegion);
                        break;
                }
                if (physicActor != null) {
                    p.setPlayer(player);
                }
                break;
            }
            case Monster: {
                MapElemMonsterType monsterType = MapElemMonsterType.values()[elemRec.config.getParam1() - 1];
                // e plays the same role for enemies as p does for pickups, so setPlayer runs once
                // after the switch.
                EnemyActor e = null;
                switch (monsterType) {
                    case Clams:
                        physicActor = e = new ShellTrap(world);
                        break;
                    case Crab:
                        physicActor = e = new CrabEnemy(world);
                        break;
                    case Crab2:
                        physicActor = e = new CrabEffectEnemy(world);
                        break;
                    case EatterFlower:
                        physicActor = e = new BiteTrap(world);
                        break;
                    case Bird:
                        physicActor = e = new BirdEnemy(world);
                        break;
                    case FrogLeft:
                        physicActor = e = new FrogJumper(world, true);
                        break;
                    case FrogRight:
                        physicActor = e = new FrogJumper(world, false);
                        break;
                    case HightJumpFish:
                        physicActor = e = new FishFaller(world);
                        break;
                    case LowFish:
                        // LowFish is the only monster that is given the config's texture.
                        physicActor = e = new SplashDropper(world, textures.get(elemRec.config));
                        break;
                    case Scorpion:
                        physicActor = e = new ScorpionEnemy(world);
                        break;
                    case Octopus:
                        physicActor = e = new Shooter(world);
                        break;
                }
                if (physicActor != null) {
                    e.setPlayer(player);
                }
                break;
            }
            case Obstacles: {
                MapElemObstacleType obstacleType = MapElemObstacleType.values()[elemRec.config.getParam1() - 1];
                TextureRegion elemRegion = textures.get(elemRec.config);
                switch (obstacleType) {
                    case BigStone:
                        physicActor = new DebrisBoulder(world, elemRegion);
                        break;
                    case SmallStone:
                        physicActor = new SmallStone(world, elemRegion);
                        break;
                    case StonePillar:
                        physicActor = new PillarRock(world, elemRegion);
                        break;
                    case WoodPillar:
                        physicActor = new WoodBlock(world, elemRegion);
                        break;
                    case ActiveStonePillarFix:
                        // Fix, Up and Down pass 0, 1 and 2 to MovingPlatform. Up and Down take the
                        // texture of stonePillarElem rather than that of their own config.
                        physicActor = new MovingPlatform(world, elemRegion, 0, player);
                        break;
                    case ActiveStonePillarDown:
                        physicActor = new MovingPlatform(world, textures.get(stonePillarElem), 2, player);
                        break;
                    case ActiveStonePillarUp:
                        physicActor = new MovingPlatform(world, textures.get(stonePillarElem), 1, player);
                        break;
                    case Egg:
                        physicActor = new TinyDebrisRock(world, elemRegion);
                        break;
                    case StoneCave:
                        physicActor = new DebrisStone(world, elemRegion);
                        break;
                    case StoneLand:
                        physicActor = new WideDebrisRock(world, elemRegion);
                        break;
                    case StoneMountain:
                        physicActor = new TallDebrisRock(world, elemRegion);
                        break;
                    case WoodLand:
                        physicActor = new LongWoodBlock(world, elemRegion);
                        break;
                }
                break;
            }
        }
        if (physicActor == null) {
            // The fallback actor is a static box sized to its image and placed at the record
            // position plus (offsetX, offsetY). It reports ContactType.StagePhysic.
            physicActor = new PhysicActor(world) {
                @Override
                public final ContactType getContactType() {
                    return ContactType.StagePhysic;
                }
            };
            // The image is built from the config's shared region, and its size sets both the
            // actor's size and the box body's size.
            final Image img = new Image(textures.get(elem));
            physicActor.addActor(img);
            physicActor.setSize(img.getWidth(), img.getHeight());
            bottomGroup.addActor(physicActor);
            physicActor.setPosition(elemRec.x + offsetX, elemRec.y + offsetY);
            physicActor.createBoxBody(physicActor.getX(), physicActor.getY(), physicActor.getWidth(), physicActor.getHeight());
            physicActor.getBody().setType(BodyDef.BodyType.StaticBody);
        } else {
            // The actor is added to the group before being placed, then offset by (offsetX, offsetY). Its body
            // is created from the final position.
            bottomGroup.addActor(physicActor);
            physicActor.setPositionFromBounds(elemRec.x, elemRec.y, elemRec.width, elemRec.height);
            physicActor.moveBy(offsetX, offsetY);
            physicActor.initBody2();
        }
        return physicActor;
    }

    /**
     * Builds an actor for every back record first and then every front record, each call creating
     * new actors in the given world. setZIndex(0) moves each back actor to the bottom of
     * bottomGroup, so the last back actor ends up lowest. Front actors are added after all back
     * ones, so they draw above them.
     */
    public final void addElems(World world, Group bottomGroup, float offsetX, float offsetY, Player player) {
        for (MapElemInfo elemRec : backElems) { //背后的元素要在,必须先添加
            PhysicActor physicActor = createActor(world, bottomGroup, 0, 0, player, elemRec);
            if (physicActor != null) {
                physicActor.setZIndex(0);
            }
        }
        for (MapElemInfo elemRec : frontElems) {
            createActor(world, bottomGroup, 0, 0, player, elemRec);
        }
    }

}
