package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.main.Dialog;

// Message list, bag, storage and list screens: input handling and drawing.
public final class GameScreen
extends Layout {
    public boolean active = false;
    public int targetId;
    public boolean dirty = false;
    public byte tab = 0;
    public byte cursorY = 0;
    public static String title2;
    public static int dayCount;
    public static byte mode;
    public static int scrollOffset3;
    public static boolean dialogOpen2;
    public Button confirmDialog2;
    public Button dialog2;
    public static byte phase;
    public static short durationFrames;
    public static Vector candidates;
    public static Vector gridItems;
    public static Vector buyList;
    public static int selectedIndex2;
    public static GameScreen instance;
    public static int screenWidth;
    public static int centerX;
    public static int centerY;
    public static long elapsedTime;
    public static int cameraX;
    public static int cameraY;
    private static int countB;
    private static int accelX;
    private static int accelY;
    public static int scrollX;
    public static int scrollY;
    private static int hoverIndex2;
    public static int panelWidth;
    public static int panelX;
    public static int panelY;
    public static Widget[] menuItems;
    public static Widget[] potionSlots;
    public static Widget[] decorItems;
    public static byte maxItems;
    public static byte effectState;
    public static Vector listEntries;
    public static Vector craftEntries;
    public static byte screenState;
    /**
     * In the equip, potion and material screens, 1 means the upper grid has focus and 0 the lower
     * grid. The message tab reads 0, 2 and 3 as the tab set to draw.
     */
    public static byte subState;
    /**
     * Index into whichever grid or list has focus, so it must be reset or clamped whenever focus
     * moves to a shorter one.
     */
    public static int selectedIndex;
    public Vector entries = new Vector();
    public boolean detailMode;
    public Button detailPanel;
    private int scrollOffset2;
    public static byte currentCategory;
    public static Vector[] itemLists;
    public String[] labels;
    public static Vector bannerList;
    public static boolean confirmed2;
    public static int listCursor;
    public static boolean[] boolArray;
    public static byte animState;
    public static Vector effects2;

    /**
     * Touch picks a tab or a row, and the four keys change the category or the row. Each key flag
     * is cleared once handled, so one press acts only once.
     */
    private void updateMessageInput() {
        if (Dialog.touched) {
            // Remembered so messages are re-requested only when the tab tap actually changed the
            // category.
            byte category = currentCategory;
            GameScreen.selectTab(3);
            if (category != currentCategory) {
                // Category 2 requests code 4. Otherwise the code is category plus subState, so
                // category 1 with subState 2 asks for 3.
                GameService.getInstance().requestMessages(currentCategory == 2 ? 4 : currentCategory + subState);
            }
            // Each entry is as tall as its lines plus a gap of 13 pixels.
            int offset = 0;
            // Row geometry must match paintMessageTab. Entries of 2 and 3 lines start at panelY+50
            // and panelY+93, since 2*15+13 = 43.
            for (byte b = 0; b < this.entries.size(); b = (byte)(b + 1)) {
                TextBlock block = (TextBlock)this.entries.elementAt(b);
                if (Dialog.isHovered(panelX + 16, panelY + 50 + offset, panelWidth, block.lines.length * 15)) {
                    selectedIndex = b;
                    ScrollHelper.selectRow(b);
                    break;
                }
                offset += block.lines.length * 15 + 13;
            }
        }
        if (Dialog.keyStates[Dialog.prevKey]) {
            Dialog.keyStates[Dialog.prevKey] = false;
            if (--currentCategory < 0) {
                currentCategory = 1;
            }
            GameService.getInstance().requestMessages(currentCategory == 2 ? 4 : currentCategory + subState);
            return;
        }
        if (Dialog.keyStates[Dialog.nextKey]) {
            Dialog.keyStates[Dialog.nextKey] = false;
            // Next cycles through categories 0, 1 and 2.
            if (++currentCategory > 2) {
                currentCategory = 0;
            }
            GameService.getInstance().requestMessages(currentCategory == 2 ? 4 : currentCategory + subState);
            return;
        }
        if (Dialog.keyStates[Dialog.upKey]) {
            Dialog.keyStates[Dialog.upKey] = false;
            if (--selectedIndex < 0) {
                selectedIndex = 0;
            }
            ScrollHelper.selectRow(selectedIndex);
            return;
        }
        if (Dialog.keyStates[Dialog.downKey]) {
            Dialog.keyStates[Dialog.downKey] = false;
            // Clamps at the last entry.
            if (++selectedIndex >= this.entries.size()) {
                selectedIndex = this.entries.size() - 1;
            }
            ScrollHelper.selectRow(selectedIndex);
        }
    }

    /**
     * Draws the tab row for the current subState, then the entries clipped to the panel and
     * shifted by the scroll offset.
     */
    private void paintMessageTab(Graphics graphics) {
        if (subState == 0) {
            UiDraw.drawTabs(graphics, 3, Assets.tabTitles[currentCategory], UiDraw.dimAlpha, currentCategory, Assets.tabSprite);
        } else if (subState == 2) {
            UiDraw.drawTabs(graphics, 2, Assets.altTabTitles[currentCategory], UiDraw.dimAlpha, currentCategory, Assets.tabSprite);
        } else if (subState == 3) {
            UiDraw.drawTabs(graphics, 3, Assets.tabTitles[4], UiDraw.dimAlpha, currentCategory, Assets.tabSprite);
        }
        // The clip height reuses UiDraw.dimAlpha, the same value passed to drawTabs.
        graphics.setClip(panelX + 15, panelY + 49, panelWidth - 30, UiDraw.dimAlpha);
        if (this.entries.size() == 0) {
            return;
        }
        // Graphics.translate is cumulative and is not undone here, so the shift stays in effect
        // for whatever is painted next on this Graphics.
        graphics.translate(0, -ScrollHelper.offset);
        int offset = 0;
        for (byte b = 0; b < this.entries.size(); b = (byte)(b + 1)) {
            TextBlock block = (TextBlock)this.entries.elementAt(b);
            // The highlight is filled before the lines so the text stays on top of it.
            if (selectedIndex == b) {
                UiDraw.fillPanel(graphics, panelX + 16, panelY + 50 + offset, panelWidth, block.lines.length * 15);
            }
            for (byte line = 0; line < block.lines.length; line = (byte)(line + 1)) {
                TextRenderer.drawString(graphics, block.lines[line], panelX + 19, panelY + 50 + offset + line * 15, 0, 0);
            }
            offset += block.lines.length * 15 + 13;
        }
    }

    /**
     * Asks how many of the selected upper-grid item to act on. A single item is sent at once with
     * quantity 1, and no dialog opens.
     */
    public final void openQuantityDialog() {
        if (decorItems[selectedIndex].amount == 1) {
            GameService.getInstance().sendItemAction(this.targetId, selectedIndex, 1);
            return;
        }
        // While detailMode is set, the update methods feed input only to detailPanel.
        this.detailMode = true;
        this.detailPanel = new Button();
        this.detailPanel.width = 50;
        this.detailPanel.height = 20;
        this.detailPanel.x = centerX - this.detailPanel.width / 2;
        this.detailPanel.y = centerY;
        // Prefilled with the full amount. The field is numeric with at most 3 digits, so entries
        // stop at 999.
        this.detailPanel.setText(new StringBuffer().append(decorItems[selectedIndex].amount).toString());
        this.detailPanel.numeric = true;
        this.detailPanel.setInputMode((byte)1);
        this.detailPanel.setMaxLength(3);
        // Left cancels, right is the field's own back item, and centre confirms.
        this.buttonLeft = new MenuItem((byte)3, new CancelQuantityAction(this));
        this.buttonRight = this.detailPanel.backItem;
        this.buttonCenter = new MenuItem((byte)1, new ConfirmQuantityAction(this));
    }

    /**
     * Opens with focus on the first upper cell. Only the right soft key is set until input picks a
     * cell.
     */
    public final void openEquip() {
        screenState = 56;
        selectedIndex = 0;
        subState = 1;
        this.buttonRight = new MenuItem((byte)3, new CloseEquipAction(this));
        this.buttonLeft = null;
        this.buttonCenter = null;
        if (decorItems != null) {
            GameScreen.setScrollPages(decorItems.length, 2);
        }
    }

    /**
     * Both grids share selectedIndex and the soft keys, and subState says which grid they refer
     * to. Nothing happens while the upper grid is null or empty.
     */
    private void updateEquipInput() {
        int n;
        if (decorItems != null && decorItems.length > 0) {
            // An open quantity field takes all input.
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (Dialog.touched) {
                // This is the lower grid's band. Cells are scanned from last to first, and the
                // first hit wins.
                if (Dialog.isTapped(panelX, panelY + 142, panelWidth, 75)) {
                    for (n = menuItems.length - 1; n >= 0; --n) {
                        if (subState != 0) {
                            // A tap in the grid without focus only moves focus and selection
                            // there. It never triggers an action.
                            if (!Dialog.isTapped(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                        // In the focused grid the first tap selects a cell, and a second tap on
                        // the same cell runs the centre soft key.
                        if (Dialog.isHovered(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.execute();
                            }
                            if (subState == 0) break;
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                    }
                }
                // This is the upper grid's band, matching the 50-pixel clip in paintEquipTab.
                if (Dialog.isTapped(panelX, panelY + 25, panelWidth, 50)) {
                    for (n = decorItems.length - 1; n >= 0; --n) {
                        if (subState != 1) {
                            if (!Dialog.isTapped(decorItems[n].x, decorItems[n].y, decorItems[n].cellW, decorItems[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 1;
                            GameScreen.setScrollPages(decorItems.length, 2);
                            break;
                        }
                        if (Dialog.isHovered(decorItems[n].x, decorItems[n].y, decorItems[n].cellW, decorItems[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.execute();
                            }
                            if (subState == 1) break;
                            subState = 1;
                            GameScreen.setScrollPages(decorItems.length, 2);
                            break;
                        }
                    }
                }
            }
            // Checked again because the centre action run by a tap above may have opened the
            // quantity field in this same frame.
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (subState == 1) {
                // Next on the last upper cell moves focus to the first lower cell.
                if (Dialog.keyStates[Dialog.nextKey] && selectedIndex == decorItems.length - 1) {
                    subState = 0;
                    selectedIndex = 0;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(selectedIndex);
                    Dialog.keyStates[Dialog.nextKey] = false;
                    return;
                }
                // Moving down from the last row of 7 slots jumps to the lower grid.
                if (Dialog.keyStates[Dialog.downKey] && selectedIndex / 7 == (decorItems.length - 1) / 7 && selectedIndex + 7 >= decorItems.length) {
                    subState = 0;
                    // Keeps the column: with 10 upper cells, cell 8 is in the last row since 8/7
                    // == 9/7, and it lands on lower cell 1.
                    selectedIndex %= 7;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(0);
                    Dialog.keyStates[Dialog.downKey] = false;
                    return;
                }
                // The remaining keys move selectedIndex inside the upper grid.
                GameScreen.scrollList(decorItems.length);
                // Soft keys are rebuilt every frame from the selected cell, so no action outlives
                // a move.
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (decorItems[selectedIndex].iconIndex != -1) {
                    this.buttonCenter = new MenuItem((byte)4, new ShowStatsAction(this));
                } else if (selectedIndex == decorItems.length - 1 && decorItems.length < maxItems) {
                    this.buttonLeft = null;
                    this.buttonCenter = new MenuItem((byte)1, new ExpandEquipSlotsAction(this));
                }
            } else {
                // Up from the first row of the lower grid goes to the last upper cell, not to the
                // same column.
                if (Dialog.keyStates[Dialog.upKey] && selectedIndex < 7) {
                    subState = 1;
                    selectedIndex = decorItems.length - 1;
                    GameScreen.setScrollPages(decorItems.length, 2);
                    ScrollHelper.scrollToRow(selectedIndex);
                    Dialog.keyStates[Dialog.upKey] = false;
                    return;
                }
                GameScreen.scrollList(menuItems.length);
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (menuItems[selectedIndex].iconIndex != -1) {
                    // kindId 0 cells are cast to ItemSlot, so that kind must always be an
                    // ItemSlot.
                    if (menuItems[selectedIndex].kindId == 0 && ((ItemSlot)menuItems[selectedIndex]).count == 0) {
                        this.buttonLeft = new MenuItem((byte)0, new ItemMenuAction(this));
                    } else {
                        this.buttonLeft = new MenuItem((byte)2, new OpenConfirmAction(this));
                    }
                } else {
                    this.tryOpenNextPage();
                }
            }
        }
    }

    /**
     * Paints the selected upper item's preview, then the upper grid in its 50-pixel band, then the
     * lower grid, with the quantity field on top.
     */
    private void paintEquipTab(Graphics graphics) {
        UiDraw.drawTopBar(graphics, "T\u00fai \u0111\u1ed3 osin");
        MathUtil.resetClip(graphics);
        if (decorItems != null) {
            if (subState == 1) {
                // Drawn before the band clip so the preview, which sits below the band, is not cut
                // off.
                decorItems[selectedIndex].paintAt(graphics, panelX + 20, panelY + 78);
            }
            graphics.setClip(0, panelY + 25, screenWidth, 50);
            // Only the grid with focus follows ScrollHelper.offset, because the scroll state is
            // shared between both grids.
            if (subState == 1) {
                graphics.translate(0, -ScrollHelper.offset);
            }
            for (byte b = 0; b < decorItems.length; b = (byte)(b + 1)) {
                if (decorItems[b] == null) continue;
                decorItems[b].paint(graphics);
                if (subState != 1 || b != selectedIndex) continue;
                UiDraw.drawFrame(graphics, decorItems[selectedIndex].x, decorItems[selectedIndex].y, decorItems[selectedIndex].cellW, decorItems[selectedIndex].cellH);
            }
            // Marks the last cell while the grid is below maxItems. That cell is the one offering
            // expansion.
            if (decorItems.length != maxItems) {
                int n = decorItems.length - 1;
                MapData.drawTile(graphics, 1133, decorItems[n].x + decorItems[n].cellW / 2, decorItems[n].y + decorItems[n].cellH / 2, 0, 3);
            }
        }
        MathUtil.resetClip(graphics);
        GameScreen.drawSlots(graphics, selectedIndex);
        // Painted last so the field lies over both grids.
        if (this.detailMode) {
            this.paintQuantityDialog(graphics, -1, -1);
        }
    }

    /**
     * Same layout as openEquip, but over potionSlots.
     */
    public final void openPotion() {
        screenState = 8;
        selectedIndex = 0;
        subState = 1;
        this.buttonRight = new MenuItem((byte)3, new ClosePotionAction(this));
        this.buttonLeft = null;
        this.buttonCenter = null;
        if (potionSlots != null) {
            GameScreen.setScrollPages(potionSlots.length, 2);
        }
    }

    /**
     * Same touch and key handling as updateEquipInput, over potionSlots with effectState as the
     * slot cap.
     */
    private void updatePotionInput() {
        int n;
        if (potionSlots != null && potionSlots.length != 0) {
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (Dialog.touched) {
                if (Dialog.isTapped(panelX, panelY + 142, panelWidth, 75)) {
                    for (n = menuItems.length - 1; n >= 0; --n) {
                        if (subState != 0) {
                            if (!Dialog.isTapped(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                        if (Dialog.isHovered(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.execute();
                            }
                            if (subState == 0) break;
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                    }
                }
                if (Dialog.isTapped(panelX, panelY + 25, panelWidth, 50)) {
                    for (n = potionSlots.length - 1; n >= 0; --n) {
                        if (subState != 1) {
                            if (!Dialog.isTapped(potionSlots[n].x, potionSlots[n].y, potionSlots[n].cellW, potionSlots[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 1;
                            GameScreen.setScrollPages(potionSlots.length, 2);
                            break;
                        }
                        if (Dialog.isHovered(potionSlots[n].x, potionSlots[n].y, potionSlots[n].cellW, potionSlots[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.execute();
                            }
                            if (subState == 1) break;
                            subState = 1;
                            GameScreen.setScrollPages(potionSlots.length, 2);
                            break;
                        }
                    }
                }
            }
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (subState == 1) {
                if (Dialog.keyStates[Dialog.nextKey] && selectedIndex == potionSlots.length - 1) {
                    subState = 0;
                    selectedIndex = 0;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(selectedIndex);
                    Dialog.keyStates[Dialog.nextKey] = false;
                    return;
                }
                if (Dialog.keyStates[Dialog.downKey] && selectedIndex / 7 == (potionSlots.length - 1) / 7 && selectedIndex + 7 >= potionSlots.length) {
                    subState = 0;
                    selectedIndex %= 7;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(0);
                    Dialog.keyStates[Dialog.downKey] = false;
                    return;
                }
                GameScreen.scrollList(potionSlots.length);
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (potionSlots[selectedIndex].iconIndex != -1) {
                    this.buttonCenter = new MenuItem((byte)4, new UpdateStatusAction(this));
                    // kindId 0 cells are cast to ItemSlot and kindId 4 cells to Crop, so those
                    // kinds must hold those types. An empty stack or a crop at stage 0 gets the
                    // item menu; anything else gets the delete dialog.
                    if (potionSlots[selectedIndex].kindId == 0 && ((ItemSlot)potionSlots[selectedIndex]).count == 0 || potionSlots[selectedIndex].kindId == 4 && ((Crop)potionSlots[selectedIndex]).stage == 0) {
                        this.buttonLeft = new MenuItem((byte)0, new OpenItemMenuAction(this));
                    } else {
                        this.buttonLeft = new MenuItem((byte)2, new OpenDeleteDialogAction(this));
                    }
                } else if (selectedIndex == potionSlots.length - 1 && potionSlots.length < effectState) {
                    this.buttonLeft = null;
                    this.buttonCenter = new MenuItem((byte)1, new ExpandSlotsAction(this));
                }
            } else {
                if (Dialog.keyStates[Dialog.upKey] && selectedIndex < 7) {
                    System.out.println("up");
                    subState = 1;
                    selectedIndex = potionSlots.length - 1;
                    GameScreen.setScrollPages(potionSlots.length, 2);
                    ScrollHelper.scrollToRow(selectedIndex);
                    Dialog.keyStates[Dialog.upKey] = false;
                    return;
                }
                GameScreen.scrollList(menuItems.length);
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (menuItems[selectedIndex].iconIndex != -1) {
                    this.buttonCenter = new MenuItem((byte)4, new ShowStatsAction2(this));
                    if (menuItems[selectedIndex].kindId == 0 && ((ItemSlot)menuItems[selectedIndex]).count == 0) {
                        this.buttonLeft = new MenuItem((byte)0, new OpenCrabDialogAction(this));
                    } else {
                        this.buttonLeft = new MenuItem((byte)2, new OpenConfirmAction2(this));
                    }
                } else {
                    this.tryOpenNextPage();
                }
            }
        }
    }

    private void paintPotionTab(Graphics graphics) {
        UiDraw.drawTopBar(graphics, "Kho");
        MathUtil.resetClip(graphics);
        if (potionSlots != null) {
            if (subState == 1) {
                potionSlots[selectedIndex].paintAt(graphics, panelX + 20, panelY + 78);
            }
            graphics.setClip(0, panelY + 25, screenWidth, 50);
            if (subState == 1) {
                graphics.translate(0, -ScrollHelper.offset);
            }
            for (byte b = 0; b < potionSlots.length; b = (byte)(b + 1)) {
                if (potionSlots[b] == null) continue;
                potionSlots[b].paint(graphics);
                if (subState != 1 || b != selectedIndex) continue;
                UiDraw.drawFrame(graphics, potionSlots[selectedIndex].x, potionSlots[selectedIndex].y, potionSlots[selectedIndex].cellW, potionSlots[selectedIndex].cellH);
            }
            // The cap here is effectState, matching the expansion check in updatePotionInput.
            if (potionSlots.length != effectState) {
                int n = potionSlots.length - 1;
                MapData.drawTile(graphics, 1133, potionSlots[n].x + potionSlots[n].cellW / 2, potionSlots[n].y + potionSlots[n].cellH / 2, 0, 3);
            }
        }
        MathUtil.resetClip(graphics);
        GameScreen.drawSlots(graphics, selectedIndex);
        if (this.detailMode) {
            this.paintQuantityDialog(graphics, -1, -1);
        }
    }

    /**
     * Uses the same potionSlots array as the potion screen.
     */
    public final void openMaterial() {
        screenState = 44;
        selectedIndex = 0;
        subState = 1;
        this.buttonRight = new MenuItem((byte)3, new CloseMaterialAction(this));
        this.buttonLeft = null;
        this.buttonCenter = null;
        if (potionSlots != null) {
            GameScreen.setScrollPages(potionSlots.length, 2);
        }
    }

    /**
     * Same navigation as updatePotionInput. Only the soft keys differ, and they depend on the
     * account type.
     */
    private void updateMaterialInput() {
        int n;
        if (potionSlots != null && potionSlots.length != 0) {
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (Dialog.touched) {
                if (Dialog.isTapped(panelX, panelY + 142, panelWidth, 75)) {
                    for (n = menuItems.length - 1; n >= 0; --n) {
                        if (subState != 0) {
                            if (!Dialog.isTapped(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                        if (Dialog.isHovered(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.execute();
                            }
                            if (subState == 0) break;
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                    }
                }
                if (Dialog.isTapped(panelX, panelY + 25, panelWidth, 50)) {
                    for (n = potionSlots.length - 1; n >= 0; --n) {
                        if (subState != 1) {
                            if (!Dialog.isTapped(potionSlots[n].x, potionSlots[n].y, potionSlots[n].cellW, potionSlots[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 1;
                            GameScreen.setScrollPages(potionSlots.length, 2);
                            break;
                        }
                        if (Dialog.isHovered(potionSlots[n].x, potionSlots[n].y, potionSlots[n].cellW, potionSlots[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.execute();
                            }
                            if (subState == 1) break;
                            subState = 1;
                            GameScreen.setScrollPages(potionSlots.length, 2);
                            break;
                        }
                    }
                }
            }
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (subState == 1) {
                if (Dialog.keyStates[Dialog.nextKey] && selectedIndex == potionSlots.length - 1) {
                    subState = 0;
                    selectedIndex = 0;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(selectedIndex);
                    Dialog.keyStates[Dialog.nextKey] = false;
                    return;
                }
                if (Dialog.keyStates[Dialog.downKey] && selectedIndex / 7 == (potionSlots.length - 1) / 7 && selectedIndex + 7 >= potionSlots.length) {
                    subState = 0;
                    selectedIndex %= 7;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(0);
                    Dialog.keyStates[Dialog.downKey] = false;
                    return;
                }
                GameScreen.scrollList(potionSlots.length);
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (potionSlots[selectedIndex].iconIndex != -1) {
                    this.buttonCenter = new MenuItem((byte)4, new ShowStatsAction3(this));
                    // The left action on an occupied cell exists only for account types 1 and 2.
                    if (Player.getInstance().accountType == 2 || Player.getInstance().accountType == 1) {
                        this.buttonLeft = new MenuItem((byte)2, new CrabDialogAction(this));
                    }
                } else if (selectedIndex == potionSlots.length - 1 && potionSlots.length < effectState && Player.getInstance().accountType == 2) {
                    this.buttonLeft = null;
                    this.buttonCenter = new MenuItem((byte)1, new CancelRequestAction(this));
                }
            } else {
                if (Dialog.keyStates[Dialog.upKey] && selectedIndex < 7) {
                    subState = 1;
                    selectedIndex = potionSlots.length - 1;
                    GameScreen.setScrollPages(potionSlots.length, 2);
                    ScrollHelper.scrollToRow(selectedIndex);
                    Dialog.keyStates[Dialog.upKey] = false;
                    return;
                }
                GameScreen.scrollList(menuItems.length);
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (menuItems[selectedIndex].iconIndex != -1) {
                    this.buttonCenter = new MenuItem((byte)4, new OpenPanelAction2(this));
                } else {
                    this.tryOpenNextPage();
                }
            }
        }
    }

    private void paintMaterialTab(Graphics graphics) {
        UiDraw.drawTopBar(graphics, "Kho");
        MathUtil.resetClip(graphics);
        if (potionSlots != null) {
            if (subState == 1) {
                potionSlots[selectedIndex].paintAt(graphics, panelX + 20, panelY + 78);
            }
            graphics.setClip(0, panelY + 25, screenWidth, 50);
            if (subState == 1) {
                graphics.translate(0, -ScrollHelper.offset);
            }
            for (byte b = 0; b < potionSlots.length; b = (byte)(b + 1)) {
                if (potionSlots[b] == null) continue;
                potionSlots[b].paint(graphics);
                if (subState != 1 || b != selectedIndex) continue;
                UiDraw.drawFrame(graphics, potionSlots[selectedIndex].x, potionSlots[selectedIndex].y, potionSlots[selectedIndex].cellW, potionSlots[selectedIndex].cellH);
            }
            // The marker is drawn only for account type 2, the only type offered expansion in
            // updateMaterialInput.
            if (Player.getInstance().accountType == 2 && potionSlots.length != effectState) {
                int n = potionSlots.length - 1;
                MapData.drawTile(graphics, 1133, potionSlots[n].x + potionSlots[n].cellW / 2, potionSlots[n].y + potionSlots[n].cellH / 2, 0, 3);
            }
        }
        MathUtil.resetClip(graphics);
        GameScreen.drawSlots(graphics, selectedIndex);
        if (this.detailMode) {
            this.paintQuantityDialog(graphics, -1, -1);
        }
    }

    /**
     * The left and centre keys are set only when the list has entries. The right key is always
     * set, so the screen can be left even when the list is empty.
     */
    public final void openSortList() {
        selectedIndex = 0;
        screenState = 5;
        this.buttonLeft = null;
        this.buttonCenter = null;
        if (listEntries.size() > 0) {
            // Grid mode 12 swaps the left action and drops the centre one.
            if (FarmGrid.gridMode == 12) {
                this.buttonLeft = new MenuItem((byte)1, new RefreshAction4(this));
            } else {
                this.buttonLeft = new MenuItem((byte)0, new GardenMenuAction(this));
            }
            if (FarmGrid.gridMode != 12) {
                this.buttonCenter = new MenuItem((byte)1, new OpenTradeAction(this));
            }
            // Rows are 30 pixels in a 180-pixel view, the same figures paintEntryList uses for its
            // clip and rows.
            ScrollHelper.init(listEntries.size(), 30, 180);
        }
        this.buttonRight = new MenuItem((byte)3, new RefreshAction2(this));
    }

    private static void paintEntryList(Graphics graphics) {
        UiDraw.drawTopBar(graphics, Assets.headers[0]);
        if (listEntries.size() == 0) {
            return;
        }
        graphics.setClip(panelX, panelY + 35, panelWidth, 180);
        graphics.translate(0, -ScrollHelper.offset);
        // The highlight spans row selectedIndex from panelY+35. Text at panelY+50 + b*30 falls 15
        // pixels into each row, so row 2 spans 95 to 125 below panelY with its text at 110.
        UiDraw.fillPanel(graphics, panelX + 12, panelY + 35 + selectedIndex * 30, panelWidth - 24, 30);
        for (byte b = 0; b < listEntries.size(); b = (byte)(b + 1)) {
            int n = panelY + 50 + b * 30;
            ListItem listItem = (ListItem)listEntries.elementAt(b);
            TextRenderer.drawString(graphics, listItem.label, panelX + 18, n, 0, 6);
            if (listItem.detail != null) {
                TextRenderer.drawString(graphics, listItem.detail, panelX + (panelWidth >> 1), n, 0, 3);
            }
            Assets.statusIcon.drawFrame(listItem.kind == 0 ? 0 : 3, panelX + panelWidth - 18, n, 0, 10, graphics);
        }
    }

    /**
     * Raw categories 6 and above are stored one lower, so 6 becomes 5 and 7 becomes 6.
     */
    public final void openGroup(byte category) {
        GameScreen.currentCategory = category;
        if (category >= 6) {
            GameScreen.currentCategory = (byte)(category - 1);
        }
        selectedIndex = 0;
        screenState = 9;
        this.buttonCenter = null;
        // Categories 2 and 5 have no per-entry left action.
        if (GameScreen.currentCategory == 2 || GameScreen.currentCategory == 5) {
            this.buttonLeft = null;
        } else if (category != 6) {
            this.selectGroupEntry();
        }
        this.buttonRight = new MenuItem((byte)3, new ClearListAction(this));
        // Rows are 30 pixels tall in a view of UiDraw.dimAlpha.
        ScrollHelper.init(craftEntries.size(), 30, UiDraw.dimAlpha);
        // Category 0 replaces the scroll limits after init: maxTarget becomes 15*90 - 75 = 1275.
        if (GameScreen.currentCategory == 0) {
            int gap = 75;
            int step = 15;
            int rows = 90;
            ScrollHelper.anchor = 0;
            ScrollHelper.targetOffset = 0;
            ScrollHelper.maxTarget = 0;
            ScrollHelper.gap = 75;
            ScrollHelper.step = 15;
            ScrollHelper.maxTarget = (ScrollHelper.maxTarget = 15 * 90) - ScrollHelper.gap;
        }
    }

    /**
     * Rebuilds the left soft key for the selected entry. Categories 2 and 5 are left untouched.
     */
    private void selectGroupEntry() {
        if (currentCategory == 5 || currentCategory == 2) {
            return;
        }
        this.buttonLeft = null;
        if (craftEntries.size() > 0) {
            // Assumes selectedIndex lies inside craftEntries.
            ListItem listItem = (ListItem)craftEntries.elementAt(selectedIndex);
            ChooseItemAction chooseItemAction = new ChooseItemAction(this);
            SendCoinsAction sendCoinsAction = new SendCoinsAction(this, listItem);
            // No action on the player's own entry.
            if (listItem.id == Player.getInstance().playerId) {
                this.buttonLeft = null;
            } else if (GameScreen.notInTaskList(listItem.id)) {
                this.buttonLeft = new MenuItem((byte)0, new ShowFriendsAction(this, chooseItemAction, sendCoinsAction));
            } else {
                this.buttonLeft = new MenuItem((byte)4, chooseItemAction);
            }
        }
    }

}
