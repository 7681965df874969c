/*
 * A character placed on the map grid. The constructor turns a grid column and row into a pixel
 * position and picks a height by type. update moves the idle animation forward and times a speech
 * bubble. draw builds the sprite from head, body and part tiles. execute reacts to activation by
 * type: -100 and 17 are handled first. Types 200 and up open menus, switch screens or send
 * commands. Types 100 to 199 ask for shop type minus 100. Type 0 opens a talk menu, and every
 * other type sends an NPC command.
 */
package game;

import javax.microedition.lcdui.Graphics;

import game.main.MainCanvas;

public final class MapCharacter extends Sprite2
{

    /**
     * type decides height, starting visibility and what execute does.
     */
    public short type;
    public String name;
    public String text;
    public byte headId;
    public byte bodyId;
    public byte legsId;
    private byte animFrame;
    public byte height;
    private byte facing;
    private byte animMode;
    private int baseX;
    private int baseY;
    private byte animIndex;
    public boolean visible;
    /**
     * timer starts at a random value from MathUtil.randomRange(0, 10000), so each character's
     * 500-tick text refresh falls at its own phase.
     */
    private int timer;
    public String lines[];
    /**
     * Counts down the frames left before the bubble lines are dropped; setText sets it to 120.
     */
    private byte textTimer;
    public int textX;
    public int textY;
    public int textWidth;
    public int textHeight;

    public MapCharacter(short characterType, byte col, byte row)
    {
        name = "";
        text = "";
        headId = -1;
        bodyId = -1;
        legsId = -1;
        height = 10;
        facing = 2;
        animMode = 8;
        textTimer = 0;
        layer = 2;
        type = characterType;
        // Each cell is 24 pixels: x is the cell's centre and y its bottom edge, so col 2, row 3
        // gives 60, 96.
        baseX = col * 24 + 12;
        baseY = (row + 1) * 24;
        posX = baseX;
        posY = baseY;
        timer = MathUtil.randomRange(0, 10000);
        // Types 0 to 99 start invisible, and all other types, negative ones included, start
        // visible.
        if(characterType >= 0 && characterType < 100)
            visible = false;
        else
            visible = true;
        // Types not listed keep height 10. Types 215 and 213 also move posX right by 6 and 8 but
        // leave baseX as it is.
        switch(type)
        {
        default:
            break;

        case 217: 
        case 216: 
        case 204: 
            height = 30;
            break;

        case 218: 
        case 212: 
            height = 35;
            break;

        case 215: 
            height = 25;
            posX += 6;
            break;

        case 209: 
            height = 25;
            break;

        case 203: 
            height = 22;
            break;

        case 210: 
        case 211: 
            height = 20;
            break;

        case 205: 
            height = 30;
            break;

        case 206: 
            height = 30;
            break;

        case 207: 
            height = 37;
            break;

        case 208: 
            height = 30;
            break;

        case 21: // '\025'
            height = 50;
            break;

        case 213: 
            posX += 8;
            height = 37;
            break;
        }
    }

    public final void setText(String s)
    {
        // The bubble is 130 wide for type 27 and 100 otherwise, and text wraps 10 pixels narrower.
        // Each line adds 15 to the height, plus 10 of padding, and the box is centred on posX
        // above the character's height. With 2 lines, height 10 and posY 96, textHeight is 40 and
        // textY is 96-10-40-12 = 34.
        if(type == 27)
            textWidth = 130;
        else
            textWidth = 100;
        lines = TextRenderer.font.wrap(s, textWidth - 10);
        textHeight = lines.length * 15 + 10;
        textX = posX - textWidth / 2;
        textY = posY - height - textHeight - 12;
        textTimer = 120;
    }

    public final void update()
    {
        // Characters off screen, or missing a head or body, skip both the animation and the text
        // upkeep.
        if(MathUtil.isOffScreen(posX, posY))
            return;
        if(headId == -1 || bodyId == -1)
            return;
        switch(animMode)
        {
        case 8: // '\b'
            // animIndex advances every 4th dialog frame and wraps at idleFrames's length.
            if(MainCanvas.frameCount % 4 == 0)
                animIndex++;
            if(animIndex >= SpriteDrawer.idleFrames.length)
                animIndex = 0;
            animFrame = SpriteDrawer.idleFrames[animIndex];
            break;
        }
        if(text == "")
            return;
        // Every 500 timer ticks setText rebuilds the bubble from text.
        if(++timer >= 10000)
            timer = 0;
        if(timer % 500 == 0)
            setText(text);
        // With textTimer set to 120 by setText, the bubble shows for 120 updates and stays hidden
        // for the other 380 of each 500-tick cycle.
        if(lines != null && --textTimer <= 0)
        {
            textTimer = 0;
            lines = null;
        }
    }

    public final void draw(Graphics g)
    {
        // Type 203 draws the current zone number before the head and body check, so the number
        // shows even when those parts are missing.
        if(type == 203)
        	 TextRenderer.drawText(g, GameScreen.currentZone + "", posX - 2, posY - 29, 2);
        if(type == -100)
            g.drawImage(Assets.signImage, posX, posY, 33);
        if(headId == -1 || bodyId == -1)
            return;
        // A facing of -1 mirrors the sprite to the other side
        int x = facing != -1 ? posX - 9 : posX + 9;
        // sign negates horizontal frame offsets when mirrored, and mirrored characters read the
        // direction-0 frame tables.
        int sign = facing != -1 ? 1 : -1;
        // These anchors are MIDP Graphics flags: 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, 20 is
        // TOP|LEFT and 24 is TOP|RIGHT. A mirrored tile is therefore pinned by its right edge
        // instead of its left.
        int anchor = facing != -1 ? 36 : 40;
        int partAnchor = facing != -1 ? 20 : 24;
        int transform = facing != -1 ? 0 : 2;
        byte dir = facing != -1 ? facing : (byte)0;
        // The selected character gets a marker instead of a shadow; the shadow is also skipped
        // while lowGraphics is set.
        if(GameScreen.currentItem == this)
            Assets.selectionMarker.drawNextFrame(posX, posY - 2, 0, 3, g);
        else
        if(!GameScreen.lowGraphics)
            g.drawImage(Assets.shadowImage, posX + (facing != -1 ? 2 : -3), posY, 3);
        // Parts draw in the order head, body, anchor part, legsId part, so later parts cover
        // earlier ones.
        if(headId != -1)
            SpriteDrawer.drawTile(g, SpriteDrawer.headTiles[headId][dir][animFrame], x + SpriteDrawer.headOffsets[dir][animFrame][0] * sign, posY + SpriteDrawer.headOffsets[dir][animFrame][1], transform, anchor);
        if(bodyId != -1)
            SpriteDrawer.drawTile(g, SpriteDrawer.bodyTiles[bodyId][dir][animFrame], x + SpriteDrawer.bodyOffsets[dir][animFrame][0] * sign, posY + SpriteDrawer.bodyOffsets[dir][animFrame][1], transform, anchor);
        // The anchor part's position is also the origin of the legsId part, which is offset from
        // it by the part's own x and y.
        int partX = x + SpriteDrawer.anchorX[dir][animFrame] * sign;
        int partY = posY + SpriteDrawer.anchorY[dir][animFrame];
        SpriteDrawer.drawTile(g, SpriteDrawer.anchorPoints[dir][1], partX, partY, transform, anchor);
        if(legsId != -1)
            SpriteDrawer.drawTile(g, SpriteDrawer.legParts[legsId][dir].id, partX + SpriteDrawer.legParts[legsId][dir].x * sign, partY + SpriteDrawer.legParts[legsId][dir].y, transform, partAnchor);
        // The name is drawn 58 pixels above posY with anchor 33, which is BOTTOM|HCENTER.
        TextRenderer.drawText(g, name, posX, posY - 38 - 20, 33);
    }

    public final void execute()
    {
        // -100 is tested first and returns, so the type tests below never see it.
        if(type == -100)
        {
            MainCanvas.closeDialog();
            NetClient.getInstance().sendCommand(-11, 7);
            return;
        }
        // Type 17 asks for confirmation before the upgrade list opens. It is matched here because
        // it falls below 100.
        if(type == 17)
            MainCanvas.showConfirm("Đồ bạn nâng cấp có thể mất trạng thái vĩnh viễn của hạn sử dụng. Bạn muốn tiếp tục nâng cấp?", new MenuItem((byte)1, new OpenUpgradeListCommand(this)));
        else
        if(type >= 200)
        {
            java.util.Vector vector;
            switch(type)
            {
            case 206:
                (vector = new java.util.Vector()).addElement(new MenuItem(Assets.choiceLabels[0], new BuySoulStoneCommand(this)));
                vector.addElement(new MenuItem(Assets.choiceLabels[1], new OpenStonePressCommand(this)));
                MainCanvas.menu.open(vector, 2);
                return;

            case 207:
                (vector = new java.util.Vector()).addElement(new MenuItem(Assets.optionLabels[0], new JoinCommand(this)));
                vector.addElement(new MenuItem(Assets.optionLabels[1], new ShowTextCommand(this)));
                vector.addElement(new MenuItem(Assets.optionLabels[2], new ShowHelpAction(GameScreen.getInstance())));
                MainCanvas.menu.open(vector, 2);
                return;

            case 204:
                GameScreen.getInstance().showTabs();
                return;

            case 205:
                (vector = new java.util.Vector()).addElement(new MenuItem("Nấu ăn theo công thức", new CookByRecipeCommand(this)));
                vector.addElement(new MenuItem("Nấu ăn", new OpenCookingCommand(this)));
                MainCanvas.menu.open(vector, 2);
                return;

            case 201: 
                (vector = new java.util.Vector()).addElement(new MenuItem(Assets.actionLabels[2], new MarryCommand(this)));
                vector.addElement(new MenuItem("Hướng dẫn", new MarriageGuideCommand(this)));
                vector.addElement(new MenuItem("Tình trạng hôn nhân", new MaritalStatusCommand(this)));
                MainCanvas.menu.open(vector, 2);
                return;

            case 217:
                GameScreen.getInstance().enterMode(0, 2);
                NetClient.getInstance().sendMode(2);
                return;

            case 208: 
                NetClient.getInstance().sendCommand(-26, 10);
                MainCanvas.closeDialog();
                return;

            case 202: 
                GameScreen.getInstance().resetTransient();
                NetClient.getInstance().sendCommand(-7, 3);
                MainCanvas.closeDialog();
                return;

            case 209: 
                NetClient.getInstance().sendCommand(-26, 9);
                MainCanvas.closeDialog();
                return;

            case 212: 
                NetClient.getInstance().sendCommand(-23, 4);
                MainCanvas.closeDialog();
                return;

            case 213: 
                // With Actor.count at 0 the egg list is built locally; otherwise the request goes
                // to the server.
                if(Actor.count == 0)
                {
                    GameScreen.getInstance().buildEggList();
                    return;
                }
                NetClient.getInstance().sendCommand(-29, 2);
                MainCanvas.closeDialog();
                return;

            case 215: 
                GameScreen.getInstance().buildFilterList();
                return;

            case 210: 
                // While GameScreen.isTutorial is set, the command goes straight to the server and
                // the two-entry menu is not shown.
                if(GameScreen.isTutorial)
                {
                    NetClient.getInstance().sendCommand(-28, 2);
                    MainCanvas.closeDialog();
                    return;
                }
                (vector = new java.util.Vector()).addElement(new MenuItem("Xem thông tin", new ShowDetailCommand(this)));
                vector.addElement(new MenuItem("Mở rộng", new ExpandCommand(this)));
                MainCanvas.menu.open(vector, 2);
                return;

            case 211:
                // Same pattern as type 210, except that GameScreen.confirmed decides whether the
                // command is sent directly.
                if(GameScreen.confirmed)
                {
                    NetClient.getInstance().sendCommand(-28, 3);
                    MainCanvas.closeDialog();
                    return;
                }
                (vector = new java.util.Vector()).addElement(new MenuItem("Xem thông tin", new ShowDetailCommand2(this)));
                vector.addElement(new MenuItem("Mở rộng", new ExpandCommand2(this)));
                MainCanvas.menu.open(vector, 2);
                return;

            case 218: 
                NetClient.getInstance().sendCommand(-20, 0);
                MainCanvas.closeDialog();
                return;

            case 200: 
                NetClient.getInstance().sendCommand(-19, 0);
                MainCanvas.closeDialog();
                return;

            case 216: 
                NetClient.getInstance().sendCommand(-40, 5);
                MainCanvas.closeDialog();
                return;
                
            case 203:
                NetClient.getInstance().sendCommand(-21, 0);
                MainCanvas.closeDialog();
                return;
            }
        } else
        if(type >= 100)
        {
            MainCanvas.closeDialog();
            // Types 100 to 199 send type minus 100 as the shop index, so type 105 asks for shop 5.
            NetClient.getInstance().sendShopRequest(type - 100);
            return;
        } else
        {
            if(type == 0)
            {
                java.util.Vector vector1;
                (vector1 = new java.util.Vector()).addElement(new MenuItem(Assets.talkLabels[0], new TalkAgreeAction(this)));
                vector1.addElement(new MenuItem(Assets.talkLabels[1], new TalkCloseAction(this)));
                MainCanvas.menu.open(vector1, 2);
                return;
            }
            // Any type below 100 that reaches this point, other than 0, is sent as an NPC command
            // and the dialog closes.
            NetClient.getInstance().sendNpcCommand((byte)0, type);
            MainCanvas.closeDialog();
        }
     
    }
}
