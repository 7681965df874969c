package game;

import game.main.MainCanvas;
import game.main.GameMidlet;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Receives every packet from NetClient.dispatch(). Game-centre packets (positive commands) go to
 * the handler of the game being played; main-game packets (negative commands) are read here as a
 * sequence of sections, each filling the state a screen reads and calling the method that shows it.
 * A reply carries the command of its request and ends the waiting box; -128 is the server's own
 * message.
 */
public final class ScreenRouter {
    private static ScreenRouter instance;

    /** The game-centre handler of the game being played. */
    public MessageHandler handler;

    static {
        Static.regClass(31);
        cinitclone();
    }

    public static void cinitclone() {
        instance = new ScreenRouter();
    }

    public static void clears() {
        instance = null;
    }

    public static ScreenRouter getInstance() {
        if (instance == null) {
            instance = new ScreenRouter();
        }
        return instance;
    }

    public final void handleMessage(Packet packet) {
        if (packet.command >= 0) {
            // A room snapshot opens the screen of GameState.gameType, whose handler must read it.
            if (handler == null || packet.command == 5) {
                activateGame(GameState.gameType);
            }
            if (handler == null) {
                // No game picked yet: the lobby messages need only the common handler.
                handler = new BaseMsgHandler();
            }
            handler.handleMessage(packet);
            return;
        }
        if (packet.command != -128) {
            MainCanvas.stopWaiting();
        }
        DataInputStream in = packet.reader();
        try {
            while (in.available() > 0) {
                if (!readSection(in.readByte(), in)) {
                    return;
                }
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer("ScreenRouter_read=").append(packet.command).toString());
            e.printStackTrace();
        }
    }

    /**
     * Makes the handler of game type 1 (cards), 2 (crab trap) or 3 (2048) the current one.
     */
    static void activateGame(int type) {
        switch (type) {
            case 1:
                CardMsgHandler.register();
                break;
            case 2:
                CrabTrapMsgHandler.activate();
                break;
            case 3:
                BoardMsgHandler.activate();
                break;
        }
    }

    private boolean readSection(byte tag, DataInputStream in) throws IOException {
        GameScreen game = GameScreen.getInstance();
        switch (tag) {
            case 1:
                readSelf(in);
                return true;
            case 2:
                readState(in);
                return true;
            case 3:
                GameScreen.isBusy = false;
                LoginScreen.getInstance().openNumberInput();
                return true;
            case 4: {
                String text = in.readUTF();
                NetClient.getInstance().close(false);
                GameScreen.isBusy = false;
                MainCanvas.handleTimeout();
                MainCanvas.showMessage(text);
                return true;
            }
            case 5:
                showMessage(in.readUTF(), in.readByte());
                return true;
            case 6: {
                in.readUTF();
                int n = in.readByte();
                Vector items = new Vector();
                GameScreen.itemCounts = new int[n];
                for (int i = 0; i < n; i++) {
                    GameScreen.itemCounts[i] = in.readInt();
                    items.addElement(new MenuItem(in.readUTF(), new SendChoiceAction(this)));
                }
                MainCanvas.menu.open(items, 0);
                return true;
            }
            case 7: {
                byte type = in.readByte();
                MainCanvas.inputScreen.open(in.readUTF(), new MenuItem((byte) 1, new SendInputAction(this, type)), (byte) 0);
                return true;
            }
            case 8: {
                byte type = in.readByte();
                MainCanvas.showConfirm(in.readUTF(), new MenuItem((byte) 1, new SendToggleAction(this, type)));
                return true;
            }
            case 9: {
                String key = in.readUTF();
                String value = in.readUTF();
                MainCanvas.showAlert(in.readUTF(), new MenuItem((byte) 1, new SaveNameAction(this, key, value)));
                return true;
            }
            case 10: {
                String[] pages = new String[in.readByte()];
                for (int i = 0; i < pages.length; i++) {
                    pages[i] = in.readUTF();
                }
                // The typed-out text is drawn only in a story scene; on a map (currentTutorialStage 100)
                // it would stay hidden and hold busy, so the pages show in a message box.
                if (GameScreen.currentTutorialStage == 100) {
                    StringBuffer text = new StringBuffer();
                    for (int i = 0; i < pages.length; i++) {
                        text.append(i > 0 ? " " : "").append(pages[i]);
                    }
                    MainCanvas.showMessage(text.toString());
                    return true;
                }
                GameScreen.setScrollText(pages, GameScreen.panelWidth, GameScreen.centerX, GameScreen.centerY - 90);
                return true;
            }
            case 11:
                readMap(in);
                return true;
            case 12: {
                int plot = in.readByte();
                readPlot(in, plot);
                // The plot faced gets its action bar again, as facing it does.
                if (plot == GameScreen.activeIndex && GameScreen.screenState == -1 && Player.current().action != 9) {
                    GameScreen.getInstance().refreshFacedPlot();
                }
                return true;
            }
            case 13: {
                int plot = in.readByte();
                short seconds = in.readShort();
                byte rank = in.readByte();
                FarmGrid.plots[plot].crop.plant(seconds, rank, plot);
                return true;
            }
            case 14: {
                int plot = in.readByte();
                FarmGrid.plots[plot].crop.harvest(plot);
                return true;
            }
            case 15:
                readCropInfo(in);
                return true;
            case 16: {
                for (int i = 0; i < GameScreen.otherPlayers.size(); i++) {
                    GameScreen.activeSprites.removeElement(GameScreen.otherPlayers.elementAt(i));
                }
                GameScreen.otherPlayers.removeAllElements();
                int n = in.readByte();
                for (int i = 0; i < n; i++) {
                    placePlayer(readPlayer(in));
                }
                return true;
            }
            case 17:
                placePlayer(readPlayer(in));
                return true;
            case 18: {
                Player member = findPlayer(in.readInt());
                if (member != null) {
                    GameScreen.otherPlayers.removeElement(member);
                    GameScreen.activeSprites.removeElement(member);
                }
                return true;
            }
            case 19: {
                byte channel = in.readByte();
                int from = in.readInt();
                String name = in.readUTF();
                String text = in.readUTF();
                if (channel == 0) {
                    game.addPrivateLine(from, name, text);
                } else {
                    GameScreen.itemLists[channel].addElement(new StringBuffer(name).append(": ").append(text).toString());
                }
                // The top ticker runs every incoming line as a pair: the speaker, then the text.
                if (GameScreen.eventQueue == null) {
                    GameScreen.eventQueue = new Vector();
                }
                GameScreen.eventQueue.addElement(name + ": ");
                GameScreen.eventQueue.addElement(text);
                // A line said on the map also shows over the speaker's head.
                Player speaker = from == Player.current().playerId ? Player.current() : findPlayer(from);
                if (channel == 1 && speaker != null) {
                    speaker.say(text);
                }
                return true;
            }
            case 20: {
                int id = in.readInt();
                game.openPrivateChat(id, in.readUTF());
                return true;
            }
            case 21:
                readList(in);
                return true;
            case 22:
                readCells(in);
                return true;
            case 23:
                open(in);
                return true;
            case 24:
                GameState.gameType = in.readByte();
                activateGame(GameState.gameType);
                return true;
            case 25: {
                Player self = Player.current();
                self.groomId = in.readInt();
                self.brideId = in.readInt();
                self.groomSeat = in.readByte();
                self.brideSeat = in.readByte();
                GameScreen.mode = in.readByte();
                GameScreen.pairTitle = in.readUTF();
                return true;
            }
            case 26: {
                byte target = in.readByte();
                String[] texts = new String[in.readByte()];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = in.readUTF();
                }
                if (target == 1) {
                    game.labels = texts;
                } else if (target == 3) {
                    // the two options the recipe book's pager (34) and the pet list (35) show
                    game.optionLabels = texts;
                } else if (target == 4) {
                    // what the lucky draw (35) shows where its spin stops
                    game.resultMessages = texts;
                } else {
                    Assets.racerNames = texts;
                }
                return true;
            }
            case 27: {
                byte target = in.readByte();
                int n = in.readByte();
                if (target == 3 || target == 4) {
                    // Plot coordinates (row, column, third entry) or ceremony spots (row, column).
                    int size = target == 3 ? 3 : 2;
                    short[][] rows = new short[n / size][size];
                    for (int i = 0; i < n; i++) {
                        rows[i / size][i % size] = (short) in.readInt();
                    }
                    if (target == 3) {
                        FarmGrid.cellCoords = rows;
                    } else {
                        FarmGrid.spotCells = new byte[rows.length][];
                        for (int i = 0; i < rows.length; i++) {
                            FarmGrid.spotCells[i] = new byte[] {(byte) rows[i][0], (byte) rows[i][1]};
                        }
                    }
                    return true;
                }
                if (target == 5) {
                    // The tools owned, -1 where none: axe, hammer and the two of icons 10 and 11.
                    for (int i = 0; i < n; i++) {
                        GameScreen.ownedTools[i] = (byte) in.readInt();
                    }
                    return true;
                }
                if (target == 1) {
                    GameScreen.itemCounts = new int[n];
                } else {
                    GameScreen.rideModes = new byte[n];
                }
                for (int i = 0; i < n; i++) {
                    int value = in.readInt();
                    if (target == 1) {
                        GameScreen.itemCounts[i] = value;
                    } else {
                        GameScreen.rideModes[i] = (byte) value;
                    }
                }
                return true;
            }
            case 28: {
                byte target = in.readByte();
                int value = in.readInt();
                switch (target) {
                    case 1:
                        GameScreen.harvestCount = (byte) value;
                        break;
                    case 2:
                        GameScreen.famBadgeId = (byte) value;
                        break;
                    case 3:
                        GameScreen.currentPageId = value;
                        break;
                    case 4:
                        FarmGrid.mapType = (byte) value;
                        break;
                    case 5:
                        GameScreen.selectedIndex = value;
                        break;
                    case 6:
                        GameScreen.chosenCandidate = value;
                        break;
                    case 7:
                        GameScreen.season = (byte) value;
                        break;
                    case 8:
                        Player.current().rankIndex = value;
                        break;
                    case 9:
                        Player.current().accountType = (byte) value;
                        break;
                    case 10:
                        Player.current().firstOwnerId = value;
                        break;
                    case 11:
                        Player.current().secondOwnerId = value;
                        break;
                    case 12:
                        Player.current().leftPick = (byte) value;
                        break;
                    case 13:
                        Player.current().rightPick = (byte) value;
                        break;
                    case 14:
                        Player.proposing = value != 0;
                        break;
                    case 15:
                        Player.accepted = value != 0;
                        break;
                    case 16:
                        Player.duelActive = value != 0;
                        break;
                    case 17:
                        Player.leftReady = value != 0;
                        break;
                    case 18:
                        Player.rightReady = value != 0;
                        break;
                    // The calendar (screen 10): the month shown, the two numbers that place its
                    // first day, and the two event markers (day and month; a second day of -1
                    // means none).
                    case 19:
                        GameScreen.currentLevel = (byte) value;
                        break;
                    case 20:
                        GameScreen.firstWeekday = (byte) value;
                        break;
                    case 21:
                        GameScreen.dayOfMonth = (byte) value;
                        break;
                    case 22:
                        GameScreen.firstEventDay = (byte) value;
                        break;
                    case 23:
                        GameScreen.firstEventMonth = (byte) value;
                        break;
                    case 24:
                        GameScreen.secondEventDay = (byte) value;
                        break;
                    case 25:
                        GameScreen.secondEventMonth = (byte) value;
                        break;
                    // the stall coins left: placing goods on the own stall (screen 12) takes one
                    case 30:
                        GameScreen.coinCount = (byte) value;
                        break;
                    // how many cells the bag (26) and the warehouse (27) may grow to
                    case 26:
                        GameScreen.maxItems = (byte) value;
                        break;
                    case 27:
                        GameScreen.maxWarehouseItems = (byte) value;
                        break;
                    // the number a screen shows in its header: FAM points (43), contribution (44)
                    case 31:
                        GameScreen.headerNumber = value;
                        break;
                    // the gold a fresh candidate list costs (screen 49, "Làm mới ngay")
                    case 32:
                        GameScreen.refreshPrice = (byte) value;
                        break;
                    // the zone the player is in (zone keeper NPC 203, zone picker screen 11)
                    case 33:
                        GameScreen.currentZone = (byte) value;
                        break;
                    // the map object the player works at (Fire casts, Left stops), -1 none
                    case 34:
                        Player.current().target = value;
                        break;
                    // the lucky draw (35): the prize its spin stops on, and the spin's phase (-1
                    // still; a spin starts from its first frame)
                    case 35:
                        GameScreen.waypointIndex = (byte) value;
                        break;
                    case 36:
                        GameScreen.messageIndex = (byte) value;
                        GameScreen.focusArea = 0;
                        break;
                    // what a spin costs, the header of the lucky draw: 0 Gold, 1 Dina
                    case 37:
                        GameScreen.currentCategory = (byte) value;
                        break;
                }
                return true;
            }
            case 30: {
                // The farm's animals and buildings; each also joins the sprites.
                Actor[] actors = new Actor[in.readByte()];
                for (int i = 0; i < actors.length; i++) {
                    Actor actor = new Actor();
                    actor.actorId = in.readInt();
                    actor.actorType = in.readByte();
                    actor.kindIndex = in.readInt();
                    actor.posX = in.readShort();
                    actor.posY = in.readShort();
                    actor.ready = in.readBoolean();
                    actor.upgradeFlag = in.readByte();
                    actor.state = in.readByte();
                    actor.stage = in.readByte();
                    actor.itemKey = in.readInt();
                    actor.group = in.readByte();
                    actor.current = in.readInt();
                    actor.maximum = in.readInt();
                    actor.timeLeft = in.readInt();
                    actors[i] = actor;
                    GameScreen.activeSprites.addElement(actor);
                }
                GameScreen.farmActors = actors;
                return true;
            }
            case 29: {
                byte target = in.readByte();
                String text = in.readUTF();
                if (target == 1) {
                    GameScreen.title = text;
                } else if (target == 2) {
                    GameScreen.pairTitle = text;
                } else {
                    GameScreen.ownerName = text;
                }
                return true;
            }
            case 31: {
                // The fish of the pond screen (30): its owner, one picture, then each fish.
                GameScreen.ownerId = in.readInt();
                byte[] png = new byte[in.readInt()];
                in.readFully(png);
                Image picture = Image.createImage(png, 0, png.length);
                FloatingTag[] fish = new FloatingTag[in.readByte()];
                for (int i = 0; i < fish.length; i++) {
                    String name = in.readUTF();
                    byte index = in.readByte();
                    byte level = in.readByte();
                    fish[i] = new FloatingTag(name, index, level, in.readShort(), picture);
                }
                GameScreen.cropItems = fish;
                return true;
            }
            case 32: {
                // The rocks and stumps lying on the farm, which the hammer and the axe clear.
                int n = in.readByte();
                for (int i = 0; i < n; i++) {
                    PlotWidget obstacle = new PlotWidget(in.readInt(), in.readShort(), in.readShort(), in.readShort());
                    obstacle.stump = in.readBoolean();
                    GameScreen.activeSprites.addElement(obstacle);
                }
                // The farm's objects came after its MAP: the target is looked for again among them.
                GameScreen.checkTargetAction();
                return true;
            }
            case 36: {
                // The map's NPCs of a type (types 0..99 start hidden): shown or not, with the
                // name, the bubble's text and the look the server gives them.
                int n = in.readByte();
                for (int i = 0; i < n; i++) {
                    short type = in.readShort();
                    boolean visible = in.readBoolean();
                    String name = in.readUTF();
                    // interned: MapCharacter.update takes only the literal "" for no text
                    String text = in.readUTF().intern();
                    byte head = in.readByte();
                    byte body = in.readByte();
                    for (int k = 0; k < FarmGrid.entities.length; k++) {
                        MapCharacter npc = FarmGrid.entities[k];
                        if (npc.type == type) {
                            npc.visible = visible;
                            npc.name = name;
                            npc.text = text;
                            npc.headId = head;
                            npc.bodyId = body;
                        }
                    }
                }
                return true;
            }
            case 37:
                readRace(in);
                return true;
            default:
                return false;
        }
    }

    /**
     * The horse race: the countdown to its start (15 s ticks, 0 once it runs), the finish line,
     * then each runner with its name, colour, place, odds and its stretches (the x each ends at,
     * the speed along it). The ticket screen (46) reads the odds under the name of the two
     * balances, which come back with the next STATE, and takes each runner's count in a number
     * field after its row.
     */
    private static void readRace(DataInputStream in) throws IOException {
        GameScreen game = GameScreen.getInstance();
        GameScreen.raceCountdown = in.readInt();
        WalkingSprite.limitX = in.readShort();
        int n = in.readByte();
        game.slots = new WalkingSprite[n];
        game.buttons = new Button[n];
        GameScreen.cursorSlots = new int[n];
        for (int i = 0; i < n; i++) {
            String name = in.readUTF();
            WalkingSprite runner = new WalkingSprite(in.readByte(), name);
            runner.posX = in.readShort();
            runner.posY = in.readShort();
            GameScreen.cursorSlots[i] = in.readInt();
            runner.targets = new int[in.readByte()];
            runner.speeds = new byte[runner.targets.length];
            for (int k = 0; k < runner.targets.length; k++) {
                runner.targets[k] = in.readShort();
                runner.speeds[k] = in.readByte();
            }
            game.slots[i] = runner;
            // drawTicketScreen writes "name :odds x " at the row's top left; the field follows it
            Button field = new Button("", 3, 1);
            field.width = 30;
            field.height = 20;
            field.x = GameScreen.panelX + 20 + TextRenderer.font.stringWidth(name + " :" + GameScreen.cursorSlots[i] + " x ");
            field.y = GameScreen.panelY + 50 + i * 28 + TextRenderer.font.lineHeight() / 2;
            game.buttons[i] = field;
        }
    }

    /**
     * A message box; then picks what its OK does.
     */
    private void showMessage(String text, byte then) {
        Action action;
        switch (then) {
            case 1:
                action = new GiftListOkAction(this);
                break;
            case 2:
                action = new ClearRecipeSlotsOkAction(this);
                break;
            case 3:
                action = new CloseScreenOkAction(this);
                break;
            case 4:
                action = new EntryListOkAction(this);
                break;
            case 5:
                action = new QuantityPromptAction(this);
                break;
            case 6:
                action = new ClearLabelsOkAction(this);
                break;
            default:
                MainCanvas.showMessage(text);
                return;
        }
        MainCanvas.showAlert(text, new MenuItem((byte) 1, action));
    }

    private static void readSelf(DataInputStream in) throws IOException {
        Player self = Player.current();
        self.playerId = in.readInt();
        self.name = in.readUTF();
        self.level = in.readShort();
        self.role = in.readByte();
        self.skinIndex = in.readByte();
        self.head = in.readShort();
        self.body = in.readShort();
        self.legs = in.readShort();
        self.accessory = in.readShort();
        if (GameMidlet.localPanel == null) {
            GameMidlet.localPanel = new Panel();
        }
        GameMidlet.localPanel.playerId = self.playerId;
        GameMidlet.localPanel.caption = self.name;
        GameMidlet.localPanel.setTitle(self.name);
    }

    private static void readState(DataInputStream in) throws IOException {
        GameScreen.money = in.readInt();
        int gold = in.readInt();
        int coin = in.readInt();
        GameScreen.cursorSlots = new int[] {gold, coin};
        // the HUD, the bag panel and the mini-games show the same two balances
        GameScreen.hudBalances = GameScreen.balances = GameScreen.cursorSlots;
        if (GameMidlet.localPanel == null) {
            GameMidlet.localPanel = new Panel();
        }
        GameMidlet.localPanel.money[0] = gold;
        GameScreen.exp = in.readInt();
        GameScreen.expMax = in.readInt();
        GameScreen.energy = in.readInt();
        GameScreen.maxEnergy = in.readInt();
        GameScreen.hour = in.readByte();
        GameScreen.gameMinute = in.readByte();
        GameScreen.weekday = in.readByte();
        GameScreen.walletBalance = in.readByte();
        GameScreen.statGold = in.readByte();
        GameScreen.actionType = in.readByte();
        GameScreen.daysRemaining = in.readByte();
        GameScreen.daysPassed = in.readByte();
    }

    /**
     * Clears the old map, fills the farm plots and opens the map; after login it also leaves the
     * login screen for the game screen.
     */
    private static void readMap(DataInputStream in) throws IOException {
        GameScreen game = GameScreen.getInstance();
        int mapType = in.readByte() & 0xff;
        GameScreen.currentPageId = in.readInt();
        GameScreen.ownerName = in.readUTF();
        FarmGrid.mapType = in.readByte();
        Player self = Player.current();
        self.posX = in.readShort();
        self.posY = in.readShort();
        game.resetScreen();
        // resetScreen dropped the plots and emptied the sprite list; loading the map rebuilds the
        // plots and puts its characters back.
        FarmGrid.load("map");
        int n = in.readByte();
        for (int i = 0; i < n; i++) {
            readPlot(in, i);
        }
        GameScreen.activeSprites.addElement(self);
        // Only an idle player (action 8) walks and acts on the map.
        self.action = 8;
        GameScreen.startTutorialStage(mapType);
        game.resetTransient();
        GameScreen.clampCamera(self.posX, self.posY);
        GameScreen.isBusy = false;
        if (MainCanvas.currentScreen != game) {
            game.enter();
        }
        // Where the player stands: the plot faced, or the nearest sprite as the target.
        GameScreen.checkTargetAction();
    }

    /**
     * Reads one plot record; a record past the map's last plot is skipped.
     */
    private static void readPlot(DataInputStream in, int index) throws IOException {
        MapCell cell = new MapCell((byte) 0, (byte) 0);
        if (FarmGrid.plots != null && index < FarmGrid.plots.length) {
            cell = FarmGrid.plots[index];
        }
        cell.soilType = in.readByte();
        cell.needsWater = in.readBoolean();
        byte cropId = in.readByte();
        byte stage = in.readByte();
        short seconds = in.readShort();
        byte rank = in.readByte();
        // The same crop keeps what the client knows of it (what plantSeed gave it).
        Plant crop = cell.crop != null && cropId >= 0 && cell.crop.plantId == cropId ? cell.crop : new Plant(cropId);
        // Fertilized and tended are one flag on the client.
        crop.tended = in.readBoolean() | in.readBoolean();
        // the crop's name, drawn over the plot (a map's plots are new plants)
        crop.name = in.readUTF();
        if (cropId >= 0) {
            crop.stage = stage;
            crop.rank = rank;
            crop.startTimer(seconds);
        }
        cell.crop = crop;
    }

    private static void readCropInfo(DataInputStream in) throws IOException {
        int cropId = in.readByte();
        Plant.levels[cropId] = in.readByte();
        short[] times = new short[in.readByte()];
        for (int i = 0; i < times.length; i++) {
            times[i] = in.readShort();
        }
        Plant.times[cropId] = times;
        Image[] images = new Image[in.readByte()];
        for (int i = 0; i < images.length; i++) {
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            images[i] = Image.createImage(data, 0, data.length);
        }
        Plant.images[cropId] = images;
    }

    private static Player readPlayer(DataInputStream in) throws IOException {
        Player member = new Player();
        member.playerId = in.readInt();
        member.name = in.readUTF();
        member.posX = in.readShort();
        member.posY = in.readShort();
        member.direction = in.readByte();
        member.action = in.readByte();
        member.level = in.readShort();
        member.head = in.readShort();
        member.body = in.readShort();
        member.legs = in.readShort();
        member.accessory = in.readShort();
        member.message = in.readUTF();
        member.items = new Vector();
        return member;
    }

    private static Player findPlayer(int id) {
        for (int i = 0; i < GameScreen.otherPlayers.size(); i++) {
            Player member = (Player) GameScreen.otherPlayers.elementAt(i);
            if (member.playerId == id) {
                return member;
            }
        }
        return null;
    }

    /**
     * Adds a player to the map, or moves the one already there. The local player is skipped.
     */
    private static void placePlayer(Player member) {
        if (member.playerId == Player.current().playerId) {
            return;
        }
        // A walking player takes one step from the given spot in its direction: -1 and 2 go
        // forward on their axis, 0 and 1 back.
        if (member.action == 9) {
            member.velocity = member.direction == -1 || member.direction == 2 ? member.speed : -member.speed;
        }
        Player old = findPlayer(member.playerId);
        if (old == null) {
            GameScreen.otherPlayers.addElement(member);
            GameScreen.activeSprites.addElement(member);
            return;
        }
        old.velocity = member.velocity;
        old.posX = member.posX;
        old.posY = member.posY;
        old.direction = member.direction;
        old.action = member.action;
        old.level = member.level;
        old.head = member.head;
        old.body = member.body;
        old.legs = member.legs;
        old.accessory = member.accessory;
    }

    private static void readList(DataInputStream in) throws IOException {
        GameScreen game = GameScreen.getInstance();
        byte container = in.readByte();
        byte type = in.readByte();
        int n = in.readShort();
        Vector list = new Vector();
        for (int i = 0; i < n; i++) {
            list.addElement(readElement(in, type));
        }
        switch (container) {
            case 1:
                game.entries = list;
                break;
            case 2:
                GameScreen.craftEntries = list;
                break;
            case 3:
                GameScreen.listEntries = list;
                break;
            case 4:
                GameScreen.categoryLists[0] = list;
                break;
            case 5:
                GameScreen.categoryLists[1] = list;
                break;
            case 6:
                GameScreen.candidates = list;
                break;
            case 7:
                GameScreen.recipes = list;
                break;
            case 8:
                for (int i = 0; i < GameScreen.otherPlayers.size(); i++) {
                    GameScreen.activeSprites.removeElement(GameScreen.otherPlayers.elementAt(i));
                }
                GameScreen.otherPlayers.removeAllElements();
                for (int i = 0; i < n; i++) {
                    placePlayer((Player) list.elementAt(i));
                }
                break;
            case 9:
                GameScreen.gridItems = list;
                break;
        }
    }

    private static Object readElement(DataInputStream in, byte type) throws IOException {
        switch (type) {
            case 1:
                return in.readUTF();
            case 2: {
                byte kind = in.readByte();
                int id = in.readInt();
                String label = in.readUTF();
                return new ListItem(kind, id, label, in.readInt());
            }
            case 3: {
                byte kind = in.readByte();
                int id = in.readInt();
                return new ListItem(kind, id, in.readUTF());
            }
            case 4: {
                String name = in.readUTF();
                String title = in.readUTF();
                return new ListItem(name, title, in.readInt());
            }
            case 5: {
                int id = in.readInt();
                return new TextItem(id, in.readUTF());
            }
            case 6: {
                String name = in.readUTF();
                int id = in.readInt();
                byte rank = in.readByte();
                byte status = in.readByte();
                boolean friend = in.readBoolean();
                boolean online = in.readBoolean();
                int wins = in.readInt();
                return new PlayerEntry(name, id, rank, status, friend, online, wins, in.readInt());
            }
            case 7: {
                byte group = in.readByte();
                byte kind = in.readByte();
                int gold = in.readInt();
                Task task = new Task(group, kind, gold, in.readInt());
                // Whether it can be handed in, then its requirements: the quest screen draws each
                // slot's sprite, caption, lines and check mark.
                task.done = in.readBoolean();
                task.createSlots(in.readByte());
                for (int i = 0; i < task.slots.length; i++) {
                    TaskSlot slot = task.slots[i];
                    slot.spriteId = in.readShort();
                    slot.caption = in.readUTF();
                    slot.completed = in.readBoolean();
                    slot.lines = new String[in.readByte()];
                    for (int j = 0; j < slot.lines.length; j++) {
                        slot.lines[j] = in.readUTF();
                    }
                }
                return task;
            }
            case 8:
                return readCell(in);
            case 9:
                return readPlayer(in);
            case 10: {
                Recipe recipe = new Recipe();
                recipe.id = in.readInt();
                recipe.ingredientFlags = new boolean[in.readByte()];
                for (int i = 0; i < recipe.ingredientFlags.length; i++) {
                    recipe.ingredientFlags[i] = in.readBoolean();
                }
                recipe.ingredientIds = new short[in.readByte()];
                for (int i = 0; i < recipe.ingredientIds.length; i++) {
                    recipe.ingredientIds[i] = in.readShort();
                }
                recipe.unlocked = in.readBoolean();
                return recipe;
            }
            case 11: {
                CraftEntry entry = new CraftEntry();
                entry.iconId = in.readShort();
                entry.title = in.readUTF();
                entry.subtitle = in.readUTF();
                entry.count = in.readInt();
                entry.progress = in.readByte();
                entry.itemKey = in.readInt();
                return entry;
            }
            case 13: {
                PriceTag tag = new PriceTag();
                tag.name = in.readUTF();
                tag.price = in.readInt();
                return tag;
            }
            case 15: {
                // An Osin: a candidate of the hire screen (53) or a hired one (panel 55).
                MenuItem2 osin = new MenuItem2();
                osin.id = in.readInt();
                osin.itemIndex = in.readInt();
                osin.screenId = in.readInt();
                osin.title = in.readUTF();
                osin.used = in.readInt();
                osin.capacity = in.readInt();
                osin.kindIndex = in.readInt();
                osin.label = in.readUTF();
                osin.amount = in.readInt();
                osin.total = in.readInt();
                osin.rangeLow = in.readInt();
                osin.rangeHigh = in.readInt();
                osin.value = in.readInt();
                return osin;
            }
            case 14: {
                // A row of texts: the top-up methods {name, type, text, description} and card
                // providers {name, key} of screen 36.
                String[] texts = new String[in.readByte()];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = in.readUTF();
                }
                return texts;
            }
            case 16: {
                // A partner candidate (screen 49): the player, the number of its listing and the
                // blinking marker.
                Player member = readPlayer(in);
                member.amount = in.readInt();
                member.highlighted = in.readBoolean();
                return member;
            }
            default:
                throw new IOException();
        }
    }

    private static Widget readCell(DataInputStream in) throws IOException {
        byte kind = in.readByte();
        Widget cell;
        switch (kind) {
            case 1:
                cell = new Seed();
                break;
            case 2:
                cell = new Fertilizer();
                break;
            case 3:
                cell = new Crop();
                break;
            case 4:
                cell = new FeedEntry();
                break;
            case 5:
                cell = new PetEntry();
                break;
            default:
                cell = new ItemSlot();
                break;
        }
        cell.kindId = in.readByte();
        cell.iconIndex = in.readShort();
        cell.title = in.readUTF();
        cell.level = in.readByte();
        cell.rank = in.readByte();
        cell.progress = in.readInt();
        cell.quality = in.readByte();
        cell.id = in.readInt();
        // itemId is the same value as iconIndex, read above.
        in.readInt();
        cell.quantity = in.readInt();
        cell.maxQuantity = in.readInt();
        int price = in.readInt();
        byte subType = in.readByte();
        byte stage = in.readByte();
        byte cropId = in.readByte();
        short growTime = in.readShort();
        byte season = in.readByte();
        short requiredLevel = in.readShort();
        cell.slot = in.readInt();
        if (cell instanceof Seed) {
            Seed seed = (Seed) cell;
            seed.name = cell.title;
            seed.price = price;
            seed.variant = subType;
            seed.cropId = cropId;
            seed.growTime = growTime;
            seed.season = season;
            seed.requiredLevel = requiredLevel;
        } else if (cell instanceof Crop) {
            Crop crop = (Crop) cell;
            crop.subType = subType;
            crop.variant = subType;
            crop.stage = stage;
        }
        return cell;
    }

    private static Widget[] readCellArray(DataInputStream in) throws IOException {
        Widget[] cells = new Widget[in.readShort()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = readCell(in);
        }
        return cells;
    }

    private static void readCells(DataInputStream in) throws IOException {
        byte array = in.readByte();
        Widget[] cells = readCellArray(in);
        switch (array) {
            case 1:
                GameScreen.equipSlots = cells;
                // the own stall (screen 12) draws them where the other grid screens place them
                placeGrid(cells, 25);
                // a stall's sold-out last cell goes: the selection in this grid stays on a cell
                if (GameScreen.subState == 1 && GameScreen.selectedIndex >= cells.length) {
                    GameScreen.selectedIndex = Math.max(0, cells.length - 1);
                }
                break;
            case 2:
                GameScreen.warehouseSlots = cells;
                placeGrid(cells, 25);
                break;
            case 3:
                GameScreen.osinBagItems = cells;
                placeGrid(cells, 25);
                break;
            case 4:
                GameScreen.menuItems = cells;
                placeGrid(cells, 142);
                break;
            case 5:
                GameScreen.ownedItems = cells;
                break;
            case 6:
                GameScreen.shopItems = cells;
                break;
            case 7:
                GameScreen.giftItems = cells;
                break;
            case 8:
                GameScreen.menuItems = cells;
                placeGrid(cells, 142);
                break;
            case 9:
                GameScreen.equipSlots = cells;
                break;
            case 12:
                FarmGrid.activeItem = cells.length > 0 ? cells[0] : null;
                if (FarmGrid.activeItem != null) {
                    // the feeder's cell sits at the top of its screen (32), above the item grid
                    FarmGrid.activeItem.placeInGrid(1, GameScreen.panelX + 16, GameScreen.panelY + 55, 0);
                }
                break;
            case 13:
                // what the player looked at (screen 28) wears, laid out like the own screen's
                if (GameScreen.dialog != null) {
                    placeWorn(cells);
                    Widget[] worn = new Widget[Math.min(4, cells.length)];
                    System.arraycopy(cells, 0, worn, 0, worn.length);
                    GameScreen.dialog.cells = worn;
                    GameScreen.dialog.mainCell = cells.length > 4 ? cells[4] : null;
                }
                break;
            case 10:
            case 11: {
                ItemSlot[] slots = new ItemSlot[cells.length];
                for (int i = 0; i < cells.length && array == 11; i++) {
                    slots[i] = (ItemSlot) cells[i];
                }
                if (array == 10) {
                    // the character screen: four worn items, the fifth (a Crop cell) its main cell
                    placeWorn(cells);
                    slots = new ItemSlot[Math.min(4, cells.length)];
                    System.arraycopy(cells, 0, slots, 0, slots.length);
                    // showUpgradeList reads the worn items as equipment
                    GameScreen.wornCells = GameScreen.equipment = slots;
                    if (cells.length > 4) {
                        GameScreen.mainCell = (Crop) cells[4];
                    }
                } else {
                    // the Osin panel (55): its four item cells in two columns
                    placeGrid(cells, 2, 20);
                    GameScreen.actionItems = slots;
                }
                break;
            }
            case 14:
                // the Osin panel's two animal cells, the third row of its grid (cells 4 and 5)
                placeGrid(cells, 2, 70);
                GameScreen.animalItems = cells;
                break;
        }
    }

    /**
     * Worn items: cells 0 to 3 in two columns at the panel's top left, cell 4 (the main cell)
     * below them, clear of the line that describes the selected cell.
     */
    private static void placeWorn(Widget[] cells) {
        for (int i = 0; i < cells.length; i++) {
            cells[i].x = GameScreen.panelX + 16 + (i % 2) * 25;
            cells[i].y = GameScreen.panelY + (i < 4 ? 20 + (i / 2) * 25 : 95);
        }
    }

    /**
     * Lays the cells of a bag or warehouse grid out where the screens draw them: seven to a row,
     * from 16 px right of the panel's left edge and top px below its top.
     */
    private static void placeGrid(Widget[] cells, int top) {
        placeGrid(cells, 7, top);
    }

    private static void placeGrid(Widget[] cells, int columns, int top) {
        for (int i = 0; i < cells.length; i++) {
            cells[i].placeInGrid(columns, GameScreen.panelX + 16, GameScreen.panelY + top, i);
        }
    }

    /**
     * Opens the screen named by its number; its data came in the sections before.
     */
    private static void open(DataInputStream in) throws IOException {
        GameScreen game = GameScreen.getInstance();
        byte code = in.readByte();
        switch (code) {
            case 2:
                game.openFieldGrid();
                break;
            case 5:
                game.openFriendList();
                break;
            case 7:
                game.enterMode(0, in.readByte());
                break;
            case 8:
                game.openWarehouse();
                break;
            case 9:
                game.openGroup(in.readByte());
                break;
            case 10:
                game.showCalendar();
                break;
            case 11:
                game.openZoneGrid();
                break;
            case 12:
                game.openOwnStall();
                break;
            case 13:
                game.openSellerStall();
                break;
            case 14:
                game.showPresentList();
                break;
            case 15:
                game.showGiftChoices();
                break;
            case 16:
                game.showTaskList();
                break;
            case 17:
                game.enterPanel(in.readByte());
                break;
            case 18:
                game.openShopList();
                break;
            case 19:
                game.openDetailList();
                break;
            case 21:
                game.openEntryList();
                break;
            case 23:
                game.openLayoutPanel();
                break;
            case 24:
                game.enterItemMenu();
                break;
            case 25:
                game.enterSlotMenu();
                break;
            case 26:
                game.enterDetailMenu();
                break;
            case 27:
                game.enterSummaryMenu();
                break;
            case 28:
                game.openProfile();
                break;
            case 30:
                game.openPond();
                break;
            case 31:
                game.showFeedList();
                break;
            case 34:
                game.showRecipeList();
                break;
            case 35:
                game.showLuckyDraw();
                break;
            case 36:
                game.openShop(in.readInt());
                break;
            case 37:
                game.showGiftList();
                break;
            case 38:
                game.showCraftGrid();
                break;
            case 39:
                game.showGuide();
                break;
            case 40:
                game.showNameEditor();
                break;
            case 41:
                game.showSubmenu();
                break;
            case 42:
                game.resetToMain();
                break;
            case 43:
                game.showMemberList();
                break;
            case 44:
                game.openFamWarehouse();
                break;
            case 45:
                game.openChoiceForm();
                break;
            case 46:
                game.openTicketScreen();
                break;
            case 47:
                game.openRaceView(in.readByte());
                break;
            case 48: {
                int amount = in.readInt();
                game.openMessageInput(amount, in.readUTF());
                break;
            }
            case 49:
                game.openPlayerList();
                break;
            case 50:
                game.openDetail();
                break;
            case 51:
                game.buildAvailableList();
                break;
            case 52:
                game.openPairScreen();
                break;
            case 53:
                game.openOsinHire();
                break;
            case 54:
                game.openIngredientPicker();
                break;
            case 55:
                game.openOsinPanel();
                break;
            case 56:
                game.openOsinBag();
                break;
            case 60:
                game.openQuantityDialog();
                break;
            case 61:
                GameScreen.buildGrid(in.readInt());
                break;
            case 62:
                game.showCategoryPicker();
                break;
            case 63:
                game.initMenuEntries();
                break;
            case 64:
                game.applyMarriageSlots();
                break;
            case 65:
                game.endWedding();
                break;
            case 66:
                game.spawnPlayers();
                break;
            case 67:
                game.tryProposal();
                break;
            case 68:
                game.showTabs();
                break;
            case 69:
                // the list of screen 24 (sent after OPEN 24): its centre key uses the selected entry
                game.returnToList();
                break;
            case 0:
                game.openCharacterScreen();
                break;
        }
    }
}
