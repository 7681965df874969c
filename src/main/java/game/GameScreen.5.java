package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.main.Dialog;

public final class GameScreen extends ButtonPanel {

    public static byte mode;
    public static int scrollOffset3;
    public Button dialog2;
    public Button activeMenu;
    private static byte blinkPhase;
    public static byte phase;
    private static Vector deadSprites;
    public static int screenHeight;
    public static int centerX;

    public static int gridSize;
    public static int bottomMarginY;
    public static int centerY;
    public static int cursorOffset;
    public static byte firstWeekday;
    public static byte dayOfMonth;
    private static int countA;

    public static int buttonOffsetA;
    public static int buttonOffsetB;
    public static int buttonOffsetC;
    public static int buttonOffsetD;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelX;
    public static int panelY;
    public static String title;
    public static byte flagByte;
    public static Vector craftEntries;
    public static Vector[] categoryLists;
    public static byte screenState;
    public static byte subState;
    public static int selectedIndex;
    public Vector entries = new Vector();
    public boolean detailMode;
    private int scrollOffset2;
    public static byte currentCategory;
    private int bufferY;
    public boolean confirmPending;
    public byte animFrame2 = 0;
    public String[] labels;
    public static PlayerPicker dialog;
    public static CountdownWidget animator;
    public static int animFrame;
    public static int animSpeed;
    public static ActionTimer buttonAtlas;
    public Button confirmDialog;
    public Button actionPanel;

    /**
     * draw top list
     */
		private void drawTopList(Graphics g){
        UiDraw.drawSlotRow(g, 8, "B\u1ea3ng top", UiDraw.dimAlpha, currentCategory, Assets.topTabIcons);
        if (craftEntries.size() == 0) {
            return;
        }

        for (byte i = 0; i < craftEntries.size(); i++) {

            // The translation and clip are reset at the top of every row because the category 5
            // branch narrows the clip to 130 px. Without the reset, later rows would stay clipped
            // to that narrower region.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(panelX + 15, panelY + 49, panelWidth - 30, UiDraw.dimAlpha);
            g.translate(0, -ScrollHelper.offset);

            ListItem it = (ListItem) craftEntries.elementAt(i);
            if (selectedIndex == i) {
                UiDraw.fillPanel(g, panelX + 16, panelY + 50 + (i) * 30, panelWidth, 30);
            }
            // Category 5 uses a different row layout: level on the right, then name, separator and
            // title. Other categories show a marker, the label and a right-aligned detail.
            if (currentCategory != 5) {
                Assets.markerSprite.drawFrame(it.kind == 0 ? 0 : 3, panelX + 18, panelY + 50 + 16 + i * 30, 0, 6, g);

                TextRenderer.drawString(g, (it.label), panelX + 18 + 12, panelY + 50 + 15 + i * 30, UiDraw.borderColor, 6);
                TextRenderer.drawString(g, (it.detail), panelX + panelWidth - 18, panelY + 50 + 15 + i * 30, UiDraw.borderColor, 10);
            } else {
                TextRenderer.drawString(g, (it.level + ""), panelX + panelWidth - 18, panelY + 50 + (7) + i * 30, UiDraw.borderColor, 8);

                // The narrower clip keeps the shifted name and title from drawing over the level.
                // The level was already drawn at the right edge before the clip changed.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(panelX + 15, panelY + 49, 130, UiDraw.dimAlpha);
                g.translate(0, -ScrollHelper.offset);

                // bufferY shifts only the selected row sideways. The separator and title move with
                // it, so all three stay aligned.
                TextRenderer.drawString(g, (it.name), panelX + 22 + (selectedIndex == i ? bufferY : 0), panelY + 50 + 15 + i * 30, UiDraw.borderColor, 6);
                // In MIDP, an anchor of 0 is treated as TOP|LEFT.
                g.drawImage(Assets.rowSeparator, panelX + 40 + 70 + (selectedIndex == i ? bufferY : 0), panelY + 50 + 2 + 10 + i * 30, 0);
                TextRenderer.drawString(g, (it.title), panelX + 50 + 70 + Assets.rowSeparator.getWidth() + (selectedIndex == i ? bufferY : 0), panelY + 50 + 15 + i * 30, UiDraw.borderColor, 6);
            }
        }
    }

    /**
     * update soft key 2
     */
    private void updateSoftKeys2() {
        super.buttonRight = new MenuItem((byte) 3, new TabsRightAction(this));
        if (currentCategory == 0) {
            super.buttonLeft = null;
            super.buttonCenter = null;
            return;
        }
        // The center and left keys exist only when the current category has items. The first
        // category never gets them.
        if (categoryLists[currentCategory].size() > 0) {
            super.buttonCenter = new MenuItem((byte) 1, new TabsCenterAction(this));
            super.buttonLeft = new MenuItem((byte) 2, new TabsLeftAction(this));
        } else {
            super.buttonCenter = null;
            super.buttonLeft = null;
        }
    }

    public final void showRankingScreen() {
        screenState = 39;

        super.buttonLeft = null;
        super.buttonRight = new MenuItem((byte) 3, new RankingRightAction(this));
        super.buttonCenter = new MenuItem((byte) 1, new RankingCenterAction(this));

        selectedIndex = 0;

        ScrollHelper.setupFixedUnit(entries, 15, UiDraw.dimAlpha - 2);
    }

    private void handleListInput4() {
        if (confirmPending) {
            if (labels == null) {
                return;
            }
            if (Dialog.keys[Dialog.keyDown]) {
                Dialog.keys[Dialog.keyDown] = false;
                // Up and down page by whole screens of 15 px lines. For example, panelHeight 240
                // gives (240 - 60) / 15 = 12 lines per step. Overshooting the end wraps to line 0,
                // and going below 0 wraps to the last line. The compound assignment narrows the
                // result back to byte.
                subState += ((panelHeight - 60) / 15);
                if (subState >= labels.length) {
                    subState = 0;
                }
                ScrollHelper.scrollToRow(subState);
            }
            if (Dialog.keys[Dialog.keyUp]) {
                Dialog.keys[Dialog.keyUp] = false;
                subState -= ((panelHeight - 60) / 15);
                if (subState < 0) {
                    subState = (byte) (labels.length - 1);
                }
                ScrollHelper.scrollToRow(subState);
            }
            return;
        }

        int dY = 0;
        if (Dialog.pointerDown
                && Dialog.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
            for (byte n = 0; n < entries.size(); ++n) {
                TextItem it = (TextItem) entries.elementAt(n);

                // Rows have variable height: lines * 15 px plus a 13 px gap. A 2-line item takes
                // 30 + 13 = 43 px. The hit offsets match drawGuide's layout, which starts at
                // panelY + 30.
                if (Dialog.isPointerTapIn(panelX + 16, panelY + 30 + dY, panelWidth, it.lines.length * 15)) {
                    if (selectedIndex != n) {
                        selectedIndex = n;
                        ScrollHelper.scrollToItem(n);
                        break;
                    } else {
                        // Tapping the row that is already selected acts as the center soft key.
                        // This relies on buttonCenter being set for this screen, which
                        // showRankingScreen does.
                        super.buttonCenter.action.perform();
                        break;
                    }
                }
                dY += it.lines.length * 15 + 13;
            }
        }

        // This list clamps at both ends instead of wrapping, unlike handleListKeys and the member
        // list.
        if (Dialog.keys[Dialog.keyUp]) {
            Dialog.keys[Dialog.keyUp] = false;
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            ScrollHelper.scrollToItem(selectedIndex);
        } else if (Dialog.keys[Dialog.keyDown]) {
            Dialog.keys[Dialog.keyDown] = false;
            ++selectedIndex;
            if (selectedIndex >= entries.size()) {
                selectedIndex = entries.size() - 1;
            }
            ScrollHelper.scrollToItem(selectedIndex);
        }
    }

    /**
     * draw guide
     */
    private void drawGuide(Graphics g) {
        UiDraw.drawTopBar(g, "H\u01b0\u1edbng d\u1eabn");

        g.setClip(panelX + 15, panelY + 30, panelWidth - 30, panelHeight - 45);

        // When confirmPending is set and labels exist, plain text lines are drawn at 15 px steps
        // instead of the selectable list.
        if (confirmPending && labels != null) {
            int tX,
                 tY;
            tX = panelX + 15;
            tY = panelY + 10;

            g.setClip(panelX, panelY + 30, panelWidth, panelHeight - 40);
            g.translate(0, -ScrollHelper.offset);

            for (int i = 0; i < labels.length; i++) {
                TextRenderer.drawString(g, labels[i], tX, tY + 20 + (i) * 15, 0, 0);
            }
        } else {
            g.translate(0, -ScrollHelper.offset);
            int dY = 0;
            for (byte i = 0; i < entries.size(); i++) {
                TextItem it = (TextItem) entries.elementAt(i);
                if (selectedIndex == i) {
                    UiDraw.fillPanel(g, panelX + 16, panelY + 30 + dY, panelWidth, it.lines.length * 15);
                }
                for (byte j = 0; j < it.lines.length; j++) {
                    TextRenderer.drawString(g, (it.lines[j]), panelX + 18, panelY + 30 + dY + j * 15, 0, 0);
                }

                dY += it.lines.length * 15 + 13;
            }
        }
    }

    /**
     * Name string
     */
    public final void showNameEditor() {
        selectedIndex = 0;
        currentCategory = 0;
        screenState = 40;

        confirmDialog = new Button();

        confirmDialog.width = 170;
        confirmDialog.height = 20;
        confirmDialog.setMode((byte) 0);
        confirmDialog.x = centerX - confirmDialog.width / 2;
        confirmDialog.y = centerY - 25;
        confirmDialog.focused = true;
        confirmDialog.hint = "T\u00ean FAM (t\u1ed1i \u0111a 10 k\u00fd t\u1ef1)";
        confirmDialog.setMaxLength(10);

        actionPanel = new Button();
        actionPanel.width = 170;
        actionPanel.height = 20;
        actionPanel.setMode((byte) 0);
        actionPanel.focused = false;

        actionPanel.x = confirmDialog.x;
        // The slogan field sits 30 px below the name field: centerY - 25 + 20 + 30 = centerY + 25.
        actionPanel.y = confirmDialog.y + actionPanel.height + 30;
        actionPanel.hint = "Slogan";

        super.buttonLeft = new MenuItem((byte) 3, new NameEditorLeftAction(this));
        // The right soft key is the text field's own key, so it follows the field's behaviour.
        super.buttonRight = confirmDialog.softKey;
        super.buttonCenter = new MenuItem((byte) 1, new NameEditorCenterAction(this));
    }

    public final void showSubmenu() {
        screenState = 41;
        selectedIndex = 0;

        ScrollHelper.init(craftEntries.size(), 30, UiDraw.dimAlpha + 25);

        super.buttonRight = new MenuItem((byte) 3, new SubmenuRightAction(this));
        super.buttonLeft = null;
        super.buttonCenter = new MenuItem((byte) 1, new SubmenuCenterAction(this));
    }

    /**
     * handle list input
     */
    private void handleListKeys() {
        if (Dialog.pointerDown
                && Dialog.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
            for (int n = 0; n < craftEntries.size(); ++n) {
                // Tap rows are 30 px tall starting at panelY + 30, matching drawSimpleList.
                if (Dialog.isPointerTapIn(panelX, panelY + 30 + n * 30, panelWidth, 30)) {
                    if (selectedIndex != n) {
                        selectedIndex = n;
                    } else {
                        super.buttonCenter.action.perform();
                    }
                }
            }
        }
        if (Dialog.keys[Dialog.keyDown]) {
            Dialog.keys[Dialog.keyDown] = false;

            selectedIndex++;
            // Down wraps from the last row to the first, and up wraps from the first to the last.
            if (selectedIndex >= craftEntries.size()) {
                selectedIndex = 0;
            }

            ScrollHelper.scrollToRow(selectedIndex);
        } else {
            if (Dialog.keys[Dialog.keyUp]) {
                Dialog.keys[Dialog.keyUp] = false;

                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = craftEntries.size() - 1;
                }

                ScrollHelper.scrollToRow(selectedIndex);
            }
        }
    }

    /**
     * draw simple list
     */
    private static void drawSimpleList(Graphics g) {
        UiDraw.drawTopBar(g, "");

        g.setClip(panelX + 15, panelY + 29, panelWidth - 30, UiDraw.dimAlpha + 25);
        g.translate(0, -ScrollHelper.offset);

        for (byte i = 0; i < craftEntries.size(); i++) {
            ListItem it = (ListItem) craftEntries.elementAt(i);

            if (selectedIndex == i) {
                UiDraw.fillPanel(g, panelX + 16, panelY + 30 + (i) * 30, panelWidth, 30);
            }

            TextRenderer.drawString(g, (it.label), panelX + 18, panelY + 30 + 15 + i * 30, UiDraw.borderColor, 6);
            TextRenderer.drawString(g, (it.detail), panelX + panelWidth - 18, panelY + 30 + 15 + i * 30, UiDraw.borderColor, 10);
        }
    }

    private void loadMenu(int index) {
        selectedIndex = 0;

        if (index == 0) {
            scrollOffset3 = 0;
            if (labels != null) {
                // The scroll range depends on the notice length: 20 or more lines give 3 units of
                // 120 px, 9 to 19 give 2, fewer give 0. It is applied only while the first tab is
                // active.
                if (labels.length >= 20) {
                    scrollOffset3 = 3;
                } else {
                    if (labels.length >= 9) {
                        scrollOffset3 = 2;
                    } else {
                        scrollOffset3 = 0;
                    }
                }
                if (currentCategory == 0) {
                    ScrollHelper.init(scrollOffset3, 120, UiDraw.dimAlpha - 25);
                }
            }
            if (Player.getInstance().role == 2) {
                // The field is created only when absent, so switching tabs keeps the text already
                // typed.
                if (confirmDialog == null) {
                    confirmDialog = new Button();

                    confirmDialog.width = panelWidth - 10;
                    confirmDialog.height = 20;
                    confirmDialog.setMode((byte) 0);
                    confirmDialog.x = panelX + 5;
                    confirmDialog.y = panelY + panelHeight - confirmDialog.height + 5;
                    confirmDialog.focused = true;
                    confirmDialog.setMaxLength(500);
                }
                super.buttonRight = confirmDialog.softKey;
                super.buttonLeft = new MenuItem((byte) 3, new NoticeLeftAction(this));
                super.buttonCenter = new MenuItem((byte) 1, new NoticeCenterAction(this));
            } else {
                super.buttonRight = new MenuItem((byte) 3, new NoticeRightAction(this));
                super.buttonLeft = null;
                super.buttonCenter = null;
            }
        }
        if (index == 1) {
            // The input loses focus on the list tab so key presses go to list navigation.
            if (confirmDialog != null) {
                confirmDialog.focused = false;
            }
            if (craftEntries == null || craftEntries.size() == 0) {
                super.buttonRight = new MenuItem((byte) 3, new NoticeEmptyRightAction(this));
                super.buttonLeft = null;
                super.buttonCenter = null;
            } else {
                ScrollHelper.init(craftEntries.size(), 50, 180);
                super.buttonCenter = new MenuItem((byte) 1, new NoticeListCenterAction(this));
                super.buttonLeft = new MenuItem((byte) 2, new NoticeListLeftAction(this));
                super.buttonRight = new MenuItem((byte) 3, new NoticeListRightAction(this));
            }
        }
    }

    public final void resetToMain() {
        // The field is cleared before loadMenu so a role 2 player gets it rebuilt with the notice
        // layout, full width and 500 chars. Otherwise the 170 px, 10 char name field from
        // showNameEditor would be reused.
        confirmDialog = null;
        screenState = 42;
        subState = 0;
        currentCategory = 0;
        selectedIndex = 0;
        loadMenu(currentCategory);
    }

    /**
     * draw notices
     */
    private void drawNotice(Graphics g) {
        UiDraw.drawSlotRow(g, 2, "Th\u00f4ng b\u00e1o", UiDraw.dimAlpha, currentCategory, Assets.tabIcons);

        // Painting this needs confirmDialog to exist. loadMenu(0) creates it for role 2 before
        // this tab is shown.
        if (Player.getInstance().role == 2 && currentCategory == 0) {
            confirmDialog.paint(g);
        }

        g.setClip(panelX + 15, panelY + 49, panelWidth - 30, currentCategory == 0 ? UiDraw.dimAlpha - 5 : UiDraw.dimAlpha);
        g.translate(0, -ScrollHelper.offset);

        if (currentCategory == 0) {
            if (labels != null) {
                for (byte n = 0; n < labels.length; ++n) {
                    TextRenderer.drawString(g, labels[n], panelX + 18, panelY + 50 + n * 15, 0, 0);
                }
            }
        } else {
            if (craftEntries != null) {
                int dY = 0;
                for (byte n = 0; n < craftEntries.size(); ++n) {
                    TextItem t = (TextItem) craftEntries.elementAt(n);
                    if (selectedIndex == n) {
                        UiDraw.fillPanel(g, panelX + 16, panelY + 50 + dY, panelWidth, t.lines.length * 15);
                    }
                    for (byte i = 0; i < t.lines.length; i++) {
                        TextRenderer.drawString(g, (t.lines[i]), panelX + 18, panelY + 50 + dY + i * 15, 0, 0);
                    }
                    dY += t.lines.length * 15 + 13;
                }
            }
        }
    }

    public final void showMemberList() {
        screenState = 43;

        super.buttonRight = new MenuItem((byte) 3, new MemberListRightAction(this));
        super.buttonCenter = null;
        super.buttonLeft = null;

        selectedIndex = 0;

        ScrollHelper.init(craftEntries.size(), 30, 150);
    }

    /**
     * show confirm dialog
     */
    public final void showConfirm() {
        subState = 0;
        detailMode = true;

        super.buttonRight = null;
        super.buttonLeft = null;
        super.buttonCenter = new MenuItem((byte) 1, new ConfirmCenterAction(this));
    }

    /**
     * handle family input
     */
    private void handleMemberInput() {
        // In the detail popup, role 0 can only look. Only role 2 may move between the two fields.
        // Other roles stay on the subState that showConfirm set to 0.
        if (detailMode) {
            if (Player.getInstance().role == 0) {
                return;
            }

            if (Dialog.pointerDown) {
                for (byte i = 0; i < 2; i++) {
                    if (Dialog.isPointerIn(panelX, centerY - 60 + 5 + i * 30, panelWidth, 25)) {
                        subState = i;
                    }
                }
                if (Dialog.isPointerIn(panelX + 100 - 25, centerY - 60 + 5 + subState * 30, 30, 25)) {
                    // Taps on the side arrows are turned into left/right key presses so touch and
                    // keys share the toggle code below.
                    Dialog.keys[Dialog.keyLeft] = true;
                }
                if (Dialog.isPointerIn(panelX + 100 + 75 - 10, centerY - 60 + 5 + subState * 30, 30, 25)) {
                    Dialog.keys[Dialog.keyRight] = true;
                }
            }

            if (Player.getInstance().role == 2 && Dialog.keys[Dialog.keyDown]) {
                Dialog.keys[Dialog.keyDown] = false;

                subState++;
                if (subState >= 2) {
                    subState = 0;
                }
            } else if (Player.getInstance().role == 2 && Dialog.keys[Dialog.keyUp]) {
                Dialog.keys[Dialog.keyUp] = false;

                subState--;
                if (subState < 0) {
                    subState = 1;
                }
            } else if (Dialog.keys[Dialog.keyLeft] || Dialog.keys[Dialog.keyRight]) {
                Dialog.keys[Dialog.keyLeft] = false;
                Dialog.keys[Dialog.keyRight] = false;

                PlayerEntry entry = (PlayerEntry) craftEntries.elementAt(selectedIndex);
                switch (subState) {
                    case 0:
                        entry.online = !entry.online;
                        break;

                    case 1:
                        // Any status other than 0 becomes 0, so status 2 drops to 0 instead of 1.
                        entry.status = entry.status == 0 ? (byte) 1 : (byte) 0;
                        break;
                }
            }
        } else {
            if (Dialog.pointerDown
                    && Dialog.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
                // The tap rows start at panelY + 65 with 30 px height, the same as the highlight
                // in drawFamPanel.
                for (int n = craftEntries.size() - 1; n >= 0; --n) {
                    if (Dialog.isPointerTapIn(panelX + 12, panelY + 65 + (n - 0) * 30, panelWidth - 24, 30)) {
                        if (selectedIndex != n) {
                            selectedIndex = n;
                            ScrollHelper.scrollToRow(n);
                            break;
                        } else {
                            if (super.buttonCenter != null) {
                                super.buttonCenter.action.perform();
                                // This returns so the soft-key rebuild below does not replace the
                                // action that just ran.
                                return;
                            }
                            break;
                        }
                    }
                }
            }
            if (Dialog.keys[Dialog.keyUp]) {
                Dialog.keys[Dialog.keyUp] = false;

                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = craftEntries.size() - 1;
                }
                ScrollHelper.scrollToRow(selectedIndex);
            }
            if (Dialog.keys[Dialog.keyDown]) {
                Dialog.keys[Dialog.keyDown] = false;

                selectedIndex++;
                if (selectedIndex >= craftEntries.size()) {
                    selectedIndex = 0;
                }

                ScrollHelper.scrollToRow(selectedIndex);
            }

            // The center key is rebuilt every frame from the selected member and the player's
            // role. Role 2 gets it unless status is 2, role 1 only for status 0, and role 0
            // always.
            super.buttonCenter = null;
            // craftEntries must not be empty here, because the selected entry is read
            // unconditionally.
            PlayerEntry entry = (PlayerEntry) craftEntries.elementAt(selectedIndex);
            if (Player.getInstance().role == 2 && entry.status != 2
                    || Player.getInstance().role == 1 && entry.status == 0
                    || Player.getInstance().role == 0) {
                super.buttonCenter = new MenuItem((byte) 1, new MemberCenterAction(this));
            }

            super.buttonLeft = null;
            // No left key is offered when the list has a single member or when the entry's score
            // equals the player's id.
            if (craftEntries.size() > 1 && entry.score != Player.getInstance().id) {
                if (Player.getInstance().role == 2 || Player.getInstance().role == 1 && entry.status == 0) {
                    super.buttonLeft = new MenuItem(Assets.menuLabel, new MemberLeftAction(this, entry));
                } else {
                    super.buttonLeft = new MenuItem("T.v\u01b0\u1eddn", new MemberAltLeftAction(this, entry));
                }
            }
        }
    }

    /**
     * draw family
     */
    private void drawFamPanel(Graphics g) {
        UiDraw.drawTopBar(g, title);

        UiDraw.drawRoundedBoxRadius(g, panelX + 15, panelY + 22, panelWidth - 30, 20, 16171381, 15708510, 8);
        TextRenderer.drawString(g, "Điểm FAM: " + animFrame, centerX, panelY + 25, 0, 17);

        g.setColor(0xffe8a4);
        g.drawRect(panelX + 10, panelY + 43, panelWidth - 20, 20);

		//draw line
        for (byte n = 0; n < 3; ++n) {
            // A zero-width drawRect draws a 180 px vertical divider. The dividers sit at 55, 105
            // and 155 px from panelX, between the four 50 px columns.
            g.drawRect(panelX + 10 + 45 + n * 50, panelY + 43, 0, 180);
        }
        
        for (byte n = 0; n < 4; ++n) {
            TextRenderer.drawBoldString(g, Assets.memberColumns[n], panelX + 10 + 20 + n * 50, panelY + 43 + 2, UiDraw.borderColor, 17);
        }

        g.setClip(panelX, panelY + 65, panelWidth, 150);
        g.translate(0, -ScrollHelper.offset);

        for (byte n = 0; n < craftEntries.size(); ++n) {
            // dY is the row's vertical middle: row top panelY + 65 + n * 30, plus 15.
            int dY = panelY + 80 + n * 30;
            PlayerEntry entry = (PlayerEntry) craftEntries.elementAt(n);
            if (n == selectedIndex) {
                UiDraw.fillPanel(g, panelX + 12, panelY + 65 + selectedIndex * 30, panelWidth - 24, 30);
            }

            // The row whose score equals the player's id gets green 3 px bars along its top and
            // bottom edges.
            if (entry.score == Player.getInstance().id) {
                g.setColor(0x08e808);

                g.fillRect(panelX + 12, panelY + 65 + n * 30, panelWidth - 24, 3);
                g.fillRect(panelX + 12, panelY + 65 + n * 30 + 27, panelWidth - 24, 3);
            }

            // Status sets the name style: 2 is bold red, 1 is blue, anything else is black.
            if (entry.status == 2) {
                TextRenderer.drawBoldString(g, entry.shortName, panelX + 10 + 18, dY, 0xd7043b, 6);
            } else {
                if (entry.status == 1) {
                    TextRenderer.drawString(g, entry.shortName, panelX + 10 + 18, dY, 0x2c04d7, 6);
                } else {
                    TextRenderer.drawString(g, entry.shortName, panelX + 10 + 18, dY, 0, 6);
                }
            }
            Assets.markerSprite.drawFrame(entry.rank == 0 ? 0 : 3, panelX + 10 + 5, dY, 0, 6, g);
            if (entry.friend) {
                // Anchor 3 is HCENTER|VCENTER, which centers the tick on the column and on the
                // row's middle.
                g.drawImage(Assets.tickImage, panelX + 10 + 70, dY, 3);
            }
            TextRenderer.drawString(g, entry.wins + "", panelX + 10 + 120, dY, 0x2c04d7, 3);
            if (entry.online) {
                g.drawImage(Assets.tickImage, panelX + 10 + 170, dY, 3);
            }
        }

        if (detailMode) {
            MathUtil.dimBackground(g);
            UiDraw.drawHighlightBox(g, panelX, centerY - 80, panelWidth, 160);
            PlayerEntry entry = (PlayerEntry) craftEntries.elementAt(selectedIndex);

            TextRenderer.drawBoldString(g, entry.name, centerX, centerY - 80 + 10, UiDraw.borderColor, 17);

            for (byte n = 0; n < Assets.memberFields.length; ++n) {
                TextRenderer.drawString(g, Assets.memberFields[n], panelX + 10, centerY - 80 + 30 + n * 30, 0, 0);
            }

            TextRenderer.drawString(g, entry.online ? "Có" : Assets.noText, panelX + 135, centerY - 50, 0, 17);
            // statusNames is indexed by status directly, so status must stay within that array.
            TextRenderer.drawString(g, Assets.statusNames[entry.status], panelX + 135, centerY - 50 + 30, 0, 17);
            TextRenderer.drawString(g, entry.level + "", panelX + 135, centerY - 50 + 60, 0, 17);
            TextRenderer.drawString(g, entry.wins + "", panelX + 135, centerY - 50 + 90, 0, 17);
            // The markers track subState at 30 px steps, lined up with the value rows starting at
            // centerY - 50.
            UiDraw.drawSideMarkers(g, panelX + 100, centerY - 42 + subState * 30, 70);
        }
    }

    /**
     * show tab box
     */
    public final void showTabs() {
        // The category is clamped before it indexes categoryLists. An out-of-range value falls
        // back to the first tab.
        if (currentCategory < 0 || currentCategory >= categoryLists.length)
        {
            currentCategory = 0;
        }
        screenState = 6;
        selectedIndex = 0;

        // Scroll setup is skipped for an empty category. The previous scroll state is left as it
        // is.
        if (categoryLists[currentCategory].size() > 0) {
            ScrollHelper.setupFixedUnit(categoryLists[currentCategory], 15, UiDraw.dimAlpha - 2);
        }
        updateSoftKeys2();
        flagByte = -1;
    }

    /**
     * Tabs are 24 px squares on a 29 px pitch. Tab 2, for example, spans panelX + 73 to panelX +
     * 97. A tap outside all tabs leaves currentCategory unchanged.
     */
    private static void selectTab(int count) {

        for (byte index = 0; index < count; ++index) {
            if (Dialog.isPointerIn(panelX + 15 + index * 29, panelY + 22, 24, 24)) {
                currentCategory = index;
                return;
            }
        }
    }

    /**
     * draw tab items
     */
    private static void drawTabContent(Graphics g) {
        UiDraw.drawSlotRow(g, 2, Assets.titles[2], UiDraw.dimAlpha, currentCategory, Assets.tabIcons);

        if (categoryLists[currentCategory].size() == 0) {
            return;
        }

        g.setClip(panelX + 15, panelY + 49, panelWidth - 30, UiDraw.dimAlpha);
        g.translate(0, -ScrollHelper.offset);

        int dY = 0;
        for (byte i = 0; i < categoryLists[currentCategory].size(); i++) {
            TextItem it = (TextItem) categoryLists[currentCategory].elementAt(i);
            if (selectedIndex == i) {
                UiDraw.fillPanel(g, panelX + 16, panelY + 50 + dY, panelWidth, it.lines.length * 15);
            }
            for (byte j = 0; j < it.lines.length; j++) {
                TextRenderer.drawString(g, (it.lines[j]), panelX + 18, panelY + 50 + dY + j * 15, 0, 0);
            }

            dY += it.lines.length * 15 + 13;
        }
    }

    /**
     * show help
     */
    public final void showHelp() {
        selectedIndex = 0;
        screenState = 10;

        super.buttonLeft = null;
        super.buttonCenter = null;
        super.buttonRight = new MenuItem((byte) 3, new HelpRightAction(this));
    }

    private void handleCalendarInput() {
        if (confirmPending) {
            if (labels == null) {
                return;
            }
            if (Dialog.keys[Dialog.keyDown]) {
                Dialog.keys[Dialog.keyDown] = false;
                subState += ((panelHeight - 60) / 15);
                if (subState >= labels.length) {
                    subState = 0;
                }
                ScrollHelper.scrollToRow(subState);
            }
            if (Dialog.keys[Dialog.keyUp]) {
                Dialog.keys[Dialog.keyUp] = false;
                subState -= ((panelHeight - 60) / 15);
                if (subState < 0) {
                    subState = (byte) (labels.length - 1);
                }
                ScrollHelper.scrollToRow(subState);
            }
            return;
        }

        if (Dialog.pointerDown) {
            // day cells: 7 columns of 25px, starting at the first weekday offset
            int dX = panelX + 15;
            int dY = panelY + 50 - 3;
            // The first grid cell index is firstWeekday + 8 - dayOfMonth % 7 - 2. For example,
            // firstWeekday 3 and dayOfMonth 10 give 3 + 8 - 3 - 2 = 6, so day index 0 sits in
            // column 6 of row 0. Values of 7 or more move the grid up one row per 7, by 24 px
            // each.
            int n = (firstWeekday + 8 - dayOfMonth % 7) - 2;
            dY = dY - n / 7 * 24;

            int index = 0;
            // The loop covers 31 consecutive cells from the first-day cell, so index equals k - n.
            // Cells are 25 px apart with a 24 px hit box, which leaves a 1 px gap between them.
            for (int k = n; k < n + 31; k++) {
                if (Dialog.isPointerTapIn(dX + k % 7 * 25, dY + k / 7 * 25, 24, 24)) {
                    selectedIndex = index;
                    break;
                }

                index++;
            }
        }

        scrollList(31);
        if (craftEntries == null || craftEntries.size() == 0) {
            return;
        }

        ListItem item;
        // selectedIndex is used directly as an index here, so craftEntries needs an entry for
        // every day index a tap can produce (0 to 30). The center key is offered only when that
        // day's item has id 1.
        if ((item = (ListItem) craftEntries.elementAt(selectedIndex)).id == 1) {
            super.buttonCenter = new MenuItem((byte) 1, new CalendarCenterAction(this));
        } else {
            super.buttonCenter = null;
        }
    }
}
